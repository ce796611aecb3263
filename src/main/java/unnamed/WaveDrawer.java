package unnamed;

import android.graphics.Canvas;
import android.view.View;

/**
 * Draws a waveform into the canvas of the view it is attached to (WaveView, WaveSurfaceView):
 * the view hands it its size after layout and asks it for the wave's width when the wave, not the
 * parent, decides the view's width.
 */
public interface WaveDrawer {
    void draw(Canvas canvas);

    void setSize(int width, int height);

    int getWaveWidth();

    void setView(View view);
}
