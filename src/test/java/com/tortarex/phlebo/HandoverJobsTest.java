package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import unnamed.PreferenceHelper;

/** Jobs H1, H2 and H4 (handover of samples and cash) against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class HandoverJobsTest {

    private BackendStub backend;

    /** Stands in for MainActivity's handover pages until the drawer opens them: the page with the views it reads from its host. */
    public static class HandoverPageHost extends BaseActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            LinearLayout root = new LinearLayout(this);
            root.setOrientation(LinearLayout.VERTICAL);
            for (int id : new int[]{R.id.txv_user_name_new, R.id.tv_total_no_of_bookings, R.id.id_covid_pledge}) {
                TextView view = new TextView(this);
                view.setId(id);
                root.addView(view);
            }
            FrameLayout container = new FrameLayout(this);
            container.setId(R.id.container);
            root.addView(container, new LinearLayout.LayoutParams(-1, 1600));
            setContentView(root);
            addFragment(getIntent().getBooleanExtra("partner", false) ? new PartnerHandoverListFragment() : HandoverListFragment.newInstance());
        }
    }

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    private void logIn(String sid, String name) throws Exception {
        backend = backend == null ? TestBackend.start() : backend;
        UserData.User user = new UserData.User();
        user.setUserId(sid);
        user.setName(name);
        user.setAuthToken("seed-token-" + sid);
        user.setWorkType("full_time");
        UserData data = new UserData();
        data.setUser(user);
        PhleboApplication.saveUserSession(data);
    }

    /** Another phone's call to the stand-in (the sender initiating, before the receiver acts). */
    private JsonObject post(String endpoint, String token, String dataJson) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + endpoint).openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("X-API-TOKEN", token);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":" + dataJson + "}").getBytes(StandardCharsets.UTF_8));
        }
        return com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)).getAsJsonObject();
    }

    private String initiateAsRavi(String detailIds) throws Exception {
        JsonObject answer = post("Phlebo_board/handoverInitiate", "seed-token-1042",
                "{\"sample_receiver_id\":\"1043\",\"sample_receiver_type\":\"phlebo\",\"txn_type\":\"3\",\"handover_detail_ids\":" + detailIds + "}");
        assertTrue(answer.toString(), answer.get("status").getAsBoolean());
        return answer.getAsJsonObject("data").get("qrcode_id").getAsString();
    }

    private JsonObject handover(String qr) {
        for (JsonElement e : backend.table("handovers")) {
            if (qr.equals(e.getAsJsonObject().get("qrcode_id").getAsString())) return e.getAsJsonObject();
        }
        return null;
    }

    private static void click(View view) {
        assertTrue(view.performClick());
    }

    /** H1: list the held bookings, pick the samples of one, scan the runner's QR code and initiate; the QR confirmation shows. */
    @Test
    public void handOverSamplesToRunner() throws Exception {
        logIn("1042", "Ravi Kumar");
        HandoverPageHost host = Robolectric.buildActivity(HandoverPageHost.class).setup().get();
        RecyclerView list = host.findViewById(R.id.lv_handover_list);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 4);
        assertEquals("Rs 2,750", ((TextView) host.findViewById(R.id.total_cash_collected)).getText().toString());
        Intent accepted = new Intent("handover_accept_broadcast").putExtra("is_handover", "1");
        shadowOf(host.getApplication()).getReceiversForIntent(accepted).get(0).onReceive(host, accepted);
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null);
        click(ShadowDialog.getLatestDialog().findViewById(R.id.id_done_button));
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 4);

        click(host.findViewById(R.id.id_selected_filter_card_view));
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioGroup) sheet.findViewById(R.id.id_handover_type)).check(R.id.id_only_sample_handover);
        click(sheet.findViewById(R.id.handover_button));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1600);
        click(list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handover_card_view));
        click(host.findViewById(R.id.handover_button));

        Intent next = shadowOf(host).getNextStartedActivity();
        assertEquals(HandoverQRCodeActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("handover_type"));
        HandoverQRCodeActivity screen = Robolectric.buildActivity(HandoverQRCodeActivity.class, next).setup().get();
        TextView vials = screen.findViewById(R.id.id_total_number_of_vials);
        TestBackend.idleUntil(() -> vials.getText().length() > 0);
        assertEquals("Total Vials: 3", vials.getText().toString());
        assertEquals("Rs 0", ((TextView) screen.findViewById(R.id.total_cash_to_submit)).getText().toString());

        click(screen.findViewById(R.id.btn_scancode));
        Intent scan = shadowOf(screen).getNextStartedActivityForResult().intent;
        shadowOf(screen).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("result",
                "{\"merchant_id\":\"1043\",\"user_type\":\"phlebo\",\"name\":\"Phlebo/Runner\",\"merchant_name\":\"Sunil Yadav\"}"));
        click(screen.findViewById(R.id.initiate_handover));
        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_qr_code_text) != null);

        String qr = ((TextView) screen.findViewById(R.id.id_qr_code_text)).getText().toString();
        JsonObject h = handover(qr);
        assertNotNull(h);
        assertEquals("1043", h.get("receiver_id").getAsString());
        assertEquals("[\"S101\"]", h.get("detail_ids").toString());
        assertTrue(PreferenceHelper.isShouldHandoverListRefresh(screen));
    }

    /** H2: the runner types the QR code, checks it and accepts; the bookings move to the runner. */
    @Test
    public void receiveHandoverByQrCode() throws Exception {
        logIn("1043", "Sunil Yadav");
        String qr = initiateAsRavi("[\"S101\",\"C101\"]");
        ReceiveHandoverActivity screen = Robolectric.buildActivity(ReceiveHandoverActivity.class).setup().get();
        ((EditText) screen.findViewById(R.id.handover_scan_edit_text)).setText(qr);
        click(screen.findViewById(R.id.btn_check_status));
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.accept_button) != null);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Ravi Kumar has requested for booking handover.",
                ((TextView) dialog.findViewById(R.id.sender_name_string)).getText().toString());
        assertEquals("₹ 1200", ((TextView) dialog.findViewById(R.id.total_cash_handover)).getText().toString());
        assertEquals("3", ((TextView) dialog.findViewById(R.id.total_no_of_vials)).getText().toString());

        click(dialog.findViewById(R.id.accept_button));
        TestBackend.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("accepted", handover(qr).get("state").getAsString());
        assertEquals("1043", backend.find("handover_orders", "order_id", "BK5001").get("sid").getAsString());
    }

    /** H3: the cash collected for a channel partner's bookings is handed to the partner, confirmed with the partner's OTP. */
    @Test
    public void handCashToChannelPartner() throws Exception {
        logIn("1042", "Ravi Kumar");
        HandoverPageHost host = Robolectric.buildActivity(HandoverPageHost.class,
                new Intent(org.robolectric.RuntimeEnvironment.getApplication(), HandoverPageHost.class).putExtra("partner", true)).setup().get();
        PartnerHandoverListFragment page = (PartnerHandoverListFragment) host.getSupportFragmentManager().findFragmentById(R.id.container);
        com.tortarex.phlebo.model.PartnerSuggestionResponse.Datum partner = new com.google.gson.Gson().fromJson("{\"b2b_user_id\":\"B2B77\",\"name\":\"Shanti Diagnostics\",\"contact_number\":\"9876500077\"}",
                com.tortarex.phlebo.model.PartnerSuggestionResponse.Datum.class);
        page.onPartnerSelected(partner);
        RecyclerView list = host.findViewById(R.id.lv_handover_list);
        TestBackend.idleUntil(() -> list.getAdapter().getItemCount() == 1);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1600);
        View card = list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.handover_card_view);
        click(card);
        click(card);
        click(host.findViewById(R.id.handover_button));
        TestBackend.idleUntil(() -> BackendStub.lastOtp("9876500077") != null);
        Dialog otp = null;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.findViewById(R.id.id_user_mobile_otp_txtvw) != null) otp = d;
        }
        ((EditText) otp.findViewById(R.id.id_user_mobile_otp_txtvw)).setText(BackendStub.lastOtp("9876500077"));
        click(otp.findViewById(R.id.id_user_mobile_action_btn));
        TestBackend.idleUntil(() -> "accepted".equals(backend.table("handovers").get(0).getAsJsonObject().get("state").getAsString()));
        assertEquals("B2B77", backend.find("handover_orders", "order_id", "BK5004").get("sid").getAsString());
    }

    /** H4: an incoming handover (push extras) is declined; it stays with the sender and the screen closes. */
    @Test
    public void declineIncomingHandover() throws Exception {
        logIn("1043", "Sunil Yadav");
        String qr = initiateAsRavi("[\"C103\"]");
        Intent push = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), ReceiveHandoverActivity.class)
                .putExtra("handover_id", handover(qr).get("handover_id").getAsString())
                .putExtra("handover_from", "ravi kumar").putExtra("no_of_samples", "1")
                .putExtra("no_of_bookings", "1").putExtra("total_cash", "650");
        ReceiveHandoverActivity screen = Robolectric.buildActivity(ReceiveHandoverActivity.class, push).setup().get();
        DialogFragment dialog = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("handover_dialog");
        View view = dialog.requireView();
        assertEquals("Accept Handover from Ravi Kumar?", ((TextView) view.findViewById(R.id.accept_handover_header)).getText().toString());
        assertEquals("Samples of 1 Customer for a booking", ((TextView) view.findViewById(R.id.accept_samples)).getText().toString());

        click(view.findViewById(R.id.not_accepted));
        TestBackend.idleUntil(screen::isFinishing);
        assertTrue(screen.isFinishing());
        assertEquals("cancelled", handover(qr).get("state").getAsString());
        assertEquals("1042", backend.find("handover_orders", "order_id", "BK5003").get("sid").getAsString());
    }

    /** H5: pick a kit item, enter a quantity within the limit and raise the request to the store. */
    @Test
    public void raiseKitInventoryRequest() throws Exception {
        logIn("1042", "Ravi Kumar");
        com.tortarex.phlebo.inventory.RaiseInventoryRequestActivity screen =
                Robolectric.buildActivity(com.tortarex.phlebo.inventory.RaiseInventoryRequestActivity.class).setup().get();
        TextCompletionView search = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> search.getAdapter() != null);
        search.setText("Vacu");
        TestBackend.idleUntil(() -> search.getAdapter().getCount() == 1);
        click(search.getAdapter().getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout));
        RecyclerView items = screen.findViewById(R.id.inventory_rv);
        TestBackend.idleUntil(() -> items.getAdapter().getItemCount() == 1);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        View row = items.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("/20", ((TextView) row.findViewById(R.id.txtMaxTxt)).getText().toString());
        ((EditText) row.findViewById(R.id.etQuantity)).setText("25");
        click(screen.findViewById(R.id.id_submit));
        assertEquals(0, backend.table("inventory_requests").size());
        ((EditText) row.findViewById(R.id.etQuantity)).setText("15");
        click(screen.findViewById(R.id.id_submit));
        TestBackend.idleUntil(screen::isFinishing);
        JsonObject raised = backend.table("inventory_requests").get(0).getAsJsonObject();
        assertEquals("[{\"prod_name\":\"Vacutainer EDTA 3 ml\",\"max_limit\":20,\"prod_code\":11,\"qty\":15}]", raised.get("items").toString());
    }

    /** H6: choose a colleague and a kit item, enter the quantity and send; the transfer waits for the colleague. */
    @Test
    public void sendKitItemsToColleague() throws Exception {
        logIn("1042", "Ravi Kumar");
        com.tortarex.phlebo.inventory.KitInventoryIssueActivity screen =
                Robolectric.buildActivity(com.tortarex.phlebo.inventory.KitInventoryIssueActivity.class).setup().get();
        TextCompletionView item = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> item.getAdapter() != null);
        com.tortarex.phlebo.model.HandoverSearchResponse.Data colleague = new com.tortarex.phlebo.model.HandoverSearchResponse().new Data();
        colleague.setSampleCollectorId("1043");
        colleague.setSampleCollectorName("Sunil Yadav");
        TextCompletionView whom = screen.findViewById(R.id.search_whom_to_issue);
        whom.addObject(colleague);
        TestBackend.idleUntil(() -> whom.getAdapter().getCount() > 0);
        item.setText("Tourn");
        boolean[] picked = {false};
        TestBackend.idleUntil(() -> picked[0] || item.getAdapter().getCount() == 1 && (picked[0] = item.getAdapter()
                .getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout).performClick()));
        RecyclerView chosen = screen.findViewById(R.id.ll_inventory_list_selected);
        TestBackend.idleUntil(() -> chosen.getAdapter().getItemCount() == 1);
        click(screen.findViewById(R.id.id_send));

        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_kit_selected_item_list) != null);
        RecyclerView list = screen.findViewById(R.id.id_kit_selected_item_list);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Tourniquet (2)", ((TextView) row.findViewById(R.id.id_kit_item_name_textview)).getText().toString());
        ((EditText) row.findViewById(R.id.id_kit_item_qty_edittext)).setText("1");
        click(screen.findViewById(R.id.id_send));
        TestBackend.idleUntil(() -> backend.table("inventory_transfers").size() == 1);
        JsonObject transfer = backend.table("inventory_transfers").get(0).getAsJsonObject();
        assertEquals("1043", transfer.get("receiver_id").getAsString());
        assertEquals("1", transfer.getAsJsonArray("items").get(0).getAsJsonObject().get("item_qty").getAsString());
    }

    /** H7: a colleague sends kit items; the receiver shows the acceptance token, the sender confirms it, the receiver accepts. */
    @Test
    public void receiveKitItemsFromColleague() throws Exception {
        logIn("1042", "Ravi Kumar");
        JsonObject raised = post("Inventory/raiseInventoryRequest", "seed-token-1043",
                "{\"sender_id\":\"1043\",\"receiver_id\":\"1042\",\"item_qty_arr\":[{\"id\":\"11\",\"item_name\":\"Vacutainer EDTA 3 ml\",\"txn_qty\":\"5\"}]}");
        assertTrue(raised.toString(), raised.get("status").getAsBoolean());
        com.tortarex.phlebo.inventory.KitInventoryReceiveActivity screen =
                Robolectric.buildActivity(com.tortarex.phlebo.inventory.KitInventoryReceiveActivity.class).setup().get();
        TextView token = screen.findViewById(R.id.id_acceptance_token);
        TestBackend.idleUntil(() -> token.getText().length() > 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.llOtpLayout).getVisibility());

        assertTrue(post("Inventory/processInventoryRequest", "seed-token-1043", "{\"request_id\":\""
                + raised.get("request_id").getAsString() + "\",\"token\":\"" + token.getText() + "\"}").get("status").getAsBoolean());
        click(screen.findViewById(R.id.id_continue));
        TestBackend.idleUntil(() -> screen.findViewById(R.id.id_accept).getVisibility() == View.VISIBLE);
        click(screen.findViewById(R.id.id_accept));
        TestBackend.idleUntil(() -> stock("1042", "11") == 45);
        assertEquals(45, stock("1042", "11"));
        assertEquals(5, stock("1043", "11"));
    }

    private int stock(String sid, String item) {
        for (JsonElement e : backend.table("inventory_stock")) {
            JsonObject s = e.getAsJsonObject();
            if (sid.equals(s.get("sid").getAsString()) && item.equals(s.get("item_id").getAsString())) return s.get("qty").getAsInt();
        }
        return 0;
    }

    /** H8: record kit items used up, with a reason; the phlebotomist's stock goes down. */
    @Test
    public void recordKitConsumption() throws Exception {
        logIn("1042", "Ravi Kumar");
        com.tortarex.phlebo.inventory.InventoryConsumptionActivity screen =
                Robolectric.buildActivity(com.tortarex.phlebo.inventory.InventoryConsumptionActivity.class).setup().get();
        TextCompletionView search = screen.findViewById(R.id.search_item);
        TestBackend.idleUntil(() -> search.getAdapter() != null);
        search.setText("Vacu");
        boolean[] picked = {false};
        TestBackend.idleUntil(() -> picked[0] || search.getAdapter().getCount() == 1 && (picked[0] = search.getAdapter()
                .getView(0, null, new FrameLayout(screen)).findViewById(R.id.handover_linear_layout).performClick()));
        RecyclerView items = screen.findViewById(R.id.inventory_rv);
        TestBackend.idleUntil(() -> items.getAdapter().getItemCount() == 1);
        items.measure(0, 0);
        items.layout(0, 0, 1000, 1000);
        ((EditText) items.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.etQuantity)).setText("3");
        android.widget.Spinner reason = screen.findViewById(R.id.spin_reason);
        reason.setSelection(2);
        click(screen.findViewById(R.id.id_submit));
        TestBackend.idleUntil(screen::isFinishing);
        assertEquals(37, stock("1042", "11"));
        assertEquals("Expired", backend.table("inventory_consumption").get(0).getAsJsonObject().get("reason").getAsString());
    }

    /** H9: the leave screen reads the leave window and the phlebotomist's leaves; Apply lists the pending ones. */
    @Test
    public void openLeaveScreen() throws Exception {
        logIn("1042", "Ravi Kumar");
        com.tortarex.phlebo.leavemanagement.LeaveManagementActivity screen =
                Robolectric.buildActivity(com.tortarex.phlebo.leavemanagement.LeaveManagementActivity.class).setup().get();
        androidx.viewpager.widget.ViewPager pager = screen.findViewById(R.id.pager);
        TestBackend.idleUntil(() -> pager.getAdapter() != null);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Apply", pager.getAdapter().getPageTitle(0));
        com.google.android.material.tabs.TabLayout tabs = screen.findViewById(R.id.tablayout);
        assertEquals(3, tabs.getTabCount());
    }

    /** Rules: one open handover per sender (revoke first), a wrong QR code is refused, own handovers cannot be received. */
    @Test
    public void handoverRules() throws Exception {
        logIn("1042", "Ravi Kumar");
        String qr = initiateAsRavi("[\"S102\"]");
        JsonObject second = post("Phlebo_board/handoverInitiate", "seed-token-1042",
                "{\"sample_receiver_id\":\"1043\",\"sample_receiver_type\":\"phlebo\",\"handover_detail_ids\":[\"C103\"]}");
        assertEquals(false, second.get("status").getAsBoolean());
        assertEquals(false, post("Phlebo_board/scanHandoverDetails", "seed-token-1043", "{\"qrcode_id\":\"HQWRONG\"}").get("status").getAsBoolean());
        assertEquals(false, post("Phlebo_board/acceptHandover", "seed-token-1042",
                "{\"handover_id\":\"" + handover(qr).get("handover_id").getAsString() + "\"}").get("status").getAsBoolean());
        assertTrue(post("Phlebo_board/revokeHandover", "seed-token-1042",
                "{\"handover_id\":\"" + handover(qr).get("handover_id").getAsString() + "\"}").get("status").getAsBoolean());
        assertEquals("revoked", handover(qr).get("state").getAsString());
    }
}
