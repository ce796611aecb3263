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

    /**
     * Deletes the file at the path if there is one; a missing file is not an error.
     */
    public static boolean deleteFile(String path) {
        File file = new File(path);
        return file.exists() && file.delete();
    }
}
