/*
 * Lets the user type or dictate a query, POSTs it with the booking, customer, city, language,
 * gender and age to the freeSearchChatGPTApi endpoint, and lists the returned suggestions. Tapping
 * a suggestion's add button serializes it to JSON, returns it to the host activity as
 * "suggestionData" with RESULT_OK, and finishes the host. The lifecycle order matters: onAttach
 * sets mActivity, onCreate reads the arguments and builds the progress dialog with it, and
 * onCreateView binds the views. The suggestions list is the shared state. It is cleared on
 * refresh, on a language switch and on a failed response, and it is replaced wholesale on success.
 */
package com.tortarex.phlebo.explorewithai

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.speech.RecognizerIntent
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.Menu
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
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
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.DialogUtils
import unnamed.FreeSearchRequest
import unnamed.JsonRequest
import unnamed.JsonSerializer
import unnamed.ToastUtils

class ExploreAISearchFragment : Fragment(), View.OnClickListener,
    SuggestionAdapter.OnItemActionListener {

    /**
     * Built in onCreateView over the initial empty list, so the refresh and language handlers have
     * something to notify before any search. Each successful search replaces it in
     * setupRecyclerView.
     */
    private lateinit var adapter: SuggestionAdapter
    /**
     * Null only before onCreate runs. Adapter positions index into this list in onItemAction.
     */
    private var suggestions: ArrayList<SuggestionAI>? = null
    lateinit var rootView: View
    lateinit var mActivity: Activity

    private lateinit var progressDialog: ProgressDialog

    lateinit var rvTestList: RecyclerView
    private lateinit var searchButton: TextView
    lateinit var imgRrefresh: TextView
    private lateinit var languageGroup: RadioGroup
    private lateinit var hindiRadio: RadioButton
    private lateinit var englishRadio: RadioButton
    lateinit var txtPhleboDetails: TextView
    private lateinit var packageDetailsView: TextView
    private lateinit var micButton: ImageView
    private lateinit var searchInput: EditText
    /**
     * Comes from the "sEngishValue" argument and is shown in txtPhleboDetails while English is
     * selected.
     */
    private var englishHint: String = ""
    private var hindiHint: String = ""

    private val requestCode: Int = 102


    companion object FragmentFactory {

        @JvmStatic
        fun newInstance() = ExploreAISearchFragment().apply {}
    }

    private var userId = ""
    private var bookingId = ""
    private var cityId = ""
    /**
     * Sent with each request. The default matches englishHint, which onCreateView shows at start.
     */
    private var language: String = "english"
    private var customerGender: String = ""
    private var customerAge: String = ""

    /**
     * Initializes the RecyclerView with a LinearLayoutManager and sets up the adapter.
     */
    private fun setupRecyclerView() {
        val layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false)
        rvTestList.layoutManager = layoutManager
        // A new adapter wraps the current list reference. This is needed because
        // handleSearchResponse swaps in a different list object, which the old adapter would not
        // see.
        adapter = SuggestionAdapter(mActivity, suggestions)
        adapter.setOnItemClickListener(this)
        rvTestList.adapter = adapter
    }

    /**
     * Calls the API to search for tests based on user input and filters.
     */
    private fun sendSearchRequest() {
        // Both the success and error handlers dismiss this dialog, so every request path closes
        // it.
        AppUtils.showDialogSafely(mActivity, progressDialog)

        val request = FreeSearchRequest().apply {
            bookingId = this@ExploreAISearchFragment.bookingId
            customerId = this@ExploreAISearchFragment.userId
            // The trimmed text is sent. validateSearchInput has already rejected blank input.
            searchText = searchInput.text.trim().toString()
            source = "phlebo_app"
            cityId = this@ExploreAISearchFragment.cityId
            // userId comes from AppPreferences, while customerId carries the "user_id" argument.
            // These are two different ids.
            userId = AppPreferences.getInstance().getUserId(mActivity)
            language = this@ExploreAISearchFragment.language
            customerGender = this@ExploreAISearchFragment.customerGender
            customerAge = this@ExploreAISearchFragment.customerAge
        }

        // The payload travels inside RequestClass's data field rather than at the top level of the
        // body.
        val requestClass = RequestClass<FreeSearchRequest>().apply { data = request }

        // POSTs to the configured base URL plus the endpoint path. The body is parsed into
        // PackageAiResponse, and the outcome goes to one of the two handlers below.
        val jsonRequest = JsonRequest(
            mActivity,
            Request.Method.POST,
            "${PhleboApplication.requireApiConfig().getBaseUrl()}Phleboapp/freeSearchChatGPTApi",
            PackageAiResponse::class.java,
            requestClass,
            { response -> handleSearchResponse(response) },
            { error -> handleSearchError(error) }
        )

        PhleboApplication.getInstance().addToRequestQueue(jsonRequest)
    }

    /**
     * Handles the success response from the search API.
     */
    private fun handleSearchResponse(response: PackageAiResponse?) {
        // The dialog is dismissed before the null check, so a null response still hides it and
        // leaves the current list unchanged.
        AppUtils.dismissDialogSafely(mActivity, progressDialog)
        if (response == null) return

        // Only an explicit false counts as failure. A null status falls through to the success
        // path.
        if (response.status == false) {
            suggestions?.let {
                it.clear()
                adapter.notifyDataSetChanged()
                packageDetailsView.text = ""
            }
            // Messages longer than 55 characters go to a dialog and shorter ones to a toast. A
            // null message measures 0, so it goes to a toast; a 60-character message opens the
            // dialog.
            if ((response.message?.length ?: 0) > 55) {
                DialogUtils.showMessageDialog(mActivity, response.message)
            } else {
                ToastUtils.showToastMessage(mActivity, response.message, Toast.LENGTH_SHORT)
            }
            return
        }

        // Update UI with new data if the response is successful.
        response.data?.packageDetails?.suggestion?.let { newSuggestions ->
            if (newSuggestions.isNotEmpty()) {
                // Shows paragraph1Data trimmed, or "" when it is null or empty.
                packageDetailsView.text =
                    if (!TextUtils.isEmpty(response.data!!.paragraph1Data)) response.data!!.paragraph1Data!!.trim().toString() else ""

                // Replaces the list reference instead of filling the old list, which is why
                // setupRecyclerView must run right after.
                suggestions = newSuggestions
                setupRecyclerView()
            }
        }
    }

    /**
     * Handles the error response from the search API.
     */
    private fun handleSearchError(error: VolleyError) {
        // A network or parse error only closes the dialog. No message is shown and the current
        // results stay.
        AppUtils.dismissDialogSafely(mActivity, progressDialog)
    }

    /**
     * Callback for when the language selection changes.
     */
    private fun onLanguageChanged(group: RadioGroup?, checkedId: Int) {
        // Any id other than rbHindi, including -1 when the group's selection is cleared, selects
        // English.
        if (R.id.rbHindi == checkedId) {
            language = "hindi"
            txtPhleboDetails.text = hindiHint
        } else {
            language = "english"
            txtPhleboDetails.text = englishHint

        }
        // Clear existing data to prepare for new results in the selected language.
        suggestions?.let {
            it.clear()
            adapter.notifyDataSetChanged()
            packageDetailsView.text = ""
        }
    }

    private fun startVoiceSearch() {
        val speechIntent = Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH).apply {
            putExtra(
                RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM
            )

            putExtra(
                RecognizerIntent.EXTRA_SPEECH_INPUT_COMPLETE_SILENCE_LENGTH_MILLIS, 8000L
            ) // 8 seconds

            putExtra(
                RecognizerIntent.EXTRA_SPEECH_INPUT_MINIMUM_LENGTH_MILLIS, 10000L
            ) // 10 seconds
            putExtra(
                RecognizerIntent.EXTRA_PROMPT, "Speak now..."
            ) // Prompt text
        }

        try {
            startActivityForResult(speechIntent, requestCode)
        } catch (e: Exception) {
            ToastUtils.showToastMessage(
                mActivity, "Speech recognition is not supported on your device", Toast.LENGTH_SHORT
            )
        }

    }


    /**
     * position indexes suggestions, which is the same list the adapter displays after
     * setupRecyclerView.
     */
    override fun onItemAction(view: View, position: Int, suggestion: SuggestionAI) {
        if (view.id == R.id.btnAddTest) {
            // Convert SuggestionAI object to JSON string to pass back
            val gson = JsonSerializer()
            val resultIntent = Intent().apply {
                putExtra("suggestionData", gson.toJson(suggestions!![position]))
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // The host activity, not this fragment, carries the result back to whichever screen
            // started it for a result.
            mActivity.setResult(Activity.RESULT_OK, resultIntent)
            mActivity.finish()
        }
    }

    private fun validateSearchInput(): Boolean {
        return when {
            // Rejects empty input and whitespace-only input.
            TextUtils.isEmpty(searchInput.text.toString().trim().toString()) -> {
                ToastUtils.showToastMessage(mActivity, "Please enter valid search", Toast.LENGTH_SHORT); false
            }

            // The length check uses the untrimmed text. "ab" is rejected, but " ab" has length 3,
            // passes, and sends "ab".
            TextUtils.isEmpty(searchInput.text.toString()).not() && searchInput.text.toString().length < 3 -> {
                ToastUtils.showToastMessage(mActivity, "Please enter valid search", Toast.LENGTH_SHORT); false
            }

            else -> true
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == this.requestCode && resultCode == Activity.RESULT_OK) {
            // The recognized text replaces any typed text rather than adding to it.
            searchInput.setText("")

            // Extract voice input results
            val results: ArrayList<String>? =
                data?.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS)

            // Append speech text to input field
            val spokenText = results?.get(0) ?: "No speech recognized"
            // When the results extra is absent, the literal "No speech recognized" is put into the
            // field. A trailing space follows either way.
            searchInput.append("$spokenText ")
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // onCreate builds the progress dialog with mActivity, so it depends on this assignment,
        // which happens because onAttach runs before onCreate.
        if (context is Activity) {
            mActivity = context
        }
    }

    override fun onClick(view: View) {

        when (view.id) {
            R.id.btnTestSearch -> {
                if (validateSearchInput()) {
                    sendSearchRequest()
                }
            }

            R.id.imgMicKeypad -> {
                startVoiceSearch()

            }

            // Clears the list, the paragraph and the input. The selected language and the hint
            // stay as they are.
            R.id.imgRrefresh -> {
                suggestions?.let {
                    it.clear()
                    adapter.notifyDataSetChanged()

                }
                packageDetailsView.text = ""
                searchInput.setText("")

            }

        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)


        // Read search parameters from the fragment arguments
        arguments?.let { bundle ->
            userId = bundle.getString("user_id").toString()
            // A missing key yields null, and toString() turns it into "null". For example, an
            // absent "customer_age" sends customerAge = "null" in the request.
            bookingId = bundle.getString("booking_id").toString()
            cityId = bundle.getString("cityid").toString()
            customerGender = bundle.getString("customer_gender").toString()
            englishHint = bundle.getString("sEngishValue").toString()
            hindiHint = bundle.getString("sHindiValue").toString()
            customerAge = bundle.getString("customer_age").toString()
        }


        // Requires mActivity, which onAttach has already set.
        progressDialog = AppUtils.createProgressDialog(mActivity, "Please wait")
        suggestions = arrayListOf()


    }


    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_explore_ai_customer_detail, container, false)


        rvTestList = rootView.findViewById(R.id.rvPackageList)!!
        searchButton = rootView.findViewById(R.id.btnTestSearch)!!
        micButton = rootView.findViewById(R.id.imgMicKeypad)!!
        searchInput = rootView.findViewById(R.id.etExploreSearch)!!
        languageGroup = rootView.findViewById(R.id.rbLanguage)!!
        imgRrefresh = rootView.findViewById(R.id.imgRrefresh)!!


        searchButton.setOnClickListener(this)
        micButton.setOnClickListener(this)
        imgRrefresh.setOnClickListener(this)

        // This adapter is not attached to rvTestList here. The list view only gets an adapter in
        // setupRecyclerView.
        adapter = SuggestionAdapter(mActivity, suggestions)
        hindiRadio = rootView.findViewById(R.id.rbHindi)!!
        englishRadio = rootView.findViewById(R.id.rbEnglish)!!
        packageDetailsView = rootView.findViewById(R.id.txtPackageDetails)!!
        txtPhleboDetails = rootView.findViewById(R.id.txtPhleboDetails)!!
        txtPhleboDetails.text = englishHint

        // Switching language clears the current results through onLanguageChanged, so earlier
        // results are never shown under the other language's hint.
        languageGroup.setOnCheckedChangeListener { group, checkedId ->
            onLanguageChanged(
                group, checkedId
            )
        }



        return rootView
    }

    /**
     * Hides and disables the btn_refresh item in the host's menu while this fragment prepares the
     * menu.
     */
    override fun onPrepareOptionsMenu(menu: Menu) {
        val refreshMenuItem = menu.findItem(R.id.btn_refresh)
        refreshMenuItem.isVisible = false
        refreshMenuItem.isEnabled = false
    }
}
