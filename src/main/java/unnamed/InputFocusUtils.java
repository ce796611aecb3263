package unnamed;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityManager;
import android.widget.EditText;

import androidx.annotation.NonNull;

import com.google.android.material.internal.ViewUtils;

public final class InputFocusUtils {

    /**
     * Check if touch exploration is enabled
     *
     * @param context A context
     * @return true if touch exploration is enabled
     */
    public static boolean isTouchExplorationEnabled(@NonNull Context context) {

        final AccessibilityManager manager = (AccessibilityManager)
                context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        // If there is no accessibility service, touch exploration is treated as off.
        return (manager != null) && (manager.isTouchExplorationEnabled());
    }

    /**
     * Hides the keyboard once none of the given fields has focus and
     * focuses the first field with the keyboard shown.
     */
    public static void attachFocusKeyboardHandler(@NonNull final EditText ... editTexts) {
        // With no fields, no listener is attached and nothing is focused.
        if(editTexts.length == 0) {
            return;
        }
        // One listener is shared by all fields. The keyboard hides only when none of them holds
        // focus, so moving between fields keeps it open.
        View.OnFocusChangeListener onFocusChangeListener = (v, hasFocus) -> {
            for (EditText editText : editTexts) {
                if (editText.hasFocus()) {
                    return;
                }
            }
            ViewUtils.hideKeyboard(v, false);
        };
        for (EditText editText : editTexts) {
            editText.setOnFocusChangeListener(onFocusChangeListener);
        }
        View focusTarget = editTexts[0];
        // Only the first field is focused, in a task posted 100 ms later on its own view.
        focusTarget.postDelayed(() -> ViewUtils.requestFocusAndShowKeyboard(focusTarget, false), 100);
    }
}
