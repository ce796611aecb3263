package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import com.android.volley.Request;
import com.bumptech.glide.Glide;
import com.tortarex.phlebo.model.AmazonCredResponse;
import com.tortarex.phlebo.model.Cm;
import com.tortarex.phlebo.model.DataValue;
import com.tortarex.phlebo.model.Inches;
import com.tortarex.phlebo.model.MerFormDatum;
import com.tortarex.phlebo.model.PhleboGeneralRequest;
import com.tortarex.phlebo.model.Que;
import com.tortarex.phlebo.model.RequestClass;
import com.tortarex.phlebo.model.Value;
import java.io.File;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.CacheOptions;
import unnamed.CachedRequestOptions;
import unnamed.ClickListenerWrapper;
import unnamed.GenericRequest;
import unnamed.Logger;
import unnamed.PreferenceHelper;
import unnamed.QuestionAdapter3;

/**
 * Screen that lays out the MER form questions in a RecyclerView, reads the answers back out of the
 * row views into formData, and builds the height spinners.
 */
public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    List<Que> questions;
    List<Que> allQuestions;
    LinearLayout questionLayout;
    LinearLayout headerContainer;
    RecyclerView questionList;
    private ProgressBar progressBar;
    private QuestionAdapter3 fileHelper;
    private Activity activity;

    ArrayList<String> imagePaths = new ArrayList<>();
    ArrayList<String> cmOptions;
    ArrayList<String> inchOptions;
    /**
     * Holds the first height picked in any number_range row; it is only set while still empty, so
     * later rows do not replace it.
     */
    String firstHeight = "";

    /**
     * Holds the value from the most recent number_range row; it is overwritten by each one that
     * has a selection.
     */
    String detailText = "";
    private List<MerFormDatum> formData;
    private List<Value> bloodPressureValues;
    private List<Value> pulseValues;
    private List<Value> locationValues;
    HashMap<String, String> answerMap;

    String attachmentKey;

    HashMap<String, ArrayList<String>> documentListsByName;

    String imageFieldId;
    int pendingCount;

    /**
     * Any failure while opening the viewer is only logged, so the caller gets no exception and no
     * other signal.
     */
    public void showPdf(String pdfUrl) {
        try {
            showPdfViewer(pdfUrl);

        } catch (Exception e) {
            Log.e("PDF_VIEW", "Error displaying PDF: " + e.getMessage());
        }
    }

    /**
     * Asks for temporary AWS credentials for the "mer_form" module. The call runs asynchronously
     * through the shared Volley queue, so nothing is stored when this method returns.
     */
    public void requestAwsCredentials(Context context) {
        PhleboGeneralRequest p = new PhleboGeneralRequest();
        p.setModule_name("mer_form");
        RequestClass rc = new RequestClass();
        rc.setData(p);
        GenericRequest<AmazonCredResponse> request = new GenericRequest<>(
                null,
                Request.Method.POST,
                PhleboApplication.getApiConfig().getBaseUrl() + "Common_api/getAWSTemporaryCreds",
                AmazonCredResponse.class,
                rc,
                response -> {
                    storeCredentials(response);
                },
                error -> {handleCredentialsError(error);}
        );

        PhleboApplication.getVolleyQueue().addToRequestQueue(request);
    }




    /**
     * Takes View.VISIBLE, INVISIBLE or GONE and applies it to the header container only.
     */
    public void setLoadingVisibility(int visibility) {
        headerContainer.setVisibility(visibility);
    }

    /**
     * Does nothing for a null or empty list, so the previous adapter and height stay in place.
     */
    public void setupQuestionList(List<Que> allQuestions) {
        if (allQuestions!=null && allQuestions.size()>0){
            LinearLayoutManager lLayout = new LinearLayoutManager(activity);
            questionList.setLayoutManager(lLayout);
            fileHelper = new QuestionAdapter3(activity, allQuestions);
            int count = allQuestions.size();
            // Rounds the row count up to even, so 7 questions get room for 8 rows.
            if (count % 2 != 0) {//odd
                count = count + 1;
            }
            ViewGroup.LayoutParams params = questionList.getLayoutParams();
            Resources r = getResources();
            // getDimension already returns pixels and COMPLEX_UNIT_PX leaves the value unchanged,
            // so this just rounds the dimension.
            float px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mer_value), r.getDisplayMetrics()));
            // Fixes the list height to rows × row height, e.g. 8 rows of 120 px gives 960 px. The
            // aim is for every row to be laid out, because collectFormValues reads only the
            // attached children.
            params.height = (int) px * count;
            questionList.setLayoutParams(params);
            questionList.setAdapter(fileHelper);
        }

    }

    /**
     * Same as setupQuestionList, but uses the mer_value_max row height and adds extra spare rows.
     */
    public void setupMaxQuestionList(List<Que> allQuestions) {
        if (allQuestions!=null && allQuestions.size()>0){
            LinearLayoutManager lLayout = new LinearLayoutManager(activity);
            questionList.setLayoutManager(lLayout);
            fileHelper = new QuestionAdapter3(activity, allQuestions);
            int count = allQuestions.size();
            // Below 10 questions, an odd count gets 10 extra rows and an even count gets 13, so 7
            // becomes 17 and 8 becomes 21.
            if (count < 10) {
                if (count % 2 != 0) {//odd
                    count = count + 10;
                }
                else{
                    count = count + 13;
                }
            }
            else if (count < 5) {
                if (count % 2 != 0) {//odd
                    count = count + 1;
                }
            }
            else{
                // From 10 questions up, 13 rows are added, so 12 becomes 25.
                count = count + 13;
            }
            ViewGroup.LayoutParams params = questionList.getLayoutParams();
            Resources r = getResources();
            float px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.mer_value_max), r.getDisplayMetrics()));
            params.height = (int) px * count;
            questionList.setLayoutParams(params);
            questionList.setAdapter(fileHelper);
        }

    }
    /**
     * Walks the row views and appends one MerFormDatum per answered question. Child i is paired
     * with allQuestions.get(i), so the rows must be attached in question order and the list must
     * have at least as many questions as children. Each question id must be numeric, or
     * Integer.valueOf throws NumberFormatException.
     */
    @SuppressLint("ResourceType")
    public void collectFormValues(RecyclerView recyclerView, List<Que> allQuestions) {
        int listItemCount = recyclerView.getChildCount();
        for (int i = 0; i < listItemCount; i++) {
            View view = recyclerView.getChildAt(i);
            // Text and time answers are taken only when the field is non-empty. A time question
            // can also produce a second entry from the in_time/out_time branches below.
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("text") || allQuestions.get(i).getQuestionType().equalsIgnoreCase("time")) {
                EditText et_EditText = (EditText) view.findViewById(R.id.et_EditText);
                if (!et_EditText.getText().toString().isEmpty() && et_EditText.getText().toString().length() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    dv.setValue(et_EditText.getText().toString());
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("date")) {
                EditText et_EditText = (EditText) view.findViewById(R.id.et_EditText);
                if (!et_EditText.getText().toString().isEmpty() && et_EditText.getText().toString().length() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    // The typed date is passed through AppUtils.reverseDateOrder before it is
                    // stored.
                    dv.setValue(AppUtils.reverseDateOrder(et_EditText.getText().toString()));
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText et_EditTextArea = (EditText) view.findViewById(R.id.et_EditTextArea);
                if (!et_EditTextArea.getText().toString().isEmpty() && et_EditTextArea.getText().toString().length() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    dv.setValue(et_EditTextArea.getText().toString());
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    // Only textarea answers carry a parent question id, and that id must also
                    // parse as an integer.
                    formDatum.setParentQueID(Integer.valueOf(allQuestions.get(i).getParentQuestionId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("time")){
                // For an in_time question the value comes from the stored MER in-time preference,
                // not from the field. When nothing is stored, the value stays unset but the datum
                // is still added.
                if (allQuestions.get(i).getQueUniqueName().contains("in_time")) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    if(!PreferenceHelper.getMerInTime(activity).isEmpty())
                        dv.setValue(PreferenceHelper.getMerInTime(activity));
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("time")){
                if (allQuestions.get(i).getQueUniqueName().contains("out_time")) {
                    DataValue dv = new DataValue();
                    dv.setOptionType(allQuestions.get(i).getQuestionType());
                    // For out_time the value is set to an empty string only when an in-time is
                    // stored; otherwise it is left unset.
                    if(!PreferenceHelper.getMerInTime(activity).isEmpty())
                        dv.setValue("");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            Logger.log("Image value",i + allQuestions.get(i).getQueUniqueName());
            // Select rows keep the chosen option's id and type in hidden EditTexts. Only the
            // option types "text" and "image" produce data, and the option id must parse as an
            // integer.
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("select")) {
                EditText et_EditTextOptionID = view.findViewById(R.id.et_EditTextOptionID);
                EditText et_EditTextOptionType = view.findViewById(R.id.et_EditTextOptionType);
                EditText et_EditTextOption = view.findViewById(R.id.et_EditTextOption);
                EditText et_EditTextOther = view.findViewById(R.id.et_EditTextOther);
                Logger.log("CustomerValue",allQuestions.get(i).getQueUniqueName());
                EditText et_EditTextImageMandatory = view.findViewById(R.id.et_EditTextImageMandatory);
                if (!et_EditTextOptionID.getText().toString().isEmpty() && et_EditTextOptionID.getText().toString().length() > 0 && et_EditTextOptionType.getText().toString().equalsIgnoreCase("text")) {
                    Logger.log("OptionType", et_EditTextOptionType.getText().toString());
                    DataValue dv = new DataValue();
                    dv.setOptionId(Integer.valueOf(et_EditTextOptionID.getText().toString()));
                    dv.setOptionType(et_EditTextOptionType.getText().toString());
                    dv.setValue("");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
                else if (!et_EditTextOptionID.getText().toString().isEmpty() && et_EditTextOptionID.getText().toString().length() > 0 && et_EditTextOptionType.getText().toString().equalsIgnoreCase("image")) {
                    Logger.log("OptionType", et_EditTextOptionType.getText().toString());
                    EditText uploadS3ImageDate =  view.findViewById(R.id.etUploadS3ImageDate);
                    // The upload field holds a comma-separated list. Each entry becomes its own
                    // DataValue with the same option id, grouped through addDataValue.
                    String uploadS3ImageDateArr[] = new String[0];
                    if (uploadS3ImageDate.getText().toString() != null && uploadS3ImageDate.getText().toString().length() > 0) {
                        uploadS3ImageDateArr = uploadS3ImageDate.getText().toString().split(",");
                    }
                    ArrayList<DataValue> dataValueList =new ArrayList<>();
                    MerFormDatum formDatum = null;
                    for (int k = 0; k < uploadS3ImageDateArr.length; k++) {
                        DataValue dv = new DataValue();
                        dv.setOptionId(Integer.valueOf(et_EditTextOptionID.getText().toString()));
                        dv.setOptionType(et_EditTextOptionType.getText().toString());
                        dv.setValue(uploadS3ImageDateArr[k]);
                        formDatum = new MerFormDatum();
                        formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                        formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                        addDataValue(dataValueList, dv, formDatum);
                    }
                    // Only the MerFormDatum from the last loop pass is added. With no uploaded
                    // entries the loop never runs, and formDatum is still null here.
                    formData.add(formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup rg_RadioGroup = view.findViewById(R.id.rg_RadioGroup);
                // getCheckedRadioButtonId returns -1 when nothing is checked. The checked button's
                // view id is sent as the option id, so buttons must carry their option ids as view
                // ids.
                if (rg_RadioGroup.getCheckedRadioButtonId() > 0) {
                    DataValue dv = new DataValue();
                    dv.setOptionId(rg_RadioGroup.getCheckedRadioButtonId());
                    dv.setOptionType("text");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("image")) {
                EditText et_EditTextOptionID = view.findViewById(R.id.et_EditTextOptionID);
                EditText uploadS3ImageDate = view.findViewById(R.id.etUploadS3ImageDate);
                String uploadS3ImageDateArr[] = new String[0];
                if (uploadS3ImageDate.getText().toString() != null && uploadS3ImageDate.getText().toString().length() > 0) {
                    uploadS3ImageDateArr = uploadS3ImageDate.getText().toString().split(",");
                }
                ArrayList<DataValue> dataValueList =new ArrayList<>();
                MerFormDatum formDatum = null;
                // Works like the select/image case, but without an option id. Every
                // comma-separated entry is sent with type "image".
                for (int k = 0; k < uploadS3ImageDateArr.length; k++) {
                    DataValue dv = new DataValue();
                    dv.setOptionType("image");
                    dv.setValue(uploadS3ImageDateArr[k]);
                    formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addDataValue(dataValueList, dv, formDatum);
                }
                // As above, this adds null when the upload field is empty.
                formData.add(formDatum);
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("number_range")) {
                Spinner spin_PossibleUnits = (Spinner) view.findViewById(R.id.spin_PossibleUnits);
                Spinner spin_Cm = (Spinner) view.findViewById(R.id.spin_Cm);
                Spinner spin_Inches = (Spinner) view.findViewById(R.id.spin_Inches);
                // Position 0 of each spinner counts as no choice. When both a cm and an inch value
                // are set, cm wins.
                if (spin_PossibleUnits.getSelectedItemPosition() > 0 && spin_Cm.getSelectedItemPosition() > 0) {
                    // Because firstHeight is only set while empty, it keeps the first measured row
                    // for the rest of the activity's life.
                    if (firstHeight.isEmpty()) {
                        firstHeight = spin_Cm.getSelectedItem().toString();
                    }
                    if (firstHeight.length() > 0) {
                        detailText = spin_Cm.getSelectedItem().toString();
                    }
                    DataValue dv = new DataValue();
                    dv.setOptionType("number_range");
                    dv.setValue(getSpinnerSelection(spin_Cm, cmOptions));
                    dv.setUnit("cm");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                } else if (spin_PossibleUnits.getSelectedItemPosition() > 0 && spin_Inches.getSelectedItemPosition() > 0) {
                    if (firstHeight.isEmpty()) {
                        firstHeight = spin_Inches.getSelectedItem().toString();
                        // Inch options are formatted with "#.##", so whole values show as "60".
                        // Appending ".0" gives "60.0", matching the fractional entries such as
                        // "60.5".
                        if (!firstHeight.contains(".")) {
                            firstHeight += ".0";
                        }
                    }
                    if (firstHeight.length() > 0) {
                        detailText = spin_Inches.getSelectedItem().toString();
                        if (!detailText.contains(".")) {
                            detailText += ".0";
                        }
                    }
                    DataValue dv = new DataValue();
                    dv.setOptionType("number_range");
                    dv.setValue(getSpinnerSelection(spin_Inches, inchOptions));
                    dv.setUnit("inches");
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    addFormDatum(dv, formDatum);
                }
            }
            // Three systolic/diastolic pairs. A pair is recorded only when both fields are filled,
            // and both must parse as integers. Each pass builds a fresh Value.
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("custom")) {
                EditText et_Systolic1 = (EditText) view.findViewById(R.id.et_Systolic1);
                EditText et_Dystolic1 = (EditText) view.findViewById(R.id.et_Dystolic1);
                EditText et_Systolic2 = (EditText) view.findViewById(R.id.et_Systolic2);
                EditText et_Dystolic2 = (EditText) view.findViewById(R.id.et_Dystolic2);
                EditText et_Systolic3 = (EditText) view.findViewById(R.id.et_Systolic3);
                EditText et_Dystolic3 = (EditText) view.findViewById(R.id.et_Dystolic3);
                for (int j = 0; j < 3; j++) {
                    Value value = new Value();
                    if (j == 0) {
                        if (!et_Systolic1.getText().toString().isEmpty() && !et_Dystolic1.getText().toString().isEmpty()) {
                            value.setSystolic(Integer.valueOf(et_Systolic1.getText().toString()));
                            value.setDiastolic(Integer.valueOf(et_Dystolic1.getText().toString()));
                            addValue(value);
                        }
                    }
                    if (j == 1) {
                        if (!et_Systolic2.getText().toString().isEmpty() && !et_Dystolic2.getText().toString().isEmpty()) {
                            value.setSystolic(Integer.valueOf(et_Systolic2.getText().toString()));
                            value.setDiastolic(Integer.valueOf(et_Dystolic2.getText().toString()));
                            addValue(value);
                        }
                    }
                    if (j == 2) {
                        if (!et_Systolic3.getText().toString().isEmpty() && !et_Dystolic3.getText().toString().isEmpty()) {
                            value.setSystolic(Integer.valueOf(et_Systolic3.getText().toString()));
                            value.setDiastolic(Integer.valueOf(et_Dystolic3.getText().toString()));
                            addValue(value);
                        }
                    }
                }
                // The blood pressure datum is attached only when bloodPressureValues is non-null;
                // this method never creates that list.
                if (bloodPressureValues != null) {
                    DataValue dataValue = new DataValue();
                    dataValue.setOptionType(allQuestions.get(i).getQuestionType());
                    dataValue.setValuelist(bloodPressureValues);
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    attachDataValue(dataValue, formDatum);
                }
            }
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("custom_pulse")) {
                EditText et_Rate = (EditText) view.findViewById(R.id.et_Rate);
                EditText et_Rhythm = (EditText) view.findViewById(R.id.et_Rhythm);
                EditText et_Quality = (EditText) view.findViewById(R.id.et_Quality);
                EditText et_StateBloodVessels = (EditText) view.findViewById(R.id.et_StateBloodVessels);
                EditText et_CommonAnklePulse = (EditText) view.findViewById(R.id.et_CommonAnklePulse);
                // Each filled pulse field becomes a separate Value with just that one property
                // set, not a single combined Value.
                for (int j = 0; j < 5; j++) {
                    Value value = new Value();
                    if (j == 0) {
                        if (!et_Rate.getText().toString().isEmpty()) {
                            value.setRate(et_Rate.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 1) {
                        if (!et_Rhythm.getText().toString().isEmpty()) {
                            value.setRhythm(et_Rhythm.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 2) {
                        if (!et_Quality.getText().toString().isEmpty()) {
                            value.setQuality(et_Quality.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 3) {
                        if (!et_StateBloodVessels.getText().toString().isEmpty()) {
                            value.setStateOfBloodVessels(et_StateBloodVessels.getText().toString());
                            addExtraValue(value);
                        }
                    }
                    if (j == 4) {
                        if (!et_CommonAnklePulse.getText().toString().isEmpty()) {
                            value.setCommentOnAnkle(et_CommonAnklePulse.getText().toString());
                            addExtraValue(value);
                        }
                    }
                }
                if (pulseValues != null) {
                    DataValue dataValue = new DataValue();
                    dataValue.setOptionType(allQuestions.get(i).getQuestionType());
                    dataValue.setValuelist(pulseValues);
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    attachDataValue(dataValue, formDatum);
                }
            }
            // The location answer is always taken from the last stored current latitude/longitude,
            // not from anything in the row.
            if (allQuestions.get(i).getQuestionType().equalsIgnoreCase("location")) {
                Value value = new Value();
                value.setLat(AppPreferences.getInstance().getCurrentLocationLat(activity));
                value.set_long(AppPreferences.getInstance().getCurrentLocationLong(activity));
                setSelectedValue(value);
                if (locationValues != null) {
                    DataValue dataValue = new DataValue();
                    dataValue.setOptionType(allQuestions.get(i).getQuestionType());
                    dataValue.setValuelist(locationValues);
                    MerFormDatum formDatum = new MerFormDatum();
                    formDatum.setQueId(Integer.valueOf(allQuestions.get(i).getQueId()));
                    formDatum.setUniqueName(allQuestions.get(i).getQueUniqueName());
                    attachDataValue(dataValue, formDatum);
                }
            }
        }
    }



    /**
     * Builds the calculated_text answer from firstHeight and detailText, so collectFormValues must
     * have run first. "#.##" keeps at most two decimals, so 1.23456 becomes "1.23" and 2.0 becomes
     * "2".
     */
    public void fillCalculatedValue() {
        DataValue dataValue = new DataValue();
        dataValue.setOptionType("number_range");
        NumberFormat formatter = new DecimalFormat("#.##");
        double value = computeRatio(firstHeight, detailText);
        formatter.format(value);
        dataValue.setValue(String.valueOf(formatter.format(value)));
        MerFormDatum formDatum = new MerFormDatum();
        // If several calculated_text questions exist, the last one sets the id and name. If there
        // are none, the datum is added with neither set.
        for (int i = 0; i < questions.size(); i++) {
            if (questions.get(i).getQuestionType().equalsIgnoreCase("calculated_text")) {
                formDatum.setQueId(Integer.valueOf(questions.get(i).getQueId()));
                formDatum.setUniqueName(questions.get(i).getQueUniqueName());
            }
        }
        addFormDatum(dataValue, formDatum);
    }

    /**
     * Replaces the imagePaths field with the list passed in. An index outside that list shows
     * nothing.
     */
    public void showImageDialog(int i, ArrayList<String> imgaePaths) {
        imagePaths= imgaePaths;
        if (imgaePaths.size() > i) {
            File file = new File(imagePaths.get(i));
            final Dialog dialog = new Dialog(activity);
            dialog.setCanceledOnTouchOutside(true);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_image_layout);
            ImageView imageView = dialog.findViewById(R.id.imageView);
            ImageView id_close_first =  dialog.findViewById(R.id.id_close_first);
            imageView.setOnClickListener(new ClickListenerWrapper(view -> {
                closeDialogOnClick(dialog, view);
            }));
            id_close_first.setOnClickListener(new ClickListenerWrapper(view -> {
                closeDialogOnCancel(dialog, view);
            }));
            // Loads the local file with the caching flags from CachedRequestOptions and the dialog
            // disk-cache strategy.
            Glide.with(activity).load(file).apply(CachedRequestOptions.ofCacheFlag(true))
                    .apply(CachedRequestOptions.ofDiskCacheStrategy(CacheOptions.DIALOG_STRATEGY)).into(imageView);
            dialog.show();
        }
    }

    /**
     * Always steps by 1.0 from min to max inclusive, shifting each step by the increment and
     * truncating to int. With min 150, max 152 and increment 0, the options are "150", "151",
     * "152". With increment 0.5 they are the same, because 150.5 truncates to 150.
     */
    public void populateCmSpinner(Spinner spinner, Cm cmRange) {
        ArrayList<String> options = new ArrayList<>();
        double increment = cmRange.getIncrementRange();
        double minRange = cmRange.getMinRange();
        for (double i = minRange; i <= cmRange.getMaxRange(); i += 1.0d) {
            options.add(Integer.valueOf((int) (i + increment)).toString());
        }
        // Kept so getSpinnerSelection can map a spinner position back to this list.
        cmOptions = options;
        setupSpinner(spinner, options, "select", activity);
    }

    public void populateInchSpinner(Spinner spinner, Inches inchRange) {
        ArrayList<String> options = new ArrayList<>();
        NumberFormat df = new DecimalFormat("#.##");
        double increment = inchRange.getIncrementRange();
        inchRange.getMinRange();
        double value = inchRange.getMinRange();
        // A whole increment such as 1.0 prints as "1.0" and takes the integer path, which behaves
        // like populateCmSpinner. A fractional one such as 0.1 prints as "0.1" and falls through
        // to the loop below.
        if (String.valueOf(increment).contains(".0")) {
            for (double d = inchRange.getMinRange(); d <= inchRange.getMaxRange(); d += 1.0d) {
                options.add(Integer.valueOf((int) (d + increment)).toString());
            }
            inchOptions = options;
            setupSpinner(spinner, options, "select", activity);
            return;
        }
        // Each whole step adds 10 options: min+increment, then 9 more increments. With min 48, max
        // 49 and increment 0.1, the options are 48.1 … 48.9, "49", 49.1 … 49.9, "50".
        for (double i = inchRange.getMinRange(); i <= inchRange.getMaxRange(); i += 1.0d) {
            double add = i + increment;
            int i2 = 0;
            while (i2 < 10) {
                if (i2 == 0) {
                    options.add(String.valueOf(df.format(add)));
                    value = add;
                } else {
                    // Values accumulate by repeated addition, so floating-point drift can build
                    // up. The "#.##" format rounds it away in the displayed text.
                    value += increment;
                    options.add(String.valueOf(df.format(value)));
                }
                i2++;
            }
        }
        inchOptions = options;
        setupSpinner(spinner, options, "select", activity);
    }

}
