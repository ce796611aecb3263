/*
 * Screen for marking a booking's urine container as SNR or SNC. A booking is looked up by a typed
 * or scanned barcode, or by booking id, and each of its customers is listed with a checkbox and a
 * submit button. On create it posts a config request whose reply supplies the barcode regex and
 * validation message, and the views are wired only after that reply, either by the reply handler
 * or by onCreateView if the reply came first. Lookups post to getVialsDetail and fill the list;
 * submits post to updateVialsDetail and then repeat the last lookup. Each request shows the shared
 * progress dialog, and its response and error callbacks dismiss it.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BarcodeSNRScanResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SiteSettingResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class BarcodeScanFragment extends Fragment {

    /**
     * Request code passed to the scanner in startBarcodeScan; onActivityResult matches it to know
     * that the returned intent holds a barcode.
     */
    public int scanRequestCode = 897;
    private View rootView;
    private EditText barcodeInput, bookingIdInput;
    private RecyclerView bookingList;
    private ProgressDialog progressDialog;
    private Activity activity;
    /**
     * Set only by onBarcodeConfigLoaded. loadVials checks barcode input against barcodeRegex, and
     * onCreateView treats a non-null barcodeRegex as a sign that the config has arrived.
     */
    private String barcodeRegex, barcodeErrorMessage;


    private void startBarcodeScan() {
        AppUtils.openBarcodeScanner(activity, scanRequestCode, "");
    }

    /**
     * Asks the server to update one customer's urine container. It posts a single vial entry with
     * qty -1 and is_snr "1", keyed by the booking id and customer id. The reply goes to
     * onUpdateVialsSuccess or onUpdateVialsError, and both dismiss the dialog shown here.
     */
    private void updateVialsStatus(BarcodeSNRScanResponse.CustDataM custData, String bookingId) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setBooking_id(bookingId);
        phleboGeneralRequest.setCustomer_id(custData.getCustData().getCust_id());
        BarcodeSNRScanResponse.VialsData vialsData = new BarcodeSNRScanResponse.VialsData();
        vialsData.setVial_id(custData.getUrineContDetails().getVial_id());
        vialsData.setQty(-1);
        vialsData.setIs_snr("1");
        List<BarcodeSNRScanResponse.VialsData> vialsList = new ArrayList<>();
        vialsList.add(vialsData);
        phleboGeneralRequest.setVialsData(vialsList);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/updateVialsDetail", SiteSettingResponse.class, requestClass, this::onUpdateVialsSuccess, this::onUpdateVialsError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    /**
     * Looks up vials for a booking, by barcode when isBarcode is true and by booking id otherwise,
     * and sends only the chosen field. The list is hidden first, so a failed validation or a
     * failed request leaves it hidden; only onVialsLoaded shows it again.
     */
    private void loadVials(boolean isBarcode) {

        bookingList.setVisibility(View.GONE);

        if (isBarcode) {


            if (barcodeInput.getText().toString().equalsIgnoreCase("")) {
                ToastUtils.showToastRes(activity, R.string.plz_fill_barcode, Toast.LENGTH_SHORT);
                return;
            }
            // Pattern.matches needs the whole input to match, so a pattern that fits only a prefix
            // still rejects the barcode. barcodeRegex is set before setupViews wires the buttons
            // that lead here.
            if (!Pattern.matches(barcodeRegex, barcodeInput.getText().toString())) {
                ToastUtils.showToastMessage(activity, barcodeErrorMessage, Toast.LENGTH_SHORT);
                return;
            }
        } else if (bookingIdInput.getText().toString().equalsIgnoreCase("")) {
            ToastUtils.showToastMessage(activity, "Please enter booking id", Toast.LENGTH_SHORT);
            return;
        }
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        if (isBarcode) {
            phleboGeneralRequest.setBarcode(barcodeInput.getText().toString());
        } else {
            phleboGeneralRequest.setBooking_id(bookingIdInput.getText().toString());
        }

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Phlebo_board/getVialsDetail", BarcodeSNRScanResponse.class, requestClass, this::onVialsLoaded, this::onVialsLoadError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }


    /**
     * Sets the host activity's header text, hides two of the activity's views, then finds this
     * fragment's views and attaches the click handlers. It needs rootView to be inflated and runs
     * only once the barcode config has been stored.
     */
    private void setupViews() {
        ((TextView) activity.findViewById(R.id.txv_user_name_new)).setText("SNR/SNC Booking");
        ((TextView) activity.findViewById(R.id.tv_total_no_of_bookings)).setVisibility(View.GONE);
        ((TextView) activity.findViewById(R.id.id_covid_pledge)).setVisibility(View.GONE);
        View completedButton = rootView.findViewById(R.id.txv_completed);
        View boothCompletedButton = rootView.findViewById(R.id.txv_booking_completed);
        View scanButton = rootView.findViewById(R.id.btn_scancode);
        barcodeInput = rootView.findViewById(R.id.edt_barcode);
        bookingList = rootView.findViewById(R.id.id_item_list_snr);
        bookingList.setLayoutManager(new LinearLayoutManager(activity));
        bookingIdInput = rootView.findViewById(R.id.edt_booking_id);
        completedButton.setOnClickListener(new ClickListenerWrapper(this::onCompletedClicked));
        boothCompletedButton.setOnClickListener(new ClickListenerWrapper(this::onBoothCompletedClicked));
        scanButton.setOnClickListener(new ClickListenerWrapper(this::onScanClicked));
    }

    /**
     * Requests the barcode_configuration key from the common config endpoint. The reply, handled
     * in onBarcodeConfigLoaded, supplies the regex and message that loadVials uses.
     */
    private void fetchBarcodeConfig() {
        AppUtils.showDialogSafely(activity, progressDialog);

        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        ArrayList<String> configList = new ArrayList<>();
        configList.add("barcode_configuration");
        phleboGeneralRequest.setConfig_key(configList);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        GenericRequest request = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getDataConfigByKey", SiteSettingResponse.class, requestClass, this::onBarcodeConfigLoaded, this::onBarcodeConfigError);
        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }

    public static BarcodeScanFragment newInstance() {
        return new BarcodeScanFragment();
    }

    /**
     * A failed reply shows the server message and leaves the list hidden. A successful reply with
     * no data does nothing more.
     */
    private void onVialsLoaded(BarcodeSNRScanResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (response.getData() != null) {

            showBookings(response.getData());
        }
    }

    private void onVialsLoadError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (activity != null) {

            ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        }
    }


    /**
     * Searches by barcode and blanks the booking id field. onUpdateVialsSuccess reads an empty
     * booking id field as meaning the last search was by barcode. The field is cleared even when
     * validation stops the search.
     */
    private void onCompletedClicked(View v) {
        AppUtils.hideKeyboard(rootView);
        loadVials(true);
        bookingIdInput.setText("");
    }

    /**
     * Mirrors onCompletedClicked: it searches by booking id and blanks the barcode field, so the
     * booking id field stays filled for the refresh that follows a submit.
     */
    private void onBoothCompletedClicked(View v) {
        AppUtils.hideKeyboard(rootView);
        loadVials(false);
        barcodeInput.setText("");
    }

    private void onScanClicked(View v) {
        startBarcodeScan();
    }


    private void onBarcodeConfigLoaded(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null)
            return;
        // When AppUtils.isNotZero rejects the phlebo status, an error dialog is shown and the
        // views are not wired.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        // Views are wired only when the status is true and data is present; otherwise the screen
        // gets no click handlers.
        if (response.getStatus() && response.getData() != null) {

            barcodeRegex = response.getData().getBarcodeConfiguration().getBarcodeRegx();
            barcodeErrorMessage = response.getData().getBarcodeConfiguration().getValidateMsg();

            setupViews();
        }

    }

    private void onBarcodeConfigError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    private void onUpdateVialsSuccess(SiteSettingResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (response == null)
            return;
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        // Repeats the last search so the list reflects the update. An empty booking id field means
        // the last search was by barcode, because onCompletedClicked cleared it; otherwise the
        // search was by booking id. The message toast above appears whatever the status.
        if (response.getStatus()) {
            if (TextUtils.isEmpty(bookingIdInput.getText().toString())) {
                loadVials(true);
            } else {
                loadVials(false);
            }
        }
    }

    private void onUpdateVialsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Blanks both search fields and hides the list; the current adapter stays attached.
     */
    public void clearInputs() {
        barcodeInput.setText("");
        bookingIdInput.setText("");
        bookingList.setVisibility(View.GONE);
    }

    /**
     * Shows a single booking; each call attaches a new adapter in place of the previous one.
     */
    public void showBookings(BarcodeSNRScanResponse.Datum response) {

        BookingAdapter adapter = new BookingAdapter(activity, response);
        bookingList.setAdapter(adapter);
        bookingList.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("DevLog", "onActivityResult requestCode:" + requestCode + " resultCode :" + resultCode + " data: " + data);
        // Results other than RESULT_OK are ignored. With RESULT_OK, a scan result fills the
        // barcode field from the "result" extra without starting a search, and any other request
        // code shows the no-data toast.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == scanRequestCode) {
                if (data != null) {
                    barcodeInput.setText(data.getStringExtra("result"));
                }
            } else {
                ToastUtils.showToastRes(activity, R.string.no_scan_data_received, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity is set only when the host context is an Activity. The dialog, the toasts and
        // the requests all take it from here.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dialog must exist before the config request, because fetchBarcodeConfig shows it
        // right away.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        fetchBarcodeConfig();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.scan_barcode_snr_fragment, container, false);
        // Views are wired here only when the config reply has already stored barcodeRegex;
        // otherwise onBarcodeConfigLoaded wires them when the reply arrives.
        if (barcodeRegex != null) {
            setupViews();
        }
        return rootView;
    }


    /**
     * Holds one customer row's views: name, age and gender, the SNR/SNC checkbox, the submit
     * button and the error strip.
     */
    private class BookingViewHolder extends RecyclerView.ViewHolder {
        TextView bookingIdText;
        TextView itemText;
        TextView customerNameText;
        CheckBox snrCheckBox;
        TextView submitButton, errorText;
        LinearLayout errorLayout;
        TextView genderText;

        public BookingViewHolder(@NonNull View itemView) {
            super(itemView);
            bookingIdText = itemView.findViewById(R.id.id_booking_id);
            itemText = itemView.findViewById(R.id.id_item_text);
            customerNameText = itemView.findViewById(R.id.item_cust_name);
            snrCheckBox = itemView.findViewById(R.id.is_snr_marked);
            submitButton = itemView.findViewById(R.id.id_submit);
            errorText = itemView.findViewById(R.id.id_msg_error_text);
            errorLayout = itemView.findViewById(R.id.id_msg_error);
            genderText = itemView.findViewById(R.id.item_cust_gender);
        }
    }

    /**
     * Lists the customers of a single booking, one row per entry of getCustList, and every row
     * shows the same booking id.
     */
    private class BookingAdapter extends RecyclerView.Adapter<BookingViewHolder> {

        Activity activity;
        BarcodeSNRScanResponse.Datum booking;

        public BookingAdapter(Activity activity, BarcodeSNRScanResponse.Datum booking) {
            this.activity = activity;
            this.booking = booking;
        }

        @Override
        public void onBindViewHolder(@NonNull BookingViewHolder holder, int position) {
            try {
                // A row lacking urine container details or customer data is made INVISIBLE, so it
                // still takes up its space in the list.
                if (booking.getCustList().get(position).getUrineContDetails() != null && booking.getCustList().get(position).getCustData() != null) {
                    holder.itemView.setVisibility(View.VISIBLE);
                    holder.bookingIdText.setText("Booking Id: " + booking.getBookingDetail().getBookingid());
                    holder.customerNameText.setText(booking.getCustList().get(position).getCustData().getCustomer_name());
                    // Any gender other than "M", in any case and including null, is shown as
                    // Female. For example, age 34 with "m" shows "34/Male".
                    holder.genderText.setText(booking.getCustList().get(position).getCustData().getCustomer_age() + "/" + ("M".equalsIgnoreCase(booking.getCustList().get(position).getCustData().getCustomer_gender()) ? "Male" : "Female"));
                    // The quantity sets the checkbox. qty 2 leaves it enabled and unchecked, so
                    // the user must tick it. qty 0 makes it checked and disabled. qty -1 is also
                    // checked and disabled, and the branch below then shows the server message in
                    // place of the submit button.
                    holder.snrCheckBox.setEnabled(booking.getCustList().get(position).getUrineContDetails().getQty() > 0);
                    holder.snrCheckBox.setChecked(booking.getCustList().get(position).getUrineContDetails().getQty() < 1);
                    if (booking.getCustList().get(position).getUrineContDetails().getQty() < 0) {
                        holder.errorLayout.setVisibility(View.VISIBLE);
                        holder.errorText.setText(booking.getCustList().get(position).getUrineContDetails().getMsg());
                        holder.submitButton.setVisibility(View.INVISIBLE);
                        // The label is switched only when the quantity is negative: to SNC when
                        // is_snc is positive, to SNR otherwise.
                        if (booking.getCustList().get(position).getUrineContDetails().getIs_snc() > 0) {
                            holder.snrCheckBox.setText("SNC");
                        } else {
                            holder.snrCheckBox.setText("SNR");
                        }
                    } else {
                        holder.errorLayout.setVisibility(View.GONE);
                        holder.submitButton.setVisibility(View.VISIBLE);
                        holder.submitButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // Submitting needs the checkbox ticked. A qty-0 row is already
                                // ticked, so its submit sends at once. position is the value
                                // captured when the row was bound.
                                if (holder.snrCheckBox.isChecked()) {
                                    updateVialsStatus(booking.getCustList().get(position), booking.getBookingDetail().getBookingid());
                                } else {
                                    ToastUtils.showToastMessage(BarcodeScanFragment.this.activity, "Please mark SNC first", Toast.LENGTH_SHORT);
                                }
                            }
                        }));
                    }
                } else {
                    holder.itemView.setVisibility(View.INVISIBLE);
                }
            } catch (Exception e) {
                Logger.log("DevLog", "logs exception " + e.getMessage());
                FirebaseCrashlytics.getInstance().log("SNRBooking Fragment : " + e.getMessage());
            }

        }

        @NonNull
        @Override
        public BookingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.snr_item_layout, parent, false);
            return new BookingViewHolder(view);
        }

        @Override
        public int getItemCount() {
            return booking.getCustList().size();
        }
    }
}
