/*
 * Runs the Lead 1 step of an ECG recording. It starts an SDK test at EcgPosition.LEAD_1, shows
 * recording progress, and then lets the user retake the test or move on. Five string extras arrive
 * in onCreate and are forwarded unchanged to Lead2TestActivity. A connection listener registered
 * on SpandanSdk stores the device state in ideviceConnectionState and isConnected, which the
 * Submit path and the connection dialog read. SDK callbacks drive the screen: elapsed time fills
 * the progress bar, a completed recording lands in iecgData and reveals Next, and a failure offers
 * a retake. Moving on stores the Lead 1 samples through PreferenceHelper before the next screen
 * opens.
 */
package com.tortarex.phlebo.sunflox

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
import unnamed.EcgLeadType
import unnamed.EcgPosition
import unnamed.EcgReport
import unnamed.PreferenceHelper
import unnamed.EcgTestListener
import com.bumptech.glide.Glide
import unnamed.SpandanSdk
import unnamed.ToastUtils
import unnamed.ViewIds

/**
 * Serves as the test listener passed to createTest and as the click handler whose onClick
 * dispatches by view id.
 */
class Lead1TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {

    /**
     * One Dialog is created in onCreate and reused by showDeviceConnectAlertDialog, which resets
     * its content each time it is shown.
     */
    var dialog: Dialog? = null
    private var mIntent: Intent? = null
    /**
     * Starts true, so Submit can start a test until the listener reports DISCONNECTED. It is set
     * back to true on CONNECTED.
     */
    var isConnected: Boolean = true

    /**
     * Null until the first completed recording. Each completion replaces it with a new map holding
     * at most one entry, so it never keeps data from an earlier position or attempt.
     */
    var iecgData: java.util.HashMap<EcgPosition, ArrayList<Double>>? = null
    /**
     * Filled from intent extras in onCreate. A missing extra becomes the text "null", because
     * toString is called on a null String?.
     */
    var mCustomerId: String = ""
    var bookingID: String = ""
    var name: String = ""
    var age: String = ""
    var gender: String = ""
    /**
     * Holds the last state pushed by the device listener. It is null until the first callback, and
     * checkUsb_And_Device_Connectio lets a null state pass.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    lateinit var spandanSdk: SpandanSdk
    var mCountDownTimer: CountDownTimer? = null
    var i: Int = 0


    /**
     * Blocks only two states. Permission denied shows a toast, and DISCONNECTED opens the
     * connection dialog. Null, CONNECTED and every other state return true.
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        when (ideviceConnectionState) {
            DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                ToastUtils.show(this@Lead1TestActivity, "Please check your USB cable", Toast.LENGTH_LONG)
                return false
            }
            DeviceConnectionState.DISCONNECTED -> {
                showDeviceConnectAlertDialog()
                return false
            }
            else -> {}
        }

        return true
    }

    /**
     * The result equals elapsedTime. With a total of 10000 and 4000 elapsed, progress is
     * 10000 - 6000 = 4000.
     */
    override fun onElapsedTimeChanged(elapsedTime: Long, totalTime: Long) {
        findViewById<LinearLayout>(ViewIds.progressLayout)!!.visibility= View.VISIBLE
        // The max is reset from totalTime on every callback before progress is computed, so
        // progress is always measured against the current total.
        findViewById<ProgressBar>(ViewIds.progressBar)!!.max = totalTime.toInt()
        findViewById<ProgressBar>(ViewIds.progressBar)!!.progress = findViewById<ProgressBar>(ViewIds.progressBar)!!.max - (totalTime - elapsedTime).toInt()

    }

    /**
     * Does nothing; the progress layout is shown by the Submit click and by onElapsedTimeChanged.
     */
    override fun onTestStarted(position: EcgPosition) {}


    /**
     * Stores the finished recording and switches the Submit button to a retake. Next is shown only
     * when samples were delivered.
     */
    override fun onPositionRecordingComplete(position: EcgPosition, ecgData: ArrayList<Double>?) {
        try {

            // A fresh map on each call means a retake overwrites the previous samples instead of
            // adding to them.
            val tempMap: HashMap<EcgPosition, java.util.ArrayList<Double>> =
                HashMap<EcgPosition, java.util.ArrayList<Double>>()
            // When ecgData is null the map stays empty. The size-0 branch then hides Next but
            // still offers a retake.
            ecgData?.let {
                tempMap.put(position, it)
            }

            iecgData = tempMap;

            if (iecgData != null) {
                if (iecgData!!.size > 0) {
                    findViewById<TextView>(ViewIds.submitButton)!!.visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.submitButton)!!.text = "Retake Test"
                    findViewById<TextView>(ViewIds.nextButton)!!.visibility = View.VISIBLE

                } else {
                    findViewById<TextView>(ViewIds.nextButton)!!.visibility = View.INVISIBLE
                    findViewById<TextView>(ViewIds.submitButton)!!.visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.submitButton)!!.text = "Retake Test"
                }
            }
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Reacts only to positive fail codes; zero or negative codes are ignored. The Submit button
     * reappears as "Retake Test", so the user restarts through the same click path.
     */
    override fun onTestFailed(failCode: Int) {
        if (failCode > 0) {
            ToastUtils.show(this@Lead1TestActivity, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            findViewById<TextView>(ViewIds.submitButton)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.submitButton)!!.text = "Retake Test"

        }
    }

    /**
     * The dialog is not cancelable, so only No or Yes closes it. Yes finishes the activity, and
     * any recording in iecgData is lost because it is only written out by the Next path.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage("Do you want to clear this data")
            .setNegativeButton(
                getString(R.string.no),
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    dialogInterface.dismiss()
                }).setPositiveButton(getString(R.string.yes),
                DialogInterface.OnClickListener { dialogInterface, _ ->
                    finish()
                    dialogInterface.dismiss()
                }).show()


    }

    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.back_button -> {
                showAlertMsgDialog_OnBackPressed()
            }
            R.id.btn_Submit -> {
                try {
                    // Both guards must pass. The first checks the stored state; isConnected
                    // reflects the latest CONNECTED or DISCONNECTED event.
                    if (checkUsb_And_Device_Connectio()) {
                        if (isConnected) {
                            // The start controls are hidden before the SDK call, so the catch
                            // block below can restore them if creating or starting the test
                            // throws.
                            findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.GONE
                            findViewById<TextView>(ViewIds.submitButton)!!.visibility = View.INVISIBLE
                            findViewById<LinearLayout>(ViewIds.progressLayout)!!.visibility= View.VISIBLE
                            // Creates a TWELVE_LEAD test but starts only the LEAD_1 position, with
                            // this activity receiving the callbacks. The auth token is read from
                            // the SpandanAuthToken singleton at click time.
                            spandanSdk.createTest(
                                EcgLeadType.TWELVE_LEAD,
                                this,
                                SpandanAuthToken.getInstance().authToken
                            ).start(EcgPosition.LEAD_1)


                        }
                    }


                } catch (e: Exception) {
                    e.printStackTrace()
                    findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.VISIBLE
                    findViewById<TextView>(ViewIds.submitButton)!!.visibility = View.VISIBLE
                }

            }
            // Expects iecgData to be set. Within this class it is assigned only in
            // onPositionRecordingComplete.
            R.id.btn_Next -> {
                val testResults: java.util.ArrayList<Double>? =
                    iecgData!!.get(EcgPosition.LEAD_1)
                // Example: samples [0.12, -0.5, 0.3] print as "[0.12, -0.5, 0.3]", and the regex
                // strips both brackets to give "0.12, -0.5, 0.3". With no LEAD_1 entry,
                // testResults is null and the string becomes "null".
                val jsonString: String = testResults.toString()

                val regex = Regex("[\\[\\]]")
                val replacedString = regex.replace(jsonString, "")
                // The encoded samples are stored under LEAD_1 before the next activity starts.
                PreferenceHelper.setEcgLeadData(this, EcgPosition.LEAD_1, FileUtils.encodeString(replacedString))
                // Passes on the same five extras under the same keys onCreate reads. finish() then
                // removes this screen from the back stack.
                val intent = Intent(this, Lead2TestActivity::class.java)
                intent.putExtra("name", name)
                intent.putExtra("age", age)
                intent.putExtra("cust_id", mCustomerId)
                intent.putExtra("booking_id", bookingID)
                intent.putExtra("gender", gender)
                startActivity(intent)
                finish()

            }
            // Taps on V1 to V6 only show a lead message with the flag 1; they start no test and
            // change no state.
            R.id.txtV1 -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "V1", 1)
            }
            R.id.txtV2 -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "V2", 1)
            }
            R.id.txtV3 -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "V3", 1)
            }
            R.id.txtV4 -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "V4", 1)
            }
            R.id.txtV5 -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "V5", 1)
            }
            R.id.txtV6 -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "V6", 1)
            }
            // Same save-and-navigate path as Next, but guarded. It moves on only when iecgData
            // holds an entry; otherwise it shows the Lead1 message with the flag 0.
            R.id.txtLead2 -> {
                if (iecgData != null) {
                    if (iecgData!!.size > 0) {
                        val testResults: java.util.ArrayList<Double>? =
                            iecgData!!.get(EcgPosition.LEAD_1)
                        val jsonString: String = testResults.toString()

                        val regex = Regex("[\\[\\]]")
                        val replacedString = regex.replace(jsonString, "")
                        PreferenceHelper.setEcgLeadData(this, EcgPosition.LEAD_1, FileUtils.encodeString(replacedString))
                        val intent = Intent(this, Lead2TestActivity::class.java)
                        intent.putExtra("name", name)
                        intent.putExtra("age", age)
                        intent.putExtra("cust_id", mCustomerId)
                        intent.putExtra("booking_id", bookingID)
                        intent.putExtra("gender", gender)
                        startActivity(intent)
                        finish()

                    } else {
                        AppUtils.showLeadMessage(this@Lead1TestActivity, "Lead1", 0)
                    }
                } else {
                    AppUtils.showLeadMessage(this@Lead1TestActivity, "Lead1", 0)
                }
            }

            else -> {
                AppUtils.showLeadMessage(this@Lead1TestActivity, "Lead1", 0)
            }
        }
    }

    /**
     * Order matters here: the content view must be set before any findViewById call, and the
     * extras must be read before the subtitle is built from bookingID.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        dialog = Dialog(this)
        // The no-title feature is requested once, before any content is set on the dialog.
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        mIntent = getIntent()
        if (mIntent != null) {
            bookingID = mIntent!!.getStringExtra("booking_id").toString()
            mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
            name = mIntent!!.getStringExtra("name").toString()
            age = mIntent!!.getStringExtra("age").toString()
            gender = mIntent!!.getStringExtra("gender").toString()
        }
        // V1 to V6 get the circle_test_completed background and Lead1 gets the fill background,
        // all with white text.
        findViewById<ImageView>(ViewIds.leadImage)!!.setImageResource(R.drawable.lead_1)
        findViewById<TextView>(ViewIds.txtV1)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.txtV2)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.txtV3)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.txtV4)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.txtV5)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.txtV6)!!.background =
            resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.txtLead1)!!.background =
            resources.getDrawable(R.drawable.circle_spandan_fill_color)
        findViewById<TextView>(ViewIds.txtV1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV2)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV3)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV4)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV5)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtV6)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtLead1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.submitButton)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.nextButton)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV1)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV2)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV3)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV4)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV5)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtV6)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txtLead2)!!.setOnClickListener(ClickListenerWrapper(this))


        findViewById<TextView>(ViewIds.txtTitle)!!.textSize = 16f
        findViewById<TextView>(ViewIds.txtTitle)!!.text = "ECG Test"

        findViewById<TextView>(ViewIds.txtSubtitle)!!.textSize = 16f
        // Example: a booking_id of "B12" shows "(B12)"; a missing extra shows "(null)".
        findViewById<TextView>(ViewIds.txtSubtitle)!!.text = ("(" + bookingID + ")")

        findViewById<TextView>(ViewIds.txtTitle)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backButton)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backButton)!!.setOnClickListener(ClickListenerWrapper(this))

        val gifImageView: ImageView = findViewById(R.id.gifImageView)!!
        // Glide loads the ecg drawable into gifImageView and ties the load to this activity's
        // lifecycle.
        Glide.with(this@Lead1TestActivity).load(R.drawable.ecg).into(gifImageView)

        findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.submitButton)!!.visibility = View.VISIBLE
        // Registered last, after the views are ready. The callbacks update the shared state that
        // the Submit path and the connection dialog read.
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            override fun onDeviceConnectionStateChanged(state: DeviceConnectionState) {
                // The state is stored before branching, so checkUsb_And_Device_Connectio also sees
                // states that fall into the else branch.
                ideviceConnectionState = state;

                when (state) {
                    DeviceConnectionState.CONNECTED -> {
                        // A CONNECTED event closes the dialog directly, even if the user never
                        // presses its check button.
                        dialog!!.dismiss()
                        ToastUtils.show(
                            this@Lead1TestActivity,
                            "Device Connected",
                            Toast.LENGTH_SHORT
                        )
                        isConnected = true
                    }
                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(
                            this@Lead1TestActivity,
                            "Device Disconnected",
                            Toast.LENGTH_SHORT
                        )
                        // The dialog is shown and isConnected cleared, so the check button keeps
                        // showing a toast until a CONNECTED event arrives.
                        showDeviceConnectAlertDialog()
                        isConnected = false;
                    }
                    else -> {}
                }
            }

            fun onDeviceTypeChange(deviceType: String) { }

            override fun onDeviceVerified(deviceInfo: DeviceInfo) {}

        });
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }


    }

    /**
     * Received data is ignored on this screen.
     */
    override fun onReceivedData(data: String){
    }

    /**
     * Resetting the content view on every call inflates a new layout. The button is looked up
     * again and its listener rebound each time the dialog is shown.
     */
    private fun showDeviceConnectAlertDialog() {
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window: Window? = dialog!!.getWindow()
        if (window != null) {
            window!!.setBackgroundDrawableResource(android.R.color.transparent);
            window!!.setGravity(Gravity.CENTER)
        }
        // The !! requires spndandevice_alert_dialogbox to contain btn_check_status.
        val btnCheckConectionStatus: Button = dialog!!.findViewById<Button>(R.id.btn_check_status)!!

        dialog!!.setCanceledOnTouchOutside(false)
        btnCheckConectionStatus.setOnClickListener {
            // isConnected is read when the button is pressed, not when the dialog was built.
            if (isConnected) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(
                    this@Lead1TestActivity,
                    "Please connect your device properly",
                    Toast.LENGTH_SHORT
                )
            }
        }
        // An exception from show() is passed to AppUtils.reportException instead of propagating
        // out of the caller.
        try {
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }




    fun onReportGenerationSuccess(report: EcgReport) {}

    fun onReportGenerationFailed(reportID: Int, failMessage: String) {}


    /**
     * Counts down 10 seconds and ticks every second. Example: at millisUntilFinished 7400, integer
     * division gives 7, the text reads "Finishing test in 7 Seconds", and progress becomes max -
     * 7.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsRemaining = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.timerText)!!.text = "Finishing test in " + secondsRemaining +  " Seconds"
                findViewById<ProgressBar>(ViewIds.progressBar)!!.progress = findViewById<ProgressBar>(ViewIds.progressBar)!!.max - secondsRemaining
            }
            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }.start()
    }

    /**
     * A member extension, usable only inside this class. It encodes the string's UTF-8 bytes as
     * Base64 with DEFAULT flags, which break long output into lines with newlines.
     */
    fun String.encode(): String {
        val utf8: Charset = Charset.forName("UTF-8")
        val bytes: ByteArray = this.toByteArray(utf8)
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }


    /**
     * super is not called, so the back key only opens the confirmation dialog, and the activity
     * finishes only through its Yes button.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed();

    }

    override fun onDestroy() {
        super.onDestroy()
    }

}
