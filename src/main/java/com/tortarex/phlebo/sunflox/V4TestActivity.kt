/*
 * Runs the V4 step of a twelve-lead ECG capture, using booking and patient extras taken from the
 * launching intent. Connection changes arrive through a SpandanSdk listener, which updates
 * isConnected and ideviceConnectionState and shows or hides a reconnect dialog that cannot be
 * cancelled. Submit checks that state and then starts a TWELVE_LEAD test at position V4, with this
 * activity as the EcgTestListener. Progress and results come back through the listener overrides,
 * which keep the latest samples in iecgData. Next or the V5 step then saves the V4 samples through
 * PreferenceHelper and passes the same extras on to V5TestActivity.
 */
package com.tortarex.phlebo.sunflox

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.CountDownTimer
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.tortarex.phlebo.R

import java.nio.charset.Charset

import unnamed.SpandanSdk
import unnamed.ToastUtils
import unnamed.ViewIds
import unnamed.AppUtils
import unnamed.PreferenceHelper
import unnamed.ClickListenerWrapper
import unnamed.EcgPosition
import unnamed.DeviceConnectionState
import unnamed.EcgReport
import com.bumptech.glide.Glide
import unnamed.EcgTestListener
import unnamed.DeviceConnectionListener
import unnamed.DeviceInfo
import unnamed.EcgLeadType

class V4TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {
    /**
     * Starts true, so the check at the end of onCreate shows the dialog only if a DISCONNECTED
     * callback has already set it to false. After that it follows the last CONNECTED or
     * DISCONNECTED event.
     */
    var isConnected = true
    var mCountDownTimer: CountDownTimer? = null
    lateinit var spandanSdk: SpandanSdk
    /**
     * Null until the first connection callback. In that case checkUsb_And_Device_Connectio takes
     * its else branch and returns true.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    /**
     * One Dialog is reused for the reconnect prompt, and showDeviceConnectAlertDialog sets its
     * content again on every call.
     */
    var dialog: Dialog? = null
    var mCustomerId: String = ""
    var bookingID: String = ""
    var Name: String = ""
    var Age: String = ""
    var Gender: String = ""
    var i = 0
    private var mIntent: Intent? = null
    /**
     * Holds only the latest recording. It stays null until the first onPositionRecordingComplete,
     * and each later call replaces it with a new map.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        dialog = Dialog(this@V4TestActivity)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mIntent = getIntent()
        if (mIntent != null) {
            // A missing extra makes getStringExtra return null, and Kotlin's toString on null
            // gives the text "null". So these fields are never null, but they can hold that word.
            bookingID = mIntent!!.getStringExtra("booking_id").toString()
            mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
            Name = mIntent!!.getStringExtra("name").toString()
            Age = mIntent!!.getStringExtra("age").toString()
            Gender = mIntent!!.getStringExtra("gender").toString()

        }
        // Steps V1 to V3 get the completed circle and V4 the filled one, so the step row shows V4
        // as the current lead.
        findViewById<ImageView>(ViewIds.leadImage)!!.setImageResource(R.drawable.v4)
        findViewById<TextView>(ViewIds.stepV1)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV2)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV3)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV4)!!
            .setBackground(resources.getDrawable(R.drawable.circle_spandan_fill_color))
        findViewById<TextView>(ViewIds.stepV1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV2)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV3)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV4)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.submitButton)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.nextButton)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepV1)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepV2)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepV3)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepV5)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepV6)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepLead1)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.stepLead2)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.titleText)!!.setTextSize(16f)
        findViewById<TextView>(ViewIds.titleText)!!.setText("ECG Test")
        findViewById<TextView>(ViewIds.bookingIdText)!!.textSize = 16f
        findViewById<TextView>(ViewIds.bookingIdText)!!.text = "($bookingID)"
        findViewById<TextView>(ViewIds.titleText)!!.setVisibility(View.VISIBLE)
        findViewById<ImageView>(ViewIds.backButton)!!.setVisibility(View.VISIBLE)
        findViewById<ImageView>(ViewIds.backButton)!!.setOnClickListener(ClickListenerWrapper(this))
        val gif = findViewById<ImageView>(R.id.gifImageView)!!
        Glide.with(this).load(R.drawable.ecg).into(gif)
        findViewById<LinearLayout>(ViewIds.startLayout)!!.setVisibility(View.VISIBLE)
        findViewById<TextView>(ViewIds.submitButton)!!.setVisibility(View.VISIBLE)
        // Connection events are handled only for CONNECTED and DISCONNECTED. Every other state is
        // just stored in ideviceConnectionState, where checkUsb_And_Device_Connectio reads it
        // later.
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            override fun onDeviceVerified(deviceInfo: DeviceInfo) {}
            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
                ideviceConnectionState = deviceConnectionState
                when (deviceConnectionState) {
                    DeviceConnectionState.CONNECTED -> {
                        // Closes the reconnect prompt that a previous DISCONNECTED event or a
                        // failed check may have opened.
                        dialog!!.dismiss()
                        ToastUtils.show(
                            this@V4TestActivity,
                            "Device Connected",
                            Toast.LENGTH_SHORT
                        )
                        isConnected = true
                    }
                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(
                            this@V4TestActivity,
                            "Device Disconnected",
                            Toast.LENGTH_SHORT
                        )
                        // The dialog opens before isConnected becomes false. Its Check Status
                        // button reads the flag only when tapped, so this order does not change
                        // what the button does.
                        showDeviceConnectAlertDialog()
                        isConnected = false
                    }
                    else -> {}
                }
            }

            fun onDeviceTypeChange(deviceType: String) {}
        })
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }
    }

    /**
     * Returns false when the last state is USB_CONNECTION_PERMISSION_DENIED (with a toast) or
     * DISCONNECTED (with the reconnect dialog). Any other state, null included, returns true.
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        try {
            when (ideviceConnectionState) {
                DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                    ToastUtils.show(
                        this@V4TestActivity,
                        "Please check your USB cable",
                        Toast.LENGTH_LONG
                    )
                    return false
                }
                DeviceConnectionState.DISCONNECTED -> {
                    showDeviceConnectAlertDialog()
                    return false
                }
                else -> {}
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * Choosing Yes finishes the activity without saving. Any V4 samples in iecgData are lost,
     * because they are stored only by Next or the V5 step.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        AlertDialog.Builder(this@V4TestActivity)
            .setCancelable(false)
            .setMessage("Do you want to clear this data")
            .setNegativeButton(
                getString(R.string.no),
            ) { dialog, id ->
                dialog.dismiss()
            }
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog, id ->
                finish()
                dialog.dismiss()
            }.show()
    }

    /**
     * Because the dialog is not cancelable and ignores outside touches, it closes only through the
     * CONNECTED callback or Check Status. Check Status closes it only while isConnected is true
     * and otherwise shows a toast.
     */
    private fun showDeviceConnectAlertDialog() {
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.CENTER)
        }
        val btnCheckStatus = dialog!!.findViewById<Button>(R.id.btn_check_status)!!
        // Touches outside the dialog do not close it, so setCancelable(false) above still holds.
        dialog!!.setCanceledOnTouchOutside(false)
        btnCheckStatus.setOnClickListener {
            if (isConnected) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(
                    this@V4TestActivity,
                    "Please connect your device properly",
                    Toast.LENGTH_SHORT
                )
            }
        }
        // Any exception from show() goes to AppUtils.reportException instead of propagating out of
        // the listener or onClick.
        try {
            dialog!!.show()
        } catch (ex: Exception) {
            AppUtils.reportException(ex)
        }
    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_Submit -> {
                try {
                    // Two separate gates must both pass: the state check on ideviceConnectionState
                    // and the isConnected flag.
                    if (checkUsb_And_Device_Connectio()) {
                        if (isConnected) {
                            // The start layout and Submit are hidden and the progress layout is
                            // shown before the test begins. onPositionRecordingComplete or
                            // onTestFailed makes Submit visible again as "Retake Test".
                            findViewById<LinearLayout>(ViewIds.startLayout)!!.setVisibility(View.GONE)
                            findViewById<TextView>(ViewIds.submitButton)!!.setVisibility(View.INVISIBLE)
                            findViewById<LinearLayout>(ViewIds.progressLayout)!!.setVisibility(View.VISIBLE)
                            // This activity is passed as the listener, so elapsed time, completion
                            // and failure for this V4 test arrive in the overrides below.
                            spandanSdk.createTest(
                                EcgLeadType.TWELVE_LEAD,
                                this@V4TestActivity,
                                SpandanAuthToken.getInstance().authToken
                            )
                                .start(EcgPosition.V4)
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            R.id.txtV1 -> AppUtils.showLeadMessage(
                this@V4TestActivity,
                "V1",
                1
            )
            R.id.txtV2 -> AppUtils.showLeadMessage(
                this@V4TestActivity,
                "V2",
                1
            )
            R.id.txtV3 -> AppUtils.showLeadMessage(
                this@V4TestActivity,
                "V3",
                1
            )
            // Moves to V5 only after a recording has filled iecgData. Otherwise it shows the V4
            // lead message with 0 as its last argument.
            R.id.txtV5 -> if (iecgData != null && iecgData!!.size > 0) {
                // An ArrayList prints as "[0.1, 0.2]", and the regex removes both brackets,
                // leaving "0.1, 0.2". If the map has no V4 entry, get returns null and the text
                // becomes "null".
                val `val` = iecgData!![EcgPosition.V4].toString()
                val regex = Regex("[\\[\\]]")
                val replaceWith = regex!!.replace(`val`, "")
                PreferenceHelper.setEcgLeadData(this@V4TestActivity, EcgPosition.V4, FileUtils.encodeString(replaceWith))
                val i = Intent(this@V4TestActivity, V5TestActivity::class.java)
                i.putExtra("name", Name)
                i.putExtra("age", Age)
                i.putExtra("cust_id", mCustomerId)
                i.putExtra("booking_id", bookingID)
                i.putExtra("gender", Gender)
                startActivity(i)
                // finish() removes this step from the back stack once V5TestActivity has started.
                finish()
            } else {
                AppUtils.showLeadMessage(
                    this@V4TestActivity,
                    "V4",
                    0
                )
            }
            R.id.back_button -> showAlertMsgDialog_OnBackPressed()
            // Unlike the txtV5 branch, this one has no null check. It relies on Next being made
            // visible only in onPositionRecordingComplete, right after iecgData is assigned.
            R.id.btn_Next -> {
                val regex = Regex("[\\[\\]]")
                val iecg_v4 = iecgData!![EcgPosition.V4].toString()
                val s: String = regex!!.replace(iecg_v4, "")
                PreferenceHelper.setEcgLeadData(this@V4TestActivity, EcgPosition.V4, FileUtils.encodeString(s))
                val stringBuilder1 = Intent(this@V4TestActivity, V5TestActivity::class.java)
                stringBuilder1.putExtra("name", Name)
                stringBuilder1.putExtra("age", Age)
                stringBuilder1.putExtra("cust_id", mCustomerId)
                stringBuilder1.putExtra("booking_id", bookingID)
                stringBuilder1.putExtra("gender", Gender)
                startActivity(stringBuilder1)
                finish()
            }
            else -> AppUtils.showLeadMessage(
                this@V4TestActivity,
                "V4",
                0
            )
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {

    }

    /**
     * Each completion builds a new map, so only this call's list is kept. A null list leaves the
     * map empty, which hides Next and offers only Retake.
     */
    override fun onPositionRecordingComplete(
        ecgPosition: EcgPosition,
        list: ArrayList<Double>?
    ) {
        try {
            iecgData = HashMap()
            if (list != null) iecgData!![ecgPosition] = list
            if (iecgData!!.size > 0) {
                findViewById<TextView>(ViewIds.submitButton)!!.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.submitButton)!!.text = "Retake Test"
                findViewById<TextView>(ViewIds.nextButton)!!.setVisibility(View.VISIBLE)

            } else {
                findViewById<TextView>(ViewIds.nextButton)!!.setVisibility(View.INVISIBLE)
                findViewById<TextView>(ViewIds.submitButton)!!.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.submitButton)!!.text = "Retake Test"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts only to positive codes. Zero or negative codes leave the screen unchanged.
     */
    override fun onTestFailed(code: Int) {
        if (code > 0) {
            ToastUtils.show(
                this@V4TestActivity,
                "Test Failed Please retake Test",
                Toast.LENGTH_LONG
            )
            findViewById<TextView>(ViewIds.submitButton)!!.setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.submitButton)!!.text = "Retake Test"
        }
    }

    fun onReportGenerationSuccess(ecgReport: EcgReport) {}
    fun onReportGenerationFailed(i: Int, str: String) {}
    /**
     * The bar's max is set to totalTime, and progress is max minus the time left, which works out
     * to elapsedTime. For example, totalTime 10000 and elapsedTime 2500 give max 10000 and
     * progress 2500. Both values are cut to Int.
     */
    override fun onElapsedTimeChanged(elapsedTime: Long, totalTime: Long) {
        findViewById<LinearLayout>(ViewIds.progressLayout)!!.setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(ViewIds.progressBar)!!
            .setMax(totalTime.toInt())
        findViewById<ProgressBar>(ViewIds.progressBar)!!.setProgress(
            findViewById<ProgressBar>(ViewIds.progressBar)!!.getMax() - (totalTime - elapsedTime).toInt()
        )
    }

    override fun onReceivedData(data: String) {}
    /**
     * Counts down 10 seconds in 1-second ticks. On each tick the text shows the whole seconds
     * left, for example 7400 ms gives 7, and the bar's progress is set to its max minus that
     * count.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val i = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.timerText)!!.setText(("Finishing test in $i Seconds"))

                findViewById<ProgressBar>(ViewIds.progressBar)!!
                    .setProgress(findViewById<ProgressBar>(ViewIds.progressBar)!!.getMax() - i)
            }

            // Calls cancel on the timer that has just finished, through the mCountDownTimer
            // reference set when it started.
            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }.start()
    }

    /**
     * Encodes the UTF-8 bytes with Base64.DEFAULT. That flag wraps the output at 76 characters and
     * ends it with a newline, so the result can contain line breaks.
     */
    fun String.encode(): String {
        return Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
    }

    /**
     * The system back action opens the same confirmation as the on-screen back button, so leaving
     * always asks first.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
