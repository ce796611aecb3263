package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import unnamed.LeadFormFragment;

/**
 * Stand-in written from its callers (DialogUtils.openLeadGenForm, LeadFormFragment): hosts
 * LeadFormFragment, handing it the intent extras as its arguments, and is told by the fragment
 * when the lead's booking has been completed.
 */
public class LeadGenFormActivity extends AppCompatActivity {

    private boolean bookingCompleted;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);
        LeadFormFragment fragment = LeadFormFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        fragment.setLeadActivity(this);
        getSupportFragmentManager().beginTransaction().replace(container.getId(), fragment).commit();
    }

    public void markBookingCompleted() {
        bookingCompleted = true;
    }
}
