package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.model.UserData;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.EcgPosition;
import unnamed.SpandanSdk;

/**
 * Jobs V4 (12-lead ECG) and V5 (2-lead ECG), started with the extras CustomerDetailFragment passes, with the ECG
 * device stand-in plugged in and the ECG processor setting pointed at the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class EcgJobsTest {

    private BackendStub stub;
    private Context context;
    private final SpandanSdk device = SpandanSdk.getInstance();

    @Before
    public void logInAndPlugIn() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        String answer = post("{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}");
        PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(answer, UserData.class));
        AppPreferences.getInstance().setEcgProcessorUrl(context, stub.baseUrl() + "v2/spandan/ecg-processor");
        device.setHeartRate(72);
        device.connect();
    }

    @After
    public void stop() {
        device.setDeviceConnectionListener(null); // the screens of this test are gone
        device.disconnect();
        stub.stop();
    }

    /** V4: V1 (after height and weight) → V2 … V6 → Lead I → Lead II, then processed and saved for the booking. */
    @Test
    public void v4_twelveLeadEcgRecordsEveryLeadInOrderAndSavesTheResult() throws Exception {
        Lead2TestActivity last = (Lead2TestActivity) recordTwelveLeads();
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

    /** V5: height and weight, Lead II, then processed and saved as the customer's 2-lead ECG. */
    @Test
    public void v5_twoLeadEcgRecordsLeadTwoAndSavesTheResult() throws Exception {
        device.setHeartRate(50);
        Activity screen = Robolectric.buildActivity(Lead2TestActivity_For_2LeadEcg.class,
                extras(new Intent(context, Lead2TestActivity_For_2LeadEcg.class))).setup().get();
        screen.findViewById(R.id.btn_Submit).performClick();
        enterHeightAndWeight();
        record(screen);
        screen.findViewById(R.id.btn_Next).performClick();
        TestBackend.idleUntil(screen::isFinishing);

        JsonObject saved = saved("LEAD_TWO");
        assertEquals("50", BackendStub.str(saved, "heart_rate"));
        // The RR interval, not the QRS width.
        assertEquals("1200", BackendStub.str(saved, "rr"));
        assertEquals("Sinus Bradycardia", BackendStub.str(saved, "detection"));
        assertEquals("true", BackendStub.str(customer(), "is_ecg_twolead_submitted"));
    }

    /** A lead retaken from the last screen replaces the one recorded first in what is sent. */
    @Test
    public void aRetakenLeadIsTheOneSent() throws Exception {
        device.setHeartRate(0); // V1 recorded without skin contact
        Lead2TestActivity last = (Lead2TestActivity) recordTwelveLeads();
        device.setHeartRate(72);
        Intent retake = extras(new Intent(context, SpandanAllTest_OneActivity.class))
                .putExtra("ecgpostion", EcgPosition.V1).putExtra("testNmame", "V1");
        Activity again = Robolectric.buildActivity(SpandanAllTest_OneActivity.class, retake).setup().get();
        record(again);
        again.findViewById(R.id.btn_Next).performClick();
        assertTrue(again.isFinishing());

        last.findViewById(R.id.btn_Next).performClick();
        TestBackend.idleUntil(last::isFinishing);
        assertEquals("None", BackendStub.str(saved("TWELVE_LEAD"), "anomalies"));
    }

    /** Runs V1 … Lead I; every screen opens the next in lead order. Returns the Lead II screen, recorded. */
    private Activity recordTwelveLeads() {
        Intent next = extras(new Intent(context, V1TestActivity.class));
        Class<?>[] order = {V1TestActivity.class, V2TestActivity.class, V3TestActivity.class, V4TestActivity.class,
                V5TestActivity.class, V6TestActivity.class, Lead1TestActivity.class, Lead2TestActivity.class};
        Activity screen = null;
        for (int i = 0; i < order.length; i++) {
            @SuppressWarnings("unchecked") Class<Activity> type = (Class<Activity>) order[i];
            assertEquals(type.getName(), next.getComponent().getClassName());
            screen = Robolectric.buildActivity(type, next).setup().get();
            if (i == 0) {
                screen.findViewById(R.id.btn_Submit).performClick();
                enterHeightAndWeight();
            }
            record(screen);
            device.setHeartRate(72); // only V1 is recorded without contact in the retake test
            if (i < order.length - 1) {
                screen.findViewById(R.id.btn_Next).performClick();
                next = shadowOf(screen).getNextStartedActivity();
            }
        }
        return screen;
    }

    private void record(Activity screen) {
        screen.findViewById(R.id.btn_Submit).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(SpandanSdk.RECORD_SECONDS + 1));
    }

    private void enterHeightAndWeight() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Chosen as on screen: the selection is reported once the spinner shows its item view.
        ((Spinner) dialog.findViewById(R.id.spinHeight)).setSelection(160, false);
        View window = dialog.getWindow().getDecorView();
        window.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        window.layout(0, 0, 1080, window.getMeasuredHeight());
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) dialog.findViewById(R.id.weight_edt)).setText("64");
        dialog.findViewById(R.id.btnSave).performClick();
    }

    private Intent extras(Intent intent) {
        return intent.putExtra("booking_id", "BK240101").putExtra("cust_id", "70101")
                .putExtra("name", "Anita Sharma").putExtra("age", "41").putExtra("gender", "F");
    }

    private JsonObject saved(String ecgType) {
        JsonObject saved = stub.find("ecg_results", "ecg_type", ecgType);
        assertEquals("BK240101", BackendStub.str(saved, "booking_id"));
        assertEquals("70101", BackendStub.str(saved, "customer_id"));
        return saved;
    }

    private JsonObject customer() {
        for (JsonElement e : stub.find("bookings", "booking_id", "BK240101").getAsJsonArray("customer_details")) {
            if ("70101".equals(BackendStub.str(e.getAsJsonObject(), "cust_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    private String post(String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.baseUrl() + "Phleboapp/login").openConnection();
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
