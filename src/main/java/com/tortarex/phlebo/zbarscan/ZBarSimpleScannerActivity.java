/*
 * Scans with ZBar in a plain camera view. Instead of returning results, it toasts each code's
 * contents and format, then resumes the preview two seconds later so scanning continues in the
 * same activity. The camera runs only between onResume and onPause.
 */
package com.tortarex.phlebo.zbarscan;

import android.os.Bundle;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.Toast;

import com.tortarex.phlebo.R;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import me.dm7.barcodescanner.zbar.Result;
import unnamed.ToastUtils;

public class ZBarSimpleScannerActivity extends ZBarBaseScannerActivity implements ZBarScannerView.ResultHandler {
    private ZBarScannerView scanner;

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setContentView(R.layout.activity_simple_scanner);
        initScanner();
        this.scanner = new ZBarScannerView(this);
        ((ViewGroup) findViewById(R.id.content_frame)).addView(this.scanner);
    }

    @Override
    public void onPause() {
        super.onPause();
        this.scanner.stopCamera();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The handler is set before the camera starts so the first scan reaches this activity.
        this.scanner.setResultHandler(this);
        this.scanner.startCamera();
    }

    @Override
    public void handleResult(Result result) {
        ToastUtils.show(this, "Contents = " + result.getContents() + ", Format = " + result.getBarcodeFormat().getName(), Toast.LENGTH_SHORT);
        // Resume scanning after a short delay
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Passing this again registers the activity as the handler for the next scan.
                ZBarSimpleScannerActivity.this.scanner.resumeCameraPreview(ZBarSimpleScannerActivity.this);
            }
        }, 2000);
    }
}
