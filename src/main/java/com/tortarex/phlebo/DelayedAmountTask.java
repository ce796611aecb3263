/*
 * Runs the delayed amount check for DebouncedAmountWatcher once its timer fires, validating the
 * entry and showing the discounted amount. The work is posted to the UI thread because the timer
 * thread must not touch views.
 */
package com.tortarex.phlebo;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TableRow;

import androidx.annotation.NonNull;

import java.util.TimerTask;

class DelayedAmountTask extends TimerTask {
    private final DebouncedAmountWatcher watcher;
    final Editable input;

    DelayedAmountTask(DebouncedAmountWatcher watcher, Editable editable) {
        this.watcher = watcher;
        this.input = editable;
    }

    private void updateAmount(@NonNull Editable editable, TableRow row, EditText amountInput, EditText resultView) {
        String amountString = editable.toString().trim();

        // Empty text stops the check before parsing, and empty or zero clears the result.
        // Otherwise the result is set only when validateCommitment passes and the discount is
        // positive; for example, 150 shows the rupee sign followed by 150.0. In any other case it
        // stays as it was.
        if ((amountString.length() >= 1) && (Integer.parseInt(amountString) != 0)) {
            if (this.watcher.owner.validateCommitment(row, amountInput, String.valueOf(this.watcher.owner.amountCollected), resultView)) {

                double discountedAmount = this.watcher.owner.computeDiscount(amountInput, String.valueOf(this.watcher.owner.amountCollected));

                if (discountedAmount > 0) {
                    resultView.setText(String.format("%s", this.watcher.owner.activity.getString(R.string.rupees_sign) + discountedAmount));
                }
            }
        } else {
            resultView.setText("");
        }
    }

    @Override
    public void run() {
        this.watcher.owner.activity.runOnUiThread(() -> updateAmount(this.input, this.watcher.row, this.watcher.amountInput, this.watcher.resultView));
    }
}
