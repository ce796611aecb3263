/*
 * Exercises the handover, kit inventory, partner attendance and leave screens through Robolectric
 * against a BackendStub started per test, then checks the stub's tables such as handovers,
 * handover_orders and inventory_stock. When a second user must act, post sends a raw JSON request
 * with that user's seeded token. Screens opened by taps are built from the intent
 * TestBackend.nextScreen returns. Pushes are fed straight to MyFirebaseMessagingService, and the
 * resulting notification's content intent opens MainActivity. Several tests use
 * TestBackend.leaveBeforeAnswer to leave or recreate a screen while a named endpoint's answer is
 * still pending, then check the server-side state.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.ProgressDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.inventory.InventoryConsumptionActivity;
import com.tortarex.phlebo.inventory.KitInventoryIssueActivity;
import com.tortarex.phlebo.inventory.KitInventoryReceiveActivity;
import com.tortarex.phlebo.inventory.RaiseInventoryRequestActivity;
import com.tortarex.phlebo.leavemanagement.LeaveManagementActivity;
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
import org.robolectric.shadows.ShadowListPopupWindow;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

import unnamed.PreferenceHelper;

/**
 * Handovers of samples and cash, kit inventory and leave, from a real sign-in through the
 * main screen's drawer. Where a second user acts at the same time, that user's phone is a plain
 * call to the stand-in with the seeded token.
 */
@RunWith(RobolectricTestRunner.class)
public class HandoverJobsTest {

    /**
     * The backend of the running test, replaced by each start.
     */
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** Another phone's call to the stand-in. */
    private JsonObject post(String endpoint, String token, String dataJson) throws Exception {
        // Sends the payload wrapped as {"data": ...} in UTF-8 with the user's token in
        // X-API-TOKEN. HttpURLConnection's getInputStream throws on an HTTP error status, so such
        // an answer fails the test rather than being parsed.
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-API-TOKEN", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":" + dataJson + "}").getBytes(StandardCharsets.UTF_8));
        }
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /**
     * Initiates a handover from user 1042 to receiver 1043 of type "phlebo" with txn_type "3". It
     * asserts success, using the whole answer as the failure message, and returns the QR code id
     * that keys the handover.
     */
    private String initiateAsRavi(String detailIds) throws Exception {
        JsonObject answer = post("Phlebo_board/handoverInitiate", "seed-token-1042",
                "{\"sample_receiver_id\":\"1043\",\"sample_receiver_type\":\"phlebo\",\"txn_type\":\"3\",\"handover_detail_ids\":" + detailIds + "}");
        assertTrue(answer.toString(), answer.get("status").getAsBoolean());
        return answer.getAsJsonObject("data").get("qrcode_id").getAsString();
    }

    /**
     * Linear scan of the handovers table by QR code id; it returns null when none matches, so
     * callers reading a field then fail.
     */
    private JsonObject handover(String qr) {
        for (JsonElement e : backend.table("handovers")) {
            if (qr.equals(e.getAsJsonObject().get("qrcode_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Looks up a holder's quantity of one item; 0 is returned both for a missing row and for a
     * real zero stock.
     */
    private int stock(String sid, String item) {
        for (JsonElement e : backend.table("inventory_stock")) {
            JsonObject s = e.getAsJsonObject();
            if (sid.equals(s.get("sid").getAsString()) && item.equals(s.get("item_id").getAsString())) return s.get("qty").getAsInt();
        }
        return 0;
    }

    /**
     * performClick returns true only when a click listener ran, so this also asserts the view is
     * wired.
     */
    private static void click(View view) {
        assertTrue(view.performClick());
    }

    /**
     * The drawer list's item id is passed equal to its position; idling lets the selected page's
     * fragment attach.
     */
    private static void openItem(MainActivity main, int position) {
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }


    /** The drawer child's screen, set up. */
    private static <T extends Activity> T openScreen(MainActivity main, int group, int child, Class<T> screen) throws Exception {
        // Checks that the drawer child opened the expected screen before building it, so a wrong
        // menu index fails here rather than later.
        TestBackend.openDrawerChild(main, group, child);
        Intent next = TestBackend.nextScreen(main);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** Types into a search box; the server's suggestions drop down and the first is tapped. Returns the first suggestion. */
    private static Object pickSuggestion(com.tokenautocomplete.TokenCompleteTextView<?> box, String typed) throws Exception {
        // Focus comes first so the token box runs its filtering. The wait covers the server-backed
        // suggestions, which arrive asynchronously.
        box.requestFocus();
        box.append(typed);
        TestBackend.idleUntil(() -> box.isPopupShowing() && box.getAdapter().getCount() > 0);
        Object first = box.getAdapter().getItem(0);
        ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        // The tapped suggestion must become the box's first token, the object later code reads.
        assertEquals(first, box.getObjects().get(0));
        return first;
    }

    /**
     * measure(0, 0) passes unspecified specs and the layout is 1000 by 1600, so only positions
     * that fit in that height get view holders.
     */
    private static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1600);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The Handover page lists the held bookings; pick the samples of one, type the runner, pick him and initiate. */
    @Test
    public void handOverSamplesToRunner() throws Exception {
        // Drawer item 2 is the Handover page; four held rows are expected and the cash total
        // across them is Rs 2,750.
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        openItem(main, 2);
        RecyclerView list = main.findViewById(R.id.lv_handover_list);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Rs 2,750", ((TextView) main.findViewById(R.id.total_cash_collected)).getText().toString());
        // The runner accepts: the app's push service passes the message on to the page.
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(
                BackgroundJobsTest.message("title", "Handover accepted", "message", "Sam accepted your handover", "is_handover", "1"));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_done_button));
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        handOverFirstSample(main, list);

        Intent next = TestBackend.nextScreen(main);
        // handover_type "1" is passed by the samples-only filter chosen in handOverFirstSample.
        assertEquals("1", next.getStringExtra("handover_type"));
        HandoverQRCodeActivity screen = Robolectric.buildActivity(HandoverQRCodeActivity.class, next).setup().get();
        TextView vials = screen.findViewById(R.id.id_total_number_of_vials);
        TestBackend.idleUntil(() -> vials.getText().length() > 0);
        // The first row carries 3 vials, and with samples only no cash is to be submitted.
        assertEquals("Total Vials: 3", vials.getText().toString());
        assertEquals("Rs 0", ((TextView) screen.findViewById(R.id.total_cash_to_submit)).getText().toString());

        Object runner = pickSuggestion(screen.findViewById(R.id.search_whom_to_handover), "Sun");
        assertEquals("Sunil Yadav", ((com.tortarex.phlebo.model.HandoverSearchResponse.Data) runner).getSampleCollectorName());
        click(screen.findViewById(R.id.initiate_handover));
        // The QR code view exists only once the initiate answer has arrived.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_qr_code_text) != null);

        TextView qrText = screen.findViewById(R.id.id_qr_code_text);
        assertNotNull("the confirmation covers the details", ((View) qrText.getParent()).getBackground());
        // The shown QR text is the key of the stored handover, which names receiver 1043 and
        // carries only detail S101.
        JsonObject h = handover(qrText.getText().toString());
        assertEquals("1043", h.get("receiver_id").getAsString());
        assertEquals("[\"S101\"]", h.get("detail_ids").toString());
        // Initiating also sets the flag that makes the handover list reload.
        assertTrue(PreferenceHelper.isShouldHandoverListRefresh(screen));
    }

    /** The handover screen: the vial-wise details of the chosen samples still show their vials after the phone is turned. */
    @Test
    public void vialWiseDetailsKeptWhenTurned() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        openItem(main, 2);
        RecyclerView list = main.findViewById(R.id.lv_handover_list);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        handOverFirstSample(main, list);
        org.robolectric.android.controller.ActivityController<HandoverQRCodeActivity> screen =
                Robolectric.buildActivity(HandoverQRCodeActivity.class, TestBackend.nextScreen(main)).setup();
        TextView vials = screen.get().findViewById(R.id.id_total_number_of_vials);
        TestBackend.idleUntil(() -> vials.getText().length() > 0);
        click(screen.get().findViewById(R.id.id_handover_details_new));
        TestBackend.idleUntil(() -> vialWiseTotal(screen.get()).length() > 0);
        assertEquals("Total Vials Count: 3", vialWiseTotal(screen.get()));
        // recreate destroys and rebuilds the activity as a rotation does; the vial-wise fragment
        // must show the same total of 3 afterwards.
        screen.recreate();
        TestBackend.idleUntil(() -> vialWiseTotal(screen.get()).length() > 0);
        assertEquals("Total Vials Count: 3", vialWiseTotal(screen.get()));
    }

    /** On the Handover page: the filter set to samples only, the first row chosen, and Handover tapped. */
    private static void handOverFirstSample(MainActivity main, RecyclerView list) {
        // The filter sheet's samples-only choice must be applied before the row is chosen; only
        // then is Handover tapped.
        click(main.findViewById(R.id.id_selected_filter_card_view));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioGroup) sheet.findViewById(R.id.id_handover_type)).check(R.id.id_only_sample_handover);
        click(sheet.findViewById(R.id.handover_button));
        click(row(list, 0).findViewById(R.id.handover_card_view));
        click(main.findViewById(R.id.handover_button));
    }

    /** The total of the vial-wise details the handover screen shows, or "" while it has none. */
    private static String vialWiseTotal(HandoverQRCodeActivity screen) {
        // Searches the screen's fragments for the vial-wise one with a created view; "" means it
        // is not shown yet, which the callers poll on.
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof unnamed.HandoverVialsWiseFragment && f.getView() != null) {
                return ((TextView) f.getView().findViewById(R.id.id_total_number_of_vials)).getText().toString();
            }
        }
        return "";
    }

    /** The runner opens Handover > Receive, types the QR code, checks it and accepts; the bookings move to the runner. */
    @Test
    public void receiveHandoverByQrCode() throws Exception {
        // Signed in as the receiving user 1043, while the sending phone initiates through post.
        MainActivity main = TestBackend.signIn(TestBackend.SUNIL);
        String qr = initiateAsRavi("[\"S102\",\"C103\"]"); // a sample with no container
        openItem(main, 2);
        click(main.findViewById(R.id.handover_receive_button));
        ReceiveHandoverActivity screen = Robolectric.buildActivity(ReceiveHandoverActivity.class, TestBackend.nextScreen(main)).setup().get();
        ((EditText) screen.findViewById(R.id.handover_scan_edit_text)).setText(qr);
        click(screen.findViewById(R.id.btn_check_status));
        // Checking the code may first show a progress dialog, so the wait is for the dialog that
        // has the accept button.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.accept_button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar has requested for booking handover.",
                ((TextView) dialog.findViewById(R.id.sender_name_string)).getText().toString());
        // The two details give cash of 650 and a single vial, since the sample S102 has no
        // container, and the vial count row is shown.
        assertEquals("₹ 650", ((TextView) dialog.findViewById(R.id.total_cash_handover)).getText().toString());
        assertEquals("1", ((TextView) dialog.findViewById(R.id.total_no_of_vials)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.id_vials_count_layout).getVisibility());

        click(dialog.findViewById(R.id.accept_button));
        TestBackend.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("accepted", handover(qr).get("state").getAsString());
        // Accepting moves the bookings' holder to the receiver: BK5002 now has sid 1043.
        assertEquals("1043", backend.find("handover_orders", "order_id", "BK5002").get("sid").getAsString());
    }

    /** Handover > Receive: the QR code is checked and the runner goes back before the answer reaches the screen; the app carries on. */
    @Test
    public void leaveReceiveScreenWhileQrCodeIsChecked() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.SUNIL);
        String qr = initiateAsRavi("[\"S102\"]");
        openItem(main, 2);
        click(main.findViewById(R.id.handover_receive_button));
        ActivityController<ReceiveHandoverActivity> screen = Robolectric.buildActivity(ReceiveHandoverActivity.class, TestBackend.nextScreen(main)).setup();
        ((EditText) screen.get().findViewById(R.id.handover_scan_edit_text)).setText(qr);
        // The screen is left and destroyed while the scan answer is pending; nothing was accepted,
        // so the handover stays initiated.
        TestBackend.leaveBeforeAnswer("Phlebo_board/scanHandoverDetails", () -> click(screen.get().findViewById(R.id.btn_check_status)), () -> {
            screen.get().onBackPressed();
            screen.pause().stop().destroy();
        });
        assertEquals("initiated", handover(qr).get("state").getAsString());
    }

    /** Partner > Partner Handover: type the partner, pick it; its cash is handed over, confirmed with the partner's OTP. */
    @Test
    public void handCashToChannelPartner() throws Exception {
        // Partner > Partner Handover is drawer group 1, child 0; picking the partner loads its
        // single handover row.
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 1, 0);
        pickSuggestion(main.findViewById(R.id.partner_search_edit_text), "Shan");
        RecyclerView list = main.findViewById(R.id.lv_handover_list);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        View card = row(list, 0).findViewById(R.id.handover_card_view);
        click(card);
        click(card);
        ShadowToast.reset(); // sign-in's "OTP sent to" toast is not this send's answer
        click(main.findViewById(R.id.handover_button));
        // The OTP dialog is found among all shown dialogs, and the wait also needs a toast
        // reporting the OTP send.
        Dialog[] shown = new Dialog[1];
        TestBackend.idleUntil(() -> {
            for (Dialog d : ShadowDialog.getShownDialogs()) {
                if (d.findViewById(R.id.id_user_mobile_otp_txtvw) != null) shown[0] = d;
            }
            return shown[0] != null && String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("OTP sent to ");
        });
        Dialog otp = shown[0];
        ((EditText) otp.findViewById(R.id.id_user_mobile_otp_txtvw)).setText(BackendStub.lastOtp("9876500077"));
        click(otp.findViewById(R.id.id_user_mobile_action_btn));
        TestBackend.idleUntil(() -> "accepted".equals(backend.table("handovers").get(0).getAsJsonObject().get("state").getAsString()));
        // Once accepted, BK5004's holder becomes the partner, B2B77.
        assertEquals("B2B77", backend.find("handover_orders", "order_id", "BK5004").get("sid").getAsString());
    }

    /** Partner > Partner Handover: the partner is picked and another page opened before the partner's list reaches the page; the app carries on. */
    @Test
    public void leavePartnerHandoverPageWhileListLoads() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 1, 0);
        com.tokenautocomplete.TokenCompleteTextView<?> box = main.findViewById(R.id.partner_search_edit_text);
        box.requestFocus();
        box.append("Shan");
        TestBackend.idleUntil(() -> box.isPopupShowing() && box.getAdapter().getCount() > 0);
        // The partner is picked while the handoverList answer is held back, and drawer group 1,
        // child 1 is opened before it arrives. executePendingTransactions swaps the page's
        // fragment right away.
        TestBackend.leaveBeforeAnswer("Phlebo_board/handoverList", () -> ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, 0, 0), () -> {
            ExpandableListView groups = main.findViewById(R.id.navList);
            int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(1, 1));
            groups.performItemClick(null, flat, flat);
            main.getSupportFragmentManager().executePendingTransactions();
        });
        // The attendance page's action label shows the app survived the late answer.
        TextView action = main.findViewById(R.id.txv_add_new_patient);
        TestBackend.idleUntil(() -> "Site Check-In".equals(action.getText().toString()));
        assertEquals("Site Check-In", action.getText().toString());
    }

    /** A handover push opens the main screen by its deep link, which opens the incoming handover; it is declined. */
    @Test
    public void declineIncomingHandover() throws Exception {
        TestBackend.signIn(TestBackend.SUNIL);
        String qr = initiateAsRavi("[\"C103\"]");
        Context app = RuntimeEnvironment.getApplication();
        // Posting notifications is granted so the push's notification is actually recorded by the
        // shadow NotificationManager.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Map<String, String> push = new HashMap<>();
        String[] keyValues = {"from", "1042", "title", "Handover request", "message", "Ravi Kumar wants to hand over", "channel_id", "101",
                "is_handover", "1", "handover_id", handover(qr).get("handover_id").getAsString(), "handover_from", "ravi kumar",
                "no_of_samples", "1", "no_of_bookings", "1", "total_cash", "650"};
        // Fills the push data from keyValues as key, value pairs, stepping by two.
        for (int i = 0; i < keyValues.length; i += 2) push.put(keyValues[i], keyValues[i + 1]);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get()
                .onMessageReceived(new RemoteMessage.Builder("phlebo@fcm.googleapis.com").setData(push).build());
        // The notification's content intent is the deep link; its saved intent is used to start
        // MainActivity as a tap would.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        Intent deepLink = shadowOf(shown.contentIntent).getSavedIntent();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, deepLink).setup().get();

        // MainActivity forwards the deep link to ReceiveHandoverActivity, which shows the handover
        // in a dialog fragment tagged "handover_dialog".
        ReceiveHandoverActivity screen = Robolectric.buildActivity(ReceiveHandoverActivity.class, TestBackend.nextScreen(main)).setup().get();
        View view = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("handover_dialog")).requireView();
        assertEquals("Accept Handover from Ravi Kumar?", ((TextView) view.findViewById(R.id.accept_handover_header)).getText().toString());
        // The header is built from the handover_from value "ravi kumar", capitalised, and the
        // counts of one sample and one booking.
        assertEquals("Samples of 1 Customer for a booking", ((TextView) view.findViewById(R.id.accept_samples)).getText().toString());

        click(view.findViewById(R.id.not_accepted));
        TestBackend.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("cancelled", handover(qr).get("state").getAsString());
        // Declining cancels the handover and BK5003 stays with the sender, 1042.
        assertEquals("1042", backend.find("handover_orders", "order_id", "BK5003").get("sid").getAsString());
    }

    /** An incoming handover opened from its push is accepted and the phone turned before the answer reaches the dialog; the app carries on. */
    @Test
    public void acceptIncomingHandoverWhilePhoneIsTurned() throws Exception {
        TestBackend.signIn(TestBackend.SUNIL);
        String qr = initiateAsRavi("[\"C103\"]");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(BackgroundJobsTest.message("title", "Handover request",
                "message", "Ravi Kumar wants to hand over", "channel_id", "101", "is_handover", "1", "handover_id", handover(qr).get("handover_id").getAsString(),
                "handover_from", "ravi kumar", "no_of_samples", "1", "no_of_bookings", "1", "total_cash", "650"));
        Notification shown = shadowOf((NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications().get(0);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup().get();
        ActivityController<ReceiveHandoverActivity> screen = Robolectric.buildActivity(ReceiveHandoverActivity.class, TestBackend.nextScreen(main)).setup();
        View view = ((DialogFragment) screen.get().getSupportFragmentManager().findFragmentByTag("handover_dialog")).requireView();
        // The accept answer is held back while the activity is recreated; the backend still
        // records the acceptance.
        TestBackend.leaveBeforeAnswer("Phlebo_board/acceptHandover", () -> click(view.findViewById(R.id.accepted)), screen::recreate);
        assertEquals("accepted", handover(qr).get("state").getAsString());
    }

    /** Two colleagues' handover pushes arrive; tapping the first one's notification opens that handover, not the later one. */
    @Test
    public void olderHandoverNotificationOpensItsOwnHandover() throws Exception {
        TestBackend.signIn(TestBackend.SUNIL);
        String fromRavi = initiateAsRavi("[\"C103\"]");
        // A second sender, 1044, must hold BK5004 to initiate its handover, so the stub's row is
        // changed directly.
        backend.find("handover_orders", "order_id", "BK5004").addProperty("sid", "1044"); // Anil holds BK5004's cash
        JsonObject answer = post("Phlebo_board/handoverInitiate", "seed-token-1044",
                "{\"sample_receiver_id\":\"1043\",\"sample_receiver_type\":\"phlebo\",\"txn_type\":\"2\",\"handover_detail_ids\":[\"C104\"]}");
        assertTrue(answer.toString(), answer.get("status").getAsBoolean());
        String fromAnil = answer.getAsJsonObject("data").get("qrcode_id").getAsString();
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(BackgroundJobsTest.message("title", "Handover request", "message", "Ravi Kumar wants to hand over",
                "channel_id", "101", "is_handover", "1", "handover_id", handover(fromRavi).get("handover_id").getAsString(),
                "handover_from", "ravi kumar", "no_of_samples", "1", "no_of_bookings", "1", "total_cash", "650"));
        service.onMessageReceived(BackgroundJobsTest.message("title", "Handover request", "message", "Anil Sharma wants to hand over",
                "channel_id", "101", "is_handover", "1", "handover_id", handover(fromAnil).get("handover_id").getAsString(),
                "handover_from", "anil sharma", "no_of_samples", "1", "no_of_bookings", "1", "total_cash", "900"));
        // Picks the notification whose text is the first push's message; if several match, the
        // last one listed wins.
        Notification first = null;
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            if ("Ravi Kumar wants to hand over".equals(String.valueOf(n.extras.getCharSequence(Notification.EXTRA_TEXT)))) first = n;
        }
        assertNotNull("Ravi's notification is shown", first);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, shadowOf(first.contentIntent).getSavedIntent()).setup().get();

        ReceiveHandoverActivity screen = Robolectric.buildActivity(ReceiveHandoverActivity.class, TestBackend.nextScreen(main)).setup().get();
        View view = ((DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("handover_dialog")).requireView();
        // The header names the first sender, so this notification's deep link carries its own
        // handover and not the later one's.
        assertEquals("Accept Handover from Ravi Kumar?", ((TextView) view.findViewById(R.id.accept_handover_header)).getText().toString());
    }

    /** Inventory > Raise Kit Request: pick a kit item, enter a quantity within the limit and raise the request to the store. */
    @Test
    public void raiseKitInventoryRequest() throws Exception {
        // Inventory > Raise Kit Request is drawer group 2, child 1.
        RaiseInventoryRequestActivity screen = openScreen(TestBackend.signIn(TestBackend.RAVI), 2, 1, RaiseInventoryRequestActivity.class);
        TextCompletionView search = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> search.getAdapter() != null);
        search.setText("Vacu");
        TestBackend.idleUntil(() -> search.getAdapter().getCount() == 1);
        // The suggestion row is rebuilt through getView and its layout clicked, the click that
        // adds the item.
        click(search.getAdapter().getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout));
        RecyclerView items = screen.findViewById(R.id.inventory_rv);
        TestBackend.idleUntil(() -> items.getAdapter().getItemCount() == 1);
        View row = row(items, 0);
        // The row shows the item's limit, 20; a quantity of 25 is over it and nothing is raised.
        assertEquals("/20", ((TextView) row.findViewById(R.id.txtMaxTxt)).getText().toString());
        ((EditText) row.findViewById(R.id.etQuantity)).setText("25");
        click(screen.findViewById(R.id.id_submit));
        assertEquals(0, backend.table("inventory_requests").size());
        ((EditText) row.findViewById(R.id.etQuantity)).setText("15");
        click(screen.findViewById(R.id.id_submit));
        TestBackend.idleUntil(screen::isFinishing);
        JsonObject raised = backend.table("inventory_requests").get(0).getAsJsonObject();
        // The request stores the item's name, code 11, limit 20 and the accepted quantity 15.
        assertEquals("[{\"prod_name\":\"Vacutainer EDTA 3 ml\",\"max_limit\":20,\"prod_code\":11,\"qty\":15}]", raised.get("items").toString());
    }

    /**
     * Raise Kit Request > Send to colleague: type and pick the colleague, pick a kit item, enter the quantity and send;
     * the sender then confirms with the token the colleague's app shows (a wrong one is refused).
     */
    @Test
    public void sendKitItemsToColleague() throws Exception {
        // Send to colleague opens KitInventoryIssueActivity from the request screen.
        RaiseInventoryRequestActivity raise = openScreen(TestBackend.signIn(TestBackend.RAVI), 2, 1, RaiseInventoryRequestActivity.class);
        click(raise.findViewById(R.id.id_send));
        KitInventoryIssueActivity screen = Robolectric.buildActivity(KitInventoryIssueActivity.class, TestBackend.nextScreen(raise)).setup().get();
        TextCompletionView item = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> item.getAdapter() != null);
        pickSuggestion(screen.findViewById(R.id.search_whom_to_issue), "Sun");
        item.setText("Tourn");
        // The picked flag makes the poll click the suggestion once: after a successful click it
        // stays true and the short-circuit skips further clicks.
        boolean[] picked = {false};
        TestBackend.idleUntil(() -> picked[0] || item.getAdapter().getCount() == 1 && (picked[0] = item.getAdapter()
                .getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout).performClick()));
        RecyclerView chosen = screen.findViewById(R.id.ll_inventory_list_selected);
        TestBackend.idleUntil(() -> chosen.getAdapter().getItemCount() == 1);
        click(screen.findViewById(R.id.id_send));

        // The second step's list appears only after the first Send; it shows the item with the
        // sender's stock, 2 Tourniquets.
        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_kit_selected_item_list) != null);
        View row = row(screen.findViewById(R.id.id_kit_selected_item_list), 0);
        assertEquals("Tourniquet (2)", ((TextView) row.findViewById(R.id.id_kit_item_name_textview)).getText().toString());
        ((EditText) row.findViewById(R.id.id_kit_item_qty_edittext)).setText("1");
        click(screen.findViewById(R.id.id_send));
        // The transfer is stored as raised before confirmation, with receiver 1043 and quantity 1.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.id_user_mobile_otp_txtvw) != null);
        JsonObject transfer = backend.table("inventory_transfers").get(0).getAsJsonObject();
        assertEquals("1043", transfer.get("receiver_id").getAsString());
        assertEquals("1", transfer.getAsJsonArray("items").get(0).getAsJsonObject().get("item_qty").getAsString());

        Dialog verify = ShadowDialog.getLatestDialog();
        EditText code = verify.findViewById(R.id.id_user_mobile_otp_txtvw);
        // A wrong token is refused with a toast and the transfer stays raised.
        code.setText("99999");
        click(verify.findViewById(R.id.id_user_mobile_action_btn));
        TestBackend.idleUntil(() -> "Wrong token.".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals("raised", transfer.get("state").getAsString());
        // The colleague's app obtains the acceptance token from checkInventoryRequest with the
        // colleague's own seeded token.
        String token = post("Inventory/checkInventoryRequest", "seed-token-1043", "{}").getAsJsonObject("data").get("acceptance_token").getAsString();
        code.setText(token);
        click(verify.findViewById(R.id.id_user_mobile_action_btn));
        // ProgressDialog extends AlertDialog, so the wait excludes it to reach the result dialog.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog && !(ShadowDialog.getLatestDialog() instanceof ProgressDialog));
        assertEquals("verified", transfer.get("state").getAsString());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(KitInventoryIssueActivity.class.getName(), TestBackend.nextScreen(screen).getComponent().getClassName());
        assertTrue(screen.isFinishing());
    }

    /**
     * The colleague is changed after a kit item was picked: removing the colleague takes the picked item off the
     * list and offers it again, so it is picked for the new colleague and sent to him.
     */
    @Test
    public void sendKitItemsAfterChangingColleague() throws Exception {
        RaiseInventoryRequestActivity raise = openScreen(TestBackend.signIn(TestBackend.RAVI), 2, 1, RaiseInventoryRequestActivity.class);
        click(raise.findViewById(R.id.id_send));
        KitInventoryIssueActivity screen = Robolectric.buildActivity(KitInventoryIssueActivity.class, TestBackend.nextScreen(raise)).setup().get();
        TextCompletionView item = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> item.getAdapter() != null);
        TextCompletionView whom = screen.findViewById(R.id.search_whom_to_issue);
        pickSuggestion(whom, "Sun");
        RecyclerView chosen = screen.findViewById(R.id.ll_inventory_list_selected);
        // Round 0 picks the item, removes the colleague and picks him again; round 1 checks that
        // the item is offered and can be picked again.
        for (int round = 0; round < 2; round++) {
            item.setText("Tourn");
            boolean[] picked = {false};
            TestBackend.idleUntil(() -> picked[0] || item.getAdapter().getCount() == 1 && (picked[0] = item.getAdapter()
                    .getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout).performClick()));
            assertTrue("Tourniquet is offered", picked[0]);
            TestBackend.idleUntil(() -> chosen.getAdapter().getItemCount() == 1);
            assertEquals(1, chosen.getAdapter().getItemCount());
            if (round == 0) {
                // The colleague's name is deleted with the backspace key, and he is typed and picked again.
                whom.requestFocus();
                whom.setSelection(whom.getText().length());
                // Up to five backspaces, stopping as soon as no token remains, delete the
                // colleague's token.
                for (int i = 0; i < 5 && !whom.getObjects().isEmpty(); i++) {
                    whom.onKeyDown(android.view.KeyEvent.KEYCODE_DEL, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_DEL));
                    shadowOf(Looper.getMainLooper()).idle();
                }
                assertTrue(whom.getObjects().isEmpty());
                // Removing the colleague must also clear the chosen items.
                assertEquals(0, chosen.getAdapter().getItemCount());
                // TestBackend.answered wraps the typing of "Sun" around the getsampleCollectorList
                // call.
                TestBackend.answered("Inventory/getsampleCollectorList", () -> whom.append("Sun"));
                TestBackend.idleUntil(whom::isPopupShowing);
                ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
                shadowOf(Looper.getMainLooper()).idle();
                assertEquals("Sunil Yadav", ((com.tortarex.phlebo.model.HandoverSearchResponse.Data) whom.getObjects().get(0)).getSampleCollectorName());
            }
        }
        click(screen.findViewById(R.id.id_send));

        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_kit_selected_item_list) != null);
        View row = row(screen.findViewById(R.id.id_kit_selected_item_list), 0);
        // Only one selected item reaches the second step, not a leftover from before the change.
        assertEquals(1, ((RecyclerView) screen.findViewById(R.id.id_kit_selected_item_list)).getAdapter().getItemCount());
        ((EditText) row.findViewById(R.id.id_kit_item_qty_edittext)).setText("1");
        click(screen.findViewById(R.id.id_send));
        TestBackend.idleUntil(() -> backend.table("inventory_transfers").size() == 1);
        JsonObject transfer = backend.table("inventory_transfers").get(0).getAsJsonObject();
        assertEquals("1043", transfer.get("receiver_id").getAsString());
        assertEquals(1, transfer.getAsJsonArray("items").size());
    }

    /** Inventory > Receive Kit: the receiver's token is confirmed by the sender's phone, then the receiver accepts; the stock moves. */
    @Test
    public void receiveKitItemsFromColleague() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.SUNIL);
        // Sender 1042 raises a transfer of 5 units of item 11 to 1043 through its own token.
        JsonObject raised = post("Inventory/raiseInventoryRequest", "seed-token-1042",
                "{\"receiver_id\":\"1043\",\"item_qty_arr\":[{\"id\":\"11\",\"item_name\":\"Vacutainer EDTA 3 ml\",\"txn_qty\":\"5\"}]}");
        assertTrue(raised.toString(), raised.get("status").getAsBoolean());
        KitInventoryReceiveActivity screen = openScreen(main, 2, 0, KitInventoryReceiveActivity.class);
        TextView token = screen.findViewById(R.id.id_acceptance_token);
        TestBackend.idleUntil(() -> token.getText().length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llOtpLayout).getVisibility());

        // The sender's phone confirms with the token the receiver's screen shows; only then does
        // Continue lead to Accept.
        assertTrue(post("Inventory/processInventoryRequest", "seed-token-1042", "{\"request_id\":\""
                + raised.get("request_id").getAsString() + "\",\"token\":\"" + token.getText() + "\"}").get("status").getAsBoolean());
        click(screen.findViewById(R.id.id_continue));
        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_accept).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.id_accept));
        // Moving the 5 units leaves 15 with the receiver and 35 with the sender.
        TestBackend.idleUntil(() -> stock("1043", "11") == 15);
        assertEquals(15, stock("1043", "11"));
        assertEquals(35, stock("1042", "11"));
    }

    /** Inventory > Kit Consumption: record kit items used up, with a reason; the phlebotomist's stock goes down. */
    @Test
    public void recordKitConsumption() throws Exception {
        // Inventory > Kit Consumption is drawer group 2, child 2.
        InventoryConsumptionActivity screen = openScreen(TestBackend.signIn(TestBackend.RAVI), 2, 2, InventoryConsumptionActivity.class);
        TextCompletionView search = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> search.getAdapter() != null);
        search.setText("Vacu");
        boolean[] picked = {false};
        TestBackend.idleUntil(() -> picked[0] || search.getAdapter().getCount() == 1 && (picked[0] = search.getAdapter()
                .getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout).performClick()));
        RecyclerView items = screen.findViewById(R.id.inventory_rv);
        TestBackend.idleUntil(() -> items.getAdapter().getItemCount() == 1);
        ((EditText) row(items, 0).findViewById(R.id.etQuantity)).setText("3");
        android.widget.Spinner reason = screen.findViewById(R.id.spin_reason);
        // Reason position 2 is stored as "Expired".
        reason.setSelection(2);
        click(screen.findViewById(R.id.id_submit));
        TestBackend.idleUntil(screen::isFinishing);
        // Consuming 3 of item 11 leaves the sender 37.
        assertEquals(37, stock("1042", "11"));
        assertEquals("Expired", backend.table("inventory_consumption").get(0).getAsJsonObject().get("reason").getAsString());
    }

    /** Others > Leave Management reads the leave window and the phlebotomist's leaves into its three tabs. */
    @Test
    public void openLeaveScreen() throws Exception {
        // Others > Leave Management is drawer group 3, child 3; its pager and tabs have three
        // pages.
        LeaveManagementActivity screen = openScreen(TestBackend.signIn(TestBackend.RAVI), 3, 3, LeaveManagementActivity.class);
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.pager);
        TestBackend.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Apply", pager.getAdapter().getPageTitle(0));
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
    }

    /** Partner-site check-in: Partner > Partner Attendance: type the partner, pick it and one of its sites; the check-in is stored and the page reopened shows that site for check-out. */
    @Test
    public void checkInAtPartnerSite() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // Partner > Partner Attendance is drawer group 1, child 1; its action reads Site Check-In
        // until a check-in is stored.
        TestBackend.openDrawerChild(main, 1, 1);
        TextView action = main.findViewById(R.id.txv_add_new_patient);
        TestBackend.idleUntil(() -> "Site Check-In".equals(action.getText().toString()));
        pickSuggestion(main.findViewById(R.id.partner_search_edit_text), "Shan");
        android.widget.Spinner sites = main.findViewById(R.id.id_edt_lead_address);
        // The sites spinner has two entries once the partner's addresses load; entry 1 is address
        // 501.
        TestBackend.idleUntil(() -> sites.getAdapter().getCount() == 2);
        assertEquals("12 MG Road, Sector 14", sites.getAdapter().getItem(1).toString());
        sites.setSelection(1);
        click(action);
        TestBackend.idleUntil(() -> backend.table("partner_attendance").size() == 1);
        JsonObject site = backend.table("partner_attendance").get(0).getAsJsonObject();
        assertEquals("B2B77", site.get("channel_user").getAsString());
        assertEquals("501", site.get("address_id").getAsString());
        // Reopening the page reads the open check-in and offers Site Check-Out for that site.
        TestBackend.openDrawerChild(main, 1, 1);
        TestBackend.idleUntil(() -> "Site Check-Out".equals(((TextView) main.findViewById(R.id.txv_add_new_patient)).getText().toString()));
        assertEquals("Sector 14", ((TextView) main.findViewById(R.id.id_edt_address)).getText().toString());
    }

    /** Rules: one open handover per sender (revoke first), a wrong QR code is refused, own handovers cannot be received. */
    @Test
    public void handoverRules() throws Exception {
        String qr = initiateAsRavi("[\"S102\"]");
        // A second initiate by the same sender, while the first is still open, is refused.
        JsonObject second = post("Phlebo_board/handoverInitiate", "seed-token-1042",
                "{\"sample_receiver_id\":\"1043\",\"sample_receiver_type\":\"phlebo\",\"handover_detail_ids\":[\"C103\"]}");
        assertEquals(false, second.get("status").getAsBoolean());
        // Scanning an unknown QR code is refused, and the sender cannot accept its own handover.
        assertEquals(false, post("Phlebo_board/scanHandoverDetails", "seed-token-1043", "{\"qrcode_id\":\"HQWRONG\"}").get("status").getAsBoolean());
        assertEquals(false, post("Phlebo_board/acceptHandover", "seed-token-1042",
                "{\"handover_id\":\"" + handover(qr).get("handover_id").getAsString() + "\"}").get("status").getAsBoolean());
        // Revoking by the sender succeeds and marks the handover revoked.
        assertTrue(post("Phlebo_board/revokeHandover", "seed-token-1042",
                "{\"handover_id\":\"" + handover(qr).get("handover_id").getAsString() + "\"}").get("status").getAsBoolean());
        assertEquals("revoked", handover(qr).get("state").getAsString());
    }
}
