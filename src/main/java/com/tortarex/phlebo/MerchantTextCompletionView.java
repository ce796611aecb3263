/*
 * Token input view on TokenCompleteTextView whose tokens are LabsResponse.Lab objects or plain
 * strings typed by the user. Each token is drawn from the view_selected_test layout showing the
 * lab's name. getSelectedItems splits the stored tokens, returning the labs and adding the strings
 * to selectedStrings. The collapse, completion and long-click hooks are overridden to do nothing.
 */
package com.tortarex.phlebo;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tortarex.phlebo.model.LabsResponse;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MerchantTextCompletionView
        extends TokenCompleteTextView<Object>
        implements View.OnLongClickListener {
    /**
     * Grows on each getSelectedItems call; nothing in this class clears it, so repeated calls
     * append the same strings again.
     */
    private ArrayList<String> selectedStrings = new ArrayList<>();
    private Context context;

    public MerchantTextCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    protected View getViewForObject(Object completionText) {

        LayoutInflater l = (LayoutInflater) getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated against the parent for layout params but not attached, since the base class
        // places the returned view itself.
        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);
        TextView txvTestName = (TextView) view.findViewById(R.id.txv_test_name);

        // Non-Lab tokens, such as strings from defaultObject, get the layout with its text left
        // unchanged.
        if (completionText instanceof LabsResponse.Lab) {
            txvTestName.setText(((LabsResponse.Lab) completionText).getName());
        }

        return view;
    }

    @Override
    public void performCollapse(boolean hasFocus) {
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);

        // Losing focus calls performCompletion, which is a no-op here, and performCollapse, which
        // is also empty, so neither base behavior runs.
        if (!hasFocus) {
            performCompletion();
        }
        performCollapse(hasFocus);

    }

    @Override
    public void performCompletion() {
    }

    @Override
    protected Object defaultObject(String text) {
        // Free text the user enters becomes a String token rather than a Lab.
        return text;
    }

    public ArrayList<LabsResponse.Lab> getSelectedItems() {
        // Reads every stored token; only Lab and String objects are kept, any other type is
        // skipped.
        List<Serializable> list = this.getSerializableObjects();
        ArrayList<LabsResponse.Lab> labsList = new ArrayList<>();
        for (Serializable object : list) {
            if (object instanceof LabsResponse.Lab) {
                labsList.add((LabsResponse.Lab) object);
            } else if (object instanceof String) {
                selectedStrings.add((String) object);
            }
        }
        return labsList;
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long click unconsumed.
        return false;
    }

    public void setOnPartClickListener(MerchantTextCompletionView.PartClickListener listener) {

    }

    public interface PartClickListener {
    }
}
