/*
 * Robolectric tests that sign in against a BackendStub, which is started fresh before each test
 * and stopped after it. Each test then calls the app's components the way their host would: the
 * messaging service's callbacks, the location service and its saved callback, connectivity and
 * boot broadcasts, and the SMS retriever broadcast. Assertions read Robolectric shadows and the
 * stub's tables, such as posted notifications, sent broadcasts, started services and activities,
 * and scheduled alarms. Started services and activities come from queues that each read empties,
 * so the order of the helper calls within a test matters.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationResult;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.common.NewS3Location;
import com.tortarex.phlebo.common.PlaySound;
import com.tortarex.phlebo.location.LocationEndlessService;
import com.tortarex.phlebo.location.PermissionTransparentActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import unnamed.AppPreferences;
import unnamed.PreferenceHelper;

/**
 * Push messages, location tracking, the reconnect log and the SMS retriever after a real sign-in, each handed what
 * its host hands it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private BackendStub backend;

    @Before
    public void start() throws Exception {
        // A new stub for every test, stopped in @After, so one test's records never reach the
        // next.
        backend = TestBackend.start();
    }

    @After
    public void stop() {
        backend.stop();
    }

    /** The next start of the given service the app asked for (earlier starts of other services are passed over). */
    static Intent started(Class<?> service) {
        // Each getNextStartedService call removes that intent from the shadow's queue. Starts of
        // other services skipped on the way are lost to later calls: with the queue [PlaySound,
        // X], asking for X discards PlaySound. Throws AssertionError once the queue runs dry.
        for (Intent i; (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if (service.getName().equals(i.getComponent().getClassName())) return i;
        }
        throw new AssertionError(service.getSimpleName() + " was not started");
    }

    static RemoteMessage message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        // Reads the arguments as key/value pairs, so the count must be even; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        // Put after the pairs, so it overrides any "from" the caller passed.
        data.put("from", "1042");
        return new RemoteMessage.Builder("phlebo@fcm.googleapis.com").setData(data).build();
    }

    private boolean broadcastSent(String action) {
        // Any broadcast with this action since the test began counts, including ones sent before
        // the call under test.
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    private int notifications() {
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size();
    }

    /** A handover push posts the notification, tells the handover list and starts the task sound. */
    @Test
    public void handoverPushPostsNotificationAndPlaysSound() throws Exception {
        TestBackend.signIn(TestBackend.RAVI);
        // Granted so that posting the notification is permitted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        // A baseline count, so notifications posted during sign-in do not change the expected
        // delta.
        int before = notifications();
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onMessageReceived(message("title", "Handover accepted",
                "message", "Ravi accepted your handover", "channel_id", "101", "is_handover", "1", "play_task_sound", "1"));
        assertEquals(before + 1, notifications());
        assertTrue(broadcastSent("handover_accept_broadcast"));
        Intent sound = started(PlaySound.class);
        // open throws IOException when the asset named by the "fileName" extra does not exist,
        // which fails the test.
        app.getAssets().open(sound.getStringExtra("fileName")).close();
    }

    /** Push rules: silent and Pine Labs messages only broadcast. */
    @Test
    public void silentMessagesOnlyBroadcast() throws Exception {
        TestBackend.signIn(TestBackend.RAVI);
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        int before = notifications();
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        // The first message is marked silent. The second is told apart only by its title, "Pine
        // Lab Txn Status".
        service.onMessageReceived(message("is_silent", "1", "message", "refresh", "play_task_sound", "0"));
        service.onMessageReceived(message("title", "Pine Lab Txn Status", "message", "done"));
        // Neither message adds a notification.
        assertEquals(before, notifications());
        assertTrue(broadcastSent("unique_name"));
        assertTrue(broadcastSent("PineLabTxnStatus"));
    }

    /** A new push token goes to the backend with the app's next request (the home list's refresh). */
    @Test
    public void newPushTokenIsSent() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        Robolectric.buildService(MyFirebaseMessagingService.class).create().get().onNewToken("token-B");
        // The refresh sends a request, which the stub answers by storing the new token on Ravi's
        // record.
        shadowOf(main).clickMenuItem(R.id.btn_refresh);
        JsonObject ravi = backend.find("phlebos", "sid", "1042");
        TestBackend.idleUntil(() -> "token-B".equals(BackendStub.str(ravi, "_device_token")));
        assertEquals("token-B", BackendStub.str(ravi, "_device_token"));
    }

    /**
     * After sign-in the location service runs; inside its tracking window it asks for fixes (first for the
     * permission); a fix is stored and written to the location file; after a reboot it starts again until stopped.
     */
    @Test
    public void locationTrackingStoresFixesAndRestartsAfterBoot() throws Exception {
        TestBackend.signIn(TestBackend.RAVI);
        // Built from the intent the sign-in actually started, so the service sees that intent's
        // action and extras.
        LocationEndlessService service = Robolectric.buildService(LocationEndlessService.class,
                started(LocationEndlessService.class)).create().startCommand(0, 1).get();
        boolean[] asked = new boolean[1];
        // The OR keeps the flag true once the permission screen has been seen. Each nextActivity
        // call consumes an intent, so a later, different activity would otherwise reset it.
        TestBackend.idleUntil(() -> asked[0] |= PermissionTransparentActivity.class.getName().equals(nextActivity()));
        assertTrue("asked for the location permission", asked[0]);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location fix = new Location("fused");
        fix.setLatitude(12.9352);
        fix.setLongitude(77.6245);
        fix.setTime(System.currentTimeMillis());
        // Reads the private field mLocationCallback by reflection. Renaming it makes
        // getDeclaredField throw NoSuchFieldException.
        Field callback = LocationEndlessService.class.getDeclaredField("mLocationCallback");
        callback.setAccessible(true);
        ((LocationCallback) callback.get(service)).onLocationResult(LocationResult.create(Collections.singletonList(fix)));
        // The fix's latitude 12.9352 is kept as the string "12.9352".
        assertEquals("12.9352", AppPreferences.getInstance().getCurrentLocationLat(app));
        // The file write is checked through NewS3Location being started with the START action.
        assertEquals("START", started(NewS3Location.class).getAction());

        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        // Broadcasts are delivered on the main looper, so the idle below runs the receivers before
        // the check.
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("START", started(LocationEndlessService.class).getAction());
        // A STOP intent passed through onStartCommand, with startId 2. After it, the same boot
        // broadcast must start nothing.
        service.onStartCommand(new Intent("STOP"), 0, 2);
        app.sendBroadcast(boot);
        shadowOf(Looper.getMainLooper()).idle();
        // Passes only if the started() calls above already drained every earlier start from the
        // queue.
        assertNull(shadowOf(app).getNextStartedService());
    }

    /**
     * The app swiped away from the recent tasks: the restart the service schedules starts tracking again
     * (the new instance asks for fixes, first for the permission).
     */
    @Test
    public void locationTrackingRestartsAfterTheAppIsSwipedAway() throws Exception {
        TestBackend.signIn(TestBackend.RAVI);
        LocationEndlessService service = Robolectric.buildService(LocationEndlessService.class,
                started(LocationEndlessService.class)).create().startCommand(0, 1).get();
        // The app swiped away; this is the call that schedules the restart alarm found below.
        service.onTaskRemoved(new Intent());
        service.onStartCommand(new Intent("STOP"), 0, 2); // the old process and its loop end with the task
        // The loop that follows drains the started-activity queue. The later permission check then
        // sees only activities started by the restarted service.
        shadowOf(Looper.getMainLooper()).idle();
        while (nextActivity() != null) ;

        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        // Alarms set with a listener have no operation and are skipped. The match is the first
        // PendingIntent whose saved intent targets LocationEndlessService.
        ShadowAlarmManager.ScheduledAlarm restart = alarms.getScheduledAlarms().stream().filter(a -> a.operation != null
                && LocationEndlessService.class.getName().equals(shadowOf(a.operation).getSavedIntent().getComponent().getClassName()))
                .findFirst().orElseThrow(() -> new AssertionError("no restart scheduled"));
        // Firing sends the alarm's PendingIntent, which queues the service start that started()
        // then reads.
        alarms.fireAlarm(restart);
        // A fresh instance built from that start, with startId 3, as the system would create after
        // the restart.
        Robolectric.buildService(LocationEndlessService.class, started(LocationEndlessService.class)).create().startCommand(0, 3);
        boolean[] asked = new boolean[1];
        TestBackend.idleUntil(() -> asked[0] |= PermissionTransparentActivity.class.getName().equals(nextActivity()));
        assertTrue("the restarted service asked for the location permission", asked[0]);
    }

    private String nextActivity() {
        // Removes the next started activity from the queue. An empty queue or an intent without a
        // component gives null.
        Intent i = shadowOf(app).getNextStartedActivity();
        return i == null || i.getComponent() == null ? null : i.getComponent().getClassName();
    }

    /** A reconnect sends the span the phone was offline to the app log and forgets it. */
    @Test
    public void reconnectSendsTheOfflineSpan() throws Exception {
        TestBackend.signIn(TestBackend.RAVI);
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // A null active network stands for going offline. The broadcast and the idle let the app
        // record the time it went offline.
        shadowOf(cm).setActiveNetworkInfo(null);
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        String lost = PreferenceHelper.getOfflineTime(app);
        shadowOf(cm).setActiveNetworkInfo(network);
        // The earlier network comes back, so the second broadcast reports the reconnect.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        // Waits until the stub holds exactly one log row.
        TestBackend.idleUntil(() -> backend.table("app_error_logs").size() == 1);
        JsonObject log = backend.table("app_error_logs").get(0).getAsJsonObject();
        assertEquals("Time Span", BackendStub.str(log, "key"));
        // The value starts with the stored offline time and " - ", followed by the rest of the
        // span.
        assertTrue(BackendStub.str(log, "value").startsWith(lost + " - "));
        assertEquals("1042", BackendStub.str(log, "sid"));
        // After sending, the stored offline time is cleared to an empty string.
        assertEquals("", PreferenceHelper.getOfflineTime(app));
    }

    /** At sign-in, the SMS retriever's broadcast fills the OTP into the verify screen, which signs in with it. */
    @Test
    public void retrievedSmsFillsTheOtpAndSignsIn() throws Exception {
        // Each sign-in screen is built from the intent the previous screen started, as the app
        // would navigate.
        Activity splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        Activity login = Robolectric.buildActivity(LoginActivity.class, TestBackend.nextScreen(splash)).setup().get();
        login.findViewById(R.id.login_button).performClick();
        Activity number = Robolectric.buildActivity(LoginWithHealthMobileActivity.class, TestBackend.nextScreen(login)).setup().get();
        ((EditText) number.findViewById(R.id.editTextMobile)).setText(TestBackend.RAVI);
        number.findViewById(R.id.buttonContinue).performClick();
        Activity verify = Robolectric.buildActivity(VerifyHealthPhoneActivity.class, TestBackend.nextScreen(number)).setup().get();
        // The OTP the stub issued for Ravi's number.
        String otp = BackendStub.lastOtp(TestBackend.RAVI);
        // Play services, which sends it, holds the retriever's send permission.
        shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION);
        // The message contains the OTP and the app's hex_code string; EXTRA_STATUS carries
        // Status.RESULT_SUCCESS.
        app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your One Time Password (OTP) for login is "
                        + otp + " " + app.getString(R.string.hex_code)));
        // The verify screen going on to MainActivity shows that the sign-in went through with the
        // filled OTP.
        assertEquals(MainActivity.class.getName(), TestBackend.nextScreen(verify).getComponent().getClassName());
        assertEquals(otp, ((EditText) verify.findViewById(R.id.editTextCode)).getText().toString());
    }
}
