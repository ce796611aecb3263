/*
 * Shows a booking's stored address and lets the user either confirm it or correct the house
 * number, sublocality and remarks, then posts the result to the server. When the view is created,
 * it loads the address for the booking id passed in the arguments. A successful response fills
 * addressData, which the sublocality search and the submission both read later. Tapping the
 * sublocality field opens a full-screen search dialog that queries boundary places after a pause
 * in typing. Picking a place resolves its coordinates through the device Geocoder, falls back to a
 * server lookup, and stores them in latitude and longitude. Submitting sends status "1" for a
 * confirmed address or "0" with the edited fields; Geocoder failures are also reported to a server
 * log endpoint.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.AddressConfirmModel;
import com.tortarex.phlebo.model.AddressLocationResponse;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.DirectionResponse;
import com.tortarex.phlebo.model.LocationMatch;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.PlacePredictions;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.UpdateAddressRequest;

import java.util.List;
import java.util.Locale;

public class AddressConfirmFragment extends Fragment implements View.OnClickListener {
    /**
     * Set in onAttach only when the context is an Activity; dialogs, toasts, requests and color
     * lookups all use it as their context.
     */
    private Activity activity;
    private TextView completeAddressView;
    private Button correctButton, incorrectButton;
    private CardView addressFormLayout;
    private EditText houseNumberInput, sublocalityInput, remarksInput;
    private ProgressDialog progressDialog;
    /**
     * Latest predictions from the place search; the list click handler indexes into it, so it must
     * match what the adapter shows.
     */
    private PlacePredictions placePredictions;
    /**
     * Reset to null each time the dialog opens, so the first search response builds an adapter
     * bound to that dialog's list; later responses refill it in place.
     */
    private PlaceSuggestionAdapter placesAdapter = null;
    /**
     * Booking details from the arguments; when present, a successful update shows a dialog with
     * them instead of returning to MainActivity.
     */
    private Bundle bookingDetailsBundle;
    private String bookingId;
    private Dialog searchDialog;
    /**
     * Tag shared by every place search request, so starting a new search can cancel any earlier
     * one still queued or in flight.
     */
    private String placesTag = "places_hit";
    /**
     * Null until the address load succeeds; sublocality taps, place searches and the submit checks
     * all read city data and original values from it.
     */
    private AddressConfirmModel.AddressData addressData;
    /**
     * Created lazily on the main looper and kept across dialogs, so each keystroke can cancel the
     * search that the previous keystroke scheduled.
     */
    private Handler handler;
    /**
     * Prevents a second search dialog from opening; it is set when the dialog opens and cleared by
     * the dialog's dismiss listener.
     */
    private boolean dialogOpen = false;
    /**
     * Coordinates of the last resolved sublocality; they stay 0.0 until a pick resolves, and
     * submission sends them only when latitude is non-zero.
     */
    private double longitude, latitude;
    private static final String TAG = "Xb";

    public static AddressConfirmFragment newInstance() {
        return new AddressConfirmFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional; without them, bookingId and bookingDetailsBundle stay null.
        Bundle args = getArguments();
        if (args != null) {
            bookingId = args.getString("booking_id");
            bookingDetailsBundle = args.getBundle("Booking_details_bundle");
        }

        // Built once, using the activity set in onAttach, which runs before onCreate; the address
        // load, location lookup and submit requests all reuse it.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.address_confirm_layout, container, false);

        completeAddressView = view.findViewById(R.id.id_confirm_complete_address);
        correctButton = view.findViewById(R.id.id_btn_correct);
        incorrectButton = view.findViewById(R.id.id_btn_incorrect);
        Button submitButton = view.findViewById(R.id.id_btn_submit);
        addressFormLayout = view.findViewById(R.id.address_form_layout);
        houseNumberInput = view.findViewById(R.id.edt_patient_h_number);
        sublocalityInput = view.findViewById(R.id.edt_patient_sublocality);
        remarksInput = view.findViewById(R.id.edt_patient_remarks);

        // Every listener routes back to onClick through the wrapper; the sublocality field reacts
        // to a click, which opens the search, rather than to typing.
        incorrectButton.setOnClickListener(new ClickListenerWrapper(this));
        correctButton.setOnClickListener(new ClickListenerWrapper(this));
        submitButton.setOnClickListener(new ClickListenerWrapper(this));
        sublocalityInput.setOnClickListener(new ClickListenerWrapper(this));


        // The correction form starts hidden and appears only after the user marks the address
        // incorrect.
        addressFormLayout.setVisibility(View.GONE);

        //load address
        loadAddress();
        return view;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.id_btn_correct:
                // Confirming highlights the correct button and submits status "1" at once, with no
                // form fields.
                setConfirmState(true);
                submitAddress("1");
                break;

            case R.id.id_btn_incorrect:
                // This only reveals the form; nothing is sent until submit is pressed.
                setConfirmState(false);
                break;

            case R.id.id_btn_submit:
                // Status "0" runs the form checks and sends the edited fields.
                submitAddress("0");
                break;

            case R.id.edt_patient_sublocality:
                // dialogOpen blocks repeated taps while a dialog is showing.
                if (!dialogOpen && addressData != null) {
                    dialogOpen = true;
                    // This needs addressData, which is only set after a successful load, for the
                    // city coordinates; before that a tap opens nothing.
                    showSublocalityDialog(sublocalityInput, addressData.getCityLat(), addressData.getCityLong());
                }
                break;

            default:
                break;
        }
    }


    /**
     * Shows or hides the form and swaps the colored and white backgrounds and text colors between
     * the two buttons, so only the chosen one is highlighted.
     */
    private void setConfirmState(boolean confirm) {
        // Correct || Incorrect
        if (confirm) {
            // Correct
            addressFormLayout.setVisibility(View.GONE);


            correctButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_app_button_colored));
            incorrectButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_app_button_white));

            incorrectButton.setTextColor(Color.parseColor("#2c2c2c"));
            correctButton.setTextColor(ContextCompat.getColor(activity, R.color.white1));
        } else {
            // Incorrect
            addressFormLayout.setVisibility(View.VISIBLE);


            correctButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_app_button_white));
            incorrectButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.background_app_button_colored));

            correctButton.setTextColor(Color.parseColor("#2c2c2c"));
            incorrectButton.setTextColor(ContextCompat.getColor(activity, R.color.white1));
        }
    }


    /**
     * Posts the booking id to the address-detail endpoint; the progress dialog shown here is
     * dismissed by whichever callback runs.
     */
    private void loadAddress() {
        AppUtils.showProgressDialog(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);

        RequestClass request = new RequestClass();
        request.setData(phleboGeneralRequest);

        GenericRequest genericRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "Booking_api/getAddressDetailByBooking",
                AddressConfirmModel.class,
                request,
                this::onAddressDetails,
                this::onAddressDetailsError);
        PhleboApplication.getRequestQueue().add(genericRequest);
    }


    private void onAddressDetails(AddressConfirmModel addressConfirmModel) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // On success, stores the data and prefills the form and summary. The summary is the house
        // number, a space, then the sublocality: "12B" and "Park Road" give "12B Park Road". On
        // failure, only the server message is shown and addressData stays null.
        if (addressConfirmModel.isSuccess()) {
            addressData = addressConfirmModel.getAddressData();
            sublocalityInput.setText(addressConfirmModel.getAddressData().getSub_locality());
            houseNumberInput.setText(addressConfirmModel.getAddressData().getBilling_cust_house_number());
            completeAddressView.setText(String.format("%s %s", addressConfirmModel.getAddressData().getBilling_cust_house_number(), addressConfirmModel.getAddressData().getSub_locality()));

        } else {
            ToastUtils.show(activity, addressConfirmModel.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onAddressDetailsError(VolleyError volleyError) {
        // Only the progress dialog is closed; no message is shown, and addressData stays null, so
        // later sublocality taps open nothing.
        AppUtils.dismissDialogSafely(activity, progressDialog);
    }


    /**
     * Builds a new full-screen dialog on each call. lat and lng are the city coordinates sent with
     * every search, and the picked place's text goes into sublocalityTV once its coordinates
     * resolve.
     */
    private void showSublocalityDialog(TextView sublocalityTV, final String lat, final String lng) {
        searchDialog = new Dialog(activity);

        searchDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        searchDialog.setContentView(R.layout.search_sublocalty_dialog);

        if (searchDialog.getWindow() != null) {
            searchDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        final TextView headTv = (TextView) searchDialog.findViewById(R.id.id_dialog_box_hdr);
        final TextView closeBtn = (TextView) searchDialog.findViewById(R.id.id_dialog_close_ic);
        headTv.setText(R.string.search);


        final ProgressBar progressBar = (ProgressBar) searchDialog.findViewById(R.id.id_progress_bar_sub_locality);
        progressBar.setVisibility(View.GONE);
        closeBtn.setOnClickListener(new ClickListenerWrapper(v -> searchDialog.dismiss()));

        final EditText searchInput = (EditText) searchDialog.findViewById(R.id.adressText);
        final ListView resultList = (ListView) searchDialog.findViewById(R.id.searchResultLV);
        placesAdapter = null;

        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // An edit that leaves the field empty schedules no search.
                if (searchInput.getText().toString().length() > 0) {
                    // Debounced search: only the last input within one second is sent
                    final Runnable r = () -> {
                        progressBar.setVisibility(View.VISIBLE);
                        // Cancelling by tag first stops an older search from answering after this
                        // one and overwriting newer results.
                        PhleboApplication.getRequestQueue().cancelAll(placesTag);
                        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
                        // The text is read when the runnable runs, one second after the last edit,
                        // not when it was scheduled.
                        phleboGeneralRequest.setInput_key(searchInput.getText().toString());
                        // Null city coordinates are sent as empty strings.
                        phleboGeneralRequest.setLoc_lat(lat == null ? "" : lat);
                        phleboGeneralRequest.setLoc_long(lng == null ? "" : lng);
                        // addressData is non-null here, because the dialog can only open after a
                        // successful load.
                        phleboGeneralRequest.setCity_name(addressData.getCityName());
                        if (addressData.getAliasCityName() != null)
                            phleboGeneralRequest.setAlias_city_name(addressData.getAliasCityName());


                        final RequestClass request = new RequestClass();
                        request.setData(phleboGeneralRequest);

                        GenericRequest<DirectionResponse> placesRequest = new GenericRequest<>(activity,
                                Request.Method.POST,
                                PhleboApplication.getConfig().getBaseUrl() + "Map_api/getBoundaryPlaces",
                                DirectionResponse.class,
                                request,
                                response -> {
                                    // Responses that arrive with no activity attached are dropped.
                                    if (activity == null) {
                                        return;
                                    }

                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }

                                    if (response.isStatus() && response.getData() != null) {

                                        JsonSerializer jsonSerializer = new JsonSerializer();
                                        // The untyped data object is turned back into JSON and
                                        // parsed as PlacePredictions to get the typed model.
                                        placePredictions = jsonSerializer.fromJson(String.valueOf(new JsonSerializer().toJson(response.getData())), PlacePredictions.class);

                                        if (placePredictions.getPlaces().size() == 0) {
                                            ToastUtils.show(activity, "No result found", Toast.LENGTH_SHORT);
                                        }

                                        // The first response for this dialog creates the adapter;
                                        // later ones replace its items and redraw the list.
                                        if (placesAdapter == null) {
                                            placesAdapter = new PlaceSuggestionAdapter(activity,
                                                    placePredictions.getPlaces(), activity);
                                            resultList.setAdapter(placesAdapter);
                                        } else {
                                            placesAdapter.clear();
                                            placesAdapter.addAll(placePredictions.getPlaces());
                                            placesAdapter.notifyDataSetChanged();
                                            resultList.invalidate();
                                        }
                                    } else {
                                        ToastUtils.show(activity, response.getMessage(), Toast.LENGTH_SHORT);
                                    }

                                },
                                error -> {
                                    if (progressBar != null) {
                                        progressBar.setVisibility(View.GONE);
                                    }
                                    // Also dismisses the shared progress dialog, although the
                                    // search itself never shows it.
                                    AppUtils.dismissDialogSafely(activity, progressDialog);
                                    ToastUtils.show(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
                                });
                        placesRequest.setTag(placesTag);
                        PhleboApplication.getRequestQueue().add(placesRequest);
                    };

                    // Each keystroke removes every pending callback on the handler and posts a new
                    // one, so a search fires only after one second with no edits; typing "abc"
                    // quickly sends a single search for "abc".
                    if (handler != null) {
                        handler.removeCallbacksAndMessages(null);
                    } else {
                        handler = new Handler(Looper.getMainLooper());

                    }
                    handler.postDelayed(r, 1000);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        resultList.setOnItemClickListener((parent, view, position, id) -> {
            // Positions outside the current predictions are ignored.
            if (position < placePredictions.getPlaces().size()) {
                Logger.debug(TAG, "predictions.getPlaces().get(position).getPlaceDesc()" + placePredictions.getPlaces().get(position).getPlaceDesc());
                // The device geocoder is tried first, on its own thread since it blocks. When it
                // returns null, the coordinates are asked from the server instead.
                final String placeDesc = placePredictions.getPlaces().get(position).getPlaceDesc();
                new Thread(() -> {
                    LocationMatch locationMatch = geocodeAddress(placeDesc);
                    // The result touches views, so it is applied back on the UI thread.
                    activity.runOnUiThread(() -> {
                        if (locationMatch != null) {
                            Logger.debug(TAG, "mAutoCompleteList locationMatch.getLatitude() : " + locationMatch.getLatitude());
                            Logger.debug(TAG, "mAutoCompleteList locationMatch.getLongitude() " + locationMatch.getLongitude());
                            Logger.debug(TAG, "mAutoCompleteList localityLat :" + lat);
                            Logger.debug(TAG, "mAutoCompleteList localityLong :" + lng);

                            try {
                                // The sublocality text changes only together with new coordinates;
                                // an exception while reading the match clears the field instead.
                                latitude = locationMatch.getLatitude();
                                longitude = locationMatch.getLongitude();
                                sublocalityTV.setText(placeDesc);
                            } catch (Exception e) {
                                sublocalityTV.setText("");
                            }
                        } else {
                            // The server lookup sets the text and coordinates itself when it
                            // answers.
                            requestLatLong(placeDesc, sublocalityTV);

                        }
                    });
                }).start();
                // The dialog closes at once, before the lookup finishes, and its dismiss listener
                // clears dialogOpen.
                searchDialog.dismiss();
            }
        });
        searchDialog.show();
        // Clearing dialogOpen on any dismiss lets the next sublocality tap open a new dialog.
        searchDialog.setOnDismissListener(dialog -> dialogOpen = false);
    }

    /**
     * Server fallback for a place's coordinates when geocoding returns null; it shows the shared
     * progress dialog, which each callback dismisses.
     */
    private void requestLatLong(String addressName, TextView sublocalityTV) {
        AppUtils.showProgressDialog(activity, progressDialog);


        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setInput_key(addressName);
        phleboGeneralRequest.setDebug_name("Class: AddressConfirmFragment method name: getLatLongFromAddressApi() error: location null ");

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);


        GenericRequest<AddressLocationResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "Map_api/getLocationByAddress",
                AddressLocationResponse.class,
                requestClass,
                response -> onLocationResponse(sublocalityTV, addressName, response),
                volleyError -> onLocationError(volleyError));
        PhleboApplication.getRequestQueue().add(genericRequest);
    }

    private void onLocationError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.show(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    private void onLocationResponse(TextView sublocalityTV, String addressName, AddressLocationResponse addressLocationResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        // Only the first result's lat and lng strings are used, parsed as doubles. An OK response
        // with no results clears the sublocality, so the user must pick again. A failed status
        // leaves the field and coordinates unchanged and shows the message.
        if (addressLocationResponse.isStatus() && addressLocationResponse.getData() != null) {
            if (addressLocationResponse.getData().getResults().length != 0) {
                latitude = Double.parseDouble(addressLocationResponse.getData().getResults()[0].getGeometry().getLocation().getLat());
                longitude = Double.parseDouble(addressLocationResponse.getData().getResults()[0].getGeometry().getLocation().getLng());
                sublocalityTV.setText(addressName);
            } else {
                sublocalityTV.setText("");
            }
        } else {
            ToastUtils.show(activity, addressLocationResponse.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void submitAddress(String submit) {
        // Status "1" skips every check and sends only booking, user, status and city. Status "0"
        // runs three checks in order and stops at the first that fails.
        if (submit.equalsIgnoreCase("0")) {
            // Rejects a "correction" that matches the loaded address, ignoring case, unless
            // remarks were added; an unchanged "12b" against a stored "12B" with empty remarks is
            // refused. The check is skipped while addressData is null.
            if (addressData != null && houseNumberInput.getText().toString().equalsIgnoreCase(addressData.getBilling_cust_house_number()) &&
                    sublocalityInput.getText().toString().equalsIgnoreCase(addressData.getSub_locality()) &&
                    TextUtils.isEmpty(remarksInput.getText().toString().trim())) {
                ToastUtils.show(activity, "Please correct the address", Toast.LENGTH_SHORT);
                return;
            }
            // Values made only of whitespace count as empty.
            if (TextUtils.isEmpty(houseNumberInput.getText().toString().trim())) {
                ToastUtils.show(activity, "Please enter House No/Apartment No/Building", Toast.LENGTH_SHORT);
                return;
            }
            if (TextUtils.isEmpty(sublocalityInput.getText().toString().trim())) {
                ToastUtils.show(activity, "Please select locality", Toast.LENGTH_SHORT);
                return;
            }
        }

        AppUtils.showProgressDialog(activity, progressDialog);

        UpdateAddressRequest updateAddressRequest = new UpdateAddressRequest();
        updateAddressRequest.setBooking_id(bookingId);
        updateAddressRequest.setMarked_by(PhleboApplication.getUserSession().getUser().getUserId());
        updateAddressRequest.setStatus(submit);

        // City id is left out when the address never loaded.
        if (addressData != null)
            updateAddressRequest.setCity_id(addressData.getCityId());
        if (submit.equalsIgnoreCase("0")) {
            updateAddressRequest.setSub_locality(sublocalityInput.getText().toString());
            updateAddressRequest.setHouse_number(houseNumberInput.getText().toString());
            // Latitude 0.0 means no place was resolved, so both coordinates are left out.
            if (latitude != 0.0) {
                updateAddressRequest.setLoc_lat(String.valueOf(latitude));
                updateAddressRequest.setLoc_long(String.valueOf(longitude));
            }
            updateAddressRequest.setRemarks(remarksInput.getText().toString());
        }

        RequestClass request = new RequestClass();
        request.setData(updateAddressRequest);


        GenericRequest updateAddressRequestObj = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "Booking_api/updateAddressLog",
                AddressConfirmModel.class,
                request,
                this::onAddressUpdated,
                this::onAddressUpdateError
        );
        PhleboApplication.getRequestQueue().add(updateAddressRequestObj);
    }

    private void onAddressUpdated(AddressConfirmModel addressConfirmModel) {
        // The server message is shown either way. On success with a booking bundle, the
        // DialogUtils dialog opens; otherwise MainActivity starts with FLAG_ACTIVITY_CLEAR_TOP and
        // a booking_complete extra.
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.show(activity, addressConfirmModel.getMessage(), Toast.LENGTH_SHORT);
        if (addressConfirmModel.isSuccess()) {

            if (bookingDetailsBundle != null) {
                DialogUtils dialogUtils = new DialogUtils();
                dialogUtils.showDelightCodeDialog(activity, bookingId, bookingDetailsBundle, false, false);
            } else {
                Intent intent = new Intent(activity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("booking_complete", true);
                startActivity(intent);
            }
        }
    }

    private void onAddressUpdateError(VolleyError volleyError) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.show(activity, PaymentLinkHelper.getErrorMessage(volleyError), Toast.LENGTH_SHORT);
    }

    /**
     * Returns the first Geocoder match for the text, also storing it in latitude and longitude. It
     * returns null when there is no geocoder, no match or an exception, and every null path first
     * passes the address to logGeocodeIssue. Here it runs on a background thread.
     */
    public LocationMatch geocodeAddress(String address) {
        Geocoder coder = new Geocoder(getContext(), Locale.getDefault());
        if (!Geocoder.isPresent()) {
            Logger.debug(TAG, "Geocoder not available");
            logGeocodeIssue(address);
        } else {
            try {
                Logger.debug(TAG, "geo coder addrss latitude longitude " + address);
                // This is a blocking lookup and runs on the calling thread, which is the list
                // click handler's own thread here.
                List<Address> locationList = coder.getFromLocationName(address, 1);
                Logger.debug(TAG, "geo coder" + new JsonSerializer().toJson(locationList));

                // The request asks for at most one address, and only the first is read.
                if (locationList != null && !locationList.isEmpty()) {
                    LocationMatch locationMatch = new LocationMatch();
                    locationMatch.setLatitude(locationList.get(0).getLatitude());
                    locationMatch.setLongitude(locationList.get(0).getLongitude());
                    latitude = locationMatch.getLatitude();
                    longitude = locationMatch.getLongitude();
                    return locationMatch;
                }

            } catch (Exception exception) {
                Logger.error(TAG, exception.toString());
                logGeocodeIssue(address);
                return null;
            }
        }

        logGeocodeIssue(address);
        return null;
    }

    /**
     * Sends a debug record with the device name, OS version, address, and the logged-in user's
     * name and mobile. The request's own JSON, holding the fields set so far, is copied into its
     * dataValue before it is sent.
     */
    private void logGeocodeIssue(String address) {
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setDebug_name("geocode_edit_address_issue");
        phleboGeneralRequest.setDevice_name(AppUtils.getDeviceName());
        phleboGeneralRequest.setDevice_os(AppUtils.getOsVersion());
        phleboGeneralRequest.setAddress(address);
        phleboGeneralRequest.setPhlebo_name(PhleboApplication.getUserSession().getUser().getName());
        phleboGeneralRequest.setPhlebo_mobile(PhleboApplication.getUserSession().getUser().getMobile());
        JsonSerializer jsonSerializer = new JsonSerializer();
        phleboGeneralRequest.setDataValue(jsonSerializer.toJson(phleboGeneralRequest));

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);

        GenericRequest<BookingResponse> genericRequest = new GenericRequest<>(activity,
                Request.Method.POST,
                PhleboApplication.getConfig().getBaseUrl() + "Bookingform/saveLogDebugging",
                BookingResponse.class,
                requestClass,
                this::onGeocodeLogSaved,
                AddressConfirmFragment::onGeocodeLogError);
        PhleboApplication.getRequestQueue().add(genericRequest);
    }

    private static void onGeocodeLogError(VolleyError volleyError) {

    }

    private void onGeocodeLogSaved(BookingResponse bookingResponse) {
        // Ignored once the fragment has no activity; an error dialog appears only when
        // AppUtils.isNotZero returns false for the response's phlebo status.
        if (activity == null) {
            return;
        }

        if (!AppUtils.isNotZero(bookingResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, bookingResponse.getMessage());
        }
    }
}
