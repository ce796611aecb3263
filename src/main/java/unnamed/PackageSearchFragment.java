/*
 * Lets a field user pick tests or packages in a token autocomplete box, search for them on a
 * product search service, and browse the results with turnaround times fetched for each row.
 * onCreate reads the fragment arguments and the cached site settings into fields such as cityId,
 * the search mode and the search base URL, and initViews then wires the views and requests the
 * city list. Typed text is debounced into suggestion requests. The chosen tokens become an
 * ElasticSearchRequest for searchElastic, and onElasticResult turns the response into
 * searchResults, which the adapter, the detail screen and the turnaround handlers all index by row
 * position. cityId and productType are shared and can be overwritten by the city picker and the
 * test-type radios while requests are built, and onAttach must set activity before onCreate uses
 * it.
 */
package unnamed;

import com.google.gson.reflect.TypeToken;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.NewPackageDetailActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionViewNavigationSearch;
import com.tortarex.phlebo.model.CheckUpsellProduct;
import com.tortarex.phlebo.model.CityDataResponse;
import com.tortarex.phlebo.model.CityListData;
import com.tortarex.phlebo.model.CurrentDataCovidNonCovid;
import com.tortarex.phlebo.model.CustomElasticPackage;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.CustomerOrderDetailResponse;
import com.tortarex.phlebo.model.ElasticSearchRequest;
import com.tortarex.phlebo.model.NewTatRequest;
import com.tortarex.phlebo.model.PackageDetailCovidNonCovid;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.PatientDetailCovidNonCovid;
import com.tortarex.phlebo.model.PatientPackage;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RadiologyTimeSlotsResponse;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ResponseElastic;
import com.tortarex.phlebo.model.SearchDataExact;
import com.tortarex.phlebo.model.SelectTestIds;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.TatResponse;
import com.tortarex.phlebo.model.Test;
import com.tortarex.phlebo.model.TestResponse;
import com.tokenautocomplete.TokenCompleteTextView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Receives search-button clicks through onClick and row actions from CustomPackageAdapter through
 * onItemAction; each new result adapter gets this fragment as its listener.
 */
public class PackageSearchFragment extends Fragment implements View.OnClickListener, CustomPackageAdapter.ItemActionListener {

    /**
     * Tag for the exception log in buildSearchRequest and the channel log in fetchSuggestions.
     */
    private static final String LOG_TAG = "t7";
    /**
     * One dialog shared by the network calls here; it is created in onCreate and dismissed by each
     * response and error handler and by onDestroy.
     */
    private ProgressDialog progressDialog;
    /**
     * Set in onAttach only when the context is an Activity; used as the context for dialogs,
     * toasts and requests, and for runOnUiThread from the timer thread.
     */
    private Activity activity;
    private String userId;
    /**
     * Comes from the arguments, or else from the logged-in user's city. It must hold digits
     * because requests parse it with Integer.parseInt, and a picked city can replace it while
     * requests are built.
     */
    private String cityId;
    private String bookingId;
    private String customerId;
    /**
     * Serialized list from the arguments; buildCovidDetails reads each patient's productArr.
     */
    private ArrayList<Patient> patientList;
    private ArrayList<SelectTestIds> selectedPackages;
    private String newCustomerNumber;
    private List<RadiologyTimeSlotsResponse.Data.SlotData> slotList;
    /**
     * Holds the "Select Date" placeholder followed by the formatted slot dates built in
     * loadSiteSettings.
     */
    private ArrayList<String> dateLabels;
    private boolean isNewBooking;
    /**
     * Read from the "added_customer" argument; buildCovidDetails parses the package ids in each
     * booking's order details.
     */
    private ArrayList<CustomerInfo.Booking> bookingList;
    private ArrayList<CustomerOrderDetailResponse.Order_Details> userPackages;
    private String packageIds;
    /**
     * The channel ids are strings, and an empty value or "0" means no channel partner when the b2b
     * flag and channel pricing are decided.
     */
    private String channelTypeId;
    private String channelPartnerId;
    private boolean isLoaded = false;
    private ArrayList<PatientPackage> packageList;
    /**
     * Token view that holds the selected Test objects; getSelectedLocalities returns them for
     * searches and for filtering suggestions.
     */
    private TextCompletionViewNavigationSearch searchView;
    /**
     * Restored from JSON strings in the arguments by onCreate, and only when all three strings are
     * present.
     */
    private HashMap<String, String> dateSelections, timeSelections, slotSelections;

    @Override
    public void onClick(View view) {
        // Hides the keyboard before validating, so the toasts below stay visible.
        if (view.getId() == R.id.btn_search) {
            AppUtils.hideKeyboard(view);
            ArrayList<Test> test = searchView.getSelectedLocalities();
            // In elastic mode a test type must be checked (-1 means no radio is selected) and the
            // city label must not be empty. A city label reading "select" in any case blocks the
            // search in every mode. Each failure shows a toast and returns before any request is
            // built.
            if (isElasticSearch > 0 && rgTestType.getCheckedRadioButtonId() == -1) {
                ToastUtils.showToastMessage(activity, "Please select test type", Toast.LENGTH_SHORT);
                return;
            } else if ((isElasticSearch > 0 && TextUtils.isEmpty(testView.getText().toString())) || testView.getText().toString().equalsIgnoreCase("select")) {
                ToastUtils.showToastMessage(activity, "Please select city first", Toast.LENGTH_SHORT);
                return;
            }
            // With no tokens chosen only a toast is shown; otherwise the selected tests become the
            // search request.
            if ((test == null || test.size() == 0)) {
                ToastUtils.showToastRes(activity, R.string.select_package_first, Toast.LENGTH_SHORT);
            } else {
                searchElastic(buildSearchRequest(test));
            }
        }
    }

    /**
     * Runs after onAttach, so activity is already set when the progress dialog is created. All
     * argument parsing and site-setting loading happen only when arguments exist; without them
     * slotDates, dateLabels and slotList stay null.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        upsellProduct = new CheckUpsellProduct();
        Bundle bundle = getArguments();

        if (bundle != null) {
            this.slotDates = new ArrayList<>();
            this.dateLabels = new ArrayList<>();
            this.slotList = new ArrayList<>();
            this.isSearchOnly = bundle.getBoolean("isForSearchOnly");
            this.userId = bundle.getString("user_id");
            this.cityId = bundle.getString("city_id");
            this.latitude = bundle.getString("latitude");
            this.longitude = bundle.getString("longitude");
            // A missing or empty city falls back to the logged-in user's city.
            if (this.cityId == null || this.cityId.equals("")) {
                this.cityId = PhleboApplication.getUserData().getUser().getCityId();
            }
            // Search-only mode always uses the user's city and discards any city passed in.
            if (this.isSearchOnly) {
                Logger.d("Jordan", "AddOnFragment mCityID : " + this.cityId);
                this.cityId = PhleboApplication.getUserData().getUser().getCityId();
            }
            this.bookingId = bundle.getString("booking_id");
            this.customerId = bundle.getString("customer_id");
            this.newCustomerNumber = bundle.getString("new_customer_number");
            // The casts are unchecked, so a list that holds other element types is not caught here
            // and fails only when one of its elements is read.
            this.patientList = (ArrayList) bundle.getSerializable("patient_list");

            this.selectedPackages = (ArrayList) bundle.getSerializable("CURRENT_CUSTOMER_SELECTED_PACKAGE");
            this.packageList = (ArrayList) bundle.getSerializable("CURRENT_CUSTOMER_PACKAGE_LIST");
            this.isNewBooking = bundle.getBoolean("isNewBooking");
            this.bookingList = (ArrayList<CustomerInfo.Booking>) bundle.getSerializable("added_customer");
            this.userPackages = (ArrayList<CustomerOrderDetailResponse.Order_Details>) bundle.getSerializable("user_pacakage_array");
            this.packageIds = bundle.getString("package_ids_customer_detail");
            this.channelTypeId = bundle.getString("channel_type_id");
            this.campId = bundle.getString("camp_id");
            this.channelPartnerId = bundle.getString("channel_partner_id");

            this.customerGender = bundle.getString("customer_gender");
            isLeadFromNavigation = bundle.getBoolean("is_lead_from_navigation");
            // A value above zero turns on the test-type radios and the city picker, and enables
            // the city and type overrides used when requests are built.
            isElasticSearch = bundle.getInt("IsElasticSearch");

            // The three selection maps are restored only when all three JSON strings are
            // non-empty; if any one is missing, all three fields stay null.
            if (!TextUtils.isEmpty(bundle.getString("DateHashMapValue"))
                    && !TextUtils.isEmpty(bundle.getString("TimeHashMapValue"))
                    && !TextUtils.isEmpty(bundle.getString("SlotIDHashMapValue"))) {

                JsonSerializer gson = new JsonSerializer();
                // The anonymous TypeToken subclass keeps the full generic type HashMap<String,
                // String>, so the deserializer yields string keys and values.
                Type type = new TypeToken<HashMap<String, String>>() {
                }.getType();

                String dateSelectionsToString = bundle.getString("DateHashMapValue");
                String timeSelectionsToString = bundle.getString("TimeHashMapValue");
                String slotSelectionsToString = bundle.getString("SlotIDHashMapValue");

                this.dateSelections = (HashMap<String, String>) gson.deserialize(dateSelectionsToString, type);
                this.timeSelections = (HashMap<String, String>) gson.deserialize(timeSelectionsToString, type);
                this.slotSelections = (HashMap<String, String>) gson.deserialize(slotSelectionsToString, type);
            }
            // Cleared before loadSiteSettings appends to it, so the list holds only the labels
            // from this load.
            this.dateLabels.clear();

            loadSiteSettings();

        }
    }

    /**
     * Reads site settings that AppUtils has already cached, with no request made here. It returns
     * early and leaves the defaults when nothing is cached, or when the phlebo status is zero, in
     * which case the settings message appears in an error dialog.
     */
    private void loadSiteSettings() {
        SiteSettingResponse siteSettingResponse = AppUtils.getSiteSettings(activity);


        if (siteSettingResponse == null) return;

        if (!AppUtils.isNotZero(siteSettingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSettingResponse.getMessage());
            return;
        }

        // slotDates is replaced only by a non-empty list; otherwise the empty list created in
        // onCreate remains.
        if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getSlotDates() != null &&
                siteSettingResponse.getData().getSlotDates().size() > 0) {
            this.slotDates = siteSettingResponse.getData().getSlotDates();
        }
        // useElasticSearch becomes true for "1" and false for any other non-empty value, and keeps
        // its default false when the setting is missing. It decides which suggestion endpoint
        // fetchSuggestions calls.
        if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getPhleboEnableElasticSearch() != null &&
                !siteSettingResponse.getData().getPhleboEnableElasticSearch().isEmpty()) {
            if (siteSettingResponse.getData().getPhleboEnableElasticSearch().equalsIgnoreCase("1")) {
                useElasticSearch = true;
            } else {
                useElasticSearch = false;
            }
        }

        // A date that fails to format is printed and skipped, so dateLabels can end up shorter
        // than slotDates.
        for (int i = 0; i < this.slotDates.size(); i++) {
            try {
                this.dateLabels.add(AppUtils.formatDateDashDmy(this.slotDates.get(i)));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
        // The placeholder is inserted at index 0 after the loop. When no date failed, label i+1
        // matches slotDates i, e.g. two dates give [Select Date, d0, d1].
        dateLabels.add(0, "Select Date");
        // The search URL and the result config are applied only when the status is true; otherwise
        // elasticSearchUrl keeps its empty default.
        if (siteSettingResponse.getStatus()) {
            if (siteSettingResponse.getData() != null && !TextUtils.isEmpty(siteSettingResponse.getData().getPhleboElasticSearchUrl())) {
                this.elasticSearchUrl = siteSettingResponse.getData().getPhleboElasticSearchUrl();

            }
            if (siteSettingResponse.getData() != null && siteSettingResponse.getData().getSearchApiResultsConfig() != null) {
                // Limit, exact and customize flags, and sort category and param are copied as
                // strings from the search results config.
                this.showCustomize = siteSettingResponse.getData().getSearchApiResultsConfig().getShowCustomize();
                this.showExact = siteSettingResponse.getData().getSearchApiResultsConfig().getShowExact();
                this.resultLimit = siteSettingResponse.getData().getSearchApiResultsConfig().getLimit();
                this.sortCategory = siteSettingResponse.getData().getSearchApiResultsConfig().getSort().getCategory();
                this.sortParam = siteSettingResponse.getData().getSearchApiResultsConfig().getSort().getParam();
            }

        }


    }

    /**
     * Returns a fragment with no arguments. Arguments must be set on it before onCreate runs,
     * because onCreate does its setup only when they exist.
     */
    public static PackageSearchFragment newInstance() {
        return new PackageSearchFragment();
    }

    /**
     * Debounces typing: onTextChanged cancels the pending timer and afterTextChanged schedules a
     * new one, so a lookup fires only after 800 ms with no further edits.
     */
    private class SearchTextWatcher implements TextWatcher {

        public void afterTextChanged(final Editable s) {
            // Three characters is the minimum raw length that schedules a lookup; shorter text
            // that is not empty does nothing.
            if (s.length() >= 3) {
                // A new Timer is made for each edit; the previous one was already cancelled in
                // onTextChanged, which runs before afterTextChanged for the same edit.
                searchTimer = new Timer();
                searchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        // This runs on the Timer's background thread, so UI changes are posted
                        // with runOnUiThread and the fetch methods post their own UI work.
                        if (activity == null) {
                            return;
                        }
                        Logger.d("Jordan", "afterTextChanged " + s.toString());
                        // Commas are stripped and whitespace trimmed before the length is checked
                        // again, e.g. "ab," passes the three-character check but becomes "ab" and
                        // only clears the suggestion list.
                        String textToFilter = s.toString().replace(",", "").trim();
                        Logger.d("Jordan", "textToFilter " + textToFilter);
                        if (textToFilter.length() > 2) {
                            // A non-null camp id other than "0" sends the lookup to the camp
                            // package list instead of the product suggestion service.
                            if (!"0".equalsIgnoreCase(campId) && campId != null) {
                                fetchCampPackages(textToFilter);
                            } else {
                                fetchSuggestions(textToFilter);
                            }
                        } else {
                            activity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    suggestionAdapter.clear();
                                }
                            });
                        }
                    }
                }, 800L);
            } else if (s.toString().isEmpty()) {
                // Emptying the text resets the token view's selection and clears its object list
                // through clearTokens.
                searchView.resetSelection();
                PackageSearchFragment.this.clearTokens();
                searchView.getSelectedItems();

            }
        }

        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling on every change is what makes the 800 ms delay restart with each
            // keystroke.
            if (searchTimer != null)
                searchTimer.cancel();
        }
    }

    /**
     * Called from the timer thread, so the dialog is shown through runOnUiThread. It posts the
     * keyword and campId to the camp package endpoint and hands the result to onCampPackagesLoaded
     * or onCampPackagesError.
     */
    private void fetchCampPackages(final String queryString) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showProgress();
            }
        });
        PhleboGeneralRequest phlebo = new PhleboGeneralRequest();
        phlebo.setKeyword(queryString);
        phlebo.setCamp_id(campId);
        RequestClass request = new RequestClass();
        request.setData(phlebo);
        GenericRequest<TestResponse> tests = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Camp_mgmt/getCampPackageList",
                TestResponse.class, request,
                new Response.Listener<TestResponse>() {
                    @Override
                    public void onResponse(TestResponse response) {
                        onCampPackagesLoaded(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCampPackagesError(error);
            }
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(tests);
    }


    /**
     * Requests turnaround times for the tests inside one result row. pos indexes searchResults,
     * and mode is passed on to onTatLoaded, where 1 redraws the list.
     */
    private void fetchTat(final View view, final int pos, final int mode) {
        AppUtils.showDialogSafely(activity, progressDialog);

        NewTatRequest request = new NewTatRequest();
        request.setSource("phlebo_app");
        request.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        request.setCity_id(cityId);
        // The booking time is the device's current time as HH:mm, and the deals come from
        // splitting each test id in the row into a type and a numeric id.
        request.setBooking_time(currentTime());
        request.setDeals(buildDeals(searchResults.get(pos).getSearchData()));
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);
        GenericRequest<TatResponse> tests = new GenericRequest<>(
                null, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/fetchTestTat",
                TatResponse.class, requestClass,
                new Response.Listener<TatResponse>() {
                    @Override
                    public void onResponse(TatResponse response) {
                        onTatLoaded(pos, mode, response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onTatError(error);
            }
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(tests);
    }


    private void searchElastic(ElasticSearchRequest searchRequest) {
        // Shows the sort filter bar only for radiology and only when the fragment is not in
        // elastic mode.
        if (this.productType != null && this.productType.equalsIgnoreCase("radiology") && isElasticSearch == 0) {
            filterLayout.setVisibility(View.VISIBLE);
        }
        AppUtils.showDialogSafely(activity, progressDialog);
        // The path is appended with no separator, so elasticSearchUrl has to end with "/".
        String url = this.elasticSearchUrl + "api/search/product_search";
        GenericRequest<ResponseElastic> tests = new GenericRequest<>(
                activity,
                Request.Method.POST,
                url,
                ResponseElastic.class, searchRequest,
                new Response.Listener<ResponseElastic>() {
                    @Override
                    public void onResponse(ResponseElastic response) {
                        onElasticResult(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onElasticError(error);
            }
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(tests);
    }


    /**
     * Builds the product search body from the selected tokens. In elastic mode the chosen test
     * type and the picked city first overwrite productType and cityId, and those overwrites remain
     * for later calls.
     */
    private ElasticSearchRequest buildSearchRequest(ArrayList<Test> selectedItems) {
        if (isElasticSearch > 0 && !TextUtils.isEmpty(defaultProductType)) {
            productType = defaultProductType;
        }
        if (isElasticSearch > 0 && !TextUtils.isEmpty(selectedCityId) && !selectedCityId.equalsIgnoreCase("0")) {
            cityId = selectedCityId;
        }
        ElasticSearchRequest request = new ElasticSearchRequest();
        // Parsed before the try block, so a null or non-numeric cityId throws to the caller
        // instead of producing a null return.
        request.setCity(Integer.parseInt(cityId));
        request.setProductType(productType);
        // The default order is price descending; radiology replaces it below with sortOrder and
        // sortField from the spinner.
        request.setOrderBy("desc");
        request.setOrderFeild("price");
        request.setSource("phlebo_app");
        try {
            ArrayList<String> list = null;
            // Only the product ids of the selected tests are sent as search values; a null list
            // leaves searchValue unset.
            if (selectedItems != null) {
                list = new ArrayList<>();
                for (int i = 0; i < selectedItems.size(); i++) {
                    list.add(selectedItems.get(i).getProductId());
                }
                request.setSearchValue(list);
            }
            // Radiology searches carry coordinates: the fragment's latitude and longitude when
            // both parse above 0.0, otherwise the stored current location under the same rule,
            // otherwise none. A non-numeric coordinate throws NumberFormatException, which is
            // caught below and makes the method return null.
            if (this.productType != null && this.productType.equalsIgnoreCase("radiology")) {
                if (productType != null && productType.equalsIgnoreCase("radiology")) {
                    if (!TextUtils.isEmpty(this.latitude) && !TextUtils.isEmpty(this.longitude) && Double.parseDouble(this.latitude) > 0.0 && Double.parseDouble(this.longitude) > 0.0) {
                        request.setLatitude(Double.parseDouble(this.latitude));
                        request.setLongitude(Double.parseDouble(this.longitude));
                    } else if (!TextUtils.isEmpty(AppPreferences.getInstance().getCurrentLocationLat(activity)) && !TextUtils.isEmpty(AppPreferences.getInstance().getCurrentLocationLong(activity)) && Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLat(activity)) > 0.0 && Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLong(activity)) > 0.0) {
                        request.setLatitude(Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLat(activity)));
                        request.setLongitude(Double.parseDouble(AppPreferences.getInstance().getCurrentLocationLong(activity)));
                    }
                }
                request.setOrderBy(sortOrder);
                request.setOrderFeild(sortField);
            }
            // Channel pricing is sent only when default pricing is off and both ids are non-empty
            // and not "0"; otherwise 0 and 0 are sent. isB2b uses the same id checks without the
            // pricing preference, e.g. ids "5" and "9" with default pricing on give channel 0/0
            // but isB2b 1.
            if (!PreferenceHelper.isDefaultPricing(activity) && this.channelTypeId != null && !this.channelTypeId.isEmpty() && this.channelPartnerId != null && !this.channelPartnerId.isEmpty() && !this.channelTypeId.equalsIgnoreCase("0") && !this.channelPartnerId.equalsIgnoreCase("0")) {
                request.setChannelType(Integer.parseInt(this.channelTypeId));
                request.setChannelUser(Integer.parseInt(this.channelPartnerId));
            } else {
                request.setChannelType(0);
                request.setChannelUser(0);
            }
            if (this.channelTypeId != null && !this.channelTypeId.isEmpty() && this.channelPartnerId != null && !this.channelPartnerId.isEmpty() && !this.channelTypeId.equalsIgnoreCase("0") && !this.channelPartnerId.equalsIgnoreCase("0")) {
                request.setIsB2b(1);
            } else {
                request.setIsB2b(0);
            }
            if (this.customerGender != null) {
                Logger.d("Jordan", "AddOnFragment Data " + new JsonSerializer().toJson(request));
            }
            return request;
        } catch (Exception ex) {
            Logger.d(LOG_TAG, "getSearchJson ex.getMessage() : " + ex.getMessage());
            return null;
        }
    }


    /**
     * Fetches token suggestions for the typed text with a GET request. useElasticSearch chooses
     * between the suggestion path of the search service and the suggestion path of the base API,
     * and the response goes to onSuggestionsLoaded.
     */
    private void fetchSuggestions(final String queryString) {
        String url = this.elasticSearchUrl;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideProgress();
            }
        });
        // params repeats the query values and is serialized to JSON as the request body argument.
        // Its city is the picked city in elastic mode and cityId otherwise.
        HashMap<String, String> params = new HashMap<>();
        params.put("keyword", queryString);
        if (isElasticSearch > 0 && !TextUtils.isEmpty(selectedCityId) && !selectedCityId.equalsIgnoreCase("0")) {
            params.put("cityId", selectedCityId);
        } else {
            params.put("cityId", this.cityId);
        }
        params.put("source", "phlebo_app");
        params.put("resource_type", "phlebo_app");
        params.put("phlebo_id", PhleboApplication.getUserData().getUser().getUserId());
        if (isElasticSearch > 0 && !TextUtils.isEmpty(defaultProductType)) {
            productType = defaultProductType;
        }
        StringBuilder builder = new StringBuilder();
        if (useElasticSearch) {


            // In this branch cityId itself is overwritten by a picked city, so later searches and
            // the detail screen use the picked city as well.
            if (isElasticSearch > 0 && !TextUtils.isEmpty(selectedCityId) && !selectedCityId.equalsIgnoreCase("0")) {
                cityId = selectedCityId;
            }

            builder.append(url + "api/search/product_suggestion");
            // The term is URL-encoded and the city is parsed to an int, so a non-numeric cityId
            // throws here on the timer thread.
            builder.append("?term=" + encodeQuery(queryString) + "&" + "source" + "=" + "phlebo_app" + "&" + "city" + "=" + Integer.parseInt(cityId) + "&" + "product_type=" + this.productType);
            // is_b2b is 1 only when both channel ids are non-empty and not "0"; channel_type and
            // channel_user are added only when default pricing is also off.
            if (this.channelTypeId != null && !this.channelTypeId.isEmpty() && this.channelPartnerId != null && !this.channelPartnerId.isEmpty() && !this.channelTypeId.equalsIgnoreCase("0") && !this.channelPartnerId.equalsIgnoreCase("0")) {
                builder.append("&is_b2b=" + "1");
            } else {
                builder.append("&is_b2b=" + "0");
            }
            if (!PreferenceHelper.isDefaultPricing(activity) && this.channelTypeId != null && !this.channelTypeId.isEmpty() && this.channelPartnerId != null && !this.channelPartnerId.isEmpty() && !this.channelTypeId.equalsIgnoreCase("0") && !this.channelPartnerId.equalsIgnoreCase("0")) {
                builder.append("&channel_type=" + Integer.parseInt(this.channelTypeId) + "&channel_user=" + Integer.parseInt(this.channelPartnerId));
            }
        } else {
            // The base-API path uses looser checks: both ids only need to be non-empty. Ids of "0"
            // therefore still produce is_b2b=1 and the channel parameters, and the pricing
            // preference is not read.
            builder.append(PhleboApplication.getApiConfig().getBaseUrl() + "eagle/v1/eagle/getProductSuggestion");
            builder.append("?keyword=" + encodeQuery(queryString) + "&" + "resource_type" + "=" + "phlebo_app"
                    + "&" + "city_id" + "=" + cityId + "&app_version=" + 318 + "&test_type=" + this.productType);
            if (this.channelTypeId != null && !this.channelTypeId.isEmpty() && this.channelPartnerId != null
                    && !this.channelPartnerId.isEmpty()) {
                builder.append("&is_b2b=" + "1");
            } else {
                builder.append("&is_b2b=" + "0");
            }

            if (this.channelTypeId != null && !this.channelTypeId.isEmpty() && this.channelPartnerId != null
                    && !this.channelPartnerId.isEmpty()) {
                builder.append("&channel_type=" + Integer.parseInt(this.channelTypeId) + "&channel_user=" + Integer.parseInt(this.channelPartnerId));
            }

        }


        Logger.d(LOG_TAG, "ChannelPartnerType : " + this.channelTypeId + " ChannelPartnerId : " + this.channelPartnerId);
        GenericRequest<TestResponse> tests = new GenericRequest<>(
                Request.Method.GET,
                builder.toString(),
                TestResponse.class, new JsonSerializer().toJson(params),
                new Response.Listener<TestResponse>() {
                    @Override
                    public void onResponse(TestResponse response) {
                        onSuggestionsLoaded(response);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onSuggestionsError(error);
            }
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(tests);
    }

    // Encodes user-typed search text for use as a URL query value.
    private static String encodeQuery(String value) {
        // URLEncoder form-encodes the text, so spaces become "+" and "&" becomes "%26", e.g.
        // "sugar & lipid" gives "sugar+%26+lipid". If the encoding is refused, the text is
        // returned unencoded.
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException ex) {
            return value;
        }
    }

    /**
     * Read from the "IsElasticSearch" argument; 0 keeps the classic flow without the test-type
     * radios or the city picker.
     */
    private int isElasticSearch = 0;

    /**
     * Appends one PatientDetailCovidNonCovid for each patient in patientList and then one for each
     * booking in bookingList to patientCovidDetails, which initViews creates just before calling
     * this. packageCovidDetails is replaced for each person, so every entry owns its own package
     * list.
     */
    private void buildCovidDetails() {
        if (patientList != null && patientList.size() > 0) {
            for (int i = 0; i < patientList.size(); i++) {
                PatientDetailCovidNonCovid patientDetailCovidNonCovid = new PatientDetailCovidNonCovid();
                packageCovidDetails = new ArrayList<>();
                patientDetailCovidNonCovid.setCustomerId(patientList.get(i).id);
                for (int j = 0; j < patientList.get(i).getProductArr().size(); j++) {
                    PackageDetailCovidNonCovid packageDetailCovidNonCovid = new PackageDetailCovidNonCovid();
                    packageDetailCovidNonCovid.setDealType(patientList.get(i).getProductArr().get(j).getTestType());
                    packageDetailCovidNonCovid.setDealTypeId(patientList.get(i).getProductArr().get(j).getTestId());
                    packageCovidDetails.add(packageDetailCovidNonCovid);
                }
                patientDetailCovidNonCovid.setPackageDetails(packageCovidDetails);
                patientCovidDetails.add(patientDetailCovidNonCovid);
            }
        }
        if (bookingList != null && bookingList.size() > 0) {
            for (int i = 0; i < bookingList.size(); i++) {
                PatientDetailCovidNonCovid patientDetailCovidNonCovid = new PatientDetailCovidNonCovid();
                packageCovidDetails = new ArrayList<>();

                patientDetailCovidNonCovid.setCustomerId(bookingList.get(i).getCustomerid());
                for (int j = 0; j < bookingList.get(i).getOrder_details().size(); j++) {
                    // Package ids are joined by "||". Each piece splits at its first underscore
                    // into deal type and id, e.g. "package_12||test_7" gives (package, 12) and
                    // (test, 7). A piece without an underscore throws
                    // ArrayIndexOutOfBoundsException at data[1].
                    String garbageData = bookingList.get(i).getOrder_details().get(j).getPackageid().replace("||", ",");
                    String[] dealType = garbageData.split(",");
                    for (String s : dealType) {
                        String[] data = s.split("_",2);
                        PackageDetailCovidNonCovid packageDetailCovidNonCovid = new PackageDetailCovidNonCovid();
                        packageDetailCovidNonCovid.setDealType(data[0]);
                        packageDetailCovidNonCovid.setDealTypeId(data[1]);
                        packageCovidDetails.add(packageDetailCovidNonCovid);
                    }
                }
                patientDetailCovidNonCovid.setPackageDetails(packageCovidDetails);
                patientCovidDetails.add(patientDetailCovidNonCovid);
            }
        }
    }

    /**
     * Posts an empty general request for the city list; onCitiesLoaded keeps the result in cities
     * for the city picker dialog.
     */
    private void fetchCities() {
        PhleboGeneralRequest generalRequest = new PhleboGeneralRequest();
        RequestClass request = new RequestClass();
        request.setData(generalRequest);
        GenericRequest<CityDataResponse> tests = new GenericRequest<>(
                activity,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phlebos_rest_api/getCity",
                CityDataResponse.class, request,
                new Response.Listener<CityDataResponse>() {
                    @Override
                    public void onResponse(CityDataResponse packageDetail) {
                        onCitiesLoaded(packageDetail);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                onCitiesError(error);
            }
        });
        PhleboApplication.getVolleyQueue().addToRequestQueue(tests);
    }

    /**
     * A new dialog is built on every tap of testView and dismissed when a city is chosen.
     */
    Dialog cityDialog;
    /**
     * Shows the chosen city's name; onClick reads its text to check that a city was picked.
     */
    TextView testView;

    @Override
    public void onItemAction(View view, int pos) {
        // Only taps on the TAT view are handled. If any test in the row still has a TAT of 0, the
        // times are fetched with mode 1; otherwise the list is only redrawn.
        if (view.getId() == R.id.tblViewTat) {
            if (!isTatComplete(pos)) {
                fetchTat(view, pos, 1);
            } else {
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    private boolean isSearchOnly;
    private Spinner filterSpinner;
    LinearLayout filterLayout;
    /**
     * Spinner labels: index 1 selects the price sort and any other index the distance sort.
     */
    private String[] sortOptions = {"Shortest Distance", "Lowest Price"};
    /**
     * Rebuilt by each search response. Row positions in the list view, fetchTat, isTatComplete and
     * openPackageDetails all index into it.
     */
    private ArrayList<CustomElasticPackage> searchResults;
    String ageGroup = "";
    String genderFilter = "";
    String sampleType = "";
    /**
     * Set to "pathology" or "radiology" by the radios and sent as the product or test type in
     * requests.
     */
    private String productType = "";
    private String defaultProductType = "";
    private boolean isLeadFromNavigation = false;
    /**
     * Coordinates arrive as strings from the arguments and default to empty. A non-null campId
     * other than "0" marks camp mode.
     */
    private String latitude = "", longitude = "", campId;
    private RadioGroup rgTestType;
    private RadioButton rbPathology, rbRadiology;
    String searchTerm = "";
    String searchCityName = "";
    String searchArea = "";
    /**
     * The sort order and field are used only for radiology searches and start as ascending by
     * distance.
     */
    String sortOrder = "asc";
    String sortField = "distance";
    int searchType = 2;
    private String customerGender;
    private CustomPackageAdapter resultAdapter;
    private boolean useElasticSearch = false;
    private boolean isFirstSearch = true;
    /**
     * Set by the city picker; when it is null, empty or "0", cityId stays in force.
     */
    private String selectedCityId;

    /**
     * Called from onCreateView, so it runs after onCreate has read the arguments and
     * isElasticSearch.
     */
    private void initViews(View rootView) {

        this.resultListView = rootView.findViewById(R.id.addon_list);
        // A row tap opens details for the same position in searchResults, the list the adapter is
        // built from.
        this.resultListView.setOnItemClickListener((parent, view, position, id) -> openPackageDetails(position));
        Button searchButton = rootView.findViewById(R.id.btn_search);
        searchButton.setOnClickListener(new ClickListenerWrapper(this));
        suggestionAdapter = new SuggestionAdapter(activity, R.layout.simple_dropdown_item);
        suggestionAdapter.setNotifyOnChange(true);
        // These lists must exist before buildCovidDetails runs at the end of this method.
        patientCovidDetails = new ArrayList<>();
        packageCovidDetails = new ArrayList<>();
        currentCovidData = new ArrayList<>();
        searchView = rootView.findViewById(R.id.search_package);
        // Threshold 0 lets the dropdown open at any text length; the text watcher decides when a
        // fetch happens.
        searchView.setThreshold(0);
        searchView.setAdapter(suggestionAdapter);
        // With the Delete style, clicking a token removes it from the view.
        searchView.setTokenClickStyle(TokenCompleteTextView.TokenClickStyle.Delete);
        searchView.addTextChangedListener(new SearchTextWatcher());
        System.out.println("Testype AddOnFragment:" + this.productType);

        this.filterSpinner = (Spinner) rootView.findViewById(R.id.id_filterspinner);
        this.filterLayout = (LinearLayout) rootView.findViewById(R.id.layout_filter);
        filterLayout.setVisibility(View.GONE);
        ArrayAdapter<CharSequence> sortAdapter = new ArrayAdapter<>(this.activity, R.layout.simple_dropdown_item_filter, this.sortOptions);
        sortAdapter.setDropDownViewResource(R.layout.simple_dropdown_item_filter);
        this.filterSpinner.setAdapter(sortAdapter);
        rgTestType = (RadioGroup) rootView.findViewById(R.id.rgTestType);
        rbPathology = (RadioButton) rootView.findViewById(R.id.rbPathology);
        rbRadiology = (RadioButton) rootView.findViewById(R.id.rbRadiology);
        // The test-type radios appear only in elastic mode, where onClick requires one of them to
        // be checked.
        if (isElasticSearch > 0) {
            rgTestType.setVisibility(View.VISIBLE);
        } else {
            rgTestType.setVisibility(View.GONE);
        }
        this.rgTestType.setOnCheckedChangeListener((group, checkedId) -> onTestTypeChanged(group, checkedId));
        this.searchView.setOnItemClickListener((parent, view, position, id) -> onSuggestionSelected(parent, view, position, id));
        this.filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            // Android also reports the initial selection when the spinner is first shown. Each
            // later choice runs the search again with the current tokens.
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (position == 1) {
                    sortOrder = "asc";
                    sortField = "price";
                } else {
                    sortOrder = "asc";
                    sortField = "distance";
                }
                ArrayList<Test> selectedItems = searchView.getSelectedLocalities();
                if (selectedItems != null && selectedItems.size() != 0) {
                    searchElastic(buildSearchRequest(selectedItems));
                } else {
                    ToastUtils.showToastRes(activity, R.string.select_package_first, Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Search-only mode retitles and hides views in the host activity's layout, so the host has
        // to contain those ids.
        if (isSearchOnly) {
            setHasOptionsMenu(true);
            ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText(getString(R.string.package_search));
            activity.findViewById(R.id.tv_total_no_of_bookings).setVisibility(View.GONE);
            activity.findViewById(R.id.id_covid_pledge).setVisibility(View.GONE);
        }
        testView = rootView.findViewById(R.id.testView);

        if (isElasticSearch > 0) {
            testView.setVisibility(View.VISIBLE);
        } else {
            testView.setVisibility(View.GONE);
        }
        // Opens a searchable city list; picking a city sets the label and selectedCityId.
        testView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cityDialog = new Dialog(activity);
                cityDialog.setContentView(R.layout.dialog_searchable_spinner);
                // The dialog window is fixed at 650 by 800 pixels.
                cityDialog.getWindow().setLayout(650, 800);
                cityDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                cityDialog.show();

                EditText et_textview = cityDialog.findViewById(R.id.edit_text);
                ListView listView = cityDialog.findViewById(R.id.list_view);
                // The adapter receives the current cities list, so cities that load after the
                // dialog opens appear only the next time it is opened.
                final CityListAdapter cityListAdapter = new CityListAdapter(activity, cities, PackageSearchFragment.this);
                listView.setAdapter(cityListAdapter);
                et_textview.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {
                        // Each change to the search text filters the city list through the
                        // adapter's filter.
                        cityListAdapter.getFilter().filter(s);
                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }
                });
                listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        CityListData model = cityListAdapter.getCityAt(position);

                        testView.setText(model.getCityName());
                        // selectedCityId feeds the city overrides in buildSearchRequest and
                        // fetchSuggestions.
                        selectedCityId = model.getCityId();
                        cityDialog.dismiss();
                    }
                });

            }
        });


        // Runs only after the lists above exist; the city request follows, and its response fills
        // cities for the picker.
        buildCovidDetails();
        fetchCities();

    }

    /** A result row opens its package's details; its id is "type_id" (e.g. "package_502"). */
    private void openPackageDetails(int position) {
        // Sends cityId as it currently stands, which a city pick may already have replaced during
        // a search.
        Intent intent = new Intent(activity, NewPackageDetailActivity.class);
        intent.putExtra("packageid", searchResults.get(position).getId());
        intent.putExtra("cityid", cityId);
        intent.putExtra("isNewBooking", isNewBooking);
        startActivity(intent);
    }

    ArrayList<PatientDetailCovidNonCovid> patientCovidDetails;
    ArrayList<PackageDetailCovidNonCovid> packageCovidDetails;
    ArrayList<CurrentDataCovidNonCovid> currentCovidData;


    /**
     * Switching type clears the typed text and the current results, so results of one type are not
     * shown under the other. It sets productType and defaultProductType together, and
     * defaultProductType is applied again when requests are built.
     */
    private void onTestTypeChanged(RadioGroup group, int checkedId) {
        if (checkedId == R.id.rbPathology) {
            this.searchView.setText("");
            if (resultAdapter != null) {
                resultAdapter.clear();
            }
            this.defaultProductType = "pathology";
            productType = "pathology";
        } else if (checkedId == R.id.rbRadiology) {
            this.searchView.setText("");
            if (resultAdapter != null) {
                resultAdapter.clear();
            }
            this.defaultProductType = "radiology";
            productType = "radiology";
        }
    }

    private void onSuggestionSelected(AdapterView<?> parent, View view, int position, long id) {
        // Adds the tapped suggestion as a token unless an equal one is already present.
        selectItem(this.suggestionAdapter.getItem(position));
    }

    /**
     * Server slot dates that loadSiteSettings formats into dateLabels.
     */
    private ArrayList<String> slotDates;


    private void onCitiesLoaded(CityDataResponse packageDetail) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // A missing or empty list leaves cities unchanged.
        if (packageDetail != null && packageDetail.getData() != null && packageDetail.getData().size() > 0) {
            this.cities = packageDetail.getData();
        }
    }

    private void onCitiesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    ArrayList<CityListData> cities;

    private void onTatLoaded(int pos, int mode, TatResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        // A false status returns with nothing changed.
        if (!response.isStatus()) {
            return;
        }
        if (response.isStatus()) {
            // Stores the row's maximum TAT, then matches each returned test id case-insensitively
            // against the row's test ids, e.g. an entry for "test_7" fills tatValue of the row's
            // "TEST_7". Only mode 1 redraws the list.
            searchResults.get(pos).setMaxTatValue(response.getMax_tat());
            if (response.getData2() != null && response.getData2().size() > 0) {
                for (int i = 0; i < response.getData2().size(); i++) {
                    for (int j = 0; j < searchResults.get(pos).getSearchData().size(); j++) {
                        if (response.getData2().get(i).getTest_id().equalsIgnoreCase(searchResults.get(pos).getSearchData().get(j).getId())) {
                            searchResults.get(pos).getSearchData().get(j).setTatValue(response.getData2().get(i).getTat_value());
                        }
                    }
                }
            }
            if (mode == 1) {
                resultAdapter.notifyDataSetChanged();
            }
        }
    }

    private void onTatError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onElasticResult(ResponseElastic response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        Logger.d("ElasticSearchResponse", "ElasticSearchResponse : " + new JsonSerializer().toJson(response));
        if (resultAdapter != null) {
            resultAdapter.clear();
        }
        searchResults = new ArrayList<>();
        CustomElasticPackage element = null;
        JsonSerializer serializer = new JsonSerializer();
        // Exact matches are added before suggestions, so exact hits lead the list. Each element is
        // converted to CustomElasticPackage by a JSON round trip.
        if (response.getResponse() != null && response.getResponse().getExact() != null && response.getResponse().getExact().size() > 0) {
            for (int i = 0; i < response.getResponse().getExact().size(); i++) {
                element = serializer.fromJson(serializer.toJson(response.getResponse().getExact().get(i)), CustomElasticPackage.class);
                searchResults.add(element);
            }
        }

        if (response.getResponse() != null && response.getResponse().getSuggestion() != null && response.getResponse().getSuggestion().size() > 0) {
            for (int i = 0; i < response.getResponse().getSuggestion().size(); i++) {
                element = serializer.fromJson(new JsonSerializer().toJson(response.getResponse().getSuggestion().get(i)), CustomElasticPackage.class);
                searchResults.add(element);
            }
        }

        if (searchResults == null || searchResults.size() == 0) {
            ToastUtils.showToastMessage(activity, "No record found", Toast.LENGTH_SHORT);
        }
        Logger.d("addItemsTestType", "addItemsTestType" + this.productType);
        // A new adapter is made for each response and given this fragment as its listener; the
        // second argument of setPackages is true in camp mode.
        this.resultAdapter = new CustomPackageAdapter(this.activity, R.layout.fragment_add_on_item_new, this.isSearchOnly, this.productType, this.isLeadFromNavigation);
        this.resultAdapter.setListener(this);
        this.resultListView.setAdapter(this.resultAdapter);
        this.resultAdapter.setPackages(searchResults, !"0".equalsIgnoreCase(this.campId) && this.campId != null);
    }

    private void onElasticError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void showProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    /**
     * The order of checks matters. An empty test list shows the no-result toast before the status
     * is read, and a false status shows the server message when there is one. The remaining tests
     * lose those already chosen as tokens before filling the dropdown.
     */
    private void onCampPackagesLoaded(TestResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        suggestionAdapter.clear();
        if (response == null) {
            return;
        }
        if (response.getTests() != null && response.getTests().size() == 0) {
            ToastUtils.showToastRes(activity, R.string.no_result_found_pls_do_valid_search, Toast.LENGTH_SHORT);
            return;
        }
        if (!response.isStatus()) {
            if (response.getMessage() != null) {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            }
            return;
        }
        suggestionAdapter.clear();
        ArrayList<Test> suggestions = removeSelectedTests(response.getTests());
        if (suggestions.size() > 0) {
            suggestionAdapter.addTests(suggestions);
            searchView.showDropDown();
        } else {
            ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
        }
    }

    private void onCampPackagesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    private void hideProgress() {
        AppUtils.showDialogSafely(activity, progressDialog);
    }

    /**
     * Applies the same checks as the camp handler.
     */
    private void onSuggestionsLoaded(TestResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        suggestionAdapter.clear();
        if (response == null) {
            return;
        }
        if (response.getTests() != null && response.getTests().size() == 0) {
            ToastUtils.showToastRes(activity, R.string.no_result_found_pls_do_valid_search, Toast.LENGTH_SHORT);
            return;
        }
        if (!response.isStatus()) {
            if (response.getMessage() != null) {
                ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            } else {
                ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
            }
            return;
        }
        suggestionAdapter.clear();
        ArrayList<Test> suggestions = removeSelectedTests(response.getTests());
        if (suggestions.size() > 0) {
            // isAdded covers a response that arrives after the fragment has left its activity.
            if (isAdded() && activity != null) {
                suggestionAdapter.addTests(suggestions);
                searchView.showDropDown();

            }
        } else {
            ToastUtils.showToastRes(activity, R.string.no_record_found, Toast.LENGTH_SHORT);
        }
    }

    private void onSuggestionsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Removes from suggestions, in place, one element equal to each selected token, comparing with
     * Test's equals, and returns the same list. E.g. suggestions [A, B, C] with token B give [A,
     * C].
     */
    private ArrayList<Test> removeSelectedTests(ArrayList<Test> suggestions) {
        ArrayList<Test> selectedTests = searchView.getSelectedLocalities();
        for (Test nextTest : selectedTests) {
            int index = suggestions.indexOf(nextTest);
            if (index != -1) {
                suggestions.remove(nextTest);
            }
        }
        return suggestions;
    }

    public void selectItem(Object itemObj) {
        // contains compares with equals, so a second tap on an equal item adds no duplicate token.
        if (!searchView.getObjects().contains(itemObj)) {
            searchView.addObject(itemObj);
        }
    }

    // Empties the token view's internal object list, which the library keeps in a private field.
    public void clearTokens() {
        try {
            // A missing field or refused access is printed and ignored, leaving the list as it
            // was.
            Field declaredField = TokenCompleteTextView.class.getDeclaredField("m");
            declaredField.setAccessible(true);
            ((List) declaredField.get(searchView)).clear();
        } catch (NoSuchFieldException | IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    public String currentTime() {
        // Returns the device clock's hours and minutes on a 24-hour clock, e.g. 14:05;
        // Locale.ENGLISH keeps the digits ASCII.
        Calendar calendar = Calendar.getInstance();
        return new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(calendar.getTime());
    }

    /**
     * Turns each test id in a row into a deal by splitting it at the first underscore:
     * "package_502" gives type "package" and id 502. An id such as "lab_test_9" yields "test_9",
     * which parseInt rejects, and an id without an underscore throws at parts[1]. Null or empty
     * input gives an empty list.
     */
    public ArrayList<NewTatRequest.DealTatData> buildDeals(ArrayList<SearchDataExact> searchData) {
        ArrayList<NewTatRequest.DealTatData> deals = new ArrayList<>();
        if (searchData != null && !searchData.isEmpty()) {
            for (int i = 0; i < searchData.size(); i++) {
                String[] parts = searchData.get(i).getId().split("_", 2);
                NewTatRequest.DealTatData deal = new NewTatRequest.DealTatData();
                deal.setDeal_type_id(Integer.parseInt(parts[1]));
                deal.setDeal_type(parts[0]);
                deals.add(deal);
            }
        }
        return deals;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stores the context only when it is an Activity; otherwise activity stays null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the layout and wires it at once, so initViews runs again each time the view is
        // recreated.
        View rootView = inflater.inflate(R.layout.fragment_addon_update_nav_search, container, false);
        initViews(rootView);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Cancels a pending debounce timer, so no lookup starts after the fragment is gone.
        if (searchTimer != null) {
            searchTimer.cancel();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Search-only mode hides and disables the refresh item, which the menu has to contain.
        if (isSearchOnly) {
            menu.findItem(R.id.btn_refresh).setVisible(false).setEnabled(false);
        }
    }

    /**
     * Backs the token view's dropdown; each suggestion response clears it and fills it again.
     */
    private SuggestionAdapter suggestionAdapter;
    private ListView resultListView;
    private CheckUpsellProduct upsellProduct;

    /**
     * A TAT value of 0 counts as not yet fetched, and a row with no tests counts as complete.
     */
    public boolean isTatComplete(int pos) {
        for (int i = 0; i < searchResults.get(pos).getSearchData().size(); i++) {
            if (searchResults.get(pos).getSearchData().get(i).getTatValue() == 0) {
                return false;
            }
        }
        return true;
    }

    /**
     * Holds the current debounce timer; onTextChanged and onDestroy cancel it.
     */
    private Timer searchTimer;
    /**
     * These five fields are copied from the search results config in loadSiteSettings.
     */
    private String showExact;
    private String showCustomize;
    private String resultLimit;
    private String sortCategory;
    private String sortParam;
    /**
     * Base URL for product search and suggestions, empty until the site settings supply it; paths
     * are appended to it directly.
     */
    private String elasticSearchUrl = "";

}
