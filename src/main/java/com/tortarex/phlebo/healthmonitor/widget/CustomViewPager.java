/*
 * ViewPager whose paging can be switched off with setCanScroll. While it is off, both touch hooks
 * report events as unhandled. Any exception thrown by the base pager's touch handling is swallowed
 * and treated as not consumed.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

public class CustomViewPager extends ViewPager {

    private boolean scrollEnabled = true;

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning false without calling super means the pager neither intercepts nor pages, so
        // the touch stream is left to its children.
        if (!scrollEnabled) {
            return false;
        }
        try {
            return super.onInterceptTouchEvent(ev);
        } catch (Exception exp) {
            exp.fillInStackTrace();
            return false;
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!scrollEnabled) {
            return false;
        }
        try {
            return super.onTouchEvent(ev);
        } catch (Exception exp) {
            exp.fillInStackTrace();
            return false;
        }
    }

    public void setCanScroll(boolean state) {
        this.scrollEnabled = state;
    }
}
