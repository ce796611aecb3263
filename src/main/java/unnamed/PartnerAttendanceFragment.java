/*
 * A fragment for checking in to or out of a partner site. At view creation it loads the current
 * punch-in state. When punch_in is "0" it turns on a debounced partner search and an address
 * spinner and labels the button "Site Check-In". Otherwise it shows the stored partner name and
 * sub-locality as read-only text and labels the button "Site Check-Out". Picking a suggestion
 * loads that partner's addresses into the spinner, where index 0 is always a placeholder. The
 * button validates the selection and posts markPhleboAttendence. A single progress dialog is shown
 * and dismissed around each request.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.PartnerAddressResponse;
import com.tortarex.phlebo.model.PartnerSiteResponse;
import com.tortarex.phlebo.model.PartnerSuggestionResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.utils.TextCompletionViewNew;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class PartnerAttendanceFragment extends Fragment implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, TextCompletionViewNew.ItemViewClickListener {

    private static final String TAG = AddPatientLeadFragment.class.getSimpleName();
    /**
     * Set in onAttach only when the context is an Activity. searchPartners returns early while it
     * is null, and every other method uses it directly.
     */
    private Activity mActivity;
    /**
     * Created once in onCreate and shared by all requests. Each response handler and each error
     * handler dismisses it.
     */
    private ProgressDialog mProgressDialog;

    private Spinner addressSpinner;
    private TextCompletionViewNew partnerSearch;
    private PartnerSuggestionAdapter partnerAdapter;
    private Button actionBtn;
    private TextView addressTextView;

    private ArrayAdapter<PartnerAddressResponse.Address> addressAdapter;
    /**
     * Mirrors the spinner's contents so that spinner positions index into it. It is replaced as a
     * whole by showNoAddress and onPartnerAddresses, and both always put a placeholder at position
     * 0.
     */
    private ArrayList<PartnerAddressResponse.Address> mAddressArrayList;

    /**
     * Holds the pending debounced search. It is cancelled on every text change and again in
     * onDestroy.
     */
    private Timer mSearchTimer;
    /**
     * Set only when a suggestion with a non-empty B2B user ID is clicked. fetchPartnerAddresses
     * reads that ID from it.
     */
    private PartnerSuggestionResponse.Datum mSelectedPartner;
    /**
     * Null until a successful punch-in detail response arrives. validateSelection refuses to
     * continue and refetches while it is null, and markAttendance reads its fields.
     */
    private PartnerSiteResponse.PartnerSite partnerSite;
    /**
     * Set to true when an address lookup fails, which makes validateSelection reject the check-in.
     * It is reset to false whenever a new list of suggestions arrives.
     */
    private boolean noAddressForPartner = false;

    public PartnerAttendanceFragment() {
        // Required empty public constructor
    }

    public static PartnerAttendanceFragment newInstance() {
        return new PartnerAttendanceFragment();
    }

    /**
     * Posts the keyword to getChannelUser, and the reply goes to onPartnerSuggestions. The
     * debounced path already runs on the UI thread, so runOnUiThread shows the progress dialog at
     * once.
     */
    private void searchPartners(final String searchQuery) {
        if (mActivity == null)
            return;
        mActivity.runOnUiThread(this::showProgress);
        PhleboGeneralRequest searchRequest = new PhleboGeneralRequest();
        searchRequest.setKeyword(searchQuery);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(searchRequest);
        GenericRequest<PartnerSuggestionResponse> request =
                new GenericRequest<>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelUser",
                        PartnerSuggestionResponse.class, requestClass, this::onPartnerSuggestions, this::onPartnerSuggestionsError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void showProgress() {
        mProgressDialog.show();
    }

    private void onPartnerSuggestions(PartnerSuggestionResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        // On a positive status the old suggestions are replaced, the dropdown is opened and the
        // keyboard is hidden so the list is visible. The no-address flag is also cleared for the
        // new search.
        if (response.getStatus()) {
            partnerAdapter.clear();
            partnerAdapter.addSuggestions(response.getData());
            partnerSearch.showDropDown();
            AppUtils.hideKeyboard(partnerSearch);
            noAddressForPartner = false;

        } else {
            ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onPartnerSuggestionsError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof Activity) {
            mActivity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // onAttach runs before onCreate, so mActivity is already set when the progress dialog is
        // built.
        mProgressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.phlebo_partner_site_layout, container, false);

        TextInputLayout partnerSearchLayout = view.findViewById(R.id.partner_search_layout);
        partnerSearch = (TextCompletionViewNew) partnerSearchLayout.findViewById(R.id.partner_search_edit_text);
        // The threshold of 3 matches the watcher's three-character minimum. The code later reads
        // only the first entry of getObjects().
        partnerSearch.setThreshold(3);
        partnerSearch.setItemViewClickListener(this);
        partnerAdapter = new PartnerSuggestionAdapter(mActivity, R.layout.simple_dropdown_item);
        partnerAdapter.setNotifyOnChange(true);
        partnerSearch.setAdapter(partnerAdapter);
        partnerSearch.setTokenLimit(1);

        addressSpinner = view.findViewById(R.id.id_edt_lead_address);

        addressSpinner.setOnItemSelectedListener(this);
        actionBtn = view.findViewById(R.id.txv_add_new_patient);
        addressTextView = view.findViewById(R.id.id_edt_address);
        // Clicks go through ClickListenerWrapper to this fragment's onClick.
        actionBtn.setOnClickListener(new ClickListenerWrapper(this));

        mAddressArrayList = new ArrayList<>();
        // Starts with a single placeholder at index 0, so position 0 is always treated as "no
        // address chosen".
        mAddressArrayList.add(0, new PartnerAddressResponse.Address("0", "No Address Found"));
        addressAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, mAddressArrayList);

        addressSpinner.setAdapter(addressAdapter);

        // The punch-in state fetched here decides which mode the view shows.
        fetchPunchInDetail();
        return view;
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();

        // Only the action button is handled, and attendance is posted only after validateSelection
        // returns true.
        if (id == R.id.txv_add_new_patient && validateSelection()) {
            markAttendance();
        }
    }

    /**
     * Builds the attendance request. The punch type is "1" when punch_in is "0", which is a
     * check-in, and "2" otherwise. The spinner's address ID is used only when the position is
     * above 0 and the ID is not empty. A non-empty address_id or channel_user on partnerSite then
     * overrides the values taken from the spinner and the search field. For example, with spinner
     * position 2 and an empty site address_id, item 2's ID is sent. If the site has its own
     * address_id, that ID replaces item 2's.
     */
    private void markAttendance() {
        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        if(partnerSearch.getObjects() != null && partnerSearch.getObjects().size() > 0
                && !TextUtils.isEmpty(partnerSearch.getObjects().get(0).getB2bUserId())) {
            phleboGeneralRequest.setChannel_user(partnerSearch.getObjects().get(0).getB2bUserId());
        }
        if("0".equalsIgnoreCase(partnerSite.getPunch_in())) {
            phleboGeneralRequest.setPunch_type("1");
        } else {
            phleboGeneralRequest.setPunch_type("2");
        }

        if(addressSpinner.getSelectedItemPosition() > 0
                && !TextUtils.isEmpty(mAddressArrayList.get(addressSpinner.getSelectedItemPosition()).getId())) {
            Logger.log("Alex", "mAddressArrayList.get(addressSpinner.getSelectedItemPosition()).getId()) " + mAddressArrayList.get(addressSpinner.getSelectedItemPosition()).getId());
            phleboGeneralRequest.setAddress_id(mAddressArrayList.get(addressSpinner.getSelectedItemPosition()).getId());
        }
        if(!TextUtils.isEmpty(partnerSite.getAddress_id())) {
            phleboGeneralRequest.setAddress_id(partnerSite.getAddress_id());
        }
        if(!TextUtils.isEmpty(partnerSite.getChannel_user())) {
            phleboGeneralRequest.setChannel_user(partnerSite.getChannel_user());
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest<CustomerResponse> request =
                new GenericRequest<>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/markPhleboAttendence",
                        CustomerResponse.class, requestClass, this::onMarkAttendanceResponse, this::onMarkAttendanceError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * The phlebo status is checked first. When it is non-zero, the message is toasted, and a
     * successful reply also restarts MainActivity with CLEAR_TOP. When it is zero, only an error
     * dialog is shown.
     */
    private void onMarkAttendanceResponse(CustomerResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        if (AppUtils.isNotZero(response.getPhleboStatus())) {
            if (response.isSuccess()) {
                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_LONG);
                Intent intent = new Intent(mActivity, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                mActivity.startActivity(intent);
            } else {
                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_LONG);
            }
        } else {
            DialogUtils.showErrorDialog(mActivity, response.getMessage());
        }
    }

    private void onMarkAttendanceError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The checks run in this order. A missing site toasts, refetches and fails. A site that is
     * already punched in passes without any partner check. With no partner chosen, validation
     * fails. If the partner has an ID, the list holds more than the placeholder and position 0 is
     * still selected, validation fails. Finally, a failed address lookup fails. For example, a
     * list of 3 items (placeholder plus 2 addresses) at position 0 is rejected. A list of 1 item
     * skips that branch and depends on noAddressForPartner.
     */
    public boolean validateSelection() {
        Logger.log("alex", "(mChannelPartnerSearch.getObjects().size()) : " + partnerSearch.getObjects().size());
        if (partnerSite == null) {
            ToastUtils.showToastMessage(mActivity, "Site details not loaded, please try again", Toast.LENGTH_LONG);
            fetchPunchInDetail();
            return false;
        }
        // if already punched in, no need to check partner selection
        if(!"0".equalsIgnoreCase(partnerSite.getPunch_in())) {
            return true;
        }

        if (partnerSearch.getObjects() == null || partnerSearch.getObjects().size() == 0) {
            ToastUtils.showToastMessage(mActivity, "Please select partner first", Toast.LENGTH_LONG);
            return false;
        } else if (partnerSearch.getObjects() != null && partnerSearch.getObjects().size() > 0
                && !TextUtils.isEmpty(partnerSearch.getObjects().get(0).getB2bUserId())
                && mAddressArrayList.size() > 1 && addressSpinner.getSelectedItemPosition() == 0){
            ToastUtils.showToastMessage(mActivity, "Please select address of partner", Toast.LENGTH_LONG);
            return false;
        } else if(noAddressForPartner) {
            ToastUtils.showToastMessage(mActivity, "Please select address of partner", Toast.LENGTH_LONG);
            return false;
        }
        return true;
    }

    @Override
    public void onItemViewClick(PartnerSuggestionResponse.Datum obj) {
        if (!TextUtils.isEmpty(obj.getB2bUserId())) {
            this.mSelectedPartner = obj;
            Logger.log("Alex", " onItemViewClick(PartnerSuggestionResponse.Datum obj) " + obj.getB2bUserId());
            fetchPartnerAddresses();
        } else {
            showNoAddress();
        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        // Hides and disables the refresh menu item on this screen. Any exception is only logged.
        if (menu != null) {
            try {
                MenuItem findItem = menu.findItem(R.id.btn_refresh);
                if(findItem != null) {
                    findItem.setVisible(false).setEnabled(false);
                }
            } catch (Exception ex) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + ex.getMessage());
            }
        }
    }

    /**
     * Cancelling the timer stops a pending search task from calling back into the fragment after
     * it is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        if (mSearchTimer != null) {
            mSearchTimer.cancel();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

        Logger.log("Alex", "skdha noAddressForPartner onItemSelected: ");
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {

    }

    /**
     * Attached only by handlePunchInResponse in check-in mode, so typing triggers searches only
     * before punch-in.
     */
    private class SearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(final CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(final CharSequence s, int start, int before, int count) {
            // Every keystroke cancels the previously scheduled search, so only the last pause in
            // typing leads to a request.
            if (mSearchTimer != null) {
                mSearchTimer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable text) {
            // Schedules a new search 800 ms after a change once the text has at least 3
            // characters. For example, typing "abc" and then "abcd" within 800 ms cancels the
            // first task, and only "abcd" is searched.
            if (text.length() >= 3) {
                mSearchTimer = new Timer();
                // debounce the search until typing pauses
                mSearchTimer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                       // TimerTask runs on the Timer's own thread, so the work is moved to the UI
                       // thread before it touches the views or the adapter.
                       mActivity.runOnUiThread(() -> runSearch(text));
                    }

                    private void runSearch(Editable text) {
                        // Commas are removed and the text is trimmed when the task runs, so the
                        // length is checked again. For example, "ab, " has 4 characters but
                        // becomes "ab", which clears the suggestions instead of searching.
                        final String searchQuery = text.toString().replace(",", "").trim();
                        if (searchQuery.length() >= 3) {
                            searchPartners(searchQuery);

                        } else {
                            if (partnerAdapter != null) {
                                partnerAdapter.clear();
                            }
                        }
                    }
                }, 800L);
            } else if(text.length() <= 0) {
                if (addressAdapter != null) {
                    showNoAddress();
                }
            }
        }
    }

    /**
     * Clears the adapter and refills it with a fresh single-placeholder list, so the adapter and
     * mAddressArrayList hold equal items and spinner positions still match.
     */
    private void showNoAddress() {
        addressAdapter.clear();
        mAddressArrayList = new ArrayList<>();
        mAddressArrayList.add(0, new PartnerAddressResponse.Address( "0", "No Address Found"));
        addressAdapter.addAll(mAddressArrayList);
    }

    /**
     * Requires mSelectedPartner to be set. Its B2B user ID is sent as affiliate_id, and the reply
     * goes to onPartnerAddresses.
     */
    private void fetchPartnerAddresses() {
        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest text = new PhleboGeneralRequest();
        text.setAffiliate_id(mSelectedPartner.getB2bUserId());

        RequestClass requestClass = new RequestClass();
        requestClass.setData(text);
        GenericRequest<PartnerAddressResponse> request =
                new GenericRequest<>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "b2b/Channelpartner/getChannelPartnerAddress",
                        PartnerAddressResponse.class, requestClass, this::onPartnerAddresses, this::onPartnerAddressesError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Sends an empty payload, and handlePunchInResponse sets the fragment's mode from the reply.
     */
    private void fetchPunchInDetail() {
        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        PhleboGeneralRequest text = new PhleboGeneralRequest();

        RequestClass requestClass = new RequestClass();
        requestClass.setData(text);
        GenericRequest<PartnerSiteResponse> request =
                new GenericRequest<>(mActivity, Request.Method.POST,
                        PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/getPunchInDetail",
                        PartnerSiteResponse.class, requestClass, this::handlePunchInResponse, this::onPunchInError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    private void handlePunchInResponse(PartnerSiteResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        if (response.isSuccess()) {
            partnerSite = response.getData();
            // A punch_in of "0" means the user is not checked in, so partner search and address
            // selection are enabled.
            if("0".equalsIgnoreCase(response.getData().getPunch_in())) {
                partnerSearch.addTextChangedListener( new SearchTextWatcher());
                actionBtn.setText("Site Check-In");
                actionBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.rounded_corner_new_action_btn_fill_brand_color_orange));
                AppUtils.setEnabledRecursively(partnerSearch, true);
                addressTextView.setVisibility(View.GONE);
                addressSpinner.setVisibility(View.VISIBLE);
            } else {
                // When already checked in, the stored partner and locality are shown, and partner
                // search is disabled so the selection cannot change.
                partnerSearch.setText(partnerSite.getPartner_name());
                AppUtils.setEnabledRecursively(partnerSearch, false);
                addressTextView.setText(partnerSite.getSub_locality());
                addressTextView.setVisibility(View.VISIBLE);
                actionBtn.setText("Site Check-Out");
                actionBtn.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.rounded_corner_new_action_btn_fill));
                addressSpinner.setVisibility(View.GONE);
            }
        } else {
            ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onPunchInError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The adapter is cleared before either branch refills it. On success the server list gets a
     * "Select Address" placeholder at index 0, which validateSelection requires the user to move
     * away from. On failure the list becomes just "No Address Found" and noAddressForPartner is
     * set.
     */
    private void onPartnerAddresses(PartnerAddressResponse response) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

        addressAdapter.clear();
        if (response.isSuccess()) {
            mAddressArrayList = response.getAddressArrayList();
            mAddressArrayList.add(0, new PartnerAddressResponse.Address("0", "Select Address"));
            addressAdapter.addAll(mAddressArrayList);
        } else {
            ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            mAddressArrayList = new ArrayList<>();
            mAddressArrayList.add(0, new PartnerAddressResponse.Address("0", "No Address Found"));
            addressAdapter.addAll(mAddressArrayList);
            noAddressForPartner = true;
        }
    }

    private void onPartnerAddressesError(VolleyError error) {
        AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
        ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }
}
