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

    /**
     * A file path for a picked content Uri: the Uri's own path for file:// Uris, otherwise a copy of
     * the content in the app's cache. Null when the content cannot be read.
     */
    public static String getFilePath(Uri uri, android.app.Activity activity) {
        if (uri == null) return null;
        if ("file".equalsIgnoreCase(uri.getScheme())) return uri.getPath();
        File copy = new File(activity.getCacheDir(), "picked_" + System.currentTimeMillis() + ".jpg");
        try (java.io.InputStream in = activity.getContentResolver().openInputStream(uri);
             java.io.OutputStream out = new java.io.FileOutputStream(copy)) {
            if (in == null) return null;
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) > 0) out.write(buffer, 0, read);
            return copy.getAbsolutePath();
        } catch (java.io.IOException e) {
            return null;
        }
    }

    /**
     * A copy of the photo with the time stamp written in its bottom-left corner (white text on a
     * dark band, sized to the picture's width), as the document screens show and upload it.
     */
    public static android.graphics.Bitmap addTimestampWatermark(android.graphics.Bitmap source, String timestamp) {
        android.graphics.Bitmap result = source.copy(android.graphics.Bitmap.Config.ARGB_8888, true);
        android.graphics.Canvas canvas = new android.graphics.Canvas(result);
        float textSize = Math.max(12f, result.getWidth() / 25f);
        android.graphics.Paint band = new android.graphics.Paint();
        band.setColor(0x99000000);
        canvas.drawRect(0, result.getHeight() - textSize * 1.6f, result.getWidth(), result.getHeight(), band);
        android.graphics.Paint text = new android.graphics.Paint(android.graphics.Paint.ANTI_ALIAS_FLAG);
        text.setColor(android.graphics.Color.WHITE);
        text.setTextSize(textSize);
        canvas.drawText(timestamp, textSize / 2f, result.getHeight() - textSize / 2f, text);
        return result;
    }

    /** The app's own pictures folder on external storage (internal files folder when there is none). */
    public static File getStorageDirectory(android.app.Activity activity) {
        File dir = activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES);
        return dir != null ? dir : activity.getFilesDir();
    }

    /** The bitmap as PNG, Base64 without line breaks (screenshot reports). */
    public static String toBase64(android.graphics.Bitmap bitmap) {
        java.io.ByteArrayOutputStream stream = new java.io.ByteArrayOutputStream();
        bitmap.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, stream);
        return android.util.Base64.encodeToString(stream.toByteArray(), android.util.Base64.NO_WRAP);
    }

    public static String bitmapToBase64(android.graphics.Bitmap bitmap) {
        return toBase64(bitmap);
    }
}
