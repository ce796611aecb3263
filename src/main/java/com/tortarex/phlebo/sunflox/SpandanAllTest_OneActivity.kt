/*
 * Records a single ECG lead position again for one booking and saves the captured samples for that
 * lead. onCreate reads the patient and booking extras and the position from the launching intent,
 * marks the step indicators, and registers a connection listener on the SDK singleton, which keeps
 * isConnected current and shows or hides the connect dialog. Pressing start opens a twelve-lead
 * session with this activity as the EcgTestListener. The SDK callbacks then drive the progress bar
 * and put the finished samples in iecgData. Submitting turns those samples into text, encodes
 * them, stores them by lead name through PreferenceHelper and finishes the activity.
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
import unnamed.Logger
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

class SpandanAllTest_OneActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {
    /**
     * Starts as true, so the connect dialog appears only after a DISCONNECTED callback sets it to
     * false. Only the connection listener changes it later.
     */
    var isConnected = true
    var mCustomerId = ""
    var bookingID = ""
    var Name = ""
    var Age = ""
    var Gender = ""
    var globalTest =""
    /**
     * Assigned first in onCreate. Every later use, including the session created on start, depends
     * on that assignment.
     */
    lateinit var spandanSdk: SpandanSdk
    private var mIntent: Intent? = null
    var globalEcgPosition: EcgPosition? = null
    var ideviceConnectionState: DeviceConnectionState? = null
    var dialog: Dialog? = null
    var mCountDownTimer: CountDownTimer? = null
    /**
     * Holds at most one entry, for the last completed position. Each completion replaces the whole
     * map rather than adding to it.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    var i = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        // The dialog is created before the connection listener is registered, because the
        // callbacks dismiss or show this same instance.
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)

        mIntent = intent
        if (mIntent != null) {
            // A missing extra becomes the literal text "null", because a null value in a Kotlin
            // string template prints that way.
            bookingID = "${mIntent!!.getStringExtra("booking_id")}"
            mCustomerId = "${mIntent!!.getStringExtra("cust_id")}"
            Name = "${mIntent!!.getStringExtra("name")}"
            Age = "${mIntent!!.getStringExtra("age")}"
            Gender = "${mIntent!!.getStringExtra("gender")}"
            globalTest = "${mIntent!!.getStringExtra("testNmame")}"
            // The caller must supply this serializable extra. Casting a missing value to the
            // non-null EcgPosition type throws, and the start branch of onClick needs this
            // position.
            globalEcgPosition =
                mIntent!!.getSerializableExtra("ecgpostion") as EcgPosition

        }
        findViewById<View>(ViewIds.hiddenSection)!!.visibility = View.GONE
        // Steps V1 to V5 are drawn as completed and V6 with the fill drawable, alongside the v6
        // lead image.
        findViewById<ImageView>(ViewIds.leadImage)!!.setImageResource(R.drawable.v6)
        findViewById<TextView>(ViewIds.stepV1)!!.background =resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV2)!!.background =resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV3)!!.background =resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV4)!!.background =resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV5)!!.background =resources.getDrawable(R.drawable.circle_test_completed)
        findViewById<TextView>(ViewIds.stepV6)!!.background =resources.getDrawable(R.drawable.circle_spandan_fill_color)

        findViewById<TextView>(ViewIds.stepV1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV2)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV3)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV4)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV5)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.stepV6)!!.setTextColor(resources.getColor(R.color.white))

        // Taps on these views are sent to onClick, which branches on R.id values. V6 has no
        // listener here.
        findViewById<TextView>(ViewIds.startTestButton)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.nextButton)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepV1)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepV2)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepV3)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepV4)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepV5)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepLead1)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.stepLead2)!!.setOnClickListener(this)
        findViewById<TextView>(ViewIds.titleText)!!.textSize =16f
        findViewById<TextView>(ViewIds.titleText)!!.text ="Retake ECG Test For $globalTest"

        findViewById<TextView>(ViewIds.bookingIdText)!!.textSize =16f
        findViewById<TextView>(ViewIds.bookingIdText)!!.text ="($bookingID)"
        findViewById<TextView>(ViewIds.titleText)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backButton)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.backButton)!!.setOnClickListener(this)
        val imageView = findViewById<View>(R.id.gifImageView) as ImageView

        // Load the GIF
        Glide.with(this).load(R.drawable.ecg).into(imageView)
       findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.startTestButton)!!.visibility = View.VISIBLE
        // CONNECTED dismisses the shared dialog and sets isConnected. DISCONNECTED shows it and
        // clears isConnected. Every other state only updates ideviceConnectionState.
        spandanSdk!!.setDeviceConnectionListener(object : DeviceConnectionListener {
            override fun onDeviceVerified(deviceInfo: DeviceInfo) {}
            fun onDeviceTypeChange(deviceType: String) {}
            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
                ideviceConnectionState = deviceConnectionState
                when (deviceConnectionState) {
                    DeviceConnectionState.CONNECTED -> {
                        dialog!!.dismiss()
                        ToastUtils.show(this@SpandanAllTest_OneActivity, "Device Connected", Toast.LENGTH_SHORT)
                        isConnected = true
                    }
                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(this@SpandanAllTest_OneActivity, "Device Disconnected", Toast.LENGTH_SHORT)
                        showDeviceConnectAlertDialog()
                        isConnected = false
                    }
                    else -> {}
                }
            }
        })
        // Because isConnected starts true, this shows the dialog only if a DISCONNECTED callback
        // arrived before this line runs.
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {

    }

    /**
     * The bar's max is the total test time, so progress ends up equal to the elapsed time. For
     * example, with a total of 10000 and elapsed 4000, the bar reads 10000 - 6000 = 4000.
     */
    override fun onElapsedTimeChanged(elapsedTime: Long, totalTestTime: Long) {
        findViewById<LinearLayout>(ViewIds.progressLayout)!!.visibility = View.VISIBLE
        findViewById<ProgressBar>(ViewIds.testProgressBar)!!.max =  totalTestTime.toInt()
        findViewById<ProgressBar>(ViewIds.testProgressBar)!!.progress =   findViewById<ProgressBar>(ViewIds.testProgressBar)!!.max - (totalTestTime - elapsedTime).toInt()
    }

    /**
     * A null list leaves the map empty. In that case Submit stays hidden and only Retake Test is
     * offered. A non-null list yields one entry and shows both buttons.
     */
    override fun onPositionRecordingComplete(ecgPosition: EcgPosition, list: ArrayList<Double>?) {
        val ecgDataMap = HashMap<EcgPosition, ArrayList<Double>>()
        if (list != null) {
            ecgDataMap[ecgPosition] = list
        }
        Logger.log("ECG Data","ECGDATA:"+ecgDataMap)
        iecgData = ecgDataMap
        if(iecgData!!.size > 0){
            findViewById<TextView>(ViewIds.startTestButton)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.startTestButton)!!.text ="Retake Test"
            findViewById<TextView>(ViewIds.nextButton)!!.text ="Submit"
            findViewById<TextView>(ViewIds.nextButton)!!.visibility = View.VISIBLE

        } else {
            findViewById<TextView>(ViewIds.nextButton)!!.visibility = View.INVISIBLE
            findViewById<TextView>(ViewIds.startTestButton)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.startTestButton)!!.text ="Retake Test"
        }
        // Logs the same map a second time, this time as Base64 text made by the encode extension
        // below.
        Logger.log("ECG Data","ECGDATA:"+ecgDataMap.toString().encode())
    }
    /**
     * Converts the string to UTF-8 bytes and Base64-encodes them. The DEFAULT flag wraps the
     * output with line breaks.
     */
    fun String.encode(): String {
        val charset = charset("UTF-8")
        val bytes = this.toByteArray(charset)
        return Base64.encodeToString(bytes, Base64.DEFAULT)
    }

    /**
     * Only positive error codes show the toast and the retake button. Zero or negative codes
     * change nothing.
     */
    override fun onTestFailed(errorCode: Int) {
        if (errorCode > 0) {
            ToastUtils.show(this, "Test Failed", Toast.LENGTH_LONG)

            findViewById<TextView>(ViewIds.startTestButton)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.startTestButton)!!.text ="Retake Test"
        }
    }

    override fun onReceivedData(data: String) {
        Logger.log("RECEIVE Data","RECEIVEDATA:"+data)
    }

    /**
     * Counts down 10 seconds, ticking once a second. Each tick sets progress to max minus the
     * seconds left, so with a max of 10000 and 7 seconds left the bar reads 9993.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val time = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.timerText)!!.text = "Finishing test in $time Seconds"
                findViewById<ProgressBar>(ViewIds.testProgressBar)!!.progress =    findViewById<ProgressBar>(ViewIds.testProgressBar)!!.max - time
            }

            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }
        (mCountDownTimer as CountDownTimer).start()
    }

    /**
     * A null view throws at view!!, so a view is always expected here.
     */
    override fun onClick(view: View?) {
        when (view!!.id) {
            R.id.back_button -> showAlertMsgDialog_OnBackPressed()
            // When connected, this hides the start controls and starts recording only the position
            // received in the intent. The auth token comes from the SpandanAuthToken singleton.
            // When not connected, the connect dialog is shown instead.
            R.id.btn_Submit ->
                if (isConnected) {
                    findViewById<LinearLayout>(ViewIds.startTestLayout)!!.visibility = View.GONE
                    findViewById<TextView>(ViewIds.startTestButton)!!.visibility = View.INVISIBLE
                    findViewById<LinearLayout>(ViewIds.progressLayout)!!.visibility = View.VISIBLE
                    val ecgTestSession =
                        spandanSdk.createTest(EcgLeadType.TWELVE_LEAD,
                            this@SpandanAllTest_OneActivity,SpandanAuthToken.getInstance().authToken)
                    ecgTestSession.start(globalEcgPosition!!)
                } else {
                    showDeviceConnectAlertDialog()
                }


          // Expects a finished recording in iecgData. If the map has no entry for
          // globalEcgPosition, mData becomes the text "null". The brackets from the list's
          // toString are removed, so [0.1, 0.2] becomes "0.1, 0.2" before encoding.
          R.id.btn_Next -> {
              val mData = iecgData!![globalEcgPosition].toString()
              val cleanedInput: String =
                  Regex("[\\[\\]]").replace(mData, "")
              // Only these eight test names store anything. For any other globalTest value, Submit
              // does nothing and the activity stays open.
              if(globalTest.equals("Lead2")  || globalTest.equals("Lead1")  ||globalTest.equals("V1")  || globalTest.equals("V2")  || globalTest.equals("V3") ||  globalTest.equals("V4")   ||  globalTest.equals("V5") || globalTest.equals("V6")) {
                  val ecd =FileUtils.encodeString(cleanedInput)

                  // The storage key comes from globalTest, while the samples were read by
                  // globalEcgPosition. globalTest matches at most one of these checks, so exactly
                  // one save and finish happens.
                  if(globalTest.equals("V1")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.V1, ecd)
                      finish()
                  }
                  if(globalTest.equals("V2")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.V2, ecd)
                      finish()
                  }
                  if(globalTest.equals("V3")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.V3, ecd)
                      finish()
                  }
                  if(globalTest.equals("V4")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.V4, ecd)
                      finish()
                  }
                  if(globalTest.equals("V5")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.V5, ecd)
                      finish()
                  }
                  if(globalTest.equals("V6")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.V6, ecd)
                      finish()
                  }
                  if(globalTest.equals("Lead1")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.LEAD_1, ecd)
                      finish()
                  }
                  if(globalTest.equals("Lead2")){
                      PreferenceHelper.setEcgLeadData(this, EcgPosition.LEAD_2, ecd)
                      finish()
                  }
              }

          }

            // Taps on the completed steps V1 to V5 show the lead message for that step with flag
            // 1.
            R.id.txtV2 ->  AppUtils.showLeadMessage(this,"V2",1)
            R.id.txtV3 -> AppUtils.showLeadMessage(this,"V3",1)
            R.id.txtV4 -> AppUtils.showLeadMessage(this,"V4",1)
            R.id.txtV5 ->  AppUtils.showLeadMessage(this,"V5",1)
            R.id.txtV1 ->   AppUtils.showLeadMessage(this,"V1",1)
            // Continues to the Lead1 test only when V6 samples exist. In that case it saves them
            // as V6 and forwards the patient and booking extras, but no position, before
            // finishing. Otherwise it shows the V6 message with flag 0.
            R.id.txtLead1 ->  if(iecgData != null && iecgData!!.containsKey(EcgPosition.V6)) {
                val mData = iecgData!![EcgPosition.V6].toString()
                val cleanedInput: String =
                    Regex("[\\[\\]]").replace(mData, "")
                val ecd =FileUtils.encodeString(cleanedInput)
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V6, ecd)
                val startAddEcgactivity = Intent(this, Lead1TestActivity::class.java)
                startAddEcgactivity.putExtra("name", Name)
                startAddEcgactivity.putExtra("age", Age)
                startAddEcgactivity.putExtra("cust_id", mCustomerId)
                startAddEcgactivity.putExtra("booking_id", bookingID)
                startAddEcgactivity.putExtra("gender", Gender)
                startActivity(startAddEcgactivity)
                finish()
            }else{
                AppUtils.showLeadMessage(this,"V6",0)
            }
            else -> {   AppUtils.showLeadMessage(this,"V6",0) }
        }
    }
    /**
     * Yes only finishes the activity. Nothing in this method removes stored lead data. No just
     * closes the prompt.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        AlertDialog.Builder(this).setCancelable(false)
            .setMessage("Do you want to clear this data")
            .setNegativeButton(
                getString(R.string.no)
            ) { dialogInterface, _ -> dialogInterface.dismiss() }
            .setPositiveButton(getString(R.string.yes)) { dialogInterface, _ ->
                finish()
                dialogInterface.dismiss()
            }.show()
    }

    /**
     * Reuses the single dialog created in onCreate and sets its content again each time it is
     * shown. The check button closes it only while isConnected is true, and only the connection
     * listener can change that value.
     */
    private fun showDeviceConnectAlertDialog() {
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.CENTER)
        }
        val btn_check_status = dialog!!.findViewById<View>(R.id.btn_check_status) as Button
        // Touches outside the dialog do not close it, so setCancelable(false) above still holds.
        dialog!!.setCanceledOnTouchOutside(false)
        btn_check_status.setOnClickListener {
            if (isConnected) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(this,"Please connect your device properly",Toast.LENGTH_SHORT)
            }
        }
        // Showing can fail if the activity window is no longer valid. The exception is reported
        // through AppUtils instead of crashing.
        try {
            dialog!!.show()
        } catch (error: Exception) {
            AppUtils.reportException(error)
        }
    }

    /**
     * super is never called, so the system back action cannot close the screen directly. It always
     * goes through the confirmation dialog.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }

    /**
     * Neither report handler is marked override, and both do nothing with the result they receive.
     */
    fun onReportGenerationSuccess(ecgReport: EcgReport) {

    }

    fun onReportGenerationFailed(errorCode: Int, errorMsg: String) {

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
