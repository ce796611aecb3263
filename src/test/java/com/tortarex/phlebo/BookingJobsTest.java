package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.stub.BackendStub;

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
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import unnamed.AppPreferences;
import unnamed.AppUtils;

/**
 * Booking jobs (B1, B6), each started from its host screen with the extras its callers pass, for
 * the seeded booking BK240101 (customers 70101 and 70102) of the logged-in phlebotomist.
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
        CustomerListActivity list = Robolectric.buildActivity(CustomerListActivity.class, bookingIntent()).setup().get();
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
        assertEquals("cancelled", BackendStub.str(stub.find("bookings", "booking_id", "BK240101"), "booking_status"));
    }

    /** B7: a reason that needs no more steps (customer not reachable, calls used up) puts the booking on hold. */
    @Test
    public void b7_putBookingOnHold() {
        Intent intent = new Intent(context, com.tortarex.phlebo.onholdflow.OnHoldReasonListActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("customer_id", "70101").putExtra("customer_mobile", "9800000001")
                .putExtra("phlebo_mobile", "9800000100").putExtra("locality_id", "12").putExtra("service_order_price", "1500")
                .putExtra("customer_data", "[]");
        Activity screen = Robolectric.buildActivity(com.tortarex.phlebo.onholdflow.OnHoldReasonListActivity.class, intent).setup().get();
        androidx.recyclerview.widget.RecyclerView reasons = screen.findViewById(R.id.rvOnHoldList);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 3);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1920);
        reasons.getChildAt(0).findViewById(R.id.tblHoldItem).performClick();
        waitFor(screen::isFinishing);
        assertEquals("on_hold", BackendStub.str(stub.find("bookings", "booking_id", "BK240101"), "booking_status"));
    }

    /** The extras BookingListFragment's caller passes to the customer list. */
    private Intent bookingIntent() {
        return new Intent(context, CustomerListActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("locality_id", "12").putExtra("user_id", "30011")
                .putExtra("customer_email", "anita.sharma@mail.example").putExtra("clickcall", "")
                .putExtra("channel_partner_id", "").putExtra("channel_type_id", "0")
                .putExtra("b2b_addon_allowed", "1").putExtra("b2c_addon_allowed", "1")
                .putExtra("reschedulled_allowed", 1).putExtra("camp_id", "").putExtra("cust_sub_id", "0");
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
