/*
 * Runs the health score questionnaire. On first creation it adds a HealthScoreQuestionFragment
 * that takes the launching intent's extras as arguments, and it gives the toolbar a fixed title
 * and a back arrow. Answers come back through onQuestionSelected and are passed to that fragment
 * so it can update its progress. The Up arrow and the system back key both lead to onBackPressed.
 * There, once at least one question has been answered, a confirmation dialog appears before the
 * activity finishes, so progress is not lost by accident.
 */
package com.tortarex.phlebo.healthkarma;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.healthkarma.model.HealthScoreQuestionsModel;

import unnamed.Logger;

public class HealthScoreQueActivity extends BaseActivity implements HealthScoreQuestionFragment.OnQuestionInteractionListener {

    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Health score");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    /**
     * Back goes through the normal path unless the question fragment is on screen with at least
     * one answer recorded. With zero answers, or with any other fragment shown, nothing is asked.
     */
    @Override
    public void onBackPressed() {
        if (getFragmentWithBackStack() instanceof HealthScoreQuestionFragment) {
            if (((HealthScoreQuestionFragment) getFragmentWithBackStack()).getNumberOfQuestionsAnswered() > 0) {

                // Confirming calls finish() directly instead of super.onBackPressed(), so the
                // whole activity closes and the fragment back stack is not popped. Cancelling only
                // closes the dialog.
                new AlertDialog.Builder(getActivity())
                        .setMessage(R.string.loose_progress_message)
                        .setPositiveButton(getString(R.string.alert_dialog_ok),
                                (dialog, which) -> finishOnConfirm(dialog, which))
                        .setNegativeButton(getString(R.string.alert_dialog_cancel),
                                (dialog, which) -> dismissDialog(dialog, which))
                        .show();
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_subscription_list);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        // The fragment is added only on first creation, because after recreation the fragment
        // manager restores it.
        if (savedInstanceState == null) {
            Fragment fragment = HealthScoreQuestionFragment.newInstance();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment);
        }
    }

    /*for onOptionMenu*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Returns true without changing anything, so the menu is always shown as it is.
        return true;
    }

    private void finishOnConfirm(DialogInterface dialog, int which) {
        finish();
    }

    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Answers are forwarded only while the question fragment is the current one, and are dropped
     * otherwise.
     */
    @Override
    public void onQuestionSelected(HealthScoreQuestionsModel.Datum answer) {
        Logger.log("Jordan", "HealthScoreQueActivity onHealthQuesFragInteraction()");
        Logger.log("Jordan", "HealthScoreQueActivity getBackStackFragment(): " + getFragmentWithBackStack());
        if (getFragmentWithBackStack() instanceof HealthScoreQuestionFragment) {
            ((HealthScoreQuestionFragment) getFragmentWithBackStack()).updateAnswerProgress(answer);
        }
    }


}
