/*
 * Debounces edits to a quantity field in a table row. Each text change cancels the pending timer,
 * and afterTextChanged schedules a PriceUpdateTask 50 ms later on a new Timer. Only an edit
 * followed by a 50 ms pause updates the price field. Each Timer is cancelled after its single task
 * runs, so its background thread ends.
 */
package com.tortarex.phlebo;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TableRow;

import java.util.Timer;
import java.util.TimerTask;

class PriceTextWatcher implements TextWatcher {

    final BookingListFragment fragment;
    final TableRow row;
    final EditText quantityInput;
    final int index;
    final EditText priceOutput;
    /**
     * Holds the timer from the latest edit; cancelling it in onTextChanged drops its task if the
     * task has not run yet.
     */
    Timer timer;

    PriceTextWatcher(BookingListFragment fragment, TableRow row, EditText sampleQuantity, int index, EditText price) {

        this.fragment = fragment;
        this.row = row;
        this.quantityInput = sampleQuantity;
        this.index = index;
        this.priceOutput = price;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (timer != null) {
            timer.cancel();
        }
    }

    @Override
    public void afterTextChanged(final Editable editable) {
        // A new Timer is made for each edit because a cancelled java.util.Timer cannot schedule
        // again.
        final Timer current = new Timer();
        final TimerTask update = new PriceUpdateTask(this, editable);
        timer = current;
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                try {
                    update.run();
                } finally {
                    // Cancelling in finally ends this Timer's thread even if the update throws.
                    current.cancel();
                }
            }
        }, 50);
    }

}
