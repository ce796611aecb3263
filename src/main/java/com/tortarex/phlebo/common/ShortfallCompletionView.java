/*
 * Token-entry text view that shows each chosen shortfall reason as an inflated chip holding the
 * reason text. Free-text completion and collapsing are switched off. getSelectedItems walks the
 * token objects kept by the base class and returns only the ShortfallReason ones, setting typed
 * String tokens aside in a field list. When focus is lost, the calls go through the no-op
 * completion and collapse hooks, so tokens stay exactly as entered.
 */
package com.tortarex.phlebo.common;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.SummaryShortfallReasonResponse;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;

public class ShortfallCompletionView extends TokenCompleteTextView implements View.OnLongClickListener {
    private Context context;

    public ShortfallCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View getViewForObject(Object object) {
        // The parent is passed only so its layout params apply; attachToRoot is false, so the chip
        // is returned unattached.
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);

        TextView textView = view.findViewById(R.id.txv_test_name);

        // Any other object, such as a String token from defaultObject, keeps the layout's own
        // text.
        if (object instanceof SummaryShortfallReasonResponse.ShortfallReason) {
            textView.setText(((SummaryShortfallReasonResponse.ShortfallReason) object).getReason());
        }

        return view;

    }

    // never collapse the token view
    @Override
    public void performCollapse(boolean hasFocus) {
    }

    @Override
    protected Object defaultObject(String completionText) {
        // Typed text becomes a plain String token, which getSelectedItems keeps out of its result.
        return completionText;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    public void setOnPartClickListener(PartClickListener partClickListener) {

    }

    @Override
    public void performCompletion() {
        // no completion from free text
    }

    private ArrayList<String> stringItems = new ArrayList<>();

    /**
     * Builds a new list on each call, so callers own the returned list.
     */
    public ArrayList<SummaryShortfallReasonResponse.ShortfallReason> getSelectedItems() {
        ArrayList<SummaryShortfallReasonResponse.ShortfallReason> lableItems = new ArrayList<>();
        List sortlistItems = this.getSerializableObjects();
        for (Object object : sortlistItems) {
            if(object instanceof SummaryShortfallReasonResponse.ShortfallReason)
                lableItems.add((SummaryShortfallReasonResponse.ShortfallReason) object);
            else if(object instanceof String){
                // String tokens are added to stringItems rather than returned.
                stringItems.add((String) object);
            }

        }
        return lableItems;

    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);
        // On losing focus performCompletion runs, and here it does nothing; performCollapse is
        // then called with the focus state and also does nothing.
        if (!hasFocus) {
            performCompletion();

        }
        performCollapse(hasFocus);
    }

    /**
     * Empty type accepted by setOnPartClickListener.
     */
    public interface PartClickListener {
    }

}
