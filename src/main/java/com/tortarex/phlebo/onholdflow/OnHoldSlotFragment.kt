/*
 * Lets the user pick a time slot for an on-hold reason and then either hands the choice to a
 * second fragment, posts a reschedule, or puts the booking on hold. onCreate decodes the JSON
 * arguments into onHoldReason and customerList. onCreateView builds the slot grid in one of two
 * ways: from the reason's own slotValues, or, when the reason's flag is 1, from the server after
 * the user picks a date. A tap on a slot reaches onSlotSelected, which fills selectedSlot,
 * selectedSlotId and slotTimeValue and enables the continue button. The continue handler reads
 * that shared state and branches on reasonType and flag, so a slot must be selected before
 * continue can do anything.
 */
package com.tortarex.phlebo.onholdflow

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TableRow
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.Response
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.tortarex.phlebo.MainActivity
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.BookingResponse
import com.tortarex.phlebo.model.PhleboGeneralRequest
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.RescheduleCustomerModel
import com.tortarex.phlebo.model.SlotRequest
import com.tortarex.phlebo.model.TimeSlotResponse
import com.tortarex.phlebo.model.UserData

import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Calendar
import java.util.Date
import java.util.Locale

import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.DialogUtils
import unnamed.GenericRequest
import unnamed.Logger
import unnamed.OnHoldReason
import unnamed.OnHoldReasonItem
import unnamed.PaymentLinkHelper
import unnamed.ToastUtils

/**
 * Slot taps come back to this fragment through the OnHoldTimeSlotAdapter listener interface, which
 * lands in onSlotSelected.
 */
class OnHoldSlotFragment : Fragment(), OnHoldTimeSlotAdapter.OnHoldTimeSlotListener {

    companion object {
        /**
         * The instance has no arguments, so callers must set them before onCreate runs, because
         * onCreate dereferences them with !!.
         */
        fun create(): OnHoldSlotFragment {
            return OnHoldSlotFragment()
        }
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var continueButton: TextView
    /**
     * Set only when the attaching context is an Activity, and used with !! by the date picker, the
     * dialogs and finish().
     */
    private var mActivity: Activity? = null
    private var reasonList: ArrayList<OnHoldReasonItem>? = null
    private var onHoldReason: OnHoldReason? = null
    /**
     * Holds the slots that adapter positions index into; it is replaced wholesale by parseSlots or
     * by a fetchSlots response.
     */
    private lateinit var timeSlots: ArrayList<TimeSlotResponse.TimeSlot>
    /**
     * Assigned only in onSlotSelected, so it has no value until the user taps a slot.
     */
    private lateinit var selectedSlot: TimeSlotResponse.TimeSlot
    /**
     * Offset in days from today for the earliest date the picker allows; it comes from the
     * reason's minDays.
     */
    private var minDaysAhead = 0
    private var customerData = ""
    private lateinit var customerList: ArrayList<BookingResponse.BookingDetails>
    private lateinit var headingText: TextView
    private var dateTableRow: TableRow? = null
    private lateinit var dateEditText: EditText
    private var selectedDate: Date? = null
    private var dateSelected = false
    private var slotAdapter: OnHoldTimeSlotAdapter? = null

    /**
     * Display text "start - end" for the chosen slot; it is sent as the on-hold comment and passed
     * on to the second fragment.
     */
    private var slotTimeValue: String = ""
    private var onHoldData: String = ""
    private var bookingId: String = ""
    private var customerId: String = ""
    private var localityId: String = ""
    private var orderPrice: String = ""

    private lateinit var progressDialog: ProgressDialog

    /**
     * -1 means no slot is highlighted; otherwise it is an index into timeSlots, computed from
     * selectedSlotId.
     */
    private  var selectedSlotPosition : Int = -1
    /**
     * Short month name in the device locale, used only for the text shown in the date field.
     */
    private val monthFormat = SimpleDateFormat("MMM", Locale.getDefault())

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            mActivity = context
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val args = arguments
        customerList = ArrayList()
        // Fields are filled only when OnHoldData is non-empty; otherwise onHoldReason stays null
        // and customerList stays empty. When OnHoldData is present, every other key read here must
        // also be present, because each read uses !!.
        if (!TextUtils.isEmpty(args!!.getString("OnHoldData"))) {
            val gson = Gson()
            onHoldData = args.getString("OnHoldData")!!
            bookingId = args.getString("booking_id")!!
            customerId = args.getString("customer_id")!!
            localityId = args.getString("locality_id")!!
            orderPrice = args.getString("service_order_price")!!
            customerData = args.getString("customer_data")!!
            // TypeTokens keep the generic element type, which Gson needs to decode a list of
            // BookingDetails.
            val tokenOnHold = object : TypeToken<OnHoldReason>() {}.type
            val tokenCustomerList = object : TypeToken<ArrayList<BookingResponse.BookingDetails>>() {}.type
            onHoldReason = gson.fromJson(onHoldData, tokenOnHold)
            customerList = gson.fromJson(customerData, tokenCustomerList)

        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_on_hold_slot_list, container, false)

        reasonList = ArrayList()
        timeSlots = ArrayList()
        // Preset slots come from the reason's slotValues; with no reason or no values, timeSlots
        // stays empty.
        if (!onHoldReason?.slotValues.isNullOrEmpty()) {
            timeSlots = parseSlots(onHoldReason?.slotValues!!)
        }

        // This dialog is shared with fetchSlots, which shows and dismisses it around each slot
        // request.
        progressDialog = AppUtils.getProgressDialog(activity, "Please wait")

        recyclerView = view.findViewById(R.id.rvOnHoldList)!!
        continueButton = view.findViewById(R.id.btnContinue)!!
        headingText = view.findViewById(R.id.txtReasonItemHeading)!!
        // Continue stays disabled until onSlotSelected enables it, so selectedSlot is set before
        // the click handler reads it.
        continueButton.isSelected = false
        continueButton.isEnabled = false
        continueButton.setOnClickListener(View.OnClickListener {
            if (onHoldReason != null) {
                // Exact, case-sensitive match on the reason type, which routes to the second slot
                // fragment instead of submitting here.
                if (onHoldReason!!.reasonType.equals(
                        "otp_customer",
                        ignoreCase = false
                    )
                ) {
                    // Forwarding needs the host to be OnHoldReasonListActivity; under any other
                    // host the click does nothing, because of the return below.
                    if (activity is OnHoldReasonListActivity) {
                        val gson = Gson()
                        // The selected slot travels as JSON under "slotPushData", next to its
                        // "start - end" text and the original booking arguments.
                        val selectedslot = gson.toJson(selectedSlot)
                        val fragment = OnHoldSlotFragment2.newInstance()
                        val bundle = Bundle()
                        bundle.putString("SlotTimeValue", slotTimeValue)
                        bundle.putString("OnHoldData", onHoldData)
                        bundle.putString("slotPushData", selectedslot)
                        bundle.putString("booking_id", bookingId)
                        bundle.putString("customer_id", customerId)
                        bundle.putString("customer_data", customerData)
                        fragment.setArguments(bundle)
                        (activity as OnHoldReasonListActivity).showFragment(
                            fragment,
                            "Selected time slot"
                        )
                    }
                    // Returning here keeps the otp_customer path from also submitting a reschedule
                    // or an on-hold request.
                    return@OnClickListener
                }
            }

            // Check if this is for rescheduling
            if (onHoldReason != null && onHoldReason!!.flag != null && onHoldReason!!.flag == 1) {
                // A flag of 1 marks a rescheduling reason, which goes to the reschedule endpoint
                // with the slot id; every other case posts an on-hold request.
                submitReschedule()
            } else {
                submitOnHold()
            }
        })


        if (onHoldReason != null) {
            var heading = onHoldReason!!.reasonText
            // The match ignores case, and only this reason text gets a different heading.
            if (onHoldReason!!.reasonText.equals("Wrong time slot booked", ignoreCase = true)) {
                heading = "Select updated time slot"
            }
            headingText.setText(heading)
            // minDays is dereferenced with !!, so every reason passed in must carry it.
            minDaysAhead = onHoldReason?.minDays!!
        }

        // Date Picker setup
        dateEditText = view.findViewById(R.id.etSelectDate)!!
        // Each tap on the date field opens a new picker, bounded by minDaysAhead and seven days
        // ahead.
        dateEditText.setOnClickListener { showDatePicker(dateEditText) }

        dateTableRow = view.findViewById(R.id.tblDateOnHold)

        // Show/hide based on reason flag
        if (onHoldReason == null) {

            // With no reason, timeSlots is empty here, so fillRecycler only clears any existing
            // adapter.
            dateTableRow?.visibility = View.GONE
            fillRecycler(timeSlots)
        } else if (onHoldReason!!.flag != null && onHoldReason!!.flag == 1) {
            // Only show date selector when reason is for rescheduling (flag=1)
            dateTableRow?.visibility = View.VISIBLE
        } else {
            // Reasons with preset slot values show them at once, with no date step.
            dateTableRow?.visibility = View.GONE
            fillRecycler(timeSlots)
        }

        return view
    }

    // Date Picker
    private fun showDatePicker(editText: EditText) {
        // Today's date is the picker's starting selection.
        val calendar = Calendar.getInstance()
        val year = calendar.get(Calendar.YEAR)
        val month = calendar.get(Calendar.MONTH)
        val day = calendar.get(Calendar.DAY_OF_MONTH)

        val datePickerDialog = DatePickerDialog(mActivity!!, { _, selectedYear, selectedMonth, selectedDay ->
            val calendar = Calendar.getInstance()
            // Only the date fields change; the time of day stays at the moment of the tap.
            calendar.set(Calendar.YEAR, selectedYear)
            calendar.set(Calendar.MONTH, selectedMonth)
            calendar.set(Calendar.DAY_OF_MONTH, selectedDay)

            // Kept for display and for the API date below.
            selectedDate = calendar.time

            // The field shows the full day name, then day, short month and year, for example
            // "Monday, 5 Mar" followed by the year.
            val formattedDate = "$selectedDay ${monthFormat.format(selectedDate!!)} $selectedYear"
            val dayName = SimpleDateFormat("EEEE", Locale.getDefault()).format(selectedDate!!)
            editText.setText("$dayName, $formattedDate")

            dateSelected = true
            // Clearing the id means the next grid for the new date highlights nothing, and
            // continue stays disabled until a new tap.
            selectedSlotId =""
            continueButton.isSelected = false
            continueButton.isEnabled = false
            // Locale.US keeps the API date in ASCII digits in the yyyy-MM-dd pattern, whatever the
            // device locale.
            val formattedDateApi = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(selectedDate!!)
            fetchSlots(formattedDateApi, localityId)
        }, year, month, day)

        // The selectable range runs from today plus minDaysAhead to today plus seven days.
        val minDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, minDaysAhead) }
        datePickerDialog.datePicker.minDate = minDate.timeInMillis

        val maxDate = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 7) }
        datePickerDialog.datePicker.maxDate = maxDate.timeInMillis

        datePickerDialog.show()
    }

    /**
     * Submit reschedule to the reschedule endpoint
     */
    private fun submitReschedule() {
        // A local dialog separate from the progressDialog field, shown and dismissed only by this
        // request.
        var progressDialog = AppUtils.getProgressDialog(activity, "Please wait")

        val rescheduleCustomerModel = RescheduleCustomerModel().apply {
            this.bookingId = this@OnHoldSlotFragment.bookingId
            this.slotId = selectedSlot.id
            this.lat =
                AppPreferences.getInstance().getCurrentLocationLat(mActivity)
            this.lng =
                AppPreferences.getInstance().getCurrentLocationLong(mActivity)
            this.rescheduleReason = onHoldReason?.reasonText
            // The phlebo id comes from PhleboApplication's built user data, not from
            // AppPreferences as in fetchSlots.
            this.phleboId = PhleboApplication.buildUserData().user.userId
            this.source = "phlebo_app" 
            this.android_version_code = AppUtils.getOsVersion()
            this.device_imei = AppUtils.getImei(mActivity)
            this.device_model = AppUtils.getDeviceName()
            // Extract customer IDs from booking details
            this.customerIds = ArrayList<String>().apply {
                customerList.forEach { customer ->
                    add(customer.customerid)
                }
            }
        }

        val requestClass = RequestClass<Any>().apply {
            this.data = rescheduleCustomerModel
        }

        // The whole request wrapper is logged as JSON before it is queued.
        AppUtils.showDialogSafely(mActivity, progressDialog)
        Logger.log(
            "Alex",
            "rescheduleCustomerModel data : " + Gson().toJson(requestClass)
        )

        // Reschedule endpoint
        val rescheduleRequest = GenericRequest(
            mActivity,
            Request.Method.POST,
            PhleboApplication.requireApiConfig().baseUrl + "phlebos_rest_api/reschedule_orders_by_customer",
            UserData::class.java,
            requestClass,
            Response.Listener { userData ->
                AppUtils.dismissDialogSafely(mActivity, progressDialog)

                // A null body ends handling once the dialog is dismissed, with nothing shown to
                // the user.
                if(userData == null) {
                    return@Listener
                }

                // A zero phleboStatus skips all success handling and shows the server message in
                // an error dialog.
                if (AppUtils.isNotZero(userData.phleboStatus)) {
                    // When slot_available is "0", a plain OK alert shows and the screen stays
                    // open, so another date or slot can be tried.
                    if ("0".equals(userData.slot_available, ignoreCase = true)) {
                        val builder = AlertDialog.Builder(mActivity)
                        builder.setMessage(userData.message)
                            .setCancelable(false)
                            .setPositiveButton("OK", DialogInterface.OnClickListener { dialog, id ->
                                dialog.dismiss()
                            })
                        val alert = builder.create()
                        alert.show()
                    } else {
                        // A failed result shows a toast and leaves the screen open.
                        if (!userData.isSuccess) {
                            ToastUtils.showToastMessage(mActivity, userData.message, Toast.LENGTH_SHORT)
                            return@Listener
                        }
                        // This branch runs when there is no user object or completeReschedule is
                        // not 1. It returns RESULT_OK with string flags, and the message dialog
                        // then finishes the activity.
                        if (userData.user == null || userData.user!!.completeReschedule != 1) {
                            val data = Intent()
                            data.putExtra("message", userData.message)
                            // Coupon adjustment flag
                            if (userData.couponAdjustment == 1) {
                                data.putExtra("coupon_adjustment", "1")
                            } else {
                                data.putExtra("coupon_adjustment", "0")
                            }

                            // Upsell info
                            if (userData.upsellAdjusted == 1) {
                                data.putExtra("upsell_adjusted", "1")
                                data.putExtra("upsell_msg", userData.upsellMsg)
                            } else {
                                data.putExtra("upsell_adjusted", "0")
                            }
                            // REFUND_ANY is added only when a wallet refund response exists;
                            // REFUND_MSG is added only when refundIfAny is "1".
                            if (userData.walletRefundResponse != null) {
                                if ("1".equals(
                                        userData.walletRefundResponse!!.refundIfAny,
                                        ignoreCase = true
                                    )
                                ) {
                                    data.putExtra("REFUND_ANY", "1")
                                    data.putExtra(
                                        "REFUND_MSG",
                                        userData.walletRefundResponse!!.refundMsg
                                    )
                                } else {
                                    data.putExtra("REFUND_ANY", "0")
                                }
                            }
                            mActivity?.setResult(Activity.RESULT_OK, data)
                            showMessageDialog(userData.message)
                            return@Listener
                        } else if (userData.walletRefundResponse == null || !"1".equals(
                                userData.walletRefundResponse!!.refundIfAny,
                                ignoreCase = true
                            )
                        ) {
                            // A complete reschedule with no refund shows the message and closes
                            // the activity.
                            showMessageDialog(userData.message)
                            return@Listener
                        } else {
                            // A complete reschedule with a refund shows the refund dialog, which
                            // returns to MainActivity.
                            showRefundDialog(
                                userData.walletRefundResponse!!.refundMsg,
                                getString(R.string.coupon_adjustment)
                            )
                            return@Listener
                        }
                    }
                    return@Listener
                }
                // Reached only when phleboStatus is zero.
                DialogUtils.showErrorDialog(
                    mActivity,
                    userData.message
                )
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(mActivity, progressDialog)
                // Network and HTTP failures become a short toast; the screen stays open.
                var message: String? = PaymentLinkHelper.getErrorMessage(error)
                ToastUtils.showToastMessage(mActivity, message, Toast.LENGTH_SHORT)
            })
        PhleboApplication.getRequestQueue().add(rescheduleRequest)
    }

    /**
     * Not cancelable, and its OK button finishes the host activity, so every caller leaves the
     * screen after the message.
     */
    private fun showMessageDialog(message: String) {
        var builder = androidx.appcompat.app.AlertDialog.Builder(mActivity!!)
        builder.setMessage(message)
        builder.setCancelable(false)
        builder.setPositiveButton(R.string.ok) { dialog, id ->
            mActivity!!.finish()
            dialog.dismiss()
        }
        builder.show()
    }


    private fun fetchSlots(date: String, localityId: String) {
        // Uses the shared progressDialog field created in onCreateView, so this must run after the
        // view exists.
        AppUtils.showDialogSafely(mActivity, progressDialog)
         val slotRequest = SlotRequest().apply {
                this.phlebo_id = AppPreferences.getInstance().getUserId(mActivity)
                this.locality_id = localityId
                this.booking_id = bookingId
                this.order_price = orderPrice
                this.source = "phlebo_app"
                // The date must be in yyyy-MM-dd form, as built in showDatePicker.
                this.collection_date = date
        }

        val requestClass = RequestClass<Any>().apply {
            data = slotRequest
        }

        val request = GenericRequest(
            mActivity,
            Request.Method.POST,
            PhleboApplication.requireApiConfig().baseUrl + "Common_api/getMySlots",
            TimeSlotResponse::class.java,
            requestClass,
            Response.Listener { response ->
                AppUtils.dismissDialogSafely(mActivity, progressDialog)
                // Ensure timeSlots is not null
                timeSlots = ArrayList()
                // timeSlots is emptied first, so a failed response leaves no stale slots for
                // adapter positions to index into.
                if (response.isSuccess) {

                    timeSlots = response.timeSlots

                    fillRecycler(timeSlots)
                } else {
                    // On failure the grid empties and the server message is shown in a dialog.
                    slotAdapter?.clearSlots()
                    DialogUtils.showMessageDialog(mActivity, response.message)
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(mActivity, progressDialog)
                // Errors only toast; the date field keeps the chosen date, so picking again
                // retries.
                val message = PaymentLinkHelper.getErrorMessage(error)
                ToastUtils.showToastMessage(mActivity, message, Toast.LENGTH_SHORT)
            }
        )

        PhleboApplication.getRequestQueue().add(request)
    }
    /**
     * Not cancelable; OK opens MainActivity with CLEAR_TOP and then finishes the current activity.
     */
    private fun showRefundDialog(message: String, title: String) {
        val builder = AlertDialog.Builder(mActivity)
        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, which ->
                dialog.dismiss()
                val intent = Intent(
                    getActivity(),
                    MainActivity::class.java
                )
                // CLEAR_TOP brings back an existing MainActivity in the task and removes the
                // activities above it.
                intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                startActivity(intent)
                mActivity!!.finish() // Close activity
            }
        val alert = builder.create()
        alert.show()
    }

    /**
     * Turns "start-end" strings into slots whose id is the string's index in the input list. For
     * example, "09:00 - 10:00", "bad", "11:00-12:00" gives ids "0" and "2". The counter advances
     * on skipped entries, so ids can differ from result positions.
     */
    fun parseSlots(stringList: List<String>): ArrayList<TimeSlotResponse.TimeSlot> {
        val parsedList = ArrayList<TimeSlotResponse.TimeSlot>()
        var idCounter = 0

        for (slot in stringList) {
            // Any entry that does not split into exactly two parts is dropped, including times
            // that contain an extra hyphen.
            val timeParts = slot.split("-")
            if (timeParts.size == 2) {
                val start = timeParts[0].trim()
                val end = timeParts[1].trim()
                val timeSlot = TimeSlotResponse.TimeSlot(idCounter.toString(), start, end)
                parsedList.add(timeSlot)
            }
            idCounter++
        }
        return parsedList
    }

    @SuppressLint("NotifyDataSetChanged")
    override fun onResume() {
        super.onResume()
        Logger.log("slotTimingValue", "slotTimingValue" + slotTimeValue)
        Logger.log("selectedSlotPosition", "selectedSlotPosition" + selectedSlotPosition)
    }

    /**
     * Sets up a two-column grid each time it is called, then either clears the slots or builds a
     * new adapter over the given list.
     */
    fun fillRecycler(mList: ArrayList<TimeSlotResponse.TimeSlot>?) {
        Logger.log("CallfillRecycler", "CallfillRecycler")


        val gridLayoutManager = GridLayoutManager(mActivity, 2)
        recyclerView.layoutManager = gridLayoutManager
        recyclerView.setHasFixedSize(true)

        // With an empty list, the existing adapter is cleared and reattached; if none was ever
        // built, the grid gets a null adapter.
        if (mList.isNullOrEmpty()) {
            slotAdapter?.clearSlots()
            recyclerView.adapter = slotAdapter
        } else {
            // Highlights the previously chosen slot again if its id is still in timeSlots;
            // otherwise the index is -1.
            selectedSlotPosition = findSelectedSlotIndex()
            slotAdapter = OnHoldTimeSlotAdapter(mActivity!!, mActivity!!, this@OnHoldSlotFragment, selectedSlotPosition, mList)
            // Registering this fragment routes slot taps to onSlotSelected.
            slotAdapter!!.setListener(this)
            recyclerView.adapter = slotAdapter
        }
    }

    /**
     * Linear search of timeSlots, not of the list passed to fillRecycler; every caller in this
     * fragment passes timeSlots, so the two match.
     */
    fun findSelectedSlotIndex(): Int {
        for (i in timeSlots.indices) {
            if (selectedSlotId == timeSlots[i].id) {
                return i
            }
        }
        return -1
    }


    /**
     * The chosen slot's id, kept so the highlight survives a rebuild of the grid; it is reset when
     * a new date is picked.
     */
    private var selectedSlotId : String = ""
    /**
     * The position is taken as an index into timeSlots, which is the list the adapter was built
     * from.
     */
    override fun onSlotSelected(view: View, position: Int) {
        continueButton.isSelected = true
        continueButton.isEnabled = true
        // For start "09:00" and end "10:00", the text is "09:00 - 10:00".
        slotTimeValue = timeSlots.getOrNull(position)?.let { "${it.start} - ${it.end}" } ?: ""
        selectedSlot = timeSlots[position]
        selectedSlotId = selectedSlot.id

    }


    /**
     * Posts the on-hold request for this booking with the reason and the chosen slot text, then
     * closes the activity on success.
     */
    private fun submitOnHold() {
        var progressDialog = AppUtils.getProgressDialog(getActivity(), "Please wait")

        AppUtils.showDialogSafely(mActivity, progressDialog)

        val putNotificationRequest = PhleboGeneralRequest().apply {
            order_id = bookingId
            // onHoldReason is dereferenced with !!, so this path needs a decoded reason.
            onhold_reason_id = onHoldReason!!.reasonId
            onhold_reason = onHoldReason!!.reasonText
            // The slot travels as free text in the comment field, not as a slot id.
            comment = slotTimeValue  // Use comment field for slot time
            // Marks the request as the v2 on-hold variant, sent as the string "1".
            onhold_v2 = "1"
        }

        val requestClass = RequestClass<Any>().apply {
            data = putNotificationRequest
        }

        val onHoldRequest = GenericRequest(
            mActivity, Request.Method.POST,
            PhleboApplication.requireApiConfig().baseUrl + "phlebos_rest_api/putBookingonHold",
            BookingResponse::class.java,
            requestClass,
            Response.Listener { response ->
                AppUtils.dismissDialogSafely(mActivity, progressDialog)

                // As in submitReschedule, a zero phleboStatus means an error dialog; a non-zero
                // status with a failed result shows the message and stays.
                if (AppUtils.isNotZero(response.phleboStatus)) {
                    if (!response.isSuccess) {
                        DialogUtils.showMessageDialog(
                            mActivity,
                            response.message
                        )
                        return@Listener
                    }

                    // Resets the int preference stored under this booking id to 0 before the
                    // screen closes.
                    AppPreferences.getInstance().setIntValueAlt(mActivity, bookingId, 0)
                    ToastUtils.showToastMessage(mActivity, response.message, Toast.LENGTH_SHORT)
                    mActivity!!.finish()
                } else {
                    DialogUtils.showErrorDialog(
                        mActivity,
                        response.message
                    )
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(mActivity, progressDialog)
                var message: String? = PaymentLinkHelper.getErrorMessage(error)
                ToastUtils.showToastMessage(mActivity, message, Toast.LENGTH_SHORT)
            }
        )

        // Volley delivers the listener callbacks on the main thread, so the dialog, toast and
        // finish calls above run there.
        PhleboApplication.getRequestQueue().add(onHoldRequest)
    }
}
