/*
 * Signs in, starts GeofenceService with a start intent from BackgroundJobsTest.started, and checks
 * that it builds one geofence per healthy place, in the order the places are listed.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;

import com.google.android.gms.location.Geofence;
import com.tortarex.phlebo.geofence.GeofenceService;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.List;

/** After sign-in the geofence service runs, fetches the healthy places and builds a geofence per place. */
@RunWith(RobolectricTestRunner.class)
public class GeofenceServiceTest {

    private BackendStub backend;

    @After
    public void stop() {
        if (backend != null) backend.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    public void geofencesForHealthyPlaces() throws Exception {
        backend = TestBackend.start();
        TestBackend.signIn(TestBackend.RAVI);
        GeofenceService service = Robolectric.buildService(GeofenceService.class,
                BackgroundJobsTest.started(GeofenceService.class)).create().startCommand(0, 1).get();
        // The private geofences list is read by reflection and is the live list, so idleUntil sees
        // the places added by the background fetch.
        Field field = GeofenceService.class.getDeclaredField("geofences");
        field.setAccessible(true);
        List<Geofence> geofences = (List<Geofence>) field.get(service);
        TestBackend.idleUntil(() -> geofences.size() == 2);
        assertEquals("Koramangala Collection Center", geofences.get(0).getRequestId());
        assertEquals("Central Lab, Whitefield", geofences.get(1).getRequestId());
    }
}
