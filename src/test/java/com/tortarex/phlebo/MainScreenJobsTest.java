/*
 * Exercises the main screen's jobs under Robolectric. Each test signs a user in through
 * TestBackend.signIn to get a live MainActivity, then drives drawer rows, list rows and dialogs
 * with performClick, and checks both the views and the rows in the BackendStub's tables. A fresh
 * stub is started before each test and stopped after it, so no test sees rows that another test
 * seeded or changed. Asynchronous answers are awaited through waitFor, which hands the condition
 * to TestBackend.idleUntil and then fails with "timed out" if it still does not hold. List rows
 * are read only after row has measured and laid out the RecyclerView.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;


/**
 * Main-screen jobs, each started as the app starts it: a real sign-in from the launcher lands on
 * MainActivity (TestBackend.signIn); pages are reached from its drawer and list.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenJobsTest {

    /**
     * The backend for the current test: replaced in startBackend and stopped in stop. Tests seed
     * and inspect its tables through find and table.
     */
    private BackendStub stub;

    @Before
    public void startBackend() throws Exception {
        stub = TestBackend.start();
    }

    @After
    public void stop() {
        // JUnit runs @After methods after every test, failing ones included, so each started stub
        // is always stopped here.
        stub.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void homeListShowsTodaysBookings() throws Exception {
        // Every test signs in afresh against the stub it started. The signed-in phlebo's home list
        // is expected to hold three bookings for today.
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        // The adapter is set only once the bookings answer arrives, so both a null adapter and a
        // short count are waited out before the total label is read.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        assertEquals("Total: 3", text(main, R.id.tv_total_no_of_bookings));
    }

    @Test
    public void startBookingWithCustomersOtp() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        // firstRow waits for the list to fill and lays it out, so the first booking's Start button
        // exists before it is clicked.
        firstRow(list).findViewById(R.id.id_start_button).performClick();
        // The OTP sheet lives as a child fragment of the fragment in R.id.container. findOtpSheet
        // idles the looper first so the sheet's commit has run.
        BookingOtpFragment sheet = findOtpSheet(main);
        ShadowToast.reset(); // sign-in's "OTP sent to" toast is not this send's answer
        sheet.getDialog().findViewById(R.id.id_send_otp).performClick();
        // String.valueOf turns a missing toast into "null", so the wait keeps polling rather than
        // throwing until the send's own toast appears.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent to "));
        ((TextView) sheet.getDialog().findViewById(R.id.otp_view)).setText(BackendStub.lastOtp("9123456780"));
        sheet.getDialog().findViewById(R.id.id_submit_otp).performClick();
        // The stub's booking row is polled rather than the view, so this proves the start request
        // reached the backend and was stored as started.
        waitFor(() -> "started".equals(BackendStub.str(stub.find("bookings", "booking_id", "BK240101"), "booking_status")));
        // After the start the list refreshes, and the started booking's row hides its Start
        // button.
        waitFor(() -> firstRow(list).findViewById(R.id.id_start_button).getVisibility() == View.GONE);
        // getNextStartedActivity consumes the recorded intent. The customer list must have been
        // opened for the started booking's id.
        Intent customers = shadowOf(main).getNextStartedActivity();
        assertEquals(CustomerListActivity.class.getName(), customers.getComponent().getClassName());
        assertEquals("BK240101", customers.getStringExtra("booking_id"));
    }

    @Test
    public void drawerPunchInAndOutAndPages() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TextView punchIn = main.findViewById(R.id.txtPunchIn);
        TextView punchOut = main.findViewById(R.id.txtPunchOut);
        // Punch In shows at sign-in only while the phlebo's in-app login is on, as
        // punchInHiddenWhenInAppLoginIsOff checks from the other side.
        assertEquals(View.VISIBLE, punchIn.getVisibility());
        punchIn.performClick();
        // A punch-in swaps the two rows: Punch Out becomes visible and Punch In goes.
        waitFor(() -> punchOut.getVisibility() == View.VISIBLE && punchIn.getVisibility() == View.GONE);
        punchOut.performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Punched out"));

        ListView items = main.findViewById(R.id.lv_navigation);
        // performItemClick(null, 1, 1) taps the drawer list's second row (position and id both 1),
        // which starts the notification centre.
        items.performItemClick(null, 1, 1);
        assertEquals(NotificationCenter.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // The drawer shows no Change Password row: no screen of the app changes a password.
        assertEquals(View.GONE, main.findViewById(R.id.id_navigation_change_password).getVisibility());
    }

    /** After punching out, the drawer offers Punch In again and a second shift is punched in from it. */
    @Test
    public void punchInAgainAfterPunchingOut() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TextView punchIn = main.findViewById(R.id.txtPunchIn);
        TextView punchOut = main.findViewById(R.id.txtPunchOut);
        // Each click is handed to TestBackend.answered together with the endpoint path it calls,
        // and the asserts after it read the views directly, with no waitFor.
        TestBackend.answered("enable_in_app_checkin/check_in_from_app", punchIn::performClick);
        TestBackend.answered("enable_in_app_checkin/check_out_from_app", punchOut::performClick);
        assertEquals(View.VISIBLE, punchIn.getVisibility());
        assertEquals(View.GONE, punchOut.getVisibility());

        // The toast record is cleared so the assert below can only see the second punch-in's
        // toast.
        ShadowToast.reset();
        TestBackend.answered("enable_in_app_checkin/check_in_from_app", punchIn::performClick);
        assertTrue(String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Punched in"));
        assertEquals(View.VISIBLE, punchOut.getVisibility());
        // After in, out and in again, the phlebo row's _punch history holds exactly one entry.
        assertEquals(1, stub.find("phlebos", "sid", "1042").getAsJsonObject("_punch").getAsJsonArray("history").size());
    }

    @Test
    public void notificationCentreListDetailAndMedia() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 1, 1);
        // The drawer tap only records an intent; the notification centre is built from that intent
        // and taken through its lifecycle by hand.
        NotificationCenter centre = Robolectric.buildActivity(NotificationCenter.class, TestBackend.nextScreen(main)).setup().get();
        RecyclerView list = centre.findViewById(R.id.id_notification_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3);
        // Row 0 is the newest notification.
        View newest = row(list, 0);
        assertEquals("Route update", ((TextView) newest.findViewById(R.id.id_notification_item_title)).getText().toString());
        newest.findViewById(R.id.id_notification_item_type_read_more).performClick();
        // Read-more marks notification 801 as seen in the stub, where is_seen compares equal to
        // the string "1".
        waitFor(() -> "1".equals(BackendStub.str(stub.find("notifications", "id", "801"), "is_seen")));
        // The looper is drained so the queued work that shows the detail has run before its
        // message text is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Two bookings are assigned to you today. Start with BK240101.", text(centre, R.id.id_notification_msg));

        centre.onBackPressed();
        // Going back shows the list anew, so the RecyclerView is looked up again and its adapter
        // waited for rather than reusing list.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView again = centre.findViewById(R.id.id_notification_list);
        waitFor(() -> again.getAdapter() != null && again.getAdapter().getItemCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2)); // the list takes no second tap within 2 s of a tap
        // Row 2, the third notification, carries a media item: tapping its type view starts
        // MediaPlayerActivity with the file's path in media_file.
        row(again, 2).findViewById(R.id.id_notification_item_type).performClick();
        Intent player = shadowOf(centre).getNextStartedActivity();
        assertEquals(MediaPlayerActivity.class.getName(), player.getComponent().getClassName());
        assertEquals("media/safe-collection.mp4", player.getStringExtra("media_file"));
    }

    @Test
    public void dashboardFromDrawerHeader() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // The drawer header opens the dashboard as a separate activity, which is then built from
        // the recorded intent.
        main.findViewById(R.id.id_navigation_header).performClick();
        Intent dashboard = shadowOf(main).getNextStartedActivity();
        assertEquals(PhleboUpdatedDashboardActivity.class.getName(), dashboard.getComponent().getClassName());
        PhleboUpdatedDashboardActivity board = Robolectric.buildActivity(PhleboUpdatedDashboardActivity.class, dashboard).setup().get();
        // The allocated count matches the three bookings on the home list.
        waitFor(() -> "3".equals(text(board, R.id.phlebo_booking_allocated)));
        assertEquals("Ravi Kumar", text(board, R.id.id_phlebo_name));
        // Each dashboard figure fills from its own answer, so each one is waited for on its own.
        waitFor(() -> "0".equals(text(board, R.id.id_total_pending_sample)));
        waitFor(() -> !text(board, R.id.gold_coin).isEmpty()); // this month's coins, each count right under its word
        ViewGroup coins = board.findViewById(R.id.coin_section);
        // A coin count's label is the child just before it in coin_section: its indexOfChild minus
        // one.
        assertEquals("Silver", ((TextView) coins.getChildAt(coins.indexOfChild(board.findViewById(R.id.silver_coin)) - 1)).getText().toString());
        assertEquals("Gold", ((TextView) coins.getChildAt(coins.indexOfChild(board.findViewById(R.id.gold_coin)) - 1)).getText().toString());
        // His own travel and his customers' ratings of all time (seed travel_log, past_visits).
        waitFor(() -> "Yesterday 18.4 km".equals(text(board, R.id.txtYesterDay)));
        // The Overall tab switches the rating span, after which the average and the count label
        // are both awaited.
        board.findViewById(R.id.rb_Overall).performClick();
        waitFor(() -> "3.8".equals(text(board, R.id.avg_rating)) && "9 rating".equals(text(board, R.id.customer_rating_textView)));
    }

    @Test
    public void payoutWithdrawalOpensTheLink() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 6, 6);
        shadowOf(Looper.getMainLooper()).idle();
        // The balance and the shortfall both fill from the payable-amount answer, and are waited
        // for together before an amount is typed.
        waitFor(() -> "₹ 2500".equals(text(main, R.id.id_current_balance)) && "₹ 0".equals(text(main, R.id.id_phlebo_pending_shortfall_amount)));
        ((TextView) main.findViewById(R.id.id_enter_amount_edit_text)).setText("1000");
        main.findViewById(R.id.btn_process_transfer).performClick();
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // peekNextStartedActivity leaves the intent in place, so the getNextStartedActivity call
        // below still receives it.
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent web = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        // The withdrawal link returned by the payout call opens in WebViewActivity, with a
        // /payout/WD path in WEB_URL.
        assertTrue(web.getStringExtra("WEB_URL").contains("/payout/WD"));
        // Payable falls from the 2500 shown to 1500 after the 1000 transfer: 2500 − 1000 = 1500.
        assertEquals("1500", BackendStub.str(stub.find("payouts", "sid", "1042"), "payable_amount"));
    }

    /** Sunil has no payout account, so his balance never loads; an amount to transfer is refused with a message. */
    @Test
    public void transferWithoutABalanceIsRefused() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.SUNIL);
        // The payout row's tap is tied to the payable-amount endpoint, so the amount is typed only
        // after that call has been made.
        TestBackend.answered("Phlebo_payout/getPayableAmount", () -> ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 6, 6));
        ((TextView) main.findViewById(R.id.id_enter_amount_edit_text)).setText("1000");
        main.findViewById(R.id.btn_process_transfer).performClick();
        // The refusal is checked as a toast whose text has a typographic apostrophe (U+2019), not
        // an ASCII one.
        assertEquals("You don\u2019t have sufficient balance", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void walletTopUpWithCash() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // openDrawerChild(main, 3, 0) opens child 0 of drawer group 3, the wallet page, which is
        // shown within MainActivity.
        TestBackend.openDrawerChild(main, 3, 0);
        ((TextView) main.findViewById(R.id.etmobileSearch)).setText("9123456780");
        pause(1500); // the page searches 1.2 s after the last keystroke
        // A name and a balance ending in 0 show that the customer lookup has answered before any
        // cash is added.
        waitFor(() -> text(main, R.id.tvCustomerWalletName).contains("Anita") && text(main, R.id.txtAvailableBalance).endsWith("0"));
        addCash(main);
        ((android.widget.CheckBox) main.findViewById(R.id.checkCustomerVerified)).setChecked(true);
        main.findViewById(R.id.btnSubmit).performClick();
        // 2500 is addCash's total, credited to the customer whose user_id is 30011 in the stub.
        waitFor(() -> "2500".equals(BackendStub.str(stub.find("customers", "user_id", "30011"), "_wallet_balance")));
        // The success popup is picked out by its txtAddAmount view, which also guards against some
        // other dialog being the latest one shown.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.txtAddAmount) != null);
        assertTrue(((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txtAddAmount)).getText().toString().contains("2500"));
    }

    @Test
    public void walletTopUpGoesToTheCustomerOfTheNumberShown() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 3, 0);
        TextView mobile = main.findViewById(R.id.etmobileSearch);
        mobile.setText("9123456780");
        pause(1500); // the page searches 1.2 s after the last keystroke
        waitFor(() -> text(main, R.id.tvCustomerWalletName).contains("Anita") && text(main, R.id.txtAvailableBalance).endsWith("0"));
        addCash(main);
        // The cash is Mohan's: the phlebo corrects the number and submits before its search has answered.
        TestBackend.answered("Bookingform/searchUsers", () -> {
            // The number is changed and submitted while the search for the new number is still
            // pending, both inside the answered call for Bookingform/searchUsers.
            mobile.setText("9123456781");
            ((android.widget.CheckBox) main.findViewById(R.id.checkCustomerVerified)).setChecked(true);
            main.findViewById(R.id.btnSubmit).performClick();
        });
        // Once the new number's search answers, the name shown belongs to the second customer.
        waitFor(() -> text(main, R.id.tvCustomerWalletName).contains("Mohan"));
        // The first customer still has no _wallet_balance: the submit made before the search
        // answered credited nothing to the old number.
        assertEquals(null, BackendStub.str(stub.find("customers", "user_id", "30011"), "_wallet_balance"));

        // Cash is entered again before the second submit.
        addCash(main);
        ((android.widget.CheckBox) main.findViewById(R.id.checkCustomerVerified)).setChecked(true);
        main.findViewById(R.id.btnSubmit).performClick();
        // The credit now reaches user 30012, the customer of the number shown, while 30011 still
        // has none.
        waitFor(() -> "2500".equals(BackendStub.str(stub.find("customers", "user_id", "30012"), "_wallet_balance")));
        assertEquals(null, BackendStub.str(stub.find("customers", "user_id", "30011"), "_wallet_balance"));
    }

    @Test
    public void referSendsTheAppLink() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 4, 4);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView customers = main.findViewById(R.id.rv_cust_list);
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getItemCount() == 3);
        ((TextView) main.findViewById(R.id.edt_mobile)).setText("9000012345");
        main.findViewById(R.id.iv_send_link).performClick();
        // The stub keeps each sent app link as a row of app_links_sent. One tap must add exactly
        // one row, carrying the typed mobile.
        waitFor(() -> stub.table("app_links_sent").size() == 1);
        assertEquals("9000012345", BackendStub.str(stub.table("app_links_sent").get(0).getAsJsonObject(), "mobile"));
    }

    @Test
    public void doctorBusinessList() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 5, 5);
        shadowOf(Looper.getMainLooper()).idle();
        waitFor(() -> "Rs 2000".equals(text(main, R.id.total_business_collected)));
        // The list's count is read without a further wait, since the total label was already
        // filled from the same data.
        assertEquals(2, ((ListView) main.findViewById(R.id.lv_incentive_list)).getAdapter().getCount());
    }

    @Test
    public void myServicesFromDrawer() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // Child 2 of group 3 starts MyServiceListActivity as a separate screen, which is built
        // from the intent.
        TestBackend.openDrawerChild(main, 3, 2);
        Intent services = shadowOf(main).getNextStartedActivity();
        assertEquals(MyServiceListActivity.class.getName(), services.getComponent().getClassName());
        MyServiceListActivity page = Robolectric.buildActivity(MyServiceListActivity.class, services).setup().get();
        RecyclerView list = page.findViewById(R.id.list);
        // The expected row count is the number of stub services whose sid is 1042, the signed-in
        // phlebo's id. It is counted from the table at run time rather than fixed.
        int own = 0;
        for (com.google.gson.JsonElement e : stub.table("services")) {
            if ("1042".equals(BackendStub.str(e.getAsJsonObject(), "sid"))) own++;
        }
        // Copied into an effectively final local, because own changes in the loop and a lambda may
        // only capture final or effectively final locals.
        int expected = own;
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == expected);
        // Row 0 must show the first services row's booking id, which holds only while that first
        // row belongs to sid 1042.
        assertEquals(BackendStub.str(stub.table("services").get(0).getAsJsonObject(), "service_booking_id"),
                ((TextView) row(list, 0).findViewById(R.id.id_service_booking_id)).getText().toString());
    }

    @Test
    public void partnerSiteCheckOut() throws Exception {
        // A partner-site attendance row with punch_in "1" is seeded before sign-in, so the page
        // opens in check-out mode.
        JsonObject site = new JsonObject();
        site.addProperty("phlebo_id", "1042");
        site.addProperty("punch_in", "1");
        site.addProperty("channel_user", "B2B77");
        site.addProperty("partner_name", "Shanti Diagnostics");
        site.addProperty("sub_locality", "Sector 14");
        stub.table("partner_attendance").add(site);
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // Child 1 of group 1 opens the partner attendance page.
        TestBackend.openDrawerChild(main, 1, 1);
        waitFor(() -> "Site Check-Out".equals(text(main, R.id.txv_add_new_patient)));
        // The seeded sub_locality is shown as the site's address.
        assertEquals("Sector 14", text(main, R.id.id_edt_address));
        main.findViewById(R.id.txv_add_new_patient).performClick();
        // site is the same JsonObject that was added to the table, so this wait reads the stub's
        // change of punch_in to "0" directly on it.
        waitFor(() -> "0".equals(BackendStub.str(site, "punch_in")));
        waitFor(() -> "Checked out from Shanti Diagnostics.".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void partnerCheckInNeedsAPartner() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 1, 1);
        waitFor(() -> "Site Check-In".equals(text(main, R.id.txv_add_new_patient)));
        // With no partner picked, the tap is refused with a toast, asserted at once, and no
        // attendance row is stored.
        main.findViewById(R.id.txv_add_new_patient).performClick();
        assertEquals("Please select partner first", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.table("partner_attendance").size());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void otpSheetRefusesShortOrWrongOtp() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        firstRow(list).findViewById(R.id.id_start_button).performClick();
        BookingOtpFragment sheet = findOtpSheet(main);
        ShadowToast.reset(); // sign-in's "OTP sent to" toast is not this send's answer
        sheet.getDialog().findViewById(R.id.id_send_otp).performClick();
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent to "));
        TextView otp = sheet.getDialog().findViewById(R.id.otp_view);
        // Three digits is not a complete OTP. The refusal toast is asserted at once, with no wait
        // for an answer.
        otp.setText("123");
        sheet.getDialog().findViewById(R.id.id_submit_otp).performClick();
        assertEquals("Please enter complete otp", ShadowToast.getTextOfLatestToast());
        // A wrong code that can never match the issued one: 000000, unless 000000 was issued, in
        // which case 111111.
        String wrong = BackendStub.lastOtp("9123456780").equals("000000") ? "111111" : "000000";
        otp.setText(wrong);
        sheet.getDialog().findViewById(R.id.id_submit_otp).performClick();
        // The server's rejection arrives asynchronously, so this toast is waited for.
        waitFor(() -> "Invalid OTP.".equals(ShadowToast.getTextOfLatestToast()));
        // A rejected OTP leaves the field empty.
        assertEquals("", otp.getText().toString());
        // After both failed submits the booking is still assigned, not started.
        assertEquals("assigned", BackendStub.str(stub.find("bookings", "booking_id", "BK240101"), "booking_status"));
    }

    @Test
    public void punchInHiddenWhenInAppLoginIsOff() throws Exception {
        // In-app login is switched off on the phlebo's stub row before sign-in, stored as the
        // number 0.
        stub.find("phlebos", "sid", "1042").addProperty("is_enable_login", 0);
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        assertEquals(View.GONE, main.findViewById(R.id.txtPunchIn).getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.txtPunchOut).getVisibility());
    }

    // ------------------------------------------------------------------ helpers


    private BookingOtpFragment findOtpSheet(MainActivity main) {
        // Idling first lets the sheet's pending fragment transaction commit, so the search below
        // can find it.
        shadowOf(Looper.getMainLooper()).idle();
        // The sheet is searched among the child fragments of the fragment in R.id.container, not
        // in the activity's own fragment manager.
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BookingOtpFragment) return (BookingOtpFragment) f;
        }
        throw new AssertionError("OTP sheet not shown");
    }

    private View firstRow(RecyclerView list) {
        // Rows exist only after the data has arrived; without this wait, row's assertNotNull would
        // fail on an empty list.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        return row(list, 0);
    }

    private static View row(RecyclerView list, int position) {
        // An exact 1080 by 4000 pixel measure and layout makes the RecyclerView bind the rows that
        // fit in that height. findViewHolderForAdapterPosition returns null for a row beyond it.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        // A null holder, meaning the position is absent or was not laid out, fails with the
        // position in the message.
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    /** On the wallet page: one note and 500 more, waited for until the total reads 2500. */
    private static void addCash(MainActivity main) throws Exception {
        // The total must read 2500 from one note plus 500 more, which puts the note's value at
        // 2000.
        main.findViewById(R.id.btnAddMoney).performClick();
        ((TextView) main.findViewById(R.id.etNotecount)).setText("1");
        ((TextView) main.findViewById(R.id.etOtherAmount)).setText("500");
        // Sleeps in wall-clock time, as the search pauses in the tests do, before polling the
        // total.
        pause(1500);
        waitFor(() -> text(main, R.id.txtTotalAmount).endsWith("2500"));
    }

    private static void pause(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // An interrupted sleep fails the test rather than being swallowed.
            throw new AssertionError(e);
        }
    }

    private static String text(android.app.Activity activity, int id) {
        // Casts to TextView, so id must name a TextView or a subclass of it on the current layout.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        try {
            // An interrupt while idling fails the test as an AssertionError.
            TestBackend.idleUntil(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // idleUntil can return with the condition still false; this final check turns that case
        // into a "timed out" failure.
        assertTrue("timed out", condition.getAsBoolean());
    }
}
