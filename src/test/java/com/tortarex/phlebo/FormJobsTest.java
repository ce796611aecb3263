/*
 * Drives the app's form and document screens through Robolectric against a BackendStub that is
 * started before each test and stopped after it, then reads the stub's tables to check what was
 * saved. Each test reaches a customer's detail screen through customerDetail: it starts the
 * booking with the OTP the stub last issued, opens the customer list and confirms the proceed
 * prompt. Each screen opened after that is built by hand from the intent that
 * TestBackend.nextScreen returns. waitFor is the shared synchronisation point: it drains the main
 * looper and polls a condition for up to ten seconds, so uploads, reloads and dialogs settle
 * before anything is asserted.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.activity.DocumentListUploadActivity;
import com.tortarex.phlebo.activity.DocumentUploadActivity;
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
import java.util.Map;
import java.util.function.BooleanSupplier;

/**
 * Forms and documents jobs, each from a real sign-in, the home list's booking (started
 * with the customer's OTP), its customer list and the customer's detail, for the customers whose seeded
 * flags ask for the form: Anita (BK240101, the MER form), Kavya (BK240103, camp form), Suresh (BK240103,
 * PAN card) and Lakshmi (BK240103, genetics consent on the vial screen).
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    /** Seeded bookings of Ravi's home list and the mobile their start OTP goes to. */
    static final String BK240101 = "BK240101", BK240103 = "BK240103";
    /**
     * Booking id to the mobile number its start OTP is sent to; customerDetail reads
     * BackendStub.lastOtp for this number, so a booking missing from the map gives a null mobile
     * and the OTP wait cannot succeed.
     */
    private static final Map<String, String> MOBILES = Map.of(BK240101, "9123456780", BK240103, "9123456782");

    /**
     * The backend for the running test, replaced in every start and stopped in stop.
     */
    private BackendStub stub;

    /**
     * Runs before every test: a fresh backend, then a registered camera handler so capture intents
     * resolve on the Robolectric package manager.
     */
    @Before
    public void start() throws Exception {
        stub = TestBackend.start();
        cameraApp();
    }

    /**
     * Stops this test's backend so the next test's start begins from its own seeded data.
     */
    @After
    public void stop() {
        stub.stop();
    }

    // ------------------------------------------------------------------ MER form

    @Test
    public void merFormWithCameraPhotoIsSaved() throws Exception {
        // Row 0 holds the required text answer and row 2 the photo question; the saved answers are
        // keyed by question id, "101" for row 0 and "103" for the photo.
        ActivityController<CustomerDetailActivity> detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240101, 1);
        AddPatientMerFormActivity mer = openMer(detail.get());
        answer(mer, 0, "72");
        row(mer, 2).findViewById(R.id.btnCapturePicture).performClick();
        takePhoto(mer);
        EditText stored = row(mer, 2).findViewById(R.id.etUploadS3ImageDate);
        // The row's date field fills only after the photo is stored, so it is the signal that the
        // upload has finished.
        waitFor(() -> stored.getText().length() > 0);
        waitFor(FormJobsTest::noDialog); // the upload's progress dialog holds the form until the photo is stored
        mer.findViewById(R.id.id_vial_complete).performClick();
        waitFor(mer::isFinishing);
        // Only one form is submitted here, so the first row of mer_form_answers is this form's
        // answers.
        JsonObject answers = stub.table("mer_form_answers").get(0).getAsJsonObject().getAsJsonObject("answers");
        assertEquals("72", answers.get("101").getAsString());
        assertEquals(stored.getText().toString(), answers.get("103").getAsString());
        // Exactly one stored object is expected: the single photo, with no duplicate upload.
        assertEquals(1, stub.table("storage_objects").size());
    }

    /** The optional photo left out: the form is saved and the detail shows it uploaded on return. */
    @Test
    public void merFormWithoutItsOptionalPhotoIsSaved() throws Exception {
        ActivityController<CustomerDetailActivity> detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240101, 1);
        AddPatientMerFormActivity mer = openMer(detail.get());
        answer(mer, 0, "72");
        mer.findViewById(R.id.id_vial_complete).performClick();
        waitFor(mer::isFinishing);
        assertEquals("MER form saved.", ShadowToast.getTextOfLatestToast());
        // "103" is the photo question's id; it must be absent when no photo was taken, not present
        // with an empty value.
        assertFalse(stub.table("mer_form_answers").get(0).getAsJsonObject().getAsJsonObject("answers").has("103"));
        // Pausing and resuming the detail makes it reload the booking, which changes the MER
        // button's label.
        back(detail);
        TextView merButton = detail.get().findViewById(R.id.id_mer_form);
        waitFor(() -> "Fill MER form (Already Uploaded)".equals(merButton.getText().toString()));
    }

    /**
     * Submitting with the required row 0 empty must be refused on the device: a toast, the form
     * still open and no row in mer_form_answers.
     */
    @Test
    public void requiredAnswerMissingSendsNothing() throws Exception {
        AddPatientMerFormActivity mer = openMer(customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240101, 1).get());
        mer.findViewById(R.id.id_vial_complete).performClick();
        // A single idle is enough because the refusal shows no progress dialog and makes no
        // network call.
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mer.isFinishing());
        assertEquals("Please fill all mandatory fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.table("mer_form_answers").size());
    }

    /** An ID-proof photo option that asks for no document count: choosing it and its camera keep the form (no photo needed). */
    @Test
    public void photoOptionWithoutDocumentCount() throws Exception {
        // Appends a fourth question to the seeded MER form before the detail loads it, so the list
        // has 4 rows rather than openMer's 3; this test therefore opens the form itself.
        stub.find("mer_forms", "booking_id", BK240101).getAsJsonArray("queList").add(com.google.gson.JsonParser.parseString(
                "{\"que_id\": \"104\", \"question\": \"ID proof\", \"question_type\": \"select\", \"que_unique_name\": \"id_proof\","
                        + " \"is_required\": \"0\", \"is_display\": \"1\", \"is_editable\": 1, \"parent_question_id\": \"0\", \"que_detail_json\": {},"
                        + " \"optionData\": [{\"option_id\": \"1\", \"option\": \"Aadhaar photo\", \"option_type\": \"image\", \"opt_doc_count\": \"\"}]}"));
        Activity detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240101, 1).get();
        waitFor(() -> "Fill MER form".equals(((TextView) detail.findViewById(R.id.id_mer_form)).getText().toString()));
        detail.findViewById(R.id.id_mer_form).performClick();
        AddPatientMerFormActivity mer = Robolectric.buildActivity(AddPatientMerFormActivity.class, TestBackend.nextScreen(detail)).setup().get();
        RecyclerView list = mer.findViewById(R.id.rvQuestionList);
        // Waits for the added row to be bound as well, and for the loading dialog to close, before
        // touching row 3.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 4 && noDialog());
        ((Spinner) row(list, 3).findViewById(R.id.spin_Spinner)).setSelection(1);
        // Picking the spinner's second entry, the image option, must show the row's image layout;
        // the capture button lives inside it.
        waitFor(() -> row(list, 3).findViewById(R.id.ll_ImageLayout).getVisibility() == View.VISIBLE);
        row(list, 3).findViewById(R.id.btnCapturePicture).performClick();
        // With no document count on the option, tapping capture only shows this toast and the form
        // stays usable.
        assertEquals("Not mandatory for capture image 0 images", ShadowToast.getTextOfLatestToast());
    }

    // ------------------------------------------------------------------ camp booking form

    @Test
    public void campFormShowsActiveFieldsAndSaves() throws Exception {
        // Customer row 1 of the second booking is the camp-form customer; the saved row carries
        // that customer's id, 70301.
        ActivityController<CustomerDetailActivity> detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240103, 1);
        AddPatientCampBookingForm camp = openCamp(detail.get());
        // Passport is not one of this booking's active fields, so its row is hidden.
        assertEquals(View.GONE, camp.findViewById(R.id.Li_PassportNo).getVisibility());
        ((EditText) camp.findViewById(R.id.etHigherBP)).setText("130");
        ((EditText) camp.findViewById(R.id.etLowerBP)).setText("85");
        camp.findViewById(R.id.btnSubmit).performClick();
        waitFor(camp::isFinishing);
        JsonObject saved = stub.table("camp_bookings").get(0).getAsJsonObject();
        assertEquals("130", saved.get("higher_bp").getAsString());
        assertEquals("70301", saved.get("customer_id").getAsString());
        // After returning, the detail reloads and its camp button reports the upload.
        back(detail);
        assertEquals("Camp Booking Details Uploaded", ((TextView) detail.get().findViewById(R.id.id_camp_form)).getText().toString());
    }

    /**
     * The checks run in order and each click stops at the first failing rule: empty higher BP,
     * then a zero value, then the Aadhaar number. The last case shows that "123412341234", twelve
     * digits, is refused.
     */
    @Test
    public void campFormRules() throws Exception {
        AddPatientCampBookingForm camp = openCamp(customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240103, 1).get());
        camp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter higher BP", ShadowToast.getTextOfLatestToast());
        ((EditText) camp.findViewById(R.id.etHigherBP)).setText("0");
        camp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Higher BP Valid Value", ShadowToast.getTextOfLatestToast());
        ((EditText) camp.findViewById(R.id.etHigherBP)).setText("130");
        ((EditText) camp.findViewById(R.id.etLowerBP)).setText("85");
        ((EditText) camp.findViewById(R.id.etAadharNo)).setText("123412341234");
        camp.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Valid Aadhaar No", ShadowToast.getTextOfLatestToast());
        // None of the refused submits reached the backend.
        assertEquals(0, stub.table("camp_bookings").size());
    }

    // ------------------------------------------------------------------ genetics consent

    @Test
    public void geneticsConsentWithHistoriesAndSignature() throws Exception {
        // Customer row 3 is the genetics-consent customer, whose vial screen is reached through
        // Continue.
        ActivityController<VialTrackingActivity> vials = vialScreen(customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240103, 3).get());
        vials.get().findViewById(R.id.id_vial_Genetic_Consent).performClick();
        AddGeneticsConsentActivity consent = Robolectric.buildActivity(AddGeneticsConsentActivity.class, TestBackend.nextScreen(vials.get())).setup().get();
        // The medical-history checkboxes are added when the consent data arrives; two children
        // means they have loaded.
        waitFor(() -> ((android.widget.LinearLayout) consent.findViewById(R.id.checkBox_MedicalHistory)).getChildCount() == 2);
        assertEquals("Lakshmi Rao", ((EditText) consent.findViewById(R.id.etName)).getText().toString());

        // With nothing ticked, completing is refused with the medical-history toast.
        consent.findViewById(R.id.id_complete).performClick();
        assertEquals("Please Select Medical History", ShadowToast.getTextOfLatestToast());
        ((CheckBox) consent.findViewById(11)).setChecked(true);
        ((CheckBox) consent.findViewById(21)).setChecked(true);
        // Ticking history 21 opens a dialog listing family members, here with ids 31 and up, to
        // attach to it.
        Dialog members = ShadowDialog.getLatestDialog();
        ((CheckBox) members.findViewById(31)).setChecked(true);
        members.findViewById(R.id.btnSubmit).performClick();
        ((Spinner) consent.findViewById(R.id.spin_Ethinicity)).setSelection(1);
        // Lets the spinner's selection callback run before completing.
        shadowOf(Looper.getMainLooper()).idle();
        // Histories and ethnicity now pass, so the next rule to fail is the missing signature.
        consent.findViewById(R.id.id_complete).performClick();
        assertEquals("Please get the signature", ShadowToast.getTextOfLatestToast());

        consent.findViewById(R.id.id_vial_digital_sign).performClick();
        TestBackend.sign(consent);
        consent.findViewById(R.id.id_complete).performClick();
        waitFor(consent::isFinishing);
        JsonObject saved = stub.table("genetics_consents").get(0).getAsJsonObject();
        // The checkbox view ids equal the history ids: ticking view 11 saves id 11, and member 31
        // is saved as the string "31".
        assertEquals(11, saved.getAsJsonArray("genetics_medical_history").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("31", saved.getAsJsonArray("genetics_family_history").get(0).getAsJsonObject().getAsJsonArray("family_member").get(0).getAsString());
        back(vials);
        // Back on the vial screen, the verify icon shows the consent as done.
        assertEquals(View.VISIBLE, vials.get().findViewById(R.id.txtVerifyIcon).getVisibility());
    }

    /** A family history item unticked after its members were picked, then ticked again with other members: only the new choice is saved. */
    @Test
    public void geneticsConsentKeepsOnlyTheFamilyMembersPickedLast() throws Exception {
        ActivityController<VialTrackingActivity> vials = vialScreen(customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240103, 3).get());
        vials.get().findViewById(R.id.id_vial_Genetic_Consent).performClick();
        AddGeneticsConsentActivity consent = Robolectric.buildActivity(AddGeneticsConsentActivity.class, TestBackend.nextScreen(vials.get())).setup().get();
        waitFor(() -> ((android.widget.LinearLayout) consent.findViewById(R.id.checkBox_MedicalHistory)).getChildCount() == 2);
        ((CheckBox) consent.findViewById(11)).setChecked(true);
        CheckBox heartDisease = consent.findViewById(21);
        heartDisease.setChecked(true);
        Dialog members = ShadowDialog.getLatestDialog();
        ((CheckBox) members.findViewById(32)).setChecked(true); // Mother, by mistake
        members.findViewById(R.id.btnSubmit).performClick();
        // Unticking and ticking again opens a fresh member dialog, so the latest dialog must be
        // fetched again.
        heartDisease.setChecked(false);
        heartDisease.setChecked(true);
        members = ShadowDialog.getLatestDialog();
        ((CheckBox) members.findViewById(31)).setChecked(true); // Father
        members.findViewById(R.id.btnSubmit).performClick();
        ((Spinner) consent.findViewById(R.id.spin_Ethinicity)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();
        consent.findViewById(R.id.id_vial_digital_sign).performClick();
        TestBackend.sign(consent);
        consent.findViewById(R.id.id_complete).performClick();
        waitFor(consent::isFinishing);
        com.google.gson.JsonArray family = stub.table("genetics_consents").get(0).getAsJsonObject().getAsJsonArray("genetics_family_history");
        // Only one family-history entry remains, holding only the member picked last, 31 and not
        // 32.
        assertEquals(1, family.size());
        assertEquals("[\"31\"]", family.get(0).getAsJsonObject().getAsJsonArray("family_member").toString());
    }

    // ------------------------------------------------------------------ customer document

    /** Continue asks for the PAN card; once uploaded through the document list, Continue goes on to collection. */
    @Test
    public void documentUploadLetsContinueThrough() throws Exception {
        // Customer row 2 is the one whose booking requires a PAN card before collection can
        // continue.
        ActivityController<CustomerDetailActivity> detail = customerDetail(TestBackend.signIn(TestBackend.RAVI), BK240103, 2);
        detail.get().findViewById(R.id.continue_view).performClick();
        assertEquals("Please upload document first to continue", ShadowToast.getTextOfLatestToast());
        detail.get().findViewById(R.id.id_upload_button).performClick();
        DocumentListUploadActivity list = Robolectric.buildActivity(DocumentListUploadActivity.class, TestBackend.nextScreen(detail.get())).setup().get();
        // The document list is found by type among the window's views rather than by id.
        ListView docs = (ListView) TestBackend.find(list.getWindow().getDecorView(), v -> v instanceof ListView);
        docs.performItemClick(null, 0, 0);
        // The list starts the upload screen for a result, so its intent is taken from the result
        // queue.
        Intent docIntent = shadowOf(list).getNextStartedActivityForResult().intent;
        DocumentUploadActivity upload = Robolectric.buildActivity(DocumentUploadActivity.class, docIntent).setup().get();
        EditText number = upload.findViewById(R.id.id_document_number);
        number.setText("ABCDE12");
        upload.findViewById(R.id.id_upload_button).performClick();
        // The seven-character "ABCDE12" is refused; the ten-character "ABCDE1234F" below is
        // accepted.
        assertEquals("Please enter valid PAN number", ShadowToast.getTextOfLatestToast());
        number.setText("ABCDE1234F");
        upload.findViewById(R.id.id_upload_button).performClick();
        waitFor(upload::isFinishing);
        // Robolectric does not pass results between separately built activities, so the upload's
        // result code and intent are handed to the list here; the list then finishes.
        shadowOf(list).receiveResult(docIntent, shadowOf(upload).getResultCode(), shadowOf(upload).getResultIntent());
        assertTrue(list.isFinishing());
        assertEquals("ABCDE1234F", stub.table("customer_documents").get(0).getAsJsonObject().get("document_number").getAsString());

        back(detail);
        // With the document stored, Continue now leads to the vial screen instead of the upload
        // prompt.
        assertEquals(VialTrackingActivity.class.getName(), continueToNext(detail.get()).getComponent().getClassName());
    }

    // ------------------------------------------------------------------ the way there

    /**
     * From the main screen: the booking's card starts it with the OTP sent to the customer, the customer
     * list opens, the customer's row (1 = first customer) proceeds past the prompt; the customer's detail, loaded.
     */
    static ActivityController<CustomerDetailActivity> customerDetail(MainActivity main, String bookingId, int customerRow) throws Exception {
        // Tapping start opens the OTP sheet as a BookingOtpFragment inside the container
        // fragment's child manager.
        card(main, bookingId).findViewById(R.id.id_start_button).performClick();
        // Idling attaches the sheet's fragment so the loop below can find it.
        shadowOf(Looper.getMainLooper()).idle();
        // sheet stays null if no BookingOtpFragment is attached, and the click on it then fails.
        Dialog sheet = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BookingOtpFragment) sheet = ((BookingOtpFragment) f).getDialog();
        }
        // The earlier OTP is read before sending, so the wait can tell this send's OTP from one
        // left in BackendStub's static record.
        String mobile = MOBILES.get(bookingId), earlier = BackendStub.lastOtp(mobile); // kept from an earlier test
        sheet.findViewById(R.id.id_send_otp).performClick();
        waitFor(() -> BackendStub.lastOtp(mobile) != null && !BackendStub.lastOtp(mobile).equals(earlier));
        ((TextView) sheet.findViewById(R.id.otp_view)).setText(BackendStub.lastOtp(mobile));
        sheet.findViewById(R.id.id_submit_otp).performClick();
        // Submitting the OTP opens the customer list; it is built from the intent started from the
        // main screen.
        Activity list = Robolectric.buildActivity(CustomerListActivity.class, TestBackend.nextScreen(main)).setup().get();
        ListView customers = list.findViewById(R.id.lv_customer_list);
        // The count must exceed customerRow so that position exists; row 1 is the first customer.
        waitFor(() -> customers.getAdapter() != null && customers.getAdapter().getCount() > customerRow);
        // getView builds a fresh view for the position and clicks its proceed button, which relies
        // on the adapter wiring the button there.
        customers.getAdapter().getView(customerRow, null, customers).findViewById(R.id.btn_proceed).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        // The controller is returned, not the activity, so callers can pause and resume the detail
        // through back.
        ActivityController<CustomerDetailActivity> detail = Robolectric.buildActivity(CustomerDetailActivity.class, TestBackend.nextScreen(list)).setup();
        waitFor(FormJobsTest::noDialog);
        return detail;
    }

    /** The home list's card that shows the booking id, laid out. */
    private static View card(MainActivity main, String bookingId) {
        // found is a one-slot array because the polling lambda can only write through a final
        // reference; the whole list is rescanned on every poll and the last matching card wins.
        RecyclerView bookings = main.findViewById(R.id.id_booking_list);
        View[] found = new View[1];
        waitFor(() -> {
            // The adapter null check sits in the loop condition, so an empty poll simply returns
            // false and waitFor retries.
            for (int i = 0; bookings.getAdapter() != null && i < bookings.getAdapter().getItemCount(); i++) {
                View card = row(bookings, i);
                if (bookingId.equals(((TextView) card.findViewById(R.id.txv_order_id)).getText().toString())) found[0] = card;
            }
            return found[0] != null;
        });
        return found[0];
    }

    /** Continue on the detail and "yes" on the customer's confirmation; the screen that opens. */
    static Intent continueToNext(Activity detail) throws Exception {
        // Tapping Continue may first show a progress dialog, so the wait polls until the latest
        // dialog has a yes button.
        detail.findViewById(R.id.continue_view).performClick();
        Dialog[] confirm = new Dialog[1];
        waitFor(() -> (confirm[0] = ShadowDialog.getLatestDialog()) != null && confirm[0].findViewById(R.id.id_dialog_yes) != null);
        confirm[0].findViewById(R.id.id_dialog_yes).performClick();
        return TestBackend.nextScreen(detail);
    }

    /** The customer's vial screen, reached by Continue, with its vial details loaded. */
    static ActivityController<VialTrackingActivity> vialScreen(Activity detail) throws Exception {
        // The vial screen is built from Continue's intent and is usable only once its loading
        // dialog closes.
        ActivityController<VialTrackingActivity> vials = Robolectric.buildActivity(VialTrackingActivity.class, continueToNext(detail)).setup();
        waitFor(FormJobsTest::noDialog);
        return vials;
    }

    /** Comes back to a screen from the one it opened; it reloads what it shows. */
    static void back(ActivityController<? extends Activity> screen) {
        // Clears the intents the screen started earlier so they do not stay in its
        // started-activity queue.
        shadowOf(screen.get()).clearNextStartedActivities();
        // onPause followed by onResume is the path on which the screen reloads its data.
        screen.pause().resume();
        waitFor(FormJobsTest::noDialog);
    }

    /**
     * The label reads exactly "Fill MER form" only once the detail has loaded and the form is not
     * yet uploaded. The seeded form has 3 questions, so an item count of 3 with no dialog means
     * the form is ready.
     */
    static AddPatientMerFormActivity openMer(Activity detail) throws Exception {
        waitFor(() -> "Fill MER form".equals(((TextView) detail.findViewById(R.id.id_mer_form)).getText().toString()));
        detail.findViewById(R.id.id_mer_form).performClick();
        AddPatientMerFormActivity mer = Robolectric.buildActivity(AddPatientMerFormActivity.class, TestBackend.nextScreen(detail)).setup().get();
        RecyclerView list = mer.findViewById(R.id.rvQuestionList);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 3 && noDialog());
        return mer;
    }

    /**
     * The higher-BP row turns visible once the form's settings have loaded, which is when the
     * fields can be filled.
     */
    private static AddPatientCampBookingForm openCamp(Activity detail) throws Exception {
        detail.findViewById(R.id.id_camp_form).performClick();
        AddPatientCampBookingForm camp = Robolectric.buildActivity(AddPatientCampBookingForm.class, TestBackend.nextScreen(detail)).setup().get();
        waitFor(() -> camp.findViewById(R.id.Li_HigherBP).getVisibility() == View.VISIBLE);
        return camp;
    }

    /**
     * Measures the list at exactly 1080 by 8000 pixels and lays it out so it binds view holders.
     * The tall height lets rows further down be bound; an unbound position gives a null holder,
     * and reading its itemView then fails.
     */
    static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static View row(AddPatientMerFormActivity mer, int index) {
        return row((RecyclerView) mer.findViewById(R.id.rvQuestionList), index);
    }

    /**
     * Assumes the row at index is a text question with an et_EditText field.
     */
    static void answer(AddPatientMerFormActivity mer, int index, String text) {
        ((EditText) row(mer, index).findViewById(R.id.et_EditText)).setText(text);
    }

    /** A camera app on the device. */
    static void cameraApp() {
        // Registers a resolvable handler for ACTION_IMAGE_CAPTURE, so the screen's capture intent
        // finds an activity to start.
        Context context = RuntimeEnvironment.getApplication();
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "Camera";
        shadowOf(context.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
    }

    /** Answers the camera request the screen just made with a small JPEG written where it asked. */
    static void takePhoto(Activity screen) throws Exception {
        // A 16 by 16 RGB_565 bitmap compressed to JPEG at quality 80 gives a small, valid image
        // for the upload.
        java.io.ByteArrayOutputStream jpeg = new java.io.ByteArrayOutputStream();
        Bitmap.createBitmap(16, 16, Bitmap.Config.RGB_565).compress(Bitmap.CompressFormat.JPEG, 80, jpeg);
        camera(screen, jpeg.toByteArray());
    }

    /** As the system camera does: writes what it took to the output its request names, then returns OK. */
    static void camera(Activity screen, byte[] taken) throws Exception {
        // Must be called after the screen started its capture request; otherwise the queue is
        // empty and reading its intent fails.
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Writes the bytes to the Uri the request named in EXTRA_OUTPUT, which is where the screen
        // reads the photo from.
        try (OutputStream out = screen.getContentResolver().openOutputStream(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(taken);
        }
        // RESULT_OK with an empty intent is delivered back to the screen, which then reads the
        // file it asked for.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
    }

    /**
     * Only the latest dialog is checked: true when none was shown or it has been dismissed.
     */
    static boolean noDialog() {
        return ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing();
    }

    /**
     * Each pass drains the main looper and sleeps 20 ms so background threads can progress. After
     * 10000 ms it fails with the latest toast, which often names the refusal.
     */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // Interruption is turned into a test failure rather than being swallowed.
                throw new AssertionError(e);
            }
        }
        // One more idle after the condition holds runs any tasks posted by the work that satisfied
        // it.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
