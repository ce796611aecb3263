/*
 * Text view that can draw a horizontal line across its middle after the normal text is drawn.
 * setAddStrike turns the line on or off. The line uses the Paint built by initPaint, which is
 * black and one density-independent pixel wide unless initPaint is called again with another
 * color.
 */
package com.tortarex.phlebo.common;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class StrikeTextView extends AppCompatTextView {
    private boolean addStrike = false;
    public Paint paint;


    public StrikeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(Color.BLACK);
    }

    public StrikeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initPaint(Color.BLACK);
    }


    public void initPaint(int color) {
        paint = new Paint();
        paint.setColor(color);
        // Sets the line to 1 dp in pixels; a density of 2.0 gives a 2 px stroke.
        paint.setStrokeWidth(1 * getResources().getDisplayMetrics().density);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The line runs from the left edge to the right edge at integer half height; a height of
        // 41 draws at y 20.
        if (addStrike)
            canvas.drawLine(0, getHeight() / 2, getWidth(), getHeight() / 2, paint);
    }

    public void setAddStrike(boolean addStrike) {
        // Nothing is invalidated here, so the change shows on the next draw.
        this.addStrike = addStrike;
    }
}
