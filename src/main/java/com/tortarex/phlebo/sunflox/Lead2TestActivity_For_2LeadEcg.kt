/*
 * Runs the LEAD_2 recording step of a two-lead ECG session on a Spandan device, then sends the
 * samples for processing and saves the result against a booking. onCreate reads patient details
 * from the launching intent, styles the position labels and registers a connection listener. That
 * listener keeps isConnected and a blocking connect dialog in step with the device. Pressing
 * submit requires height and weight from a picker dialog, then starts an SDK test whose
 * EcgTestListener callbacks drive the progress ring and store the samples in iecgData. Completing
 * the test posts those samples to the ECG processor URL; a returned report link turns the next
 * button into a PDF viewer and blocks retakes, and a returned result is saved to ecg/saveEcgData,
 * which finishes the activity on success.
 */
package com.tortarex.phlebo.sunflox

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextWatcher
import android.util.Base64
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity

import com.android.volley.Request
import com.android.volley.VolleyError
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.common.CustomTextView
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.Response

import java.nio.charset.Charset

import unnamed.ClickListenerWrapper
import unnamed.ApiRequest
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
import unnamed.AppPreferences
import unnamed.JsonSerializer
import unnamed.SessionManager
import unnamed.SpandanSdk
import unnamed.ToastUtils

/**
 * Acts as its own click handler and as the SDK's test listener, so createTest receives this
 * activity and every button routes through onClick.
 */
class Lead2TestActivity_For_2LeadEcg : AppCompatActivity(), EcgTestListener, View.OnClickListener {
    var Lead2Test: String = ""
    lateinit var spandanSdk: SpandanSdk
    private var progressDialog: ProgressDialog? = null
    /**
     * Holds only the latest recording, keyed by the position it came from;
     * onPositionRecordingComplete replaces the whole map and saveECGData reads its LEAD_2 entry.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    /**
     * Last state reported by the connection listener; null until the first callback, which
     * checkUsb_And_Device_Connectio treats like any other usable state.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    private var mIntent: Intent? = null
    var cmarrayList: ArrayList<String>? = null
    /**
     * min and max bound both the height choices listed in cm (1 to 999, so 999 entries) and the
     * weight range accepted by the height and weight dialog.
     */
    var min: Int = 1
    var max: Int = 999

    /**
     * Both stay empty until the height and weight dialog is saved; submit will not start a test
     * while either is empty, and saveECGData sends them as entered, height in cm.
     */
    var height: String = ""
    var weight: String = ""
    var fillSpinnerCmAdapter: ArrayAdapter<String?>? = null
    /**
     * Holds the device connect dialog; the connection listener dismisses whatever dialog is in
     * this field when the device reports CONNECTED.
     */
    var dialog: Dialog? = null
    /**
     * Set only by the connection listener; it gates starting a test and closing the connect
     * dialog.
     */
    var isConnected: Boolean = false
    var mCustomerId: String = ""
    var bookingID: String = ""
    var Name: String = ""
    var Age: String = ""
    var Gender: String = ""
    var ecgResult: EcgResultLeadTwo? = null
    var mCountDownTimer: CountDownTimer? = null
    var i: Int =0
    /**
     * True until the processor returns a report link; while true the position labels offer a
     * retake, afterwards they only report that the test is done.
     */
    var isDataUpload: Boolean = true
    /**
     * isPdf and sPdfUrl are set together from the processor response and turn the next button into
     * a report viewer.
     */
    var isPdf: Boolean = false
    var sPdfUrl: String = ""
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_lead_two)
        spandanSdk = SpandanSdk.getInstance()
        SpandanAuthToken.getInstance().setAuthToken(SessionManager.getInstance().getUserToken(this))
        dialog = Dialog(this)
        mIntent = this.intent
        if (mIntent != null) {
            // String concatenation turns an absent extra into the text "null" rather than an empty
            // string, so a missing extra is shown and sent as that text.
            bookingID = "" + mIntent!!.getStringExtra("booking_id")
            mCustomerId = "" + mIntent!!.getStringExtra("cust_id")
            Name = "" + mIntent!!.getStringExtra("name")
            Age = "" + mIntent!!.getStringExtra("age")
            Gender = "" + mIntent!!.getStringExtra("gender")
            // Single-letter codes are expanded case-insensitively, so "m" or "M" becomes Male and
            // "f" or "F" becomes Female; any other value, including a full word, is kept as
            // passed.
            if (("" + mIntent!!.getStringExtra("gender")).equals("M", ignoreCase = true)){
                Gender = "Male"
            } else if (("" + mIntent!!.getStringExtra("gender")).equals("F", ignoreCase = true)){
                Gender = "Female"
            }
        }
        progressDialog = AppUtils.createProgressDialog(this,"Please wait")
        val leadImage = findViewById<ImageView>(R.id.img_lead)!!
        leadImage.setImageResource(R.drawable.lead_2)
        val ecgAll_v1 = findViewById<TextView>(R.id.txtV1)!!
        val ecgAll_v2 = findViewById<TextView>(R.id.txtV2)!!
        val ecgAll_v3 = findViewById<TextView>(R.id.txtV3)!!
        val ecgAll_v4 = findViewById<TextView>(R.id.txtV4)!!
        val ecgAll_v5 = findViewById<TextView>(R.id.txtV5)!!
        val ecgAll_v6 = findViewById<TextView>(R.id.txtV6)!!
        val ecgAll_Lead1 = findViewById<TextView>(R.id.txtLead1)!!
        val ecgAll_Lead2 = findViewById<TextView>(R.id.txtLead2)!!
        // The six chest positions and Lead1 get the completed circle drawable while Lead2, the
        // position recorded here, gets the fill drawable; all eight labels use white text.
        ecgAll_v1.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_v2.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_v3.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_v4.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_v5.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_v6.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_Lead1.setBackground(resources.getDrawable(R.drawable.circle_test_completed))
        ecgAll_Lead2.setBackground(resources.getDrawable(R.drawable.circle_spandan_fill_color))
        ecgAll_v1.setTextColor(resources.getColor(R.color.white))
        ecgAll_v2.setTextColor(resources.getColor(R.color.white))
        ecgAll_v3.setTextColor(resources.getColor(R.color.white))
        ecgAll_v4.setTextColor(resources.getColor(R.color.white))
        ecgAll_v5.setTextColor(resources.getColor(R.color.white))
        ecgAll_v6.setTextColor(resources.getColor(R.color.white))
        ecgAll_Lead1.setTextColor(resources.getColor(R.color.white))
        ecgAll_Lead2.setTextColor(resources.getColor(R.color.white))

        val btnSubmit = findViewById<TextView>(R.id.btn_Submit)!!
        btnSubmit.setOnClickListener(ClickListenerWrapper(this))
        val btnNext = findViewById<TextView>(R.id.btn_Next)!!
        // The next button always starts as Complete Test; saveECGData renames it View report once
        // a report link arrives.
        btnNext.text = "Complete Test"
        btnNext.setOnClickListener(ClickListenerWrapper(this))
        // Only the seven other position labels get listeners, each opening the retake prompt; the
        // Lead2 label has none, so tapping it does nothing.
        ecgAll_v1.setOnClickListener(ClickListenerWrapper(this))
        ecgAll_v2.setOnClickListener(ClickListenerWrapper(this))
        ecgAll_v3.setOnClickListener(ClickListenerWrapper(this))
        ecgAll_v4.setOnClickListener(ClickListenerWrapper(this))
        ecgAll_v5.setOnClickListener(ClickListenerWrapper(this))
        ecgAll_v6.setOnClickListener(ClickListenerWrapper(this))
        ecgAll_Lead1.setOnClickListener(ClickListenerWrapper(this))

        val titleText = findViewById<TextView>(R.id.textView24)!!
        titleText.textSize = 16f
        titleText.text = "ECG Test"
        val bookingId = findViewById<TextView>(R.id.txv_booking_id)!!
        bookingId.textSize = 16f
        bookingId.text = "(" + bookingID + ")"
        titleText.visibility = View.VISIBLE
        val backButton = findViewById<ImageView>(R.id.back_button)!!
        backButton.visibility = View.VISIBLE
        backButton.setOnClickListener(ClickListenerWrapper(this))
        val gifImageView = findViewById<ImageView>(R.id.gifImageView)!!
        Glide.with(this).load(R.drawable.ecg).into(gifImageView)
        findViewById<LinearLayout>(R.id.layout_loader)!!.visibility = View.VISIBLE
        btnSubmit.visibility = View.VISIBLE
        // Connection changes drive both isConnected and the connect dialog: CONNECTED dismisses
        // the dialog held in the field, DISCONNECTED shows a connect dialog and clears the flag.
        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener{
            override fun onDeviceVerified(deviceInfo: DeviceInfo) {

            }

            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
             // The raw state is kept for checkUsb_And_Device_Connectio, which reacts to states
             // this listener ignores, such as a denied USB permission.
             ideviceConnectionState = deviceConnectionState
             when(deviceConnectionState){
              DeviceConnectionState.CONNECTED -> {
                // dialog is created earlier in onCreate, so the !! holds even before any connect
                // dialog was shown; dismissing a dialog that is not showing has no effect.
                dialog!!.dismiss()
                ToastUtils.show(this@Lead2TestActivity_For_2LeadEcg, "Device Connected", Toast.LENGTH_SHORT)
                isConnected = true
              }
              DeviceConnectionState.DISCONNECTED -> {
                ToastUtils.show(
                 this@Lead2TestActivity_For_2LeadEcg,
                 "Device Disconnected",
                 Toast.LENGTH_SHORT
                )
                showDeviceConnectAlertDialog()
                isConnected = false
              }

              else -> {}
             }
            }

            fun onDeviceTypeChange(deviceType: String) {

            }
           })

        // isConnected starts false, so unless a CONNECTED callback has already arrived the
        // blocking connect dialog opens as soon as the screen is built.
        if(!isConnected){
            showDeviceConnectAlertDialog()
        }
    }

    override fun onClick(v: View?) {
        // All clickable views share this handler and are told apart by id; v is expected to be
        // non-null.
        when (v!!.id) {
            R.id.back_button -> showAlertMsgDialog_OnBackPressed()
            R.id.btn_Next -> {
                // Once a report link has been stored the same button opens it; before that it
                // sends the recording for processing.
                if (isPdf){
                    showPdfPreviewUrl(sPdfUrl)
                }else{
                    saveECGData()
                    // The toast appears as soon as the request is queued, before the processor
                    // answers; the outcome arrives in saveECGData's callbacks.
                    ToastUtils.show(this,"Test Completed",Toast.LENGTH_LONG)
                }
            }
            R.id.btn_Submit -> try {
                // A test needs both measurements; if either is missing the height and weight
                // dialog opens instead and nothing is recorded on this tap.
                if (height.length >0  && weight.length > 0 ) {
                    // Both checks must pass: the state check rejects a denied USB permission or a
                    // disconnected device, and isConnected requires that a CONNECTED callback was
                    // seen.
                    if (checkUsb_And_Device_Connectio() && isConnected) {
                        findViewById<LinearLayout>(R.id.layout_loader)!!.visibility = View.GONE
                        findViewById<TextView>(R.id.btn_Submit)!!.visibility = View.INVISIBLE
                        findViewById<LinearLayout>(R.id.lay_count)!!.visibility = View.VISIBLE

                        // Passing this activity as the listener routes elapsed time, failure and
                        // the finished samples back to the callbacks below; the test records only
                        // the LEAD_2 position.
                        spandanSdk.createTest(
                            EcgLeadType.LEAD_TWO,
                            this,
                            SpandanAuthToken.getInstance().authToken
                        ).start(EcgPosition.LEAD_2)
                    }
                }else {
                    showHeightAndWeight_InputField()
                }
            } catch (e: Exception) {
                // An exception while starting is only printed, and the views keep whatever
                // visibility the earlier lines already set.
                e.printStackTrace()
            }
            // Each label opens a confirmation that, when accepted, relaunches the all-test screen
            // for that position and its name.
            R.id.txtLead1 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.LEAD_1, "Lead1")
            R.id.txtV1 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V1, "V1")
            R.id.txtV2 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V2, "V2")
            R.id.txtV3 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V3, "V3")
            R.id.txtV4 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V4, "V4")
            R.id.txtV5 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V5, "V5")
            R.id.txtV6 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V6, "V6")
            else -> {
            }
        }
    }

    /**
     * Progress ends up equal to the elapsed time: with total 10000 and elapsed 4000, max is 10000
     * and progress is 10000 - 6000 = 4000. Both values are cast to Int.
     */
    override fun onElapsedTimeChanged(elapsed: Long, total: Long) {
        findViewById<LinearLayout>(R.id.lay_count)!!.visibility = View.VISIBLE
        findViewById<ProgressBar>(R.id.circularProgressbar)!!.max = total.toInt()
        findViewById<ProgressBar>(R.id.circularProgressbar)!!.progress = findViewById<ProgressBar>(R.id.circularProgressbar)!!.max - (total - elapsed).toInt()
    }

    /**
     * Only positive error codes reset the screen; zero or negative codes leave it unchanged.
     * Submit returns labeled Retake Test and runs the same submit path as the first attempt.
     */
    override fun onTestFailed(errorCode: Int) {
        if (errorCode > 0) {
            ToastUtils.show(this, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            findViewById<TextView>(R.id.btn_Submit)!!.visibility = View.VISIBLE
            findViewById<TextView>(R.id.btn_Submit)!!.text = "Retake Test"
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {

    }

    override fun onPositionRecordingComplete(
        ecgPosition: EcgPosition,
        list: ArrayList<Double>?
    ) {
        try {
            // A new map replaces any earlier data, so only the position from this callback is
            // kept; a null list leaves the map empty.
            val data_byId = HashMap<EcgPosition, ArrayList<Double>>()
            if (list != null) data_byId[ecgPosition] = list
            iecgData = data_byId
            // Any non-null list counts as data, even an empty one, and makes the next button
            // visible so the recording can be sent; with no data only the retake button shows.
            if (data_byId.size > 0) {
                findViewById<TextView>(R.id.btn_Submit)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_Submit)!!.text = "Retake Test"
                findViewById<TextView>(R.id.btn_Next)!!.visibility = View.VISIBLE
            } else {
                findViewById<TextView>(R.id.btn_Next)!!.visibility = View.INVISIBLE
                findViewById<TextView>(R.id.btn_Submit)!!.visibility = View.VISIBLE
                findViewById<TextView>(R.id.btn_Submit)!!.text = "Retake Test"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * Returns false and tells the user what to do for a denied USB permission or a disconnected
     * device; every other state, including null before the first callback, returns true.
     */
    private fun checkUsb_And_Device_Connectio(): Boolean {
        try {
            when (ideviceConnectionState) {
                DeviceConnectionState.USB_CONNECTION_PERMISSION_DENIED -> {
                    ToastUtils.show(this, "Please check your USB cable", Toast.LENGTH_LONG)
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

    private fun showDeviceConnectAlertDialog() {
        // A call while a connect dialog is showing keeps that dialog. Otherwise a new Dialog goes
        // in the field, so the connection listener dismisses the one on screen.
        if (dialog?.isShowing == true) return
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window = dialog!!.window
        if (null != window) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.CENTER)
        }
        val btnOk = dialog!!.findViewById<Button>(R.id.btn_check_status)!!
        dialog!!.setCanceledOnTouchOutside(false)
        // The check button closes the dialog only once the listener has reported a connection;
        // otherwise it shows a toast and the non-cancelable dialog stays up.
        btnOk.setOnClickListener {
            if (isConnected){
                dialog!!.dismiss()
            }else{
                ToastUtils.show(this,"Please connect your device properly",Toast.LENGTH_SHORT)
            }
        }
        try {
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }
    private fun showHeightAndWeight_InputField() {
        // A local Dialog, separate from the connect dialog field, so the connection listener never
        // dismisses this one.
        val dialog = Dialog(this)
        if (dialog.window != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        }
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog.setContentView(R.layout.heightandweight_spandan_popup)
        dialog.setCanceledOnTouchOutside(false)
        val txv_title = dialog.findViewById<TextView>(R.id.id_dialog_box_hdr)!!
        val spinHeight = dialog.findViewById<Spinner>(R.id.spinHeight)!!
        val weight_edt = dialog.findViewById<EditText>(R.id.weight_edt)!!
        val layout_cmtoinches = dialog.findViewById<LinearLayout>(R.id.layout_cmtoinches)!!
        val txvcmtoinches = dialog.findViewById<TextView>(R.id.txvcmtoinches)!!
        val btnSave = dialog.findViewById<TextView>(R.id.btnSave)!!
        dialog.findViewById<CustomTextView>(R.id.id_dialog_close_ic)!!.visibility = View.GONE
        txv_title.text = "Select Height Weight"
        // A fresh list is made each time the dialog opens, so reopening it does not append
        // duplicate heights.
        cmarrayList = ArrayList<String>()
        fillspinnerCm(spinHeight, cmarrayList)
        spinHeight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener{
            override fun onItemSelected(parent: AdapterView<*>?, view: View, position: Int, id: Long) {
                // Position 0 is the Select in cm prompt, so the inches row is hidden; any other
                // position shows cm divided by 2.54 as a raw double, for example 170 gives about
                // 66.93.
                if(position == 0){
                    layout_cmtoinches.visibility = View.GONE
                }else{
                    layout_cmtoinches.visibility = View.VISIBLE
                    val result =  returnOptionSpinnerString(spinHeight, cmarrayList) / 2.54
                    txvcmtoinches.text =""+ result
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {

            }
        }
        weight_edt.addTextChangedListener(object : TextWatcher{
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // keep at most one digit after the decimal point
                val sVal: String = s.toString()
                if (sVal.contains(".")) {
                    val dotIndex: Int = sVal.indexOf(".")
                    val lastCharIndex: Int = sVal.length - 1
                    // For "72.45" the dot is at 2 and the last index is 4, so 2 + 2 <= 4 and the
                    // text is cut to "72.4"; "72.4" and "72." are left alone. setText runs this
                    // watcher again, but the shortened text no longer meets the test, so it stops
                    // after one pass.
                    if (sVal[sVal.length - 1] != '.' && dotIndex + 2 <= lastCharIndex) {
                        val str: String = sVal.substring(0, sVal.indexOf(".") + 2)
                        weight_edt.setText(str)
                        weight_edt.setSelection(str.length)
                    }
                }
            }

            override fun afterTextChanged(s: Editable) {

            }
        })
        btnSave.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            // Checks run in order and the first failure shows a toast and keeps the dialog open:
            // height chosen, weight present, weight not a lone dot, weight within min and max.
            if (spinHeight.isEnabled){
                if (spinHeight.selectedItemPosition == 0){
                    ToastUtils.show(this,"Please Select Height",Toast.LENGTH_LONG)
                    return@OnClickListener
                }
            }

            if (weight_edt.isEnabled && weight_edt.text.toString().trim().isEmpty()){
                ToastUtils.show(this, "Please fill weight ", Toast.LENGTH_LONG)
                return@OnClickListener
            }

            if (weight_edt.isEnabled && weight_edt.text.toString().trim().isNotEmpty()) {
                if (weight_edt.text.toString().trim().equals(".", ignoreCase = true)){
                    ToastUtils.show(this, "Please enter valid value", Toast.LENGTH_LONG)
                    return@OnClickListener
                }
            }

            if (weight_edt.isEnabled && weight_edt.text.toString().trim().isNotEmpty() && weight_edt.text.toString().toDouble() < min || weight_edt.text.toString().toDouble() > max){
                    ToastUtils.show(this,"Please enter weight between 1kg - 999kg", Toast.LENGTH_LONG)
                return@OnClickListener
            }

            // Values go into the activity fields, which gate the submit button, and into
            // PreferenceHelper; height is the cm number, not the spinner position.
            if (spinHeight.selectedItemPosition > 0) {
                height = returnOptionSpinnerString(spinHeight, cmarrayList).toString()
                PreferenceHelper.setSpandanHeight(this, height)
            }
            if (weight_edt.text.toString().isNotEmpty()) {
                weight = weight_edt.text.toString()
                PreferenceHelper.setSpandanWeight(this, weight)
                ToastUtils.show(this, "Saved Successfully", Toast.LENGTH_LONG)
            }
            // The dialog is not cancelable, so saving valid input is the only way it closes.
            dialog.dismiss()
        }))
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)
        dialog.show()

    }

    /**
     * Appends min..max as strings ("1" to "999") to the given list, then builds an adapter array
     * one longer with the prompt in slot 0, so spinner position p shows list entry p - 1.
     */
    fun fillspinnerCm(spin: Spinner, cmarrayList: ArrayList<String>?) {
        var nFc = min
        while (nFc <= max) {
            cmarrayList!!.add(nFc.toString() + "")
            nFc++
        }
        // If the list were empty the array would hold a single null slot and no prompt.
        val fillSpinnerCm = arrayOfNulls<String>(cmarrayList!!.size + 1)
        if (cmarrayList.size > 0) {
            fillSpinnerCm[0] = "Select in cm"
            for (i in cmarrayList.indices) {
                fillSpinnerCm[i + 1] = cmarrayList[i]
            }
        }
        fillSpinnerCmAdapter = ArrayAdapter<String?>(this, R.layout.simple_spinner_item, fillSpinnerCm)
        fillSpinnerCmAdapter!!.setDropDownViewResource(R.layout.simple_dropdown_item_new_height)
        spin.adapter = fillSpinnerCmAdapter
    }
    /**
     * Undoes the one-slot shift of the spinner array: position 170 reads list index 169, "170",
     * and returns 170. The prompt position, a null list or an empty list all return 0.
     */
    fun returnOptionSpinnerString(spin: Spinner, list: ArrayList<String>?): Int {
        var optionSelected = 0
        var spinnerPosition = spin.selectedItemPosition
        if (list != null && list.size > 0 && spinnerPosition > 0) {
            spinnerPosition -= 1
            if (list[spinnerPosition].isNotEmpty()) optionSelected =
                list[spinnerPosition].toInt()
        }
        return optionSelected
    }

    private fun showPdfPreviewUrl(Url: String) {
        // Hands the report link to an app that views PDFs; the read-permission flag lets that app
        // open the URI.
        val pdfIntent = Intent(Intent.ACTION_VIEW)
        pdfIntent.setDataAndType(Uri.parse(Url), "application/pdf")
        pdfIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        startActivity(pdfIntent)
    }

    fun String.encode(): String {
        return Base64.encodeToString(this.toByteArray(Charset.forName("UTF-8")), Base64.DEFAULT)
    }
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10 * 1000.toLong() /*(10*1000) here you set the max time in milliseconds*/, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val i = (millisUntilFinished / 1000).toInt()
                findViewById<TextView>(R.id.txv_seconds)!!.text = "Finishing test in "+i+" Seconds"
                findViewById<ProgressBar>(R.id.circularProgressbar)!!.progress = findViewById<ProgressBar>(R.id.circularProgressbar)!!.max -  i
            }
            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }.start()
    }
    /**
     * System back goes through the same confirmation as the toolbar back button, so leaving always
     * asks first.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }
    private fun showAlertMsgDialog_OnBackPressed() {
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
        builder.setMessage("Do you want to clear this data")
            builder.setNegativeButton(
                getString(R.string.no),
                DialogInterface.OnClickListener { dialog, dialoId ->
                    dialog.dismiss()
                })
            // Yes finishes the activity without saving, and the samples held in iecgData go with
            // it.
            builder.setPositiveButton(
                getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, dialoId ->
                    finish()
                    dialog.dismiss()
                })
            builder.show()

    }
    private fun showAlertMsgDialog_OnRetakeTests(ecgPosition: EcgPosition, testNames: String) {
        // Retakes are offered only before a report link has arrived; afterwards the flag is false
        // and the label only reports that the test is done.
        if (isDataUpload){
            val builder: AlertDialog.Builder = AlertDialog.Builder(this)
            builder.setCancelable(false)
        builder.setMessage("Do you want to retake the $testNames test")
            builder.setNegativeButton(
                getString(R.string.no),
                DialogInterface.OnClickListener { dialog, dialoId ->
                    dialog.dismiss()
                })
            // Accepting starts SpandanAllTest_OneActivity with the same patient extras onCreate
            // reads, plus the chosen position and its name; Gender goes in its expanded form, and
            // this activity stays on the back stack.
            builder.setPositiveButton(
                getString(R.string.yes),
                DialogInterface.OnClickListener { dialog, dialoId ->
                    val retakeIntent = Intent(this, SpandanAllTest_OneActivity::class.java)
                    retakeIntent.putExtra("name", Name)
                    retakeIntent.putExtra("age", Age)
                    retakeIntent.putExtra("cust_id", mCustomerId)
                    retakeIntent.putExtra("booking_id", bookingID)
                    retakeIntent.putExtra("gender", Gender)
                    retakeIntent.putExtra("ecgpostion",ecgPosition)
                    retakeIntent.putExtra("testNmame",testNames)
                    startActivity(retakeIntent)
                    dialog.dismiss()
                })
            builder.show()
        }else{
            ToastUtils.show(this,"$testNames test already done",Toast.LENGTH_LONG)
        }

    }

    /**
     * Precondition: iecgData must already hold a recording from onPositionRecordingComplete, since
     * it is read with !!.
     */
    private fun saveECGData() {

        AppUtils.showProgressDialog(this, progressDialog)
        // ArrayList.toString gives "[0.1, 0.2, 0.3]"; the regex strips both brackets, leaving
        // "0.1, 0.2, 0.3", comma and space separated, before FileUtils.encodeString.
        val ecg_lead2 = iecgData!![EcgPosition.LEAD_2].toString()
        val ecgData2 = Regex("[\\[\\]]").replace(ecg_lead2, "")
        Lead2Test = FileUtils.encodeString(ecgData2)!!
        val ecgProcessorRequest = EcgProcessorRequest()
        ecgProcessorRequest.lead2Data = Lead2Test
        ecgProcessorRequest.processorType = "LEAD_TWO"
        // The whole Name is sent as firstName by default and lastName is left unset; both are
        // replaced below only when the name contains a space.
        ecgProcessorRequest.firstName = FileUtils.encodeString(Name)!!
        if (Name.contains(" ")){
            // Splitting "ab cd ef" on single spaces gives firstName "ab" and lastName "cd ef".
            // Each later word after the first of the last name is prefixed with a space.
            val splitedUserName= Name.split(" ")
            var firstName = ""
            var lastName = ""
            for (i in 0 until splitedUserName.size){
                if (i ==0){
                    firstName = splitedUserName[i]
                }else{
                    lastName = if (lastName.isEmpty()) splitedUserName[i] else "$lastName ${splitedUserName[i]}"
                }
            }



            // Only the first character of each part is upper-cased: "ab" and "cd ef" become "Ab"
            // and "Cd ef". A leading space makes firstName empty, so " ab" sends an empty first
            // name and "Ab" as last name.
            var sFirstNameFirstLetterCaps = ""
            if (firstName.isNotEmpty()) {
                sFirstNameFirstLetterCaps =
                    firstName[0].uppercase() + firstName.substring(
                        1
                    )
                firstName = sFirstNameFirstLetterCaps
            }
            var sLastNameFirstLetterCaps = ""
            if (lastName.isNotEmpty()) {
                sLastNameFirstLetterCaps =
                    lastName[0].uppercase() + lastName.substring(
                        1
                    )
                lastName = sLastNameFirstLetterCaps
            }

            ecgProcessorRequest.firstName = FileUtils.encodeString(firstName)
            ecgProcessorRequest.lastName =FileUtils.encodeString(lastName)
        }
        ecgProcessorRequest.age = FileUtils.encodeString(Age)!!
        ecgProcessorRequest.gender = FileUtils.encodeString(Gender)!!
        ecgProcessorRequest.height = FileUtils.encodeString(height)!!
        ecgProcessorRequest.weight = FileUtils.encodeString(weight)!!
        // The response handler below reads imageUrl as the report link to open.
        ecgProcessorRequest.generatePdfReport = true
        println()

        // Method 1 is Volley's POST constant, the same value as Request.Method.POST in the upload
        // request.
        val professorResponseRequest = ApiRequest(this,
            1,
            AppPreferences.getInstance().getEcgProcessorUrl(this),
            EcgProcessorLead2Response::class.java,
            ecgProcessorRequest,
            { response: EcgProcessorLead2Response? ->
                AppUtils.dismissProgressDialog(this, progressDialog)

                Logger.debug("EcgResponse", "EcgResponse" + response)

                // This block runs before the upload call so sPdfUrl already holds the new link;
                // with no link sPdfUrl keeps its previous value, empty on a first run, and the
                // upload sends that.
                if (response != null && !response.imageUrl.isNullOrEmpty()){
                    isDataUpload = false
                    isPdf = true
                    sPdfUrl = response.imageUrl
                    findViewById<TextView>(R.id.btn_Next)!!.text ="View report"
                    findViewById<TextView>(R.id.btn_Submit)!!.visibility =View.GONE
                }

                // Only a response with an ecgResult is saved to the booking; a response with a
                // link but no result still switches the button to View report.
                if (response != null && response.ecgResult != null) {
                    ToastUtils.show(this, "ECG Test Complete Successfully", Toast.LENGTH_SHORT)
                    ecgResult = response.ecgResult
                    upload_PhleboEcgData(response.ecgResult, sPdfUrl)
                }
            }, {
                    // On failure the flags stay as they were, so Complete Test can be pressed
                    // again to resend the same samples.
                    error: VolleyError? ->
                ToastUtils.show(this, "ECG Response Failed", Toast.LENGTH_SHORT)
                AppUtils.dismissProgressDialog(this, progressDialog)
            })
        PhleboApplication.getRequestQueueManager().addToRequestQueue(professorResponseRequest)
    }

    /**
     * Builds the booking record from the processor result; the ECG and booking fields are filled
     * only when ecgResult is non-null, which the caller in saveECGData checks first.
     */
    private fun upload_PhleboEcgData(ecgResult: EcgResultLeadTwo?, pdfUrl: String) {
        AppUtils.showProgressDialog(this,progressDialog)
        val mrequestBody = PhleboEcgDataRequest()
        mrequestBody.androidVersionCode = (AppUtils.getOsVersion())
        mrequestBody.appVersion = ("")
        mrequestBody.appVersionCode =("-1")
        mrequestBody.buildVersionCode = ("-1")
        mrequestBody.buildVersionName = ("")
        mrequestBody.deviceImei = PreferenceHelper.getAndroidImei(this)
        mrequestBody.deviceModel = AppUtils.getDeviceName()
        mrequestBody.deviceName = AppUtils.getDeviceName()
        if (ecgResult!=null){
            mrequestBody.detection = ecgResult.conclusion.detection
            mrequestBody.ecgType =ecgResult.conclusion.ecgType
            // Risk level, anomalies and recommendation are sent as empty strings, and the app
            // version fields as the fixed values "" and "-1".
            mrequestBody.riskLevel = ""
            mrequestBody.anomalies =""
            mrequestBody.recommendation = ""
            mrequestBody.heartRate = ecgResult.characteristics.heartRate
            mrequestBody.qrs = ecgResult.characteristics.qrs
            mrequestBody.qt = ecgResult.characteristics.qt
            mrequestBody.qtc = ecgResult.characteristics.qtc.toInt()
            mrequestBody.pr = ecgResult.characteristics.pr
            mrequestBody.rr = ecgResult.characteristics.rr
            mrequestBody.pdfReportUrl = pdfUrl
            mrequestBody.deviceOs = (AppUtils.getOsVersion())
            mrequestBody.bookingId = bookingID
            mrequestBody.customerId = mCustomerId
            mrequestBody.phleboId = SessionManager.getInstance().getPhleboId(this)
            mrequestBody.source = "phlebo_app"
        }
        // The body is wrapped in RequestClass.data and logged as JSON before it is posted to the
        // base URL plus ecg/saveEcgData.
        val rc = RequestClass<PhleboEcgDataRequest>()
        rc.data = mrequestBody
        Logger.debug("Neel","GeneticSaveRequest :  "+JsonSerializer().toJson(rc))

        val stringRequest = ApiRequest(this,
            Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "ecg/saveEcgData", Response::class.java, rc,
            { response: Response? ->
                AppUtils.dismissProgressDialog(this,progressDialog)
                // Success shows a toast and finishes the activity; an unsuccessful or null
                // response leaves the screen open in whatever state the processor response set.
                if (response != null) {
                    if (!response.isSuccess) {
                        AppUtils.dismissProgressDialog(this,progressDialog)
                    } else {
                        ToastUtils.show(this,"ECG Test Done Successfully",Toast.LENGTH_SHORT)
                        finish()
                    }
                }
            },
            { error: VolleyError? ->
                ToastUtils.show(this, "ECG Data Not Upload in Phlebos Table", Toast.LENGTH_SHORT)
                AppUtils.dismissProgressDialog(this,progressDialog)
            })
        PhleboApplication.getRequestQueueManager().addToRequestQueue(stringRequest)

    }


    fun onReportGenerationSuccess(ecgReport: EcgReport) {
    }

    fun onReportGenerationFailed(i: Int, errorMsg: String) {

    }

    override fun onReceivedData(data: String) {
    }

}
