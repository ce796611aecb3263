/*
 * Shows the on-hold reasons for one booking and carries out whatever the chosen reason requires.
 * Booking details arrive as string arguments in onCreate, the reason list is fetched with a POST
 * when the view is built, and rows with a name are shown through OnHoldReasonAdapter, whose clicks
 * come back through onItemClick. Depending on the reason's flag and type, it opens a slot or
 * sub-reason screen in the host activity, offers a customer call capped by a per-booking counter
 * kept in AppPreferences, or posts the booking on hold. An action dialog can instead fetch slots
 * for the current date and put the booking on hold marked for assignment to another phlebo. Every
 * request shows the one shared progress dialog and dismisses it in both its success and error
 * listeners.
 */
package com.tortarex.phlebo.onholdflow

import android.app.Activity
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import android.widget.Button
import android.widget.TextView
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.BookingResponse
import com.tortarex.phlebo.model.CallResponse
import com.tortarex.phlebo.model.PhleboGeneralRequest
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.SlotRequest
import com.tortarex.phlebo.model.TimeSlotResponse
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.DialogUtils
import unnamed.GenericRequest
import unnamed.JsonSerializer
import unnamed.OnHoldReason
import unnamed.OnHoldReasonResponse
import unnamed.PaymentLinkHelper
import unnamed.StringUtils2
import unnamed.ToastUtils

/**
 * Acts as the adapter's listener, so row clicks on the reason list are routed to onItemClick with
 * the row position.
 */
class OnHoldReasonFragment : Fragment(), OnHoldReasonAdapter.OnHoldReasonListener {

    /**
     * Set in onAttach only when the context is an Activity; every dialog, toast, preference read
     * and request below uses it.
     */
    private var activity: Activity? = null

    /**
     * One dialog is shared by all requests, so each listener dismisses it before handling its
     * result.
     */
    private var progressDialog: ProgressDialog? = null

    /**
     * Positions reported by the adapter index into this list, so it must hold exactly the rows
     * that the current adapter was built from.
     */
    private lateinit var listOnHoldReason: List<OnHoldReason>
    /**
     * Filled by the slot fetch; only its first entry is sent when the booking is put on hold with
     * a slot.
     */
    private lateinit var sSlotListData: ArrayList<TimeSlotResponse.TimeSlot>
    private lateinit var rvOnHoldList: RecyclerView

    private var adapter: OnHoldReasonAdapter? = null

    /**
     * These values stay empty unless the arguments carry a non-empty booking_id.
     */
    private var bookingId = ""
    private var customerId = ""
    private var customerMobile = ""
    private var phleboMobile = ""
    private var localityId = ""
    private var serviceOrderPrice = ""
    /**
     * Holds the id of the last clicked reason, not its name; it is matched against ids when the
     * list is reloaded.
     */
    private var selectedReasonText = ""
    /**
     * -1 means no row is preselected in the adapter.
     */
    private var selectedReasonIndex = -1
    private var customerData = ""

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            activity = context
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        progressDialog = AppUtils.createProgressDialog(activity, "Please wait")

        val bundle = arguments

        bundle?.run {
            // The other keys are read only when booking_id is present, and each is asserted
            // non-null, so a missing key throws at this point.
            if (!TextUtils.isEmpty(getString("booking_id"))) {
                bookingId = getString("booking_id")!!
                customerId = getString("customer_id")!!
                customerMobile = getString("customer_mobile")!!
                phleboMobile = getString("phlebo_mobile")!!
                localityId = getString("locality_id")!!
                serviceOrderPrice = getString("service_order_price")!!
                customerData = getString("customer_data")!!
            }
        }
        // Starts empty until a successful slot fetch replaces it.
        this.sSlotListData = ArrayList<TimeSlotResponse.TimeSlot>()
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater.inflate(R.layout.fragment_on_hold_reason_list, container, false)
        // Initialising to an empty list means findSelectedReasonIndex and later reads do not hit
        // an uninitialised lateinit before the response arrives.
        listOnHoldReason = mutableListOf<OnHoldReason>()

        rvOnHoldList = view.findViewById<RecyclerView>(R.id.rvOnHoldList)!!
        // A fresh fetch runs each time the view is created, so returning to this fragment reloads
        // the reasons.
        fetchOnHoldReasons()
        return view
    }


    /**
     * Reapplied on every resume, since showFragment is given other titles for the screens it
     * opens.
     */
    override fun onResume() {
        super.onResume()
        if (getActivity() is OnHoldReasonListActivity) {
            (getActivity() as OnHoldReasonListActivity).onTitleChanged("On - Hold")
        }
    }

    /**
     * Posts the domain type and booking id, then replaces the list with the server's reasons and
     * rebuilds the adapter.
     */
    fun fetchOnHoldReasons() {
        AppUtils.showDialogSafely(activity, progressDialog)

        val orderInProcessReq = PhleboGeneralRequest()
        orderInProcessReq.domain_type = "onhold_reason_v2"
        orderInProcessReq.booking_id = this.bookingId

        val reqClass = RequestClass<Any>()
        reqClass.data = orderInProcessReq

        val onHoldReasonReq =
            GenericRequest(activity,
                Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "Common_api/getDomainNameValuesByType",
                OnHoldReasonResponse::class.java,
                reqClass,
                Response.Listener { response ->
                    AppUtils.dismissDialogSafely(activity, progressDialog)
                    // A null success flag matches neither branch, so the progress dialog closes
                    // and nothing else happens.
                    if (response.success == false) {
                        ToastUtils.showToastMessage(activity, "Unable to fetch OnHold reasons", Toast.LENGTH_SHORT)
                    } else if (response.success == true) {
                        // A null or empty list leaves the current list and adapter in place.
                        if (response.data != null && !response.data.isEmpty()) {
                            listOnHoldReason = response.data!!

                            // Only reasons that have a name are listed
                            listOnHoldReason = listOnHoldReason.mapNotNull { item ->
                                if (!TextUtils.isEmpty(item.name)) item else null
                            }


                            // Keeps the earlier pick highlighted after a reload: if the clicked id
                            // was "7" and the filtered list has id "7" at index 2, the new adapter
                            // gets 2.
                            if (!TextUtils.isEmpty(selectedReasonText)) {
                                selectedReasonIndex = findSelectedReasonIndex()
                            }
                            setupReasonList()
                        }
                    }
                },
                Response.ErrorListener { error ->
                    AppUtils.dismissDialogSafely(activity, progressDialog)
                    ToastUtils.showToastMessage(
                        activity,
                        PaymentLinkHelper.getErrorMessage(error),
                        Toast.LENGTH_SHORT
                    )
                })

        PhleboApplication.getRequestQueue().add(onHoldReasonReq)
    }

    /**
     * Builds a new adapter and layout manager on each call instead of updating the existing
     * adapter.
     */
    fun setupReasonList() {
        val layoutManager = LinearLayoutManager(activity)
        rvOnHoldList.layoutManager = layoutManager
        rvOnHoldList.setHasFixedSize(true)

        adapter = OnHoldReasonAdapter(activity, listOnHoldReason, selectedReasonIndex)
        adapter!!.setListener(this)
        rvOnHoldList.adapter = adapter
    }

    /**
     * Scans the current list for the first reason whose id matches selectedReasonText and returns
     * its index, or -1 when the text is empty, the list is empty or no id matches.
     */
    fun findSelectedReasonIndex(): Int {
        return if (!TextUtils.isEmpty(selectedReasonText) && !listOnHoldReason.isEmpty()) {
            val size = listOnHoldReason.size
            var index = -1
            for (i in 0 until size) {
                if (StringUtils2.isSameText(selectedReasonText, listOnHoldReason[i].id, false)) {
                    index = i
                    break
                }
            }
            index
        } else {
            -1
        }
    }

    /**
     * Acts on the reason type: "slots" and "sub_reason" open a follow-up screen in the host
     * activity, "customer_call" calls or holds, and any other type does nothing here.
     */
    fun onReasonSelected(position: Int) {
        val reason = listOnHoldReason[position]
        val reasonJson = JsonSerializer().toJson(reason)
        // The follow-up screen receives the whole reason serialised to JSON under "OnHoldData"
        // along with the booking details it needs.
        if (StringUtils2.isSameText(listOnHoldReason[position].type, "slots", false)) {
            if (getActivity() is OnHoldReasonListActivity) {
                val extras = Bundle()
                val onHoldSlotFragment = OnHoldSlotFragment.create()
                extras.putString("OnHoldData", reasonJson)
                extras.putString("booking_id", bookingId)
                extras.putString("customer_id", customerId)
                extras.putString("locality_id", localityId)
                extras.putString("service_order_price", serviceOrderPrice)
                extras.putString("customer_data", customerData)
                onHoldSlotFragment.arguments = extras
                (getActivity() as OnHoldReasonListActivity).showFragment(
                    onHoldSlotFragment,
                    "Enter Address"
                )
            }
        } else if (StringUtils2.isSameText(listOnHoldReason[position].type, "sub_reason", false)) {
            // The sub-reason screen receives only the reason JSON, booking id and customer id.
            if (getActivity() is OnHoldReasonListActivity) {
                val extras = Bundle()
                val onHoldFragment = OnHoldFragment.Factory.create()
                extras.putString("OnHoldData", reasonJson)
                extras.putString("booking_id", bookingId)
                extras.putString("customer_id", customerId)
                onHoldFragment.arguments = extras
                (getActivity() as OnHoldReasonListActivity).showFragment(onHoldFragment, "On - Hold")
            }
        } else if (StringUtils2.isSameText(
                this.listOnHoldReason[position].type,
                "customer_call",
                false
            )
        ) {
            // The count of call attempts is stored per booking, keyed by bookingId.
            val appPreferences = AppPreferences.getInstance()
            val checkCount = appPreferences.getIntValueAlt(activity, this.bookingId)

            val callSettings = this.listOnHoldReason[position].customerCallOnHold
            // Asserted non-null, so a customer_call reason without call settings throws here.
            val timesCheckOnHold = callSettings!!.timesCheckOnHold
            // Offer a call to the customer until the allowed number of attempts is used up
            if (checkCount < timesCheckOnHold!!.toInt()) {
                this.showCallConfirmDialog()
            } else {
                // Reached once the calls are used up; a successful hold resets the counter for
                // this booking.
                this.putBookingOnHold(
                    this.listOnHoldReason[position].id!!,
                    this.listOnHoldReason[position].name!!
                )
            }
        }
    }


    /**
     * Records the clicked reason's id first so the selection survives a later reload of the list.
     */
    override fun onItemClick(view: View, position: Int) {
        selectedReasonText = listOnHoldReason[position].id!!;

        if (view.id == R.id.tblHoldItem) {
            // Only a flag of exactly 1 goes straight to the reason's action; a null or any other
            // flag first asks whether to keep or reassign the booking.
            if (listOnHoldReason[position].flag == null || listOnHoldReason[position].flag!! != 1) {
                showOnHoldActionDialog(position)
            } else {
                onReasonSelected(position)
            }
        }
    }


    /**
     * Offers "hold for me", "reassign" and "cancel"; the OK button stays hidden until a
     * reassignment attempt finds no slots.
     */
    private fun showOnHoldActionDialog(position: Int) {
        val dialog = Dialog(activity!!, R.style.CustomDialogStyle)
        dialog.window!!.setGravity(Gravity.CENTER)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(R.layout.dialog_onhold_action_booking)
        dialog.setCanceledOnTouchOutside(true)

        val txtOnHoldAction = dialog.findViewById<TextView>(R.id.txtOnHoldAction)!!
        val btnHoldForMe = dialog.findViewById<TextView>(R.id.btnHoldForMe)!!
        val btnReassignBooking = dialog.findViewById<TextView>(R.id.btnReassignBooking)!!
        val btnOnHoldOK = dialog.findViewById<TextView>(R.id.btnOnHoldOK)!!
        // Hidden at first; fetchSlotsForReason shows it in place of the other buttons when no slot
        // is returned.
        btnOnHoldOK.visibility = View.GONE
        val btnCancelOnHoldAction = dialog.findViewById<TextView>(R.id.btnCancelOnHoldAction)!!

        if (dialog.window != null) {
            val lp = WindowManager.LayoutParams()
            lp.copyFrom(dialog.window!!.attributes)

            val context = activity!!
            val metrics = context.resources.displayMetrics

            val width = metrics.widthPixels// screen width.
            // On a screen 2000 pixels tall, the dialog is 1400 pixels tall and as wide as the
            // screen.
            val height = (metrics.heightPixels * 0.7).toInt() // set height to 70% of screen height.

            lp.width = width;
            lp.height = height;
            dialog.window!!.attributes = lp;

            dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            dialog.window!!.setGravity(Gravity.CENTER)
        }

        // Keeping the booking runs the same action as a row with flag 1.
        btnHoldForMe.setOnClickListener(View.OnClickListener {
            onReasonSelected(position)
            dialog.dismiss()
        });

        // The dialog stays open during the slot fetch because a failure rewrites its text and
        // buttons.
        btnReassignBooking.setOnClickListener(View.OnClickListener {
            onReassignClicked(
                txtOnHoldAction,
                btnHoldForMe,
                btnReassignBooking,
                btnOnHoldOK,
                btnCancelOnHoldAction,
                dialog,
                position
            )
        });


        // Shown only after a failed reassignment; it closes the dialog and carries on with the
        // reason's own action.
        btnOnHoldOK.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
            onReasonSelected(position)
        });

        btnCancelOnHoldAction.setOnClickListener(View.OnClickListener {
            dialog.dismiss()
        });

        // Overrides the earlier setting, so only the buttons can close this dialog.
        dialog.setCanceledOnTouchOutside(false)
        dialog.setCancelable(false)

        dialog.show()

    }

    /**
     * Asks for slots dated on the device's current day, formatted as year-month-day with the US
     * locale.
     */
    private fun onReassignClicked(
        txtOnHoldAction: TextView,
        btnHoldForMe: TextView,
        btnReassignBooking: TextView,
        btnOnHoldOK: TextView,
        btnCancelOnHoldAction: TextView,
        dialog: Dialog,
        position: Int
    ) {
        val sdf = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val collectionDate = sdf.format(Date())
        fetchSlotsForReason(
            collectionDate,
            localityId,
            txtOnHoldAction,
            btnHoldForMe,
            btnReassignBooking,
            btnOnHoldOK,
            btnCancelOnHoldAction,
            dialog,
            position
        )
    }

    /**
     * Posts the phlebo id from preferences with the locality, booking, order price, source and
     * date, then either reports that no one else is free or puts the booking on hold using the
     * slots returned.
     */
    private fun fetchSlotsForReason(
        collectionDate: String,
        localityId: String,
        txtOnHoldAction: TextView,
        btnHoldForMe: TextView,
        btnReassignBooking: TextView,
        btnOnHoldOK: TextView,
        btnCancelOnHoldAction: TextView,
        dialog: Dialog,
        position: Int
    ) {
        AppUtils.showDialogSafely(activity, progressDialog)

        val orderInProcessReq = SlotRequest()
        orderInProcessReq.phlebo_id = AppPreferences.getInstance().getUserId(activity)
        orderInProcessReq.locality_id = localityId
        orderInProcessReq.booking_id = bookingId
        orderInProcessReq.order_price = serviceOrderPrice
        orderInProcessReq.source = "phlebo_app"
        orderInProcessReq.collection_date = collectionDate

        val reqClass = RequestClass<Any>()
        reqClass.data = orderInProcessReq

        val fetchSlotsRequest = GenericRequest(activity,
            Request.Method.POST,
            PhleboApplication.getConfig().getBaseUrl() + "Common_api/getMySlots",
            TimeSlotResponse::class.java,
            reqClass,
            Response.Listener { response ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                // On failure the booking stays with this phlebo: the message is rewritten with a
                // bold phrase and only the OK button remains.
                if (response.isSuccess == false) {
                    txtOnHoldAction.text = AppUtils.boldSubstring(
                        "No other phlebo is available currently. This booking remains with you. Please check in On Hold booking list.",
                        "remains with you"
                    )
                    btnHoldForMe.visibility = View.GONE
                    btnReassignBooking.visibility = View.GONE
                    btnOnHoldOK.visibility = View.VISIBLE
                    btnCancelOnHoldAction.visibility = View.GONE
                }

                // On success the dialog closes and the booking is put on hold against the first
                // returned slot.
                if (response.isSuccess == true) {
                    sSlotListData = response.timeSlots
                    dialog.dismiss()
                    val reason = listOnHoldReason[position]
                    putBookingOnHoldWithSlot(reason.id!!, reason.name!!)
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                ToastUtils.showToastMessage(
                    activity,
                    PaymentLinkHelper.getErrorMessage(error),
                    Toast.LENGTH_SHORT
                )
            })

        PhleboApplication.getRequestQueue().add(fetchSlotsRequest)
    }

    /**
     * Sends the reason with the first fetched slot and the assign-to-other flag set to 1, so it
     * depends on a successful slot fetch having filled sSlotListData.
     */
    private fun putBookingOnHoldWithSlot(onHoldId: String, onHoldReason: String) {
        AppUtils.showDialogSafely(activity, progressDialog)

        val onHoldReasonReq = PhleboGeneralRequest()
        onHoldReasonReq.order_id = bookingId
        onHoldReasonReq.onhold_reason_id = onHoldId
        onHoldReasonReq.onhold_reason = onHoldReason
        onHoldReasonReq.slot_id = sSlotListData[0].id
        onHoldReasonReq.setAssign_to_other(1)
        onHoldReasonReq.setOnhold_v2("1")

        val reqClass = RequestClass<Any>()
        reqClass.data = onHoldReasonReq

        val putOnHoldReq = GenericRequest(activity,
            Request.Method.POST,
            PhleboApplication.getConfig().getBaseUrl() + "phlebos_rest_api/putBookingonHold",
            BookingResponse::class.java,
            reqClass,
            Response.Listener { updateResponse ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                // A zero phleboStatus shows an error dialog; otherwise a success toasts and closes
                // the activity, and a failure shows the server message.
                if (AppUtils.isNotZero(updateResponse.phleboStatus)) {
                    if (updateResponse.isSuccess) {
                        ToastUtils.showToastMessage(activity, updateResponse.message, Toast.LENGTH_SHORT)
                        activity!!.finish()
                    } else {
                        DialogUtils.showMessageDialog(activity, updateResponse.message)
                    }
                } else {
                    DialogUtils.showErrorDialog(activity, updateResponse.message)
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                ToastUtils.showToastMessage(
                    activity,
                    PaymentLinkHelper.getErrorMessage(error),
                    Toast.LENGTH_SHORT
                )
            })

        PhleboApplication.getRequestQueue().add(putOnHoldReq)
    }

    /**
     * Puts the booking on hold with only the reason id and name, without a slot or the assign
     * flag; used once the customer-call limit is reached.
     */
    private fun putBookingOnHold(onHoldId: String, onHoldReason: String) {
        AppUtils.showDialogSafely(activity, progressDialog)

        val onHoldReasonReq = PhleboGeneralRequest()
        onHoldReasonReq.order_id = bookingId
        onHoldReasonReq.onhold_reason_id = onHoldId
        onHoldReasonReq.onhold_reason = onHoldReason

        onHoldReasonReq.setOnhold_v2("1")

        val reqClass = RequestClass<Any>()
        reqClass.data = onHoldReasonReq

        val putOnHoldReq = GenericRequest(activity,
            Request.Method.POST,
            PhleboApplication.getConfig().getBaseUrl() + "phlebos_rest_api/putBookingonHold",
            BookingResponse::class.java,
            reqClass,
            Response.Listener { updateResponse ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                if (AppUtils.isNotZero(updateResponse.phleboStatus)) {
                    if (updateResponse.isSuccess) {
                        val appPreferences = AppPreferences.getInstance()
                        // Resets this booking's call counter so a later customer_call reason
                        // starts counting from zero.
                        appPreferences.setIntValueAlt(activity, this.bookingId, 0)

                        ToastUtils.showToastMessage(activity, updateResponse.message, Toast.LENGTH_SHORT)
                        activity!!.finish()
                    } else {
                        DialogUtils.showMessageDialog(activity, updateResponse.message)
                    }
                } else {
                    DialogUtils.showErrorDialog(activity, updateResponse.message)
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(activity, progressDialog)

                ToastUtils.showToastMessage(
                    activity,
                    PaymentLinkHelper.getErrorMessage(error),
                    Toast.LENGTH_SHORT
                )
            })
        PhleboApplication.getRequestQueue().add(putOnHoldReq)
    }

    /**
     * Asks whether to call the customer; choosing yes counts the attempt before the call request
     * is sent.
     */
    private fun showCallConfirmDialog() {
        val dialog = Dialog(activity!!)

        if (dialog.window != null) {
            dialog.window!!.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        dialog.setContentView(R.layout.onhold_dialog_popup)
        dialog.setCanceledOnTouchOutside(true)

        val btnYes = dialog.findViewById<Button>(R.id.btnYes)!!
        val btnNo = dialog.findViewById<Button>(R.id.btnNo)!!

        btnYes.setOnClickListener(View.OnClickListener {
            val appPreferences = AppPreferences.getInstance()
            // The attempt is counted before the call is placed, e.g. a stored 1 becomes 2,
            // whatever the call's result.
            val checkCount = appPreferences.getIntValueAlt(activity, this.bookingId) + 1

            appPreferences.setIntValueAlt(activity, this.bookingId, checkCount)
            dialog.dismiss()

            this.callCustomer()
        })

        // Declining closes the dialog without counting an attempt.
        btnNo.setOnClickListener(View.OnClickListener { dialog.dismiss() })

        dialog.setCanceledOnTouchOutside(true)
        dialog.setCancelable(true)

        dialog.show()
    }

    /**
     * Asks the server for a number to dial for this booking and opens the dialler with it.
     */
    private fun callCustomer() {
        AppUtils.showDialogSafely(activity, progressDialog)

        val customerReq = PhleboGeneralRequest()
        customerReq.booking_id = this.bookingId
        val reqClass = RequestClass<Any>()
        reqClass.data = customerReq

        val callCustomerReq = GenericRequest(activity,
            Request.Method.POST,
            PhleboApplication.getConfig().getBaseUrl() + "Phlebos_rest_api/callToCustomer",
            CallResponse::class.java,
            reqClass,
            Response.Listener { callResponse ->
                AppUtils.dismissDialogSafely(activity, progressDialog)
                // Any status other than the string "true" falls back to the customer's own mobile
                // number; "true" dials the masked number from the response.
                if (callResponse.status != "true") {
                    AppUtils.dialPhone(activity, this.customerMobile)
                } else {
                    AppUtils.dialPhone(activity, callResponse.data.maskedNumber)
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(activity, progressDialog)
                ToastUtils.showToastMessage(
                    activity,
                    PaymentLinkHelper.getErrorMessage(error),
                    Toast.LENGTH_SHORT
                )
            })
        PhleboApplication.getRequestQueue().add(callCustomerReq)
    }

    /**
     * Creates the fragment with no arguments; callers set the booking arguments before it is
     * shown.
     */
    companion object Factory {
        fun create(): OnHoldReasonFragment = OnHoldReasonFragment()
    }

}
