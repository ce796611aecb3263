/*
 * The button handles its own touches. Down records the finger's raw position and the offset from
 * the view's position. Move places the view at the finger plus that offset, kept inside the
 * parent. Up within 10 px of the down point on both axes counts as a click. Other actions go to
 * onTouchEvent.
 */
package com.tortarex.phlebo.common;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.floatingactionbutton.FloatingActionButton;

/**
 * A floating action button the user can drag inside its parent; a touch that barely moves is a
 * click.
 */
public class MovableFloatingActionButton extends FloatingActionButton implements View.OnTouchListener {

    /**
     * Measured in raw screen pixels between the down and up points.
     */
    private static final float CLICK_DRAG_TOLERANCE = 10;
    private float downRawX, downRawY;
    private float dX, dY;

    public MovableFloatingActionButton(Context context) {
        super(context);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnTouchListener(this);
    }

    public MovableFloatingActionButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOnTouchListener(this);
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            downRawX = event.getRawX();
            downRawY = event.getRawY();
            // The offset stops the button jumping under the finger: with the view at x 100 and the
            // finger at 130, dX is -30, so a finger at 200 puts the view at 170.
            dX = view.getX() - downRawX;
            dY = view.getY() - downRawY;
            return true;
        } else if (action == MotionEvent.ACTION_MOVE) {
            View parent = (View) view.getParent();
            // With a parent 1080 wide and a button 150 wide, x stays between 0 and 930.
            float newX = Math.max(0, Math.min(parent.getWidth() - view.getWidth(), event.getRawX() + dX));
            float newY = Math.max(0, Math.min(parent.getHeight() - view.getHeight(), event.getRawY() + dY));
            // Duration 0 moves the view at once.
            view.animate().x(newX).y(newY).setDuration(0).start();
            return true;
        } else if (action == MotionEvent.ACTION_UP) {
            // Only the straight-line distance from the down point counts, so a drag that ends near
            // where it started is still a click.
            if (Math.abs(event.getRawX() - downRawX) < CLICK_DRAG_TOLERANCE
                    && Math.abs(event.getRawY() - downRawY) < CLICK_DRAG_TOLERANCE) {
                return performClick();
            }
            // Consuming the end of a drag stops a click from firing.
            return true;
        }
        return super.onTouchEvent(event);
    }
}
