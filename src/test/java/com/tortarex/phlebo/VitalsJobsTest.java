package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.devices.VitalSelectionActivity;
import com.tortarex.phlebo.explorewithai.ExploreAICustomerDetailActivity;
import com.tortarex.phlebo.healthkarma.HealthScoreQueActivity;
import com.tortarex.phlebo.healthkarma.ShowHealthScoreActivity;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import unnamed.AppUtils;
import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.WeightData;

/**
 * Jobs V1, V2, V3, V9 and V10, started with the extras CustomerDetailFragment passes, against the backend
 * stand-in; the scale is the SDK stand-in, driven through the callbacks the SDK calls.
 */
@RunWith(RobolectricTestRunner.class)
public class VitalsJobsTest {

    private BackendStub stub;
    private Context context;

    @Before
    public void logIn() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        String answer = post("Phleboapp/login", "{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}");
        PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(answer, UserData.class));
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** V10: free text → suggested packages → "Add Test" returns the suggestion to the booking screen. */
    @Test
    public void v10_exploreWithAiSuggestsAndReturnsATest() throws Exception {
        Intent intent = new Intent(context, ExploreAICustomerDetailActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("user_id", "30011").putExtra("customer_gender", "F")
                .putExtra("cityid", "7").putExtra("sEngishValue", "Describe the symptoms").putExtra("sHindiValue", "लक्षण बताएं")
                .putExtra("customer_age", "34");
        Activity screen = Robolectric.buildActivity(ExploreAICustomerDetailActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.etExploreSearch)).setText("high fever and fatigue");
        screen.findViewById(R.id.btnTestSearch).performClick();
        RecyclerView list = screen.findViewById(R.id.rvPackageList);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.btnAddTest).performClick();

        ShadowActivity shadow = shadowOf(screen);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        assertTrue(shadow.getResultIntent().getStringExtra("suggestionData").contains("Complete Blood Count"));
    }

    /** V1 → V2: vitals screen opens the scale; a reading is turned into body values and stored. */
    @Test
    public void v1v2_weighOnTheScaleFromTheVitalsScreen() throws Exception {
        Intent intent = new Intent(context, VitalSelectionActivity.class)
                .putExtra("customer_id", "30011").putExtra("cust_id", "30011").putExtra("user_id", "30011")
                .putExtra("booking_id", "BK240101").putExtra("name", "Anita Sharma").putExtra("age", "34")
                .putExtra("gender", "F").putExtra("isVial", "1").putExtra("main_activity", false)
                // Not passed by CustomerDetailFragment today: the scale screen needs the height.
                .putExtra("height", "160");
        VitalSelectionActivity vitals = Robolectric.buildActivity(VitalSelectionActivity.class, intent).setup().get();
        TextView weighing = vitals.findViewById(R.id.id_weight_machine_checkbox);
        TestBackend.idleUntil(() -> "Pending".contentEquals(weighing.getText()));

        vitals.findViewById(R.id.id_weight_machine).performClick();
        ShadowActivity.IntentForResult started = shadowOf(vitals).getNextStartedActivityForResult();
        assertEquals(WeightMachineActivity.class.getName(), started.intent.getComponent().getClassName());

        WeightMachineActivity scale = Robolectric.buildActivity(WeightMachineActivity.class, started.intent).setup().get();
        scale.findViewById(R.id.id_connect).performClick();
        scale.onDeviceFound(new BroadData("C8:47:8C:00:11:22", 2));
        scale.onGetWeightData(new WeightData(640, 2, 0, 0));
        TestBackend.idleUntil(() -> "25.0".contentEquals(((TextView) scale.findViewById(R.id.id_bmi_value)).getText()));
        assertEquals("64.0Kg", ((TextView) scale.findViewById(R.id.id_result)).getText().toString());

        scale.findViewById(R.id.id_upload_button).performClick();
        TestBackend.idleUntil(scale::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scale).getResultCode());
        JsonObject stored = stub.find("customer_vitals", "customer_id", "30011");
        assertEquals("64.0", BackendStub.str(stored, "weight"));
        assertEquals("1", BackendStub.str(stored, "weighing_mc_scrn_completed"));

        shadowOf(vitals).receiveResult(started.intent, Activity.RESULT_OK, new Intent());
        TestBackend.idleUntil(() -> !"Pending".contentEquals(weighing.getText()));
        assertEquals(context.getString(R.string.tick_icon), weighing.getText().toString());
    }

    /** V3: the health-karma questions one by one → score, risks and tests on the result screen. */
    @Test
    public void v3_healthKarmaQuestionnaireGivesAScore() throws Exception {
        Intent intent = new Intent(context, HealthScoreQueActivity.class)
                .putExtra("column-count", 1).putExtra("cust_id", "30011").putExtra("booking_id", "BK240101")
                .putExtra("user_id", "30011").putExtra("name", "Anita Sharma").putExtra("age", "34")
                .putExtra("gender", "F").putExtra("weight", "64").putExtra("height", "160");
        HealthScoreQueActivity screen = Robolectric.buildActivity(HealthScoreQueActivity.class, intent).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        answer(list, 12);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        answer(list, 21);
        TestBackend.idleUntil(() -> screen.findViewById(R.id.button_submit).getVisibility() == View.VISIBLE);

        screen.findViewById(R.id.button_submit).performClick();
        TestBackend.idleUntil(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent result = shadowOf(screen).getNextStartedActivity();
        assertEquals(ShowHealthScoreActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("70", result.getStringExtra("lifeStyleScore"));
        assertEquals("Lung and heart disease", result.getStringArrayListExtra("risksList").get(0));
        assertEquals("1", BackendStub.str(stub.find("customer_vitals", "customer_id", "30011"), "health_karma_completed"));
    }

    /** V9: VDoc screening form → height and weight stored against the service booking, screen closes. */
    @Test
    public void v9_vdocScreeningStoresHeightAndWeight() throws Exception {
        Intent intent = new Intent(context, VDocConsultantActivity.class)
                .putExtra("service_booking_id", "SB9001").putExtra("vdoc_cust_id", "30011").putExtra("task_user_name", "Anita Sharma")
                .putExtra("vdoc_link", "https://vdoc.example/c/SB9001").putExtra("vdoc_cust_age", "34").putExtra("vdoc_cust_gender", "F");
        VDocConsultantActivity screen = Robolectric.buildActivity(VDocConsultantActivity.class, intent).setup().get();
        android.widget.Spinner height = screen.findViewById(R.id.id_height_spinner);
        for (int i = 0; i < height.getCount(); i++) {
            if ("5'10\"".equals(height.getItemAtPosition(i))) height.setSelection(i);
        }
        ((EditText) screen.findViewById(R.id.edt_weight)).setText("64");
        screen.findViewById(R.id.submit_screening_task).performClick();
        TestBackend.idleUntil(screen::isFinishing);
        JsonObject stored = stub.find("customer_vitals", "key", "S:SB9001");
        assertEquals("1", BackendStub.str(stored, "screening_completed"));
        assertEquals("64", BackendStub.str(stored, "weight"));
        assertEquals(177.8, Double.parseDouble(BackendStub.str(stored, "height")), 0.01);
    }

    private static void answer(RecyclerView list, int optionId) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewById(optionId).performClick();
    }

    private String post(String endpoint, String json) throws Exception {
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
