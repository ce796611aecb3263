/*
 * Shows a screening questionnaire for one booking, prefills it from the server and posts the
 * answers back. onCreate builds the Yes/No radio groups and the medical-condition checkboxes at
 * runtime, then fetchCancerData asks for saved answers and populateForm ticks the matching views.
 * Submitting runs validateForm and then submitForm, which reads the same views back into a
 * request. Radio answers travel as the option ids (1 or 0), and checkbox answers travel as the
 * option values joined with "/ ". A SessionManager flag for the booking is set after a successful
 * save, or on leaving when the launching intent asked for it.
 */
package com.tortarex.phlebo.cancerform

import android.app.Activity
import android.app.DatePickerDialog
import android.app.ProgressDialog
import android.content.res.ColorStateList
import android.graphics.Typeface
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.util.Patterns
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import android.widget.Toast

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.TextViewCompat

import com.android.volley.Request
import com.android.volley.Response
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.CancerFormGetdata
import com.tortarex.phlebo.model.CancerFormgetResponse
import com.tortarex.phlebo.model.PhleboGeneralRequest
import com.tortarex.phlebo.model.RequestClass

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

import unnamed.ClickListenerWrapper
import unnamed.AppUtils
import unnamed.CancerFormBinding
import unnamed.CancerFormData
import unnamed.CheckboxOption
import unnamed.JsonRequest
import unnamed.JsonSerializer
import unnamed.Logger
import unnamed.RadioOption
import unnamed.SessionManager
import unnamed.StoreCancerRequest
import unnamed.StoreCancerResponse
import unnamed.ToastUtils

class CancerFormActivity : AppCompatActivity(), View.OnClickListener
{

    // Read once from the "PantumIdRequired" extra, which defaults to false. When true, both the
    // toolbar back button and system back set the booking's flag in SessionManager before the
    // screen closes.
    private var pantumIdRequired: Boolean? = null
    private lateinit var progressDialog: ProgressDialog
    private lateinit var activity: Activity
    private var bookingId: String? = null
    private var customerId: String? = null
    private var headingView: TextView? = null
    private var moreView: TextView? = null
    // Assigned at the start of onCreate; every other method reads views through it.
    lateinit var binding: CancerFormBinding
    // One Yes/No list shared by every radio group, so the buttons in each group get the same ids.
    private lateinit var commonRadioOptions: ArrayList<RadioOption>

    // The options behind the checkbox grid; a checkbox's tag holds its option, and that option is
    // what gets read back when submitting and prefilling.
    private lateinit var medicalConditionOptions: ArrayList<CheckboxOption>
    private val editTexts = ArrayList<EditText>()


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = CancerFormBinding.inflate(layoutInflater)
        setContentView(binding.root)

        activity = this
        progressDialog = AppUtils.createProgressDialog(this, "Please wait")


        // Either extra may be null; the values go unchanged into both the fetch and the store
        // requests.
        bookingId = intent.getStringExtra("booking_id")
        customerId = intent.getStringExtra("customer_id")
        pantumIdRequired = intent.getBooleanExtra("PantumIdRequired", false)
        Logger.log("isPantumIdRequired", "isPantumIdRequired${pantumIdRequired}")



        binding.txvUserName.text = "Cancer Screening TRF"
        binding.txvBookingId.text = "(${bookingId})"
        // Closing with the toolbar arrow marks the flag as true only when the intent asked for it;
        // otherwise the activity just finishes.
        binding.backButton.setOnClickListener {
            if (pantumIdRequired == true) {
                SessionManager.getInstance().setPantumIdFlag(activity, bookingId, customerId, true)
            }
            finish()
        }

        headingView = findViewById(R.id.txtHeadingEliginility)
        moreView = findViewById(R.id.txtMore)

        // This longer text stays hidden until the Know More link in the heading is tapped.
        moreView?.text =
            "It is thus a necessary condition that the individual has an intact and robust immune system, or more specifically that the individual's immune system is not influenced by medication or treatment or illness."
        moreView?.visibility = View.GONE
        setTextWithKnowMore(
            headingView!!,
            moreView!!,
            "Individuals who want to undergo PanTum\u00ae Detect have to be in a healthy state to ensure highest blood sample quality. This is because PanTum\u00ae Detect uses individual's immune system to detect tumors."
        )

        // Both lists must exist before the load calls below add to them and before the views are
        // built from them.
        commonRadioOptions = arrayListOf()
        medicalConditionOptions = arrayListOf()
        // Disable fields
        disableFormFields() // Disable specific fields

        loadYesNoOptions()
        loadMedicalConditionOptions()
        binding.llMedicalConditionOther.visibility = View.GONE
        binding.etOtherMedicalSpecify.setText("")

        // Each call builds fresh buttons from the shared list, so in every group Yes has id 1 and
        // No has id 0.
        populateRadioGroup(binding.rgAnyHistoryTumour, commonRadioOptions, this)
        populateRadioGroup(binding.rgFamilyHistory, commonRadioOptions, this)
        populateRadioGroup(binding.rgSmoking, commonRadioOptions, this)
        populateRadioGroup(binding.rgCorticosteroid, commonRadioOptions, this)
        populateRadioGroup(binding.rgImmunosuppressants, commonRadioOptions, this)
        populateRadioGroup(binding.rgAlcoholIntake, commonRadioOptions, this)
        populateRadioGroup(binding.rgAcuteBacterial, commonRadioOptions, this)
        populateRadioGroup(binding.rgFebrileIllness, commonRadioOptions, this)
        populateRadioGroup(binding.rgCorticosteroid, commonRadioOptions, this)

        // Registered before fetchCancerData, so when populateForm checks a saved answer the
        // date-of-diagnosis section follows it. Any state other than Yes, including a cleared
        // selection where no button is found, empties both diagnosis fields and hides the section.
        binding.rgAnyHistoryTumour.setOnCheckedChangeListener { group, checkedId ->
            val radioButton = group.findViewById<RadioButton>(checkedId)
            if (radioButton?.text.toString().equals("yes", true)) {
                binding.llDateDiagnosis.visibility = View.VISIBLE
            } else {

                binding.etDateOfDiagnosis.setText("")
                binding.etStatusOfTreatment.setText("")

                binding.llDateDiagnosis.visibility = View.GONE
            }
        }

        // Passing null and false means no box starts checked; the grid must exist before the saved
        // answers arrive so selectMedicalConditions has views to tick.
        populateMedicalConditions(
            null,
            false,
            binding.llMedicalCondition,
            medicalConditionOptions,
            this,
            binding.llMedicalConditionOther
        )

        fetchCancerData()

        // Both views route through the wrapper to onClick, which picks the action by view id.
        binding.btnSubmit.setOnClickListener(ClickListenerWrapper(this))
        binding.etDateOfDiagnosis.setOnClickListener(ClickListenerWrapper(this))
    }

    // Posts the booking, customer and phlebo ids and, on success, hands the returned answers to
    // populateForm. The progress dialog is dismissed on both success and error, and an error
    // leaves the form blank.
    private fun fetchCancerData() {
        AppUtils.showDialogSafely(activity, progressDialog)
        val generalRequest = PhleboGeneralRequest()
        generalRequest.setBooking_id(bookingId)
        generalRequest.setCustomer_id(customerId)
        generalRequest.setSource("phlebo_app")
        generalRequest.setPhlebo_id(SessionManager.getInstance().getUserId(this));

        val requestClass = RequestClass<Any>()
        requestClass.data = generalRequest

        PhleboApplication.getRequestQueue().add(
            JsonRequest(
                this,
                Request.Method.POST,
                PhleboApplication.getApiConfig().baseUrl() + "Phlebo_board/getCustomerCancerData",
                CancerFormgetResponse::class.java,
                requestClass,
                Response.Listener { response ->
                    AppUtils.dismissDialogSafely(activity, progressDialog)
                    // A null response or a null data object leaves the form exactly as onCreate
                    // built it.
                    if (response != null) {
                        val jsonSerializer = JsonSerializer()
                        Logger.log("ResponseCancer", "ResponseCancer" + jsonSerializer.toJson(response.cancerFormGetdata))
                        if (response.cancerFormGetdata != null) {
                            val cancerFormData = response.cancerFormGetdata
                            populateForm(cancerFormData)
                        }
                    }
                },
                Response.ErrorListener {
                    AppUtils.dismissDialogSafely(activity, progressDialog)
                }
            )
        )
    }


    // Reads every answer back from the views into a StoreCancerRequest and posts it. Call only
    // after validateForm has passed, as onClick does.
    private fun submitForm() {
        // Show loading dialog
        AppUtils.showDialogSafely(activity, progressDialog)


        val request = StoreCancerRequest()
        request.bookingId = bookingId
        request.customerId = customerId
        request.source = "phlebo_app"
        request.phleboId = SessionManager.getInstance().getUserId(this);

        // Build CancerFormData
        val data = CancerFormData()

        // These are the option values, not the numeric ids, e.g. "Diabetic/ Other".
        val selectedIds = getSelectedMedicalConditions(binding.llMedicalCondition)
        data.medicalCondition = selectedIds
        // Empty when Other is unchecked, because unchecking Other clears this field.
        data.medicalConditionOther = binding.etOtherMedicalSpecify.text.toString().trim()

        // Each radio answer is 1 for Yes, 0 for No, or null when nothing is checked.
        data.historyTumour = getSelectedRadioId(binding.rgAnyHistoryTumour)
        // The field holds the picker's display format, so it is converted before sending.
        data.diagnosisDate = AppUtils.convertDisplayDateToIso(binding.etDateOfDiagnosis.text.toString().trim())
        data.treatmentStatus = binding.etStatusOfTreatment.text.toString().trim()
        data.cancerHistory = getSelectedRadioId(binding.rgFamilyHistory)
        data.smoking = getSelectedRadioId(binding.rgSmoking)
        data.alcohol = getSelectedRadioId(binding.rgAlcoholIntake)
        data.corticosteroid = getSelectedRadioId(binding.rgCorticosteroid)
        data.immunosuppressants = getSelectedRadioId(binding.rgImmunosuppressants)
        data.febrile = getSelectedRadioId(binding.rgFebrileIllness)
        data.acute = getSelectedRadioId(binding.rgAcuteBacterial)

        request.data = data

        // Wrap in RequestClass
        val requestClass = RequestClass<Any>()
        requestClass.data = request
        val jsonSerializer = JsonSerializer()
        Logger.log("pantumData", "pantumData" + jsonSerializer.toJson(requestClass))
        // Call API

        PhleboApplication
            .getRequestQueue().add(
                JsonRequest(
                    this,
                    Request.Method.POST,
                    PhleboApplication.getApiConfig().baseUrl() + "Phlebo_board/storeCustomerCancerData",
                    StoreCancerResponse::class.java,
                    requestClass,
                    Response.Listener { response ->
                        AppUtils.dismissDialogSafely(activity, progressDialog)
                        if (response != null) {
                            // Only a true status saves the flag, shows the server message and
                            // closes the screen; a false status keeps the form open without a
                            // message.
                            if (response.status!!) {
                                // The status is true at this point, so the flag is always set to
                                // true here.
                                SessionManager.getInstance().setPantumIdFlag(this, bookingId, customerId, response.status!!)
                                ToastUtils.showToastMessage(activity, response.message, Toast.LENGTH_SHORT)
                                finish()

                            }
                        }
                    },
                    Response.ErrorListener {
                        AppUtils.dismissDialogSafely(activity, progressDialog)
                    }
                )
            )


    }


    // Opens a picker preset to today that accepts dates from ten years back up to today and writes
    // the chosen day into the given field.
    private fun showDatePicker(targetEditText: EditText) {
        val today = Calendar.getInstance()
        val maxYear = today.get(Calendar.YEAR)
        val month = today.get(Calendar.MONTH)
        val dayOfMonth = today.get(Calendar.DAY_OF_MONTH)

        val minDate = Calendar.getInstance()
        // Same day and month as today, ten years earlier; e.g. today 15 Mar in year Y gives a
        // minimum of 15 Mar in year Y-10.
        minDate.add(Calendar.YEAR, -10)

        val picker = DatePickerDialog(
            activity,
            DatePickerDialog.OnDateSetListener { _, year, monthOfYear, dayOfMonth ->
                val dayStr = String.format("%02d", dayOfMonth)
                val monthStr = String.format("%02d", (monthOfYear + 1))
                val calender = Calendar.getInstance()
                // The picker's month is zero-based, which Calendar.set also expects, so it is
                // passed through unchanged.
                calender.set(year, monthOfYear, dayOfMonth)
                // Writes e.g. "05 Mar 2021" in the device locale; submitForm converts this text
                // before sending.
                val sdf = SimpleDateFormat("dd MMM yyyy", Locale.getDefault())
                val formattedDate = sdf.format(calender.time)
                targetEditText.setText(formattedDate)
            },
            maxYear,
            month,
            dayOfMonth
        )

        // Blocks future diagnosis dates.
        picker.datePicker.maxDate = today.timeInMillis
        picker.datePicker.minDate = minDate.timeInMillis // Allow dates up to 10 years back
        picker.show()
    }

    // Checks fields top to bottom and stops at the first failure, showing that field's message and
    // returning false. The order of the branches decides which message appears when several fields
    // are empty.
    fun validateForm(): Boolean {
        // Basic-detail checks apply only while that card is visible.
        if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etName.text.toString().trim().length == 0
        ) {
            ToastUtils.showToastMessage(this, "Please enter name", Toast.LENGTH_SHORT)
        }
        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etGender.text.toString().trim().length == 0) {
            ToastUtils.showToastMessage(this, "Please enter gender", Toast.LENGTH_SHORT)
        }
        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etEmail.text.toString().trim().length == 0
        )
        {
            ToastUtils.showToastMessage(this, "Please enter email", Toast.LENGTH_SHORT)
        }

        else if (binding.cardBasicDetails.visibility == View.VISIBLE && !Patterns.EMAIL_ADDRESS.matcher(
                binding.etEmail.text.toString().trim()
            ).matches()
        ) {
            ToastUtils.showToastMessage(this, "Please enter valid email", Toast.LENGTH_SHORT)
        }

        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etContact.text.toString().trim().length == 0
        ) {
            ToastUtils.showToastMessage(this, "Please enter contact number", Toast.LENGTH_SHORT)
        }

        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etDOB.text.toString().trim().length == 0) {
            ToastUtils.showToastMessage(this, "Please enter date of birth", Toast.LENGTH_SHORT)
        }

        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etAge.text.toString().trim().length == 0) {
            ToastUtils.showToastMessage(this, "Please enter age", Toast.LENGTH_SHORT)
        }

        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etAddress.text.toString().trim().length == 0) {
            ToastUtils.showToastMessage(this, "Please enter address", Toast.LENGTH_SHORT)
        }

        else if (binding.cardBasicDetails.visibility == View.VISIBLE && binding.etCity.text.toString().trim().length == 0) {
            ToastUtils.showToastMessage(this, "Please enter city", Toast.LENGTH_SHORT)
        }

        else if (getSelectedMedicalConditions(binding.llMedicalCondition).trim().length == 0) {
            ToastUtils.showToastMessage(this, "Please select medical condition", Toast.LENGTH_SHORT)
        }

        else if (binding.llMedicalConditionOther.visibility == View.VISIBLE && binding.etOtherMedicalSpecify.text.toString().trim().length == 0
        ) {
            ToastUtils.showToastMessage(this, "Please enter medical condition other", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgAnyHistoryTumour) == null) {
            ToastUtils.showToastMessage(this, "Please select any history of tumour", Toast.LENGTH_SHORT)
        }

        else if (binding.llDateDiagnosis.visibility == View.VISIBLE && binding.etDateOfDiagnosis.text.toString().trim().length == 0
        ) {
            ToastUtils.showToastMessage(this, "Please enter date of diagnosis", Toast.LENGTH_SHORT)
        }

        else if (binding.llDateDiagnosis.visibility == View.VISIBLE && binding.etStatusOfTreatment.text.toString().trim().length == 0
        ) {

            ToastUtils.showToastMessage(this, "Please enter status of treatment", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgFamilyHistory) == null) {
            ToastUtils.showToastMessage(this, "Please select family history of cancer", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgSmoking) == null) {
            ToastUtils.showToastMessage(this, "Please select history of smoking", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgAlcoholIntake) == null) {
            ToastUtils.showToastMessage(this, "Please select history of alcohol", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgAlcoholIntake) == null) {
            ToastUtils.showToastMessage(this,
                "Please select corticosteroid containing drugs",
                Toast.LENGTH_SHORT
            )
        }

        else if (getSelectedRadioId(binding.rgCorticosteroid) == null) {
            ToastUtils.showToastMessage(this,
                "Please select corticosteroid containing drugs",
                Toast.LENGTH_SHORT
            )
        }

        else if (getSelectedRadioId(binding.rgImmunosuppressants) == null) {
            ToastUtils.showToastMessage(this, "Please select immunosuppressants", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgFebrileIllness) == null) {
            ToastUtils.showToastMessage(this, "Please select suffered febrile illness", Toast.LENGTH_SHORT)
        }

        else if (getSelectedRadioId(binding.rgAcuteBacterial) == null) {
            ToastUtils.showToastMessage(this, "Please select suffered acute bacterial", Toast.LENGTH_SHORT)
        }

        else {
            // Reached only when every branch above was skipped.
            return true
        }
        return false
    }


    // Rebuilds the checkbox grid in the container, two boxes per row, and wires the Other box to
    // show or hide its text field. A box starts checked only when its id equals the parsed number
    // and isOtherConditionSelected is true.
    fun populateMedicalConditions(
        selectedOtherConditions: String?,
        isOtherConditionSelected: Boolean,
        container: LinearLayout,
        options: List<CheckboxOption>,
        context: Activity,
        llMedicalConditionOther: LinearLayout
    ) {
        // Clearing first lets the grid be rebuilt without doubling the boxes.
        container.removeAllViews()

        // Convert selectedOtherConditions to Int? for comparison
        val selectedIds = selectedOtherConditions?.toIntOrNull()

        // Nine options give five rows, the last holding only the Other box.
        val rows = options.chunked(2) // Group by 2 per row

        for (row in rows) {
            val rowLayout = LinearLayout(context).apply {
                orientation = LinearLayout.HORIZONTAL
                layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
            }

            for (option in row) {
                val checkBox = CheckBox(context).apply {
                    // The option's id becomes the view id, and a generated id is used when the
                    // option has none.
                    id = option.id ?: View.generateViewId()
                    text = option.label
                    // The option stored in the tag is what gets read back when submitting and
                    // prefilling.
                    tag = option
                    // The box glyph is removed, so the selector background alone shows the checked
                    // state.
                    setButtonDrawable(null)
                    background = ContextCompat.getDrawable(context, R.drawable.checkbox_selector)

                    setTextColor(
                        ContextCompat.getColorStateList(
                            context,
                            R.color.checkbox_text_selector
                        )
                    )
                    setPadding(32, 16, 32, 16)
                    gravity = Gravity.START

                    maxLines = 2
                    isSingleLine = true
                    ellipsize = TextUtils.TruncateAt.END

                    // Uniform small auto-size text
                    TextViewCompat.setAutoSizeTextTypeUniformWithConfiguration(
                        this,
                        8,     // minTextSize in sp
                        13,     // maxTextSize in sp
                        2,     // stepSize in sp
                        TypedValue.COMPLEX_UNIT_SP
                    )

                    // Zero width with weight 1 splits a row into equal halves; a lone box in the
                    // last row takes the full width.
                    layoutParams = LinearLayout.LayoutParams(
                        0,
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        1f
                    ).apply {
                        setMargins(8, 8, 8, 8)
                    }

                    if (selectedIds != null && selectedIds == id) {
                        isChecked = isOtherConditionSelected
                    }

                    // Only the option whose value is "other", ignoring case, reacts. Unchecking it
                    // hides the text field and clears it so stale text is not submitted.
                    setOnCheckedChangeListener { _, isChecked ->
                        val tag = this.tag as? CheckboxOption
                        if (tag?.value.equals("other", true)) {
                            llMedicalConditionOther.visibility =
                                if (isChecked) View.VISIBLE else View.GONE
                            if (!isChecked) {
                                binding.etOtherMedicalSpecify.text?.clear()
                            }
                        }


                    }
                }

                rowLayout.addView(checkBox)
            }

            container.addView(rowLayout)
        }
    }


    // Replaces the group's buttons with one styled button per option, each using the option id as
    // its view id. That id is what getSelectedRadioId returns and what checkRadioGroup selects.
    fun populateRadioGroup(
        group: RadioGroup, options: List<RadioOption>, context: Activity
    ) {
        // Clearing the check before removing the views drops any previous selection.
        group.clearCheck()
        group.removeAllViews()

        // Orientation based on number of options
        group.orientation =
            if (options.size > 2) RadioGroup.VERTICAL else RadioGroup.HORIZONTAL

        val checkedState = intArrayOf(android.R.attr.state_checked)
        val uncheckedState = intArrayOf()

        // The state lists are matched in order, so the empty (catch-all) state must come after the
        // checked state: checked buttons draw white text, all others the brand colour.
        val colorStateList = ColorStateList(
            arrayOf(checkedState, uncheckedState), intArrayOf(
                ContextCompat.getColor(context, R.color.white),  // checked text color
                ContextCompat.getColor(
                    context, R.color.brand_color
                )           // unchecked text color
            )
        )

        options.forEachIndexed { index, option ->
            val radioButton = RadioButton(context).apply {
                // Auto-generate ID if null
                id = option.id ?: View.generateViewId()
                text = option.label

                // Use your drawable selector/background
                setBackgroundResource(R.drawable.radio_button_selector_onhold)

                // Hide default radio circle
                setButtonDrawable(android.R.color.transparent)

                // Set text color based on selection
                setTextColor(colorStateList)

                setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL)
                setTextSize(
                    TypedValue.COMPLEX_UNIT_PX, context.resources.getDimension(R.dimen.text_xsmall)
                )

                gravity = Gravity.CENTER
                setPadding(0, 10, 0, 10)

                // Weight 1 spreads the buttons across the row, and every button after the first
                // gets an 8-pixel left gap.
                layoutParams = RadioGroup.LayoutParams(
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    RadioGroup.LayoutParams.WRAP_CONTENT,
                    1f
                ).apply {
                    if (index != 0) {
                        setMargins(8, 0, 0, 0)
                    }
                }
            }

            group.addView(radioButton)
        }
    }

    // Walks each row of the grid and joins the values of the ticked boxes with "/ ". For example,
    // Diabetic and Other give "Diabetic/ Other", and no ticks give an empty string.
    fun getSelectedMedicalConditions(container: LinearLayout): String {
        val selectedIds = mutableListOf<String>()

        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)

            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    val view = child.getChildAt(j)

                    if (view is CheckBox && view.isChecked) {
                        val tag = view.tag as? CheckboxOption
                        tag?.value?.let { id -> selectedIds.add(id) }
                    }
                }
            }
        }

        return selectedIds.joinToString("/ ")
    }

    // Returns the checked button's own id, which populateRadioGroup set from the option (1 or 0),
    // or null when nothing is checked.
    fun getSelectedRadioId(group: RadioGroup): Int? {
        val checkedId = group.checkedRadioButtonId
        return if (checkedId == -1) null else {
            val selectedButton = group.findViewById<RadioButton>(checkedId)
            selectedButton?.id
        }
    }

    // The Other entry is the one the checkbox listener matches to show the free-text field.
    fun loadMedicalConditionOptions() {
        medicalConditionOptions.add(CheckboxOption(1, "Diabetic", "Diabetic"))
        medicalConditionOptions.add(CheckboxOption(2, "Cardiac", "Cardiac"))
        medicalConditionOptions.add(CheckboxOption(3, "Hypertension", "Hypertension"))
        medicalConditionOptions.add(CheckboxOption(4, "Gastric", "Gastric"))
        medicalConditionOptions.add(CheckboxOption(5, "Auto Immune Disease", "Auto Immune Disease"))
        medicalConditionOptions.add(CheckboxOption(6, "Tuberculosis", "Tuberculosis"))
        medicalConditionOptions.add(CheckboxOption(7, "Pregnancy", "Pregnancy"))
        medicalConditionOptions.add(CheckboxOption(8, "Respiratory", "Respiratory"))
        medicalConditionOptions.add(CheckboxOption(9, "Other", "Other"))
    }

    // Ticks each box whose option value appears in the saved string and unticks every other box.
    // "{Diabetic/ Other}" loses its braces, splits on "/" and is trimmed to {"Diabetic", "Other"}.
    // A null or empty string returns early and leaves the boxes as they are.
    fun selectMedicalConditions(container: LinearLayout, savedConditions: String?) {
        if (savedConditions.isNullOrEmpty()) return  // nothing to select if empty

        // Remove any "{" and "}" characters and parse string
        val cleaned = savedConditions.replace("{", "").replace("}", "")
        val idList = cleaned.split("/").map { it.trim() }.toSet()

        for (i in 0 until container.childCount) {
            val child = container.getChildAt(i)

            if (child is LinearLayout) {
                for (j in 0 until child.childCount) {
                    val view = child.getChildAt(j)
                    if (view is CheckBox) {
                        val option = view.tag as? CheckboxOption
                        option?.let {
                            // Ticking Other here fires its listener, so the saved free-text field
                            // becomes visible.
                            view.isChecked = idList.contains(it.value)
                        }
                    }
                }
            }
        }
    }

    // Every basic-detail input is made read-only.
    fun disableFormFields() {
        binding.etName.isEnabled = false
        binding.etEmail.isEnabled = false
        binding.etContact.isEnabled = false
        binding.etDOB.isEnabled = false
        binding.etAge.isEnabled = false
        binding.etGender.isEnabled = false
        binding.etCity.isEnabled = false
        binding.etAddress.isEnabled = false
    }

    // The ids 1 and 0 become the view ids and the values sent for Yes and No.
    fun loadYesNoOptions() {
        commonRadioOptions.add(RadioOption(1, "Yes"))
        commonRadioOptions.add(RadioOption(0, "No"))
    }


    // A null or -1 id clears the group instead of selecting a button.
    fun checkRadioGroup(radioGroup: RadioGroup, radioId: Int?) {
        if (radioId != null && radioId != -1) {
            radioGroup.check(radioId)
        } else {
            radioGroup.clearCheck() // Clears selection if radioId is null or -1
        }
    }

    // Copies the saved answers into the views built in onCreate, turning missing values into empty
    // text or -1 so each group is cleared. Checking tumour history and ticking Other fire their
    // listeners, which show the matching sections.
    fun populateForm(cancerFormData: CancerFormGetdata) {
        // Medical Conditions
        selectMedicalConditions(binding.llMedicalCondition, cancerFormData.medicalCondition ?: "")
        binding.etOtherMedicalSpecify.setText(cancerFormData.medicalConditionOther ?: "")

        // Any History of Tumour
        checkRadioGroup(binding.rgAnyHistoryTumour, cancerFormData.historyTumour ?: -1)
        // The server date is converted to the picker's display format, and an empty value is
        // passed when it is missing.
        binding.etDateOfDiagnosis.setText(AppUtils.convertIsoToDisplayDate(cancerFormData.diagnosisDate ?: ""))
        binding.etStatusOfTreatment.setText(cancerFormData.treatmentStatus ?: "")

        checkRadioGroup(binding.rgFamilyHistory, cancerFormData.cancerHistory ?: -1)
        checkRadioGroup(binding.rgSmoking, cancerFormData.smoking ?: -1)
        checkRadioGroup(binding.rgAlcoholIntake, cancerFormData.alcohol ?: -1)
        checkRadioGroup(binding.rgCorticosteroid, cancerFormData.corticosteroid ?: -1)
        checkRadioGroup(binding.rgImmunosuppressants, cancerFormData.immunosuppressants ?: -1)

        // Febrile Illness
        checkRadioGroup(binding.rgFebrileIllness, cancerFormData.febrile ?: -1)
        checkRadioGroup(binding.rgAcuteBacterial, cancerFormData.acute ?: -1)
    }

    // Appends a link label to the text and styles only the label as clickable, 13sp and white.
    // Tapping the label reveals tvMore and leaves only the base text.
    fun setTextWithKnowMore(
        tvDescription: TextView,
        tvMore: TextView,
        baseText: String,
        knowMoreLabel: String = " Know More"
    ) {
        val fullText = baseText + knowMoreLabel
        val spannable = SpannableString(fullText)

        // indexOf finds the first occurrence, which is the appended label unless baseText already
        // contains it.
        val startIndex = fullText.indexOf(knowMoreLabel)
        val endIndex = startIndex + knowMoreLabel.length


        // Clickable span
        spannable.setSpan(
            KnowMoreSpan(tvMore, tvDescription, baseText),
            startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Link color
        spannable.setSpan(
            ForegroundColorSpan(tvDescription.context.resources.getColor(R.color.text_white)),
            startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )

        // Fixed 13sp link size
        spannable.setSpan(
            AbsoluteSizeSpan(13, true),
            startIndex, endIndex,
            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        )


        tvDescription.text = spannable
        // Without LinkMovementMethod the clickable span would not receive taps.
        tvDescription.movementMethod = LinkMovementMethod.getInstance()
    }


    // The flag is set after the default back handling has begun finishing the activity, and only
    // when the intent asked for it.
    override fun onBackPressed() {
        super.onBackPressed()
        if (pantumIdRequired == true) {
            SessionManager.getInstance().setPantumIdFlag(activity, bookingId, customerId, true)
        }
    }

    // Submit validates first and posts only on success; the date field opens the picker.
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.btnSubmit -> if (validateForm()) submitForm()

            R.id.etDateOfDiagnosis -> showDatePicker(binding.etDateOfDiagnosis)


        }
    }
}
