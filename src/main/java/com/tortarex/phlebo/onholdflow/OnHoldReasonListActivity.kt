/*
 * Hosts the on-hold flow. It sets up a toolbar with an up arrow and a fixed title, and on first
 * creation pushes an OnHoldReasonFragment whose arguments are the launching intent's extras. The
 * up arrow leads to back navigation. showFragment replaces the container's fragment and records
 * the swap on the back stack.
 */
package com.tortarex.phlebo.onholdflow

import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.fragment.app.Fragment
import com.tortarex.phlebo.R
import com.tortarex.phlebo.common.BaseActivity

class OnHoldReasonListActivity : BaseActivity() {

    private var toolbar: Toolbar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_subscription_list)

        // toolbar must be assigned before initNavigationAndActionBar runs, because that method
        // dereferences it with !!.
        toolbar = findViewById<View>(R.id.toolbar_new) as Toolbar
        initNavigationAndActionBar()

        // On recreation the fragment manager restores the existing fragment, so adding another
        // here would stack a duplicate.
        if (savedInstanceState == null) {
            val fragment = OnHoldReasonFragment.Factory.create().apply {
                arguments = intent.extras
            }

            pushFragmentWithBackStack(fragment)
        }
    }

    override fun initNavigationAndActionBar() {
        setupActionBar(toolbar)

        val actionBar = appActionBar
        actionBar.setDisplayHomeAsUpEnabled(true)
        actionBar.setDisplayShowHomeEnabled(true)
        actionBar.setDisplayShowTitleEnabled(true)
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow)

        val title = toolbar!!.findViewById<View>(R.id.txv_user_name) as TextView
        title.text = "On - Hold"
        // The title view is also made visible here, so the title shows whatever visibility the
        // layout gives that view.
        toolbar!!.findViewById<View>(R.id.txv_user_name)!!.visibility = View.VISIBLE
    }

    fun onTitleChanged(title: String?) = Unit

    fun showFragment(fragment: Fragment, title: String) {
        supportFragmentManager.beginTransaction()
            .replace(R.id.container, fragment)
            .addToBackStack(null)
            .commit()
    }


    override fun onPrepareOptionsMenu(menu: Menu): Boolean = true

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Up behaves like the back button, and the super call still runs for every item, including
        // home.
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        return super.onOptionsItemSelected(item)
    }
}
