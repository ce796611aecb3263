/*
 * Shows package suggestions for a free-text health query and lets the user leave the screen from
 * the search button or a row's Add Test button. Once the view is built, the search field is
 * prefilled and a POST request goes out at once on the app's Volley queue. It carries the booking,
 * user and city ids read from the arguments, the phlebo id from preferences, and the trimmed
 * query. The response handler either toasts the server's message or swaps in the returned
 * suggestions and builds a new adapter, and the progress dialog is dismissed on every outcome.
 * Call order matters: onAttach supplies the activity, onCreate reads arguments and creates the
 * dialog, and only then does onCreateView start the search.
 */
package com.tortarex.phlebo.explorewithai

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.android.volley.Request
import com.android.volley.VolleyError
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.PackageAiResponse
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.SuggestionAI

import java.util.ArrayList

import unnamed.AiSearchRequest
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.ClickListenerWrapper
import unnamed.GenericRequest
import unnamed.PaymentLinkHelper
import unnamed.ToastUtils

/**
 * Acts as the click listener for its own views and as the row listener for SuggestionAdapter.
 */
class ExploreAiDetailFragment : Fragment(), View.OnClickListener, SuggestionAdapter.OnItemActionListener {
    companion object {
        @JvmStatic
        fun newInstance() = ExploreAiDetailFragment()
    }

    private var rootView: View? = null
    /**
     * Assigned in onAttach only when the context is an Activity; the dialog, toasts, adapter and
     * request all use this reference.
     */
    private var activity: Activity? = null
    private var recyclerView: RecyclerView? = null
    private var userId: String? = ""
    private var bookingId: String? = ""
    private var cityId: String? = ""
    private var searchButton: TextView? = null
    private var micImageView: ImageView? = null
    /**
     * Compared in onActivityResult to pick out speech-recognition results from other results.
     */
    private var speechRequestCode = 102
    private var searchEdit: EditText? = null
    private var progressDialog: ProgressDialog? = null
    /**
     * Starts empty in onCreate and is replaced as a whole by the server's list, never appended to.
     */
    private var suggestions: ArrayList<SuggestionAI>? = null
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is Activity) {
            this.activity = context
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.btnTestSearch -> {
                activity!!.finish()
            }

        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // getString returns null for a missing key, so an absent argument leaves that id null in
        // the request.
        arguments?.apply {
            userId = getString("user_id")
            bookingId = getString("booking_id")
            cityId = getString("cityid")
        }

        // Needs the activity reference, which onAttach sets earlier in the fragment lifecycle.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        suggestions = ArrayList()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        rootView = inflater.inflate(R.layout.fragment_explore_ai_customer_detail, container, false)
        recyclerView = rootView!!.findViewById(R.id.rvPackageList)
        searchButton = rootView!!.findViewById(R.id.btnTestSearch)
        searchButton!!.setOnClickListener(ClickListenerWrapper(this))
        micImageView = rootView!!.findViewById(R.id.imgMicKeypad)
        micImageView!!.setOnClickListener(ClickListenerWrapper(this))
        searchEdit = rootView!!.findViewById(R.id.etExploreSearch)
        searchEdit!!.setText("having fever")
        // searchEdit must already be assigned here, because searchPackages reads the query from
        // it.
        searchPackages()
        return rootView
    }

    /**
     * A null response only dismisses the dialog. A false status toasts the message. A true status
     * with an empty suggestion list leaves the current list and adapter as they were.
     */
    private fun handlePackageResponse(response: PackageAiResponse?) {
        response?.let {
            if (!response.status!!) {
                ToastUtils.showToastMessage(activity, it.message, Toast.LENGTH_SHORT)
            } else {
                response.data?.packageDetails?.let { data ->
                    if (data.suggestion!!.isNotEmpty()) {
                        suggestions = data.suggestion
                        setupRecyclerView()
                    }
                }
            }
        }
        AppUtils.dismissDialogSafely(activity, progressDialog)
    }

    /**
     * Reached when Volley reports a failure; the dialog is closed first so the toast is not hidden
     * behind it.
     */
    private fun handlePackageError(error: VolleyError?) {
        AppUtils.dismissDialogSafely(activity, progressDialog)
        val errorMsg = PaymentLinkHelper.getErrorMessage(error)
        ToastUtils.showToastMessage(activity, errorMsg, Toast.LENGTH_SHORT)
    }


    /**
     * Creates a new layout manager and adapter on every call, so each successful search replaces
     * what the list shows.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(activity, RecyclerView.VERTICAL, false)
        recyclerView!!.apply {
            this.layoutManager = layoutManager
            adapter = SuggestionAdapter(activity, suggestions).apply {
                setOnItemClickListener(this@ExploreAiDetailFragment)
            }
        }


    }

    /**
     * Shows the dialog, fills the request, wraps it in RequestClass.data and enqueues it. The
     * result arrives later through handlePackageResponse or handlePackageError.
     */
    private fun searchPackages() {
        AppUtils.showDialogSafely(activity, progressDialog)
        val packageRequest = AiSearchRequest()
        packageRequest.setBookingId(bookingId)
        packageRequest.setUserId(userId)
        // The predicate it <= ' ' strips spaces and control characters from both ends, so "  fever
        // \n" is sent as "fever".
        val searchQuery = searchEdit!!.text.toString().trim { it <= ' ' }
        packageRequest.setSearchText(searchQuery)
        packageRequest.setSource("phlebo_app")
        packageRequest.setCityId(cityId)
        // The phlebo id comes from preferences, not from the arguments.
        val phleboId = AppPreferences.getInstance().getUserId(activity)
        packageRequest.setPhleboId(phleboId)
        val request = RequestClass<AiSearchRequest>().apply { data = packageRequest }

        // The endpoint is the configured base URL with the fixed path appended.
        val apiUrl = PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/freeSearchChatGPTApi"
        val gsonRequest = GenericRequest(
            activity, Request.Method.POST,
            apiUrl,
            PackageAiResponse::class.java, request, { response ->
                handlePackageResponse(response)
            }, { error ->
                handlePackageError(error)
            })

        PhleboApplication.getVolleyQueue().add(gsonRequest)
    }

    /**
     * Acts only on btnAddTest; the position and suggestion passed in are not read, and the host
     * activity is closed.
     */
    override fun onItemAction(view: View, position: Int, suggestion: SuggestionAI) {
        if (view.id == R.id.btnAddTest) {
            activity!!.finish()
        }
    }

    /**
     * Takes the first recognizer alternative, the top match, and writes it into the search field
     * without starting a new search. Other request codes, non-OK results and empty result lists
     * are ignored.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == speechRequestCode && resultCode == Activity.RESULT_OK) {
            if (null != data) {
                val result = data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)
                if (result != null) {
                    if (result.size > 0) {
                        val spokenText: String = result.get(0)
                        searchEdit!!.setText(spokenText)
                    }
                }
            }
        }

    }
}
