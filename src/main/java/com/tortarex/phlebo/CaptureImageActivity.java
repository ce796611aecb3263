package com.tortarex.phlebo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import unnamed.AppConstants;

/**
 * Takes a photo of a payment receipt with the camera and keeps it as IMG_Recipt.png in the
 * downloads folder, where the payment screen attaches it to the payment it submits. Answers
 * RESULT_OK once the photo is saved, RESULT_CANCELED otherwise.
 */
public class CaptureImageActivity extends AppCompatActivity {

    private static final int REQUEST_CAPTURE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAPTURE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Bitmap photo = resultCode == Activity.RESULT_OK && data != null && data.getExtras() != null
                ? (Bitmap) data.getExtras().get("data") : null;
        setResult(photo != null && save(photo) ? Activity.RESULT_OK : Activity.RESULT_CANCELED);
        finish();
    }

    private boolean save(Bitmap photo) {
        File file = new File(AppConstants.downloadsPath + "/IMG_Recipt.png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            return photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
