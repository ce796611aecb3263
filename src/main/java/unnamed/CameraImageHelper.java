/*
 * Prepares camera photos on Android. It builds a capture intent that writes into a FileProvider
 * Uri, picks the output file location by SDK level, decodes files into bitmaps, undoes EXIF
 * rotation and encodes bitmaps as Base64 data URIs. A capture goes through getOutputMediaFile and
 * then startCameraIntent, and once the photo exists through a decode method and then
 * toBase64DataUri or encodeFileToBase64. The three rotation methods share the same EXIF switch and
 * all rely on rotateBitmap, which returns a null input unchanged.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.hardware.Camera;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import androidx.core.content.FileProvider;
import androidx.exifinterface.media.ExifInterface;

import com.tortarex.phlebo.PhleboApplication;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.List;

public class CameraImageHelper {
    public static final String LOG_TAG = "is";
    /**
     * The front-camera choice is set twice, once as a boolean extra and once as an int extra. The
     * file must sit under a path the FileProvider exposes, or getUriForFile throws.
     */
    public static void startCameraIntent(Activity act, int requestCode, File file, boolean isFront) {
        Intent i = new Intent("android.media.action.IMAGE_CAPTURE");
        if(isFront) {
            i.putExtra("android.intent.extra.USE_FRONT_CAMERA", true);
            i.putExtra("android.intent.extras.LENS_FACING_FRONT", 1);
        }else{
            i.putExtra("android.intent.extra.USE_FRONT_CAMERA", false);
            i.putExtra("android.intent.extras.LENS_FACING_FRONT", 0);
        }
        Uri fileUri = getOutputMediaFileUri(act, file);
        // This key is the value of MediaStore.EXTRA_OUTPUT, so the camera app writes the full-size
        // image to this Uri.
        i.putExtra("output", fileUri);

        List<ResolveInfo> resInfoList =
                act.getPackageManager().queryIntentActivities(i, PackageManager.MATCH_DEFAULT_ONLY);
        // Each activity able to handle the intent gets read and write access, because a
        // FileProvider Uri cannot be opened by another app without a grant.
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            act.grantUriPermission(packageName, fileUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // The result comes back through the activity's onActivityResult under this requestCode.
        act.startActivityForResult(i, requestCode);
    }

    /**
     * Sample size 8 cuts width and height to one eighth. A 4000x3000 photo decodes as 500x375,
     * which is 1/64 of the pixels, and is then rotated by the same file's EXIF orientation tag.
     */
    public static Bitmap getRotatedBitmap(String mLatestTmpImagePath){
        Bitmap takenImage = decodeSampled(8, mLatestTmpImagePath);
        Logger.debug("Alex", "in  checkImageRotate(): " + mLatestTmpImagePath);
        try {
            ExifInterface exif = new ExifInterface(mLatestTmpImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Logger.debug("Alex", "orientation :" + orientation);
            switch (orientation) {

                // Values other than these three rotations, including the default
                // ORIENTATION_UNDEFINED, leave the image as is.
                case ExifInterface.ORIENTATION_ROTATE_90:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_90 :" + orientation);
                    // postRotate takes clockwise degrees, and for 90 and 270 rotateBitmap returns
                    // a bitmap with width and height swapped.
                    takenImage = rotateBitmap(takenImage, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_270 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_180 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 180);
                    break;
            }
        } catch (IOException e) {
            // EXIF not readable: keep the bitmap unrotated
        }
        // Null when the file could not be decoded, because rotateBitmap passes null through
        // unchanged.
        return takenImage;
    }

    /**
     * Decodes at full resolution in RGB_565, which uses 2 bytes per pixel instead of the 4 of
     * ARGB_8888 and has no alpha. A 4000x3000 image takes about 24 MB instead of 48 MB.
     */
    public static Bitmap decodeRotatedFile(String mFinalImagePath) {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = false;
        o.inPreferredConfig = Bitmap.Config.RGB_565;
        Bitmap takenImage = BitmapFactory.decodeFile(mFinalImagePath, o);
        Logger.debug("Alex", "in  checkImageRotate(): " + mFinalImagePath);
        try {
            ExifInterface exif = new ExifInterface(mFinalImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Logger.debug("Alex", "orientation :" + orientation);
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_90 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_270 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_180 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 180);
                    break;
            }
        } catch (IOException e) {
            // EXIF not readable: keep the bitmap unrotated
        }
        return takenImage;
    }

    /**
     * Reads the orientation from the file at the path but rotates the bitmap it is given, so the
     * result is right only if that bitmap came from that file. With no rotation, or with
     * unreadable EXIF, the same bitmap object is returned.
     */
    public static Bitmap applyExifRotation(String mFinalImagePath, Bitmap bitmap) {
        Bitmap takenImage = bitmap;
        Logger.debug("Alex", "in  checkImageRotate(): " + mFinalImagePath);
        try {
            ExifInterface exif = new ExifInterface(mFinalImagePath);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

            Logger.debug("Alex", "orientation :" + orientation);
            switch (orientation) {

                case ExifInterface.ORIENTATION_ROTATE_90:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_90 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 90);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_270 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 270);
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    Logger.debug("Alex", "ORIENTATION_ROTATE_180 :" + orientation);
                    takenImage = rotateBitmap(takenImage, 180);
                    break;
            }
        } catch (IOException e) {
            // EXIF not readable: keep the bitmap unrotated
        }
        return takenImage;
    }

    /**
     * Compresses to JPEG at quality 60 and returns the bytes as one Base64 line after a data URI
     * prefix. NO_WRAP prevents the line break Base64.DEFAULT inserts every 76 characters. The
     * bitmap must be non-null.
     */
    public static String toBase64DataUri(Bitmap bitmap) {
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);

        byte[] byteFormat = stream.toByteArray();
        // get the base 64 string
        return "data:image/png;base64," + Base64.encodeToString(byteFormat, Base64.NO_WRAP);
    }


    /**
     * Returns an empty string when the file does not exist or does not decode as an image.
     * Otherwise it returns the data URI built by toBase64DataUri.
     */
    public static String encodeFileToBase64(File file) {
        String base64Image = "";
        if (file.exists()) {
            BitmapFactory.Options o = new BitmapFactory.Options();
            o.inJustDecodeBounds = false;
            o.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), o);
            if (bitmap == null) {
                return base64Image;
            }
            // Integer division by 1,048,576 floors to whole megabytes, so a 1.9 MB file logs as 1.
            // The value is used only in the debug log.
            long file_size = file.length() / (1024 * 1024);
            int myInt = Integer.parseInt(String.valueOf(file_size));
            Logger.debug("Alex", "addPrescription file_size : " + myInt);

            ByteArrayOutputStream stream = new ByteArrayOutputStream();

            bitmap.compress(Bitmap.CompressFormat.JPEG, 60, stream);

            base64Image = toBase64DataUri(bitmap);
        }
        return base64Image;
    }

    public static File getOutputMediaFile(int type, String fileName) {

        // At SDK level R or higher the file goes under the app-specific pictures directory. Lower
        // levels use AppConstants.downloadsPath.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return getExternalMediaFile(type, fileName);
        }
        File mediaStorageDir = new File(AppConstants.downloadsPath);

        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            // Returns null when the directory cannot be created, so callers must check the result
            // before handing it to startCameraIntent.
            if (!mediaStorageDir.mkdirs()) {
                Logger.error(LOG_TAG, "Oops! Failed create " + AppConstants.downloadsPath + " directory");
                return null;
            }
        }
        Logger.debug("Alex", "mediaStorageDir.getPath() :" + mediaStorageDir.getPath());
        File mediaFile = null;
        // Only type 1 produces a file, and every other type returns null. fileName is joined to
        // the directory path with no separator added.
        if (type == 1) {
            mediaFile = new File(mediaStorageDir.getPath() + fileName);

        }

        return mediaFile;
    }

    /**
     * The authority is the package name plus ".provider". It must match a FileProvider declared in
     * the manifest, otherwise getUriForFile throws.
     */
    public static Uri getOutputMediaFileUri(Context context, File newFile) {
        Logger.debug(LOG_TAG, "getOutputMediaFileUri file:" + newFile);
        Logger.debug(LOG_TAG, "getOutputMediaFileUri context.getPackageName():" + context.getPackageName());
        return FileProvider.getUriForFile(context,
                context.getPackageName() + ".provider",
                newFile);
    }


    /**
     * Ignores type, adds the separator itself, and still returns a File when mkdirs fails, only
     * logging the failure. App-specific external directories need no storage permission.
     */
    public static File getExternalMediaFile(int type, String fileName) {
        File mediaStorageDir = new File(PhleboApplication.Companion.getAppContext().getExternalFilesDir(Environment.DIRECTORY_PICTURES), "picture");
        // Create the storage directory if it does not exist
        if (!mediaStorageDir.exists()) {
            if (!mediaStorageDir.mkdirs()) {
                Logger.debug("Alex", "failed to create directory");
            }
        }
        // Create a media file name
        return new File(mediaStorageDir.getPath() + File.separator + fileName);
    }

    /**
     * The answer comes only from the FEATURE_CAMERA flag, and numCameras is just logged. That flag
     * describes a camera facing away from the screen, so a device with only a front camera reports
     * true.
     */
    public static boolean isCameraMissing(Context context) {
        int numCameras = Camera.getNumberOfCameras();
        Logger.debug("Alex", "numCameras : " + numCameras);
        return !context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA);
    }

    public static void scanMediaFile(final Context context, final String imageFilePath) {
        // A null or empty path is skipped. A null MIME type lets the scanner infer the type from
        // the extension, and the completion callback does nothing.
        if (!TextUtils.isEmpty(imageFilePath)) {
            MediaScannerConnection.scanFile(context, new String[]{imageFilePath}, null, (path, uri) -> onScanCompleted(path, uri));
        }
    }

    private static void onScanCompleted(String path, Uri uri) {
    }

    /**
     * The decoder rounds size down to a power of two and keeps one pixel in that many along each
     * axis, so 8 gives one eighth of each side and 1 gives full size. Returns null for files that
     * cannot be decoded.
     */
    public static Bitmap decodeSampled(int size, String file){
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inSampleSize = size;
        return BitmapFactory.decodeFile(file, o);
    }

    /**
     * createBitmap with this matrix returns a new bitmap, and filter true smooths the resampling.
     * A null input is returned as is.
     */
    private static Bitmap rotateBitmap(Bitmap takenImage, float value) {
        Matrix matrix = new Matrix();
        matrix.postRotate(value);
        if (takenImage != null) {
            takenImage = Bitmap.createBitmap(takenImage, 0, 0, takenImage.getWidth(), takenImage.getHeight(), matrix, true);
        }
        return takenImage;
    }
}
