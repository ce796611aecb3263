/*
 * Runs the V1 step of a lead-by-lead ECG recording: it waits for the ECG device to connect, asks
 * for height and weight, records lead V1 through the SDK and hands the encoded samples on to
 * V2TestActivity. Patient and booking extras arrive in the launching Intent and are passed on to
 * the next screen, with gender rewritten to Male or Female. Control moves from onCreate, which
 * registers a connection listener and opens a blocking connect dialog, to the Submit click, which
 * starts a twelve-lead test at V1, and then to the EcgTestListener callbacks, which drive the
 * progress bar and store the samples in iecgData. The shared fields isConnected,
 * ideviceConnectionState, height and weight gate Submit, so a test starts only after height and
 * weight are saved in this instance and the device was last reported connected.
 */
package com.tortarex.phlebo.sunflox

import android.app.AlertDialog
import android.app.Dialog
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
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

import com.tortarex.phlebo.R
import com.tortarex.phlebo.common.CustomTextView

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
import unnamed.SessionManager
import unnamed.SpandanSdk
import unnamed.StringUtils2
import unnamed.ToastUtils

/**
 * Serves as its own click handler and as the SDK test listener; each button in onCreate is wrapped
 * in ClickListenerWrapper around this activity, so clicks come back to onClick.
 */
class V1TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {
    /**
     * Holds the current device-connect dialog; showDeviceConnectAlertDialog replaces it and the
     * CONNECTED callback dismisses it.
     */
    var dialog: Dialog? = null
    /**
     * Backing values for the height spinner, rebuilt each time the height/weight dialog opens;
     * index k holds the text of k+1, so spinner position p maps to arrayList[p-1].
     */
    var cmarrayList: ArrayList<String>? = null
    lateinit var spandanSdk: SpandanSdk
    /**
     * Set only by the connection listener; both Submit and the connect dialog's button require it
     * to be true.
     */
    var isConnected: Boolean = false
    var i = 0
    /**
     * Lower bound shared by the height spinner range and the weight check; max is the matching
     * upper bound, so heights run from 1 to 999 cm.
     */
    var min = 1
    var max = 999
    /**
     * Height and weight stay empty until the height/weight dialog is saved in this instance;
     * Submit opens that dialog while either is empty.
     */
    var height = ""
    var weight = ""
    var fillSpinnerCmAdapter: ArrayAdapter<String>? = null
    var mCustomerId = ""
    var bookingID = ""
    var Name = ""
    var Age = ""
    var Gender = ""
    private var mIntent: Intent? = null
    /**
     * Latest recording, replaced on each onPositionRecordingComplete by a map that holds only that
     * position.
     */
    var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
    /**
     * Last state reported by the SDK; it is null before the first callback, and
     * checkUsb_And_Device_Connectio lets null through.
     */
    var ideviceConnectionState: DeviceConnectionState? = null
    var mCountDownTimer: CountDownTimer? = null


    /**
     * Back goes through a confirmation dialog instead of closing the screen at once.
     */
    override fun onBackPressed() {
        showAlertMsgDialog_OnBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.add_spnadan_scanecg_layout)
        spandanSdk = SpandanSdk.getInstance()
        // Puts the session's user token into the SDK token holder; Submit reads it back with !!
        // when it creates the test.
        SpandanAuthToken.getInstance().setAuthToken(SessionManager.getInstance().getUserToken(this))
        dialog = Dialog(this)
        this.mIntent = intent
        if (mIntent != null) {
            // A missing extra becomes the text "null" through the string template, not an empty
            // string.
            bookingID = "${mIntent!!.getStringExtra("booking_id")}"
            mCustomerId = "${mIntent!!.getStringExtra("cust_id")}"
            Name = "${mIntent!!.getStringExtra("name")}"
            Age = "${mIntent!!.getStringExtra("age")}"
            Gender = "${mIntent!!.getStringExtra("gender")}"
            // Single-letter gender codes become full words when isSameText matches M or F; any
            // other value passes through unchanged.
            if (StringUtils2.isSameText(mIntent!!.getStringExtra("gender").toString(), "M", true)) Gender = "Male"
            if (StringUtils2.isSameText(
                    mIntent!!.getStringExtra("gender").toString(), "F", true
                )
            ) Gender = "Female"
        }

        (findViewById<View>(R.id.ecgImge) as ImageView).setImageResource(R.drawable.v1)
        (findViewById<View>(R.id.txtV1) as TextView).background =
            resources.getDrawable(R.drawable.circle_spandan_fill_color)
        (findViewById<View>(R.id.txtV1) as TextView).setTextColor(resources.getColor(R.color.white))
        (findViewById<View>(R.id.btn_Next) as TextView).setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        (findViewById<View>(R.id.btn_Submit) as TextView).setOnClickListener(
            ClickListenerWrapper(
                this
            )
        )
        (findViewById<View>(R.id.txtV2) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.txtV3) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.txtV4) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.txtV5) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.txtV6) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.txvHeader) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.txtLead) as TextView).setOnClickListener(ClickListenerWrapper(this))
        (findViewById<View>(R.id.mTextViewTitle) as TextView).textSize = 16f
        (findViewById<View>(R.id.mTextViewTitle) as TextView).setText("ECG Test")
        (findViewById<View>(R.id.mTextViewSubTitle) as TextView).textSize = 16f
        (findViewById<View>(R.id.mTextViewSubTitle) as TextView).setText("(" + bookingID + ")")

        (findViewById<View>(R.id.mTextViewTitle) as TextView).visibility = View.VISIBLE
        (findViewById<View>(R.id.back_button) as ImageView).visibility = View.VISIBLE
        (findViewById<View>(R.id.back_button) as ImageView).setOnClickListener(
            ClickListenerWrapper(this)
        )

        // Glide loads the ecg drawable resource into this image view.
        val imageView = findViewById<ImageView>(R.id.gifImageView)!!
        Glide.with(this).load(R.drawable.ecg).into(imageView)

        (findViewById<View>(R.id.layoutSubmit) as LinearLayout).visibility = View.VISIBLE
        (findViewById<View>(R.id.btn_Submit) as TextView).visibility = View.VISIBLE

        // isConnected is still false at this point, so the connect dialog always opens on creation
        // and stays until the device reports CONNECTED.
        if (!isConnected) {
            showDeviceConnectAlertDialog()
        }

        spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
            override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {

                // Callbacks can arrive while the activity is closing; they are ignored then, so no
                // dialog is shown for a finishing activity.
                if (isFinishing || isDestroyed) return

                // Every state is recorded, including ones the when below ignores such as
                // USB_CONNECTION_PERMISSION_DENIED, so that checkUsb_And_Device_Connectio can act
                // on them later.
                ideviceConnectionState = deviceConnectionState

                when (deviceConnectionState) {

                    DeviceConnectionState.CONNECTED -> {
                        // Dismisses whichever connect dialog the field holds at this moment.
                        dialog!!.dismiss()
                        ToastUtils.show(
                            this@V1TestActivity,
                            "Device Connected",
                            Toast.LENGTH_SHORT
                        )
                        isConnected = true
                    }

                    DeviceConnectionState.DISCONNECTED -> {
                        ToastUtils.show(
                            this@V1TestActivity,
                            "Device Disconnected",
                            Toast.LENGTH_SHORT
                        )
                        // Reopens the blocking connect dialog; the guard inside keeps a second one
                        // from stacking on top.
                        showDeviceConnectAlertDialog()
                        isConnected = false
                    }

                    else -> {
                    }
                }
            }

            override fun onDeviceVerified(deviceInfo: DeviceInfo) {
            }

            fun onDeviceTypeChange(deviceType: String) {
            }
        })
    }

    /**
     * Returns false, with a message or the connect dialog, when the last stored state is
     * permission-denied or disconnected; every other state, null included, returns true. Submit
     * also checks isConnected on its own.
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

    /**
     * The dialog cannot be cancelled, so the user must choose; Yes only finishes the activity and
     * leaves values already written to PreferenceHelper untouched.
     */
    private fun showAlertMsgDialog_OnBackPressed() {
        AlertDialog.Builder(this).setCancelable(false)
            .setMessage("Do you want to clear this data").setNegativeButton(
                getString(R.string.no)
            ) { dialogInterface, _ -> dialogInterface.dismiss() }
            .setPositiveButton(getString(R.string.yes)) { dialogInterface, _ ->
                this@V1TestActivity.finish()
                dialogInterface.dismiss()
            }.show()
    }

    private fun showDeviceConnectAlertDialog() {

        // A call while a connect dialog is showing keeps that dialog. Otherwise a new Dialog goes in
        // the field. CONNECTED dismisses whichever dialog the field holds at that moment.
        if (dialog?.isShowing == true) return
        dialog = Dialog(this)
        dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
        dialog!!.setCancelable(false)
        val window: Window? = dialog!!.window
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent)
            window.setGravity(Gravity.CENTER)
        }
        // The button closes the dialog only once isConnected is true; otherwise a toast appears
        // and the dialog stays, because it cannot be cancelled.
        val btnOk = dialog!!.findViewById<View>(R.id.btn_check_status) as Button
        dialog!!.setCanceledOnTouchOutside(false)

        btnOk.setOnClickListener {

            if (isConnected) {
                dialog!!.dismiss()
            } else {
                ToastUtils.show(this, "Please connect your device properly", Toast.LENGTH_SHORT)
            }
        }
        // If show() throws, the exception is reported and no dialog appears.
        try {
            dialog!!.show()
        } catch (e: Exception) {
            AppUtils.reportException(e)
        }
    }

    /**
     * Full-screen dialog that cannot be cancelled; it collects height from a 1–999 cm spinner and
     * weight as free text, and a valid Save fills height and weight, writes both to
     * PreferenceHelper and lets the next Submit proceed.
     */
    private fun showHeightAndWeight_InputField() {
        val dialog_box = Dialog(this)
        if (dialog_box.window != null) dialog_box.window!!
            .setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        dialog_box.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog_box.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        dialog_box.setContentView(R.layout.heightandweight_spandan_popup)
        dialog_box.setCanceledOnTouchOutside(false)
        val txtHeader = dialog_box.findViewById<TextView>(R.id.id_dialog_box_hdr)!!
        val spinHeight = dialog_box.findViewById<Spinner>(R.id.spinHeight)!!
        val edtWeight = dialog_box.findViewById<EditText>(R.id.weight_edt)!!
        val layoutCmtoInches = dialog_box.findViewById<LinearLayout>(R.id.layout_cmtoinches)!!
        val txvCmToInches = dialog_box.findViewById<TextView>(R.id.txvcmtoinches)!!
        val btnSave = dialog_box.findViewById<TextView>(R.id.btnSave)!!
        val ivClose: CustomTextView = dialog_box.findViewById(R.id.id_dialog_close_ic)!!


        // With the close icon hidden and cancelling disabled, Save is the only way out of the
        // dialog.
        ivClose.setVisibility(View.GONE)

        txtHeader.text = "Select Height Weight"

        // A fresh list each time, because fillspinnerCm appends to whatever list it receives.
        cmarrayList = ArrayList()

        fillspinnerCm(spinHeight, cmarrayList!!)

        spinHeight.onItemSelectedListener = object : AdapterView.OnItemSelectedListener {
            override fun onItemSelected(parent: AdapterView<*>?, view: View, pos: Int, id: Long) {
                // Position 0 is the prompt. For a real value the inch equivalent is shown, e.g.
                // 170 cm gives 170 / 2.54 ≈ 66.93, printed with all the digits of Double's
                // toString.
                if (pos == 0) layoutCmtoInches.visibility =
                    View.GONE else {
                    layoutCmtoInches.visibility = View.VISIBLE
                    txvCmToInches.text =
                        (returnOptionSpinnerString(spinHeight, cmarrayList) / 2.54).toString()
                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        edtWeight.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {}
            override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
                // Keeps at most one digit after the decimal point
                val inputString = s.toString()
                if (StringUtils2.contains(inputString, ".")) {
                    // A trailing dot is left alone so the user can go on typing the decimal part.
                    if ((s[s.length - 1] != '.')) {
                        // With "72.45" the dot is at index 2, so the limit is 4; 4 is not greater
                        // than the last index 4, so the text is cut to "72.4". With "72.4" the
                        // limit 4 exceeds the last index 3 and nothing changes, which also stops
                        // the setText below from looping.
                        if (StringUtils2.indexOf(inputString, ".") + 1 + 1 > inputString.length - 1) return
                        val substring = inputString.substring(
                            0,
                            StringUtils2.indexOf(inputString, ".") + 1 + 1
                        )
                        edtWeight.setText(substring)
                        // Puts the cursor back at the end, since setText moves it.
                        edtWeight.setSelection(substring.length)
                    }
                }
            }
            override fun afterTextChanged(s: Editable) {}
        })

        btnSave.setOnClickListener(ClickListenerWrapper(View.OnClickListener {
            // The checks run in order; the first failure shows a toast and keeps the dialog open.
            if (spinHeight.isEnabled && spinHeight.selectedItemPosition == 0) {
                ToastUtils.show(this@V1TestActivity, "Please Select Height", Toast.LENGTH_LONG)
                return@OnClickListener
            } else if ((edtWeight.isEnabled) && edtWeight.isEnabled
                && StringUtils2
                    .trim(edtWeight.text.toString()).toString().isEmpty()
            ) {
                ToastUtils.show(this@V1TestActivity, "Please fill weight ", Toast.LENGTH_LONG)
                return@OnClickListener
            } else if (edtWeight.isEnabled
                && StringUtils2.trim(
                    edtWeight.text.toString()
                ).toString().isNotEmpty() && StringUtils2.trim(
                    edtWeight.text.toString()
                ).toString().length > 0 && StringUtils2
                    .isSameText(
                        StringUtils2.trim(edtWeight.text.toString())
                            .toString(), ".", true
                    )
            ) {
                ToastUtils.show(this@V1TestActivity, "Please enter valid value", Toast.LENGTH_LONG)
                return@OnClickListener
            } else if (edtWeight.isEnabled
                && StringUtils2.trim(edtWeight.text.toString()).toString().isNotEmpty() && StringUtils2.trim(
                    edtWeight.text.toString()
                ).toString().length > 0
                && edtWeight.text.toString().toDouble() < min || edtWeight.text.toString()
                    .toDouble() > max
            ) {
                ToastUtils.show(
                    this@V1TestActivity,
                    "Please enter weight between 1kg - 999kg",
                    Toast.LENGTH_LONG
                )
                return@OnClickListener
            }
            run {
                // Height is stored as the whole-centimetre value, e.g. position 170 gives "170".
                if (spinHeight.selectedItemPosition > 0) {
                    height = returnOptionSpinnerString(
                        spinHeight,
                        cmarrayList
                    ).toString()
                    PreferenceHelper.setSpandanHeight(this@V1TestActivity, height)
                }
                if (edtWeight.text.toString().isNotEmpty()) {
                    // Weight is kept as typed, which the text watcher limits to one decimal place.
                    weight = edtWeight.text.toString()
                    PreferenceHelper.setSpandanWeight(this@V1TestActivity, weight)
                    ToastUtils.show(this@V1TestActivity, "Saved Successfully", Toast.LENGTH_LONG)
                }
                dialog_box.dismiss()
            }
        }))
        dialog_box.setCanceledOnTouchOutside(false)
        dialog_box.setCancelable(false)
        dialog_box.show()
    }

    /**
     * Appends min..max to arrayList (999 entries for 1..999) and builds a 1000-slot adapter array
     * with the prompt at index 0, so spinner position p shows arrayList[p-1]. The list must be
     * empty on entry, or the values are listed twice.
     */
    fun fillspinnerCm(spin: Spinner, arrayList: ArrayList<String>?) {
        var i = min
        while (i <= max) {
            arrayList!!.add(i.toString())
            i += 1
        }
        // First entry is the prompt, followed by the values from min to max
        val strings = arrayOfNulls<String>(arrayList!!.size + 1)
        // If the range were empty, the array would keep a single null slot and no prompt.
        if (arrayList.size > 0) {
            strings[0] = "Select in cm"
            for (j in arrayList.indices) strings[j + 1] = arrayList[j].toString()
        }
        fillSpinnerCmAdapter = ArrayAdapter<String>(this, R.layout.simple_spinner_item, strings)
        fillSpinnerCmAdapter!!
            .setDropDownViewResource(R.layout.simple_dropdown_item_new_height)

        // Apply the adapter to the spinner
        spin.adapter = fillSpinnerCmAdapter
    }

    /**
     * Inverse of returnOptionSpinnerString: it finds the spinner position of a cm value, e.g. 170
     * sits at index 169 and gives position 170. It returns 0, the prompt, for a null or empty
     * list, a value of 0 or less, or no match; with duplicates the last match wins.
     */
    fun returnOptionSpinnerPosition(text: Int, arrayList: ArrayList<String>?): Int {
        var pos = 0
        if (arrayList != null && arrayList.size > 0 && text > 0) {
            for (i in arrayList.indices) {
                if (text == arrayList[i]?.toInt()) {
                    pos = i + 1
                }
            }
        }
        return pos
    }

    /**
     * Returns the integer cm value of the selected item, or 0 when the prompt is selected or the
     * list is null or empty; position p reads arrayList[p-1] because the adapter puts the prompt
     * first.
     */
    fun returnOptionSpinnerString(s: Spinner, arrayList: ArrayList<String>?): Int {
        var value = 0
        val pos = s.selectedItemPosition
        if (arrayList != null && arrayList.size > 0 && pos > 0) {
            if (arrayList[pos - 1].isNotEmpty()) {
                value = Integer.parseInt(arrayList[pos - 1])
            }
        }
        return value
    }

    /**
     * Handles every view registered in onCreate; views without a branch of their own (txtV3 to
     * txtV6, the header and the lead label) fall to the last branch.
     */
    override fun onClick(v: View?) {
        when (v!!.id) {
            R.id.btn_Next -> {
                // The list prints as "[a, b, ...]"; removing the brackets leaves comma-separated
                // samples such as "0.12, 0.15", which are encoded and stored under V1 before V2
                // starts. onPositionRecordingComplete shows this button once data exists.
                var str: String = iecgData!![EcgPosition.V1].toString()
                str = Regex("[\\[\\]]").replace(str, "")
                PreferenceHelper.setEcgLeadData(this, EcgPosition.V1, FileUtils.encodeString(str))
                // The next screen gets the same patient extras, with Gender already rewritten.
                // finish() removes this screen, so Back from V2 does not return here.
                val intent = Intent(this, V2TestActivity::class.java)
                intent.putExtra("name", Name)
                intent.putExtra("age", Age)
                intent.putExtra("cust_id", mCustomerId)
                intent.putExtra("booking_id", bookingID)
                intent.putExtra("gender", Gender)
                startActivity(intent)
                finish()
            }

            R.id.back_button -> {
                showAlertMsgDialog_OnBackPressed()
            }

            R.id.txtV2 -> {
                // Jumping to V2 is allowed only when a recording exists; otherwise the lead
                // message for V1 is shown.
                if (iecgData != null && iecgData!!.size > 0) {
                    var str: String = iecgData!![EcgPosition.V1].toString()
                    str = Regex("[\\[\\]]").replace(str, "")
                    PreferenceHelper.setEcgLeadData(this, EcgPosition.V1, FileUtils.encodeString(str))
                    val intent = Intent(this, V2TestActivity::class.java)
                    intent.putExtra("name", Name)
                    intent.putExtra("age", Age)
                    intent.putExtra("cust_id", mCustomerId)
                    intent.putExtra("booking_id", bookingID)
                    intent.putExtra("gender", Gender)
                    startActivity(intent)
                    finish()
                } else {
                    AppUtils.showLeadMessage(this@V1TestActivity, "V1", 0)
                }
            }

            R.id.btn_Submit -> try {
                    // Both values must have been saved through this instance's dialog; they start
                    // empty, so the first Submit always opens it.
                    if (height.isNotEmpty() && weight.isNotEmpty()) {
                        // The stored-state check gives its own message for disconnected and
                        // permission-denied states, and isConnected must also be true.
                        if (checkUsb_And_Device_Connectio() && isConnected) {
                            (
                                    findViewById<View>(R.id.layoutSubmit) as LinearLayout
                                    ).visibility =
                                View.GONE
                            (
                                    findViewById<View>(R.id.btn_Submit) as TextView
                                    ).visibility =
                                View.INVISIBLE
                            (
                                    findViewById<View>(R.id.layoutProgress) as LinearLayout
                                    ).visibility =
                                View.VISIBLE
                            // Creates a twelve-lead test with this activity as listener and starts
                            // recording at V1; results come back through the callbacks below.
                            spandanSdk.createTest(
                                EcgLeadType.TWELVE_LEAD,
                                this@V1TestActivity,
                                SpandanAuthToken.getInstance().getAuthToken()!!
                            ).start(EcgPosition.V1)
                        }
                    } else {
                        showHeightAndWeight_InputField()
                    }
                } catch (e: Exception) {
                    // Any exception hides the progress layout and brings back the Submit controls
                    // so the user can try again.
                    e.printStackTrace()
                    (findViewById<View>(R.id.layoutProgress) as LinearLayout).visibility = View.GONE
                    (findViewById<View>(R.id.layoutSubmit) as LinearLayout).visibility = View.VISIBLE
                    (findViewById<View>(R.id.btn_Submit) as TextView).visibility = View.VISIBLE
                }

            else -> AppUtils.showLeadMessage(
                this@V1TestActivity,
                "V1",
                0
            )
        }
    }

    override fun onTestStarted(ecgPosition: EcgPosition) {
    }

    override fun onReceivedData(data: String) {

    }

    /**
     * Progress ends up equal to the elapsed seconds: max is set to the total, then progress to max
     * minus the remaining time, e.g. total 10 and elapsed 3 give 10 - 7 = 3. Both values are
     * narrowed to Int.
     */
    override fun onElapsedTimeChanged(elapsedSeconds: Long, totalDuration: Long) {
        (
                findViewById<View>(R.id.layoutProgress) as LinearLayout
                ).visibility =
            View.VISIBLE
        (
                findViewById<View>(R.id.pbrecord) as ProgressBar
                ).max = totalDuration.toInt()
        (findViewById<View>(R.id.pbrecord) as ProgressBar).progress =
            (
                    findViewById<View>(R.id.pbrecord) as ProgressBar
                    ).max - (
                    totalDuration -
                            elapsedSeconds
                    ).toInt()

    }

    fun onReportGenerationSuccess(ecgReport: EcgReport) {
    }

    fun onReportGenerationFailed(errorCode: Int, errorMessage: String) {

    }

    /**
     * Only positive error codes change the UI; the button is relabelled, and pressing it goes
     * through the Submit branch again.
     */
    override fun onTestFailed(errorCode: Int) {

        if (errorCode > 0) {
            ToastUtils.show(this, "Test Failed Please Retake Test", Toast.LENGTH_LONG)
            (
                    findViewById<View>(R.id.btn_Submit) as TextView
                    ).visibility =
                View.VISIBLE
            (findViewById<View>(R.id.btn_Submit) as TextView).text = "Retake Test"
        }

    }

    /**
     * Stores only this call's position in a new map and drops earlier data; a null ecgData leaves
     * the map empty, so Next is hidden and only Retake Test is offered.
     */
    override fun onPositionRecordingComplete(
        ecgPosition: EcgPosition, ecgData: ArrayList<Double>?
    ) {
        try {
            val hashMap =
                HashMap<EcgPosition, ArrayList<Double>>()
            if (ecgData != null) hashMap[ecgPosition] = ecgData
            iecgData = hashMap
            if (iecgData!!.size > 0) {
                (
                        findViewById<View>(R.id.btn_Submit) as TextView
                        ).visibility =
                    View.VISIBLE
                (findViewById<View>(R.id.btn_Submit) as TextView).text = "Retake Test"
                (findViewById<View>(R.id.btn_Next) as TextView).visibility = View.VISIBLE
            } else {
                (findViewById<View>(R.id.btn_Next) as TextView).visibility = View.INVISIBLE
                (findViewById<View>(R.id.btn_Submit) as TextView).visibility = View.VISIBLE
                (findViewById<View>(R.id.btn_Submit) as TextView).text = "Retake Test"
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * Counts down 10 seconds in 1-second ticks, showing the whole seconds left and setting
     * progress to pbrecord's current max minus that count, e.g. 7400 ms left shows 7.
     */
    fun startCountTimer() {
        mCountDownTimer = object : CountDownTimer(10000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                val display = (millisUntilFinished / 1000).toInt()
                (
                        findViewById<View>(R.id.txvTitleProgress) as TextView
                        ).text =
                    "Finishing test in " + display + " Seconds"

                (findViewById<View>(R.id.pbrecord) as ProgressBar).progress =
                    (
                            findViewById<View>(R.id.pbrecord) as ProgressBar
                            ).max - display
            }

            override fun onFinish() {
                mCountDownTimer!!.cancel()
            }
        }
        mCountDownTimer!!.start()
    }

    /**
     * Base64 of the UTF-8 bytes with the DEFAULT flag, which wraps long output into lines and ends
     * it with a newline; e.g. "ab" gives "YWI=" followed by a newline.
     */
    fun String.encode(): String {
        val charSet = Charset.forName("UTF-8")
        val byteArray = this.toByteArray(charSet)
        return Base64.encodeToString(byteArray, Base64.DEFAULT)
    }
}
