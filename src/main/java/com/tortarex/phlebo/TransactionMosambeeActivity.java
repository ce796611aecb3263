/*
 * BaseActivity subclass whose only override, the navigation setup hook, is empty.
 */
package com.tortarex.phlebo;

import com.tortarex.phlebo.common.BaseActivity;

public class TransactionMosambeeActivity extends BaseActivity {

    @Override
    protected void initNavigationAndActionBar() {

    }
}
