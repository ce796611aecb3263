/*
 * Runs a configurable ZBar camera scanner and hands the first scanned contents back to the caller
 * as the result Intent's data. onCreate restores flash, autofocus, format indices and camera id
 * from saved state or defaults, builds the scanner view and applies the formats; onResume starts
 * the camera with those settings and onPause stops it. Menu items toggle flash or autofocus, or
 * open the camera or format dialogs, whose callbacks write back into the same fields.
 * onSaveInstanceState stores those fields under the keys onCreate reads.
 */
package com.tortarex.phlebo.zbarscan;

import android.app.Activity;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.dm7.barcodescanner.zbar.ZBarScannerView;

import unnamed.AppUtils;
import me.dm7.barcodescanner.zbar.BarcodeFormat;
import unnamed.PreferenceHelper;
import me.dm7.barcodescanner.zbar.Result;
import unnamed.ToastUtils;

/**
 * Scanner with flash, autofocus, camera and format choices. Every failure path does the same
 * thing: it shows a toast, marks ZXing as the active scanner (vision "0", zbar "0", zxing "1") via
 * PreferenceHelper.setActiveBarcode, logs the exception, and finishes.
 */
public class ZBarFullScannerActivity extends ZBarBaseScannerActivity implements ZBarScannerView.ResultHandler, FormatSelectorFragment.OnFormatsSelectedListener, CameraSelectorFragment.OnCameraSelectedListener {
    /**
     * Starts as false here, but onCreate sets it to true for a fresh launch, so autofocus is on by
     * default.
     */
    private boolean autoFocusEnabled;
    /**
     * -1 is the no-choice value passed to startCamera until the camera selector reports an id.
     */
    private int cameraId = -1;
    private boolean flashEnabled = false;
    /**
     * Extras from the launching Intent; handleResult only returns a result and finishes when this
     * is non-null.
     */
    private Bundle launchExtras;
    /**
     * Indices into BarcodeFormat.ALL_FORMATS, not format objects; null or empty means every
     * format.
     */
    private ArrayList<Integer> selectedFormats;
    private ZBarScannerView scannerView;

    /**
     * Looks the dialog up by its tag and does nothing if no such fragment is showing.
     */
    public void dismissDialog(String tag) {
        DialogFragment dialogFragment = (DialogFragment) getSupportFragmentManager().findFragmentByTag(tag);
        if (dialogFragment != null) {
            dialogFragment.dismiss();
        }
    }

    /**
     * Maps the selected indices to BarcodeFormat values and pushes them to the scanner view. A
     * null or empty list is first replaced by every index, for example 0..4 if ALL_FORMATS had
     * five entries, so after this call selectedFormats is never empty and that full list is what
     * gets saved. An index outside ALL_FORMATS throws and takes the catch path.
     */
    public void setupFormats() {
        try {
            List<BarcodeFormat> formats = new ArrayList<>();
            ArrayList<Integer> currentFormats = this.selectedFormats;
            if (currentFormats == null || currentFormats.isEmpty()) {
                this.selectedFormats = new ArrayList<>();
                for (int index = 0; index < BarcodeFormat.ALL_FORMATS.size(); index++) {
                    this.selectedFormats.add(index);
                }
            }
            Iterator<Integer> it = this.selectedFormats.iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                formats.add(BarcodeFormat.ALL_FORMATS.get(it.next()));
            }
            // Null only if this runs before onCreate builds the view; the list is still normalized
            // in that case.
            ZBarScannerView zBarScannerView = this.scannerView;
            if (zBarScannerView != null) {
                zBarScannerView.setFormats(formats);
            }
        } catch (Exception e) {
            // Switch the active barcode scanner over to ZXing and close this one
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }

    @Override
    public void onCameraSelected(int selectedCameraId) {
        try {
            this.cameraId = selectedCameraId;
            this.scannerView.startCamera(selectedCameraId);
            this.scannerView.setFlash(this.flashEnabled);
            this.scannerView.setAutoFocus(this.autoFocusEnabled);
        } catch (Exception e) {
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }

    @Override
    public void onFormatsSelected(ArrayList<Integer> formats) {
        this.selectedFormats = formats;
        setupFormats();
    }

    public void dismissFormatSelector() {
        dismissDialog("format_selector");
    }

    public void dismissScanResults() {
        dismissDialog("scan_results");
    }

    @Override
    public void handleResult(Result rawResult) {
        try {
            // Play the default notification sound
            RingtoneManager.getRingtone(getApplicationContext(), RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION)).play();
        } catch (Exception e) {
            AppUtils.reportException(e);
        }
        // Any exception while building or returning the result triggers the class-wide fallback to
        // ZXing.
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(rawResult.getContents()));
            // Without launch extras the activity returns nothing and stays open.
            if (this.launchExtras != null) {
                // The caller gets back its own extras along with the scanned contents as data.
                intent.putExtras(this.launchExtras);
                setResult(Activity.RESULT_OK, intent);
                finish();
            }
        } catch (Exception e) {
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // The fallback values match the fresh-launch branch, so a missing key behaves like a
            // new start.
            if (savedInstanceState != null) {
                this.flashEnabled = savedInstanceState.getBoolean("FLASH_STATE", false);
                this.autoFocusEnabled = savedInstanceState.getBoolean("AUTO_FOCUS_STATE", true);
                this.selectedFormats = savedInstanceState.getIntegerArrayList("SELECTED_FORMATS");
                this.cameraId = savedInstanceState.getInt("CAMERA_ID", -1);
            } else {
                this.flashEnabled = false;
                this.autoFocusEnabled = true;
                this.selectedFormats = null;
                this.cameraId = -1;
            }
            this.launchExtras = getIntent().getExtras();
            // The layout must be set before content_frame can be found.
            setContentView(R.layout.activity_full_scanner);
            initScanner();
            ViewGroup viewGroup = (ViewGroup) findViewById(R.id.content_frame);
            // The view is created before setupFormats so the formats reach it; it is added to the
            // frame only after that.
            this.scannerView = new ZBarScannerView(this);
            setupFormats();
            viewGroup.addView(this.scannerView);
        } catch (Exception e) {
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Each toggle flips its field, updates the item title and applies it to the live view; the
        // field is also what onResume and saved state use.
        int itemId = item.getItemId();
        if (itemId == R.id.menu_auto_focus) {
            this.autoFocusEnabled = !this.autoFocusEnabled;
            if (this.autoFocusEnabled) {
                item.setTitle(R.string.auto_focus_on);
            } else {
                item.setTitle(R.string.auto_focus_off);
            }
            this.scannerView.setAutoFocus(this.autoFocusEnabled);
            return true;
        } else if (itemId == R.id.menu_camera_selector) {
            // The camera is stopped before the selector opens, and onCameraSelected starts it
            // again.
            this.scannerView.stopCamera();
            CameraSelectorFragment.newInstance(this, this.cameraId).show(getSupportFragmentManager(), "camera_selector");
            return true;
        } else if (itemId == R.id.menu_flash) {
            this.flashEnabled = !this.flashEnabled;
            if (this.flashEnabled) {
                item.setTitle(R.string.flash_on);
            } else {
                item.setTitle(R.string.flash_off);
            }
            this.scannerView.setFlash(this.flashEnabled);
            return true;
        } else if (itemId != R.id.menu_formats) {
            return super.onOptionsItemSelected(item);
        } else {
            // Passes the current list, already filled by setupFormats, so the dialog shows the
            // active selection.
            FormatSelectorFragment.newInstance(this, this.selectedFormats).show(getSupportFragmentManager(), "format_selector");
            return true;
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        try {
            this.scannerView.stopCamera();
            dismissScanResults();
            dismissFormatSelector();
        } catch (Exception e) {
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            this.scannerView.setResultHandler(this);
            this.scannerView.startCamera(this.cameraId);
            this.scannerView.setFlash(this.flashEnabled);
            this.scannerView.setAutoFocus(this.autoFocusEnabled);
        } catch (Exception e) {
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            outState.putBoolean("FLASH_STATE", this.flashEnabled);
            outState.putBoolean("AUTO_FOCUS_STATE", this.autoFocusEnabled);
            outState.putIntegerArrayList("SELECTED_FORMATS", this.selectedFormats);
            outState.putInt("CAMERA_ID", this.cameraId);
        } catch (Exception e) {
            ToastUtils.show(this, "Barcode scanning failed,Please scan again", Toast.LENGTH_SHORT);
            SiteSettingResponse.ActiveBarcode activeBarcode = new SiteSettingResponse.ActiveBarcode();
            activeBarcode.setVision("0");
            activeBarcode.setZbar("0");
            activeBarcode.setZxing("1");
            PreferenceHelper.setActiveBarcode(this, activeBarcode);
            AppUtils.reportException(e);
            finish();
        }
    }
}
