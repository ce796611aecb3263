/*
 * Collects touch strokes into a single Path and draws it as a black, 5-pixel, round-jointed line.
 * Each stroke extends the path and enables the submit button. clear resets both the path and the
 * cached image. A saved Path passed to the constructor is copied, so a recreated screen shows the
 * earlier strokes and can enable submit at once.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;

/**
 * Signature pad. The finger strokes are kept in one Path; the first stroke enables the submit
 * button handed in by the screen. saveSignature/saveTo draw the given container (this pad and its
 * background) into a PNG file and keep the same PNG as base64 for getImageString.
 */
public class SignatureView extends View {

    private static final float STROKE_WIDTH = 5f;

    private final Paint paint = new Paint();
    private final Path path;
    private final Button submitButton;
    /**
     * Base64 PNG from the last save; null before any save and again after clear.
     */
    private String imageString;

    public SignatureView(Activity activity, AttributeSet attrs, Button submitButton) {
        this(activity, attrs, submitButton, null);
    }

    public SignatureView(Activity activity, AttributeSet attrs, Button submitButton, Path savedPath) {
        super(activity, attrs);
        this.submitButton = submitButton;
        // Copying keeps later strokes out of the Path the caller handed in.
        this.path = savedPath != null ? new Path(savedPath) : new Path();
        paint.setAntiAlias(true);
        paint.setColor(Color.BLACK);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeWidth(STROKE_WIDTH);
        // An empty restored path leaves the button in whatever state the screen gave it.
        if (savedPath != null && !savedPath.isEmpty() && submitButton != null) {
            submitButton.setEnabled(true);
        }
    }

    public Path getPath() {
        return path;
    }

    public String getImageString() {
        return imageString;
    }

    public void clear() {
        path.reset();
        imageString = null;
        invalidate();
    }

    public void saveTo(View container, String filePath) {
        saveSignature(container, filePath);
    }

    public void saveSignature(View container, String filePath) {
        // The bitmap takes the container's size, not this view's, so a container that is not yet
        // laid out (width or height 0) makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(container.getWidth(), container.getHeight(), Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        container.draw(canvas);
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // The same bytes feed both the base64 string and the file, so the two match; a failed file
        // write is only logged, and imageString is still set.
        bitmap.compress(Bitmap.CompressFormat.PNG, 90, stream);
        byte[] bytes = stream.toByteArray();
        imageString = Base64.encodeToString(bytes, Base64.NO_WRAP);
        try (FileOutputStream out = new FileOutputStream(filePath)) {
            out.write(bytes);
        } catch (Exception e) {
            Logger.log("SignatureView", "saveSignature: " + e.getMessage());
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down starts a new sub-path, so separate strokes are not joined by a
                // line.
                path.moveTo(x, y);
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // Points batched into one MOVE event are added before the current point, so fast
                // strokes keep their shape.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    path.lineTo(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                path.lineTo(x, y);
                if (submitButton != null) {
                    submitButton.setEnabled(true);
                }
                break;
            default:
                // Other actions, such as CANCEL, are not consumed and cause no redraw.
                return false;
        }
        invalidate();
        return true;
    }
}
