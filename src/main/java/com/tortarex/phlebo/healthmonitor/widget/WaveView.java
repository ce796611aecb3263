/*
 * Hosts an optional WaveDrawer that does the painting: onDraw hands it the canvas, onLayout pushes
 * the view's size to it, and onMeasure can take the view's width from it. setDrawWave links the
 * drawer back to this view and asks for a new layout so that size and width are applied.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.WaveDrawer;
import unnamed.WaveViewAttrs;

public class WaveView extends View {
    /**
     * Taken from the first entry of WaveViewAttrs.ATTRS and false by default; when true and a
     * drawer is set, onMeasure uses the drawer's wave width instead of the parent's width.
     */
    private boolean matchWidth;
    protected WaveDrawer waveDrawer;

    public WaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Index 0 below is the first entry of WaveViewAttrs.ATTRS; the TypedArray must be recycled
        // once the value has been read.
        TypedArray attributes = context.obtainStyledAttributes(attributeSet, WaveViewAttrs.ATTRS);
        this.matchWidth = attributes.getBoolean(0, false);
        attributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WaveDrawer drawer = this.waveDrawer;
        if (drawer != null) {
            drawer.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        WaveDrawer drawer = this.waveDrawer;
        if (drawer != null) {
            // Runs on every layout pass, so the drawer learns the final laid-out width and height
            // before it draws.
            drawer.setSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Without a drawer there is no wave width, so the standard measurement is used even when
        // matchWidth is set.
        if (!this.matchWidth || this.waveDrawer == null) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            // width comes from the drawer, height from the parent's spec
            setMeasuredDimension(this.waveDrawer.getWaveWidth(), MeasureSpec.getSize(heightMeasureSpec));
        }
    }

    public void setDrawWave(WaveDrawer waveDrawer) {
        logError("setDrawWave");
        this.waveDrawer = waveDrawer;
        // Passing null throws a NullPointerException here, after the field has already been set to
        // null.
        waveDrawer.setView(this);
        // Triggers onMeasure and onLayout again so the new drawer's width and size are applied.
        requestLayout();
    }

    private void logError(String message) {
        Log.e("SurfaceView - " + getContentDescription(), message);
    }

    /**
     * Reads the same attribute as the two-argument constructor, so matchWidth behaves the same
     * whichever constructor inflates the view.
     */
    public WaveView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        readAttributes(context, attributeSet);
    }
}
