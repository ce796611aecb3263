/*
 * In run, it takes the fragment's hasFamilyNameMatchFor result on the calling thread, then posts
 * to the host activity's UI thread, where a non-cancelable alert with the stored existing-customer
 * message is built and shown.
 */
package com.tortarex.phlebo.futurebooking

import android.content.DialogInterface
import androidx.appcompat.app.AlertDialog
import com.tortarex.phlebo.R
import unnamed.PreferenceHelper
import java.util.TimerTask

class ExistingCustomerMessageTask(fragment: AddFuturePatientFragment) : TimerTask() {
    private var fragment: AddFuturePatientFragment

    init {
        this.fragment = fragment
    }

    override fun run() {
        val isAlreadyExist = this.fragment.hasFamilyNameMatchFor()
        // Without a host activity the task stops here and no dialog is shown.
        val hostActivity = this.fragment.getHostActivity() ?: return
        hostActivity
                .runOnUiThread { this@ExistingCustomerMessageTask.showExistingCustomerMessage(isAlreadyExist, fragment) }
    }

    private fun showExistingCustomerMessage(isAlreadyExist: Boolean, fragment: AddFuturePatientFragment) {
        val hostActivity = fragment.getHostActivity()
        // All four conditions must hold: a match, a new-customer form, and a stored message that
        // is non-null and non-empty.
        if (isAlreadyExist && fragment.isNewCustomerForm && PreferenceHelper.getMsgForExistingCustomer(hostActivity) != null && PreferenceHelper.getMsgForExistingCustomer(hostActivity).length != 0) {
            val builder = AlertDialog.Builder(fragment.getHostActivity()!!)
            builder.setMessage(PreferenceHelper.getMsgForExistingCustomer(hostActivity))
            // Back presses and taps outside do not close the dialog; only the OK button does.
            builder.setCancelable(false)
            builder.setPositiveButton(R.string.ok) { dialog, which -> this@ExistingCustomerMessageTask.dismissDialog(dialog, which) }.show()
        }
    }

    private fun dismissDialog(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
    }
}
