/*
 * Checks a typed mobile number off the UI thread: run strips commas and surrounding whitespace
 * from the Editable's text, and acts only on a 10-character value that was not the last one
 * checked. If that value equals the mobile of the fragment's argument customer while the selected
 * customer id differs, an error dialog is posted to the UI thread; otherwise, when both fragment
 * flags allow it, a customer search is started on run's own thread.
 */
package com.tortarex.phlebo.futurebooking

import android.content.DialogInterface
import android.text.Editable
import androidx.appcompat.app.AlertDialog
import com.tortarex.phlebo.R
import unnamed.Logger
import java.util.TimerTask

class MobileNumberCheckTask(private val editable: Editable, fragment: AddFuturePatientFragment) : TimerTask() {
    private var fragment: AddFuturePatientFragment

    init {
        this.fragment = fragment
    }

    override fun run() {


        var sourceString = this.editable.toString().replace(",", "")
        val sourceLength = sourceString.length
        var i = 0
        var k = sourceLength - 1
        var startFound = false
        // Trim leading and trailing whitespace
        while (i <= k) {
            val j = if (!startFound) i else k
            val c: Char = sourceString[j]
            val isBlankChar = c <= ' '

            if (!startFound) {
                if (isBlankChar) {
                    i++
                } else {
                    startFound = true
                }
            } else {
                if (isBlankChar) {
                    k--
                } else {
                    break
                }
            }
        }
        sourceString = sourceString.subSequence(i, k + 1).toString()
        val mobile = sourceString
        // Cleared on every run, before the length check, so a partial number also resets it.
        fragment.hasSearchResults = false
        if (mobile.length == 10 && mobile != fragment.lastSearchValue) {
            // Stored before the comparison below, so the same number is not checked twice in a
            // row, even when it led to the error dialog.
            fragment.lastSearchValue=mobile
            Logger.d(AddFuturePatientFragment.LOGTAG, "mCustomerSelfPatient.getCustomerId() : ${fragment.getArgsCustomer()!!.customerId} mCustomerId : ${fragment.selectedCustomerId}")
            Logger.d(AddFuturePatientFragment.LOGTAG, "mCustomerSelfPatient.getMobile() : ${fragment.getArgsCustomer()!!.mobile} textToFilter : $mobile")
            // Both comparisons ignore case.
            if (fragment.getArgsCustomer()!!.mobile.equals(mobile, true) && !fragment.getArgsCustomer()!!.customerId.equals(fragment.selectedCustomerId, true)) {
                if (fragment.getHostActivity() == null) {
                    return
                }
                fragment.getHostActivity()!!
                        .runOnUiThread { this@MobileNumberCheckTask.showCustomerErrorDialog(fragment) }
                return
            } else if (fragment.shouldSearchCustomerOnPhoneChange && fragment.allowFormDataUpdate) {
                fragment.searchCustomers(mobile)
            }
        }
    }


    private fun showCustomerErrorDialog(fragment: AddFuturePatientFragment) {
        val builder = AlertDialog.Builder(fragment.getHostActivity()!!)
        builder.setMessage(R.string.billing_customer_error_msg)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.ok) { dialog, which -> this@MobileNumberCheckTask.resetSearchField(fragment, dialog, which) }.show()
    }

    private fun resetSearchField(fragment: AddFuturePatientFragment, dialog: DialogInterface, which: Int) {
        // The field is emptied before phoneWatcher is added here, so this clearing is not reported
        // to the listener added by this call.
        fragment.mobileEdit!!.setText("")
        fragment.mobileEdit!!.addTextChangedListener(fragment.phoneWatcher)
        dialog.dismiss()
    }
}
