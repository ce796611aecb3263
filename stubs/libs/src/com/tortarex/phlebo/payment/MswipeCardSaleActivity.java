package com.tortarex.phlebo.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Stand-in for the card-sale screen of the Mswipe payment SDK (a card reader device is not part of
 * this app). It shows the amount and receipt number it was started with and answers the way the
 * SDK screen does: "Card swiped" returns RESULT_OK with status true, a merchant reference in
 * "StandId" and the sale in "receiptDetail"; "Cancel" (or back) returns RESULT_CANCELED with status
 * false. Nothing is charged. Like the reader, it keeps the sales it handled: {@link #history()} gives
 * one row a sale (id, type, amount, date, time, RRN, status 1 approved / 0 failed, card number,
 * card name, holder name, settlement status 0, invoice number).
 */
public class MswipeCardSaleActivity extends Activity {

    private static final java.util.List<java.util.List<String>> SALES = new java.util.ArrayList<>();
    private String amount, receiptNo;

    /** The sales handled in this process, newest first. */
    public static synchronized java.util.List<java.util.List<String>> history() {
        return new java.util.ArrayList<>(SALES);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        amount = getIntent().getStringExtra("amount");
        receiptNo = getIntent().getStringExtra("receiptno");

        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        TextView info = new TextView(this);
        info.setText("Card sale " + amount + "\nReceipt " + receiptNo + "\nMobile " + getIntent().getStringExtra("mobileno"));
        Button swiped = new Button(this);
        swiped.setText("Card swiped");
        swiped.setOnClickListener(v -> finishSale(true));
        Button cancel = new Button(this);
        cancel.setText("Cancel");
        cancel.setOnClickListener(v -> finishSale(false));
        layout.addView(info);
        layout.addView(swiped);
        layout.addView(cancel);
        setContentView(layout);
    }

    private void finishSale(boolean approved) {
        Intent data = new Intent();
        data.putExtra("status", approved);
        if (approved) {
            data.putExtra("statusMessage", "Approved");
            data.putExtra("StandId", "MSW" + Math.abs(String.valueOf(receiptNo).hashCode()));
            data.putExtra("receiptDetail", "{\"amount\":\"" + amount + "\",\"receipt_no\":\"" + receiptNo + "\"}");
        } else {
            data.putExtra("statusMessage", "Cancelled by user");
        }
        java.util.Date now = new java.util.Date();
        synchronized (MswipeCardSaleActivity.class) {
            SALES.add(0, java.util.Arrays.asList(String.valueOf(receiptNo), "SALE", amount,
                    new java.text.SimpleDateFormat("dd/MM/yyyy", java.util.Locale.ENGLISH).format(now),
                    new java.text.SimpleDateFormat("HH:mm", java.util.Locale.ENGLISH).format(now),
                    approved ? data.getStringExtra("StandId") : "", approved ? "1" : "0", "XXXX0000", "CARD",
                    String.valueOf(getIntent().getStringExtra("mobileno")), "0", String.valueOf(receiptNo)));
        }
        setResult(approved ? RESULT_OK : RESULT_CANCELED, data);
        finish();
    }

    @Override
    public void onBackPressed() {
        finishSale(false);
    }
}
