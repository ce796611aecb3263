/*
 * Shows a form for recording a patient's Nikshay details against one booking; it prefills the form
 * from the server and saves it back. onCreate reads the booking, customer and test extras, wires
 * four radio groups and two spinners whose first entry is a hint, then requests the existing data,
 * which fillForm copies into the views. The radio handlers copy the checked button into lowercase
 * string fields, and submitNikshayData later reads those fields along with the text views. Submit
 * runs validateForm first, and only a true result sends the store request. A response with status
 * true closes the screen.
 */
package com.tortarex.phlebo.nikshayform

import android.app.Activity
import android.app.ProgressDialog
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.LinearLayout
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.android.volley.Request
import com.android.volley.VolleyError
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.PackageAiResponse
import com.tortarex.phlebo.model.RequestClass
import java.util.Locale
import java.util.regex.Pattern
import unnamed.ActivityAddPatientNikshayIdBinding
import unnamed.AppPreferences
import unnamed.AppUtils
import unnamed.GenericRequest
import unnamed.NikshayDataResponse
import unnamed.NikshayFormDetails
import unnamed.NikshayRequestData
import unnamed.ToastUtils
import unnamed.ValidationUtils

class AddPatientNikshayIDActivity : AppCompatActivity() {

    /**
     * Taken from the intent extras in onCreate and sent unchanged in both the load and store
     * requests.
     */
    private var bookingId: String? = null
    private var customerId: String? = null
    private var testRequested: String? = null
    /**
     * Read with a default of false, so it is not null after onCreate; onCancelClicked stores the
     * flag only when this is true.
     */
    private var nikshayIdRequired: Boolean? = null

    /**
     * Holds this activity and serves as the context for dialogs, preferences, requests and spinner
     * adapters.
     */
    private var activity: Activity? = null
    private var progressDialog: ProgressDialog? = null

    private lateinit var binding: ActivityAddPatientNikshayIdBinding

    private var toolbar: LinearLayout? = null

    /**
     * Stays empty until a button in its group is checked, either by the user or by fillForm
     * setting isChecked, which also fires the group listener.
     */
    private var gender: String = ""
    private var patientSector: String = ""
    private var sampleType: String = ""
    private var tbCaseType: String = ""
    private var nikshayStatus: String = ""

    /**
     * Option labels without the hint: spinner position p maps to index p - 1 of these arrays.
     */
    private var referringFacilityOptions: Array<String>? = null
    private var testOptions: Array<String>? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityAddPatientNikshayIdBinding.inflate(layoutInflater)
        setContentView(binding.root)
        toolbar = findViewById(R.id.toolbar_new)
        activity = this@AddPatientNikshayIDActivity
        // The dialog is shown by both network calls. Every success and error handler dismisses it.
        progressDialog = AppUtils.createProgressDialog(this, "Please wait")
        bookingId = intent.getStringExtra("booking_id")
        customerId = intent.getStringExtra("customer_id")
        testRequested = intent.getStringExtra("TestRequested")
        nikshayIdRequired = intent.getBooleanExtra("NikshayIdRequired", false)

        binding.userNameText.text = "Nikshay ID Form"
        binding.bookingIdText.text = "($bookingId)"

        binding.backButton.setOnClickListener {
            onCancelClicked(it)
        }

        // The group is passed to each handler, but the handlers act only on checkedId.
        binding.radioGender.setOnCheckedChangeListener { _, checkedId ->
            onGenderChecked(group = binding.radioGender, checkedId)
        }
        binding.radioPatientType.setOnCheckedChangeListener { _, checkedId ->
            onSectorChecked(group = binding.radioPatientType, checkedId)
        }
        binding.radioSampleType.setOnCheckedChangeListener { _, checkedId ->
            onSampleTypeChecked(group = binding.radioSampleType, checkedId)
        }
        binding.radioTbCase.setOnCheckedChangeListener { _, checkedId ->
            onTbCaseTypeChecked(group = binding.radioTbCase, checkedId)
        }

        // Must be assigned before setupSpinner runs, because setupSpinner dereferences options
        // with !!.
        referringFacilityOptions = arrayOf(
            "PHI", "DMC", "TU", "DTC", "ICTC",
            "ART", "Medical College", "DR-TB Centre", "RBSK", "Other"
        )

        testOptions = arrayOf(
            "Microscopy", "NAAT", "FL -LPA", "SL -LPA Culture", "DST", "Gene sequencing", "Other"
        )

        setupSpinner(binding.spinReferringFacility, referringFacilityOptions, "Select", activity)
        setupSpinner(binding.spinTestRequested, testOptions, "Select", activity)

        binding.spinReferringFacility.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Any selection other than an entry containing "Other" hides the row and
                    // clears its text, so a value typed earlier is not sent with another facility.
                    if (isOtherSelected(binding.spinReferringFacility, referringFacilityOptions)) {
                        binding.referringFacilityOtherRow.visibility = View.VISIBLE
                    } else {
                        binding.referringFacilityOtherRow.visibility = View.GONE
                        binding.etReferringFacilityOther.setText("")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        binding.spinTestRequested.onItemSelectedListener =
            object : AdapterView.OnItemSelectedListener {
                override fun onItemSelected(
                    parent: AdapterView<*>?,
                    view: View?,
                    position: Int,
                    id: Long
                ) {
                    // Works the same way as the facility spinner, using testOptions and its own
                    // other-text row.
                    if (isOtherSelected(binding.spinTestRequested, testOptions)) {
                        binding.testRequestedOtherRow.visibility = View.VISIBLE
                    } else {
                        binding.testRequestedOtherRow.visibility = View.GONE
                        binding.etTestRequestedOther.setText("")
                    }
                }

                override fun onNothingSelected(parent: AdapterView<*>?) {}
            }

        // Runs only after the option arrays and spinner listeners exist, since fillForm looks up
        // referringFacilityOptions and sets the spinner selection.
        loadCustomerNikshayData()

        // The TestRequested extra fills the text field, and fillForm never writes this field, so
        // the intent value is kept.
        if (!testRequested.isNullOrEmpty()) {
            binding.etTestRequested.setText(testRequested)
        }

        binding.btnSubmit.setOnClickListener {
            onSubmitClicked(it)
        }
    }


    /**
     * Posts booking, customer, user type and user id wrapped in RequestClass.data; the result
     * arrives later in fillForm or onCustomerDataError.
     */
    private fun loadCustomerNikshayData() {
        // The dialog stays up until fillForm or the error callback runs.
        AppUtils.showDialogSafely(activity, progressDialog)

        val requestData = NikshayRequestData().apply {
            setBookingId(bookingId)
            setCustomerId(customerId)
            setUserType("phlebo_app")
            setUserId(AppPreferences.getInstance().getUserId(activity))
        }

        val requestClass = RequestClass<Any>().apply {
            data = requestData
        }

        // The response body is parsed into NikshayDataResponse and handed to fillForm, which may
        // receive null.
        val request = GenericRequest<NikshayDataResponse?>(
            activity,
            Request.Method.POST,
            PhleboApplication.Companion.requireApiConfig().getBaseUrl() + "Phlebo_board/getCustomerNikshayData",
            NikshayDataResponse::class.java,
            requestClass,
            { customerData -> fillForm(customerData) },
            { error -> onCustomerDataError(error) }
        )

        PhleboApplication.Companion.getRequestQueue().addToRequestQueue(request)
    }

    /**
     * Leaves the form as it is when the body is null or its status is not true. Each field is
     * written only when the server value is non-empty, so blank server values never wipe what the
     * intent or the user already entered.
     */
    private fun fillForm(customerData: NikshayDataResponse?) {
        AppUtils.dismissDialogSafely(activity, progressDialog)
        if (customerData == null) return

        if (customerData.getStatus() == false) return
        if (customerData.getStatus() == true) {
            if (!customerData.getNikshayId().isNullOrEmpty()) {
                binding.etNikshayId.setText(customerData.getNikshayId())
            }

            if (!customerData.getAddress().isNullOrEmpty()) {
                binding.etAddress.setText(customerData.getAddress())
            }
            if (customerData.getPatientDetails() != null) {

                if (!customerData.getPatientDetails().getPatientName().isNullOrEmpty()) {
                    binding.etName.setText(customerData.getPatientDetails().getPatientName())
                }

                if (!customerData.getPatientDetails().getAadhaarNo().isNullOrEmpty()) {
                    binding.etAadhaar.setText(customerData.getPatientDetails().getAadhaarNo())
                }
                if (!customerData.getPatientDetails().getReferringFacility().isNullOrEmpty()) {

                    // findOptionIndex returns a position that already counts the hint. For
                    // example, "dmc" matches index 1, so the spinner moves to position 2. An
                    // unknown value gives 0 and shows the hint.
                    binding.spinReferringFacility.setSelection(
                        findOptionIndex(
                            customerData.getPatientDetails().getReferringFacility(),
                            referringFacilityOptions
                        )
                    )
                }

                if (!customerData.getPatientDetails().getReferringFacilityOther().isNullOrEmpty()) {
                    binding.etReferringFacilityOther.setText(customerData.getPatientDetails().getReferringFacilityOther())
                }
                if (!customerData.getPatientDetails().getEpisodeId().isNullOrEmpty()) {
                    binding.etEpisodeId.setText(customerData.getPatientDetails().getEpisodeId())
                }
                if (!customerData.getPatientDetails().getTuberculosisUnit().isNullOrEmpty()) {
                    binding.etTuberculosisUnit.setText(customerData.getPatientDetails().getTuberculosisUnit())
                }
                // Checking a button fires the group listener, which sets patientSector. Any other
                // text leaves both buttons unchecked, so validateForm will ask for a type.
                if (!customerData.getPatientDetails().getPatientType().isNullOrEmpty()) {
                    val patientType = customerData.getPatientDetails().getPatientType()
                    when {
                        patientType.equals("public sector", ignoreCase = true) -> binding.radioPublicSector.isChecked = true

                        patientType.equals("private sector", ignoreCase = true) -> binding.radioPrivateSector.isChecked = true
                    }
                }
                if (!customerData.getPatientDetails().getCollectionDate().isNullOrEmpty()) {
                    binding.etCollectionDate.setText(customerData.getPatientDetails().getCollectionDate())
                }
                // Checking "other" here also makes the other-text row visible through
                // onSampleTypeChecked.
                if (!customerData.getPatientDetails().getSampleType().isNullOrEmpty()) {
                    val sampleTypeValue = customerData.getPatientDetails().getSampleType()
                    when {
                        sampleTypeValue.equals("sputum", ignoreCase = true) -> binding.radioSputum.isChecked = true

                        sampleTypeValue.equals("other", ignoreCase = true) -> binding.radioOther.isChecked = true
                    }
                }
                if (!customerData.getPatientDetails().getSampleTypeOther().isNullOrEmpty()) {
                    binding.etSampleTypeOther.setText(customerData.getPatientDetails().getSampleTypeOther())
                }
                if (!customerData.getPatientDetails().getTbCase().isNullOrEmpty()) {
                    val tbCase = customerData.getPatientDetails().getTbCase()
                    when {
                        tbCase.equals("new", ignoreCase = true) -> binding.radioTbNew.isChecked = true

                        tbCase.equals("previously treated", ignoreCase = true) -> binding.radioPreviouslyTreated.isChecked = true
                    }
                }
            }
        }
        // The dialog is also dismissed at the top of the method, which covers the early returns;
        // this second call covers the filled path.
        AppUtils.dismissDialogSafely(activity, progressDialog)
    }

    private fun onCustomerDataError(error: VolleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog)
    }

    /**
     * When the caller marked the ID as required, leaving the screen stores a true flag for this
     * booking and customer before finishing.
     */
    private fun onCancelClicked(view: View) {
        if (nikshayIdRequired ==true){
            AppPreferences.getInstance().setNikshayIdFlag(activity,bookingId,customerId,true)
        }
        finish()
    }

    // ==========================================
    // RADIO GROUP 1: GENDER SELECTION
    // ==========================================
    private fun onGenderChecked(group: RadioGroup?, checkedId: Int) {
        // Only rbMale and rbFemale are matched; any other id leaves gender unchanged.
        when (checkedId) {
            R.id.rbMale -> gender = "male"
            R.id.rbFemale -> gender = "female"
        }
    }

    // ==========================================
    // RADIO GROUP 2: SECTOR SELECTION
    // ==========================================
    private fun onSectorChecked(group: RadioGroup?, checkedId: Int) {
        when (checkedId) {
            R.id.rbPublicSector -> patientSector = "public sector"
            R.id.rbPrivateSector -> patientSector = "private sector"
        }
    }

    // ==========================================
    // RADIO GROUP 3: SAMPLE TYPE SELECTION
    // ==========================================
    private fun onSampleTypeChecked(group: RadioGroup?, checkedId: Int) {
        // Choosing sputum hides and clears the other-text row, so validateForm skips that check.
        // Choosing other shows the row, which makes its text required.
        when (checkedId) {
            R.id.rbSputum -> {
                sampleType = "sputum"
                binding.sampleTypeOtherRow.visibility = View.GONE
                binding.etSampleTypeOther.setText("")
            }
            R.id.rbOther -> {
                sampleType = "other"
                binding.sampleTypeOtherRow.visibility = View.VISIBLE
            }
        }
    }

    // ==========================================
    // RADIO GROUP 4: TB CASE TYPE SELECTION
    // ==========================================
    private fun onTbCaseTypeChecked(group: RadioGroup?, checkedId: Int) {
        // Stores the same lowercase strings that fillForm compares against when it restores the TB
        // case buttons.
        when (checkedId) {
            R.id.rbTBNew -> tbCaseType = "new"
            R.id.rbPreviouslyTreated -> tbCaseType = "previously treated"
        }
    }

    // Submit button click handler
    private fun onSubmitClicked(view: View) {
        // Validate form first
        if (validateForm()) {
            // Nothing is sent while any check fails; validateForm has already shown the reason.
            submitNikshayData()
        }
    }

    /**
     * Matches the value to an option exactly, ignoring case, and returns the spinner position. It
     * returns 0 for null options, an empty value or no match. For example, "other" in
     * referringFacilityOptions matches index 9 and returns 10.
     */
    private fun findOptionIndex(value: String?, options: Array<String>?): Int {

        if (options != null && options.isNotEmpty() && value != null && value.length > 0) {
            for (i in options.indices) {
                if (value.equals(options[i], ignoreCase = true)) {
                    return i + 1 // +1 because 0 is the "Select" hint
                }
            }
        }
        return 0
    }

    /**
     * Build the request data and send POST to server
     */
    private fun submitNikshayData() {
        // The dialog stays up until onSubmitResponse or onSubmitError dismisses it.
        AppUtils.showDialogSafely(activity, progressDialog)

        // 1. Build the form details
        val formDetails = NikshayFormDetails()
        formDetails.setAadhaarNo(binding.etAadhaar.text.toString())
        formDetails.setAddress(binding.etAddress.text.toString())
        formDetails.setEpisodeId(binding.etEpisodeId.text.toString())

        // Handle Referring Facility Logic
        val facilityStr = getSelectedValue(binding.spinReferringFacility, referringFacilityOptions)
        // The label is sent in lowercase, for example "Medical College" becomes "medical college",
        // and the hint gives an empty string. findOptionIndex ignores case, so the value maps back
        // to the right position when the form is loaded again.
        formDetails.setReferringFacility(facilityStr)
        // Sent even when the row is hidden; the spinner listener clears it to empty whenever a
        // non-Other option is chosen.
        formDetails.setReferringFacilityOther(binding.etReferringFacilityOther.text.toString())

        formDetails.setTuberculosisUnit(binding.etTuberculosisUnit.text.toString())
        // Patient type, sample type and TB case come from the listener-maintained fields, not from
        // the radio views directly.
        formDetails.setPatientType(patientSector)

        // Sample Info
        formDetails.setSampleType(sampleType);
        formDetails.setSampleTypeOther(binding.etSampleTypeOther.text.toString());

        formDetails.setTbCase(tbCaseType)
        // The test value is read from the text field that the TestRequested extra prefilled.
        formDetails.setTestRequested(binding.etTestRequested.text.toString())

        // 2. Build the request wrapper
        val requestData = NikshayRequestData()
        requestData.setBookingId(bookingId)
        requestData.setCustomerId(customerId)
        requestData.setUserType("phlebo_app")
        requestData.setUserId(AppPreferences.getInstance().getUserId(activity))
        // The Nikshay ID goes on the request wrapper, not inside the patient details.
        requestData.setNikshayId(binding.etNikshayId.text.toString())
        requestData.setPatientDetails(formDetails)

        // 3. Create Request
        val requestClass = RequestClass<Any>().apply {
            data = requestData
        }

        val request = GenericRequest<PackageAiResponse?>(
            activity,
            Request.Method.POST,
            PhleboApplication.Companion.requireApiConfig().getBaseUrl() + "Phlebo_board/storeCustomerNikshayData",
            PackageAiResponse::class.java,
            requestClass,
            { onSubmitResponse(it) },
            { onSubmitError(it) }
        )

        PhleboApplication.Companion.getRequestQueue().addToRequestQueue(request)
    }

    /**
     * Shows the server message and stores the flag as the returned status whatever it is. Only
     * status true closes the screen, so a false status keeps the form open for another attempt.
     */
    private fun onSubmitResponse(response: PackageAiResponse?) {
        AppUtils.dismissDialogSafely(activity, progressDialog)
        ToastUtils.showToastMessage(activity, response!!.message, Toast.LENGTH_SHORT)
        AppPreferences.getInstance().setNikshayIdFlag(this,bookingId,customerId,response.status!!)
        if (response.status == false) {
            return;
        }
        finish()
    }

    private fun onSubmitError(error: VolleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog)
    }

    // =========================
    // Helpers
    // =========================

    // ---- Spinner setup ----
    fun setupSpinner(
        spin: Spinner, options: Array<String>?, hint: String?, activity: Activity?,
    ) {
        // Builds an array one longer than options with the hint at index 0. For example, 10
        // facility options give 11 entries. options and activity must be non-null, or !! throws.
        val list = arrayOfNulls<String>(options!!.size + 1)
        list[0] = hint
        for (i in options.indices) {
            list[i + 1] = options[i]
        }

        val adapter = ArrayAdapter(
            activity!!,
            R.layout.simple_spinner_item_new_mer,
            list
        )
        spin.adapter = adapter
    }

    // ---- Getters for spinner data ----
    fun getReferringFacilityOptions(): Array<String>? {
        return referringFacilityOptions
    }

    fun getTestOptions(): Array<String>? {
        return testOptions
    }

    // ---- Validation ----
    fun validateForm(): Boolean {

        // Checks run in a fixed order and stop at the first failure, so the user sees one toast at
        // a time. The name, age, gender and mobile checks apply only while llCusBasicDetails is
        // visible.
        if (binding.llCusBasicDetails.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.etName.text.toString().trim())) {
                showToast("Please enter patient name",)
                return false
            }
        }

        if (binding.llCusBasicDetails.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.etAge.text.toString().trim())) {
                showToast(
                    getString(R.string.error_age),
                    )
                return false
            }
        }
        if (binding.llCusBasicDetails.visibility == View.VISIBLE) {
            // Reads the radioMale and radioFemale views directly rather than the gender field.
            if (!binding.radioMale.isChecked && !binding.radioFemale.isChecked) {
                showToast(
                    getString(R.string.select_gender),
                    )
                return false
            }
        }
        if (binding.llCusBasicDetails.visibility == View.VISIBLE) {
            if (binding.llCusBasicDetails.visibility == View.VISIBLE) {
                // This fails when the text is empty or isValidPhone rejects it.
                // An invalid non-empty number is also stopped here.
                if (TextUtils.isEmpty(binding.etMobile.text.toString().trim())
                    || !ValidationUtils.isValidPhone(binding.etMobile.text.toString().trim())
                ) {
                    showToast(
                        getString(R.string.enter_valid_mobile),
                        
                    )
                    return false
                }
            }
        }

        if (!TextUtils.isEmpty(binding.etAadhaar.text.toString().trim())) {
            // Aadhaar is optional, but when filled it must be exactly 12 digits whose first digit
            // is 2 to 9. For example, 234567890123 passes and 123456789012 fails on its first
            // digit.
            val pattern = "^[2-9]{1}[0-9]{3}[0-9]{4}[0-9]{4}\$"
            if (!Pattern.matches(pattern, binding.etAadhaar.text.toString().trim())) {
                showToast("Please Enter Valid Aadhaar No")
                return false
            }
        }

        if (TextUtils.isEmpty(binding.etAddress.text.toString().trim())) {
            showToast("Please enter patient address")
            return false
        }

        // The row is visible only while the facility spinner is on an entry containing "Other", so
        // only then is the other-text required.
        if (binding.referringFacilityOtherRow.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(
                    binding.etReferringFacilityOther.text.toString().trim()
                )
            ) {
                showToast("Please enter the value")
                return false
            }
        }

        if (TextUtils.isEmpty(binding.etNikshayId.text.toString().trim())) {
            showToast("Please enter nikshay id")
            return false
        }

        if (TextUtils.isEmpty(binding.etEpisodeId.text.toString().trim())) {
            showToast("Please enter episode id")
            return false
        }

        if (!binding.radioPublicSector.isChecked && !binding.radioPrivateSector.isChecked) {
            showToast("Please select type of patient")
            return false
        }
        // The collection date is required only while its row is shown.
        if (binding.specimenCollectionDateRow.visibility == View.VISIBLE) {
              if (TextUtils.isEmpty(binding.etCollectionDate.text.toString().trim())) {
                  showToast("Please enter specimen collection date")
                  return false
              }
        }

        if (!binding.radioSputum.isChecked && !binding.radioOther.isChecked) {
            showToast("Please select sample type")
            return false
        }

        // The row is visible only after the "other" sample type is chosen, so the text is required
        // only then.
        if (binding.sampleTypeOtherRow.visibility == View.VISIBLE) {
            if (TextUtils.isEmpty(binding.etSampleTypeOther.text.toString().trim())) {
                showToast("Please select the value")
                return false
            }
        }

        if (!binding.radioTbNew.isChecked && !binding.radioPreviouslyTreated.isChecked) {
            showToast("Please select TB case")
            return false
        }

        return true
    }

    // ---- Spinner selection helpers ----
    fun isOtherSelected(spin: Spinner, options: Array<String>?): Boolean {
        // Shifts the position by one to skip the hint, then checks whether the label contains
        // "Other" with case-sensitive matching. Position 0 returns false. For example, facility
        // position 10 maps to index 9, "Other", and returns true.
        val position = spin.selectedItemPosition
        if (options != null && options.isNotEmpty() && position > 0) {
            val index = position - 1
            if (options[index].isNotEmpty() && options[index].contains(
                    "Other",
                    false
                )
            ) {
                return true
            }
        }
        return false
    }

    fun getSelectedValue(spin: Spinner, options: Array<String>?): String {

        // selectedItemPosition counts the hint, so position 0 means nothing has been chosen.
        val position = spin.selectedItemPosition
        var value = ""
        if (options != null && options.isNotEmpty() && position > 0) {
            val index = position - 1
            if (options[index].isNotEmpty()) {
                value = options[index]
            }
        }
        // Locale.ROOT keeps the lowercase result the same whatever the device language is, and the
        // hint returns an empty string.
        return value.toString().lowercase(Locale.ROOT)
    }

    // ---- Toast ----
    fun showToast(msg: String) {
        // Short toast using this activity as context; validateForm uses it for every failure
        // message.
        ToastUtils.showToastMessage(this, msg, Toast.LENGTH_SHORT)
    }
}
