package com.tortarex.phlebo.zbarscan;

import android.view.MenuItem;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.tortarex.phlebo.R;

/**
 * Common base of the ZBar scanner screens: initScanner() installs the layout's toolbar (called
 * after setContentView) with an Up arrow that acts as back.
 */
public class ZBarBaseScannerActivity extends AppCompatActivity {

    public void initScanner() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
