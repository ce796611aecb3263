/*
 * Drives the cancer screening form and the Nikshay TB form under Robolectric against a backend
 * stub that is started before each test and stopped after it. Each form is reached from a
 * signed-in customer's vial screen through helpers shared with FormJobsTest and TestBackend. The
 * save tests fill the fields, submit, wait for the form to finish, and check the toast and the row
 * the stub stored. They then go back and reopen the form to see it reload those values. The rule
 * tests submit incomplete forms and follow the validation toasts in the order the form checks
 * them, ending with nothing stored.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.cancerform.CancerFormActivity;
import com.tortarex.phlebo.nikshayform.AddPatientNikshayIDActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;


/**
 * The cancer screening form and the Nikshay TB form, from a real sign-in through the home list, the
 * customer list and the detail of Lakshmi (BK240103, whose record asks for both) to her vial screen's buttons.
 */
@RunWith(RobolectricTestRunner.class)
public class CancerAndNikshayFormsTest {

    /**
     * The cancer form's yes/no groups; both cancer save tests first set every group with check(0),
     * so no group is left blank, and then change the one they need.
     */
    private static final int[] CANCER_GROUPS = {R.id.rgAnyHistoryTumour, R.id.rgFamilyHistory, R.id.rgSmoking,
            R.id.rgAlcoholIntake, R.id.rgCorticosteroid, R.id.rgImmunosuppressants, R.id.rgFebrileIllness, R.id.rgAcuteBacterial};

    /**
     * Replaced in start and stopped in stop around each test; the tests read the rows it stores
     * through table(name).
     */
    private BackendStub stub;

    @Before
    public void start() throws Exception {
        stub = TestBackend.start();
    }

    @After
    public void stop() {
        stub.stop();
    }

    // ------------------------------------------------------------------ cancer screening form

    @Test
    public void cancerFormSavesAndComesBackFilled() throws Exception {
        ActivityController<VialTrackingActivity> vials = vialScreen();
        CancerFormActivity form = open(vials.get(), R.id.llPantomID, CancerFormActivity.class);
        // Option index 0 is the first medical-condition checkbox; the stored data reports it as
        // "Diabetic".
        checkbox(form, 0).setChecked(true);
        for (int group : CANCER_GROUPS) ((RadioGroup) form.findViewById(group)).check(0);
        ((RadioGroup) form.findViewById(R.id.rgSmoking)).check(1);
        form.findViewById(R.id.btnSubmit).performClick();
        // Submission completes off the test thread, so the test polls until the activity finishes
        // before reading the toast or the stub.
        waitFor(form::isFinishing);
        assertEquals("Cancer screening form saved.", ShadowToast.getTextOfLatestToast());
        // Cancer rows keep the form's answers under a "data" object.
        JsonObject saved = stub.table("cancer_forms").get(0).getAsJsonObject().getAsJsonObject("data");
        assertEquals("Diabetic", saved.get("medical_condition").getAsString());
        assertEquals(1, saved.get("smoking").getAsInt());
        assertEquals(0, saved.get("acute").getAsInt());
        FormJobsTest.back(vials);
        // Once the form is saved, the vial screen shows the cancer form's verify icon.
        assertEquals(View.VISIBLE, vials.get().findViewById(R.id.txtVerifyIconPantom).getVisibility());
        CancerFormActivity again = open(vials.get(), R.id.llPantomID, CancerFormActivity.class);
        // The reopened form loads the stored answers back into its checkboxes and radio groups.
        assertTrue(checkbox(again, 0).isChecked());
        assertEquals(1, ((RadioGroup) again.findViewById(R.id.rgSmoking)).getCheckedRadioButtonId());
    }

    @Test
    public void cancerFormComesBackWithItsDiagnosisDate() throws Exception {
        ActivityController<VialTrackingActivity> vials = vialScreen();
        CancerFormActivity form = open(vials.get(), R.id.llPantomID, CancerFormActivity.class);
        checkbox(form, 0).setChecked(true);
        for (int group : CANCER_GROUPS) ((RadioGroup) form.findViewById(group)).check(0);
        ((RadioGroup) form.findViewById(R.id.rgAnyHistoryTumour)).check(1);
        // Clicking the date field opens a DatePickerDialog; its positive button accepts the date
        // the picker starts on.
        form.findViewById(R.id.etDateOfDiagnosis).performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // today, the picker's first day
        // The shown text is captured so the reloaded form can be compared with it exactly, without
        // rebuilding the date format.
        String date = text(form, R.id.etDateOfDiagnosis);
        ((EditText) form.findViewById(R.id.etStatusOfTreatment)).setText("Under treatment");
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);
        FormJobsTest.back(vials);
        CancerFormActivity again = open(vials.get(), R.id.llPantomID, CancerFormActivity.class);
        // The stored tumour-history answer of 1 shows the diagnosis-date section again on reload.
        assertEquals(View.VISIBLE, again.findViewById(R.id.llDateDiagnosis).getVisibility());
        assertEquals(date, text(again, R.id.etDateOfDiagnosis));
        again.findViewById(R.id.btnSubmit).performClick(); // submits again as it came back
        waitFor(again::isFinishing);
        assertEquals("Cancer screening form saved.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cancerFormRules() throws Exception {
        // No controller is kept because this test never goes back to the vial screen.
        CancerFormActivity form = open(vialScreen().get(), R.id.llPantomID, CancerFormActivity.class);
        form.findViewById(R.id.btnSubmit).performClick();
        // With nothing filled, the first check to fail is the medical condition.
        assertEquals("Please select medical condition", ShadowToast.getTextOfLatestToast());
        checkbox(form, 8).setChecked(true); // "Other" asks for its description
        assertEquals(View.VISIBLE, form.findViewById(R.id.llMedicalConditionOther).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter medical condition other", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etOtherMedicalSpecify)).setText("Thyroid");
        ((RadioGroup) form.findViewById(R.id.rgAnyHistoryTumour)).check(1); // a tumour history asks for its diagnosis
        assertEquals(View.VISIBLE, form.findViewById(R.id.llDateDiagnosis).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter date of diagnosis", ShadowToast.getTextOfLatestToast());
        ((RadioGroup) form.findViewById(R.id.rgAnyHistoryTumour)).check(0);
        assertEquals(View.GONE, form.findViewById(R.id.llDateDiagnosis).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please select family history of cancer", ShadowToast.getTextOfLatestToast());
        // Each failed check leaves the form open and sends nothing to the stub.
        assertFalse(form.isFinishing());
        assertEquals(0, stub.table("cancer_forms").size());
    }

    // ------------------------------------------------------------------ Nikshay TB form

    @Test
    public void nikshayFormSavesAndComesBackFilled() throws Exception {
        ActivityController<VialTrackingActivity> vials = vialScreen();
        AddPatientNikshayIDActivity form = open(vials.get(), R.id.id_vial_Nikshay_Id, AddPatientNikshayIDActivity.class);
        // The requested test is filled in from the order before the user types anything; it is
        // saved under patient_details.
        assertEquals("HbA1c", text(form, R.id.etTestRequested));
        ((EditText) form.findViewById(R.id.etNikshayId)).setText("NK-5521");
        ((EditText) form.findViewById(R.id.etAddress)).setText("12 Lake View Road");
        ((EditText) form.findViewById(R.id.etEpisodeId)).setText("EP-77");
        ((RadioButton) form.findViewById(R.id.rbPublicSector)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rbSputum)).setChecked(true);
        ((RadioButton) form.findViewById(R.id.rbTBNew)).setChecked(true);
        form.findViewById(R.id.btnSubmit).performClick();
        waitFor(form::isFinishing);
        assertEquals("Nikshay details saved.", ShadowToast.getTextOfLatestToast());
        // Unlike cancer rows, Nikshay rows hold nikshay_id at the top level and the patient fields
        // under patient_details.
        JsonObject saved = stub.table("nikshay_forms").get(0).getAsJsonObject();
        assertEquals("NK-5521", saved.get("nikshay_id").getAsString());
        // Checking the public-sector radio button stores the text "public sector".
        assertEquals("public sector", saved.getAsJsonObject("patient_details").get("patient_type").getAsString());
        assertEquals("HbA1c", saved.getAsJsonObject("patient_details").get("test_requested").getAsString());
        FormJobsTest.back(vials);
        assertEquals(View.VISIBLE, vials.get().findViewById(R.id.txtVerifyIconNikshay).getVisibility());
        AddPatientNikshayIDActivity again = open(vials.get(), R.id.id_vial_Nikshay_Id, AddPatientNikshayIDActivity.class);
        assertEquals("NK-5521", text(again, R.id.etNikshayId));
        assertTrue(((RadioButton) again.findViewById(R.id.rbPublicSector)).isChecked());
    }

    @Test
    public void nikshayFormRules() throws Exception {
        AddPatientNikshayIDActivity form = open(vialScreen().get(), R.id.id_vial_Nikshay_Id, AddPatientNikshayIDActivity.class);
        ((EditText) form.findViewById(R.id.etAadhaar)).setText("123456789012"); // must start with 2-9
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please Enter Valid Aadhaar No", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etAadhaar)).setText("");
        ((EditText) form.findViewById(R.id.etAddress)).setText("12 Lake View Road");
        Spinner facility = form.findViewById(R.id.spinReferringFacility);
        facility.setSelection(10); // "Other"
        // The spinner reports a selection only when it is laid out, so it is measured and laid out
        // at a fixed size here.
        facility.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(144, View.MeasureSpec.EXACTLY));
        facility.layout(0, 0, 1080, 144); // the selection is reported on layout
        // Runs the selection callback that the layout posted to the main looper, which shows the
        // "Other" row.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, form.findViewById(R.id.referringFacilityOtherRow).getVisibility());
        form.findViewById(R.id.btnSubmit).performClick();
        assertEquals("Please enter the value", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.etReferringFacilityOther)).setText("NGO clinic");
        form.findViewById(R.id.btnSubmit).performClick();
        // With the facility description given, the next field the form checks is the Nikshay ID.
        assertEquals("Please enter nikshay id", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.table("nikshay_forms").size());
    }

    // ------------------------------------------------------------------ helpers

    /** Lakshmi's (BK240103) vial screen from the sign-in, the home list and her detail's Continue. */
    private ActivityController<VialTrackingActivity> vialScreen() throws Exception {
        // Chains sign-in, the customer detail of booking BK240103, and that detail's vial screen
        // through the FormJobsTest helpers.
        return FormJobsTest.vialScreen(FormJobsTest.customerDetail(TestBackend.signIn(TestBackend.RAVI), FormJobsTest.BK240103, 3).get());
    }

    /** Taps the form's button on the vial screen and opens the form it starts, once its saved data has loaded. */
    private <T extends Activity> T open(Activity vials, int button, Class<T> screen) throws Exception {
        // Clicking before the button is shown could reach a hidden button, so the helper waits for
        // it first.
        waitFor(() -> vials.findViewById(button).isShown()); // the order's flags have loaded
        vials.findViewById(button).performClick();
        // Takes the intent the vial screen started; the assertion below checks that it is the form
        // the caller expects.
        Intent intent = TestBackend.nextScreen(vials);
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The form is built from that intent, so it receives whatever the vial screen put into it.
        T form = Robolectric.buildActivity(screen, intent).setup().get();
        // The latest dialog is taken as the form's loading dialog; the helper waits until there is
        // none or it is no longer showing.
        Dialog progress = ShadowDialog.getLatestDialog();
        waitFor(() -> progress == null || !progress.isShowing());
        return form;
    }

    /** The medical-condition checkbox at the given option index (two per row). */
    private static CheckBox checkbox(Activity form, int index) {
        ViewGroup rows = form.findViewById(R.id.llMedicalCondition);
        // index / 2 picks the row and index % 2 the column; index 8, "Other", is row 4, first
        // column.
        return (CheckBox) ((ViewGroup) rows.getChildAt(index / 2)).getChildAt(index % 2);
    }

    private static String text(Activity form, int id) {
        return ((EditText) form.findViewById(id)).getText().toString();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Ten-second deadline for the condition.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            // Failing on the deadline turns a stuck screen into a test failure rather than a hang.
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            // Idling runs the callbacks queued on the main thread, and the 20 ms sleep gives
            // background work time to post more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt while sleeping is turned into a test failure.
                throw new AssertionError(e);
            }
        }
    }
}
