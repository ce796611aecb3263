package unnamed;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

/**
 * Stand-in written from its callers (DialogUtils.openTechVideo): constructing it queues the
 * download of the url with Android's DownloadManager, to the given destination when one is passed,
 * otherwise to the public Downloads folder under the url's last path segment.
 */
public class FileDownloader {

    private final Activity activity;
    private final String url;

    public FileDownloader(Activity activity, String url, Uri destination, boolean showNotification) {
        this.activity = activity;
        this.url = url;
        download(destination, showNotification);
    }

    public FileDownloader(Activity activity, String url) {
        this(activity, url, null, true);
    }

    private void download(Uri destination, boolean showNotification) {
        DownloadManager downloadManager = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        if (downloadManager == null) {
            return;
        }
        Uri uri = Uri.parse(url);
        DownloadManager.Request request = new DownloadManager.Request(uri);
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_VISIBLE);
        if (destination != null) {
            request.setDestinationUri(destination);
        } else {
            request.setDestinationInExternalPublicDir(android.os.Environment.DIRECTORY_DOWNLOADS, uri.getLastPathSegment());
        }
        downloadManager.enqueue(request);
        ToastUtils.showToastMessage(activity, "Downloading...", Toast.LENGTH_SHORT);
    }
}
