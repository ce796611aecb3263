/*
 * Recalculates one row's price from its quantity text after the debounce in PriceTextWatcher. It
 * runs on a Timer thread and hands the work to the UI thread through the fragment's activity. A
 * non-empty, non-zero quantity is checked by the fragment and then turned into a refund amount
 * shown with the rupee sign. An empty or zero quantity clears the price field.
 */
package com.tortarex.phlebo;

import android.text.Editable;
import android.widget.EditText;
import android.widget.TableRow;

import java.util.TimerTask;

class PriceUpdateTask extends TimerTask {

    final PriceTextWatcher watcher;
    final Editable editable;

    PriceUpdateTask(PriceTextWatcher priceTextWatcher, Editable editable) {

        this.watcher = priceTextWatcher;
        this.editable = editable;
    }

    @Override
    public void run() {

        // The views can be touched only on the UI thread, so the Timer thread posts the update
        // there.
        watcher.fragment.activity.runOnUiThread(() -> updatePriceText(editable, watcher.row, watcher.quantityInput, watcher.index, watcher.priceOutput));
    }

    private void updatePriceText(Editable sequence, TableRow row, EditText quantity, int index, EditText price) {

        final String quantityString = sequence.toString().trim();
        // "" and "0" both clear the price, while any other whole number goes on to validation.
        if (quantityString.length() >= 1 && Integer.parseInt(quantityString) != 0) {
            // When the fragment rejects the value, the price field keeps its previous text.
            if (!watcher.fragment.validateCommittedValue(row, quantity, watcher.fragment.bookings.get(index).getOrderprice(), price)) return;

            double total = watcher.fragment.calculateRefund(quantity, watcher.fragment.bookings.get(index).getOrderprice());

            if (total > 0) {
                // A total of 150.0 is shown as the rupee sign followed by "150.0"; a total of zero
                // or less leaves the field unchanged.
                price.setText(watcher.fragment.appContext.getString(R.string.rupees_sign) + total);
            }
        } else {
            price.setText("");
        }
    }
}
