/*
 * Lets a user look up either a booking (by typed booking ID, or by a typed or scanned barcode) or
 * a service (by service ID), review its customer and amount details, and continue into a payment
 * activity. onAttach stores the host activity, onCreate builds the progress dialog from it, and
 * onCreateView binds the detail views before loadSiteSettings reads the barcode rules and calls
 * setupViews to wire the inputs. Each lookup hides the details, shows the dialog and posts a
 * request. Its success callback dismisses the dialog, checks the success flag and phlebo status,
 * fills the shared detail views, and rebinds the host activity's continue button to the matching
 * payment starter. Starting a payment sets paymentStarted, which makes onResume clear the inputs.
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.ProcessPaymentActivity;
import com.tortarex.phlebo.ProcessPaymentNewActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.ServiceDetailsResponse;
import com.tortarex.phlebo.model.SiteSettingResponse;
import com.tortarex.phlebo.model.SummaryResponse;

import java.util.ArrayList;
import java.util.regex.Pattern;

public class BookingPaymentFragment extends Fragment {
    private static final String logTag = BarcodeScanFragment2.class.getSimpleName();
    /**
     * These views are bound once in onCreateView and shared by showBookingDetails and
     * showServiceDetails, which overwrite headers and values for whichever lookup succeeded last.
     */
    TextView sampleCollectionTimeView;
    TextView bookingDateView;
    TextView dateHeaderView;
    TextView bookingAmountView;
    TextView amountHeaderView;
    TextView amountToCollectView;
    TextView customerNameView;
    TextView packageNameView;
    TextView locationView;
    TextView cityView;
    private View rootView;
    TextView bookingIdView;
    private Activity activity;
    private ProgressDialog progressDialog;
    /**
     * Stays null unless site settings supply a non-empty value; while it is empty,
     * onBarcodeSubmitClicked skips the pattern check.
     */
    private String barcodeRegex;
    private EditText barcodeInput;
    private EditText bookingIdInput;
    private View customerDetailsLayout;
    /**
     * Toast text shown when a barcode fails barcodeRegex; it is set only from site settings,
     * alongside the regex.
     */
    private String barcodeValidateMessage;
    private LinearLayout sampleCollectionLayout;
    /**
     * Set when a payment activity is launched and never cleared here, so from then on each
     * onResume calls resetInputs.
     */
    private boolean paymentStarted = false;

    /**
     * Hides old results before opening the scanner. The scanned text comes back through
     * onActivityResult into barcodeInput, and the user must still tap submit to look it up.
     */
    private void onScanButtonClicked(View view) {
        customerDetailsLayout.setVisibility(View.GONE);
        launchBarcodeScanner();
    }

    /**
     * Bound to the continue button by showServiceDetails. Only an amount to collect equal to the
     * text "0" stops here with a toast; any other text, including "0.00", goes on to
     * ProcessPaymentActivity.
     */
    private void startServicePayment(ServiceDetailsResponse serviceDetailsResponse, View view) {
        if ("0".equalsIgnoreCase(serviceDetailsResponse.getData().getAmountToCollect())) {
            ToastUtils.showToastMessage(activity, "Service amount already paid.", Toast.LENGTH_SHORT);
            return;
        }

        Intent intent = new Intent(activity, ProcessPaymentActivity.class);
        intent.putExtra("is_only_service", true);
        intent.putExtra("ONLY_PAYMENT", true);
        intent.putExtra("service_booking_id", serviceDetailsResponse.getData().getServiceBookingId());
        intent.putExtra("service_auto_id", serviceDetailsResponse.getData().getServiceBookingAutoId());
        // The amount is parsed as a double and cut to a whole number, so "150.75" is sent as
        // "150". Text that is not a number throws NumberFormatException before the activity
        // starts. The same value goes into KEY_BOOKING_AMOUNT on the next line.
        intent.putExtra("service_order_price", String.valueOf((int) Double.parseDouble(serviceDetailsResponse.getData().getAmountToCollect())));
        intent.putExtra("KEY_BOOKING_AMOUNT", String.valueOf((int) Double.parseDouble(serviceDetailsResponse.getData().getAmountToCollect())));
        startActivity(intent);

        // Marked only after startActivity, so returning from the payment screen makes onResume
        // clear the inputs.
        paymentStarted = true;
    }

    /**
     * Bound to the continue button by showBookingDetails, which also builds the bundle passed on
     * as Booking_details_bundle. Unlike the service path, the collected amount is forwarded as raw
     * text with no number parsing, and it goes to ProcessPaymentNewActivity.
     */
    private void startBookingPayment(SummaryResponse.Booking booking, SummaryResponse resp, Bundle bundle, View view) {
        if ("0".equalsIgnoreCase(booking.getAmountCollected())) {
            ToastUtils.showToastMessage(activity, "Booking amount already paid.", Toast.LENGTH_SHORT);
            return;
        }

        // service_type becomes "1" for a booking that carries a subscription detail and "0"
        // otherwise.
        boolean isSubscription = resp.getBooking().getSubscriptionDetail() != null;

        Intent intent = new Intent(activity, ProcessPaymentNewActivity.class);
        intent.putExtra("is_only_booking", true);
        intent.putExtra("booking_id", resp.getBooking().getOrderId());
        intent.putExtra("service_booking_id", resp.getBooking().getServiceId());
        intent.putExtra("KEY_BOOKING_AMOUNT", booking.getAmountCollected());
        intent.putExtra("service_type", isSubscription ? "1" : "0");
        intent.putExtra("Customer_email", resp.getBooking().getEmail());
        intent.putExtra("Customer_phone", resp.getBooking().getMobile());
        intent.putExtra("user_id", resp.getBooking().getUserId());
        intent.putExtra("Booking_details_bundle", bundle);
        intent.putExtra("ONLY_PAYMENT", true);
        intent.putExtra("phlebo_lead_test_type", resp.getBooking().getBooking_type());

        intent.putExtra("merchant_id", resp.getBooking().getMerchantId());
        intent.putExtra("apply_donation", resp.getBooking().getIsAmountDonated());

        // The cash payment count is added only when present, so the payment activity sees the
        // extra as absent rather than null.
        if (resp.getBooking().getPhleboCashPaymentCount() != null) {
            intent.putExtra("phlebo_cash_payment_count", resp.getBooking().getPhleboCashPaymentCount());
        }

        startActivity(intent);

        paymentStarted = true;
    }

    private void launchBarcodeScanner() {
        // This request code must match the one onActivityResult checks, or the scan result is not
        // copied into barcodeInput.
        AppUtils.openBarcodeScanner(activity, RequestCodes.barcodeScan, "");
    }

    /**
     * Switches the shared detail views into service mode. The continue button in the host activity
     * now starts a service payment, replacing any booking listener set earlier, and the sample
     * collection row is hidden.
     */
    private void showServiceDetails(ServiceDetailsResponse serviceDetailsResponse) {
        AppUtils.hideKeyboard(customerNameView.getRootView());
        activity.findViewById(R.id.id_continue_btn).setOnClickListener(new ClickListenerWrapper(view -> startServicePayment(serviceDetailsResponse, view)));
        sampleCollectionLayout.setVisibility(View.GONE);
        dateHeaderView.setText("Service Date");
        amountHeaderView.setText("Service Amount");
        bookingIdView.setText("Service ID: " + serviceDetailsResponse.getData().getServiceBookingId());
        bookingDateView.setText(serviceDetailsResponse.getData().getServiceOrderDate());
        bookingAmountView.setText(serviceDetailsResponse.getData().getServiceAmount());
        amountToCollectView.setText(serviceDetailsResponse.getData().getAmountToCollect());
        customerNameView.setText(serviceDetailsResponse.getData().getCustomerName());
        // Overwrites the plain name set just above with name, age and gender, for example "Name(34
        // / F)".
        customerNameView.setText(serviceDetailsResponse.getData().getCustomerName() + "(" + serviceDetailsResponse.getData().getCustomerAge() + " / " + serviceDetailsResponse.getData().getCustomerGender() + ")");
        locationView.setText(serviceDetailsResponse.getData().getAddress());
        packageNameView.setText(serviceDetailsResponse.getData().getServiceList());
        packageNameView.setText("Services: " + serviceDetailsResponse.getData().getServiceList());
        customerDetailsLayout.setVisibility(View.VISIBLE);
    }

    /**
     * Booking ID and barcode lookups share the booking_summary endpoint; isBookingId decides
     * whether the value goes into the booking ID field or the barcode field. The details are
     * hidden and the progress dialog is shown before the POST, and both callbacks dismiss the
     * dialog.
     */
    private void fetchBookingSummary(String valueToSearch, boolean isBookingId) {
        customerDetailsLayout.setVisibility(View.GONE);
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        if (isBookingId) {
            data.setBooking_id(valueToSearch);
        } else {
            data.setTortarex_barcode(valueToSearch);
        }

        RequestClass request = new RequestClass();
        request.setData(data);

        GenericRequest<SummaryResponse> volleyRequest = new GenericRequest<>
                (activity, Request.Method.POST, PhleboApplication.getServerConfig().getBaseUrl() + "phlebos_rest_api/booking_summary",
                        SummaryResponse.class, request, this::onBookingSummarySuccess, this::onBookingSummaryError);
        PhleboApplication.getInstance().addToRequestQueue(volleyRequest);
    }

    /**
     * Follows the same request pattern as fetchBookingSummary, but against the service details
     * endpoint, with the ID placed in service_booking_id. Results arrive in
     * onServiceDetailsSuccess or onServiceDetailsError.
     */
    private void fetchServiceDetails(String bookingId) {
        customerDetailsLayout.setVisibility(View.GONE);
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setService_booking_id(bookingId);

        RequestClass request = new RequestClass();
        request.setData(data);

        GenericRequest<ServiceDetailsResponse> volleyRequest = new GenericRequest<>
                (activity, Request.Method.POST, PhleboApplication.getServerConfig().getBaseUrl() + "Service_api/getServiceDetailById",
                        ServiceDetailsResponse.class, request, this::onServiceDetailsSuccess, this::onServiceDetailsError);
        PhleboApplication.getInstance().addToRequestQueue(volleyRequest);
    }


    /**
     * Reaches into the host activity's own views (title, booking count, pledge) as well as
     * rootView, so both layouts must be inflated. It runs only when loadSiteSettings gets past its
     * early returns.
     */
    private void setupViews() {
        TextView titleTextView = activity.findViewById(R.id.txv_user_name_new);
        titleTextView.setText(getString(R.string.accept_payment_string));

        TextView completedTExtView = activity.findViewById(R.id.tv_total_no_of_bookings);
        completedTExtView.setVisibility(View.GONE);

        activity.findViewById(R.id.id_covid_pledge).setVisibility(View.GONE);

        View txvCompleted = rootView.findViewById(R.id.txv_completed);
        View scanCodeImageBtn = rootView.findViewById(R.id.btn_scancode);

        LinearLayout bookingPaymentLayout = rootView.findViewById(R.id.id_booking_payment_option);
        LinearLayout servicePaymentLayout = rootView.findViewById(R.id.id_service_payment_option);

        // Both payment option panels start hidden and appear only once the radio group reports a
        // checked button.
        bookingPaymentLayout.setVisibility(View.GONE);
        servicePaymentLayout.setVisibility(View.GONE);

        RadioGroup paymentOptionRG = rootView.findViewById(R.id.id_payment_option_rg);
        paymentOptionRG.setOnCheckedChangeListener((radioGroup, i) -> onPaymentOptionChanged(bookingPaymentLayout, servicePaymentLayout, radioGroup, i));

        customerDetailsLayout = rootView.findViewById(R.id.id_customer_details_layout);
        customerDetailsLayout.setVisibility(View.GONE);

        barcodeInput = rootView.findViewById(R.id.edt_barcode);
        bookingIdInput = rootView.findViewById(R.id.edt_booking_id);
        // The service ID field is held only in this local and captured by its listener, so
        // resetInputs does not clear it.
        EditText serviceIdInput = rootView.findViewById(R.id.edt_service_id);

        rootView.findViewById(R.id.txv_service_completed).setOnClickListener(new ClickListenerWrapper(v -> onServiceCompleteClicked(serviceIdInput, v)));
        rootView.findViewById(R.id.txv_booking_completed).setOnClickListener(new ClickListenerWrapper(v -> onBookingCompleteClicked(v)));
        // The barcode submit and scan buttons feed the same booking lookup as the booking ID
        // field, through its barcode branch.
        txvCompleted.setOnClickListener(new ClickListenerWrapper(view1 -> onBarcodeSubmitClicked(view1)));
        scanCodeImageBtn.setOnClickListener(new ClickListenerWrapper(this::onScanButtonClicked));
    }

    /**
     * When no site settings are stored, or their phlebo status is zero, this returns before
     * setupViews, so none of the buttons or the radio group get listeners. A zero status also
     * shows the server's message in an error dialog.
     */
    private void loadSiteSettings() {
        SiteSettingResponse siteSetting = AppUtils.getSiteSettings(activity);
        if (siteSetting == null) {
            return;
        }

        if (!AppUtils.isNotZero(siteSetting.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, siteSetting.getMessage());
            return;
        }

        // The regex and the message are each replaced only by a non-empty value from a successful
        // settings payload; otherwise they keep their null defaults.
        if (siteSetting.getStatus() && siteSetting.getData() != null) {
            if (siteSetting.getData().getBarcodeConfiguration() != null && !TextUtils.isEmpty(siteSetting.getData().getBarcodeConfiguration().getBarcodeRegx())) {
                barcodeRegex = siteSetting.getData().getBarcodeConfiguration().getBarcodeRegx();
            }

            if (siteSetting.getData().getBarcodeConfiguration() != null && !TextUtils.isEmpty(siteSetting.getData().getBarcodeConfiguration().getValidateMsg())) {
                barcodeValidateMessage = siteSetting.getData().getBarcodeConfiguration().getValidateMsg();
            }
        }

        setupViews();
    }

    public static BookingPaymentFragment newInstance() {
        return new BookingPaymentFragment();
    }

    /**
     * The dialog is dismissed first so every outcome clears it. Checks run in order: success flag
     * (toast), phlebo status (error dialog), then presence of a booking. A successful reply with
     * no booking leaves the details hidden, as fetchBookingSummary left them.
     */
    private void onBookingSummarySuccess(SummaryResponse response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
            return;
        }
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }
        if (response.getBooking() != null) {
            showBookingDetails(response);
        }
    }

    /**
     * A request failure becomes a toast built by ErrorMessages, and the details stay hidden.
     */
    private void onBookingSummaryError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Mirrors onBookingSummarySuccess for service lookups and ends in showServiceDetails when data
     * is present.
     */
    private void onServiceDetailsSuccess(ServiceDetailsResponse serviceDetailsResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!serviceDetailsResponse.isSuccess()) {
            ToastUtils.showToastMessage(activity, serviceDetailsResponse.getMessage(), Toast.LENGTH_SHORT);
            return;
        }

        if (!AppUtils.isNotZero(serviceDetailsResponse.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, serviceDetailsResponse.getMessage());
            return;
        }


        if (serviceDetailsResponse.getData() != null) {
            showServiceDetails(serviceDetailsResponse);
        }
    }

    private void onServiceDetailsError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, ErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Any checked id other than the booking radio button shows the service panel. Details from the
     * previous lookup are hidden so results from one mode do not stay under the other.
     */
    private void onPaymentOptionChanged(LinearLayout bookingPaymentLayout, LinearLayout servicePaymentLayout, RadioGroup radioGroup, int i) {
        if (i == R.id.id_booking_payment_rb) {
            bookingPaymentLayout.setVisibility(View.VISIBLE);
            servicePaymentLayout.setVisibility(View.GONE);
        } else {
            bookingPaymentLayout.setVisibility(View.GONE);
            servicePaymentLayout.setVisibility(View.VISIBLE);
        }
        customerDetailsLayout.setVisibility(View.GONE);
    }

    private void onServiceCompleteClicked(EditText serviceIdInput, View view) {
        // Only an empty field is rejected; whitespace or any other text is sent to the server as
        // typed.
        if (!TextUtils.isEmpty(serviceIdInput.getText().toString())) {
            fetchServiceDetails(serviceIdInput.getText().toString());
        } else {
            ToastUtils.showToastMessage(activity, "Please enter a Service id", Toast.LENGTH_LONG);
        }
    }

    private void onBookingCompleteClicked(View view) {
        // Applies the same empty-only check as the service field, then runs a booking lookup with
        // isBookingId true.
        if (!TextUtils.isEmpty(bookingIdInput.getText().toString())) {
            fetchBookingSummary(bookingIdInput.getText().toString(), true);
        } else {
            ToastUtils.showToastMessage(activity, "Please enter a booking id", Toast.LENGTH_LONG);
        }
    }

    /**
     * Rejects an empty barcode, then, when barcodeRegex is set, requires the whole text to match
     * it. With the pattern [A-Z]{2}\d{6}, "AB123456" passes but "AB1234567" fails, because
     * Pattern.matches does not accept partial matches. Only then is the barcode looked up.
     */
    private void onBarcodeSubmitClicked(View view) {
        AppUtils.hideKeyboard(rootView);
        if (TextUtils.isEmpty(barcodeInput.getText().toString())) {
            ToastUtils.showToastRes(activity, R.string.plz_fill_barcode, Toast.LENGTH_SHORT);
            return;
        }

        if (!TextUtils.isEmpty(barcodeRegex) && !TextUtils.isEmpty(barcodeInput.getText().toString())
                && !Pattern.matches(barcodeRegex, barcodeInput.getText().toString())) {
            ToastUtils.showToastMessage(activity, barcodeValidateMessage, Toast.LENGTH_SHORT);
            return;
        }

        fetchBookingSummary(barcodeInput.getText().toString(), false);
    }


    /**
     * Public and callable before the views exist, so it does nothing until all three fields are
     * bound. It leaves the service ID field, the radio choice and paymentStarted unchanged.
     */
    public void resetInputs() {
        if (barcodeInput != null && bookingIdInput != null && customerDetailsLayout != null) {
            barcodeInput.setText("");
            bookingIdInput.setText("");
            customerDetailsLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the bundle handed on by startBookingPayment, binds the continue button to it, and
     * fills the shared views in booking mode.
     */
    public void showBookingDetails(SummaryResponse resp) {
        SummaryResponse.Booking booking = resp.getBooking();
        AppUtils.hideKeyboard(customerNameView.getRootView());
        Bundle bundle = new Bundle();
        bundle.putString("user_id", resp.getBooking().getUserId());
        bundle.putString("booking_id", resp.getBooking().getBookingId());
        bundle.putString("customer_name", resp.getBooking().getBillingName());
        bundle.putString("customer_mobile", resp.getBooking().getMobile());
        bundle.putString("city", resp.getBooking().getBillingCity());
        bundle.putString("state", resp.getBooking().getState());
        bundle.putString("channel_partner_id", resp.getBooking().getChannelUser());


        activity.findViewById(R.id.id_continue_btn).setOnClickListener(new ClickListenerWrapper(view1 -> startBookingPayment(booking, resp, bundle, view1)));

        sampleCollectionLayout.setVisibility(View.VISIBLE);
        dateHeaderView.setText("Booking Date");
        amountHeaderView.setText("Booking Amount");

        bookingIdView.setText("Booking ID: " + booking.getOrderId());
        bookingDateView.setText(booking.getOrderDate());
        bookingAmountView.setText(booking.getSub_total_amount());
        amountToCollectView.setText(booking.getAmountCollected());

        customerNameView.setText(booking.getBillingName());
        // Replaces the name just set with name, age and gender, for example "Name(34 / F)".
        customerNameView.setText(booking.getBillingName() + "(" + booking.getBillingCustomerAge() + " / " + booking.getBillingCustomerGender() + ")");
        locationView.setText(booking.getBillingaddress());
        cityView.setText(booking.getBillingCity());
        sampleCollectionTimeView.setText(booking.getSampleCollectionTime());

        // Package names from every order detail of every booking detail are joined as "A, B, ".
        // Deleting the character at length minus two removes the last comma, leaving "A, B " with
        // a trailing space. When there are no names, the builder stays empty and the length guard
        // skips the deletion.
        StringBuilder stringBuilder = new StringBuilder();
        if (booking.getBookingDetailses() != null) {
            for (int j = 0; j < booking.getBookingDetailses().size(); j++) {
                ArrayList<SummaryResponse.Order_Details> orderDetailsArrayList = booking.getBookingDetailses().get(j).getOrderDetailses();
                for (int i = 0; i < orderDetailsArrayList.size(); i++) {
                    stringBuilder = stringBuilder.append(orderDetailsArrayList.get(i).getPackagename());
                    stringBuilder.append(", ");
                }
            }

            if (stringBuilder.length() > 1) {
                try {
                    stringBuilder.deleteCharAt(stringBuilder.length() - 2);
                } catch (Exception e) {

                }
            }
        }

        packageNameView.setText(stringBuilder.toString());

        customerDetailsLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.log("Kiran", "onActivityResult requestCode:" + requestCode + " resultCode :" + resultCode + " data: " + data);
        // Only successful results are handled, so a cancelled scan does nothing. A successful
        // result under any other request code shows a no-scan-data toast, and a null intent under
        // the scan code is ignored.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == RequestCodes.barcodeScan) {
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
        // The activity reference is kept only for an Activity context; onCreate's dialog and every
        // other method use it.
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Relies on onAttach having already stored the activity, since the fragment lifecycle
        // calls onAttach before onCreate.
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout
        rootView = inflater.inflate(R.layout.booking_payment_fragment, container, false);

        bookingIdView = rootView.findViewById(R.id.id_edt_booking_id);
        sampleCollectionTimeView = rootView.findViewById(R.id.id_edt_sample_collection_time);
        bookingDateView = rootView.findViewById(R.id.id_edt_booking_date);
        dateHeaderView = rootView.findViewById(R.id.id_edt_booking_date_hdr);
        bookingAmountView = rootView.findViewById(R.id.id_edt_booking_amount);
        amountHeaderView = rootView.findViewById(R.id.id_edt_booking_amount_hdr);
        amountToCollectView = rootView.findViewById(R.id.id_edt_booking_amount_collect);
        customerNameView = rootView.findViewById(R.id.id_edt_customer_name);
        packageNameView = rootView.findViewById(R.id.id_edt_customer_package_name);
        locationView = rootView.findViewById(R.id.id_edt_customer_location);
        cityView = rootView.findViewById(R.id.id_edt_customer_city);

        sampleCollectionLayout = rootView.findViewById(R.id.id_sample_collection_Layout);

        // Runs after every detail view and sampleCollectionLayout is bound, because setupViews and
        // the later lookup callbacks use them.
        loadSiteSettings();

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Clears the barcode and booking ID inputs when coming back from a payment activity
        // launched here.
        if (paymentStarted) {
            resetInputs();
        }
    }
}
