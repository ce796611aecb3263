package com.tortarex.phlebo.leavemanagement;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.tortarex.phlebo.R;

/**
 * Only inflates its layout; it holds no state and reads no extras.
 */
public class ManyDaysPickerActivity extends AppCompatActivity {

    /**
     * Called when the activity is starting.
     *
     * @param savedInstanceState If the activity is being re-initialized after previously being
     *                           shut down, then this Bundle contains the data it most recently
     *                           supplied in onSaveInstanceState(Bundle). Otherwise, it is null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Call to the superclass onCreate method
        super.onCreate(savedInstanceState);

        setContentView(R.layout.many_days_picker_activity);
    }
}
