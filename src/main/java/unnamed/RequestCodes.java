package unnamed;

/**
 * Request codes of screens started for a result.
 */
public final class RequestCodes {

    /** The barcode scanner (BarcodeScannerForm); the scanned text comes back in "result". */
    public static final int SCAN_BARCODE = 49374;
    public static final int barcodeScan = SCAN_BARCODE;

    private RequestCodes() {
    }
}
