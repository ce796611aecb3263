package com.tortarex.phlebo.activity;

public class BookingHistoryActivity extends android.app.Activity {
}
