/*
 * Sets the activity_simple_scanner_fragment layout and then calls initScanner; it has no scanner
 * state or result handling.
 */
package com.tortarex.phlebo.zbarscan;

import android.os.Bundle;

import com.tortarex.phlebo.R;

public class ZBarSimpleScannerFragmentActivity extends ZBarBaseScannerActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_simple_scanner_fragment);
        initScanner();
    }
}
