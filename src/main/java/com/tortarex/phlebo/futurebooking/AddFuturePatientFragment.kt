/*
 * Collects one patient for a future booking and hands it back to the calling activity as JSON.
 * When the view is created, two requests start: one loads the account's family members into the
 * patient spinner and one loads the saved addresses into the address spinner. The form is then
 * filled from the account holder (the Self relation), from a chosen family member, or from a
 * customer found by a debounced mobile-number search. Packages come back from
 * AddFuturePackageActivity through onActivityResult. On submit, isDataValid runs first; then an
 * email check, a customer update, or both may run before submitFuturePatient sets RESULT_OK and
 * finishes the activity. Most methods share mCustomerId, mCustomer, emailVerificationStatus and
 * packageList, and the debounce tasks reach this state through the public accessors at the end.
 */
package com.tortarex.phlebo.futurebooking

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.app.ProgressDialog
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.Spinner
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.VolleyError
import com.tortarex.phlebo.PhleboApplication
import com.tortarex.phlebo.R
import com.tortarex.phlebo.model.CustomerResponse
import com.tortarex.phlebo.model.FindCustomerAddressResponse
import com.tortarex.phlebo.model.FindCustomerResponse
import com.tortarex.phlebo.model.NewBookingStateResponse.State
import com.tortarex.phlebo.model.PatientPackage
import com.tortarex.phlebo.model.PhleboGeneralRequest
import com.tortarex.phlebo.model.RequestClass
import com.tortarex.phlebo.model.SelectTestIds
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog
import fr.ganfra.materialspinner.MaterialSpinner
import java.util.ArrayList
import java.util.Calendar
import java.util.HashMap
import java.util.Locale
import java.util.Timer
import unnamed.ClickListenerWrapper
import unnamed.AppUtils
import unnamed.CustomerSpinnerAdapter
import unnamed.DialogUtils
import unnamed.PaymentLinkHelper
import unnamed.FuturePackage
import unnamed.FutureBookingPatient
import unnamed.GenericRequest
import unnamed.JsonSerializer
import unnamed.Logger
import unnamed.PreferenceHelper
import unnamed.PatientSelectActivity
import unnamed.ValidationUtils
import unnamed.ToastUtils

/**
 * One instance is the click, item-selected, focus-change and package-remove listener for all of
 * its own views. Each callback dispatches on the view or parent id, so a new widget wired to
 * `this` needs its own branch in the matching `when`.
 */
class AddFuturePatientFragment : androidx.fragment.app.Fragment(), View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener, FuturePackageAdapter.OnRemoveClickListener {

    /**
     * Set in onAttach only when the context is an Activity, and it shadows Fragment.getActivity.
     * Most uses unwrap it with `!!`, so the fragment must be attached to an Activity before its
     * view is created.
     */
    private var activity: Activity? = null
    private var dialog: ProgressDialog? = null
    /**
     * "0" means no customer has been chosen yet. validateCustomerSelection and
     * validateRelationFields test for it. It is set by setFormDataView and
     * setFormDataFromPhoneView and put back to "0" by both reset methods.
     */
    private var mCustomerId: String = "0"
    /**
     * The family member picked from sp_patientlist, or null. isCustomerDataChanged compares the
     * form against it, and updateCustomerDetail reads its customerId. Choosing the placeholder
     * entry or a missing id leaves it null.
     */
    private var mCustomer: CustomerResponse.Customer? = null
    private var addPatientName: EditText? = null
    private var addPatientEmail: EditText? = null
    private var addPatientMobile: EditText? = null
    private var addPatientAge: EditText? = null
    private var addPatientDob: EditText? = null
    private var addPatientGenderMale: RadioButton? = null
    private var addPatientGenderFemale: RadioButton? = null
    private var addPatientGenderGroup: RadioGroup? = null
    private var sp_patient_relation: Spinner? = null
    private var sp_fp_address: Spinner? = null
    private var sp_customer_info: Spinner? = null
    private var spCghs: MaterialSpinner? = null
    private var cghsAdapter: ArrayAdapter<String>? = null
    private var cghsLayout: LinearLayout? = null
    /**
     * Shadows Fragment.arguments with a copy taken in onAttach. onCreate and onClick dereference
     * it with `!!`, so the fragment needs an arguments bundle.
     */
    private var arguments: Bundle? = null
    private var userId: String? = "-1"
    /**
     * A customer built from the argument bundle, used to fill the form when the relation spinner
     * is set to "Self".
     */
    private var selfCustomer: CustomerResponse.Customer? = null
    private var isFromNewBooking = false
    private var cityId: String? = null
    private var phleboLeadTestType: String? = ""
    private var latitude: String? = ""
    private var longitude: String? = ""
    /**
     * Public and cleared by the reset methods and by setFormDataView. This class never reads it.
     */
    var lastSearchValue = ""
    /**
     * Patients already on the booking, deserialized from FUTURE_PATIENT_LIST. Family-member
     * selection and isDataValid use it to reject duplicates by customer id and by mobile number.
     */
    private var patientList: ArrayList<FutureBookingPatient>? = null
    /**
     * True once the form holds an existing record. It picks the grey or black name colour and is
     * exposed inverted as isNewCustomerForm.
     */
    private var isCustomerAdded = false
    private var isDataViewFormSelected = false
    /**
     * Date of birth in display form ("dd MMM yyyy"). The date picker falls back to it when
     * reformatting yields an empty string.
     */
    private var mDob: String? = ""
    private var mDobSelected = false
    /**
     * Age kept only when the chosen record has an age but no date of birth. The date picker falls
     * back to it when the formatted date is empty.
     */
    private var mAge: String? = ""
    /**
     * True while edits to the mobile field should start a customer search. Picking a family member
     * sets it to false, and choosing the placeholder sets it back to true. It is read through
     * shouldSearchCustomerOnPhoneChange.
     */
    private var canSearch = false
    /**
     * Set when a mobile search returns customers. validateRelationFields then refuses to continue
     * while mCustomerId is still "0", so a search hit forces a pick from the drop-down.
     */
    private var earlySearcedValue = false
    private var dataViewForm: View? = null
    private var dataViewFormSec: View? = null
    private var tv_select_patient: TextView? = null
    private var sourceId: String? = null
    private var channelTypeId: String? = null
    private var campId: String? = null
    private var mobileWatcher: MobileTextWatcher? = null
    private var filterPatientDealData: String? = null
    private var selectedPatientList: RecyclerView? = null
    private var packageAdapter: FuturePackageAdapter? = null
    /**
     * Future packages returned by AddFuturePackageActivity. The same list instance is given to
     * FuturePackageAdapter, removed from in onRemoveClick, and attached to the submitted patient.
     */
    private var packageList: ArrayList<FuturePackage>? = null
    /**
     * Backing list of the patient spinner. Index 0 is always the "Select Patient" placeholder with
     * id "0", and loadFamilyMembers appends after it.
     */
    private var patientStatesList: ArrayList<State>? = null
    /**
     * Cleared when the form is filled from a record and set again by resetForm. It is read through
     * allowFormDataUpdate.
     */
    private var isFetchCustomSearch = true
    private var mSelectedTestIds: ArrayList<SelectTestIds>? = null
    /**
     * Created empty in onCreate and sent to the package activity. submitFuturePatient checks its
     * gender-specific entries against the chosen gender.
     */
    private var mPatientPackageList: ArrayList<PatientPackage>? = null
    /**
     * Family members from the last loadFamilyMembers response. The patient spinner's selected id
     * is looked up here, and hasFamilyNameMatch scans it.
     */
    private var mCustomerInfoList: ArrayList<CustomerResponse.Customer>? = null
    private var idToNameMap: HashMap<String, String>? = null
    private var nameToIdMap: HashMap<String, String>? = null
    /**
     * "0" by default. On submit, "1" and "-1" let an unchanged record skip the server email check,
     * and any other value with a non-empty email sends it to checkEmailAndSubmit.
     */
    private var emailVerificationStatus = "0"
    private var sp_patientlist: Spinner? = null
    /**
     * Reads the arguments here, before onCreate, so selfCustomer, patientList and the location and
     * city fields are ready before the view is built. A missing bundle leaves every one of them at
     * its default.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        arguments = super.getArguments()
        if (arguments != null) {
            userId = arguments!!.getString("user_id")
            selfCustomer = CustomerResponse.Customer()
            selfCustomer!!.age = arguments!!.getString("customer_age")
            selfCustomer!!.dob = arguments!!.getString("customer_dob")
            selfCustomer!!.customerName = arguments!!.getString("customer_name")
            selfCustomer!!.gender = arguments!!.getString("customer_gender")
            Logger.log("ISCGHSSharePref", java.lang.String.valueOf(PreferenceHelper.getGhsBooking(activity)))
            selfCustomer!!.mobile = arguments!!.getString("customer_mobile")
            selfCustomer!!.customerId = arguments!!.getString("user_id")
            selfCustomer!!.email = arguments!!.getString("customer_email")
            selfCustomer!!.emailVerificationStatus = arguments!!.getString("customer_email_verified")

            // The patient list arrives as a JSON string. It is deserialized only when present and
            // non-empty, so patientList stays null otherwise and the duplicate checks skip it.
            if (arguments!!.getString("FUTURE_PATIENT_LIST") != null && arguments!!.getString("FUTURE_PATIENT_LIST")!!.isNotEmpty()) {
                val serialize = arguments!!.getString("FUTURE_PATIENT_LIST")
                patientList = JsonSerializer().deserialize(serialize!!, TestListType().type) as ArrayList<FutureBookingPatient>?
            }
            if (arguments!!.getString("filterPatientDealData") != null && !arguments!!.getString("filterPatientDealData")!!.isEmpty()) {
                filterPatientDealData = arguments!!.getString("filterPatientDealData")
            }
            cityId = arguments!!.getString("city_id")
            phleboLeadTestType = arguments!!.getString("phlebo_lead_test_type")
            latitude = arguments!!.getString("latitude")
            longitude = arguments!!.getString("longitude")
        }
        if (context is Activity) {
            activity = context
        }
    }

    /**
     * Creates the empty package lists and the shared progress dialog before onCreateView uses
     * them. `arguments!!` throws here if the fragment was created without a bundle, as newInstance
     * does unless the caller sets one.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setHasOptionsMenu(true)
        isFromNewBooking = arguments!!.getBoolean("is_from_new_booking", false)
        mSelectedTestIds = ArrayList<SelectTestIds>()
        mPatientPackageList = ArrayList()
        packageList = ArrayList()
        dialog = AppUtils.createProgressDialog(activity, "Please wait")
    }

    /**
     * Binds every view, sets each input to disabled through setEnabledRecursively, and attaches
     * listeners. It ends by starting loadFamilyMembers and fetchUserDetails, so the patient and
     * address spinners fill in only once those responses arrive.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(R.layout.add_patient_future_layout, container, false)
        addPatientName = view.findViewById<View>(R.id.edt_patient_name) as EditText
        addPatientEmail = view.findViewById<View>(R.id.edt_patient_email) as EditText
        addPatientMobile = view.findViewById<View>(R.id.edt_patient_mobile) as EditText
        mobileWatcher = MobileTextWatcher()
        // The watcher instance is kept in mobileWatcher so the debounce tasks can reach it through
        // phoneWatcher.
        addPatientMobile!!.addTextChangedListener(mobileWatcher)
        canSearch = true
        isDataViewFormSelected = true
        sp_customer_info = view.findViewById<View>(R.id.id_customer_info_spinner) as Spinner
        tv_select_patient = view.findViewById<View>(R.id.id_select_patient_txt) as TextView
        tv_select_patient!!.visibility = View.GONE
        dataViewForm = view.findViewById(R.id.lly_data_view_form)
        dataViewFormSec = view.findViewById(R.id.lly_data_view_form_sec)
        // The list must exist before CustomerSpinnerAdapter is built over it, and it is swapped
        // for the search results later.
        mCustomerFromPhoneList = ArrayList()
        mCustomerInfoAdapter = CustomerSpinnerAdapter(activity, mCustomerFromPhoneList)
        sp_customer_info!!.adapter = mCustomerInfoAdapter
        sp_customer_info!!.onItemSelectedListener = this
        sp_customer_info!!.visibility = View.GONE
        addPatientAge = view.findViewById<View>(R.id.edt_patient_age) as EditText
        addPatientDob = view.findViewById<View>(R.id.edt_patient_dob) as EditText
        if (container != null) {
            AppUtils.hideKeyboard(container)
        }
        addPatientAge!!.addTextChangedListener(AgeTextWatcher())
        addPatientName!!.addTextChangedListener(NameTextWatcher())
        addPatientGenderMale = view.findViewById<View>(R.id.edt_patient_gender_male) as RadioButton
        addPatientGenderFemale = view.findViewById<View>(R.id.edt_patient_gender_female) as RadioButton
        addPatientGenderGroup = view.findViewById<View>(R.id.edt_patient_gender) as RadioGroup
        addPatientDob!!.onFocusChangeListener = this
        addPatientDob!!.setOnClickListener(ClickListenerWrapper(this))
        val addPatientSubmitButton = view.findViewById<View>(R.id.txv_add_new_patient) as Button
        patientStatesList = ArrayList()
        // Placeholder at index 0 with id "0". onItemSelected treats this id as "no patient" and
        // turns mobile search back on.
        patientStatesList!!.add(State("0", "Select Patient"))
        sp_patientlist = view.findViewById<View>(R.id.edt_patient_list_spinner) as Spinner
        val stateAdapter_patientlist = ArrayAdapter<State>(activity!!, R.layout.simple_dropdown_item, patientStatesList!!)
        sp_patientlist!!.adapter = stateAdapter_patientlist
        sp_patientlist!!.onItemSelectedListener = this
        sp_patientlist!!.visibility = View.GONE
        sp_patient_relation = view.findViewById<View>(R.id.edt_patient_relation_spinner) as Spinner
        val stateAdapter = ArrayAdapter<State>(activity!!, R.layout.simple_dropdown_item, buildSelfRelations())
        // These inputs start disabled. Selecting a relation or filling from a record changes what
        // the user can edit.
        AppUtils.setEnabledRecursively(sp_patient_relation, false)
        AppUtils.setEnabledRecursively(addPatientMobile, false)
        AppUtils.setEnabledRecursively(addPatientName, false)
        AppUtils.setEnabledRecursively(addPatientEmail, false)
        AppUtils.setEnabledRecursively(addPatientAge, false)
        AppUtils.setEnabledRecursively(addPatientDob, false)
        AppUtils.setEnabledRecursively(addPatientGenderGroup, false)
        sp_patient_relation!!.adapter = stateAdapter
        sp_patient_relation!!.onItemSelectedListener = this
        spCghs = view.findViewById<View>(R.id.spinnerGovt) as MaterialSpinner?
        cghsLayout = view.findViewById<View>(R.id.linearSpinnerGovt) as LinearLayout?

        etPreferredDate = view.findViewById<View>(R.id.etPrefferedDate) as EditText?
        etPreferredDate!!.setOnClickListener(ClickListenerWrapper(this))

        sp_fp_address = view.findViewById<View>(R.id.spinFutureAddress) as Spinner?

        sp_fp_address!!.getViewTreeObserver().addOnGlobalLayoutListener {
            // Set the width of the dropdown when layout is ready
            sp_fp_address!!.setDropDownWidth(sp_fp_address!!.getWidth())
        }

        val addPackage = view.findViewById<View>(R.id.btn_patient_select_subscription) as TextView
        addPackage.setText(R.string.add_package)
        addPackage.setOnClickListener(ClickListenerWrapper(this))
        // The CGHS spinner is filled from the fixed cghsEmployeeTypes array. Validation requires a
        // choice only while cghsLayout is visible.
        cghsAdapter = ArrayAdapter<String>(activity!!, R.layout.simple_spinner_item, cghsEmployeeTypes)
        cghsAdapter!!.setDropDownViewResource(R.layout.simple_dropdown_item_new)
        spCghs!!.setAdapter(cghsAdapter)
        spCghs!!.setHint("Type of CGHS employee")
        spCghs!!.setOnItemSelectedListener(this)

        selectedPatientList = view.findViewById<View>(R.id.lst_patient_selected_package) as RecyclerView
        selectedPatientList?.layoutManager = LinearLayoutManager(view.context)
        addPatientSubmitButton.setOnClickListener(ClickListenerWrapper(this))
        idToNameMap = HashMap<String, String>()
        nameToIdMap = HashMap<String, String>()

        loadFamilyMembers()
        AppUtils.setAlphanumericInput(addPatientName, PreferenceHelper.isCustomerNameField(activity))
        // `userId!!` throws if the bundle held no "user_id", because getString then returned null.
        fetchUserDetails(userId!!)
        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        AppUtils.dismissDialogSafely(activity, dialog)
    }

    /**
     * Submit follows a decision tree, and every branch ends in submitFuturePatient when its
     * network step succeeds. For example, an edited record whose email differs from the stored one
     * goes to checkEmailAndSubmit(true). An unchanged record with an email and status "0" goes to
     * checkEmailAndSubmit(false). An unchanged record with status "1" submits at once.
     */
    override fun onClick(view: View) {
        when (view.id) {
            R.id.btn_patient_select_subscription -> {
                // A customer, a preferred date and an address must all be chosen before packages
                // can be picked, because the address gives the city id sent to the package screen.
                if (validateCustomerSelection()) {
                    val packageIntent = Intent(activity, AddFuturePackageActivity::class.java)
                    packageIntent.putExtra("isNewBooking", true)

                    // The city id comes from the address at spinner position minus one, because
                    // position 0 is the hint.
                    packageIntent.putExtra("city_id", getSelectedCityId(sp_fp_address!!, addressInfos))

                    packageIntent.putExtra("title", "Select Future Package")
                    packageIntent.putExtra("channel_type_id", arguments!!.getString("channel_type_id"))
                    packageIntent.putExtra("camp_id", arguments!!.getString("camp_id"))
                    packageIntent.putExtra("channel_partner_id", arguments!!.getString("channel_partner_id"))
                    packageIntent.putExtra("new_customer_number", addPatientMobile!!.getText().toString())
                    packageIntent.putExtra("CURRENT_CUSTOMER_SELECTED_PACKAGE", mSelectedTestIds)
                    packageIntent.putExtra("CURRENT_CUSTOMER_PACKAGE_LIST", mPatientPackageList)
                    packageIntent.putExtra("customer_id", mCustomerId)
                    packageIntent.putExtra("CAMP_ID", mCustomerId)
                    var gender = ""
                    if (addPatientGenderMale!!.isChecked()) {
                        gender = "M"
                    } else if (addPatientGenderFemale!!.isChecked()) {
                        gender = "F"
                    }
                    packageIntent.putExtra("customer_gender", gender)
                    packageIntent.putExtra("phlebo_lead_test_type", phleboLeadTestType)
                    packageIntent.putExtra("latitude", latitude)
                    packageIntent.putExtra("longitude", longitude)
                    packageIntent.putExtra("customer_age", addPatientAge!!.getText().toString())
                    // Only packages flagged as selected go back to the package screen, as JSON
                    // under "FuturePackageData". An empty or null packageList sends nothing under
                    // that key.
                    if (packageList != null && !packageList!!.isEmpty()) {
                        val selectedList: ArrayList<FuturePackage> = ArrayList<FuturePackage>()
                        for (franchiseTest in packageList!!) {
                            if (franchiseTest.isSelected() == true) {
                                selectedList.add(franchiseTest)
                            }
                        }
                        packageIntent.putExtra("FuturePackageData", JsonSerializer().serialize(selectedList))
                    }
                    packageIntent.putExtra("filterPatientDealData", filterPatientDealData)
                    startActivityForResult(packageIntent, REQUEST_SELECT_PACKAGE)
                }
            }
            R.id.edt_patient_dob -> showDateOfBirthPicker()
            R.id.etPrefferedDate -> showDatePicker(etPreferredDate!!)
            R.id.txv_add_new_patient ->
                if (isDataValid()) {
                    if (isCustomerDataChanged()) {
                        // isCustomerDataChanged returns false whenever mCustomer is null, so
                        // `mCustomer!!` is reached only with a family member loaded. The stored
                        // email is lowercased, and the typed one is trimmed before a
                        // case-insensitive compare.
                        if ((!addPatientEmail!!.getText().toString().isEmpty()) &&
                            (!addPatientEmail!!.getText().toString().trim { it <= ' ' }
                                    .equals(mCustomer!!.email?.lowercase(Locale.getDefault()), ignoreCase = true))
                        ) {
                            checkEmailAndSubmit(true)
                        } else {
                            updateCustomerDetail()
                        }
                    } else {
                        // For an unchanged record, a non-empty email is checked with the server
                        // unless its status is already "1" or "-1".
                        if ((!addPatientEmail!!.getText().toString().isEmpty()) && (!"1".equals(emailVerificationStatus, ignoreCase = true) && !"-1".equals(emailVerificationStatus, ignoreCase = true))) {
                            checkEmailAndSubmit(false)
                        } else {
                            submitFuturePatient()
                        }
                    }
                }
        }
    }

    /**
     * Opens the birth-date picker when the field gains focus, as well as on click, so a keyboard
     * or focus move also opens it.
     */
    override fun onFocusChange(v: View, hasFocus: Boolean) {
        when (v.id) {
            R.id.edt_patient_dob -> {
                if (hasFocus) {
                    showDateOfBirthPicker()
                }
            }
        }
    }

    override fun onItemClick(parent: AdapterView<*>?, v: View, position: Int, id: Long) {
    }

    /**
     * Handles three spinners by parent id. Note that setSelection and adapter changes made
     * elsewhere in this class can also trigger it.
     */
    override fun onItemSelected(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        Logger.log(TAG, "onItemSelected Position: $position")
        when (parent.id) {
            R.id.edt_patient_list_spinner -> {
                // Clears the cached age and date of birth and the current customer before the
                // lookup, so values from a previous choice never carry over.
                mAge = ""
                mDob = ""
                val selectedPatient = sp_patientlist!!.getSelectedItem() as State
                mCustomer = null
                // `id!!` throws for a State with a null id. The placeholder has id "0" and takes
                // the else branch.
                if (selectedPatient.id!!.isNotEmpty() && "0".equals(selectedPatient.id, ignoreCase = true).not()) {
                    for (c in mCustomerInfoList!!.indices) {
                        if (selectedPatient.id.equals(mCustomerInfoList!![c].customerId, ignoreCase = true)) {
                            mCustomer = mCustomerInfoList!![c]
                            break
                        }
                    }
                    // An id that is not in mCustomerInfoList leaves mCustomer null and the form
                    // untouched.
                    if (mCustomer == null) return
                    if (patientList != null && !patientList!!.isEmpty()) {
                        var isPatientDataExist = false

                        // A family member already on the booking is rejected by customer id, and
                        // resetForm clears the form and every selection.
                        for (j in patientList!!.indices) {
                            if (patientList!![j].customerId.equals(mCustomer!!.customerId, ignoreCase = true)) {
                                isPatientDataExist = true
                                break
                            }
                        }
                        if (isPatientDataExist) {
                            ToastUtils.showToastRes(activity, R.string.petient_already_added, Toast.LENGTH_SHORT)
                            resetForm()
                            return
                        }
                    }
                    // Stops mobile-field edits from starting a search while the form shows a
                    // family member, because filling the form rewrites the mobile field.
                    canSearch = false
                    setFormDataView(mCustomer!!, false)
                } else {
                    canSearch = true
                    Logger.log("DevOne", "selectedPatient :" + selectedPatient.toString() + "selectedPatient position :" + position)
                }
            }

            R.id.edt_patient_relation_spinner -> {
                Logger.log(TAG, "Select edt_patient_relation_spinner")
                val selectedRelation = sp_patient_relation!!.getSelectedItem() as State
                // Choosing "Self" fills the form from the argument customer and calls
                // setEnabledRecursively(dataViewFormSec, false). Any other relation only records
                // that the data form was chosen.
                if ("self".equals(selectedRelation.name, ignoreCase = true)) {
                    setFormDataView(selfCustomer!!, true)
                    isDataViewFormSelected = false
                    sp_customer_info!!.visibility = View.GONE
                    tv_select_patient!!.visibility = View.GONE
                    AppUtils.setEnabledRecursively(dataViewFormSec, false)
                } else {
                    isDataViewFormSelected = true
                }
                addPatientName!!.setTextColor(resources.getColor(if (isCustomerAdded) R.color.disable_text_color else R.color.black))
            }

            R.id.id_customer_info_spinner -> {
                // Position 0 is the blank customer that searchCustomersByMobile inserts, so it is
                // skipped and only a real result fills the form.
                Logger.log(TAG, "new Gson().toJson(mCustomerFromPhoneList.get(position)) : " + JsonSerializer().serialize(mCustomerFromPhoneList!!.get(position)))
                if (mCustomerFromPhoneList!!.size > 0 && position != 0) {
                    val mCustomerInfo = mCustomerFromPhoneList!!.get(position)
                    setFormDataFromPhoneView(mCustomerInfo)
                }
            }
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {
    }

    @SuppressLint("NewApi")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // REQUEST_SELECT_PACKAGE ties this result to the launch in onClick. The returned JSON
        // replaces packageList outright, and the adapter is rebuilt only when the new list has
        // entries.
        if (requestCode == REQUEST_SELECT_PACKAGE) {
            if (resultCode == Activity.RESULT_OK) {
                if (data != null) {
                    val packageData = data.getStringExtra("listFuturePackageData")
                    packageList = JsonSerializer().deserialize<ArrayList<FuturePackage>?>(packageData, FuturePackageListType().type)
                    Logger.log("FuturePackageData", "FuturePackageData" + JsonSerializer().serialize(packageList))
                    if (packageList != null && !packageList!!.isEmpty()) {
                        setupPackageList()
                    }
                }
            }
        }
    }

    /**
     * pos indexes packageList directly. The adapter was built over this same list in
     * setupPackageList, so notifyDataSetChanged shows the removal.
     */
    override fun onRemoveClick(pos: Int) {
        packageList!!.removeAt(pos)
        packageAdapter!!.notifyDataSetChanged()
    }

    /**
     * The picker opens on the date already in the field when it parses with "dd MMM yyyy", and on
     * today otherwise. The date_of_birth label text is treated as empty.
     */
    private fun showDateOfBirthPicker() {
        val defaultDate = Calendar.getInstance()
        if (addPatientDob!!.getText() != null && !getString(R.string.date_of_birth).equals(addPatientDob!!.getText().toString(), ignoreCase = true)) {
            val date = AppUtils.parseDateWithPattern("dd MMM yyyy", addPatientDob!!.getText().toString())
            if (date != null) defaultDate.setTime(date)
        }
        val datePickerDialog = DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                val dob = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                val formattedDob = AppUtils.reformatDate(dob, "dd/MM/yyyy", "dd MMM yyyy")
                mDobSelected = true
                // If reformatting yields an empty string, the cached mDob is kept so a record's
                // date is not blanked.
                if ((null != formattedDob) && formattedDob.isEmpty() && !mDob.isNullOrEmpty()) {
                    addPatientDob!!.setText(mDob)
                } else {
                    addPatientDob!!.setText(formattedDob)
                }
                if (TextUtils.isEmpty(formattedDob) && !mAge.isNullOrEmpty()) {
                    addPatientAge!!.setText(mAge)
                } else {
                    // Otherwise the age field is filled from the picked day,
                    // month and year.
                    addPatientAge!!.setText(AppUtils.calculateAgeFromDate(year, monthOfYear + 1, dayOfMonth))
                }
            },
            defaultDate[Calendar.YEAR], defaultDate[Calendar.MONTH],
            defaultDate[Calendar.DAY_OF_MONTH]
        )

        // The limits come from the configured ages. With a minimum age of 1 and a maximum of 100,
        // the earliest date offered is 100 years back and the latest is 1 year back, so every
        // choice gives an age within range.
        val maxDate = Calendar.getInstance()
        val minDate = Calendar.getInstance()
        minDate.add(Calendar.YEAR, -1 * PreferenceHelper.getMinAgeForSampleCollection(activity))
        maxDate.add(Calendar.YEAR, -1 * PreferenceHelper.getMaxAgeForSampleCollection(activity))
        datePickerDialog.setMinDate(maxDate)
        datePickerDialog.setMaxDate(minDate)
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        datePickerDialog.show((activity as FragmentActivity).supportFragmentManager, getString(R.string.calender))
    }

    /**
     * Same picker flow for the preferred booking date, using the longer "dd MMMM yyyy" pattern
     * that submitFuturePatient later converts.
     */
    private fun showDatePicker(editText: EditText) {
        val defaultDate = Calendar.getInstance()
        if (editText.getText() != null && !getString(R.string.date_of_birth).equals(editText.getText().toString(), ignoreCase = true)) {
            val date = AppUtils.parseDateWithPattern("dd MMMM yyyy", editText.getText().toString())
            if (date != null) defaultDate.setTime(date)
        }
        val datePickerDialog = DatePickerDialog.newInstance(
            { view, year, monthOfYear, dayOfMonth ->
                val dob = dayOfMonth.toString() + "/" + (monthOfYear + 1) + "/" + year
                val formattedDob = AppUtils.reformatDate(dob, "dd/MM/yyyy", "dd MMMM yyyy")
                // A failed reformat writes the field's current text back, so the previous date
                // stays.
                if (formattedDob.isNullOrEmpty()) {
                    editText.setText(editText.text.toString())
                } else {
                    editText.setText(formattedDob)
                }
            },
            defaultDate[Calendar.YEAR], defaultDate[Calendar.MONTH],
            defaultDate[Calendar.DAY_OF_MONTH]
        )

        // Booking dates run from tomorrow to 12 months ahead, so today can never be chosen.
        val min = Calendar.getInstance()
        min.add(Calendar.DATE, 1)
        val max = Calendar.getInstance()
        max.add(Calendar.MONTH, 12)
        datePickerDialog.setMinDate(min)
        datePickerDialog.setMaxDate(max)
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity!!, R.color.colorPrimary))
        datePickerDialog.show((activity as FragmentActivity).supportFragmentManager, getString(R.string.calender))
    }

    /**
     * Checks run in order (customer chosen, preferred date set, real address chosen), and the
     * first failure shows a toast and stops. Position 0 of the address spinner is the "Select
     * Address" hint.
     */
    private fun validateCustomerSelection(): Boolean {
        if (mCustomerId == "0") {
            ToastUtils.showToastMessage(activity, "Please select Customer!!", Toast.LENGTH_SHORT)
            return false
        }

        // Check if preferred date is empty or not selected
        if (etPreferredDate!!.getText().toString().isNotEmpty()) {
            // Check if an address is selected
            if (sp_fp_address!!.getSelectedItemPosition() == 0) {
                ToastUtils.showToastMessage(activity, "Please select address", Toast.LENGTH_SHORT)
                return false
            }
        } else {
            // Show a message indicating that the preferred booking date is not selected
            ToastUtils.showToastMessage(activity, "Please select preferred booking date", Toast.LENGTH_SHORT)
            return false
        }

        return true
    }

    /**
     * The first check of isDataValid. The relation comes first, then name, age, optional email and
     * mobile formats, gender, CGHS type, a required drop-down pick after a search hit, and finally
     * date and address. The first failure returns false, focusing the field where there is one.
     */
    private fun validateRelationFields(): Boolean {
        val selectedRelation = if (sp_patient_relation!!.getSelectedItem() != null) {
            (sp_patient_relation!!.getSelectedItem() as State)
        } else {
            null
        }
        if ((selectedRelation == null) || "0".equals(selectedRelation.id, ignoreCase = true)) {
            ToastUtils.showToastMessage(activity, "Please Select relation", Toast.LENGTH_SHORT)
            return false
        } else {
            // Name and age are required. Email and mobile are optional but must pass
            // ValidationUtils when given.
            if ("".equals(addPatientName!!.getText().toString(), ignoreCase = true)) {
                addPatientName!!.setError("Please enter the customer's name")
                addPatientName!!.requestFocus()
                return false
            }
            if ("".equals(addPatientAge!!.getText().toString(), ignoreCase = true)) {
                addPatientAge!!.setError("Please enter an age")
                addPatientAge!!.requestFocus()
                return false
            }
            if ("".equals(
                    addPatientEmail!!
                        .getText()
                        .toString(), ignoreCase = true
                ).not()
            ) {
                if (!ValidationUtils.isValidEmail(addPatientEmail!!.getText().toString())) {
                    addPatientEmail!!.setError("Please enter a valid email address")
                    addPatientEmail!!.requestFocus()
                    return false
                }
            }
            if ("".equals(addPatientMobile!!.getText().toString(), ignoreCase = true).not()) {
                if (!ValidationUtils.isValidPhone(addPatientMobile!!.getText().toString())) {
                    addPatientMobile!!.setError("Please enter a valid Mobile number")
                    addPatientMobile!!.requestFocus()
                    return false
                }
            }
            if (!(addPatientGenderMale!!.isChecked() || addPatientGenderFemale!!.isChecked())) {
                ToastUtils.showToastRes(activity, R.string.enter_gender, Toast.LENGTH_SHORT)
                return false
            }
            if (cghsLayout!!.visibility == View.VISIBLE) {
                if (spCghs!!.getSelectedItem() == null) {
                    ToastUtils.showToastMessage(activity, "please select type of cghs employee", Toast.LENGTH_SHORT)
                    return false
                }
            }
            Logger.log(TAG, "isDataValid mCustomerId $mCustomerId")
            // After a search returned customers, the user must pick one of them; a typed new
            // customer with mCustomerId "0" is refused.
            if (earlySearcedValue && "0"
                .equals(mCustomerId, ignoreCase = true)
            ) {
                ToastUtils.showToastRes(activity, R.string.select_user_from_drop_down, Toast.LENGTH_SHORT)
                return false
            }

            // Check if preferred date is empty or not selected
            if (etPreferredDate!!.getText().toString().isNotEmpty()) {
                // Check if an address is selected
                if (sp_fp_address!!.getSelectedItemPosition() == 0) {
                    ToastUtils.showToastMessage(activity, "Please select address", Toast.LENGTH_SHORT)
                    return false
                }
            } else {
                // Show a message indicating that the preferred booking date is not selected
                ToastUtils.showToastMessage(activity, "Please select preferred booking date", Toast.LENGTH_SHORT)
                return false
            }
        }
        return true
    }

    /**
     * Builds the FutureBookingPatient from the form and returns it to the calling activity. Any
     * gender-specific package whose gender differs from the chosen one is flagged, and the method
     * stops without submitting.
     */
    private fun submitFuturePatient() {
        val intent = Intent(activity, PatientSelectActivity::class.java)
        var gender = ""
        var genderCapital = ""
        if (addPatientGenderMale!!.isChecked()) {
            gender = "M"
            genderCapital = "Male"
        } else if (addPatientGenderFemale!!.isChecked()) {
            gender = "F"
            genderCapital = "Female"
        }
        var packageChanged = false
        if (mPatientPackageList != null) {
            val pkgIterator: Int = mPatientPackageList!!.size

            for (i in 0..<pkgIterator) {
                // For example, a package for "Female" with Male checked gets setShowError(true)
                // and a toast. Every mismatching entry is flagged before the return, so the user
                // sees all of them at once.
                if (mPatientPackageList!!.get(i).isGenderSpecific) {
                    if (!mPatientPackageList!!.get(i).packageForgender
                            .equals(genderCapital, ignoreCase = true)
                    ) {
                        ToastUtils.showToastMessage(
                            activity,
                            "You have changed the gender. Please remove gender specific test.", Toast.LENGTH_SHORT
                        )
                        mPatientPackageList!!.get(i).setShowError(true)
                        packageChanged = true
                    } else {
                        mPatientPackageList!!.get(i).setShowError(false)
                    }
                }
            }
            if (packageChanged) {
                packageAdapter!!.notifyDataSetChanged()
                return
            }
        }

        val patient = FutureBookingPatient()

        // Id mapping worked through: id "0" with relation Self becomes "-1", and id "-1" with any
        // other relation becomes "0". A real id stays as it is.
        patient.customerId = mCustomerId
        // A new self patient is sent with customer id -1.
        if ("0".equals(mCustomerId, ignoreCase = true)) {
            val relation = sp_patient_relation!!.getSelectedItem() as State
            if ("Self".equals(relation.name, ignoreCase = true)) patient.customerId = "-1"
        }

        // Any other patient with customer id -1 is sent as a new patient (0).
        if ("-1".equals(patient.customerId, ignoreCase = true)) {
            val relation = sp_patient_relation!!.getSelectedItem() as State
            if (!"Self".equals(relation.name, ignoreCase = true)) patient.customerId = "0"
        }
        // Spaces in the name pass through normalizeSpaces, as in updateCustomerDetail, so the
        // submitted name and the updated record match.
        patient.customerName = AppUtils.normalizeSpaces(addPatientName!!.getText().toString())

        patient.customerAge = addPatientAge!!.getText().toString()
        patient.customerDob = AppUtils.convertDisplayDateToDmy(addPatientDob!!.getText().toString())
        patient.customerEmail = addPatientEmail!!.getText().toString()
        patient.customerGender = gender
        patient.customerMobile = addPatientMobile!!.getText().toString()
        patient.emailVerificationStatus = emailVerificationStatus
        val selectedRelation = sp_patient_relation!!.getSelectedItem() as State
        patient.customerRelation = selectedRelation.name
        patient.packageId = sourceId
        patient.costId = channelTypeId
        patient.packagePrice = campId
        patient.custSubId = sourceId
        patient.source = "phlebo_app"
        patient.createdBy = PhleboApplication.getInstance().getUser().getUserId()
        // 1 when sourceId is null and 0 otherwise.
        patient.isOnlyService = if (sourceId == null) 1 else 0
        // The ISO-converted form goes to the server, and the raw display text is kept beside it in
        // showPreferredBookingDate.
        patient.preferredBookingDate = AppUtils.convertDisplayDateToIso(etPreferredDate!!.getText().toString())
        patient.showPreferredBookingDate = etPreferredDate!!.getText().toString()
        // The address text is the spinner label itself, and the id comes from addressInfos at the
        // same position minus one.
        patient.address = sp_fp_address!!.getSelectedItem()
            .toString()
        patient.addressId = getSelectedAddressId(sp_fp_address!!, addressInfos)

        patient.futurePackageData = packageList
        Logger.log(
            "DevTwo",
            "futurebookingPatient selected for service : " + JsonSerializer().serialize<FutureBookingPatient?>(patient)
        )
        intent.putExtra("future_booking_patient", JsonSerializer().serialize<FutureBookingPatient?>(patient))
        activity!!.setResult(Activity.RESULT_OK, intent)
        activity!!.finish()
    }


    /**
     * Addresses from the last fetchUserDetails response. Address spinner position i+1 maps to
     * index i here.
     */
    private var addressInfos: ArrayList<FindCustomerAddressResponse.AddressInfo>? = null
    /**
     * Loads the user's saved addresses into sp_fp_address. On a failed response or an empty
     * address list the spinner keeps whatever adapter it had, and a network error only shows a
     * toast.
     */
    private fun fetchUserDetails(userId: String) {
        activity!!.runOnUiThread { dialog!!.show() }

        val requestData = PhleboGeneralRequest().apply {
            this.user_id = userId
        }

        val request = RequestClass<Any>().apply {
            this.data = requestData
        }

        val jsonRequest = GenericRequest<FindCustomerAddressResponse>(
            activity, Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/getuserDetails",
            FindCustomerAddressResponse::class.java,
            request,
            object : Response.Listener<FindCustomerAddressResponse> {
                override fun onResponse(response: FindCustomerAddressResponse) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    if (!response.isSuccess) return
                    if (response.data.addressInfos != null && !response.data.addressInfos!!
                            .isEmpty()
                    ) {
                        addressInfos = response.data.addressInfos
                        populateAddressSpinner(sp_fp_address!!, addressInfos, "Select Address")
                    }

                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
                }
            }
        )

        PhleboApplication.getRequestQueue().add(jsonRequest)
    }


    /**
     * Fills a spinner with the hint at index 0 followed by one label per address. For example, two
     * addresses give a three-item array: the hint, then the labels for indices 0 and 1. A null
     * list throws at `addressList!!`, and an empty list yields only the hint.
     */
    fun populateAddressSpinner(
        spinner: Spinner,
        addressList: ArrayList<FindCustomerAddressResponse.AddressInfo>?,
       hint:String
    ) {
        val addressArray = arrayOfNulls<String>(addressList!!.size+1)

        if (addressList.size > 0) {
            addressArray[0] = hint
            for (i in addressList.indices) {
                // Each label joins house number, sub-locality, city, state name and pincode.
                addressArray[i+1] = addressList[i].houseNumber + " ( " + addressList[i].subLocality + " , " + addressList[i].city + "," + addressList[i].stateName + " - " + addressList[i].pincode
            }
            val addressadapter = ArrayAdapter<String>(
                requireActivity(),
                R.layout.simple_spinner_item_futurebooking,
                addressArray
            )
            spinner.adapter = addressadapter
        } else {
            addressArray[0] = hint
            val addressadapter = ArrayAdapter<String>(
                requireActivity(),
                R.layout.simple_spinner_item_futurebooking,
                addressArray
            )
            spinner.adapter = addressadapter
        }
    }

    /**
     * Returns "" for the hint position, for a missing list, or for an address with no city id. The
     * package screen then gets an empty "city_id".
     */
    fun getSelectedCityId(spinner: Spinner, addressList: ArrayList<FindCustomerAddressResponse.AddressInfo>?): String {
        val selectedPosition = spinner.getSelectedItemPosition()
        // Position 0 is the hint entry, so addresses start at 1
        if (addressList != null && addressList.size > 0 && selectedPosition > 0) {
            val cityId = addressList[selectedPosition - 1].cityId
            if (cityId != null && !cityId.isEmpty()) {
                return cityId
            }
        }
        return ""
    }

    /**
     * Returns "" unless a real address with a non-empty userAddressId is selected, so a patient
     * submitted with the hint selected carries an empty address id.
     */
    fun getSelectedAddressId(spinner: Spinner, addressList: ArrayList<FindCustomerAddressResponse.AddressInfo>?): String {
        val selectedPosition = spinner.getSelectedItemPosition()
        // Position 0 is the hint entry, so addresses start at 1
        if (addressList != null && addressList.size > 0 && selectedPosition > 0) {
            val userAddressId = addressList[selectedPosition - 1].userAddressId
            if (userAddressId != null && !userAddressId.isEmpty()) {
                return userAddressId
            }
        }
        return ""
    }


    /**
     * Shared with sp_customer_info. setItems on it replaces the visible search results.
     */
    private var mCustomerInfoAdapter: CustomerSpinnerAdapter? = null
    /**
     * Searches customers by mobile number and offers the matches in sp_customer_info. The UI work
     * runs through runOnUiThread so callers on other threads can use it. No match leaves the
     * spinner hidden and the form in its reset state.
     */
    private fun searchCustomersByMobile(mobile: String) {
        if (activity == null) return

        activity!!.runOnUiThread {
            sp_customer_info!!.setVisibility(View.GONE)
            // resetFormFields keeps the mobile field, so the number being searched stays visible
            // while the old name, age, email and gender are cleared.
            resetFormFields()
            if (activity != null && dialog != null) {
                AppUtils.showDialogSafely(activity, dialog)
            }
        }

        val customerRequest = PhleboGeneralRequest().also {
            it.search_val = mobile
            it.search_by = "customer_mobile"
        }
        val requestData = RequestClass<Any>().also {
            it.data = customerRequest
        }

        val apiRequest = GenericRequest<FindCustomerResponse>(
            activity, Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/searchUsers",
            FindCustomerResponse::class.java,
            requestData,
            object : Response.Listener<FindCustomerResponse> {
                override fun onResponse(response: FindCustomerResponse) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    if (!response.isSuccess) return
                    val customers = response.data.customers
                    Logger.log("CustomerFutureResponse", "CustomerFutureResponse" + JsonSerializer().serialize<Any?>(response.data))
                    if (customers.size > 0) {
                        earlySearcedValue = true
                        // A blank Customer is inserted at index 0 so that position 0 in the
                        // spinner is a placeholder, which onItemSelected ignores. The list is then
                        // selected at 0.
                        customers.add(0, FindCustomerResponse.Customer())
                        mCustomerFromPhoneList = customers
                        mCustomerInfoAdapter!!.setItems(customers)
                        sp_customer_info!!.setVisibility(View.VISIBLE)
                        sp_customer_info!!.setSelection(0)
                        tv_select_patient!!.setVisibility(View.VISIBLE)
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
                }
            }
        )

        PhleboApplication.getRequestQueue().add(apiRequest)
    }


    /**
     * Loads the account's family members into the patient spinner. A zero phleboStatus shows the
     * server message in an error dialog and stops before isSuccess is checked. A failed response
     * hides the spinner, and a network error shows a toast.
     */
    private fun loadFamilyMembers() {
        AppUtils.showDialogSafely(activity, dialog)

        val requestBody = PhleboGeneralRequest().apply {
            this.user_id = this@AddFuturePatientFragment.userId
        }
        val requestData = RequestClass<Any>().apply {
            this.data = requestBody
        }

        val apiRequest = GenericRequest<CustomerResponse>(
            activity,
            Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/family_members",
            CustomerResponse::class.java,
            requestData,
            object : Response.Listener<CustomerResponse> {
                override fun onResponse(customerResponse: CustomerResponse) {
                    AppUtils.dismissDialogSafely(activity, dialog)

                    if (!AppUtils.isNotZero(customerResponse.phleboStatus)) {
                        DialogUtils.showErrorDialog(activity, customerResponse.message)
                        return
                    }
                    if (!customerResponse.isSuccess) {
                        sp_patientlist!!.setVisibility(View.GONE)
                        return
                    }

                    // Members without a relation are listed by name only, and others as "<name>
                    // (Spouse)" and so on. Each entry keeps the member's customerId as its id for
                    // the lookup in onItemSelected.
                    for (i in customerResponse.customers.indices) {
                        if (TextUtils.isEmpty(customerResponse.customers[i].relation)) {
                            patientStatesList!!.add(
                                State(
                                    customerResponse.customers[i].customerId,
                                    customerResponse.customers[i].customerName
                                )
                            )
                        } else {
                            val nameWithRelation = customerResponse.customers[i].customerName +
                                    " (" + customerResponse.customers[i].relation + ")"

                            patientStatesList!!.add(
                                State(
                                    customerResponse.customers[i].customerId,
                                    nameWithRelation
                                )
                            )
                        }
                    }

                    mCustomerInfoList = customerResponse.customers
                    sp_patientlist!!.setVisibility(View.VISIBLE)
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
                }
            }
        )

        PhleboApplication.getRequestQueue().add(apiRequest)
    }

    /**
     * Ids are just list positions, with "0" as the placeholder that validateRelationFields
     * rejects. Matching elsewhere is by name, not id.
     */
    private fun buildSelfRelations(): ArrayList<State> {
        val mRelationList = ArrayList<State>()
        mRelationList.add(State("0", "Select Relation"))
        mRelationList.add(State("1", "Self"))
        mRelationList.add(State("2", "Spouse"))
        mRelationList.add(State("3", "Child"))
        mRelationList.add(State("4", "Parent"))
        mRelationList.add(State("5", "Grand Parent"))
        mRelationList.add(State("6", "Sibling"))
        mRelationList.add(State("7", "Friend"))
        mRelationList.add(State("8", "Relative"))
        mRelationList.add(State("9", "Neighbour"))
        mRelationList.add(State("10", "Colleague"))
        mRelationList.add(State("11", "Others"))
        return mRelationList
    }

    /**
     * The same list without "Self", so every id is one lower than in buildSelfRelations (Spouse is
     * "1" here and "2" there). Code that selects a relation must therefore match by name, as
     * setFormDataView does.
     */
    private fun buildNonSelfRelations(): ArrayList<State> {
        val mRelationList = ArrayList<State>()
        mRelationList.add(State("0", "Select Relation"))
        mRelationList.add(State("1", "Spouse"))
        mRelationList.add(State("2", "Child"))
        mRelationList.add(State("3", "Parent"))
        mRelationList.add(State("4", "Grand Parent"))
        mRelationList.add(State("5", "Sibling"))
        mRelationList.add(State("6", "Friend"))
        mRelationList.add(State("7", "Relative"))
        mRelationList.add(State("8", "Neighbour"))
        mRelationList.add(State("9", "Colleague"))
        mRelationList.add(State("10", "Others"))
        return mRelationList
    }

    /**
     * Compares the typed name with every family member ignoring whitespace and case. For example
     * "A B" and "ab" match. Members with a null name are skipped.
     */
    private fun hasFamilyNameMatch(): Boolean {
        if (mCustomerInfoList != null) {
            for (i in mCustomerInfoList!!.indices) {
                if (mCustomerInfoList!![i].customerName != null) {
                    val listName = mCustomerInfoList!![i].customerName!!.replace("\\s".toRegex(), "")
                    val inputName = addPatientName!!.getText().toString().replace("\\s".toRegex(), "")
                    if (listName.equals(inputName, ignoreCase = true)) {
                        return true
                    }
                }
            }
        }
        return false
    }

    /**
     * Returns false when no family member is loaded or the relation is still the placeholder.
     * Otherwise it returns true at the first difference in relation, name, email, mobile, age or
     * gender. A null field on the stored record is never counted as a change.
     */
    private fun isCustomerDataChanged(): Boolean {
        if (mCustomer == null) return false
        if (sp_patient_relation!!.getSelectedItemPosition() == 0) return false
        if (mCustomer!!.relation != null &&
            mCustomer!!.relation!!.lowercase(Locale.getDefault())
                .trim { it <= ' ' } != (sp_patient_relation!!.getSelectedItem() as State).name!!.lowercase(
                Locale.getDefault()
            ).trim { it <= ' ' }
        ) return true
        if (mCustomer!!.customerName != null &&
            mCustomer!!.customerName!!.lowercase(Locale.getDefault()).trim { it <= ' ' } !=
            addPatientName!!.getText()
                .toString().lowercase(Locale.getDefault())
                .trim { it <= ' ' }
        ) return true
        if (mCustomer!!.email != null &&
            mCustomer!!.email!!.lowercase(Locale.getDefault()) !=
            addPatientEmail!!.getText()
                .toString().trim { it <= ' ' }) return true

        Logger.log(
            "DevThree",
            "mCustomerPatient.getMobile() : " + mCustomer!!.mobile + " addPatientMobile.getText().toString() :" + addPatientMobile!!.getText()
        )
        // Mobile must match exactly after trimming the typed value, with no case or space folding
        // on the stored side.
        if (mCustomer!!.mobile != null &&
            mCustomer!!.mobile != addPatientMobile!!.getText()
                .toString().trim { it <= ' ' }) return true
        if (mCustomer!!.age != null &&
            mCustomer!!.age!!.trim { it <= ' ' } !=
            addPatientAge!!.getText()
                .toString().trim { it <= ' ' }) return true
        // Gender differs only when a radio is checked and the stored code is not the matching "m"
        // or "f". With no radio checked, gender is not compared.
        if (addPatientGenderMale!!.isChecked()) {
            if (mCustomer!!.gender != null) {
                if (!("m".equals(
                        mCustomer!!.gender!!.lowercase(Locale.getDefault()), ignoreCase = true
                    ))
                ) return true
            }
        }
        if (addPatientGenderFemale!!.isChecked()) {
            if (mCustomer!!.gender != null) {
                if (!("f".equals(
                        mCustomer!!.gender!!.lowercase(Locale.getDefault()), ignoreCase = true
                    ))
                ) return true
            }
        }

        return false
    }

    /**
     * Runs validateRelationFields, then the age range, then a required package, the CGHS type, and
     * a mobile already on the booking. With a minimum of 1 and a maximum of 100, age 0 fails the
     * first branch, 45 goes on to the package checks, and 120 falls through to the same age-limit
     * toast at the end.
     */
    fun isDataValid(): Boolean {
        if (!validateRelationFields()) return false
        Logger.log(TAG, "isDataValid mPatientPackageList : " + JsonSerializer().serialize(mPatientPackageList))
        // validateRelationFields has already rejected an empty age, but toInt still throws
        // NumberFormatException on non-numeric text.
        if (PreferenceHelper.getMinAgeForSampleCollection(
                activity
            ) > (addPatientAge!!.getText().toString()).toInt()
        ) {
            ToastUtils.showToastMessage(
                activity,
                java.lang.String.format(
                    resources.getString(R.string.age_limit_string),
                    PreferenceHelper.getMinAgeForSampleCollection(activity),
                    PreferenceHelper.getMaxAgeForSampleCollection(activity)
                ),
                Toast.LENGTH_SHORT
            )
            return false
        } else if ((addPatientAge!!.getText().toString()).toInt() <= PreferenceHelper.getMaxAgeForSampleCollection(activity)) {
            // `packageList!!` is safe to unwrap because onCreate creates the list and
            // onActivityResult reassigns it. An empty list stops submission with a toast.
            if (packageList!!.size < 1) {
                ToastUtils.showToastRes(activity, R.string.select_a_package, Toast.LENGTH_SHORT)
                return false
            }


            if (cghsLayout!!.visibility == View.VISIBLE) {
                if (spCghs!!.getSelectedItem() == null) {
                    ToastUtils.showToastMessage(
                        activity,
                        "Please select type of cghs employee", Toast.LENGTH_SHORT
                    )
                    return false
                }
            }
            val mobileNumber = addPatientMobile?.text?.toString()
            // Any patient already on the booking with the same non-empty mobile blocks this one,
            // whatever its customer id.
            if (patientList != null) {
                for (patient in patientList!!) {
                    if (mobileNumber != null &&
                        mobileNumber.isNotEmpty() &&
                        !patient.customerMobile.isNullOrEmpty() &&
                        patient.customerMobile == mobileNumber
                    ) {
                        ToastUtils.showToastRes(activity, R.string.number_already_in_system, Toast.LENGTH_SHORT)
                        return false
                    }
                }
            }
            if ((mobileNumber != null) && (mobileNumber.isNotEmpty())) {
                if (patientList != null) {
                    for (patientdetail in patientList!!) {
                        if (patientdetail.customerMobile.equals(
                                mobileNumber,
                                ignoreCase = true
                            ) &&
                            patientdetail.customerId.equals(mCustomerId, ignoreCase = true)
                        ) {
                            ToastUtils.showToastMessage(
                                activity,
                                "This phone number already exists with this customer", Toast.LENGTH_SHORT
                            )
                            return false
                        }
                    }
                }
            }
            return true
        }
        val ageLimitFormat = resources.getString(R.string.age_limit_string)
        val maxAge = PreferenceHelper.getMaxAgeForSampleCollection(activity)
        val minAge = PreferenceHelper.getMinAgeForSampleCollection(activity)
        val message = java.lang.String.format(ageLimitFormat, minAge, maxAge)
        ToastUtils.showToastMessage(activity, message, Toast.LENGTH_SHORT)
        return false
    }

    /**
     * Validates the typed email with the server before continuing. On success it either updates
     * the customer record or submits directly. On failure it asks the user, with the server's
     * message, whether to go ahead. A network error closes the progress dialog and shows the error.
     */
    private fun checkEmailAndSubmit(isEmailUpdate: Boolean) {
        AppUtils.showDialogSafely(activity, dialog)
        val request = PhleboGeneralRequest().apply {
            email = addPatientEmail!!.text.toString()
        }

        val baseUrl = PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/validateEmail"

        val jsonRequest = GenericRequest(
            activity,
            Request.Method.POST,
            baseUrl,
            FindCustomerResponse::class.java,
            RequestClass<Any>().apply { data = request },
            Response.Listener { bookingResponse ->
                AppUtils.dismissDialogSafely(activity, dialog)
                // The server's verification status is stored even when the check fails, so a later
                // "Yes" in the confirm dialog submits with that status.
                if ((bookingResponse.data != null) && !TextUtils.isEmpty(bookingResponse.data.emailVerificationStatus)) {
                    emailVerificationStatus = bookingResponse.data.emailVerificationStatus
                }
                if (bookingResponse.isSuccess) {
                    if (isEmailUpdate) updateCustomerDetail() else submitFuturePatient()
                } else {
                    showEmailConfirmDialog(isEmailUpdate, bookingResponse.message)
                }
            },
            Response.ErrorListener { error ->
                AppUtils.dismissDialogSafely(activity, dialog)
                ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
            }
        )

        PhleboApplication.getRequestQueue().add(jsonRequest)
    }

    /**
     * Full reset after a rejected duplicate. It clears every field, error and selection, returns
     * mCustomerId and the email status to "0", and rebuilds the relation spinner with the Self
     * list. Clearing the mobile text also runs MobileTextWatcher, which schedules a new check
     * task.
     */
    private fun resetForm() {
        isFetchCustomSearch = true
        addPatientName!!.setText("")
        addPatientName!!.error = null
        addPatientAge!!.setText("")
        addPatientAge!!.error = null
        isCustomerAdded = false
        addPatientEmail!!.setText("")
        addPatientEmail!!.error = null
        addPatientMobile!!.setText("")
        addPatientMobile!!.error = null
        addPatientGenderGroup!!.clearCheck()
        //for Email Verification Status
        emailVerificationStatus = "0"
        // Moving the patient spinner back to its placeholder can call onItemSelected again, which
        // takes the "0" branch and turns mobile search back on.
        sp_patientlist!!.setSelection(0)
        mCustomerId = "0"
        sp_patient_relation!!.setSelection(0, false)
        sp_patient_relation!!.adapter = ArrayAdapter<State>(activity!!, R.layout.simple_dropdown_item, buildSelfRelations())
        sp_customer_info!!.visibility = View.GONE
        tv_select_patient!!.visibility = View.GONE
        lastSearchValue = ""
    }

    /**
     * Lighter reset used before a mobile search. It keeps the mobile number and the spinners,
     * clears the identity fields and the chosen customer, and calls
     * setEnabledRecursively(dataViewForm, true).
     */
    private fun resetFormFields() {
        addPatientName!!.setText("")
        isCustomerAdded = false
        addPatientAge!!.setText("")
        addPatientEmail!!.setText("")
        addPatientGenderGroup!!.clearCheck()
        mCustomerId = "0"
        //for Email Verification Status
        emailVerificationStatus = "0"
        tv_select_patient!!.visibility = View.GONE
        AppUtils.setEnabledRecursively(dataViewForm, true)
        lastSearchValue = ""
    }


    /**
     * Fills name, age, email, email status and customer id from a search result. `!!` throws if
     * the result has no verification status or user_id. A gender other than M or F leaves the
     * radios as they were, and the gender group is then passed to setEnabledRecursively with
     * false.
     */
    private fun setFormDataFromPhoneView(customerFromPhone: FindCustomerResponse.Customer) {
        Logger.log(TAG, "setFormDataFromPhoneView customer.getUser_id() : " + customerFromPhone.user_id)
        addPatientName!!.setText(customerFromPhone.customer_name)
        isCustomerAdded = true
        addPatientAge!!.setText(customerFromPhone.customer_age)
        addPatientEmail!!.setText(customerFromPhone.customer_email)
        //for Email Verfication Status
        emailVerificationStatus = customerFromPhone.emailVerificationStatus!!
        mCustomerId = customerFromPhone.user_id!!
        if (("M".equals(customerFromPhone.customer_gender, ignoreCase = true))) {
            addPatientGenderMale!!.isChecked = true
            addPatientGenderFemale!!.isChecked = false
        } else if (("F".equals(customerFromPhone.customer_gender, ignoreCase = true))) {
            addPatientGenderMale!!.isChecked = false
            addPatientGenderFemale!!.isChecked = true
        }
        AppUtils.setEnabledRecursively(addPatientGenderGroup, false)
    }

    /**
     * Copies a Self or family-member record into every field. For family members it also rebuilds
     * the relation spinner and selects the record's relation by name.
     */
    private fun setFormDataView(customerSelectedData: CustomerResponse.Customer, isSelfCustomer: Boolean) {
        // A Self date of birth comes in the argument format and goes through convertSlashDateToDisplay. A family
        // member's date comes as ISO and is converted to the display form.
        if (isSelfCustomer) {
            if (!TextUtils.isEmpty(customerSelectedData.dob)) {
                mDob = AppUtils.convertSlashDateToDisplay(
                    customerSelectedData.dob, 0
                )
            }
        } else {
            if (!TextUtils.isEmpty(customerSelectedData.dob)) {
                mDob = AppUtils.convertIsoToDisplayDate(customerSelectedData.dob)
            }
        }
        // The raw age is cached only when no date of birth could be derived, because otherwise the
        // age is computed from the date.
        if (!TextUtils.isEmpty(customerSelectedData.age) && TextUtils.isEmpty(mDob)) {
            mAge = customerSelectedData.age
        }

        //For Set Profile data to custom form

        addPatientName!!.setText(customerSelectedData.customerName)
        isFetchCustomSearch = false
        addPatientName!!.setError(null)
        addPatientAge!!.error = null
        addPatientEmail!!.error = null
        isCustomerAdded = true
        // Age is recomputed from the date rather than trusted from the record. For example
        // "1990-03-05" splits into ["1990", "03", "05"], which is passed to calculateAgeFromParts.
        if (!TextUtils.isEmpty(customerSelectedData.dob)) {
            val dobInIsoFormat = AppUtils.convertDisplayDateToIso(mDob)
            mDobSelected = true
            if (dobInIsoFormat != null) {
                val dobSpilt =
                    dobInIsoFormat.split(regex = "-".toRegex()).dropLastWhile { it.isEmpty() }
                addPatientAge!!.setText(AppUtils.calculateAgeFromParts(dobSpilt.toTypedArray()))
            }
        } else {
            addPatientAge!!.setText(customerSelectedData.age)
        }

        addPatientDob!!.setText(mDob)
        addPatientEmail!!.setText(customerSelectedData.email)
        // `!!` throws for a record without a customerId.
        mCustomerId = customerSelectedData.customerId!!
        emailVerificationStatus =
            if (TextUtils.isEmpty(customerSelectedData.emailVerificationStatus)) "0" else customerSelectedData.emailVerificationStatus!!
        Logger.log(TAG, "setFormDataView customerSelectedData.getCustomerId() " + customerSelectedData.customerId)
        Logger.log(TAG, "setFormDataView customerSelectedData.getEmailVerificationStatus() " + customerSelectedData.emailVerificationStatus)
        lastSearchValue = ""
        addPatientMobile!!.setText(customerSelectedData.mobile)
        addPatientMobile!!.error = null

        if (("M".equals(customerSelectedData.gender, ignoreCase = true))) {
            addPatientGenderMale!!.isChecked = true
            addPatientGenderFemale!!.isChecked = false
        } else if (("F".equals(customerSelectedData.gender, ignoreCase = true))) {
            addPatientGenderMale!!.isChecked = false
            addPatientGenderFemale!!.isChecked = true
        }

        // Self returns here because the relation spinner already shows "Self", the selection that
        // led here.
        if (isSelfCustomer) {
            return
        } else {
            sp_patient_relation!!.setSelection(0, false)
        }
        var adapter: ArrayAdapter<State>? = null
        var mRelation: ArrayList<State>? = null
        // A family record whose relation is "Self" gets the Self list, a disabled spinner and
        // setEnabledRecursively(dataViewForm, false). Other records get the list without Self.
        if ("Self".equals(customerSelectedData.relation, ignoreCase = true)) {
            mRelation = buildSelfRelations()
            adapter = ArrayAdapter<State>(activity!!, R.layout.simple_dropdown_item, mRelation)
            sp_patient_relation!!.adapter = adapter
            sp_patient_relation!!.isEnabled = false
            AppUtils.setEnabledRecursively(dataViewForm, false)
        } else {
            mRelation = this.buildNonSelfRelations()
            adapter = ArrayAdapter<State>(activity!!, R.layout.simple_dropdown_item, mRelation)
            sp_patient_relation!!.adapter = adapter
        }
        sp_customer_info!!.visibility = View.GONE
        tv_select_patient!!.visibility = View.GONE
        // The search starts at 1 to skip the placeholder. If no relation name matches, the spinner
        // stays at 0 and validateRelationFields refuses to submit.
        for (i in 1..<mRelation.size) {
            if (mRelation[i].name.equals(customerSelectedData.relation, ignoreCase = true)) {
                sp_patient_relation!!.setSelection(i, false)
                break
            }
        }
    }

    /**
     * Updates the customer record with the form values, then submits the patient on success. A
     * failure response shows the server message, and a network error closes the dialog and shows the error.
     */
    private fun updateCustomerDetail() {
        var gender = ""
        if (addPatientGenderMale!!.isChecked()) {
            gender = "M"
        } else if (addPatientGenderFemale!!.isChecked()) {
            gender = "F"
        }
        AppUtils.showDialogSafely(activity, dialog)
        val request = PhleboGeneralRequest()
        request.customer_name = AppUtils.normalizeSpaces(addPatientName!!.getText().toString())
        request.customer_gender = gender
        request.customer_mobile = addPatientMobile!!.getText().toString()
        // A loaded customer with an empty id is sent as user "-1".
        request.user_id = (if (TextUtils.isEmpty(mCustomer!!.customerId)) "-1" else mCustomer!!.customerId)
        request.customer_email = addPatientEmail!!.getText().toString()
        request.customer_age = addPatientAge!!.getText().toString()
        val relation = sp_patient_relation!!.getSelectedItem() as State
        request.customer_relation = relation.name
        // An empty email is always sent with status "0", whatever emailVerificationStatus holds.
        if (TextUtils.isEmpty(addPatientEmail!!.getText().toString())) {
            request.email_verification_status = "0"
        } else {
            request.email_verification_status = emailVerificationStatus
        }
        val requestData = RequestClass<Any>()
        requestData.data = request
        val jsonRequest = GenericRequest<FindCustomerResponse>(
            activity, Request.Method.POST,
            PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/update_user_detail",
            FindCustomerResponse::class.java,
            requestData,
            object : Response.Listener<FindCustomerResponse> {
                override fun onResponse(bookingResponse: FindCustomerResponse) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    if (bookingResponse.isSuccess) submitFuturePatient() else {
                        ToastUtils.showToastMessage(activity, bookingResponse.message, Toast.LENGTH_SHORT)
                    }
                }
            },
            object : Response.ErrorListener {
                override fun onErrorResponse(error: VolleyError?) {
                    AppUtils.dismissDialogSafely(activity, dialog)
                    ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT)
                }
            })
        PhleboApplication.getRequestQueue().add(jsonRequest)
    }

    /**
     * "Yes" goes through updateCustomerDetail when the email is an update, which submits the
     * patient only after a successful update; otherwise it submits the patient directly.
     */
    private fun showEmailConfirmDialog(isEmailUpdate: Boolean, message: String) {
        // The dialog cannot be cancelled, so the user must pick a button. "No" only closes it and
        // leaves the form as it is, without submitting.
        AlertDialog.Builder(activity).setCancelable(false).setMessage(message).setNegativeButton(
            getString(
                R.string.no
            )
        ) { dialog, which -> dialog.dismiss() }
            .setPositiveButton(getString(R.string.yes)) { dialog, which ->
                if (isEmailUpdate) updateCustomerDetail() else submitFuturePatient()
                dialog.dismiss()
            }.show()
    }



    /**
     * Builds a new adapter over packageList each time and registers this fragment for remove
     * clicks. `phleboLeadTestType!!` throws if the bundle held no "phlebo_lead_test_type".
     */
    fun setupPackageList() {
        packageAdapter = FuturePackageAdapter(activity!!, packageList!!, phleboLeadTestType!!)
        packageAdapter!!.listener = this
        selectedPatientList!!.setAdapter(packageAdapter)
    }


    /**
     * Debounces the mobile field. Each change cancels the pending timer, and afterTextChanged
     * schedules MobileNumberCheckTask on a new Timer after 1200 ms. Typing ten digits with less
     * than 1.2 s between keys therefore runs the task only once, after the last key.
     */
    private inner class MobileTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (phoneSearchTimer != null) phoneSearchTimer!!.cancel()
        }


        override fun afterTextChanged(s: Editable) {
            Logger.log(TAG, "shouldSearchCustomerOnPhoneChange : $canSearch")
            phoneSearchTimer = Timer()
            phoneSearchTimer!!.schedule(MobileNumberCheckTask(s, this@AddFuturePatientFragment), 1200)
        }
    }


    /**
     * Same debounce on the age field with a 500 ms delay, running FilterTextTask. Its timer is
     * separate from the mobile one.
     */
    private inner class AgeTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        private var debounceTimer: Timer? = null
        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            debounceTimer?.cancel()
        }

        override fun afterTextChanged(s: Editable) {
            debounceTimer = Timer()
            debounceTimer!!.schedule(FilterTextTask(this@AddFuturePatientFragment, s), 500)
        }
    }

    /**
     * Same debounce on the name field with a 1200 ms delay, running ExistingCustomerMessageTask.
     * The task can use hasFamilyNameMatchFor through the fragment.
     */
    private inner class NameTextWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
        }

        private var debounceTimer: Timer? = null

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            debounceTimer?.cancel()
        }

        override fun afterTextChanged(s: Editable) {
            debounceTimer = Timer()
            debounceTimer!!.schedule(ExistingCustomerMessageTask(this@AddFuturePatientFragment), 1200)
        }
    }

    companion object {
        /**
         * Returns a fragment without arguments, so the caller must set a bundle before it is
         * attached, or onCreate throws on `arguments!!`.
         */
        fun newInstance(): AddFuturePatientFragment {
            return AddFuturePatientFragment()
        }

        private val TAG: String = AddFuturePatientFragment::class.java.simpleName

        /** Log tag of the debounce tasks. */
        val LOGTAG: String get() = TAG

        /**
         * Request code for AddFuturePackageActivity, matched in onActivityResult.
         */
        private const val REQUEST_SELECT_PACKAGE = 53


        private val cghsEmployeeTypes: Array<String> = arrayOf("Serving employee", "Retired employee", "Not registered")

    }

    /**
     * After a search hit, index 0 is the blank placeholder Customer, and real matches start at 1.
     */
    private var mCustomerFromPhoneList: ArrayList<FindCustomerResponse.Customer>? = null
    /**
     * Shared by MobileTextWatcher's two callbacks, so a new edit can cancel the previous pending
     * search.
     */
    private var phoneSearchTimer: Timer? = null

    /**
     * Preferred booking date in "dd MMMM yyyy" display form. Both validation methods require it to
     * be non-empty.
     */
    private var etPreferredDate: EditText? = null

    // Read and written by the debounce tasks (MobileNumberCheckTask, FilterTextTask,
    // ExistingCustomerMessageTask) under these names.
    fun getHostActivity(): Activity? = activity

    fun getArgsCustomer(): CustomerResponse.Customer? = selfCustomer

    val selectedCustomerId: String get() = mCustomerId

    /**
     * Writes the same flag that validateRelationFields reads, so clearing it lifts the rule that a
     * search result must be picked.
     */
    var hasSearchResults: Boolean
        get() = earlySearcedValue
        set(value) {
            earlySearcedValue = value
        }

    /**
     * Mirrors canSearch. It is false while a family member is shown.
     */
    val shouldSearchCustomerOnPhoneChange: Boolean get() = canSearch

    val allowFormDataUpdate: Boolean get() = isFetchCustomSearch

    val mobileEdit: EditText? get() = addPatientMobile

    val phoneWatcher: TextWatcher? get() = mobileWatcher

    fun searchCustomers(mobile: String) = searchCustomersByMobile(mobile)

    /**
     * Mirrors mDobSelected, which is set whenever the date comes from the picker or from a record.
     */
    var isDobSelected: Boolean
        get() = mDobSelected
        set(value) {
            mDobSelected = value
        }

    /**
     * The cached date of birth in display form, not the current field text.
     */
    val dobText: String? get() = mDob

    val dobEdit: EditText? get() = addPatientDob

    fun hasFamilyNameMatchFor(): Boolean = hasFamilyNameMatch()

    /**
     * True until the form is filled from an existing record, and true again after either reset.
     */
    val isNewCustomerForm: Boolean get() = !isCustomerAdded
}
