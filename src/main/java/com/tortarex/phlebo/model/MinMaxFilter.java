/*
 * Restricts an Android text field to whole numbers in a closed range. For each edit it computes
 * the text the edit would produce and vetoes the edit unless that text parses to an int within the
 * bounds.
 */
package com.tortarex.phlebo.model;

import android.text.InputFilter;
import android.text.Spanned;

public class MinMaxFilter implements InputFilter {

    private int mIntMin, mIntMax;

    public MinMaxFilter(int minValue, int maxValue) {
        mIntMin = minValue;
        mIntMax = maxValue;
    }

    /**
     * Integer.parseInt throws NumberFormatException for non-numeric bounds, so construction fails
     * instead of producing a filter.
     */
    public MinMaxFilter(String minValue, String maxValue) {
        mIntMin = Integer.parseInt(minValue);
        mIntMax = Integer.parseInt(maxValue);
    }

    /**
     * Accepts bounds in either order. isInRange(100, 1, 50) takes the else branch and checks 1 <=
     * 50 <= 100, giving true.
     */
    private boolean isInRange(int a, int b, int c) {

        return b > a ? c >= a && c <= b : c >= b && c <= a;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        try {
            // Rebuilds the prospective text: dest before dstart, then the inserted slice of
            // source, then dest after dend. With range 1 to 100 and dest "5", typing "0" at the
            // end gives 50, which is accepted. Typing another "0" gives 500, which is rejected.
            int input = Integer.parseInt(dest.subSequence(0, dstart).toString() + source.subSequence(start, end).toString() + dest.subSequence(dend, dest.length()).toString());

            // Returning null tells the framework to keep the inserted text as typed.
            if (isInRange(mIntMin, mIntMax, input))

                return null;

        } catch (NumberFormatException nfe) { }

        // Reached when the value is out of range or when parseInt threw into the empty catch. So
        // an empty field, a lone minus sign or a number beyond int range is also refused. The
        // empty string replaces the inserted text, dropping the edit.
        return "";

    }
}
