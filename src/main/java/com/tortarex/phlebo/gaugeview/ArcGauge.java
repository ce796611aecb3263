/*
 * Turns the inherited full gauge into an open arc: both constructors apply a fixed stroke, colour,
 * text size, padding and angle range.
 */
package com.tortarex.phlebo.gaugeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;

public class ArcGauge extends FullGauge {

    private float sweepAngle = 240, startAngle = 150, strokeWidth = 20f;

    public ArcGauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setupGaugeStyle();
    }

    public ArcGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupGaugeStyle();
    }

    /**
     * Runs after field initializers, so the values are 20, 240 and 150. The arc ends at 150 + 240
     * = 390, i.e. 30 degrees, leaving 120 degrees open.
     */
    private void setupGaugeStyle() {
        getGaugeBackGround().setStrokeWidth(strokeWidth);
        getGaugeBackGround().setStrokeCap(Paint.Cap.ROUND);
        getGaugeBackGround().setColor(Color.parseColor("#D6D6D6"));
        getTextPaint().setTextSize(35);
        setPadding(20f);
        setSweepAngle(sweepAngle);
        setStartAngle(startAngle);
    }

    // The arc gauge draws nothing beyond what the base gauge draws.
    @Override
    protected void drawDecorations(Canvas canvas) {
    }
}
