/*
 * Collects a customer's height and weight for a booking, checks them and posts them as vital data
 * together with the booking id, customer id and session phlebo id. Arguments read in onCreate fill
 * the name, age, gender and an HTML link in onCreateView; age and gender are then locked. Height
 * is chosen from one of two string lists, feet or meters, switched by a unit spinner that keeps
 * the selected index, and is converted to centimetres before sending. A successful reply finishes
 * the host activity.
 */
package unnamed;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.AddBookingFragment;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialDataResponse;
import com.tortarex.phlebo.model.VitalDataRequest;

public class ResendScreeningFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = AddBookingFragment.class.getSimpleName();
    private EditText edtName, edtAge, edtWeight;
    private RadioGroup rgGender;
    private RadioButton rbMale, rbFemale;
    private Bundle bundleData;
    /**
     * Filled from the fragment arguments in onCreate, with empty strings as defaults, and read
     * later by onCreateView and submitVitals.
     */
    private String vdocLink, bookingId, customerId, userName, customerAge, customerGender;
    private Activity mActivity;

    private Spinner heightSpinner, heightUnitSpinner;
    private ArrayAdapter<String> mHeightFeetAdapter;
    private ArrayAdapter<String> mHeightMetersAdapter;
    private ScrollView scrollView;
    private ProgressDialog progressDialog;

    public ResendScreeningFragment() {
    }

    /**
     * Age and gender come from the arguments and are shown but locked, so the user can edit only
     * height and weight.
     */
    private void disableGenderAndAgeInput() {

        AppUtils.setEnabledRecursively(rgGender, false);
        AppUtils.setEnabledRecursively(edtAge, false);
    }

    public static ResendScreeningFragment newInstance() {

        return new ResendScreeningFragment();
    }

    /**
     * Converts the selected height string to centimetres, parsing it according to the current unit
     * spinner position.
     */
    private float getHeightCm() {

        float heightCm;
        String heightStr = (String) heightSpinner.getSelectedItem();
        // Unit position 0 is feet: character 0 is read as feet and characters 2 to 3 as inches, so
        // an item with 5 first and 10 in those places gives 5 × 30.48 + 10 × 2.54 = 177.8 cm.
        if (heightUnitSpinner.getSelectedItemPosition() == 0) {

            String feet = heightStr.substring(0, 1);
            String inches = heightStr.substring(2, 4);
            heightCm = (float) (Float.parseFloat(feet) * 30.48) + (float) (Float.parseFloat(inches) * 2.54);
        } else {

            // Any other unit reads the item as meters, e.g. "1.75" gives 175 cm.
            heightCm = Float.parseFloat(heightStr) * 100;
        }
        return heightCm;
    }

    /**
     * Checks run in order and stop at the first failure, showing a toast or field error.
     */
    private boolean validateInputs() {

        // Position 0 of the height spinner counts as no selection.
        if (heightSpinner.getSelectedItemPosition() == 0) {

            ToastUtils.showToastMessage(mActivity, "Please select height", Toast.LENGTH_LONG);
            return false;
        } else if ("".equalsIgnoreCase(edtWeight.getText().toString())) {

            edtWeight.setError("Please enter weight");
            edtWeight.requestFocus();
            return false;
        } else if (Integer.parseInt(edtWeight.getText().toString()) < 1) {

            edtWeight.setError("Please enter correct weight");
            edtWeight.requestFocus();
            return false;
        }
        return true;
    }

    private void onVitalsError(VolleyError error) {

        AppUtils.dismissDialogSafely(mActivity, progressDialog);
        ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Mirrors the upload reply handling: when AppUtils.isNotZero accepts the phlebo status,
     * success finishes the activity and failure shows a toast; otherwise the message goes to an
     * error dialog.
     */
    private void onVitalsResponse(VialDataResponse response) {

        AppUtils.dismissDialogSafely(mActivity, progressDialog);
        if (AppUtils.isNotZero(response.getPhleboStatus())) {

            if (response.isSuccess()) {

                mActivity.finish();
            } else {

                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
            }
        } else {

            DialogUtils.showErrorDialog(mActivity, response.getMessage());
        }
    }

    /**
     * s is the item selected under the meters list; its index there is reused so the same row is
     * chosen in the feet list, with 0 when s is not found.
     */
    private void setHeightInFeet(String s) {

        heightSpinner.setAdapter(mHeightFeetAdapter);
        Logger.log("Robin", "mHeightMetersAdapter.getPosition(s) " + mHeightMetersAdapter.getPosition(s) + " s:" + s);
        // keep the same index as the previously selected item
        if (mHeightMetersAdapter.getPosition(s) < 0) {
            heightSpinner.setSelection(0);
        } else {
            heightSpinner.setSelection(mHeightMetersAdapter.getPosition(s));
        }
    }

    /**
     * Reverse of setHeightInFeet: the index of s in the feet list selects the same row in the
     * meters list.
     */
    private void setHeightInMeters(String s) {

        heightSpinner.setAdapter(mHeightMetersAdapter);
        heightSpinner.setSelection(mHeightFeetAdapter.getPosition(s));
    }

    /**
     * Callers validate first; the height is sent as centimetres in text form and screening is
     * marked completed with "1".
     */
    private void submitVitals() {

        progressDialog.show();
        VitalDataRequest data = new VitalDataRequest();
        data.setPhleboId(PhleboApplication.getSession().getUser().getUserId());
        data.setServiceBookingId(bookingId);
        data.setScreeningCompleted("1");
        data.setHeight(String.valueOf(getHeightCm()));
        data.setWeight(edtWeight.getText().toString());
        data.setCustomerId(customerId);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(data);
        GenericRequest request = new GenericRequest(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Service_api/storeCustomerVitalInfo", VialDataResponse.class, requestClass, response -> onVitalsResponse((VialDataResponse) response), error -> onVitalsError(error));
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }

    /**
     * onAttach runs before onCreate, so mActivity is set by the time onCreate builds the progress
     * dialog with it.
     */
    @Override
    public void onAttach(Context context) {

        super.onAttach(context);

        if (context instanceof Activity) {

            this.mActivity = (Activity) context;
        }
    }

    /**
     * Only the submit button id is handled, sending only after validation passes; other ids do
     * nothing.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.submit_screening_task:

                if (validateInputs()) {

                    submitVitals();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        progressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
        // Without arguments every string field stays null; each present key falls back to an empty
        // string when missing.
        bundleData = getArguments();
        if (bundleData != null) {

            bookingId = bundleData.getString("service_booking_id", "");
            customerId = bundleData.getString("vdoc_cust_id", "");
            userName = bundleData.getString("task_user_name", "");
            vdocLink = bundleData.getString("vdoc_link", "");
            customerAge = bundleData.getString("vdoc_cust_age", "");
            customerGender = bundleData.getString("vdoc_cust_gender", "");
            Logger.log("Robin", "vdoc_link :" + vdocLink);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_vdoc_consultation_fragment, container, false);
        scrollView = view.findViewById(R.id.parent_view);
        Button btnSubmitTask = view.findViewById(R.id.submit_screening_task);
        Button txvTakeHealthKarma = view.findViewById(R.id.txv_take_health_karma);
        TextView vdocLinkTxv = view.findViewById(R.id.id_vdoc_link);
        // The link text is rendered as HTML and made tappable through LinkMovementMethod.
        vdocLinkTxv.setText(AppUtils.fromHtmlCompat(vdocLink));
        vdocLinkTxv.setMovementMethod(LinkMovementMethod.getInstance());
        btnSubmitTask.setClickable(true);
        btnSubmitTask.setOnClickListener(new ClickListenerWrapper(this));
        txvTakeHealthKarma.setClickable(true);
        txvTakeHealthKarma.setOnClickListener(new ClickListenerWrapper(this));
        edtName = view.findViewById(R.id.edt_customer_name);
        edtName.setText(userName);
        edtAge = view.findViewById(R.id.edt_age);
        edtAge.setText(customerAge);
        heightSpinner = view.findViewById(R.id.id_height_spinner);

        String[] heightInFeets = getResources().getStringArray(R.array.heightinfeets);
        mHeightFeetAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, heightInFeets);
        // The feet list is shown first, matching unit position 0, which getHeightCm treats as
        // feet.
        heightSpinner.setAdapter(mHeightFeetAdapter);

        String[] heightInMeters = getResources().getStringArray(R.array.heightinmeters);
        mHeightMetersAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, heightInMeters);
        heightUnitSpinner = view.findViewById(R.id.id_height_unit);
        String[] mHeightUintsArr = getResources().getStringArray(R.array.heightUnitsArray);


        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_dropdown_item, mHeightUintsArr);
        arrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        heightUnitSpinner.setAdapter(arrayAdapter);
        // Swapping the list uses the currently selected text to carry its index across, so the
        // chosen row number stays the same when the unit changes.
        heightUnitSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int pos, long l) {

                if (pos == 0) {

                    setHeightInFeet(heightSpinner.getSelectedItem().toString());
                } else {

                    setHeightInMeters(heightSpinner.getSelectedItem().toString());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {


            }
        });

        edtWeight = view.findViewById(R.id.edt_weight);

        rbMale = view.findViewById(R.id.rb_male);
        rbFemale = view.findViewById(R.id.rb_female);
        rgGender = view.findViewById(R.id.rg_gender);
        // Only "m" or "f" (case ignored) checks a button; any other value leaves both unchecked.
        if (!TextUtils.isEmpty(customerGender)) {

            if ("m".equalsIgnoreCase(customerGender)) {

                rbMale.setChecked(true);
            } else if ("f".equalsIgnoreCase(customerGender)) {

                rbFemale.setChecked(true);
            }
        }

        // Runs after the views are bound and filled, so the prefilled age and gender are locked.
        disableGenderAndAgeInput();
        return view;
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {

        super.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        super.onDestroyView();
    }

    @Override
    public void onResume() {

        super.onResume();
        Logger.log(TAG, "onResume AddBookingFragemnt");
    }

}
