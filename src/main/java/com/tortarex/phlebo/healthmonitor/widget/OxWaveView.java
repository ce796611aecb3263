/*
 * Draws a white, 4 px polyline through its list of points. onDraw captures the view size once and
 * then has drawWave connect each consecutive pair, with the idle flag cleared for the duration of
 * the drawing.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class OxWaveView extends View {

  private Paint wavePaint;
  private int viewHeight = 0;
  private int viewWidth = 0;
  private List<Integer> samples = new ArrayList<>();
  private List<PointF> points = new ArrayList<>();
  private boolean idle = true; // false while the wave is being drawn

  public OxWaveView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initPaint();
  }

  public OxWaveView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initPaint();
  }

  private void initPaint() {
    wavePaint = new Paint();
    wavePaint.setColor(Color.WHITE);
    wavePaint.setStrokeWidth(4);
    wavePaint.setAntiAlias(true);
  }

  private void drawWave(Canvas canvas) {
    idle = false;
    // Fewer than two points draws nothing. Each segment joins point i to point i + 1.
    if (points.size() >= 2) {
      for (int i = 0; i < points.size() - 1; i++) {
        PointF p1 = points.get(i);
        PointF p2;
        try {
          p2 = points.get(i + 1);
        } catch (IndexOutOfBoundsException e) {
          // next point missing, reuse the current one
          p2 = points.get(i);
        }
        canvas.drawLine(p1.x, p1.y, p2.x, p2.y, wavePaint);
      }
    }
    idle = true;
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);
    // Both assignments depend on viewHeight still being zero, so the size is captured on the first
    // draw with a nonzero height and kept after that.
    if (viewHeight == 0) viewWidth = getWidth();
    if (viewHeight == 0) viewHeight = getHeight();
    drawWave(canvas);
  }

  @Override
  protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
