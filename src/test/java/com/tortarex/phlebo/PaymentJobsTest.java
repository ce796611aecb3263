package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.model.UserData;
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
import java.time.Duration;

import unnamed.BookingPaymentFragment;
import unnamed.PreferenceHelper;

/**
 * Payment jobs P1–P6, each from the screen and extras its callers use, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PaymentJobsTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
        // Spinner selections reach the listener the way a device delivers them, not at once.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        UserData data = new UserData();
        UserData.User user = new UserData.User();
        user.setUserId("1042");
        user.setName("Ravi Kumar");
        user.setMobile("9876543210");
        user.setAuthToken("seed-token-1042");
        data.setUser(user);
        PhleboApplication.saveUserSession(data);
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    // ---------------------------------------------------------------- helpers

    /** The extras SummaryFragment.openPaymentScreen passes for a booking. */
    static Intent summaryPayment(String bookingId, String amount) {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", "30011");
        bundle.putString("booking_id", bookingId);
        bundle.putString("customer_name", "Anita Sharma");
        return new Intent(RuntimeEnvironment.getApplication(), ProcessPaymentNewActivity.class)
                .putExtra("is_only_booking", true)
                .putExtra("booking_id", bookingId)
                .putExtra("user_id", "30011")
                .putExtra("service_booking_id", "0")
                .putExtra("KEY_BOOKING_AMOUNT", amount)
                .putExtra("service_type", "0")
                .putExtra("customer_email", "anita.sharma@mail.example")
                .putExtra("customer_mobile", "9123456780")
                .putExtra("Booking_details_bundle", bundle)
                .putExtra("merchant_id", "0")
                .putExtra("from_payment_on_hold", false)
                .putExtra("is_from_reschedule", false);
    }

    static <T extends Activity> T launch(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The payment option whose gateway value (kept in the hint) is the given one, once loaded. */
    static RadioButton option(Activity activity, String gateway) throws InterruptedException {
        RadioButton[] found = new RadioButton[1];
        TestBackend.idleUntil(() -> (found[0] = find(activity.getWindow().getDecorView(), gateway)) != null);
        assertNotNull("payment option " + gateway, found[0]);
        return found[0];
    }

    private static RadioButton find(View view, String gateway) {
        if (view instanceof RadioButton && ((RadioButton) view).getHint() != null
                && gateway.equals(((RadioButton) view).getHint().toString())) {
            return (RadioButton) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RadioButton r = find(((ViewGroup) view).getChildAt(i), gateway);
                if (r != null) return r;
            }
        }
        return null;
    }

    JsonObject booking(String id) {
        return backend.find("bookings", "booking_id", id);
    }

    static String nextScreen(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestBackend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("a next screen", next[0]);
        return next[0].getComponent().getShortClassName();
    }


    static Intent nextIntent(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        TestBackend.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        assertNotNull("a next screen", next[0]);
        return next[0];
    }

    /** Presses a button of the dialog shown last, once it is up. */
    static void press(int which) throws InterruptedException {
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
        idle(300);
    }

    /** Lets queued work and quick answers run for about the given time. */
    static void idle(int millis) throws InterruptedException {
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** What the QR / POS gateway does once the customer has paid: it notifies the backend. */
    void gatewayReportsPaid() throws Exception {
        String txn = BackendStub.str(backend.table("payment_orders").get(backend.table("payment_orders").size() - 1).getAsJsonObject(), "transaction_id");
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + "Payment_api/gatewayCallback").openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":{\"transactionId\":\"" + txn + "\"}}").getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    // ---------------------------------------------------------------- P1

    @Test
    public void p1CashPaymentIsStoredAndSampleMarkedCollected() throws Exception {
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "cash").performClick();
        ((EditText) screen.findViewById(R.id.amount_received)).setText("950");
        screen.findViewById(R.id.id_submit_btn).performClick();

        TestBackend.idleUntil(() -> "950".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("sample_collected", BackendStub.str(booking("BK240101"), "booking_status"));
        assertEquals(".HerbvedListFragment", nextScreen(screen));
    }

    @Test
    public void p1WalletRedeemPaysPartOfTheBooking() throws Exception {
        backend.find("customers", "user_id", "30011").addProperty("_wallet_balance", 300);
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "tortarex_wallet").performClick();
        assertEquals("₹300", ((TextView) screen.findViewById(R.id.txtCurrentWalletBalance)).getText().toString());
        ((EditText) screen.findViewById(R.id.etEnterWalletAmount)).setText("300");
        screen.findViewById(R.id.btnRedeem).performClick();

        assertEquals(".SummaryActivity", nextScreen(screen));
        assertEquals("300", BackendStub.str(booking("BK240101"), "paid_amount"));
        assertEquals("0", BackendStub.str(backend.find("customers", "user_id", "30011"), "_wallet_balance"));
    }

    @Test
    public void p1PayAtLabMarksPayLater() throws Exception {
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "pay_at_lab").performClick();
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals("pay_later", BackendStub.str(booking("BK240101"), "payment_status"));
    }

    @Test
    public void p1CustomerWillPayLaterPutsThePaymentOnHold() throws Exception {
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "cash");
        screen.findViewById(R.id.send_payment_link_btn).performClick();
        press(DialogInterface.BUTTON_POSITIVE);
        TestBackend.idleUntil(() -> "payment_on_hold".equals(BackendStub.str(booking("BK240101"), "booking_status")));
        assertEquals("payment_on_hold", BackendStub.str(booking("BK240101"), "booking_status"));
    }

    @Test
    public void p1ServicePaymentFromTheServiceLookup() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessPaymentActivity.class)
                .putExtra("is_only_service", true).putExtra("ONLY_PAYMENT", true)
                .putExtra("service_booking_id", "SV5002").putExtra("service_auto_id", "5002")
                .putExtra("service_order_price", "600").putExtra("KEY_BOOKING_AMOUNT", "600");
        ProcessPaymentActivity screen = launch(ProcessPaymentActivity.class, intent);
        option(screen, "cash").performClick();
        assertEquals("600", ((EditText) screen.findViewById(R.id.amount_received)).getText().toString());
        screen.findViewById(R.id.id_submit_btn).performClick();

        TestBackend.idleUntil(() -> "600".equals(BackendStub.str(backend.find("services", "service_booking_id", "SV5002"), "service_paid_amount")));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_ok).performClick();
        assertEquals(".MainActivity", nextScreen(screen));
    }

    @Test
    public void p1SubscriptionPaymentFromTheNewSubscription() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProcessPaymentActivity.class)
                .putExtra("is_subscription_booking", true).putExtra("user_subscription_id", "SUB8001")
                .putExtra("KEY_BOOKING_AMOUNT", "999").putExtra("customer_email", "anita.sharma@mail.example")
                .putExtra("customer_phone", "9123456780");
        ProcessPaymentActivity screen = launch(ProcessPaymentActivity.class, intent);
        option(screen, "cash").performClick();
        screen.findViewById(R.id.id_submit_btn).performClick();

        TestBackend.idleUntil(() -> "999".equals(BackendStub.str(backend.find("subscriptions", "user_subscription_id", "SUB8001"), "paid_amount")));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_ok).performClick();
        assertEquals(".MainActivity", nextScreen(screen));
    }

    // ---------------------------------------------------------------- P2, P3

    @Test
    public void p2QrPaymentIsConfirmedOnlyAfterTheCustomerPaid() throws Exception {
        ProcessPaymentNewActivity payment = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(payment, "paytmqr").performClick();
        Intent qrIntent = nextIntent(payment);
        assertEquals(".DisplayPaytmQRCodeActivity", qrIntent.getComponent().getShortClassName());

        DisplayPaytmQRCodeActivity qr = launch(DisplayPaytmQRCodeActivity.class, qrIntent);
        ImageView code = qr.findViewById(R.id.qrCodeImageView);
        TestBackend.idleUntil(() -> code.getDrawable() != null);
        assertTrue(code.getDrawable() instanceof BitmapDrawable);

        qr.findViewById(R.id.check_payment_status).performClick();
        TestBackend.idleUntil(() -> toast() != null);
        assertTrue(toast().startsWith("Payment not received"));
        assertEquals("0", BackendStub.str(booking("BK240101"), "paid_amount"));

        gatewayReportsPaid();
        qr.findViewById(R.id.check_payment_status).performClick();
        assertEquals(".HerbvedListFragment", nextScreen(qr));
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
    }

    @Test
    public void p3PosPaymentIsCheckedWhenThePineLabsStatusArrives() throws Exception {
        ProcessPaymentNewActivity payment = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(payment, "pinelab_pos_gateway").performClick();
        Intent posIntent = nextIntent(payment);
        assertEquals(5, posIntent.getIntExtra("txnTimer", 0));

        DisplayPineLabsActivity pos = launch(DisplayPineLabsActivity.class, posIntent);
        TextView txn = pos.findViewById(R.id.transaction_id);
        TestBackend.idleUntil(() -> txn.getText().toString().contains("TXN"));

        gatewayReportsPaid();
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("PineLabTxnStatus").setPackage(RuntimeEnvironment.getApplication().getPackageName()));
        assertEquals(".HerbvedListFragment", nextScreen(pos));
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
    }

    // ---------------------------------------------------------------- P4

    @Test
    public void p4CardSaleIsVerifiedAndRecorded() throws Exception {
        Bundle bundle = new Bundle();
        bundle.putString("user_id", "30011");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MswipePaymentActivity.class)
                .putExtra("is_only_booking", true).putExtra("booking_id", "BK240101")
                .putExtra("KEY_BOOKING_AMOUNT", "950").putExtra("Booking_details_bundle", bundle);
        MswipePaymentActivity card = launch(MswipePaymentActivity.class, intent);
        card.findViewById(R.id.button1).performClick();
        Intent saleIntent = nextIntent(card);
        assertEquals("950.00", saleIntent.getStringExtra("amount"));

        MswipeCardSaleActivity sale = launch(MswipeCardSaleActivity.class, saleIntent);
        ViewGroup saleView = (ViewGroup) ((ViewGroup) sale.findViewById(android.R.id.content)).getChildAt(0);
        saleView.getChildAt(1).performClick();
        TestBackend.idleUntil(() -> backend.table("transaction_logs").size() > 0);
        shadowOf(card).receiveResult(saleIntent, shadowOf(sale).getResultCode(), shadowOf(sale).getResultIntent());

        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        assertEquals("950", BackendStub.str(booking("BK240101"), "paid_amount"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    // ---------------------------------------------------------------- P5, P6

    @Test
    public void p5InsuranceQrIsShownAfterTheBooking() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AckoPolicyActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("is_completed_booking", true);
        AckoPolicyActivity acko = launch(AckoPolicyActivity.class, intent);
        TestBackend.idleUntil(() -> acko.findViewById(R.id.ivAckoQrCode) != null);
        ImageView code = acko.findViewById(R.id.ivAckoQrCode);
        for (int i = 0; i < 100 && code.getDrawable() == null; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
        assertNotNull(code.getDrawable());
        acko.findViewById(R.id.btnContinue).performClick();
        assertEquals(".HerbvedListFragment", nextScreen(acko));
    }

    /** Stands in for the main screen page that shows BookingPaymentFragment (its header views). */
    public static class PageHost extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            for (int id : new int[]{R.id.txv_user_name_new, R.id.tv_total_no_of_bookings, R.id.id_covid_pledge}) {
                TextView header = new TextView(this);
                header.setId(id);
                root.addView(header);
            }
            LinearLayout container = new LinearLayout(this);
            container.setId(R.id.container);
            root.addView(container);
            setContentView(root);
            PreferenceHelper.setSiteSettingResponse(this, "{\"status\":true,\"phlebo_status\":\"1\",\"data\":{}}");
        }
    }

    @Test
    public void p6ServiceFoundByIdGoesToPayment() throws Exception {
        PageHost host = Robolectric.buildActivity(PageHost.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().replace(R.id.container, BookingPaymentFragment.newInstance()).commitNow();
        ((RadioButton) host.findViewById(R.id.id_service_payment_rb)).performClick();
        ((EditText) host.findViewById(R.id.edt_service_id)).setText("SV5002");
        host.findViewById(R.id.txv_service_completed).performClick();
        TextView toCollect = host.findViewById(R.id.id_edt_booking_amount_collect);
        TestBackend.idleUntil(() -> "600".equals(toCollect.getText().toString()));

        host.findViewById(R.id.id_continue_btn).performClick();
        Intent next = nextIntent(host);
        assertEquals(".ProcessPaymentActivity", next.getComponent().getShortClassName());
        assertEquals("SV5002", next.getStringExtra("service_booking_id"));
        assertEquals("600", next.getStringExtra("service_order_price"));
    }

    // ---------------------------------------------------------------- amount rules

    @Test
    public void amountAboveTheDuePlusTenRupeesIsRefused() throws Exception {
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "cash").performClick();
        EditText amount = screen.findViewById(R.id.amount_received);
        amount.setText("961");
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_error_msg).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.id_submit_btn).getVisibility());
        amount.setText("960");
        assertEquals(View.GONE, screen.findViewById(R.id.id_error_msg).getVisibility());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_submit_btn).getVisibility());
    }

    @Test
    public void shortfallNeedsAReason() throws Exception {
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "cash").performClick();
        Spinner reasons = screen.findViewById(R.id.reason_shortfall);
        TestBackend.idleUntil(() -> reasons.getCount() > 1);
        ((EditText) screen.findViewById(R.id.amount_received)).setText("900");
        screen.findViewById(R.id.id_submit_btn).performClick();
        assertEquals(screen.getString(R.string.error_shortfall_reason), toast());

        reasons.setSelection(1);
        idle(300);
        screen.findViewById(R.id.id_submit_btn).performClick();
        TestBackend.idleUntil(() -> "900".equals(BackendStub.str(booking("BK240101"), "paid_amount")));
        assertEquals("1", BackendStub.str(backend.table("payments").get(0).getAsJsonObject(), "shortfall_reason"));
    }

    @Test
    public void walletRedeemIsLimitedToTheBalance() throws Exception {
        backend.find("customers", "user_id", "30011").addProperty("_wallet_balance", 300);
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "tortarex_wallet").performClick();
        ((EditText) screen.findViewById(R.id.etEnterWalletAmount)).setText("400");
        screen.findViewById(R.id.btnRedeem).performClick();
        assertEquals("Please enter value less than your current balance", toast());
        idle(300);
        assertEquals("0", BackendStub.str(booking("BK240101"), "paid_amount"));
    }

    @Test
    public void paymentOnHoldNeedsAReason() throws Exception {
        ProcessPaymentNewActivity screen = launch(ProcessPaymentNewActivity.class, summaryPayment("BK240101", "950"));
        option(screen, "cash");
        screen.findViewById(R.id.payment_on_hold_button).performClick();
        Dialog[] onHold = new Dialog[1];
        TestBackend.idleUntil(() -> {
            for (Dialog shown : ShadowDialog.getShownDialogs()) {
                if (shown.findViewById(R.id.on_hold_spinner_option_list) != null) onHold[0] = shown;
            }
            return onHold[0] != null && ((Spinner) onHold[0].findViewById(R.id.on_hold_spinner_option_list)).getCount() > 1;
        });
        onHold[0].findViewById(R.id.id_yes_btn).performClick();
        assertEquals("Please select a reason", toast());
        assertEquals("assigned", BackendStub.str(booking("BK240101"), "booking_status"));
    }
}
