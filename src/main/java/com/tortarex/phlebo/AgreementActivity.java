/*
 * Collects a signed agreement. It downloads agreement HTML from the URL in the "agreement_url"
 * intent extra and shows it in a terms overlay. The agree controls unlock only when the text is
 * scrolled to its end, fits without scrolling, or fails to load. A separate SignatureView pad
 * captures a drawing; submit needs the terms checkbox, saves the drawing as a PNG under
 * AppConstants.downloadsPath, takes its Base64 string and posts it to savePhleboAgreementForm. The
 * drawn path survives recreation through the shared SignatureStore instance, and one progress
 * dialog is shown before each request and dismissed in its callbacks.
 */
package com.tortarex.phlebo;

import android.app.Activity;
import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.model.CustomerInfo;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.RequestClass;

import java.io.File;

import unnamed.AppConstants;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.LoginFlowHelper;
import unnamed.PaymentLinkHelper;
import unnamed.AppUtils;
import unnamed.SignatureStore;
import unnamed.SignatureView;
import unnamed.TextRequest;
import unnamed.DialogUtils;
import unnamed.ToastUtils;

public class AgreementActivity extends BaseActivity {
    /**
     * Package-private so ScrollLayoutListener can read the viewport height and the content size.
     */
    ScrollView scrollView;
    private TextView referralPolicyText;
    private Button disagreeButton, agreeButton;
    private RelativeLayout termsLayout;
    private CheckBox agreeCheckBox;
    private ProgressDialog progressDialog;

    private String agreementUrl;

    Activity activity;
    String bookingId, customerId;
    Path drawPath;
    private SignatureStore signatureStore;
    SignatureView signatureView;
    /**
     * Fixed target for the saved signature: AppConstants.downloadsPath + "/csign.png", so each
     * submit aims at the same file.
     */
    String signatureFileName = "csign", signatureFilePath = AppConstants.downloadsPath + "/" + signatureFileName + ".png";
    private Button clearButton;
    /**
     * Set in onSubmitClicked just before saveAgreement reads it into the request.
     */
    private String signatureBase64;
    private Toolbar toolbar;

    /**
     * Called from onCreate after toolbar is assigned; toolbar must be non-null here or the
     * findViewById calls on it fail.
     */
    @Override
    protected void initNavigationAndActionBar() {
        setupActionBar(toolbar);

        ActionBar actionBar = getAppActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowHomeEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.backarrow);
        ((TextView) toolbar.findViewById(R.id.txv_user_name)).setText("Agreement Signature");
        toolbar.findViewById(R.id.txv_user_name).setVisibility(View.VISIBLE);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_signature_layout);
        activity = this;
        this.toolbar = findViewById(R.id.toolbar_new);
        setSupportActionBar(toolbar);

        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");
        signatureStore = SignatureStore.getInstance();
        // Null when the extra is missing; loadAgreementText builds its GET from this value as it
        // stands.
        agreementUrl = getIntent().getStringExtra("agreement_url");
        initNavigationAndActionBar();
        Logger.log("Jordan", "agreementUrl " + agreementUrl);


        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.id_signature_layout);


        TextView tv = (TextView) findViewById(R.id.id_mer_form);
        tv.setText("Agreement form");
        tv.setPaintFlags(tv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Tapping the underlined title reopens the terms overlay, even after agreeing has hidden
        // it.
        tv.setOnClickListener(new ClickListenerWrapper(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                termsLayout.setVisibility(View.VISIBLE);
            }
        }));
        TextView custName = (TextView) findViewById(R.id.id_cust_name);
        custName.setText("Please sign agreement form");


        clearButton = (Button) findViewById(R.id.id_clear_button);
        Button submitButton = (Button) findViewById(R.id.id_submit);
        CheckBox termAndCondition = (CheckBox) findViewById(R.id.id_term_and_condition);
        // Only swaps the submit button's background; onSubmitClicked checks the box again before
        // anything is saved.
        termAndCondition.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_with_bg_color_for_booking_type));
                } else {
                    submitButton.setBackground(getResources().getDrawable(R.drawable.rounded_corner_with_bg_color_upload_image));
                }
            }
        });
        // A fresh start gets an empty pad; after recreation the pad is rebuilt with the path
        // onSaveInstanceState put in SignatureStore, so a partly drawn signature is kept.
        if (savedInstanceState == null) {
            signatureView = new SignatureView(activity, null, submitButton);
        } else {
            Logger.log("Jordan", "getSign.isEnabled() :" + submitButton.isEnabled());
            signatureView = new SignatureView(activity, null, submitButton, (Path) signatureStore.getSavedPath());
        }


        signatureView.setBackgroundColor(Color.WHITE);
        final RelativeLayout view = (RelativeLayout) findViewById(R.id.linearLayout);
        // The pad fills this container, and onSubmitClicked measures and saves this same
        // container.
        view.addView(signatureView, LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        // Makes sure the downloads directory exists before any save. mkdirs returns false both
        // when the directory already exists and when creation fails, so isDirectory tells those
        // two cases apart; failures are only logged.
        try {
            File fpath = new File(AppConstants.downloadsPath);
            if (fpath.mkdirs()) {
                Logger.log("signatureDialog", "Directory %s has been created. " + fpath.getAbsolutePath());
            } else if (fpath.isDirectory()) {
                Logger.log("signatureDialog", "Directory %s has already been created. " + fpath.getAbsolutePath());
            } else {
                Logger.log("signatureDialog", "Directory %s could not be created. " + fpath.getAbsolutePath());
            }
        } catch (Exception e) {

            Logger.log("signatureDialog", "Directory e exception : " + e.getMessage());
        }





        // Both handlers capture the local submitButton, container and checkbox, since those are
        // not fields.
        clearButton.setOnClickListener(new ClickListenerWrapper(v -> onClearClicked(submitButton, v)));

        submitButton.setOnClickListener(new ClickListenerWrapper(v -> onSubmitClicked(view, termAndCondition, v)));

        scrollView = findViewById(R.id.id_scroll_view);
        termsLayout = findViewById(R.id.id_term_and_condition_layout);

        referralPolicyText = findViewById(R.id.id_referral_policy_text);
        disagreeButton = (Button) findViewById(R.id.id_disagree_btn);
        disagreeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.logout(activity);
            }
        });
        agreeButton = findViewById(R.id.id_agree_btn);

        agreeCheckBox = findViewById(R.id.id_checkbox_agree);
        // Stays disabled until enableAgreement runs.
        agreeCheckBox.setEnabled(false);

        // Runs on every scroll and unlocks agreement with first=false once the content bottom is
        // in view. Example: content bottom 2000, viewport height 800, scrollY 1200 gives 2000 <=
        // 2000, so the controls unlock; later scrolls just install the same handlers again.
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (scrollView.getChildAt(0).getBottom() <= (scrollView.getHeight() + scrollView.getScrollY())) {
                    //scroll view is at bottom
                    enableAgreement(false);
                }
            }
        });

        agreeCheckBox.setText("I do hereby declare that all the read above information given by me are true to the best of my knowledge and belief also I agree to oblige the terms of conditions of Acme Labs.");

        // Started last so every view the callbacks touch is already bound.
        loadAgreementText();
    }

    /**
     * Unlocks the agree step: restyles both buttons, enables the declaration checkbox and binds
     * the agree handler. The first flag only picks the toast wording in onAgreeClicked (true:
     * Privacy Policy, false: Terms of Service). Each call replaces the earlier listener, so the
     * flag from the latest caller wins. Package-private and final because ScrollLayoutListener
     * calls it.
     */
    final void enableAgreement(boolean first) {
        Logger.log("Jordan", "iAgreeCheckbox.isChecked() : " + agreeCheckBox.isChecked());
        agreeButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.brand_color_border_rounded));
        disagreeButton.setBackground(ContextCompat.getDrawable(activity, R.drawable.white_disable_border_rounded));
        agreeButton.setOnClickListener(new ClickListenerWrapper(v -> onAgreeClicked(first, v)));
        agreeCheckBox.setEnabled(true);
        // Replaces any earlier listener with one that does nothing, so ticking the box has no
        // effect by itself.
        agreeCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });
    }

    /**
     * Shows the progress dialog, then queues a Volley GET for the agreement text; the result
     * arrives on the main thread in onAgreementLoaded or onAgreementLoadError.
     */
    private void loadAgreementText() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest agreementRequest = new PhleboGeneralRequest();
        RequestClass rc = new RequestClass();
        rc.setData(agreementRequest);

        TextRequest sr = new TextRequest(Request.Method.GET, agreementUrl, this::onAgreementLoaded, this::onAgreementLoadError);
        PhleboApplication.getRequestQueue().add(sr);
    }

    /**
     * The overlay is hidden only when the declaration box is ticked; otherwise a toast asks for
     * acceptance.
     */
    private void onAgreeClicked(boolean first, View view) {
        if (agreeCheckBox.isChecked())
            termsLayout.setVisibility(View.GONE);
        else {
            if (first)
                Toast.makeText(activity, "Please accept the Privacy Policy.", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(activity, "Please accept the Terms of Service.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Renders the HTML with clickable links. If the ScrollView is not a scroll container,
     * agreement unlocks at once with first=true. Either way a ScrollLayoutListener is added, so a
     * later layout pass unlocks it when the text fits without scrolling.
     */
    private void onAgreementLoaded(String response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        referralPolicyText.setText(AppUtils.fromHtmlCompat(response));
        referralPolicyText.setMovementMethod(LinkMovementMethod.getInstance());
        Logger.log("Jordan", "scrollView.isScrollContainer() " + scrollView.isScrollContainer());
        if (!scrollView.isScrollContainer()) {
            enableAgreement(true);
        }
        scrollView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollLayoutListener(this));
    }

    /**
     * A failed load unlocks agreement anyway, since there is no text to scroll through, and the
     * Volley error is shown as a toast.
     */
    private void onAgreementLoadError(VolleyError error) {
        enableAgreement(true);
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Empties the pad and disables submit.
     */
    private void onClearClicked(Button submitButton, View v) {
        Logger.debug("log_tag", "Panel Cleared");
        signatureView.clear();
        submitButton.setEnabled(false);
    }

    /**
     * Drawing cache is turned on before the checkbox test, so it stays enabled even when
     * submission is refused. A zero width or height leaves nothing to capture, and nothing is
     * saved or sent then.
     */
    private void onSubmitClicked(RelativeLayout view, CheckBox termAndCondition, View v) {
        view.setDrawingCacheEnabled(true);
        if (!termAndCondition.isChecked()) {
            ToastUtils.showToastMessage(activity, "Please accept term and condition to save signature", Toast.LENGTH_SHORT);
        } else {
            Logger.log("Jordan", "view.getWidth() : " + view.getWidth() + " view.getHeight(): " + view.getHeight());
            if (view.getWidth() > 0 && view.getHeight() > 0) {
                // The clear button is hidden only around saveSignature and shown again right
                // after.
                clearButton.setVisibility(View.GONE);
                signatureView.saveSignature(view, signatureFilePath);
                signatureBase64 = signatureView.getImageString();
                Logger.log("Jordan", "imageBase64w : " + signatureBase64);
                clearButton.setVisibility(View.VISIBLE);
                // Runs only after signatureBase64 has been set above.
                saveAgreement();
            } else {
                ToastUtils.showToastMessage(activity, "Please press read less then take signature", Toast.LENGTH_SHORT);
            }
        }
    }

    /**
     * Three outcomes. If AppUtils.isNotZero rejects the phlebo status, an error dialog shows the
     * message and the success flag is not checked. On success the badge fetch starts with the same
     * progress dialog. Otherwise the server message is shown as a toast.
     */
    private void onSaveAgreementResponse(CustomerInfo response) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (!AppUtils.isNotZero(response.getPhleboStatus())) {
            DialogUtils.showErrorDialog(activity, response.getMessage());
        } else if (response.isSuccess()) {
            LoginFlowHelper loginFlowHelper = new LoginFlowHelper();
            loginFlowHelper.fetchPhleboBadge(activity, progressDialog, null);

        } else {
            ToastUtils.showToastMessage(activity, response.getMessage(), Toast.LENGTH_SHORT);
        }
    }

    private void onSaveAgreementError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error), Toast.LENGTH_SHORT);
    }

    /**
     * Posts the booking id, customer id and Base64 signature, wrapped in a RequestClass, to the
     * base URL plus savePhleboAgreementForm, and expects a CustomerInfo reply.
     */
    private void saveAgreement() {
        AppUtils.showDialogSafely(activity, progressDialog);
        PhleboGeneralRequest agreementRequest = new PhleboGeneralRequest();
        agreementRequest.setBooking_id(bookingId);
        agreementRequest.setCustomer_id(customerId);
        agreementRequest.setSignature_img(signatureBase64);
        RequestClass rc = new RequestClass();
        rc.setData(agreementRequest);

        GenericRequest sr = new GenericRequest<>(activity, Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Phleboapp/savePhleboAgreementForm",
                CustomerInfo.class, rc,
                this::onSaveAgreementResponse, this::onSaveAgreementError);
        PhleboApplication.getRequestQueue().add(sr);
    }

    /**
     * The up arrow triggers back navigation; super still runs and its result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Keeps the drawn path in SignatureStore rather than the Bundle; onCreate reads it back when
     * savedInstanceState is non-null.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (signatureView != null) {
            drawPath = signatureView.getPath();
            signatureStore.savePath(drawPath);
            Logger.debug("Jordan", "onSaveInstanceState mPath : " + drawPath);
        }
    }
}
