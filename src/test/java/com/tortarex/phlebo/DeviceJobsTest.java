package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.RequestQueue;
import com.budiyev.android.codescanner.CodeScannerView;
import com.tortarex.phlebo.activity.VialsColorBarcodeFetch;
import com.tortarex.phlebo.healthmonitor.activity.HealthMainActivity;
import com.tortarex.phlebo.healthmonitor.activity.LauncherActivity;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.model.VialWiseHandoverResponse;
import com.tortarex.phlebo.model.VialsSuffixDataResponse;
import com.tortarex.phlebo.opencv.OpenCvActivity;
import com.tortarex.phlebo.stub.BackendStub;

import com.tortarex.phlebo.zbarscan.ZBarFullScannerActivity;
import com.tortarex.phlebo.zbarscan.ZBarMainActivity;
import com.tortarex.phlebo.zbarscan.ZBarSimpleScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicBoolean;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

import unnamed.AppConstants;
import unnamed.AppUtils;

/**
 * V6–V8: device screens. The camera frames and decoders are devices: a decoded result is handed
 * to the screen the way the library (or the camera stand-in) hands it. ZBar's classes are
 * instrumented so that its native decoder (iconv, zbarjni) is not loaded on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"me.dm7.barcodescanner", "net.sourceforge.zbar"})
public class DeviceJobsTest {

    private static Result decoded(String contents) {
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        return result;
    }

    /** V6: the health monitor's splash opens its main screen after 2.3 s, which shows the ECG views. */
    @Test
    public void healthMonitorSplashOpensTheMonitor() {
        LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2200));
        assertEquals(null, shadowOf(splash).getNextStartedActivity());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(200));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HealthMainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        HealthMainActivity monitor = Robolectric.buildActivity(HealthMainActivity.class, next).setup().get();
        assertEquals("Health Monitor", monitor.getSupportActionBar().getTitle().toString());
    }

    /** V8: the ZBar menu opens the simple scanner, which shows what ZBar decoded. */
    @Test
    public void zbarSimpleScannerShowsTheDecodedBarcode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ZBarMainActivity menu = Robolectric.buildActivity(ZBarMainActivity.class).setup().get();
        menu.findViewById(R.id.btn_zbar_simple).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ZBarSimpleScannerActivity.class.getName(), next.getComponent().getClassName());

        ZBarSimpleScannerActivity scanner = Robolectric.buildActivity(ZBarSimpleScannerActivity.class, next).setup().get();
        assertTrue(((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0) instanceof ZBarScannerView);
        scanner.handleResult(decoded("TX20481234"));
        assertEquals("Contents = TX20481234, Format = QRCODE", ShadowToast.getTextOfLatestToast());
    }

    /** V8: started with extras, the full scanner returns the decoded text as the result's data. */
    @Test
    public void zbarFullScannerReturnsTheDecodedBarcode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZBarFullScannerActivity.class).putExtra("title", "vial");
        ZBarFullScannerActivity scanner = Robolectric.buildActivity(ZBarFullScannerActivity.class, intent).setup().get();
        scanner.handleResult(decoded("TX20481235"));

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("TX20481235", shadowOf(scanner).getResultIntent().getData().toString());
        assertEquals("vial", shadowOf(scanner).getResultIntent().getStringExtra("title"));
        assertTrue(scanner.isFinishing());
    }

    /**
     * V7: vial scan screen (as VialTrackingFragment2 starts it) → colour scan on the camera: a
     * lavender cap is named EDTA and confirmed → barcode scan → submit returns the paired vial.
     */
    @Test
    public void vialColourAndBarcodeArePaired() throws Exception {
        BackendStub stub = TestBackend.start();
        try {
            PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(post(stub, "Phleboapp/login",
                    "{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}"), UserData.class));
            AtomicBoolean answered = new AtomicBoolean();
            RequestQueue.RequestEventListener listener = (request, event) -> answered.compareAndSet(false, event == RequestQueue.RequestEvent.REQUEST_FINISHED);
            PhleboApplication.getVolleyQueue().addRequestEventListener(listener);
            VialsColorBarcodeFetch vials = Robolectric.buildActivity(VialsColorBarcodeFetch.class).setup().get();
            TestBackend.idleUntil(answered::get);
            PhleboApplication.getVolleyQueue().removeRequestEventListener(listener);

            vials.findViewById(R.id.scan_vial_color_bs).performClick();
            ShadowActivity.IntentForResult colourScan = shadowOf(vials).getNextStartedActivityForResult();
            List<?> offered = (List<?>) colourScan.intent.getSerializableExtra("vials_list");
            assertEquals("Sodium Citrate", ((VialsSuffixDataResponse.Data) offered.get(4)).getVial_name());

            OpenCvActivity camera = touchCapOfColour(colourScan.intent, new Scalar(150, 110, 215, 255));
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Is this vial for EDTA?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idle();
            assertEquals("EDTA", shadowOf(camera).getResultIntent().getData().toString());
            shadowOf(vials).receiveResult(colourScan.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

            ShadowActivity.IntentForResult barcodeScan = shadowOf(vials).getNextStartedActivityForResult();
            assertEquals(AppConstants.versionCode, barcodeScan.requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            BarcodeScannerForm scanner = Robolectric.buildActivity(BarcodeScannerForm.class, barcodeScan.intent).setup().get();
            ((CodeScannerView) scanner.findViewById(R.id.scanner_view)).getCodeScanner().scanned("TX20481236");
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(vials).receiveResult(barcodeScan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

            vials.findViewById(R.id.scan_vial_submit).performClick();
            List<?> paired = (List<?>) shadowOf(vials).getResultIntent().getSerializableExtra("vial_data");
            VialWiseHandoverResponse.VialsDatum vial = (VialWiseHandoverResponse.VialsDatum) paired.get(0);
            assertEquals("EDTA/TX20481236", vial.getVialName() + "/" + vial.getTortarexBarcode());
        } finally {
            stub.stop();
        }
    }

    /** The colour step's camera shows a cap of one colour; the phlebo touches it. */
    private static OpenCvActivity touchCapOfColour(Intent intent, Scalar colour) {
        OpenCvActivity camera = Robolectric.buildActivity(OpenCvActivity.class, intent).setup().get();
        CameraBridgeViewBase view = camera.findViewById(R.id.opencv_tutorial_activity_surface_view);
        view.layout(0, 0, 640, 1000);
        Mat frame = new Mat(480, 640, CvType.CV_8UC4, colour);
        camera.onCameraFrame(new CameraBridgeViewBase.CvCameraViewFrame() {
            public Mat rgba() { return frame; }
            public Mat gray() { return frame; }
        });
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320, 500, 0));
        return camera;
    }

    /**
     * V7 rules: without a vial list the five default vials are offered; a colour naming no offered
     * vial asks to try again; "No" on the proposed vial lets the phlebo pick it from the list.
     */
    @Test
    public void vialColourRules() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCvActivity.class);
        touchCapOfColour(intent, new Scalar(211, 47, 47, 255));
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        OpenCvActivity camera = touchCapOfColour(intent, new Scalar(250, 210, 10, 255));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Is this vial for SST?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        assertEquals("Urine Container", list.getItemAtPosition(4));
        shadowOf(list).performItemClick(3);
        assertEquals("Heparin", shadowOf(camera).getResultIntent().getData().toString());
    }

    private static String post(BackendStub stub, String endpoint, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.baseUrl() + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
