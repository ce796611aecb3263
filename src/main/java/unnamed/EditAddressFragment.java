/*
 * Shows a booking's billing address in an editable form, checks the landmark, sublocality, house
 * number and pincode fields, and posts the edited values to the updateBillingAddress endpoint.
 * onAttach reads the booking from the fragment arguments and onCreateView uses it to fill the
 * form. validateAndSubmit builds the request model from the fields plus the booking's ids and
 * coordinates. The Volley callbacks then show a dialog or toast, and on success close the host
 * activity.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.BookingResponse;
import com.tortarex.phlebo.model.EditAddressModel;
import com.tortarex.phlebo.model.RequestClass;

public class EditAddressFragment extends Fragment {

    private static final String TAG = "mN";
    private String latitude;
    private String longitude;
    private BookingResponse.Booking booking;
    private TextView sublocalityView;
    private Activity activity;
    private boolean isLoading = false;

    public static EditAddressFragment newInstance() {
        return new EditAddressFragment();
    }

    public EditAddressFragment() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The arguments must already hold a BookingResponse.Booking under booking_data;
        // newInstance sets no arguments, so the caller has to supply them before the fragment is
        // attached.
        booking = getArguments().getParcelable("booking_data");
        // Only an Activity context is kept; the response callbacks return early while activity is
        // null.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.edit_patient_form_layout, container, false);
        TextView state = (TextView) rootView.findViewById(R.id.id_edit_address_state);
        EditText city = (EditText) rootView.findViewById(R.id.id_edit_address_city);
        EditText locality = (EditText) rootView.findViewById(R.id.id_edt_locality);
        EditText address1 = (EditText) rootView.findViewById(R.id.edt_address);
        sublocalityView = (TextView) rootView.findViewById(R.id.edt_sublocality);
        EditText pincode = (EditText) rootView.findViewById(R.id.edt_pincode);
        EditText landmark = (EditText) rootView.findViewById(R.id.edt_landmark);
        Button submit = (Button) rootView.findViewById(R.id.id_edit_address_submit);
        submit.setOnClickListener(new ClickListenerWrapper(v -> validateAndSubmit(landmark, address1, pincode, v)));

        // State, locality and city are only displayed; validateAndSubmit reads none of them into
        // the model.
        state.setText(booking.getState());
        locality.setText(booking.getLocality());
        city.setText(booking.getBillingcity());
        address1.setText(booking.getHouseNumber());
        sublocalityView.setText(booking.getSublocality());
        landmark.setText(booking.getLandmark());
        pincode.setText(booking.getPincode());
        // Coordinates come from the booking and are sent back unchanged, since the form has no
        // field for them.
        latitude = booking.getLat();
        longitude = booking.getLng();

        return rootView;
    }

    /**
     * Checks run in a fixed order and stop at the first failure, so only one field shows an error
     * at a time; an empty landmark is reported even when the pincode is also blank.
     */
    private void validateAndSubmit(EditText landmark, EditText address1, EditText pincode, View v) {

        if (landmark.getText().toString().trim().equals("")) {
            landmark.setError(getString(R.string.enter_landmark));
            return;
        }
        // Text equal to the R.string.sublocality_street_no resource is rejected, so that string
        // acts as the empty value for this field.
        if (sublocalityView.getText().toString().trim().equals(getString(R.string.sublocality_street_no))) {
            sublocalityView.setError(getString(R.string.select_sublocality));
            return;
        }
        if (address1.getText().toString().trim().equals("")) {
            address1.setError(getString(R.string.enter_address));
            return;
        }

        // A blank pincode or exactly 000000 is rejected; length and digits are not checked here,
        // so 12 would pass.
        if (pincode.getText().toString().trim().equals("") ||
                pincode.getText().toString().equals("000000")) {
            pincode.setError(getString(R.string.please_enter_a_valid_pincode));
            ToastUtils.showToastRes(activity, R.string.please_enter_a_valid_pincode, Toast.LENGTH_SHORT);
            return;
        }

        // Valid Form Update It
        EditAddressModel model = new EditAddressModel();
        // Values are sent as typed, without the trimming used in the checks above.
        model.setLandmark(landmark.getText().toString());
        model.setBooking_id(booking.getBookingId());
        model.setPincode(pincode.getText().toString());
        model.setSub_locality(sublocalityView.getText().toString());
        model.setHouse_number(address1.getText().toString());
        model.setUaid(booking.getUaid());
        model.setLatitude(latitude);
        model.setLongitude(longitude);
        // The editor's user id comes from the application's stored user data, which must be loaded
        // at this point.
        model.setUpdated_by(PhleboApplication.getUserData().getUser().getUserId());

        RequestClass rc = new RequestClass();
        rc.setData(model);
        // Posts rc, which wraps the model, and parses the reply as BookingResponse;
        // handleUpdateResponse or onUpdateError runs later, when Volley answers.
        GenericRequest<BookingResponse> responseJsonRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl()  + "Phlebos_rest_api/updateBillingAddress",
                BookingResponse.class, rc, response -> handleUpdateResponse(response), error -> onUpdateError(error));

        PhleboApplication.getVolleyQueue().addRequest(responseJsonRequest);
    }

    private void handleUpdateResponse(BookingResponse response) {

        if (activity == null) {
            return;
        }
        // A status that AppUtils.isNotZero rejects is handled first with an error dialog, before
        // isSuccess is looked at.
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
            return;
        }

        if (response.isSuccess()) {
            ToastUtils.showToastRes(activity, R.string.update_successfully, Toast.LENGTH_SHORT);
            // Success closes the whole host activity, not just this fragment.
            activity.finish();
        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onUpdateError(VolleyError error) {
        if (activity == null) {
            return;
        }
        // The VolleyError is not inspected; every failure shows the same text.
        ToastUtils.showToastMessage(activity, "Could not update the address. Please try again.", Toast.LENGTH_SHORT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {

        if (menu != null) {
            try {
                // Hides and disables the refresh item while this form is shown; a menu without
                // that item is left alone.
                MenuItem refreshMenuItem = menu.findItem(R.id.btn_refresh);
                if (refreshMenuItem != null)
                    refreshMenuItem.setVisible(false).setEnabled(false);

            } catch (Exception e) {
                Logger.log(TAG, "onPrepareOptionsMenu ex.getMessage() : " + e.getMessage());
            }
        }
    }
}
