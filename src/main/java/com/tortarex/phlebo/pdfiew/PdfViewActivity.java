package com.tortarex.phlebo.pdfiew;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Written for this build (the original class is not in the sources; stand-in without a PDF
 * library): loads the "pdfUrl" extra that unnamed.HelpQuestionAdapter sends in a WebView, under
 * the question ("queName") as title. A WebView does not render a PDF itself: the document it
 * downloads is opened in whichever app handles application/pdf.
 */
public class PdfViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("queName"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.setDownloadListener((url, userAgent, contentDisposition, mimeType, contentLength) -> {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.parse(url), "application/pdf");
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            startActivity(intent);
        });
        webView.loadUrl(getIntent().getStringExtra("pdfUrl"));
    }
}
