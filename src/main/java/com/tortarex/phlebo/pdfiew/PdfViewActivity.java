package com.tortarex.phlebo.pdfiew;

import android.os.Bundle;
import android.webkit.WebView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

/**
 * Written for this build (the original class is not in the sources; stand-in without a PDF
 * library): shows the "pdfUrl" extra that unnamed.HelpQuestionAdapter sends, in a WebView, under
 * the question ("queName") as title.
 */
public class PdfViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getIntent().getStringExtra("queName"));
        WebView webView = new WebView(this);
        setContentView(webView);
        webView.loadUrl(getIntent().getStringExtra("pdfUrl"));
    }
}
