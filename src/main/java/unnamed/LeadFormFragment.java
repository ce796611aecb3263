/*
 * Shows a message with two buttons during a lead booking flow. OK opens the add-patient screen
 * with the customer details taken from the fragment arguments. A successful result from that
 * screen marks the booking completed, notifies the host LeadGenFormActivity and swaps the text to
 * a success prompt with yes/no. Skip closes the host activity if no booking is completed.
 * Otherwise it opens the main screen when a channel partner or referral code is present, or else
 * an order web page. setLeadActivity, onAttach and onCreateView must all have run before a result
 * or click arrives.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.AddPatientLeadActivity;
import com.tortarex.phlebo.HerbvedListFragment;
import com.tortarex.phlebo.LeadGenFormActivity;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.Patient;

import java.util.ArrayList;

public class LeadFormFragment extends Fragment implements View.OnClickListener {

    private static final String TAG = "S70";
    private String customerName;
    private String customerMobile;
    private String userId;
    private String state;
    private String city;
    private String cityId;
    private TextView messageTV;
    private Button skipBtn;
    private Button okBtn;
    private String bookingId;
    /**
     * Set from the arguments or by a successful add-patient result; it decides whether skip closes
     * the flow or moves on to the next screen.
     */
    private boolean bookingCompleted = false;
    /**
     * These three stay empty unless onCreate fills them; the skip branch tests them with
     * TextUtils.isEmpty to pick the destination.
     */
    private String channelPartnerId = "";
    private String channelPartnerType = "";
    private String referralCode = "";

    /**
     * Recreated empty on every onCreate and sent as the patient list extra to the add-patient
     * screen.
     */
    private ArrayList<Patient> patients;
    private Activity activity;
    private LeadGenFormActivity leadActivity;

    public static LeadFormFragment newInstance() {
        return new LeadFormFragment();
    }

    /**
     * Must be set before a successful add-patient result arrives, because onActivityResult calls
     * it without a null check.
     */
    public void setLeadActivity(LeadGenFormActivity leadActivity) {
        this.leadActivity = leadActivity;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 121 is the request code that onClick passes to startActivityForResult, so only RESULT_OK
        // from that screen counts. messageTV and the buttons come from onCreateView, which must
        // have run.
        if (resultCode == Activity.RESULT_OK && requestCode == 121) {
            bookingCompleted = true;
            leadActivity.markBookingCompleted();
            Logger.log(TAG, "onActivityResult REQ_PATIENT_FOR_LEAD_BOOKING");
            messageTV.setText(R.string.lead_success_msg);
            okBtn.setText(R.string.yes);
            skipBtn.setText(R.string.no);
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // activity stays null when the context is not an Activity, and onClick uses it for every
        // Intent and for finish.
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
    }

    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_btn_ok:
                Intent addPatientIntent = new Intent(activity, AddPatientLeadActivity.class);
                addPatientIntent.putExtra("customer_name", customerName);
                addPatientIntent.putExtra("customer_mobile", customerMobile);
                addPatientIntent.putExtra("user_id", userId);
                addPatientIntent.putExtra("city_id", cityId);
                addPatientIntent.putExtra("city", city);
                addPatientIntent.putExtra("city_id", cityId);
                addPatientIntent.putExtra("state", state);
                addPatientIntent.putExtra("booking_id", bookingId);
                addPatientIntent.putExtra("patient_list", patients);
                startActivityForResult(addPatientIntent, 121);
                break;
            case R.id.id_btn_skip:

                Logger.log(TAG, "id_btn_skip isCompletedBooking : " + bookingCompleted);
                // When the booking is not completed, skip just closes the host activity.
                if (bookingCompleted) {

                    // A channel partner takes precedence over a referral code. Both lead to the
                    // main screen with CLEAR_TOP, which removes activities stacked above an
                    // existing main screen instance.
                    if (!TextUtils.isEmpty(channelPartnerId) && !TextUtils.isEmpty(channelPartnerType)) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("booking_complete", bookingCompleted);
                        activity.startActivity(intent);

                    } else if (!TextUtils.isEmpty(referralCode)) {
                        Intent intent = new Intent(activity, MainActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("booking_complete", bookingCompleted);
                        activity.startActivity(intent);

                    } else {
                        // With no partner and no referral code, it opens an order page whose query
                        // carries the logged-in user id, the customer id and the session token.
                        String orderUrl = "https://store.example/shop/phlebo_customer_order?phlebo_id=" + PhleboApplication.getUserData().getUser().getUserId() + "&customer_id=" + userId + "&token=" + SessionManager.getInstance().getUserToken(activity);
                        Intent orderIntent = new Intent(activity, HerbvedListFragment.class);
                        orderIntent.putExtra("booking_complete", bookingCompleted);
                        orderIntent.putExtra("WEB_URL", orderUrl);
                        activity.startActivity(orderIntent);
                    }
                } else {
                    activity.finish();
                }
                break;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            customerName = bundle.getString("customer_name");
            customerMobile = bundle.getString("customer_mobile");
            state = bundle.getString("state");
            city = bundle.getString("city");
            cityId = bundle.getString("city_id");
            userId = bundle.getString("user_id");
            bookingId = bundle.getString("booking_id");
            bookingCompleted = bundle.getBoolean("is_completed_booking", false);
            // Partner fields are kept only when both arguments exist and the id parses above zero.
            // For example, "7" is kept and "0" leaves them empty. A non-numeric id makes parseInt
            // throw NumberFormatException.
            if (bundle.getString("channel_partner_id") != null && bundle.getString("channel_partner_type") != null) {
                if (Integer.parseInt(bundle.getString("channel_partner_id")) > 0 && Integer.parseInt(bundle.getString("channel_partner_id")) > 0) {
                    channelPartnerId = bundle.getString("channel_partner_id");
                    channelPartnerType = bundle.getString("channel_partner_type");
                }
            }

            // The value stored under AppConstants.testTypeKey is what the skip branch treats as
            // the referral code.
            if (bundle.getString(AppConstants.testTypeKey) != null) {
                referralCode = bundle.getString(AppConstants.testTypeKey);
            }

        }
        patients = new ArrayList<>();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.lead_form_layout, container, false);
        messageTV = v.findViewById(R.id.id_lead_msg);
        skipBtn = v.findViewById(R.id.id_btn_skip);
        okBtn = v.findViewById(R.id.id_btn_ok);
        // Both buttons share this fragment as their listener, and onClick tells them apart by view
        // id.
        okBtn.setOnClickListener(this);
        skipBtn.setOnClickListener(this);
        return v;
    }


}
