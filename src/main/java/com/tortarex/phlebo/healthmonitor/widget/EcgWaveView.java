/*
 * Plots a growing list of ECG samples as a polyline over the grid measured by EcgBackgroundView.
 * Sample values are scaled by the grid spacing and a gain, and the horizontal gap between points
 * comes from the paper speed. In scroll mode, points run rightward from x = 0 and the view
 * measures itself wide enough for all of them. Otherwise, the newest sample sits at the right edge
 * and older ones extend leftward. The grid values are copied from the background view's static
 * fields only in onSizeChanged.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.List;

import unnamed.WaveViewAttrs;

public class EcgWaveView extends View {
  private final List<Float> samples;
  private int waveOffset;
  private float viewWidth;
  private float centerY;
  private Paint wavePaint;
  private float gridSpacingPx;
  private float pointSpacing;
  private float gridCellsX;
  private int lineColor;
  private float strokeWidth;
  private boolean scrollMode;
  private int pagerSpeed = 1;

  private float gain = 1.0f;

  public EcgWaveView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    this.samples = new ArrayList<>();
    lineColor = Color.WHITE;
    strokeWidth = 1.0f;
    scrollMode = false;
    readAttributes(context, attrs);
    initPaint();
  }

  public EcgWaveView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    this.samples = new ArrayList<>();
    lineColor = Color.WHITE;
    strokeWidth = 1.0f;
    scrollMode = false;
    readAttributes(context, attrs);
    initPaint();
  }

  /**
   * In the right-anchored mode, 100 samples in a 1000 px view with 2 px spacing put index 99 at
   * 1000 and index 0 at 1000 − 99 × 2 = 802.
   */
  private float xForSample(int index) {
    if (scrollMode) {
      return pointSpacing * index;
    }
    return viewWidth - (samples.size() - 1 - index) * pointSpacing;
  }

  private float yForSample(int index) {
    try {
      // Computes y = centre + value × 18.3 / 128 × spacing / 100 × gain. For example, value 128
      // with spacing 15.7 and gain 1 lies about 2.87 px from the centre. Positive values go
      // downward because canvas y grows down.
      return (float) (centerY + (18.3 * samples.get(index) / 128 * gridSpacingPx / 100) * gain);
    } catch (IndexOutOfBoundsException e) {
      return xForSample(index - 1);
    }
  }

  private void initPaint() {
    this.wavePaint = new Paint();
    wavePaint.setColor(lineColor);
    wavePaint.setAntiAlias(true);
    wavePaint.setStrokeWidth(strokeWidth);
    wavePaint.setStyle(Paint.Style.FILL);
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    TypedArray arr = context.obtainStyledAttributes(attrs, WaveViewAttrs.ecgWaveView);
    lineColor = arr.getColor(1, Color.WHITE);
    strokeWidth = arr.getDimension(2, 1.0f);
    scrollMode = arr.getBoolean(0, false);
    arr.recycle();
  }

  /**
   * An empty list is ignored. requestLayout rather than invalidate is used so that onMeasure
   * recomputes the width in scroll mode.
   */
  public void appendSamples(List<Float> points) {
    if (!points.isEmpty()) {
      samples.addAll(points);
      this.requestLayout();
    }
  }

  @Override
  protected void onDraw(Canvas canvas) {
    int sampleCount = samples.size();

    if (sampleCount >= 2) {
      for (int i = 0; i < sampleCount - 1; i++) {
        float startX = xForSample(i);
        float startY = yForSample(i);
        float stopX = xForSample(i + 1);
        float stopY = yForSample(i + 1);
        canvas.drawLine(startX, startY, stopX, stopY, wavePaint);
      }
    }
    super.onDraw(canvas);
  }

  @Override
  protected void onMeasure(int widthSpec, int heightSpec) {
    if (scrollMode) {
      // Width is two point gaps beyond the sample count, for example (500 + 2) × 0.77 ≈ 386 px.
      int width = (int) ((samples.size() + 2) * pointSpacing);
      setMeasuredDimension(width, heightSpec);
    } else {
      super.onMeasure(widthSpec, heightSpec);
    }
  }

  @Override
  protected void onSizeChanged(int width, int height, int oldW, int oldH) {
    this.viewWidth = getWidth();
    this.centerY = getHeight() / 2.0f;
    // Copies the static grid values, which are still zero if no background view has been laid out
    // yet.
    this.gridSpacingPx = EcgBackgroundView.gridSpacingPx;
    this.gridCellsX = EcgBackgroundView.gridCellsX;

    // The factor is 512 / (speed × 25): speed 1 gives 20.48, so a 15.7 px millimetre holds points
    // about 0.77 px apart, and speed 2 halves the factor, doubling the gap. waveOffset is the
    // number of samples spanning the grid's width.
    float speedFactor = 512.0f / (pagerSpeed * 25.0f);
    waveOffset = (int) (gridCellsX * speedFactor);
    pointSpacing = gridSpacingPx / speedFactor;

    super.onSizeChanged(width, height, oldW, oldH);
  }

  /**
   * Redraws only when something is plotted. postInvalidate lets this be called from a non-UI
   * thread.
   */
  public void setGain(float gain) {
    this.gain = gain;
    if (!samples.isEmpty()) postInvalidate();
  }

  /**
   * Uses the same derivation as onSizeChanged, with the grid values captured there.
   */
  public void setPagerSpeed(int selectedSpeed) {
    this.pagerSpeed = selectedSpeed;
    float speedFactor = 512.0f / (pagerSpeed * 25.0f);
    waveOffset = (int) (gridCellsX * speedFactor);
    pointSpacing = gridSpacingPx / speedFactor;

    if (!samples.isEmpty()) postInvalidate();
  }
}
