/*
 * Renders a list of questions as a form inside a RecyclerView, one row per Que, and wires each
 * row's inputs to behaviour. Every row inflates the same layout, which holds widgets for all
 * question types. onBindViewHolder shows the ones matching the question's type when its display
 * flag is "1", fills hints and saved values, and attaches listeners. The getSelected helpers map
 * spinner positions back to OptionDatum entries, treating position 0 as a placeholder. Image
 * picking, radio options, unit spinners and the loading state are handed to the hosting activity,
 * which must be an AddPatientMerFormActivity.
 */
package unnamed;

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
import android.util.TypedValue;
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
import android.widget.TextView;
import android.widget.TimePicker;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.AddPatientMerFormActivity;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.OptionDatum;
import com.tortarex.phlebo.model.Que;

import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Each adapter position is its own view type and uses its position as item id, so a recycled
 * holder only ever comes back to the position it was built for.
 */
public class QuestionAdapter2 extends RecyclerView.Adapter<QuestionAdapter2.QuestionViewHolder> {
    /**
     * Stored by reference in the constructor, so changes made to the caller's list show up here.
     * getItemCount and every bind read it live, and listeners look up questions.get(position) when
     * the event fires.
     */
    private List<Que> questions;
    private LayoutInflater inflater;
    /**
     * Used as a plain Context and also cast to AddPatientMerFormActivity and FragmentActivity; an
     * activity of another type makes those calls throw ClassCastException.
     */
    Activity activity;
    /**
     * Written by the choice spinner listener of whichever row changed last, so it is shared by all
     * rows rather than kept per question.
     */
    int selectedDocCount=0;
    /**
     * Unit text last chosen in any row's units spinner, read from possibleUnits at the spinner
     * position minus one; it is shared across rows like selectedDocCount.
     */
    String selectedUnit="";
    String requiredMarker="*";

    public QuestionAdapter2(Activity activity, List<Que> questions) {
        this.questions = questions;
        this.activity=activity;
        this.inflater = LayoutInflater.from(activity);
        // Stable ids come from getItemId, which returns the position, so an id stays tied to one
        // question only while the list's order is unchanged.
        setHasStableIds(true); // Enable stable IDs
    }


    /**
     * Caches the findViewById lookups for one merform_list_item row. The row carries widgets for
     * every question type at once; bind decides which become visible, and the listeners reach them
     * through this holder.
     */
    class QuestionViewHolder extends RecyclerView.ViewHolder {
        LinearLayout headingLayout;
        TextView labelView;
        TextView asytkView;
        EditText textInput;
        EditText textAreaInput;
        EditText otherInput;
        EditText systolic1Input;
        EditText diastolic1Input;
        EditText systolic2Input;
        EditText diastolic2Input;
        EditText systolic3Input;
        EditText diastolic3Input;
        RadioGroup radioGroup;

        Spinner choiceSpinner;
        LinearLayout  imageLayout, checkBoxLayout,bloodPressure1Layout,bloodPressure2Layout,bloodPressure3Layout,numberRangeLayout ;

        RecyclerView imageList;

        TextView capturePictureButton;
        TextView galleryPictureButton;

        Spinner  unitsSpinner;
        Spinner  cmSpinner;
        Spinner inchesSpinner;

        EditText optionIdInput,optionTypeInput,optionInput,imageMandatoryInput;

        EditText uploadDateInput;
        TextView errorText;

        LinearLayout rateLayout;
        LinearLayout rhythmLayout;
        LinearLayout qualityLayout;
        LinearLayout bloodVesselsLayout;
        LinearLayout anklePulseLayout;

        EditText  rateInput;
        EditText rhythmInput;
        EditText qualityInput;
        EditText bloodVesselsInput;
        EditText anklePulseInput;



        QuestionViewHolder(View itemView) {
            super(itemView);
            headingLayout = itemView.findViewById(R.id.tvHeading);
            labelView = itemView.findViewById(R.id.txtLabel);
            asytkView = itemView.findViewById(R.id.txtAsytk);
            textInput = itemView.findViewById(R.id.et_EditText);
            textAreaInput = itemView.findViewById(R.id.et_EditTextArea);
            otherInput=itemView.findViewById(R.id.et_EditTextOther);
            systolic1Input = itemView.findViewById(R.id.et_Systolic1);
            diastolic1Input = itemView.findViewById(R.id.et_Dystolic1);
            systolic2Input = itemView.findViewById(R.id.et_Systolic2);
            diastolic2Input = itemView.findViewById(R.id.et_Dystolic2);
            systolic3Input = itemView.findViewById(R.id.et_Systolic3);
            diastolic3Input = itemView.findViewById(R.id.et_Dystolic3);
            radioGroup = itemView.findViewById(R.id.rg_RadioGroup);

            choiceSpinner = itemView.findViewById(R.id.spin_Spinner);
            imageLayout = itemView.findViewById(R.id.ll_ImageLayout);
            checkBoxLayout = itemView.findViewById(R.id.ll_CheckBox);
            bloodPressure1Layout = itemView.findViewById(R.id.ll_BloodPressure1);
            bloodPressure2Layout = itemView.findViewById(R.id.ll_BloodPressure2);
            bloodPressure3Layout = itemView.findViewById(R.id.ll_BloodPressure3);
            numberRangeLayout = itemView.findViewById(R.id.ll_NumberRange);
            imageList = itemView.findViewById(R.id.id_list_of_image_Lead2);
            capturePictureButton = itemView.findViewById(R.id.btnCapturePicture);
            galleryPictureButton = itemView.findViewById(R.id.btnGalleryPicture);
            unitsSpinner = itemView.findViewById(R.id.spin_PossibleUnits);
            cmSpinner = itemView.findViewById(R.id.spin_Cm);
            inchesSpinner = itemView.findViewById(R.id.spin_Inches);

            optionIdInput=itemView.findViewById(R.id.et_EditTextOptionID);
            optionTypeInput=itemView.findViewById(R.id.et_EditTextOptionType);
            optionInput=itemView.findViewById(R.id.et_EditTextOption);
            imageMandatoryInput=itemView.findViewById(R.id.et_EditTextImageMandatory);
            uploadDateInput = itemView.findViewById(R.id.etUploadS3ImageDate);
            errorText = itemView.findViewById(R.id.txtError);

            rateLayout = itemView.findViewById(R.id.ll_Rate);
            rhythmLayout = itemView.findViewById(R.id.ll_Rhythm);
            qualityLayout = itemView.findViewById(R.id.ll_Quality);
            bloodVesselsLayout = itemView.findViewById(R.id.ll_StateBloodVessels);
            anklePulseLayout = itemView.findViewById(R.id.ll_CommonAnklePulse);

            rateInput = itemView.findViewById(R.id.et_Rate);
            rhythmInput = itemView.findViewById(R.id.et_Rhythm);
            qualityInput = itemView.findViewById(R.id.et_Quality);
            bloodVesselsInput= itemView.findViewById(R.id.et_StateBloodVessels);
            anklePulseInput= itemView.findViewById(R.id.et_CommonAnklePulse);


        }
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view to the parent itself; the
        // parent only supplies layout params.
        View view = inflater.inflate(R.layout.merform_list_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final QuestionViewHolder holder, @SuppressLint("RecyclerView") final int position) {

        // Builds the required-field label by appending a star and colouring only that character
        // red. starIndex is the length of the bare question, so for "Age" the text is "Age*" and
        // the span covers index 3 to 4.
        String questionNameMandatory=questions.get(position).getQuestion()+"*";
        int starIndex=questions.get(position).getQuestion().length();
        SpannableString spannable = new SpannableString(questionNameMandatory);
        spannable.setSpan(new ForegroundColorSpan(Color.RED), starIndex, starIndex + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // A displayed required question gets the starred label and a displayed optional one gets
        // plain text; with isDisplay other than "1" the heading is left as is. A null isDisplay
        // throws NullPointerException, as does a null isRequired when isDisplay is "1".
        if(questions.get(position).getIsDisplay().equalsIgnoreCase("1") && questions.get(position).getIsRequired().equalsIgnoreCase("1")){
            holder.headingLayout.setVisibility(View.VISIBLE);
            holder.labelView.setText(spannable);
        }else if(questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.headingLayout.setVisibility(View.VISIBLE);
            holder.labelView.setText(questions.get(position).getQuestion());
        }

        // Text questions use the single-line input. A saved field value is restored only when it
        // is non-empty. getQueDetail() must be non-null here, since its data type and max length
        // are read without a check.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("text") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.textInput.setVisibility(View.VISIBLE);
            // The question text doubles as the hint, so the prompt shows inside the field while it
            // is empty.
            holder.textInput.setHint(questions.get(position).getQuestion());
            if(questions.get(position).getFieldValue()!=null && questions.get(position).getFieldValue().length()>0){
                holder.textInput.setText(questions.get(position).getFieldValue());
            }
            if(questions.get(position).getQueDetail().getDataType() !=null && !questions.get(position).getQueDetail().getDataType().isEmpty()){
                // The activity's getQueIndex turns the data type string into an InputType value;
                // an empty or null type keeps the input type from the layout.
                holder.textInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getDataType()));
            }
            if(questions.get(position).getQueDetail().getMaxLength() !=null && !questions.get(position).getQueDetail().getMaxLength().isEmpty()){
                // The max length must be a decimal integer string, or Integer.parseInt throws
                // NumberFormatException. For "10" the field accepts at most 10 characters, and the
                // new filter array replaces any filters already set.
                holder.textInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(Integer.parseInt(questions.get(position).getQueDetail().getMaxLength()))});
            }

            // isEditable 0 locks the field and swaps in the upload-style background; any other
            // value leaves it enabled.
            if(questions.get(position).getIsEditable()==0){
                holder.textInput.setEnabled(false);
                holder.textInput.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }

        }

        // Text areas restore a non-empty saved value the same way as the text input but get no
        // data type or length settings.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("textarea") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.textAreaInput.setVisibility(View.VISIBLE);
            holder.textAreaInput.setHint(questions.get(position).getQuestion());
            if(questions.get(position).getFieldValue()!=null && questions.get(position).getFieldValue().length()>0){
                holder.textAreaInput.setText(questions.get(position).getFieldValue());
            }

            if(questions.get(position).getIsEditable()==0){
                holder.textAreaInput.setEnabled(false);
                holder.textAreaInput.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }

        // Date questions reuse textInput. With focus turned off, a tap does not start text entry
        // and goes to the click listener set further down, which opens the date picker.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("date") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.textInput.setVisibility(View.VISIBLE);
            holder.textInput.setHint(questions.get(position).getQuestion());
            holder.textInput.setFocusable(false);
            if(questions.get(position).getIsEditable()==0){
                holder.textInput.setEnabled(false);
                holder.textInput.setBackground(activity.getResources().getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }
        // Time questions share the same textInput and the same click listener, which checks the
        // question type at tap time and opens the time picker.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("time") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.textInput.setVisibility(View.VISIBLE);
            holder.textInput.setHint(questions.get(position).getQuestion());
            holder.textInput.setFocusable(false);
            if(questions.get(position).getIsEditable()==0){
                holder.textInput.setEnabled(false);
                holder.textInput.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
            }
        }

        // The image section is shown for image questions except one whose text is "Customer
        // Signature", compared ignoring case.
        if(!questions.get(position).getQuestion().equalsIgnoreCase("Customer Signature") && questions.get(position).getQuestionType().equalsIgnoreCase("image") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.imageLayout.setVisibility(View.VISIBLE);
        }

        // Custom questions show three systolic/diastolic pairs, each with fixed hints; when the
        // question is not editable all six inputs are locked together.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("custom") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.bloodPressure1Layout.setVisibility(View.VISIBLE);
            holder.systolic1Input.setVisibility(View.VISIBLE);
            holder.diastolic1Input.setVisibility(View.VISIBLE);
            holder.systolic1Input.setHint("Systolic");
            holder.diastolic1Input.setHint("Diastolic");

            holder.bloodPressure2Layout.setVisibility(View.VISIBLE);
            holder.systolic2Input.setVisibility(View.VISIBLE);
            holder.diastolic2Input.setVisibility(View.VISIBLE);
            holder.systolic2Input.setHint("Systolic");
            holder.diastolic2Input.setHint("Diastolic");

            holder.bloodPressure3Layout.setVisibility(View.VISIBLE);
            holder.systolic3Input.setVisibility(View.VISIBLE);
            holder.diastolic3Input.setVisibility(View.VISIBLE);
            holder.systolic3Input.setHint("Systolic");
            holder.diastolic3Input.setHint("Diastolic");

            if(questions.get(position).getIsEditable()==0){
                holder.systolic1Input.setEnabled(false);
                holder.diastolic1Input.setEnabled(false);

                holder.systolic1Input.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.diastolic1Input.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));

                holder.systolic2Input.setEnabled(false);
                holder.diastolic2Input.setEnabled(false);

                holder.systolic2Input.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.diastolic2Input.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));

                holder.systolic3Input.setEnabled(false);
                holder.diastolic3Input.setEnabled(false);

                holder.systolic3Input.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));
                holder.diastolic3Input.setBackground(activity.getDrawable(R.drawable.mer_upload_edittext_style));

            }


        }

        // readingCount sets how many pulse rows appear, always in the order rate, rhythm, quality,
        // state of blood vessels, ankle pulse; a count of 3 shows the first three. Each row's
        // input type comes from the matching queDetail field through getQueIndex. Counts outside 1
        // to 5 show no rows.
        if(!questions.get(position).getQuestion().equalsIgnoreCase("Customer Signature") && questions.get(position).getQuestionType().equalsIgnoreCase("custom_pulse") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            int readingCount=questions.get(position).getQueDetail().getReadingCount();
            switch (readingCount){
                case 1:
                    holder.rateLayout.setVisibility(View.VISIBLE);
                    holder.rateInput.setHint("Rate");
                    holder.rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                    holder.rateInput.setEnabled(true);
                    break;
                case 2:
                    holder.rateLayout.setVisibility(View.VISIBLE);
                    holder.rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                    holder.rhythmInput.setHint("Rhythm");
                    holder.rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                    holder.rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                    break;
                case 3:
                    holder.rateLayout.setVisibility(View.VISIBLE);
                    holder.rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                    holder.rhythmInput.setHint("Rhythm");
                    holder.qualityLayout.setVisibility(View.VISIBLE);
                    holder.qualityInput.setHint("Quality");
                    holder.rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                    holder.rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                    holder.qualityInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getQuality()));


                    break;
                case 4:
                    holder.rateLayout.setVisibility(View.VISIBLE);
                    holder.rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                    holder.rhythmInput.setHint("Rhythm");
                    holder.qualityLayout.setVisibility(View.VISIBLE);
                    holder.qualityInput.setHint("Quality");
                    holder.bloodVesselsLayout.setVisibility(View.VISIBLE);
                    holder.bloodVesselsInput.setHint("State of blood vessels");

                    holder.rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                    holder.rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                    holder.qualityInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getQuality()));
                    holder.bloodVesselsInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getStateOfBloodVessels()));
                    break;
                case 5:
                    holder.rateLayout.setVisibility(View.VISIBLE);
                    holder.rateInput.setHint("Rate");
                    holder.rhythmLayout.setVisibility(View.VISIBLE);
                    holder.rhythmInput.setHint("Rhythm");
                    holder.qualityLayout.setVisibility(View.VISIBLE);
                    holder.qualityInput.setHint("Quality");
                    holder.bloodVesselsLayout.setVisibility(View.VISIBLE);
                    holder.bloodVesselsInput.setHint("State of blood vessels");
                    holder.anklePulseLayout.setVisibility(View.VISIBLE);
                    holder.anklePulseInput.setHint("Comment on ankle pulse");

                    holder.rateInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRate()));
                    holder.rhythmInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getRhythm()));
                    holder.qualityInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getQuality()));
                    holder.bloodVesselsInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getStateOfBloodVessels()));
                    holder.anklePulseInput.setInputType(((AddPatientMerFormActivity)activity).getQueIndex(questions.get(position).getQueDetail().getCommentOnAnkle()));

                    holder.rateInput.setEnabled(true);

                default:
                    break;

            }


        }


        // Radio questions pass the group, the options and the editable flag to the activity's
        // bindRadioOptions; without option data the group is shown with no buttons added here.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("radio") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.radioGroup.setVisibility(View.VISIBLE);
            if(questions.get(position).getOptionData()!=null){
                AddPatientMerFormActivity addPatientMerFormActivity=(AddPatientMerFormActivity) activity;
                addPatientMerFormActivity.bindRadioOptions(holder.radioGroup,questions.get(position).getOptionData(),activity,questions.get(position).getIsEditable());
            }

            if(questions.get(position).getIsEditable()==0){
                // setEnabled on a RadioGroup does not pass down to the buttons inside it.
                holder.radioGroup.setEnabled(false);
            }

        }


        // Matched on the unique name, not the question text. Binding this row hides the activity's
        // loading indicator and copies the excerpt and full text into static AppConstants fields,
        // so those fields hold the values of the last signature row bound.
        if(questions.get(position).getQueUniqueName().equalsIgnoreCase("customer_signature") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            ((AddPatientMerFormActivity)activity).setLoadingVisibility(View.GONE);
            if(questions.get(position).getQueDetail()!=null){
                AppConstants.merSignatureShortMsgKey=questions.get(position).getQueDetail().getExcerpt();
                AppConstants.merSignatureLongMsgKey=questions.get(position).getQueDetail().getFullText();
            }

        }



        // Select questions fill the spinner with a "Select" placeholder at position 0 followed by
        // the options; the listener below treats position 0 as no choice.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("select") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.choiceSpinner.setVisibility(View.VISIBLE);

            if(questions.get(position).getOptionData()!=null){
                populateSpinner(holder.choiceSpinner,questions.get(position).getOptionData(),"Select",activity);
            }
            if(questions.get(position).getIsEditable()==0){
                holder.choiceSpinner.setEnabled(false);
            }
        }


        // Number-range questions fill the units spinner through the activity's setupSpinner. The
        // units listener reads possibleUnits at position minus one, so position 0 is taken as the
        // placeholder.
        if(questions.get(position).getQuestionType().equalsIgnoreCase("number_range") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){

            holder.numberRangeLayout.setVisibility(View.VISIBLE);
            holder.unitsSpinner.setVisibility(View.VISIBLE);
            ((AddPatientMerFormActivity)activity).setupSpinner(holder.unitsSpinner,questions.get(position).getQueDetail().getPossibleUnits(),"select",activity);
            if(questions.get(position).getIsEditable()==0){
                holder.unitsSpinner.setEnabled(false);
            }
        }

        if(questions.get(position).getQuestionType().equalsIgnoreCase("multiselect") && questions.get(position).getIsDisplay().equalsIgnoreCase("1")){
            holder.checkBoxLayout.setVisibility(View.VISIBLE);

            if(questions.get(position).getOptionData()!=null){
                // One checkbox per option is built by populateCheckBoxes, with each option id as
                // the box's view id.
                populateCheckBoxes("",holder.checkBoxLayout,questions.get(position).getOptionData(),activity);
            }
            // Disabling a LinearLayout does not disable its children, so each checkbox is disabled
            // in turn.
            if(questions.get(position).getIsEditable()==0){
                holder.checkBoxLayout.setEnabled(false);
                for(int i=0;i<holder.checkBoxLayout.getChildCount();i++){
                    holder.checkBoxLayout.getChildAt(i).setEnabled(false);
                }
            }
        }



        // The listener reads the question through the captured position when it fires, not at bind
        // time. Only time and date questions react to taps.
        holder.textInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(questions.get(position).getQuestionType().equalsIgnoreCase("time")){
                    showTimePicker(holder.textInput);
                }else if(questions.get(position).getQuestionType().equalsIgnoreCase("date")){
                    showDatePicker(holder.textInput);
                    // Clears an earlier validation error on the field once the date picker is
                    // opened.
                    holder.textInput.setError(null);
                }
            }
        });

        // On every change, focus is dropped unless the input type equals TYPE_CLASS_NUMBER
        // exactly. A number type with extra flags, such as decimal, compares unequal and also
        // loses focus.
        holder.textInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                if(holder.textInput.getInputType() != InputType.TYPE_CLASS_NUMBER){
                    holder.textInput.clearFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        // The other-option input drops focus on every change, with no input-type check.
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

        // The text area gets the same focus-dropping watcher as the other-option input.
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



        holder.choiceSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                // Position 0 is the placeholder. For a real option the label error is cleared, and
                // the option's text, type, id, image flag and doc count are read through the
                // getSelected helpers. The doc count goes into the shared selectedDocCount.
                if (p > 0) {
                    holder.labelView.setError(null);
                    holder.labelView.requestFocus();
                    holder.labelView.setFocusable(true);
                    String selectedOption = getSelectedOption(holder.choiceSpinner, questions.get(position).getOptionData());
                    String selectedOptionType = getSelectedOptionType(holder.choiceSpinner, questions.get(position).getOptionData());
                    String selectedOptionId = getSelectedOptionId(holder.choiceSpinner, questions.get(position).getOptionData());
                    int selectedImageMandatory = getSelectedImageMandatory(holder.choiceSpinner, questions.get(position).getOptionData());
                    selectedDocCount=getSelectedDocCount(holder.choiceSpinner, questions.get(position).getOptionData());

                    // For the two ID-proof questions, each new choice empties the upload date and
                    // runs the activity's clearDocumentList on this row's image list and question
                    // id.
                    if(questions.get(position).getQueUniqueName().equalsIgnoreCase("customer_id_proof")){
                        holder.uploadDateInput.setText("");
                        ((AddPatientMerFormActivity)activity).clearDocumentList(holder.imageList,questions.get(position).getQueId());
                    }

                    if(questions.get(position).getQueUniqueName().equalsIgnoreCase("customer_id_proof_max")){
                        holder.uploadDateInput.setText("");
                        ((AddPatientMerFormActivity)activity).clearDocumentList(holder.imageList,questions.get(position).getQueId());
                    }

                    // The selected option's id, type and image-mandatory value are kept as text in
                    // these fields, so an image flag of 1 is written as "1".
                    holder.optionIdInput.setText(selectedOptionId.toString());
                    holder.optionTypeInput.setText(selectedOptionType.toString());
                    holder.imageMandatoryInput.setText(""+selectedImageMandatory);

                    // contains is case-sensitive and matches any substring. An option "others"
                    // opens the free-text input with the option text as its hint, while "Other"
                    // does not.
                    if (selectedOption.contains("other")) {
                        holder.optionInput.setText("other");
                        holder.otherInput.setVisibility(View.VISIBLE);
                        holder.otherInput.setHint(selectedOption);
                    } else {
                        holder.optionInput.setText("");
                        holder.otherInput.setVisibility(View.GONE);
                        holder.otherInput.setHint("");

                    }

                    // The image section follows the option type: an option of type "image" shows
                    // it and any other type hides it.
                    if(selectedOptionType.equalsIgnoreCase("image")){
                        holder.imageLayout.setVisibility(View.VISIBLE);
                    }else{
                        holder.imageLayout.setVisibility(View.GONE);
                    }
                }else{
                    // Back on the placeholder, the other-option input, the stored option fields
                    // and the image section are reset.
                    holder.otherInput.setVisibility(View.GONE);
                    holder.otherInput.setHint("");
                    holder.optionIdInput.setText("");
                    holder.optionTypeInput.setText("");
                    holder.imageMandatoryInput.setText("");
                    holder.imageLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        holder.unitsSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                // A real unit choice shows only the spinner for that unit. With possibleUnits
                // ["cm", "inches"], position 2 gives "inches", so the cm spinner loses its adapter
                // and is hidden while the inches spinner is filled from getInches(). Any other
                // unit hides both spinners.
                if (p > 0) {
                    holder.labelView.requestFocus();
                    holder.labelView.setFocusable(true);
                    selectedUnit=questions.get(position).getQueDetail().getPossibleUnits().get(p-1);
                    holder.labelView.setError(null);

                    if(selectedUnit.equalsIgnoreCase("cm")){
                        holder.cmSpinner.setVisibility(View.VISIBLE);
                        holder.inchesSpinner.setAdapter(null);
                        ((AddPatientMerFormActivity)activity).populateCmSpinner(holder.cmSpinner,questions.get(position).getQueDetail().getCm());
                    }else{
                        holder.cmSpinner.setAdapter(null);
                        holder.cmSpinner.setVisibility(View.GONE);
                    }

                    if(selectedUnit.equalsIgnoreCase("inches")){
                        holder.inchesSpinner.setVisibility(View.VISIBLE);
                        holder.cmSpinner.setAdapter(null);
                        ((AddPatientMerFormActivity)activity).populateInchSpinner(holder.inchesSpinner,questions.get(position).getQueDetail().getInches());
                    }else{
                        holder.inchesSpinner.setAdapter(null);
                        holder.inchesSpinner.setVisibility(View.GONE);
                    }
                    // Runs after the spinners are filled, so showSpinnerSelection acts on the new
                    // adapter.
                    if(selectedUnit.equalsIgnoreCase("cm")){
                        ((AddPatientMerFormActivity)activity).showSpinnerSelection(holder.cmSpinner,holder.cmSpinner);
                    }
                    if(selectedUnit.equalsIgnoreCase("inches")){
                        ((AddPatientMerFormActivity)activity).showSpinnerSelection(holder.inchesSpinner,holder.inchesSpinner);
                    }
                    if(questions.get(position).getOptUniqueName().equalsIgnoreCase("hip_circumference")){

                    }
                }else{
                    // The placeholder removes both adapters and hides both spinners.
                    holder.cmSpinner.setAdapter(null);
                    holder.inchesSpinner.setAdapter(null);
                    holder.cmSpinner.setVisibility(View.GONE);
                    holder.inchesSpinner.setVisibility(View.GONE);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        holder.cmSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                // Picking a real cm value clears the label's error; position 0 does nothing.
                if (p > 0) {
                    holder.labelView.requestFocus();
                    holder.labelView.setFocusable(true);
                    holder.labelView.setError(null);
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.inchesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int p, long id) {
                // Same as the cm spinner: a real inch value clears the label's error.
                if (p > 0) {
                    holder.labelView.requestFocus();
                    holder.labelView.setFocusable(true);
                    holder.labelView.setError(null);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        holder.capturePictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The doc count passed to pickImage comes from the selected option when the
                // question has options. Otherwise it comes from the question's own doc count
                // string, where Integer.valueOf throws NumberFormatException on a non-number. With
                // options but the placeholder selected, the count is 0.
                if(questions.get(position).getOptionData()!=null && questions.get(position).getOptionData().size()>0){
                    // Read from the spinner's current position at tap time, which can differ from
                    // the shared selectedDocCount if another row changed its choice later.
                    int docCount=getSelectedDocCount(holder.choiceSpinner, questions.get(position).getOptionData());
                    ((AddPatientMerFormActivity)activity).pickImage(holder.imageList, holder.uploadDateInput,questions.get(position).getQueId(),holder.labelView,holder.errorText,docCount,0);
                }else{
                    int docCount=Integer.valueOf(questions.get(position).getDocCount());
                    ((AddPatientMerFormActivity)activity).pickImage(holder.imageList, holder.uploadDateInput,questions.get(position).getQueId(),holder.labelView,holder.errorText,docCount,0);
                }

            }
        });

        holder.galleryPictureButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int maxCount=0;
                if(questions.get(position).getOptionData()!=null && questions.get(position).getOptionData().size()>0){
                    maxCount=getSelectedDocCount(holder.choiceSpinner, questions.get(position).getOptionData());
                }else{
                    maxCount=Integer.valueOf(questions.get(position).getDocCount());
                }
            }
        });

    }



    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type. RecyclerView's pool then only
        // hands a holder back to the position it was created for, and onCreateViewHolder runs for
        // each position that is shown.
        return position;
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        // With stable ids on, the id is the position, so inserting or removing questions moves ids
        // onto other questions.
        return position;
    }

    /**
     * Replaces the layout's children with one CheckBox per option, in list order. Each box takes
     * the option id as its view id, so that id must parse as an int or Integer.valueOf throws
     * NumberFormatException. The text is the option text in black sans-serif, sized in pixels from
     * text_size_small. An empty list leaves the layout empty.
     */
    public static void populateCheckBoxes(String string, LinearLayout checkBoxLayout, List<OptionDatum> data, Activity activity){
        checkBoxLayout.removeAllViews();
        if(data.size()>0){
            for(int i=0;i<data.size();i++){
                CheckBox[] checkBoxes = new CheckBox[data.size()];
                checkBoxes[i] = new CheckBox(activity);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                checkBoxes[i].setLayoutParams(params);
                checkBoxLayout.addView(checkBoxes[i]);
                checkBoxes[i].setId(Integer.valueOf(data.get(i).getOptionId()));
                checkBoxes[i].setText(data.get(i).getOption());
                checkBoxes[i].setTextColor(activity.getResources().getColor(R.color.black));
                checkBoxes[i].setTypeface(Typeface.SANS_SERIF, Typeface.NORMAL);
                checkBoxes[i].setTextSize(TypedValue.COMPLEX_UNIT_PX,activity.getResources().getDimension(R.dimen.text_size_small));
            }
        }
    }

    /**
     * Builds an array one longer than the list, with the placeholder at index 0 and option i at i
     * + 1. Two options A and B give ["Select", "A", "B"], and an empty list gives only the
     * placeholder. Spinner position p therefore maps to list index p - 1 in the getSelected
     * helpers.
     */
    public static void populateSpinner(Spinner spinner, List<OptionDatum> list, String preDefinedString,Activity activity) {
        String[] items = new String[list.size() + 1];
        if(list.size()>0){
            int k = 0;
            items[k] = preDefinedString;
            for (int i = 0; i < list.size(); i++) {
                items[i + 1] = list.get(i).getOption();
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item_new_mer, items);
            spinner.setAdapter(adapter);
        }else{
            int k = 0;
            items[k] = preDefinedString;
            ArrayAdapter<String> adapter = new ArrayAdapter<>(activity, R.layout.simple_spinner_item_new_mer, items);
            spinner.setAdapter(adapter);
        }


    }



    /**
     * Formats day-month-year without zero padding, adding 1 because the picker's month is 0-based:
     * day 5 with month 2 gives "5-3-" followed by the year. This is the same d-M-yyyy pattern that
     * showDatePicker parses when the picker is reopened.
     */
    private static void setDateText(EditText targetEditText, com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int year, int month, int dayOfMonth) {
        String selectedDate = dayOfMonth + "-" + (month + 1) + "-" + year;
        targetEditText.setText(selectedDate);
    }

    /**
     * Converts the 24-hour value to 12-hour text. Calendar.HOUR runs 0 to 11, so 0 is printed as
     * 12: hourOfDay 0 with minute 5 gives "12:05 AM", and 13 with 5 gives "1:05 PM". Minutes are
     * padded to two digits with Locale.US.
     */
    private void setTimeText(TimePicker timePicker, int hourOfDay, int minute,EditText targetEditText) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
        calendar.set(Calendar.MINUTE, minute);

        String amPmIndicator = "";
        // AM_PM is read after the hour is set, so hours 0 to 11 give AM and 12 to 23 give PM.
        if (calendar.get(Calendar.AM_PM) == Calendar.AM) {
            amPmIndicator = "AM";
        } else if (calendar.get(Calendar.AM_PM) == Calendar.PM) {
            amPmIndicator = "PM";
        }
        String hour = (calendar.get(Calendar.HOUR) == 0) ? "12" : "" + calendar.get(Calendar.HOUR);
        String selectedTime = hour + ":" + String.format(Locale.US, "%02d", calendar.get(Calendar.MINUTE)) + " " + amPmIndicator;
        targetEditText.setText(selectedTime);
    }

    /**
     * The picker opens on the date already in the field when it parses as "d-M-yyyy". If it
     * doesn't parse, or if the text equals the date_of_birth string, it opens on today.
     */
    private void showDatePicker(EditText targetEditText) {
        final Calendar calendar = Calendar.getInstance();
        if (!activity.getString(R.string.date_of_birth).equalsIgnoreCase(targetEditText.getText().toString())) {
            Date dateSelected = AppUtils.parseDateWithPattern("d-M-yyyy", targetEditText.getText().toString());
            if (dateSelected != null)
                calendar.setTime(dateSelected);
        }
        // The dialog opens on the parsed or current date, and its callback passes year, 0-based
        // month and day straight to setDateText.
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                (view, year, monthOfYear, dayOfMonth) -> setDateText(targetEditText, view, year, monthOfYear, dayOfMonth),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
        );

        Calendar minAgeDate = Calendar.getInstance();
        Calendar maxAgeDate = Calendar.getInstance();
        // minAgeDate is today moved back by the minimum age, and maxAgeDate is today moved back by
        // the maximum age. For example, ages 18 and 100 give points 18 and 100 years before today.
        minAgeDate.add(Calendar.YEAR, -PreferenceHelper.getMinAgeForSampleCollection(activity));
        maxAgeDate.add(Calendar.YEAR, -PreferenceHelper.getMaxAgeForSampleCollection(activity));
        // An older age is an earlier date, so the maximum-age point becomes the earliest
        // selectable date and the minimum-age point the latest.
        datePickerDialog.setMinDate(maxAgeDate);
        datePickerDialog.setMaxDate(minAgeDate);
        datePickerDialog.setAccentColor(ContextCompat.getColor(activity, R.color.colorPrimary));
        // The activity must be a FragmentActivity or the cast throws ClassCastException; the
        // calender string is used as the fragment tag.
        datePickerDialog.show(((FragmentActivity) activity).getSupportFragmentManager(), activity.getString(R.string.calender));
    }

    /**
     * Opens on the current hour and minute in 24-hour mode; setTimeText writes the chosen time
     * back in 12-hour form.
     */
    private void showTimePicker(EditText targetEditText) {
        Calendar calendar = Calendar.getInstance();
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);
        int amPm = calendar.get(Calendar.AM_PM);

        // Create a TimePickerDialog
        TimePickerDialog timePickerDialog = new TimePickerDialog(activity, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                setTimeText(view, hourOfDay, minute,targetEditText);
            }
        }, hour, minute, true);

        // Set the title of the dialog
        timePickerDialog.setTitle("Select Time");

        // Show the dialog
        timePickerDialog.show();
    }

    /**
     * Maps the spinner position to list index position - 1 and returns that option's
     * image-mandatory value when it is positive. Zero, a negative value, the placeholder, or a
     * null or empty list all give 0. Position 2 with a value of 1 at list index 1 returns 1.
     */
    public int getSelectedImageMandatory(Spinner spinner, List<OptionDatum> list) {
        int selectedPosition = spinner.getSelectedItemPosition();
        if(list!=null && list.size()>0 ){
            if(selectedPosition>0){
                if(list.get(selectedPosition-1).getIsImageMandatory()>0){
                    return  list.get(selectedPosition-1).getIsImageMandatory();
                }else{
                    return 0;
                }

            }else{
                return 0;
            }
        }
        return 0;
    }

    /**
     * Returns the text of the option at position - 1, or "" for the placeholder or a null or empty
     * list. The option text must be non-null, since length() is called on it.
     */
    public String getSelectedOption(Spinner spinner, List<OptionDatum> list) {
        int selectedPosition = spinner.getSelectedItemPosition();
        if(list!=null && list.size()>0 ){
            if(selectedPosition>0){
                if(list.get(selectedPosition-1).getOption().length()>0){
                    return  list.get(selectedPosition-1).getOption();
                }else{
                    return "";
                }

            }else{
                return "";
            }
        }
        return "";
    }

    /**
     * This returns 0 for a null or empty list, for the placeholder, or when the option has an
     * empty doc count.
     */
    public int getSelectedDocCount(Spinner spinner, List<OptionDatum> list) {
        int selectedPosition = spinner.getSelectedItemPosition();
        if(list!=null && list.size()>0 ){
            if(selectedPosition>0){
                // A non-empty count must be an integer string: "2" returns 2, and "two" makes
                // Integer.valueOf throw NumberFormatException.
                if(list.get(selectedPosition-1).getOptDocCount().length()>0){
                    return  Integer.valueOf(list.get(selectedPosition-1).getOptDocCount());
                }else{
                    return 0;
                }

            }else{
                return 0;
            }
        }
        return 0;
    }

    /**
     * Uses the same position - 1 mapping to return the option id string, or "" for the placeholder
     * or a null or empty list.
     */
    public String getSelectedOptionId(Spinner spinner, List<OptionDatum> list) {
        int selectedPosition = spinner.getSelectedItemPosition();
        if(list!=null && list.size()>0 ){
            if(selectedPosition>0){
                if(list.get(selectedPosition-1).getOptionId().length()>0){
                    return  list.get(selectedPosition-1).getOptionId();
                }else{
                    return "";
                }

            }else{
                return "";
            }
        }
        return "";
    }

    /**
     * Returns the option type string the same way; the choice listener compares it with "image" to
     * decide whether the image section is shown.
     */
    public String getSelectedOptionType(Spinner spinner, List<OptionDatum> list) {
        int selectedPosition = spinner.getSelectedItemPosition();
        if(list!=null && list.size()>0 ){
            if(selectedPosition>0){
                if(list.get(selectedPosition-1).getOptionType().length()>0){
                    return  list.get(selectedPosition-1).getOptionType();
                }else{
                    return "";
                }

            }else{
                return "";
            }
        }
        return "";
    }
}
