/*
 * Shows a list of active coupons, one row per coupon, with its code, expiry date, applicable
 * cities, discount slabs and minimum customer count. Tapping a row's code takes one of two paths.
 * With no booking id, the code goes straight to the listener and the host dialog closes. Otherwise
 * a CouponApply request is posted, and a successful reply leads to a discount confirmation and
 * then to one of two listener callbacks. setListener must be called before any row is tapped,
 * because getListener() is used without a null check.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.ActiveCouponResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.SummaryCouponResponse;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class CityCouponAdapter extends RecyclerView.Adapter<CityCouponAdapter.CouponViewHolder> {

    /**
     * Tag used only when logging the NumberFormatException caught in onApplySuccess.
     */
    private static final String TAG = "Xy";
    private LayoutInflater inflater;
    private List<ActiveCouponResponse.ActiveCoupon> coupons;
    Activity activity;


    private CouponActionListener listener;
    /**
     * Created once in the constructor; shown by applyCoupon and dismissed by whichever of
     * onApplySuccess or onApplyError runs.
     */
    private final ProgressDialog progressDialog;
    /**
     * An empty or null booking id sends a tapped coupon straight to the listener; any other value
     * makes the adapter post an apply request first.
     */
    private String bookingId;
    private String userId;

    /**
     * Host dialog that contains this list; it is dismissed whenever a coupon code is handed to the
     * listener, and it is separate from the city-list dialog built in showCityList.
     */
    private Dialog dialog;
    /**
     * Decides in showCouponConfirm whether "Yes" asks to replace the existing coupon (true) or
     * requests the apply directly (false).
     */
    private boolean fromBooking;

    public CityCouponAdapter(Activity activity, List<ActiveCouponResponse.ActiveCoupon> coupons, String bookingId, String user_id, Dialog dialog, boolean fromBooking) {
        this.coupons = coupons;
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        this.bookingId = bookingId;
        this.userId = user_id;
        this.dialog = dialog;
        this.fromBooking = fromBooking;
    }


    @Override
    public int getItemCount() {
        // A null coupon list is shown as an empty list instead of failing.
        if (coupons == null) {
            return 0;
        }

        return coupons.size();
    }

    public CouponActionListener getListener() {
        return listener;
    }

    @Override
    public void onBindViewHolder(CouponViewHolder holder, int position) {
        holder.couponCodeText.setText(coupons.get(position).getCouponCode());
        holder.expiryText.setText(coupons.get(position).getExpiryDate());
        holder.cityText.setText(coupons.get(position).getApplyInCity());
        // The lambda captures the bind-time position, so the city link opens the cities of the
        // coupon that was bound to this row.
        holder.cityListLink.setOnClickListener(new ClickListenerWrapper(v -> onCityLinkClick(position, v)));

        // The discount type is compared ignoring case. "fixed" lists the coupon's camp slabs,
        // "percentage" builds one slab from percentage, minimum booking and maximum discount, and
        // any other value hides the slab list. The layout manager is set on every bind because
        // rows are recycled.
        if ("fixed".equalsIgnoreCase(coupons.get(position).getDiscountType())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            holder.discountSlabList.setLayoutManager(layoutManager);
            holder.discountSlabList.setAdapter(new DiscountSlabAdapter(activity, coupons.get(position).getCampSlabs()));
            holder.discountSlabList.setVisibility(View.VISIBLE);
        } else if ("percentage".equalsIgnoreCase(coupons.get(position).getDiscountType())) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
            holder.discountSlabList.setLayoutManager(layoutManager);
            holder.discountSlabList.setAdapter(new DiscountSlabAdapter(activity, coupons.get(position).getPercentageValue(),
                    coupons.get(position).getMinBooking(), coupons.get(position).getMaxDiscount()));
            holder.discountSlabList.setVisibility(View.VISIBLE);
        } else {
            holder.discountSlabList.setVisibility(View.GONE);
        }

        // The count text is always filled in, but it is shown only when isMultiCustomer is
        // anything other than "0".
        holder.customerCountText.setText("" + "Min Customer: " + coupons.get(position).getNoOfCustomer());
        if (coupons.get(position).getIsMultiCustomer().equalsIgnoreCase("0")) {
            holder.customerCountText.setVisibility(View.GONE);
        } else {
            holder.customerCountText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The clicked view is not used; only the position picks the coupon whose city string is shown.
     */
    private void onCityLinkClick(int position, View v) {
        showCityList(activity, coupons.get(position).getApplyInCity());
    }

    /**
     * Returns without showing anything when the city string is null or empty. Otherwise it builds
     * a new untitled dialog that stays open on outside touches and lists the cities.
     */
    private void showCityList(Activity activity, String cities) {
        if (TextUtils.isEmpty(cities)) {
            return;
        }

        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.city_list_dialog);
        dialog.setCanceledOnTouchOutside(false);

        // copyFrom keeps the window's existing attributes and overrides only the size, giving a
        // full-width, content-height dialog. The transparent background lets the layout's own
        // background show.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        Window window = dialog.getWindow();
        if (window != null) {
            lp.copyFrom(window.getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

            window.setAttributes(lp);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        }

        TextView title = dialog.findViewById(R.id.add_contact_hdr_msg);
        title.setText("Applicable city List");

        CustomTextView crossReferralPolicyDialog = dialog.findViewById(R.id.ic_cross_referral_policy_dialog);
        RecyclerView cityRecyclerView = dialog.findViewById(R.id.id_coupon_list);
        cityRecyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // Cities arrive as a comma separated list and are shown sorted
        List<String> cityList = Arrays.asList(cities.split(","));
        // Arrays.asList returns a fixed-size list backed by the split array, so sorting in place
        // works. For example, "Pune,Agra,Delhi" becomes [Agra, Delhi, Pune]. Entries are not
        // trimmed, so a leading space sorts ahead of letters.
        Collections.sort(cityList);
        cityRecyclerView.setAdapter(new ItemAdapter(activity, cityList));

        // The cross icon closes only this city-list dialog, not the host dialog held in the field.
        crossReferralPolicyDialog.setOnClickListener(new ClickListenerWrapper(v -> dismissOnClick(dialog, v)));
        dialog.show();
    }

    /**
     * Static because it needs only the dialog passed in; the view is ignored.
     */
    private static void dismissOnClick(Dialog dialog, View v) {
        dialog.dismiss();
    }


    @Override
    public CouponViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(R.layout.coupon_list_item, parent, false);
        return new CouponViewHolder(v);
    }

    /**
     * Shows the progress dialog, then posts a POST request built from the coupon code with
     * surrounding spaces trimmed. The request also carries the customer id, the session user as
     * the applier, the current time as sample_date, apply_discount "0" and the booking id. The
     * reply is routed to onApplySuccess or onApplyError.
     */
    private void applyCoupon(String couponCode) {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setUser_id(userId);
        request.setCoupon(couponCode.trim());
        request.setPlatform("phlebo_app");
        request.setApplied_by(SessionManager.getInstance().getUserId(activity));
        request.setSample_date(AppUtils.currentTimeFormatted("yyyy-MM-dd HH:mm:ss"));
        request.setApply_discount("0");
        request.setBooking_id(bookingId);


        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        GenericRequest<SummaryCouponResponse> couponRequest = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Coupon_engine_api/CouponApply", SummaryCouponResponse.class,
                requestClass, this::onApplySuccess, this::onApplyError);

        PhleboApplication.getVolleyQueue().addToRequestQueue(couponRequest);
    }


    /**
     * Returns early if there is no activity. A reply that reports failure shows the server message
     * in an OK dialog. A NumberFormatException raised while showing the confirmation is logged,
     * and nothing further is shown.
     */
    private void onApplySuccess(SummaryCouponResponse response) {
        if (activity == null) {
            return;
        }

        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!response.isSuccess()) {
            AppUtils.showOkDialog(response.getMessage(), activity);
            return;
        }
        try {
            showCouponConfirm(response.getCouponData());
        } catch (NumberFormatException e) {
            Logger.log(TAG, e.getMessage());
        }
    }


    /**
     * Puts the returned discount into the message as text through %s. "Yes" either asks for a
     * second confirmation (fromBooking) or closes the host dialog and calls
     * onCouponApplyRequested. "Close" and "No" only dismiss the confirmation.
     */
    private void showCouponConfirm(SummaryCouponResponse.CouponData coupon) {
        String title = activity.getString(R.string.coupon_details);
        String message = String.format("Customer will get discount of Rs. %s. Do you want to apply this coupon.", coupon.getDiscount());
        TwoButtonDialog.Listener listener = new TwoButtonDialog.Listener() {
            @Override
            public void onYesClick(TwoButtonDialog dialog) {
                dialog.dismiss();
                if (fromBooking) {
                    confirmReplaceCoupon(coupon.getCouponCode());
                } else {
                    CityCouponAdapter.this.dialog.dismiss();
                    getListener().onCouponApplyRequested(coupon.getCouponCode());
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
        new TwoButtonDialog(activity, title, message, "Yes", "No", listener, false, true);
    }


    /**
     * Not cancellable, so the user must pick a button. "Yes" goes to onConfirmReplace, and "No"
     * only dismisses this alert.
     */
    private void confirmReplaceCoupon(String couponCode) {
        new AlertDialog.Builder(activity)
                .setCancelable(false)
                .setMessage("Please confirm you want to remove existing coupon and apply new coupon.")
                .setNegativeButton(activity.getString(R.string.init_no), CityCouponAdapter::onCancelClick)
                .setPositiveButton(activity.getString(R.string.init_yes),
                        (dialogInterface, i) -> onConfirmReplace(couponCode, dialogInterface, i))
                .show();
    }


    /**
     * Closes the host dialog and then reports the code through onCouponSelected, unlike the direct
     * path, which uses onCouponApplyRequested.
     */
    private void onConfirmReplace(String couponCode, DialogInterface dialogInterface, int i) {
        dialog.dismiss();
        getListener().onCouponSelected(couponCode);
    }

    private static void onCancelClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }

    /**
     * Returns early if there is no activity. Otherwise it hides the progress dialog and shows a
     * short toast with a message that PaymentLinkHelper derives from the Volley error.
     */
    private void onApplyError(VolleyError error) {
        if (activity == null) {
            return;
        }

        AppUtils.dismissDialogSafely(activity, progressDialog);

        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }


    public void setListener(CouponActionListener listener) {
        this.listener = listener;
    }

    /**
     * onCouponSelected is called after the replace confirmation; onCouponApplyRequested is called
     * when there is no booking id or when the coupon is not being applied from a booking.
     */
    public interface CouponActionListener {
        void onCouponSelected(String couponCode);

        void onCouponApplyRequested(String couponCode);
    }

    /**
     * Only the code layout gets a click listener here; the city link's listener is set per
     * position in onBindViewHolder.
     */
    class CouponViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView couponCodeText;
        TextView expiryText;
        TextView cityText;
        TextView customerCountText;
        RecyclerView discountSlabList;
        TextView cityListLink;
        LinearLayout codeLayout;

        CouponViewHolder(View itemView) {
            super(itemView);
            couponCodeText = itemView.findViewById(R.id.id_coupon_list_item_text);
            expiryText = itemView.findViewById(R.id.id_coupon_exp_date);
            cityText = itemView.findViewById(R.id.id_coupon_apply_city);
            customerCountText = itemView.findViewById(R.id.id_coupon_no_of_customer);
            discountSlabList = itemView.findViewById(R.id.id_coupon_discount_slab);
            cityListLink = itemView.findViewById(R.id.id_applicable_city_list);

            codeLayout = itemView.findViewById(R.id.id_coupon_code_layout);
            codeLayout.setOnClickListener(new ClickListenerWrapper(this));
        }

        @Override
        public void onClick(View view) {
            // Looks up the coupon at click time through getAdapterPosition. With an empty booking
            // id, the listener is told first and the host dialog is dismissed after that;
            // otherwise the code goes to applyCoupon.
            int id = view.getId();
            if (id == R.id.id_coupon_code_layout) {
                if (TextUtils.isEmpty(bookingId)) {
                    getListener().onCouponApplyRequested(coupons.get(getAdapterPosition()).getCouponCode());
                    dialog.dismiss();
                } else {
                    applyCoupon(coupons.get(getAdapterPosition()).getCouponCode());
                }


            }
        }
    }
}
