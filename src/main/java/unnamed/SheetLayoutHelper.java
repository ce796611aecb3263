package unnamed;

import android.app.Activity;
import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetBehavior;

/**
 * Written for this build (the original class is not in the sources): opens a bottom sheet's
 * content fully once it is laid out, so the OTP entry below the fold is not hidden behind the
 * peek height.
 */
public class SheetLayoutHelper {

    public SheetLayoutHelper(Activity activity, View view) {
        view.post(() -> expand(view));
    }

    private static void expand(View view) {
        if (!(view.getParent() instanceof View)) {
            return;
        }
        View sheet = (View) view.getParent();
        try {
            BottomSheetBehavior<View> behavior = BottomSheetBehavior.from(sheet);
            behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        } catch (IllegalArgumentException e) {
            // The parent is not a bottom sheet: nothing to expand.
        }
    }
}
