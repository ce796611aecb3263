package com.tortarex.phlebo;

/**
 * The earlier name of the payment screen, still started by the service, subscription and new
 * booking flows with the same extras. ProcessPaymentNewActivity does the work.
 */
public class ProcessPaymentActivity extends ProcessPaymentNewActivity {
}
