package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.google.android.gms.auth.api.phone.SmsRetriever;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Status;

import com.google.firebase.messaging.RemoteMessage;
import com.tortarex.phlebo.common.PlaySound;
import com.tortarex.phlebo.firebase.MyInstanceIdService;
import com.tortarex.phlebo.location.LocationEndlessService;
import com.tortarex.phlebo.location.ServiceState;
import com.tortarex.phlebo.location.ServiceTrackerKt;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.PreferenceHelper;

/** Jobs C1 and C4: the background components, handed what their hosts hand them. */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    private static RemoteMessage message(String... keyValues) {
        Map<String, String> data = new HashMap<>();
        for (int i = 0; i < keyValues.length; i += 2) data.put(keyValues[i], keyValues[i + 1]);
        data.put("from", "1042");
        return new RemoteMessage.Builder("phlebo@fcm.googleapis.com").setData(data).build();
    }

    private boolean broadcastSent(String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) return true;
        }
        return false;
    }

    /** C1: a handover push posts the notification, tells the handover list and starts the task sound. */
    @Test
    public void handoverPushPostsNotificationAndPlaysSound() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();

        service.onMessageReceived(message("title", "Handover accepted", "message", "Ravi accepted your handover",
                "channel_id", "101", "is_handover", "1", "play_task_sound", "1"));

        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        assertNotNull(nm.getNotificationChannel("Transactional"));
        assertTrue(broadcastSent("handover_accept_broadcast"));
        assertTrue(broadcastSent("unique_name"));
        Intent sound = shadowOf(app).getNextStartedService();
        assertEquals(PlaySound.class.getName(), sound.getComponent().getClassName());
        assertEquals("horn.mp3", sound.getStringExtra("fileName"));
        app.getAssets().open(sound.getStringExtra("fileName")).close();
    }

    /** C1 rules: silent and Pine Labs messages only broadcast; a new token is stored by both services. */
    @Test
    public void silentMessagesBroadcastOnlyAndTokensAreStored() {
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS);
        MyFirebaseMessagingService service = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        service.onMessageReceived(message("is_silent", "1", "message", "refresh", "play_task_sound", "0"));
        service.onMessageReceived(message("title", "Pine Lab Txn Status", "message", "done"));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        assertTrue(broadcastSent("unique_name"));
        assertTrue(broadcastSent("PineLabTxnStatus"));

        service.onNewToken("token-A");
        assertEquals("token-A", PreferenceHelper.getAndroidTokenKey(app));
        Robolectric.buildService(MyInstanceIdService.class).create().get().onNewToken("token-B");
        assertEquals("token-B", PreferenceHelper.getAndroidTokenKey(app));
    }

    /** C4: a connectivity broadcast while offline stores when the connection was lost. */
    @Test
    public void networkLossIsStored() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        Intent change = new Intent("android.net.conn.CONNECTIVITY_CHANGE");
        List<android.content.BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(change);
        assertFalse(receivers.isEmpty());
        receivers.get(0).onReceive(app, change);
        assertTrue(PreferenceHelper.getOfflineTime(app).matches("\\d{4}-\\d{2}-\\d{2} \\d{2}:\\d{2}:\\d{2}"));
    }

    /** C2: after boot, a location service saved as started is started again with "START"; one saved as stopped is not. */
    @Test
    public void bootRestartsOnlyAStartedLocationService() {
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        List<android.content.BroadcastReceiver> receivers = shadowOf(app).getReceiversForIntent(boot);
        assertEquals(1, receivers.size());

        ServiceTrackerKt.setServiceState(app, ServiceState.STOPPED);
        receivers.get(0).onReceive(app, boot);
        assertEquals(null, shadowOf(app).getNextStartedService());

        ServiceTrackerKt.setServiceState(app, ServiceState.STARTED);
        receivers.get(0).onReceive(app, boot);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LocationEndlessService.class.getName(), started.getComponent().getClassName());
        assertEquals("START", started.getAction());
    }

    /** C2: the location service goes foreground, records STARTED on "START" and STOPPED on "STOP". */
    @Test
    public void locationServiceStartsAndStops() {
        PreferenceHelper.setLocationRequestTimeParam(Robolectric.buildActivity(android.app.Activity.class).get(), "60000");
        LocationEndlessService service = Robolectric.buildService(LocationEndlessService.class,
                new Intent("START")).create().startCommand(0, 1).get();
        assertEquals(ServiceState.STARTED, ServiceTrackerKt.getServiceState(app));
        assertNotNull(shadowOf(service).getLastForegroundNotification());

        service.onStartCommand(new Intent("STOP"), 0, 2);
        assertEquals(ServiceState.STOPPED, ServiceTrackerKt.getServiceState(app));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    /** C4: the SMS retriever's broadcast fills the OTP into the verify screen, which signs in with it. */
    @Test
    public void retrievedSmsFillsTheOtpAndSignsIn() throws Exception {
        BackendStub backend = TestBackend.start();
        // Play services reads the manifest's version once per run: read it here with this test's application,
        // not later with the one its location client kept from an earlier test.
        GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(app);
        try {
            LoginWithHealthMobileActivity mobile = Robolectric.buildActivity(LoginWithHealthMobileActivity.class).setup().get();
            ((EditText) mobile.findViewById(R.id.editTextMobile)).setText("9876543210");
            mobile.findViewById(R.id.buttonContinue).performClick();
            Intent[] verifyIntent = new Intent[1];
            TestBackend.idleUntil(() -> {
                // The number-hint picker opens first; the verify screen follows once the OTP was sent.
                for (Intent i; (i = shadowOf(mobile).getNextStartedActivity()) != null; ) {
                    if (i.hasExtra("mobile")) verifyIntent[0] = i;
                }
                return verifyIntent[0] != null;
            });
            String otp = BackendStub.lastOtp("9876543210");
            VerifyHealthPhoneActivity verify = Robolectric.buildActivity(VerifyHealthPhoneActivity.class, verifyIntent[0]).setup().get();

            // Play services, which sends it, holds the retriever's send permission.
            shadowOf(app).grantPermissions(SmsRetriever.SEND_PERMISSION);
            app.sendBroadcast(new Intent(SmsRetriever.SMS_RETRIEVED_ACTION)
                    .putExtra(SmsRetriever.EXTRA_STATUS, Status.RESULT_SUCCESS)
                    .putExtra(SmsRetriever.EXTRA_SMS_MESSAGE, "<#> Your One Time Password (OTP) for login is "
                            + otp + " " + app.getString(R.string.hex_code)));
            TestBackend.idleUntil(() -> PhleboApplication.Companion.isLoggedIn());
            assertEquals(otp, ((EditText) verify.findViewById(R.id.editTextCode)).getText().toString());
            assertTrue(PhleboApplication.Companion.isLoggedIn());
        } finally {
            backend.stop();
        }
    }
}
