/*
 * Lets the signed-in user pick kit items from their inventory, choose a reason, and report them to
 * the server as consumed. onCreateView loads the user's kit list, and addItemData turns it into
 * the pool that the search field filters. Each keystroke reschedules a 100 ms Timer, and mHandler
 * runs the filter on the main thread with the resulting query. Picking a suggestion calls
 * fetchKitItemData, which fetches the item's details and reason options, moves the item from the
 * pool into the selected lists, and shows the card and spinner. Submit needs at least one item and
 * a reason past "Select" before uploadInventoryRaiseData posts raiseItemList and finishes the
 * activity on success.
 */
package com.tortarex.phlebo.inventory;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.DialogInterface;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.TextCompletionView;
import com.tortarex.phlebo.model.CustomerResponse;
import com.tortarex.phlebo.model.HandoverSearchResponse;
import com.tortarex.phlebo.model.InventoryConsumptionRequest;
import com.tortarex.phlebo.model.InventoryRaiseItem;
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
import unnamed.PaymentLinkHelper;
import unnamed.SuggestionAdapter2;
import unnamed.AppUtils;
import unnamed.ToastUtils;

/**
 * Acts as its own listener for the submit button, the search adapter, the listing adapter's click
 * and remove callbacks, and the token field. The adapters receive this fragment as their callback
 * target.
 */
public class InventoryConsumptionFragment extends Fragment implements View.OnClickListener, ListingConsumptionAdapter.ItemClick, ListingConsumptionAdapter.ItemRemove
        , SearchConsumptionAdapter.ItemCickListener, ListingConsumptionAdapter.ItemCickListener, TokenCompleteTextView.TokenListener {

    private static final String TAG = "InventoryConsumptionFragment";
    Activity mActivity;
    private ProgressDialog progressDialog;
    ArrayAdapter<String> reasonAdapter;
    TextInputLayout searchinputlayout;
    CardView cardView;
    private TextView addMoreInventory;
    private RecyclerView inventoryrequestitem;
    private ProgressDialog mProgressDialog;
    /**
     * Debounce timer shared by the search watchers. It is replaced on each keystroke and cancelled
     * before the next one, after an item is picked, and in onDestroyView.
     */
    private Timer timer;
    private TextCompletionView searchWhomToHandover;
    /**
     * Pool of items still available to pick. It is filled from the kit list, shrinks when an item
     * is selected, and is refilled when an item is removed from the listing.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> itemsKitInventoryList;
    private SuggestionAdapter2 mHandoverSearchResultsAdapter;
    private TextCompletionView searchItemToHandover;
    ListingConsumptionAdapter listingConsumptionAdapter;
    private SearchConsumptionAdapter searchConsumptionAdapter;
    Spinner spinConsumptionReason;
    /**
     * Items to report, sent as the request's item list on submit. It grows in step with
     * itemsKitInventorySelectedList in fetchKitItemData.
     */
    List<InventoryRaiseItem> raiseItemList;
    String[] reasons = {"Select", "Damaged", "Expired", "Lost", "Used in Trial"};
    /**
     * Reason sent with the upload, set from the spinner; it stays empty until the spinner reports
     * a selection.
     */
    String reconcibleReason = "";
    TextView tvHeading;
    /**
     * KitItems the user has picked, shown by the listing adapter and passed as itemList to the
     * send screen.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> itemsKitInventorySelectedList;
    private ArrayList<KitInventoryDetailsModel.KitItem> filteredModelList;

    public static InventoryConsumptionFragment getNewInstance() {
        return new InventoryConsumptionFragment();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mActivity = getActivity();
        // Dialog for the receiver search, created once here; the kit list fetch uses
        // progressDialog instead.
        mProgressDialog = AppUtils.createProgressDialog(mActivity, "Please wait");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_inventory_consumption, container, false);
        // With ADJUST_NOTHING the window neither resizes nor pans when the keyboard opens.
        mActivity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");
        inventoryrequestitem = (RecyclerView) rootView.findViewById(R.id.inventory_rv);
         // Created before addItemSelectedData, which hands this list to the listing adapter;
         // swapping the two lines would give the adapter null.
         raiseItemList = new ArrayList<>();

        // Asynchronous: the dialog shows now, and addItemData runs later from the response.
        fetchKitData();
        addItemSelectedData();
        rootView.findViewById(R.id.id_submit).setOnClickListener(new ClickListenerWrapper(this));
        // "Send to colleague": kit items go to a colleague from the issue screen.
        rootView.findViewById(R.id.id_send).setOnClickListener(new ClickListenerWrapper(
                v -> startActivity(new Intent(mActivity, KitInventoryIssueActivity.class))));
        searchinputlayout = (TextInputLayout) rootView.findViewById(R.id.search_input_layout);
        searchinputlayout.setVisibility(View.VISIBLE);
        searchItemToHandover = (TextCompletionView) rootView.findViewById(R.id.search_item);
        searchItemToHandover.setThreshold(0);
        addMoreInventory = (TextView) rootView.findViewById(R.id.id_addmoreinventory);
        cardView = (CardView) rootView.findViewById(R.id.id_card_view);
        spinConsumptionReason = (Spinner) rootView.findViewById(R.id.spin_reason);
        tvHeading = (TextView) rootView.findViewById(R.id.tv_reason_heading);
        // Brings the search field back, since fetchKitItemData hides it after each pick, and
        // focuses it for the next item.
        addMoreInventory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchinputlayout.setVisibility(View.VISIBLE);
                searchItemToHandover.requestFocus();

            }
        });

        spinConsumptionReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                // Records every selection, including "Select" at position 0; the position check in
                // onClick keeps that placeholder from being submitted.
                reconcibleReason = spinConsumptionReason.getSelectedItem().toString();

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        return rootView;
    }

    @Override
    public void onHandoverReceiverSelect(int Id) {
        // Id is an index into the search adapter's current results, not into the pool, so the
        // chosen KitItem is looked up there before the details request.
        fetchKitItemData(searchConsumptionAdapter.getItem().get(Id), Id);
    }


    @Override
    public void onClick(View view) {

        switch (view.getId()) {
            case R.id.id_send:
                // Takes the first receiver token; with no receiver chosen it stops and shows a
                // toast.
                if (searchWhomToHandover.getObjects() == null || searchWhomToHandover.getObjects().isEmpty()) {
                    ToastUtils.showToastMessage(mActivity, "Please enter receiver's name", Toast.LENGTH_LONG);
                    return;
                }

                final HandoverSearchResponse.Data data = (HandoverSearchResponse.Data) searchWhomToHandover.getObjects().get(0);


                // A null list passes this check, while an empty list stops with a toast.
                if (itemsKitInventorySelectedList != null && itemsKitInventorySelectedList.size() < 1) {
                    ToastUtils.showToastMessage(mActivity, "Please select one item", Toast.LENGTH_SHORT);
                    return;
                }

                // Builds the send screen with the picked items and the receiver's collector id and
                // puts it in R.id.container in place of this fragment; the back-stack entry lets
                // back return here.
                Fragment fragment = KitInventorySendFragment.getNewInstance();
                Bundle args = new Bundle();
                args.putParcelableArrayList("itemList", itemsKitInventorySelectedList);
                args.putString("receiver_id", data.getSampleCollectorId());
                fragment.setArguments(args);

                FragmentManager fragmentManager = getFragmentManager();
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.replace(R.id.container, fragment);
                ft.addToBackStack(null);
                ft.commit();
                break;
            case R.id.id_submit:

                // Both guards must pass before the upload: raiseItemList needs at least one item,
                // and the spinner position must be above 0, because index 0 is the "Select"
                // placeholder that fillSpinner adds.
                if (raiseItemList != null && raiseItemList.size() > 0) {
                    if (spinConsumptionReason.getSelectedItemPosition()>0) {

                        saveChildCount();
                    } else {
                        Toast.makeText(mActivity, "Please select reason for consumption", Toast.LENGTH_SHORT).show();
                    }

                } else {

                    Toast.makeText(mActivity, "Please add items", Toast.LENGTH_SHORT).show();
                }

                break;
        }
    }

    @Override
    public void onRemoveItem(int position, EditText etQuantity) {

        // Rebuilds a KitItem from the removed row's product code and name and returns it to the
        // pool so it can be searched again, then drops the row from raiseItemList.
        etQuantity.setText("");
        KitInventoryDetailsModel.KitItem item = new KitInventoryDetailsModel.KitItem();
        item.setId(raiseItemList.get(position).getProdCode().toString());
        item.setItemName(raiseItemList.get(position).getItemName());
        itemsKitInventoryList.add(item);
        raiseItemList.remove(position);
        // When the last item is gone, the card, reason heading and spinner are hidden again,
        // reversing what fetchKitItemData shows.
        if(raiseItemList.size()==0){
            cardView.setVisibility(View.GONE);
            tvHeading.setVisibility(View.GONE);
            spinConsumptionReason.setVisibility(View.GONE);
        }
        listingConsumptionAdapter.notifyDataSetChanged();

    }

    @Override
    public void onItemRemoved(View v, int position) {

        // Moves the picked KitItem back to the pool and then removes it from the selected list and
        // the adapter. The get must come before the remove, or a different element would be read.
        itemsKitInventoryList.add(itemsKitInventorySelectedList.get(position));
        itemsKitInventorySelectedList.remove(position);
        listingConsumptionAdapter.removeItem(position);
        listingConsumptionAdapter.notifyDataSetChanged();

    }

    private void addItemData(ArrayList<KitInventoryDetailsModel.KitItem> modelArrayList) {

        // The pool is the response's own list object, not a copy, so later adds and removes change
        // that list.
        itemsKitInventoryList = modelArrayList;

        // This fragment is the adapter's click target, so choosing a suggestion comes back through
        // onHandoverReceiverSelect.
        searchConsumptionAdapter = new SearchConsumptionAdapter(mActivity, R.layout.simple_dropdown_item, this);
        searchConsumptionAdapter.setNotifyOnChange(true);

        searchItemToHandover.setAdapter(searchConsumptionAdapter);
        searchItemToHandover.addTextChangedListener(new HandoverSearchItemWatcher());
        // A token limit of 1 lets the field hold only one item at a time.
        searchItemToHandover.setTokenLimit(1);

    }


    private void addItemSelectedData() {


        // Both lists are given to the listing adapter by reference, so adds made in
        // fetchKitItemData show up after notifyDataSetChanged without resetting the adapter.
        itemsKitInventorySelectedList = new ArrayList<>();
        listingConsumptionAdapter = new ListingConsumptionAdapter(mActivity, itemsKitInventorySelectedList,raiseItemList, this);
        listingConsumptionAdapter.notifyDataSetChanged();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity, LinearLayoutManager.VERTICAL, false);
        inventoryrequestitem.setLayoutManager(layoutManager);
        inventoryrequestitem.setAdapter(listingConsumptionAdapter);


    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        // Cancels any pending debounce task so that no query is posted to mHandler after the views
        // are gone.
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    private void fetchKitData() {

        // The kit list request sends an empty PhleboGeneralRequest as its body.
        final PhleboGeneralRequest request = new PhleboGeneralRequest();
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/getInventoryKitDetail";
        GenericRequest<KitInventoryDetailsModel> jsonReq = new GenericRequest<KitInventoryDetailsModel>(mActivity, Request.Method.POST, url,
                KitInventoryDetailsModel.class, requestClass, new Response.Listener<KitInventoryDetailsModel>() {
            @Override
            public void onResponse(KitInventoryDetailsModel model) {

                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                // A false status shows the server's message and leaves the pool unset, so the
                // search field gets no adapter; null data has the same effect, silently.
                if (!model.getStatus()) {
                    ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }
                if (model.getData() != null) {
                    addItemData(model.getData());
                }


            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });

        // The dialog is shown before the request is enqueued, and both callbacks dismiss it.
        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getVolleyQueue().addToRequestQueue(jsonReq);
    }


    private void fetchKitItemData(KitInventoryDetailsModel.KitItem modelArrayList, final int position) {

        // A local dialog that shadows the field, so this item fetch doesn't share a dialog with
        // the kit list load.
        final ProgressDialog progressDialog = AppUtils.createProgressDialog(mActivity, "Fetching your inventory...");
        final PhleboGeneralRequest request = new PhleboGeneralRequest();
        request.setPhlebo_id(PhleboApplication.getUserData().getUser().getUserId());
        request.setItem_id(modelArrayList.getId());
        request.setSource("phlebo_app");
        // Asks for the picked item's detail with reconcile_option set, sending the current user's
        // id and the item id taken from the suggestion.
        request.setReconcile_option(true);
        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/getSelectedItemDetail";
        GenericRequest<RaiseKitItemDetailsModel> jsonReq = new GenericRequest<RaiseKitItemDetailsModel>(null, Request.Method.POST, url,
                RaiseKitItemDetailsModel.class, requestClass, new Response.Listener<RaiseKitItemDetailsModel>() {
            @Override
            public void onResponse(RaiseKitItemDetailsModel model) {

                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                if (!model.getStatus()) {
                    ToastUtils.showToastMessage(getActivity(), model.getMessage(), Toast.LENGTH_SHORT);
                    return;
                }


                    // Every successful pick reveals the reason heading and spinner; fillSpinner
                    // replaces the choices only when the response includes options.
                    tvHeading.setVisibility(View.VISIBLE);
                    spinConsumptionReason.setVisibility(View.VISIBLE);

                if (model.getData().getOption() != null) {
                    fillSpinner(model.getData().getOption());
                }

                // Overwrites the picked suggestion's id and name with the server's values, so the
                // selected list holds server data.
                searchConsumptionAdapter.getItem().get(position).setId(model.getData().getItemID());
                searchConsumptionAdapter.getItem().get(position).setItemName(model.getData().getItemName());
                InventoryRaiseItem inventoryRaiseItem = new InventoryRaiseItem();
                // ItemID is parsed as an integer product code; a non-numeric ID throws
                // NumberFormatException here.
                inventoryRaiseItem.setProdCode(Integer.valueOf(model.getData().getItemID()));
                inventoryRaiseItem.setItemName(model.getData().getItemName());

                // The same KitItem goes into the selected list and its InventoryRaiseItem into
                // raiseItemList, so the two lists grow by one together and stay index-aligned.
                itemsKitInventorySelectedList.add(searchConsumptionAdapter.getItem().get(position));
                raiseItemList.add(inventoryRaiseItem);
                searchinputlayout.setVisibility(View.GONE);
                listingConsumptionAdapter.notifyDataSetChanged();
                cardView.setVisibility(View.VISIBLE);

                // Removes the picked object from the pool so it stops appearing in later searches.
                itemsKitInventoryList.remove(searchConsumptionAdapter.getItem().get(position));
                searchItemToHandover.setText("");
                // setText("") above fires the watcher, which schedules a new 100 ms filter; an
                // empty query matches the whole pool, so cancelling here keeps the dropdown from
                // reopening with every item.
                if (timer != null) {
                    timer.cancel();
                }
                searchItemToHandover.clearFocus();
                // Clears the stale results; the next keystroke refills the adapter through
                // mHandler.
                searchConsumptionAdapter.clear();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {


                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                ToastUtils.showToastMessage(getActivity(), PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });

        AppUtils.showDialogSafely(mActivity, progressDialog);
        PhleboApplication.getVolleyQueue().addToRequestQueue(jsonReq);
    }


    @Override
    public void onaddItemSelect(int position, int selectedOption) {

        // Shows the search field again so another item can be searched.
        searchinputlayout.setVisibility(View.VISIBLE);

    }

    /**
     * Case-insensitive substring match on item names that returns a new list holding the pool's
     * own KitItem objects; an empty query matches every item. Example: the query "TUBE" becomes
     * "tube", so "EDTA tube" is kept and "Swab" is dropped.
     */
    private ArrayList<KitInventoryDetailsModel.KitItem> filter(ArrayList<KitInventoryDetailsModel.KitItem> models, String query) {
        Logger.log("Robin", "before filter mPatientList size" + models.size());

        query = query.toLowerCase();
        final ArrayList<KitInventoryDetailsModel.KitItem> filteredModelList = new ArrayList<>();
        for (KitInventoryDetailsModel.KitItem model : models) {
            final String text = model.getItemName().toLowerCase();
            if (text.contains(query)) {
                filteredModelList.add(model);
            }
        }

        Logger.log("Robin", "after filter mPatientList size" + filteredModelList.size());
        return filteredModelList;
    }

    private void showZeroBalanceDialog(String name) {
        // Tells the user that no units of the named item are available, using the
        // zero_item_available string filled with the name; OK only dismisses the dialog.
        android.app.AlertDialog.Builder alertDialogBuilder = new android.app.AlertDialog.Builder(mActivity).setCancelable(true).setMessage(getString(R.string.zero_item_available, name))
                .setPositiveButton(getString(R.string.init_ok),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        });

        android.app.AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }

    @Override
    public void onTokenAdded(Object data) {
        // Only logs the added receiver as JSON; the onClick send branch reads the token later
        // through getObjects.
        final HandoverSearchResponse.Data receiver = (HandoverSearchResponse.Data) data;
        Logger.log(TAG, "onTokenAdded : " + new JsonSerializer().toJson(receiver));

    }

    @Override
    public void onTokenRemoved(Object data) {

        final HandoverSearchResponse.Data receiver = (HandoverSearchResponse.Data) data;
        Logger.log(TAG, "onTokenRemoved : " + new JsonSerializer().toJson(receiver));


        // Besides logging, removing a receiver token calls removeAllItem on the listing adapter.
        listingConsumptionAdapter.removeAllItem();

    }


    /**
     * Debounces item search: onTextChanged cancels the previous Timer and afterTextChanged
     * schedules a new one 100 ms out, so filtering runs only after a pause in typing. Example:
     * typing "ab" quickly cancels the task for "a" and filters once for "ab".
     */
    private class HandoverSearchItemWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {

            Logger.log(TAG, "afterTextChanged : " + s.toString());

            timer = new Timer();
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                    // Commas are dropped and surrounding whitespace trimmed before the query is
                    // filtered.
                    String input = s.toString().replace(",", "").trim();
                    // Runs on the Timer thread; the query is handed to mHandler, which filters and
                    // does the view work on the main thread.
                    mHandler.obtainMessage(0, input).sendToTarget();
                }
            }, 100);
        }
    }

    /**
     * The same debounce for receiver search, except that it waits 350 ms, ignores text shorter
     * than 3 characters, and queries the server instead of filtering locally.
     */
    private class HandoverSearchTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (timer != null) {
                timer.cancel();
            }
        }

        @Override
        public void afterTextChanged(final Editable s) {

            if (s.length() >= 3) {
                timer = new Timer();
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        String input = s.toString().replace(",", "").trim();
                        // Input of one character or less after cleanup clears the suggestions
                        // instead of searching; this happens when the typed text was mostly commas
                        // or spaces.
                        if (input.length() > 1) {
                            // Runs on the Timer thread; HandoverSearchResultsSuggestions moves its
                            // dialog work to the UI thread itself.
                            HandoverSearchResultsSuggestions(input);
                        } else {
                            mHandoverSearchResultsAdapter.clear();
                        }
                    }
                }, 350);
            }
        }
    }

    /**
     * Bound to the main looper so Timer threads can post to it; it filters with the query in
     * msg.obj and refreshes the dropdown from filteredModelList.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            filteredModelList = filter(itemsKitInventoryList, (String) msg.obj);
            searchConsumptionAdapter.clear();
            searchConsumptionAdapter.addSearchResults(filteredModelList);
            searchItemToHandover.showDropDown();
        }
    };


    public void HandoverSearchResultsSuggestions(String searchText) {


        // The dialog is shown through runOnUiThread because this method can be called from a Timer
        // thread.
        mActivity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                AppUtils.showDialogSafely(mActivity, mProgressDialog);
            }
        });
        final PhleboGeneralRequest request = new PhleboGeneralRequest();
        // The typed text is sent as the input to the sample collector list endpoint.
        request.setInput(searchText);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(request);

        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/getsampleCollectorList";
        GenericRequest<HandoverSearchResponse> jsonReq = new GenericRequest<HandoverSearchResponse>(mActivity, Request.Method.POST, url,
                HandoverSearchResponse.class, requestClass, new Response.Listener<HandoverSearchResponse>() {
            @Override
            public void onResponse(HandoverSearchResponse response) {
                AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
                // A true status replaces the receiver suggestions and opens the dropdown on
                // searchWhomToHandover; otherwise the server's message is shown.
                if (response.getStatus()) {

                    mHandoverSearchResultsAdapter.clear();
                    mHandoverSearchResultsAdapter.addSuggestions(response.getData());
                    searchWhomToHandover.showDropDown();
                } else {
                    ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_SHORT);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                AppUtils.dismissDialogSafely(mActivity, mProgressDialog);
                ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(jsonReq);
    }

    /**
     * Appends an item with the given product code and quantity to raiseItemList, which is sent on
     * the next submit; it doesn't touch the selected KitItem list or notify the adapter.
     */
    public void addInventoryData(int id, int qty) {

        InventoryRaiseItem inventoryRaiseItem = new InventoryRaiseItem();
        inventoryRaiseItem.setProdCode(id);
        inventoryRaiseItem.setQty(qty);
        raiseItemList.add(inventoryRaiseItem);

    }

    private void fillSpinner(List<String>data) {
        // The array is one slot larger than the options so that index 0 holds the "Select"
        // placeholder. Example: the options ["Damaged","Expired"] give
        // ["Select","Damaged","Expired"], and picking position 2 sets reconcibleReason to
        // "Expired".
        String[] items = new String[data.size() + 1];
        items[0] = "Select";
        for (int i = 0; i < data.size(); i++) {
            items[i + 1] = data.get(i);
        }
        // Create an ArrayAdapter using the string array and a default spinner layout
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(mActivity, R.layout.simple_spinner_item, items);

        // Specify the layout to use when the list of choices appears
        spinnerAdapter.setDropDownViewResource(R.layout.simple_dropdown_item);

        // Apply the adapter to the spinner
        spinConsumptionReason.setAdapter(spinnerAdapter);
    }
    private void saveChildCount() {

        // Only forwards to uploadInventoryRaiseData; the item and reason checks happen in onClick
        // beforehand.
        uploadInventoryRaiseData();
    }

    private void uploadInventoryRaiseData() {

        AppUtils.showDialogSafely(mActivity, progressDialog);

        // The body carries the source, the current user's id, the chosen reason, and raiseItemList
        // as the items.
        InventoryConsumptionRequest consumptionRequest = new InventoryConsumptionRequest();
        consumptionRequest.setSource("phlebo_app");
        consumptionRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        consumptionRequest.setReconcibleReason(reconcibleReason);
        consumptionRequest.setItem(raiseItemList);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(consumptionRequest);

        String url = PhleboApplication.getApiConfig().getBaseUrl() + "Inventory/phlebo_reconcible_inventory_request";
        GenericRequest<CustomerResponse> jsonReq = new GenericRequest<CustomerResponse>(mActivity, Request.Method.POST, url,
                CustomerResponse.class, requestClass, new Response.Listener<CustomerResponse>() {
            @Override
            public void onResponse(CustomerResponse response) {

                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                // A null response only dismisses the dialog and shows no message.
                if (response == null) {
                    return;
                }
                // On failure the server's message is shown and the screen stays open, so the user
                // can submit again; on success the message is shown and the activity finishes,
                // closing this screen.
                if (!response.isSuccess()) {
                    ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_LONG);

                    return;
                }

                if (response.isSuccess()) {
                    ToastUtils.showToastMessage(mActivity, response.getMessage(), Toast.LENGTH_LONG);

                    mActivity.finish();
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                AppUtils.dismissDialogSafely(mActivity, progressDialog);
                ToastUtils.showToastMessage(mActivity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
            }
        });

        PhleboApplication.getVolleyQueue().addToRequestQueue(jsonReq);

    }


}
