package fr.ganfra.materialspinner;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatSpinner;

/**
 * Spinner with a hint, in place of the material-spinner library (not served by the registry
 * here): only what the app uses. The hint is the spinner's prompt.
 */
public class MaterialSpinner extends AppCompatSpinner {

    private CharSequence hint;

    public MaterialSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHint(CharSequence hint) {
        this.hint = hint;
        setPrompt(hint);
    }

    public CharSequence getHint() {
        return hint;
    }
}
