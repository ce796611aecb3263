/*
 * Shows the escalation tickets fragment, with all launching extras as its arguments, under a
 * toolbar titled "Escalation Tickets List". The toolbar's refresh button asks that same fragment
 * to reload its tickets.
 */
package com.tortarex.phlebo;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;

import com.tortarex.phlebo.common.BaseActivity;

import unnamed.EscalationTicketsFragment;

public class EscallationListActivity extends BaseActivity  {

    /**
     * Holds the toolbar view found in onCreate; the title text and refresh button are looked up
     * inside it.
     */
    private LinearLayout container;

    String bookingId;
    /**
     * Kept in a field so the refresh button can reach the instance that was added to the screen.
     */
    private EscalationTicketsFragment ticketsFragment;

    @Override
    protected void initNavigationAndActionBar() {
        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        TextView txvUserName = container.findViewById(R.id.txv_user_name);
        txvUserName.setText("Escalation Tickets List");
        container.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
        container.findViewById(R.id.btnRefresh).setVisibility(View.VISIBLE);
        // The lambda reads ticketsFragment when clicked, and onCreate assigns it before calling
        // this method.
        container.findViewById(R.id.btnRefresh).setOnClickListener(view -> ticketsFragment.refreshTickets());

    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_escalation);
        // Must be assigned before initNavigationAndActionBar runs, since that method looks up
        // views inside it.
        container = findViewById(R.id.toolbar_new);

       Bundle extras = getIntent().getExtras();
       bookingId = getIntent().getStringExtra("booking_id");
        ticketsFragment = EscalationTicketsFragment.newInstance();
        // The whole extras bundle is forwarded, so the fragment sees the same "booking_id" extra
        // read just above.
        ticketsFragment.setArguments(extras);
        replaceFragment(ticketsFragment);
        initNavigationAndActionBar();
    }


    /**
     * Returns true without calling the superclass, so the menu is allowed to show as built.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * The home arrow goes through onBackPressed, and the item is still passed to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }


}
