package com.tortarex.phlebo;

import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in written from its callers (DialogUtils, LeadFormFragment, AckoQrFragment): despite the
 * name it is started as an activity, with the store order page in "WEB_URL" and
 * "booking_complete". It shows the page; back after a completed booking returns to the main
 * screen the way the callers' other branches do.
 */
public class HerbvedListFragment extends AppCompatActivity {

    private boolean bookingComplete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        bookingComplete = getIntent().getBooleanExtra("booking_complete", false);
        String url = getIntent().getStringExtra("WEB_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        if (bookingComplete) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("booking_complete", true);
            startActivity(intent);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
