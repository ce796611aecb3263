package com.tortarex.phlebo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortarex.phlebo.model.SiteSettingResponse;

import unnamed.AppUtils;
import unnamed.ToastUtils;

/**
 * Plays the technical (sample collection) training video of the site settings
 * ("technical_video_url"), opened from the customer list of a booking ("booking_id" extra).
 */
public class ViewVideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SiteSettingResponse settings = AppUtils.getSiteSettings(this);
        String url = settings == null || settings.getData() == null ? null : settings.getData().getTechnicalVideoUrl();
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToastMessage(this, "No technical video is available", Toast.LENGTH_SHORT);
            finish();
            return;
        }
        VideoView videoView = new VideoView(this);
        setContentView(videoView);
        MediaController controller = new MediaController(this);
        controller.setAnchorView(videoView);
        videoView.setMediaController(controller);
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
