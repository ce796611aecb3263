/*
 * Lets the user send chosen kit items to another user and confirm the transfer with a code. The
 * item list and receiver id arrive as fragment arguments. ListItemAdapter shows one editable row
 * per item and writes each typed quantity or barcode straight back into that item, so the shared
 * list is the only record of what will be sent. Send checks the quantities, and then
 * assignKitToOther raises the request. The returned id feeds a full-screen verification dialog
 * whose code goes to the process endpoint. Success leads through a confirmation to
 * KitInventoryIssueActivity and finishes the host activity.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.MinMaxFilter;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Response;

import java.util.ArrayList;
import java.util.Timer;

import unnamed.AppUtils;
import unnamed.ClickListenerWrapper;
import unnamed.DialogUtils;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class KitInventorySendFragment extends Fragment implements View.OnClickListener {


    private static final String TAG = "KitInventorySendFragment";
    private Activity mActivity;
    private Timer timer;
    /**
     * Items passed in under "itemList". The adapter edits sendQuantity and barcode on these same
     * objects, and the raise request sends this list as its item quantities.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> itemsKitInventoryList;
    private String receiverId;
    /**
     * Created once in onCreate and reused by the raise and verify calls. Each call shows it before
     * the request and dismisses it in both reply callbacks.
     */
    private ProgressDialog mProgressDialog;

    public KitInventorySendFragment() {

    }


    public static KitInventorySendFragment getNewInstance() {

        return new KitInventorySendFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onClick(View v) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mProgressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
        // The fragment must be created with a bundle holding a parcelable list under "itemList"
        // and a string under "receiver_id", because getArguments() is read here directly.
        itemsKitInventoryList = getArguments().getParcelableArrayList("itemList");
        receiverId = getArguments().getString("receiver_id");
        Logger.log(TAG, "itemsKitInventoryList " + new JsonSerializer().toJson(itemsKitInventoryList));

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view1 = inflater.inflate(R.layout.id_layout_send_kit_inventory, container, false);
        // Pan mode keeps the focused quantity or barcode field visible above the keyboard instead
        // of resizing the layout.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        RecyclerView selectedItemsListView = (RecyclerView) view1.findViewById(R.id.id_kit_selected_item_list);
        selectedItemsListView.setLayoutManager(new LinearLayoutManager(mActivity));
        // The adapter reads and edits the fragment's list directly, so what the rows show is the
        // data later sent.
        selectedItemsListView.setAdapter(new ListItemAdapter());
        TextView sendButton = (TextView) view1.findViewById(R.id.id_send);

        sendButton.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A missing send quantity or the exact string "0" blocks sending. The toast names
                // the first such item.
                // When the list is null, tapping does nothing.
                if (itemsKitInventoryList != null) {
                    for (int i = 0; i < itemsKitInventoryList.size(); i++) {
                        String sendQuantity = itemsKitInventoryList.get(i).getSendQuantity();
                        if (sendQuantity == null || "0".equalsIgnoreCase(sendQuantity)) {
                            ToastUtils.showToastMessage(mActivity, "Please enter quantity for " + itemsKitInventoryList.get(i).getItemName(), Toast.LENGTH_LONG);
                            return;
                        }
                    }
                    // Reached only when no item has a missing send quantity or one of "0".
                    assignKitToOther();
                }
            }
        }));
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
     * call this api to send kit data to other
     */
    private void assignKitToOther() {

        // Sender and phlebo id are both set to the logged-in user's id. The item quantities are
        // the adapter-edited list as it stands at tap time.
        AppUtils.showDialogSafely(mActivity, mProgressDialog);
        /* To Send Inventory Details */
        RaiseInventory.RaiseInventoryData data = new RaiseInventory.RaiseInventoryData();
        data.setSenderId(PhleboApplication.getSession().getUser().getUserId());
        data.setPhleboId(PhleboApplication.getSession().getUser().getUserId());
        data.setItemQtyArr(itemsKitInventoryList);
        data.setReceiverId(receiverId);
        data.setSource("phlebo_app");
        RaiseInventory mainData = new RaiseInventory();
        mainData.setData(data);
        Logger.log(TAG, "new Gson().toJson(mainData) : " + new JsonSerializer().toJson(mainData));

        GenericRequest<RaiseInventoryResponse> raiseInvoneryRequest = new GenericRequest<RaiseInventoryResponse>(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Inventory/raiseInventoryRequest", RaiseInventoryResponse.class, mainData, new com.android.volley.Response.Listener<RaiseInventoryResponse>() {
            @Override
            public void onResponse(RaiseInventoryResponse responseModel) {
                AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
                // On success, the sender enters the receiver's token for the raised request.
                // On failure, the message is shown and the user stays here to edit and retry.
                if (responseModel.getStatus()) {

                    DialogForVerification(responseModel.getRequestId());
                } else {
                    DialogUtils.showMessageDialog(mActivity, responseModel.getMessage());
                }
            }
        }, new com.android.volley.Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
                ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });

        // The progress dialog was already shown at the start of this method, before the body was
        // built.
        PhleboApplication.getRequestManager().addToRequestQueue(raiseInvoneryRequest);

    }

    /**
     * Binds each item to a row with a name label, a quantity field and a barcode field, and
     * getDisplayBarcode decides which of the two fields is shown. Text watchers write edits back
     * to the item at that position.
     */
    private class ListItemAdapter extends RecyclerView.Adapter<ListItemAdapter.ViewHolder> {

        @Override
        public int getItemCount() {
            return itemsKitInventoryList.size();
        }

        @Override
        public void onBindViewHolder(ViewHolder viewHolder, final int position) {
            final int pos = position;
            // Rows are recycled, so the watchers from a row's previous position are removed before
            // any setText. Without this, filling the row for this item would write into the old
            // item.
            if (viewHolder.barcodeWatcher != null) {
                viewHolder.itemBarcode.removeTextChangedListener(viewHolder.barcodeWatcher);
            }
            if (viewHolder.qtyWatcher != null) {
                viewHolder.itemQty.removeTextChangedListener(viewHolder.qtyWatcher);
            }
            // The label shows the name and available quantity, for example "Swab (10)". The
            // quantity field gets MinMaxFilter with "1" and that available quantity as its
            // arguments.
            viewHolder.itemName.setText(String.format("%s (%s)", itemsKitInventoryList.get(pos).getItemName(), itemsKitInventoryList.get(pos).getQuantity()));
            viewHolder.itemQty.setFilters(new InputFilter[]{ new MinMaxFilter("1", itemsKitInventoryList.get(pos).getQuantity()) });

            // A null send quantity is set to "0", which the field shows as empty. Clearing the
            // field also writes "0" back, so "0" means nothing entered and blocks Send.
            if (itemsKitInventoryList.get(pos).getSendQuantity() == null) {
                itemsKitInventoryList.get(pos).setSendQuantity("0");
            }
            String sendQuantity = itemsKitInventoryList.get(pos).getSendQuantity();
            viewHolder.itemQty.setText("0".equals(sendQuantity) ? "" : sendQuantity);

            if (!TextUtils.isEmpty(itemsKitInventoryList.get(pos).getBarcode())) {
                viewHolder.itemBarcode.setText(itemsKitInventoryList.get(pos).getBarcode());
            } else {
                viewHolder.itemBarcode.setText("");
            }
            // For barcode items the quantity field is hidden and sendQuantity is forced to "1" on
            // every bind, overriding any stored value.
            if ("1".equalsIgnoreCase(itemsKitInventoryList.get(pos).getDisplayBarcode())) {
                viewHolder.itemQty.setVisibility(View.GONE);
                viewHolder.itemBarcode.setVisibility(View.VISIBLE);
                itemsKitInventoryList.get(pos).setSendQuantity("1");
            } else {
                viewHolder.itemQty.setVisibility(View.VISIBLE);
                viewHolder.itemBarcode.setVisibility(View.GONE);
            }
            // The barcode field is editable only when getBarcodeReadonly is exactly "0"; any other
            // value, including null, disables it.
            viewHolder.itemBarcode.setEnabled("0".equalsIgnoreCase(itemsKitInventoryList.get(pos).getBarcodeReadonly()));
            // pos is captured per bind, so each new watcher edits only the item bound now, which
            // is why the old watchers are removed above.
            viewHolder.barcodeWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Logger.log(TAG, "s.toString()s.toString() :" + s.toString());
                    // Clearing the barcode stores "-1" rather than an empty string. Typing any
                    // barcode also sets sendQuantity to "1".
                    if (TextUtils.isEmpty(s.toString())) {
                        itemsKitInventoryList.get(pos).setBarcode("-1");
                    } else {
                        itemsKitInventoryList.get(pos).setBarcode(s.toString());
                        itemsKitInventoryList.get(pos).setSendQuantity("1");
                    }
                }
            };
            viewHolder.itemBarcode.addTextChangedListener(viewHolder.barcodeWatcher);
            viewHolder.qtyWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    Logger.log(TAG, "s.toString()s.toString() :" + s.toString());
                    // Typed text is stored as entered, so "3" becomes sendQuantity "3". Clearing
                    // stores "0", which Send rejects for that item.
                    if (TextUtils.isEmpty(s.toString())) {
                        itemsKitInventoryList.get(pos).setSendQuantity("0");
                    } else {
                        itemsKitInventoryList.get(pos).setSendQuantity(s.toString());
                    }
                }
            };
            viewHolder.itemQty.addTextChangedListener(viewHolder.qtyWatcher);
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            // Inflated against the parent without attaching, so the row keeps its layout params
            // and RecyclerView adds it itself.
            View v = LayoutInflater.from(mActivity).inflate(R.layout.kit_select_list_item, viewGroup, false);
            return new ViewHolder(v);
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView itemName;
            EditText itemQty;
            EditText itemBarcode;
            TextWatcher barcodeWatcher;
            TextWatcher qtyWatcher;

            ViewHolder(View itemView) {
                super(itemView);
                itemName = (TextView) itemView.findViewById(R.id.id_kit_item_name_textview);
                itemQty = (EditText) itemView.findViewById(R.id.id_kit_item_qty_edittext);
                itemBarcode = (EditText) itemView.findViewById(R.id.id_kit_item_barcode_edittext);

            }
        }
    }

    /**
     * Shows a message dialog that cannot be cancelled. Its OK opens KitInventoryIssueActivity and
     * finishes the host activity, the same exit confirmationDialog takes.
     */
    private void sendInventoryDialog(String message) {

        new AlertDialog.Builder(mActivity).setCancelable(false).setMessage(message).setPositiveButton(getString(R.string.init_ok), (dialog, which) -> {
            startActivity(new Intent(mActivity, KitInventoryIssueActivity.class));
            mActivity.finish();
        }).show();
    }

    private void DialogForVerification(final String requestId) {
        final Dialog dialog = new Dialog(mActivity);
        if(dialog.getWindow() != null){
            // The transparent window background lets the layout's own background show instead of
            // the default dialog frame.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        // The no-title feature is requested before setContentView, which Android requires for
        // window features.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.kit_inventory_otp_verify_layout);
        if(dialog.getWindow() != null){
            dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // Touching outside does not close the dialog; the close icon does, and so does OK in the
        // confirmation after a successful verification.
        dialog.setCanceledOnTouchOutside(false);

        final EditText code = (EditText) dialog.findViewById(R.id.id_user_mobile_otp_txtvw);
        TextView reSendCode = (TextView) dialog.findViewById(R.id.id_user_mobile_resend_otp);
        TextView submitOtp = (TextView) dialog.findViewById(R.id.id_user_mobile_action_btn);
        TextView cancel = (CustomTextView) dialog.findViewById(R.id.id_dialog_close_ic);
        TextView txtvwTitle = (TextView) dialog.findViewById(R.id.id_dialog_box_hdr);

        txtvwTitle.setText("Kit inventory Verification");

        submitOtp.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.log("Jordan", "mobileVerifiedActionBtn clicked");
                // Only a fully empty field is rejected. Any other text, including spaces, is sent
                // as the code together with the request id from the raise reply.
                if (code.getText().toString().isEmpty() && code.getText().toString().equalsIgnoreCase("")) {
                    ToastUtils.showToastMessage(mActivity, "Please enter a code", Toast.LENGTH_SHORT);
                } else {
                    verifyOtpForKitInventory(mActivity,requestId, code.getText().toString(), dialog);
                }
            }
        }));

        cancel.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing drops the dialog and leaves the user on the send screen. The raised
                // request id lives only in this dialog's listeners, so it is not kept once the
                // dialog is gone.
                dialog.dismiss();
            }
        }));

        dialog.show();
    }
    /**
     * Posts the sender id, the typed code and the raised request id to the process endpoint. On a
     * failed reply or error the verification dialog stays open, so another code can be tried.
     */
    private void verifyOtpForKitInventory(Activity activity,String requestId,String otp, final Dialog dialog) {
        AppUtils.showDialogSafely(activity, mProgressDialog);
        PhleboGeneralRequest data = new PhleboGeneralRequest();
        data.setSender_id(PhleboApplication.getSession().getUser().getUserId());
        data.setToken(otp);
        data.setRequest_id(requestId);
        RequestClass r = new RequestClass();
        r.setData(data);
        GenericRequest<Response> raiseInvoneryRequest = new GenericRequest<Response>(activity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + "Inventory/processInventoryRequest", Response.class, r, new com.android.volley.Response.Listener<Response>() {
            @Override
            public void onResponse(Response response) {
                AppUtils.dismissDialogSafely(activity, mProgressDialog);
                // On success the verification dialog is passed to confirmationDialog, which closes
                // it only when OK is tapped.
                if (response.isSuccess()) {

                    confirmationDialog(dialog);

                } else {
                    ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }, new com.android.volley.Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissDialogSafely(activity, mProgressDialog);
                ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

            }
        });
        PhleboApplication.getRequestManager().addToRequestQueue(raiseInvoneryRequest);

    }
    /**
     * The dialog cannot be cancelled. OK closes the verification dialog, opens
     * KitInventoryIssueActivity and finishes the host activity, so Back does not return to this
     * send screen.
     */
    private void confirmationDialog( Dialog dialog) {

        new AlertDialog.Builder(mActivity).setCancelable(false).setMessage("Item Sent. Please ask receiver to check").setPositiveButton(getString(R.string.init_ok), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog1, int which) {
                dialog.dismiss();
                startActivity(new Intent(mActivity, KitInventoryIssueActivity.class));
                mActivity.finish();
            }
        }).show();
    }

}
