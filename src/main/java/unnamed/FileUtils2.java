package unnamed;

import android.net.Uri;

import java.io.File;

/**
 * Stand-in written from its callers; only getDestination so far (DialogUtils.openTechVideo).
 */
public class FileUtils2 {

    /**
     * The file's location as a file:// Uri, the form DownloadManager takes as a destination.
     */
    public static Uri getDestination(File file) {
        return Uri.fromFile(file);
    }
}
