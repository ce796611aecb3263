package com.tortarex.phlebo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

import unnamed.SignatureView;

/**
 * The customer signs on a pad. Extras: "customerName", "booking_id", and the consent text as
 * "msg_excerpt" (shown first) and "signature_screen_msg" (the full text, shown on "Read more").
 * Submit is enabled by the first stroke and returns RESULT_OK with the PNG as base64 in
 * "image_base_64".
 */
public class SignatureDialog extends AppCompatActivity {

    private SignatureView signatureView;
    private FrameLayout signaturePad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_signature_dialog);
        Intent intent = getIntent();
        String customerName = intent.getStringExtra("customerName");
        String bookingId = intent.getStringExtra("booking_id");
        final String fullText = intent.getStringExtra("signature_screen_msg");
        String excerpt = intent.getStringExtra("msg_excerpt");

        ((TextView) findViewById(R.id.signature_customer_name)).setText(
                TextUtils.isEmpty(bookingId) ? customerName : customerName + " (" + bookingId + ")");
        final TextView message = findViewById(R.id.signature_message);
        final TextView readMore = findViewById(R.id.signature_read_more);
        message.setText(TextUtils.isEmpty(excerpt) ? fullText : excerpt);
        readMore.setVisibility(TextUtils.isEmpty(fullText) || TextUtils.equals(fullText, excerpt) ? View.GONE : View.VISIBLE);
        readMore.setOnClickListener(v -> {
            message.setText(fullText);
            readMore.setVisibility(View.GONE);
        });

        final Button submit = findViewById(R.id.signature_submit);
        submit.setEnabled(false);
        signaturePad = findViewById(R.id.signature_pad);
        signatureView = new SignatureView(this, null, submit);
        signaturePad.addView(signatureView, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));

        findViewById(R.id.signature_clear).setOnClickListener(v -> {
            signatureView.clear();
            submit.setEnabled(false);
        });
        submit.setOnClickListener(v -> {
            File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
            signatureView.saveSignature(signaturePad, file.getAbsolutePath());
            Intent result = new Intent();
            result.putExtra("image_base_64", signatureView.getImageString());
            result.putExtra("signature_path", file.getAbsolutePath());
            setResult(Activity.RESULT_OK, result);
            finish();
        });
        findViewById(R.id.signature_cancel).setOnClickListener(v -> finish());
    }
}
