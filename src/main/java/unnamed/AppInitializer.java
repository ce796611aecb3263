package unnamed;

import android.app.Application;

import com.google.firebase.FirebaseApp;

/**
 * Start-up work that must run before the application's other services: Firebase, from the
 * project's values (google_app_id and the others), which Crashlytics and messaging need.
 */
public class AppInitializer {

    public AppInitializer(Application application) {
        if (FirebaseApp.getApps(application).isEmpty()) {
            FirebaseApp.initializeApp(application);
        }
    }
}
