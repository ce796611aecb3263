// Stand-in for the data-binding runtime (androidx.databinding:databinding-runtime), which no registry here
// serves; the app has no data-binding layouts, so nothing is generated to bind.
// As in the library, a layout that is not a data-binding layout is set and gives no binding (null).
package androidx.databinding;

import android.app.Activity;

public class DataBindingUtil {
    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        return null;
    }
}
