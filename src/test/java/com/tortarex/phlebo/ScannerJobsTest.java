/*
 * Tests the barcode lookup page. Before each test a stub backend starts, a user signs in and the
 * drawer's row at position 7 opens the barcode page; the stub stops after each test. The scan
 * helper taps the scan button and returns the scanner's start request. One test grants the camera,
 * feeds a code to the scanner view and checks that the scanner returns OK and that the page's
 * search field is filled. The other denies the camera and expects the scanner to finish cancelled.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/**
 * The camera scan screen as the drawer's "Find Booking by Barcode" page opens it after a sign-in
 * from the launcher. The camera is the code-scanner stand-in: a scan is handed to its view.
 */
@RunWith(RobolectricTestRunner.class)
public class ScannerJobsTest {

    private BackendStub stub;
    private BarCodeActivity page;

    @Before
    public void openTheBarcodePage() throws Exception {
        stub = TestBackend.start();
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 7, 7);
        page = Robolectric.buildActivity(BarCodeActivity.class, TestBackend.nextScreen(main)).setup().get();
    }

    @After
    public void stop() {
        stub.stop();
    }

    private ShadowActivity.IntentForResult scan() {
        page.findViewById(R.id.btn_scancode).performClick();
        // The request's intent builds the scanner and is later used to route its result back; it
        // is null if the tap started nothing.
        return shadowOf(page).getNextStartedActivityForResult();
    }

    @Test
    public void scannedBarcodeFillsTheBookingSearch() {
        // The camera must be granted before the scanner is built, because the preview is checked
        // active right after setup.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ShadowActivity.IntentForResult started = scan();
        BarcodeScannerForm scanner = Robolectric.buildActivity(BarcodeScannerForm.class, started.intent).setup().get();
        CodeScannerView view = scanner.findViewById(R.id.scanner_view);
        assertTrue(view.getCodeScanner().isPreviewActive());

        // scanned reports the code as accepted; its handling reaches the activity through the main
        // looper, which is idled before the result is read.
        assertTrue(view.getCodeScanner().scanned("TX240102"));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
        // The scanner's result is delivered to the page by hand, after which the page's barcode
        // field must hold the scanned code.
        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
        assertEquals("TX240102", ((TextView) page.findViewById(R.id.edt_barcode)).getText().toString());
    }

    @Test
    public void cameraErrorCancelsTheScan() {
        // With the camera denied, the scanner ends with RESULT_CANCELED during setup alone, with
        // no scan needed.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        BarcodeScannerForm scanner = Robolectric.buildActivity(BarcodeScannerForm.class, scan().intent).setup().get();

        assertEquals(Activity.RESULT_CANCELED, shadowOf(scanner).getResultCode());
        assertTrue(scanner.isFinishing());
    }
}
