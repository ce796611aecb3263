package com.tortarex.phlebo;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Written for this build (the original class is not in the sources): shows the page at the extra
 * "WEB_URL" (payout withdrawal link, Herbved order link, policy link) inside the app.
 */
public class WebViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        WebView webView = findViewById(R.id.id_web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        String url = getIntent().getStringExtra("WEB_URL");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
