package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import unnamed.AppUtils;

/**
 * Forms and documents jobs F1–F8, each started from its own screen with the extras its host screen
 * passes, against the backend stand-in with a logged-in session.
 */
@RunWith(RobolectricTestRunner.class)
public class FormJobsTest {

    private BackendStub stub;
    private Context context;

    @Before
    public void logIn() throws Exception {
        stub = TestBackend.start();
        context = RuntimeEnvironment.getApplication();
        String answer = post("Phleboapp/login", "{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}");
        PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(answer, UserData.class));
    }

    @After
    public void stop() {
        stub.stop();
    }

    // ------------------------------------------------------------------ F1 MER form

    @Test
    public void f1_merFormSavesAndComesBackFilled() {
        AddPatientMerFormActivity mer = openMer();
        answer(mer, 0, R.id.et_EditText, "72");
        mer.findViewById(R.id.id_vial_complete).performClick();
        waitFor(mer::isFinishing);
        assertEquals("MER form saved.", ShadowToast.getTextOfLatestToast());
        JsonObject saved = stub.table("mer_form_answers").get(0).getAsJsonObject();
        assertEquals("72", saved.getAsJsonObject("answers").get("101").getAsString());

        AddPatientMerFormActivity again = openMer();
        assertEquals("72", ((EditText) row(again, 0).findViewById(R.id.et_EditText)).getText().toString());
    }

    @Test
    public void f1_requiredAnswerMissingSendsNothing() {
        AddPatientMerFormActivity mer = openMer();
        mer.findViewById(R.id.id_vial_complete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(mer.isFinishing());
        assertEquals("Please fill all mandatory fields", ShadowToast.getTextOfLatestToast());
        assertEquals(0, stub.table("mer_form_answers").size());
    }

    // ------------------------------------------------------------------ F3 camp booking form

    @Test
    public void f3_campFormShowsActiveFieldsAndSaves() {
        AddPatientCampBookingForm camp = open(AddPatientCampBookingForm.class, customerIntent(AddPatientCampBookingForm.class));
        waitFor(() -> camp.findViewById(R.id.Li_HigherBP).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, camp.findViewById(R.id.Li_PassportNo).getVisibility());
        ((EditText) camp.findViewById(R.id.etHigherBP)).setText("130");
        ((EditText) camp.findViewById(R.id.etLowerBP)).setText("85");
        camp.findViewById(R.id.btnSubmit).performClick();
        waitFor(camp::isFinishing);
        JsonObject saved = stub.table("camp_bookings").get(0).getAsJsonObject();
        assertEquals("130", saved.get("higher_bp").getAsString());
        assertEquals("BK240101", saved.get("booking_id").getAsString());
    }

    @Test
    public void f3_campFormRules() {
        AddPatientCampBookingForm camp = open(AddPatientCampBookingForm.class, customerIntent(AddPatientCampBookingForm.class));
        waitFor(() -> camp.findViewById(R.id.Li_HigherBP).getVisibility() == View.VISIBLE);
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
        assertEquals(0, stub.table("camp_bookings").size());
    }

    // ------------------------------------------------------------------ F4 genetics consent

    @Test
    public void f4_geneticsConsentWithHistoriesAndSignature() {
        Intent intent = new Intent(context, AddGeneticsConsentActivity.class);
        intent.putExtra("signature_screen_msg", "I agree to genetic testing.");
        intent.putExtra("msg_excerpt", "I agree");
        intent.putExtra("customerName", "Anita Sharma");
        intent.putExtra("booking_id", "BK240101");
        intent.putExtra("customer_id", "70101");
        AddGeneticsConsentActivity consent = open(AddGeneticsConsentActivity.class, intent);
        waitFor(() -> ((android.widget.LinearLayout) consent.findViewById(R.id.checkBox_MedicalHistory)).getChildCount() == 2);
        assertEquals("Anita Sharma", ((EditText) consent.findViewById(R.id.etName)).getText().toString());

        consent.findViewById(R.id.id_complete).performClick();
        assertEquals("Please Select Medical History", ShadowToast.getTextOfLatestToast());

        ((android.widget.CheckBox) consent.findViewById(11)).setChecked(true);
        ((android.widget.CheckBox) consent.findViewById(21)).setChecked(true);
        android.app.Dialog members = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.CheckBox) members.findViewById(31)).setChecked(true);
        members.findViewById(R.id.btnSubmit).performClick();
        ((android.widget.Spinner) consent.findViewById(R.id.spin_Ethinicity)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idle();

        consent.findViewById(R.id.id_complete).performClick();
        assertEquals("Please get the signature", ShadowToast.getTextOfLatestToast());

        consent.findViewById(R.id.id_vial_digital_sign).performClick();
        Intent signature = shadowOf(consent).getNextStartedActivityForResult().intent;
        assertEquals(SignatureDialog.class.getName(), signature.getComponent().getClassName());
        shadowOf(consent).receiveResult(signature, android.app.Activity.RESULT_OK, new Intent().putExtra("image_base_64", "c2lnbg=="));
        consent.findViewById(R.id.id_complete).performClick();
        waitFor(consent::isFinishing);
        JsonObject saved = stub.table("genetics_consents").get(0).getAsJsonObject();
        assertEquals(11, saved.getAsJsonArray("genetics_medical_history").get(0).getAsJsonObject().get("id").getAsInt());
        assertEquals("31", saved.getAsJsonArray("genetics_family_history").get(0).getAsJsonObject().getAsJsonArray("family_member").get(0).getAsString());
    }

    // ------------------------------------------------------------------ F7 customer document

    @Test
    public void f7_documentNumberIsCheckedAndUploaded() {
        Intent intent = new Intent(context, com.tortarex.phlebo.activity.DocumentUploadActivity.class);
        intent.putExtra("booking_id", "BK240101");
        intent.putExtra("cust_id", "70101");
        intent.putExtra("doc_id", "7");
        intent.putExtra("document_data", AppUtils.buildGson().fromJson("{\"document_id\":\"3\",\"document_type\":\"pan\","
                + "\"ducument_display_name\":\"PAN\",\"doc_count\":\"0\",\"is_mandatory\":\"1\",\"document_unique_name\":\"pan_card\","
                + "\"field_validation\":\"[A-Z]{5}[0-9]{4}[A-Z]\"}", com.tortarex.phlebo.model.UploadDocumentApiResponse.DocData.class));
        com.tortarex.phlebo.activity.DocumentUploadActivity upload = open(com.tortarex.phlebo.activity.DocumentUploadActivity.class, intent);
        EditText number = upload.findViewById(R.id.id_document_number);
        number.setText("ABCDE12");
        upload.findViewById(R.id.id_upload_button).performClick();
        assertEquals("Please enter valid PAN number", ShadowToast.getTextOfLatestToast());
        number.setText("ABCDE1234F");
        upload.findViewById(R.id.id_upload_button).performClick();
        waitFor(upload::isFinishing);
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(upload).getResultCode());
        JsonObject doc = stub.table("customer_documents").get(0).getAsJsonObject();
        assertEquals("ABCDE1234F", doc.get("document_number").getAsString());
        assertEquals("pan_card", doc.get("document_unique_name").getAsString());
    }

    // ------------------------------------------------------------------ helpers

    private AddPatientMerFormActivity openMer() {
        Intent intent = new Intent(context, AddPatientMerFormActivity.class);
        intent.putExtra("customer_id", "70101");
        intent.putExtra("booking_id", "BK240101");
        intent.putExtra("column-count", 1);
        intent.putExtra("cust_id", "70101");
        intent.putExtra("user_id", "70101");
        intent.putExtra("name", "Anita Sharma");
        intent.putExtra("age", "41");
        intent.putExtra("main_activity", false);
        ActivityController<AddPatientMerFormActivity> c = Robolectric.buildActivity(AddPatientMerFormActivity.class, intent).setup();
        AddPatientMerFormActivity mer = c.get();
        RecyclerView list = mer.findViewById(R.id.rvQuestionList);
        waitFor(() -> {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, 1920);
            return list.getAdapter() != null && list.getChildCount() == list.getAdapter().getItemCount() && list.getChildCount() > 0;
        });
        return mer;
    }

    /** The extras CustomerDetailFragment passes to the customer's form screens. */
    private Intent customerIntent(Class<?> screen) {
        Intent intent = new Intent(context, screen);
        intent.putExtra("customer_id", "70101");
        intent.putExtra("booking_id", "BK240101");
        intent.putExtra("column-count", 1);
        intent.putExtra("cust_id", "70101");
        intent.putExtra("user_id", "70101");
        intent.putExtra("name", "Anita Sharma");
        return intent;
    }

    private static <T extends android.app.Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    private static View row(AddPatientMerFormActivity mer, int index) {
        return ((RecyclerView) mer.findViewById(R.id.rvQuestionList)).getChildAt(index);
    }

    private static void answer(AddPatientMerFormActivity mer, int index, int field, String text) {
        ((EditText) row(mer, index).findViewById(field)).setText(text);
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private String post(String endpoint, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.baseUrl() + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
