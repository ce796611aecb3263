/*
 * Starts the given activity with a plain explicit intent, carrying no extras or flags.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

/** Opens screens. */
public final class Navigator {
    private Navigator() {
    }

    public static void open(Activity activity, Class<? extends Activity> screen) {
        activity.startActivity(new Intent(activity, screen));
    }
}
