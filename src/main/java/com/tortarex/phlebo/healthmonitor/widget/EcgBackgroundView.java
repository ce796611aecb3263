/*
 * Draws a millimetre ECG grid centred on the view. On each layout, computeGrid() converts the view
 * size from pixels to millimetres using the display dpi, takes one grid spacing per millimetre,
 * and decides how many lines fit on each side of the centre. onDraw then strokes the lines outward
 * from the centre, using the major colour for every fifth line. The spacing and cell count are
 * also published through static fields, which EcgWaveView copies when its size changes.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;

import unnamed.WaveViewAttrs;

public class EcgBackgroundView extends View {
  /**
   * Pixels per millimetre from the last computeGrid(). Because it is static, it is shared by every
   * instance and reflects whichever one laid out last.
   */
  public static float gridSpacingPx;
  /**
   * View width in millimetres, that is, the number of one-millimetre cells across.
   */
  public static float gridCellsX;
  private int verticalLineCount;
  private float viewWidth;
  private float viewHeight;
  private float centerX;
  private float centerY;
  private Paint majorPaint;
  private Paint minorPaint;
  private int majorColor;
  private int minorColor;
  private int horizontalLineCount;

  public EcgBackgroundView(Context context, AttributeSet attrs) {
    super(context, attrs);
    readAttributes(context, attrs);
    initPaints();
  }

  public EcgBackgroundView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    readAttributes(context, attrs);
    initPaints();
  }

  private void initPaints() {
    majorPaint = new Paint();
    majorPaint.setAntiAlias(true);
    majorPaint.setColor(majorColor);
    majorPaint.setStrokeWidth(1);
    majorPaint.setStyle(Paint.Style.FILL);

    minorPaint = new Paint();
    minorPaint.setAntiAlias(true);
    minorPaint.setColor(minorColor);
    minorPaint.setStrokeWidth(1);
    minorPaint.setStyle(Paint.Style.FILL);
  }

  private void computeGrid() {
    DisplayMetrics metrics = getResources().getDisplayMetrics();
    float density = metrics.density;

    viewWidth = getWidth();
    viewHeight = getHeight();
    centerX = viewWidth / 2;
    centerY = viewHeight / 2;

    float xdpi = metrics.xdpi;
    float ydpi = metrics.ydpi;
    // correction for screens reporting the default 160 dpi
    float dpiScale = 1.0f;

    // Both dpi values must lie within 1 of 160 for the density-based scale to apply: density 2
    // gives 1.7 and density 3 gives 2.52. Any other case keeps a scale of 1.
    if (xdpi - 160.0f > -1 && xdpi - 160.0f < 1 && ydpi - 160.0f > -1 && ydpi - 160.0f < 1) {
      if (density == 2) {
        dpiScale = 1.7f;
      }
      if (density == 3) {
        dpiScale = 2.52f;
      }
    }

    // view size in millimetres (0.03937 inch per mm)
    gridCellsX = viewWidth / (xdpi * dpiScale) / 0.03937f;
    float heightMm = viewHeight / (ydpi * dpiScale) / 0.03937f;
    // Lines per side are half the millimetre count, rounded half up. For example, 1080 px at 400
    // dpi is 2.7 in, about 68.6 mm, which gives 34.3 and so 34 lines.
    verticalLineCount = (int) (gridCellsX * 0.5f);
    if ((gridCellsX * 0.5f) - verticalLineCount >= 0.5f) {
      verticalLineCount += 1;
    }
    horizontalLineCount = (int) (heightMm * 0.5f);
    if ((heightMm * 0.5f) - horizontalLineCount >= 0.5f) {
      horizontalLineCount += 1;
    }

    // Width divided by width in millimetres gives pixels per millimetre, for example 1080 / 68.6 ≈
    // 15.7 px.
    float cellSize = viewWidth / gridCellsX;
    gridSpacingPx = cellSize;

    gridCellsX = viewWidth / cellSize;
  }

  private void readAttributes(Context context, AttributeSet attrs) {
    // Index 0 is read as the major colour and index 1 as the minor one, each with a fixed dark
    // default when the attribute is unset.
    TypedArray arr = context.obtainStyledAttributes(attrs, WaveViewAttrs.ecgBackgroundView);
    minorColor = arr.getColor(1, 0xFF545767);
    majorColor = arr.getColor(0, 0xFF11172A);
    arr.recycle();
  }

  @Override
  protected void onDraw(Canvas canvas) {
    super.onDraw(canvas);

    for (int i = 0; i < verticalLineCount; i++) {
      float startX = centerX - i * gridSpacingPx;
      float stopX = centerX + i * gridSpacingPx;
      Paint paint = (i % 5 == 0) ? majorPaint : minorPaint;

      canvas.drawLine(startX, 0, startX, viewHeight, paint);
      if (i > 0) {
        canvas.drawLine(stopX, 0, stopX, viewHeight, paint);
      }
    }

    for (int i = 0; i < horizontalLineCount; i++) {
      float startY = centerY - i * gridSpacingPx;
      float stopY = centerY + i * gridSpacingPx;
      Paint paint = (i % 5 == 0) ? majorPaint : minorPaint;

      canvas.drawLine(0, startY, viewWidth, startY, paint);
      if (i > 0) {
        canvas.drawLine(0, stopY, viewWidth, stopY, paint);
      }
    }
  }

  @Override
  protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
    // Recomputed on every layout pass because the grid depends on getWidth() and getHeight(),
    // which are known by this point.
    computeGrid();
    super.onLayout(changed, left, top, right, bottom);
  }
}
