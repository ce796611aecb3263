/*
 * Lets the user issue kit inventory items to a chosen receiver. When the view is created it
 * fetches the sender's kit items. Those become the available list, which the item field searches
 * locally, while the receiver field searches the server once three characters are typed. Picking
 * an item while a receiver is set triggers a stock lookup for that sender, item and receiver.
 * Items with stock move from the available list into the selected list, and removing the receiver
 * token moves them all back. The send button hands the selected items and the receiver id to
 * KitInventorySendFragment, and both search fields are debounced through one shared timer field.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionView;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.PaymentLinkHelper;
import unnamed.Logger;
import unnamed.JsonSerializer;
import unnamed.ClickListenerWrapper;
import unnamed.ToastUtils;
import unnamed.SuggestionAdapter2;
import unnamed.AppUtils;
import unnamed.GenericRequest;

/**
 * Kit Issue Inventory Fragment
 */
public class KitIssueInventoryFragment extends Fragment implements View.OnClickListener
        , InventorySelectedListingAdapter.ItemClick, InventorySearchAdapter.ItemCickListener
        , TokenCompleteTextView.TokenListener {

    private static final String TAG = KitIssueInventoryFragment.class.getSimpleName();
    /**
     * Each field holds at most one token, set by its setTokenLimit(1) call: the item being picked,
     * and the receiver whose id goes into stock lookups and the send step.
     */
    private TextCompletionView searchItemToHandover, searchWhomToHandover;
    private SuggestionAdapter2 mHandoverSearchResultsAdapter;
    private InventorySearchAdapter inventorySearchAdapter;
    /**
     * Items still available to pick; it starts as the server's kit list, loses an item when that
     * item's stock lookup succeeds, and gets it back when the item or the receiver is removed.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> itemsKitInventoryList;
    /**
     * Latest item-search result, written on a timer thread and read by mHandler on the main
     * thread.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> filteredModelList;
    /**
     * Items picked for issue; onItemRemoved uses the position reported by the selected-list
     * adapter as an index into this list.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> itemsKitInventorySelectedList;
    private Activity mActivity;
    /**
     * One timer serves both search watchers, so a keystroke in either field cancels whichever task
     * was scheduled last.
     */
    private Timer timer;
    InventorySelectedListingAdapter inventorySelectedListingAdapter;
    private RecyclerView mInventoryItemSelectedList;
    /**
     * mProgressDialog covers receiver searches and is built in onCreate; progressDialog covers the
     * initial kit fetch and is built in onCreateView before that fetch runs.
     */
    private ProgressDialog mProgressDialog, progressDialog;

    /**
     * Runs when the kit list arrives; the item adapter and watcher are attached only here, so item
     * searching starts after itemsKitInventoryList is set and the watcher's snapshot always has a
     * list to copy.
     */
    private void addItemData(ArrayList<KitInventoryDetailsModel.KitItem> data) {
        itemsKitInventoryList = data;
        inventorySearchAdapter = new InventorySearchAdapter(mActivity, R.layout.simple_dropdown_item, this);
        inventorySearchAdapter.setNotifyOnChange(true);
        searchItemToHandover.setAdapter(inventorySearchAdapter);
        searchItemToHandover.addTextChangedListener(new HandoverSearchItemWatcher());
        searchItemToHandover.setTokenLimit(1);
    }

    /**
     * The selected list starts empty and is handed to the adapter when the adapter is created.
     */
    private void addItemSelectedData() {
        itemsKitInventorySelectedList = new ArrayList<KitInventoryDetailsModel.KitItem>();
        inventorySelectedListingAdapter = new InventorySelectedListingAdapter(mActivity, itemsKitInventorySelectedList, this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        mInventoryItemSelectedList.setLayoutManager(layoutManager);
        mInventoryItemSelectedList.setAdapter(inventorySelectedListingAdapter);
    }

    /**
     * Sends an empty payload, shows progressDialog before queueing and dismisses it in both
     * callbacks; a false status only shows the server message, and null data leaves the item field
     * without its adapter and watcher.
     */
    private void fetchKitData() {
        final PhleboGeneralRequest payLoad = new PhleboGeneralRequest();
        RequestClass requestObject = new RequestClass();
        requestObject.setData(payLoad);

        GenericRequest<KitInventoryDetailsModel> request = new GenericRequest<KitInventoryDetailsModel>(mActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/getInventoryKitDetail",
                KitInventoryDetailsModel.class,
                requestObject,
                data -> {
                    AppUtils.dismissDialogSafely(mActivity, progressDialog);
                    if (!data.getStatus()) {
                        ToastUtils.showToastMessage(getActivity(), data.getMessage(), Toast.LENGTH_SHORT);
                        return;
                    }
                    if (data.getData() != null) addItemData(data.getData());

                }, error -> {
            AppUtils.dismissDialogSafely(mActivity, progressDialog);
            ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });
        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getVolleyQueue().add(request);
    }

    /**
     * Looks up the sender's stock of one item for the currently chosen receiver; with no receiver
     * token it only asks for the name. position indexes inventorySearchAdapter's list both now and
     * again when the response arrives.
     */
    private void fetchKitItemData(final KitInventoryDetailsModel.KitItem kitItem, final int position) {
        if (searchWhomToHandover.getObjects() != null && !searchWhomToHandover.getObjects().isEmpty()) {
            final HandoverSearchResponse.Data receiverData = ((HandoverSearchResponse.Data) searchWhomToHandover.getObjects().get(0));

            // A new dialog for each lookup, separate from the field of the same name.
            final ProgressDialog progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");

            final PhleboGeneralRequest payLoad = new PhleboGeneralRequest();
            // The payload carries the logged-in user as sender, the item's id, and the receiver's
            // collector id.
            payLoad.setSender_id(PhleboApplication.getUserData().getUser().getUserId());
            payLoad.setItem_id(kitItem.getId());
            payLoad.setReceiver_id(receiverData.getSampleCollectorId());

            RequestClass requestObject = new RequestClass();
            requestObject.setData(payLoad);

            GenericRequest<KitItemDetailsModel> request = new GenericRequest<KitItemDetailsModel>(null, Request.Method.POST,
                    PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/getInventoryItemStockDetail",
                    KitItemDetailsModel.class,
                    requestObject,
                    data -> {
                        AppUtils.dismissDialogSafely(mActivity, progressDialog);
                        if (!data.getStatus()) {
                            ToastUtils.showToastMessage(getActivity(), data.getMessage(), Toast.LENGTH_SHORT);
                            return;
                        }

                        // A quantity of "0" or any negative number, e.g. "-3" parsed to -3, counts
                        // as no stock: it only shows the dialog and leaves the item where it is.
                        // "5" passes, and the item is moved.
                        if ("0".equalsIgnoreCase(data.getData().getSenderStockDetail().getQuantity())
                                || Integer.parseInt(data.getData().getSenderStockDetail().getQuantity()) < 0) {
                            showZeroBalanceDialog(data.getData().getSenderStockDetail().getQuantity());
                        } else {
                            // Copies the stock, barcode and consumable details onto the search
                            // adapter's item object, which is the object then placed in the
                            // selected list and adapter.
                            inventorySearchAdapter.getItem().get(position).setQuantity(data.getData().getSenderStockDetail().getQuantity());
                            inventorySearchAdapter.getItem().get(position).setBarcode(data.getData().getBarcode());
                            inventorySearchAdapter.getItem().get(position).setBarcodeReadonly(data.getData().getBarcodeReadonly());
                            inventorySearchAdapter.getItem().get(position).setIsConsumable(data.getData().getIsConsumable());
                            inventorySearchAdapter.getItem().get(position).setQuantityAllowed(data.getData().getQuantityAllowed());
                            inventorySearchAdapter.getItem().get(position).setDisplayBarcode(data.getData().getDisplayBarcode());
                            inventorySelectedListingAdapter.addItem(inventorySearchAdapter.getItem().get(position));
                            inventorySelectedListingAdapter.notifyDataSetChanged();
                            itemsKitInventorySelectedList.add(inventorySearchAdapter.getItem().get(position));
                            // Taking it out of the available list keeps later item searches, which
                            // copy itemsKitInventoryList, from offering it again.
                            itemsKitInventoryList.remove(inventorySearchAdapter.getItem().get(position));
                            searchItemToHandover.setText("");
                            // setText("") above has just run the item watcher, which scheduled a
                            // new filter; cancelling here drops that task so the cleared dropdown
                            // is not refilled.
                            if (timer != null) {
                                timer.cancel();
                            }
                            searchItemToHandover.clearFocus();
                            inventorySearchAdapter.clear();
                        }
                    }, error -> {
                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            });

            AppUtils.showDialogSafely(mActivity, progressDialog);
            PhleboApplication.getVolleyQueue().add(request);
        } else {
            ToastUtils.showToastMessage(mActivity, "Please enter receiver's name", Toast.LENGTH_LONG);
        }
    }

    /**
     * Case-insensitive substring match on item names that keeps the input order; e.g. "tub"
     * matches "EDTA Tube", and an empty query matches every item.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> filter(final ArrayList<KitInventoryDetailsModel.KitItem> models, final String query) {
        final String lowerCaseQuery = query.toLowerCase();
        Logger.log("Alex", "before filter mPatientList size" + models.size());
        final ArrayList<KitInventoryDetailsModel.KitItem> filteredModelList = new ArrayList<>();
        for (KitInventoryDetailsModel.KitItem item : models) {
            final String text = item.getItemName().toLowerCase();
            if (text.contains(lowerCaseQuery)) {
                filteredModelList.add(item);
            }
        }
        Logger.log("Alex", "after filter mPatientList size" + filteredModelList.size());
        return filteredModelList;

    }

    public static KitIssueInventoryFragment getNewInstance() {
        return new KitIssueInventoryFragment();
    }

    private void showZeroBalanceDialog(final String quantity) {
        new AlertDialog.Builder(mActivity)
                .setCancelable(true)
                .setMessage(getString(R.string.zero_item_available, quantity))
                .setPositiveButton(getString(R.string.init_ok), (dialog, which) -> dialog.dismiss())
                .show();
    }

    /**
     * Bound to the main looper so that results filtered on the timer thread reach the adapter and
     * the dropdown on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            inventorySearchAdapter.clear();
            inventorySearchAdapter.addSearchResults(filteredModelList);
            searchItemToHandover.showDropDown();
        }
    };

    /**
     * Called from a timer thread, which is why the dialog is shown through runOnUiThread; the
     * request posts the typed text as input, and a successful reply replaces the receiver
     * suggestions and opens the dropdown.
     */
    public void HandoverSearchResultsSuggestions(final String query) {
        mActivity.runOnUiThread(() -> AppUtils.showDialogSafely(mActivity, mProgressDialog));

        final PhleboGeneralRequest payLoad = new PhleboGeneralRequest();
        payLoad.setInput(query);

        RequestClass requestObject = new RequestClass();
        requestObject.setData(payLoad);

        GenericRequest<HandoverSearchResponse> request = new GenericRequest<HandoverSearchResponse>(mActivity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/getsampleCollectorList",
                HandoverSearchResponse.class,
                requestObject,
                data -> {
                    AppUtils.dismissDialogSafely(mActivity, mProgressDialog);

                    if (!data.getStatus()) {
                        ToastUtils.showToastMessage(mActivity, data.getMessage(), Toast.LENGTH_SHORT);
                        return;
                    }
                    mHandoverSearchResultsAdapter.clear();
                    mHandoverSearchResultsAdapter.addSearchResults(data.getData());
                    searchWhomToHandover.showDropDown();
                }, error -> {
            AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
        });

        // add request to queue
        PhleboApplication.getVolleyQueue().add(request);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }


    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Timer.cancel discards pending search tasks, so none fires after the views are gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onClick(final View view) {
        final int id = view.getId();
        switch (id) {
            case R.id.id_send:
                // Sending needs a receiver token and at least one selected item; the items travel
                // as a parcelable list under "itemList" with "receiver_id", and the back stack
                // entry lets the user return to this screen.
                if (searchWhomToHandover.getObjects() != null && !searchWhomToHandover.getObjects().isEmpty()) {
                    final HandoverSearchResponse.Data receiverData = ((HandoverSearchResponse.Data) searchWhomToHandover.getObjects().get(0));
                    if (itemsKitInventorySelectedList != null && itemsKitInventorySelectedList.size() < 1) {
                        ToastUtils.showToastMessage(mActivity, "Please select one item", Toast.LENGTH_SHORT);
                        return;
                    }

                    Fragment fragment = KitInventorySendFragment.getNewInstance();
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("itemList", itemsKitInventorySelectedList);
                    bundle.putString("receiver_id", receiverData.getSampleCollectorId());
                    fragment.setArguments(bundle);
                    FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.container, fragment);
                    fragmentTransaction.addToBackStack(null);
                    fragmentTransaction.commit();
                } else {
                    ToastUtils.showToastMessage(mActivity, "Please enter receiver's name", Toast.LENGTH_LONG);
                }
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layoutView = inflater.inflate(R.layout.id_layout_kit_inventory, container, false);
        // The ADJUST_PAN call further down replaces this mode, so panning is the mode left in
        // effect.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // Created before fetchKitData, which shows it at once.
        progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");

        mInventoryItemSelectedList = (RecyclerView) layoutView.findViewById(R.id.ll_inventory_list_selected);

        fetchKitData();

        // Needs mInventoryItemSelectedList, which is looked up just above.
        addItemSelectedData();

        layoutView.findViewById(R.id.id_send).setOnClickListener(new ClickListenerWrapper(this));
        searchItemToHandover = (TextCompletionView) layoutView.findViewById(R.id.search_item);
        searchItemToHandover.setThreshold(0);

        searchWhomToHandover = (TextCompletionView) layoutView.findViewById(R.id.search_whom_to_issue);
        // Receiver suggestions drop down from three characters, in line with the watcher's length
        // check.
        searchWhomToHandover.setThreshold(3);


        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        mHandoverSearchResultsAdapter = new SuggestionAdapter2(mActivity, R.layout.simple_dropdown_item);
        mHandoverSearchResultsAdapter.setNotifyOnChange(true);
        searchWhomToHandover.setAdapter(mHandoverSearchResultsAdapter);
        searchWhomToHandover.addTextChangedListener(new HandoverSearchTextWatcher());
        searchWhomToHandover.setTokenLimit(1);
        // Token events drive the reset in onTokenRemoved when the receiver is cleared.
        searchWhomToHandover.setTokenListener(this);


        return layoutView;
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate follows onAttach, so the activity is available here; it is kept for every later
        // UI call.
        mActivity = getActivity();
        mProgressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
    }


    @Override
    public void onHandoverReceiverSelect(int position) {
        // position comes from the item dropdown and indexes inventorySearchAdapter's current list.
        fetchKitItemData(inventorySearchAdapter.getItem().get(position), position);
    }

    @Override
    public void onItemRemoved(View view, int position) {
        // The item is read and returned to the available list before it is removed at that
        // position from the selected list and the adapter.
        itemsKitInventoryList.add(itemsKitInventorySelectedList.get(position));
        itemsKitInventorySelectedList.remove(position);
        inventorySelectedListingAdapter.removeItem(position);
        inventorySelectedListingAdapter.notifyDataSetChanged();
    }

    private class HandoverSearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Each change cancels the pending search, so only the last change in any 350 ms window
            // reaches the server.
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            // Below three characters nothing is scheduled. Commas are stripped before the second
            // check: e.g. "ab," becomes "ab" (2 characters) and is searched, while ",, " becomes
            // empty and only clears the suggestions.
            if (s.length() >= 3) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        final String query = s.toString().replace(",", "").trim();
                        if (query.length() > 1) {
                            HandoverSearchResultsSuggestions(query);
                        } else {
                            mActivity.runOnUiThread(() -> mHandoverSearchResultsAdapter.clear());
                        }
                    }
                }, 350L);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    //------------auto Search Completion modal
    private class HandoverSearchItemWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Cancelling here and rescheduling in afterTextChanged means the filter runs 100 ms
            // after the last change.
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {
            Logger.log(TAG, "afterTextChanged : " + s.toString());
            timer = new Timer();
            // Copied on the main thread before the task runs, so the timer thread filters a fixed
            // list even if the available list changes meanwhile.
            final ArrayList<KitInventoryDetailsModel.KitItem> snapshot = new ArrayList<>(itemsKitInventoryList);
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    final String query = s.toString().replace(",", "").trim();
                    filteredModelList = filter(snapshot, query);
                    // The result goes through the shared field; the empty message only wakes
                    // mHandler.
                    mHandler.obtainMessage().sendToTarget();
                }
            }, 100L);

        }
    }

    //-------------Whom to issue data getting

    @Override
    public void onTokenAdded(Object token) {
        // Only logs the receiver; no stock is fetched until an item is picked.
        final HandoverSearchResponse.Data data = (HandoverSearchResponse.Data) token;
        Logger.log(TAG, "onTokenAdded : " + new JsonSerializer().serialize(data));
    }

    @Override
    public void onTokenRemoved(Object token) {
        final HandoverSearchResponse.Data data = (HandoverSearchResponse.Data) token;
        Logger.log(TAG, "onTokenRemoved : " + new JsonSerializer().serialize(data));
        // Every item's stock was looked up for the previous receiver, so removing that receiver
        // returns the selected items to the available list and clears the selected-items view.
        if (itemsKitInventoryList != null) itemsKitInventoryList.addAll(itemsKitInventorySelectedList);
        itemsKitInventorySelectedList.clear();
        inventorySelectedListingAdapter.removeAllItem();
    }

}
