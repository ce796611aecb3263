/*
 * Global layout listener that unlocks AgreementActivity's agreement when the scroll content is
 * shorter than the ScrollView, so there is no bottom to scroll to.
 */
package com.tortarex.phlebo;

import android.view.ViewTreeObserver;

import unnamed.Logger;

class ScrollLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final AgreementActivity agreementActivity;

    ScrollLayoutListener(AgreementActivity agreementActivity) {
        this.agreementActivity = agreementActivity;
    }

    @Override
    public void onGlobalLayout() {
        int viewHeight = agreementActivity.scrollView.getMeasuredHeight();
        int contentHeight = agreementActivity.scrollView.getChildAt(0).getHeight();
        Logger.log("Jordan", "contentHeight : " + contentHeight);
        Logger.log("Jordan", "viewHeight : " + viewHeight);
        // Strictly greater: a 900 viewport with 600 of content gives 300 and unlocks; equal
        // heights do not.
        if (viewHeight - contentHeight > 0) {
            agreementActivity.enableAgreement(false);
        }
    }
}
