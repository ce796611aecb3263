package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tortarex.phlebo.model.Que;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import unnamed.OptionAdapter;

public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private Activity activity;
    int compPolicyId = 0;
    RecyclerView questionList;
    List<Que> questions;
    ArrayList<String> imagePaths = new ArrayList<>();
    EditText answerField, fileUrlsField;


    /**
     * Marks required top-level questions that are left unanswered and returns a non-zero
     * value when any of them is missing.
     */
    @SuppressLint("ResourceType")
    public int validateQuestions() {
        int isError = 0;
        // The result is whatever the last failing check wrote, so a later 1 can replace an earlier
        // 3 and the reverse. Callers should treat any non-zero value as a failed form and not rely
        // on the exact code.
        int count = questionList.getChildCount();
        // Child view j is paired with questions.get(j), so this expects every row to be attached
        // and in adapter order. Rows that are not laid out as children are not checked at all.
        // getParentQuestionId must parse as an integer for every row, because Integer.valueOf
        // throws on anything else. getIsRequired must not be null, and "1" marks a required
        // question.
        for (int j = 0; j < count; j++) {
            View questionView = questionList.getChildAt(j);
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("text") || questions.get(j).getQuestionType().equalsIgnoreCase("date")) {
                // The answer is trimmed, so text made only of spaces counts as missing.
                EditText answerTV = questionView.findViewById(R.id.et_EditText);
                if ((answerTV.getText().toString().trim().isEmpty()) && answerTV.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    answerTV.setError("mandatory");
                    isError = 1;
                }
            }

            // Textarea rows use their own field id, so a text row's lookup would not find this
            // view.
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText answerTV = questionView.findViewById(R.id.et_EditTextArea);
                if ((answerTV.getText().toString().trim().isEmpty()) && answerTV.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    answerTV.setError("mandatory");
                    isError = 1;
                }
            }

            // A select row stores the chosen option's text, id, type and image flag in EditTexts
            // inside the row. Validation reads them back from those fields, not from the model.
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("select")) {
                TextView label = questionView.findViewById(R.id.txtLabel);
                EditText otherOption = questionView.findViewById(R.id.et_EditTextOther);
                EditText optionTV = questionView.findViewById(R.id.et_EditTextOption);
                EditText optionIdTV = questionView.findViewById(R.id.et_EditTextOptionID);
                EditText optionTypeTV = questionView.findViewById(R.id.et_EditTextOptionType);
                EditText imageMandatoryTV = questionView.findViewById(R.id.et_EditTextImageMandatory);
                EditText uploadS3ImageDate = questionView.findViewById(R.id.etUploadS3ImageDate);
                // This matches only when the option text is exactly "other", in lower case. The
                // other field must also be visible and empty. In that case the error is shown on
                // the other field instead of the label.
                if (!(optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() > 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1") && optionTV.getText().toString() != null && optionTV.getText().toString().equals("other") && otherOption.getVisibility() == View.VISIBLE && otherOption.getText().toString().length() == 0) {
                    otherOption.setError("mandatory");
                    isError = 1;
                } else {
                    // An empty option id means nothing was picked, so the label is flagged.
                    if ((optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        label.setError("mandatory");
                        isError = 1;
                    } else if (!(optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() == 0 && optionTypeTV.getText().toString().equalsIgnoreCase("image") && (questions.get(j).getIsRequired().equalsIgnoreCase("1") && imageMandatoryTV.getText().toString() != null && imageMandatoryTV.getText().toString().equalsIgnoreCase("1"))) {
                        label.setError("mandatory");
                        isError = 3;
                    } else {
                        // An image-type option with its image flag set to "1" also needs an
                        // uploaded image date in the row.
                        if (!(optionIdTV.getText().toString().isEmpty()) && optionIdTV.getText().toString().length() > 0 && optionTypeTV.getText().toString().equalsIgnoreCase("image") && (questions.get(j).getIsRequired().equalsIgnoreCase("1") && imageMandatoryTV.getText().toString() != null && imageMandatoryTV.getText().toString().equalsIgnoreCase("1"))) {
                            // This value is not trimmed, so a field holding only spaces counts as
                            // filled.
                            if ((uploadS3ImageDate.getText().toString().isEmpty()) && uploadS3ImageDate.getText().toString().length() == 0) {
                                label.setError("mandatory");
                                isError = 1;
                            }
                        }
                    }
                }
            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("image")) {
                TextView label = questionView.findViewById(R.id.txtLabel);
                // The upload date field serves as the answer. It is not trimmed, unlike the text
                // answers.
                EditText answerET = questionView.findViewById(R.id.etUploadS3ImageDate);
                if (questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    if ((answerET.getText().toString().isEmpty()) && answerET.getText().toString().length() == 0) {
                        label.setError("mandatory");
                        isError = 1;
                    }
                }
            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup answer = questionView.findViewById(R.id.rg_RadioGroup);
                TextView label = questionView.findViewById(R.id.txtLabel);
                // getCheckedRadioButtonId returns -1 when nothing is checked. Both that value and
                // 0 are treated as unanswered.
                if (answer.getCheckedRadioButtonId() <= 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    label.setError("mandatory");
                    isError = 1;
                }
            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("number_range")) {
                TextView qDetailID = questionView.findViewById(R.id.txtLabel);
                TextView txtA = questionView.findViewById(R.id.txtAsytk);
                // Position 0 in each spinner counts as no selection.
                Spinner ftSpinner = questionView.findViewById(R.id.spin_PossibleUnits);
                Spinner cmSpinner = questionView.findViewById(R.id.spin_Cm);
                Spinner inchesSpinner = questionView.findViewById(R.id.spin_Inches);
                if (ftSpinner.getSelectedItemPosition() == 0 || cmSpinner.getSelectedItemPosition() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    qDetailID.setError("mandatory");
                    isError = 1;
                } else if (ftSpinner.getSelectedItemPosition() == 0 || inchesSpinner.getSelectedItemPosition() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    qDetailID.setError("mandatory");
                    isError = 1;
                }
            }

            // Custom rows hold up to three systolic/diastolic pairs. getMinReadingCount decides
            // how many are checked, and values other than 1, 2 or 3 check nothing.
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("custom")) {

                EditText editextSystolicOne = questionView.findViewById(R.id.et_Systolic1);
                EditText editextDystolicOne = questionView.findViewById(R.id.et_Dystolic1);
                EditText editextSystolicTwo = questionView.findViewById(R.id.et_Systolic2);
                EditText editextDystolicTwo = questionView.findViewById(R.id.et_Dystolic2);
                EditText editextSystolicTre = questionView.findViewById(R.id.et_Systolic3);
                EditText editextDystolicTre = questionView.findViewById(R.id.et_Dystolic3);

                // With one reading, only an empty first systolic sets the error. An empty first
                // diastolic is marked only alongside it. For example, systolic 120 with an empty
                // diastolic passes this check.
                if (questions.get(j).getQueDetail().getMinReadingCount() == 1 && (editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    editextSystolicOne.setError("mandatory");
                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        editextDystolicOne.setError("mandatory");
                    }
                    isError = 1;
                }
                // With two readings, this fires only when both systolic fields are empty. For
                // example, systolic 1 = 118 with systolic 2 empty passes.
                if (questions.get(j).getQueDetail().getMinReadingCount() == 2 && (editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && (editextSystolicTwo.getText().toString().trim().isEmpty()) && editextSystolicTwo.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    editextSystolicOne.setError("mandatory");
                    editextSystolicTwo.setError("mandatory");
                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && (editextDystolicTwo.getText().toString().trim().isEmpty()) && editextDystolicTwo.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        editextDystolicOne.setError("mandatory");
                        editextDystolicTwo.setError("mandatory");
                    }
                    isError = 1;
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 3 && (editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && (editextSystolicTwo.getText().toString().trim().isEmpty()) && editextSystolicTwo.getText().toString().trim().length() == 0 && (editextSystolicTre.getText().toString().trim().isEmpty()) && editextSystolicTre.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                    editextSystolicOne.setError("mandatory");
                    editextSystolicTwo.setError("mandatory");
                    editextSystolicTre.setError("mandatory");
                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && (editextDystolicTwo.getText().toString().trim().isEmpty()) && editextDystolicTwo.getText().toString().trim().length() == 0 && (editextDystolicTre.getText().toString().trim().isEmpty()) && editextDystolicTre.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        editextDystolicOne.setError("mandatory");
                        editextDystolicTwo.setError("mandatory");
                        editextDystolicTre.setError("mandatory");
                    }
                    isError = 1;
                }
                // With three readings, each of the six fields must be filled on its own. Any
                // single empty field is flagged, even when the other five are filled.
                if (questions.get(j).getQueDetail().getMinReadingCount() == 3) {
                    if ((editextSystolicOne.getText().toString().trim().isEmpty()) && editextSystolicOne.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextSystolicOne.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextSystolicTwo.getText().toString().trim().isEmpty()) && editextSystolicTwo.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextSystolicTwo.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextSystolicTre.getText().toString().trim().isEmpty()) && editextSystolicTre.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextSystolicTre.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextDystolicOne.getText().toString().trim().isEmpty()) && editextDystolicOne.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextDystolicOne.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextDystolicTwo.getText().toString().trim().isEmpty()) && editextDystolicTwo.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextDystolicTwo.setError("mandatory");
                        isError = 1;
                    }

                    if ((editextDystolicTre.getText().toString().trim().isEmpty()) && editextDystolicTre.getText().toString().trim().length() == 0 && (questions.get(j).getIsRequired().equalsIgnoreCase("1"))) {
                        editextDystolicTre.setError("mandatory");
                        isError = 1;
                    }
                }
            }

            // Pulse fields are required cumulatively in a fixed order: Rate, Rhythm, Quality,
            // StateBloodVessels, CommonAnklePulse. A reading count of N checks the first N fields.
            // For example, 3 checks Rate, Rhythm and Quality, and a count of 0 or above 5 checks
            // nothing.
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("custom_pulse")) {

                EditText et_Rate = questionView.findViewById(R.id.et_Rate);
                EditText et_Rhythym = questionView.findViewById(R.id.et_Rhythm);
                EditText et_Quality = questionView.findViewById(R.id.et_Quality);
                EditText et_StateBloodVessels = questionView.findViewById(R.id.et_StateBloodVessels);
                EditText et_CommonAnklePulse = questionView.findViewById(R.id.et_CommonAnklePulse);

                if (questions.get(j).getQueDetail().getMinReadingCount() == 1 && (et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    et_Rate.setError("mandatory");
                    isError = 1;
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 2) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 3) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Quality.getText().toString().trim().isEmpty()) && et_Quality.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Quality.setError("mandatory");
                        isError = 1;
                    }


                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 4) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Quality.getText().toString().trim().isEmpty()) && et_Quality.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Quality.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_StateBloodVessels.getText().toString().trim().isEmpty()) && et_StateBloodVessels.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_StateBloodVessels.setError("mandatory");
                        isError = 1;
                    }
                }
                if (questions.get(j).getQueDetail().getMinReadingCount() == 5) {
                    if ((et_Rate.getText().toString().trim().isEmpty()) && et_Rate.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rate.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Rhythym.getText().toString().trim().isEmpty()) && et_Rhythym.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Rhythym.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_Quality.getText().toString().trim().isEmpty()) && et_Quality.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_Quality.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_StateBloodVessels.getText().toString().trim().isEmpty()) && et_StateBloodVessels.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_StateBloodVessels.setError("mandatory");
                        isError = 1;
                    }

                    if ((et_CommonAnklePulse.getText().toString().trim().isEmpty()) && et_CommonAnklePulse.getText().toString().trim().length() == 0 && questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                        et_CommonAnklePulse.setError("mandatory");
                        isError = 1;
                    }
                }

            }
            if ((Integer.valueOf(questions.get(j).getParentQuestionId()) == 0) && questions.get(j).getQuestionType().equalsIgnoreCase("pdf")) {
                TextView label = questionView.findViewById(R.id.txtLabel);
                // The document upload field serves as the answer. It is not trimmed.
                EditText answerET = questionView.findViewById(R.id.etUploadS3Document);
                if (questions.get(j).getIsRequired().equalsIgnoreCase("1")) {
                    if ((answerET.getText().toString().isEmpty()) && answerET.getText().toString().length() == 0) {
                        label.setError("mandatory");
                        isError = 1;
                    }
                }
            }
        }
        return isError;
    }



    /**
     * Removes the image at the given position and rebuilds the comma-separated file list
     * without that entry.
     */
    public void removeSelectedItem(int position,ArrayList<String> pass_imagePaths,EditText pass_answerField) {
        // Later calls use the caller's field and list, because these assignments replace the
        // activity's own.
        answerField=pass_answerField;
        imagePaths=pass_imagePaths;
        // The same list object the caller passed is changed, so the caller sees the removal. A
        // position outside the list throws IndexOutOfBoundsException before any text is rebuilt.
        imagePaths.remove(position);
        String resText="";
        // The URL list is read from fileUrlsField, which must already be set. Without a comma it
        // holds at most one entry, so removing anything clears the result. For example, "a.jpg"
        // becomes "".
        if (fileUrlsField.getText().toString().contains(",")) {
            String[] strArry = fileUrlsField.getText().toString().split(",");
            ArrayList arrayList = new ArrayList(Arrays.asList(strArry));
            // If position is past the end of the URL list, the URLs stay unchanged while
            // imagePaths still loses its entry. The two lists can then drift apart.
            if(arrayList.size()>position){
                arrayList.remove(position);
            }
            if(arrayList.size()>0) {
                // This rejoins the entries with bare commas. For example, "a,b,c" with position 1
                // becomes "a,c".
                for (int i = 0; i < arrayList.size(); i++) {
                    if (i == 0) {
                        resText = (String) arrayList.get(i);
                    } else {
                        resText= resText+","+(String) arrayList.get(i);
                    }
                }
            }else{
                resText = "";
            }
        }else{
            resText = "";
        }

        // The rebuilt list goes into answerField, not back into fileUrlsField. The next removal
        // therefore still splits the old fileUrlsField text.
        answerField.setText(resText);
        // The adapter is built again on the updated list and shown, so the displayed images match
        // imagePaths. The activity field is passed as its context and must be set before this
        // runs.
        OptionAdapter addArrAdapter = new OptionAdapter(activity, imagePaths, answerField);
        addArrAdapter.show();
    }


}
