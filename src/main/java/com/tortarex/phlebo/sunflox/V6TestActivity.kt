/*
 * Runs the V6 step of a twelve-lead ECG recording and hands the result on to the next lead screen.
 * onCreate reads the patient and booking extras, marks steps one to five as done and step six as
 * current, and registers a connection listener that keeps `ideviceConnectionState` and
 * `isConnected` up to date and shows or dismisses the one shared `dialog`. Submitting checks both
 * connection values, then starts a V6 test with this activity as its `EcgTestListener`. The
 * listener callbacks drive the progress bar and fill `iecgData`. Next or the Lead 1 tab stores
 * those samples in preferences and replaces this screen with `Lead1TestActivity`.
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
import unnamed.DeviceInfo
import unnamed.EcgLeadType
import unnamed.DeviceConnectionListener

class V6TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {
    var i = 0
    lateinit var spandanSdk: SpandanSdk
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Null until the first onPositionRecordingComplete. Each completion replaces the whole map, so
     * it holds at most one entry, keyed by the position that was just recorded.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    private var mIntent: Intent? = null
    /**
     * These five default to empty, but onCreate overwrites them with `toString()` of the extras,
     * so a missing extra becomes the text "null".
     */
    var mCustomerId: String = ""
    var bookingID: String = ""
    var Name: String = ""
    var Age: String = ""
    var Gender: String = ""
    var dialog: Dialog? = null
    /**
     * Only the connection listener changes this: DISCONNECTED sets it false and CONNECTED sets it
     * true again. onClick and the dialog's button read it at click time.
     */
    var isConnected: Boolean = true
    /**
     * Last state the listener reported. It stays null until the first callback, and while null it
     * does not block a test.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    /**
     * Blocks a test only for a denied USB permission (toast) or DISCONNECTED (dialog). Any other
     * state, null included, returns true, as does any exception, which is only printed.
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        try {
            when (ideviceConnectionState) {
                DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                    ToastUtils.show(
                        this,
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
     * Yes finishes the activity without saving anything; No only closes the prompt. The prompt
     * cannot be dismissed by back or outside touch.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        AlertDialog.Builder(this).setCancelable(false)
            .setMessage("Do you want to clear this data")
            .setNegativeButton(
                getString(R.string.no)
            ) { dialog, _ ->
                dialog.dismiss()
            }
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog, _ ->
                finish()
                dialog.dismiss()
            }.show()
    }

    /**
     * The single Dialog built in onCreate is reconfigured on every call. The window feature is
     * requested once in onCreate, before any setContentView.
     */
    private fun showDeviceConnectAlertDialog() {
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.CENTER)
        }
        // The button closes the dialog only when `isConnected` is true at that moment; otherwise
        // it shows a toast and the dialog stays open until the listener's CONNECTED branch
        // dismisses it.
        val btn_check_status = dialog!!.findViewById<View>(R.id.btn_check_status) as Button
        dialog!!.setCanceledOnTouchOutside(false)
        btn_check_status.setOnClickListener { v: View? ->
            if (isConnected) dialog!!.dismiss() else ToastUtils.show(
                this,
                "Please connect your device properly",
                Toast.LENGTH_SHORT
            )
        }
        // Any exception from show() is passed to AppUtils.reportException instead of reaching the
        // caller.
        try {
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }

    /**
     * Each branch is picked by view id. Anything not matched falls to the final else, which shows
     * the V6 lead message with flag 0.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_Submit -> try {
                // Both the last reported state and the flag must allow the test. With a null state
                // and a true flag, a test can start before any connection callback arrives.
                if (checkUsb_And_Device_Connectio() && isConnected) {
                    // Swaps the start layout for the progress layout and hides the retake text
                    // while recording runs.
                    findViewById<LinearLayout>(ViewIds.ll_initial)!!.setVisibility(View.GONE)
                    findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setVisibility(View.INVISIBLE)
                    findViewById<LinearLayout>(ViewIds.ll_progress)!!.setVisibility(View.VISIBLE)
                    // Creates a twelve-lead test with this activity as listener and starts it at
                    // position V6. Results come back through onElapsedTimeChanged,
                    // onPositionRecordingComplete and onTestFailed.
                    spandanSdk.createTest(
                        EcgLeadType.TWELVE_LEAD,
                        this,
                        SpandanAuthToken.getInstance().authToken
                    ).start(EcgPosition.V6)
                }
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
            R.id.back_button -> {
                showAlertMsgDialog_OnBackPressed()
            }

            R.id.btn_Next -> {
                // Strip the list brackets before encoding the lead samples
                var new_ecgdata = Regex("[\\[\\]]").replace(iecgData!![EcgPosition.V6].toString(), "")
                // For example, samples [0.12, -0.3] print as "[0.12, -0.3]" and become "0.12,
                // -0.3" before encoding. If there is no V6 entry, `toString()` of the null value
                // gives "null", and that text is what gets stored.
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V6, FileUtils.encodeString(new_ecgdata))
                // Forwards the same five values under the same keys that onCreate reads. finish()
                // then removes this screen from the back stack.
                val intent = Intent(this, Lead1TestActivity::class.java).apply {
                    putExtra("name", Name)
                    putExtra("age", Age)
                    putExtra("cust_id", mCustomerId)
                    putExtra("booking_id", bookingID)
                    putExtra("gender", Gender)
                }
                startActivity(intent)
                this@V6TestActivity.finish()
            }
            // The V1 to V5 tabs only show a lead message with flag 1. The V6 paths below use flag
            // 0.
            R.id.txtV1->AppUtils.showLeadMessage(this,"V1",1)
            R.id.txtV2->AppUtils.showLeadMessage(this,"V2",1)
            R.id.txtV3->AppUtils.showLeadMessage(this,"V3",1)
            R.id.txtV4->AppUtils.showLeadMessage(this,"V4",1)
            R.id.txtV5->AppUtils.showLeadMessage(this,"V5",1)
            R.id.txtLead1 -> {

                // Stores and moves on only after a recording has produced at least one entry.
                // Otherwise it shows the V6 lead message.
                if (iecgData != null && iecgData!!.size > 0) {
                    // Strip the list brackets before encoding the lead samples
                    var new_ecgdata = Regex("[\\[\\]]").replace(iecgData!![EcgPosition.V6].toString(), "")
                    PreferenceHelper.setEcgLeadData(this, EcgPosition.V6, FileUtils.encodeString(new_ecgdata))
                    val intent =
                        Intent(this@V6TestActivity, Lead1TestActivity::class.java).apply {
                            putExtra("name", Name)
                            putExtra("age", Age)
                            putExtra("cust_id", mCustomerId)
                            putExtra("booking_id", bookingID)
                            putExtra("gender", Gender)
                        }
                    startActivity(intent)
                    this@V6TestActivity.finish()
                }else{
                    AppUtils.showLeadMessage(this,"V6",0)
                }
            }

            else->AppUtils.showLeadMessage(this,"V6",0)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mIntent = intent
        if (mIntent != null) {
            // `getStringExtra` returns null for a missing key, and `toString()` on that null
            // yields "null" rather than throwing.
            bookingID = mIntent!!.getStringExtra("booking_id").toString()
            mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
            Name = mIntent!!.getStringExtra("name").toString()
            Age = mIntent!!.getStringExtra("age").toString()
            Gender = mIntent!!.getStringExtra("gender").toString()
        }
        // Sets the lead picture to V6, then gives steps one to five the completed background and
        // step six the current-step background.
        findViewById<ImageView>(ViewIds.img_lead)!!.setImageResource(R.drawable.v6)

        findViewById<TextView>(ViewIds.txt_step1)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txt_step2)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txt_step3)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txt_step4)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txt_step5)!!
            .setBackground(resources.getDrawable(R.drawable.circle_test_completed))

        findViewById<TextView>(ViewIds.txt_step6)!!
            .setBackground(resources.getDrawable(R.drawable.circle_spandan_fill_color))

        findViewById<TextView>(ViewIds.txt_step1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txt_step2)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txt_step3)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txt_step4)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txt_step5)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txt_step6)!!.setTextColor(resources.getColor(R.color.white))
        // Every listener here wraps this activity, so all these clicks end up in onClick's id
        // switch.
        findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txt_next)!!.setOnClickListener(ClickListenerWrapper(this))


        findViewById<TextView>(ViewIds.txt_step1)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txt_step2)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txt_step3)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txt_step4)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txt_step5)!!.setOnClickListener(ClickListenerWrapper(this))

        findViewById<TextView>(ViewIds.txt_lead_option1)!!.setOnClickListener(ClickListenerWrapper(this))
        findViewById<TextView>(ViewIds.txt_lead_option2)!!.setOnClickListener(ClickListenerWrapper(this))


        findViewById<TextView>(ViewIds.txt_title)!!.setTextSize(16f)
        findViewById<TextView>(ViewIds.txt_title)!!.text = "ECG Test"
        findViewById<TextView>(ViewIds.txt_subtitle)!!.setTextSize(16f)
        // Shows the booking id in parentheses, for example "(4521)" for booking id 4521.
        findViewById<TextView>(ViewIds.txt_subtitle)!!.text = "($bookingID)"
        findViewById<TextView>(ViewIds.txt_title)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.img_back)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.img_back)!!.setOnClickListener(ClickListenerWrapper(this))
        val imageView = findViewById<ImageView>(R.id.gifImageView) as ImageView
        // Glide plays the animated ecg drawable in the placeholder image view.
        Glide.with(this).load(R.drawable.ecg).into(imageView)
        // Starts with the initial layout and retake text showing; onClick hides them once a test
        // begins.
        findViewById<LinearLayout>(ViewIds.ll_initial)!!.setVisibility(View.VISIBLE)
        findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setVisibility(View.VISIBLE)
        // Every callback first records the state for checkUsb_And_Device_Connectio. Only CONNECTED
        // and DISCONNECTED change the UI or `isConnected`; all other states are only stored.
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            // Not an override, so the listener never calls it.
            fun onDeviceTypeChange(deviceType: String) {}
            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
                ideviceConnectionState = deviceConnectionState
                when (deviceConnectionState) {
                    DeviceConnectionState.CONNECTED -> {
                        // Closes the shared dialog whether or not it is showing, so a reconnect
                        // clears the prompt without the user pressing its button.
                        dialog!!.dismiss()
                        ToastUtils.show(
                            this@V6TestActivity,
                            "Device Connected",
                            Toast.LENGTH_SHORT
                        )
                        isConnected = true
                    }
                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(
                            this@V6TestActivity,
                            "Device Disconnected",
                            Toast.LENGTH_SHORT
                        )
                        // Shows the prompt before clearing the flag. Its button reads
                        // `isConnected` only when clicked, so it sees false.
                        showDeviceConnectAlertDialog()
                        isConnected = false
                    }
                    else -> {}
                }
            }

            override fun onDeviceVerified(deviceInfo: DeviceInfo) {}
        })
        // `isConnected` starts true, so this shows the prompt only if the flag is already false
        // when this line runs.
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {
    }

    override fun onElapsedTimeChanged(elapsedTime: Long, totalTime: Long) {
        // Called repeatedly as the test runs. It keeps the progress layout visible and resets the
        // maximum on every call, so a change in totalTime is picked up.
        findViewById<LinearLayout>(ViewIds.ll_progress)!!.setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(ViewIds.progress_bar)!!.max = totalTime.toInt()
        // Progress works out to elapsedTime itself, since max is totalTime: max - (totalTime -
        // elapsedTime) = elapsedTime. For example, 4000 of 10000 sets max 10000 and progress 4000.
        findViewById<ProgressBar>(ViewIds.progress_bar)!!.progress =
            findViewById<ProgressBar>(ViewIds.progress_bar)!!.max - (totalTime - elapsedTime).toInt()
    }

    override fun onReceivedData(data: String) {

    }

    /**
     * Builds a new map on each completion, so a retake replaces the earlier samples instead of
     * merging with them. A null list leaves the map empty, which hides Next; both branches offer
     * "Retake Test".
     */
    override fun onPositionRecordingComplete(
        ecgPosition: EcgPosition,
        list: ArrayList<Double>?
    ) {
        try {
            val posDataForSelectedPos = HashMap<EcgPosition, ArrayList<Double>>()
            if (list != null)
                posDataForSelectedPos[ecgPosition] = list!!
            iecgData = posDataForSelectedPos
            if (iecgData!!.size > 0) {
                findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setText("Retake Test")
                findViewById<TextView>(ViewIds.txt_next)!!.setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(ViewIds.txt_next)!!.setVisibility(View.INVISIBLE)
                findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setText("Retake Test")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Only positive error codes produce the toast and retake prompt. Zero or negative codes are
     * ignored.
     */
    override fun onTestFailed(errorCode: Int) {
        if (errorCode > 0) {
            ToastUtils.show(this, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.er_txtRetakeSpandan)!!.setText("Retake Test")
        }
    }

    /**
     * Counts down 10 seconds in 1-second ticks. Integer division floors the seconds, so 9500 ms
     * left shows 9, and progress becomes the bar's max minus those seconds.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val secondsLeft = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.txt_timer)!!.text = "Finishing test in $secondsLeft Seconds"
                findViewById<ProgressBar>(ViewIds.progress_bar)!!.progress =
                    findViewById<ProgressBar>(ViewIds.progress_bar)!!.max - secondsLeft
            }

            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }.start()
    }

    /**
     * Neither report method is an override; both do nothing.
     */
    fun onReportGenerationSuccess(ecgReport: EcgReport) {}
    fun onReportGenerationFailed(errorCode: Int, errorMsg: String) {}
    /**
     * Encodes the string's UTF-8 bytes as Base64. The DEFAULT flag wraps long output across lines
     * and ends it with a newline.
     */
    fun String.encode(): String {
        val strEncode: ByteArray = this.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(strEncode, Base64.DEFAULT)
    }

    /**
     * Back goes through the confirmation prompt instead of closing the screen at once.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
