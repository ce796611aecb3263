package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import unnamed.LeadFormFragment;

/**
 * Stand-in written from its callers (DialogUtils.openLeadGenForm, LeadFormFragment): hosts
 * LeadFormFragment, handing it the intent extras as its arguments, and is told by the fragment
 * when the lead's booking has been completed.
 */
public class LeadGenFormActivity extends AppCompatActivity {

    private static final String STATE_CONTAINER_ID = "container_id";

    private boolean bookingCompleted;
    private int containerId = View.NO_ID;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        if (savedInstanceState != null) {
            containerId = savedInstanceState.getInt(STATE_CONTAINER_ID, View.NO_ID);
        }
        if (containerId == View.NO_ID) {
            containerId = View.generateViewId();
        }
        container.setId(containerId);
        setContentView(container);
        if (savedInstanceState != null) {
            Fragment restored = getSupportFragmentManager().findFragmentById(containerId);
            if (restored instanceof LeadFormFragment) {
                ((LeadFormFragment) restored).setLeadActivity(this);
                return;
            }
        }
        LeadFormFragment fragment = LeadFormFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        fragment.setLeadActivity(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(STATE_CONTAINER_ID, containerId);
    }

    public void markBookingCompleted() {
        bookingCompleted = true;
    }
}
