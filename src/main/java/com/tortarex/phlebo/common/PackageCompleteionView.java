/*
 * Provides a token input in which each chosen PackageResponse.Package appears as a chip showing
 * its name, inflated from the view_selected_test layout. Typed text with no matching object
 * becomes a plain String token through defaultObject. getSelectedItems returns only the package
 * tokens and copies the String tokens into stringItems.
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
import com.tortarex.phlebo.model.PackageResponse;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.Serializable;
import java.util.ArrayList;

public class PackageCompleteionView extends TokenCompleteTextView<Object> implements View.OnLongClickListener {

    private Context context;
    /**
     * Gains each String token on every getSelectedItems call and is not cleared in this class, so
     * repeated calls add the same strings again.
     */
    private ArrayList<String> stringItems=new ArrayList<>();

    public interface PartClickListener {
    }

    public PackageCompleteionView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);
        // performCompletion and performCollapse are empty in this class, so losing focus adds no
        // token and does nothing more.
        if (!hasFocus)
            performCompletion();
        performCollapse(hasFocus);
    }

    @Override
    public void performCompletion() {
    }

    @Override
    protected View getViewForObject(Object object) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // The view is inflated with the parent's layout params but not attached (attachToRoot
        // false), because it is returned for the token's display.
        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);

        TextView token = (TextView) view.findViewById(R.id.txv_test_name);

        // Tokens of any other type, including String tokens, keep the layout's default text.
        if (object instanceof PackageResponse.Package) {
            token.setText(((PackageResponse.Package) object).getName());
        }

        return view;
    }

    @Override
    protected Object defaultObject(String s) {
        // Unmatched typed text is kept as the raw String, which getSelectedItems later separates
        // from packages.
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

    public ArrayList<PackageResponse.Package> getSelectedItems() {
        ArrayList<PackageResponse.Package> filteredList = new ArrayList<>();

        // Walks the current tokens once, so the result holds only packages, in token order.
        for (Serializable serializable : getSerializableObjects()) {
            if (serializable instanceof PackageResponse.Package) {
                filteredList.add((PackageResponse.Package) serializable);
            } else if (serializable instanceof String) {
                stringItems.add((String) serializable);
            }
        }

        return filteredList;
    }


}
