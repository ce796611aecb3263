package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortarex.phlebo.activity.CGMActivity;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.onholdflow.OnHoldReasonListActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.HashMap;
import java.util.List;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.DirectionsParser;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.PreferenceHelper;

/**
 * Booking jobs B1–B14, each started from the screen where a user starts it with the extras its callers
 * pass, for the seeded bookings BK240101 (customers 70101, 70102) and BK240102 (70201) of the
 * logged-in phlebotomist.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    private BackendStub stub;
    private Context context;

    @Before
    public void logIn() throws Exception {
        stub = BackendStub.start(0);
        context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().setBaseUrl(context, stub.baseUrl());
        PhleboApplication.getApiConfig().setBaseUrl(stub.baseUrl());
        String answer = post("Phleboapp/login", "{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}");
        PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(answer, UserData.class));
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** B1: the customer list shows the booking's customers; proceeding opens the customer's detail. */
    @Test
    public void b1_customerListOpensOneCustomer() {
        Intent fromBookingList = new Intent(context, CustomerListActivity.class).putExtra("booking_id", "BK240101") // as BookingListFragment sends it
                .putExtra("locality_id", "12").putExtra("user_id", "30011").putExtra("customer_email", "anita.sharma@mail.example")
                .putExtra("channel_partner_id", "").putExtra("channel_type_id", "0");
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, fromBookingList).setup().get();
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3); // header + 2 customers
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_proceed).performClick();
        // Not a double-marker booking: the technical-video prompt comes first; "YES" goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        assertEquals(CustomerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70101", next.getStringExtra("customer_id"));
    }

    /** B6: cancelling the whole booking with a reason; the stand-in keeps it and the screen returns OK. */
    @Test
    public void b6_cancelBookingWithReason() {
        Intent intent = new Intent(context, OrderCancellationDialogActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("customerlevel", false);
        OrderCancellationDialogActivity screen = Robolectric.buildActivity(OrderCancellationDialogActivity.class, intent).setup().get();
        Spinner reasons = screen.findViewById(R.id.spn_reason);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5); // placeholder + 3 + Others
        reasons.setSelection(1);
        ((EditText) screen.findViewById(R.id.edt_comment)).setText("asked on call");
        screen.findViewById(R.id.txv_cancel_order).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("cancelled", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    /** B7: a reason that needs no more steps (customer not reachable, calls used up) puts the booking on hold. */
    @Test
    public void b7_putBookingOnHold() {
        Intent intent = new Intent(context, OnHoldReasonListActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("customer_id", "70101").putExtra("customer_mobile", "9800000001")
                .putExtra("phlebo_mobile", "9800000100").putExtra("locality_id", "12").putExtra("service_order_price", "1500")
                .putExtra("customer_data", "[]");
        Activity screen = Robolectric.buildActivity(OnHoldReasonListActivity.class, intent).setup().get();
        RecyclerView reasons = screen.findViewById(R.id.rvOnHoldList);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 3);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1920);
        reasons.getChildAt(0).findViewById(R.id.tblHoldItem).performClick();
        waitFor(screen::isFinishing);
        assertEquals("on_hold", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    /** B2: the customer's detail (opened from the list as the app does) confirms the customer and goes on to collection (BK240102: no MER form). */
    @Test
    public void b2_customerDetailContinuesToCollection() {
        Intent fromList = proceedFromList(bookingIntent("BK240102", "30012", "mohan.das@mail.example"), 2);
        Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class, fromList).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog of the order's load
        detail.findViewById(R.id.continue_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        waitFor(() -> shadowOf(detail).peekNextStartedActivity() != null);
        Intent next = shadowOf(detail).getNextStartedActivity();
        assertEquals(VialTrackingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70201", next.getStringExtra("customer_id"));
    }

    /** B3: the customer's one expected vial (EDTA) is listed; completing marks the samples collected (BK240102 is an automation booking). */
    @Test
    public void b3_collectVialsMarksCustomerCollected() {
        Intent intent = new Intent(context, VialTrackingActivity.class).putExtra("booking_id", "BK240102").putExtra("cust_sub_id", "0")
                .putExtra("customerName", "Mohan Das").putExtra("disable_blood_screen", "0").putExtra("customer_id", "70201")
                .putExtra("disable_health_report_screen", "1").putExtra("isCouplePackage", false)
                .putExtra("display_vial_wise_barcode_screen", "0").putExtra("scan_vial_and_barcode", "0");
        Activity screen = Robolectric.buildActivity(VialTrackingActivity.class, intent).setup().get();
        RecyclerView vials = screen.findViewById(R.id.id_vial_details_list);
        waitFor(() -> vials.getAdapter() != null && vials.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.id_vial_complete).performClick();
        waitFor(() -> "collected".equals(BackendStub.str(customer("BK240102", 0), "order_status")));
    }

    /** B4: the summary bills the booking's customers (350 + 600) and payment opens with that amount. */
    @Test
    public void b4_summaryOpensPaymentWithTheBill() {
        Intent next = payFromSummary();
        assertEquals(ProcessPaymentNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("950", next.getStringExtra("KEY_BOOKING_AMOUNT"));
    }

    /** B8: a re-collection (SNR) due for Anita's CBC is offered before payment; a slot tomorrow books BK240101-SNR. */
    @Test
    public void b8_snrBookingFromSummary() {
        booking("BK240101").add("snr_detail", JsonParser.parseString("{\"display_confirm_box\":\"0\","
                + "\"custsnrDetail\":{\"booking_id\":\"BK240101\",\"custList\":[{\"cust_id\":\"70101\",\"name\":\"Anita Sharma\",\"age\":\"41\","
                + "\"gender\":\"F\",\"snrList\":[{\"deal_id\":\"501\",\"deal_type\":\"package\",\"name\":\"Complete Blood Count\"}],\"testList\":[]}]}}"));
        Intent snr = payFromSummary();
        assertEquals(SnrDialogActivity.class.getName(), snr.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(SnrDialogActivity.class, snr).setup().get();
        Spinner times = screen.findViewById(R.id.id_reschedule_time);
        waitFor(() -> times.getCount() > 1);
        times.setSelection(1);
        screen.findViewById(R.id.id_button_reschedule).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Complete Blood Count", BackendStub.str(customer("BK240101-SNR", 0).getAsJsonArray("order_details").get(0).getAsJsonObject(), "package_name"));
    }

    /** The summary of BK240101 (extras of CustomerListFragment) once billed; its payment button; what that starts. */
    private Intent payFromSummary() {
        Intent intent = new Intent(context, SummaryActivity.class).putExtra("booking_id", "BK240101").putExtra("localityId", "12")
                .putExtra("is_b_to_b", false).putExtra("cust_sub_id", "0").putExtra("cityid", "7");
        Activity summary = Robolectric.buildActivity(SummaryActivity.class, intent).setup().get();
        TextView amount = summary.findViewById(R.id.amount_collected);
        waitFor(() -> amount != null && amount.getText().toString().contains("950"));
        summary.findViewById(R.id.btn_payment_layout).performClick();
        waitFor(() -> shadowOf(summary).peekNextStartedActivity() != null);
        return shadowOf(summary).getNextStartedActivity();
    }

    /** B5: rescheduling the whole booking to tomorrow's first free slot moves it in the stand-in. */
    @Test
    public void b5_rescheduleBookingToTomorrow() throws Exception {
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, bookingIntent()).setup().get();
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
        list.findViewById(R.id.txv_reschedule).performClick();
        Intent intent = shadowOf(list).getNextStartedActivity();
        Activity screen = Robolectric.buildActivity(RescheduleDialogActivity.class, intent).setup().get();
        Spinner times = screen.findViewById(R.id.id_reschedule_time);
        Spinner reasons = screen.findViewById(R.id.id_reschedule_reason);
        waitFor(() -> times.getCount() > 1 && reasons.getCount() > 1);
        screen.findViewById(R.id.id_reschedule_by_booking).performClick();
        times.setSelection(1);
        reasons.setSelection(1);
        screen.findViewById(R.id.id_button_reschedule).performClick();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        waitFor(() -> tomorrow.equals(BackendStub.str(booking("BK240101"), "order_date")));
    }

    /** B11: one photographed page of Anita's maternal form is uploaded and kept on her record. */
    @Test
    public void b11_uploadMaternalForm() throws Exception {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        Intent intent = new Intent(context, UploadMaternalActivity.class).putExtra("booking_id", "BK240101").putExtra("customer_id", "70101")
                .putExtra("customer_name", "Anita Sharma").putExtra("is_form_uploaded", "0");
        Activity screen = Robolectric.buildActivity(UploadMaternalActivity.class, intent).setup().get();
        screen.findViewById(R.id.btnCapturePicture).performClick();
        org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
        try (OutputStream out = context.getContentResolver().openOutputStream(shot.intent.getParcelableExtra("output"))) {
            Bitmap.createBitmap(40, 60, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
        }
        shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        screen.findViewById(R.id.bv_action_button).performClick();
        waitFor(screen::isFinishing);
        assertEquals(1, customer("BK240101", 0).getAsJsonArray("maternal_form").size());
    }

    /** B12: a CGM customer (multi-visit) opens CGMActivity from the list; a captured reading is recorded and the customer's detail follows. */
    @Test
    public void b12_cgmVisitRecorded() {
        JsonObject anita = customer("BK240101", 0);
        anita.add("multi_visit", JsonParser.parseString("{\"install_device\":\"0\",\"uninstall_device\":\"0\"}"));
        Intent cgm = proceedFromList(bookingIntent(), 3, true);
        assertEquals(CGMActivity.class.getName(), cgm.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CGMActivity.class, cgm).setup().get();
        waitFor(() -> ((TextView) screen.findViewById(R.id.id_confirm_msg)).getText().toString().contains("reading"));
        ((RadioButton) screen.findViewById(R.id.rb_cgm_visit_yes)).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertEquals(CustomerDetailActivity.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertEquals("completed", BackendStub.str(anita.getAsJsonObject("multi_visit").getAsJsonArray("visits").get(0).getAsJsonObject(), "status"));
    }

    /** B13: late for BK240101 (slot passed, delay popup on), the phlebotomist tells the customer a reach time 30 minutes ahead. */
    @Test
    public void b13_tellCustomerOfDelay() {
        booking("BK240101").addProperty("collection_time", "00:00");
        booking("BK240101").addProperty("delay_popup", "1");
        PreferenceHelper.setSiteSettingResponse(Robolectric.buildActivity(Activity.class).get(), "{\"status\":true,\"phlebo_status\":\"1\",\"data\":{}}");
        Robolectric.buildActivity(CustomerListActivity.class, bookingIntent()).setup();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_send_sms) != null);
        Dialog delay = ShadowDialog.getLatestDialog();
        delay.findViewById(R.id.id_new_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        LocalTime reach = LocalTime.now().plusMinutes(30);
        picker.updateTime(reach.getHour(), reach.getMinute());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        delay.findViewById(R.id.id_send_sms).performClick();
        waitFor(() -> BackendStub.str(booking("BK240101"), "delay_informed_reach_time") != null);
    }

    /** B9: from the main screen's drawer (Bookings > SNR/SNC Booking), Mohan's urine container of BK240102 is marked not received. */
    @Test
    public void b9_markUrineContainerSnr() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        main.onChildItemSelected(0, 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((EditText) main.findViewById(R.id.edt_booking_id)).setText("BK240102");
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the barcode settings
        main.findViewById(R.id.txv_booking_completed).performClick();
        RecyclerView rows = main.findViewById(R.id.id_item_list_snr);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        ((CheckBox) rows.getChildAt(0).findViewById(R.id.is_snr_marked)).setChecked(true);
        rows.getChildAt(0).findViewById(R.id.id_submit).performClick();
        waitFor(() -> customer("BK240102", 0).getAsJsonObject("urine_container").get("qty").getAsInt() == -1);
    }

    /** B10: editing the booking's address (landmark added) is kept on the booking and the screen closes. */
    @Test
    public void b10_editBookingAddress() {
        BookingResponse.Booking booking = new JsonSerializer().fromJson("{\"booking_id\":\"BK240101\",\"house_number\":\"12 Lake View Road\","
                + "\"sub_locality\":\"Indiranagar\",\"pincode\":\"560038\",\"latitude\":\"12.9719\"}", BookingResponse.Booking.class);
        Intent intent = new Intent(context, EditAddressActivity.class).putExtra("booking_data", booking);
        Activity screen = Robolectric.buildActivity(EditAddressActivity.class, intent).setup().get();
        ((EditText) screen.findViewById(R.id.edt_landmark)).setText("Opposite the lake park");
        screen.findViewById(R.id.id_edit_address_submit).performClick();
        waitFor(screen::isFinishing);
        assertEquals("Opposite the lake park", BackendStub.str(booking("BK240101"), "landmark"));
    }

    /**
     * B14: the route Maps2Activity asks for (its request, its answer model) parses into a path from the
     * phlebotomist to the customer. The map itself needs Google Play services, absent under Robolectric.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void b14_routeToCustomerParsesIntoAPath() throws Exception {
        Class<?> answerType = Class.forName("com.tortarex.phlebo.googlemap.DirectionsResponse");
        PhleboGeneralRequest route = new PhleboGeneralRequest(); // as Maps2Activity.requestRoute builds it
        route.setOrigin_lat("12.9716");
        route.setOrigin_long("77.5946");
        route.setDest_lat("12.9719");
        route.setDest_long("77.6412");
        RequestClass body = new RequestClass();
        body.setData(route);
        Object[] answer = new Object[1];
        PhleboApplication.getVolleyQueue().add(new GenericRequest<>(null, com.android.volley.Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/callGoogleMapDirectionAPI", (Class<Object>) answerType, body,
                a -> answer[0] = a, e -> answer[0] = e));
        waitFor(() -> answer[0] != null);
        java.lang.reflect.Method getRoute = answerType.getMethod("getRoute");
        getRoute.setAccessible(true);
        List<HashMap<String, String>> path = new DirectionsParser().parse(
                new JSONObject(new JsonSerializer().serialize(getRoute.invoke(answer[0])))).get(0);
        assertEquals("12.9716", path.get(0).get("lat"));
        assertEquals("77.6412", path.get(path.size() - 1).get("lng"));
    }

    /** B1's path: the customer list (rows: header + customers), proceed for the first customer; the intent it starts. */
    private Intent proceedFromList(Intent listIntent, int rows) {
        return proceedFromList(listIntent, rows, false);
    }

    /** multiVisit: waits for the multi-visit answer, which decides the next screen, before proceeding. */
    private Intent proceedFromList(Intent listIntent, int rows, boolean multiVisit) {
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, listIntent).setup().get();
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == rows);
        if (multiVisit) {
            Object fragment = list.getSupportFragmentManager().getFragments().get(0);
            waitFor(() -> org.robolectric.util.ReflectionHelpers.<Boolean>getField(fragment, "multiVisitFlag"));
        }
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_proceed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        return shadowOf(list).getNextStartedActivity();
    }

    /** The extras BookingListFragment's caller passes to the customer list. */
    private Intent bookingIntent() {
        return bookingIntent("BK240101", "30011", "anita.sharma@mail.example");
    }

    private Intent bookingIntent(String bookingId, String userId, String email) {
        return new Intent(context, CustomerListActivity.class)
                .putExtra("booking_id", bookingId).putExtra("locality_id", "12").putExtra("user_id", userId)
                .putExtra("customer_email", email).putExtra("clickcall", "")
                .putExtra("channel_partner_id", "").putExtra("channel_type_id", "0")
                .putExtra("b2b_addon_allowed", "1").putExtra("b2c_addon_allowed", "1")
                .putExtra("reschedulled_allowed", 1).putExtra("camp_id", "").putExtra("cust_sub_id", "0");
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private JsonObject booking(String id) {
        return stub.find("bookings", "booking_id", id);
    }

    private JsonObject customer(String bookingId, int index) {
        return booking(bookingId).getAsJsonArray("customer_details").get(index).getAsJsonObject();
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
