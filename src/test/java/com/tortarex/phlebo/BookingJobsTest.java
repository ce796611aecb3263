package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.RequestQueue;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortarex.phlebo.activity.CGMActivity;
import com.tortarex.phlebo.googlemap.Maps2Activity;
import com.tortarex.phlebo.model.TimeSlotResponse;
import com.tortarex.phlebo.onholdflow.OnHoldReasonListActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.List;
import java.util.function.BooleanSupplier;

import unnamed.RescheduleOrderDialog;

/**
 * Booking jobs, each from a real sign-in (TestBackend.signIn) and the home list's cards, for
 * the seeded bookings BK240101 (customers 70101, 70102) and BK240102 (70201) of Ravi Kumar. Server
 * state a job starts from (a sample collected earlier, a re-collection due, a late slot) is set on
 * the stand-in's records.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingJobsTest {

    private BackendStub stub;
    private Context context;
    private MainActivity main;
    /** The addresses of the requests whose answers the app got, in order. */
    private final List<String> answered = new java.util.concurrent.CopyOnWriteArrayList<>();
    private final RequestQueue.RequestEventListener finished = (request, event) -> {
        if (event == RequestQueue.RequestEvent.REQUEST_FINISHED) answered.add(request.getUrl());
    };

    @Before
    public void start() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        PhleboApplication.getVolleyQueue().addRequestEventListener(finished);
    }

    @After
    public void stop() {
        PhleboApplication.getVolleyQueue().removeRequestEventListener(finished);
        stub.stop();
    }

    /** The customer list shows the booking's customers; proceeding opens the customer's detail. */
    @Test
    public void customerListOpensOneCustomer() throws Exception {
        Intent next = proceedFromList(startBooking("BK240101"), 3);
        assertEquals(CustomerDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70101", next.getStringExtra("customer_id"));
    }

    /** A started booking's card offers Proceed, which opens its customer list again with what the list may do. */
    @Test
    public void reopenStartedBooking() throws Exception {
        startBooking("BK240101");
        waitFor(() -> card("BK240101").findViewById(R.id.proceed_button).getVisibility() == View.VISIBLE);
        card("BK240101").findViewById(R.id.proceed_button).performClick();
        Intent list = TestBackend.nextScreen(main);
        assertEquals(CustomerListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals("BK240101", list.getStringExtra("booking_id"));
        assertEquals("1", list.getStringExtra("b2c_addon_allowed"));
        assertEquals(1, list.getIntExtra("reschedulled_allowed", 0));
    }

    /** Starting a booking: the phone turned while the OTP sheet is open, the OTP sent again opens the customer list. */
    @Test
    public void startBookingAfterTurningThePhone() throws Exception {
        TestBackend.signIn(TestBackend.RAVI);
        Activity launcher = Robolectric.buildActivity(SplashScreen.class).setup().get(); // the app reopened
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, TestBackend.nextScreen(launcher)).setup();
        main = home.get();
        card("BK240101").findViewById(R.id.id_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        home.recreate();
        main = home.get();
        Fragment list = main.getSupportFragmentManager().findFragmentById(R.id.container);
        waitFor(() -> list.getChildFragmentManager().findFragmentByTag(BookingOtpFragment.class.getSimpleName()) != null);
        Dialog sheet = ((BookingOtpFragment) list.getChildFragmentManager().findFragmentByTag(BookingOtpFragment.class.getSimpleName())).getDialog();
        sheet.findViewById(R.id.id_send_otp).performClick();
        waitFor(() -> BackendStub.str(booking("BK240101"), "_start_otp") != null); // the OTP the customer got
        ((TextView) sheet.findViewById(R.id.otp_view)).setText(BackendStub.str(booking("BK240101"), "_start_otp"));
        sheet.findViewById(R.id.id_submit_otp).performClick();
        assertEquals(CustomerListActivity.class.getName(), TestBackend.nextScreen(main).getComponent().getClassName());
    }

    /** Click to call from a card: the number stays hidden until the calls the settings ask for (one) were placed. */
    @Test
    public void clickToCallThenNumberShows() throws Exception {
        main = TestBackend.signIn(TestBackend.RAVI);
        assertEquals(context.getString(R.string.use_click_to_call), ((TextView) card("BK240101").findViewById(R.id.txv_phone)).getText().toString());
        card("BK240101").findViewById(R.id.id_use_click_to_call).performClick();
        waitFor(() -> "1".equals(BackendStub.str(booking("BK240101"), "failed_call_attempts")));
        waitFor(() -> "9123456780".equals(((TextView) card("BK240101").findViewById(R.id.txv_phone)).getText().toString()));
        assertEquals(1, booking("BK240101").getAsJsonArray("_number_views").size());
    }

    /** Cancelling the whole booking with a reason from its customer list; the stand-in keeps it and the screen returns OK. */
    @Test
    public void cancelBookingWithReason() throws Exception {
        CustomerListActivity list = startBooking("BK240101");
        list.findViewById(R.id.txv_canceled).performClick();
        OrderCancellationDialogActivity screen = Robolectric.buildActivity(OrderCancellationDialogActivity.class, TestBackend.nextScreen(list)).setup().get();
        Spinner reasons = screen.findViewById(R.id.spn_reason);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getCount() == 5); // placeholder + 3 + Others
        reasons.setSelection(1);
        ((EditText) screen.findViewById(R.id.edt_comment)).setText("asked on call");
        screen.findViewById(R.id.txv_cancel_order).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("cancelled", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    /** The started booking's On hold; a reason that needs no more steps (customer not reachable) puts it on hold. */
    @Test
    public void putBookingOnHold() throws Exception {
        Activity screen = onHoldScreen();
        RecyclerView reasons = screen.findViewById(R.id.rvOnHoldList);
        waitFor(() -> reasons.getAdapter() != null && reasons.getAdapter().getItemCount() == 3);
        reasons.measure(0, 0);
        reasons.layout(0, 0, 1080, 1920);
        reasons.getChildAt(0).findViewById(R.id.tblHoldItem).performClick();
        waitFor(screen::isFinishing);
        assertEquals("on_hold", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    /**
     * On hold with the customer's OTP: "Customer asked for another time" and a slot send the customer an OTP
     * (Common_api/sendOTP); a wrong one is refused, the right one lets the booking go on hold.
     */
    @Test
    public void onHoldWithCustomersOtp() throws Exception {
        Activity screen = onHoldScreen();
        waitFor(() -> rowOf(screen, 2) != null);
        rowOf(screen, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnHoldForMe).performClick();
        waitFor(() -> screen.findViewById(R.id.txtReasonItemHeading) != null && rowOf(screen, 0) != null); // the reason's slots
        rowOf(screen, 0).performClick();
        screen.findViewById(R.id.btnContinue).performClick();
        waitFor(() -> stub.find("sent_otps", "otp_type", "onhold_v2") != null);
        String otp = BackendStub.str(stub.find("sent_otps", "otp_type", "onhold_v2"), "otp");
        TextView code = screen.findViewById(R.id.editOtpCode);
        code.setText(otp.substring(0, 5) + (otp.charAt(5) - '0' + 1) % 10);
        waitFor(() -> "Invalid OTP.".equals(((TextView) screen.findViewById(R.id.txtOtpVerify)).getText().toString()));
        code.setText(otp);
        waitFor(() -> screen.findViewById(R.id.btnContinue).isEnabled());
        screen.findViewById(R.id.btnContinue).performClick();
        waitFor(screen::isFinishing);
        assertEquals("on_hold", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    /** On hold, "Reassign booking": the booking is released at the slot the app chose and leaves Ravi's home list. */
    @Test
    public void reassignBooking() throws Exception {
        JsonObject late = JsonParser.parseString("{\"time_zone_id\": \"9\", \"collection_time\": \"23:59\", \"collection_end_time\": \"23:59\"}").getAsJsonObject();
        stub.table("slots").add(late); // server state: a slot still open today, whatever the hour
        Activity screen = onHoldScreen();
        waitFor(() -> rowOf(screen, 2) != null);
        rowOf(screen, 2).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btnReassignBooking).performClick();
        waitFor(screen::isFinishing);
        assertNull(booking("BK240101").get("assigned_phlebo_id"));
        assertTrue(BackendStub.str(booking("BK240101"), "slot_id").startsWith(LocalDate.now() + "_"));
        shadowOf(main).clickMenuItem(R.id.btn_refresh);
        TextView total = main.findViewById(R.id.tv_total_no_of_bookings);
        waitFor(() -> context.getString(R.string.bookings_count, 2).equals(total.getText().toString())); // of Ravi's 3
    }

    /** BK240101 started; its card's On hold opens the on-hold reason screen, returned set up. */
    private Activity onHoldScreen() throws Exception {
        startBooking("BK240101");
        waitFor(() -> card("BK240101").findViewById(R.id.on_hold_button).getVisibility() == View.VISIBLE);
        card("BK240101").findViewById(R.id.on_hold_button).performClick();
        return Robolectric.buildActivity(OnHoldReasonListActivity.class, TestBackend.nextScreen(main)).setup().get();
    }

    /** The on-hold screen's list row (laid out) at that position, or null before it is in. */
    private static View rowOf(Activity screen, int position) {
        RecyclerView rows = screen.findViewById(R.id.rvOnHoldList);
        if (rows == null || rows.getAdapter() == null || rows.getAdapter().getItemCount() <= position) return null;
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        return rows.getChildAt(position).findViewById(R.id.tblHoldItem);
    }

    /** The customer's detail (from the list) confirms the customer and goes on to collection (BK240102: no MER form). */
    @Test
    public void customerDetailContinuesToCollection() throws Exception {
        Intent next = continueFromDetail();
        assertEquals(VialTrackingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("70201", next.getStringExtra("customer_id"));
    }

    /**
     * The detail of Mohan, whose tests can no longer change (server state: the details text shows instead of the AI button):
     * the phlebo's details read in English, then in Hindi; changed to Female he is kept as "F" and shown so.
     */
    @Test
    public void customerChangedToFemaleAndDetailsInHindi() throws Exception {
        customer("BK240102", 0).addProperty("test_changes_allowed", 0);
        Activity detail = customerDetail("BK240102", 2);
        JsonObject text = stub.find("phlebos", "sid", "1042").getAsJsonObject("phlebo_details");
        TextView details = detail.findViewById(R.id.txtPhleboDetails);
        assertEquals(BackendStub.str(text, "english"), details.getText().toString());
        detail.findViewById(R.id.rbHindi).performClick();
        assertEquals(BackendStub.str(text, "hindi"), details.getText().toString());
        detail.findViewById(R.id.id_edit_details).performClick();
        detail.findViewById(R.id.rb_female).performClick();
        detail.findViewById(R.id.btn_submit).performClick();
        waitFor(() -> ((TextView) detail.findViewById(R.id.txv_gender)).getText().toString().startsWith("Female"));
        assertEquals("F", BackendStub.str(customer("BK240102", 0), "customer_gender"));
    }

    /**
     * Anita has a second package (server state, booking 1400); removing it from her detail keeps one and lowers her
     * amount, and the app reopened shows the booking's card with 950 to collect.
     */
    @Test
    public void removePackageLowersAmount() throws Exception {
        JsonObject anita = customer("BK240101", 0);
        anita.getAsJsonArray("order_details").add(JsonParser.parseString("{\"order_id\":\"OD900013\",\"package_id\":\"503\","
                + "\"package_name\":\"HbA1c\",\"package_price\":\"450\",\"order_status\":\"assigned\",\"type_of_order\":\"package\"}"));
        anita.addProperty("total_cust_amount", "800");
        booking("BK240101").addProperty("total_amount", "1400");
        Activity detail = customerDetail("BK240101", 3);
        android.widget.ExpandableListView packages = detail.findViewById(R.id.lvExp);
        assertEquals(2, packages.getExpandableListAdapter().getGroupCount());
        packages.getExpandableListAdapter().getGroupView(1, false, null, packages).findViewById(R.id.id_remove_particular_package).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        waitFor(() -> packages.getExpandableListAdapter().getGroupCount() == 1);
        assertEquals("cancelled", BackendStub.str(anita.getAsJsonArray("order_details").get(1).getAsJsonObject(), "order_status"));
        assertEquals("350", BackendStub.str(anita, "total_cust_amount"));
        Activity launcher = Robolectric.buildActivity(SplashScreen.class).setup().get(); // the app reopened
        main = Robolectric.buildActivity(MainActivity.class, TestBackend.nextScreen(launcher)).setup().get();
        assertEquals("₹ 950", ((TextView) card("BK240101").findViewById(R.id.txv_cust_order_amount_to_be_collected)).getText().toString());
    }

    /** Mohan's home physiotherapy, cancelled from his detail with a reason (none is refused), is cancelled in the stand-in. */
    @Test
    public void cancelService() throws Exception {
        Activity detail = customerDetail("BK240102", 2);
        RecyclerView services = detail.findViewById(R.id.service_list);
        services.measure(0, 0);
        services.layout(0, 0, 1080, 1920);
        services.getChildAt(0).findViewById(R.id.ic_cross).performClick();
        Dialog cancel = ShadowDialog.getLatestDialog();
        Spinner reasons = cancel.findViewById(R.id.spn_reason);
        waitFor(() -> reasons.getCount() > 2);
        cancel.findViewById(R.id.txv_cancel_order).performClick();
        assertEquals("Please select a reason", ShadowToast.getTextOfLatestToast());
        reasons.setSelection(1);
        cancel.findViewById(R.id.txv_cancel_order).performClick();
        waitFor(() -> detail.findViewById(R.id.id_customer_detail_service_card_view).getVisibility() == View.GONE);
        JsonObject service = stub.find("services", "service_booking_id", "SV5002");
        assertEquals("cancelled", BackendStub.str(service, "service_status"));
    }

    /**
     * Mohan's gender changed, his detail's Reschedule first asks whether to save the change; the phone turned
     * before the answer, Yes saves the details.
     */
    @Test
    public void changedDetailsSavedAfterTurningThePhone() throws Exception {
        ActivityController<CustomerDetailActivity> screen = Robolectric.buildActivity(CustomerDetailActivity.class,
                proceedFromList(startBooking("BK240102"), 2)).setup();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog of the order's load
        screen.get().findViewById(R.id.id_edit_details).performClick();
        screen.get().findViewById(R.id.rb_female).performClick();
        screen.get().findViewById(R.id.txv_reschedule).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        screen.recreate();
        waitFor(() -> ((TextView) screen.get().findViewById(R.id.edt_customer_name)).length() > 0); // the order loaded again
        answered.clear();
        Dialog asked = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("dialog")).getDialog();
        ((android.app.AlertDialog) asked).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitForAnswers("phlebos_rest_api/update_customer", 1);
    }

    /**
     * BK240102 as a plain booking (not automated: the sample is described) whose customer is asked the extra
     * (fever) questions: the customer's one expected vial (EDTA) is listed; completing asks the question, and the
     * answer kept, marks the samples collected.
     */
    @Test
    public void collectVialsMarksCustomerCollected() throws Exception {
        booking("BK240102").remove("automation");
        customer("BK240102", 0).addProperty("show_extra_question", "1");
        Activity screen = Robolectric.buildActivity(VialTrackingActivity.class, continueFromDetail()).setup().get();
        RecyclerView vials = screen.findViewById(R.id.id_vial_details_list);
        waitFor(() -> vials.getAdapter() != null && vials.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.id_vial_complete).performClick();
        assertEquals(context.getString(R.string.select_sample_description), ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.id_vial_sample_discription_fasting_radio_btn).performClick();
        ((Spinner) screen.findViewById(R.id.height)).setSelection(1);
        ((EditText) screen.findViewById(R.id.weight_edt)).setText("72");
        screen.findViewById(R.id.id_vial_digital_sign).performClick();
        TestBackend.sign(screen);
        waitForAnswers("PhleboBooking/addExtraQuestions", 1);
        screen.findViewById(R.id.id_vial_complete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.rbFeverNo).performClick();
        waitFor(() -> "collected".equals(BackendStub.str(customer("BK240102", 0), "order_status")));
        assertEquals("No", BackendStub.str(customer("BK240102", 0).getAsJsonArray("extra_answers").get(0).getAsJsonObject(), "answer"));
    }

    /** A vial marked QNS, with the quantity received, is still marked when the list is shown again in full. */
    @Test
    public void qnsMarkKeptWhenVialsShownAgain() throws Exception {
        booking("BK240102").remove("automation");
        stub.find("packages", "package_id", "503").addProperty("display_qns_field", "1");
        Activity screen = Robolectric.buildActivity(VialTrackingActivity.class, continueFromDetail()).setup().get();
        RecyclerView vials = screen.findViewById(R.id.id_vial_details_list);
        waitFor(() -> vials.getAdapter() != null && vials.getAdapter().getItemCount() == 1);
        vialRow(vials).findViewById(R.id.id_vial_sst_qns).performClick();
        Dialog quantity = ShadowDialog.getLatestDialog();
        ((EditText) quantity.findViewById(R.id.id_qns_quantity)).setText("5");
        quantity.findViewById(R.id.id_user_mobile_action_btn).performClick();
        screen.findViewById(R.id.txtShowMore).performClick();
        assertTrue(((CheckBox) vialRow(vials).findViewById(R.id.id_vial_sst_qns)).isChecked());
    }

    /** The first row of the vial list, laid out. */
    private static View vialRow(RecyclerView vials) {
        vials.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        vials.layout(0, 0, 1080, 2000);
        return vials.getChildAt(0);
    }

    /**
     * Collection with blood pressure asked (the customer's record wants height and weight): a systolic reading with one
     * decimal, as the field allows, is taken at Complete and sent with the collection.
     */
    @Test
    public void decimalBloodPressureIsSent() throws Exception {
        booking("BK240102").remove("automation");
        customer("BK240102", 0).addProperty("height_weight_required", true);
        Activity screen = Robolectric.buildActivity(VialTrackingActivity.class, continueFromDetail()).setup().get();
        RecyclerView vials = screen.findViewById(R.id.id_vial_details_list);
        waitFor(() -> vials.getAdapter() != null && vials.getAdapter().getItemCount() == 1);
        screen.findViewById(R.id.id_vial_sample_discription_fasting_radio_btn).performClick();
        ((Spinner) screen.findViewById(R.id.height)).setSelection(1);
        ((EditText) screen.findViewById(R.id.weight_edt)).setText("72");
        ((EditText) screen.findViewById(R.id.systolic_edt)).setText("120.5");
        ((EditText) screen.findViewById(R.id.diastolic_edt)).setText("80");
        screen.findViewById(R.id.id_vial_digital_sign).performClick();
        TestBackend.sign(screen);
        waitForAnswers("PhleboBooking/addExtraQuestions", 1);
        screen.findViewById(R.id.id_vial_complete).performClick();
        waitFor(() -> "collected".equals(BackendStub.str(customer("BK240102", 0), "order_status")));
        assertEquals("120.5", BackendStub.str(customer("BK240102", 0).getAsJsonObject("vials"), "systolic_value"));
    }

    /**
     * With Anita's sample collected, the summary bills the booking's customers (350 + 600); coupon FLAT100
     * takes 100 off, her promo cash (10% of 850 usable, with the OTP she gets; a wrong one refused) 85 more,
     * the Amount payable row agrees, and payment opens with the 765 left.
     */
    @Test
    public void summaryWithCouponAndPromoCashOpensPaymentWithTheBill() throws Exception {
        Activity summary = summary();
        TextView amount = summary.findViewById(R.id.amount_collected);
        ((EditText) summary.findViewById(R.id.coupon)).setText("FLAT100");
        summary.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> amount.getText().toString().endsWith(" 850"));
        summary.findViewById(R.id.apply_e_cash_checkbox).performClick();
        ShadowToast.reset(); // the toast awaited below answers this send, not an earlier one
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        JsonObject anita = stub.find("customers", "user_id", "30011");
        // The app has the answer: the OTP she got has been sent.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent to the customer's mobile"));
        EditText otp = summary.findViewById(R.id.id_user_mobile_wallet_edittext);
        otp.setText(BackendStub.str(anita, "_promo_otp") + "1");
        summary.findViewById(R.id.new_booking_wallet_amount_validate_button).performClick();
        waitFor(() -> "Wrong OTP.".equals(ShadowToast.getTextOfLatestToast()));
        otp.setText(BackendStub.str(anita, "_promo_otp"));
        summary.findViewById(R.id.new_booking_wallet_amount_validate_button).performClick();
        waitFor(() -> amount.getText().toString().endsWith(" 765"));
        assertEquals("Rs 765", ((TextView) summary.findViewById(R.id.new_booking_sub_total)).getText().toString());
        assertEquals("115", BackendStub.str(anita, "wallet"));
        summary.findViewById(R.id.btn_payment_layout).performClick();
        Intent next = TestBackend.nextScreen(summary);
        assertEquals(ProcessPaymentNewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("765", next.getStringExtra("KEY_BOOKING_AMOUNT"));
    }

    /** A booking whose summary carries no online discount is billed as one without (950). */
    @Test
    public void summaryWithoutOnlineDiscount() throws Exception {
        booking("BK240101").add("online_discount", com.google.gson.JsonNull.INSTANCE);
        Activity summary = summary();
        assertEquals("Rs 950", ((TextView) summary.findViewById(R.id.new_booking_sub_total)).getText().toString());
    }

    /** A re-collection (SNR) due for Anita's CBC is offered before payment; a slot tomorrow books BK240101-SNR. */
    @Test
    public void snrBookingFromSummary() throws Exception {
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

    /** BK240101 with Anita's sample collected (server state): its list's booking summary once billed; the payment button; what that starts. */
    private Intent payFromSummary() throws Exception {
        Activity summary = summary();
        summary.findViewById(R.id.btn_payment_layout).performClick();
        return TestBackend.nextScreen(summary);
    }

    /** BK240101 with Anita's sample collected (server state): its list's booking summary once billed (950). */
    private Activity summary() throws Exception {
        customer("BK240101", 0).addProperty("order_status", "collected");
        CustomerListActivity list = startBooking("BK240101");
        list.findViewById(R.id.txv_booksumm).performClick();
        Activity summary = Robolectric.buildActivity(SummaryActivity.class, TestBackend.nextScreen(list)).setup().get();
        // The footer holding the amount is built from the server's answer, so it is looked up each time.
        waitFor(() -> summary.findViewById(R.id.amount_collected) != null
                && ((TextView) summary.findViewById(R.id.amount_collected)).getText().toString().contains("950"));
        return summary;
    }

    /** Rescheduling the whole booking (its customers' list then hidden) from its list to tomorrow's first free slot moves it in the stand-in. */
    @Test
    public void rescheduleBookingToTomorrow() throws Exception {
        Activity screen = rescheduleScreen();
        Spinner times = screen.findViewById(R.id.id_reschedule_time);
        Spinner reasons = screen.findViewById(R.id.id_reschedule_reason);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_list_of_customer).getVisibility());
        screen.findViewById(R.id.id_reschedule_by_booking).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.id_list_of_customer).getVisibility());
        times.setSelection(1);
        reasons.setSelection(1);
        screen.findViewById(R.id.id_button_reschedule).performClick();
        String tomorrow = LocalDate.now().plusDays(1).toString();
        waitFor(() -> tomorrow.equals(BackendStub.str(booking("BK240101"), "order_date")));
    }

    /**
     * Rescheduling one customer: the booking is rescheduled with the customer's OTP (server state); Anita's detail's
     * Reschedule popup asks for it, refuses a wrong one and, with hers, moves her alone to tomorrow's first slot.
     */
    @Test
    public void rescheduleOneCustomer() throws Exception {
        booking("BK240101").addProperty("reschedule_via_otp", "on");
        FragmentActivity detail = Robolectric.buildActivity(CustomerDetailActivity.class, proceedFromList(startBooking("BK240101"), 3)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        answered.clear();
        detail.findViewById(R.id.txv_reschedule).performClick();
        waitForAnswers("Common_api/getDomainNameValuesByType", 2); // the days open and the reasons
        waitForAnswers("Common_api/getMySlots", 1); // today's
        View popup = ((RescheduleOrderDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        assertEquals("Reschedule booking", ((TextView) popup.findViewById(R.id.id_dialog_box_hdr)).getText().toString());
        assertEquals(List.of("Date", "Time slot", "Reason"), List.of(labelAbove(popup, R.id.txv_date), labelAbove(popup, R.id.spn_time_slots), labelAbove(popup, R.id.spn_reason)));
        assertTrue(top(popup, R.id.id_dialog_box_hdr) < top(popup, R.id.rly_date_view)); // the title comes first
        Spinner slots = popup.findViewById(R.id.spn_time_slots);
        Spinner reasons = popup.findViewById(R.id.spn_reason);
        firstSlotTomorrow(popup, slots);
        reasons.setSelection(1);
        ShadowToast.reset(); // the start OTP's "OTP sent to" toast is not this send's answer
        popup.findViewById(R.id.txv_reschedule).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent to ")); // the OTP the customer got
        String otp = BackendStub.str(booking("BK240101"), "_reschedule_otp");
        TextView code = popup.findViewById(R.id.id_user_mobile_otp_txtvw);
        code.setText(otp.substring(0, 5) + (otp.charAt(5) - '0' + 1) % 10);
        popup.findViewById(R.id.id_user_mobile_action_btn).performClick();
        waitFor(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        code.setText(otp);
        popup.findViewById(R.id.id_user_mobile_action_btn).performClick();
        waitFor(detail::isFinishing);
        JsonObject to = customer("BK240101", 0).getAsJsonObject("rescheduled_to");
        assertEquals(((TimeSlotResponse.TimeSlot) slots.getSelectedItem()).getId(), BackendStub.str(to, "date") + "_" + BackendStub.str(to, "time_zone_id"));
        assertNull(customer("BK240101", 1).get("rescheduled_to"));
    }

    /**
     * Rescheduling back to customers: the customers' list returns; with Rahul alone ticked the stand-in also offers a reschedule
     * without a slot, whose switch hides the slot and takes him alone out of the visit.
     */
    @Test
    public void rescheduleOneCustomerWithoutSlot() throws Exception {
        Activity screen = rescheduleScreen();
        RecyclerView customers = screen.findViewById(R.id.id_list_of_customer);
        screen.findViewById(R.id.id_reschedule_by_booking).performClick();
        screen.findViewById(R.id.id_reschedule_by_customer).performClick();
        assertEquals(View.VISIBLE, customers.getVisibility());
        customers.measure(0, 0);
        customers.layout(0, 0, 1080, 1920);
        customers.getChildAt(1).findViewById(R.id.id_reschedule_customer_checkbox).performClick();
        waitFor(() -> screen.findViewById(R.id.tblSwitchLayout).getVisibility() == View.VISIBLE);
        screen.findViewById(R.id.switchReschedule).performClick();
        assertEquals(View.GONE, screen.findViewById(R.id.id_booking_slot_layout).getVisibility());
        ((Spinner) screen.findViewById(R.id.id_reschedule_reason)).setSelection(1);
        screen.findViewById(R.id.id_button_reschedule).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        assertEquals("awaiting_slot", BackendStub.str(customer("BK240101", 1), "reschedule_status"));
        assertNull(customer("BK240101", 0).get("reschedule_status"));
    }

    /**
     * Rescheduling from the detail of Mohan, BK240102's only customer (no OTP): the popup, closed once the reschedule is sent,
     * moves the whole booking to tomorrow and the app goes home when the answer comes.
     */
    @Test
    public void rescheduleOnlyCustomerGoesHome() throws Exception {
        FragmentActivity detail = (FragmentActivity) customerDetail("BK240102", 2);
        answered.clear();
        detail.findViewById(R.id.txv_reschedule).performClick();
        waitForAnswers("Common_api/getDomainNameValuesByType", 2); // the days open and the reasons
        waitForAnswers("Common_api/getMySlots", 1);
        View popup = ((RescheduleOrderDialog) detail.getSupportFragmentManager().findFragmentByTag("dialog")).getView();
        Spinner slots = popup.findViewById(R.id.spn_time_slots);
        LocalDate tomorrow = firstSlotTomorrow(popup, slots);
        ((Spinner) popup.findViewById(R.id.spn_reason)).setSelection(1);
        popup.findViewById(R.id.txv_reschedule).performClick();
        assertEquals(MainActivity.class.getName(), TestBackend.nextScreen(detail).getComponent().getClassName());
        assertEquals(tomorrow.toString(), BackendStub.str(booking("BK240102"), "order_date"));
    }

    /** The words shown just above a field in its frame. */
    private static String labelAbove(View popup, int field) {
        ViewGroup frame = (ViewGroup) popup.findViewById(field).getParent();
        TextView label = (TextView) frame.getChildAt(frame.indexOfChild(popup.findViewById(field)) - 1);
        return label.isShown() ? label.getText().toString() : null;
    }

    /** A view's top in its window, as laid out. */
    private static int top(View popup, int id) {
        int[] at = new int[2];
        popup.findViewById(id).getLocationInWindow(at);
        return at[1];
    }

    /** BK240101 started; its list's Reschedule; the reschedule screen with its slots and reasons loaded. */
    private Activity rescheduleScreen() throws Exception {
        CustomerListActivity list = startBooking("BK240101");
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() > 1); // the booking's customers (under the header) are in
        list.findViewById(R.id.txv_reschedule).performClick();
        Activity screen = Robolectric.buildActivity(RescheduleDialogActivity.class, TestBackend.nextScreen(list)).setup().get();
        Spinner times = screen.findViewById(R.id.id_reschedule_time);
        Spinner reasons = screen.findViewById(R.id.id_reschedule_reason);
        waitFor(() -> times.getCount() > 1 && reasons.getCount() > 1);
        return screen;
    }

    /** Two photographed pages of Anita's maternal form (from her row of the list) are uploaded and kept on her record. */
    @Test
    public void uploadMaternalForm() throws Exception {
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent("android.media.action.IMAGE_CAPTURE"), camera);
        CustomerListActivity list = startBooking("BK240101");
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_upload_metarnal_form).performClick();
        Activity screen = Robolectric.buildActivity(UploadMaternalActivity.class, TestBackend.nextScreen(list)).setup().get();
        for (int page = 0; page < 2; page++) {
            screen.findViewById(R.id.btnCapturePicture).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
            try (OutputStream out = context.getContentResolver().openOutputStream(shot.intent.getParcelableExtra("output"))) {
                Bitmap.createBitmap(40 + page, 60, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        }
        screen.findViewById(R.id.bv_action_button).performClick();
        waitFor(screen::isFinishing);
        assertEquals(2, customer("BK240101", 0).getAsJsonArray("maternal_form").size());
    }

    /** Maternal form: a page the camera left empty is passed over, and a second tap on upload while the first is under way sends nothing. */
    @Test
    @org.robolectric.annotation.GraphicsMode(org.robolectric.annotation.GraphicsMode.Mode.NATIVE) // real decoding: an empty file is no image
    public void emptyPagePassedOverAndUploadSentOnce() throws Exception {
        FormJobsTest.cameraApp();
        CustomerListActivity list = startBooking("BK240101");
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_upload_metarnal_form).performClick();
        Activity screen = Robolectric.buildActivity(UploadMaternalActivity.class, TestBackend.nextScreen(list)).setup().get();
        for (int width : new int[]{0, 40}) { // the first shot left an empty file
            screen.findViewById(R.id.btnCapturePicture).performClick();
            org.robolectric.shadows.ShadowActivity.IntentForResult shot = shadowOf(screen).getNextStartedActivityForResult();
            try (OutputStream out = context.getContentResolver().openOutputStream(shot.intent.getParcelableExtra("output"))) {
                if (width > 0) Bitmap.createBitmap(width, 60, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, out);
            }
            shadowOf(screen).receiveResult(shot.intent, Activity.RESULT_OK, null);
        }
        List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        RequestQueue.RequestEventListener queued = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED) sent.add(request.getUrl());
        };
        PhleboApplication.getVolleyQueue().addRequestEventListener(queued);
        screen.findViewById(R.id.bv_action_button).performClick();
        screen.findViewById(R.id.bv_action_button).performClick();
        PhleboApplication.getVolleyQueue().removeRequestEventListener(queued);
        assertEquals(1, sent.stream().filter(url -> url.endsWith("Booking_api/uploadMaternalFormReport")).count());
        waitFor(screen::isFinishing);
        assertEquals(1, customer("BK240101", 0).getAsJsonArray("maternal_form").size());
    }

    /** A list row first shown for a collected double-marker customer (Anita), then reused for one still to collect who is not (Mohan), offers Proceed and the maternal upload again. */
    @Test
    public void reusedRowOffersProceedAndMaternalUploadAgain() throws Exception {
        customer("BK240101", 0).addProperty("double_marker_flag", "1");
        customer("BK240101", 0).addProperty("order_status", "collected");
        CustomerListActivity list = startBooking("BK240101");
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
        View row = customers.getAdapter().getView(1, null, customers);
        assertEquals(View.GONE, row.findViewById(R.id.btn_upload_metarnal_form).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.btn_proceed).getVisibility());
        row = customers.getAdapter().getView(2, row, customers); // the list hands a scrolled-off row back for reuse
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_upload_metarnal_form).getVisibility());
        assertEquals(View.VISIBLE, row.findViewById(R.id.btn_proceed).getVisibility());
    }

    /** Maternal form already uploaded (two pages): a page deleted before the upload is sent as deleted ("-1"), so the server drops it. */
    @Test
    public void deletedMaternalPageSentAsDeleted() throws Exception {
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(40, 60, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        com.google.gson.JsonArray pages = new com.google.gson.JsonArray();
        pages.add(java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        pages.add(java.util.Base64.getEncoder().encodeToString(jpeg.toByteArray()));
        customer("BK240101", 0).add("maternal_form", pages);
        CustomerListActivity list = startBooking("BK240101");
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_upload_metarnal_form).performClick();
        Activity screen = Robolectric.buildActivity(UploadMaternalActivity.class, TestBackend.nextScreen(list)).setup().get();
        RecyclerView rows = screen.findViewById(R.id.id_list_of_image_uploaded);
        waitFor(() -> rows.getAdapter().getItemCount() == 2);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        rows.getChildAt(0).findViewById(R.id.id_uploaded_delete).performClick();
        List<String> sent = new java.util.concurrent.CopyOnWriteArrayList<>();
        RequestQueue.RequestEventListener queued = (request, event) -> {
            if (event == RequestQueue.RequestEvent.REQUEST_QUEUED && request.getUrl().endsWith("Booking_api/uploadMaternalFormReport")) {
                try {
                    sent.add(new String(request.getBody(), java.nio.charset.StandardCharsets.UTF_8));
                } catch (com.android.volley.AuthFailureError e) {
                    throw new AssertionError(e);
                }
            }
        };
        PhleboApplication.getVolleyQueue().addRequestEventListener(queued);
        screen.findViewById(R.id.bv_action_button).performClick();
        PhleboApplication.getVolleyQueue().removeRequestEventListener(queued);
        assertTrue(sent.get(0), JsonParser.parseString(sent.get(0)).getAsJsonObject().getAsJsonObject("data").getAsJsonArray("files")
                .asList().stream().anyMatch(f -> "-1".equals(BackendStub.str(f.getAsJsonObject(), "file_data"))));
        waitFor(screen::isFinishing);
        assertEquals(1, customer("BK240101", 0).getAsJsonArray("maternal_form").size());
    }

    /** A CGM customer (multi-visit) opens CGMActivity from the list; a captured reading is recorded and the customer's detail follows. */
    @Test
    public void cgmVisitRecorded() throws Exception {
        JsonObject anita = customer("BK240101", 0);
        anita.add("multi_visit", JsonParser.parseString("{\"install_device\":\"0\",\"uninstall_device\":\"0\"}"));
        CustomerListActivity list = startBooking("BK240101");
        waitForAnswers("Booking_api/getMultiVisitBookingDetails", 1); // it decides the screen proceeding opens
        Intent cgm = proceedFromList(list, 3);
        assertEquals(CGMActivity.class.getName(), cgm.getComponent().getClassName());
        Activity screen = Robolectric.buildActivity(CGMActivity.class, cgm).setup().get();
        waitFor(() -> ((TextView) screen.findViewById(R.id.id_confirm_msg)).getText().toString().contains("reading"));
        ((RadioButton) screen.findViewById(R.id.rb_cgm_visit_yes)).setChecked(true);
        screen.findViewById(R.id.btn_submit).performClick();
        assertEquals(CustomerDetailActivity.class.getName(), TestBackend.nextScreen(screen).getComponent().getClassName());
        assertEquals("completed", BackendStub.str(anita.getAsJsonObject("multi_visit").getAsJsonArray("visits").get(0).getAsJsonObject(), "status"));
    }

    /** Late for BK240101 (slot passed, delay popup on), the phlebotomist tells the customer a reach time 30 minutes ahead. */
    @Test
    public void tellCustomerOfDelay() throws Exception {
        booking("BK240101").addProperty("collection_time", "00:00");
        booking("BK240101").addProperty("delay_popup", "1");
        startBooking("BK240101");
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_send_sms) != null);
        Dialog delay = ShadowDialog.getLatestDialog();
        delay.findViewById(R.id.id_send_sms).performClick();
        assertEquals("Please select time first", ShadowToast.getTextOfLatestToast());
        delay.findViewById(R.id.id_new_time).performClick();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        LocalTime reach = LocalTime.now().plusMinutes(30);
        picker.updateTime(reach.getHour(), reach.getMinute());
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        delay.findViewById(R.id.id_send_sms).performClick();
        waitFor(() -> BackendStub.str(booking("BK240101"), "delay_informed_reach_time") != null);
    }

    /** From the main screen's drawer (Bookings > SNR/SNC Booking), Mohan's urine container of BK240102 is marked not received. */
    @Test
    public void markUrineContainerSnr() throws Exception {
        main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 2);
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

    /** The card's Edit address keeps a landmark added to the booking; Capture address confirms the loaded address. */
    @Test
    public void editAndConfirmBookingAddress() throws Exception {
        main = TestBackend.signIn(TestBackend.RAVI);
        card("BK240101").findViewById(R.id.id_edit_address).performClick();
        Activity edit = Robolectric.buildActivity(EditAddressActivity.class, TestBackend.nextScreen(main)).setup().get();
        assertEquals("12 Lake View Road", ((TextView) edit.findViewById(R.id.edt_address)).getText().toString());
        ((EditText) edit.findViewById(R.id.edt_landmark)).setText("Opposite the lake park");
        edit.findViewById(R.id.id_edit_address_submit).performClick();
        waitFor(edit::isFinishing);
        assertEquals("Opposite the lake park", BackendStub.str(booking("BK240101"), "landmark"));

        card("BK240101").findViewById(R.id.id_capture_address_image).performClick();
        Activity confirm = Robolectric.buildActivity(AddressConfirmActivity.class, TestBackend.nextScreen(main)).setup().get();
        TextView address = confirm.findViewById(R.id.id_confirm_complete_address);
        waitFor(() -> address.getText().toString().equals("12 Lake View Road Indiranagar"));
        confirm.findViewById(R.id.id_btn_correct).performClick();
        waitFor(() -> "1".equals(BackendStub.str(booking("BK240101"), "validated_address")));
    }

    /** The address of a booking handed to a colleague meanwhile fails to load; a tap on its sub-locality field then leaves the screen standing. */
    @Test
    public void subLocalityTapAfterFailedAddressLoad() throws Exception {
        main = TestBackend.signIn(TestBackend.RAVI);
        card("BK240101").findViewById(R.id.id_capture_address_image).performClick();
        Intent capture = TestBackend.nextScreen(main);
        booking("BK240101").addProperty("assigned_phlebo_id", "1043");
        Activity confirm = Robolectric.buildActivity(AddressConfirmActivity.class, capture).setup().get();
        waitForAnswers("Booking_api/getAddressDetailByBooking", 1);
        assertEquals("This booking is not assigned to you.", ShadowToast.getTextOfLatestToast());
        confirm.findViewById(R.id.id_btn_incorrect).performClick();
        confirm.findViewById(R.id.edt_patient_sublocality).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(!confirm.isFinishing());
    }

    /** The card's Directions opens the route map (Maps2Activity) at the booking's location, which it takes as the pickup. */
    @Test
    public void directionsToCustomer() throws Exception {
        main = TestBackend.signIn(TestBackend.RAVI);
        card("BK240101").findViewById(R.id.id_view_direction).performClick();
        Intent map = TestBackend.nextScreen(main);
        assertEquals(Maps2Activity.class.getName(), map.getComponent().getClassName());
        assertEquals(BackendStub.str(booking("BK240101"), "lat") + "," + BackendStub.str(booking("BK240101"), "long"),
                map.getStringExtra("latitude") + "," + map.getStringExtra("longitude"));
        assertTrue(!Robolectric.buildActivity(Maps2Activity.class, map).setup().get().isFinishing());
    }

    /** Reupload on a collected customer's row (server state: Anita's sample collected) reopens her order for collection. */
    @Test
    public void reassignCollectedCustomer() throws Exception {
        customer("BK240101", 0).addProperty("order_status", "collected");
        CustomerListActivity list = startBooking("BK240101");
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == 3);
        answered.clear();
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_reupdate).performClick();
        waitForAnswers("phlebos_rest_api/booking_detail", 1); // the list reloads
        View anita = customers.getAdapter().getView(1, null, customers);
        assertEquals(context.getString(R.string.status_pending), ((TextView) anita.findViewById(R.id.tvx_status)).getText().toString());
        assertEquals(View.VISIBLE, anita.findViewById(R.id.btn_proceed).getVisibility());
        assertEquals("reassigned", BackendStub.str(customer("BK240101", 0), "order_status"));
    }

    /** Lakshmi's Alzheimer form (BK240103; her record asks for it) needs every answer; once saved, reopening shows them. */
    @Test
    public void alzheimerFormKeptAndShownAgain() throws Exception {
        Activity vials = FormJobsTest.vialScreen(FormJobsTest.customerDetail(TestBackend.signIn(TestBackend.RAVI), "BK240103", 3).get()).get();
        Dialog form = alzheimerForm(vials, 1);
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select family history of Alzheimer Disease", ShadowToast.getTextOfLatestToast());
        int[] groups = {R.id.rgFamilyHistrory, R.id.rgMemoryLoss, R.id.rgDiabetesCholesterol};
        form.findViewById(groups[0]).findViewById(1).performClick(); // Yes
        form.findViewById(groups[1]).findViewById(2).performClick(); // No
        form.findViewById(groups[2]).findViewById(2).performClick();
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(() -> !form.isShowing());
        assertEquals(View.VISIBLE, vials.findViewById(R.id.txtVerifyIconAlziemer).getVisibility());
        Dialog again = alzheimerForm(vials, 2);
        for (int i = 0; i < 3; i++) assertEquals(i == 0 ? 1 : 2, ((android.widget.RadioGroup) again.findViewById(groups[i])).getCheckedRadioButtonId());
    }

    /** The vial screen's Alzheimer form, once the n-th load of its saved answers has arrived. */
    private Dialog alzheimerForm(Activity vials, int load) {
        vials.findViewById(R.id.llAlziemer).performClick();
        Dialog form = ShadowDialog.getLatestDialog();
        waitForAnswers("Phlebo_board/getCustomerAlzheimerData", load);
        shadowOf(Looper.getMainLooper()).idle();
        return form;
    }

    /** Signs in, starts the booking from its card with the customer's OTP and returns the customer list that opens. */
    private CustomerListActivity startBooking(String bookingId) throws Exception {
        main = TestBackend.signIn(TestBackend.RAVI);
        card(bookingId).findViewById(R.id.id_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookingOtpFragment sheet = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BookingOtpFragment) sheet = (BookingOtpFragment) f;
        }
        sheet.getDialog().findViewById(R.id.id_send_otp).performClick();
        waitFor(() -> BackendStub.str(booking(bookingId), "_start_otp") != null); // the OTP the customer got
        ((TextView) sheet.getDialog().findViewById(R.id.otp_view)).setText(BackendStub.str(booking(bookingId), "_start_otp"));
        sheet.getDialog().findViewById(R.id.id_submit_otp).performClick();
        return Robolectric.buildActivity(CustomerListActivity.class, TestBackend.nextScreen(main)).setup().get();
    }

    /** The home list's card of the booking, laid out. */
    private View card(String bookingId) {
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        View[] found = new View[1];
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View card = list.getChildAt(i);
                if (bookingId.equals(((TextView) card.findViewById(R.id.txv_order_id)).getText().toString())) found[0] = card;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** The booking started, its list (rows: header + customers), its first customer's detail, loaded. */
    private Activity customerDetail(String bookingId, int rows) throws Exception {
        Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class, proceedFromList(startBooking(bookingId), rows)).setup().get();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog of the order's load
        return detail;
    }

    /** BK240102 started from the list, Mohan's detail, Continue and its confirmation: the screen that follows. */
    private Intent continueFromDetail() throws Exception {
        Activity detail = customerDetail("BK240102", 2);
        detail.findViewById(R.id.continue_view).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        return TestBackend.nextScreen(detail);
    }

    /** The customer list (rows: header + customers), proceed for the first customer; the intent it starts. */
    private Intent proceedFromList(CustomerListActivity list, int rows) throws Exception {
        ListView customers = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() == rows);
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_proceed).performClick();
        // Not a double-marker booking: the technical-video prompt comes first; "YES" goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        return TestBackend.nextScreen(list);
    }

    /** In the reschedule popup: tomorrow picked in its date picker and, once tomorrow's slots are listed, the first of them. */
    private static LocalDate firstSlotTomorrow(View popup, Spinner slots) {
        popup.findViewById(R.id.rly_date_view).performClick();
        DatePickerDialog day = (DatePickerDialog) ShadowDialog.getLatestDialog();
        LocalDate tomorrow = LocalDate.now().plusDays(1);
        day.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        day.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> slots.getCount() > 1 && ((TimeSlotResponse.TimeSlot) slots.getItemAtPosition(1)).getId().startsWith(tomorrow.toString()));
        slots.setSelection(1);
        return tomorrow;
    }

    /** Waits until the app has got the answers of (at least) that many requests of this call. */
    private void waitForAnswers(String call, int count) {
        waitFor(() -> answered.stream().filter(url -> url.endsWith(call)).count() >= count);
    }

    /** Waits up to a minute for the app's answers, which usually come within a second. */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 60000;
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
}
