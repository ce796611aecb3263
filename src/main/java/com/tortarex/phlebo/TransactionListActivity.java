/*
 * Shows a list of transaction records handed over in the intent. onCreate reads the "HISTORY"
 * extra, turns each of its rows into one history object by reading fixed positions, gives the
 * resulting list to TransactionHistoryAdapter on a vertical RecyclerView, and only then sets up
 * the toolbar. A missing extra or a null row list leaves the list empty, so the screen shows no
 * rows.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.History;
import com.tortarex.phlebo.model.MosambeeHistory;

import java.util.ArrayList;
import java.util.List;

import unnamed.TransactionHistoryAdapter;

public class TransactionListActivity extends BaseActivity {
    private Toolbar toolbar;

    /**
     * Uses the toolbar field, so it must run after onCreate has found the toolbar and made it the
     * support action bar; the custom title TextView gets the transaction history string and is
     * made visible.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getString(R.string.fragment_transaction_history));
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_list);
        Activity activity = getActivity();
        History history = (History) getIntent().getSerializableExtra("HISTORY");
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);
        RecyclerView rv = (RecyclerView) findViewById(R.id.id_transaction_history_list_view);
        rv.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.VERTICAL, false));
        List<MosambeeHistory> dataList = new ArrayList<>();
        // Guards against a missing extra and a null list; either case skips the loop, and the
        // adapter gets an empty list.
        if (history != null && history.getHistoryList() != null) {

            // Each row is read by position, from 0 (transaction id) to 11 (bank invoice number),
            // so every row must hold at least twelve entries.
            for (int i = 0; i < history.getHistoryList().size(); i++) {
                MosambeeHistory history_temp = new MosambeeHistory();
                history_temp.setTranscId(history.getHistoryList().get(i).get(0));
                history_temp.setTranscType(history.getHistoryList().get(i).get(1));
                history_temp.setTranscAmount(history.getHistoryList().get(i).get(2));
                history_temp.setTranscDate(history.getHistoryList().get(i).get(3));
                history_temp.setTranscTime(history.getHistoryList().get(i).get(4));
                history_temp.setTranscRRN(history.getHistoryList().get(i).get(5));
                history_temp.setTranscStatus(history.getHistoryList().get(i).get(6));
                history_temp.setTranscCardNo(history.getHistoryList().get(i).get(7));
                history_temp.setTranscCardName(history.getHistoryList().get(i).get(8));
                history_temp.setTranscCardHolderName(history.getHistoryList().get(i).get(9));
                history_temp.setTranscSettlementStatus(history.getHistoryList().get(i).get(10));
                history_temp.setTranscBankGeneratedInvoiceNo(history.getHistoryList().get(i).get(11));
                dataList.add(history_temp);
            }

        }

        TransactionHistoryAdapter transactionHistoryAdapter = new TransactionHistoryAdapter(activity, dataList);
        rv.setAdapter(transactionHistoryAdapter);

        // Called last, when the toolbar field has already been set.
        initNavigationAndActionBar();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow goes back, and the item is still passed to the base class.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
