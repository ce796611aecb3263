/*
 * A TextureView that keeps a given width-to-height ratio by shrinking one side of the space its
 * parent offers. setAspectRatio stores the ratio and requests a new layout, and onMeasure then
 * fits the largest box of that ratio inside the measure spec sizes.
 */
package com.tortarex.phlebo.opencv;

import android.content.Context;
import android.util.AttributeSet;
import android.view.TextureView;

public class AutoFitTextureView extends TextureView {

    private int ratioWidth = 0;
    private int ratioHeight = 0;

    public AutoFitTextureView(Context context,
                              AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AutoFitTextureView(Context context,
                              AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setAspectRatio(int width, int height) {
        // Zero is accepted and turns the ratio off, so onMeasure falls back to the full spec size.
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.ratioWidth = width;
        this.ratioHeight = height;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // For example, with a 1080x1920 spec and a 4:3 ratio, 1920*4/3 = 2560 exceeds 1080, so the
        // view is 1080 by 1080*3/4 = 810; with a 1920x1080 spec, 1440 does not exceed 1920, so it
        // is 1440x1080. Integer division truncates.
        if (0 == this.ratioWidth || 0 == this.ratioHeight) {
            setMeasuredDimension(width, height);
        } else if (width < height * this.ratioWidth / this.ratioHeight) {
            setMeasuredDimension(width, width * this.ratioHeight
                    / this.ratioWidth);
        } else {
            setMeasuredDimension(height * this.ratioWidth / this.ratioHeight,
                    height);
        }
    }
}
