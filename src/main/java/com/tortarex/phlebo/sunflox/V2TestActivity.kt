/*
 * Records the V2 chest-lead position of a twelve-lead ECG and then hands the patient on to the V3
 * screen. onCreate reads the booking and patient extras, marks V1 as done and V2 as current, and
 * registers a device connection listener. Submit starts the test for V2 only after the connection
 * checks pass. The SDK's callbacks then drive the progress bar and, on completion, show Retake
 * Test and Next. The listener writes isConnected and ideviceConnectionState, the test callbacks
 * write iecgData, and onClick reads all three to decide whether a test may start or the flow may
 * move on.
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
import unnamed.AppUtils
import unnamed.DeviceConnectionListener
import unnamed.DeviceConnectionState
import unnamed.DeviceInfo
import unnamed.EcgLeadType
import unnamed.EcgPosition
import unnamed.EcgReport
import unnamed.PreferenceHelper
import unnamed.EcgTestListener
import unnamed.ClickListenerWrapper
import com.bumptech.glide.Glide
import unnamed.SpandanSdk
import unnamed.ToastUtils
import unnamed.ViewIds

/**
 * Serves both as the SDK's test listener, passed as this to createTest, and as the click target
 * that every ClickListenerWrapper in onCreate forwards to.
 */
class V2TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {

    var dialog: Dialog? = null
    /**
     * Holds at most one entry, the position and samples from the latest completed recording; it
     * stays null until the first completion callback arrives.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    var mCountDownTimer: CountDownTimer? = null
    var i = 0
    var ideviceConnectionState: DeviceConnectionState? = null
    private var mIntent: Intent? = null
    /**
     * Starts as true, so a connect prompt appears only after the listener has actually reported
     * DISCONNECTED.
     */
    var isConnected = true
    var mCustomerId = ""
    var bookingID = ""
    var Name = ""
    var Age = ""
    var Gender = ""

    lateinit var spandanSdk: SpandanSdk

    /**
     * UI setup
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk  = SpandanSdk.getInstance()

        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mIntent = intent
        if (mIntent != null) {
            // Calling toString on a nullable String turns a missing extra into the text "null"
            // rather than an empty string, and that text is forwarded unchanged to the next
            // screen.
            bookingID = mIntent!!.getStringExtra("booking_id").toString()
            mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
            Name = mIntent!!.getStringExtra("name").toString()
            Age = mIntent!!.getStringExtra("age").toString()
            Gender = mIntent!!.getStringExtra("gender").toString()
        }

        findViewById<ImageView>(ViewIds.imgTestIcon)!!.setImageResource(R.drawable.v2)

            // V1 is drawn as completed and V2 as current; txtTest2 gets no click listener, so
            // tapping the current step does nothing.
            findViewById<TextView>(ViewIds.txtTest1)!!.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
            findViewById<TextView>(ViewIds.txtTest2)!!.setBackground(resources.getDrawable(R.drawable.circle_spandan_fill_color))
            findViewById<TextView>(ViewIds.txtTest1)!!.setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(ViewIds.txtTest2)!!.setTextColor(resources.getColor(R.color.white))
            findViewById<TextView>(ViewIds.txtSubmit)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtNext)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest1)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest3)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest4)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest5)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest6)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest7)!!.setOnClickListener(ClickListenerWrapper(this))
            findViewById<TextView>(ViewIds.txtTest8)!!.setOnClickListener(ClickListenerWrapper(this))


        // Title
        findViewById<TextView>(ViewIds.txtTitle)!!.setTextSize(16.0f)
        findViewById<TextView>(ViewIds.txtTitle)!!.setText("ECG Test")
        findViewById<TextView>(ViewIds.txtBookingId)!!.setTextSize(16.0f)
        findViewById<TextView>(ViewIds.txtBookingId)!!.setText("(" + bookingID + ")")
        findViewById<TextView>(ViewIds.txtTitle)!!.setVisibility(View.VISIBLE)
        findViewById<ImageView>(ViewIds.imgBack)!!.setVisibility(View.VISIBLE)
        findViewById<ImageView>(ViewIds.imgBack)!!.setOnClickListener(ClickListenerWrapper(this))

        // Gif
        val imageView = findViewById<ImageView>(R.id.gifImageView)!!
        Glide.with(this).load(R.drawable.ecg).into(imageView)

        // Buttons
        findViewById<LinearLayout>(ViewIds.layoutButtons)!!.setVisibility(View.VISIBLE)
        findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.VISIBLE)

        // Device connection state
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            fun onDeviceTypeChange(deviceType: String) {}
            override fun onDeviceVerified(deviceInfo: DeviceInfo) {}
            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
                ideviceConnectionState = deviceConnectionState
                when (deviceConnectionState) {
                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(this@V2TestActivity, "Device Disconnected", Toast.LENGTH_SHORT)
                        showDeviceConnectAlertDialog()
                        isConnected = false
                    }
                    DeviceConnectionState.CONNECTED -> {
                        // The dialog was created in onCreate, so it is non-null here; dismissing
                        // it clears a connect prompt left open by an earlier DISCONNECTED event.
                        dialog!!.dismiss()
                        ToastUtils.show(this@V2TestActivity, "Device Connected", Toast.LENGTH_SHORT)
                        isConnected = true
                    }
                    else -> {}
                }
            }
        })
        // Fires only if the listener already reported DISCONNECTED before this point in onCreate.
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }
    }

    /**
     * Check connection/permission status
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        try {
            // Before any state callback the value is null, which falls to else, so the check
            // passes and isConnected is left to decide.
            when (ideviceConnectionState) {
                DeviceConnectionState.DISCONNECTED -> {
                    showDeviceConnectAlertDialog()
                    return false
                }
                DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                    ToastUtils.show(this, "Please check your USB cable", Toast.LENGTH_LONG)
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
     * Yes finishes the activity without saving, so any V2 samples still held only in iecgData are
     * lost; No just closes the prompt.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        val alertDialog = AlertDialog.Builder(this).apply {
            setCancelable(false)
            setMessage("Do you want to clear this data")
            setNegativeButton(getString(R.string.no)) { dialog, _ -> dialog.dismiss() }
            setPositiveButton(getString(R.string.yes)) { dialogInterface, i ->
                finish()
                dialogInterface.dismiss()
            }
        }
        alertDialog.show()
    }

    private fun showDeviceConnectAlertDialog() {
        // The no-title feature is requested in onCreate, before setContentView, because Android
        // rejects feature requests once content has been added.
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window = dialog!!.window
        window?.let {
            it.setBackgroundDrawableResource(android.R.color.transparent)
            it.setGravity(Gravity.CENTER)
        }
        val buttonOK = dialog!!.findViewById<Button>(R.id.btn_check_status)!!
        dialog!!.setCanceledOnTouchOutside(false)
        // OK closes the prompt only when the listener has already set isConnected to true;
        // otherwise it shows a toast and the prompt stays up.
        buttonOK.setOnClickListener {
            if (isConnected) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(this, "Please connect your device properly", Toast.LENGTH_SHORT)
            }
        }
        // Any exception thrown by show is passed to AppUtils.reportException, so it does not crash
        // the screen.
        try {
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }

    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.btn_Submit -> {
                try {
                    // The state check catches DISCONNECTED and USB permission denial, and
                    // isConnected also covers the case where the state has not been reported yet.
                    if (checkUsb_And_Device_Connectio() && isConnected) {
                        findViewById<LinearLayout>(ViewIds.layoutButtons)!!.setVisibility(View.GONE)
                        findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.INVISIBLE)
                        findViewById<LinearLayout>(ViewIds.layoutProgress)!!.setVisibility(View.VISIBLE)

                        val authToken: String = SpandanAuthToken.getInstance().authToken

                        // Starts a twelve-lead test at the V2 position; progress, completion and
                        // failure come back through this activity's EcgTestListener callbacks.
                        spandanSdk.createTest(EcgLeadType.TWELVE_LEAD, this, authToken).start(EcgPosition.V2)
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    // If starting throws, this restores the Submit layout that was hidden just
                    // above, so the user can try again.
                    findViewById<LinearLayout>(ViewIds.layoutProgress)!!.setVisibility(View.GONE)
                    findViewById<LinearLayout>(ViewIds.layoutButtons)!!.setVisibility(View.VISIBLE)
                    findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.VISIBLE)
                }
            }
            R.id.btn_Next, R.id.txtV3 -> {
                // Next always moves on; V3 only once V2 data has been recorded
                if (view.id == R.id.btn_Next || (iecgData != null && iecgData!!.size > 0)) {
                    var data = iecgData!![EcgPosition.V2].toString()
                    // Removes the list brackets from ArrayList.toString, so [0.12, -0.3] becomes
                    // "0.12, -0.3" before it is encoded and stored for the V2 lead.
                    data = Regex("[\\[\\]]").replace(data, "")
                    PreferenceHelper.setEcgLeadData(this, EcgPosition.V2, FileUtils.encodeString(data))
                    // The same five extras read in onCreate are passed on, and finish removes this
                    // screen so that Back from V3 does not return here.
                    val intent = Intent(this, V3TestActivity::class.java)
                    intent.putExtra("name", Name)
                    intent.putExtra("age", Age)
                    intent.putExtra("cust_id", mCustomerId)
                    intent.putExtra("booking_id", bookingID)
                    intent.putExtra("gender", Gender)
                    startActivity(intent)
                    finish()
                } else {
                    AppUtils.showLeadMessage(this, "V2", Toast.LENGTH_SHORT)
                }
            }
            R.id.back_button -> showAlertMsgDialog_OnBackPressed()
            R.id.txtV1 -> ToastUtils.show(this, "V1 test already done", Toast.LENGTH_LONG)
            else -> AppUtils.showLeadMessage(this, "V2", Toast.LENGTH_SHORT)
        }
    }

    override fun onElapsedTimeChanged(elapsed: Long, duration: Long) {
        findViewById<LinearLayout>(ViewIds.layoutProgress)!!.setVisibility(View.VISIBLE)
        findViewById<ProgressBar>(ViewIds.progressBar)!!.max = duration.toInt()
        // With max equal to duration, max minus the remaining time equals elapsed; for example,
        // duration 10000 and elapsed 3000 give a max of 10000 and progress of 10000 − 7000 = 3000.
        findViewById<ProgressBar>(ViewIds.progressBar)!!.progress = (findViewById<ProgressBar>(ViewIds.progressBar)!!.max - (duration - elapsed)).toInt()
    }

    override fun onPositionRecordingComplete(
        ecgPosition: EcgPosition,
        ecgData: ArrayList<Double>?
    ) {
        try {
            // A new map replaces the old one on each completion, so a retake overwrites the
            // earlier samples; null data leaves the map empty, which hides Next.
            val map = HashMap<EcgPosition, ArrayList<Double>>()
            if (ecgData != null) {
                map.put(ecgPosition, ecgData)
            }
            iecgData = map
            if (iecgData!!.size > 0) {
                findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.txtSubmit)!!.setText("Retake Test")
                findViewById<TextView>(ViewIds.txtNext)!!.setVisibility(View.VISIBLE)
            } else {
                findViewById<TextView>(ViewIds.txtNext)!!.setVisibility(View.INVISIBLE)
                findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.VISIBLE)
                findViewById<TextView>(ViewIds.txtSubmit)!!.setText("Retake Test")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onReceivedData(data: String) {
        // Data received during test
    }

    override fun onTestFailed(code: Int) {
        // Only positive codes produce the retake prompt; zero or negative codes are ignored.
        if (code > 0) {
            ToastUtils.show(this, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.VISIBLE)
            findViewById<TextView>(ViewIds.txtSubmit)!!.setText("Retake Test")
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {
        // Test started
    }

    fun startCountTimer() {
        // Ten seconds with one-second ticks; at 7400 ms left, downCount is 7, the text reads
        // "Finishing test in 7 Seconds" and progress is max − 7.
        mCountDownTimer = object : CountDownTimer(10000L, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val downCount = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.txtTimer)!!.setText("Finishing test in $downCount Seconds")
                findViewById<ProgressBar>(ViewIds.progressBar)!!.progress =
                    (findViewById<ProgressBar>(ViewIds.progressBar)!!.max - downCount)
            }

            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }.start()
    }

    fun String.encode(): String {
        // Encodes the string as UTF-8 bytes and then as Base64 with the DEFAULT flag, which adds
        // line breaks; for example, "ab" becomes "YWI=" followed by a newline.
        val data = this.toByteArray(Charset.forName("UTF-8"))
        return Base64.encodeToString(data, Base64.DEFAULT)
    }

    override fun onBackPressed() {
        // Hardware Back uses the same confirm prompt as the toolbar back icon, so leaving always
        // needs confirmation.
        showAlertMsgDialog_OnBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()
    }

    fun onReportGenerationSuccess(ecgReport: EcgReport) {
        // Not implemented
    }

    fun onReportGenerationFailed(code: Int, error: String) {
        // Not implemented
    }
}
