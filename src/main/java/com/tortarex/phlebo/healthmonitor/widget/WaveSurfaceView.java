/*
 * Runs a background render loop on a transparent SurfaceView. setDrawWave installs the WaveDrawer
 * and registers the surface callbacks. surfaceCreated starts a thread that, about every 40 ms,
 * clears the canvas and asks the drawer to draw, and surfaceDestroyed stops and joins that thread.
 * Pause and resume coordinate with the loop through wait and notify on the surface holder.
 * setDrawWave has to be called before the surface exists, since the loop and surfaceChanged use
 * the drawer directly.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import unnamed.WaveDrawer;

public class WaveSurfaceView extends SurfaceView implements Runnable, SurfaceHolder.Callback {
  private final SurfaceHolder holder;
  protected WaveDrawer renderer;
  private volatile boolean running;
  private volatile boolean paused;
  private Thread renderThread;

  public WaveSurfaceView(Context context, AttributeSet attrs) {
    super(context, attrs);
    holder = getHolder();
  }

  public WaveSurfaceView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    holder = getHolder();
  }

  // resume rendering
  public void resume() {
    // Returns early when not paused, so repeated calls do nothing. The holder's monitor must be
    // held to notify the render thread waiting in run().
    if (!paused) return;
    paused = false;
    synchronized (holder) {
      try {
        holder.notify();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  // pause rendering
  public void pause() {
    // Only sets the flag, which the render loop checks at the start of its next frame.
    paused = true;
  }

  @Override
  public void run() {
    while (running) {
      synchronized (holder) {
        // A pause takes effect at the next frame. The thread waits on the holder until resume()
        // or surfaceDestroyed() notifies it.
        if (paused) {
          try {
            holder.wait();
          } catch (InterruptedException e) {
            e.printStackTrace();
          }
        }
        // Checked after waking so that a surfaceDestroyed call, which clears running and notifies,
        // ends the loop before it locks the surface again.
        if (!running) return;
        Canvas canvas = null;
        // Try to lock Canvas
        try {
          canvas = holder.lockCanvas();
        } catch (Exception e) {
          e.printStackTrace();
        }
        if (canvas != null) {
          // Clears to transparent so the drawer starts each frame on an empty canvas. Together
          // with the transparent format and top z-order, this lets whatever is beneath show
          // through.
          canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);
          renderer.draw(canvas);
          try {
            holder.unlockCanvasAndPost(canvas);
          } catch (IllegalArgumentException e) {
            e.printStackTrace();
          }
        } else {
          // no canvas available, let the rendering thread end
          running = false;
          return;
        }
      }
      try {
        // Sleeps outside the lock so resume() and surfaceDestroyed() can take the holder's monitor
        // between frames. A 40 ms sleep caps the loop at about 25 frames per second.
        Thread.sleep(40);
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
  }

  public void setDrawWave(WaveDrawer renderer) {
    this.renderer = renderer;
    setZOrderOnTop(true);
    setFocusable(true);
    holder.setFormat(PixelFormat.TRANSPARENT);
    holder.addCallback(this);
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder) {
    running = true;
    renderThread = new Thread(this);
    renderThread.start();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder) {
    // Clears running before notifying, so a paused thread wakes, sees it, and returns. The join
    // then blocks this callback until the render thread has ended.
    running = false;
    synchronized (this.holder) {
      this.holder.notifyAll();
    }
    if (renderThread != null) {
      try {
        renderThread.join();
      } catch (InterruptedException e) {
        e.printStackTrace();
      }
    }
    renderThread = null;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    // Passes the view's current size to the drawer on each surface change.
    this.renderer.setSize(getWidth(), getHeight());
  }
}
