/*
 * Each test signs in, starts LocationEndlessService with its start intent, sends broadcasts to the
 * application, and then runs the main looper until the backend's app_error_logs table reflects
 * them. Both tests end by sending a STOP intent to the service.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.tortarex.phlebo.location.LocationEndlessService;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import unnamed.PreferenceStore;

/** Tagbox: while location tracking runs, the sensor app's broadcasts are taken; errors and permission checks are logged to the backend. */
@RunWith(RobolectricTestRunner.class)
public class TagboxReceiverTest {

    private BackendStub backend;

    @After
    public void stop() {
        // The backend is assigned inside each test, so a test that fails before start would
        // otherwise throw here.
        if (backend != null) backend.stop();
    }

    @Test
    public void tagboxBroadcastsAreTakenAndErrorsLogged() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn(TestBackend.RAVI);
        // startCommand runs onStartCommand with flags 0 and start id 1. The STOP call at the end
        // uses start id 2.
        LocationEndlessService service = Robolectric.buildService(LocationEndlessService.class,
                BackgroundJobsTest.started(LocationEndlessService.class)).create().startCommand(0, 1).get();
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.tagbox.intent.tagsync.running").putExtra("status", true));
        // Broadcasts are delivered on the main looper, so it must be idled before the preference
        // is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(PreferenceStore.getInstance(app).getBoolean("is_tag_box_running"));

        app.sendBroadcast(new Intent("com.tagbox.intent.tagsync_error").putExtra("error_data", "Bluetooth is off"));
        // Logging goes through a network request whose answer is posted to the main thread.
        // idleUntil polls for up to 10 seconds.
        TestBackend.idleUntil(() -> backend.table("app_error_logs").size() == 1);
        JsonObject log = backend.table("app_error_logs").get(0).getAsJsonObject();
        assertEquals("TagBox", BackendStub.str(log, "key"));
        assertEquals("Bluetooth is off", BackendStub.str(log, "value"));
        // Sends the STOP action through the same onStartCommand entry point.
        service.onStartCommand(new Intent("STOP"), 0, 2);
    }

    /** After an error, an ordinary location broadcast is not logged; the next permission check is. */
    @Test
    public void locationAfterAnErrorIsNotLogged() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn(TestBackend.RAVI);
        LocationEndlessService service = Robolectric.buildService(LocationEndlessService.class,
                BackgroundJobsTest.started(LocationEndlessService.class)).create().startCommand(0, 1).get();
        Application app = RuntimeEnvironment.getApplication();

        app.sendBroadcast(new Intent("com.tagbox.intent.tagsync_error").putExtra("error_data", "Bluetooth is off"));
        TestBackend.idleUntil(() -> backend.table("app_error_logs").size() == 1);
        // Broadcasts are handled in the order sent. Once the permission entry appears, the
        // location broadcast has already been handled.
        app.sendBroadcast(new Intent("com.tagbox.intent.location_data").putExtra("location_data", "12.9719,77.6412"));
        app.sendBroadcast(new Intent("com.tagbox.intent.permission_check").putExtra("permission_check", "Location denied"));
        // Matches the text anywhere in the serialized table, whatever field holds it.
        TestBackend.idleUntil(() -> backend.table("app_error_logs").toString().contains("Location denied"));
        // Two rows means the error and the permission check only; a log for the location broadcast
        // would make three.
        assertEquals(2, backend.table("app_error_logs").size());
        // Index 1, because the error entry came first.
        assertEquals("Location denied", BackendStub.str(backend.table("app_error_logs").get(1).getAsJsonObject(), "value"));
        service.onStartCommand(new Intent("STOP"), 0, 2);
    }
}
