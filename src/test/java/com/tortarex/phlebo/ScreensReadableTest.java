/*
 * Signs in against a stub backend, walks the booking, new-booking, package, lead, subscription and
 * form screens, and checks each screen's view tree for readability faults. Every fault is added as
 * a message to one list, and assertNoFaults fails once at the end with all of them, so a single
 * run reports every screen. check saves a screenshot and calls walk, which recurses over visible
 * views applying word, label, button, row and overlap rules. asks applies the question rules used
 * by the form test. Graphics run in native mode so that views draw real pixels, which the overlap
 * check compares.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.textfield.TextInputLayout;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tortarex.phlebo.activity.ShowCovidResultActivity;
import com.tortarex.phlebo.activity.VialsColorBarcodeFetch;
import com.tortarex.phlebo.cancerform.CancerFormActivity;
import com.tortarex.phlebo.covidshield.AddCovidScreeningActivity;
import com.tortarex.phlebo.nikshayform.AddPatientNikshayIDActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import unnamed.AddBookingFragment2;

/**
 * The screens of the booking and new-booking jobs, reached from sign-in, can be read: words, not resource names
 * (on screens, toasts and dialogs); each value beside its label; buttons that look like buttons and say what they
 * do; inputs that say what they ask; list rows that leave room for the next.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensReadableTest {
    /**
     * Started before each test and stopped after it; tests edit its records through find before
     * signing in, so the screens load the changed state.
     */
    private BackendStub backend;
    /**
     * Holds one line per fault across every check in a test; JUnit builds a new instance for each
     * test method, so the list starts empty each time.
     */
    private final List<String> faults = new ArrayList<>();

    @Before
    public void startBackend() throws Exception {
        // Set before the backend and screens start and cleared afterwards, so the setting does not
        // carry into other test classes run in the same JVM.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        backend.stop();
    }

    /** Home list, COVID result, a started booking's customer list, cancel, the video prompt, the customer's detail, the MER form. */
    @Test
    public void bookingScreensShowWords() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        // The home list loads asynchronously, so it is checked only once it shows at least one
        // row.
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        check(main, "main");
        main.findViewById(R.id.id_covid_pledge).performClick();
        Activity covid = open(ShowCovidResultActivity.class, main);
        // Waits until the result text is filled, so the screen is checked with its content.
        TestBackend.idleUntil(() -> ((TextView) covid.findViewById(R.id.id_covid_result)).length() > 0);
        check(covid, "covid-result");
        for (int reading : new int[]{R.id.id_temp, R.id.id_spo2, R.id.id_covid}) { // shown even when empty (no reading today)
            if (!labelled(covid.findViewById(reading))) faults.add("covid-result: " + covid.getResources().getResourceEntryName(reading) + " has no label");
        }
        CustomerListActivity customerList = PaymentJobsTest.startBooking(main, backend, "BK240101");
        ListView customers = customerList.findViewById(R.id.lv_customer_list);
        // Three customer rows must be shown before the list is checked.
        TestBackend.idleUntil(() -> customers.getAdapter() != null && customers.getCount() == 3);
        check(customerList, "customer-list");
        customerList.findViewById(R.id.txv_canceled).performClick();
        // The cancel screen gets the words-only walk (true), without the layout rules.
        check(open(OrderCancellationDialogActivity.class, customerList), "cancel", true);
        // getView builds the second customer's row fresh from the adapter, apart from the list,
        // and its proceed button is tapped there to bring up the video prompt dialog.
        customers.getAdapter().getView(1, null, customers).findViewById(R.id.btn_proceed).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        walk(video.getWindow().getDecorView(), "video-dialog", true);
        video.findViewById(R.id.id_dialog_yes).performClick();
        Activity detail = open(CustomerDetailActivity.class, customerList);
        // Waits until the most recent dialog is no longer shown before checking the detail screen.
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        check(detail, "customer-detail", true);
        check(FormJobsTest.openMer(detail), "mer-form");
        assertNoFaults();
    }

    /** With Anita's sample collected (server state), the booking's summary; Mohan's vial screen asks for colour pairing. */
    @Test
    public void summaryAndVialPairingShowWords() throws Exception {
        // Server state is edited before sign-in: the booking's first customer is marked collected,
        // and the test then waits for the summary button to become visible.
        backend.find("bookings", "booking_id", "BK240101").getAsJsonArray("customer_details").get(0).getAsJsonObject().addProperty("order_status", "collected");
        // Both flags are set on the record that VitalsJobsTest.mohan returns, before the vial
        // screen is opened from the detail screen.
        VitalsJobsTest.mohan(backend).addProperty("display_vial_wise_barcode_screen", "1");
        VitalsJobsTest.mohan(backend).addProperty("scan_vial_and_barcode", "1");
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        CustomerListActivity customerList = PaymentJobsTest.startBooking(main, backend, "BK240101");
        View summaryButton = customerList.findViewById(R.id.txv_booksumm);
        TestBackend.idleUntil(() -> summaryButton.getVisibility() == View.VISIBLE);
        summaryButton.performClick();
        Activity summary = open(SummaryActivity.class, customerList);
        // The amount view may not exist until the summary loads, hence the null check before
        // looking for 950 in it.
        TestBackend.idleUntil(() -> summary.findViewById(R.id.amount_collected) != null
                && ((TextView) summary.findViewById(R.id.amount_collected)).getText().toString().contains("950"));
        check(summary, "summary");
        // VitalsJobsTest.continueFromDetail gives the intent for the vial screen, which is built
        // directly here.
        VialTrackingActivity tracking = Robolectric.buildActivity(VialTrackingActivity.class, VitalsJobsTest.continueFromDetail(main)).setup().get();
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        tracking.findViewById(R.id.scan_vial_color).performClick();
        Activity pairing = open(VialsColorBarcodeFetch.class, tracking);
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        check(pairing, "vial-pairing");
        assertNoFaults();
    }

    /** New booking: the form, the address step (Continue with no patient), the patient form (the billing customer's number), the price step. */
    @Test
    public void newBookingScreensShowWords() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 0); // Bookings > New Booking
        AddBookingActivity booking = open(AddBookingActivity.class, main);
        check(booking, "new-booking", true);
        ((TextView) booking.findViewById(R.id.edt_mobile)).setText("9123456780");
        // Entering a known mobile number fills the customer name from the backend, and the test
        // waits for that before continuing.
        TestBackend.idleUntil(() -> "Anita Sharma".equals(((TextView) booking.findViewById(R.id.edt_customer_name)).getText().toString()));
        booking.findViewById(R.id.txv_add_new_booking).performClick();
        // The address spinner must exist and hold three entries before the address step is used.
        TestBackend.idleUntil(() -> booking.findViewById(R.id.edt_customer_address_Spinner) != null
                && ((Spinner) booking.findViewById(R.id.edt_customer_address_Spinner)).getCount() == 3);
        View form = NewBookingJobsTest.withAddress(booking);
        // Continue with no patient added must show a toast, and the toast's text is checked for
        // words.
        toast(form.findViewById(R.id.txv_add_new_booking), "new-booking-address"); // no patient yet
        check(booking, "new-booking-address", true);

        form.findViewById(R.id.id_more_patient_new_booking).performClick();
        Intent addPatient = TestBackend.nextScreen(booking);
        AddPatientActivity patient = Robolectric.buildActivity(AddPatientActivity.class, addPatient).setup().get();
        Spinner relations = patient.findViewById(R.id.edt_patient_relation_spinner);
        TestBackend.idleUntil(() -> relations.getAdapter() != null && relations.getAdapter().getCount() > 3);
        relations.setSelection(3); // Child
        // Idling runs the spinner's selection callback before the other fields are filled.
        shadowOf(Looper.getMainLooper()).idle();
        ((TextView) patient.findViewById(R.id.edt_patient_name)).setText("Kabir Sharma");
        ((TextView) patient.findViewById(R.id.edt_patient_age)).setText("6");
        ((TextView) patient.findViewById(R.id.edt_patient_mobile)).setText("9123456780"); // Anita's, who pays
        // Entering the paying customer's number brings up an AlertDialog, which is walked for
        // words only and then accepted.
        TestBackend.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog billing = (AlertDialog) ShadowDialog.getLatestDialog();
        walk(billing.getWindow().getDecorView(), "billing-customer-dialog", true);
        billing.getButton(Dialog.BUTTON_POSITIVE).performClick();
        patient.findViewById(R.id.edt_patient_gender_male).performClick();
        patient.findViewById(R.id.btn_patient_select_subscription).performClick();
        Intent pick = TestBackend.nextScreen(patient);
        AddOnActivity addOn = Robolectric.buildActivity(AddOnActivity.class, pick).setup().get();
        // bookFound picks the searched package on the add-on screen, which then finishes with its
        // result.
        NewBookingJobsTest.bookFound(addOn, "lipid");
        TestBackend.idleUntil(addOn::isFinishing);
        // Results go back by hand in two hops: from the add-on screen to the patient form, then
        // from the patient form to the booking.
        shadowOf(patient).receiveResult(pick, shadowOf(addOn).getResultCode(), shadowOf(addOn).getResultIntent());
        patient.findViewById(R.id.txv_add_new_patient).performClick();
        TestBackend.idleUntil(patient::isFinishing);
        shadowOf(booking).receiveResult(addPatient, shadowOf(patient).getResultCode(), shadowOf(patient).getResultIntent());
        // Sample collected is answered yes before Continue is tapped.
        form.findViewById(R.id.rb_sample_collected_y).performClick();
        form.findViewById(R.id.txv_add_new_booking).performClick();
        // The price step counts as ready once the second fragment is on the back stack, the price
        // text is set and the latest dialog is hidden.
        TestBackend.idleUntil(() -> booking.getFragmentWithBackStack() instanceof AddBookingFragment2
                && ((TextView) booking.findViewById(R.id.new_booking_order_price)).length() > 0 && !ShadowDialog.getLatestDialog().isShowing());
        check(booking, "new-booking-price");
        assertNoFaults();
    }

    /** Bookings > Package Search's package detail, Freeze Lead's active leads, Subscription (Continue with no member, then a member with a plan). */
    @Test
    public void packageLeadAndSubscriptionScreensShowWords() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 5); // Bookings > Package Search
        TextCompletionViewNavigationSearch search = main.findViewById(R.id.search_package);
        search.setText("lipid");
        // The search field's suggestions come from the backend, and exactly one match is required
        // before it is picked.
        TestBackend.idleUntil(() -> search.getAdapter().getCount() == 1);
        // The item listener is called directly for position 0 with null views, and idling then
        // runs whatever that posts.
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        main.findViewById(R.id.btn_search).performClick();
        ListView results = main.findViewById(R.id.addon_list);
        TestBackend.idleUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.performItemClick(null, 0, 0);
        Activity detail = open(NewPackageDetailActivity.class, main);
        // The package detail counts as loaded once its parameter count reads 3.
        TestBackend.idleUntil(() -> "3".equals(((TextView) detail.findViewById(R.id.txv_param_count)).getText().toString()));
        check(detail, "package-detail");

        TestBackend.openDrawerChild(main, 0, 6); // Bookings > Freeze Lead
        Activity leads = open(AddCustomerFreezeLeadActivity.class, main);
        ((TextView) leads.findViewById(R.id.etMobileNumber)).setText("9000011111");
        ((TextView) leads.findViewById(R.id.etCustomerName)).setText("Kiran Rao");
        leads.findViewById(R.id.btnFreezeSubmit).performClick();
        RecyclerView active = leads.findViewById(R.id.rvActiveLead);
        // Submitting the lead must add exactly one row to the active list before the screen is
        // checked.
        TestBackend.idleUntil(() -> active.getAdapter() != null && active.getAdapter().getItemCount() == 1);
        check(leads, "active-leads");

        TestBackend.openDrawerChild(main, 0, 3); // Bookings > Subscription
        Spinner states = main.findViewById(R.id.id_edt_state);
        // The state spinner must hold two entries; selecting entry 1 below loads the cities, which
        // must also reach two.
        TestBackend.idleUntil(() -> states.getAdapter() != null && states.getAdapter().getCount() == 2);
        TestBackend.answered("Bookingform/searchUsers", () -> ((TextView) main.findViewById(R.id.edt_mobile)).setText("9000044444"));
        ((TextView) main.findViewById(R.id.edt_customer_name)).setText("Leela Nair");
        ((TextView) main.findViewById(R.id.edt_email)).setText("leela.nair@mail.example");
        main.findViewById(R.id.rb_female).performClick();
        states.setSelection(1);
        Spinner cities = main.findViewById(R.id.id_edt_city);
        TestBackend.idleUntil(() -> cities.getAdapter().getCount() == 2);
        cities.setSelection(1);
        // Advances the main looper by two seconds of clock time, so tasks posted with delays up to
        // then run before Continue is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        toast(main.findViewById(R.id.txv_add_new_booking), "subscription"); // no member yet
        // planForMember adds the first member with a plan before the screen is checked.
        NewBookingJobsTest.planForMember(main, 1, "Leela Nair", "F");
        check(main, "subscription");
        assertNoFaults();
    }

    private <T extends Activity> T open(Class<T> screen, Activity from) throws InterruptedException {
        // Builds the screen from the intent most recently started by the given activity, so each
        // call must follow the tap that starts it.
        return Robolectric.buildActivity(screen, TestBackend.nextScreen(from)).setup().get();
    }

    private void check(Activity screen, String name) throws Exception {
        check(screen, name, false);
    }

    /** Saves the screenshot, then walks the screen; wordsOnly for those passed on the way (their words and inputs only). */
    private void check(Activity screen, String name, boolean wordsOnly) throws Exception {
        // Screenshots are written to target/screen-<name>.png before the walk, so a failing run
        // still leaves a picture of each checked screen.
        StartTest.saveScreenshot(screen, new File("target/screen-" + name + ".png"));
        walk(screen.getWindow().getDecorView(), name, wordsOnly);
    }

    /** Taps the view; the toast it brings (once the answers it waits for are in) shows words. */
    private void toast(View tap, String screen) throws InterruptedException {
        // Counting toasts before the tap lets the wait tell a new toast from an older one.
        int before = ShadowToast.shownToastCount();
        tap.performClick();
        TestBackend.idleUntil(() -> ShadowToast.shownToastCount() > before);
        // If idleUntil gives up with no new toast, the fault is recorded, and the latest older
        // toast, if there is one, is still checked below.
        if (ShadowToast.shownToastCount() == before) faults.add(screen + ": no toast");
        // String.valueOf turns a missing toast into the text null, which matches none of the word
        // patterns.
        words(String.valueOf(ShadowToast.getTextOfLatestToast()), screen + ": the toast");
    }

    private void assertNoFaults() {
        // The faults, joined one per line, form the failure message, so every screen's problems
        // appear in a single failure.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    /** Text that reads as a resource or field name, not words. */
    private void words(String text, String where) {
        // String.matches needs the whole text to take one of three forms. The first is an
        // underscore-joined name such as edt_mobile. The second is a lower-case start followed by
        // a capital, such as customerName. The third is a whole word msg, plz, txt, btn, lbl or
        // reqd anywhere, in any case, as in Enter Msg. Book Now matches none of them, and empty
        // text matches none either.
        if (text.matches("[A-Za-z0-9]*(_[A-Za-z0-9]+)+|[a-z]+[A-Z]\\w*|(?is).*\\b(msg|plz|txt|btn|lbl|reqd)\\b.*")) faults.add(where + " shows " + text);
    }

    /** Checks the view and those inside it; in a tool bar (navigation, action icons, counts) only the words. */
    private void walk(View view, String screen, boolean wordsOnly) {
        // A hidden or gone view ends the walk for its whole subtree.
        if (view.getVisibility() != View.VISIBLE) return;
        // Once true, bar is passed to every child, so words-only screens and tool bar contents get
        // only the word, empty-input and zero-price checks.
        boolean bar = wordsOnly || view instanceof Toolbar;
        // Ids above 0x7f000000 are the app's resources and are named by their entry; other ids,
        // such as framework ids or NO_ID, print as # followed by the number.
        String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "#" + view.getId();
        String text = view instanceof TextView ? ((TextView) view).getText().toString().trim() : "";
        words(text, screen + ": " + id);
        // An empty input with no hint is reported unless a TextInputLayout shows its label; that
        // layout holds the input one frame down, hence the grandparent test.
        if (view instanceof EditText && text.isEmpty() && TextUtils.isEmpty(((TextView) view).getHint())
                && !(view.getParent().getParent() instanceof TextInputLayout)) faults.add(screen + ": " + id + " asks for nothing");
        // Tappable or Button views count as buttons; check boxes, radio buttons, switches and
        // inputs are left to the other rules.
        boolean button = (view.hasOnClickListeners() || view instanceof Button) && !(view instanceof CompoundButton || view instanceof EditText);
        // A tappable image needs a word beside it in its row, and floating action buttons are
        // exempt.
        if (!bar && button && view instanceof ImageView && !(view instanceof FloatingActionButton) && !labelled(view)) faults.add(screen + ": " + id + " is an icon with no word");
        List<TextView> words = new ArrayList<>();
        // Only a text, or a frame of texts showing at most one, is judged as a worded button; a
        // frame with other views or with two texts counts as a section.
        if (!bar && button && !(view instanceof ImageView || view instanceof RecyclerView) && wordFrame(view) && texts(view, words) < 2) {
            // A text that is blank and has no left or top icon leaves words empty; otherwise the
            // first word must look like a button through the frame's background or its own.
            if (words.isEmpty()) faults.add(screen + ": " + id + " has no word");
            else if (!looksLikeButton(view, words.get(0)) && !looksLikeButton(words.get(0), words.get(0))) faults.add(screen + ": " + id + " (" + words.get(0).getText() + ") does not look like a button");
        }
        // A bare value needs a label beside it. The pattern takes amounts such as Rs. 950, ₹ 950
        // or 950.00, readings such as 98.6 F or 72%, and NA, No or Yes. A text like 72 bpm does
        // not match, so it passes without a label.
        if (!bar && !(view instanceof EditText) && text.matches("(Rs\\.?|₹)?\\s*[-+]?\\d[\\d.,]*\\s*(F|%)?|NA|No|Yes") && !labelled(view)) faults.add(screen + ": " + id + " shows " + text + " with no label");
        // This check also runs in words-only mode, where any text containing (₹0) is reported.
        if (text.contains("(₹0)")) faults.add(screen + ": " + id + " shows a price of nothing: " + text);
        // The direct children of a RecyclerView are its rows.
        if (!bar && view.getParent() instanceof RecyclerView) row(view, screen + ": a row of " + id);
        if (!bar && view instanceof ListView) uncovered((ListView) view, screen);
        // In a frame, a child that fills it with a background (a fragment pushed on top) hides those under it.
        for (int i = ((view instanceof ViewGroup) ? ((ViewGroup) view).getChildCount() : 0) - 1; i >= 0; i--) {
            View child = ((ViewGroup) view).getChildAt(i);
            walk(child, screen, bar);
            // The test follows the child's own walk, so a covering child is still checked, while
            // those before it, which are drawn beneath it, are skipped.
            if (view instanceof FrameLayout && child.getVisibility() == View.VISIBLE && child.getBackground() != null
                    && child.getWidth() == view.getWidth() && child.getHeight() == view.getHeight()) break;
        }
    }

    /** A list row leaves room for the next, and shows no button's word again beside it (as a value). */
    private void row(View row, String where) {
        // A row as tall as its list or taller is a fault, unless the list wraps its content and so
        // grows with the row.
        if (((View) row.getParent()).getLayoutParams().height != ViewGroup.LayoutParams.WRAP_CONTENT
                && row.getHeight() >= ((View) row.getParent()).getHeight()) faults.add(where + " fills its list");
        List<TextView> texts = new ArrayList<>();
        texts(row, texts);
        for (TextView button : texts) {
            // A text counts as a button word when it or its parent is tappable.
            if (!button.hasOnClickListeners() && !((View) button.getParent()).hasOnClickListeners()) continue;
            for (TextView other : texts) {
                // Any other text in the row with the same string is that word repeated as a value.
                if (other != button && other.getText().toString().equals(button.getText().toString())) faults.add(where + " shows " + other.getText() + " twice");
            }
        }
    }

    /** The texts of a list's rows are not drawn over (as by an expandable list's group indicator): hiding a text changes the list's picture where the text has ink. */
    private void uncovered(ListView list, String screen) {
        List<TextView> texts = new ArrayList<>();
        texts(list, texts);
        int[] at = new int[2], textAt = new int[2];
        // The window positions of the list and of each text map the text's pixels into the list
        // picture.
        list.getLocationInWindow(at);
        Bitmap with = picture(list);
        for (TextView text : texts) {
            // The text is drawn alone to find its ink: pixels with alpha of 128 or more.
            Bitmap alone = picture(text);
            text.setVisibility(View.INVISIBLE);
            // The list is redrawn with the text hidden, then the text is shown again, so the list
            // is left as it was found.
            Bitmap without = picture(list);
            text.setVisibility(View.VISIBLE);
            text.getLocationInWindow(textAt);
            int ink = 0, shown = 0;
            for (int x = 0; x < alone.getWidth(); x++) {
                for (int y = 0; y < alone.getHeight(); y++) {
                    int lx = textAt[0] - at[0] + x, ly = textAt[1] - at[1] + y;
                    // Pixels past the list's right or bottom edge are skipped.
                    if (Color.alpha(alone.getPixel(x, y)) < 128 || lx >= with.getWidth() || ly >= with.getHeight()) continue;
                    ink++;
                    // An ink pixel counts as shown when hiding the text changes the list picture
                    // at that point.
                    if (with.getPixel(lx, ly) != without.getPixel(lx, ly)) shown++;
                }
            }
            // This is the integer form of shown falling below 95% of ink. With 200 ink pixels, 189
            // shown gives 3780 < 3800, a fault, while 190 gives 3800, which passes. A text with no
            // ink is never reported.
            if (shown * 20 < ink * 19) faults.add(screen + ": " + text.getText() + " is drawn over");
        }
    }

    private static Bitmap picture(View view) {
        // Zero sizes are raised to 1 because a bitmap needs positive sides; the view is drawn at
        // its own origin.
        Bitmap picture = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(picture));
        return picture;
    }

    /** A text, or a frame holding only texts: a tappable frame round one word is a button (a tappable section is not). */
    private static boolean wordFrame(View view) {
        // Returns false at the first child that is not a text; a view that is not a group, or an
        // empty group, passes.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (!(((ViewGroup) view).getChildAt(i) instanceof TextView)) return false;
        }
        return true;
    }

    /** Counts the texts shown in the view or inside it (a text beside an icon counts); collects those with words. */
    private static int texts(View view, List<TextView> words) {
        // A hidden view adds nothing, and neither does anything inside it.
        if (view.getVisibility() != View.VISIBLE) return 0;
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // Every visible text counts one, even if blank; it is collected only if it has words
            // or a left or top compound drawable (indexes 0 and 1).
            if (!text.getText().toString().trim().isEmpty() || text.getCompoundDrawables()[0] != null || text.getCompoundDrawables()[1] != null) words.add(text);
            return 1;
        }
        int count = 0;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) count += texts(((ViewGroup) view).getChildAt(i), words);
        return count;
    }

    /** A button's look: a background (a shape, the platform's button, or a solid colour its word stands out from). */
    private static boolean looksLikeButton(View view, TextView word) {
        // Any background other than a plain colour counts, such as a shape or the platform's
        // button; no background at all fails.
        if (!(view.getBackground() instanceof ColorDrawable)) return view.getBackground() != null;
        int back = ((ColorDrawable) view.getBackground()).getColor();
        // A plain colour must be fully opaque and give the word a contrast of at least 3: black on
        // white gives 21, and white on #777777 gives about 4.5.
        return Color.alpha(back) == 255 && contrast(word.getCurrentTextColor(), back) >= 3;
    }

    private static double contrast(int a, int b) {
        // Each luminance is raised by 0.05 and the larger is divided by the smaller, so the ratio
        // runs from 1 for equal colours up to 21.
        double la = Color.luminance(a) + 0.05, lb = Color.luminance(b) + 0.05;
        return Math.max(la, lb) / Math.min(la, lb);
    }

    /** A value's label: a word beside it in its row (a horizontal row, or a frame it shares). */
    private static boolean labelled(View value) {
        ViewGroup row = (ViewGroup) value.getParent();
        // Only a table row, a frame or a horizontal linear layout counts as a row; in any other
        // parent, such as a vertical layout, the value is unlabelled.
        boolean across = row instanceof TableRow || row instanceof FrameLayout
                || row instanceof LinearLayout && ((LinearLayout) row).getOrientation() == LinearLayout.HORIZONTAL;
        for (int i = 0; across && i < row.getChildCount(); i++) {
            View other = row.getChildAt(i);
            // A label is another visible text containing two letters in a row: Temp qualifies,
            // while 98 or °F does not.
            if (other != value && other.getVisibility() == View.VISIBLE && other instanceof TextView
                    && ((TextView) other).getText().toString().matches("(?s).*[A-Za-z]{2,}.*")) return true;
        }
        return false;
    }

    /**
     * Lakshmi's sample collection (her record asks for the Alzheimer questions, the blood thinner and blood pressure), its
     * Alzheimer questions, her cancer and Nikshay forms; the task card's health screening of the next employee (Meera's done).
     */
    @Test
    public void formQuestionsShowTheirWords() throws Exception {
        // Server state is edited before sign-in: the customer at index 2 of this booking is
        // flagged for the Alzheimer, sodium vial and height-weight items.
        JsonObject lakshmi = backend.find("bookings", "booking_id", "BK240103").getAsJsonArray("customer_details").get(2).getAsJsonObject();
        lakshmi.addProperty("is_alzheimer_required", "1");
        lakshmi.addProperty("is_sodium_vial_required", "1");
        lakshmi.addProperty("height_weight_required", true);
        JsonObject task = backend.find("screening_tasks", "task_id", "T78"); // Meera is screened: the card screens the next employee
        task.addProperty("no_of_patients_screened", "1");
        task.getAsJsonArray("screened_user_details").add(JsonParser.parseString("{\"user_id\":\"30014\"}"));
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        VialTrackingActivity vials = FormJobsTest.vialScreen(FormJobsTest.customerDetail(main, FormJobsTest.BK240103, 3).get()).get();
        asks(vials, "vial-tracking");
        vials.findViewById(R.id.llAlziemer).performClick();
        // The Alzheimer dialog is picked out of all shown dialogs by its memory-loss group; get
        // throws if no such dialog is shown.
        Dialog alzheimer = ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(R.id.rgMemoryLoss) != null).findFirst().get();
        asks(alzheimer.getWindow().getDecorView(), "alzheimer");
        // Cancelling closes the dialog before the cancer form is opened from the vial screen.
        alzheimer.findViewById(R.id.btnCancel).performClick();
        vials.findViewById(R.id.llPantomID).performClick();
        asks(open(CancerFormActivity.class, vials), "cancer-form");
        vials.findViewById(R.id.id_vial_Nikshay_Id).performClick();
        asks(open(AddPatientNikshayIDActivity.class, vials), "nikshay-form");

        // The drawer's group 0, child 1 brings up the page holding the task card, which is tapped
        // once it is visible.
        TestBackend.openDrawerChild(main, 0, 1);
        View card = main.findViewById(R.id.id_task_card);
        TestBackend.idleUntil(() -> card.getVisibility() == View.VISIBLE);
        card.performClick();
        AddCovidScreeningActivity employee = open(AddCovidScreeningActivity.class, main);
        ((TextView) employee.findViewById(R.id.edt_customer_name)).setText("Vikram Rao");
        ((TextView) employee.findViewById(R.id.edt_age)).setText("40");
        employee.findViewById(R.id.rb_male).performClick();
        ((TextView) employee.findViewById(R.id.edt_weight)).setText("70");
        ((Spinner) employee.findViewById(R.id.id_height_spinner)).setSelection(3);
        // With name, age, gender, weight and the height at position 3 filled in, Continue leads to
        // the symptoms step.
        employee.findViewById(R.id.txv_add_new_booking).performClick();
        // Three children in the symptoms grid mark that step as loaded.
        TestBackend.idleUntil(() -> employee.findViewById(R.id.id_symptoms_gridview) != null && ((ViewGroup) employee.findViewById(R.id.id_symptoms_gridview)).getChildCount() == 3);
        asks(employee, "health-screening");
        assertNoFaults();
    }

    /** Saves the screenshot; each question or field shown says what it asks: an input its text or hint, a box or switch its word, a choice group, grid or list to choose from a label just above it. */
    private void asks(Activity screen, String name) throws Exception {
        StartTest.saveScreenshot(screen, new File("target/screen-" + name + ".png"));
        asks(screen.getWindow().getDecorView(), name);
    }

    private void asks(View view, String screen) {
        if (view.getVisibility() != View.VISIBLE) return;
        // An empty input is read through its hint, any other text through its text, and any other
        // view gives no words.
        CharSequence words = view instanceof EditText && ((EditText) view).length() == 0 ? ((EditText) view).getHint() : view instanceof TextView ? ((TextView) view).getText() : "";
        boolean choice = view instanceof RadioGroup || view instanceof GridLayout || view instanceof Spinner;
        // && binds before ||: an input, box or switch fails when it has no words and no label
        // beside it, and a radio group, grid or spinner fails when there is no label above it.
        if ((view instanceof EditText || view instanceof CompoundButton) && TextUtils.isEmpty(words) && !labelled(view) || choice && !labelAbove(view)) {
            faults.add(screen + ": " + (view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "#" + view.getId()) + " shows no words");
        }
        // Children are walked last first; in a frame, a visible full-height child with a
        // background stops the walk, and width is not compared here.
        for (int i = ((view instanceof ViewGroup) ? ((ViewGroup) view).getChildCount() : 0) - 1; i >= 0; i--) {
            View child = ((ViewGroup) view).getChildAt(i);
            asks(child, screen);
            if (view instanceof FrameLayout && child.getVisibility() == View.VISIBLE && child.getBackground() != null && child.getHeight() == view.getHeight()) break; // a fragment on top
        }
    }

    /** The nearest view shown above it in its frame is a word. */
    private static boolean labelAbove(View view) {
        ViewGroup frame = (ViewGroup) view.getParent();
        // Looks back through the earlier siblings, skipping hidden ones, and only the nearest
        // shown sibling decides.
        for (int i = frame.indexOfChild(view) - 1; i >= 0; i--) {
            View above = frame.getChildAt(i);
            // That sibling must be a text, not an input, with two letters in a row; a first child,
            // or one with only hidden siblings before it, has no label.
            if (above.getVisibility() == View.VISIBLE) return above instanceof TextView && !(above instanceof EditText) && ((TextView) above).getText().toString().matches("(?s).*[A-Za-z]{2,}.*");
        }
        return false;
    }
}
