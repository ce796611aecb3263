/*
 * Hosts the AI search screen. onCreate inflates the layout, binds the toolbar, reads the booking
 * extras, turns the toolbar into a back-enabled action bar with a fixed title, and then hands an
 * ExploreAISearchFragment to replaceFragment. The fragment's arguments are the launching intent's
 * full extras bundle, so every key the fragment reads must be put on this activity's intent. The
 * toolbar must be bound before initNavigationAndActionBar runs, because it is lateinit.
 */
package com.tortarex.phlebo.explorewithai

import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import com.tortarex.phlebo.R
import com.tortarex.phlebo.common.BaseActivity

class ExploreAICustomerDetailActivity : BaseActivity() {


    /**
     * Stays null when the launching intent has no "booking_id" extra.
     */
    private var bookingId: String? = null
    private var customerName: String? = null
    /**
     * Assigned in onCreate. Any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var toolbar: Toolbar


    override fun initNavigationAndActionBar() {
        // 1. Setup the Toolbar as the ActionBar
        setupActionBar(toolbar)

        // 2. Get the ActionBar instance
        val actionBar = appActionBar


        // 3. Enable Display Home Option (Back Button)
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow)


        // 4. Manage the TextView for the title
        val txvUserName = toolbar.findViewById<TextView>(R.id.txv_user_name)!!
        txvUserName.text = "Explore With AI"

        // Ensure the TextView is visible.
        toolbar.findViewById<TextView>(R.id.txv_user_name)!!.visibility = View.VISIBLE
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_summary)
        // Must come before initNavigationAndActionBar on the call below, which reads this toolbar.
        toolbar = findViewById(R.id.toolbar_new)!!

        // Get booking details from extras

        bookingId = intent.getStringExtra("booking_id")
        customerName = intent.getStringExtra("customer_name")


        initNavigationAndActionBar()

        val exploreAISearchFragment = ExploreAISearchFragment.newInstance()
        // The fragment is created either way, but it is only passed to replaceFragment when extras
        // exist. An intent without extras adds no fragment.
        intent.extras?.let { extras ->

            exploreAISearchFragment.arguments = extras
            replaceFragment(exploreAISearchFragment)
        }

    }


    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        val id = item.itemId
        // The toolbar's up arrow reports android.R.id.home, which is handled as a back press. The
        // superclass result is still returned.
        if (id == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }


}
