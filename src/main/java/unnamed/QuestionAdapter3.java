/*
 * Renders form questions as RecyclerView rows. Every row inflates one shared layout that holds a
 * widget for each supported question type, and only the widgets that fit the bound question are
 * shown. Only questions marked for display whose parent question id is 0 get widgets. The type
 * string picks the controls: text, text area, date, time, image, pdf, blood pressure, pulse,
 * radio, select, unit range, multiselect or signature. Much of the work goes to the hosting
 * AddPatientMerFormActivity, including input types, radio options, unit spinners, image and
 * document picking, signature dialogs and dependent-question filtering. Spinner picks record the
 * chosen option's details in EditTexts inside the row, and two adapter-wide fields hold the last
 * document count and unit picked in any row.
 */
package unnamed;

import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.TimePickerDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.AddPatientMerFormActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.OptionDatum;
import com.tortarex.phlebo.model.Que;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class QuestionAdapter3 extends RecyclerView.Adapter<QuestionAdapter3.QuestionViewHolder> {

    /**
     * The list is kept by reference, not copied, and getQuestions hands back this same object, so
     * changes the activity makes to it are seen by later binds; getItemCount reads its size on
     * every call.
     */
    private List<Que> questions;
    /**
     * The bind code casts this to AddPatientMerFormActivity on every bind, and the date picker
     * casts it to FragmentActivity, so another Activity type fails with a ClassCastException as
     * soon as a row is bound.
     */
    Activity activity;
    /**
     * Shared by all rows: the select listener of whichever row changed last overwrites it with
     * that option's document count; it is 0 until then.
     */
    int selectedDocCount=0;

    /**
     * Also adapter-wide; it holds the unit text last picked in any row's units spinner, and is ""
     * before the first pick.
     */
    String selectedUnit="";
    /**
     * Built once from the activity in the constructor and reused for every row inflation.
     */
    private LayoutInflater inflater;

    /**
     * The id is the position itself; the constructor turns on stable ids, so RecyclerView treats
     * the row at a given index as the same item across data-set changes.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returning the position as the view type gives each index its own type, so RecyclerView only
     * hands a holder back to the position it was first created for and never reuses one row's
     * widgets for a different question; onCreateViewHolder ignores the value.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Returns the live list held by the adapter, not a copy.
     */
    public List<Que> getQuestions() {
        return questions;
    }

    /**
     * setHasStableIds throws once the adapter has observers, so it is called here, before the
     * adapter can be attached to a RecyclerView.
     */
    public QuestionAdapter3(Activity activity, List<Que> items) {
        this.questions = items;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        setHasStableIds(true);
    }



    /**
     * Every row inflates the same layout whatever its view type; the bind step decides which parts
     * become visible. Passing false keeps the view unattached so RecyclerView can add it itself.
     */
    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.merform_list_item, parent, false);
        return new QuestionViewHolder(view);
    }
    /**
     * The marker is appended to required labels and the red span below covers exactly one
     * character, so a longer marker would only be partly coloured.
     */
    String requiredMarker="*";
    /**
     * The handlers set below close over the bind-time position and look the question up again with
     * questions.get(position) when they fire, which is what the suppressed lint check warns about.
     * The setOn... calls replace the holder's previous listeners, while addTextChangedListener
     * adds one more watcher on each bind.
     */
    @SuppressLint("RecyclerView")
    @Override
    public void onBindViewHolder(QuestionViewHolder holder, final int position) {
        // The span starts at the original question length, which is where the appended marker
        // sits: for "Height" the label is "Height*" and the span covers index 6 to 7.
        String labelText = questions.get(position).getQuestion()+requiredMarker;
        int mandatoryStartIndex = questions.get(position).getQuestion().length();

// Create a SpannableString from the label text
        SpannableString spannableString = new SpannableString(labelText);

// Apply red color to the mandatory marker
        spannableString.setSpan(new ForegroundColorSpan(Color.RED), mandatoryStartIndex, mandatoryStartIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        // Displayed top-level questions get a heading, with the red-starred label when required
        // and plain text otherwise. getParentQuestionId is parsed with Integer.valueOf here and in
        // every block below, so a non-numeric value throws NumberFormatException during bind.
        // Hidden or child questions leave the heading as the layout sets it.
        if (questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&
                questions.get(position).getIsRequired().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.headingLayout.setVisibility(View.VISIBLE);
            holder.labelText.setText(spannableString);
        }else if (questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.headingLayout.setVisibility(View.VISIBLE);
            holder.labelText.setText(questions.get(position).getQuestion());
        }

        // The single-line input is shared by text, date and time questions, with the question text
        // as its hint. A non-empty stored field value is shown as the starting text, so a saved
        // answer appears in the field.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("text") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.textInput.setVisibility(View.VISIBLE);
            holder.textInput.setHint(questions.get(position).getQuestion());
            if(questions.get(position).getFieldValue()!=null && questions.get(position).getFieldValue().length()>0){
                holder.textInput.setText(questions.get(position).getFieldValue());
            }

            // The activity maps the detail's data type string to an InputType value; without a
            // data type the field keeps the input type from the layout.
            if (questions.get(position).getQueDetail() != null &&
                    questions.get(position).getQueDetail().getDataType() != null &&
                    !questions.get(position).getQueDetail().getDataType().isEmpty()) {
                holder.textInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getDataType()));
            }
            // Max length arrives as a string and is parsed here, so a non-numeric value throws
            // during bind. setFilters replaces any filters already on the field.
            if (questions.get(position).getQueDetail() != null &&
                    questions.get(position).getQueDetail().getMaxLength() != null &&
                    !questions.get(position).getQueDetail().getMaxLength().isEmpty()) {
                holder.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(questions.get(position).getQueDetail().getMaxLength()))});
            }

            // Only an editable flag of exactly 0 locks the field, which is then disabled and given
            // the read-only background.
            if(questions.get(position).getIsEditable()==0){
                holder.textInput.setEnabled(false);
                holder.textInput.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }
        // Text areas take the same mapped input type as text fields, OR-ed with the multi-line
        // flag so line breaks stay allowed; without a data type the layout's own input type
        // remains.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("textarea") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.textAreaInput.setVisibility(View.VISIBLE);
            holder.textAreaInput.setHint(questions.get(position).getQuestion());

            if (questions.get(position).getQueDetail() != null &&
                    questions.get(position).getQueDetail().getDataType() != null &&
                    !questions.get(position).getQueDetail().getDataType().isEmpty()) {
                holder.textAreaInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getDataType()) | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
            }

            if(questions.get(position).getFieldValue()!=null && questions.get(position).getFieldValue().length()>0){
               holder.textAreaInput.setText(questions.get(position).getFieldValue());
            }
            if(questions.get(position).getIsEditable()==0){
                holder.textAreaInput.setEnabled(false);
                holder.textAreaInput.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }
        // Making the field non-focusable stops the keyboard from opening, so the tap goes to the
        // click listener set further down, which opens the date picker and fills in the text.
        // Unlike the text case, no stored field value is prefilled here.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("date") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.textInput.setVisibility(View.VISIBLE);
            holder.textInput.setHint(questions.get(position).getQuestion());
            holder.textInput.setFocusable(false);
            if(questions.get(position).getIsEditable()==0){
                holder.textInput.setEnabled(false);
                holder.textInput.setBackground(activity.getResources().getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }

        // Same arrangement as the date case, but the click listener opens the time picker instead.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("time") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.textInput.setVisibility(View.VISIBLE);
            holder.textInput.setHint(questions.get(position).getQuestion());
            holder.textInput.setFocusable(false);
            if(questions.get(position).getIsEditable()==0){
                holder.textInput.setEnabled(false);
                holder.textInput.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }
        // Image questions are skipped when the question text equals "Customer Signature", compared
        // without case. The gallery button is shown only when the detail's gallery flag is exactly
        // 1 and is hidden otherwise.
        if (!questions.get(position).getQuestion().equalsIgnoreCase("Customer Signature") &&
                questions.get(position).getQuestionType().equalsIgnoreCase("image") &&
                questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.imageLayout.setVisibility(View.VISIBLE);
            if ( questions.get(position).getQueDetail().getGalleryUpload()==1) {
                holder.galleryPictureButton.setVisibility(View.VISIBLE);
            }else {
                holder.galleryPictureButton.setVisibility(View.GONE);
            }
        }

        // Unlike most blocks this one has an else, so every non-pdf question hides the document
        // layout here; a select option of type pdf can show it again later through the spinner
        // listener.
        if (!questions.get(position).getQuestion().equalsIgnoreCase("Customer Signature") && questions.get(position).getQuestionType().equalsIgnoreCase("pdf") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.documentLayout.setVisibility(View.VISIBLE);
        }else {
            holder.documentLayout.setVisibility(View.GONE);
        }
        // A custom question shows three systolic and diastolic pairs, and all six inputs get their
        // hints here rather than from the layout.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("custom") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.bloodPressureLayout1.setVisibility(View.VISIBLE);
            holder.systolicInput1.setVisibility(View.VISIBLE);
            holder.diastolicInput1.setVisibility(View.VISIBLE);
            holder. systolicInput1.setHint("Systolic");
            holder.diastolicInput1.setHint("Diastolic");
            holder.bloodPressureLayout2.setVisibility(View.VISIBLE);
            holder. systolicInput2.setVisibility(View.VISIBLE);
            holder.diastolicInput2.setVisibility(View.VISIBLE);
            holder. systolicInput2.setHint("Systolic");
            holder.diastolicInput2.setHint("Diastolic");
            holder.bloodPressureLayout3.setVisibility(View.VISIBLE);
            holder. systolicInput3.setVisibility(View.VISIBLE);
            holder.diastolicInput3.setVisibility(View.VISIBLE);
            holder. systolicInput3.setHint("Systolic");
            holder.diastolicInput3.setHint("Diastolic");
            // Read-only custom questions lock all six inputs together; there is no flag per
            // reading.
            if(questions.get(position).getIsEditable()==0){
                holder.systolicInput1.setEnabled(false);
                holder.diastolicInput1.setEnabled(false);
                holder.systolicInput1.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.diastolicInput1.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.systolicInput2.setEnabled(false);
                holder.diastolicInput2.setEnabled(false);
                holder.systolicInput2.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.diastolicInput2.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.systolicInput3.setEnabled(false);
                holder.diastolicInput3.setEnabled(false);
                holder.systolicInput3.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.diastolicInput3.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }

        // The reading count sets how many pulse fields appear, in a fixed order: 1 shows rate, 2
        // adds rhythm, 3 adds quality, 4 adds state of blood vessels and 5 adds the ankle pulse
        // comment. Any other count matches no case and shows none of them. Each shown field's
        // input type comes from the activity's mapping of the matching detail string.
        if ( ! questions.get(position).getQuestion().equalsIgnoreCase("Customer Signature") &&
                questions.get(position).getQuestionType().equalsIgnoreCase("custom_pulse") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            int count = questions.get(position).getQueDetail().getReadingCount();
            switch (count) {
                case 5:{
                    holder.rateLayout.setVisibility(View.VISIBLE);
                        holder. rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                        holder. rhythmInput.setHint("Rhythm");
                    holder.qualityLayout.setVisibility(View.VISIBLE);
                        holder. qualityInput.setHint("Quality");
                    holder.bloodVesselsLayout.setVisibility(View.VISIBLE);
                        holder. bloodVesselsInput.setHint("State of blood vessels");
                    holder.anklePulseLayout.setVisibility(View.VISIBLE);
                        holder. anklePulseInput.setHint("Comment on ankle pulse");
                        holder. rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                        holder. rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                        holder. qualityInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getQuality()));
                        holder. bloodVesselsInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getStateOfBloodVessels()));
                        holder. anklePulseInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getCommentOnAnkle()));
                        // Cases 5 and 1 also enable the rate field explicitly; the other counts
                        // leave its enabled state as it was.
                        holder. rateInput.setEnabled(true);
                }break;
                case 4: {
                    holder.rateLayout.setVisibility(View.VISIBLE);
                        holder. rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                        holder. rhythmInput.setHint("Rhythm");
                    holder.qualityLayout.setVisibility(View.VISIBLE);
                        holder. qualityInput.setHint("Quality");
                    holder.bloodVesselsLayout.setVisibility(View.VISIBLE);
                        holder. bloodVesselsInput.setHint("State of blood vessels");
                        holder. rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                        holder. rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                        holder. qualityInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getQuality()));
                        holder.bloodVesselsInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getStateOfBloodVessels()));
                } break;
                case 3:{
                    holder.rateLayout.setVisibility(View.VISIBLE);
                        holder. rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                        holder. rhythmInput.setHint("Rhythm");
                    holder.qualityLayout.setVisibility(View.VISIBLE);
                        holder. qualityInput.setHint("Quality");
                        holder. rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                        holder. rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                        holder. qualityInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getQuality()));
                } break;
                case 2:
                {
                    holder.rateLayout.setVisibility(View.VISIBLE);
                        holder. rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                        holder. rhythmInput.setHint("Rhythm");

                        holder. rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                        holder. rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                } break;
                case 1:{

                    holder.rateLayout.setVisibility(View.VISIBLE);
                        holder. rateInput.setHint("Rate");
                        holder. rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                        holder.rateInput.setEnabled(true);
                } break;
            }
        }

        // The activity builds the radio buttons from the option list and also receives the
        // editable flag. Disabling the RadioGroup itself does not disable the buttons inside it.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("radio") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0){
            holder.radioGroup.setVisibility(View.VISIBLE);
            if(questions.get(position).getOptionData()!=null) {
                AddPatientMerFormActivity.bindRadioOptions( holder.radioGroup, questions.get(position).getOptionData(), activity,questions.get(position).getIsEditable());
            }
            if(questions.get(position).getIsEditable()==0){
                holder.radioGroup.setEnabled(false);

            }

        }
        ((AddPatientMerFormActivity)activity).setLoadingVisibility(View.GONE);
        // Besides showing the row, the detail's excerpt and full text are written into static
        // AppConstants fields, so binding a later signature question replaces what an earlier one
        // stored.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("signature") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.signatureRow.setVisibility(View.VISIBLE);
            holder.signatureText.setText(questions.get(position).getQuestion());
            if(questions.get(position).getQueDetail()!=null){
                AppConstants.merSignatureShortMsgKey=questions.get(position).getQueDetail().getExcerpt();
                AppConstants.merSignatureLongMsgKey=questions.get(position).getQueDetail().getFullText();
            }

        }
        // The options are listed after a "Select" placeholder at index 0. The listener below
        // relies on this when it maps a position p to option p-1.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("select") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.spinner.setVisibility(View.VISIBLE);
            if(questions.get(position).getOptionData()!=null){
                populateSpinner(holder.spinner,questions.get(position).getOptionData(),"Select",activity);
            }
            if(questions.get(position).getIsEditable()==0){
                holder.spinner.setEnabled(false);


            }
        }
        // The activity fills the units spinner from the detail's possible units with a "select"
        // prompt. The listener below maps position p to unit p-1, so it expects the prompt at
        // index 0.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("number_range") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
        holder.numberRangeLayout.setVisibility(View.VISIBLE);
         holder.unitsSpinner.setVisibility(View.VISIBLE);
            ((AddPatientMerFormActivity)activity).setupSpinner( holder.unitsSpinner,
                    questions.get(position).getQueDetail().getPossibleUnits(),"select", activity);

            if(questions.get(position).getIsEditable()==0){
                holder. unitsSpinner.setEnabled(false);
            }
        }
        // Disabling a LinearLayout does not disable its children, so each checkbox is also
        // disabled in the loop.
        if (questions.get(position).getQuestionType().equalsIgnoreCase("multiselect") && questions.get(position).getIsDisplay().equalsIgnoreCase("1") &&Integer.valueOf(questions.get(position).getParentQuestionId())==0) {
            holder.checkBoxLayout.setVisibility(View.VISIBLE);
            if(questions.get(position).getOptionData()!=null){
                addCheckBoxes("",holder.checkBoxLayout,questions.get(position).getOptionData(),activity);
            }
            if(questions.get(position).getIsEditable()==0){
                holder.checkBoxLayout.setEnabled(false);
                for (int i = 0; i < holder.checkBoxLayout.getChildCount(); i++) {
                    holder.checkBoxLayout.getChildAt(i).setEnabled(false);
                }

            }
        }
        // Set for every question but acts only on time and date types; taps on other types do
        // nothing here. For dates, the field's error is cleared as soon as the picker is shown,
        // before any date is chosen.
        holder.textInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (questions.get(position).getQuestionType().equalsIgnoreCase("time")) {
                    showTimePicker(holder.textInput);
                }else if (questions.get(position).getQuestionType().equalsIgnoreCase("date")) {
                    showDatePicker(holder.textInput);
                    holder.textInput.setError(null);

                }
            }
        });
        holder.textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Each change to the "other" text takes focus away from that field.
        holder.otherInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.otherInput.clearFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // The text area likewise loses focus on each change.
        holder.textAreaInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                holder.textAreaInput.clearFocus();
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Position 0 is the "Select" placeholder. For a real option, the helper methods read
        // option p-1; the row records its id, type and image-mandatory value in its own EditTexts,
        // and the document count goes to the adapter-wide field.
        holder.spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {

                 if (selectedItemPosition > 0) {
                    holder.labelText.setError(null);
                     holder.labelText.requestFocus();
                     holder.labelText.setFocusable(true);

                     // Example: with options A, B and C, choosing position 2 reads option B at
                     // index 1 for its text, type, id, image flag and document count.
                     String othertext=getSelectedOption(holder.spinner,questions.get(position).getOptionData());

                    String optionType=getSelectedOptionType(holder.spinner,questions.get(position).getOptionData());
                    String optionIdtext=getSelectedOptionId(holder.spinner,questions.get(position).getOptionData());

                     int imageMandatory=getSelectedImageMandatory(holder.spinner,questions.get(position).getOptionData());
                     selectedDocCount= getSelectedDocCount(holder.spinner,questions.get(position).getOptionData());

                     // Switching to an image option empties the upload-date field and asks the
                     // activity to clear this question's stored images, so pictures taken for an
                     // earlier option are not kept.
                     if(optionType.equalsIgnoreCase("image")){
                         holder.uploadImageDateInput.setText("");
                         ((AddPatientMerFormActivity)activity).clearDocumentList(holder.imageList, questions.get(position).getQueId());
                     }
                     holder.optionIdInput.setText(optionIdtext.toString());
                     holder.optionTypeInput.setText(optionType.toString());
                     holder.imageMandatoryInput.setText(imageMandatory+"");


                     // String.contains is case-sensitive, so only option text holding lowercase
                     // "other" shows the free-text input, with the option text as its hint.
                     // optionInput records "other" or "" to match.
                     if (othertext.contains("other")) {
                        holder.optionInput.setText("other");
                        holder.otherInput.setVisibility(View.VISIBLE);
                        holder.otherInput.setHint(othertext);
                    }
                    else {
                        holder.optionInput.setText("");
                        holder.otherInput.setVisibility(View.GONE);
                        holder.otherInput.setHint("");
                    }

                     // The image layout and gallery button follow the selected option's type,
                     // using the same gallery flag test as the bind step.
                     if(optionType.equalsIgnoreCase("image")){
                         if ( questions.get(position).getQueDetail().getGalleryUpload()==1) {
                             holder.galleryPictureButton.setVisibility(View.VISIBLE);
                         }else {
                             holder.galleryPictureButton.setVisibility(View.GONE);
                         }
                         holder.imageLayout.setVisibility(View.VISIBLE);
                    }
                    else {
                         holder.imageLayout.setVisibility(View.GONE);
                     }

                     // The document layout likewise follows the option type, overriding the
                     // visibility the bind step set.
                     if(optionType.equalsIgnoreCase("pdf")){
                         holder.documentLayout.setVisibility(View.VISIBLE);
                     }
                     else {
                         holder.documentLayout.setVisibility(View.GONE);
                     }

                } else {
                     // The placeholder resets the recorded option id, type and image flag and
                     // hides the other input, image and document layouts. optionInput and the
                     // adapter-wide document count keep their previous values.
                     holder.otherInput.setVisibility(View.GONE);
                     holder.otherInput.setHint("");
                     holder.optionIdInput.setText("");
                     holder.optionTypeInput.setText("");
                     holder.imageMandatoryInput.setText("");
                     holder.imageLayout.setVisibility(View.GONE);
                     holder.documentLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Example: for possible units ["cm", "inches"], position 1 gives "cm" and position 2 gives
        // "inches". The matching length spinner is shown and filled by the activity, while the
        // other is emptied and hidden; any other unit text hides both. The chosen unit is also
        // stored in the adapter-wide field.
        holder. unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int selectedItemPosition, long l) {
                if (selectedItemPosition > 0) {
                    holder.labelText.requestFocus();
                    holder.labelText.setFocusable(true);
                    selectedUnit= questions.get( position).getQueDetail().getPossibleUnits().get( selectedItemPosition-1);
                    holder.labelText.setError(null);

                    if(selectedUnit.equalsIgnoreCase("cm")){
                        holder.cmSpinner.setVisibility(View.VISIBLE);
                        // The inches else branch below clears the inches adapter again, so after a
                        // "cm" pick the inches spinner ends up empty and hidden.
                        holder.inchesSpinner.setAdapter(null);
                        ((AddPatientMerFormActivity)activity).populateCmSpinner( holder.cmSpinner, questions.get( position).getQueDetail().getCm());

                    }else {
                        holder.cmSpinner.setAdapter(null);
                        holder.cmSpinner.setVisibility(View.GONE);
                    }
                    if(selectedUnit.equalsIgnoreCase("inches")){
                        holder.inchesSpinner.setVisibility(View.VISIBLE);
                        holder. cmSpinner.setAdapter(null);
                        ((AddPatientMerFormActivity)activity).populateInchSpinner(holder.inchesSpinner, questions.get( position).getQueDetail().getInches());

                    }else {
                        holder.inchesSpinner.setAdapter(null);
                        holder.inchesSpinner.setVisibility(View.GONE);
                    }
                    // The selection display runs only after both blocks above, so the spinner it
                    // acts on already has its new adapter.
                    if(selectedUnit.equalsIgnoreCase("cm")){
                        ((AddPatientMerFormActivity)activity).showSpinnerSelection( holder.cmSpinner,holder.cmSpinner);
                    }
                    if(selectedUnit.equalsIgnoreCase("inches")){
                        ((AddPatientMerFormActivity)activity).showSpinnerSelection( holder.inchesSpinner,holder.inchesSpinner);
                    }
                    if( questions.get( position).getOptUniqueName().equalsIgnoreCase("hip_circumference")){
                    }
                }else {
                    // Going back to the placeholder empties and hides both length spinners;
                    // selectedUnit keeps its last value.
                    holder.cmSpinner.setAdapter(null);
                    holder. inchesSpinner.setAdapter(null);
                    holder.cmSpinner.setVisibility(View.GONE);
                    holder. inchesSpinner.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // A pick above position 0 clears the error on the label and moves focus there; position 0
        // leaves the error in place.
        holder.cmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {

                if (selectedItemPosition > 0) {
                    holder.labelText.requestFocus();
                    holder.labelText.setFocusable(true);
                    holder.labelText.setError(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        // Same handling for the inches spinner.
        holder.inchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int selectedItemPosition, long id) {

                if (selectedItemPosition > 0) {
                    holder.labelText.requestFocus();
                    holder.labelText.setFocusable(true);
                    holder.labelText.setError(null);

                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        holder.capturePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            // When the question has options, the document count comes from the selected option. If
            // the placeholder or an option without a count is selected, 0 is passed on. With no
            // options, the question's own count is used.
            if(questions.get(position).getOptionData()!=null &&questions.get(position).getOptionData().size()>0){
                int docCount= getSelectedDocCount(holder.spinner,questions.get(position).getOptionData());
                ((AddPatientMerFormActivity)activity).pickImage(holder.imageList, holder.uploadImageDateInput,questions.get(position).getQueId(),holder.labelText,holder.errorText,docCount, 0);

            }else {

                // Without options, the question's own document count, stored as text, is parsed
                // here, so a non-numeric value throws when the button is tapped. The last
                // pickImage argument is 0 here and 1 in the gallery handler; the other arguments
                // match.
                int doccount= Integer.valueOf(questions.get(position).getDocCount());
                ((AddPatientMerFormActivity)activity).pickImage(holder.imageList, holder.uploadImageDateInput,questions.get(position).getQueId(),holder.labelText,holder.errorText,doccount, 0);

            }



            }
        });
        // Unlike the image handlers, both branches pass the question's own document count, so the
        // selected option does not change the document limit. The final argument is 0 in both
        // calls.
        holder.uploadDocumentButton.setOnClickListener(new View.OnClickListener() {



            @Override
            public void onClick(View v) {
                if(questions.get(position).getOptionData()!=null && questions.get(position).getOptionData().size()>0){
                    int doc_count = Integer.parseInt(questions.get(position).getDocCount());
                    ((AddPatientMerFormActivity)activity).requestDocument(holder.documentList, holder.uploadDocumentInput,questions.get(position).getQueId(),holder.labelText,doc_count, 0);
                }else{

                    int doccount= Integer.valueOf(questions.get(position).getDocCount());
                    ((AddPatientMerFormActivity)activity).requestDocument(holder.documentList, holder.uploadDocumentInput,questions.get(position).getQueId(),holder.labelText,doccount, 0);
                }




            }
        });
        // Mirrors the capture handler, but passes 1 instead of 0 as the last pickImage argument.
        holder.galleryPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if(questions.get(position).getOptionData()!=null &&questions.get(position).getOptionData().size()>0){
                    int docCount= getSelectedDocCount(holder.spinner,questions.get(position).getOptionData());
                    ((AddPatientMerFormActivity)activity).pickImage(holder.imageList, holder.uploadImageDateInput,questions.get(position).getQueId(),holder.labelText,holder.errorText,docCount, 1);

                }else {

                    int doccount= Integer.valueOf(questions.get(position).getDocCount());
                    ((AddPatientMerFormActivity)activity).pickImage(holder.imageList, holder.uploadImageDateInput,questions.get(position).getQueId(),holder.labelText,holder.errorText,doccount, 1);

                }



            }
        });

        // RadioGroup reports -1 when its check is cleared, and the positive test skips that case.
        // The activity matches the checked view id against the option list. An option with related
        // questions makes it filter the form for them; any other option makes it clear the
        // dependent forms of this question. Either way the label's error is then cleared.
        holder.radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId>0){
                    if (((AddPatientMerFormActivity)activity).hasRelatedQuestions(checkedId,questions.get(position).getOptionData())) {

                        ArrayList<String> list = ((AddPatientMerFormActivity)activity).getRelatedQuestions(checkedId,
                                questions.get(position).getOptionData());
                    ((AddPatientMerFormActivity)activity).filterQuestions(questions.get(position).getQuestion(),position,list, holder.radioGroup);
                    } else {
                        ((AddPatientMerFormActivity)activity).clearDependentForms(Integer.parseInt(questions.get(position).getQueId()));
                    }
                    holder.labelText.requestFocus();
                    holder.labelText.setFocusable(true);
                    holder.labelText.setError(null);
                }


            }
        });
        // Tapping the signature row asks the activity to open its signature dialog with this
        // question's text.
        holder.signatureRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((AddPatientMerFormActivity)activity).openSignatureDialog(questions.get(position).getQuestion());
            }
        });
    }

    /**
     * Counts every question, including hidden and child ones, which are bound as rows but get none
     * of the type-specific setup.
     */
    @Override
    public int getItemCount() {
        return questions.size();
    }

    /**
     * Holds references to every widget of the shared row layout. They are looked up once when the
     * holder is created, so binding does not repeat the findViewById calls.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {

        LinearLayout headingLayout;
        TextView labelText;
        TextView titleText;
        EditText textInput;
        EditText textAreaInput;
        EditText otherInput;
        EditText systolicInput1;
        EditText diastolicInput1;
        EditText systolicInput2;
        EditText diastolicInput2;
        EditText systolicInput3;
        EditText diastolicInput3;
        RadioGroup radioGroup;
        Spinner spinner;
        LinearLayout imageLayout;
        LinearLayout checkBoxLayout;
        LinearLayout bloodPressureLayout1;
        LinearLayout bloodPressureLayout2;
        LinearLayout bloodPressureLayout3;
        LinearLayout numberRangeLayout;
        RecyclerView imageList;
        TextView capturePictureButton;
        TextView galleryPictureButton;
        Spinner unitsSpinner;
        Spinner cmSpinner;
        Spinner inchesSpinner;
        /**
         * The select listener writes the chosen option's id, type, "other" marker and
         * image-mandatory value into these EditTexts, so the values stay with the row.
         */
        EditText optionIdInput;
        EditText optionTypeInput;
        EditText optionInput;
        EditText imageMandatoryInput;
        /**
         * Emptied when an image option is chosen, and passed to the activity's pickImage with each
         * image request.
         */
        EditText uploadImageDateInput;
        TableRow signatureRow;
        TextView signatureText;
        TextView errorText;
        LinearLayout rateLayout;
        LinearLayout rhythmLayout;
        LinearLayout qualityLayout;
        LinearLayout bloodVesselsLayout;
        LinearLayout anklePulseLayout;
        EditText rateInput;
        EditText rhythmInput;
        EditText qualityInput;
        EditText bloodVesselsInput;
        EditText anklePulseInput;
        LinearLayout documentLayout;
        TextView uploadDocumentButton;
        EditText uploadDocumentInput;
        RecyclerView documentList;

        /**
         * Each id must exist in merform_list_item; a missing one leaves its field null, and the
         * bind step fails when it touches that field.
         */
        QuestionViewHolder(View itemView) {
            super(itemView);
            headingLayout=itemView.findViewById(R.id.tvHeading);
            labelText=itemView.findViewById(R.id.txtLabel);
            titleText=itemView.findViewById(R.id.txtAsytk);
            textInput=itemView.findViewById(R.id.et_EditText);
            textAreaInput=itemView.findViewById(R.id.et_EditTextArea);
            otherInput=itemView.findViewById(R.id.et_EditTextOther);
            systolicInput1=itemView.findViewById(R.id.et_Systolic1);
            diastolicInput1=itemView.findViewById(R.id.et_Dystolic1);
            systolicInput2=itemView.findViewById(R.id.et_Systolic2);
            diastolicInput2=itemView.findViewById(R.id.et_Dystolic2);
            systolicInput3=itemView.findViewById(R.id.et_Systolic3);
            diastolicInput3=itemView.findViewById(R.id.et_Dystolic3);
            radioGroup=itemView.findViewById(R.id.rg_RadioGroup);
            spinner=itemView.findViewById(R.id.spin_Spinner);
            imageLayout=itemView.findViewById(R.id.ll_ImageLayout);
            checkBoxLayout=itemView.findViewById(R.id.ll_CheckBox);
            bloodPressureLayout1=itemView.findViewById(R.id.ll_BloodPressure1);
            bloodPressureLayout2=itemView.findViewById(R.id.ll_BloodPressure2);
            bloodPressureLayout3=itemView.findViewById(R.id.ll_BloodPressure3);
            numberRangeLayout=itemView.findViewById(R.id.ll_NumberRange);
            imageList=itemView.findViewById(R.id.id_list_of_image_Lead2);
            capturePictureButton=itemView.findViewById(R.id.btnCapturePicture);
            galleryPictureButton=itemView.findViewById(R.id.btnGalleryPicture);
            unitsSpinner=itemView.findViewById(R.id.spin_PossibleUnits);
            cmSpinner=itemView.findViewById(R.id.spin_Cm);
            inchesSpinner=itemView.findViewById(R.id.spin_Inches);
            optionIdInput=itemView.findViewById(R.id.et_EditTextOptionID);
            optionTypeInput=itemView.findViewById(R.id.et_EditTextOptionType);
            optionInput=itemView.findViewById(R.id.et_EditTextOption);
            imageMandatoryInput=itemView.findViewById(R.id.et_EditTextImageMandatory);
            uploadImageDateInput=itemView.findViewById(R.id.etUploadS3ImageDate);
            signatureRow=itemView.findViewById(R.id.tblSignature);
            signatureText=itemView.findViewById(R.id.txtSignature);
            errorText=itemView.findViewById(R.id.txtError);
            rateLayout=itemView.findViewById(R.id.ll_Rate);
            rhythmLayout=itemView.findViewById(R.id.ll_Rhythm);
            qualityLayout=itemView.findViewById(R.id.ll_Quality);
            bloodVesselsLayout=itemView.findViewById(R.id.ll_StateBloodVessels);
            anklePulseLayout=itemView.findViewById(R.id.ll_CommonAnklePulse);
            rateInput=itemView.findViewById(R.id.et_Rate);
            rhythmInput=itemView.findViewById(R.id.et_Rhythm);
            qualityInput=itemView.findViewById(R.id.et_Quality);
            bloodVesselsInput=itemView.findViewById(R.id.et_StateBloodVessels);
            anklePulseInput=itemView.findViewById(R.id.et_CommonAnklePulse);
            documentLayout=itemView.findViewById(R.id.ll_DocumentLayout);
            uploadDocumentButton=itemView.findViewById(R.id.btnUploadDocument);
            uploadDocumentInput=itemView.findViewById(R.id.etUploadS3Document);
            documentList=itemView.findViewById(R.id.rvUploadDocument);
        }
    }
    /**
     * Rebuilds the layout from scratch, with one CheckBox per option at equal weight, so calling
     * it again does not duplicate boxes. Each box's view id is the option id parsed as an int, and
     * a non-numeric id throws NumberFormatException. An empty list leaves the layout empty.
     */
    public static void addCheckBoxes(String other, LinearLayout checkBoxLayout, List<OptionDatum> list, Activity activity) {
        checkBoxLayout.removeAllViews();

        if (list.size() > 0) {

            for (int i = 0; i < list.size(); i++) {
                CheckBox[] checkBoxes = new CheckBox[list.size()];
                checkBoxes[i] = new CheckBox(activity);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        1.0f
                );
                checkBoxes[i].setLayoutParams(layoutParams);
                checkBoxLayout.addView(checkBoxes[i]);
                checkBoxes[i].setId(Integer.valueOf(list.get(i).getOptionId()));
                checkBoxes[i].setText(list.get(i).getOption());
                checkBoxes[i].setTextColor(activity.getResources().getColor(R.color.black));
                checkBoxes[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                // The dimension resource is read in pixels and applied with COMPLEX_UNIT_PX, so
                // the size is not scaled a second time.
                checkBoxes[i].setTextSize(COMPLEX_UNIT_PX, activity.getResources().getDimension(R.dimen.text_size_small));
            }
        }
    }
    /**
     * The array is one longer than the list: index 0 holds the prompt text and option i sits at
     * i+1, which gives the p-1 mapping the getSelected helpers use. An empty list yields a spinner
     * holding only the prompt.
     */
    public static void populateSpinner(Spinner spinner, List<OptionDatum> list, String text, Activity activity) {
        String[] spinnerArray = new String[list.size() + 1];

        if (list.size() > 0) {
            spinnerArray[0] = text;
            for (int i = 0; i < list.size(); i++) {
                spinnerArray[i + 1] = list.get(i).getOption();
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item_new_mer, spinnerArray);
            spinner.setAdapter(adapter);
        } else {
            spinnerArray[0] = text;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item_new_mer, spinnerArray);
            spinner.setAdapter(adapter);
        }
    }


    /**
     * Returns the selected option's image-mandatory value, or 0 for the placeholder, a null or
     * empty list, or a value that is not positive.
     */
    public int getSelectedImageMandatory(Spinner oppnionSpinner,List<OptionDatum> optnList) {
        int maxSelectionCount=0;
        int position = oppnionSpinner.getSelectedItemPosition();
        if(optnList!=null&& optnList.size()>0) {
            if (position > 0) {
                if ((optnList.get(position - 1).getIsImageMandatory()) > 0)
                    maxSelectionCount = optnList.get(position - 1).getIsImageMandatory();
            }
        }
        return maxSelectionCount;
    }

    /**
     * Returns the selected option's text, or "" for the placeholder, a null or empty list, or
     * empty text. Example: position 3 returns the text of the option at index 2.
     */
    public String getSelectedOption(Spinner oppnionSpinner,List<OptionDatum> optnList) {
        String other="";
        int position = oppnionSpinner.getSelectedItemPosition();
        if(optnList!=null&& optnList.size()>0) {
            if (position > 0) {
                if ((optnList.get(position - 1).getOption().length()) > 0)
                    other = optnList.get(position - 1).getOption();
            }
        }
        return other;
    }
    /**
     * Returns 0 for the placeholder or an empty count.
     */
    public int getSelectedDocCount(Spinner oppnionSpinner,List<OptionDatum> optnList) {
        String other="";
        int position = oppnionSpinner.getSelectedItemPosition();
        if(optnList!=null&& optnList.size()>0) {
            // Example: choosing position 2, whose option has count "3", returns 3, and a count of
            // "" returns 0. A non-numeric count throws NumberFormatException at the return.
            if (position > 0) {
                if ((optnList.get(position - 1).getOptDocCount().length()) > 0)
                    other = optnList.get(position - 1).getOptDocCount();
            }
        }
        return other.isEmpty() ? 0 : Integer.valueOf(other);
    }
    /**
     * Uses the same position-to-option mapping as the helpers above, returning the option id text
     * or "".
     */
    public String getSelectedOptionId(Spinner oppnionSpinner,List<OptionDatum> optnList) {
        String other="";
        int position = oppnionSpinner.getSelectedItemPosition();
        if(optnList!=null&& optnList.size()>0) {
            if (position > 0) {
                if ((optnList.get(position - 1).getOptionId().length()) > 0)
                    other = optnList.get(position - 1).getOptionId();
            }
        }
        return other;
    }
    /**
     * Returns the option type text, or "" when no real option is selected; callers compare it with
     * "image" and "pdf".
     */
    public String getSelectedOptionType(Spinner oppnionSpinner,List<OptionDatum> optnList) {
        String other="";
        int position = oppnionSpinner.getSelectedItemPosition();
       if(optnList!=null&& optnList.size()>0) {
           if (position > 0) {
                if ((optnList.get(position - 1).getOptionType().length()) > 0)
                    other = optnList.get(position - 1).getOptionType();
        }
       }
        return other;
    }
    /**
     * The picker gives a 0-based month, so 1 is added, and neither day nor month is zero-padded.
     * This order matches the "d-M-yyyy" pattern showDatePicker parses, so reopening the picker
     * starts at the entered date. Example: day 5 with month index 0 gives "5-1-" followed by the
     * year.
     */
    private static void setDateText(EditText etDate, DatePickerDialog dialog, int year, int month, int day) {
        String date = (day) + "-" + (month + 1) + "-" + year;
        etDate.setText(date);
    }

    /**
     * The picker's 24-hour values are shown as 12-hour time with AM/PM. Minutes are
     * zero-padded.
     */
    private void setTimeText(TimePicker view, int hourOfDay, int minuteOfHour, EditText etTime) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minuteOfHour);

        // AM_PM follows the HOUR_OF_DAY set just above: hours 0 to 11 give AM and 12 to 23 give
        // PM.
        String am_pm = (calendar.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : (calendar.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "";

        // HOUR is 0 at midnight and at noon, so it is shown as 12. Hour 0 with minute 30 gives
        // "12:30 AM", and hour 13 with minute 7 gives "1:07 PM".
        String strHrsToShow = (calendar.get(Calendar.HOUR) == 0) ? "12" : calendar.get(Calendar.HOUR) + "";

        // Locale.US keeps the minute digits ASCII whatever the device locale; the hour is not
        // padded.
        etTime.setText(strHrsToShow + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + " " + am_pm);
    }
    /**
     * Opens a date picker whose range comes from the stored age limits, and writes the picked date
     * into the given field as text.
     */
    private void showDatePicker(EditText etDate) {
        final Calendar cal = Calendar.getInstance();
        // The picker starts at the field's current date when the text is not the date-of-birth
        // placeholder and parses as "d-M-yyyy". Otherwise it starts at today.
        if (!activity.getString(R.string.date_of_birth).equalsIgnoreCase(etDate.getText().toString())) {
            Date date = AppUtils.parseDateWithPattern("d-M-yyyy", etDate.getText().toString());
            if (date != null) {
                cal.setTime(date);
            }
        }
        final DatePickerDialog dialog = DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> setDateText(etDate, view, year, monthOfYear, dayOfMonth),
                cal.get(Calendar.YEAR),
                cal.get(Calendar.MONTH),
                cal.get(Calendar.DAY_OF_MONTH)
        );

        // The age limits become a date window: min is today less the minimum age and max is today
        // less the maximum age, so max is the earlier date and becomes the picker's lower bound.
        // Example: with ages 18 and 60, dates from 60 down to 18 years before today can be picked.
        Calendar min = Calendar.getInstance();
        Calendar max = Calendar.getInstance();
        min.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
        max.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
        dialog.setMinDate(max);
        dialog.setMaxDate(min);
        dialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // The dialog is shown through the activity's support fragment manager, so the activity
        // must also be a FragmentActivity; the tag comes from a string resource.
        dialog.show(((FragmentActivity) activity).getSupportFragmentManager(), activity.getString(R.string.calender));
    }
    /**
     * Opens the platform time picker in 24-hour mode, starting at the current hour and minute. The
     * chosen time goes to setTimeText, which writes it as 12-hour text.
     */
    private void showTimePicker(EditText etTime) {

        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        String am_pm = (calendar.get(Calendar.AM_PM) == Calendar.AM) ? "AM" : (calendar.get(Calendar.AM_PM) == Calendar.PM) ? "PM" : "";


        TimePickerDialog mTimePicker;
        mTimePicker = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(android.widget.TimePicker view, int hourOfDay, int minuteOfHour) {
                setTimeText(view, hourOfDay, minuteOfHour, etTime);


            }
        }, hour, minute, true);
        mTimePicker.setTitle("Select Time");
        mTimePicker.show();
    }

}
