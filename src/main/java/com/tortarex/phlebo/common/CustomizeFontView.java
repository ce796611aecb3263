package com.tortarex.phlebo.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Written for this build (the original view is not in the sources): the app's text view used for
 * labels and buttons; callers use only TextView members.
 */
public class CustomizeFontView extends AppCompatTextView {

    public CustomizeFontView(Context context) {
        super(context);
    }

    public CustomizeFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomizeFontView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
