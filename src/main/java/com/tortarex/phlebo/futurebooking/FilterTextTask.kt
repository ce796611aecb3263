/*
 * Recomputes the date-of-birth field from typed text: run trims the Editable's text, passes it to
 * AppUtils.calculateAgeFromYear off the UI thread, and posts the result to the UI thread, where
 * applyFilterText chooses what the fragment's dobEdit shows.
 */
package com.tortarex.phlebo.futurebooking

import android.text.Editable
import android.widget.TextView
import unnamed.AppUtils
import java.util.TimerTask

class FilterTextTask(fragment: AddFuturePatientFragment, private val editable: Editable) : TimerTask() {
    private var fragment: AddFuturePatientFragment

    init {
        this.fragment = fragment
    }

    override fun run() {
        // A run right after a date of birth is picked skips recalculation. The end of run clears the flag
        // either way, so only one run is skipped.
        if (!this.fragment.isDobSelected) {
            if (this.fragment.getHostActivity() == null) {
                return
            }
            var sourceString = this.editable.toString()
            val sourceLength = sourceString.length
            var i = 0
            var k = sourceLength - 1
            var mid = false
            // Trim leading and trailing whitespace
            while (i <= k) {
                val j = if (!mid) i else k
                val c: Char = sourceString[j]
                val value = c <= ' '

                if (!mid) {
                    if (value) {
                        i++
                    } else {
                        mid = true
                    }
                } else {
                    if (value) {
                        k--
                    } else {
                        break
                    }
                }
            }
            // Same rule as Kotlin's trim(): characters up to ' ' are dropped from both ends; for "
            // 42 " the loop stops with i = 2 and k = 3, giving "42", and empty or all-blank text
            // gives "".
            sourceString = sourceString.subSequence(i, k + 1).toString()
            val resultString = AppUtils.calculateAgeFromYear(sourceString)
            this.fragment.getHostActivity()!!
                    .runOnUiThread { this@FilterTextTask.applyFilterText(resultString, fragment) }
        }
        this.fragment.isDobSelected = false
    }

    /**
     * If the result differs from dobText, ignoring case, the result is shown; otherwise a
     * non-empty dobText is kept, and when both are null nothing is set.
     */
    private fun applyFilterText(resultString: String?, fragment: AddFuturePatientFragment) {
        if (!resultString.equals(fragment.dobText, true)) {
            fragment.dobEdit!!.setText(resultString)
        } else {
            val dobTxt = fragment.dobText
            if (dobTxt != null) {
                if (dobTxt.length != 0) {
                    fragment.dobEdit!!.setText(fragment.dobText)
                    return
                }
            }
            if (resultString != null) {
                fragment.dobEdit!!.setText(resultString)
            }
        }
    }
}
