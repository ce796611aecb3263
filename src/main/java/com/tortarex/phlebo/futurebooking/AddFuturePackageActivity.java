/*
 * Shows a future-package fragment under a toolbar whose title is built from intent extras.
 * onCreate stores the booking id and customer name first, because initNavigationAndActionBar reads
 * them to choose the title. It then passes the intent's extras, plus one flag, to the fragment
 * made by FuturePackageFragmentFactory. The toolbar's up button leads to the usual back
 * navigation.
 */
package com.tortarex.phlebo.futurebooking;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;

import fragment.FuturePackageFragmentFactory;
import unnamed.AppUtils;

public class AddFuturePackageActivity extends BaseActivity {

    private Toolbar toolbar;
    private String bookingId;
    private String customerName;

    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);
        final ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);

        // Title choice, with title "Packages": no booking id gives plain "Packages"; booking "B12"
        // with no name gives subtitle "(B12)"; booking "B12" with name "Ann" gives "(B12-Ann)".
        // Titles with a subtitle go through AppUtils.buildTitleWithSubtitle.
        if (TextUtils.isEmpty(bookingId)) {
            ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(getIntent().getStringExtra("title"));
        } else {
            if (TextUtils.isEmpty(customerName)) {
                ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(getIntent().getStringExtra("title"), String.format("(%s)", bookingId)));
            } else {
                ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText(AppUtils.buildTitleWithSubtitle(getIntent().getStringExtra("title"), String.format("(%s-%s)", bookingId, customerName)));
            }
        }
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_summary);
        toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);

        bookingId = getIntent().getStringExtra("booking_id");
        customerName = getIntent().getStringExtra("customer_name");

        initNavigationAndActionBar();

        Fragment fragment = FuturePackageFragmentFactory.create();
        Bundle args = getIntent().getExtras();
        // The fragment gets the intent's extras unchanged apart from IsElasticSearch, which is
        // always set to 0 here.
        args.putInt("IsElasticSearch", 0);
        fragment.setArguments(args);
        replaceFragment(fragment);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item triggers back navigation, and the item still goes on to the superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
