package unnamed;

import android.net.Uri;
import android.os.FileObserver;

import java.io.File;

/**
 * Written for this build (the original class is not in the sources): watches the screenshot
 * folder the list pages find under their app pictures folder (a path containing "screenshot") and
 * reports each new file written there to the callback. A null folder watches nothing.
 */
public class ScreenshotObserver {

    private final BookingActionCallback callback;
    private final File folder;
    private FileObserver observer;

    public ScreenshotObserver(BookingActionCallback callback, File folder) {
        this.callback = callback;
        this.folder = folder;
    }

    public void start() {
        if (folder == null) {
            return;
        }
        observer = new FileObserver(folder.getPath(), FileObserver.CLOSE_WRITE) {
            @Override
            public void onEvent(int event, String path) {
                if (path != null) {
                    callback.onScreenshotTaken(Uri.fromFile(new File(folder, path)));
                }
            }
        };
        observer.startWatching();
    }

    public void stop() {
        if (observer != null) {
            observer.stopWatching();
            observer = null;
        }
    }
}
