package com.tortarex.phlebo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Payment on a channel partner's own QR code: the customer pays the partner (extra "partner_id"),
 * and the phlebotomist photographs the payment receipt (CaptureImageActivity). Answers RESULT_OK
 * once the receipt is captured, so the payment screen stores the payment with it.
 */
public class DisplayPaytmQRCodePartnerActivity extends AppCompatActivity {

    private static final int REQUEST_RECEIPT = 989;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView message = new TextView(this);
        message.setText("Ask the customer to pay on the QR code of partner " + getIntent().getStringExtra("partner_id")
                + ", then capture the payment receipt.");
        Button capture = new Button(this);
        capture.setText("Capture receipt");
        capture.setOnClickListener(v -> startActivityForResult(new Intent(this, CaptureImageActivity.class), REQUEST_RECEIPT));
        layout.addView(message);
        layout.addView(capture);
        setContentView(layout);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RECEIPT && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }
}
