/*
 * Custom view that paints a grid of 20-pixel square cells over its area, with the vertical extent
 * trimmed to whole cells and centred. Its size is cached from onSizeChanged and onLayout, and
 * onDraw redraws the whole grid on every pass.
 */
package com.tortarex.phlebo.stetho.base.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class GridView extends View {
    private Paint paint = new Paint();
    private int width;
    private int height;

    public GridView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public GridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        drawGrid(canvas, Color.parseColor("#D7D7D7"));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Refreshes the cached size on every layout pass as well as on size changes.
        width = getWidth();
        height = getHeight();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        width = w;
        height = h;
        // Requests a redraw so the grid matches the new size.
        invalidate();
    }

    private void drawGrid(Canvas canvas, int routineColor) {
        paint.setColor(routineColor);
        paint.setStrokeWidth(2f);
        int rectSize = 20;

        // grid is centred vertically; leftover height is split above and below
        int numRectsVertical = (int) Math.floor((double) height / (double) rectSize);
        // Integer division truncates here: for height 105, five cells fit, 5 pixels remain, and
        // offsetY is 2, not 2.5.
        float offsetY = (height - rectSize * numRectsVertical) / 2;

        // draw vertical lines
        for (int x = 0; x <= width / rectSize; x++) {
            float x1 = x * rectSize;
            float y1 = offsetY;
            float y2 = rectSize * numRectsVertical + offsetY;
            canvas.drawLine(x1, y1, x1, y2, paint);
        }

        // draw horizontal lines
        for (int y = 0; y <= numRectsVertical; y++) {
            float x1 = 0;
            float y1 = offsetY + y * rectSize;
            float x2 = width;
            canvas.drawLine(x1, y1, x2, y1, paint);
        }
    }
}
