/*
 * Holds a view's size, offsets, an enabled flag and optional bounds. Width and height start at 1,
 * and offsets at 0.
 */
package unnamed;

import android.graphics.Rect;

import androidx.annotation.Nullable;

public class ViewDimensions {
    /**
     * A shared instance that starts enabled; its setBounds throws, so its bounds stay null.
     */
    public static final ViewDimensions EMPTY = new ImmutableViewDimensions(true);
    private int width = 1;
    private int height = 1;
    private int leftOffset = 0;
    private int topOffset = 0;
    private boolean enabled = false;
    private Rect bounds = null;

    public ViewDimensions() {
    }

    /**
     * Sets width and height to the same value; for example, 48 gives a 48 by 48 size.
     */
    public ViewDimensions(int rippleSize) {
        width = height = rippleSize;
    }

    public boolean isEnabled() {
        return enabled;
    }

    void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setBounds(@Nullable Rect bounds) {
        this.bounds = bounds;
    }

    private static class ImmutableViewDimensions extends ViewDimensions {

        ImmutableViewDimensions(boolean enabled) {
            super();
            super.setEnabled(enabled);
        }

        @Override
        public void setBounds(@Nullable Rect bounds) {
            throw new UnsupportedOperationException("This instance may not be modified.");
        }
    }
}
