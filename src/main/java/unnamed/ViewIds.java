/*
 * Holds int constants in which many alias names share the same few view ids of one layout. Code
 * written with any of the naming schemes therefore reaches the same view. For example, backButton,
 * btnBack, imgBack and img_back all equal R.id.back_button. The class only holds these constants,
 * and nothing is computed.
 */
package unnamed;

import com.tortarex.phlebo.R;

/**
 * The names the ECG screens (sunflox) use for the views of add_spnadan_scanecg_layout: each screen spells the same
 * view its own way.
 */
public final class ViewIds {
    /**
     * No instances; the constants are only read statically.
     */
    private ViewIds() {
    }

    // toolbar
    public static final int backButton = R.id.back_button, btnBack = R.id.back_button, imgBack = R.id.back_button,
            img_back = R.id.back_button;
    /**
     * Four names for the one title TextView.
     */
    public static final int titleText = R.id.mTextViewTitle, txtTitle = R.id.mTextViewTitle,
            toolbarTitle = R.id.mTextViewTitle, txt_title = R.id.mTextViewTitle;
    /**
     * The booking-id names point at the subtitle view itself. Setting a booking id there replaces
     * any subtitle text, and the other way round.
     */
    public static final int subtitleText = R.id.mTextViewSubTitle, txtSubtitle = R.id.mTextViewSubTitle,
            toolbarSubtitle = R.id.mTextViewSubTitle, txt_subtitle = R.id.mTextViewSubTitle,
            bookingIdText = R.id.mTextViewSubTitle, txtBookingId = R.id.mTextViewSubTitle;
    // electrode picture
    public static final int leadImage = R.id.ecgImge, imgLead = R.id.ecgImge, img_lead = R.id.ecgImge,
            imgTestIcon = R.id.ecgImge, imgV3 = R.id.ecgImge, ecgPositionImage = R.id.ecgImge;
    // the eight position circles
    public static final int txtV1 = R.id.txtV1, stepV1 = R.id.txtV1, statusV1 = R.id.txtV1, txtTest1 = R.id.txtV1,
            txtStep1 = R.id.txtV1, txt_step1 = R.id.txtV1;
    /**
     * The second circle takes the same six-way aliasing as the first. Its step, status and test
     * names all resolve to txtV2.
     */
    public static final int txtV2 = R.id.txtV2, stepV2 = R.id.txtV2, statusV2 = R.id.txtV2, txtTest2 = R.id.txtV2,
            txtStep2 = R.id.txtV2, txt_step2 = R.id.txtV2;
    /**
     * The third circle is the last one with txtStep names. From the fourth circle on, the fifth
     * alias is a txtNav name.
     */
    public static final int txtV3 = R.id.txtV3, stepV3 = R.id.txtV3, statusV3 = R.id.txtV3, txtTest3 = R.id.txtV3,
            txtStep3 = R.id.txtV3, txt_step3 = R.id.txtV3;
    /**
     * The txtNav numbering starts at the fourth circle. txtNav1 is txtV4, not txtV1.
     */
    public static final int txtV4 = R.id.txtV4, stepV4 = R.id.txtV4, statusV4 = R.id.txtV4, txtTest4 = R.id.txtV4,
            txtNav1 = R.id.txtV4, txt_step4 = R.id.txtV4;
    /**
     * txtNav2 continues that offset: it is txtV5.
     */
    public static final int txtV5 = R.id.txtV5, stepV5 = R.id.txtV5, statusV5 = R.id.txtV5, txtTest5 = R.id.txtV5,
            txtNav2 = R.id.txtV5, txt_step5 = R.id.txtV5;
    /**
     * txtNav3 is txtV6, the last of the V circles.
     */
    public static final int txtV6 = R.id.txtV6, stepV6 = R.id.txtV6, statusV6 = R.id.txtV6, txtTest6 = R.id.txtV6,
            txtNav3 = R.id.txtV6, txt_step6 = R.id.txtV6;
    /**
     * The seventh circle is lead I. So txtTest7, txtNav4 and txtLeadI all reach txtLead1.
     */
    public static final int txtLead1 = R.id.txtLead1, stepLead1 = R.id.txtLead1, statusLead1 = R.id.txtLead1,
            txtTest7 = R.id.txtLead1, txtNav4 = R.id.txtLead1, txtLeadI = R.id.txtLead1,
            txt_lead_option1 = R.id.txtLead1;
    /**
     * The eighth circle is lead II. txtTest8, txtNav5 and txtLeadII all reach txtLead2.
     */
    public static final int txtLead2 = R.id.txtLead2, stepLead2 = R.id.txtLead2, statusLead2 = R.id.txtLead2,
            txtTest8 = R.id.txtLead2, txtNav5 = R.id.txtLead2, txtLeadII = R.id.txtLead2,
            txt_lead_option2 = R.id.txtLead2;
    // start / retake and next buttons and their row
    public static final int submitButton = R.id.btn_Submit, btnSubmit = R.id.btn_Submit, txtSubmit = R.id.btn_Submit,
            btnRetake = R.id.btn_Submit, startTestButton = R.id.btn_Submit, er_txtRetakeSpandan = R.id.btn_Submit;
    /**
     * btnComplete and btnNext are one view. Text or visibility set through either name shows
     * through both.
     */
    public static final int nextButton = R.id.btn_Next, btnNext = R.id.btn_Next, txtNext = R.id.btn_Next,
            txt_next = R.id.btn_Next, btnComplete = R.id.btn_Next;
    /**
     * The start, button, connect and instruction row names all resolve to the single layoutSubmit
     * container. Hiding it under any of these names hides all of them.
     */
    public static final int startTestLayout = R.id.layoutSubmit, startLayout = R.id.layoutSubmit,
            layoutButtons = R.id.layoutSubmit, layoutConnect = R.id.layoutSubmit,
            layoutInstructions = R.id.layoutSubmit, ll_initial = R.id.layoutSubmit;
    // recording progress
    public static final int progressLayout = R.id.layoutProgress, layoutProgress = R.id.layoutProgress,
            layoutScanning = R.id.layoutProgress, ll_progress = R.id.layoutProgress;
    /**
     * Three names for the pbrecord progress bar.
     */
    public static final int progressBar = R.id.pbrecord, testProgressBar = R.id.pbrecord, progress_bar = R.id.pbrecord;
    /**
     * The timer, countdown and finishing-text names share one TextView. A finishing message
     * overwrites the countdown, and a countdown overwrites the message.
     */
    public static final int timerText = R.id.txvTitleProgress, txtTimer = R.id.txvTitleProgress,
            txtCountdown = R.id.txvTitleProgress, finishingText = R.id.txvTitleProgress,
            txt_timer = R.id.txvTitleProgress;
    /** The instructions row of the first screen, hidden on the retake screen. */
    public static final int hiddenSection = R.id.txvHeader;
}
