package com.tortarex.phlebo.ppmc;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import java.io.File;

import unnamed.ToastUtils;

/**
 * Written for this build from its caller (PpmcKycVideoActivity, which launches it with "key" and
 * "video_hint_points" and reads "video_path" from an OK result): records the KYC video with the
 * device's camera app into a file of the app and returns that file's path. The hint points are
 * shown to the phlebotomist before recording starts.
 */
public class CameraVideoActivity extends Activity {

    private static final int REQUEST_VIDEO = 1;
    private File videoFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String hints = getIntent().getStringExtra("video_hint_points");
        if (hints != null && !hints.trim().isEmpty()) {
            ToastUtils.showToastMessage(this, hints, Toast.LENGTH_LONG);
        }
        if (savedInstanceState != null) {
            String path = savedInstanceState.getString("video_path");
            if (path != null) videoFile = new File(path);
            return;
        }
        File dir = getExternalFilesDir(android.os.Environment.DIRECTORY_MOVIES);
        if (dir == null) dir = getFilesDir();
        String key = getIntent().getStringExtra("key");
        videoFile = new File(dir, (key != null ? key : "kyc_video") + "_" + System.currentTimeMillis() + ".mp4");
        Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        Uri uri = FileProvider.getUriForFile(this, getPackageName() + ".provider", videoFile);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        try {
            startActivityForResult(intent, REQUEST_VIDEO);
        } catch (android.content.ActivityNotFoundException e) {
            ToastUtils.showToastMessage(this, "No camera app to record the video", Toast.LENGTH_SHORT);
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (videoFile != null) outState.putString("video_path", videoFile.getAbsolutePath());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_VIDEO && resultCode == RESULT_OK && videoFile != null && videoFile.exists()) {
            setResult(RESULT_OK, new Intent().putExtra("video_path", videoFile.getAbsolutePath()));
        } else {
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
