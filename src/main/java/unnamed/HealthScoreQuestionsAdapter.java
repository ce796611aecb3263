/*
 * A RecyclerView adapter that shows each health-score question as a label followed by its options.
 * Questions of type "0" get a radio group and questions of type "1" get checkboxes. Any option
 * whose dependent option type is "textarea" gets a multi-line text field placed right after it,
 * hidden until that option is selected. User actions write straight back into the shared question
 * models (selected flags, option text, answered flag) and are reported through the interaction
 * listener, which is also cast to Context to build every view, so the object passed in must be a
 * Context. Text fields are recorded per question object so that the three validation methods at
 * the end can later check whether a visible field is blank.
 */
package unnamed;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.tortarex.phlebo.R;
import com.tortarex.phlebo.healthkarma.HealthScoreQuestionFragment;
import com.tortarex.phlebo.healthkarma.model.HealthScoreQuestionsModel;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

/**
 * Each item is one question. Callbacks look the model up again through getAdapterPosition() rather
 * than a position captured at bind time, so they use the item's current place in the list.
 */
public class HealthScoreQuestionsAdapter extends RecyclerView.Adapter<HealthScoreQuestionsAdapter.QuestionViewHolder> {
    /**
     * Held by reference, so every flag and text change made by the listeners below also changes
     * the caller's model objects; setQuestions replaces it.
     */
    private List<HealthScoreQuestionsModel.Datum> questions;
    /**
     * Set only by the radio-button click listener, to the question whose option was clicked; it
     * stays null until the first such click.
     */
    public HealthScoreQuestionsModel.Datum currentQuestion;
    /**
     * Receives onQuestionSelected after a choice and is cast to Context for ContextCompat colors
     * and view constructors.
     */
    private final HealthScoreQuestionFragment.OnQuestionInteractionListener answerHandler;
    private int optionPosition;
    private int questionPosition;
    /**
     * Points at the text field that was most recently built, restored, typed into or clicked for;
     * each of those paths reassigns it, so it follows the user's latest activity.
     */
    public EditText openTextInput;
    /**
     * Keyed by object identity rather than equals, so two questions with equal contents keep
     * separate fields. Each rebind puts a new field for the same question, replacing the old one,
     * so the map holds the field built last.
     */
    private final Map<HealthScoreQuestionsModel.Datum, EditText> textInputs = new IdentityHashMap<>();
    /**
     * Told true when a visible text field needs input, and false when a non-text option is chosen
     * in a single-choice question that also has a textarea option.
     */
    private OnTextRequiredListener textRequiredListener;

    /**
     * The arguments are stored as given, with no checks.
     */
    public HealthScoreQuestionsAdapter(List<HealthScoreQuestionsModel.Datum> questions,
                                       HealthScoreQuestionFragment.OnQuestionInteractionListener answerHandler, OnTextRequiredListener textRequiredListener) {
        this.questions = questions;
        this.answerHandler = answerHandler;
        this.textRequiredListener = textRequiredListener;
    }

    /**
     * To Provide Health Score Questions List
     * -------------------------------------------------
     *
     * @return Health Score Questions List
     */
    public List<HealthScoreQuestionsModel.Datum> getQuestions() {
        // Returns the live list, so edits made here are visible to the caller and the reverse.
        return questions;
    }

    @Override
    public QuestionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the item view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_healthscoreque, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public void onBindViewHolder(QuestionViewHolder holder, int position1) {
        // The position argument is only logged; every lookup below uses getAdapterPosition()
        // instead.
        Logger.log("questionsAdapter", "pos " + position1);

        holder.question = questions.get(holder.getAdapterPosition());
        holder.questionText.setText((questions.get(holder.getAdapterPosition()).getQuestion()));
        // Reset to the inactive color first so a recycled holder does not keep the previous
        // question's highlight; the branches below switch it when a selected option exists.
        holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.inactive_background_color));
        int noOfOptions;
        // Null options count as zero, so no option views are built and only the label shows.
        if (questions.get(holder.getAdapterPosition()).getOptions() != null) {
            noOfOptions = questions.get(holder.getAdapterPosition()).getOptions().size();
        } else {
            noOfOptions = 0;
        }


        // Holders are recycled, so views from the last binding are removed here; without this,
        // options would pile up on each rebind.
        holder.answerList.removeAllViews();
        // The type is compared as text ignoring case; any value other than "0" or "1" leaves the
        // answer area empty.
        if ("0".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getQuestionType())) {

            // The radio group is added to the layout only after the loop ends, so any exception
            // (for example a non-numeric option id) means no options are shown for this question.
            try {
                RadioGroup radioGrp = new RadioGroup((Context) answerHandler);
                radioGrp.setOrientation(RadioGroup.VERTICAL);
                Logger.log("questionsAdapter", "noOfOptions " + String.valueOf(noOfOptions));
                for (int i = 0; i < noOfOptions; i++) {
                    // A new field is built on every bind and stays hidden until its option is
                    // selected.
                    if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {

                        holder.textInput = new TextInputEditText((Context) answerHandler);
                        holder.textInput.setHint("Briefly explain your medical condition...");
                        LinearLayout.LayoutParams textInputLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

                        holder.textInput.setLayoutParams(textInputLayoutParams);

                        holder.textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        holder.textInput.setBackgroundResource(R.drawable.grey_border_rounded_corner_white);
                        holder.textInput.setMaxLines(6);
                        holder.textInput.setMinLines(4);
                        holder.textInput.setLines(4);
                        holder.textInput.setPadding(15, 15, 15, 15);
                        holder.textInput.setSingleLine(false);
                        holder.textInput.setGravity(Gravity.TOP);
                        holder.textInput.setVisibility(View.GONE);
                        openTextInput = holder.textInput;
                        // Replaces any earlier field stored for the same question object.
                        textInputs.put(holder.question, holder.textInput);
                    }
                    Logger.log("questionsAdapter", "Option Number " + String.valueOf(i));
                    RadioButton radioButton = new RadioButton((Context) answerHandler);
                    // The option id string becomes the view id; text such as "a1" makes parseInt
                    // throw, which is caught by the outer try.
                    radioButton.setId(Integer.parseInt(questions.get(holder.getAdapterPosition()).getOptions().get(i).getOptionId()));
                    radioButton.setText(questions.get(holder.getAdapterPosition()).getOptions().get(i).getOption());

                    radioButton.setPadding(0, 15, 0, 15);
                    RadioGroup.LayoutParams radioLayoutParams = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                    radioLayoutParams.setMargins(0, 0, 0, 0);
                    radioButton.setLayoutParams(radioLayoutParams);
                    Logger.log("questionsAdapter", "is selected " + String.valueOf(questions.get(holder.getAdapterPosition()).getOptions().get(i).isSelected()));

                    // This watcher is attached before the restore step below, so restoring saved
                    // text fires it too.
                    if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {
                        // A copy of the loop index, because the anonymous class can only capture
                        // effectively final values.
                        int finalI = i;
                        holder.textInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {

                            }

                            @Override
                            public void afterTextChanged(Editable s1) {
                                // Only non-empty text is written, so clearing the field keeps the
                                // last stored text and the selected and answered flags. Non-empty
                                // text selects this option and marks the question answered, with
                                // the label in colorPrimary rather than colorPrimaryDark.
                                optionPosition = finalI;
                                questionPosition = holder.getAdapterPosition();
                                openTextInput = holder.textInput;
                                Log.d("qa_dev---", "s1--" + questions.get(holder.getAdapterPosition()).getOptions().get(finalI).getText_option());
                                if (!TextUtils.isEmpty(holder.textInput.getText().toString())) {
                                    questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setText_option(holder.textInput.getText().toString());

                                    questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(true);
                                    questions.get(holder.getAdapterPosition()).setAnswered(true);
                                    holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.colorPrimary));
                                Log.d("qa_dev---", "afterTextChanged");
                            }}
                        });
                    }

                    // Restores the view state from the model. For a selected textarea option with
                    // saved text "back pain", setText fires the watcher above, which writes the
                    // same text back and sets colorPrimary; the next step then turns the label to
                    // colorPrimaryDark.
                    if (questions.get(holder.getAdapterPosition()).getOptions().get(i).isSelected()) {
                        radioButton.setChecked(true);
                        Log.d("qa_dev---", questions.get(holder.getAdapterPosition()).getOptions().get(i).isSelected() + "");
                        if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {
                            holder.textInput.setVisibility(View.VISIBLE);
                            holder.textInput.setText(questions.get(holder.getAdapterPosition()).getOptions().get(i).getText_option());
                            openTextInput = holder.textInput;
                        }
                        holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.colorPrimaryDark));
                    } else {
                        radioButton.setChecked(false);
                    }

                    try {
                        optionPosition = i;
                        questionPosition = holder.getAdapterPosition();
                    } catch (Exception ex) {
                    }

                    int finalI = i;
                    // Runs when the user clicks the radio button; it reads the model through the
                    // current adapter position at click time.
                    radioButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Logger.log("questionsAdapter", "Option Selected i " + finalI);
                            Logger.log("questionsAdapter", "Que Number " + holder.getAdapterPosition());


                            optionPosition = finalI;
                            questionPosition = holder.getAdapterPosition();
                            // Single choice: every option's flag is cleared and this holder's
                            // field is hidden before the clicked option is selected.
                            if (radioButton.isChecked()) {
                                int noOfAlreadySelected = 0;
                                Logger.log("questionsAdapter", "is checked");
                                if (questions.get(holder.getAdapterPosition()).getOptions() != null) {
                                    noOfAlreadySelected = questions.get(holder.getAdapterPosition()).getOptions().size();
                                }

                                for (int j = 0; j < noOfAlreadySelected; j++) {
                                    questions.get(holder.getAdapterPosition()).getOptions().get(j).setSelected(false);
                                    if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(j).getDependent_option_type())) {
                                        holder.textInput.setVisibility(View.GONE);
                                    }
                                }

                                // Choosing the textarea option shows its field but leaves the
                                // label color alone; the watcher colors the label once text is
                                // typed.
                                if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(finalI).getDependent_option_type())) {
                                    if (holder.textInput != null)
                                        holder.textInput.setVisibility(View.VISIBLE);
                                    questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(true);
                                    questions.get(holder.getAdapterPosition()).setAnswered(true);
                                    openTextInput = holder.textInput;
                                } else {
                                    questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(true);
                                    questions.get(holder.getAdapterPosition()).setAnswered(true);
                                    holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.colorPrimaryDark));

                                    // Choosing a plain option in a question that has a textarea
                                    // option tells the listener text is no longer needed. The
                                    // break makes this a single call even if several options are
                                    // textarea.
                                    for (int j = 0; j < noOfAlreadySelected; j++) {
                                        if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(j).getDependent_option_type())) {
                                            textRequiredListener.onTextRequiredChanged(false);
                                            break;
                                        }
                                    }
                                }
                            } else {
                                // Unchecking clears both this option and the question's answered
                                // flag and restores the inactive label.
                                Logger.log("questionsAdapter", "not checked");
                                if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(finalI).getDependent_option_type())) {
                                    holder.textInput.setVisibility(View.GONE);
                                }
                                questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(false);
                                questions.get(holder.getAdapterPosition()).setAnswered(false);
                                holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.inactive_background_color));
                            }

                            currentQuestion = holder.question;

                            // For a visible textarea field that is empty, the listener is told
                            // text is required and the method returns before onQuestionSelected.
                            // For example, tapping a textarea option with a blank field reports
                            // true and nothing else. Later typing updates the model through the
                            // watcher but does not call onQuestionSelected.
                            if (answerHandler != null) {
                                try {
                                    if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(finalI).getDependent_option_type())) {
                                        if (holder.textInput.getVisibility() == View.VISIBLE) {
                                            if (TextUtils.isEmpty(holder.textInput.getText().toString())) {
                                                openTextInput = holder.textInput;
                                                textRequiredListener.onTextRequiredChanged(true);
                                                return;
                                            }
                                            openTextInput = holder.textInput;
                                            textRequiredListener.onTextRequiredChanged(true);
                                        }
                                        // Reached with a hidden field too, in which case the
                                        // field's current text is still copied into the option.
                                        questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setText_option(holder.textInput.getText().toString());
                                    }
                                    // Any exception in this block is logged and swallowed, so the
                                    // handler then is not called.
                                    answerHandler.onQuestionSelected(holder.question);
                                } catch (Exception ex) {
                                    Logger.log("questionsAdapter", "error");
                                }
                            }
                        }
                    });

                    // The field is added right after its radio button, so it appears under that
                    // option inside the group.
                    radioGrp.addView(radioButton);
                    if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {
                        radioGrp.addView(holder.textInput);
                    }
                }

                holder.answerList.addView(radioGrp);
            } catch (Exception ex) {

            }
        } else if ("1".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getQuestionType())) {

            // Each checkbox is built in its own try. The first exception stops the loop with
            // break, keeping the options already added.
            for (int i = 0; i < noOfOptions; i++) {

                try {
                    if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {

                        // Built like the single-choice field but without a hint.
                        holder.textInput = new TextInputEditText((Context) answerHandler);
                        LinearLayout.LayoutParams textInputLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        holder.textInput.setLayoutParams(textInputLayoutParams);

                        holder.textInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                        holder.textInput.setBackgroundResource(R.drawable.grey_border_rounded_corner_white);
                        holder.textInput.setMaxLines(6);
                        holder.textInput.setMinLines(4);
                        holder.textInput.setLines(4);
                        holder.textInput.setPadding(15, 15, 15, 15);
                        holder.textInput.setSingleLine(true);
                        holder.textInput.setVerticalScrollBarEnabled(true);
                        holder.textInput.setVisibility(View.GONE);
                        openTextInput = holder.textInput;
                        textInputs.put(holder.question, holder.textInput);
                    }

                    CheckBox checkBox = new CheckBox((Context) answerHandler);

                    // Same id parsing as the radio case; a bad id ends the loop for this question.
                    checkBox.setId(Integer.parseInt(questions.get(holder.getAdapterPosition()).getOptions().get(i).getOptionId()));
                    checkBox.setText(questions.get(holder.getAdapterPosition()).getOptions().get(i).getOption());
                    checkBox.setPadding(0, 15, 0, 15);

                    // setChecked runs before the change listener is attached further down, so
                    // restoring state does not fire it.
                    if (questions.get(holder.getAdapterPosition()).getOptions().get(i).isSelected()) {
                        checkBox.setChecked(true);
                        if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {
                            holder.textInput.setVisibility(View.VISIBLE);
                            holder.textInput.setText(questions.get(holder.getAdapterPosition()).getOptions().get(i).getText_option());
                        }
                        holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.colorPrimaryDark));
                    } else {
                        checkBox.setChecked(false);
                        Log.d("qa_dev---", "multi else false");
                    }
                    optionPosition = i;
                    questionPosition = holder.getAdapterPosition();
                    int finalI = i;
                    // Attached after the saved text was restored above, so the restore does not
                    // fire it. Unlike the single-choice watcher, it stores only the text and does
                    // not set the selected or answered flags.
                    if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {
                        EditText multiTextInput = holder.textInput;
                        multiTextInput.addTextChangedListener(new TextWatcher() {
                            @Override
                            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                            }

                            @Override
                            public void onTextChanged(CharSequence s, int start, int before, int count) {
                            }

                            @Override
                            public void afterTextChanged(Editable s1) {
                                openTextInput = multiTextInput;
                                // Empty text is ignored, so clearing the field keeps the
                                // previously stored text.
                                if (!TextUtils.isEmpty(s1.toString())) {
                                    questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setText_option(s1.toString());
                                }
                            }
                        });
                    }

                    // The label color is recomputed over all options. With options [No unselected,
                    // Yes selected], the first pass sets inactive, and the second sets
                    // colorPrimaryDark and breaks.
                    for (int x = 0; x < noOfOptions; x++) {
                        if (questions.get(holder.getAdapterPosition()).getOptions().get(x).isSelected()) {
                            holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.colorPrimaryDark));
                            break;
                        } else {
                            holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.inactive_background_color));
                        }
                    }
                    optionPosition = i;
                    questionPosition = holder.getAdapterPosition();
                    // isEvent is the new checked state.
                    checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                        @Override
                        public void onCheckedChanged(CompoundButton compoundButton, boolean isEvent) {
                            optionPosition = finalI;
                            questionPosition = holder.getAdapterPosition();

                            // An option whose text is "No" (ignoring case) excludes all others. If
                            // Yes and Maybe are selected and the user checks No, both are cleared,
                            // No is selected, and the item is rebound from the model.
                            if ("No".equalsIgnoreCase(checkBox.getText().toString()) && isEvent) {
                                for (int j = 0; j < noOfOptions; j++) {
                                    if (!"No".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(j).getOption())) {
                                        if (questions.get(holder.getAdapterPosition()).getOptions().get(j).isSelected()) {
                                            questions.get(holder.getAdapterPosition()).getOptions().get(j).setSelected(false);
                                            if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(j).getDependent_option_type())) {
                                                holder.textInput.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(true);
                                // The rebind rebuilds this item's checkboxes and fields from the
                                // updated flags.
                                notifyItemChanged(holder.getAdapterPosition());
                            } else if (isEvent) {
                                for (int j = 0; j < noOfOptions; j++) {
                                    if ("No".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(j).getOption())) {
                                        if (questions.get(holder.getAdapterPosition()).getOptions().get(j).isSelected()) {
                                            questions.get(holder.getAdapterPosition()).getOptions().get(j).setSelected(false);
                                            if (holder.textInput != null && "textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(j).getDependent_option_type())) {
                                                holder.textInput.setVisibility(View.GONE);
                                            }
                                        }
                                    }
                                }

                                questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(true);
                                notifyItemChanged(holder.getAdapterPosition());
                            } else {
                                questions.get(holder.getAdapterPosition()).getOptions().get(finalI).setSelected(false);
                                notifyItemChanged(holder.getAdapterPosition());
                            }

                            // The answered flag ends true exactly when at least one option is
                            // selected, because the loop breaks on the first selected one.
                            for (int x = 0; x < noOfOptions; x++) {
                                if (questions.get(holder.getAdapterPosition()).getOptions().get(x).isSelected()) {
                                    holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.colorPrimaryDark));
                                    questions.get(holder.getAdapterPosition()).setAnswered(true);
                                    break;
                                } else {
                                    holder.questionText.setBackgroundColor(ContextCompat.getColor((Context) answerHandler, R.color.inactive_background_color));
                                    questions.get(holder.getAdapterPosition()).setAnswered(false);
                                }
                            }
                            // Rebinds every item after the model change, then reports the
                            // question.
                            notifyDataSetChanged();
                            if (answerHandler != null) {
                                answerHandler.onQuestionSelected(holder.question);
                            }

                        }
                    });

                    holder.answerList.addView(checkBox);
                    if ("textarea".equalsIgnoreCase(questions.get(holder.getAdapterPosition()).getOptions().get(i).getDependent_option_type())) {
                        // Here the field goes straight into the answer list after its checkbox,
                        // since there is no group.
                        holder.answerList.addView(holder.textInput);
                    }
                } catch (Exception ex) {

                    break;
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        // The number of items is the size of the current list.
        return questions.size();
    }

    /**
     * textInput is not cleared at the start of a bind, so it keeps the last field built for this
     * holder, which may come from an earlier binding.
     */
    public class QuestionViewHolder extends RecyclerView.ViewHolder {
        public final View rootView;
        private final TextView questionText;
        public final LinearLayout answerList;
        public HealthScoreQuestionsModel.Datum question;
        public EditText textInput;

        /**
         * Constructor for Question Viewholder
         * ------------------------------------
         *
         * @param rootView Root view
         */
        public QuestionViewHolder(View rootView) {
            super(rootView);
            this.rootView = rootView;
            // questionText is private but is read by the adapter, because this is an inner class
            // of it.
            this.questionText = rootView.findViewById(R.id.question);
            this.answerList = rootView.findViewById(R.id.answer_list);
        }
    }


    /**
     * Returns true when the question has a textarea option and its own text field is visible
     * but blank after trimming. If the field is visible with text, the first textarea option is
     * marked selected, the question is marked answered, that question is reported, and false is
     * returned. Any exception, such as a bad position or null options, gives false.
     */
    public boolean validateQuestion(int questionPosition1) {
        try {
            for (int i = 0; i < questions.get(questionPosition1).getOptions().size(); i++) {
                if (("textarea").equalsIgnoreCase(questions.get(questionPosition1).getOptions().get(i).getDependent_option_type())) {
                    // The field checked is the one last built for the question at
                    // questionPosition1.
                    EditText questionTextInput = textInputs.get(questions.get(questionPosition1));
                    // Trimming means text made only of spaces counts as blank here, while the
                    // watchers accept such text as an answer.
                    if (questionTextInput != null && questionTextInput.getVisibility()==View.VISIBLE && TextUtils.isEmpty(questionTextInput.getText().toString().trim())) {
                        Log.d("qa_dev---", " onValidation true");
                        return true;
                    } else if (questionTextInput != null && questionTextInput.getVisibility()==View.VISIBLE && !TextUtils.isEmpty(questionTextInput.getText().toString().trim())) {
                        questions.get(questionPosition1).getOptions().get(i).setSelected(true);
                        questions.get(questionPosition1).setAnswered(true);
                        // answerHandler is not null-checked here; a null handler throws after the
                        // flags are set, and the catch returns false.
                        answerHandler.onQuestionSelected(questions.get(questionPosition1));
                        return false;
                    }
                }
            }
            // Reached when there is no textarea option, or when its field is missing or hidden.
            Log.d("qa_dev---", " onNextButton false");
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * Only the first textarea option is examined, because the loop returns after it. The result is
     * true only when the question's own field is visible and blank after trimming; errors give false.
     */
    public boolean isTextAnswerMissing(int questionPosition1) {
        try {
            for (int i = 0; i < questions.get(questionPosition1).getOptions().size(); i++) {
                if (("textarea").equalsIgnoreCase(questions.get(questionPosition1).getOptions().get(i).getDependent_option_type())) {
                    // The lookup uses the question object, so a question whose item has never been
                    // bound has no field and gives false.
                    EditText questionTextInput = textInputs.get(questions.get(questionPosition1));
                    if (questionTextInput != null && questionTextInput.getVisibility()==View.VISIBLE && TextUtils.isEmpty(questionTextInput.getText().toString().trim())) {
                        Log.d("qa_dev---", " onValidation true");
                        return true;
                    }
                    Log.d("qa_dev---", " onValidation false");
                    return false;
                }
            }
            Log.d("qa_dev---", " outside false");
        } catch (Exception ex) {
            return false;
        }
        return false;
    }

    /**
     * True when the question has a textarea option and its own field is visible. Unlike the two
     * checks above, an exception yields true.
     */
    public boolean hasVisibleTextAnswer(int questionPosition1) {
        try {
            // A position outside the list throws inside the try, and the catch returns true rather
            // than false.
            for (int i = 0; i < questions.get(questionPosition1).getOptions().size(); i++) {
                if (("textarea").equalsIgnoreCase(questions.get(questionPosition1).getOptions().get(i).getDependent_option_type())) {
                    EditText questionTextInput = textInputs.get(questions.get(questionPosition1));
                    // Text content is not checked here; visibility alone decides.
                    if (questionTextInput != null && questionTextInput.getVisibility()==View.VISIBLE) {
                        Log.d("qa_dev---", " onValidation true");
                        return true;
                    }
                    Log.d("qa_dev---", " onValidation false");
                    return false;
                }
            }
        } catch (Exception ex) {
            return true;
        }
        return false;
    }


    /**
     * Replaces the list and rebinds every item. textInputs keeps its entries for the old question
     * objects.
     */
    public void setQuestions(List<HealthScoreQuestionsModel.Datum> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    /**
     * Implemented by the caller to react when text becomes required or stops being required.
     */
    public interface OnTextRequiredListener {
        void onTextRequiredChanged(boolean isRequired);
    }
}
