/*
 * Payment activity on BaseActivity with an empty navigation and action-bar setup hook.
 */
package com.tortarex.phlebo;

import com.tortarex.phlebo.common.BaseActivity;

public class MosambeePaymentActivity extends BaseActivity {
    @Override
    protected void initNavigationAndActionBar() {
    }
}
