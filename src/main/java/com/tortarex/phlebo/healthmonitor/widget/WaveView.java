package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import unnamed.WaveDrawer;
import unnamed.WaveViewAttrs;

/**
 * View that hands all drawing to an optional WaveDrawer and draws nothing until setDrawWave
 * supplies one.
 */
public class WaveView extends View {
    private boolean matchWidth;
    protected WaveDrawer waveDrawer;

    public WaveView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, WaveViewAttrs.ATTRS);
        // Index 0 is the first entry of WaveViewAttrs.ATTRS and defaults to false when the
        // attribute is absent. The array is recycled right after so it can be reused.
        this.matchWidth = obtainStyledAttributes.getBoolean(0, false);
        obtainStyledAttributes.recycle();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        WaveDrawer waveDrawer2 = this.waveDrawer;
        if (waveDrawer2 != null) {
            waveDrawer2.draw(canvas);
        }
    }

    @Override
    protected void onLayout(boolean z, int i, int i2, int i3, int i4) {
        super.onLayout(z, i, i2, i3, i4);
        WaveDrawer waveDrawer2 = this.waveDrawer;
        if (waveDrawer2 != null) {
            // Passes the final laid-out size to the drawer on every layout pass, before the next
            // onDraw.
            waveDrawer2.setSize(getWidth(), getHeight());
        }
    }

    @Override
    protected void onMeasure(int i, int i2) {
        // Default measuring is used until a drawer exists or when matchWidth is off.
        if (!this.matchWidth || this.waveDrawer == null) {
            super.onMeasure(i, i2);
        } else {
            // width comes from the drawer, height from the parent's spec
            setMeasuredDimension(this.waveDrawer.getWaveWidth(), i2);
        }
    }

    public void setDrawWave(WaveDrawer waveDrawer2) {
        logError("setDrawWave");
        this.waveDrawer = waveDrawer2;
        // Must be non-null, since setView is called on it directly.
        waveDrawer2.setView(this);
        // Re-runs onMeasure and onLayout so the new drawer's width and size take effect.
        requestLayout();
    }

    private void logError(String str) {
        Log.e("SurfaceView - " + getContentDescription(), str);
    }

    public WaveView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        readAttributes(context, attributeSet);
    }
}
