/*
 * Shows the time slot chosen for an on-hold order, can require a customer OTP, and then either
 * puts the booking on hold or reschedules it. onCreate parses JSON strings from the arguments into
 * the on-hold data, the selected slot and the customer list, and both server calls later read
 * them. When otpType is exactly "otp_customer", onCreateView reveals the OTP area and sends an
 * OTP; each edit to the OTP field restarts a 200 ms timer that validates the code once it has six
 * characters. The continue button starts disabled, and only a successful validation enables it.
 * Continue calls rescheduleOrders when rescheduleFlag is 1 and putOnHold otherwise, and their
 * success paths end by finishing the host activity, either directly or from a dialog.
 */
package com.tortarex.phlebo.onholdflow

import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment

import com.android.volley.Request
import com.android.volley.VolleyError
import com.google.gson.reflect.TypeToken
import com.tortarex.phlebo.MainActivity
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.BookingResponse
import com.tortarex.phlebo.model.BookingResponse.BookingDetails
import com.tortarex.phlebo.model.PhleboGeneralRequest
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.RescheduleCustomerModel
import com.tortarex.phlebo.model.Response
import com.tortarex.phlebo.model.TimeSlotResponse.TimeSlot
import com.tortarex.phlebo.model.UserData
import com.tortarex.phlebo.pinpointotp.OtpView

import java.lang.reflect.Type
import java.util.ArrayList
import java.util.Timer
import java.util.TimerTask

import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.DialogUtils
import unnamed.JsonRequest
import unnamed.JsonSerializer
import unnamed.Logger
import unnamed.OnHoldData
import unnamed.PaymentLinkHelper
import unnamed.ToastUtils

/**
 * Built empty by newInstance, so all input comes from the arguments bundle read in onCreate.
 * onCreate must run before onCreateView, because the click handlers and the OTP check read
 * onHoldResponse.
 */
class OnHoldSlotFragment2 : Fragment() {

    private lateinit var continueButton: TextView
    private lateinit var otpLayout: LinearLayout
    private lateinit var otpVerifyText: TextView
    private lateinit var slotValueText: TextView
    private lateinit var otpView: OtpView
    private var defaultOtp = "1234"
    private lateinit var resendTimerView: TextView
    private lateinit var resendOtpView: TextView
    private lateinit var resendOtpTable: TableRow
    /**
     * Kept in a field so that sendOtp can cancel a running countdown before starting a new one,
     * and onDestroyView can stop it.
     */
    private var resendTimer: CountDownTimer? = null
    /**
     * Points at the newest auto-submit timer created by the OTP text watcher, so onDestroyView can
     * cancel a check that is still pending.
     */
    private var otpTimer: Timer? = null
    private var onHoldJson = ""
    private var comment = ""
    private var slotJson =""
    /**
     * Assigned only when the OnHoldData argument is non-empty. onCreateView reads otpType without
     * a guard, so this argument is required.
     */
    private lateinit var onHoldResponse : OnHoldData
    /**
     * Inside this class, `activity` means this field, which onAttach sets. getActivity() still
     * asks the fragment itself, and the code uses both.
     */
    private var activity: Activity?=null
    /**
     * Starts as an empty list so it is initialised even when the arguments carry no on-hold data.
     * rescheduleOrders then sends an empty customer id list.
     */
    private lateinit var customerList :ArrayList<BookingDetails>
    /**
     * Stays null when the slot JSON parses to null; the slot label then stays blank and
     * rescheduleOrders sends a null slot id.
     */
    private var selectedSlot : TimeSlot ?= null
    private var bookingId = ""
    private var customerId = ""
    private var customerData = ""

    companion object{
        fun newInstance() : OnHoldSlotFragment2{
            return OnHoldSlotFragment2()
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity)
            this.activity = context
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws if the fragment was created without an arguments bundle.
        val data = arguments!!
        customerList = ArrayList<BookingDetails>()

        // The other keys are read only when OnHoldData is present, and each one uses !!, so all of
        // them must be supplied alongside it.
        if(!TextUtils.isEmpty(data.getString("OnHoldData"))){
            val serializer = JsonSerializer()
            onHoldJson = data.getString("OnHoldData")!!
            comment = data.getString("SlotTimeValue")!!
            slotJson = data.getString("slotPushData")!!
            bookingId = data.getString("booking_id")!!
            customerId = data.getString("customer_id")!!
            customerData = data.getString("customer_data")!!

            Logger.log("customer_data", "customer_data" + customerData)
            // Gson needs TypeToken types here because the generic ArrayList<BookingDetails> loses
            // its element type at runtime.
            val mainType: Type = object : TypeToken<OnHoldData?>() {}.type
            val slotType: Type = object : TypeToken<TimeSlot?>() {}.type
            val customerType = object :TypeToken<ArrayList<BookingDetails>>(){}.type
            onHoldResponse = serializer.fromJson(onHoldJson, mainType) as OnHoldData
            customerList = serializer.fromJson(customerData, customerType) as ArrayList<BookingDetails>
            selectedSlot = serializer.fromJson(slotJson,slotType) as TimeSlot?
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        val view: View = inflater.inflate(R.layout.fragment_on_hold_selected_slot,
            container, false)

        // Disabled at creation; the success branch of validateOtp is the only code here that
        // enables it.
        continueButton = view.findViewById(R.id.btnContinue)!!
        continueButton.setSelected(false)
        continueButton.isEnabled = false
        otpLayout = view.findViewById(R.id.llOtpLayout)!!
        otpVerifyText = view.findViewById(R.id.txtOtpVerify)!!
        slotValueText = view.findViewById(R.id.txtSlotValue)!!
        otpView = view.findViewById(R.id.editOtpCode)!!
        resendTimerView = view.findViewById(R.id.txtResendTimer)!!
        resendOtpView = view.findViewById(R.id.txtResendOtp)!!
        resendOtpTable = view.findViewById(R.id.tblResendOtp)!!

       // For example, a start of "10:00" and an end of "10:30" produce "10:00-10:30"; a null side
       // becomes an empty string around the dash.
       if(selectedSlot != null)
            slotValueText.text = (selectedSlot?.start ?:"") + "-" + (selectedSlot?.end ?:"")

        // Debounce: beforeTextChanged cancels the previous timer and afterTextChanged schedules a
        // new one, so typing several digits within 200 ms triggers one check.
        otpView.addTextChangedListener(object : TextWatcher {
            private var timer: Timer? = null

            override fun beforeTextChanged(
                charSequence: CharSequence, i: Int, i1: Int,
                i2: Int
            ) {
                timer?.cancel()
            }

            override fun onTextChanged(charSequence: CharSequence, i: Int, i1: Int, i2: Int) {}
            override fun afterTextChanged(editable: Editable) {
                timer = Timer()
                timer!!.schedule(OtpAutoSubmitTask(this@OnHoldSlotFragment2, editable), 200)
                otpTimer = timer
            }
        })

        continueButton.setOnClickListener{
           // A null flag, or any value other than 1, puts the order on hold instead of
           // rescheduling it.
           if(onHoldResponse.rescheduleFlag != null && onHoldResponse.rescheduleFlag == 1)
               rescheduleOrders()
            else
               putOnHold()
        }

        resendOtpView.setOnClickListener{
            sendOtp(true)
        }

        // The match is case-sensitive, and a null otpType leaves the OTP area hidden with no OTP
        // sent.
        if(onHoldResponse.otpType.equals("otp_customer", false)){
            otpLayout.setVisibility(View.VISIBLE)
            sendOtp(false)
        }

        return view
    }

    override fun onResume() {
        super.onResume()
        if (getActivity() is OnHoldReasonListActivity) {
            (getActivity() as OnHoldReasonListActivity).onTitleChanged("Selected time slot")
        }
    }

    /**
     * Both timers update views, so they are stopped before the view hierarchy goes away.
     */
    override fun onDestroyView() {
        otpTimer?.cancel()
        resendTimer?.cancel()
        super.onDestroyView()
    }

    /**
     * Posts the order id, reason id, reason text and slot comment, with onhold_v2 set to "1", to
     * putBookingonHold.
     */
    private fun putOnHold() {
        val progressDialog: ProgressDialog = AppUtils.createProgressDialog(getActivity(), "Please wait")
        AppUtils.showDialogSafely(activity, progressDialog)
        val generalRequest: PhleboGeneralRequest = PhleboGeneralRequest()
        generalRequest.setOrder_id(bookingId)
        generalRequest.setOnhold_reason_id(onHoldResponse.reasonId)
        generalRequest.setOnhold_reason(onHoldResponse.onholdReason)
        generalRequest.setComment(comment)
        generalRequest.setOnhold_v2("1")
        val requestClass: RequestClass<Any> = RequestClass<Any>()
        requestClass.setData(generalRequest)
        val bookingResponseJsonRequest: JsonRequest<BookingResponse> = JsonRequest<BookingResponse>(activity, Request.Method.POST, PhleboApplication.requireApiConfig().baseUrl()+ "phlebos_rest_api/putBookingonHold", BookingResponse::class.java, requestClass,
            { response ->
                AppUtils.dismissDialogSafely(activity, progressDialog)
                // A zero phlebo status is checked first and shows an error dialog. A non-success
                // result shows a plain message dialog, and the screen stays open in both cases.
                if (!AppUtils.isNotZero(response.getPhleboStatus())) {
                    DialogUtils.showErrorDialog(activity,
                        response.getMessage())
                    return@JsonRequest
                }
                if (!response.isSuccess()) {
                    DialogUtils.showMessageDialog(activity, response.getMessage())
                    return@JsonRequest
                }
                val appPreferences: AppPreferences = AppPreferences.getInstance()
                // On success the stored integer keyed by this booking id is reset to 0 before the
                // activity closes.
                appPreferences.setIntValueAlt(activity, bookingId, 0)
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT)
                activity!!.finish()
            }) { error ->
            AppUtils.dismissDialogSafely(activity, progressDialog)
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
        }
        PhleboApplication.getRequestQueue().add(bookingResponseJsonRequest)
    }


    /**
     * Checks the typed code against the booking with otp_type "onhold_v2", the same type that
     * sendOtp uses.
     */
    private fun validateOtp(activity: Activity, s: String) {
        val progressDialog = AppUtils.createProgressDialog(activity, "Please wait")
        AppUtils.showDialogSafely(activity, progressDialog)
        val req = PhleboGeneralRequest()
        req.setOtp(s)
        req.country_code = "91"
        req.otp_type = "onhold_v2"
        req.booking_id = bookingId
        val rc = RequestClass<Any?>()
        rc.setData(req)
        val jsonRequest = JsonRequest(activity, Request.Method.POST,
            PhleboApplication.requireApiConfig().baseUrl() +
                    "Common_api/validateOTP", Response::class.java, rc,
            { response: Response ->
                AppUtils.dismissDialogSafely(activity, progressDialog)
                // Success enables continue, shows the server message in green and hides the resend
                // row. Failure shows the message in red, disables continue again and shows the
                // resend row.
                if (response.isSuccess()) {
                    /* Visible true */
                    continueButton!!.isSelected = true
                    continueButton!!.isEnabled = true
                    otpVerifyText!!.visibility = View.VISIBLE
                    otpVerifyText!!.setTextColor(Color.parseColor("#00AE66"))
                    otpVerifyText!!.text = response.getMessage()
                    resendOtpTable!!.setVisibility(View.GONE)
                    otpView!!.clearFocus()
                    AppUtils.hideKeyboard(otpView)
                } else {
                    /* Visible false */
                    otpVerifyText!!.setVisibility(View.VISIBLE)
                    otpVerifyText!!.setTextColor(resources.getColor(R.color.red))
                    otpVerifyText!!.setText(response.getMessage())
                    continueButton!!.isSelected = false
                    continueButton!!.setEnabled(false)
                    resendOtpTable!!.setVisibility(View.VISIBLE)
                }
            }) { error: VolleyError? ->
            AppUtils.dismissDialogSafely(activity, progressDialog)
            ToastUtils.showToastMessage(activity,
                PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
        }
        PhleboApplication.getRequestQueue().add(jsonRequest)
    }

    /**
     * Requests an SMS OTP for this booking, customer and on-hold reason. Runs on screen creation
     * with isResendOtp false and from the resend link with true.
     */
    private fun sendOtp(isResendOtp: Boolean) {
        val progressDialog = AppUtils.createProgressDialog(
            getActivity(),
            "Please wait"
        )
        AppUtils.showDialogSafely(getActivity(), progressDialog)
        val generalRequest = PhleboGeneralRequest()
        generalRequest.booking_id = bookingId
        generalRequest.setReason_id(onHoldResponse!!.reasonId)
        generalRequest.setCountryCode("91")
        generalRequest.otp_type = "onhold_v2"
        generalRequest.customer_id = customerId
        generalRequest.otp_comm_type = "sms"
        // The resend flag is set only for user-triggered resends, so the server can tell them
        // apart from the first send.
        if (isResendOtp) {
            generalRequest.setResendOTP("1")
        }
        val requestClass = RequestClass<Any?>()
        requestClass.setData(generalRequest)
        val jsonRequest = JsonRequest(getActivity(), Request.Method.POST,
            PhleboApplication.requireApiConfig().baseUrl() +
                    "Common_api/sendOTP", Response::class.java, requestClass,
            { response: Response ->
                AppUtils.dismissDialogSafely(
                    getActivity(),
                    progressDialog
                )
                ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT)
                // The previous countdown is cancelled first, so two timers never update the resend
                // labels at once. A failed send hides the resend row.
                if (response.isSuccess()) {
                    resendOtpTable!!.setVisibility(View.VISIBLE)
                    resendTimer?.cancel()
                    resendTimer = ResendCountDownTimer(this@OnHoldSlotFragment2).start()
                } else {
                    resendOtpTable!!.setVisibility(View.GONE)
                }
            }) { error: VolleyError? ->
            AppUtils.dismissDialogSafely(
                getActivity(),
                progressDialog
            )
            ToastUtils.showToastMessage(
                getActivity(),
                PaymentLinkHelper.getErrorMessage(error),
                Toast.LENGTH_SHORT
            )
        }
        PhleboApplication.getRequestQueue().add(jsonRequest)
    }

    /**
     * Counts down 90 × 1000 = 90000 ms in 1000 ms steps and keeps the resend link disabled until
     * the countdown finishes.
     */
    private class ResendCountDownTimer(private val fragment: OnHoldSlotFragment2) : CountDownTimer(
        (90 * 1000).toLong(),
        1000.toLong()
    ) {
        override fun onFinish() {
            fragment.resendTimerView!!.setVisibility(View.GONE)
            fragment.resendOtpView!!.setEnabled(true)
            fragment.resendOtpView!!.setTextColor(Color.parseColor("#F36A46"))
        }

        /**
         * With 45000 ms left, this shows "( 45s)" and keeps resend disabled and greyed.
         */
        override fun onTick(millisUntilFinished: Long) {
            fragment.resendTimerView!!.setVisibility(View.VISIBLE)
            fragment.resendOtpView!!.setEnabled(false)
            fragment.resendOtpView!!.setTextColor(Color.parseColor("#8C9297"))
            fragment.resendTimerView!!.setText("( " + millisUntilFinished / 1000 + "s)")
        }
    }

    /**
     * run executes on the Timer's background thread and posts back to the UI thread, because
     * validateOtp creates dialogs and changes views.
     */
    private class OtpAutoSubmitTask internal constructor(
        private val fragment: OnHoldSlotFragment2,
        private val editable: Editable
    ) : TimerTask() {
        override fun run() {
            val activity = fragment.getActivity()
            activity?.runOnUiThread {
                // The Editable is read when the task runs, so it sees the latest text, and only a
                // length of exactly six starts validation.
                if (editable.toString().length == 6) {
                    fragment.validateOtp(fragment.activity!!, editable.toString())
                }
            }
        }
    }

    /**
     * Sends the booking id, slot id, current location, reason, phlebo id, device details and every
     * customer id to reschedule_orders_by_customer.
     */
    private fun rescheduleOrders() {
        val progressDialog: ProgressDialog = AppUtils.createProgressDialog(getActivity(), "Please wait")
        val rescheduleCustomerModel: RescheduleCustomerModel = RescheduleCustomerModel()
        rescheduleCustomerModel.setBookingId(bookingId)
        rescheduleCustomerModel.setSlotId(selectedSlot?.id)
        rescheduleCustomerModel.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity))
        rescheduleCustomerModel.setLng(AppPreferences.getInstance().getCurrentLocationLong(activity))
        rescheduleCustomerModel.setRescheduleReason(onHoldResponse.onholdReason)
        val userId = PhleboApplication.buildUserData().getUser().getUserId()
        rescheduleCustomerModel.setPhleboId(userId)
        rescheduleCustomerModel.setSource("phlebo_app")
        rescheduleCustomerModel.setAndroid_version_code(AppUtils.getOsVersion())
        rescheduleCustomerModel.setDevice_imei(AppUtils.getImei(activity))
        rescheduleCustomerModel.setDevice_model(AppUtils.getDeviceName())
        val customerIdList: ArrayList<String> = ArrayList()
        // Customer ids are sent in list order; an empty list sends an empty array.
        for (i in 0 until customerList.size) {
            customerIdList.add(customerList[i].customerid )
        }
        rescheduleCustomerModel.setCustomerIds(customerIdList)
        val requestClass: RequestClass<Any?> = RequestClass<Any?>()
        requestClass.setData(rescheduleCustomerModel)
        // The progress dialog appears only after the request body is built, just before the
        // request is queued.
        AppUtils.showDialogSafely(activity, progressDialog)
        Logger.log(
            "Jordan",
            "rescheduleCustomerModel data : " + JsonSerializer().serialize(requestClass)
        )
        val userDataJsonRequest: JsonRequest<UserData> = JsonRequest(
            activity,
            Request.Method.POST,
            PhleboApplication.requireApiConfig().baseUrl() + "phlebos_rest_api/reschedule_orders_by_customer",
            UserData::class.java,
            requestClass,
            { response ->
                AppUtils.dismissDialogSafely(activity, progressDialog)
                // A null response only dismisses the progress dialog, and the screen stays as it
                // was.
                if (response == null) return@JsonRequest
                if (!AppUtils.isNotZero(response.getPhleboStatus())) {
                    DialogUtils.showErrorDialog(
                        activity,
                        response.getMessage()
                    )
                    return@JsonRequest
                }
                // Case-insensitive "0" means the slot is unavailable; a non-cancelable alert shows
                // the message and the user stays on this screen.
                if ("0".equals(response.slot_available, true)) {
                    val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                    builder.setMessage(response.getMessage()).setCancelable(false)
                        .setPositiveButton(
                            "OK"
                        ) { dialog, id -> dialog.dismiss() }
                    val alert: AlertDialog = builder.create()
                    alert.show()
                    return@JsonRequest
                }
                if (!response.isSuccess()) {
                    ToastUtils.showToastMessage(
                        activity,
                        response.getMessage(),
                        Toast.LENGTH_SHORT
                    )
                    return@JsonRequest
                }
                // When the user is null or completeReschedule is anything but 1 (null counts as
                // 0), the result intent carries "1"/"0" flags for coupon and upsell. It carries
                // refund extras only when a wallet refund response exists, and is set as RESULT_OK
                // before the success dialog.
                if ((response.getUser() == null) || (response?.getUser()?.completeReschedule ?:0 != 1)) {
                    val returnIntent: Intent =
                        Intent()
                    returnIntent.putExtra("message", response.getMessage())
                    if (response.couponAdjustment == 1) {
                        returnIntent.putExtra("coupon_adjustment", "1")
                    } else {
                        returnIntent.putExtra("coupon_adjustment", "0")
                    }
                    if (response.upsellAdjusted == 1) {
                        returnIntent.putExtra("upsell_adjusted", "1")
                        returnIntent.putExtra("upsell_msg", response.upsellMsg)
                    } else {
                        returnIntent.putExtra("upsell_adjusted", "0")
                    }
                    if (response.walletRefundResponse != null) {
                        if ("1".equals(response.walletRefundResponse.refundIfAny, true)) {
                            returnIntent.putExtra("REFUND_ANY", "1")
                            returnIntent.putExtra(
                                "REFUND_MSG",
                                response.walletRefundResponse.refundMsg
                            )
                        } else {
                            returnIntent.putExtra("REFUND_ANY", "0")
                        }
                    }
                    activity?.setResult(Activity.RESULT_OK, returnIntent)
                    showSuccessDialog(response.getMessage())
                    return@JsonRequest
                }
                // A completed reschedule that reports a refund shows the refund message under the
                // coupon adjustment title; showAlert then returns to MainActivity instead of only
                // finishing.
                if (response.getWalletRefundResponse() != null && "1".equals(response.getWalletRefundResponse().refundIfAny, true)
                ) {
                    val message: String = response.getWalletRefundResponse().refundMsg
                    val title: String = getString(R.string.coupon_adjustment)
                    showAlert(message, title)
                    return@JsonRequest
                }
                showSuccessDialog(response.getMessage())
            }
        ) { error ->
            AppUtils.dismissDialogSafely(activity, progressDialog)
            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
        }
        PhleboApplication.getRequestQueue().add(userDataJsonRequest)
    }
    /**
     * Non-cancelable alert. Pressing OK opens MainActivity with FLAG_ACTIVITY_CLEAR_TOP and then
     * finishes the host activity.
     */
    private fun showAlert(message: String, title: String)
    {
        val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
        builder.setTitle(title).setMessage(message).setCancelable(false).setPositiveButton(
            "OK"
        ) { dialog, id ->
            dialog.dismiss()
            val intent: Intent = Intent(
                getActivity(),
                MainActivity::class.java
            )
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            startActivity(intent)
            activity!!.finish()
        }
        val alert: AlertDialog = builder.create()
        alert.show()
    }

    /**
     * Non-cancelable dialog whose OK button finishes the host activity, so any result set earlier
     * reaches the caller at that point.
     */
    private fun showSuccessDialog(msg: String) {
        val dialogBuilder  = androidx.appcompat.app.AlertDialog.Builder(activity!!)
        dialogBuilder.setMessage(msg)
            .setCancelable(false)
            .setPositiveButton(R.string.ok,
                DialogInterface.OnClickListener { dialog, id ->
                    activity!!.finish()
                    dialog.dismiss()
                })
        dialogBuilder.show()
    }

}
