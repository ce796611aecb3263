/*
 * Lets the signed-in user build a request for kit inventory items and submit it to the server.
 * onCreateView fetches the kit item list. Once it arrives, text typed in the item search box is
 * filtered against that list on the main looper after a 100 ms pause, and the matches fill a
 * dropdown. Picking a match fetches that item's details and limit, then moves the item out of the
 * searchable list into the selected lists shown by ListingInventoryAdapter; removing an entry puts
 * it back. Submit checks each quantity against its limit and posts raiseItemList, finishing the
 * host activity on success.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionView;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.InventoryRaiseItem;
import com.tortarex.phlebo.model.InventoryRaiseRequest;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;
import com.tokenautocomplete.TokenCompleteTextView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.AppUtils;
import unnamed.PaymentLinkHelper;
import unnamed.SuggestionAdapter2;
import unnamed.ToastUtils;

/**
 * Implements the callbacks of ListingInventoryAdapter, SearchInventoryAdapter and the token field,
 * so a position passed to those methods is an index into the list that adapter shows. The submit
 * button reaches onClick through ClickListenerWrapper.
 */
public class RaiseInventoryRequestFragment extends Fragment implements View.OnClickListener,ListingInventoryAdapter.ItemClick ,ListingInventoryAdapter.ItemRemove ,SearchInventoryAdapter.ItemCickListener,ListingInventoryAdapter.ItemCickListener,TokenCompleteTextView.TokenListener{
    private static final String TAG = "RaiseInventoryRequestFragment";
    /**
     * searchItemToHandover is the item search box; addItemData gives it the search adapter, the
     * debouncing watcher and a one-token limit. searchWhomToHandover supplies the receiver that
     * the send case of onClick and the suggestion search read.
     */
    private TextCompletionView searchWhomToHandover, searchItemToHandover;
    private SuggestionAdapter2 mHandoverSearchResultsAdapter;
    /**
     * The submitted payload holds one InventoryRaiseItem per picked item, with its product code,
     * name and max limit. onCreateView creates it before the listing adapter receives it, and
     * uploadInventoryRaiseData posts it unchanged.
     */
    List<InventoryRaiseItem> raiseItemList;
    /**
     * Created in onCreateView and shown while the kit list loads and while the request uploads.
     * The receiver search uses mProgressDialog instead, and the item detail fetch uses a local
     * dialog of its own.
     */
    private ProgressDialog progressDialog;
    ListingInventoryAdapter listingInventoryAdapter;
    private RecyclerView inventoryrequestitem;
    private TextView addMoreInventory;
    /**
     * One timer at a time serves both watchers. Each text change cancels the pending task, so only
     * the last keystroke in a burst runs a search.
     */
    private Timer timer;
    Activity mActivity;
    CardView cardView;
    /**
     * itemsKitInventoryList holds the server's kit items that are not yet picked and is what the
     * search filters. itemsKitInventorySelectedList holds the picked kit items in pick order and
     * is bundled as itemList by the send case.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> itemsKitInventoryList,itemsKitInventorySelectedList;
    /**
     * Latest filter result, written and read only on the main looper. The runnable posted by
     * HandoverSearchItemWatcher sets it, and the message that runnable sends makes mHandler
     * display it.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> filteredModelList;
    private SearchInventoryAdapter searchInventoryAdapter;
    private ProgressDialog mProgressDialog;
    TextInputLayout searchinputlayout;

    /**
     * Timer tasks run on a background thread, so the filtering is handed to the main looper
     * before the list, adapter and dropdown are touched. filteredModelList is written on the
     * main looper just before the message is sent.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Clearing first makes the dropdown show only the newest matches instead of appending
            // them to the previous query's.
            searchInventoryAdapter.clear();
            searchInventoryAdapter.addSearchResults(filteredModelList);
            searchItemToHandover.showDropDown();

        }
    };


    public RaiseInventoryRequestFragment() {
        // Required empty public constructor
    }

    /**
     * Runs once the kit list arrives, so the item search box has no adapter or watcher until then.
     * The field keeps the list passed in, not a copy, so later picks and removals change that same
     * list.
     */
    private void addItemData(ArrayList<KitInventoryDetailsModel.KitItem> kitItem) {
        itemsKitInventoryList =kitItem;
        searchInventoryAdapter = new SearchInventoryAdapter(mActivity, R.layout.simple_dropdown_item, this);
        searchInventoryAdapter.setNotifyOnChange(true);
        searchItemToHandover.setAdapter(searchInventoryAdapter);
        searchItemToHandover.addTextChangedListener(new RaiseInventoryRequestFragment.HandoverSearchItemWatcher());
        searchItemToHandover.setTokenLimit(1);

    }
    /**
     * Starts the selected list empty and wires it, together with raiseItemList, into the listing
     * RecyclerView. onCreateView creates raiseItemList and finds inventoryrequestitem before
     * calling this, so neither is null here.
     */
    private void addItemSelectedData (){
        itemsKitInventorySelectedList = new ArrayList<>();
        listingInventoryAdapter = new ListingInventoryAdapter(mActivity, itemsKitInventorySelectedList,raiseItemList,this);
        listingInventoryAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        inventoryrequestitem.setLayoutManager(layoutManager);
        inventoryrequestitem.setAdapter(listingInventoryAdapter);
    }



    /**
     * Returns false at the first item whose quantity is above its max limit. A quantity equal to
     * the limit passes: with limit 5, a quantity of 5 is accepted and 6 is refused. An empty list
     * returns true, which is why onClick checks for items first.
     */
    private boolean checkValidQuantity() {
        for (int i=0; i<raiseItemList.size(); i++)
        {
            if (raiseItemList.get(i).getQty()> raiseItemList.get(i).getMaxLimit())
            {
                return false;
            }
        }
        return true;
    }


    /**
     * Loads the kit item list with an empty request body. progressDialog must already exist;
     * onCreateView ensures this by creating it just before this call.
     */
    private void fetchKitData(){
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        String endPoint = "Inventory/getInventoryKitDetail";

        final GenericRequest<KitInventoryDetailsModel> request =
                new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + endPoint, KitInventoryDetailsModel.class, requestClass,
                        new com.android.volley.Response.Listener<KitInventoryDetailsModel>() {
                            @Override
                            public void onResponse(@Nullable KitInventoryDetailsModel response) {
                                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                                if (response.getStatus()) {
                                    // A successful response without data leaves the search box
                                    // without an adapter, so nothing can be picked.
                                    if (response.getData()!=null) {
                                        addItemData (response.getData());
                                    }
                                } else {
                                    ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                                }
                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(@Nullable VolleyError error) {
                                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

                            }
                        });

        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getRequestManager().addToRequestQueue(request);
    }

    /**
     * Fetches the details of the item picked in the search dropdown, sending the user id, the item
     * id, the source tag and reconcile_option false. position is the index into the search
     * adapter's items at click time, and it is read again when the response arrives, so those
     * items must not change in between.
     */
    private void fetchKitItemData(KitInventoryDetailsModel.KitItem kitItem, int position) {
        // A local dialog, separate from the field of the same name, so this fetch does not share
        // the kit list dialog.
        ProgressDialog progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");
        PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
        phleboGeneralRequest.setPhlebo_id(PhleboApplication.getSession().getUser().getUserId());
        phleboGeneralRequest.setItem_id(kitItem.getId());
        phleboGeneralRequest.setSource("phlebo_app");
        phleboGeneralRequest.setReconcile_option(false);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(phleboGeneralRequest);
        String endPoint = "Inventory/getSelectedItemDetail";

        final GenericRequest<RaiseKitItemDetailsModel> request =
                new GenericRequest<>(null, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + endPoint, RaiseKitItemDetailsModel.class, requestClass,
                        new com.android.volley.Response.Listener<RaiseKitItemDetailsModel>() {
                            @Override
                            public void onResponse(@Nullable RaiseKitItemDetailsModel response) {
                                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                                if (response.getStatus()) {
                                    // The server's id and name overwrite those of the picked
                                    // search item, so the entry moved into
                                    // itemsKitInventorySelectedList carries the server's values.
                                    searchInventoryAdapter.getItem().get(position).setId(response.getData().getItemID());
                                    searchInventoryAdapter.getItem().get(position).setItemName(response.getData().getItemName());
                                    InventoryRaiseItem inventoryRaiseItem = new InventoryRaiseItem();
                                    // The item id must be a decimal integer string, or
                                    // Integer.valueOf throws NumberFormatException. No quantity is
                                    // set here.
                                    inventoryRaiseItem.setProdCode(Integer.valueOf(response.getData().getItemID()));
                                    inventoryRaiseItem.setItemName(response.getData().getItemName());
                                    inventoryRaiseItem.setMaxLimit(response.getData().getMaxLimit());
                                    // The picked kit item goes to itemsKitInventorySelectedList
                                    // and its request entry goes to raiseItemList. Each step reads
                                    // the item from the adapter before the adapter is cleared
                                    // below.
                                    itemsKitInventorySelectedList.add(searchInventoryAdapter.getItem().get(position));
                                    raiseItemList.add(inventoryRaiseItem);
                                    searchinputlayout.setVisibility(View.GONE);
                                    listingInventoryAdapter.notifyDataSetChanged();
                                    cardView.setVisibility(View.VISIBLE);
                                    // remove(Object) drops the first element equal to the picked
                                    // item, so it stays out of later filters until a removal adds
                                    // it back.
                                    itemsKitInventoryList.remove(searchInventoryAdapter.getItem().get(position));
                                    // Clearing the text fires the watcher, which cancels any
                                    // pending task and schedules a new 100 ms one. Cancelling
                                    // timer right after stops that task from reopening the
                                    // dropdown with every unpicked item, since an empty query
                                    // matches all.
                                    searchItemToHandover.setText("");
                                    if (timer != null)
                                        timer.cancel();
                                    searchItemToHandover.clearFocus();
                                    searchInventoryAdapter.clear();
                                } else {
                                    ToastUtils.showToastMessage(getActivity(), response.getMessage(), Toast.LENGTH_SHORT);
                                }

                            }
                        },
                        new com.android.volley.Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(@Nullable VolleyError error) {
                                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

                            }
                        });

        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getRequestManager().addToRequestQueue(request);

    }

    /**
     * Case-insensitive substring match over item names that keeps the source order. For example,
     * the query 'tub' keeps 'Blood Tube' and 'Tubing' but not 'Swab'. An empty query keeps every
     * item, because every string contains the empty string. Each item must have a non-null name.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> filter(ArrayList<KitInventoryDetailsModel.KitItem> models, String query) {
        Logger.log("Jordan", "before filter mPatientList size" + models.size());
        query = query.toLowerCase();

        final ArrayList<KitInventoryDetailsModel.KitItem> filteredModelList = new ArrayList<>();
        for (KitInventoryDetailsModel.KitItem model : models) {
            final String text = model.getItemName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }
        Logger.log("Jordan", "after filter mPatientList size" + filteredModelList.size());
        return filteredModelList;
    }

    public static RaiseInventoryRequestFragment getNewInstance() {
        return new RaiseInventoryRequestFragment();
    }

    private void saveChildCount() {
        uploadInventoryRaiseData();
    }

    private void showZeroBalanceDialog(String item_name) {
        new AlertDialog.Builder(mActivity)
                .setCancelable(true)
                .setMessage(getString(R.string.zero_item_available, item_name))
                .setPositiveButton(getString(R.string.init_ok), (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                })
                .show();
    }

        /**
         * Posts the source tag, the user id and raiseItemList as the items. On success the message
         * is shown and the host activity finishes, closing this screen. On a failed status or a
         * network error the message is shown and the screen stays open, so the list can be edited
         * and sent again.
         */
        private void uploadInventoryRaiseData () {
            AppUtils.showDialogSafely(mActivity, progressDialog);
            InventoryRaiseRequest inventoryRaiseRequest = new InventoryRaiseRequest();
            inventoryRaiseRequest.setSource("phlebo_app");
            inventoryRaiseRequest.setPhleboId(PhleboApplication.getSession().getUser().getUserId());
            inventoryRaiseRequest.setItem(raiseItemList);
            RequestClass requestClass = new RequestClass();
            requestClass.setData(inventoryRaiseRequest);

            String endPoint = "Inventory/phlebo_inventory_request";
            final GenericRequest<CustomerResponse> request = new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + endPoint, CustomerResponse.class,
                    requestClass,
                    new com.android.volley.Response.Listener<CustomerResponse>() {
                        @Override
                        public void onResponse(CustomerResponse response) {
                            AppUtils.dismissDialogSafely(mActivity, progressDialog);
                            // A null response only dismisses the dialog; nothing is shown.
                            if (response == null) {
                                return;
                            }
                            if (!response.isSuccess()) {
                                ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_LONG);
                            } else if (response.isSuccess()) {
                                ToastUtils.showToastMessage(mActivity, response.getMessage
                                        (), Toast.LENGTH_LONG);
                                mActivity.finish();

                            }
                        }
                    },
                    new com.android.volley.Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(@Nullable VolleyError error) {
                            AppUtils.dismissDialogSafely(mActivity, progressDialog);
                            ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
                        }
                    });
            PhleboApplication.getRequestManager().addToRequestQueue(request);
        }


        /**
         * Searches receivers for the typed text. HandoverSearchTextWatcher calls it from a Timer
         * thread, so the dialog is shown through runOnUiThread. Volley delivers the listeners on
         * the main thread, where the adapter and dropdown are updated. Each reply replaces the
         * dropdown's results rather than adding to them.
         */
        public void HandoverSearchResultsSuggestions (String input){
            mActivity.runOnUiThread(() -> {
                AppUtils.showDialogSafely(mActivity, mProgressDialog);
            });
            PhleboGeneralRequest phleboGeneralRequest = new PhleboGeneralRequest();
            phleboGeneralRequest.setInput(input);
            RequestClass requestClass = new RequestClass();
            requestClass.setData(phleboGeneralRequest);
            String endPoint = "Inventory/getsampleCollectorList";

            final GenericRequest<HandoverSearchResponse> request =
                    new GenericRequest<>(mActivity, Request.Method.POST, PhleboApplication.getConfig().getBaseUrl() + endPoint, HandoverSearchResponse.class, requestClass,
                            new com.android.volley.Response.Listener<HandoverSearchResponse>() {
                                @Override
                                public void onResponse(@Nullable HandoverSearchResponse response) {
                                    AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
                                    if (response.getStatus()) {
                                        mHandoverSearchResultsAdapter.clear();
                                        mHandoverSearchResultsAdapter.addResults(response.getData());
                                        searchWhomToHandover.showDropDown();
                                    } else {
                                        ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
                                    }
                                }
                            },
                            new com.android.volley.Response.ErrorListener() {
                                @Override
                                public void onErrorResponse(@Nullable VolleyError error) {
                                    AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
                                    ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);

                                }
                            });

            PhleboApplication.getRequestManager().addToRequestQueue(request);
        }


    /**
     * Appends an entry with only a product code and quantity. No check for an existing entry is
     * made, so two calls with the same code give two entries.
     */
    public void addInventoryData(int prodCode, int qty) {
        InventoryRaiseItem inventoryItem = new InventoryRaiseItem();
        inventoryItem.setProdCode(prodCode);
        inventoryItem.setQty(qty);
        raiseItemList.add(inventoryItem);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

    }

    @Override
    public void onClick(View view) {

        // The send case needs a receiver token and at least one picked item. It then opens
        // KitInventorySendFragment in R.id.container, passing the picked items and the receiver's
        // sample collector id; addToBackStack lets Back return to this screen.
        switch (view.getId()) {

            case R.id.id_send:
                if (searchWhomToHandover.getObjects() == null || searchWhomToHandover.getObjects().isEmpty()) {
                    ToastUtils.showToastMessage(mActivity, "Please enter receiver's name", Toast.LENGTH_LONG);
                    return;
                }

                // Only the first token is used as the receiver, and the cast requires that token
                // to be a HandoverSearchResponse.Data.
                HandoverSearchResponse.Data data = (HandoverSearchResponse.Data) searchWhomToHandover.getObjects().get(0);

                 if (itemsKitInventorySelectedList != null && itemsKitInventorySelectedList.size() < 1) {
                    ToastUtils.showToastMessage(mActivity, "Please select one item", Toast.LENGTH_SHORT);
                    return;
                }

                Fragment kitInventorySendFragment = KitInventorySendFragment.getNewInstance();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("itemList", itemsKitInventorySelectedList);
                bundle.putString("receiver_id", data.getSampleCollectorId());
                kitInventorySendFragment.setArguments(bundle);
                FragmentTransaction beginTransaction = getFragmentManager().beginTransaction();
                beginTransaction.replace(R.id.container, kitInventorySendFragment);
                beginTransaction.addToBackStack(null);
                beginTransaction.commit();

                break;

            case R.id.id_submit:
                // Submit requires at least one item, and every quantity within its limit, before
                // uploading.
                if (raiseItemList != null && raiseItemList.size() > 0) {
                    if (checkValidQuantity()) {
                        saveChildCount();
                    } else {
                        Toast.makeText(mActivity, "Please enter quantity within allowed limit", Toast.LENGTH_SHORT).show();
                    }
                } else
                    Toast.makeText(mActivity, "Please add items", Toast.LENGTH_SHORT).show();
                break;


        }
    }

    /**
     * mActivity is read by the dialogs, requests and callbacks below, so it is cached here, where
     * the activity is already attached. mProgressDialog is built from it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        mProgressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
    }

    /**
     * Order matters here. progressDialog is created before fetchKitData shows it, and
     * raiseItemList and the RecyclerView exist before addItemSelectedData hands them to the
     * listing adapter. Each new view starts with an empty raiseItemList and a fresh kit list
     * request.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_raise_inventory_request, container, false);
        // The keyboard overlays the layout without resizing or panning the window.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");
        inventoryrequestitem = (RecyclerView)view.findViewById(R.id.inventory_rv);
        raiseItemList = new ArrayList<>();
        fetchKitData();
        addItemSelectedData();
        // Wrapped with this fragment as the listener, so taps reach the id_submit case of onClick.
        view.findViewById(R.id.id_submit).setOnClickListener(new
                ClickListenerWrapper(RaiseInventoryRequestFragment.this));
        // "Send to colleague": kit items go to a colleague from the issue screen.
        view.findViewById(R.id.id_send).setOnClickListener(new ClickListenerWrapper(
                v -> startActivity(new Intent(mActivity, KitInventoryIssueActivity.class))));

        searchinputlayout=(TextInputLayout)view.findViewById(R.id.search_input_layout);
        searchinputlayout.setVisibility(View.VISIBLE);
        searchItemToHandover = (TextCompletionView) view.findViewById(R.id.search_item);
        searchItemToHandover.setThreshold(0);

        addMoreInventory=(TextView)view.findViewById(R.id.id_addmoreinventory);

        cardView=(CardView)view.findViewById(R.id.id_card_view);


        // Shows the search box again, since it is hidden after each pick, and focuses it for the
        // next item.
        addMoreInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                searchinputlayout.setVisibility(View.VISIBLE);
                searchItemToHandover.requestFocus();
            }
        });
        return view;
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    /**
     * Cancelling the timer drops a pending filter task, so none fires for a view that is gone.
     */
    @Override
    public void onDestroyView() {
        if (timer != null)
            timer.cancel();
        super.onDestroyView();
    }

    /**
     * The search adapter reports the index of the tapped suggestion. The item at that index is
     * fetched in full before it is added.
     */
    @Override
    public void onHandoverReceiverSelect(int position) {

        fetchKitItemData(searchInventoryAdapter.getItem().get(position), position);

    }

    /**
     * Returns the selected kit item to the searchable list before removing it by index, because
     * get(position) must run while the entry is still there. The listing adapter then removes its
     * own entry at the same index.
     */
    @Override
    public void onItemRemoved(View view, int position) {

        itemsKitInventoryList.add(itemsKitInventorySelectedList.get(position));
        itemsKitInventorySelectedList.remove(position);
        listingInventoryAdapter.removeItem(position);
        listingInventoryAdapter.notifyDataSetChanged();

    }

    /**
     * Clears the quantity box, then rebuilds a kit item holding only the id and name from the
     * request entry. That item returns to the searchable list before the entry at position is
     * removed. When the last entry goes, the card holding the listing is hidden; a later pick
     * shows it again.
     */
    @Override
    public void onRemoveItem(int position, EditText quantity) {
        quantity.setText("");
        KitInventoryDetailsModel.KitItem kitItem = new  KitInventoryDetailsModel.KitItem();
        // getProdCode() is boxed, so toString() gives its decimal text; for example, 42 becomes
        // '42'.
        kitItem.setId(raiseItemList.get(position).getProdCode().toString());
        kitItem.setItemName(raiseItemList.get(position).getItemName());
        itemsKitInventoryList.add(kitItem);
        raiseItemList.remove(position);
        if(raiseItemList.size()==0)
        {
            cardView.setVisibility(View.GONE);
        }

        listingInventoryAdapter.notifyDataSetChanged();

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @Override
    public void onTokenAdded(Object token) {
        // Logs the added receiver token as JSON. The cast requires tokens to be
        // HandoverSearchResponse.Data.
        HandoverSearchResponse.Data model = (HandoverSearchResponse.Data) token;
        Logger.log(TAG, "onTokenAdded : " + new JsonSerializer().toJson(model));

    }
    @Override
    public void onTokenRemoved(Object token) {

        HandoverSearchResponse.Data model = (HandoverSearchResponse.Data) token;

        Logger.log(TAG, "onTokenRemoved : " + new JsonSerializer().toJson(model));
        // Removing the receiver token empties the listing adapter's entries.
        listingInventoryAdapter.removeAllItem();

    }

    /**
     * Shows the search box so another item can be picked; position and tag are not used.
     */
    @Override
    public void onaddItemSelect(int position,int tag) {
        searchinputlayout.setVisibility(View.VISIBLE);
    }


    /**
     * Debounces the item search. Each change cancels the pending task, and afterTextChanged
     * schedules a new one 100 ms later. So typing 'tub' quickly filters once, for 'tub', instead
     * of for 't', 'tu' and 'tub'.
     */
    private class HandoverSearchItemWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer != null)
                timer.cancel();
        }

        @Override
        public void afterTextChanged(final Editable s) {
            Logger.log(TAG, "afterTextChanged : " + s.toString());
            // A cancelled Timer cannot take new tasks, so a new one is made for every change.
            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Runs on the Timer's thread. Commas are stripped and outer spaces trimmed, so
                    // ' tub, ' filters as 'tub'. The filtering itself is posted to the main
                    // looper, which owns the lists and adapter.
                    final String input = s.toString().replace(",", "").trim();
                    mHandler.post(() -> {
                        filteredModelList = filter(itemsKitInventoryList, input);
                        mHandler.obtainMessage().sendToTarget();
                    });
                }
            }, 100);
        }
    }

    /**
     * Debounces the receiver search with a 350 ms delay, and only once 3 characters are typed.
     * After commas and outer spaces are removed, the text needs at least 2 characters. 'ab,'
     * searches for 'ab', while 'a ,' becomes 'a' and clears the results instead.
     */
    private class HandoverSearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer != null)
                timer.cancel();
        }

        @Override
        public void afterTextChanged(final Editable s) {
            if (s.length() >= 3) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        String input = s.toString().replace(",", "").trim();
                        if (input.length() > 1) {
                            HandoverSearchResultsSuggestions(input);
                        } else {
                            mHandoverSearchResultsAdapter.clear();
                        }
                    }
                }, 350);
            }
        }
    }
    }
