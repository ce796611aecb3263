/*
 * Drives two booking flows through real screens against a stub backend, which is started before
 * each test and stopped after it. The first test submits a MER form from a booking's detail screen
 * and follows Continue into the PPMC step list. It then completes the KYC photo and document step,
 * the KYC video step and the signature step, building each started screen from its intent and
 * handing results back by hand, and finally submits and checks the stored rows. The second test
 * uploads government panel photos, a beneficiary id and a consent, asserting each refusal toast
 * before its condition is met and the saved rows after. The step helper reopens the step list and
 * returns the intent a tapped row starts; open builds and runs any screen from an intent.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.tortarex.phlebo.FormJobsTest.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.CancellationSignal;
import android.util.Size;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.ppmc.CameraVideoActivity;
import com.tortarex.phlebo.ppmc.DocumentUploadActivity;
import com.tortarex.phlebo.ppmc.NewSignatureActivity;
import com.tortarex.phlebo.ppmc.PpmcKycActivity;
import com.tortarex.phlebo.ppmc.PpmcKycVideoActivity;
import com.tortarex.phlebo.ppmc.PpmcVitalsActivity;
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
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;


/**
 * The PPMC booking flow (Anita of BK240101) and the GHS/CGHS documents (Kavya of BK240103), each from a
 * real sign-in through the home list, the customer list and the customer's detail.
 */
@RunWith(RobolectricTestRunner.class)
public class PpmcJobsTest {

    /**
     * Set in start and stopped in stop; the assertions read its tables to see what the screens
     * sent.
     */
    private BackendStub stub;

    @Before
    public void start() throws Exception {
        stub = TestBackend.start();
        // FormJobsTest.cameraApp also runs before each test, and both tests capture photos through
        // FormJobsTest.takePhoto.
        FormJobsTest.cameraApp();
    }

    @After
    public void stop() {
        stub.stop();
    }

    /** The video decoder is native: a recorded clip's thumbnail is a plain frame here. */
    @Implements(ThumbnailUtils.class)
    public static class VideoThumbnails {
        @Implementation
        protected static Bitmap createVideoThumbnail(File file, Size size, CancellationSignal signal) {
            // Any file, size or signal gives a new 8 by 8 ARGB bitmap, so a screen that previews
            // the recorded clip gets a non-null picture.
            return Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        }
    }

    /**
     * The thumbnail shadow is installed for this test only, since it is the one that records a
     * video.
     */
    @Test
    @Config(shadows = VideoThumbnails.class)
    public void kycPhotoAndDocumentVideoToStorageAndSignatureCompleteTheFlow() throws Exception {
        // Anita's booking has an alternate (PPMC) flow: once her MER form is in, Continue opens it.
        ActivityController<CustomerDetailActivity> detail = FormJobsTest.customerDetail(TestBackend.signIn(TestBackend.RAVI), FormJobsTest.BK240101, 1);
        // The MER form is answered with one value and completed, and the test waits for the form
        // to finish before going back.
        AddPatientMerFormActivity mer = FormJobsTest.openMer(detail.get());
        FormJobsTest.answer(mer, 0, "72");
        mer.findViewById(R.id.id_vial_complete).performClick();
        waitFor(mer::isFinishing);
        // Back on the detail screen, the MER button must report the upload before Continue is
        // followed into the alternate flow.
        FormJobsTest.back(detail);
        TextView merButton = detail.get().findViewById(R.id.id_mer_form);
        waitFor(() -> "Fill MER form (Already Uploaded)".equals(merButton.getText().toString()));
        // continueToNext returns the intent that Continue starts, and the test asserts that it
        // targets the step list before building that screen.
        Intent flowIntent = FormJobsTest.continueToNext(detail.get());
        assertEquals(PpmcVitalsActivity.class.getName(), flowIntent.getComponent().getClassName());
        ActivityController<PpmcVitalsActivity> flowScreen = Robolectric.buildActivity(PpmcVitalsActivity.class, flowIntent).setup();
        PpmcVitalsActivity flow = flowScreen.get();
        RecyclerView steps = flow.findViewById(R.id.id_kyc_item);
        // The step list fills asynchronously; four rows must be shown before positions 0 to 2 are
        // used below as KYC, video and signature.
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 4);

        PpmcKycActivity kyc = open(PpmcKycActivity.class, step(flowScreen, 0));
        // noDialog is awaited so that the taps below come after any dialog the screen shows on
        // opening has closed.
        waitFor(FormJobsTest::noDialog);
        kyc.findViewById(R.id.upload_user_image).performClick();
        FormJobsTest.takePhoto(kyc);
        kyc.findViewById(R.id.id_select_list_from_dropdown).performClick();
        ListView docs = ShadowDialog.getLatestDialog().findViewById(R.id.listView);
        // Picks the second entry of the dialog's document list, which starts the document upload
        // screen for a result.
        docs.performItemClick(null, 1, 1);
        Intent docIntent = shadowOf(kyc).getNextStartedActivityForResult().intent;
        DocumentUploadActivity doc = open(DocumentUploadActivity.class, docIntent);
        doc.findViewById(R.id.upload_image_first).performClick();
        FormJobsTest.takePhoto(doc);
        doc.findViewById(R.id.id_upload_button).performClick();
        waitFor(doc::isFinishing);
        // Robolectric does not pass results between separately built activities, so the upload
        // screen's result code and data are delivered to the KYC screen by hand.
        shadowOf(kyc).receiveResult(docIntent, shadowOf(doc).getResultCode(), shadowOf(doc).getResultIntent());
        kyc.findViewById(R.id.id_next_button).performClick();
        waitFor(kyc::isFinishing);

        // The grant is made on the application, so it holds for the video step and for the
        // recorder built from it.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        PpmcKycVideoActivity video = open(PpmcKycVideoActivity.class, step(flowScreen, 1));
        waitFor(FormJobsTest::noDialog);
        video.findViewById(R.id.id_upload_button).performClick();
        // Upload before any recording must be refused with this toast.
        assertEquals("Please record kyc video", ShadowToast.getTextOfLatestToast());
        video.findViewById(R.id.video_record).performClick();
        // The recorder's start request is kept so that its result can be routed back to the video
        // step.
        Intent recorder = shadowOf(video).getNextStartedActivityForResult().intent;
        CameraVideoActivity camera = open(CameraVideoActivity.class, recorder);
        // FormJobsTest.camera makes the recorder finish with these bytes as its clip, and the
        // result is then forwarded to the video step.
        FormJobsTest.camera(camera, new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        shadowOf(video).receiveResult(recorder, shadowOf(camera).getResultCode(), shadowOf(camera).getResultIntent());
        video.findViewById(R.id.id_upload_button).performClick();
        waitFor(video::isFinishing);
        // The upload lands as the first storage object; its content is compared with a fixed
        // expected value, and its key is kept for the final check.
        JsonObject stored = stub.table("storage_objects").get(0).getAsJsonObject();
        assertEquals("AAAAGGZ0eXBtcDQy", stored.get("content").getAsString());

        NewSignatureActivity signature = open(NewSignatureActivity.class, step(flowScreen, 2));
        ViewGroup pad = signature.findViewById(R.id.linearLayout);
        // The last child of the pad layout is taken as the drawing surface, and stroke draws on it
        // before the terms box is ticked and Submit is tapped.
        TestBackend.stroke(pad.getChildAt(pad.getChildCount() - 1));
        ((CheckBox) signature.findViewById(R.id.id_term_and_condition)).setChecked(true);
        signature.findViewById(R.id.id_submit).performClick();
        waitFor(signature::isFinishing);

        // Returning to the step list after the last step lets it reload the steps' states before
        // Submit is tapped.
        flowScreen.pause().resume();
        waitFor(FormJobsTest::noDialog);
        // Empties the queue of started intents, so the intent read after Submit is the one Submit
        // itself starts.
        while (shadowOf(flow).getNextStartedActivity() != null) { }
        flow.findViewById(R.id.id_submit).performClick();
        // peek waits without consuming the intent; the assertion then takes it and expects the
        // customer list.
        waitFor(() -> shadowOf(flow).peekNextStartedActivity() != null);
        assertEquals(CustomerListActivity.class.getName(), shadowOf(flow).getNextStartedActivity().getComponent().getClassName());
        JsonObject kycVideo = stub.table("ppmc_documents").get(2).getAsJsonObject();
        // The third documents row must hold the storage key of the uploaded video, which ties the
        // KYC video document to the stored object.
        assertEquals(stored.get("key").getAsString(), kycVideo.get("document_value").getAsString());

    }

    @Test
    public void ghsPhotosBeneficiaryIdAndConsentAreUploaded() throws Exception {
        ActivityController<CustomerDetailActivity> detail = FormJobsTest.customerDetail(TestBackend.signIn(TestBackend.RAVI), FormJobsTest.BK240103, 1);
        TextView button = detail.get().findViewById(R.id.id_upload_buttonCGHS);
        assertEquals("Upload Government Panel Documents", button.getText().toString());
        button.performClick();
        // nextScreen gives the intent the upload button started, and open builds and runs that
        // screen.
        AddPatientCGHSActivity ghs = open(AddPatientCGHSActivity.class, TestBackend.nextScreen(detail.get()));
        // The referral slip section must be visible, and no dialog may show, before the first
        // Submit.
        waitFor(() -> ghs.findViewById(R.id.Li_Referral_slip).getVisibility() == View.VISIBLE && FormJobsTest.noDialog());
        ghs.findViewById(R.id.btnSubmit).performClick();
        // With no photo taken yet, Submit is refused with the referral slip toast.
        assertEquals("Please add picture in Referral Slip", ShadowToast.getTextOfLatestToast());
        ghs.findViewById(R.id.btnCapturePicture).performClick();
        FormJobsTest.takePhoto(ghs);
        ghs.findViewById(R.id.btnCapturePicture2).performClick();
        FormJobsTest.takePhoto(ghs);
        ((EditText) ghs.findViewById(R.id.etBeneficaryId)).setText("BEN-7788");
        ghs.findViewById(R.id.btnSubmit).performClick();
        // With both photos and the beneficiary id in place, Submit is now refused only for the
        // missing consent form.
        assertEquals("Please fill consent form first", ShadowToast.getTextOfLatestToast());

        ghs.findViewById(R.id.btnAddConsentForm).performClick();
        Dialog consent = ShadowDialog.getLatestDialog();
        ((EditText) consent.findViewById(R.id.etDisease)).setText("Diabetes");
        ((EditText) consent.findViewById(R.id.etSpeciality)).setText("Endocrinology");
        // The sign button opens signing; TestBackend.sign signs on the screen before the consent
        // is completed.
        consent.findViewById(R.id.id_vial_digital_sign).performClick();
        TestBackend.sign(ghs);
        consent.findViewById(R.id.id_vial_complete).performClick();
        // The consent dialog must close, and no other dialog may remain, before the final Submit.
        waitFor(() -> !consent.isShowing() && FormJobsTest.noDialog());

        ghs.findViewById(R.id.btnSubmit).performClick();
        // A successful submit finishes the screen, and the success toast is checked after that.
        waitFor(ghs::isFinishing);
        assertEquals("Documents uploaded successfully.", ShadowToast.getTextOfLatestToast());
        JsonObject saved = stub.table("ghs_documents").get(0).getAsJsonObject();
        assertEquals("BEN-7788", saved.get("beneficary_id").getAsString());
        assertEquals(1, saved.getAsJsonArray("ghs_benificary_card").size());
        // Referral slip images are sent as data URIs, so each entry's imgData starts with
        // data:image/.
        assertTrue(saved.getAsJsonArray("ghs_referral_slip").get(0).getAsJsonObject().get("imgData").getAsString().startsWith("data:image/"));
        JsonObject consented = stub.table("ghs_consents").get(0).getAsJsonObject();
        assertEquals("Diabetes", consented.get("ghs_customer_disease").getAsString());
        assertTrue(consented.get("ghs_consent_customer_signature").getAsString().startsWith("iVBOR")); // the PNG signed
        FormJobsTest.back(detail);
        // The same TextView read at the start now reads as uploaded, so the detail screen
        // refreshed its button in place.
        assertEquals("Government Panel Documents Uploaded", button.getText().toString());
    }

    /** Comes back to the flow screen (which reloads the steps), taps a step and returns the intent of the screen it starts. */
    private static Intent step(ActivityController<PpmcVitalsActivity> flowScreen, int position) {
        PpmcVitalsActivity flow = flowScreen.pause().resume().get();
        waitFor(FormJobsTest::noDialog);
        // Drops intents started earlier, so the intent returned is the tapped row's, or null if
        // the tap started nothing.
        while (shadowOf(flow).getNextStartedActivity() != null) { }
        FormJobsTest.row((RecyclerView) flow.findViewById(R.id.id_kyc_item), position).performClick();
        return shadowOf(flow).getNextStartedActivity();
    }

    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        // setup runs create, start and resume and makes the screen visible, so it is ready for
        // findViewById and clicks.
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
