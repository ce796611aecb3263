/*
 * Checks and edits the barcode entries of a list of vials. hasInvalidBarcode and hasToFillBarcode
 * share one skip rule and both flag a vial with a positive quantity but no entries. assignBarcode
 * rebuilds one vial's entries to match its quantity, and hasDuplicateBarcode looks for a repeat
 * across all vials. Non-numeric snr or quantity values make Integer.parseInt throw
 * NumberFormatException.
 */
package unnamed;

import android.text.TextUtils;

import com.tortarex.phlebo.model.VialData;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

public class VialBarcodeUtils {

    /**
     * Returns true at the first vial with a positive quantity but no entries, or with a non-empty
     * barcode that does not fully match mBarcodeRegex. Pattern.matches needs the whole string to
     * match, so with regex [0-9]{8} the value 12345678X fails. Empty or null barcodes are not
     * tested.
     */
    public static boolean hasInvalidBarcode(ArrayList<VialData> vials, String mBarcodeRegex) {
        for (int i = 0; i < vials.size(); i++) {
            // A null snr counts as not skipped; only an snr equal to -1 excludes the vial.
            if (vials.get(i).getSnr() == null || Integer.parseInt(vials.get(i).getSnr()) != -1) {
                if (vials.get(i).getBarcodeDetails().size() == 0 && Integer.parseInt(vials.get(i).getQuantity()) > 0) {
                    return true;
                }
                for (int j = 0; j < vials.get(i).getBarcodeDetails().size(); j++) {
                    Logger.log("Devraj", "checkHasInvalidBarcodeValidation mBarcodeRegex : " + mBarcodeRegex);
                    Logger.log("Devraj", "Pattern.matches(mBarcodeRegex, vials.get(i).getBarcodeDetails().get(j).getBarcode()) : " + (vials.get(i).getBarcodeDetails().get(j).getBarcode() != null && Pattern.matches(mBarcodeRegex, vials.get(i).getBarcodeDetails().get(j).getBarcode())));
                    if (!TextUtils.isEmpty(vials.get(i).getBarcodeDetails().get(j).getBarcode()) && !Pattern.matches(mBarcodeRegex, vials.get(i).getBarcodeDetails().get(j).getBarcode())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns true when a vial still has a slot to fill: no entries despite a positive quantity,
     * or an entry whose barcode is the empty string while its pre-printed flag is "1". A null
     * barcode does not pass the empty-string test.
     */
    public static boolean hasToFillBarcode(ArrayList<VialData> vials) {
        Logger.log("Devraj", "checkHasTofillBarcode(ArrayList<VialData> vials) { " + new JsonSerializer().toJson(vials));
        for (int i = 0; i < vials.size(); i++) {
            Logger.log("Devraj", "vials.get(i).getBarcodeDetails().size() " + vials.get(i).getBarcodeDetails().size());
            Logger.log("Devraj", "vials.get(i).getQuantity() " + vials.get(i).getQuantity());
            if (vials.get(i).getSnr() == null || Integer.parseInt(vials.get(i).getSnr()) != -1) {
                if (vials.get(i).getBarcodeDetails().size() == 0 && Integer.parseInt(vials.get(i).getQuantity()) > 0) {
                    return true;
                }
                for (int j = 0; j < vials.get(i).getBarcodeDetails().size(); j++) {
                    Logger.log("Devraj", "vials.get(i).getBarcodeDetails().get(j).getBarcode() " + vials.get(i).getBarcodeDetails().get(j).getBarcode());
                    Logger.log("Devraj", "vials.get(i).getBarcodeDetails().get(j).getPre_printed_barcode() " + vials.get(i).getBarcodeDetails().get(j).getPre_printed_barcode());
                    if ("".equalsIgnoreCase(vials.get(i).getBarcodeDetails().get(j).getBarcode()) && "1".equalsIgnoreCase(vials.get(i).getBarcodeDetails().get(j).getPre_printed_barcode())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Splits key at the first hyphen into a vial key and a slot index, so "A-2" gives vial "A" and
     * slot 2. Only the first vial whose key matches case-insensitively is changed, and then the
     * method returns true; false means no vial matched.
     */
    public static boolean assignBarcode(ArrayList<VialData> vials, String barcode, String key, boolean manual) {
        String[] arrOfStr = key.split("-", 2);
        Logger.log("Devraj", "arrOfStr :" + Arrays.toString(arrOfStr));
        for (int i = 0; i < vials.size(); i++) {
            if (vials.get(i).getKey().equalsIgnoreCase(arrOfStr[0])) {
                int barcodeSelectedPosition = Integer.parseInt(arrOfStr[1]);
                // The new list always has exactly quantity entries, each starting as an empty
                // barcode with flag "1"; existing entries past that count are dropped.
                List<VialData.VialsInfo> stringBarcode = new ArrayList<>();
                String quantity = vials.get(i).getQuantity();
                for (int j = 0; j < Integer.parseInt(quantity); j++) {
                    stringBarcode.add(new VialData.VialsInfo("", "1"));
                }
                Logger.log("Devraj", "stringBarcode.size() :" + stringBarcode.size());
                Logger.log("Devraj", "mVialData.getVialsData() :" + new JsonSerializer().toJson(vials.get(i).getBarcodeDetails()));
                Logger.log("Devraj", "barcodeSelectedPosition" + barcodeSelectedPosition + " data before data " + new JsonSerializer().toJson(stringBarcode));
                // Example: quantity 3, one existing entry and slot 2 give [existing entry, empty
                // with flag "1", new barcode]. The chosen slot gets flag "0" when manual and "1"
                // otherwise; a slot outside 0 to quantity-1 leaves the new barcode out.
                for (int k = 0; k < Integer.parseInt(quantity); k++) {
                    if (barcodeSelectedPosition == k) {
                        Logger.log("Devraj", "barcodeSelectedPosition == k :" + barcodeSelectedPosition);
                        stringBarcode.set(k, new VialData.VialsInfo(barcode == null ? "" : barcode, manual ? "0" : "1"));
                        continue;
                    } else if (vials.get(i).getBarcodeDetails().size() > k) {
                        Logger.log("Devraj", "vials.get(i).getBarcodeDetails().size() :" + vials.get(i).getBarcodeDetails().size());
                        stringBarcode.set(k, new VialData.VialsInfo(vials.get(i).getBarcodeDetails().get(k).getBarcode(), vials.get(i).getBarcodeDetails().get(k).getPre_printed_barcode()));
                    }
                }
                Logger.log("Devraj", "barcodeSelectedPosition " + barcodeSelectedPosition + " data before data " + new JsonSerializer().toJson(stringBarcode));
                vials.get(i).setBarcodeDetails(stringBarcode);
                return true;
            }
        }
        return false;
    }


    /**
     * Stores each non-empty barcode in a map while walking all vials in order and returns true
     * once one is seen again; empty and null barcodes are never stored, so repeated blank slots
     * are not reported.
     */
    public static boolean hasDuplicateBarcode(ArrayList<VialData> vials) {
        Logger.log("Devraj", "hasDuplicate duplicate barcode found : " + new JsonSerializer().toJson(vials));
        Map map = new HashMap();
        for (int p = 0; p < vials.size(); p++) {
            for (int q = 0; q < vials.get(p).getBarcodeDetails().size(); q++) {
                if (map.containsKey(vials.get(p).getBarcodeDetails().get(q).getBarcode())) {
                    Logger.log("Devraj", "duplicate barcode found : " + vials.get(p).getBarcodeDetails().get(q).getBarcode());
                    return true;
                }
                if (!TextUtils.isEmpty(vials.get(p).getBarcodeDetails().get(q).getBarcode())) {
                    map.put(vials.get(p).getBarcodeDetails().get(q).getBarcode(), 1);
                }
            }
        }
        return false;
    }
}
