/*
 * Holds a BookingSummaryFragment, dialog widgets and a list, and on each click passes them all,
 * together with the clicked view, to the static BookingSummaryFragment.submitEscalationFromDialog.
 * Every field is final and set once in the constructor, so each click forwards the same objects
 * the listener was built with.
 */
package unnamed;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;

import com.tortarex.phlebo.BookingSummaryFragment;

import java.util.ArrayList;

public final class OnSubmitClickListener implements View.OnClickListener {
    public OnSubmitClickListener(BookingSummaryFragment bookingSummaryFragment, Spinner spinner, TableRow tableRow, EditText editText, EditText editText2, EditText editText3, ArrayList arrayList, Dialog dialog) {
        this.owner = bookingSummaryFragment;
        this.spinner = spinner;
        this.row = tableRow;
        this.fieldOne = editText;
        this.fieldTwo = editText2;
        this.fieldThree = editText3;
        // The list is stored as given, not copied, so changes made to it later are seen on click.
        this.items = arrayList;
        this.dialog = dialog;
    }

    @Override
    final public void onClick(View view) {
        BookingSummaryFragment.submitEscalationFromDialog(this.owner, this.spinner, this.row, this.fieldOne, this.fieldTwo, this.fieldThree, this.items, this.dialog, view);
    }

    public final BookingSummaryFragment owner;

    public final Spinner spinner;

    public final TableRow row;

    public final EditText fieldOne;

    public final EditText fieldTwo;

    public final EditText fieldThree;

    public final ArrayList items;

    public final Dialog dialog;
}
