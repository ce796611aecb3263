/*
 * Drives device-backed screens on Robolectric by handing them what a camera or decoder would hand
 * them. A decoded ZBar result is passed straight to handleResult, and a colour frame is fed to
 * onCameraFrame and then touched. Flows that span screens follow one pattern: click, take the
 * started intent from the shadow, build the next activity from it, and pass its result back with
 * receiveResult under the original request. Each test that needs a backend starts its own in a try
 * block and stops it in finally. The colour-rules test runs the camera screen alone, with no
 * backend.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.budiyev.android.codescanner.CodeScannerView;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.activity.VialsColorBarcodeFetch;
import com.tortarex.phlebo.devices.VitalSelectionActivity;
import com.tortarex.phlebo.healthmonitor.activity.HealthMainActivity;
import com.tortarex.phlebo.healthmonitor.activity.LauncherActivity;
import com.tortarex.phlebo.healthmonitor.activity.LoginActivity;
import com.tortarex.phlebo.healthmonitor.activity.SetAccountActivity;
import com.tortarex.phlebo.model.VialsSuffixDataResponse;
import com.tortarex.phlebo.opencv.OpenCvActivity;
import com.tortarex.phlebo.stub.BackendStub;
import com.tortarex.phlebo.zbarscan.ZBarMainActivity;
import com.tortarex.phlebo.zbarscan.ZBarSimpleScannerActivity;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Scalar;

import unnamed.AppConstants;

/**
 * Device screens. The camera frames and decoders are devices: a decoded result is handed
 * to the screen the way the library (or the camera stand-in) hands it. ZBar's classes are
 * instrumented so that its native decoder (iconv, zbarjni) is not loaded on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"me.dm7.barcodescanner", "net.sourceforge.zbar"})
public class DeviceJobsTest {

    // Builds the Result the ZBar view would deliver after decoding, always tagged QRCODE, which is
    // why the toast checked after handleResult ends in "Format = QRCODE".
    private static Result decoded(String contents) {
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        return result;
    }

    /**
     * On a site with health monitors, the vitals screen's Health monitor button → the monitor's splash
     * → its main screen, which asks its account to sign in; the account is registered, then signs in.
     */
    @Test
    public void healthMonitorFromTheVitalsScreenSignsIn() throws Exception {
        BackendStub stub = TestBackend.start();
        try {
            // The setting path must already exist in the backend's site settings, because
            // getAsJsonObject returns null for an absent key and the chained call would then
            // throw. The flag is set to the string "1", not a boolean.
            stub.value("site_settings").getAsJsonObject().getAsJsonObject("yuvi_6_on_6_device_config")
                    .getAsJsonObject("health_monitor").addProperty("enable", "1");
            // Both this customer flag and the site setting are set before the vitals screen opens,
            // so the screen reads them as it is created.
            VitalsJobsTest.mohan(stub).addProperty("health_monitor_pkg_exists", "1");
            VitalSelectionActivity vitals = VitalsJobsTest.openVitals(stub, TestBackend.signIn(TestBackend.RAVI));
            assertEquals(View.VISIBLE, vitals.findViewById(R.id.id_health_monitor_layout).getVisibility());
            vitals.findViewById(R.id.id_health_monitor).performClick();
            // The vitals screen starts the monitor for a result, so the intent is taken from the
            // for-result queue, not from getNextStartedActivity.
            Intent launch = shadowOf(vitals).getNextStartedActivityForResult().intent;
            assertEquals(LauncherActivity.class.getName(), launch.getComponent().getClassName());
            LauncherActivity splash = Robolectric.buildActivity(LauncherActivity.class, launch).setup().get();
            // Advancing the main looper clock by 2.4 s runs any work the splash posted with a
            // delay up to that time. The splash must have started the main screen and finished
            // within that window.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(2400));
            assertTrue(splash.isFinishing());
            HealthMainActivity monitor = Robolectric.buildActivity(HealthMainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
            assertEquals("Health Monitor", monitor.getSupportActionBar().getTitle().toString());

            // The monitor's main screen starts login on its own during setup, so its next started
            // intent is the login screen.
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class, shadowOf(monitor).getNextStartedActivity()).setup().get();
            ((EditText) login.findViewById(R.id.health_login_mobile)).setText("9800012345");
            ((EditText) login.findViewById(R.id.health_login_password)).setText("monitor1");
            login.findViewById(R.id.health_login_button).performClick();
            // The first attempt fails because no account with this mobile number and password has
            // been saved yet.
            assertEquals("account or password incorrect", ShadowToast.getTextOfLatestToast());
            login.findViewById(R.id.health_register_button).performClick();
            SetAccountActivity account = Robolectric.buildActivity(SetAccountActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
            ((EditText) account.findViewById(R.id.health_account_mobile)).setText("9800012345");
            ((EditText) account.findViewById(R.id.health_account_password)).setText("monitor1");
            account.findViewById(R.id.health_account_save).performClick();
            assertTrue(account.isFinishing());
            // This is the same login screen, so the mobile number and password typed earlier are
            // still in its fields. After the account is saved, the same values sign in.
            login.findViewById(R.id.health_login_button).performClick();
            assertEquals("login successful", ShadowToast.getTextOfLatestToast());
            assertTrue(login.isFinishing());
        } finally {
            stub.stop();
        }
    }

    /** The drawer's Others > ZBar Scanner opens the ZBar menu; its simple scanner shows what ZBar decoded. */
    @Test
    public void zbarScannerFromTheDrawer() throws Exception {
        BackendStub stub = TestBackend.start();
        try {
            MainActivity main = TestBackend.signIn(TestBackend.RAVI);
            TestBackend.openDrawerChild(main, 3, TestBackend.otherRow(main, R.string.zbar_scanner));
            // Camera permission is granted on the application shadow before the scanner screens
            // are built, so their permission checks see it as granted.
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            ZBarMainActivity menu = Robolectric.buildActivity(ZBarMainActivity.class, TestBackend.nextScreen(main)).setup().get();
            menu.findViewById(R.id.btn_zbar_simple).performClick();
            Intent next = shadowOf(menu).getNextStartedActivity();
            assertEquals(ZBarSimpleScannerActivity.class.getName(), next.getComponent().getClassName());

            ZBarSimpleScannerActivity scanner = Robolectric.buildActivity(ZBarSimpleScannerActivity.class, next).setup().get();
            assertTrue(((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0) instanceof ZBarScannerView);
            // No camera frames run. The result is handed to the scanner the same way ZBar hands it
            // over after decoding.
            scanner.handleResult(decoded("TX20481234"));
            assertEquals("Contents = TX20481234, Format = QRCODE", ShadowToast.getTextOfLatestToast());
        } finally {
            stub.stop();
        }
    }

    /**
     * Mohan's order asks for the barcode-wise vial screen with colour pairing: the detail's Continue →
     * vial screen → colour scan on the camera (a lavender cap is named EDTA and confirmed) → barcode scan
     * → submit; then the sample description, last meal time and the customer's signature, and Complete:
     * the stand-in keeps the collection with the paired barcode on the EDTA vial.
     */
    @Test
    public void vialColourAndBarcodeArePaired() throws Exception {
        BackendStub stub = TestBackend.start();
        try {
            // Both flags go on Mohan's order before the detail is continued: one selects the
            // vial-wise barcode screen, the other turns on colour pairing.
            VitalsJobsTest.mohan(stub).addProperty("display_vial_wise_barcode_screen", "1");
            VitalsJobsTest.mohan(stub).addProperty("scan_vial_and_barcode", "1");
            Intent collection = VitalsJobsTest.continueFromDetail(TestBackend.signIn(TestBackend.RAVI));
            VialTrackingActivity tracking = Robolectric.buildActivity(VialTrackingActivity.class, collection).setup().get();
            RecyclerView expected = tracking.findViewById(R.id.id_vial_details_list);
            // Waits until the expected-vials list has its adapter and the latest dialog, which
            // shows progress, has closed. Clicks before that could act on a list that is not yet
            // filled.
            TestBackend.idleUntil(() -> expected.getAdapter() != null && !ShadowDialog.getLatestDialog().isShowing());
            tracking.findViewById(R.id.scan_vial_color).performClick();
            // This request is kept so the pairing screen's result can be delivered back to
            // tracking under it later.
            ShadowActivity.IntentForResult pairing = shadowOf(tracking).getNextStartedActivityForResult();
            // The vials it offers come with its first answer; it shows no progress dialog to wait on.
            org.robolectric.android.controller.ActivityController<VialsColorBarcodeFetch> pairingScreen = Robolectric.buildActivity(VialsColorBarcodeFetch.class, pairing.intent);
            // Setup runs through TestBackend.answered for getAllVialsData, so the vials the screen
            // offers are loaded by the time the test reads them.
            TestBackend.answered("Booking_api/getAllVialsData", pairingScreen::setup);
            VialsColorBarcodeFetch vials = pairingScreen.get();

            vials.findViewById(R.id.scan_vial_color_bs).performClick();
            ShadowActivity.IntentForResult colourScan = shadowOf(vials).getNextStartedActivityForResult();
            List<?> offered = (List<?>) colourScan.intent.getSerializableExtra("vials_list");
            // The fifth offered vial is Sodium Citrate. This checks that the vial list handed to
            // the colour scan is the one the pairing screen loaded.
            assertEquals("Sodium Citrate", ((VialsSuffixDataResponse.Data) offered.get(4)).getVial_name());

            // The whole frame is one RGBA colour, so whichever pixel the touch maps to carries it.
            // The screen proposes EDTA for this colour.
            OpenCvActivity camera = touchCapOfColour(colourScan.intent, new Scalar(150, 110, 215, 255));
            AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Is this vial for EDTA?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
            confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // Idling lets the positive button's handler run, so the camera screen has set its
            // result intent before that intent is read.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(vials).receiveResult(colourScan.intent, Activity.RESULT_OK, shadowOf(camera).getResultIntent());

            ShadowActivity.IntentForResult barcodeScan = shadowOf(vials).getNextStartedActivityForResult();
            // Receiving the colour result makes the pairing screen start the barcode scan itself,
            // under AppConstants.barcodeScanRequestCode.
            assertEquals(AppConstants.barcodeScanRequestCode, barcodeScan.requestCode);
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
            BarcodeScannerForm scanner = Robolectric.buildActivity(BarcodeScannerForm.class, barcodeScan.intent).setup().get();
            ((CodeScannerView) scanner.findViewById(R.id.scanner_view)).getCodeScanner().scanned("TX204812");
            // The scanner's decode callback is posted to the main thread. Idling runs it, so the
            // scanner has set its result before the next line reads it.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            shadowOf(vials).receiveResult(barcodeScan.intent, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());

            vials.findViewById(R.id.scan_vial_submit).performClick();
            // Submit leaves the pairing result on the vials screen. Its code and intent are
            // forwarded to tracking as the answer to the original pairing request.
            shadowOf(tracking).receiveResult(pairing.intent, shadowOf(vials).getResultCode(), shadowOf(vials).getResultIntent());
            shadowOf(android.os.Looper.getMainLooper()).idle();
            View edtaRow = expected.getChildAt(0);
            // Row 0 of the expected list must now show EDTA with the scanned barcode. The name and
            // barcode are joined with a space, so a single assertion checks both.
            assertEquals("EDTA TX204812", ((TextView) edtaRow.findViewById(R.id.id_cart_list_item_name)).getText() + " " + ((TextView) edtaRow.findViewById(R.id.edt_barcode_vials)).getText());

            tracking.findViewById(R.id.id_vial_complete).performClick();
            // Complete is rejected while no sample description is chosen, and the screen shows the
            // select-sample-description toast.
            assertEquals(tracking.getString(R.string.select_sample_description), ShadowToast.getTextOfLatestToast());
            tracking.findViewById(R.id.id_vial_sample_discription_fasting_radio_btn).performClick();
            tracking.findViewById(R.id.id_vial_last_meal_time).performClick();
            // Idling lets the date picker fragment be committed, so the lookup by the calender tag
            // finds it. Its OK leads to a time picker, whose positive button sets the meal time.
            shadowOf(android.os.Looper.getMainLooper()).idle();
            ((DatePickerDialog) tracking.getSupportFragmentManager().findFragmentByTag(tracking.getString(R.string.calender)))
                    .getDialog().findViewById(R.id.mdtp_ok).performClick();
            ((android.app.TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(android.app.Dialog.BUTTON_POSITIVE).performClick();
            tracking.findViewById(R.id.id_vial_digital_sign).performClick();
            TestBackend.sign(tracking);
            // With the description, the meal time and the signature in place, Complete is accepted
            // and sends the collection.
            tracking.findViewById(R.id.id_vial_complete).performClick();
            JsonObject mohan = VitalsJobsTest.mohan(stub);
            // The collection reaches the backend asynchronously, so the test waits until Mohan's
            // record has a collection key.
            TestBackend.idleUntil(() -> mohan.has("collection"));
            JsonObject edta = mohan.getAsJsonObject("collection").getAsJsonArray("vials").get(0).getAsJsonObject();
            // Expected text is "vial name/barcode of the first vial_info entry/quantity". For
            // example, EDTA, TX204812 and 1 give EDTA/TX204812/1.
            assertEquals("EDTA/TX204812/1", BackendStub.str(edta, "vial_name") + "/"
                    + BackendStub.str(edta.getAsJsonArray("vial_info").get(0).getAsJsonObject(), "barcode") + "/" + BackendStub.str(edta, "vial_qty"));
            assertEquals("collected/fasting", BackendStub.str(mohan, "order_status") + "/" + BackendStub.str(mohan.getAsJsonObject("collection"), "sample_description"));
        } finally {
            stub.stop();
        }
    }

    /** The colour step's camera shows a cap of one colour; the phlebo touches it. */
    private static OpenCvActivity touchCapOfColour(Intent intent, Scalar colour) {
        OpenCvActivity camera = Robolectric.buildActivity(OpenCvActivity.class, intent).setup().get();
        CameraBridgeViewBase view = camera.findViewById(R.id.opencv_tutorial_activity_surface_view);
        // The view is laid out at 640 by 1000, so the touch at (320, 500) falls at its centre.
        view.layout(0, 0, 640, 1000);
        // The frame is 480 rows by 640 columns, with four 8-bit channels, every pixel set to the
        // given colour.
        Mat frame = new Mat(480, 640, CvType.CV_8UC4, colour);
        // Both rgba and gray return the same single-colour frame, so the screen sees that colour
        // whichever one it reads.
        camera.onCameraFrame(new CameraBridgeViewBase.CvCameraViewFrame() {
            public Mat rgba() { return frame; }
            public Mat gray() { return frame; }
        });
        long now = SystemClock.uptimeMillis();
        // Only ACTION_DOWN is dispatched. Down time and event time are both now, and the meta
        // state is 0.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 320, 500, 0));
        return camera;
    }

    /**
     * Vial colour rules: without a vial list the five default vials are offered; a colour naming no offered
     * vial asks to try again; "No" on the proposed vial lets the phlebo pick it from the list.
     */
    @Test
    public void vialColourRules() {
        // The intent carries no vial list, so the screen falls back to its five default vials. The
        // same intent builds a separate camera activity for each of the two touches below.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OpenCvActivity.class);
        touchCapOfColour(intent, new Scalar(211, 47, 47, 255));
        // The first colour matches none of the default vials, so the screen asks for another try
        // instead of proposing one.
        assertEquals("Please try again", ShadowToast.getTextOfLatestToast());

        OpenCvActivity camera = touchCapOfColour(intent, new Scalar(250, 210, 10, 255));
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Is this vial for SST?", ((android.widget.TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        // Declining SST opens the vial list dialog, so the phlebo can pick the vial by hand.
        confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        android.widget.ListView list = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Position 4 is the fifth default vial, Urine Container.
        assertEquals("Urine Container", list.getItemAtPosition(4));
        shadowOf(list).performItemClick(3);
        // Picking position 3 finishes the camera screen with the chosen vial name, Heparin,
        // carried as the result intent's data.
        assertEquals("Heparin", shadowOf(camera).getResultIntent().getData().toString());
    }
}
