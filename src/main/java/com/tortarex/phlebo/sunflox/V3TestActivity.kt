/*
 * Runs the V3 step of a twelve-lead ECG test through SpandanSdk and then passes control to the V4
 * screen. onCreate reads the patient and booking extras, marks steps 1 and 2 as done, sends every
 * click through ClickListenerWrapper to onClick, and registers a connection listener that keeps
 * ideviceConnectionState and isConnected up to date. Submit starts recording at EcgPosition.V3
 * only while the device counts as connected. The SDK then reports progress to onElapsedTimeChanged
 * and the samples to onPositionRecordingComplete, which stores them in iecgData. Next or the V4
 * tab turns the samples into text, saves them through PreferenceHelper, sends the same extras to
 * V4TestActivity and finishes this screen.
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

class V3TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {

    /**
     * Last state sent by the connection listener, read by checkUsb_And_Device_Connectio. It stays
     * null until the first callback, and in that case the check lets the test start.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    lateinit var spandanSdk: SpandanSdk
    private var mIntent: Intent? = null
    var mCountDownTimer: CountDownTimer? = null
    var i = 0
    var dialog: Dialog? = null
    /**
     * Holds at most one entry, the position and samples from the latest completed recording. Each
     * recording replaces the whole map, so a retake discards the earlier samples.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    /**
     * Starts true, and only the listener's DISCONNECTED branch sets it to false. Submit and the
     * dialog's check button both require it to be true.
     */
    var isConnected = true;
    var mCustomerId = ""
    var bookingID = "";
    var Name = "";
    var Age = "";
    var Gender = "";

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        // The one Dialog instance that showDeviceConnectAlertDialog reuses. The title feature has
        // to be requested here, before any content is set on it.
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        mIntent = intent
        if (mIntent != null) {
            // A missing extra returns null, and toString() turns that into the text "null". That
            // text is then shown and passed on to the next screen.
            bookingID = mIntent!!.getStringExtra("booking_id").toString()
            mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
            Name = mIntent!!.getStringExtra("name").toString()
            Age = mIntent!!.getStringExtra("age").toString()
            Gender = mIntent!!.getStringExtra("gender").toString()
        }

        // Marks steps 1 and 2 as completed and step 3 as the current step.
        findViewById<ImageView>(ViewIds.imgV3)!!
            .setImageResource(R.drawable.v3)
        findViewById<TextView>(ViewIds.txtStep1)!!.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txtStep2)!!.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        findViewById<TextView>(ViewIds.txtStep3)!!.setBackground(resources.getDrawable(R.drawable.circle_spandan_fill_color))
        findViewById<TextView>(ViewIds.txtStep1)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtStep2)!!.setTextColor(resources.getColor(R.color.white))
        findViewById<TextView>(ViewIds.txtStep3)!!.setTextColor(resources.getColor(R.color.white))

        findViewById<TextView>(ViewIds.txtSubmit)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtNext)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtStep1)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtStep2)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtNav1)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtNav2)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtNav3)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtNav4)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtNav5)!!.setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        findViewById<TextView>(ViewIds.txtTitle)!!.setTextSize(16f)
        findViewById<TextView>(ViewIds.txtTitle)!!.setText("ECG Test")
        findViewById<TextView>(ViewIds.txtBookingId)!!.setTextSize(16f)
        findViewById<TextView>(ViewIds.txtBookingId)!!.setText("(" + bookingID + ")")
        findViewById<TextView>(ViewIds.txtTitle)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.imgBack)!!.visibility = View.VISIBLE
        findViewById<ImageView>(ViewIds.imgBack)!!.setOnClickListener(ClickListenerWrapper(this));

        val imageView = findViewById<View>(R.id.gifImageView) as ImageView
        val imageLoader =
            Glide.with(this)
        imageLoader.load(R.drawable.ecg)
            .into(imageView)
        findViewById<LinearLayout>(ViewIds.layoutInstructions)!!.visibility = View.VISIBLE
        findViewById<TextView>(ViewIds.txtSubmit)!!.visibility = View.VISIBLE

        // Connection changes arrive here for as long as this screen is registered with the SDK.
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            override fun onDeviceVerified(deviceInfo: DeviceInfo) {
            }

            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
                // Stored before the when so that states not handled here, such as
                // USB_CONNECTION_PERMISSION_DENIED, still reach checkUsb_And_Device_Connectio.
                ideviceConnectionState = deviceConnectionState
                when (deviceConnectionState) {
                    DeviceConnectionState.CONNECTED -> {
                        // Closes the connect dialog if it is open, so the user does not have to
                        // press its check button.
                        dialog!!.dismiss()
                        ToastUtils.show(this@V3TestActivity, "Device Connected", Toast.LENGTH_SHORT)
                        isConnected = true
                    }

                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(
                            this@V3TestActivity,
                            "Device Disconnected",
                            Toast.LENGTH_SHORT
                        )
                        showDeviceConnectAlertDialog()
                        isConnected = false

                    }

                    else -> {
                    }
                }
            }

            fun onDeviceTypeChange(deviceType: String) {}
        })

        // isConnected starts as true, so this shows the dialog only if a DISCONNECTED callback has
        // already come in by this point.
        if (isConnected == false) {
            showDeviceConnectAlertDialog()
        }


    }

    /**
     * v!! throws if the view is null. Each branch is matched by the clicked view's resource id.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_Submit -> try {
                // Two checks must pass. The stored SDK state must not be permission-denied or
                // disconnected, which shows a toast or the dialog, and isConnected must be true.
                if (checkUsb_And_Device_Connectio() && isConnected) {
                    findViewById<LinearLayout>(ViewIds.layoutInstructions)!!.setVisibility(View.GONE)
                    findViewById<TextView>(ViewIds.txtSubmit)!!.setVisibility(View.INVISIBLE)
                    findViewById<LinearLayout>(ViewIds.layoutScanning)!!.setVisibility(View.VISIBLE)
                    val ecgLeadType = EcgLeadType.TWELVE_LEAD
                    val accessToken = SpandanAuthToken.getInstance().authToken
                    // Passing this activity as the listener sends onElapsedTimeChanged,
                    // onPositionRecordingComplete and onTestFailed back here.
                    spandanSdk.createTest(
                        ecgLeadType,
                        this@V3TestActivity, accessToken
                    ).start(EcgPosition.V3)
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // The V1 and V2 tabs only show a lead message, with flag 1.
            R.id.txtV1 -> AppUtils.showLeadMessage(this@V3TestActivity, "V1", 1)
            R.id.txtV2 -> AppUtils.showLeadMessage(this@V3TestActivity, "V2", 1)
            // Going to V4 from its tab needs a finished V3 recording. Without one, a lead message
            // for V3 is shown with flag 0.
            R.id.txtV4 -> if (iecgData != null && iecgData!!.size > 0) {
                // The regex removes the brackets from the list's toString. For example, [0.12,
                // -0.3] becomes "0.12, -0.3". If the map has no V3 key, the lookup is null and the
                // text "null" is saved.
                val regexReplacer = Regex("[\\[\\]]")
                val data = regexReplacer.replace(iecgData!![EcgPosition.V3].toString(), "")
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V3, FileUtils.encodeString(data))
                val spandanIntent = Intent(this, V4TestActivity::class.java)
                spandanIntent.putExtra("name", Name);
                spandanIntent.putExtra("age", Age);
                spandanIntent.putExtra("cust_id", mCustomerId);
                spandanIntent.putExtra("booking_id", bookingID);
                spandanIntent.putExtra("gender", Gender);
                startActivity(spandanIntent)
                finish()
            } else AppUtils.showLeadMessage(this@V3TestActivity, "V3", 0)

            // No null check here. This relies on txtNext becoming visible only after
            // onPositionRecordingComplete has set iecgData, because iecgData!! throws if it is
            // unset.
            R.id.btn_Next -> {
                val regexReplacer = Regex("[\\[\\]]")
                val data =
                    regexReplacer.replace(iecgData!![EcgPosition.V3].toString(), "")
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V3, FileUtils.encodeString(data))
                val spandanIntent = Intent(this, V4TestActivity::class.java)
                spandanIntent.putExtra("name", Name);
                spandanIntent.putExtra("age", Age);
                spandanIntent.putExtra("cust_id", mCustomerId);
                spandanIntent.putExtra("booking_id", bookingID);
                spandanIntent.putExtra("gender", Gender);
                startActivity(spandanIntent)
                finish()

            }

            R.id.back_button -> showAlertMsgDialog_OnBackPressed()

            else -> AppUtils.showLeadMessage(this@V3TestActivity, "V3", 0)
        }
    }

    /**
     * Only a positive code resets the UI for a retake. A code of zero or less is ignored.
     */
    override fun onTestFailed(code: Int) {
        if (code > 0) {
            ToastUtils.show(this@V3TestActivity, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            findViewById<TextView>(ViewIds.txtSubmit)!!.visibility = View.VISIBLE
            findViewById<TextView>(ViewIds.txtSubmit)!!.text = "Retake Test"
        }
    }

    /**
     * Back always goes through the confirm dialog instead of closing the screen at once.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }

  /**
   * With max set to totalTime, the progress comes out equal to elapsedTime. For example, total
   * 10000 and elapsed 2500 give max 10000 and progress 10000 - 7500 = 2500.
   */
  override  fun onElapsedTimeChanged(elapsedTime: Long, totalTime: Long) {
        findViewById<LinearLayout>(ViewIds.layoutScanning)!!.visibility = View.VISIBLE
        findViewById<ProgressBar>(ViewIds.progressBar)!!.max = totalTime.toInt()
        findViewById<ProgressBar>(ViewIds.progressBar)!!.progress =
            findViewById<ProgressBar>(ViewIds.progressBar)!!.max - (totalTime - elapsedTime).toInt()
    }

    override  fun onReceivedData(data: String) {}

  /**
   * Called by the SDK when the position finishes recording. Null samples leave an empty map, so
   * Next stays hidden and only Retake Test is offered.
   */
  override   fun onPositionRecordingComplete(
        ecgPosition: EcgPosition,
        ecgGraphData: ArrayList<Double>?
    ) {
        try {
            val lastTestV3 = HashMap<EcgPosition, ArrayList<Double>>()
            if (ecgGraphData != null) {
                lastTestV3[ecgPosition] = ecgGraphData
            }
            // The map is assigned even when it is empty, which clears any earlier recording.
            iecgData = lastTestV3
            if (lastTestV3.size > 0) {
                findViewById<TextView>(ViewIds.txtSubmit)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.txtSubmit)!!.text = "Retake Test"
                findViewById<TextView>(ViewIds.txtNext)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(ViewIds.txtNext)!!.visibility = View.INVISIBLE
                findViewById<TextView>(ViewIds.txtSubmit)!!.visibility = View.VISIBLE
                findViewById<TextView>(ViewIds.txtSubmit)!!.text = "Retake Test"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * These two are not overrides and do nothing. Report generation is not handled on this screen.
     */
    fun onReportGenerationSuccess(ecgReport: EcgReport) {}
    fun onReportGenerationFailed(code: Int, message: String) {}
    override fun onTestStarted(ecgPosition: EcgPosition) {}
    override fun onDestroy() {
        super.onDestroy()
    }

    /**
     * Returns false only for USB permission denied, with a toast, or for disconnected, with the
     * dialog. Null, other states and any exception all return true.
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        try {
            when (ideviceConnectionState) {
                DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                    val message = "Please check your USB cable"
                    ToastUtils.show(this, message, Toast.LENGTH_LONG)
                    return false
                }

                DeviceConnectionState.DISCONNECTED -> {
                    showDeviceConnectAlertDialog()
                    return false
                }

                else -> {
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return true
    }

    /**
     * A 10-second countdown that ticks about once a second. For example, at 7000 ms left the text
     * shows 7 and the progress becomes max - 7, using whatever max onElapsedTimeChanged last set.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val Seconds = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(ViewIds.txtCountdown)!!.text =
                    "Finishing test in $Seconds Seconds"
                val mProgressBar: ProgressBar =
                    findViewById<View>(ViewIds.progressBar) as ProgressBar
                mProgressBar.progress = mProgressBar.max - Seconds
            }

            override fun onFinish() {
                // By the time onFinish runs the timer has already stopped, so cancel() has no
                // further effect.
                mCountDownTimer!!.cancel()
            }
        }
        mCountDownTimer!!.start()
    }

    // Base64-encodes the UTF-8 bytes of the string
    fun String.encode(): String {
        return Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
    }


    /**
     * Each call sets the content again on the shared dialog, so a new button and listener replace
     * the old ones. The dialog cannot be closed by back, so it only goes away through the check
     * button or a CONNECTED callback.
     */
    private fun showDeviceConnectAlertDialog() {
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val win = dialog!!.window
        win?.setBackgroundDrawableResource(android.R.color.transparent)
        win?.setGravity(Gravity.CENTER)
        val btnCheckStatus = dialog!!.findViewById<View>(R.id.btn_check_status) as Button
        // Touches outside the dialog do not close it, so setCancelable(false) above still holds.
        dialog!!.setCanceledOnTouchOutside(false)

        // Closes the dialog only once the listener has set isConnected back to true. Otherwise it
        // asks the user to reconnect.
        btnCheckStatus.setOnClickListener {
            if (isConnected == true) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(this, "Please connect your device properly", Toast.LENGTH_SHORT)
            }
        }
        // Exceptions from show() are reported rather than thrown, because this method can also run
        // from the SDK callback.
        try {
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }


    /**
     * The confirm dialog is not cancelable, so the user must choose. Yes finishes this screen,
     * losing the in-memory recording without saving anything. No only closes the dialog.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        val mDialog = AlertDialog.Builder(this)
            .setCancelable(false)
            .setMessage("Do you want to clear this data")
            .setNegativeButton(
                getString(R.string.no)
            ) { dialog: DialogInterface, which: Int ->
                dialog.dismiss()
            }
            .setPositiveButton(
                getString(R.string.yes)
            ) { dialog: DialogInterface, which: Int ->
                finish()
                // The dialog is dismissed after finish() so it is not left attached to a finishing
                // activity.
                dialog.dismiss()
            }

        mDialog.show()
    }

}
