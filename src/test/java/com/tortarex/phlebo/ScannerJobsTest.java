package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.budiyev.android.codescanner.CodeScannerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * M15/B13: the camera scan screen, started as AppUtils.openBarcodeScanner starts it (a "title"
 * extra, for a result). The camera is the code-scanner stand-in: a scan is handed to its view.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {

    private static ActivityController<BarcodeScannerForm> startScanner() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BarcodeScannerForm.class).putExtra("title", "");
        return Robolectric.buildActivity(BarcodeScannerForm.class, intent).setup();
    }

    @Test
    public void scannedBarcodeIsReturnedAsResult() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        BarcodeScannerForm activity = startScanner().get();
        CodeScannerView view = activity.findViewById(R.id.scanner_view);
        assertTrue(view.getCodeScanner().isPreviewActive());

        assertTrue(view.getCodeScanner().scanned("TX20481234"));
        shadowOf(android.os.Looper.getMainLooper()).idle();

        ShadowActivity shadow = shadowOf(activity);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertEquals("TX20481234", shadow.getResultIntent().getStringExtra("result"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void cameraErrorCancelsTheScan() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        BarcodeScannerForm activity = startScanner().get();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertTrue(activity.isFinishing());
    }
}
