/*
 * Runs the V5 chest-lead step of a twelve-lead ECG recording and shows V1–V4 as already completed.
 * onCreate reads the patient and booking extras and registers a device connection listener; the
 * last state it reports and the isConnected flag together decide whether Submit may start a test.
 * Submit starts an SDK test at the V5 position with this activity as the EcgTestListener, so the
 * SDK drives the progress bar and delivers the samples to onPositionRecordingComplete. Next, or
 * the V6 badge, saves those samples to preferences and hands the same extras to V6TestActivity
 * before finishing.
 */
package com.tortarex.phlebo.sunflox

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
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
import unnamed.ClickListenerWrapper
import unnamed.AppUtils
import unnamed.DeviceConnectionListener
import unnamed.DeviceConnectionState
import unnamed.DeviceInfo
import unnamed.PreferenceHelper
import unnamed.EcgLeadType
import unnamed.EcgPosition
import unnamed.EcgReport
import unnamed.EcgTestListener
import com.bumptech.glide.Glide
import unnamed.SpandanSdk
import unnamed.ToastUtils
import unnamed.ViewIds

/**
 * The activity is both the SDK's test listener and the click handler for every button and lead
 * badge on this screen, so all of its state lives in these fields.
 */
class V5TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {
    lateinit var spandanSdk: SpandanSdk
    /**
     * A single Dialog created in onCreate is reused for the connect prompt, which lets the
     * CONNECTED callback dismiss whichever prompt is currently showing.
     */
    var dialog: Dialog? = null
    var i = 0
    /**
     * Holds only the most recent recording, since each call to onPositionRecordingComplete
     * replaces the whole map.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    private var mIntent: Intent? = null
    /**
     * Starts as true, so a test can be started until the listener reports DISCONNECTED.
     */
    var isConnected = true
    var mCustomerId = ""
    var bookingID = ""
    var Name = ""
    var Age = ""
    var Gender = ""
    /**
     * Stays null until the first connection callback, and checkUsb_And_Device_Connectio treats
     * null as connected.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    var mCountDownTimer: CountDownTimer? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mIntent = intent

        // getStringExtra gives null for a missing key, and Kotlin's toString on null yields the
        // text "null", so absent extras become that string rather than staying empty.
        if (mIntent != null) {
            bookingID = intent.getStringExtra("booking_id").toString()
            mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
            Name = mIntent!!.getStringExtra("name").toString()
            Age = mIntent!!.getStringExtra("age").toString()
            Gender = mIntent!!.getStringExtra("gender").toString()
        }
        // The lead badges show progress through the sequence: V1–V4 get the completed drawable and
        // V5 gets the fill colour that marks it as the current lead.
        findViewById<ImageView>(ViewIds.ecgPositionImage)!!.setImageResource(R.drawable.v5)
        findViewById<TextView>(ViewIds.txtV1)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txtV2)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txtV3)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txtV4)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txtV5)!!
            .setBackground(resources.getDrawable(R.drawable.circle_spandan_fill_color))
        findViewById<TextView>(ViewIds.txtV1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV2)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV3)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV4)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV5)!!.setTextColor(resources.getColor(R.color.white))
        // Each listener wraps this activity, whose onClick dispatches on the view id. txtV5 is
        // left without a listener, while txtV6 acts as a shortcut forward to the next lead.
        findViewById<TextView>(ViewIds.btnSubmit)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.btnNext)!!.setOnClickListener(ClickListenerWrapper(this))

        findViewById<TextView>(ViewIds.txtV1)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV2)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV3)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV4)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV6)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtLeadI)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtLeadII)!!.setOnClickListener(ClickListenerWrapper(this))

        findViewById<TextView>(ViewIds.toolbarTitle)!!.textSize = 16f
        findViewById<TextView>(ViewIds.toolbarTitle)!!.text = "ECG Test"
        findViewById<TextView>(ViewIds.toolbarSubtitle)!!.textSize = 16f
        findViewById<TextView>(ViewIds.toolbarSubtitle)!!.text = "($bookingID)"
        findViewById<TextView>(ViewIds.toolbarTitle)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backButton)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backButton)!!.setOnClickListener(ClickListenerWrapper(this))
        val gifImageView: ImageView = findViewById(R.id.gifImageView)!!
        Glide.with(this)
            .load(R.drawable.ecg)
            .into(gifImageView)

        findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.btnSubmit)!!.visibility = View.VISIBLE
        // The listener records every reported state for checkUsb_And_Device_Connectio and updates
        // isConnected. Only CONNECTED and DISCONNECTED change the UI; every other state is stored
        // but ignored here.
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            override fun onDeviceVerified(deviceInfo: DeviceInfo) {}
            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
                ideviceConnectionState = deviceConnectionState
                when (deviceConnectionState) {
                    DeviceConnectionState.CONNECTED -> {
                        // Closes the connect prompt if it is showing, so reconnecting the device
                        // clears the prompt without a button press.
                        dialog!!.dismiss()
                        ToastUtils.show(this@V5TestActivity, "Device Connected", Toast.LENGTH_SHORT)
                        isConnected = true
                    }

                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(this@V5TestActivity, "Device Disconnected", Toast.LENGTH_SHORT)
                        showDeviceConnectAlertDialog()
                        isConnected = false
                    }

                    else -> {}
                }
            }

            fun onDeviceTypeChange(deviceType: String) {}
        })
        // Here isConnected is false only if a DISCONNECTED callback has already arrived by this
        // point.
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }
    }

    /**
     * Returns false only when the last reported state is DISCONNECTED, which opens the connect
     * prompt, or USB_CONNECTION_PERMISSION_DENIED, which shows a cable toast. A null or any other
     * state returns true.
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        try {
            when (ideviceConnectionState) {
                DeviceConnectionState.DISCONNECTED -> {
                    showDeviceConnectAlertDialog()
                    return false
                }

                DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                    ToastUtils.show(
                        this,
                        "Please check your USB cable",
                        Toast.LENGTH_LONG
                    )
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
     * The Yes button finishes the activity without saving anything. The No button only closes the
     * dialog, and the dialog cannot be dismissed by any other means.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage("Do you want to clear this data")
            .setNegativeButton(
                getString(R.string.no)
            ) { dialog: DialogInterface, which: Int -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.yes)
            ) { dialog: DialogInterface, i: Int ->
                finish()
                dialog.dismiss()
            }.show()
    }

    /**
     * Resets the content view and the click handler each time it is called, so repeated calls
     * rebind the same Dialog rather than stacking new ones.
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
        dialog!!.setCanceledOnTouchOutside(false)
        val activity: Activity = this
        // Check Status reads the flag set by the connection listener. It closes the prompt only
        // after a CONNECTED callback and otherwise keeps it open with a reminder.
        btnCheckStatus.setOnClickListener { v: View? ->
            if (isConnected) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(
                    activity,
                    "Please connect your device properly",
                    Toast.LENGTH_SHORT
                )
            }
        }
        try {
            // Showing a dialog can throw, for example if the activity is already finishing. The
            // failure is reported and the screen stays as it was.
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {
    }

    /**
     * Worked example: with totalTime 10000 and elapsedTime 4000, max becomes 10000 and progress
     * becomes 10000 - 6000 = 4000. Progress therefore equals elapsedTime as long as both values fit
     * in an Int.
     */
    override fun onElapsedTimeChanged(elapsedTime: Long, totalTime: Long) {
        // Progress grows as the recording advances towards totalTime
        findViewById<LinearLayout>(ViewIds.progressLayout)!!.visibility = View.VISIBLE
        // Int conversion truncates, so this arithmetic is exact only while both times stay within
        // Int range.
        findViewById<ProgressBar>(ViewIds.progressBar)!!.max = totalTime.toInt()
        findViewById<ProgressBar>(ViewIds.progressBar)!!.progress =
            findViewById<ProgressBar>(ViewIds.progressBar)!!.max - (totalTime - elapsedTime).toInt()
    }

    override fun onReceivedData(data: String) {
    }

    /**
     * A null ecgData leaves the map empty. That hides Next but still offers Retake, so a failed
     * capture cannot be forwarded through this path.
     */
    override fun onPositionRecordingComplete(ecgPosition: EcgPosition, ecgData: ArrayList<Double>?) {
        try {
            val mEcgData = HashMap<EcgPosition, ArrayList<Double>>()
            if (ecgData != null) mEcgData[ecgPosition] = ecgData
            iecgData = mEcgData
            if (mEcgData.size > 0) {
                findViewById<TextView>(ViewIds.btnSubmit)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.btnSubmit)!!.text = "Retake Test"
                findViewById<TextView>(ViewIds.btnNext)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(ViewIds.btnNext)!!.visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.btnSubmit)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.btnSubmit)!!.text = "Retake Test"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only positive error codes change the UI; a zero or negative code is ignored and the screen
     * stays unchanged.
     */
    override fun onTestFailed(errorCode: Int) {
        if (errorCode > 0) {
            ToastUtils.show(
                this,
                "Test Failed Please Retake Test",
                Toast.LENGTH_LONG
            )
            findViewById<TextView>(ViewIds.btnSubmit)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.btnSubmit)!!.text = "Retake Test"
        }
    }

    fun onReportGenerationSuccess(ecgReport: EcgReport) {
    }

    fun onReportGenerationFailed(errorCode: Int, errorMsg: String) {
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Both checks must pass: the last reported device state and the isConnected flag. On
            // success the start layout is hidden, and the test is created for twelve leads with
            // the auth token and started at position V5.
            R.id.btn_Submit -> try {
                if (checkUsb_And_Device_Connectio()) {
                    if (isConnected) {
                        findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.GONE
                        findViewById<TextView>(ViewIds.btnSubmit)!!.visibility = View.INVISIBLE
                        findViewById<LinearLayout>(ViewIds.progressLayout)!!.visibility = View.VISIBLE
                        spandanSdk.createTest(
                            EcgLeadType.TWELVE_LEAD,
                            this,
                            SpandanAuthToken.getInstance().getAuthToken()
                        ).start(EcgPosition.V5)
                    }
                }
            } catch (e: Exception) {
                // Any exception while creating or starting the test restores the start layout and
                // the Submit button, so the user can try again.
                e.printStackTrace()
                findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.btnSubmit)!!.visibility = View.VISIBLE
                ToastUtils.show(this, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            }

            R.id.txtV1 -> AppUtils.showLeadMessage(this, "V1", 1)
            R.id.txtV2 -> AppUtils.showLeadMessage(this, "V2", 1)
            R.id.txtV3 -> AppUtils.showLeadMessage(this, "V3", 1)
            R.id.txtV4 -> AppUtils.showLeadMessage(this, "V4", 1)
            // Acts like Next, but only once a recording exists. Otherwise it shows the V5 lead
            // message instead of moving on.
            R.id.txtV6 -> if (iecgData != null && iecgData!!.size > 0) {
                var ecgData = iecgData!![EcgPosition.V5].toString()
                // Strips the brackets from the list's string form, so a list printed as "[1.0,
                // 2.5]" is stored as "1.0, 2.5".
                ecgData = Regex("[\\[\\]]").replace(ecgData, "")
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V5, FileUtils.encodeString(ecgData ))

                val V6Intent = Intent(this, V6TestActivity::class.java)
                V6Intent.putExtra("name", Name)
                V6Intent.putExtra("age", Age)
                V6Intent.putExtra("cust_id", mCustomerId)
                V6Intent.putExtra("booking_id", bookingID)
                V6Intent.putExtra("gender", Gender)
                startActivity(V6Intent)
                finish()
            } else {
                AppUtils.showLeadMessage(
                    this,
                    "V5",
                    Toast.LENGTH_SHORT
                )
            }

            R.id.btn_Next ->{
                // Next is shown only after onPositionRecordingComplete has run with data, which is
                // what makes iecgData non-null here.
                var ecgData = iecgData!![EcgPosition.V5].toString()
                ecgData = Regex("[\\[\\]]").replace(ecgData, "")
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V5, FileUtils.encodeString(ecgData ))

                // Passes on all five extras received in onCreate, so V6TestActivity sees the same
                // patient and booking details; finish removes V5 from the back stack.
                val V6Intent = Intent(this, V6TestActivity::class.java)
                V6Intent.putExtra("name", Name)
                V6Intent.putExtra("age", Age)
                V6Intent.putExtra("cust_id", mCustomerId)
                V6Intent.putExtra("booking_id", bookingID)
                V6Intent.putExtra("gender", Gender)
                startActivity(V6Intent)
                finish()
            }


            R.id.back_button -> showAlertMsgDialog_OnBackPressed()
            else -> AppUtils.showLeadMessage(
                this,
                "V5", Toast.LENGTH_SHORT
            )
        }
    }

    /**
     * Counts down ten seconds in one-second ticks. At millisUntilFinished 7400, second is 7, so
     * the label reads 7 seconds and the progress becomes max minus 7.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val second = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.timerText)!!.text = "Finishing test in $second Seconds"
                findViewById<ProgressBar>(ViewIds.progressBar)!!.progress =
                    findViewById<ProgressBar>(ViewIds.progressBar)!!.max - second
            }

            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }.start()
    }

    /**
     * Base64.DEFAULT appends a newline and wraps long output. For example, "hi" encodes to
     * "aGk=\n".
     */
    fun encode(s: String): String {
        val b = s.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(b, Base64.DEFAULT)
    }

    /**
     * Back goes through the same confirmation dialog as the toolbar back button instead of closing
     * the screen directly.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
