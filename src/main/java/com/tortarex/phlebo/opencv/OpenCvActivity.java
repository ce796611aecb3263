/*
 * Samples the colour under a touch on a live OpenCV camera preview, names the nearest colour from
 * a CSV table in a raw resource, and asks the user to confirm that name as a vial type. The chosen
 * vial name goes back to the caller as the Intent data of an OK result. onResume loads OpenCV, and
 * its callback starts the preview and attaches the touch listener. onCameraFrame copies each frame
 * into rgbaMat. onTouch maps the touch onto that frame, averages an 8x8 block, converts it to RGB
 * and passes it through showNearestColorName to confirmVial. A No answer opens a list from which
 * the vial is picked by hand. The frame callback and the touch handler both lock on the activity
 * while touching rgbaMat.
 */
package com.tortarex.phlebo.opencv;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.VialsSuffixDataResponse;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Core;
import org.opencv.core.CvType;
import org.opencv.core.Mat;
import org.opencv.core.Rect;
import org.opencv.core.Scalar;
import org.opencv.imgproc.Imgproc;

import unnamed.ToastUtils;
import unnamed.Logger;
import unnamed.ColorTableReader;
import unnamed.JsonSerializer;

public class OpenCvActivity extends AppCompatActivity implements View.OnTouchListener, CameraBridgeViewBase.CvCameraViewListener2 {
    TextView touchCoordinatesView, touchColorView, touchColorNameView;
    /**
     * Both stay -1 until the first touch; after that they hold frame pixel coordinates, not view
     * coordinates.
     */
    double touchX = -1, touchY = -1;
    private CameraBridgeViewBase cameraView;
    /**
     * Created in onCameraViewStarted, overwritten by every frame, read by onTouch and released in
     * onCameraViewStopped; a touch before the camera starts hits a null here, which onTouch's
     * catch absorbs.
     */
    private Mat rgbaMat;
    /**
     * Built once in onCreate from vialsList in the same order; confirmVial requires an exact match
     * in it, and the list dialog indexes it by position.
     */
    private List<String> vialNames;
    private ArrayList<VialsSuffixDataResponse.Data> vialsList;

    /**
     * Placeholders from onCameraViewStarted, replaced on each accepted touch.
     */
    private Scalar meanHsvColor;
    private Scalar rgbaColor;

    /**
     * Status SUCCESS is the path onResume takes when the library loaded in-process; touches are ignored
     * until this attaches the listener.
     */
    private BaseLoaderCallback openCvLoaderCallback  = new BaseLoaderCallback(this) {
        @Override
        public void onManagerConnected(int status) {

            if (status == LoaderCallbackInterface.SUCCESS) {
                cameraView.enableView();
                cameraView.setOnTouchListener(OpenCvActivity.this);
            } else
                super.onManagerConnected(status);
        }
    };
    private LinearLayout colorBox;

    /**
     * Lets only the first item click of a list dialog set the result and finish;
     * showVialListDialog sets it back to true for each new dialog.
     */
    boolean itemClickHandled = true;


    /**
     * Shows the decimal channels, e.g. 255,128,0 as "255,128,0".
     */
    private void showColorValues(int red, int green, int blue){
        touchColorNameView.setText(String.format("%s,%s,%s", red, green, blue));
        Log.d("Alex", "SetColorName : "+String.format("%s,%s,%s", red, green, blue));
    }

    /**
     * Wraps the HSV values in a 1x1 8-bit, 3-channel image and converts it with the full-range
     * variant, which matches the COLOR_RGB2HSV_FULL used in onTouch; the output has 4 channels, so
     * the returned scalar carries an alpha value too.
     */
    private Scalar hsvToRgba(Scalar hsvColor) {
        Mat pointMatRgba = new Mat();
        Imgproc.cvtColor(new Mat(1, 1, CvType.CV_8UC3,
                hsvColor), pointMatRgba, Imgproc.COLOR_HSV2RGB_FULL, 4);
        return new Scalar(pointMatRgba.get(0, 0));
    }

    /**
     * Re-reads the whole table on every call and treats columns 3, 4 and 5 as red, green and blue
     * and column 1 as the name. It picks the row with the smallest sum of absolute channel
     * differences; strict < keeps the earlier row on ties. The start value 10000 is above the
     * largest possible sum, 765, so the first row always beats it. For example, a touch of
     * 200,30,40 against a row of 210,20,40 gives 10+10+0=20.
     */
    private void showNearestColorName(int red, int green, int blue) {
        InputStream inputStream= this.getResources().openRawResource(R.raw.colors);
        ColorTableReader csvLineReader = new ColorTableReader(inputStream);
        List<String[]> rowList= csvLineReader.readAll();
        int minimumDistance= 10000;
        String closestColorName = "";
        for(int i=0;i<rowList.size();i++) {
            String[] colorValues= rowList.get(i);
            int redDistance = Math.abs(red - Integer.parseInt(colorValues[3]));
            int greenDistance = Math.abs(green - Integer.parseInt(colorValues[4]));
            int blueDistance = Math.abs(blue - Integer.parseInt(colorValues[5]));
            if ((redDistance + greenDistance + blueDistance) < minimumDistance) {
                minimumDistance = redDistance + greenDistance + blueDistance;
                closestColorName = colorValues[1];
            }
        }
        touchColorView.setText(String.format("Color: #%s", closestColorName));
        Log.d("Alex", "SetColorName : "+closestColorName);
        Log.d("Alex", "SetColorName : "+ new JsonSerializer().toJson(rowList.get(0)));

        // The colour name itself is offered as the vial name, so it proceeds only if a vial is
        // named exactly like the colour.
        confirmVial(OpenCvActivity.this, closestColorName);
    }

    private List<String> getVialNames() {
        List<String> mVialName = new ArrayList<>();
        for (int i = 0; i < vialsList.size(); i++) {
            mVialName.add(vialsList.get(i).getVial_name());
        }
        return mVialName;
    }

    /**
     * Used when the caller supplies no usable "vials_list" extra.
     */
    private ArrayList<VialsSuffixDataResponse.Data> createDefaultVials() {
        ArrayList<VialsSuffixDataResponse.Data> mVialLists = new ArrayList<>();
        mVialLists.add(new VialsSuffixDataResponse.Data("SST"));
        mVialLists.add(new VialsSuffixDataResponse.Data("EDTA"));
        mVialLists.add(new VialsSuffixDataResponse.Data("Sodium Fluoride"));
        mVialLists.add(new VialsSuffixDataResponse.Data("Heparin"));
        mVialLists.add(new VialsSuffixDataResponse.Data("Urine Container"));

        return mVialLists;
    }

    /**
     * The name travels as the result Intent's data Uri, so the caller reads it with getData.
     */
    private static void returnSelectedVial(String vialName, Activity activity, DialogInterface dialog, int i) {
        dialog.dismiss();
        Intent returnIntent = new Intent();
        returnIntent.setData(Uri.parse(vialName));
        activity.setResult(Activity.RESULT_OK, returnIntent);
        activity.finish();

    }

    /**
     * "No" replaces the confirmation with the manual list before dismissing it.
     */
    private void onVialDialogCancel(Activity activity, DialogInterface dialog, int i) {
        showVialListDialog(activity);
        dialog.dismiss();
    }

    /**
     * The index i refers to vialNames because the adapter was built from that list. Clearing the
     * flag before finishing stops further taps from setting the result again while the dialog
     * closes.
     */
    private void onVialListItemClick(AlertDialog dialog, Activity activity, AdapterView<?> adapterView, View view, int i, long l) {
        Logger.log("Alex", "new AdapterView.OnItemClickListener " + vialNames.get(i));
        if (dialog.isShowing()) {
            if (itemClickHandled) {
                Intent returnIntent = new Intent();
                itemClickHandled = false;
                returnIntent.setData(Uri.parse(vialNames.get(i)));
                dialog.dismiss();
                activity.setResult(Activity.RESULT_OK, returnIntent);
                activity.finish();
            }
        }
    }

    @Override
    public void onCameraViewStarted(int width, int height) {

        // An empty Mat is enough here because copyTo in onCameraFrame allocates it to the frame's
        // size and type.
        rgbaMat= new Mat();
        rgbaColor = new Scalar(255);
        meanHsvColor = new Scalar(255);

    }

    public void confirmVial(Activity activity, String vial_name) {

        // The check is case-sensitive and exact; anything else gets only a toast and no dialog.
        if (!vialNames.contains(vial_name)){
            ToastUtils.showToast(activity, "Please try again");
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage("Is this vial for " + String.format("%s", vial_name) + "?");
        // Not cancelable, so the user must answer Yes or No.
        builder.setCancelable(false);

        builder.setPositiveButton(
                R.string.yes, (dialog, id) -> {
                    returnSelectedVial(vial_name, activity, dialog, id);
                });

        builder.setNegativeButton(
                R.string.no, (dialog, id) -> {
                    onVialDialogCancel(activity, dialog, id);
                });

        // show throws BadTokenException when the activity's window is no longer valid; catching it
        // keeps a late touch from crashing the app.
        try {
            builder.show();
        } catch (WindowManager.BadTokenException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_opencv);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        Intent intent = getIntent();
        try {
            // An exception or a missing list falls back to the five default vials.
            vialsList = (ArrayList<VialsSuffixDataResponse.Data>) intent.getSerializableExtra("vials_list");
        } catch (Exception e) {
            vialsList = createDefaultVials();
        }
        // getSerializableExtra yields null when the extra is absent.
        if (vialsList == null) vialsList = createDefaultVials();
        vialNames = getVialNames();

        Log.d("Alex", "vials_list : "+(new JsonSerializer().toJson(vialsList)));


        touchCoordinatesView = (TextView) findViewById(R.id.touch_coordinates);
        touchColorView = (TextView) findViewById(R.id.touch_color);
        touchColorNameView = (TextView) findViewById(R.id.touch_color_name);

        colorBox = (LinearLayout) findViewById(R.id.color_box);
        // At first only the colour box is visible; the hidden text views are still updated on
        // every touch.
        touchColorView.setVisibility(View.INVISIBLE);
        touchColorNameView.setVisibility(View.INVISIBLE);
        colorBox.setVisibility(View.VISIBLE);
        touchCoordinatesView.setVisibility(View.INVISIBLE);

        cameraView = (CameraBridgeViewBase) findViewById(R.id.opencv_tutorial_activity_surface_view);

        cameraView.setVisibility(View.VISIBLE);
        // The listener is registered now, but frames arrive only after enableView in the loader
        // callback.
        cameraView.setCvCameraViewListener(this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // onPause stops the camera as well; onResume restarts it through the loader callback.
        if (cameraView != null)
            cameraView.disableView();

    }

    @Override
    public void onPause() {
        super.onPause();
        if (cameraView != null)
            cameraView.disableView();
    }



    @Override
    public void onResume() {
        super.onResume();
        // initDebug tries the OpenCV libraries bundled with the app; if that fails, initAsync asks
        // an external OpenCV service for version 3.1.0 and reports back to the callback later.
        if (!OpenCVLoader.initDebug()) {
            OpenCVLoader.initAsync("3.1.0", this, openCvLoaderCallback );
        } else {
            openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        }
    }


    @Override
    public boolean onTouch(View view, MotionEvent event) {

        try {

            Logger.log("Alex", "onTouch MotionEvent X:mRgba.cols() :  " + rgbaMat.cols() + ", Y: mRgba.rows() : " + rgbaMat.rows());
            Logger.log("Alex", "onTouch MotionEvent X: " + event.getX() + ", Y: " + event.getY());
            // These next lines of code get the size and location of the displayed image.
            double yOffset;
            double xScale;
            double yScale;

            int cols = rgbaMat.cols();
            int rows = rgbaMat.rows();

            // Horizontally the frame is assumed to span the full view width.
            double scaledImageWidth = cameraView.getWidth();

            // The image occupies the band between these fractions of the view's height
            yOffset = 0.2401961 * cameraView.getHeight();
            double hi = 0.7696078 * cameraView.getHeight();
            Logger.log("Alex", "onTouch MotionEvent X: mTextureView.getHeight() :  " + cameraView.getHeight());

            // Example: a 1280x720 frame in a 720x1632 view gives xScale 1280/720 ≈ 1.778, yOffset
            // 392, hi 1256 and yScale 720/864 ≈ 0.833.
            xScale = cols / scaledImageWidth;
            yScale = rows / (hi - yOffset);

            Logger.log("Alex", "onTouch MotionEvent X: xScale :  " + xScale);
            Logger.log("Alex", "onTouch MotionEvent X: yScale :  " + yScale);


            // Calculate where in the image that the user touched
            touchX = event.getX();
            // The offset is subtracted before scaling, so in the example view y=392 maps to row 0
            // and y=1256 to row 720.
            touchY = event.getY() - yOffset;
            touchX = touchX * xScale;
            touchY = touchY  * yScale;
            // Ignore touches outside the image.
            if (touchX < 0 || touchY < 0 || touchX > cols || touchY > rows) {
                return false;
            }

            touchCoordinatesView.setText("X: " + touchX + ", Y: " + touchY);

            // IMAGE ROI Beginning
            Rect roiRegion = new Rect();
            // Clamping keeps the whole 8x8 block inside the frame; a touch at x=1279 in 1280
            // columns starts the block at 1272.
            roiRegion.x = Math.min((int) touchX, cols - 8);
            roiRegion.y = Math.min((int) touchY, rows - 8);
            roiRegion.width = 8;
            roiRegion.height = 8;
            Mat roiMat;
            // Same lock as onCameraFrame, so a frame is not overwritten mid-copy; the clone lets
            // the conversion run outside the lock.
            synchronized (this) {
                roiMat = rgbaMat.submat(roiRegion).clone();
            }
            Mat roiHsvMat = new Mat();
            Imgproc.cvtColor(roiMat, roiHsvMat, Imgproc.COLOR_RGB2HSV_FULL);
            // sumElems gives per-channel totals, and the loop below divides them by the 64 pixels
            // to get the mean.
            meanHsvColor = Core.sumElems(roiHsvMat);

            int roiArea = roiRegion.width * roiRegion.height;

            for (int i = 0; i < meanHsvColor.val.length; i++) {
                meanHsvColor.val[i] /= roiArea;
            }
            rgbaColor = hsvToRgba(meanHsvColor);
            // Two uppercase hex digits per channel, e.g. 255,128,0 becomes "FF8000".
            String colorCode = String.format("%02X", (int) (rgbaColor.val[0])) +
                    String.format("%02X", (int) (rgbaColor.val[1])) +
                    String.format("%02X", (int) (rgbaColor.val[2]));

            touchColorView.setText(String.format("Color: #%s", colorCode));
            Log.d("Alex", "colorCode : "+colorCode);

            colorBox.setBackgroundColor(Color.rgb((int) rgbaColor.val[0], (int) rgbaColor.val[1], (int) rgbaColor.val[2]));
            touchColorView.setTextColor(Color.rgb((int) rgbaColor.val[0], (int) rgbaColor.val[1], (int) rgbaColor.val[2]));
            touchCoordinatesView.setTextColor(Color.rgb((int) rgbaColor.val[0], (int) rgbaColor.val[1], (int) rgbaColor.val[2]));
            touchColorNameView.setTextColor(Color.rgb((int) rgbaColor.val[0], (int) rgbaColor.val[1], (int) rgbaColor.val[2]));

            Log.d("Alex", "");
            // Parsing the hex back yields the same truncated channel values used for the colours
            // above.
            int[] conversion = hexToRgb(colorCode);
            Log.d("Alex", "color sam : "+(new JsonSerializer().toJson(conversion)));
            showColorValues(conversion[0], conversion[1], conversion[2]);
            showNearestColorName(conversion[0], conversion[1], conversion[2]);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Every path, including a caught exception, leaves the event unconsumed.
        return false;
    }

    /**
     * Each call builds a fresh adapter over vialNames. The passed activity is the one whose result
     * is set when an item is clicked.
     */
    public void showVialListDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(OpenCvActivity.this);
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_vials_list, null);
        ListView listView = dialogView.findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(OpenCvActivity.this, android.R.layout.simple_list_item_1, vialNames);
        listView.setAdapter(adapter);
        builder.setTitle("Select vial from list");
        adapter.notifyDataSetChanged();
        builder.setView(dialogView);
        itemClickHandled = true;
        final AlertDialog dialog = builder.create();
        listView.setOnItemClickListener((adapterView, view, i, l) -> onVialListItemClick(dialog, activity, adapterView, view, i, l));
        dialog.show();
    }

    @Override
    public void onCameraViewStopped() {
         // onCameraViewStarted creates a new Mat when the camera starts again.
         rgbaMat.release();
    }

    /**
     * Reads character pairs 0-1, 2-3 and 4-5, so it needs at least six hex digits.
     */
    public int[] hexToRgb(String colorStr) {
        int[] rgb = new int[3];
        for (int counter = 0; counter < 3; counter++) {
            rgb[counter] = hexPairToInt(colorStr.charAt(counter * 2), colorStr.charAt(counter * 2 + 1));
        }
        return rgb;
    }

    public int hexPairToInt(char first, char second) {
        // Characters below 'A' are treated as digits and the rest as uppercase letters, as
        // produced by %02X; e.g. 'F','8' gives 15*16+8=248.
        return (first < 'A' ? first - '0' : first - 'A' + 10) * 16 + (second < 'A' ? second - '0' : second - 'A' + 10);
    }

    @Override
    public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame inputFrame) {
        synchronized (this) {
            // copyTo reallocates rgbaMat if the frame's size or type differs. Returning it makes
            // the view display the copy that onTouch samples.
            inputFrame.rgba().copyTo(rgbaMat);
        }
        return rgbaMat;
    }
}
