package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.tortarex.phlebo.common.TagboxBroadcastReceiver;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;


/** Job C4 (Tagbox): the sensor app's broadcasts are recorded; after an error every message is logged to the backend. */
@RunWith(RobolectricTestRunner.class)
public class TagboxReceiverTest {

    private BackendStub backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    @Test
    public void tagboxErrorIsLoggedToBackend() throws Exception {
        backend = TestBackend.start();
        List<String> statuses = new ArrayList<>();
        TagboxBroadcastReceiver receiver = new TagboxBroadcastReceiver(statuses::add);

        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.tagbox.intent.tagsync.running").putExtra("status", true));
        assertEquals("[true]", statuses.toString());
        assertTrue(unnamed.PreferenceStore.getInstance(RuntimeEnvironment.getApplication()).getBoolean("is_tag_box_running"));

        receiver.onReceive(RuntimeEnvironment.getApplication(),
                new Intent("com.tagbox.intent.tagsync_error").putExtra("error_data", "Bluetooth is off"));
        TestBackend.idleUntil(() -> backend.table("app_error_logs").size() == 1);
        assertEquals("TagBox", backend.table("app_error_logs").get(0).getAsJsonObject().get("key").getAsString());
        assertEquals("Bluetooth is off", backend.table("app_error_logs").get(0).getAsJsonObject().get("value").getAsString());
    }
}
