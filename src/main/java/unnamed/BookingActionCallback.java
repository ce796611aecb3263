package unnamed;

import android.net.Uri;

/**
 * Written for this build (the original type is not in the sources): what ScreenshotObserver tells
 * the list pages (MyHerbvedListFragment, PalmCancelBookingFragment) that implement it.
 */
public interface BookingActionCallback {
    void onScreenshotTaken(Uri uri);
}
