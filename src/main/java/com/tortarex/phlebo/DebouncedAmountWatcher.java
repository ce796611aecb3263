/*
 * Debounces edits to an amount field. Every change cancels the pending timer, and the last edit
 * schedules DelayedAmountTask 50 ms later, so the amount check runs only after a pause in typing.
 * The fields are package-visible so that task can read them.
 */
package com.tortarex.phlebo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TableRow;

import androidx.annotation.NonNull;

import java.util.Timer;

class DebouncedAmountWatcher implements TextWatcher {
    /**
     * Replaced on every edit; each Timer runs its own background thread, which cancel ends.
     */
    private Timer debounceTimer;
    final BookingSummaryFragment owner;
    final TableRow row;
    final EditText amountInput, resultView;

    DebouncedAmountWatcher(BookingSummaryFragment fragment, TableRow row, EditText amountInput, EditText resultView) {
        this.owner = fragment;
        this.row = row;
        this.amountInput = amountInput;
        this.resultView = resultView;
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
        this.debounceTimer.schedule(new DelayedAmountTask(this, editable), 50);
    }

}
