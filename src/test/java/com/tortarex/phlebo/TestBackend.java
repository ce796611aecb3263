package com.tortarex.phlebo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;

import com.amazonaws.auth.AnonymousAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferType;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.services.s3.AmazonS3Client;
import com.tortarex.phlebo.stub.BackendStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

/**
 * Starts the backend stand-in on this machine and points the app's base-URL setting at it, the way
 * PhleboApplication.onCreate reads it, the storage-endpoint setting at its file storage and the ECG processor
 * setting at its ECG processor.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendStub start() throws Exception {
        // The device's app storage stays in one place, as on a device across launches: the app fixes its pictures
        // directory once a process (AppConstants.picturePath), FileProvider its storage roots.
        org.robolectric.shadows.ShadowEnvironment.setExternalStoragePublicDirectory(java.nio.file.Paths.get("target", "device-storage").toAbsolutePath());
        // The app's one request queue outlives a test: an answer meant for an earlier test is dropped.
        PhleboApplication.getVolleyQueue().cancelAll(request -> true);
        Context context = RuntimeEnvironment.getApplication();
        // So do the storage SDK's uploads, and their listeners, which call back an earlier test's screen.
        TransferUtility.builder().context(context).s3Client(new AmazonS3Client(new AnonymousAWSCredentials())).build()
                .cancelAllWithType(TransferType.ANY);
        BackendStub backend = BackendStub.start(0);
        AppPreferences.getInstance().setBaseUrl(context, backend.baseUrl());
        PhleboApplication.getApiConfig().setBaseUrl(AppPreferences.getInstance().getBaseUrl(context));
        AppPreferences.getInstance().setStorageEndpoint(context, backend.storageUrl());
        AppPreferences.getInstance().setEcgProcessorUrl(context, backend.baseUrl() + "v2/spandan/ecg-processor");
        return backend;
    }

    /** Runs the main looper until the condition holds (a Volley answer arrives on the main thread). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Runs the step, then the main looper until the app has had the answer to the call it made (a URL ending so), as a
     * user waits for a lookup before going on: an answer that comes later can redo what was typed after it.
     */
    public static void answered(String call, Runnable step) throws InterruptedException {
        java.util.List<String> done = new java.util.concurrent.CopyOnWriteArrayList<>();
        com.android.volley.RequestQueue.RequestEventListener finished = (request, event) -> {
            if (event == com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED && request.getUrl().endsWith(call)) done.add(call);
        };
        PhleboApplication.getVolleyQueue().addRequestEventListener(finished);
        try {
            step.run();
            idleUntil(() -> !done.isEmpty());
        } finally {
            PhleboApplication.getVolleyQueue().removeRequestEventListener(finished);
        }
        if (done.isEmpty()) throw new AssertionError(call + " was not answered");
    }

    /**
     * Runs the step; once the app has read the answer to the call it made (a URL ending so), and before that answer
     * reaches the screen, the user leaves; then the answer is delivered, as on a busy phone.
     */
    public static void leaveBeforeAnswer(String call, Runnable step, Runnable leave) throws InterruptedException {
        java.util.Set<Integer> seen = java.util.concurrent.ConcurrentHashMap.newKeySet();
        com.android.volley.RequestQueue.RequestEventListener listener = (request, event) -> {
            if (request.getUrl().endsWith(call)) seen.add(event);
        };
        PhleboApplication.getVolleyQueue().addRequestEventListener(listener);
        try {
            step.run();
            long end = System.currentTimeMillis() + 10000;
            while (!seen.contains(com.android.volley.RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED) && System.currentTimeMillis() < end) {
                Thread.sleep(20);
            }
            if (!seen.contains(com.android.volley.RequestQueue.RequestEvent.REQUEST_NETWORK_DISPATCH_FINISHED)) throw new AssertionError(call + " was not answered");
            leave.run();
            idleUntil(() -> seen.contains(com.android.volley.RequestQueue.RequestEvent.REQUEST_FINISHED));
        } finally {
            PhleboApplication.getVolleyQueue().removeRequestEventListener(listener);
        }
    }

    /** Ravi Kumar (1042): no agreement to sign and no login-time screens; the seeded bookings are his. */
    public static final String RAVI = "9876543210";
    /** Sunil Yadav (1043), the colleague of handovers and kit transfers; no login-time screens. */
    public static final String SUNIL = "9876543211";

    /**
     * A real sign-in from the launcher: SplashScreen, LoginActivity, mobile number and the OTP the
     * stand-in sent, then every screen the login flow opens up to MainActivity, which is returned set up.
     */
    public static MainActivity signIn(String mobile) throws InterruptedException {
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Activity login = Robolectric.buildActivity(LoginActivity.class, nextScreen(splash)).setup().get();
        login.findViewById(R.id.login_button).performClick();
        Activity number = Robolectric.buildActivity(LoginWithHealthMobileActivity.class, nextScreen(login)).setup().get();
        ((EditText) number.findViewById(R.id.editTextMobile)).setText(mobile);
        number.findViewById(R.id.buttonContinue).performClick();
        Activity verify = Robolectric.buildActivity(VerifyHealthPhoneActivity.class, nextScreen(number)).setup().get();
        ((EditText) verify.findViewById(R.id.editTextCode)).setText(BackendStub.lastOtp(mobile));
        verify.findViewById(R.id.buttonSignIn).performClick();
        Intent main = nextScreen(verify);
        if (!MainActivity.class.getName().equals(main.getComponent().getClassName())) {
            throw new AssertionError("sign-in opened " + main.getComponent().getClassName() + ", not MainActivity");
        }
        MainActivity screen = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The next screen of the app that the activity opens, once the answers that lead to it have arrived. */
    public static Intent nextScreen(Activity activity) throws InterruptedException {
        Intent[] found = new Intent[1];
        idleUntil(() -> {
            Intent i;
            while (found[0] == null && (i = shadowOf(activity).getNextStartedActivity()) != null) {
                if (i.getComponent() != null && i.getComponent().getClassName().startsWith("com.tortarex.phlebo.")) found[0] = i;
            }
            return found[0] != null;
        });
        if (found[0] == null) throw new AssertionError(activity.getClass().getSimpleName() + " opened no screen");
        return found[0];
    }

    /** A row of the main screen's drawer: child of a group of its expandable list (R.array.actions_list). */
    public static void openDrawerChild(MainActivity main, int group, int child) {
        ExpandableListView groups = main.findViewById(R.id.navList);
        groups.expandGroup(group);
        shadowOf(Looper.getMainLooper()).idle();
        int flat = groups.getFlatListPosition(ExpandableListView.getPackedPositionForChild(group, child));
        groups.performItemClick(null, flat, flat);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The position of a row of the drawer's Others group (group 3), found by its label. */
    public static int otherRow(Activity main, int label) {
        return java.util.Arrays.asList(main.getResources().getStringArray(R.array.otherListActions)).indexOf(main.getString(label));
    }

    /** Signs on the signature screen the caller just opened, with its Submit button, and hands its result back. */
    public static void sign(Activity caller) {
        Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
        if (!SignatureDialog.class.getName().equals(request.getComponent().getClassName())) {
            throw new AssertionError("opened " + request.getComponent().getClassName() + ", not SignatureDialog");
        }
        SignatureDialog pad = Robolectric.buildActivity(SignatureDialog.class, request).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        stroke(find(pad.getWindow().getDecorView(), v -> v instanceof unnamed.SignatureView));
        find(pad.getWindow().getDecorView(), v -> v instanceof Button && "Submit".equals(((Button) v).getText().toString())).performClick();
        shadowOf(caller).receiveResult(request, shadowOf(pad).getResultCode(), shadowOf(pad).getResultIntent());
    }

    /** A finger's stroke across a signature pad. */
    public static void stroke(View pad) {
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 70, 0));
    }

    /** The first view under view, itself included, that matches. */
    public static View find(View view, java.util.function.Predicate<View> match) {
        if (match.test(view)) return view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), match);
            if (found != null) return found;
        }
        return null;
    }
}
