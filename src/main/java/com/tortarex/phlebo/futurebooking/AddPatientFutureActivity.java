package com.tortarex.phlebo.futurebooking;

public class AddPatientFutureActivity extends android.app.Activity {
}
