package com.tortarex.phlebo.common;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.tortarex.phlebo.R;

/**
 * The screens' common base: the toolbar as action bar, and the fragment each screen shows in its
 * R.id.container.
 */
public class BaseActivity extends AppCompatActivity {

    /** Each screen sets up its toolbar and title here. */
    protected void initNavigationAndActionBar() {
    }

    protected void setupActionBar(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    protected ActionBar getAppActionBar() {
        return getSupportActionBar();
    }

    public BaseActivity getActivity() {
        return this;
    }

    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().add(R.id.container, fragment).commit();
    }

    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    public void pushFragmentWithBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).addToBackStack(null).commit();
    }

    /** The fragment now shown in the container. */
    public Fragment getFragmentWithBackStack() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** The fragment shown in the container once the back stack has settled (after a back step). */
    public Fragment getBackStackFragment() {
        getSupportFragmentManager().executePendingTransactions();
        return getFragmentWithBackStack();
    }

    /** Shows a newly made fragment in the container, on the back stack (same as pushFragmentWithBackStack). */
    public void pushNewFragmentWithBackStack(Fragment fragment) {
        pushFragmentWithBackStack(fragment);
    }
}
