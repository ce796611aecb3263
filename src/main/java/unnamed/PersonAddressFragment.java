/*
 * Collects and saves a customer's postal address through cascading state, city and locality
 * pickers, a geocoded sub-locality and free-text house number, pincode and landmark fields.
 * Startup is a chain of requests. onCreate fetches site settings, and their response sets the
 * allowed radius and builds the views. Building the views fetches the states, and when a user id
 * was passed, the states response fetches that user's saved addresses. Picking a saved address
 * fills the form and selects its state, so the spinner callbacks in onItemSelected load cities and
 * then localities; the addressSelected and keepFieldsOnLocality flags keep the filled fields
 * through those reloads. Sub-locality coordinates come from the device Geocoder or a server lookup
 * and are kept only within radiusKm of the locality. The save button posts a new address or an
 * edited one, or skips the post when nothing changed, then opens the next fragment.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request.Method;
import com.android.volley.VolleyError;
import com.google.android.material.snackbar.Snackbar;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.PopularCompletionView;
import com.tortarex.phlebo.model.AddressLocationResponse;
import com.tortarex.phlebo.model.DirectionResponse;
import com.tortarex.phlebo.model.EditAddressModel;
import com.tortarex.phlebo.model.FindCustomerAddressResponse;
import com.tortarex.phlebo.model.LocationMatch;
import com.tortarex.phlebo.model.NewBookingLocalityResponse;
import com.tortarex.phlebo.model.NewBookingStateResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PlaceAutoComplete;
import com.tortarex.phlebo.model.PlacePredictions;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * One onItemSelected serves the customer-address, state and city spinners and tells them apart by
 * view id. setSublocality is the SubLocalityCallback entry that writes text into the sub-locality
 * field.
 */
public class PersonAddressFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemSelectedListener, RadioGroup.OnCheckedChangeListener, LocationCallback2.SubLocalityCallback {
    private static final String TAG = "Ua";

    /**
     * Backs the customer-address spinner. It starts with a single blank entry and receives the
     * padded server list through updateAddresses in onUserDetailsLoaded.
     */
    private AddressInfoAdapter addressInfoAdapter;
    private ArrayAdapter<NewBookingStateResponse.State> cityAdapter;
    /**
     * Index 0 always holds a placeholder whose id is "0"; validateForm treats an id of "0" as
     * "nothing chosen".
     */
    private ArrayList<NewBookingStateResponse.State> cityList;
    private EditText addressEdit, pincodeEdit, landmarkEdit;
    private PopularCompletionView localityView;
    private ScrollView parentView;
    /**
     * Stays null until user details arrive. After that it holds the server list with a blank
     * AddressInfo added at both ends, so positions 0 and size-1 are placeholders and validateForm
     * requires a choice.
     */
    private ArrayList<FindCustomerAddressResponse.AddressInfo> customerAddresses;
    private TextView selectCustomerLabel, subLocalityView;
    private Spinner citySpinner, stateSpinner, customerAddressSpinner;
    private LinearLayout editAddressLayout;
    private ProgressBar progressBar;
    private ListView searchResultList;
    private PlaceSuggestionAdapter placesAdapter;
    private ArrayAdapter<NewBookingStateResponse.State> stateAdapter;
    private ArrayList<NewBookingStateResponse.State> stateList;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * The "-1" default means "no user". onStatesLoaded skips loadUserDetails when the id is "-1",
     * null or empty.
     */
    private String userId = "-1";
    private ArrayAdapter<NewBookingLocalityResponse.State> localityAdapter;
    private ArrayList<NewBookingLocalityResponse.State> localityList;
    /**
     * The arguments bundle is reused as the next fragment's arguments, so anything passed in, such
     * as user_id, is forwarded along with address_id.
     */
    private Bundle fragmentArguments;
    /**
     * The saved address currently loaded into the form. It is null when a placeholder row is
     * picked or the form is reset, and it drives change detection, city preselection and locality
     * restoration.
     */
    private FindCustomerAddressResponse.AddressInfo selectedAddress;
    /**
     * Created lazily on the first keystroke in the search dialog. It holds only the pending
     * debounced autocomplete runnable.
     */
    private Handler handler;
    /**
     * The latest parsed autocomplete result. Result-list clicks index into it, so it must match
     * what the adapter shows.
     */
    private PlacePredictions predictions;
    /**
     * Every autocomplete request carries this tag, so cancelAll can drop earlier in-flight queries
     * before a new one is queued.
     */
    private String placesRequestTag = "places_hit";
    /**
     * subLocalityId is reset to "0" when the locality text is cleared. cityId is the city sent on
     * save and becomes "" after a reset or a placeholder pick.
     */
    private String subLocalityId = "0", cityId;
    /**
     * True while no cities request is pending. onItemSelected sets it false before calling
     * loadCities, and both cities callbacks set it back to true.
     */
    private boolean isCityRequestIdle = true;
    /**
     * Set when a saved address is picked. onCitiesLoaded turns it into keepFieldsOnLocality and
     * then clears it, so the cities reload doesn't wipe the fields just filled.
     */
    private boolean addressSelected = false;
    /**
     * One-shot flag read by onLocalitiesLoaded. While true, the house, pincode and landmark fields
     * keep their text through the localities reload, and the flag is then cleared.
     */
    private boolean keepFieldsOnLocality = false;
    /**
     * Fallback centre used when no locality token is selected. These strings are later parsed with
     * Double.parseDouble, so they must hold numeric text by the time a distance is computed.
     */
    private String localityLatitude;
    private String localityLongitude;

    private View rootView;
    /**
     * The sub-locality search dialog. showSearchDialog builds a new one only when none exists or
     * the previous one is no longer showing.
     */
    private Dialog searchDialog;
    /**
     * The maximum accepted distance, in km, between locality and sub-locality. It defaults to 5
     * and is replaced by the site setting before the views exist.
     */
    private int radiusKm = 5;
    /**
     * The last sub-locality coordinates that passed the distance check. They stay 0.0 until a
     * check passes and are sent as strings on save.
     */
    private double latitude;
    private double longitude;
    /**
     * An empty value means the form holds a new address, so onClick posts a create; otherwise it
     * edits or skips. It is filled from a picked saved address or from the create response.
     */
    private String addressId;
    /**
     * cityName is sent as the city text on save. selectedCityId mirrors the city chosen or taken
     * from the saved address.
     */
    private String cityName, selectedCityId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is kept in a field because initViews looks up its children later, from the
        // site-settings response, not here.
        rootView = inflater.inflate(R.layout.fragment_person_address, container, false);
        return rootView;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The activity is stored only when the context is an Activity. Dialogs, toasts, adapters
        // and every request built here use this field.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments returns null when no bundle was set, and Bundle.getString returns null for
        // a missing key, which onStatesLoaded tolerates.
        fragmentArguments = getArguments();
        if (fragmentArguments != null)
            userId = fragmentArguments.getString("user_id");

        // onAttach runs before onCreate, so activity is already set here. This one dialog is
        // shared by every request in the fragment.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        // Starts the startup chain. No view is wired until onSiteSettingsLoaded calls initViews.
        loadSiteSettings();
    }

    /**
     * Binds views, adapters and listeners, then requests the state list. It needs rootView from
     * onCreateView and runs only from the site-settings response.
     */
    private void initViews() {

        parentView = (ScrollView) rootView.findViewById(R.id.parent_view);

        addressEdit = rootView.findViewById(R.id.edt_address);
        subLocalityView = rootView.findViewById(R.id.edt_sublocality);
        // The click is routed back to onClick, where the sub-locality branch opens the search
        // dialog.
        subLocalityView.setOnClickListener(new ClickListenerWrapper(this));

        stateSpinner = rootView.findViewById(R.id.id_edt_state);
        citySpinner = rootView.findViewById(R.id.id_edt_city);
        landmarkEdit = rootView.findViewById(R.id.edt_landmark);
        pincodeEdit = rootView.findViewById(R.id.edt_pincode);

        localityView = rootView.findViewById(R.id.id_edt_locality);
        // The adapter starts empty and is filled per city by onLocalitiesLoaded. A threshold of 1
        // shows suggestions after a single typed character.
        localityAdapter = new ArrayAdapter<NewBookingLocalityResponse.State>(activity, R.layout.simple_dropdown_item);
        localityView.setAdapter(localityAdapter);
        localityView.setThreshold(1);
        localityView.setTokenLimit(1);
        localityView.addTextChangedListener(new LocalityTextWatcher());
        // Choosing a suggestion adds it as a token and starts the background sub-locality geocode.
        localityView.setOnItemClickListener((adapterView, view, i, l) -> onLocalitySuggestionSelected(adapterView, view, i, l));

        /*We have to provide the city by selected state*/
        cityList = new ArrayList<>();
        // The city list holds only the id "0" placeholder until a state is chosen.
        cityList.add(new NewBookingStateResponse.State("0", "Select City"));


        cityAdapter = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.simple_dropdown_item, cityList);
        citySpinner.setAdapter(cityAdapter);

        /*We have to provide the list of state*/
        stateList = new ArrayList<>();
        // The list stays empty until onStatesLoaded adds the states with their own placeholder in
        // front.
        stateAdapter = new ArrayAdapter<NewBookingStateResponse.State>(activity, R.layout.simple_dropdown_item, stateList);
        stateSpinner.setAdapter(stateAdapter);

        TextView addBookingHere = (TextView) rootView.findViewById(R.id.txv_add_new_booking);
        addBookingHere.setClickable(true);
        addBookingHere.setOnClickListener(new ClickListenerWrapper(this));
        ArrayList<FindCustomerAddressResponse.AddressInfo> addressInfos = new ArrayList<FindCustomerAddressResponse.AddressInfo>();
        // A single blank entry gives the spinner an item before user details load. The spinner and
        // its label stay hidden until onUserDetailsLoaded shows them.
        addressInfos.add(new FindCustomerAddressResponse.AddressInfo());
        selectCustomerLabel = (TextView) rootView.findViewById(R.id.id_select_customer_add_txt);
        customerAddressSpinner = (Spinner) rootView.findViewById(R.id.edt_customer_address_Spinner);
        addressInfoAdapter = new AddressInfoAdapter(activity, addressInfos);
        customerAddressSpinner.setAdapter(addressInfoAdapter);
        customerAddressSpinner.setOnItemSelectedListener(this);
        customerAddressSpinner.setVisibility(View.GONE);
        selectCustomerLabel.setVisibility(View.GONE);

        editAddressLayout = rootView.findViewById(R.id.new_booking_edit_addres_layout);
        loadStates();
        // The spinner listeners are attached only after both adapters are set. State and city
        // changes then drive the cascading loads in onItemSelected.
        stateSpinner.setOnItemSelectedListener(this);
        citySpinner.setOnItemSelectedListener(this);
    }

    /**
     * Runs the checks in a fixed order and stops at the first failure, showing a snackbar and
     * usually focusing the field. It returns true only when every check passes.
     */
    private boolean validateForm() {
        // A saved-address choice is required only once saved addresses have loaded; with none, the
        // form is filled from scratch.
        if (customerAddresses != null&&customerAddresses.size()>0) {
            if (customerAddressSpinner.getSelectedItem() == null || customerAddressSpinner.getSelectedItem().toString().equalsIgnoreCase("0")) {
                Snackbar.make(parentView, "Please select/add address first", Snackbar.LENGTH_SHORT).show();
                return false;
            }
        }
        // A null selection or the id "0" placeholder counts as no state, and the city check below
        // uses the same rule.
        if (stateSpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {
            Snackbar.make(parentView, getString(R.string.select_state), Snackbar.LENGTH_SHORT).show();
            return false;
        }

        if (citySpinner.getSelectedItem() == null || ((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId().equalsIgnoreCase("0")) {

            Snackbar.make(parentView, getString(R.string.select_city), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        // Typed text alone is not enough. The next check also requires an actual selected token
        // from getSelectedLocalities.
        if (localityView.getText().toString().equals("")) {
            Snackbar.make(parentView, getString(R.string.select_locality), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        if (localityView.getSelectedLocalities() == null || localityView.getSelectedLocalities().size() == 0) {
            Logger.debug(TAG, "(locality.getSelectedLocalities() == null || locality.getSelectedLocalities().size() == 0)");

            Snackbar.make(parentView, getString(R.string.select_locality), Snackbar.LENGTH_SHORT).show();
            return false;
        }
        Logger.debug(TAG, "subLocality.getText().toString().trim() : " + subLocalityView.getText().toString().trim());
        Logger.debug(TAG, "getString(R.string.sublocality_street_no).trim() : " + getString(R.string.sublocality_street_no).trim());

        if (subLocalityView.getText().toString().trim().isEmpty()) {
            subLocalityView.setError(getString(R.string.select_sublocality));
            Snackbar.make(parentView, getString(R.string.select_sublocality), Snackbar.LENGTH_SHORT).show();
            subLocalityView.requestFocus();
            return false;
        }
        // The placeholder text written by the reset helpers counts as empty, so a sub-locality
        // must come from the search or a saved address.
        if (subLocalityView.getText().toString().trim().equals(getString(R.string.sublocality_street_no).trim())) {
            subLocalityView.setError(getString(R.string.select_sublocality));
            Snackbar.make(parentView, getString(R.string.select_sublocality), Snackbar.LENGTH_SHORT).show();
            subLocalityView.requestFocus();
            return false;
        }


        if (addressEdit.getText().toString().trim().equalsIgnoreCase("")) {
            addressEdit.setError(getString(R.string.fill_apartment));
            Snackbar.make(parentView, getString(R.string.fill_apartment), Snackbar.LENGTH_SHORT).show();
            addressEdit.requestFocus();
            return false;
        }

        // The pincode must be exactly six characters and not "000000". For example, "56001" fails
        // on length and "000000" fails on the explicit check.
        if (pincodeEdit.getText().toString().equals("")
                || pincodeEdit.getText().toString().equals("000000") || pincodeEdit.getText().toString().length() != 6) {
            Snackbar.make(parentView, getString(R.string.please_enter_a_valid_pincode), Snackbar.LENGTH_SHORT).show();
            pincodeEdit.requestFocus();
            return false;
        }
        if (landmarkEdit.getText().toString().isEmpty()) {
            landmarkEdit.setError(getString(R.string.please_enter_a_landmark));
            Snackbar.make(parentView, getString(R.string.please_enter_a_landmark), Snackbar.LENGTH_SHORT).show();
            landmarkEdit.requestFocus();
            return false;
        }
        return true;

    }

    /**
     * Handles the save button and the sub-locality field. The other clickable views route here
     * through ClickListenerWrapper.
     */
    @Override
    public void onClick(View view) {

        int id = view.getId();
        if (id == R.id.txv_add_new_booking) {
            if (validateForm()) {
                // With no addressId the form holds a new address and is created. With one, an edit
                // is posted only if hasAddressChanged finds a difference.
                if (TextUtils.isEmpty(addressId)) {
                    submitNewAddress();
                } else {
                    if (hasAddressChanged()) {
                        submitEditedAddress();
                    } else {
                        // An unchanged saved address skips the network and goes straight to the
                        // next fragment.
                        showAddressListFragment();
                    }
                }
            }
        } else if (id == R.id.edt_sublocality) {
            // The search is centred on the chosen locality, so it refuses to open without a
            // locality token.
            if (getSelectedLocality() != null) {
                showSearchDialog();
            } else {
                ToastUtils.showToastRes(activity, R.string.please_select_locality, Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Builds a full-screen search dialog whose typing fires debounced autocomplete requests and
     * whose result clicks set the sub-locality and geocode it.
     */
    private void showSearchDialog() {
        if (searchDialog == null || !searchDialog.isShowing()) {
            searchDialog = new Dialog(activity);
            searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            searchDialog.setContentView(R.layout.search_sublocalty_dialog);
            if (searchDialog.getWindow() != null) {
                searchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            TextView header = searchDialog.findViewById(R.id.id_dialog_box_hdr);
            TextView close = searchDialog.findViewById(R.id.id_dialog_close_ic);
            header.setText(R.string.search);
            progressBar = searchDialog.findViewById(R.id.id_progress_bar_sub_locality);
            progressBar.setVisibility(View.GONE);
            close.setOnClickListener(new ClickListenerWrapper(view -> {
                searchDialog.dismiss();
            }));
            EditText addressText = searchDialog.findViewById(R.id.adressText);
            searchResultList = searchDialog.findViewById(R.id.searchResultLV);
            // Reset so that the first response in this dialog creates an adapter bound to this
            // dialog's new list view.
            placesAdapter = null;
            addressText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Each keystroke cancels the pending runnable and posts a new one. Typing "ab"
                    // and then "abc" within a second sends only one request, for "abc", 1000 ms
                    // after the last key.
                    if (addressText.getText().toString().trim().length() > 0) {
                        // debounce: only query once typing pauses for a second
                        final Runnable r = () -> requestPlaces(addressText);
                        if (handler != null) {
                            handler.removeCallbacksAndMessages(null);
                        } else {
                            handler = new Handler();
                        }
                        handler.postDelayed(r, 1000);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }

                // The centre comes from the locality token when one exists, otherwise from the
                // fallback fields filled from a saved address.
                private void requestPlaces(EditText addressText) {
                    progressBar.setVisibility(View.VISIBLE);
                    NewBookingLocalityResponse.State locality = getSelectedLocality();
                    String locationLat;
                    String locationLong;
                    if (locality != null) {
                        Logger.debug(TAG, "getPlaceAutoCompleteUrl getLocalityId().getLatitude() : " + locality.getLatitude());
                        locationLat = locality.getLatitude();
                        locationLong = locality.getLongitude();
                    } else {
                        Logger.debug(TAG, "getPlaceAutoCompleteUrl mLatitudeFromLocality :" + localityLatitude);
                        locationLat = localityLatitude;
                        locationLong = localityLongitude;
                    }
                    // Earlier in-flight queries are dropped so that a slow older response can't
                    // replace newer results.
                    PhleboApplication.getRequestManager().cancelAll(placesRequestTag);

                    PhleboGeneralRequest general = new PhleboGeneralRequest();
                    general.setInput_key(addressText.getText().toString().trim());
                    general.setLoc_lat(locationLat);
                    general.setLoc_long(locationLong);
                    RequestClass request = new RequestClass();
                    request.setData(general);
                    GenericRequest<DirectionResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/callAutocompleteMapAPI", DirectionResponse.class, request, response -> onPlacesResponse(response), error -> onPlacesError(error));
                    req.setTag(placesRequestTag);
                    PhleboApplication.getRequestManager().addToRequestQueue(req);
                }

                // Clears the old rows first so they disappear even when the new response fails or
                // is empty, then shows the parsed predictions.
                private void onPlacesResponse(DirectionResponse response) {
                    AppUtils.dismissDialogSafely(activity, progressDialog);
                    progressBar.setVisibility(View.GONE);
                    if (placesAdapter != null) {
                        placesAdapter.clear();
                        placesAdapter.notifyDataSetChanged();
                        searchResultList.invalidate();
                    }
                    if (response.isStatus() && response.getData() != null) {
                        JsonSerializer jsonSerializer = new JsonSerializer();
                        String placeResponse = null;
                        try {
                            // Serialising the generic data and reading it back converts it into
                            // PlacePredictions. A parse failure returns quietly, with the old rows
                            // already cleared.
                            placeResponse = String.valueOf(new JsonSerializer().toJson(response.getData()));
                            predictions = jsonSerializer.fromJson(placeResponse, PlacePredictions.class);
                        } catch (Exception e) {
                            return;
                        }

                        progressBar.setVisibility(View.GONE);

                        if (predictions != null && predictions.getPlaces() != null) {
                            if (predictions.getPlaces().size() == 0) {
                                ToastUtils.showToastRes(activity, R.string.result_not_found, Toast.LENGTH_SHORT);
                            }
                            // The first result creates the adapter; later results refill the same
                            // adapter in place.
                            if (placesAdapter == null) {
                                placesAdapter = new PlaceSuggestionAdapter(activity, predictions.getPlaces(), activity);
                                searchResultList.setAdapter(placesAdapter);
                            } else {
                                placesAdapter.clear();
                                placesAdapter.addAll(predictions.getPlaces());
                                placesAdapter.notifyDataSetChanged();
                                searchResultList.invalidate();
                            }
                        }
                    } else {
                        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                    }
                }

                private void onPlacesError(VolleyError error) {
                    AppUtils.dismissDialogSafely(activity, progressDialog);

                    ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
                }
            });
            // The text is set at once, then the coordinates are resolved on a worker thread
            // because Geocoder.getFromLocationName blocks. geocodeAddress runs the radius check
            // and keeps or clears the result.
            searchResultList.setOnItemClickListener((adapterView, view, position, id) -> {
                Logger.debug(TAG, "predictions.getPlaces().get(position).getPlaceDesc()" + predictions.getPlaces().get(position).getPlaceDesc());
                subLocalityView.setText(predictions.getPlaces().get(position).getPlaceDesc());
                subLocalityView.setError(null);
                final String placeDesc = predictions.getPlaces().get(position).getPlaceDesc();
                new Thread(() -> geocodeAddress(placeDesc)).start();
                searchDialog.dismiss();
            });
            searchDialog.show();
        }
    }

    /**
     * Adds the chosen locality as the token, then re-geocodes the saved address's sub-locality.
     * That work does nothing unless a saved address with a sub-locality is loaded.
     */
    private void onLocalitySuggestionSelected(AdapterView<?> parent, View view, int position, long id) {
        localityView.addObject(localityAdapter.getItem(position));
        geocodeSubLocalityAsync(new LocationCallback2(getActivity()));
    }

    @Override
    public void setSublocality(String locationByLatLong) {
        subLocalityView.setText(locationByLatLong);
    }

    /**
     * Dispatches by spinner id. The customer spinner fills the form, the state spinner loads
     * cities and the city spinner loads localities, and each selection made here feeds the next
     * step.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
        int viewId = parent.getId();
        if (viewId == R.id.edt_customer_address_Spinner) {
            // The leading blank row locks the edit layout and clears the form.
            if (pos == 0) {
                selectedAddress = null;
                AppUtils.setEnabledRecursively(editAddressLayout, false);
                cityId = "";
                addressId = "";
                resetAddressForm();
            } else if (pos == customerAddresses.size() - 1) {
                selectedAddress = null;
                AppUtils.setEnabledRecursively(editAddressLayout, true);
                cityId = "";
                addressId = "";
                resetAddressForm();
            } else {
                //cleaning all fields before selecting new ones.
                resetAddressForm();
                // The flag tells onCitiesLoaded and onLocalitiesLoaded to keep the fields filled
                // below.
                addressSelected = true;
                selectedAddress = customerAddresses.get(pos);
                cityId = selectedAddress.getCityId();
                addressId = selectedAddress.getUserAddressId();
                selectedCityId = cityId;

                AppUtils.setEnabledRecursively(editAddressLayout, true);
                subLocalityView.setText(selectedAddress.getSubLocality());
                localityLatitude = selectedAddress.getLatitude();
                localityLongitude = selectedAddress.getLongitude();
                addressEdit.setText(selectedAddress.getHouseNumber());

                pincodeEdit.setText(selectedAddress.getPincode());
                landmarkEdit.setText(selectedAddress.getLandmark());
                Logger.debug(TAG, "mAddressInfo.getStateId() " + selectedAddress.getStateId());
                // Starts at 1 to skip the placeholder. Selecting the matching state leads to the
                // state branch below, which loads cities with this address's city id.
                for (int j = 1; j < stateList.size(); j++) {
                    Logger.debug(TAG, "mAddressInfo.getStateId() " + selectedAddress.getStateId() + " mStateArrayList.get(j).getId() : " + stateList.get(j).getId());

                    if (selectedAddress.getStateId() != null && !selectedAddress.getStateId().isEmpty()) {
                        if (selectedAddress.getStateId().equals(stateList.get(j).getId())) {
                            stateSpinner.setSelection(j, false);
                            Logger.debug(TAG, "state.setSelection(j);: " + stateList.get(j).getName());

                            break;
                        }
                    }
                }
            }
        } else if (viewId == R.id.id_edt_city) {
            // The city placeholder empties the locality suggestions and tokens and clears the
            // free-text fields.
            if (pos == 0) {
                localityAdapter.clear();
                localityAdapter.notifyDataSetChanged();
                localityView.rebuildTokens();
                addressEdit.setText("");

                pincodeEdit.setText("");
                landmarkEdit.setText("");
            } else {
                cityId = ((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getId();
                NewBookingStateResponse.State state = (NewBookingStateResponse.State) citySpinner.getSelectedItem();
                cityId = state.getId();
                cityName = state.getName();
                selectedCityId = cityId;
                // Localities are requested only for a real city id, never for "" or the "0"
                // placeholder.
                if (cityId != null && !cityId.isEmpty() && !cityId.equalsIgnoreCase("0")) {
                    loadLocalities(state.getId());
                    localityView.rebuildTokens();
                }
            }
        } else if (viewId == R.id.id_edt_state) {
            // The state placeholder shrinks the city list back to a single "Select a city" row.
            if (pos == 0) {
                cityAdapter.clear();
                ArrayList<NewBookingStateResponse.State> citys = new ArrayList<>();
                citys.add(0, new NewBookingStateResponse.State("0", "Select a city"));
                cityAdapter.addAll(citys);
                cityAdapter.notifyDataSetChanged();
                addressEdit.setText("");
                pincodeEdit.setText("");
                landmarkEdit.setText("");
            } else {
                NewBookingStateResponse.State state = (NewBookingStateResponse.State) stateSpinner.getSelectedItem();
                if (state != null && !state.getId().isEmpty() && !state.getId().equalsIgnoreCase("0")) {
                    String addressCityId = "";
                    // The saved address's city id is passed on so that onCitiesLoaded can
                    // preselect it; it is "" for a new address.
                    if (selectedAddress != null) {
                        addressCityId = selectedAddress.getCityId();
                        selectedCityId = addressCityId;
                    }
                    // At most one cities request runs at a time. A state change made while one is
                    // pending sends no new request.
                    if (isCityRequestIdle) {
                        isCityRequestIdle = false;
                        loadCities(state.getId(), addressCityId);
                    }
                }
            }
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Watches the locality field. Clearing it resets the sub-locality id and text so that a
     * sub-locality found for the old locality isn't kept.
     */
    private class LocalityTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            if (editable.toString().equals("") || editable.toString().isEmpty()) {
                subLocalityId = "0";
                subLocalityView.setText(getString(R.string.sublocality_street_no));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The shared progress dialog is dismissed so it doesn't stay on screen after the fragment
        // is destroyed.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }

    public static PersonAddressFragment newInstance() {
        return new PersonAddressFragment();
    }

    private void onAddressUpdateError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * A successful edit moves on to the next fragment; a failed one stays on the form with a
     * toast.
     */
    private void onAddressUpdated(FindCustomerAddressResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isSuccess()) {

            ToastUtils.showToastRes(activity, R.string.updates_successfully, Toast.LENGTH_SHORT);

            showAddressListFragment();
        } else {
            ToastUtils.showToastRes(activity, R.string.missed_some_param, Toast.LENGTH_SHORT);
        }
    }

    /**
     * Validates again and posts the edit with the current addressId. The coordinates sent are the
     * last pair that passed the radius check, or 0.0 if none has.
     */
    private void submitEditedAddress() {
        if (validateForm()) {
            AppUtils.showDialogSafely(activity, progressDialog);

            EditAddressModel general = new EditAddressModel();
            general.setAddress_id(addressId);
            general.setState_id(((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getId());
            general.setCity(cityName);
            general.setCity_id(cityId);
            NewBookingLocalityResponse.State locality = getSelectedLocality();
            general.setLocality_id(locality != null && null != locality.getId() ? locality.getId() : "");
            general.setSub_locality(subLocalityView.getText().toString());
            general.setHouse_number(AppUtils.normalizeSpaces(addressEdit.getText().toString()));
            general.setZip(pincodeEdit.getText().toString());
            general.setLandmark(AppUtils.normalizeSpaces(landmarkEdit.getText().toString()));

            general.setLatitude(String.valueOf(latitude));
            general.setLongitude(String.valueOf(longitude));
            // updated_by is taken from the logged-in session user, not from the customer userId.
            general.setUpdated_by(PhleboApplication.getSession().getUser().getUserId());

            RequestClass request = new RequestClass();
            request.setData(general);
            GenericRequest<FindCustomerAddressResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/saveUserAddress", FindCustomerAddressResponse.class, request, response -> onAddressUpdated(response), error -> onAddressUpdateError(error));
            PhleboApplication.getRequestManager().addToRequestQueue(req);
        }
    }

    /**
     * Returns false when no saved address is loaded. Otherwise it compares trimmed texts in order
     * and, if they all match, compares coordinates as strings. For example, a stored "12.50"
     * against a latitude of 12.5 (printed "12.5") counts as changed, and so does any empty stored
     * coordinate.
     */
    private boolean hasAddressChanged() {
        if (selectedAddress == null) return false;
        if (!selectedAddress.getStateName().trim().equals(((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getName().trim())) {
            return true;
        } else if (!selectedAddress.getCity().trim().equals(((NewBookingStateResponse.State) citySpinner.getSelectedItem()).getName().trim())) {
            return true;
        } else if (!selectedAddress.getSubLocality().trim().equals(subLocalityView.getText().toString().trim())) {
            return true;
        } else if (!selectedAddress.getPincode().trim().equals(pincodeEdit.getText().toString().trim())) {
            return true;
        } else if (!selectedAddress.getLandmark().trim().equals(landmarkEdit.getText().toString().trim())) {
            return true;
        } else if (!selectedAddress.getHouseNumber().trim().equals(addressEdit.getText().toString().trim())) {
            return true;
        } else {
            return TextUtils.isEmpty(selectedAddress.getLatitude()) || TextUtils.isEmpty(selectedAddress.getLongitude())
                    || (!TextUtils.isEmpty(selectedAddress.getLatitude()) || !TextUtils.isEmpty(selectedAddress.getLongitude()))
                    && (TextUtils.isEmpty(String.valueOf(latitude)) || TextUtils.isEmpty(String.valueOf(longitude))
                    || !selectedAddress.getLatitude().equalsIgnoreCase(String.valueOf(latitude))
                    || !selectedAddress.getLongitude().equalsIgnoreCase(String.valueOf(longitude)));
        }
    }

    /**
     * Forwards the incoming arguments plus address_id, so after a create the new id reaches the
     * next fragment. The activity must be a BaseActivity.
     */
    private void showAddressListFragment() {
        if (fragmentArguments == null) {
            fragmentArguments = new Bundle();
        }
        fragmentArguments.putString("address_id", addressId);
        HealthScreeningFragment addressFragment = new HealthScreeningFragment();
        addressFragment.setArguments(fragmentArguments);
        ((BaseActivity) activity).addFragment(addressFragment);
    }

    /**
     * Clears every field, shrinks the city list to its placeholder and moves the state spinner
     * back to 0. It also nulls selectedAddress and cityId, so callers set those afterwards.
     */
    private void resetAddressForm() {
        subLocalityView.setText(getString(R.string.sublocality_street_no));
        addressEdit.setText("");
        pincodeEdit.setText("");
        landmarkEdit.setText("");
        localityView.rebuildTokens();
        cityAdapter.clear();
        selectedAddress = null;
        cityId = "";

        subLocalityView.setError(null);

        ArrayList<NewBookingStateResponse.State> cities = new ArrayList<>();
        cities.add(0, new NewBookingStateResponse.State("0", "Select a city"));
        cityAdapter.addAll(cities);
        stateSpinner.setSelection(0, false);
    }

    /**
     * Returns the first selected locality token, or null when none is selected. Most radius checks
     * fall back to localityLatitude and localityLongitude on null.
     */
    private NewBookingLocalityResponse.State getSelectedLocality() {
        ArrayList<NewBookingLocalityResponse.State> localityArrayList = localityView.getSelectedLocalities();
        return localityArrayList != null && localityArrayList.size() != 0 ? localityArrayList.get(0) : null;
    }

    /**
     * Handles the server lookup used after a Geocoder IOException. The first result's lat and lng
     * strings are parsed and passed through the same radius check as the device result.
     */
    private void onAddressLocationResponse(AddressLocationResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response.isStatus() && response.getData() != null) {
            if (response.getData().getResults().length != 0) {
                LocationMatch locationMatch = new LocationMatch();
                locationMatch.setLatitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLat()));
                locationMatch.setLongitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLng()));
                checkDistanceAndApply(locationMatch);
            } else {
                activity.runOnUiThread(() -> {
                    clearSubLocalityHint();
                });
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onAddressLocationError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Used by the Message-based flow. Empty results still reply with an empty address, while a
     * failed status only shows a toast and sends no message.
     */
    private void onDistanceLocationResponse(String address, Message message, AddressLocationResponse response) {
        if(activity==null){
            return;
        }
        if (response.isStatus() && response.getData() != null) {
            if (response.getData().getResults().length != 0) {
                LocationMatch locationMatch = new LocationMatch();
                locationMatch.setLatitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLat()));
                locationMatch.setLongitude(Double.parseDouble(response.getData().getResults()[0].getGeometry().getLocation().getLng()));
                checkDistanceAndReply(address, locationMatch, message);
            } else {
                Bundle b = new Bundle();
                b.putString("address", "");
                message.setData(b);
                message.sendToTarget();
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onDistanceLocationError(VolleyError error) {
        if(activity==null){
            return;
        }
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * This helper and the two below all write the same placeholder text. Each is called from a
     * different failure path.
     */
    private void clearSubLocalityText() {
        subLocalityView.setText(getString(R.string.sublocality_street_no));
    }

    private void clearSubLocalityField() {
        subLocalityView.setText(getString(R.string.sublocality_street_no));
    }

    private void clearSubLocalityHint() {
        subLocalityView.setText(getString(R.string.sublocality_street_no));
    }

    /**
     * Distance is truncated to whole km before comparing. With a radius of 5, 5.9 km gives 5 and
     * the point is accepted, while 6.0 km gives 6 and is rejected. A rejection toasts and clears
     * the field on the UI thread because callers may run on a worker thread.
     */
    private void checkDistanceAndApply(LocationMatch detailsResults) {
        NewBookingLocalityResponse.State locality = getSelectedLocality();
        double distance = AppUtils.haversineDistanceKm(
                Double.parseDouble(locality == null ? localityLatitude : locality.getLatitude()),
                Double.parseDouble(locality == null ? localityLongitude : locality.getLongitude()),
                detailsResults.getLatitude(), detailsResults.getLongitude());
        Logger.debug(TAG, "Distance between two point in less than 5 distance:" + distance);
        if ((int) distance <= radiusKm) {
            latitude = detailsResults.getLatitude();
            longitude = detailsResults.getLongitude();
        } else {
            activity.runOnUiThread(() -> {
                ToastUtils.showToastMessage(activity, "Please choose another sub-locality because distance b/w locality and sub-locality is more than " + radiusKm + " Kms", Toast.LENGTH_SHORT);
                clearSubLocalityField();
            });
        }
    }

    /**
     * Sends the message on every path: the address text when within radius, otherwise "". Bad
     * numeric text in the locality coordinates is caught and answered with "".
     */
    private void checkDistanceAndReply(String addressLocation, LocationMatch detailsResults, Message message) {
        Bundle b = new Bundle();
        try {
            NewBookingLocalityResponse.State locality = getSelectedLocality();
            double localityLat = Double.parseDouble(locality == null ? localityLatitude : locality.getLatitude());
            double localityLong = Double.parseDouble(locality == null ? localityLongitude : locality.getLongitude());

            double distance = AppUtils.haversineDistanceKm(detailsResults.getLatitude(), detailsResults.getLongitude(), localityLat, localityLong);
            Logger.debug(TAG, "Distanse between two point in less than 5 distance :" + distance);
            if ((int) distance <= radiusKm) {
                latitude = detailsResults.getLatitude();
                longitude = detailsResults.getLongitude();
                Logger.debug(TAG, "msg.sendToTarget(); : " + addressLocation);
                b.putString("address", addressLocation);
                message.setData(b);
                message.sendToTarget();
            } else {
                Logger.debug(TAG, "msg.sendToTarget(); not found 1");
                b.putString("address", "");
                message.setData(b);
                message.sendToTarget();
            }
        } catch (NumberFormatException e) {
            Logger.debug(TAG, "msg.sendToTarget(); notfound 2 NumberFormatException :" + e.getMessage());
            b.putString("address", "");
            message.setData(b);
            message.sendToTarget();
        }
    }

    /**
     * Runs on a worker thread and only when the saved address has a sub-locality. It tries the
     * device Geocoder first and falls back to the server lookup. The reply goes as a Message with
     * what set to 1 to the given LocationCallback2 handler.
     */
    private void geocodeSubLocalityAsync(LocationCallback2 listener) {
        new Thread() {
            @Override
            public void run() {
                if ((selectedAddress != null && selectedAddress.getSubLocality() != null) && !selectedAddress.getSubLocality().isEmpty()) {
                    final String address = selectedAddress.getSubLocality();
                    LocationMatch detailsResults = geocodeAddress(address);
                    Logger.debug(TAG, "geo location" + new JsonSerializer().toJson(detailsResults));
                    Message msg = Message.obtain();
                    msg.setTarget(listener);
                    msg.what = 1;
                    if ((detailsResults != null)) {
                        checkDistanceAndReply(address, detailsResults, msg);
                    } else {
                        requestDistanceByAddress(address, msg);
                    }
                }
            }
        }.start();
    }

    /**
     * Uses the same server endpoint as requestLocationByAddress, but the result is answered
     * through the message rather than applied directly, and no dialog is shown.
     */
    private void requestDistanceByAddress(String address, Message msg) {
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setInput_key(address);
        data.setDebug_name("Class: AddPersonAddressFragment method name: " + "getLatLongFromDistanceCalculationAddressApi() error: location null");
        RequestClass request = new RequestClass();
        request.setData(data);
        GenericRequest<AddressLocationResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getLocationByAddress", AddressLocationResponse.class, request, response -> onDistanceLocationResponse(address, msg, response), error -> onDistanceLocationError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    /**
     * A blocking lookup that must run off the main thread. When a match is found it also runs the
     * radius check and closes the search dialog. It returns null when no Geocoder is present,
     * nothing matches, or an exception occurs.
     */
    private LocationMatch geocodeAddress(String addressLocation) {
        LocationMatch result = null;
        Geocoder mGeocoder = new Geocoder(getContext(), Locale.getDefault());
        if (!Geocoder.isPresent()) {
            Logger.debug(TAG, "Geocoder not available");
        } else {
            try {
                Logger.debug(TAG, "geo coder addrss latitude longitude " + addressLocation);
                List<Address> addresses = mGeocoder.getFromLocationName(addressLocation, 1);
                Logger.debug(TAG, "geo coder" + new JsonSerializer().toJson(addresses));
                if (addresses != null && !addresses.isEmpty()) {
                    result = new LocationMatch();
                    result.setLatitude(addresses.get(0).getLatitude());
                    result.setLongitude(addresses.get(0).getLongitude());
                    Logger.debug(TAG, "Brodcast  getPostalCode()" + addresses.get(0).getPostalCode());
                    Logger.debug(TAG, "Brodcast  mAddressInfo" + selectedAddress);
                    Logger.debug(TAG, "Brodcast  ADDRESS_RETRIEVED" + addresses.get(0).getLatitude());
                    Logger.debug(TAG, "Brodcast  ADDRESS_RETRIEVED" + addresses.get(0).getLongitude());
                    Logger.debug(TAG, "Brodcast  mLatitudeFromLocality" + localityLatitude);
                    Logger.debug(TAG, "Brodcast  mLongitudeFromLocality" + localityLongitude);
                    Logger.debug(TAG, "Brodcast  (getLocalityId()" + new JsonSerializer().toJson(getSelectedLocality()));
                    checkDistanceAndApply(result);
                    if (searchDialog != null) {
                        searchDialog.dismiss();
                    }
                }

            } catch (IOException ex) {
                Logger.error(TAG, ex.toString());
                activity.runOnUiThread(() -> {
                    retryLocationLookup(addressLocation);
                });
                return null;
            } catch (Exception e) {
                Logger.error(TAG, e.toString());
                activity.runOnUiThread(() -> {
                    clearSubLocalityText();
                });
                return null;
            }
        }
        return result;
    }

    /**
     * Hands the address to the server lookup, which shows the progress dialog and applies the
     * result through onAddressLocationResponse.
     */
    private void retryLocationLookup(String address) {
        requestLocationByAddress(address);
    }

    private void requestLocationByAddress(String address) {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setInput_key(address);
        data.setDebug_name("Class: AddPersonAddressFragment method name: " + "getLatLongFromAddressApi() error: location null ");
        RequestClass request = new RequestClass();
        request.setData(data);

        GenericRequest<AddressLocationResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Map_api/getLocationByAddress", AddressLocationResponse.class, request, response -> onAddressLocationResponse(response), error -> onAddressLocationError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    /**
     * Relies on onClick having run validateForm, which requires a locality token, so locality is
     * non-null when getName is called.
     */
    private void submitNewAddress() {
        AppUtils.showDialogSafely(activity, progressDialog);
        EditAddressModel general = new EditAddressModel();
        general.setState_id(((NewBookingStateResponse.State) stateSpinner.getSelectedItem()).getId());
        general.setCity(cityName);
        general.setCity_id(cityId);
        NewBookingLocalityResponse.State locality = getSelectedLocality();
        general.setLocality_id(locality != null && null != locality.getId() ? locality.getId() : "");
        general.setSub_locality(subLocalityView.getText().toString());
        general.setLocality(locality.getName());
        general.setUser_id(userId);
        general.setHouse_number(AppUtils.normalizeSpaces(addressEdit.getText().toString()));
        general.setZip(pincodeEdit.getText().toString());
        general.setLandmark(AppUtils.normalizeSpaces(landmarkEdit.getText().toString()));
        general.setLatitude(String.valueOf(latitude));
        general.setLongitude(String.valueOf(longitude));
        general.setUpdated_by(PhleboApplication.getSession().getUser().getUserId());

        RequestClass request = new RequestClass();
        request.setData(general);

        // A create posts to a different endpoint than an edit and also carries user_id and the
        // locality name.
        GenericRequest<FindCustomerAddressResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Address/addAddress", FindCustomerAddressResponse.class, request, response -> onNewAddressSaved(response), error -> onNewAddressError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    private void onNewAddressSaved(FindCustomerAddressResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.updates_successfully, Toast.LENGTH_SHORT);

            // The new id is stored before navigating so that showAddressListFragment passes it on
            // as address_id.
            addressId = response.getData().getAddress_id();

            showAddressListFragment();
        } else {
            ToastUtils.showToastRes(activity, R.string.missed_some_param, Toast.LENGTH_SHORT);
        }
    }

    private void onNewAddressError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Sends the request only while isCityRequestIdle is false, so callers clear the flag first.
     * The city id is carried into the callback for preselection.
     */
    private void loadCities(String stateId, String selectedCityId) {
        if (!isCityRequestIdle) {
            AppUtils.showDialogSafely(activity, progressDialog);
            PhleboGeneralRequest data = new PhleboGeneralRequest();
            data.setState_id(stateId);

            RequestClass request = new RequestClass();
            request.setData(data);
            GenericRequest<NewBookingStateResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/getCitiesByStateId", NewBookingStateResponse.class, request, response -> onCitiesLoaded(selectedCityId, response), error -> onCitiesError(error));
            PhleboApplication.getRequestManager().addToRequestQueue(req);
        }
    }

    private void onCitiesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        isCityRequestIdle = true;

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The cityId parameter shadows the field; it holds the id handed to loadCities. The list is
     * rebuilt with the "0" placeholder first, and the matching city is selected, which leads the
     * city branch of onItemSelected to load localities.
     */
    private void onCitiesLoaded(String cityId, NewBookingStateResponse response) {

        AppUtils.dismissDialogSafely(activity, progressDialog);
        isCityRequestIdle = true;

        // After a saved-address pick the fields are kept, and the keep is passed on to the
        // localities load. Otherwise a state change empties them.
        if (addressSelected) {
            keepFieldsOnLocality = true;
        } else {

            addressEdit.setText("");
            pincodeEdit.setText("");
            landmarkEdit.setText("");
        }
        addressSelected = false;
        if (response.isSuccess()) {
            cityAdapter.clear();
            ArrayList<NewBookingStateResponse.State> cityList = new ArrayList<>();
            cityList.add(0, new NewBookingStateResponse.State("0", "Select a city"));
            cityList.addAll(response.getStates());
            this.cityList = cityList;
            cityAdapter.addAll(cityList);
            for (int j = 1; j < cityList.size(); j++) {
                Logger.debug(TAG, "cityIid    :" + cityId + "cityList.get(j).getId() :" + cityList.get(j).getId());
                if (cityId != null && !cityId.isEmpty()) {
                    if (cityList.get(j).getId().equalsIgnoreCase(cityId)) {
                        citySpinner.setSelection(j, false);
                        Logger.debug(TAG, "cityList.setSelection(j);: " + cityList.get(j).getName());
                        break;
                    }
                }
            }

            Logger.debug(TAG, "cityIid    :" + cityId);

        } else {
            citySpinner.setSelection(0, false);
        }
    }

    private void showProgress() {
        progressDialog.show();
    }

    /**
     * Shows the dialog on the UI thread, then asks for the user's details, including saved
     * addresses.
     */
    private void loadUserDetails(String user_id) {
        activity.runOnUiThread(() -> {
            showProgress();
        });
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setUser_id(user_id);

        RequestClass request = new RequestClass();
        request.setData(data);
        GenericRequest<FindCustomerAddressResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Bookingform/getuserDetails", FindCustomerAddressResponse.class, request, response -> onUserDetailsLoaded(response), error -> onUserDetailsError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    private void onUserDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Pads the list with blank rows at both ends and reveals the spinner. For example, 2 saved
     * addresses become 4 rows, with the real ones at positions 1 and 2.
     */
    private void onUserDetailsLoaded(FindCustomerAddressResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (response.isSuccess()) {
            ArrayList<FindCustomerAddressResponse.AddressInfo> addressList = response.getData().getAddressInfos();
            if (addressList != null && addressList.size() > 0) {
                customerAddresses = addressList;
                customerAddresses.add(0, new FindCustomerAddressResponse.AddressInfo());
                customerAddresses.add(customerAddresses.size(), new FindCustomerAddressResponse.AddressInfo());
                addressInfoAdapter.updateAddresses(customerAddresses);
                customerAddressSpinner.setVisibility(View.VISIBLE);
                selectCustomerLabel.setVisibility(View.VISIBLE);

                /*Point the selected address at its entry in the new list*/
                if (selectedAddress != null) {
                    for (int i = 0; i < customerAddresses.size(); i++) {
                        if (selectedAddress.getUserAddressId().equalsIgnoreCase(customerAddresses.get(i).getUserAddressId())) {
                            selectedAddress = customerAddresses.get(i);
                        }
                    }
                }
            }

        }
    }

    /**
     * Empties the suggestions at once so that the previous city's localities aren't offered while
     * the request is pending.
     */
    private void loadLocalities(String cityId) {
        localityAdapter.clear();
        AppUtils.showDialogSafely(activity, progressDialog);

        Logger.debug("ApiDataPoster", "Params    :");

        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setCity_id(cityId);
        RequestClass request = new RequestClass();
        request.setData(data);
        GenericRequest<NewBookingLocalityResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/locality_list", NewBookingLocalityResponse.class, request, response -> onLocalitiesLoaded(response), error -> onLocalitiesError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    /**
     * Clears the free-text fields unless a saved address is being restored. When one is, it
     * re-adds the address's locality token and restores the fields. The stored sub-locality and
     * its coordinates are kept only within radiusKm of that locality; otherwise the field is reset
     * to its placeholder.
     */
    private void onLocalitiesLoaded(NewBookingLocalityResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!keepFieldsOnLocality) {
            addressEdit.setText("");
            pincodeEdit.setText("");
            landmarkEdit.setText("");
        }
        keepFieldsOnLocality = false;
        localityAdapter.clear();
        if (response.getStates() != null) {
            localityAdapter.addAll(response.getStates());
            localityList = response.getStates();
            if (selectedAddress != null) {
                localityView.rebuildTokens();
                for (int k = 0;k < localityList.size();k++) {
                    Logger.debug(TAG, "mLocalityList.get(i).getId() : " + localityList.get(k).getId() + " mAddressInfo.getLocalityId() : " + selectedAddress.getLocalityId());
                    if (localityList.get(k).getId().equalsIgnoreCase(selectedAddress.getLocalityId())) {
                        Logger.debug(TAG, "mlocalityPopularCompletionView.addObject(mLocalityList.get(k)) : " + localityList.get(k).getName());
                        localityView.addObject(localityList.get(k));
                        addressEdit.setText(selectedAddress.getHouseNumber());
                        pincodeEdit.setText(selectedAddress.getPincode());
                        landmarkEdit.setText(selectedAddress.getLandmark());

                        localityLatitude = localityList.get(k).getLatitude();
                        localityLongitude = localityList.get(k).getLongitude();
                        // A stored latitude that is null or empty on both sides skips the distance
                        // check and resets the sub-locality. Unparsable numbers land in the catch,
                        // which does the same.
                        if (selectedAddress.getLatitude() != null &&
                                (!TextUtils.isEmpty(selectedAddress.getLatitude()) || !TextUtils.isEmpty(selectedAddress.getLongitude()))) {
                            try {
                                double distance = AppUtils.haversineDistanceKm(
                                        Double.parseDouble(localityLatitude),
                                        Double.parseDouble(localityLongitude),
                                        Double.parseDouble(selectedAddress.getLatitude()),
                                        Double.parseDouble(selectedAddress.getLongitude()));
                                Logger.debug(TAG, "R.id.edt_customer_address_Spinner: Locality lat " + localityLatitude);
                                Logger.debug(TAG, "R.id.edt_customer_address_Spinner: Locality long" + localityLongitude);
                                Logger.debug(TAG, "R.id.edt_customer_address_Spinner: SubLocality lat " + selectedAddress.getLatitude());
                                Logger.debug(TAG, "R.id.edt_customer_address_Spinner: SubLocality long " + selectedAddress.getLongitude());
                                Logger.debug(TAG, "R.id.edt_customer_address_Spinner: distance " + distance);
                                if ((int) distance <= radiusKm) {
                                    subLocalityView.setText(selectedAddress.getSubLocality());
                                    if (!"".equalsIgnoreCase(selectedAddress.getLatitude()) && !"".equalsIgnoreCase(selectedAddress.getLongitude())) {
                                        latitude = Double.parseDouble(selectedAddress.getLatitude());
                                        longitude = Double.parseDouble(selectedAddress.getLongitude());
                                    }
                                } else {
                                    subLocalityView.setText(getString(R.string.sublocality_street_no));
                                }
                                // Only the first locality with a matching id is applied.
                                break;
                            } catch (Exception ex) {
                                Logger.debug(TAG, "Exception e :" + ex.getMessage());
                                subLocalityView.setText(getString(R.string.sublocality_street_no));
                                break;
                            }
                        } else {
                            subLocalityView.setText(getString(R.string.sublocality_street_no));
                            break;
                        }
                    }
                }
            }
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onLocalitiesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Requests the full state list with an empty body. No dialog is shown here, though the
     * response handler dismisses the shared one.
     */
    private void loadStates() {
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        RequestClass request = new RequestClass();
        request.setData(data);

        GenericRequest<NewBookingStateResponse> req = new GenericRequest<NewBookingStateResponse>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "phlebos_rest_api/statesList", NewBookingStateResponse.class, request, response -> onStatesLoaded(response), error -> onStatesError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    private void onStatesLoaded(NewBookingStateResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        stateAdapter.clear();
        if (response.isSuccess()) {
            ArrayList<NewBookingStateResponse.State> states = response.getStates();
            // The "0" placeholder goes first, which is what validateForm and the state branch of
            // onItemSelected check for.
            states.add(0, new NewBookingStateResponse.State("0", "Select State"));
            stateList = states;
            stateAdapter.addAll(states);
            // Saved addresses are requested only after the states exist, so that picking one can
            // find its state in stateList.
            if (userId != null && !userId.isEmpty()) {
                if (!userId.equals("-1")) {
                    loadUserDetails(userId);
                }
            }
        } else {
            ToastUtils.showToastRes(activity, R.string.unable_fetch_state, Toast.LENGTH_SHORT);
        }
    }

    private void onStatesError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    private void onSiteSettingsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
    /**
     * Asks only for the sub-locality radius key. Its response is the only place initViews is
     * called.
     */
    private void loadSiteSettings(){
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest general = new PhleboGeneralRequest();
        ArrayList<String> keys = new ArrayList<>();
        keys.add("sublocality_locality_radius_range");
        general.setConfig_key(keys);
        RequestClass request = new RequestClass();
        request.setData(general);
        GenericRequest<SiteSettingResponse> req = new GenericRequest<>(activity, Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey", SiteSettingResponse.class, request, response -> onSiteSettingsLoaded(response), error -> onSiteSettingsError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(req);
    }

    private void onSiteSettingsLoaded(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null) return;

        // Only when the status check passes is the radius parsed as an integer and the view built;
        // otherwise an error dialog is shown and the form stays unwired.
        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            radiusKm = Integer.parseInt(response.getData().getSublocalityLocalityRadiusRange());
            initViews();
        } else {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        }
    }
}
