package com.tortarex.phlebo.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;

import unnamed.AppUtils;

/*
 * Written for this build (the original class is not in the sources): the channel-partner token
 * search of the partner screens (PartnerAttendanceFragment). Same shape as
 * com.tortarex.phlebo.TextCompletionView, typed to PartnerSuggestionResponse.Datum; the partner
 * chosen from the suggestions is reported to the ItemViewClickListener.
 */
public class TextCompletionViewNew extends TokenCompleteTextView<PartnerSuggestionResponse.Datum> {

    private ItemViewClickListener itemViewClickListener;

    public TextCompletionViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setItemViewClickListener(ItemViewClickListener listener) {
        this.itemViewClickListener = listener;
    }

    @Override
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        if (itemViewClickListener != null && getObjects() != null && !getObjects().isEmpty()) {
            itemViewClickListener.onItemViewClick(getObjects().get(getObjects().size() - 1));
        }
    }

    @Override
    protected View getViewForObject(PartnerSuggestionResponse.Datum obj) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = l.inflate(R.layout.view_selected_test, (ViewGroup) getParent(), false);
        ((TextView) view.findViewById(R.id.txv_test_name)).setText(AppUtils.capitalizeWords(obj.getName()));
        return view;
    }

    // Free text is not a partner: nothing is made into a token.
    @Override
    protected PartnerSuggestionResponse.Datum defaultObject(String completionText) {
        return null;
    }

    public interface ItemViewClickListener {
        void onItemViewClick(PartnerSuggestionResponse.Datum obj);
    }
}
