/*
 * Clears helper text for DebouncedTextWatcher once its 200 ms delay ends, choosing what to clear
 * from the trimmed length of the input.
 */
package com.tortarex.phlebo;

import android.view.View;
import android.text.Editable;
import android.widget.TextView;

import java.util.TimerTask;

class DelayedFieldClearTask extends TimerTask {
    private final DebouncedTextWatcher watcher;
    final Editable input;

    DelayedFieldClearTask(DebouncedTextWatcher watcher, Editable editable) {
        this.watcher = watcher;
        this.input = editable;
    }

    private static void clearText(TextView textView) {
        textView.setText("");
        textView.setVisibility(View.GONE);
    }

    private static void clearViews(TextView textView, TextView textView2) {
        textView.setText("");
        textView.setVisibility(View.GONE);
        textView2.setVisibility(View.GONE);
        textView2.setText("");
    }

    @Override
    public void run() {
        // More than one character, such as ab, clears and hides only hintView; zero or one
        // character, such as a, clears and hides valueView as well. Either way the change is
        // posted to the UI thread, and it is skipped if the activity is null or finishing.
        if (input.toString().trim().length() > 1) {
            if (this.watcher.owner.activity != null && !this.watcher.owner.activity.isFinishing()) {
                this.watcher.owner.activity.runOnUiThread(() -> clearText(this.watcher.hintView));
            }
        } else if (this.watcher.owner.activity != null && !this.watcher.owner.activity.isFinishing()) {
            this.watcher.owner.activity.runOnUiThread(() -> clearViews(this.watcher.hintView, this.watcher.valueView));
        }
    }
}
