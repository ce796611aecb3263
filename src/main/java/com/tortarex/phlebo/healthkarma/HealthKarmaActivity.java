/*
 * Hosts the health karma screen. onCreate sets the layout, installs the toolbar as the action bar,
 * shows a titled header with a back arrow, and on first creation adds a HealthKarmaFragment that
 * receives the launching intent's extras as arguments. The Up arrow goes through normal back
 * handling. Question answers reach this activity through the listener interface and are passed on
 * to the question fragment when it is the one currently shown.
 */
package com.tortarex.phlebo.healthkarma;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.healthkarma.model.HealthScoreQuestionsModel;

import unnamed.HealthKarmaFragment;

public class HealthKarmaActivity extends BaseActivity implements HealthScoreQuestionFragment.OnQuestionInteractionListener {

    private Toolbar toolbar;

    @Override
    protected void initNavigationAndActionBar() {
        // Needs the toolbar field, so it must run after onCreate has looked the toolbar up.
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.title_activity_health_score));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_layout_health_karma);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        setSupportActionBar(toolbar);
        initNavigationAndActionBar();
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Adds the fragment only on first creation. After recreation the fragment manager restores
        // the existing one, and adding another would stack a duplicate.
        if (savedInstanceState == null) {
            Fragment fragment = HealthKarmaFragment.createInstance();
            fragment.setArguments(getIntent().getExtras());
            addFragment(fragment);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        switch (id) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        // Returns true for every item, so any menu selection counts as handled.
        return true;
    }

    @Override
    public void onQuestionSelected(HealthScoreQuestionsModel.Datum answer) {
        // If the shown fragment is not the question fragment, the answer is dropped.
        if (getFragmentWithBackStack() instanceof HealthScoreQuestionFragment) {
            ((HealthScoreQuestionFragment) getFragmentWithBackStack()).updateAnswerProgress(answer);
        }
    }
}
