/*
 * Full-screen camera scanner that returns the first decoded code to its caller. The text goes back
 * in a "result" extra with RESULT_OK. A camera error shows a toast and returns RESULT_CANCELED
 * with no extra. Both library callbacks switch to the UI thread with runOnUiThread before touching
 * the activity. The preview starts in onResume and is released in onPause, so the camera is held
 * only while the screen is in front.
 */
package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.budiyev.android.codescanner.CodeScanner;
import com.budiyev.android.codescanner.CodeScannerView;
import com.budiyev.android.codescanner.AutoFocusMode;
import com.budiyev.android.codescanner.DecodeCallback;
import com.budiyev.android.codescanner.ErrorCallback;
import com.google.zxing.Result;
import com.budiyev.android.codescanner.ScanMode;

public class BarcodeScannerForm extends AppCompatActivity {
    private CodeScanner codeScanner;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scan);

        CodeScannerView scannerView = (CodeScannerView) findViewById(R.id.scanner_view);

        codeScanner = new CodeScanner(this, scannerView);


        codeScanner.setCamera(CodeScanner.CAMERA_BACK);
        codeScanner.setFormats(CodeScanner.ALL_FORMATS);
        codeScanner.setAutoFocusMode(AutoFocusMode.SAFE);
        // SINGLE mode stops after one decode, which fits finishing on the first result; every
        // format is accepted from the back camera.
        codeScanner.setScanMode(ScanMode.SINGLE);
        codeScanner.setAutoFocusEnabled(true);
        codeScanner.setFlashEnabled(false);

        codeScanner.setDecodeCallback(new DecodeCallback() {
            @Override
            public void onDecoded(@NonNull Result result) {
                BarcodeScannerForm.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        System.out.println("OnDecode Barcode");
                        String data = result.getText();


                        // The camera is released before the result is set and the activity
                        // finishes.
                        codeScanner.releaseResources();

                        Intent returnIntent = new Intent();
                        returnIntent.putExtra("result", data);
                        setResult(RESULT_OK, returnIntent);
                        BarcodeScannerForm.this.finish();
                    }
                });
            }
        });
        codeScanner.setErrorCallback(new ErrorCallback() {
            @Override
            @SuppressLint("WrongThread")
            public void onError(@NonNull Throwable e) {
                System.out.println("OnError Barcode");
                BarcodeScannerForm.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        codeScanner.releaseResources();
                        Toast.makeText(BarcodeScannerForm.this, "Camera initialization error: " + e.getMessage(), Toast.LENGTH_LONG).show();
                        Intent returnIntent = new Intent();
                        // No extra is attached, so the caller gets a cancel with no data.
                        setResult(RESULT_CANCELED, returnIntent);
                        BarcodeScannerForm.this.finish();
                    }
                });
            }
        });

        // Tapping the scanner view makes the same startPreview call that onResume makes.
        scannerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                codeScanner.startPreview();
            }
        });

    }

    @Override
    protected void onPause() {
        System.out.println("OnPause Barcode");
        codeScanner.releaseResources();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        {
            codeScanner.startPreview();
        }
    }
}
