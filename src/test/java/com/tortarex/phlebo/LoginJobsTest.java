/*
 * Drives the phlebotomist sign-in flows end to end under Robolectric. Each test builds real
 * activities, clicks their views and follows the intents they start. The backend from
 * TestBackend.start() answers the app's requests, and the tests also read and change it through
 * the returned BackendStub. The helpers chain: fromLauncher feeds signInByMobile, which feeds
 * signAgreement, which feeds screenAtLogin, so later tests replay the whole earlier path before
 * checking their own step. Screens reached after a backend answer are collected with awaitNext or
 * TestBackend.idleUntil; screens opened straight from a click use next, which idles the main
 * looper once.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.accountkit.AccountKitLoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.common.api.Status;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.activity.ShowCovidResultActivity;
import com.tortarex.phlebo.activity.Spo2UploadActivity;
import com.tortarex.phlebo.camera.BodyTempUploadActivity;
import com.tortarex.phlebo.camera.PhleboSelfieFirstActivity;
import com.tortarex.phlebo.camera.PhleboSelfieSecondActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import unnamed.AppPreferences;
import unnamed.CameraImageHelper;
import unnamed.PreferenceHelper;

/**
 * Sign-in jobs from the screens where the phlebotomist starts them, and the rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginJobsTest {
    /**
     * Number used only by the OTP-rules test; its code is never typed by hand but read back
     * through BackendStub.lastOtp.
     */
    private static final String MOBILE = "9876543210";
    /** Anil Sharma (1044): the site's default settings, an agreement to sign. */
    private static final String ANIL = "9876543212";
    /**
     * Address the backend accepts with the password Phlebo@123; the Google test also puts it into
     * the account it builds.
     */
    private static final String EMAIL = "ravi.kumar@medsample.example";
    /**
     * A fresh backend per test; tests that change its site_settings must do so before
     * fromLauncher, because the launcher fetches the settings when it starts.
     */
    private BackendStub backend;
    private Application app;

    @Before
    public void setUp() throws Exception {
        // Started before the first activity is built, so the launcher's settings request has
        // something to answer it.
        backend = TestBackend.start();
        app = RuntimeEnvironment.getApplication();
        // The camera feature and CAMERA permission are declared because takePhoto expects the
        // capture click to start an activity for result, which it reads back without checking for
        // null.
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    // ---------------------------------------------------------------- jobs

    @Test
    public void mobileAndOtp_logsInAndOpensTheAgreement() throws Exception {
        // The ANIL record asks for an agreement, so this sign-in ends on AgreementActivity rather
        // than MainActivity.
        Intent agreement = signInByMobile(ANIL);
        assertEquals(AgreementActivity.class.getName(), agreement.getComponent().getClassName());
        assertTrue(agreement.getStringExtra("agreement_url").endsWith("agreement.txt"));
        assertTrue(PhleboApplication.Companion.isLoggedIn());
        // 1044 is the sid that anil() looks up, so the stored user id matches that backend row.
        assertEquals("1044", AppPreferences.getInstance().getUserId(app));
        assertEquals("health_mobile", PreferenceHelper.getLoginVia(app));
    }

    @Test
    public void emailAndPassword_offeredBySettings_logsIn() throws Exception {
        // openEmailLogin asserts that the email option is visible, which holds under the default
        // settings; MainActivity opens only after the backend answers, hence awaitNext.
        LoginWithEmailActivity email = openEmailLogin();
        signIn(email, EMAIL, "Phlebo@123");
        assertEquals(MainActivity.class.getName(), awaitNext(email).getComponent().getClassName());
        assertEquals("email", PreferenceHelper.getLoginVia(app));
        assertTrue(PhleboApplication.Companion.isLoggedIn());
    }

    @Test
    public void googleAccount_logsInFromTheSignInResult() throws Exception {
        LoginActivity login = fromLauncher();
        login.findViewById(R.id.txv_sign_gmail).performClick();
        // Idling lets the click's posted work run so that the sign-in activity for result has been
        // started before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent signIn = shadowOf(login).getNextStartedActivityForResult().intent;
        // The account as the sign-in returns it when an ID token is asked for (the library's own factory).
        GoogleSignInAccount account = GoogleSignInAccount.zaa("1042", "GID-ravi.kumar-1042", EMAIL, "Ravi Kumar", "Ravi", "Kumar",
                null, Long.MAX_VALUE / 1000, "1042", new java.util.HashSet<>());
        // The result intent carries a success status and the account under the extras the Google
        // sign-in library reads back, so the activity takes its signed-in branch.
        Intent result = new Intent()
                .putExtra("googleSignInAccount", account)
                .putExtra("googleSignInStatus", Status.RESULT_SUCCESS);
        // Delivers the result as if the sign-in screen had finished, matched to the same intent
        // the activity started.
        shadowOf(login).receiveResult(signIn, Activity.RESULT_OK, result);
        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertEquals("gmail", PreferenceHelper.getLoginVia(app));
    }

    @Test
    public void accountKitPhone_whenTheSettingsEnableIt() throws Exception {
        // With facebook_mobile_login set to 1 before the launcher runs, the same login_button
        // starts the Account Kit screen instead of the mobile-number screen it opens in the OTP
        // tests.
        backend.value("site_settings").getAsJsonObject().getAsJsonObject("phlebo_login_module").addProperty("facebook_mobile_login", "1");
        LoginActivity login = fromLauncher();
        login.findViewById(R.id.login_button).performClick();
        Intent accountKit = shadowOf(login).getNextStartedActivityForResult().intent;
        Intent result = new Intent().putExtra("account_kit_log_in_result",
                new AccountKitLoginResult(null, false, null, "AK-9876543210"));
        shadowOf(login).receiveResult(accountKit, Activity.RESULT_OK, result);
        assertEquals(MainActivity.class.getName(), awaitNext(login).getComponent().getClassName());
        assertEquals("mobile", PreferenceHelper.getLoginVia(app));
    }

    @Test
    public void agreementIsReadSignedAndSaved_thenTheSafetyScreening() throws Exception {
        // signAgreement replays the mobile sign-in and the agreement screens; the screen it
        // returns carries the config and a covid-screening flag of "1", which is why the
        // temperature screen follows.
        Intent nextScreen = signAgreement();
        assertEquals(BodyTempUploadActivity.class.getName(), nextScreen.getComponent().getClassName());
        assertNotNull(nextScreen.getSerializableExtra("config_data"));
        assertEquals("1", nextScreen.getStringExtra("phlebo_covid_screening"));
        // Confirms the submit reached the backend: the record's display_agreement_form flag reads
        // "0" afterwards.
        assertEquals("0", BackendStub.str(anil(), "display_agreement_form"));
    }

    @Test
    public void safetyScreeningAtLogin_temperatureThenSpo2AreStored_thenTheSelfies() throws Exception {
        Intent selfies = screenAtLogin();
        assertEquals(PhleboSelfieFirstActivity.class.getName(), selfies.getComponent().getClassName());
        // The day's screening is stored on the record under the _saftey key, with both readings
        // nested under readings and the completion flag beside them.
        JsonObject today = anil().getAsJsonObject("_saftey");
        assertEquals("98.6", BackendStub.str(today.getAsJsonObject("readings"), "body_temperature"));
        assertEquals("97", BackendStub.str(today.getAsJsonObject("readings"), "spo2"));
        assertEquals("1", BackendStub.str(today, "screening_completed"));
    }

    @Test
    public void loginSelfiesAreUploaded_thenTheMainScreen() throws Exception {
        // screenAtLogin ends on the first selfie screen; each selfie screen takes its photo before
        // continue is clicked, as a user would.
        PhleboSelfieFirstActivity first = start(PhleboSelfieFirstActivity.class, screenAtLogin());
        takePhoto(first, "/IMG_Phlebo.png");
        first.findViewById(R.id.id_continue).performClick();
        // next, not awaitNext: the second selfie screen opens straight from the click, with no
        // backend answer in between.
        Intent secondIntent = next(first);
        assertEquals(PhleboSelfieSecondActivity.class.getName(), secondIntent.getComponent().getClassName());

        PhleboSelfieSecondActivity second = start(PhleboSelfieSecondActivity.class, secondIntent);
        takePhoto(second, "/IMG_Phlebo_second.png");
        second.findViewById(R.id.id_continue).performClick();
        Intent main = next(second);
        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // The login_activity extra marks MainActivity as entered from the login flow.
        assertTrue(main.getBooleanExtra("login_activity", false));
        // The selfie upload can finish after MainActivity has been opened, so the test waits for
        // the backend to hold _selfie before checking its second image.
        TestBackend.idleUntil(() -> anil().has("_selfie"));
        assertFalse(BackendStub.str(anil().getAsJsonObject("_selfie"), "phlebo_img_2").isEmpty());
    }

    @Test
    public void safetyPledgeOpensTheCovidResultAndTodaysReadings() throws Exception {
        // TestBackend.signIn returns a MainActivity already signed in as RAVI, skipping the login
        // screens this file tests elsewhere.
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        main.findViewById(R.id.id_covid_pledge).performClick();
        ShowCovidResultActivity result = start(ShowCovidResultActivity.class, TestBackend.nextScreen(main));
        TextView covid = result.findViewById(R.id.id_covid_result);
        // The result text is filled from a backend answer after the screen starts, so it stays
        // empty until idleUntil sees it change.
        TestBackend.idleUntil(() -> covid.getText().length() > 0);
        assertEquals("Negative", covid.getText().toString());
        assertEquals("Test taken on - 2024-11-02", ((TextView) result.findViewById(R.id.id_test_taken)).getText().toString());
    }

    @Test
    public void logoutClearsTheSessionAndReturnsToTheLauncher() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // The logout item is clicked directly on its view, without opening the drawer first.
        main.findViewById(R.id.id_navigation_item_logout).performClick();
        // The launcher (SplashScreen) opens LoginActivity when no one is logged in.
        assertEquals(SplashScreen.class.getName(), awaitNext(main).getComponent().getClassName());
        // Each stored session value is reset to the empty string, not to null, so the equals
        // checks below compare against "".
        assertFalse(PhleboApplication.Companion.isLoggedIn());
        assertEquals("", AppPreferences.getInstance().getUserToken(app));
        assertEquals("", AppPreferences.getInstance().getUserId(app));
        assertEquals("", AppPreferences.getInstance().getUserName(app));
    }

    // ---------------------------------------------------------------- rules

    @Test
    public void otpRules_sixDigits_resendAfter30s_wrongCodeRefused() throws Exception {
        LoginActivity login = fromLauncher();
        login.findViewById(R.id.login_button).performClick();
        LoginWithHealthMobileActivity mobile = start(LoginWithHealthMobileActivity.class, next(login));
        ((EditText) mobile.findViewById(R.id.editTextMobile)).setText(MOBILE);
        mobile.findViewById(R.id.buttonContinue).performClick();
        VerifyHealthPhoneActivity verify = start(VerifyHealthPhoneActivity.class, awaitNext(mobile));
        EditText code = verify.findViewById(R.id.editTextCode);
        // Five digits: the field error is set by the click itself, since it is asserted with no
        // idling in between.
        code.setText("12345");
        verify.findViewById(R.id.buttonSignIn).performClick();
        assertEquals("Enter valid code", String.valueOf(code.getError()));

        View resend = verify.findViewById(R.id.id_mobile_resend_otp);
        // The resend link starts hidden; idling the main looper 31 seconds, one past the 30-second
        // wait in the test name, runs the delayed task that shows it.
        assertEquals(View.GONE, resend.getVisibility());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        assertEquals(View.VISIBLE, resend.getVisibility());

        resend.performClick();
        // The resend counts as done only once a new OTP is recorded and the link is hidden again.
        TestBackend.idleUntil(() -> BackendStub.lastOtp(MOBILE) != null && resend.getVisibility() == View.GONE);
        // Picks a code that surely differs from the one sent: 111111 if the sent code is 000000,
        // otherwise 000000. Both have six digits, so the local check passes and only the backend
        // refuses it.
        code.setText(BackendStub.lastOtp(MOBILE).equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.buttonSignIn).performClick();
        TestBackend.idleUntil(() -> "Invalid OTP. Please try again.".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(PhleboApplication.Companion.isLoggedIn());
    }

    @Test
    public void emailRules_hiddenWhenTheSettingsSayNo_invalidAddressAndWrongPasswordAreRefused() throws Exception {
        // email set to "0" hides the option; it is put back to "1" before openEmailLogin, which
        // asserts that the option is visible.
        backend.value("site_settings").getAsJsonObject().getAsJsonObject("phlebo_login_module").addProperty("email", "0");
        assertEquals(View.GONE, fromLauncher().findViewById(R.id.txv_sign_email).getVisibility());
        backend.value("site_settings").getAsJsonObject().getAsJsonObject("phlebo_login_module").addProperty("email", "1");

        LoginWithEmailActivity email = openEmailLogin();
        // ravi.kumar@ has no domain, so the error is set at once; the wrong password needs a
        // backend answer, hence idleUntil on the password field's error.
        signIn(email, "ravi.kumar@", "x");
        assertEquals(email.getString(R.string.invalid_email), String.valueOf(((EditText) email.findViewById(R.id.edt_email)).getError()));
        signIn(email, EMAIL, "wrong");
        EditText password = email.findViewById(R.id.edt_password);
        TestBackend.idleUntil(() -> password.getError() != null);
        assertEquals("Invalid e-mail or password.", password.getError().toString());
        assertFalse(PhleboApplication.Companion.isLoggedIn());
    }

    @Test
    public void temperatureRules_rangePerUnit_celsiusKeptAsFahrenheit() throws Exception {
        BodyTempUploadActivity temp = start(BodyTempUploadActivity.class, signAgreement());
        takePhoto(temp, "/IMG_Phlebo_temp_image.png");
        EditText value = temp.findViewById(R.id.id_temp_phlebo);
        // 94.9 lies below the accepted Fahrenheit range, and "37." is refused as well; both are
        // rejected with a toast, and no screen opens.
        value.setText("94.9");
        temp.findViewById(R.id.uploadPicture).performClick();
        assertEquals("Please enter correct body temperature", ShadowToast.getTextOfLatestToast());
        // Cleared so the second check cannot pass on the text of the first toast.
        ShadowToast.reset();
        value.setText("37.");
        temp.findViewById(R.id.uploadPicture).performClick();
        assertEquals("Please enter correct body temperature", ShadowToast.getTextOfLatestToast());

        // In Celsius, 37 passes, and the backend stores the value converted: 37 × 9 / 5 + 32 =
        // 98.6.
        temp.findViewById(R.id.id_celsius).performClick();
        value.setText("37");
        temp.findViewById(R.id.uploadPicture).performClick();
        assertEquals(Spo2UploadActivity.class.getName(), awaitNext(temp).getComponent().getClassName());
        String stored = BackendStub.str(anil().getAsJsonObject("_saftey").getAsJsonObject("readings"), "body_temperature");
        // The tolerance allows for floating-point noise in the conversion, such as
        // 98.60000000000001.
        assertEquals(98.6, Double.parseDouble(stored), 0.001);
    }

    // ---------------------------------------------------------------- helpers

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so on return the views are
        // attached and can take clicks.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static Intent next(Activity activity) {
        // One idle runs what the click posted; the assert fails with a message instead of a later
        // NullPointerException.
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no screen was opened", intent);
        return intent;
    }

    /** The next screen the activity opens, once a backend answer has led to it (other intents are passed over). */
    private static Intent awaitNext(Activity activity) throws InterruptedException {
        // Unlike next, this keeps idling until a started screen appears and skips intents that are
        // not screens.
        return TestBackend.nextScreen(activity);
    }

    /** The launcher, once it has fetched the sign-in settings, opens the login screen. */
    private LoginActivity fromLauncher() throws InterruptedException {
        // The splash screen opens LoginActivity only after the settings answer, so its intent is
        // awaited.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return start(LoginActivity.class, awaitNext(splash));
    }

    /** Mobile number and the OTP the stand-in sent, from the launcher; the screen the login flow opens. */
    private Intent signInByMobile(String number) throws InterruptedException {
        // The same first steps as the OTP-rules test; here the code typed is the one the backend
        // recorded for the number, so it always matches.
        LoginActivity login = fromLauncher();
        login.findViewById(R.id.login_button).performClick();
        LoginWithHealthMobileActivity mobile = start(LoginWithHealthMobileActivity.class, next(login));
        ((EditText) mobile.findViewById(R.id.editTextMobile)).setText(number);
        mobile.findViewById(R.id.buttonContinue).performClick();
        Intent verifyIntent = awaitNext(mobile);
        // The verify screen gets the number through the mobile extra.
        assertEquals(number, verifyIntent.getStringExtra("mobile"));
        VerifyHealthPhoneActivity verify = start(VerifyHealthPhoneActivity.class, verifyIntent);
        ((EditText) verify.findViewById(R.id.editTextCode)).setText(BackendStub.lastOtp(number));
        verify.findViewById(R.id.buttonSignIn).performClick();
        // Returns whatever the login opens for this record, for ANIL the agreement screen.
        return awaitNext(verify);
    }

    /** Anil signs in, reads and signs the agreement; the screen that follows. */
    private Intent signAgreement() throws Exception {
        AgreementActivity agreement = start(AgreementActivity.class, signInByMobile(ANIL));
        TextView text = agreement.findViewById(R.id.id_referral_policy_text);
        // The agreement text loads asynchronously, and the declaration checkbox stays disabled
        // until the text has been scrolled to its end.
        TestBackend.idleUntil(() -> text.getText().toString().contains("service agreement"));
        CheckBox declaration = agreement.findViewById(R.id.id_checkbox_agree);
        assertFalse(declaration.isEnabled());
        ScrollView scroll = agreement.findViewById(R.id.id_scroll_view);
        // Scrolls to the largest offset, child height minus viewport height; for example a
        // 3000-pixel child in a 1000-pixel view scrolls to 2000.
        scroll.scrollTo(0, scroll.getChildAt(0).getHeight() - scroll.getHeight());
        // What the next drawn frame does after a scroll (Robolectric draws no frames).
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(scroll.getViewTreeObserver(), "dispatchOnScrollChanged");
        // The scroll listener enables the checkbox through posted work, so the test waits for it.
        TestBackend.idleUntil(declaration::isEnabled);
        declaration.setChecked(true);
        agreement.findViewById(R.id.id_agree_btn).performClick();
        // Agreeing hides the terms layout, and the signature step below is used next.
        assertEquals(View.GONE, agreement.findViewById(R.id.id_term_and_condition_layout).getVisibility());

        // The pad is the first child of the linearLayout view; TestBackend.stroke draws on it so
        // the submit carries a signature.
        View pad = ((RelativeLayout) agreement.findViewById(R.id.linearLayout)).getChildAt(0);
        TestBackend.stroke(pad);
        ((CheckBox) agreement.findViewById(R.id.id_term_and_condition)).setChecked(true);
        agreement.findViewById(R.id.id_submit).performClick();
        return awaitNext(agreement);
    }

    /** After the agreement: temperature 98.6 °F and SpO2 97 with their photos; the screen that follows. */
    private Intent screenAtLogin() throws Exception {
        BodyTempUploadActivity temp = start(BodyTempUploadActivity.class, signAgreement());
        takePhoto(temp, "/IMG_Phlebo_temp_image.png");
        ((EditText) temp.findViewById(R.id.id_temp_phlebo)).setText("98.6");
        temp.findViewById(R.id.uploadPicture).performClick();
        Intent spo2Intent = awaitNext(temp);
        assertEquals(Spo2UploadActivity.class.getName(), spo2Intent.getComponent().getClassName());

        Spo2UploadActivity spo2 = start(Spo2UploadActivity.class, spo2Intent);
        takePhoto(spo2, "/IMG_Phlebo_spo2_image.png");
        ((EditText) spo2.findViewById(R.id.id_temp_phlebo)).setText("97");
        spo2.findViewById(R.id.uploadPicture).performClick();
        // Whatever the SpO2 step opens; after the login screening, that is the first selfie
        // screen.
        return awaitNext(spo2);
    }

    private LoginWithEmailActivity openEmailLogin() throws InterruptedException {
        LoginActivity login = fromLauncher();
        // Asserted so that a test whose settings hide the email option fails here with a clear
        // message.
        assertEquals(View.VISIBLE, login.findViewById(R.id.txv_sign_email).getVisibility());
        login.findViewById(R.id.txv_sign_email).performClick();
        return start(LoginWithEmailActivity.class, next(login));
    }

    /**
     * Fills both fields and clicks with no idling, so callers decide whether to wait for a backend
     * answer.
     */
    private static void signIn(LoginWithEmailActivity email, String address, String password) {
        ((EditText) email.findViewById(R.id.edt_email)).setText(address);
        ((EditText) email.findViewById(R.id.edt_password)).setText(password);
        email.findViewById(R.id.txv_sign_in).performClick();
    }

    private JsonObject anil() {
        // Looked up again on each call, so values read after idling include the backend's writes.
        return backend.find("phlebos", "sid", "1044");
    }

    /** The camera app writes the photo to the requested file and returns RESULT_OK. */
    private static void takePhoto(Activity screen, String fileName) throws Exception {
        screen.findViewById(R.id.btnCapturePicture).performClick();
        Intent camera = shadowOf(screen).getNextStartedActivityForResult().intent;
        // getOutputMediaFile with the screen's file name resolves to the file the screen reads. A
        // 40×40 PNG is written there before RESULT_OK is returned with an empty intent, so the
        // photo reaches the screen through the file and not through the result.
        File file = CameraImageHelper.getOutputMediaFile(1, fileName);
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(screen).receiveResult(camera, Activity.RESULT_OK, new Intent());
    }
}
