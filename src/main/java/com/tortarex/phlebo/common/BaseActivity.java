package com.tortarex.phlebo.common;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.tortarex.phlebo.R;

/**
 * Base of the app's host screens: the toolbar as action bar, and one fragment container
 * (R.id.container in the host layouts) whose fragments are pushed, added or replaced. Back pops
 * the fragment stack and closes the screen when its first fragment would be popped.
 */
public class BaseActivity extends AppCompatActivity {

    /** Sets up the toolbar and its title; each screen overrides it. */
    protected void initNavigationAndActionBar() {
    }

    protected void setupActionBar(Toolbar toolbar) {
        if (toolbar != null && getSupportActionBar() == null) {
            setSupportActionBar(toolbar);
        }
    }

    protected ActionBar getAppActionBar() {
        return getSupportActionBar();
    }

    public BaseActivity getActivity() {
        return this;
    }

    /** Shows the fragment in place of the current one; back returns to the current one. */
    public void pushFragmentWithBackStack(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    public void pushNewFragmentWithBackStack(Fragment fragment) {
        pushFragmentWithBackStack(fragment);
    }

    /** Puts the fragment on top of the current one, which stays underneath; back removes it. */
    public void addFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .add(R.id.container, fragment)
                .addToBackStack(fragment.getClass().getName())
                .commit();
    }

    /** Shows the fragment in place of the current one, with no back step. */
    public void replaceFragment(Fragment fragment) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commit();
    }

    /** The fragment now shown in the container, or null. */
    public Fragment getFragmentWithBackStack() {
        return getSupportFragmentManager().findFragmentById(R.id.container);
    }

    public Fragment getBackStackFragment() {
        return getFragmentWithBackStack();
    }

    @Override
    public void onBackPressed() {
        FragmentManager manager = getSupportFragmentManager();
        if (manager.getBackStackEntryCount() > 1) {
            manager.popBackStack();
        } else {
            finish();
        }
    }
}
