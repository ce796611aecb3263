/*
 * Checks and requests the camera permission for an activity. hasPermissions tells whether every
 * entry of PERMISSIONS is granted, and requestPermissions asks for them under REQUEST_CODE, the
 * code the activity's permission result callback receives.
 */
package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Runtime permissions the login selfie screens need before opening the camera: the camera itself.
 */
public class PermissionHelper {

    public static final int REQUEST_CODE = 300;

    private static final String[] PERMISSIONS = {Manifest.permission.CAMERA};

    /**
     * Returns false at the first permission that is not granted, and true only when the loop finds
     * none.
     */
    public static boolean hasPermissions(Activity activity) {
        for (String permission : PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Activity activity) {
        ActivityCompat.requestPermissions(activity, PERMISSIONS, REQUEST_CODE);
    }
}
