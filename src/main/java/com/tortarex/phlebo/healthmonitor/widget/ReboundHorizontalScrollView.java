/*
 * Horizontal scroll view that lets its single content child be dragged past either end and then
 * springs it back. onLayout saves the child's resting bounds. During a touch, the gesture arms
 * once the scroll position sits at an edge, and a drag away from the content shifts the child by
 * 40% of the finger movement. On release, an animation slides the child back to the saved bounds.
 * Every event is still passed on to the normal scroll handling.
 */
package com.tortarex.phlebo.healthmonitor.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;

public class ReboundHorizontalScrollView extends HorizontalScrollView {
    private View contentView;
    private float touchStartX;
    private Rect originalBounds = new Rect();
    private boolean startedAtLeft = false;
    private boolean startedAtRight = false;
    private boolean moved = false;

    public ReboundHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        if (getChildCount() > 0) {
            // Only the first child is tracked. With no child, every touch goes straight to the
            // base class.
            contentView = getChildAt(0);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (contentView == null) {
            return;
        }
        // Saved after super has laid out the child, these bounds are the rest position that every
        // overscroll shift and the spring-back are measured from.
        originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(),
                contentView.getBottom());
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (contentView == null) return super.dispatchTouchEvent(ev);

        switch (ev.getAction()) {
            case (MotionEvent.ACTION_DOWN) : {
                startedAtLeft = isAtLeftEdge();
                startedAtRight = isAtRightEdge();
                touchStartX = ev.getX();
                break;
            }
            case (MotionEvent.ACTION_MOVE) : {
                // Until an edge is reached, the start point keeps following the finger, so the
                // overscroll distance counts from where the edge was hit rather than from the
                // first touch.
                if (!startedAtLeft && !startedAtRight) {
                    touchStartX = ev.getX();
                    startedAtLeft = isAtLeftEdge();
                    startedAtRight = isAtRightEdge();
                } else {
                    int deltaX = (int) (ev.getX() - touchStartX);
                    // A shift applies when pulling right at the left edge, pulling left at the
                    // right edge, or either way when both edges hold because the content is no
                    // wider than the view. For example, a 100 px drag moves the child 40 px.
                    boolean dontScroll = (startedAtLeft && deltaX > 0) ||
                            (startedAtRight && deltaX < 0) ||
                            (startedAtRight && startedAtLeft);
                    if (dontScroll) {
                        int offset = (int) (deltaX * .4f);
                        contentView.layout(originalBounds.left + offset, originalBounds.top,
                                originalBounds.right + offset, originalBounds.bottom);
                        moved = true;
                    }
                }
                break;
            }
            case (MotionEvent.ACTION_CANCEL) :
            case (MotionEvent.ACTION_UP) : {
                if (moved) {
                    // The child is laid out at rest immediately while a 300 ms translation
                    // animates it back visually. The flags are only reset here when a shift
                    // actually happened.
                    TranslateAnimation anim = new TranslateAnimation(contentView.getLeft(),
                            originalBounds.left, 0, 0);
                    anim.setDuration(300);
                    contentView.startAnimation(anim);
                    contentView.layout(originalBounds.left, originalBounds.top, originalBounds.right,
                            originalBounds.bottom);
                    startedAtLeft = false;
                    startedAtRight = false;
                    moved = false;
                }
            }
        }

        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtLeftEdge() {
        // The left edge also counts when the content is narrower than the view width plus the
        // scroll offset.
        return getScrollX() == 0 || contentView.getWidth() < getWidth() + getScrollX();
    }

    private boolean isAtRightEdge() {
        return contentView.getWidth() <= getWidth() + getScrollX();
    }
}
