package com.tortarex.phlebo;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Stand-in (written for the build; the original screen is not in the sources): the prepaid payment
 * screen of a doctor on-site booking, opened by AddBookingFragment2 with "booking_data" and
 * "total_amount". It shows the amount to collect; the payment methods themselves are not written.
 */
public class PaymentMethodForDoctorOnsite extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView amountView = new TextView(this);
        String amount = getIntent().getStringExtra("total_amount");
        amountView.setText("Amount to pay: " + (amount == null ? "0" : amount));
        setContentView(amountView);
    }
}
