/*
 * Records the final Lead 2 position of a twelve-lead ECG through SpandanSdk, then sends it with
 * the seven earlier leads and the patient details for processing and saves the result. onCreate
 * reads the patient extras, paints the progress circles and registers a connection listener that
 * keeps isConnected and the shared connect dialog in step with the device. Pressing the submit
 * control starts the recording, and the EcgTestListener callbacks fill iecgData and drive the
 * progress bar and the retake and complete buttons. The complete control then calls saveECGData,
 * whose response can store a PDF link that switches the button to open it, and passes any ECG
 * result to upload_PhleboEcgData, which posts it to ecg/saveEcgData and finishes the screen on
 * success.
 */
package com.tortarex.phlebo.sunflox

import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.net.Uri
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

import com.android.volley.Request
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.Response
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
import unnamed.ViewIds

import java.util.ArrayList
import java.util.HashMap

/**
 * Acts as its own SDK test listener and click handler, so recording callbacks and button presses
 * all land on this instance and share its fields.
 */
class Lead2TestActivity : AppCompatActivity(), EcgTestListener, View.OnClickListener {
 private  var mIntent: Intent? = null
 lateinit var spandanSdk: SpandanSdk
 private var progressDialog: ProgressDialog? = null
 /**
  * Holds only the most recent recorded position, because onPositionRecordingComplete replaces the
  * whole map; saveECGData reads it with !!, so Complete has to follow a recording.
  */
 var iecgData: HashMap<EcgPosition, ArrayList<Double>>? = null
 var i = 0
 var dialog: Dialog? = null
 /**
  * Last state from the connection listener; null until the first callback, which
  * checkUsb_And_Device_Connectio treats as ready.
  */
 var ideviceConnectionState: DeviceConnectionState? = null
 /**
  * Starts true, so only a DISCONNECTED callback blocks the submit control and stops the connect
  * dialog's OK button from closing it.
  */
 var isConnected: Boolean = true
 var mCountDownTimer: CountDownTimer? = null
 /**
  * Encoded lead payloads copied into the processor request; the V and Lead1 values come from
  * preferences, Lead2Test from this screen's recording.
  */
 var V1Test: String = ""
 var V2Test: String = ""
 var V3Test: String = ""
 var V4Test: String = ""
 var V5Test: String = ""
 var V6Test: String = ""
 var Lead1Test: String = ""
 var Lead2Test: String = ""
 var ecgResult: EcgResult? = null
 /**
  * Set once the processor returns a report link; from then on the complete control opens sPdfUrl
  * instead of submitting again.
  */
 var isPdf: Boolean = false
 var sPdfUrl: String = ""
 var mCustomerId: String = ""
 var bookingID: String = ""
 var Name: String = ""
 var Age: String = ""
 var Gender: String = ""
 /**
  * Cleared when a report link arrives; while false, tapping an earlier lead shows a toast instead
  * of offering a retake.
  */
 var isDataUpload: Boolean = true

 override fun onCreate(savedInstanceState: Bundle?) {
  super.onCreate(savedInstanceState)
  setContentView(R.layout.add_spnadan_scanecg_layout)
  spandanSdk = SpandanSdk.getInstance()
  dialog = Dialog(this)
  // Android requires requestWindowFeature before setContentView, so it is requested once here.
  dialog!!.requestWindowFeature(Window.FEATURE_NO_TITLE)
  mIntent = intent
  if (mIntent != null) {
   // getStringExtra returns null for a missing key, and toString on that gives the text "null", so
   // these fields are never null.
   bookingID = mIntent!!.getStringExtra("booking_id").toString()
   mCustomerId = mIntent!!.getStringExtra("cust_id").toString()
   Name= mIntent!!.getStringExtra("name").toString()
   Age= mIntent!!.getStringExtra("age").toString()
   Gender= mIntent!!.getStringExtra("gender").toString()
  }
  progressDialog = AppUtils.createProgressDialog(this, "Please wait")

  val imageView = findViewById<ImageView>(ViewIds.imgLead)!!
  imageView.setImageResource(R.drawable.lead_2)



  // The seven earlier leads are drawn as completed and Lead 2 as the current one; only the earlier
  // ones get click listeners below, which lead to retakes.
  findViewById<TextView>(ViewIds.statusV1)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusV2)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusV3)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusV4)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusV5)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusV6)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusLead1)!!.background=this.getResources().getDrawable(R.drawable.circle_test_completed)
  findViewById<TextView>(ViewIds.statusLead2)!!.background=this.getResources().getDrawable(R.drawable.circle_spandan_fill_color)

  findViewById<TextView>(ViewIds.statusV1)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusV2)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusV3)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusV4)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusV5)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusV6)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusLead1)!!.setTextColor(this.getResources().getColor(R.color.white))
  findViewById<TextView>(ViewIds.statusLead2)!!.setTextColor(this.getResources().getColor(R.color.white))


  // Each of these controls gets a ClickListenerWrapper around this activity; onClick below picks
  // the action by view id.
  findViewById<TextView>(ViewIds.btnRetake)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.btnComplete)!!.setText("Complete Test")
  findViewById<TextView>(ViewIds.btnComplete)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusV1)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusV2)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusV3)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusV4)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusV5)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusV6)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.statusLead1)!!.setOnClickListener(ClickListenerWrapper(this))
  findViewById<TextView>(ViewIds.titleText)!!.textSize = 16f
  findViewById<TextView>(ViewIds.titleText)!!.text ="ECG Test"
  findViewById<TextView>(ViewIds.subtitleText)!!.textSize = 16f
  findViewById<TextView>(ViewIds.subtitleText)!!.text ="($bookingID)"
  findViewById<TextView>(ViewIds.titleText)!!.visibility =View.VISIBLE
  findViewById<ImageView>(ViewIds.btnBack)!!.visibility = View.VISIBLE
  findViewById<ImageView>(ViewIds.btnBack)!!.setOnClickListener(ClickListenerWrapper(this))



  val gifImageView = findViewById<View>(R.id.gifImageView) as ImageView
  Glide.with(this)
   .load(R.drawable.ecg)
   .into(gifImageView)

  findViewById<LinearLayout>(ViewIds.layoutConnect)!!.visibility = View.VISIBLE
  findViewById<TextView>(ViewIds.btnRetake)!!.visibility = View.VISIBLE
  // The listener runs on every state change; states other than CONNECTED and DISCONNECTED are only
  // stored in ideviceConnectionState, which checkUsb_And_Device_Connectio inspects.
  spandanSdk.setDeviceConnectionListener(object : DeviceConnectionListener {
   override fun onDeviceConnectionStateChanged(deviceConnectionState: DeviceConnectionState) {
    ideviceConnectionState = deviceConnectionState
    when (deviceConnectionState) {
     DeviceConnectionState.CONNECTED -> {
      // Closes the shared connect dialog opened by showDeviceConnectAlertDialog.
      dialog!!.dismiss()
      isConnected = true
      ToastUtils.show(this@Lead2TestActivity, "Device Connected", Toast.LENGTH_SHORT)

     }
     DeviceConnectionState.DISCONNECTED -> {
      showDeviceConnectAlertDialog()
      isConnected = false
      ToastUtils.show(this@Lead2TestActivity, "Device Disconnected", Toast.LENGTH_SHORT)
     }
     else -> {
     }
    }
   }

   fun onDeviceTypeChange(deviceType: String) {}

   override fun onDeviceVerified(deviceInfo: DeviceInfo) {}
  })

  if (!isConnected) {
   showDeviceConnectAlertDialog()
  }




 }

 /**
  * Returns false and alerts the user for a denied USB permission or a disconnected device; any
  * other state, including null before the first callback, and any exception count as ready.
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
    else -> return true
   }
  } catch (e: Exception) {
   e.printStackTrace()
  }
  return true
 }

 // Sends all recorded leads and the patient details to the ECG processor
 private fun saveECGData() {
  // The progress dialog stays up until one of the processor request's handlers dismisses it.
  AppUtils.showProgressDialog(this, progressDialog)
  // Leads recorded on the earlier screens, read now so that a lead retaken meanwhile is the one sent
  V1Test =PreferenceHelper.getEcgLeadData(this, EcgPosition.V1)
  V2Test=PreferenceHelper.getEcgLeadData(this, EcgPosition.V2)
  V3Test=PreferenceHelper.getEcgLeadData(this, EcgPosition.V3)
  V4Test=PreferenceHelper.getEcgLeadData(this, EcgPosition.V4)
  V5Test=PreferenceHelper.getEcgLeadData(this, EcgPosition.V5)
  V6Test=PreferenceHelper.getEcgLeadData(this, EcgPosition.V6)
  Lead1Test =PreferenceHelper.getEcgLeadData(this, EcgPosition.LEAD_1)

   // Strips the brackets from the list's toString, so [0.12, 0.15] becomes "0.12, 0.15" before
   // encoding; a map with no LEAD_2 entry gives the text "null".
   val strData = Regex("[\\[\\]]")
       .replace(iecgData!![EcgPosition.LEAD_2].toString(), "")
   Lead2Test = FileUtils.encodeString(strData)!!

   val empRequestModel = EcgProcessorRequest()
   empRequestModel.v1Data = V1Test
   empRequestModel.v2Data = V2Test
   empRequestModel.v3Data = V3Test
   empRequestModel.v4Data = V4Test
   empRequestModel.v5Data = V5Test
   empRequestModel.v6Data = V6Test
   empRequestModel.lead1Data = Lead1Test
   empRequestModel.lead2Data = Lead2Test
   empRequestModel.processorType = "TWELVE_LEAD"
   // The whole name is encoded as the first name by default; it is replaced only when the name
   // contains a space, and lastName stays unset for a one-word name.
   val FirstName: String = FileUtils.encodeString(Name)!!
   empRequestModel.firstName = FirstName
   if (Name.contains(" ")) {
    // First word becomes the first name, the rest the last name
    val nameArr = Name.split(" ")
    var fName = ""
    var lName = ""
    // Example: "anita rao kumar" gives fName "anita" and lName "rao kumar", capitalised below to
    // "Anita" and "Rao kumar"; empty tokens from repeated spaces add nothing while lName is still
    // empty.
    for (j in nameArr.indices) {
     if (j == 0) fName += nameArr[j] else lName += (if (lName.isEmpty()) "" else " ") + nameArr[j]
    }

    // The isNotEmpty guards keep get(0) from throwing when the name starts with a space and fName
    // is empty.
    if (fName.isNotEmpty()) {
     fName= fName.get(0).toString().uppercase()+fName.substring(1)
    }
    if (lName.isNotEmpty()) {
     lName= lName.get(0).toString().uppercase()+lName.substring(1)
    }
    empRequestModel.firstName = FileUtils.encodeString(fName)
    empRequestModel.lastName = FileUtils.encodeString(lName)
   }
   val AgeBytes: String = FileUtils.encodeString(Age)!!
   empRequestModel.age = AgeBytes

   val genderBytes: String = FileUtils.encodeString(Gender)!!
   empRequestModel.gender = genderBytes

   // Height and weight come from preferences, not from the intent extras.
   val heightBytes: String = FileUtils.encodeString(PreferenceHelper.getSpandanHeight(this))!!
   empRequestModel.height = heightBytes

   val weightBytes: String = FileUtils.encodeString(PreferenceHelper.getSpandanWeight(this))!!
   empRequestModel.weight = weightBytes

   // Requests a PDF report, whose link the success handler looks for in pdfReportUrl.
   empRequestModel.generatePdfReport = true
   println()

   // Posts to the URL held in AppPreferences and parses the reply into EcgProcessorResponse; both
   // handlers dismiss the progress dialog.
   val request = ApiRequest(this, Request.Method.POST,
       AppPreferences.getInstance().getEcgProcessorUrl(this),
       EcgProcessorResponse::class.java,
       empRequestModel,
       { response ->
        AppUtils.dismissProgressDialog(this, progressDialog)
        Logger.log("EcgResponse", "EcgResponse" + response.toString())

        // A non-empty report link switches the complete control to "View report", hides retake and
        // blocks further retakes through isDataUpload.
        if ((response?.pdfReportUrl != null) &&(!response?.pdfReportUrl.isNullOrEmpty())) {
         isDataUpload = false
         isPdf = true
         sPdfUrl = response.pdfReportUrl
         findViewById<TextView>(ViewIds.btnComplete)!!.text ="View report"
         findViewById<TextView>(ViewIds.btnRetake)!!.visibility = View.GONE
        }

        // Only a response carrying an ecgResult is saved; sPdfUrl passes whatever link is stored,
        // empty if none has arrived.
        if ((response?.ecgResult?.let { it} != null)) {
   ToastUtils.show(this, "ECG Test Complete Successfully", Toast.LENGTH_SHORT)
         ecgResult = response.ecgResult?:null
         upload_PhleboEcgData(response.ecgResult,sPdfUrl)
        }

       },
       { error ->
        ToastUtils.show(this, "ECG Response Failed", Toast.LENGTH_SHORT)
        AppUtils.dismissProgressDialog(this, progressDialog)
       }
   )

   // Queued on the application's shared request queue; this call returns at once and the handlers
   // run when the reply comes.
   PhleboApplication.getRequestManager().add(request)

 }

 /**
  * Yes finishes this activity and No only closes the dialog; setCancelable(false) stops Back or an
  * outside tap from dismissing it.
  */
 private fun showAlertMsgDialog_OnBackPressed() {
  val dialog = AlertDialog.Builder(this)
  dialog.setCancelable(false)
  dialog.setMessage("Do you want to clear this data")
    .setNegativeButton(
     getString(R.string.no)
    ) { dialog, which -> dialog.dismiss() }
    .setPositiveButton(
     getString(R.string.yes)
    ) { dialog, which ->
     finish()
     dialog.dismiss()
    }.show()
 }

 /**
  * Offered only while isDataUpload is true. Yes opens SpandanAllTest_OneActivity with the patient
  * extras and the chosen position, leaving this screen on the back stack beneath it.
  */
 private fun showAlertMsgDialog_OnRetakeTests(ecgPosition: EcgPosition,TestName:String) {
  if (isDataUpload) {
   val dialog = android.app.AlertDialog.Builder(this)
   dialog.setCancelable(false)
   dialog.setMessage("Do you want to retake the $TestName test")
     .setNegativeButton(
      getString(R.string.no)
     ) { dialog, which -> dialog.dismiss() }
     .setPositiveButton(
      getString(R.string.yes)
     ) { dialog, which ->

      val intent = Intent(this, SpandanAllTest_OneActivity::class.java)
      intent.putExtra("name",Name)
      intent.putExtra("age",Age)
      intent.putExtra("cust_id",mCustomerId)
      intent.putExtra("booking_id",bookingID)
      intent.putExtra("gender",Gender)
      intent.putExtra("ecgpostion",ecgPosition)
      intent.putExtra("testNmame",TestName)
      startActivity(intent)


      dialog.dismiss()
     }.show()
  } else {
   ToastUtils.show(this, "$TestName test already done", Toast.LENGTH_LONG)
  }
 }

 /**
  * Reuses the single Dialog created in onCreate and resets its layout on each call; the CONNECTED
  * callback dismisses it, and its OK button closes it only once isConnected is true.
  */
 private fun showDeviceConnectAlertDialog() {
  dialog!!.setContentView(R.layout.spndandevice_alert_dialogbox)
  dialog!!.setCancelable(false)
  val window = dialog!!.window
  window?.setBackgroundDrawableResource(android.R.color.transparent)
  window?.setGravity(Gravity.CENTER)
  val tvOK = dialog!!.findViewById<View>(R.id.btn_check_status) as Button
  dialog!!.setCanceledOnTouchOutside(false)
  tvOK.setOnClickListener {
   if (isConnected) {
    dialog!!.dismiss()
   } else {
    ToastUtils.show(this, "Please connect your device properly", Toast.LENGTH_SHORT)
   }
  }
  // A failure to show is reported through AppUtils instead of being thrown.
  try {
   dialog!!.show()
  } catch (e: Exception) {
   AppUtils.reportException(e)
  }
 }

 override fun onClick(v: View?) {
  when (v!!.id) {
   R.id.back_button -> {
    showAlertMsgDialog_OnBackPressed()
   }

   R.id.btn_Submit -> try {
    // Recording starts only when the stored state passes the check and the listener has not marked
    // the device disconnected.
    if (checkUsb_And_Device_Connectio() && isConnected) {
     findViewById<LinearLayout>(ViewIds.layoutConnect)!!.visibility = View.GONE
     findViewById<TextView>(ViewIds.btnRetake)!!.visibility = View.INVISIBLE
     findViewById<LinearLayout>(ViewIds.layoutProgress)!!.visibility = View.VISIBLE

     // Starts a twelve-lead session at the LEAD_2 position with the stored auth token; this
     // activity is passed in, so progress, completion and failure come back through the
     // EcgTestListener methods below.
     val mode = EcgLeadType.TWELVE_LEAD
     val authToken = SpandanAuthToken.getInstance().authToken
     spandanSdk.createTest(mode, this, authToken)
        .start(EcgPosition.LEAD_2)
    }
   } catch (e: Exception) {
    e.printStackTrace()
   }

   R.id.btn_Next -> {
    // Once a report link exists the control opens it; otherwise it submits, and the toast appears
    // at once, before the request answers.
    if (isPdf) {
     showPdfPreviewUrl(sPdfUrl)
    } else {
     saveECGData()
     ToastUtils.show(this,"Test Completed",Toast.LENGTH_LONG)
    }
   }

   R.id.txtV1 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V1,"V1")

   R.id.txtV2 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V2,"V2")

   R.id.txtV3 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V3,"V3")

   R.id.txtV4 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V4,"V4")

   R.id.txtV5 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V5,"V5")

   R.id.txtV6 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.V6,"V6")

   R.id.txtLead1 -> showAlertMsgDialog_OnRetakeTests(EcgPosition.LEAD_1,"Lead1")

   else -> {

   }
  }

 }

 override fun onReceivedData(data: String) {}

  fun onReportGenerationFailed(errorCode: Int, errorMsg: String) {}

  fun onReportGenerationSuccess(ecgReport: EcgReport) {}

 override fun onTestStarted(ecgPosition: EcgPosition) {
 }

 /**
  * Builds a fresh map on each call, so iecgData holds only this position. Null data leaves the map
  * empty and hides the complete control; in both cases retake stays visible.
  */
 override fun onPositionRecordingComplete(
  ecgPosition: EcgPosition,
  ecgData: java.util.ArrayList<Double>?
 ) {
  try {

   val map = HashMap<EcgPosition, ArrayList<Double>>()
   if (ecgData != null) {
    map[ecgPosition] = ecgData
   }
   iecgData = map
   if (map.size > 0) {
    findViewById<TextView>(ViewIds.btnRetake)!!.visibility = View.VISIBLE
    findViewById<TextView>(ViewIds.btnRetake)!!.text = "Retake Test"
    findViewById<TextView>(ViewIds.btnComplete)!!.visibility = View.VISIBLE
   } else {
    findViewById<TextView>(ViewIds.btnComplete)!!.visibility = View.INVISIBLE
    findViewById<TextView>(ViewIds.btnRetake)!!.visibility = View.VISIBLE
    findViewById<TextView>(ViewIds.btnRetake)!!.text = "Retake Test"
   }
  } catch (e: java.lang.Exception) {
   e.printStackTrace()
  }

 }

 /**
  * Counts down 10 seconds in 1-second ticks; with 7400 ms left, now is 7, the label reads
  * "Finishing test in 7 Seconds" and progress becomes max minus 7.
  */
 fun startCountTimer() {
  mCountDownTimer = object : CountDownTimer(10000, 1000) {
   override fun onTick(millisUntilFinished: Long) {
    val now = (millisUntilFinished / 1000).toInt()
    findViewById<TextView>(ViewIds.finishingText)!!.text = "Finishing test in $now Seconds"
    val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)!!
    progressBar.progress = progressBar.max - now
   }

   override fun onFinish() {
    mCountDownTimer!!.cancel()
   }
  }.start()
 }

 /**
  * Progress ends up equal to elapsed: total 30000 and elapsed 12000 give max 30000 and progress
  * 30000 - 18000 = 12000.
  */
 override fun onElapsedTimeChanged(elapsed: Long, total: Long) {
  findViewById<LinearLayout>(ViewIds.layoutProgress)!!.visibility = View.VISIBLE
  val progressBar = findViewById<ProgressBar>(ViewIds.progressBar)!!
  progressBar.max = total.toInt()
  progressBar.progress = progressBar.max - (total - elapsed).toInt()
 }

 /**
  * Hardware Back shows the same confirmation as the back_button case in onClick.
  */
 override fun onBackPressed() {
  showAlertMsgDialog_OnBackPressed()
 }

 /**
  * Only positive error codes show the message and retake button; zero or negative codes change
  * nothing on screen.
  */
 override fun onTestFailed(errorCode: Int) {
  if (errorCode > 0) {
   ToastUtils.show(this,"Test Failed Please Retake Test",Toast.LENGTH_LONG)
     findViewById<TextView>(ViewIds.btnRetake)!!.visibility = View.VISIBLE
    findViewById<TextView>(ViewIds.btnRetake)!!.text = "Retake Test"
  }
 }

 override fun onDestroy() {
  super.onDestroy()

 }

 /**
  * Hands the report URL to whichever app handles application/pdf, granting read permission on the
  * URI.
  */
 private fun showPdfPreviewUrl(pdfUrl: String) {
  val i = Intent(Intent.ACTION_VIEW)
  i.setDataAndType(Uri.parse(pdfUrl), "application/pdf")
  i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
  startActivity(i)
 }

 /**
  * Device fields are always filled, but the result metrics, PDF link, booking, customer and phlebo
  * ids and source are set only for a non-null result, so a null result sends just the device
  * details.
  */
 private fun upload_PhleboEcgData(result: EcgResult?, pdfUrl: String) {
  AppUtils.showProgressDialog(this, progressDialog)
  var request = PhleboEcgDataRequest()
    request.androidVersionCode = AppUtils.getOsVersion()
    request.appVersion = ""
    request.appVersionCode = "-1"
    request.buildVersionCode = "-1"
    request.buildVersionName = ""
    request.deviceImei = PreferenceHelper.getAndroidImei(this)
    request.deviceModel = AppUtils.getDeviceName()
    request.deviceName =  AppUtils.getDeviceName()
   if (result != null) {
    request.detection=result.detection
    request.ecgType=result.ecgType
    request.riskLevel=result.riskLevel
    request.anomalies=result.anomalies
    request.recommendation=result.recommendation
    request.heartRate=result.heartRate
    request.qrs=result.qrs
    request.qt=result.qt
    request.qtc=result.qtc
    request.pr=result.pr
    request.rr=result.rr
    request.pdfReportUrl=pdfUrl
    request.deviceOs = AppUtils.getOsVersion()
    request.bookingId=bookingID
    request.customerId=mCustomerId
    request.phleboId =SessionManager.getInstance().getPhleboId(this)
    request.source="phlebo_app"

   }

  // The payload is wrapped in RequestClass under data and logged as JSON before sending.
  val requestClass = RequestClass<PhleboEcgDataRequest>()
  requestClass.data = request
  Logger.log("Devon", "GeneticSaveRequest :  " + JsonSerializer().toJson(requestClass))

  // Posts to ecg/saveEcgData on the configured base URL; a successful response finishes the
  // screen, while an unsuccessful one or an error leaves it open.
  var saveRequest = ApiRequest<Response>(
      this,
      Request.Method.POST,
      PhleboApplication.getApiConfig().getBaseUrl() + "ecg/saveEcgData",
      Response::class.java,
      requestClass,
      {response->
     AppUtils.dismissProgressDialog(this, progressDialog)

       // A null response only dismisses the progress dialog.
       if (response != null) {

           if (response.isSuccess) {
            ToastUtils.show(this, "ECG Test Done Successfully",Toast.LENGTH_SHORT)
            finish()

           } else {
            AppUtils.dismissProgressDialog(this, progressDialog)
           }
       }

      },
      { volleyError ->
       ToastUtils.show(this, "ECG Data Not Upload in Phlebos Table",Toast.LENGTH_SHORT)
       AppUtils.dismissProgressDialog(this, progressDialog)
      }
  )
  PhleboApplication.getRequestManager().add(saveRequest)


 }

 /**
  * Base64 with the DEFAULT flag, so the output wraps at 76 characters and ends with a newline.
  */
 fun String.encode(): String {
  return Base64.encodeToString(this.toByteArray(charset("UTF-8")), Base64.DEFAULT)
 }


}
