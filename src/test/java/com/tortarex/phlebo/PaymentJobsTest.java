/*
 * Drives the app's payment flows end to end under Robolectric against a stub backend started fresh
 * for each test, then checks the backend's stored tables rather than only the screens. Each test
 * signs in, reaches a payment screen through the drawer's payment page or a booking's summary,
 * picks a gateway option, and asserts on the amounts, statuses and records the stub holds.
 * Robolectric does not start the next activity itself, so each step reads the intent the current
 * screen fired and launches it by hand with launch. Gateway callbacks and card reader results are
 * fed in by the tests, and the idle helpers let the main looper run while backend answers arrive.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.payment.MswipeCardSaleActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Payment jobs, each from a real sign-in: through the drawer's Booking Payment page (a booking found by
 * id or barcode, a service by id), or a collected booking's summary, to the payment screens.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    /**
     * Replaced in setUp and stopped in tearDown, so no stored row carries over between tests;
     * tests change its rows before signing in to set up server state.
     */
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        // Started before any sign-in, since every helper talks to this backend.
        backend = TestBackend.start();
        // Spinner selections reach the listener the way a device delivers them, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void tearDown() {
        backend.stop();
        // Cleared so the real-selection mode does not leak into other test classes run in the same
        // JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---------------------------------------------------------------- helpers

    /** Drawer > Booking Payment after a real sign-in. */
    static MainActivity paymentPage() throws InterruptedException {
        // Uses a fresh sign-in; the overload below reuses one the test already holds.
        return paymentPage(TestBackend.signIn(TestBackend.RAVI));
    }

    /**
     * Drawer position 3 is clicked with both position and id set to 3; the short idle lets the
     * fragment swap run before callers look up its views.
     */
    static MainActivity paymentPage(MainActivity main) throws InterruptedException {
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 3, 3);
        idle(100);
        return main;
    }

    /** The booking found by its id (or, with a barcode, by its sample barcode); Continue opens its payment. */
    static ProcessPaymentNewActivity payBooking(String bookingId, String barcode) throws InterruptedException {
        return payBooking(TestBackend.signIn(TestBackend.RAVI), bookingId, barcode);
    }

    /**
     * Fits only bookings whose amount to collect is 950, since it waits for exactly that text
     * before pressing Continue.
     */
    static ProcessPaymentNewActivity payBooking(MainActivity signedIn, String bookingId, String barcode) throws InterruptedException {
        MainActivity main = paymentPage(signedIn);
        main.findViewById(R.id.id_booking_payment_rb).performClick();
        ((EditText) main.findViewById(barcode == null ? R.id.edt_booking_id : R.id.edt_barcode)).setText(barcode == null ? bookingId : barcode);
        main.findViewById(barcode == null ? R.id.txv_booking_completed : R.id.txv_completed).performClick();
        TextView toCollect = main.findViewById(R.id.id_edt_booking_amount_collect);
        // The amount appears only after the backend's lookup answer, so Continue must not be
        // pressed earlier.
        TestBackend.idleUntil(() -> "950".equals(toCollect.getText().toString()));
        main.findViewById(R.id.id_continue_btn).performClick();
        Intent next = TestBackend.nextScreen(main);
        // Even when found by barcode, the payment screen must receive the booking id itself.
        assertEquals(bookingId, next.getStringExtra("booking_id"));
        return launch(ProcessPaymentNewActivity.class, next);
    }

    /** The home list's card of the booking started with the customer's OTP; the customer list it opens. */
    static CustomerListActivity startBooking(MainActivity main, BackendStub backend, String bookingId) throws InterruptedException {
        // The booking's card is found by reading the order id text of each laid-out row, not by
        // adapter position.
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        View[] card = new View[1];
        TestBackend.idleUntil(() -> {
            // A manual measure and layout at 1080 by 8000 pixels makes the recycler create rows;
            // with no layout pass it has no children to search. Repeating it on each poll picks up
            // rows bound after the list arrives.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 8000);
            for (int i = 0; i < list.getChildCount(); i++) {
                if (bookingId.equals(((TextView) list.getChildAt(i).findViewById(R.id.txv_order_id)).getText().toString())) card[0] = list.getChildAt(i);
            }
            return card[0] != null;
        });
        card[0].findViewById(R.id.id_start_button).performClick();
        idle(100);
        BookingOtpFragment sheet = null;
        // The OTP sheet is a child fragment of the fragment in the main container, so it is
        // searched for there; it is assumed to be shown by the time the short idle ends.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BookingOtpFragment) sheet = (BookingOtpFragment) f;
        }
        sheet.getDialog().findViewById(R.id.id_send_otp).performClick();
        JsonObject booking = backend.find("bookings", "booking_id", bookingId);
        // The stub records the OTP it sent on the booking row, and the test reads it back as the
        // customer would from a message.
        TestBackend.idleUntil(() -> BackendStub.str(booking, "_start_otp") != null); // the OTP the customer got
        ((TextView) sheet.getDialog().findViewById(R.id.otp_view)).setText(BackendStub.str(booking, "_start_otp"));
        sheet.getDialog().findViewById(R.id.id_submit_otp).performClick();
        // A correct OTP moves on to the customer list, which is launched from the intent the main
        // screen fired.
        return launch(CustomerListActivity.class, TestBackend.nextScreen(main));
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and visible, so its views and
        // first requests are live on return.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The payment option whose gateway value (kept in the hint) is the given one, once loaded. */
    static RadioButton option(Activity activity, String gateway) throws InterruptedException {
        // A one-slot array lets the polling lambda hand back the match, since a lambda can only
        // capture effectively final locals.
        RadioButton[] found = new RadioButton[1];
        TestBackend.idleUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), gateway)) != null);
        assertNotNull("payment option " + gateway, found[0]);
        return found[0];
    }

    private static RadioButton find(View view, String gateway) {
        // Matches on the hint text, so a button's label can differ from the gateway value searched
        // for.
        if (view instanceof RadioButton && ((RadioButton) view).getHint() != null
                && gateway.equals(((RadioButton) view).getHint().toString())) {
            return (RadioButton) view;
        }
        // Depth-first search of the whole view tree; the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton r = find(((ViewGroup) view).getChildAt(i), gateway);
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Looked up again on each call, so polls inside lambdas see the backend's current values.
     */
    JsonObject booking(String id) {
        return backend.find("bookings", "booking_id", id);
    }

    static String nextScreen(Activity activity) throws InterruptedException {
        // Gives only the short class name, for example ".MainActivity", for comparing screens.
        return TestBackend.nextScreen(activity).getComponent().getShortClassName();
    }

    /** Presses a button of the dialog shown last, once it is up. */
    static void press(int which) throws InterruptedException {
        // The dialog may appear only after a backend answer, so this waits for a showing
        // AlertDialog before pressing the given DialogInterface button.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        // Gives the click's follow-up work and any request it starts time to finish.
        idle(300);
    }

    /** Lets queued work and quick answers run for about the given time. */
    static void idle(int millis) throws InterruptedException {
        // Real time is used because backend answers come from other threads; each pass drains the
        // main looper then sleeps 20 ms, so idle(100) gives about five passes.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String toast() {
        // Text of the latest toast across the test, so it can be stale; tests reset or count
        // toasts where that matters.
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the QR / POS gateway does once the customer has paid: it notifies the backend. */
    void gatewayReportsPaid() throws Exception {
        // Takes the transaction id of the newest payment order, that is the one the screen just
        // created.
        String txn = BackendStub.str(backend.table("payment_orders").get(backend.table("payment_orders").size() - 1).getAsJsonObject(), "transaction_id");
        // Posts straight to the stub's callback endpoint, as the gateway's server would, outside
        // the app.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "Payment_api/gatewayCallback").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            // Only the transaction id is sent; it ties the callback to the order read above.
            out.write(("{\"data\":{\"transactionId\":\"" + txn + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        // A non-200 answer fails the test here rather than later at a paid-amount check.
        assertEquals(200, c.getResponseCode());
    }

    /** The card reader option, Pay, and the reader's answer (swiped or cancelled); the card screen after it. */
    static MswipePaymentActivity cardSale(MainActivity main, boolean swiped) throws InterruptedException {
        // Always pays booking BK240101, due 950, which the amount check below relies on.
        ProcessPaymentNewActivity payment = payBooking(main, "BK240101", null);
        option(payment, "mswipe").performClick();
        MswipePaymentActivity card = launch(MswipePaymentActivity.class, TestBackend.nextScreen(payment));
        card.findViewById(R.id.button1).performClick();
        Intent saleIntent = TestBackend.nextScreen(card);
        // The reader's sale screen gets the due as a two-decimal string, 950 becoming "950.00".
        assertEquals("950.00", saleIntent.getStringExtra("amount"));
        MswipeCardSaleActivity sale = launch(MswipeCardSaleActivity.class, saleIntent);
        ViewGroup saleView = (ViewGroup) ((ViewGroup) sale.findViewById(android.R.id.content)).getChildAt(0);
        // Child 1 of the sale screen's root completes the sale and child 2 cancels it.
        saleView.getChildAt(swiped ? 1 : 2).performClick();
        idle(300);
        // The sale and card screens are separate Robolectric activities, so the sale's result is
        // handed to the card screen by hand, as if the platform returned it.
        shadowOf(card).receiveResult(saleIntent, shadowOf(sale).getResultCode(), shadowOf(sale).getResultIntent());
        return card;
    }

    // ---------------------------------------------------------------- cash, wallet, pay later, insurance QR

    @Test
    public void bookingFoundByIdIsPaidInCash() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // Shares the sign-in with the check on the main screen's customer name below.
        ProcessPaymentNewActivity screen = payBooking(main, "BK240101", null);
        assertEquals("Anita Sharma(41 / F)", ((TextView) main.findViewById(R.id.id_edt_customer_name)).getText().toString());
        option(screen, "cash").performClick();
        ((EditText) screen.findViewById(R.id.amount_received)).setText("950");
        screen.findViewById(R.id.id_submit_btn).performClick();
        // Waits for the backend to store the payment before checking status or pressing OK.
        TestBackend.idleUntil(() -> "950".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
        // Payment only (the booking page): the sample stays to be collected; OK returns to the page.
        assertEquals("assigned", BackendStub.str(booking("BK240101"), "booking_status"));
        press(DialogInterface.BUTTON_POSITIVE);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void collectedBookingPaidInCashThenTheInsuranceQrShows() throws Exception {
        // Sets every customer of the booking to collected before sign-in, so the summary route is
        // available.
        for (com.google.gson.JsonElement c : booking("BK240101").getAsJsonArray("customer_details")) {
            c.getAsJsonObject().addProperty("order_status", "collected"); // the samples are collected (server state)
        }
        CustomerListActivity list = startBooking(TestBackend.signIn(TestBackend.RAVI), backend, "BK240101");
        list.findViewById(R.id.txv_booksumm).performClick();
        Activity summary = launch(SummaryActivity.class, TestBackend.nextScreen(list));
        // The footer holding the amount is built from the server's answer, so it is looked up each time.
        TestBackend.idleUntil(() -> summary.findViewById(R.id.amount_collected) != null
                && ((TextView) summary.findViewById(R.id.amount_collected)).getText().toString().contains("950"));
        summary.findViewById(R.id.btn_payment_layout).performClick();
        // Coming from the summary, the same payment screen also moves the booking on to
        // sample_collected, unlike the booking page route.
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, TestBackend.nextScreen(summary));
        option(screen, "cash").performClick();
        ((EditText) screen.findViewById(R.id.amount_received)).setText("950");
        screen.findViewById(R.id.id_submit_btn).performClick();
        TestBackend.idleUntil(() -> "950".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("sample_collected", BackendStub.str(booking("BK240101"), "booking_status"));

        // After a paid collected booking the app goes on to the insurance QR screen.
        AckoPolicyActivity acko = launch(AckoPolicyActivity.class, TestBackend.nextScreen(screen));
        TestBackend.idleUntil(() -> acko.findViewById(R.id.ivAckoQrCode) != null);
        ImageView code = acko.findViewById(R.id.ivAckoQrCode);
        // Steps the looper clock 100 ms at a time, up to 100 rounds, so delayed posts that build
        // the QR image can run.
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(code.getDrawable());
        acko.findViewById(R.id.btnContinue).performClick();
        Intent order = TestBackend.nextScreen(acko);
        // Continue leads to a web screen whose URL carries the booking's customer id.
        assertEquals(".HerbvedListFragment", order.getComponent().getShortClassName());
        assertTrue(order.getStringExtra("WEB_URL").contains("&customer_id=30011&")); // the booking's customer
    }

    @Test
    public void bookingFoundByItsSampleBarcode() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", "TX240102");
        // The barcode TX240102 resolved to booking BK240101, whose due of 950 is passed on as an
        // extra.
        assertEquals("950", screen.getIntent().getStringExtra("KEY_BOOKING_AMOUNT"));
    }

    @Test
    public void walletRedeemPaysPartOfTheBooking() throws Exception {
        // A wallet balance of 300 is set before the screen loads so the option shows it.
        backend.find("customers", "user_id", "30011").addProperty("_wallet_balance", 300);
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "tortarex_wallet").performClick();
        assertEquals("₹300", ((TextView) screen.findViewById(R.id.txtCurrentWalletBalance)).getText().toString());
        ((EditText) screen.findViewById(R.id.etEnterWalletAmount)).setText("300");
        screen.findViewById(R.id.btnRedeem).performClick();
        TestBackend.idleUntil(() -> "300".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("300", BackendStub.str(booking("BK240101"), "paid_amount"));
        // Redeeming 300 from 300 leaves 0 and records 300 paid against the booking.
        assertEquals("0", BackendStub.str(backend.find("customers", "user_id", "30011"), "_wallet_balance"));
    }

    @Test
    public void payAtLabMarksPayLater() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "pay_at_lab").performClick();
        // Choosing pay at lab needs no further input; the screen finishes once the backend
        // answers.
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals("pay_later", BackendStub.str(booking("BK240101"), "payment_status"));
    }

    @Test
    public void partnerCashIsStoredOnceThePartnerConfirmsTheAmount() throws Exception {
        JsonObject partnerGateways = com.google.gson.JsonParser.parseString("{ \"text\": \"Partner\", \"order\": 6, \"enable\": \"1\", \"gateway_type\": ["
                + "{ \"name\": \"Partner e-payment\", \"value\": \"partner_epayment\", \"enable\": \"1\", \"order\": 1, \"for_radiology_only\": 0, \"upload_receipt\": \"0\" },"
                + "{ \"name\": \"Partner cash\", \"value\": \"partner_cash\", \"enable\": \"1\", \"order\": 2, \"for_radiology_only\": 0, \"upload_receipt\": \"0\" } ] }").getAsJsonObject();
        // Adds a partner gateway group to the payment settings before sign-in so the screen lists
        // the partner options.
        backend.value("payment_settings").getAsJsonObject().getAsJsonObject("phlebo_payment_gateway").getAsJsonArray("payment_method").add(partnerGateways);
        // Links the booking to channel partner 88, whose row is read below.
        booking("BK240101").addProperty("channel_user", "88"); // Dr. Rao Clinic's booking
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        String unpaid = BackendStub.str(booking("BK240101"), "paid_amount");
        option(screen, "partner_cash").performClick();
        JsonObject partner = backend.find("channel_partners", "b2b_user_id", "88");
        TestBackend.idleUntil(() -> BackendStub.str(partner, "_booking_otp") != null); // the OTP the partner got
        // Picking partner cash only sends the partner an OTP; nothing is paid until it is
        // confirmed.
        assertEquals(unpaid, BackendStub.str(booking("BK240101"), "paid_amount"));
        Dialog otp = null;
        // The last shown OTP dialog of that class is taken.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (d instanceof unnamed.OtpVerificationDialog2) otp = d;
        ((EditText) otp.findViewById(R.id.id_user_mobile_otp_txtvw)).setText(BackendStub.str(partner, "_booking_otp"));
        otp.findViewById(R.id.id_user_mobile_action_btn).performClick();
        TestBackend.idleUntil(() -> "950".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
        // The confirmed amount is also stored on the partner's row.
        assertEquals("950", BackendStub.str(partner.getAsJsonArray("confirmed_amounts").get(0).getAsJsonObject(), "amount"));
    }

    @Test
    public void customerWillPayLaterPutsThePaymentOnHold() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        // Only waits for the options to load; no option is picked.
        option(screen, "cash");
        screen.findViewById(R.id.send_payment_link_btn).performClick();
        // Confirming the dialog is what puts the booking on hold.
        press(DialogInterface.BUTTON_POSITIVE);
        TestBackend.idleUntil(() -> "payment_on_hold".equals(BackendStub.str(booking("BK240101"), "booking_status")));
        assertEquals("payment_on_hold", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    @Test
    public void serviceFoundByIdIsPaidInCash() throws Exception {
        MainActivity main = paymentPage();
        // Service payments use their own radio button, id field and search button on the same
        // page.
        main.findViewById(R.id.id_service_payment_rb).performClick();
        ((EditText) main.findViewById(R.id.edt_service_id)).setText("SV5002");
        main.findViewById(R.id.txv_service_completed).performClick();
        TextView toCollect = main.findViewById(R.id.id_edt_booking_amount_collect);
        TestBackend.idleUntil(() -> "600".equals(toCollect.getText().toString()));
        assertEquals("Services: Home physiotherapy", ((TextView) main.findViewById(R.id.id_edt_customer_package_name)).getText().toString());
        main.findViewById(R.id.id_continue_btn).performClick();
        Intent next = TestBackend.nextScreen(main);
        assertEquals("SV5002", next.getStringExtra("service_booking_id"));

        // Services are paid on a different screen from bookings.
        ProcessPaymentActivity screen = launch(ProcessPaymentActivity.class, next);
        option(screen, "cash").performClick();
        // Choosing cash fills in the full due, 600, so no amount is typed.
        assertEquals("600", ((EditText) screen.findViewById(R.id.amount_received)).getText().toString());
        screen.findViewById(R.id.id_submit_btn).performClick();
        TestBackend.idleUntil(() -> "600".equals(BackendStub.str(backend.find("services", "service_booking_id", "SV5002"), "service_paid_amount")));
        // The success dialog has its own OK view rather than AlertDialog buttons, so the wait is
        // for that view.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_ok) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_ok).performClick();
        assertEquals(".MainActivity", nextScreen(screen));
    }

    // ---------------------------------------------------------------- QR and POS

    @Test
    public void qrPaymentIsConfirmedOnlyAfterTheCustomerPaid() throws Exception {
        ProcessPaymentNewActivity payment = payBooking("BK240101", null);
        option(payment, "paytmqr").performClick();
        Intent qrIntent = TestBackend.nextScreen(payment);
        assertEquals(".DisplayPaytmQRCodeActivity", qrIntent.getComponent().getShortClassName());

        DisplayPaytmQRCodeActivity qr = launch(DisplayPaytmQRCodeActivity.class, qrIntent);
        ImageView code = qr.findViewById(R.id.qrCodeImageView);
        TestBackend.idleUntil(() -> code.getDrawable() != null);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        // Counts toasts so the wait below sees a new one, not an older toast's text.
        int toasts = ShadowToast.shownToastCount();
        qr.findViewById(R.id.check_payment_status).performClick();
        TestBackend.idleUntil(() -> ShadowToast.shownToastCount() > toasts);
        assertTrue(toast().startsWith("Payment not received"));
        // Checking before the gateway callback must leave the booking unpaid.
        assertEquals("0", BackendStub.str(booking("BK240101"), "paid_amount"));

        // Once the callback has reached the backend, the same status check records the payment.
        gatewayReportsPaid();
        qr.findViewById(R.id.check_payment_status).performClick();
        TestBackend.idleUntil(() -> "950".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
    }

    @Test
    public void posPaymentIsCheckedWhenThePineLabsStatusArrives() throws Exception {
        ProcessPaymentNewActivity payment = payBooking("BK240101", null);
        option(payment, "pinelab_pos_gateway").performClick();
        Intent posIntent = TestBackend.nextScreen(payment);
        // The POS screen is handed a timer of 5 from this flow.
        assertEquals(5, posIntent.getIntExtra("txnTimer", 0));

        DisplayPineLabsActivity pos = launch(DisplayPineLabsActivity.class, posIntent);
        TextView txn = pos.findViewById(R.id.transaction_id);
        // The transaction id shows once the POS order has been created on the backend.
        TestBackend.idleUntil(() -> txn.getText().toString().contains("TXN"));

        gatewayReportsPaid();
        // The status broadcast is addressed to the app's own package; receiving it makes the
        // screen check the payment with the backend.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("PineLabTxnStatus").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        TestBackend.idleUntil(() -> "950".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
    }

    // ---------------------------------------------------------------- card reader

    @Test
    public void completedCardSaleIsVerifiedAndRecorded() throws Exception {
        cardSale(TestBackend.signIn(TestBackend.RAVI), true);
        // A completed sale is checked with the backend before the AlertDialog appears, so the paid
        // amount is already stored.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void cancelledCardSaleLeavesTheBookingUnpaid() throws Exception {
        cardSale(TestBackend.signIn(TestBackend.RAVI), false);
        // A cancelled sale shows a custom status dialog whose status text reads "false".
        Dialog status = ShadowDialog.getLatestDialog();
        assertEquals("false", ((TextView) status.findViewById(R.id.customdlg_Txt_status)).getText().toString());
        status.findViewById(R.id.customdlg_BTN_yes).performClick();
        // Confirming the dialog logs a failed transaction; no payment row is created and the
        // booking stays at 0 paid.
        TestBackend.idleUntil(() -> backend.table("transaction_logs").toString().contains("failed"));
        assertEquals("0", BackendStub.str(booking("BK240101"), "paid_amount"));
        assertEquals(0, backend.table("payments").size());
    }

    // ---------------------------------------------------------------- amount rules

    @Test
    public void amountAboveTheDuePlusTenRupeesIsRefused() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "cash").performClick();
        EditText amount = screen.findViewById(R.id.amount_received);
        // With 950 due, 961 is refused while 960, exactly 10 above the due, is accepted; the check
        // runs as the text changes, with no submit.
        amount.setText("961");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_error_msg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_submit_btn).getVisibility());
        amount.setText("960");
        assertEquals(View.GONE, screen.findViewById(R.id.id_error_msg).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_submit_btn).getVisibility());
    }

    @Test
    public void shortfallNeedsAReason() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "cash").performClick();
        Spinner reasons = screen.findViewById(R.id.reason_shortfall);
        // Waits for the reasons to load with more than one entry, so index 1 exists.
        TestBackend.idleUntil(() -> reasons.getCount() > 1);
        ((EditText) screen.findViewById(R.id.amount_received)).setText("900");
        // 900 against a 950 due is a shortfall of 50; submitting without a reason only shows the
        // error toast.
        screen.findViewById(R.id.id_submit_btn).performClick();
        assertEquals(screen.getString(R.string.error_shortfall_reason), toast());

        reasons.setSelection(1);
        idle(300);
        screen.findViewById(R.id.id_submit_btn).performClick();
        TestBackend.idleUntil(() -> "900".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        // The chosen entry's position, 1, is what is stored as the payment's shortfall reason.
        assertEquals("1", BackendStub.str(backend.table("payments").get(0).getAsJsonObject(), "shortfall_reason"));
    }

    @Test
    public void shortfallAfterTypingTheFullAmountStillNeedsAReason() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "cash").performClick();
        Spinner reasons = screen.findViewById(R.id.reason_shortfall);
        TestBackend.idleUntil(() -> reasons.getCount() > 1);
        EditText amount = screen.findViewById(R.id.amount_received);
        amount.setText("950");
        // Typing the full amount first must not let a later short amount skip the reason check.
        amount.setText("900"); // the customer pays less than the due after all
        // Cleared so the assert below reads a toast from this submit only.
        ShadowToast.reset();
        screen.findViewById(R.id.id_submit_btn).performClick();
        assertEquals(screen.getString(R.string.error_shortfall_reason), toast());
        idle(300);
        assertEquals("0", BackendStub.str(booking("BK240101"), "paid_amount"));

        reasons.setSelection(1);
        idle(300);
        screen.findViewById(R.id.id_submit_btn).performClick();
        TestBackend.idleUntil(() -> "900".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("1", BackendStub.str(backend.table("payments").get(0).getAsJsonObject(), "shortfall_reason"));
    }

    @Test
    public void walletRedeemIsLimitedToTheBalance() throws Exception {
        backend.find("customers", "user_id", "30011").addProperty("_wallet_balance", 300);
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "tortarex_wallet").performClick();
        ((EditText) screen.findViewById(R.id.etEnterWalletAmount)).setText("400");
        screen.findViewById(R.id.btnRedeem).performClick();
        assertEquals("Please enter value less than your current balance", toast());
        idle(300);
        assertEquals("0", BackendStub.str(booking("BK240101"), "paid_amount"));
    }

    @Test
    public void paymentOnHoldNeedsAReason() throws Exception {
        ProcessPaymentNewActivity screen = payBooking("BK240101", null);
        option(screen, "cash");
        screen.findViewById(R.id.payment_on_hold_button).performClick();
        Dialog[] onHold = new Dialog[1];
        // The on-hold dialog is found by its reason spinner and used once that spinner has loaded
        // more than one entry.
        TestBackend.idleUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.on_hold_spinner_option_list) != null) onHold[0] = shown;
            }
            return onHold[0] != null && ((Spinner) onHold[0].findViewById(R.id.on_hold_spinner_option_list)).getCount() > 1;
        });
        // Confirming with no reason chosen shows a toast and leaves the booking status unchanged.
        onHold[0].findViewById(R.id.id_yes_btn).performClick();
        assertEquals("Please select a reason", toast());
        assertEquals("assigned", BackendStub.str(booking("BK240101"), "booking_status"));
    }
}
