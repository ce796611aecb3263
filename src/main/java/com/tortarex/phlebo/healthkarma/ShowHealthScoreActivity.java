/*
 * Shows a lifestyle score that is passed in through intent extras: a circular progress bar
 * animated up from zero, a greeting, a list of risks and a list of recommended tests whose MRP and
 * price add up to the totals shown. onCreate reads the extras and then calls bindScoreData to
 * build the views, and onStart runs the progress animation. Offsets from the collapsing app bar
 * drive fades of the header layout and the collapsed title. Back and the first submit button both
 * go to MainActivity or CustomerListActivity, chosen by the main_Activity extra. A signature
 * returned for request code 109 is POSTed, and on success the activity goes to the customer list.
 */
package com.tortarex.phlebo.healthkarma;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.google.android.material.appbar.AppBarLayout;
import com.tortarex.phlebo.CustomerListActivity;
import com.tortarex.phlebo.MainActivity;
import com.tortarex.phlebo.PhleboApplication;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.BaseActivity;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.common.StrikeTextView;
import com.tortarex.phlebo.healthkarma.model.ShowHealthScoreModel;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.VialDataRequest;
import com.tortarex.phlebo.model.VialDataResponse;

import java.util.List;
import java.util.Locale;

import unnamed.ClickListenerWrapper;
import unnamed.AppConstants;
import unnamed.AppUtils;
import unnamed.DialogUtils;
import unnamed.FileUtils2;
import unnamed.GenericRequest;
import unnamed.JsonSerializer;
import unnamed.Logger;
import unnamed.PaymentLinkHelper;
import unnamed.ToastUtils;

public class ShowHealthScoreActivity extends BaseActivity implements AppBarLayout
        .OnOffsetChangedListener, View.OnClickListener {

    public static final String TAG = "ShowHealthScoreActivity";

    private TextView progressText;
    private ProgressBar progressBar;
    private Activity activity;
    private TextView healthierNumText;
    private LinearLayout risksLayout;
    private List<String> risks;
    private LinearLayout recommendedTestsLayout;
    private LinearLayout titleLayout;
    private String lifeStyleScore;
    private TextView headingText;
    /**
     * Tracks whether the collapsed title is shown, so a fade runs only when a threshold is crossed
     * and not on every offset callback.
     */
    private boolean titleVisible = false;
    /**
     * Tracks whether the header layout is shown, for the same reason as titleVisible.
     */
    private boolean layoutVisible = true;
    private AppBarLayout appBar;
    private TextView titleText;
    private String customerName;
    private String customerId;
    private String bookingId;
    private String userId;
    private List<ShowHealthScoreModel.RecommendedTest> recommendedTests;
    private Button submitButton;
    private Button secondSubmitButton;
    /**
     * Running totals in whole rupees, starting at zero. bindScoreData adds every recommended test
     * to them, and onTestToggled adjusts them.
     */
    private int totalPrice = 0;
    private int totalMrp = 0;
    private TextView finalPriceText;
    private StrikeTextView mrpText;

    private String isVial;
    private Intent intent;
    private String digitalSign;

    private String noRiskMessage;
    private ProgressDialog progressDialog;
    private String serviceBookingId;
    private String signFileName = "csign";
    /**
     * Built once when the field is initialised. The file is deleted after a successful signature
     * upload.
     */
    private String signaturePath = AppConstants.downloadsPath + "/" + signFileName + ".png";

    private boolean fromMainActivity;

    /**
     * Must run after setContentView. The first submit button starts hidden, and all four click
     * sources route to onClick through the wrapper.
     */
    private void bindViews() {
        headingText = findViewById(R.id.main_textview_heading);
        Toolbar toolbar = findViewById(R.id.main_toolbar);
        titleText = findViewById(R.id.main_textview_title);
        titleLayout = findViewById(R.id.main_linearlayout_title);
        appBar = findViewById(R.id.main_appbar);
        progressBar = findViewById(R.id.progress_bar);
        progressText = findViewById(R.id.myTextProgress);

        risksLayout = findViewById(R.id.ll_risks);
        recommendedTestsLayout = findViewById(R.id.ll_recommended_tests);
        FrameLayout frameLayout = findViewById(R.id.level_2_questions3);
        healthierNumText = findViewById(R.id.tv_healthier_num);

        submitButton = findViewById(R.id.button_submit);
        submitButton.setVisibility(View.GONE);
        secondSubmitButton = findViewById(R.id.button_submit_1);

        submitButton.setOnClickListener(new ClickListenerWrapper(this));
        secondSubmitButton.setOnClickListener(new ClickListenerWrapper(this));
        frameLayout.setOnClickListener(new ClickListenerWrapper(this));
        titleText.setOnClickListener(new ClickListenerWrapper(this));

        mrpText = findViewById(R.id.tv_mrp);
        mrpText.setAddStrike(true);
        finalPriceText = findViewById(R.id.tv_final_price);
    }

    @Override
    protected void initNavigationAndActionBar() {

    }


    /**
     * Reads the fields that onCreate sets from extras, so it must run after them. lifeStyleScore
     * must parse as an int, or parseInt throws. A score of 59 gives the red bar and 60 gives the
     * green one.
     */
    private void bindScoreData() {
        // A missing name counts as empty, and a name shorter than three characters is kept whole.
        // The greeting keeps the first three characters plus the rest up to the next space. "Ann
        // Lee" gives "Ann", but "Al Smith" gives "Al Smith".
        String fullName = customerName == null ? "" : customerName;
        String firstThree = fullName.substring(0, Math.min(3, fullName.length()));
        String[] restWords = fullName.substring(firstThree.length()).split(" ");
        String name = firstThree + restWords[0];
        headingText.setText(String.format("%s, here's your lifestyle score", AppUtils.toTitleCase(name)));
        progressText.setText(String.format("%s/100", lifeStyleScore));

        // set different progressbar for health score
        if (Integer.parseInt(lifeStyleScore) < 60) {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R
                    .drawable.circular_progress_bar_red_normal));
        } else {
            progressBar.setProgressDrawable(ContextCompat.getDrawable(this, R
                    .drawable.circular_progress_bar_green_normal));
        }

        // hide healthier by test view if booking id is available for normal health score
        if (!TextUtils.isEmpty(bookingId) || !TextUtils.isEmpty(serviceBookingId)) {
            findViewById(R.id.id_health_score_percentage_layout).setVisibility(View.GONE);
        }

        // Fixed placeholder value
        healthierNumText.setText(String.format("55.3%s", getString(R.string.percent_sign)));

        // The risk and test lists are built only when the score is not "100" and there is at least
        // one risk. In that case recommendedTests must be non-null, because it is iterated
        // directly.
        if (!"100".equalsIgnoreCase(lifeStyleScore) && risks != null && !risks.isEmpty()) {
            // Adding risks List dynamically
            risksLayout.removeAllViews();
            for (String riskText : risks) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                        .custom_linear_layout, null);
                CustomTextView icon = view.findViewById(R.id.action_icon);
                icon.setText(R.string.alert_icon);
                icon.setTextColor(Color.rgb(253, 40, 5));
                TextView text = view.findViewById(R.id.action_text);
                text.setText(riskText);
                risksLayout.addView(view);
            }

            // Adding recommended tests list dynamically
            recommendedTestsLayout.removeAllViews();
            // Each test's MRP and price strings are parsed and added. Two tests priced "300" and
            // "450" give a totalPrice of 750.
            for (final ShowHealthScoreModel.RecommendedTest test : recommendedTests) {
                LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                        .custom_linear_layout_1, null);

                final CheckBox checkBox = view.findViewById(R.id.action_checkbox);

                // Every recommended test is selected and locked, and counted in the totals
                checkBox.setChecked(true);
                // A disabled CheckBox does not deliver taps, so the listener below only matters if
                // the box is enabled again.
                checkBox.setEnabled(false);

                test.setSelected(true);
                totalMrp += Integer.parseInt(test.getMrp());
                totalPrice += Integer.parseInt(test.getPrice());

                checkBox.setOnClickListener(new ClickListenerWrapper(v -> onTestToggled(checkBox, test, v)));
                TextView text = view.findViewById(R.id.action_text);
                text.setText(test.getName());
                recommendedTestsLayout.addView(view);
            }
        } else {
            // No-risk case: a single OK row and the noRiskMessage text are shown, and the submit
            // button is relabelled. The totals stay at 0, so both prices read "₹ 0".
            risksLayout.removeAllViews();
            LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout
                    .custom_linear_layout, null);
            CustomTextView icon = view.findViewById(R.id.action_icon);
            icon.setText(R.string.ok_icon);
            icon.setTextColor(ContextCompat.getColor(this, R.color.colorPrimary));
            TextView text = view.findViewById(R.id.action_text);
            text.setText(R.string.no_probable_risks);
            risksLayout.addView(view);

            TextView recomendation_msg = findViewById(R.id.recommendation_message);
            recomendation_msg.setText(noRiskMessage);
            recomendation_msg.setTextSize(11);

            submitButton.setText(R.string.explore_popular_packages);
        }

        // Locale.ENGLISH keeps the digits ASCII. A total of 750 shows as "₹ 750".
        finalPriceText.setText(String.format(Locale.ENGLISH, "%s %d", "₹", totalPrice));
        mrpText.setText(String.format(Locale.ENGLISH, "%s %d", "₹", totalMrp));
    }

    /**
     * percentage runs from 0 when the app bar is expanded to 1 when it is fully collapsed. At 0.3
     * or more the header layout fades out, and below 0.3 it fades back in.
     */
    private void updateLayoutVisibility(float percentage) {
        if (percentage >= .3f) {
            if (layoutVisible) {
                fadeView(titleLayout, 200, View.INVISIBLE);
                layoutVisible = false;
            }
        } else {
            if (!layoutVisible) {
                fadeView(titleLayout, 200, View.VISIBLE);
                layoutVisible = true;
            }
        }
    }

    /**
     * The collapsed title fades in at 0.9 or more. With a scroll range of 400, an offset of -160
     * gives 0.4, which hides the layout while the title stays hidden. An offset of -380 gives
     * 0.95, which shows the title.
     */
    private void updateTitleVisibility(float percentage) {
        if (percentage >= .9f) {
            if (!titleVisible) {
                fadeView(titleText, 200, View.VISIBLE);
                titleVisible = true;
            }
        } else {
            if (titleVisible) {
                fadeView(titleText, 200, View.INVISIBLE);
                titleVisible = false;
            }
        }
    }

    /**
     * The box's new checked state decides whether the test's MRP and price are added or
     * subtracted, and the test's selected flag is kept in step so onClick can see it.
     */
    private void onTestToggled(CheckBox checkBox, ShowHealthScoreModel.RecommendedTest test, View v) {
        if (checkBox.isChecked()) {
            test.setSelected(true);
            totalMrp += Integer.parseInt(test.getMrp());
            totalPrice += Integer.parseInt(test.getPrice());
        } else {
            test.setSelected(false);
            totalMrp -= Integer.parseInt(test.getMrp());
            totalPrice -= Integer.parseInt(test.getPrice());
        }

        finalPriceText.setText(String.format("%s %s", "₹", totalPrice));
        mrpText.setText(String.format("%s %s", "₹", totalMrp));
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.log("Jordan", "onActivityResult requestCode:" + requestCode + " resultCode :" + resultCode + " data: " + data);
        // Acts only on RESULT_OK for request code 109 with non-null data. The extra's string
        // becomes the signature that uploadSignature sends.
        if (resultCode == Activity.RESULT_OK && requestCode == 109) {
            if (data != null) {
                Logger.log("Jordan", "imageBase64 :" + digitalSign);
                digitalSign = data.getStringExtra("image_base_64");
                uploadSignature();
            }
        }

    }

    /**
     * The progress dialog is dismissed first. When AppUtils.isNotZero accepts the status and the
     * response reports success, the saved signature file is deleted and the customer list is
     * brought forward. A non-success response shows its message as a toast, and a rejected status
     * shows it in an error dialog.
     */
    private void onVialSuccess(VialDataResponse vialDataResponse) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        if (AppUtils.isNotZero(vialDataResponse.getPhleboStatus())) {
            if (vialDataResponse.isSuccess()) {
                FileUtils2.deleteFile(signaturePath);
                Intent i = new Intent(activity, CustomerListActivity.class);
                i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(i);
            } else {
                ToastUtils.showToastMessage(activity, vialDataResponse.getMessage(),
                        Toast.LENGTH_SHORT);
            }
        } else {
            DialogUtils.showErrorDialog(activity, vialDataResponse.getMessage());
        }
    }

    /**
     * Dismisses the dialog and shows the message that PaymentLinkHelper derives from the Volley
     * error.
     */
    private void onVialError(VolleyError error) {
        AppUtils.dismissDialogSafely(activity, progressDialog);
        ToastUtils.showToastMessage(activity, PaymentLinkHelper.getErrorMessage(error),
                Toast.LENGTH_SHORT);
    }

    /**
     * super is not called. The target activity is started instead, and CLEAR_TOP with SINGLE_TOP
     * reuses an existing instance of it and finishes the activities above it in the task.
     */
    @Override
    public void onBackPressed() {
        Intent intent;
        if (fromMainActivity) {
            Logger.log(TAG, "new Intent(mActivity, HealthMainActivity.class);");
            intent = new Intent(activity, MainActivity.class);
        } else {
            Logger.log(TAG, "new Intent(mActivity, CustomerListActivity.class);");
            intent = new Intent(activity, CustomerListActivity.class);
        }
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // The first submit button navigates exactly as back does. The selection scan and the
        // serialized test list only feed the logs.
        if (v.getId() == R.id.button_submit) {
            // Checks whether any recommended test is selected
            boolean hasSelectedRecommendedTests = false;
            if (recommendedTests != null) {
                for (int i = 0; i < recommendedTests.size(); i++) {
                    if (recommendedTests.get(i).isSelected()) {
                        hasSelectedRecommendedTests = true;
                        break;
                    }
                }
            }
            Logger.log("Jordan", "mRecommendedTestsList :" + new JsonSerializer().serialize(recommendedTests));
            Logger.log("Jordan", "isVial :" + isVial);
            Intent intent;
            if (fromMainActivity) {
                Logger.log(TAG, "new Intent(mActivity, HealthMainActivity.class);");
                intent = new Intent(activity, MainActivity.class);
            } else {
                Logger.log(TAG, "new Intent(mActivity, CustomerListActivity.class);");
                intent = new Intent(activity, CustomerListActivity.class);
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
        } else if (v.getId() == R.id.button_submit_1) {
            Intent returnIntent = new Intent();
            setResult(Activity.RESULT_OK, returnIntent);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_health_score);

        // The progress dialog is created once here and reused for every upload.
        activity = getActivity();
        progressDialog = AppUtils.createProgressDialog(activity, "Please wait");

        // The views must be bound before the listener is added and before bindScoreData runs. The
        // 0 ms fade starts the collapsed title hidden.
        bindViews();
        appBar.addOnOffsetChangedListener(this);
        fadeView(titleText, 0, View.INVISIBLE);

        intent = getIntent();
        lifeStyleScore = intent.getStringExtra("lifeStyleScore");
        recommendedTests = intent.getParcelableArrayListExtra("recommendedTestsList");
        risks = intent.getStringArrayListExtra("risksList");
        customerName = intent.getStringExtra("customer_name");
        customerId = intent.getStringExtra("customer_id");
        bookingId = intent.getStringExtra("booking_id");
        userId = intent.getStringExtra("user_id");
        // Defaults to true when the extra is absent, so back and submit go to MainActivity unless
        // the caller passes false.
        fromMainActivity = intent.getBooleanExtra("main_Activity", true);
        serviceBookingId = intent.getStringExtra("service_booking_id");
        Logger.log("Jordan", "main_Activity isFromMainActivity: " + fromMainActivity);
        noRiskMessage = intent.getStringExtra("no_risk_message");

        // Runs last, after every extra it reads has been stored.
        bindScoreData();

    }

    /**
     * The offset is zero or negative as the bar collapses, so its absolute value over the total
     * scroll range gives 0 to 1. With a range of 0, the float division yields NaN or Infinity
     * instead of throwing. NaN fails both threshold tests, so the layout stays shown and the title
     * stays hidden.
     */
    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        int maxScroll = appBarLayout.getTotalScrollRange();
        float percentage = (float) Math.abs(offset) / (float) maxScroll;
        updateLayoutVisibility(percentage);
        updateTitleVisibility(percentage);
    }

    /**
     * The alpha animation keeps its end state through fill-after. Any visibility other than
     * VISIBLE is applied as GONE, so INVISIBLE also removes the view from the layout.
     */
    public static void fadeView(View v, long milliseconds, int visibility) {
        Animation animation;
        if (visibility == View.VISIBLE) {
            animation = new AlphaAnimation(0.0f, 1.0f);
        } else {
            animation = new AlphaAnimation(1.0f, 0.0f);
        }
        animation.setDuration(milliseconds);
        animation.setFillAfter(true);
        v.startAnimation(animation);
        v.setVisibility(visibility == View.VISIBLE ? View.VISIBLE : View.GONE);
    }

    /**
     * Reapplies the title's tracked state instantly, with a 0 ms fade, when the activity returns
     * to the foreground.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (!titleVisible) {
            fadeView(titleText, 0, View.INVISIBLE);
        } else {
            fadeView(titleText, 0, View.VISIBLE);
        }
    }

    /**
     * Runs each time the activity becomes visible, so the bar animates again from 0 to the parsed
     * score over 2000 ms, decelerating, while the score text fades in.
     */
    @Override
    protected void onStart() {
        super.onStart();
        ObjectAnimator anim = ObjectAnimator.ofInt(progressBar, "progress", 0, Integer
                .parseInt(lifeStyleScore));
        anim.setDuration(2000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
        fadeView(progressText, 2000, View.VISIBLE);
    }

    /**
     * Uses the logged-in user's id and auth token from the application's user data and the booking
     * and customer ids from the extras. The request is wrapped in a RequestClass and POSTed
     * through the Volley queue. Volley delivers the result on the main thread, to onVialSuccess or
     * onVialError.
     */
    private void uploadSignature() {
        AppUtils.showDialogSafely(activity, progressDialog);

        VialDataRequest vialDataRequest = new VialDataRequest();
        vialDataRequest.setPhleboId(PhleboApplication.getUserData().getUser().getUserId());
        vialDataRequest.setBookingId(bookingId);
        vialDataRequest.setCustomerId(customerId);
        vialDataRequest.setOrderStatus("7");
        vialDataRequest.setOnly_signature("1");
        vialDataRequest.setAuthToken(PhleboApplication.getUserData().getUser().getAuthToken());
        vialDataRequest.setSource("phlebo_app");
        vialDataRequest.setDigitalSign(digitalSign);

        RequestClass requestClass = new RequestClass();
        requestClass.setData(vialDataRequest);

        GenericRequest<VialDataResponse> vialDataRequestRequest = new GenericRequest<>(activity,
                Request.Method.POST, PhleboApplication.getApiConfig().getBaseUrl() +
                "Phlebos_rest_api/trackVials", VialDataResponse.class, requestClass,
                vialDataResponse -> onVialSuccess(vialDataResponse),
                error -> onVialError(error));
        PhleboApplication.getVolleyQueue().add(vialDataRequestRequest);
    }

}
