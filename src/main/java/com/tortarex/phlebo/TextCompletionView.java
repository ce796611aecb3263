package com.tortarex.phlebo;

import android.content.Context;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PackageSuggestionResponse;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.Test;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;

/*
 * Token search box of the forms (tests, channel partners, handover receivers, kit items).
 * Same shape as TextCompletionViewNavigationSearch; a chosen channel partner is also reported to
 * the PartnerSelectionListener.
 */
public class TextCompletionView extends TokenCompleteTextView<Object> implements View.OnLongClickListener {

    private PartnerSelectionListener partnerSelectionListener;

    public TextCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPartnerSelectionListener(PartnerSelectionListener listener) {
        this.partnerSelectionListener = listener;
    }

    public void setOnPartClickListener(PartClickListener listener) {
    }

    /*
     * Opens the suggestion list for what is typed so far, e.g. when the partner search is shown.
     */
    public void openSuggestions() {
        if (getAdapter() != null && getAdapter().getCount() > 0 && getWindowVisibility() == VISIBLE) {
            showDropDown();
        }
    }

    /*
     * The selected Test tokens; free-text tokens are left out.
     */
    public ArrayList<Test> getSelectedItems() {
        ArrayList<Test> selectedItems = new ArrayList<>();
        for (Object obj : getObjects()) {
            if (obj instanceof Test) {
                selectedItems.add((Test) obj);
            }
        }
        return selectedItems;
    }

    @Override
    public void onFocusChanged(boolean hasFocus, int direction, Rect previous) {
        super.onFocusChanged(hasFocus, direction, previous);
    }

    // Losing focus never turns the typed text into a token.
    @Override
    public void performCompletion() {
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        List<Object> objects = getObjects();
        if (partnerSelectionListener != null && objects != null && !objects.isEmpty()
                && objects.get(objects.size() - 1) instanceof PartnerSuggestionResponse.Datum) {
            partnerSelectionListener.onPartnerSelected((PartnerSuggestionResponse.Datum) objects.get(objects.size() - 1));
        }
    }

    @Override
    public boolean onLongClick(View v) {
        return false;
    }

    @Override
    protected View getViewForObject(Object obj) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);
        TextView tv = view.findViewById(R.id.txv_test_name);
        if (obj instanceof PartnerSuggestionResponse.Datum) {
            tv.setText(AppUtils.capitalizeWords(((PartnerSuggestionResponse.Datum) obj).getName()));
        } else if (obj instanceof PackageSuggestionResponse.Package) {
            PackageSuggestionResponse.Package pack = (PackageSuggestionResponse.Package) obj;
            tv.setText(pack.getName() + " Rs. " + pack.getPrice());
        } else if (obj instanceof HandoverSearchResponse.Data) {
            HandoverSearchResponse.Data result = (HandoverSearchResponse.Data) obj;
            tv.setText(result.getSampleCollectorName() + " - " + AppUtils.capitalizeWords(result.getReceiverType()));
        } else if (obj instanceof Test) {
            tv.setText(((Test) obj).getProductName());
        } else if (obj != null && !TextUtils.isEmpty(obj.toString())) {
            tv.setText(obj.toString());
        }
        return view;
    }

    // The typed text itself is used as the token object.
    @Override
    protected Object defaultObject(String completionText) {
        return completionText;
    }

    public interface PartnerSelectionListener {
        void onPartnerSelected(PartnerSuggestionResponse.Datum obj);
    }

    public interface PartClickListener {
    }
}
