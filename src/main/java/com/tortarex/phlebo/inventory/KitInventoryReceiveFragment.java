/*
 * Loads the kit inventory waiting for this user to accept, and lets them accept it. fetchKitData
 * posts to the check endpoint when the view is created and again on Continue. Its reply picks
 * between the not-found panel and the scrolling item list, and between showing the acceptance
 * token and the accept button. saveKitData posts the request id kept from the last fetch to the
 * accept endpoint and shows a bold-titled summary of items that succeeded and failed. Tapping OK
 * on that summary fetches again so the screen shows the new state.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.android.volley.Request;
import com.tortarex.phlebo.model.Response;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.util.List;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class KitInventoryReceiveFragment extends Fragment implements View.OnClickListener {
    private Activity mActivity;
    private LinearLayout mLinearLayoutinvontory;
    private LinearLayout inventoryNotFound;
    private TextView token;
    private TextView txtAccept;
    private ScrollView scrollView;
    private LinearLayout llOtpLayout;
    /**
     * Holds the request id from the most recent fetch that carried a non-empty one. A later fetch
     * without an id leaves the old value in place, and saveKitData leaves it out of the body while
     * it is still empty.
     */
    private String sRequestID = "";

    public KitInventoryReceiveFragment() {

    }


    public static KitInventoryReceiveFragment getNewInstance() {

        return new KitInventoryReceiveFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Finds the views, starts with the accept button hidden, wires both buttons and triggers
        // the first fetch, so the server is asked again every time this view is rebuilt.
        View view1 = inflater.inflate(R.layout.id_layout_recieve_kit_inventory, container, false);
        mLinearLayoutinvontory = (LinearLayout) view1.findViewById(R.id.ll_inventory_list);
        inventoryNotFound = (LinearLayout) view1.findViewById(R.id.id_no_inventory_found);
        token = (TextView) view1.findViewById(R.id.id_acceptance_token);
        txtAccept=view1.findViewById(R.id.id_accept);
        TextView continueButton = (TextView) view1.findViewById(R.id.id_continue);
        txtAccept.setVisibility(View.GONE);
        scrollView = (ScrollView) view1.findViewById(R.id.id_scroll_view);
        llOtpLayout = (LinearLayout) view1.findViewById(R.id.llOtpLayout);
        // Starts with the not-found panel shown; only a successful fetch that carries data
        // switches to the list.
        viewSetUp(false);
        continueButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fetchKitData();
            }
        }));
        txtAccept.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveKitData();
            }
        }));
        fetchKitData();
        return view1;
    }



    @Override
    public void onDetach() {
        super.onDetach();
    }


    @Override
    public void onResume() {
        super.onResume();
    }


    /**
     * call this api to fetch kit inventory details
     */
    private void fetchKitData() {
        // The body wraps a newly built PhleboGeneralRequest with no fields set, so the check call
        // carries no request id or item data from this screen.
        ProgressDialog progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        RequestClass r = new RequestClass();
        r.setData(data);
        GenericRequest<KitInventoryModel> fetchKitDetails = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Inventory/checkInventoryRequest", KitInventoryModel.class, r, new com.android.volley.Response.Listener<KitInventoryModel>() {
            @Override
            public void onResponse(KitInventoryModel response) {

                // The progress dialog is dismissed first on every reply, whatever its status.
                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                // A false status only shows the server message; the panels, list and token stay as
                // they were.
                if (response.getStatus()) {
                    // No data means nothing to accept, so the not-found panel shows and the accept
                    // button is hidden. The OTP layout keeps its previous visibility.
                    if (response.getData() == null) {
                        viewSetUp(false);
                        txtAccept.setVisibility(View.GONE);
                    } else {
                        if(!TextUtils.isEmpty(response.getRequestId())){
                            sRequestID=response.getRequestId();
                        }

                        // A showToken of 1 takes priority over the item check: the token is shown
                        // instead of the accept button. If neither condition holds, the accept
                        // button is hidden and the OTP layout keeps its previous visibility.
                        if(response.getShowToken() == 1){
                            llOtpLayout.setVisibility(View.VISIBLE);
                            txtAccept.setVisibility(View.GONE);
                        }else if (response.getData().getItems() != null && !response.getData().getItems().isEmpty()) {
                            llOtpLayout.setVisibility(View.GONE);
                            txtAccept.setVisibility(View.VISIBLE);
                        }else {
                            txtAccept.setVisibility(View.GONE);
                        }

                        // The list is shown even when items are null or empty, in which case
                        // addItemData leaves it blank. The token text is still updated.
                        viewSetUp(true);
                        addItemData(response.getData().getItems());
                        token.setText(response.getData().getAcceptanceToken());
                    }
                } else {
                    ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A Volley failure dismisses the progress dialog and toasts the text from
                // PaymentLinkHelper, leaving the screen unchanged.
                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });
        // The dialog is shown before the request is queued, so it is on screen when a reply
        // callback dismisses it.
        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getRequestManager().addToRequestQueue(fetchKitDetails);
    }

    /**
     * true shows the scrolling item list and hides the not-found panel; false does the reverse, so
     * exactly one of the two is visible after each call.
     */
    private void viewSetUp(boolean b) {
        if (b) {
            inventoryNotFound.setVisibility(View.GONE);
            scrollView.setVisibility(View.VISIBLE);
        } else {
            inventoryNotFound.setVisibility(View.VISIBLE);
            scrollView.setVisibility(View.GONE);
        }
    }

    /**
     * convenient method to display item information in the viewgroup
     *
     * @param senderList
     */
    private void addItemData(List<KitInventoryModel.Item> senderList) {
        // Clearing first keeps a refetch from stacking new rows under the old ones. A null list
        // therefore leaves the container empty.
        mLinearLayoutinvontory.removeAllViews();
        if (senderList == null) {
            return;
        }
        for (KitInventoryModel.Item sender : senderList) {
            LinearLayout mLinearLayout = (LinearLayout) LayoutInflater.from(mActivity).inflate(R.layout.kit_list_item, null);
            TextView itemName = (TextView) mLinearLayout.findViewById(R.id.id_kit_item_name);
            TextView itemQty = (TextView) mLinearLayout.findViewById(R.id.id_kit_item_qty);
            TextView itemBarcode = (TextView) mLinearLayout.findViewById(R.id.id_kit_item_barcode);

            itemName.setText(sender.getItemName());
            // Each item inflates one row. The barcode line appears only when the item has a
            // non-empty barcode, so an item whose barcode is null shows just its name and
            // quantity.
            itemQty.setText(sender.getItemQty());
            if (!TextUtils.isEmpty(sender.getBarcode())) {
                itemBarcode.setVisibility(View.VISIBLE);
                itemBarcode.setText(sender.getBarcode());
            } else {
                itemBarcode.setVisibility(View.GONE);
            }
            mLinearLayoutinvontory.addView(mLinearLayout);
        }
    }


    private void saveKitData() {

        ProgressDialog progressDialog = AppUtils.createProgressDialog(mActivity, "Saving your inventory...");
        PhleboGeneralRequest data = new PhleboGeneralRequest();

        // Only a non-empty id from the last fetch goes into the body; with none, the accept call
        // is sent without request_id.
        if(!TextUtils.isEmpty(sRequestID)){
            data.setRequest_id(sRequestID);
        }
        RequestClass r = new RequestClass();
        r.setData(data);
        GenericRequest<KitInventoryAcceptModel> acceptInventoryRequest = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Inventory/accept_inventory_request", KitInventoryAcceptModel.class, r, new com.android.volley.Response.Listener<KitInventoryAcceptModel>() {
            @Override
            public void onResponse(KitInventoryAcceptModel response) {
                AppUtils.dismissDialogSafely(mActivity, progressDialog);

                // A null reply gets the generic error toast and no summary dialog.
                if (response == null) {
                    ToastUtils.showToastMessage(getActivity(), getString(R.string.something_went_wrong), Toast.LENGTH_SHORT);
                    return;
                }

                boolean status = response.getStatus();
                String message = response.getMessage();
                String successItems = response.getSuccessItems();
                String failureItems = response.getFailureItems();

                if (status) {

                    // Builds the summary from two optional server strings. Example: success "Kit
                    // A" and failure "Kit B" give "✔  Kit A → Success", a blank line, then "❌  Kit
                    // B → Transfer Failed (Insufficient Balance)". If both are null or blank, the
                    // dialog shows only its title.
                    StringBuilder sb = new StringBuilder("");
                    if (successItems != null && !successItems.trim().isEmpty()) {
                        sb.append("✔  ").append(successItems).append(" → Success\n\n");
                    }
                    if (failureItems != null && !failureItems.trim().isEmpty()) {
                        sb.append("❌  ").append(failureItems).append(" → Transfer Failed (Insufficient Balance)");
                    }

                    SpannableString title = new SpannableString("Transfer Summary : ");
                    // The bold span covers the whole title string.
                    title.setSpan(new StyleSpan(Typeface.BOLD), 0, title.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // The dialog cannot be cancelled, so OK is the only way out. OK refetches,
                    // which refreshes the items, token and buttons from the server.
                    new AlertDialog.Builder(mActivity)
                            .setTitle(title)
                            .setMessage(sb.toString())
                            .setCancelable(false)
                            .setPositiveButton("OK", (d, which) -> {
                                d.dismiss();
                                fetchKitData();
                            })
                            .show();

                } else {
                    // A false status shows the server message in a dialog and leaves the screen as
                    // it was, so accept can be tapped again.
                    DialogUtils.showMessageDialog(mActivity, message);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });

        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getRequestManager().addToRequestQueue(acceptInventoryRequest);
    }
}
