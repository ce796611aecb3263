package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import com.tortarex.phlebo.zbarscan.ZBarFullScannerActivity;
import com.tortarex.phlebo.zbarscan.ZBarMainActivity;
import com.tortarex.phlebo.zbarscan.ZBarSimpleScannerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import me.dm7.barcodescanner.zbar.BarcodeFormat;
import me.dm7.barcodescanner.zbar.Result;
import me.dm7.barcodescanner.zbar.ZBarScannerView;

/**
 * V6–V8: device screens. The camera frames and decoders are devices: a decoded result is handed
 * to the screen the way the library (or the camera stand-in) hands it. ZBar's classes are
 * instrumented so that its native decoder (iconv, zbarjni) is not loaded on the JVM.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = {"me.dm7.barcodescanner", "net.sourceforge.zbar"})
public class DeviceJobsTest {

    private static Result decoded(String contents) {
        Result result = new Result();
        result.setContents(contents);
        result.setBarcodeFormat(BarcodeFormat.QRCODE);
        return result;
    }

    /** V8: the ZBar menu opens the simple scanner, which shows what ZBar decoded. */
    @Test
    public void zbarSimpleScannerShowsTheDecodedBarcode() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        ZBarMainActivity menu = Robolectric.buildActivity(ZBarMainActivity.class).setup().get();
        menu.findViewById(R.id.btn_zbar_simple).performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ZBarSimpleScannerActivity.class.getName(), next.getComponent().getClassName());

        ZBarSimpleScannerActivity scanner = Robolectric.buildActivity(ZBarSimpleScannerActivity.class, next).setup().get();
        assertTrue(((ViewGroup) scanner.findViewById(R.id.content_frame)).getChildAt(0) instanceof ZBarScannerView);
        scanner.handleResult(decoded("TX20481234"));
        assertEquals("Contents = TX20481234, Format = QRCODE", ShadowToast.getTextOfLatestToast());
    }

    /** V8: started with extras, the full scanner returns the decoded text as the result's data. */
    @Test
    public void zbarFullScannerReturnsTheDecodedBarcode() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ZBarFullScannerActivity.class).putExtra("title", "vial");
        ZBarFullScannerActivity scanner = Robolectric.buildActivity(ZBarFullScannerActivity.class, intent).setup().get();
        scanner.handleResult(decoded("TX20481235"));

        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertEquals("TX20481235", shadowOf(scanner).getResultIntent().getData().toString());
        assertEquals("vial", shadowOf(scanner).getResultIntent().getStringExtra("title"));
        assertTrue(scanner.isFinishing());
    }
}
