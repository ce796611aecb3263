package com.tortarex.phlebo;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PackageSuggestionResponse;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.Test;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;

import unnamed.AppUtils;
import unnamed.JsonSerializer;
import unnamed.Logger;

/*
 * Custom TextCompletionView. Use it for searching elements.
 *
 */
public class TextCompletionViewNavigationSearch extends TokenCompleteTextView<Object> implements View.OnLongClickListener {

    /**
     * Free-text tokens collected by getSelectedLocalities(). resetSelection() passes each one to
     * removeObject() and then empties the list.
     */
    private ArrayList<String> selectedStrings = new ArrayList<>();
    private ArrayList<Test> selectedTests;
    /**
     * Tests that already have a token view. An equal Test rendered again keeps its token, but its
     * name is hidden.
     */
    private ArrayList<Test> renderedTests = new ArrayList<Test>();
    private Context context;

    public TextCompletionViewNavigationSearch(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    //We just ignore the FocusChange
    @Override
    public void performCollapse(boolean focus) {
    }

    /**
     * Left empty, so losing focus in onFocusChanged() never turns the typed text into a token.
     */
    @Override
    public void performCompletion() {
        // DO NOTHING
    }

    /**
     * Refreshes selectedTests and selectedStrings from the current tokens before each one is
     * passed to removeObject(). renderedTests is cleared first, so a Test shown again afterwards gets its text.
     */
    public void resetSelection() {
        getSelectedLocalities();
        if (renderedTests != null && renderedTests.size() > 0) {
            renderedTests.clear();
        }
        if (selectedStrings != null && selectedStrings.size() > 0) {
            for (String obj : selectedStrings) {
                removeObject(obj);
            }
            selectedStrings.clear();
        }
        if (selectedTests != null && selectedTests.size() > 0) {
            for (Test obj : selectedTests) {
                removeObject(obj);
            }
            selectedTests.clear();
        }
    }


    /*
     * Custom function to get all the selected Items from the TextCompletionView
     *
     * @return here ArrayList<Test>
     */
    public ArrayList<Test> getSelectedItems() {
        // Builds a new list on every call. Only Test tokens are kept and free-text tokens are
        // dropped.
        ArrayList<Test> selectedItems = new ArrayList<>();
        for (Object obj : getSerializableObjects()) {
            if (obj instanceof Test) {
                selectedItems.add((Test) obj);
            }
        }
        Logger.debug("TextCompletionView", "getSelectedItems() : " + new JsonSerializer().toJson(selectedItems));
        return selectedItems;
    }

    /*
     * Collects the selected tests; selected strings are kept for resetSelection().
     *
     * @return here ArrayList<Test>
     */
    public ArrayList<Test> getSelectedLocalities() {
        // selectedTests is rebuilt on every call. selectedStrings is only appended to here and is
        // emptied only in resetSelection().
        selectedTests = new ArrayList<>();
        for (Serializable obj : getSerializableObjects()) {
            if (obj instanceof Test) {
                selectedTests.add((Test) obj);
            } else if (obj instanceof String) {
                selectedStrings.add((String) obj);
            }
        }
        return selectedTests;
    }


    /*
     * Custom function called when the user focus on / out the TextCompletionView.
     *
     */
    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        // On losing focus this calls performCompletion(), which does nothing here.
        // performCollapse(hasFocus) is then called, and its override here is also empty.
        super.onFocusChanged(hasFocus, direction, previous);
        if (!hasFocus) {
            performCompletion();
        }
        performCollapse(hasFocus);
    }

    /*
     * Custom function called when the user long press on a view.
     */
    @Override
    public boolean onLongClick(View v) {
        // Returning false leaves the long press unconsumed.
        return false;
    }

    @Override
    protected View getViewForObject(Object obj) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // An empty typed string gets no token view.
        if (obj instanceof String && TextUtils.isEmpty(((String) obj))) {
            return null;
        }
        // The parent is passed only for layout params, since attach is false. The
        // HandoverSearchResponse.Data branch swaps in a different layout.
        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);
        TextView tv = (TextView) view.findViewById(R.id.txv_test_name);
        Logger.debug("TextCompletionView", "getViewForObject obj.getClass() : " + obj.getClass());
        if (obj instanceof PackageSuggestionResponse.Package) {
            PackageSuggestionResponse.Package pack = (PackageSuggestionResponse.Package) obj;
            tv.setText(pack.getName() + " Rs. " + pack.getPrice());
        } else if (obj instanceof HandoverSearchResponse.Data) {
            view = l.inflate(R.layout.view_selected_test_name, (ViewGroup) getParent(), false);
            tv = (TextView) view.findViewById(R.id.txv_test_name);
            HandoverSearchResponse.Data result = ((HandoverSearchResponse.Data) obj);
            tv.setText(result.getSampleCollectorName() + " - " + AppUtils.capitalizeWords(result.getReceiverType()));
        } else if (obj instanceof PartnerSuggestionResponse.Datum) {
            tv.setText(AppUtils.capitalizeWords(((PartnerSuggestionResponse.Datum) obj).getName()));
        } else if (obj instanceof Test) {
            Test result = ((Test) obj);
            // Uses Test equality. Every rendered Test is recorded, including repeats, so only the
            // first equal Test shows its name.
            if (!renderedTests.contains(result)) {
                if (result.getHealthian_price() != null) {
                    tv.setText(result.getProductName() + " " + String.format(context.getResources().getString(R.string.rupees_sign_with_amount), result.getHealthian_price()));
                } else {
                    tv.setText(result.getProductName());
                }
            } else {
                tv.setVisibility(View.GONE);
            }
            renderedTests.add(result);

        }
        return view;
    }

    // The typed text itself is used as the token object.
    @Override
    protected Object defaultObject(String completionText) {
        return completionText;
    }

    // Item selection listeners are ignored.
    @Override
    public void setOnItemSelectedListener(AdapterView.OnItemSelectedListener onItemSelectedListener) {

    }

}
