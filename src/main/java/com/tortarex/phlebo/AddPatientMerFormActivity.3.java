package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tortarex.phlebo.model.DataValue;
import com.tortarex.phlebo.model.MerFormDatum;
import com.tortarex.phlebo.model.Que;
import com.tortarex.phlebo.model.Value;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import unnamed.DateUtils;
import unnamed.LocationHelper;
import unnamed.Logger;
import unnamed.PdfContentStream;
import unnamed.PdfDocument;
import unnamed.PdfImage;
import unnamed.PdfImageFactory;
import unnamed.PdfPage;
import unnamed.PdfRectangle;
import unnamed.PreferenceUtils;

/**
 * Collects the answers to a form's questions into MerFormDatum entries, and saves bitmaps as a
 * multi-page PDF.
 */
public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private Activity activity;
    LinearLayout questionLayout, headerContainer;
    String formName;
    RecyclerView questionList;
    List<Que> questions, allQuestions;
    HashMap<String, String> answerMap;
    /**
     * firstHeight is set only while empty. detailText holds the latest height collected.
     */
    String firstHeight = "", detailText = "";
    ArrayList<String> cmOptions, inchOptions;
    private List<MerFormDatum> formData;
    private List<Value> bloodPressureValues, pulseValues, locationValues;

    // Reads the answers of the top-level questions from the list rows into the form data.
    @SuppressLint("ResourceType")
    public void collectFormValues() {

        // Each attached child view at index pos is paired with questions.get(pos), so this relies
        // on child order matching question order from index 0; a question with no attached row is
        // not read at all.
        for (int pos = 0; pos < questionList.getChildCount(); pos++) {

            View view = questionList.getChildAt(pos);

            // Because && binds tighter than ||, a "time" question enters this branch whatever its
            // parent id. A time question whose unique name has in_time or out_time is therefore
            // added here from its text field and again by the branches below.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("text")
                    || questions.get(pos).getQuestionType().equalsIgnoreCase("time")) {
                EditText editText = (EditText) view.findViewById(R.id.et_EditText);
                if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValue(editText.getText().toString());

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                }
            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("date")) {
                EditText editText = (EditText) view.findViewById(R.id.et_EditText);
                if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    // The date is stored through DateUtils.reverseDateOrder, not as typed.
                    mDataValue.setValue(DateUtils.reverseDateOrder(editText.getText().toString()));

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                }
            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("textarea")) {
                // Textarea rows keep their text in a different view id from text, date and time
                // rows.
                EditText editText = (EditText) view.findViewById(R.id.et_EditTextArea);
                if (!editText.getText().toString().isEmpty() && editText.getText().toString().length() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValue(editText.getText().toString());

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                }
            }

            // For in_time the value comes from the stored preference, not the row. When the
            // preference is empty the value stays unset, but the datum is still added.
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("time") && questions.get(pos).getQueUniqueName().contains("in_time")) {

                DataValue mDataValue = new DataValue();
                mDataValue.setOptionType(questions.get(pos).getQuestionType());

                if (!PreferenceUtils.getMerInTime(activity).isEmpty()) {
                    mDataValue.setValue(PreferenceUtils.getMerInTime(activity));
                }


                MerFormDatum mMerFormDatum = new MerFormDatum();
                mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                addFormDatum(mDataValue, mMerFormDatum);

            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("time") && questions.get(pos).getQueUniqueName().contains("out_time")) {

                DataValue mDataValue = new DataValue();
                mDataValue.setOptionType(questions.get(pos).getQuestionType());

                // The check reads the in-time preference. When an in-time is stored, out_time is
                // sent as an explicit empty string. Otherwise the value stays unset. The datum is
                // added either way.
                if (!PreferenceUtils.getMerInTime(activity).isEmpty()) {
                    mDataValue.setValue("");
                }


                MerFormDatum mMerFormDatum = new MerFormDatum();
                mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                addFormDatum(mDataValue, mMerFormDatum);

            }

            Logger.log("Image value", pos + questions.get(pos).getQueUniqueName());

            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("select")) {
                EditText optionId = (EditText) view.findViewById(R.id.et_EditTextOptionID);
                EditText optionType = (EditText) view.findViewById(R.id.et_EditTextOptionType);
                EditText option = (EditText) view.findViewById(R.id.et_EditTextOption);
                EditText other = (EditText) view.findViewById(R.id.et_EditTextOther);
                Logger.log("CustomerValue", questions.get(pos).getQueUniqueName());
                EditText imageMandatory = (EditText) view.findViewById(R.id.et_EditTextImageMandatory);

                // Select answers count only when an option id has been stored in the row. A "text"
                // option sends an empty value, and an "image" option sends one value per uploaded
                // entry. Other option types are not collected.
                if (!optionId.getText().toString().isEmpty() && optionId.getText().toString().length() > 0 && optionType.getText().toString().equalsIgnoreCase("text")) {

                    Logger.log("OptionType", optionType.getText().toString());

                    DataValue mDataValue = new DataValue();
                    // A non-numeric option id makes Integer.valueOf throw NumberFormatException.
                    mDataValue.setOptionId(Integer.valueOf(optionId.getText().toString()));
                    mDataValue.setOptionType(optionType.getText().toString());
                    mDataValue.setValue("");

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);
                } else if (!optionId.getText().toString().isEmpty() && optionId.getText().toString().length() > 0 && optionType.getText().toString().equalsIgnoreCase("image")) {

                    Logger.log("OptionType", optionType.getText().toString());

                    EditText etS3ImageData = (EditText) view.findViewById(R.id.etUploadS3ImageDate);
                    String[] image = {};
                    if (etS3ImageData.getText().toString() != null && etS3ImageData.getText().toString().length() > 0) {
                        // The field holds a comma-separated list, giving one DataValue per entry:
                        // "a.jpg,b.jpg" yields two. String.split drops trailing empty entries, so
                        // "a.jpg," yields one.
                        image = etS3ImageData.getText().toString().split(",");
                    }
                    // With an empty upload field the loop does not run, mMerFormDatum stays null,
                    // and that null is what formData receives. Otherwise only the last iteration's
                    // datum is added here. Each iteration's datum goes to addDataValue with the
                    // shared dataValues list.
                    MerFormDatum mMerFormDatum = null;
                    ArrayList<DataValue> dataValues = new ArrayList<>();
                    for (int i = 0; i < image.length; i++) {

                        DataValue mDataValue = new DataValue();
                        mDataValue.setOptionId(Integer.valueOf(optionId.getText().toString()));
                        mDataValue.setOptionType(optionType.getText().toString());
                        mDataValue.setValue(image[i]);

                        mMerFormDatum = new MerFormDatum();
                        mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                        mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                        addDataValue(dataValues, mDataValue, mMerFormDatum);

                    }
                    formData.add(mMerFormDatum);
                }
            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup radioGroup = (RadioGroup) view.findViewById(R.id.rg_RadioGroup);

                // getCheckedRadioButtonId is -1 when nothing is checked. The checked view's id is
                // sent as the option id, so radio buttons must be created with their option ids as
                // view ids.
                if (radioGroup.getCheckedRadioButtonId() > 0) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionId(radioGroup.getCheckedRadioButtonId());
                    mDataValue.setOptionType("text");

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);

                }
            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("image")) {
                EditText optionId = (EditText) view.findViewById(R.id.et_EditTextOptionID);
                EditText etS3ImageData = (EditText) view.findViewById(R.id.etUploadS3ImageDate);
                String[] image = {};
                if (etS3ImageData.getText().toString() != null && etS3ImageData.getText().toString().length() > 0) {
                    image = etS3ImageData.getText().toString().split(",");
                }
                MerFormDatum mMerFormDatum = null;
                ArrayList<DataValue> dataValues = new ArrayList<>();
                for (int i = 0; i < image.length; i++) {

                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("image");
                    mDataValue.setValue(image[i]);

                    mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addDataValue(dataValues, mDataValue, mMerFormDatum);

                }
                formData.add(mMerFormDatum);
            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("number_range")) {
                Spinner spinUnit = (Spinner) view.findViewById(R.id.spin_PossibleUnits);
                Spinner spinCm = (Spinner) view.findViewById(R.id.spin_Cm);
                Spinner spinInch = (Spinner) view.findViewById(R.id.spin_Inches);


                // Position 0 of each spinner counts as no selection. When both the cm and inch
                // spinners have a selection, the cm branch wins.
                if (spinUnit.getSelectedItemPosition() > 0 && spinCm.getSelectedItemPosition() > 0) {
                    // firstHeight is a field, so it keeps the first height collected and later
                    // calls leave it alone. detailText is overwritten on every call, since
                    // firstHeight is non-empty by the next check.
                    if (firstHeight.isEmpty()) {
                        firstHeight = spinCm.getSelectedItem().toString();
                    }

                    if (firstHeight.length() > 0) {
                        detailText = spinCm.getSelectedItem().toString();
                    }
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("number_range");
                    mDataValue.setValue(getSpinnerSelection(spinCm, cmOptions));
                    mDataValue.setUnit("cm");


                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);

                } else if (spinUnit.getSelectedItemPosition() > 0 && spinInch.getSelectedItemPosition() > 0) {
                    if (firstHeight.isEmpty()) {
                        firstHeight = spinInch.getSelectedItem().toString();
                        // Whole-inch selections get ".0" appended so both fields read as decimals:
                        // "5" becomes "5.0", "5.5" is kept.
                        if (!firstHeight.contains(".")) {
                            firstHeight = firstHeight + ".0";
                        }
                    }

                    if (firstHeight.length() > 0) {
                        detailText = spinInch.getSelectedItem().toString();
                        if (!detailText.contains(".")) {
                            detailText = detailText + ".0";
                        }
                    }

                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("number_range");
                    mDataValue.setValue(getSpinnerSelection(spinInch, inchOptions));
                    mDataValue.setUnit("inches");

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addFormDatum(mDataValue, mMerFormDatum);

                }

            }

            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("custom")) {

                EditText Systolic1 = (EditText) view.findViewById(R.id.et_Systolic1);
                EditText Dystolic1 = (EditText) view.findViewById(R.id.et_Dystolic1);

                EditText Systolic2 = (EditText) view.findViewById(R.id.et_Systolic2);
                EditText Dystolic2 = (EditText) view.findViewById(R.id.et_Dystolic2);


                EditText Systolic3 = (EditText) view.findViewById(R.id.et_Systolic3);
                EditText Dystolic3 = (EditText) view.findViewById(R.id.et_Dystolic3);

                // Each reading becomes its own Value, and a reading is added only when both its
                // systolic and diastolic fields are filled. Non-numeric text makes Integer.valueOf
                // throw NumberFormatException.
                for (int pos1 = 0; pos1 < 3; pos1++) {

                    Value mValue = new Value();

                    if (pos1 == 0 && !Systolic1.getText().toString().isEmpty() && !Dystolic1.getText().toString().isEmpty()) {

                        mValue.setSystolic(Integer.valueOf(Systolic1.getText().toString()));
                        mValue.setDiastolic(Integer.valueOf(Dystolic1.getText().toString()));

                        addValue(mValue);
                    }

                    if (pos1 == 1 && !Systolic2.getText().toString().isEmpty() && !Dystolic2.getText().toString().isEmpty()) {

                        mValue.setSystolic(Integer.valueOf(Systolic2.getText().toString()));
                        mValue.setDiastolic(Integer.valueOf(Dystolic2.getText().toString()));

                        addValue(mValue);
                    }

                    if (pos1 == 2 && !Systolic3.getText().toString().isEmpty() && !Dystolic3.getText().toString().isEmpty()) {
                        mValue.setSystolic(Integer.valueOf(Systolic3.getText().toString()));
                        mValue.setDiastolic(Integer.valueOf(Dystolic3.getText().toString()));

                        addValue(mValue);
                    }


                }
                if (bloodPressureValues != null) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValuelist(bloodPressureValues);

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    attachDataValue(mDataValue, mMerFormDatum);

                }

            }


            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("custom_pulse")) {
                EditText et_Rate = (EditText) view.findViewById(R.id.et_Rate);
                EditText et_Rhythm = (EditText) view.findViewById(R.id.et_Rhythm);
                EditText et_Quality = (EditText) view.findViewById(R.id.et_Quality);
                EditText et_StateBloodVessels = (EditText) view.findViewById(R.id.et_StateBloodVessels);
                EditText et_CommonAnklePulse = (EditText) view.findViewById(R.id.et_CommonAnklePulse);
                // Each pulse field becomes a separate Value with just that one property set. Empty
                // fields are skipped.
                for (int pos2 = 0; pos2 < 5; pos2++) {
                    Value mValue = new Value();

                    if (pos2 == 0 && !et_Rate.getText().toString().isEmpty()) {
                        mValue.setRate(et_Rate.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 1 && !et_Rhythm.getText().toString().isEmpty()) {
                        mValue.setRhythm(et_Rhythm.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 2 && !et_Quality.getText().toString().isEmpty()) {
                        mValue.setQuality(et_Quality.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 3 && !et_StateBloodVessels.getText().toString().isEmpty()) {
                        mValue.setStateOfBloodVessels(et_StateBloodVessels.getText().toString());
                        addExtraValue(mValue);
                    }
                    if (pos2 == 4 && !et_CommonAnklePulse.getText().toString().isEmpty()) {
                        mValue.setCommentOnAnkle(et_CommonAnklePulse.getText().toString());
                        addExtraValue(mValue);
                    }

                }
                if (pulseValues != null) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValuelist(pulseValues);

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    attachDataValue(mDataValue, mMerFormDatum);
                }


            }

            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("location")) {
                Value mValue = new Value();
                // Coordinates are read when the form is collected, not when the question was
                // shown.
                mValue.setLat(LocationHelper.getInstance().getLatitude(activity));
                mValue.set_long(LocationHelper.getInstance().getLongitude(activity));

                setSelectedValue(mValue);

                if (locationValues != null) {
                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType(questions.get(pos).getQuestionType());
                    mDataValue.setValuelist(locationValues);

                    MerFormDatum mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    attachDataValue(mDataValue, mMerFormDatum);

                }

            }
            if (Integer.valueOf(questions.get(pos).getParentQuestionId()).equals(0) && questions.get(pos).getQuestionType().equalsIgnoreCase("signature")) {
                DataValue mDataValue = new DataValue();
                mDataValue.setOptionType("signature");

                // Signatures are looked up by question text, not id, so two questions with the
                // same text share one answer. Without an entry the value stays unset but the datum
                // is still added.
                if (answerMap.get(questions.get(pos).getQuestion()) != null) {
                    mDataValue.setValue(answerMap.get(questions.get(pos).getQuestion()));
                }


                MerFormDatum mMerFormDatum = new MerFormDatum();
                mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                addFormDatum(mDataValue, mMerFormDatum);
            }


            // This branch has no parent-id check, so pdf questions nested under another question
            // are collected too.
            if (questions.get(pos).getQuestionType().equalsIgnoreCase("pdf")) {
                EditText etS3PdfData = (EditText) view.findViewById(R.id.etUploadS3Document);
                String[] document = {};
                if (etS3PdfData.getText().toString() != null && etS3PdfData.getText().toString().length() > 0) {
                    document = etS3PdfData.getText().toString().split(",");
                }

                // Same rule as the image branches: an empty field leaves this null for
                // formData.add, and only the last iteration's datum is added directly.
                MerFormDatum mMerFormDatum = null;
                ArrayList<DataValue> dataValues = new ArrayList<>();
                for (int i = 0; i < document.length; i++) {

                    DataValue mDataValue = new DataValue();
                    mDataValue.setOptionType("pdf");
                    mDataValue.setValue(document[i]);

                    mMerFormDatum = new MerFormDatum();
                    mMerFormDatum.setQueId(Integer.valueOf(questions.get(pos).getQueId()));
                    mMerFormDatum.setUniqueName(questions.get(pos).getQueUniqueName());

                    addDataValue(dataValues, mDataValue, mMerFormDatum);

                }
                formData.add(mMerFormDatum);

            }
        }
    }

    /**
     * Writes one page per bitmap, each page sized to its scaled bitmap, into the public Documents
     * directory as pdfFileName plus ".pdf". Returns the file, or null when an IOException occurs.
     * Every bitmap is recycled after use, so the list cannot be drawn again.
     */
    public File saveBitmapsAsPdf(List<Bitmap> bitmaps, String pdfFileName) {
        PdfDocument document = null;
        try {
            document = new PdfDocument();

            for (Bitmap bitmap : bitmaps) {
                // Scale down oversized bitmaps
                int maxWidth = 1240;
                int maxHeight = 1754;
                int width = bitmap.getWidth();
                int height = bitmap.getHeight();

                // Width and height are capped separately, so the aspect ratio is not kept once
                // only one side is over the cap: 2480x1000 becomes 1240x1000.
                // Bitmap.createScaledBitmap may return the source itself when no resize is needed,
                // and then the recycle below also recycles the caller's bitmap.
                Bitmap scaledBitmap = Bitmap.createScaledBitmap(
                        bitmap,
                        Math.min(width, maxWidth),
                        Math.min(height, maxHeight),
                        true
                );

                PdfPage page = new PdfPage(new PdfRectangle(scaledBitmap.getWidth(), scaledBitmap.getHeight()));
                document.addPage(page);

                // Compress the bitmap into a PDF image
                PdfImage pdImage = PdfImageFactory.createImage(document, scaledBitmap, 0.85f);

                PdfContentStream contentStream = new PdfContentStream(document, page);
                // Drawing at the origin at full size makes the image cover the whole page.
                contentStream.drawImage(pdImage, 0, 0, scaledBitmap.getWidth(), scaledBitmap.getHeight());
                // Each page's stream is closed before the next page is added and before the
                // document is saved.
                contentStream.close();

                scaledBitmap.recycle();
            }

            // Save PDF to Documents folder
            File pdfDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS);
            if (!pdfDir.exists()) pdfDir.mkdirs();
            File pdfFile = new File(pdfDir, pdfFileName + ".pdf");

            document.save(pdfFile);
            Log.d("PDFBOX", "Saved PDF: " + pdfFile.getAbsolutePath());

            return pdfFile;

        } catch (IOException e) {
            Log.e("PDFBOX", "Error writing PDF", e);
            return null;
        } finally {
            try {
                // The document is closed on both success and failure. An error while closing is
                // ignored and does not change the value already returned.
                if (document != null) document.close();
            } catch (IOException ignored) {}
        }
    }
}
