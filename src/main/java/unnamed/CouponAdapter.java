/*
 * Shows a list of coupons in a RecyclerView and handles taps on each row's coupon-code area. With
 * no booking ID the tapped code goes straight to the CouponListener and the host dialog closes.
 * With a booking ID, applyCoupon posts the code to the coupon-apply endpoint behind a progress
 * dialog, and a successful response opens a confirmation dialog. On Yes, checkout flows ask once
 * more before replacing the existing coupon and report through onCouponSelected; other flows
 * report through onCouponApplyRequested. Set the listener before any tap, because every path calls
 * getListener() without a null check.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.CoupenNew;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SummaryCouponResponse;

import java.util.List;

public class CouponAdapter extends RecyclerView.Adapter<CouponAdapter.CouponViewHolder> {
    private static final String TAG = "cz";
    /**
     * Assigned through setListener and read on every path that hands a coupon code back.
     */
    private CouponAdapter.CouponListener listener;
    private List<CoupenNew> coupons;
    private LayoutInflater inflater;
    private String bookingId, userId;
    /**
     * The dialog hosting this list; it is dismissed whenever a code is handed to the listener.
     */
    private Dialog dialog;
    Activity activity;
    /**
     * Chooses the confirmation path: true adds a replace-coupon prompt and ends in
     * onCouponSelected, false ends in onCouponApplyRequested.
     */
    private boolean fromCheckout;

    private String cityId;
    /**
     * Shown when the apply request starts and dismissed in both the success and error handlers.
     */
    private final ProgressDialog progressDialog;

    /**
     * The coupon list is stored by reference, so callers must notify the adapter themselves after
     * changing it.
     */
    public CouponAdapter(Activity activity, List<CoupenNew> coupons, String bookingId, String userId, Dialog dialog, boolean fromCheckout, String city) {
        this.coupons = coupons;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        this.progressDialog = AppUtils.createProgressDialog(this.activity, "Please wait");
        this.bookingId = bookingId;
        this.userId = userId;
        this.dialog = dialog;
        this.fromCheckout = fromCheckout;
        this.cityId = city;
    }

    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.coupon_list_item_new, parent, false);
        return new CouponViewHolder(view);
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        holder.couponCodeText.setText(coupons.get(position).getCouponCode());
        holder.expiryDateText.setText(coupons.get(position).getCoToDate());
        // Builds the label, the rupees_sign string, then the minimum amount; for example, a
        // minimum of 500 becomes "Min Booking: " followed by the sign and 500.
        holder.minAmountText.setText(String.format("%s: %s%s", "Min Booking", activity.getResources().getString(R.string.rupees_sign), coupons.get(position).getCoMinBooking()));
        // Only a positive maximum discount is printed; zero or a negative value shows "NA".
        if (coupons.get(position).getCoMaxDiscount() > 0) {
            holder.maxDiscountText.setText(String.format("%s: %s%s", "Max Discount", activity.getResources().getString(R.string.rupees_sign), coupons.get(position).getCoMaxDiscount()));
        } else {
            holder.maxDiscountText.setText("Max Discount: NA");
        }
        holder.discountedValueText.setText(coupons.get(position).getCoValue());
        // The slab list is hidden on every bind, so recycled rows never show slabs.
        holder.discountSlabList.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no rows are created.
        return coupons == null ? 0 : coupons.size();
    }

    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView couponCodeText;
        TextView expiryDateText;
        TextView applyCityText;
        TextView customerCountText;
        TextView discountedValueText;
        TextView maxDiscountText;
        TextView applicableCityText;
        LinearLayout couponCodeLayout;
        RecyclerView discountSlabList;
        TextView minAmountText;
        TextView discountTypeText;

        CouponViewHolder(View itemView) {
            super(itemView);
            couponCodeText = itemView.findViewById(R.id.id_coupon_list_item_text);
            expiryDateText = itemView.findViewById(R.id.id_coupon_exp_date);
            applyCityText = itemView.findViewById(R.id.id_coupon_apply_city);
            customerCountText = itemView.findViewById(R.id.id_coupon_no_of_customer);
            discountSlabList = itemView.findViewById(R.id.id_coupon_discount_slab);
            applicableCityText = itemView.findViewById(R.id.id_applicable_city_list);
            couponCodeLayout = itemView.findViewById(R.id.id_coupon_code_layout);
            // Only the coupon-code layout is clickable, and its clicks reach this holder's onClick
            // through ClickListenerWrapper.
            couponCodeLayout.setOnClickListener(new ClickListenerWrapper(this));
            minAmountText = itemView.findViewById(R.id.id_slab_min_amount);
            discountedValueText = itemView.findViewById(R.id.id_discounted_value);
            maxDiscountText = itemView.findViewById(R.id.id_coupon_max_discount);
            discountTypeText = itemView.findViewById(R.id.id_discount_type);
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.id_coupon_code_layout) {
                // Without a booking the code is handed back directly; otherwise it is validated on the server first
                if (TextUtils.isEmpty(bookingId)) {
                    getListener().onCouponApplyRequested(coupons.get(getAdapterPosition()).getCouponCode());
                    dialog.dismiss();
                } else {
                    // The server must accept the code before the user is asked to confirm it.
                    applyCoupon(coupons.get(getAdapterPosition()).getCouponCode());
                }
            }
        }
    }

    /**
     * Sends the trimmed code with the user, booking, city, the current time as sample_date and the
     * applying user's stored ID, wrapped in RequestClass under its data field. The result goes to
     * onApplyResponse or onApplyError.
     */
    private void applyCoupon(String couponCode) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest requestClass = new PhleboGeneralRequest();
        requestClass.setUser_id(userId);
        requestClass.setCoupon(couponCode.trim());
        requestClass.setPlatform("phlebo_app");
        requestClass.setApplied_by(AppPreferences.getInstance().getUserId(activity));
        requestClass.setSample_date(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        requestClass.setApply_discount("0");
        requestClass.setBooking_id(bookingId);
        requestClass.setCity_id(cityId);

        RequestClass classRequest = new RequestClass();
        classRequest.setData(requestClass);
        GenericRequest<SummaryCouponResponse> jsObjRequest = new GenericRequest<>(activity, Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() + "Coupon_engine_api/CouponApply", SummaryCouponResponse.class, classRequest,
                (SummaryCouponResponse response) -> {
                    onApplyResponse(response);
                },
                (VolleyError error) -> {
                    onApplyError(error);
                }
        );
        PhleboApplication.getVolleyQueue().addRequest(jsObjRequest);

    }

    public CouponListener getListener() {
        return listener;
    }

    public void setListener(CouponListener listener) {
        this.listener = listener;
    }

    /**
     * onCouponSelected is reached only after the replace confirmation during checkout;
     * onCouponApplyRequested covers direct taps without a booking and confirmed applies outside
     * checkout.
     */
    public interface CouponListener {
        void onCouponSelected(String couponCode);

        void onCouponApplyRequested(String couponCode);
    }

    /**
     * Does nothing if the activity reference is gone, so no dialog is shown. A failed response
     * shows the server message in an OK dialog, and the confirmation appears only on success.
     */
    private void onApplyResponse(SummaryCouponResponse response) {

        if (activity == null) {
            return;
        }

        AppUtils.dismissDialogSafely(activity, progressDialog);

        if (!response.isSuccess()) {
            AppUtils.showOkDialog(response.getMessage(), activity);
            return;
        }

        try {
            showApplyConfirmation(response.getCouponData());
        } catch (NumberFormatException e) {
            Logger.log(TAG, e.getMessage());
        }
    }

    /**
     * Closes the progress dialog and shows a short toast with the message that PaymentLinkHelper
     * derives from the Volley error.
     */
    private void onApplyError(final VolleyError error) {
        if (activity == null) {
            return;
        }
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * The message quotes the server-computed discount. Only Yes moves forward; No and close just
     * dismiss this dialog and leave the coupon list open.
     */
    private void showApplyConfirmation(final SummaryCouponResponse.CouponData couponData) {
        final Activity activity = this.activity;
        final String COUPON_DETAILS = activity.getString(R.string.coupon_details);
        final String message = String.format("Customer will get discount of Rs. %s. Do you want to apply this coupon.", couponData.getDiscount());

        TwoButtonDialog.Listener listener = new TwoButtonDialog.Listener() {
            @Override
            public void onYesClick(TwoButtonDialog dialog) {
                dialog.dismiss();
                if (fromCheckout)
                    confirmReplaceCoupon(couponData.getCouponCode());
                else {
                    CouponAdapter.this.dialog.dismiss();
                    getListener().onCouponApplyRequested(couponData.getCouponCode());
                }
            }

            @Override
            public void onCloseClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onNoClick(TwoButtonDialog dialog) {
                dialog.dismiss();
            }
        };

        new TwoButtonDialog(activity, COUPON_DETAILS, message, "Yes", "No", listener, false, true);
    }

    /**
     * The alert is not cancelable, so the user must pick No, which only closes the alert, or Yes,
     * which replaces the coupon.
     */
    private void confirmReplaceCoupon(final String couponCode) {
        final Activity activity = this.activity;
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("Please confirm you want to remove existing coupon and apply new coupon.")
                .setNegativeButton(activity.getString(R.string.init_no),
                        (di, i) -> dismissDialog(di, i))
                .setPositiveButton(activity.getString(R.string.init_yes),
                        (di, i) -> onReplaceConfirmed(couponCode, di, i))
                .show();
    }


    private static void dismissDialog(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * The dialog parameter is the alert itself; this.dialog is the coupon-list dialog, which is
     * closed before the listener is told about the new code.
     */
    private void onReplaceConfirmed(String couponCode, DialogInterface dialog, int which) {
        this.dialog.dismiss();
        getListener().onCouponSelected(couponCode);
    }
}
