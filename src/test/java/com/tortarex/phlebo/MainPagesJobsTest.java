/*
 * Drives the drawer pages of MainActivity under Robolectric after TestBackend.signIn. It checks
 * both what each page shows and what it writes to the backend tables read through the BackendStub.
 * Some pages fill MainActivity's own views, found through main.findViewById; others open their own
 * activity, which started builds from the next started intent after checking its class. Checks
 * that depend on a backend answer go through waitFor, which idles until the condition holds and
 * then asserts it. RecyclerView rows are reached through row, which forces a measure and layout
 * first.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.pdfiew.PdfViewActivity;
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

import java.util.function.BooleanSupplier;

/**
 * Drawer pages of the main screen (Herbved orders, cancelled bookings, sample pickup, barcode lookup, help desk),
 * each reached from MainActivity's drawer after a real sign-in, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MainPagesJobsTest {

    /**
     * A fresh backend for each test, so rows written by one test, such as sample_pickups, are
     * never seen by the next.
     */
    private BackendStub stub;

    @Before
    public void startBackend() throws Exception {
        stub = TestBackend.start();
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void myHerbvedOrdersResendPaymentLink() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // openDrawerChild picks a child of a drawer group by position; the order list then loads
        // into MainActivity's own views.
        TestBackend.openDrawerChild(main, 3, 1);
        RecyclerView list = main.findViewById(R.id.lv_order_list);
        // The adapter is set only after the backend answers, so it is checked for null before its
        // count.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        assertEquals("Total orders : 2", text(main, R.id.tv_total_no_of_bookings));
        // Row 0 holds HV9002, the newer of the two orders.
        View newest = row(list, 0);
        assertEquals("HV9002", ((TextView) newest.findViewById(R.id.txtOrderHash)).getText().toString());
        newest.findViewById(R.id.txtCheckPaymentStatus).performClick();
        waitFor(() -> "Payment link sent to 9123456780.".equals(ShadowToast.getTextOfLatestToast()));
        // _links_sent counts the links sent for the order; one click gives "1".
        assertEquals("1", BackendStub.str(stub.find("herbved_orders", "order_hash", "HV9002"), "_links_sent"));
    }

    @Test
    public void cancelledBookingCalledAndRebooked() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 1);
        RecyclerView list = main.findViewById(R.id.lv_order_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        // Calling the customer records a failed call attempt on the booking and also reloads the
        // list, so the next click waits for loading to finish.
        row(list, 0).findViewById(R.id.tblCall).performClick();
        waitFor(() -> "1".equals(BackendStub.str(stub.find("palm_bookings", "booking_id", "BK230901"), "failed_call_attempts"))
                && main.findViewById(R.id.loading_text).getVisibility() == View.GONE); // the call also reloads the list
        row(list, 0).findViewById(R.id.tblCreateBooking).performClick();
        Dialog reschedule = ShadowDialog.getLatestDialog();
        reschedule.findViewById(R.id.etFollowUpDate).performClick();
        android.app.DatePickerDialog picker = (android.app.DatePickerDialog) ShadowDialog.getLatestDialog();
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        // DatePickerDialog months are zero-based, so tomorrow in November is passed as month 10.
        picker.updateDate(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        picker.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        Spinner slots = reschedule.findViewById(R.id.id_reschedule_time);
        // Slots are fetched for the chosen date; the test waits for a second entry and selects it,
        // leaving entry 0 unused.
        waitFor(() -> slots.getAdapter().getCount() > 1);
        slots.setSelection(1);
        reschedule.findViewById(R.id.btnFollowUpSubmit).performClick();
        // The backend writes new_booking_id on the cancelled row; after the list reloads, row 0
        // shows that new id.
        waitFor(() -> BackendStub.str(stub.find("palm_bookings", "booking_id", "BK230901"), "new_booking_id") != null);
        String rebooked = BackendStub.str(stub.find("palm_bookings", "booking_id", "BK230901"), "new_booking_id");
        waitFor(() -> rebooked.equals(((TextView) row(list, 0).findViewById(R.id.txtBookingID)).getText().toString()));
    }

    @Test
    public void requestSamplePickupAtPinnedLocation() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 4);
        Spinner runners = main.findViewById(R.id.id_edt_lead_state_text);
        waitFor(() -> runners.getAdapter().getCount() == 2);
        main.findViewById(R.id.id_pin_my_location).performClick();
        // Permission and last known location are set after the pin click but before started builds
        // the pin screen, so the screen finds both when it starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location here = new Location("gps");
        here.setLatitude(12.9352);
        here.setLongitude(77.6245);
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation("gps", here);
        // peek leaves the intent queued for started, while keeping a copy to answer through
        // receiveResult.
        Intent pinRequest = shadowOf(main).peekNextStartedActivity();
        PinMyLocationActivity pin = started(main, PinMyLocationActivity.class);
        ((TextView) pin.findViewById(R.id.id_pin_locality)).setText("Koramangala");
        pin.findViewById(R.id.btn_confirm_location).performClick();
        // The pin screen's result intent is handed back to MainActivity as the answer to the
        // request it started.
        shadowOf(main).receiveResult(pinRequest, Activity.RESULT_OK, shadowOf(pin).getResultIntent());
        ((CheckBox) main.findViewById(R.id.id_all_runner)).setChecked(true);
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1); // the date picker offers today and tomorrow
        main.findViewById(R.id.tentative_date).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The material date picker is a fragment tagged with the calender string; its own OK
        // button confirms the day.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog dates = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                main.getSupportFragmentManager().findFragmentByTag(main.getString(R.string.calender));
        dates.onDayOfMonthSelected(tomorrow.getYear(), tomorrow.getMonthValue() - 1, tomorrow.getDayOfMonth());
        dates.getDialog().findViewById(R.id.mdtp_ok).performClick();
        main.findViewById(R.id.tentative_time).performClick();
        android.app.TimePickerDialog times = (android.app.TimePickerDialog) ShadowDialog.getLatestDialog();
        times.updateTime(10, 0);
        times.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        ((TextView) main.findViewById(R.id.id_number_of_sample)).setText("3");
        main.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(() -> stub.table("sample_pickups").size() == 1);
        JsonObject task = stub.table("sample_pickups").get(0).getAsJsonObject();
        assertEquals("12.9352", BackendStub.str(task, "phlebo_lat"));
        assertEquals("Koramangala", BackendStub.str(task, "pin_address"));
        // Date and time are stored apart and together make tomorrow's ISO date, a space and
        // 10:00:00, so one of the two stored values carries the space.
        assertEquals(tomorrow + " 10:00:00", BackendStub.str(task, "date") + BackendStub.str(task, "time"));
    }

    @Test
    public void findBookingByBarcode() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        ((ListView) main.findViewById(R.id.lv_navigation)).performItemClick(null, 7, 7);
        BarCodeActivity page = started(main, BarCodeActivity.class);
        ((TextView) page.findViewById(R.id.edt_barcode)).setText("TX240102");
        page.findViewById(R.id.txv_completed).performClick();
        waitFor(() -> "Booking Id : BK240101".equals(text(page, R.id.id_edt_booking_id)));
        assertEquals("Rahul Sharma(44 / M)", text(page, R.id.id_edt_customer_name));
    }

    @Test
    public void escalationAuditUpgradeAndHelpScreens() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 3, 4);
        // The same MainActivity opens each page in turn, and each call to started takes the next
        // queued intent, so the pages are checked in the order they are opened.
        EscallationListActivity tickets = started(main, EscallationListActivity.class);
        RecyclerView ticketList = tickets.findViewById(R.id.id_escalation_list);
        waitFor(() -> ticketList.getAdapter().getItemCount() == 1);
        assertTrue(((TextView) row(ticketList, 0).findViewById(R.id.txv_ticket_title)).getText().toString().startsWith("Ticket ESC301"));

        TestBackend.openDrawerChild(main, 3, 5);
        AuditRequestActivity audit = started(main, AuditRequestActivity.class);
        ((TextView) audit.findViewById(R.id.edt_audit_booking_id)).setText("BK240102");
        ((TextView) audit.findViewById(R.id.edt_audit_remarks)).setText("Vial leaked");
        audit.findViewById(R.id.btn_submit_audit).performClick();
        // The audit screen finishes itself once the backend accepts the request; only then is the
        // stored remark read.
        waitFor(audit::isFinishing);
        assertEquals("Vial leaked", BackendStub.str(stub.table("audit_requests").get(0).getAsJsonObject(), "remarks"));

        TestBackend.openDrawerChild(main, 3, 6);
        UpgradeActivity upgrade = started(main, UpgradeActivity.class);
        waitFor(() -> "Latest version: 26.4".equals(text(upgrade, R.id.txv_latest_version)));
        upgrade.findViewById(R.id.btn_download).performClick();
        // The download button starts an intent whose data is the APK link from the backend answer.
        assertEquals("https://apps.example/phlebo-26.4.apk", shadowOf(upgrade).getNextStartedActivity().getDataString());

        TestBackend.openDrawerChild(main, 3, 7);
        AddPatientHelpActivity help = started(main, AddPatientHelpActivity.class);
        RecyclerView questions = help.findViewById(R.id.rv_help_list);
        waitFor(() -> questions.getAdapter() != null && questions.getAdapter().getItemCount() == 2);
        // A WebView does not render a PDF; it hands the download on, and the screen opens it.
        row(questions, 1).findViewById(R.id.txtViewPdf).performClick();
        PdfViewActivity pdf = started(help, PdfViewActivity.class);
        WebView page = (WebView) ((ViewGroup) pdf.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://help.example/collection.pdf", shadowOf(page).getLastLoadedUrl());
        // onDownloadStart is called by hand, as the WebView would call it for a PDF, and the
        // screen answers by starting a viewer with the URL and the application/pdf type.
        shadowOf(page).getDownloadListener().onDownloadStart("https://help.example/collection.pdf", "", "", "application/pdf", 100);
        Intent viewer = shadowOf(pdf).getNextStartedActivity();
        assertEquals("https://help.example/collection.pdf", viewer.getDataString());
        assertEquals("application/pdf", viewer.getType());
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void herbvedStatusFilterNarrowsTheList() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 3, 1);
        RecyclerView list = main.findViewById(R.id.lv_order_list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        main.findViewById(R.id.txtMyHerbvedFilter).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        ((RadioButton) sheet.findViewById(R.id.rbCompleted)).setChecked(true);
        // Applying the Completed filter reloads the list with one order, HV9001.
        sheet.findViewById(R.id.btnHerbvedApply).performClick();
        waitFor(() -> "Total orders : 1".equals(text(main, R.id.tv_total_no_of_bookings)));
        assertEquals("HV9001", ((TextView) row(list, 0).findViewById(R.id.txtOrderHash)).getText().toString());
    }

    @Test
    public void samplePickupNeedsAPartnerOrAPinnedLocation() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 4);
        // Submitting with neither a partner nor a pinned location is refused with a toast, checked
        // with no idling, and nothing is written.
        main.findViewById(R.id.txv_add_new_patient).performClick();
        assertEquals("Please select address from pin my location", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.table("sample_pickups").size());
    }

    @Test
    public void auditRefusedForAnotherPhlebosBooking() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 3, 5);
        AuditRequestActivity audit = started(main, AuditRequestActivity.class);
        ((TextView) audit.findViewById(R.id.edt_audit_booking_id)).setText("BK999");
        ((TextView) audit.findViewById(R.id.edt_audit_remarks)).setText("x");
        audit.findViewById(R.id.btn_submit_audit).performClick();
        // The backend refuses a booking not assigned to the signed-in user, so no audit row is
        // added.
        waitFor(() -> "Booking BK999 is not assigned to you.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, stub.table("audit_requests").size());
    }

    // ------------------------------------------------------------------ helpers


    private static <T extends Activity> T started(Activity from, Class<T> screen) {
        // The class is asserted before building, so a wrong screen fails with both class names
        // instead of a missing view later; the idle after setup runs what onCreate posted.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        T page = Robolectric.buildActivity(screen, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View row(RecyclerView list, int position) {
        // Robolectric draws no frames, so the list is measured and laid out at 1080×4000 pixels,
        // tall enough for the rows these tests read; findViewHolderForAdapterPosition returns null
        // for rows not laid out.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        assertNotNull("row " + position, holder);
        return holder.itemView;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        try {
            // An interrupt becomes an AssertionError, so callers need not declare
            // InterruptedException.
            TestBackend.idleUntil(condition);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // idleUntil can stop waiting without the condition holding, so it is checked again and
        // fails with "timed out".
        assertTrue("timed out", condition.getAsBoolean());
    }
}
