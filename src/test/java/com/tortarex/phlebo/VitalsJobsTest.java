package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.devices.VitalSelectionActivity;
import com.tortarex.phlebo.explorewithai.ExploreAICustomerDetailActivity;
import com.tortarex.phlebo.healthkarma.HealthScoreQueActivity;
import com.tortarex.phlebo.healthkarma.ShowHealthScoreActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Objects;

import zalvotia.net.cn.iweightlibrary.entity.BroadData;
import zalvotia.net.cn.iweightlibrary.entity.WeightData;

/**
 * Vitals, weighing, health karma and Explore with AI from the launcher: sign-in, the home list's booking BK240102
 * (started with the customer's OTP), its customer list and Mohan's detail; the VDoc screening from the drawer's
 * screening task card; against the backend stand-in. The scale is the SDK stand-in, driven through the callbacks
 * the SDK calls.
 */
@RunWith(RobolectricTestRunner.class)
public class VitalsJobsTest {

    private BackendStub stub;

    @Before
    public void start() throws Exception {
        stub = TestBackend.start();
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** Mohan's order has a health-monitor package: weighing, the health-karma score, then on to the vials. */
    @Test
    public void vitalsWithWeighingAndHealthKarma() throws Exception {
        mohan(stub).addProperty("health_monitor_pkg_exists", "1");
        VitalSelectionActivity vitals = openVitals(stub, TestBackend.signIn(TestBackend.RAVI));
        vitals.findViewById(R.id.id_health_karma).performClick(); // the questionnaire reads the weight
        assertEquals("Please complete weight machine first", ShadowToast.getTextOfLatestToast());
        weigh(vitals);
        JsonObject stored = stub.find("customer_vitals", "customer_id", "70201");
        assertEquals("64.0", BackendStub.str(stored, "weight"));
        assertEquals(context().getString(R.string.tick_icon), ((TextView) vitals.findViewById(R.id.id_weight_machine_checkbox)).getText().toString());

        vitals.findViewById(R.id.id_health_karma).performClick();
        ShadowActivity.IntentForResult karma = shadowOf(vitals).getNextStartedActivityForResult();
        Intent result = answerHealthKarma(karma.intent);
        assertEquals("70", result.getStringExtra("lifeStyleScore"));
        assertEquals("Lung and heart disease", result.getStringArrayListExtra("risksList").get(0));
        assertEquals("1", BackendStub.str(stored, "health_karma_completed"));

        // "Done" on the score hands the result back; the vitals are complete and Submit goes on to the vials.
        Activity score = Robolectric.buildActivity(ShowHealthScoreActivity.class, result).setup().get();
        score.findViewById(R.id.button_submit_1).performClick();
        shadowOf(vitals).receiveResult(karma.intent, shadowOf(score).getResultCode(), new Intent());
        TextView karmaCheck = vitals.findViewById(R.id.id_healthkarma_checkbox);
        TestBackend.idleUntil(() -> !"Pending".contentEquals(karmaCheck.getText()) && !ShadowDialog.getLatestDialog().isShowing());
        vitals.findViewById(R.id.id_submit).performClick();
        Intent vials = TestBackend.nextScreen(vitals);
        assertEquals(VialTrackingActivity.class.getName(), vials.getComponent().getClassName());
        assertEquals("70201", vials.getStringExtra("customer_id"));
    }

    /** The screening task's VDoc customer from Bookings > Cancelled Bookings: the form stores height and weight. */
    @Test
    public void vdocScreeningFromTheTaskCard() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 1);
        View start = main.findViewById(R.id.id_task_start_screening);
        TestBackend.idleUntil(() -> start.getVisibility() == View.VISIBLE);
        assertEquals("Start VDoc screening", ((TextView) start).getText().toString());
        start.performClick();
        VDocConsultantActivity screen = Robolectric.buildActivity(VDocConsultantActivity.class, TestBackend.nextScreen(main)).setup().get();
        android.widget.Spinner height = screen.findViewById(R.id.id_height_spinner);
        for (int i = 0; i < height.getCount(); i++) {
            if ("5'10\"".equals(height.getItemAtPosition(i))) height.setSelection(i);
        }
        ((EditText) screen.findViewById(R.id.edt_weight)).setText("64");
        screen.findViewById(R.id.submit_screening_task).performClick();
        TestBackend.idleUntil(screen::isFinishing);
        JsonObject stored = stub.find("customer_vitals", "key", "S:SB9001");
        assertEquals("30014", BackendStub.str(stored, "customer_id"));
        assertEquals("1", BackendStub.str(stored, "screening_completed"));
        assertEquals("64", BackendStub.str(stored, "weight"));
        assertEquals(177.8, Double.parseDouble(BackendStub.str(stored, "height")), 0.01);
    }

    /** The detail's AI button → free text → suggested package → "Add Test" adds it to the order. */
    @Test
    public void exploreWithAiAddsTheSuggestedTest() throws Exception {
        suggest("high fever and fatigue");
        TestBackend.idleUntil(() -> mohan(stub).getAsJsonArray("order_details").size() == 2);
        assertEquals("Complete Blood Count", BackendStub.str(mohan(stub).getAsJsonArray("order_details").get(1).getAsJsonObject(), "package_name"));
    }

    /** A suggested test the patient already has is refused by the covid / duplicate check and not added again. */
    @Test
    public void aSuggestedTestAlreadyBookedIsNotAddedAgain() throws Exception {
        suggest("thirst");
        TestBackend.idleUntil(() -> shownMessage().contains("already booked"));
        assertEquals("HbA1c is already booked for Mohan Das.", shownMessage());
        assertEquals(1, mohan(stub).getAsJsonArray("order_details").size());
    }

    /** A refusal that carries no message leaves the AI screen open with its list empty. */
    @Test
    public void aRefusalWithoutAMessageKeepsTheAiScreen() throws Exception {
        stub.register("Phleboapp/freeSearchChatGPTApi", req -> {
            JsonObject refused = new JsonObject();
            refused.addProperty("status", false);
            return refused;
        });
        Activity detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), "BK240102", "9123456781", 1);
        detail.findViewById(R.id.extFloatingActionButton).performClick();
        Activity screen = Robolectric.buildActivity(ExploreAICustomerDetailActivity.class,
                shadowOf(detail).getNextStartedActivityForResult().intent).setup().get();
        ((EditText) screen.findViewById(R.id.etExploreSearch)).setText("high fever");
        TestBackend.answered("Phleboapp/freeSearchChatGPTApi", () -> screen.findViewById(R.id.btnTestSearch).performClick());
        assertFalse(screen.isFinishing());
        assertEquals(0, ((RecyclerView) screen.findViewById(R.id.rvPackageList)).getChildCount());
    }

    private static String shownMessage() {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            TextView message = d.isShowing() && !(d instanceof android.app.ProgressDialog) ? d.findViewById(android.R.id.message) : null;
            if (message != null) return message.getText().toString();
        }
        return "";
    }

    /** Mohan's detail → AI button → the text → the one suggestion's "Add Test", handed back to the detail. */
    private void suggest(String symptoms) throws Exception {
        mohan(stub).addProperty("test_changes_allowed", 1);
        Activity detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), "BK240102", "9123456781", 1);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.extFloatingActionButton).getVisibility());
        detail.findViewById(R.id.extFloatingActionButton).performClick();
        ShadowActivity.IntentForResult ai = shadowOf(detail).getNextStartedActivityForResult();
        assertEquals(ExploreAICustomerDetailActivity.class.getName(), ai.intent.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(ExploreAICustomerDetailActivity.class, ai.intent).setup().get();
        ((EditText) screen.findViewById(R.id.etExploreSearch)).setText(symptoms);
        screen.findViewById(R.id.btnTestSearch).performClick();
        RecyclerView list = screen.findViewById(R.id.rvPackageList);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        assertEquals(1, list.getAdapter().getItemCount());
        row(list, 0).findViewById(R.id.btnAddTest).performClick();
        shadowOf(detail).receiveResult(ai.intent, shadowOf(screen).getResultCode(), shadowOf(screen).getResultIntent());
    }

    // ------------------------------------------------------------------ the app's way to the screens

    static android.content.Context context() {
        return org.robolectric.RuntimeEnvironment.getApplication();
    }

    /** Mohan Das (70201), the one customer of BK240102, the home list's second booking. */
    static JsonObject mohan(BackendStub stub) {
        return stub.find("bookings", "booking_id", "BK240102").getAsJsonArray("customer_details").get(0).getAsJsonObject();
    }

    /**
     * The home list's card of the booking → its start button → the customer's OTP → the customer list →
     * the customer row's proceed → the customer's detail, loaded.
     */
    static Activity customerDetail(MainActivity main, String bookingId, String customerMobile, int customerRow) throws Exception {
        RecyclerView bookings = main.findViewById(R.id.id_booking_list);
        View[] card = new View[1];
        TestBackend.idleUntil(() -> {
            for (int i = 0; bookings.getAdapter() != null && i < bookings.getAdapter().getItemCount(); i++) {
                if (bookingId.equals(((TextView) row(bookings, i).findViewById(R.id.txv_order_id)).getText().toString())) card[0] = row(bookings, i);
            }
            return card[0] != null;
        });
        card[0].findViewById(R.id.id_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog sheet = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BookingOtpFragment) sheet = ((BookingOtpFragment) f).getDialog();
        }
        String before = BackendStub.lastOtp(customerMobile);
        sheet.findViewById(R.id.id_send_otp).performClick();
        TestBackend.idleUntil(() -> !Objects.equals(before, BackendStub.lastOtp(customerMobile)));
        ((TextView) sheet.findViewById(R.id.otp_view)).setText(BackendStub.lastOtp(customerMobile));
        sheet.findViewById(R.id.id_submit_otp).performClick();
        Activity list = Robolectric.buildActivity(CustomerListActivity.class, TestBackend.nextScreen(main)).setup().get();
        ListView customers = list.findViewById(R.id.lv_customer_list);
        TestBackend.idleUntil(() -> customers.getAdapter() != null && customers.getCount() > customerRow);
        customers.getAdapter().getView(customerRow, null, customers).findViewById(R.id.btn_proceed).performClick();
        dialogButton(R.id.id_dialog_yes).performClick();
        Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class, TestBackend.nextScreen(list)).setup().get();
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        return detail;
    }

    /** Mohan's detail → Continue → confirm: what it opens. */
    static Intent continueFromDetail(MainActivity main) throws Exception {
        Activity detail = customerDetail(main, "BK240102", "9123456781", 1);
        detail.findViewById(R.id.continue_view).performClick();
        dialogButton(R.id.id_dialog_yes).performClick();
        return TestBackend.nextScreen(detail);
    }

    /** The button of the dialog that shows it, once that dialog is up (a progress dialog may come and go on top). */
    static View dialogButton(int id) throws InterruptedException {
        View[] found = new View[1];
        TestBackend.idleUntil(() -> {
            android.app.Dialog latest = ShadowDialog.getLatestDialog();
            if (found[0] == null && latest != null) found[0] = latest.findViewById(id);
            return found[0] != null;
        });
        return found[0];
    }

    /** The vitals screen the detail's Continue opens for an order with a health-monitor package, loaded. */
    static VitalSelectionActivity openVitals(BackendStub stub, MainActivity main) throws Exception {
        Intent next = continueFromDetail(main);
        assertEquals(VitalSelectionActivity.class.getName(), next.getComponent().getClassName());
        VitalSelectionActivity vitals = Robolectric.buildActivity(VitalSelectionActivity.class, next).setup().get();
        TextView weighing = vitals.findViewById(R.id.id_weight_machine_checkbox);
        TestBackend.idleUntil(() -> "Pending".contentEquals(weighing.getText()) && !ShadowDialog.getLatestDialog().isShowing());
        return vitals;
    }

    /** The scale screen from the vitals screen; 64 kg on the scale, uploaded, and back with its tick. */
    static void weigh(VitalSelectionActivity vitals) throws Exception {
        vitals.findViewById(R.id.id_weight_machine).performClick();
        ShadowActivity.IntentForResult started = shadowOf(vitals).getNextStartedActivityForResult();
        assertEquals(WeightMachineActivity.class.getName(), started.intent.getComponent().getClassName());
        WeightMachineActivity scale = Robolectric.buildActivity(WeightMachineActivity.class, started.intent).setup().get();
        scale.findViewById(R.id.id_connect).performClick();
        scale.onDeviceFound(new BroadData("C8:47:8C:00:11:22", 2));
        scale.onGetWeightData(new WeightData(640, 2, 0, 0));
        // 64 kg at the booking's 170 cm
        TestBackend.idleUntil(() -> "22.1".contentEquals(((TextView) scale.findViewById(R.id.id_bmi_value)).getText()));
        assertEquals("64.0Kg", ((TextView) scale.findViewById(R.id.id_result)).getText().toString());
        scale.findViewById(R.id.id_upload_button).performClick();
        TestBackend.idleUntil(scale::isFinishing);
        shadowOf(vitals).receiveResult(started.intent, shadowOf(scale).getResultCode(), new Intent());
        TextView weighing = vitals.findViewById(R.id.id_weight_machine_checkbox);
        TestBackend.idleUntil(() -> !"Pending".contentEquals(weighing.getText()) && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** The health-karma questions one by one, submitted; returns the result screen it opens. */
    static Intent answerHealthKarma(Intent started) throws Exception {
        HealthScoreQueActivity screen = Robolectric.buildActivity(HealthScoreQueActivity.class, started).setup().get();
        RecyclerView list = screen.findViewById(R.id.list);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        row(list, 0);
        list.findViewById(12).performClick();
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 2);
        row(list, 1);
        list.findViewById(21).performClick();
        TestBackend.idleUntil(() -> screen.findViewById(R.id.button_submit).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.button_submit).performClick();
        Intent next;
        do { // the screens this test started are listed together: the scale's and the questionnaire's come first
            next = TestBackend.nextScreen(screen);
        } while (!ShowHealthScoreActivity.class.getName().equals(next.getComponent().getClassName()));
        return next;
    }

    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }
}
