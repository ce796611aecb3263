/*
 * Debounces a text field for BookingSummaryFragment. Each change cancels the previous timer, and
 * afterTextChanged starts a new one that runs DelayedFieldClearTask after 200 ms. Fast typing
 * therefore produces one clear, for the final text.
 */
package com.tortarex.phlebo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

import androidx.annotation.NonNull;

import java.util.Timer;

class DebouncedTextWatcher implements TextWatcher {
    private Timer debounceTimer;
    final BookingSummaryFragment owner;
    final TextView hintView;
    final TextView valueView;

    DebouncedTextWatcher(BookingSummaryFragment fragment, TextView hintTextView, TextView valueTextView) {
        this.owner = fragment;
        this.hintView = hintTextView;
        this.valueView = valueTextView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Cancel any previous timers
        if (this.debounceTimer != null) {
            this.debounceTimer.cancel();
        }
    }

    @Override
    public void afterTextChanged(@NonNull Editable editable) {

        this.debounceTimer = new Timer();
        // The Editable is the field's live buffer, so the task reads the text as it stands when it
        // fires.
        this.debounceTimer.schedule(new DelayedFieldClearTask(this, editable), 200);
    }

}
