/*
 * Provides a token input for two kinds of choice: PopularPackageSuggestion.Package chips show a
 * name and price, and NewBookingLocalityResponse.State chips show a name. Unmatched typed text
 * becomes a String token. getSelectedItems and getSelectedLocalities each filter the current
 * tokens by type and add String tokens to selectedStrings, and rebuildTokens removes the tokens in
 * those lists.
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
import com.tortarex.phlebo.model.NewBookingLocalityResponse;
import com.tortarex.phlebo.model.PopularPackageSuggestion;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;

public class PopularCompletionView extends TokenCompleteTextView<Object> implements View.OnLongClickListener {

    private Context context;
    /**
     * Filled by both getter methods and never cleared, so each call adds the current String tokens
     * again, duplicates included; rebuildTokens passes every entry to removeObject.
     */
    private ArrayList<String> selectedStrings =new ArrayList<>();
    /**
     * Replaced with a fresh list on each getSelectedLocalities call, so it reflects only the
     * tokens present at that time.
     */
    private ArrayList<NewBookingLocalityResponse.State> selectedLocalities;

    public interface PartClickListener {
    }

    public PopularCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);
        if (!hasFocus)
            performCompletion();
        // Both overridden hooks are empty, so only the base class's focus handling takes effect.
        performCollapse(hasFocus);
    }

    @Override
    public void performCompletion() {
    }

    @Override
    protected View getViewForObject(Object object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);

        TextView token = (TextView) view.findViewById(R.id.txv_test_name);


        if (object instanceof PopularPackageSuggestion.Package) {
            PopularPackageSuggestion.Package pkg = (PopularPackageSuggestion.Package) object;
            // Example: a package named "Lipid" priced 500 shows "Lipid Rs. 500".
            token.setText(pkg.getName() + " Rs. " + pkg.getPackage_price());
        }

        // Tokens of neither type, such as String tokens, keep the layout's default text.
        if (object instanceof NewBookingLocalityResponse.State) {
            NewBookingLocalityResponse.State localities = ((NewBookingLocalityResponse.State) object);
            token.setText(localities.getName());
        }


        return view;
    }

    @Override
    protected Object defaultObject(String s) {
        // Unmatched typed text is kept as the raw String, which the getters later collect into
        // selectedStrings.
        return s;
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    public void performCollapse(boolean animate) {
    }

    public void setOnPartClickListener(PartClickListener listener) {
    }

    /**
     * getSelectedLocalities must run first, because selectedLocalities stays null until that
     * method assigns it. Every collected string and locality is then passed to removeObject.
     */
    public void rebuildTokens()
    {
        getSelectedLocalities();
        if (selectedStrings.size()>0) {
            for (String localities:selectedStrings) {
                removeObject(localities);
            }
        }
        if (selectedLocalities.size()>0) {
            for (NewBookingLocalityResponse.State localities:selectedLocalities) {
                removeObject(localities);
            }
        }
    }
    public ArrayList<PopularPackageSuggestion.Package> getSelectedItems() {
        ArrayList<PopularPackageSuggestion.Package> filteredList = new ArrayList<>();

        // Example: tokens [package A, "abc", locality X] return [A] and add "abc" to
        // selectedStrings; localities are ignored here.
        for (Serializable serializable : getSerializableObjects()) {
            if (serializable instanceof PopularPackageSuggestion.Package) {
                filteredList.add((PopularPackageSuggestion.Package) serializable);
            } else if (serializable instanceof String) {
                selectedStrings.add((String) serializable);
            }
        }

        return filteredList;
    }

    public ArrayList<NewBookingLocalityResponse.State> getSelectedLocalities() {
        selectedLocalities = new ArrayList<>();

        // Packages are skipped here and String tokens are added to selectedStrings, in the same
        // way as getSelectedItems.
        for (Serializable serializable : getSerializableObjects()) {
            if (serializable instanceof NewBookingLocalityResponse.State) {
                selectedLocalities.add((NewBookingLocalityResponse.State) serializable);
            } else if (serializable instanceof String) {
                selectedStrings.add((String) serializable);
            }
        }

        return selectedLocalities;
    }

}
