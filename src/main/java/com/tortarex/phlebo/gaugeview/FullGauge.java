/*
 * Setters store a value and invalidate, and onDraw works everything out again each time. It draws
 * in the square of the smaller side, inset by padding. The background arc is drawn first. The
 * value arc then spans sweep times the value's fraction within its matching range, in that range's
 * colour. The value is drawn as text and drawDecorations runs last. With no matching range, 0 to
 * 100 in grey is used. Subclasses restyle through the paint getters and the angle setters.
 */
package com.tortarex.phlebo.gaugeview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.GaugeRange;

/**
 * Written for this build (the original view is not in the sources): a round gauge. It draws a
 * background arc from startAngle over sweepAngle, the part up to the value in the colour of the
 * range the value falls in, and the value as text in the middle. Subclasses (ArcGauge) change the
 * paints and angles and may draw decorations.
 */
public class FullGauge extends View {

    /**
     * The value arc copies this paint's stroke width and cap on every draw, so restyling it
     * changes both arcs.
     */
    private final Paint gaugeBackGround = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint valuePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<GaugeRange> ranges = new ArrayList<>();
    private final RectF arcBounds = new RectF();
    /**
     * Inset of the arc bounds from each edge of the square.
     */
    private float padding = 20f;
    private float sweepAngle = 360f;
    /**
     * Canvas angles run clockwise from three o'clock, so 270 starts at the top.
     */
    private float startAngle = 270f;
    private double value;

    public FullGauge(Context context) {
        super(context);
        init();
    }

    public FullGauge(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public FullGauge(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        gaugeBackGround.setStyle(Paint.Style.STROKE);
        gaugeBackGround.setStrokeWidth(20f);
        gaugeBackGround.setColor(Color.LTGRAY);
        valuePaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setColor(Color.DKGRAY);
        textPaint.setTextSize(35);
    }

    public Paint getGaugeBackGround() {
        return gaugeBackGround;
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void setPadding(float padding) {
        this.padding = padding;
        invalidate();
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
        invalidate();
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
        invalidate();
    }

    public void addRange(GaugeRange range) {
        ranges.add(range);
        invalidate();
    }

    public void setValue(double value) {
        this.value = value;
        invalidate();
    }

    public double getValue() {
        return value;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A wide view draws in its left-hand square, and the text is centred on that square, not
        // on the view.
        float size = Math.min(getWidth(), getHeight());
        arcBounds.set(padding, padding, size - padding, size - padding);
        canvas.drawArc(arcBounds, startAngle, sweepAngle, false, gaugeBackGround);
        double min = 0;
        double max = 100;
        int color = Color.GRAY;
        // There is no break, so the last match wins: with ranges 0–50 and 50–100, a value of 50
        // takes the 50–100 colour.
        for (GaugeRange range : ranges) {
            if (value >= range.getMinValue() && value <= range.getMaxValue()) {
                min = range.getMinValue();
                max = range.getMaxValue();
                color = range.getColor();
            }
        }
        valuePaint.setStrokeWidth(gaugeBackGround.getStrokeWidth());
        valuePaint.setStrokeCap(gaugeBackGround.getStrokeCap());
        valuePaint.setColor(color);
        // A range of 40–80 with value 60 gives (60−40)/40 = 0.5, which is 180° of a 360° sweep.
        // With the grey default, 150 is clamped to a full arc and −5 gives none; a range with min
        // equal to max gives 0.
        float fraction = max > min ? (float) ((Math.min(Math.max(value, min), max) - min) / (max - min)) : 0f;
        canvas.drawArc(arcBounds, startAngle, sweepAngle * fraction, false, valuePaint);
        // The cast truncates, so 72.9 shows "72"; lowering the baseline by a third of the text
        // size roughly centres the text vertically.
        canvas.drawText(String.valueOf((long) value), size / 2f, size / 2f + textPaint.getTextSize() / 3f, textPaint);
        drawDecorations(canvas);
    }

    /**
     * An empty hook, called after everything else so decorations draw on top.
     */
    protected void drawDecorations(Canvas canvas) {
    }
}
