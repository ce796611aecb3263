package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.stub.BackendStub;
import com.tortarex.phlebo.sunflox.Lead1TestActivity;
import com.tortarex.phlebo.sunflox.Lead2TestActivity;
import com.tortarex.phlebo.sunflox.Lead2TestActivity_For_2LeadEcg;
import com.tortarex.phlebo.sunflox.SpandanAllTest_OneActivity;
import com.tortarex.phlebo.sunflox.V1TestActivity;
import com.tortarex.phlebo.sunflox.V2TestActivity;
import com.tortarex.phlebo.sunflox.V3TestActivity;
import com.tortarex.phlebo.sunflox.V4TestActivity;
import com.tortarex.phlebo.sunflox.V5TestActivity;
import com.tortarex.phlebo.sunflox.V6TestActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.List;

import unnamed.SpandanSdk;

/**
 * The 12-lead and the 2-lead ECG, started from customer 70102's ECG buttons after a sign-in from the
 * launcher, with the ECG device stand-in plugged in (TestBackend points the ECG processor setting at the stand-in).
 */
@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {

    private BackendStub stub;
    private final SpandanSdk device = SpandanSdk.getInstance();

    @Before
    public void plugIn() throws Exception {
        stub = TestBackend.start();
        device.setHeartRate(72);
        device.connect();
    }

    @After
    public void stop() {
        device.setDeviceConnectionListener(null); // the screens of this test are gone
        device.disconnect();
        stub.stop();
    }

    /** 12-lead ECG: V1 (after height and weight) → V2 … V6 → Lead I → Lead II, then processed and saved. */
    @Test
    public void twelveLeadEcgRecordsEveryLeadInOrderAndSavesTheResult() throws Exception {
        Lead2TestActivity last = recordTwelveLeads();
        last.findViewById(R.id.btn_Next).performClick();
        TestBackend.idleUntil(last::isFinishing);
        JsonObject saved = saved("TWELVE_LEAD");
        assertEquals("72", BackendStub.str(saved, "heart_rate"));
        assertEquals("830", BackendStub.str(saved, "rr"));
        assertEquals("Normal Sinus Rhythm", BackendStub.str(saved, "detection"));
        assertEquals("None", BackendStub.str(saved, "anomalies"));
        assertTrue(BackendStub.str(saved, "pdf_report_url").endsWith(".pdf"));
        assertEquals("true", BackendStub.str(customer(), "is_ecg_submitted"));
    }

    /** 2-lead ECG: height and weight, Lead II, then processed and saved as the customer's 2-lead ECG. */
    @Test
    public void twoLeadEcgRecordsLeadTwoAndSavesTheResult() throws Exception {
        device.setHeartRate(50);
        android.content.Intent opened = fromDetail(R.id.id_ecg_test_lead2);
        assertEquals(Lead2TestActivity_For_2LeadEcg.class.getName(), opened.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(Lead2TestActivity_For_2LeadEcg.class, opened).setup().get();
        enterHeightAndWeight(screen);
        record(screen);
        screen.findViewById(R.id.btn_Next).performClick();
        TestBackend.idleUntil(screen::isFinishing);
        JsonObject saved = saved("LEAD_TWO");
        assertEquals("50", BackendStub.str(saved, "heart_rate"));
        assertEquals("1200", BackendStub.str(saved, "rr")); // the RR interval, not the QRS width
        assertEquals("Sinus Bradycardia", BackendStub.str(saved, "detection"));
        assertEquals("true", BackendStub.str(customer(), "is_ecg_twolead_submitted"));
    }

    /** A lead retaken from the last screen replaces the first take in what is sent. */
    @Test
    public void aRetakenLeadIsTheOneSent() throws Exception {
        device.setHeartRate(0); // V1 recorded without skin contact
        Lead2TestActivity last = recordTwelveLeads();
        last.findViewById(R.id.txtV1).performClick();
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Activity again = Robolectric.buildActivity(SpandanAllTest_OneActivity.class, shadowOf(last).getNextStartedActivity()).setup().get();
        record(again);
        again.findViewById(R.id.btn_Next).performClick();
        assertTrue(again.isFinishing());
        last.findViewById(R.id.btn_Next).performClick();
        TestBackend.idleUntil(last::isFinishing);
        assertEquals("None", BackendStub.str(saved("TWELVE_LEAD"), "anomalies"));
    }

    /**
     * The 12-lead ECG with the device unplugged and plugged back in twice on the V2 screen: each unplugging asks for the
     * device again (the second time too, on the screen's one dialog), and once it is back V2 records and offers Next.
     */
    @Test
    public void deviceUnpluggedTwiceOnALeadScreenStillRecords() throws Exception {
        Activity v1 = Robolectric.buildActivity(V1TestActivity.class, fromDetail(R.id.id_ecg_test)).setup().get();
        enterHeightAndWeight(v1);
        record(v1);
        v1.findViewById(R.id.btn_Next).performClick();
        Activity v2 = Robolectric.buildActivity(V2TestActivity.class, shadowOf(v1).getNextStartedActivity()).setup().get();
        for (int time = 1; time <= 2; time++) {
            device.disconnect();
            shadowOf(Looper.getMainLooper()).idle();
            Dialog asks = ShadowDialog.getLatestDialog();
            assertTrue("asked for the device, time " + time, asks.isShowing() && asks.findViewById(R.id.btn_check_status) != null);
            device.connect();
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(!asks.isShowing());
        }
        record(v2);
        assertEquals(View.VISIBLE, v2.findViewById(R.id.btn_Next).getVisibility());
    }

    /** Runs V1 … Lead I; every screen opens the next in lead order. Returns the Lead II screen, recorded. */
    private Lead2TestActivity recordTwelveLeads() throws Exception {
        Intent next = fromDetail(R.id.id_ecg_test);
        Activity screen = null;
        for (Class<? extends Activity> type : List.of(V1TestActivity.class, V2TestActivity.class, V3TestActivity.class,
                V4TestActivity.class, V5TestActivity.class, V6TestActivity.class, Lead1TestActivity.class, Lead2TestActivity.class)) {
            if (screen != null) {
                screen.findViewById(R.id.btn_Next).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
            assertEquals(type.getName(), next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            if (type == V1TestActivity.class) enterHeightAndWeight(screen);
            record(screen);
            device.setHeartRate(72); // only V1 is recorded without contact in the retake test
        }
        return (Lead2TestActivity) screen;
    }

    /** What an ECG button starts on Rahul's detail, reached from the launcher (BK240101, its second customer). */
    private Intent fromDetail(int button) throws Exception {
        Activity detail = VitalsJobsTest.customerDetail(TestBackend.signIn(TestBackend.RAVI), "BK240101", "9123456780", 2);
        detail.findViewById(button).performClick();
        return shadowOf(detail).getNextStartedActivity();
    }

    private void record(Activity screen) {
        screen.findViewById(R.id.btn_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SpandanSdk.RECORD_SECONDS + 1));
    }

    private void enterHeightAndWeight(Activity screen) {
        screen.findViewById(R.id.btn_Submit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Chosen as on screen: the selection is reported once the spinner shows its item view.
        ((Spinner) dialog.findViewById(R.id.spinHeight)).setSelection(160, false);
        View window = dialog.getWindow().getDecorView();
        window.measure(1080 | View.MeasureSpec.EXACTLY, 1920 | View.MeasureSpec.AT_MOST);
        window.layout(0, 0, 1080, window.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.weight_edt)).setText("64");
        dialog.findViewById(R.id.btnSave).performClick();
    }

    private JsonObject saved(String ecgType) {
        JsonObject saved = stub.find("ecg_results", "ecg_type", ecgType);
        assertEquals("BK240101", BackendStub.str(saved, "booking_id"));
        assertEquals("70102", BackendStub.str(saved, "customer_id"));
        return saved;
    }

    private JsonObject customer() {
        return stub.find("bookings", "booking_id", "BK240101").getAsJsonArray("customer_details").get(1).getAsJsonObject();
    }
}
