/*
 * Sets the activity_full_scanner_fragment layout and then calls initScanner; it adds no state or
 * scanning logic.
 */
package com.tortarex.phlebo.zbarscan;

import android.os.Bundle;

import com.tortarex.phlebo.R;

public class ZBarFullScannerFragmentActivity extends ZBarBaseScannerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_full_scanner_fragment);
        initScanner();
    }
}
