/*
 * Offers four launch methods, each taking a View so layout click handlers can call them, that open
 * scanner activities behind a camera permission check. launchScanner starts the target at once
 * when permission is held; otherwise it stores the target and requests permission with request
 * code 1. onRequestPermissionsResult then starts the stored target if the first result is granted,
 * or shows a toast.
 */
package com.tortarex.phlebo.zbarscan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.tortarex.phlebo.R;

import unnamed.ToastUtils;

public class ZBarMainActivity extends AppCompatActivity {
    /**
     * Holds only the most recent target waiting on permission, so a second request replaces the
     * first; null until a request is made.
     */
    private Class<?> pendingActivity;

    public void setupToolbar() {
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_barcode);
        setupToolbar();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        // 0 is PackageManager.PERMISSION_GRANTED; an empty result array, as from a cancelled
        // request, counts as denied.
        if (grantResults.length <= 0 || grantResults[0] != 0) {
            ToastUtils.show(this, "Please grant camera permission to use the QR Scanner", Toast.LENGTH_SHORT);
        } else if (this.pendingActivity != null) {
            startActivity(new Intent(this, this.pendingActivity));
        }
    }

    public void launchFullActivity(View view) {
        launchScanner(ZBarFullScannerActivity.class);
    }

    public void launchFullFragmentActivity(View view) {
        launchScanner(ZBarFullScannerFragmentActivity.class);
    }

    public void launchScanner(Class<?> activity) {
        // A nonzero result means the permission is not granted.
        if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0) {
            // Remember the target so it can be started once the permission is granted
            this.pendingActivity = activity;
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA"}, 1);
            return;
        }
        startActivity(new Intent(this, activity));
    }

    public void launchSimpleActivity(View view) {
        launchScanner(ZBarSimpleScannerActivity.class);
    }

    public void launchSimpleFragmentActivity(View view) {
        launchScanner(ZBarSimpleScannerFragmentActivity.class);
    }
}
