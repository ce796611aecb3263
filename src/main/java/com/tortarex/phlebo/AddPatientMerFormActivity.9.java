package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.github.chrisbanes.photoview.PhotoView;
import com.tortarex.phlebo.model.OptionDatum;
import com.tortarex.phlebo.model.Que;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    String currentKey;
    ArrayList<String> imagePaths = new ArrayList<>();
    RecyclerView questionList;
    List<Que> questions;
    String detailText = "";

    String channelTimeText = "";
    EditText attachmentField;
    EditText itemField;
    private Activity activity;

    HashMap<String, ArrayList<String>> attachmentsByType;
    HashMap<String, ArrayList<String>> documentListsByName;
    private final int documentLimit;
    String firstHeight = "";

    ArrayList<String> currentDocuments = new ArrayList<String>();
    private RecyclerView documentList;

    /**
     * Walks the visible rows and marks every empty required field with a "mandatory" error, so the
     * user sees all the gaps at once rather than one at a time. Child view i is read as the row
     * for questions.get(i), so this only lines up while child views match list positions from
     * zero. The question type and required flag must be non-null, since equalsIgnoreCase is called
     * on them. Returns 0 when nothing is missing and 1 for a missing field. One image branch
     * returns 3. Each hit overwrites status, so the last row that fails decides the value.
     */
    @SuppressLint("ResourceType")
    public int validateRequired(RecyclerView recycler, List<Que> questions) {
        int status = 0;

        // getChildCount counts only attached child views, so rows not currently laid out are never
        // checked.
        int count = recycler.getChildCount();

        for (int i = 0; i < count; i++) {
            View row = recycler.getChildAt(i);

            // "text" and "date" rows share the same EditText id, so one check covers both types.
            if (questions.get(i).getQuestionType().equalsIgnoreCase("text") || questions.get(i).getQuestionType().equalsIgnoreCase("date")) {
                EditText editText = row.findViewById(R.id.et_EditText);

                if (editText.getText().toString().trim().isEmpty() && editText.getText().toString().trim().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    editText.setError("mandatory");
                    status = 1;
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("textarea")) {
                EditText editText = row.findViewById(R.id.et_EditTextArea);

                if (editText.getText().toString().trim().isEmpty() && editText.getText().toString().trim().length() == 0
                        && this.questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    editText.setError("mandatory");
                    status = 1;
                }


            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("select")) {
                TextView title = row.findViewById(R.id.txtLabel);

                EditText dropdown = row.findViewById(R.id.et_EditTextOption);

                EditText other = row.findViewById(R.id.et_EditTextOther);
                EditText dropdownId = row.findViewById(R.id.et_EditTextOptionID);
                EditText dropdown_type = row.findViewById(R.id.et_EditTextOptionType);
                EditText image_mandatory = row.findViewById(R.id.et_EditTextImageMandatory);
                EditText upload_date = row.findViewById(R.id.etUploadS3ImageDate);
                // The "other" box is required only when an option id is present and the option
                // text is exactly "other", compared case-sensitively. The box must also be visible
                // and empty.
                if (!dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() > 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")
                        && dropdown.getText().toString() != null && dropdown.getText().toString().equals("other") &&
                        other.getVisibility() == View.VISIBLE && other.getText().toString().length() == 0) {
                    other.setError("mandatory");
                    status = 1;
                } else if (dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    title.setError("mandatory");
                    status = 1;
                } else if (!dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() == 0
                        && dropdown_type.getText().toString().equalsIgnoreCase("image") &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    if (image_mandatory.getText().toString() != null && image_mandatory.getText().toString().equalsIgnoreCase("1")) {
                        title.setError("mandatory");
                        status = 3;
                    }
                } else if (!dropdownId.getText().toString().isEmpty() && dropdownId.getText().toString().length() > 0
                        && dropdown_type.getText().toString().equalsIgnoreCase("image") &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {

                    // For image-type options with the image flag "1", an empty upload date means
                    // no image was uploaded for that option yet.
                    if (image_mandatory.getText().toString() != null && image_mandatory.getText().toString().equalsIgnoreCase("1") &&
                            upload_date.getText().toString().isEmpty() && upload_date.getText().toString().length() == 0
                    ) {
                        title.setError("mandatory");
                        status = 1;
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("image")) {

                TextView title = row.findViewById(R.id.txtLabel);
                EditText upload_date = row.findViewById(R.id.etUploadS3ImageDate);

                // Image questions count as answered only once the upload date field has text.
                if (questions.get(i).getIsRequired().equalsIgnoreCase("1") && upload_date.getText().toString().isEmpty() && upload_date.getText().toString().length() == 0
                ) {
                    title.setError("mandatory");
                    status = 1;
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("radio")) {
                RadioGroup questionRadioGroup = row.findViewById(R.id.rg_RadioGroup);

                TextView title = row.findViewById(R.id.txtLabel);

                // getCheckedRadioButtonId returns -1 when no button is checked, so a value above 0
                // means an answer was chosen.
                if (questionRadioGroup.getCheckedRadioButtonId() > 0) {
                } else {
                    if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        title.setError("mandatory");
                        status = 1;
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("number_range")) {
                TextView title = row.findViewById(R.id.txtLabel);
                TextView suffix = row.findViewById(R.id.txtAsytk);

                Spinner firstSpinner = row.findViewById(R.id.spin_PossibleUnits);
                Spinner secondSpinner = row.findViewById(R.id.spin_Cm);
                Spinner thirdSpinner = row.findViewById(R.id.spin_Inches);

                // Position 0 of each spinner is taken as "no selection". An unselected first
                // spinner is flagged even when the question is not required.
                if (firstSpinner.getSelectedItemPosition() == 0 || (secondSpinner.getSelectedItemPosition() == 0 &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1"))) {
                    title.setError("mandatory");
                    status = 1;
                } else {
                    // && binds tighter than ||, so this reads first == 0 || (third == 0 &&
                    // required). In this else branch the first spinner is already set, so only the
                    // third spinner is tested.
                    if (firstSpinner.getSelectedItemPosition() == 0 || thirdSpinner.getSelectedItemPosition() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        title.setError("mandatory");
                        status = 1;
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("custom")) {
                EditText bpEntry1SystolicText = row.findViewById(R.id.et_Systolic1);
                EditText bpEntry1DystolicText = row.findViewById(R.id.et_Dystolic1);
                EditText bpEntry2SystolicText = row.findViewById(R.id.et_Systolic2);
                EditText bpEntry2DystolicText = row.findViewById(R.id.et_Dystolic2);
                EditText bpEntry3SystolicText = row.findViewById(R.id.et_Systolic3);
                EditText bpEntry3DystolicText = row.findViewById(R.id.et_Dystolic3);

                // getMinReadingCount decides how many blood-pressure entries are checked. With
                // count 2, the systolic errors are set only when both entries 1 and 2 are blank.
                if (questions.get(i).getQueDetail().getMinReadingCount() == 1 && bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    bpEntry1SystolicText.setError("mandatory");
                    // The diastolic error is added only alongside the systolic one. A blank
                    // diastolic next to a filled systolic is not flagged in this block.
                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                    }
                    status = 1;
                }
                if (questions.get(i).getQueDetail().getMinReadingCount() == 2 && bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 &&
                        bpEntry2SystolicText.getText().toString().trim().isEmpty() && bpEntry2SystolicText.getText().toString().trim().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    bpEntry1SystolicText.setError("mandatory");
                    bpEntry2SystolicText.setError("mandatory");
                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0 &&
                            bpEntry2DystolicText.getText().toString().trim().isEmpty() && bpEntry2DystolicText.getText().toString().trim().length() == 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                        bpEntry2DystolicText.setError("mandatory");
                    }
                    status = 1;
                }
                if (questions.get(i).getQueDetail().getMinReadingCount() == 3 && bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 &&
                        bpEntry2SystolicText.getText().toString().trim().isEmpty() && bpEntry2SystolicText.getText().toString().trim().length() == 0 &&
                        bpEntry3SystolicText.getText().toString().trim().isEmpty() && bpEntry3SystolicText.getText().toString().trim().length() == 0
                        && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    bpEntry1SystolicText.setError("mandatory");
                    bpEntry2SystolicText.setError("mandatory");
                    bpEntry3SystolicText.setError("mandatory");

                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0 &&
                            bpEntry2DystolicText.getText().toString().trim().isEmpty() && bpEntry2DystolicText.getText().toString().trim().length() == 0 &&
                            bpEntry3DystolicText.getText().toString().trim().isEmpty() && bpEntry3DystolicText.getText().toString().trim().length() == 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                        bpEntry2DystolicText.setError("mandatory");
                        bpEntry3DystolicText.setError("mandatory");
                    }
                    status = 1;
                }

                // With a count of 3, each of the six fields is also checked on its own. A single
                // blank entry still fails even if the others are filled.
                if (questions.get(i).getQueDetail().getMinReadingCount() == 3) {
                    if (bpEntry1SystolicText.getText().toString().trim().isEmpty() && bpEntry1SystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1SystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry2SystolicText.getText().toString().trim().isEmpty() && bpEntry2SystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry2SystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry3SystolicText.getText().toString().trim().isEmpty() && bpEntry3SystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry3SystolicText.setError("mandatory");
                        status = 1;
                    }

                    if (bpEntry1DystolicText.getText().toString().trim().isEmpty() && bpEntry1DystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry1DystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry2DystolicText.getText().toString().trim().isEmpty() && bpEntry2DystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry2DystolicText.setError("mandatory");
                        status = 1;
                    }
                    if (bpEntry3DystolicText.getText().toString().trim().isEmpty() && bpEntry3DystolicText.getText().toString().trim().length() == 0 &&
                            questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        bpEntry3DystolicText.setError("mandatory");
                        status = 1;
                    }
                }

            }

            // The pulse fields are required in a fixed order: rate, rhythm, quality, vessel state,
            // ankle pulse. A minimum reading count of N requires the first N of them. For example,
            // 3 requires rate, rhythm and quality. A count outside 1 to 5 checks nothing.
            if (questions.get(i).getQuestionType().equalsIgnoreCase("custom_pulse")) {
                EditText rateReadingText = row.findViewById(R.id.et_Rate);
                EditText rhythmReadingText = row.findViewById(R.id.et_Rhythm);
                EditText qualityReadingText = row.findViewById(R.id.et_Quality);
                EditText vesselsReadingText = row.findViewById(R.id.et_StateBloodVessels);
                EditText pulseReadingText = row.findViewById(R.id.et_CommonAnklePulse);

                if (questions.get(i).getQueDetail().getMinReadingCount() == 1 && rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 &&
                        questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    rateReadingText.setError("mandatory");
                    status = 1;
                }
                if (questions.get(i).getQueDetail().getMinReadingCount() == 2) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 3) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (qualityReadingText.getText().toString().trim().isEmpty() && qualityReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        qualityReadingText.setError("mandatory");
                        status = 1;
                    }
                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 4) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (qualityReadingText.getText().toString().trim().isEmpty() && qualityReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        qualityReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (vesselsReadingText.getText().toString().trim().isEmpty() && vesselsReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        vesselsReadingText.setError("mandatory");
                        status = 1;
                    }
                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 5) {
                    if (rateReadingText.getText().toString().trim().isEmpty() && rateReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rateReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (rhythmReadingText.getText().toString().trim().isEmpty() && rhythmReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        rhythmReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (qualityReadingText.getText().toString().trim().isEmpty() && qualityReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        qualityReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (vesselsReadingText.getText().toString().trim().isEmpty() && vesselsReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        vesselsReadingText.setError("mandatory");
                        status = 1;
                    }
                    if (pulseReadingText.getText().toString().trim().isEmpty() && pulseReadingText.getText().toString().trim().length() == 0 && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        pulseReadingText.setError("mandatory");
                        status = 1;
                    }
                }


            }
        }

        return status;
    }

    /**
     * Returns the comma-separated related question entries of the option whose id equals
     * selectedValue. The list is empty when no option matches or the match has no related entry.
     * If several options match, the last one wins.
     */
    public ArrayList<String> getRelatedQuestions(int selectedValue, List<OptionDatum> list) {
        ArrayList<String> strings = new ArrayList<String>();

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                // Integer.valueOf throws NumberFormatException when an option id is not a plain
                // integer, and it throws on a null id.
                if (selectedValue == Integer.valueOf(list.get(i).getOptionId())) {
                    if (list.get(i).getRelatedQueJson() != null) {
                        String related = list.get(i).getRelatedQueJson();
                        // The split does not trim, so "3, 4" yields "3" and " 4". An empty related
                        // string yields one empty entry.
                        String splited[] = related.split(",");
                        strings = new ArrayList<String>(Arrays.asList(splited));
                    }
                }
            }
        }
        return strings;
    }

    /**
     * The mandatory argument acts as the upper limit on attached documents for currentKey. 0 or
     * less means no document is asked for and only a toast is shown.
     */
    public void requestDocument(RecyclerView recycler, EditText specimen, String currentKey, TextView title, int mandatory, int filesAttachedCount) {
        // The label's previous "mandatory" error is cleared as soon as a document is requested.
        title.requestFocus();
        title.setFocusable(true);
        title.setError(null);
        // The recycler, field and key are kept in fields so that later steps act on this same
        // question.
        documentList = recycler;
        attachmentField = specimen;
        this.currentKey = currentKey;
        // When the map is null or empty, currentDocuments keeps whatever list it held before. When
        // the key is absent, it becomes null and the limit check is skipped.
        if (documentListsByName != null && documentListsByName.size() > 0) {
            currentDocuments = documentListsByName.get(this.currentKey);
        }

        // The count is checked before launching, so reaching the limit stops another pick. For
        // example, a limit of 2 with 2 attached shows the toast.
        if (mandatory > 0 && currentDocuments != null && currentDocuments.size() >= mandatory) {
            if (mandatory > 1) {
                Toast.makeText(activity, "You can not add more than " + mandatory + " doecuments",
                        Toast.LENGTH_LONG).show();
            } else {
                Toast.makeText(activity, "You can not add more than " + mandatory + " doecument",
                        Toast.LENGTH_LONG).show();
            }
        } else if (mandatory > 0) {
            // Below the limit, or with no list for the key yet, the request goes on to
            // launchPdfPicker.
            launchPdfPicker(recycler, specimen, this.currentKey, title);
        } else {
            // Not mandatory
            Toast.makeText(activity, "Not mandatory for capture document " + mandatory + " files", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Spinner position 0 is a placeholder, so the list is offset by one. For example, position 3
     * reads list.get(2). The placeholder and empty entries both give "".
     */
    public String getSpinnerSelection(Spinner spinner, List<String> list) {
        String value = "";
        int position = spinner.getSelectedItemPosition();
        if (list != null && list.size() > 0) {
            if (position > 0) {
                if (list.get(position - 1).length() > 0) {
                    value = list.get(position - 1);
                }
            }
        }
        return value;
    }

    /**
     * Only attached rows are visited. Every row layout must contain all of these ids, because the
     * views are used without a null check.
     */
    public void clearAllFocus() {

        int count = questionList.getChildCount();
        for (int i = 0; i < count; i++) {
            View row = questionList.getChildAt(i);
            if (row != null) {
                EditText simpleText = row.findViewById(R.id.et_EditText);
                EditText otherText = row.findViewById(R.id.et_EditTextOther);
                EditText bpEntry1Systolic = row.findViewById(R.id.et_Systolic1);
                EditText bpEntry2Systolic = row.findViewById(R.id.et_Systolic2);
                EditText bpEntry3Systolic = row.findViewById(R.id.et_Systolic3);
                EditText bpEntry1Dystolic = row.findViewById(R.id.et_Dystolic1);
                EditText bpEntry2Dystolic = row.findViewById(R.id.et_Dystolic2);
                EditText bpEntry3Dystolic = row.findViewById(R.id.et_Dystolic3);

                EditText rateReading = row.findViewById(R.id.et_Rate);
                EditText rhythmReading = row.findViewById(R.id.et_Rhythm);
                EditText qualityReading = row.findViewById(R.id.et_Quality);
                EditText vesselsReading = row.findViewById(R.id.et_StateBloodVessels);
                EditText pulseReading = row.findViewById(R.id.et_CommonAnklePulse);

                simpleText.clearFocus();

                otherText.clearFocus();


                bpEntry1Systolic.clearFocus();
                bpEntry2Systolic.clearFocus();
                bpEntry3Systolic.clearFocus();
                bpEntry1Dystolic.clearFocus();
                bpEntry2Dystolic.clearFocus();
                bpEntry3Dystolic.clearFocus();

                rateReading.clearFocus();

                rhythmReading.clearFocus();


                qualityReading.clearFocus();
                vesselsReading.clearFocus();
                pulseReading.clearFocus();

            }
        }
    }

    // Checks whether the selected option has related child questions
    public boolean hasRelatedQuestions(int selectedValue, List<OptionDatum> oList) {
        boolean hasData = false;
        if (oList != null && oList.size() > 0) {

            for (int j = 0; j < oList.size(); j++) {
                // parseInt throws on an id that is not a plain integer, so option ids must be
                // numeric strings.
                if (Integer.parseInt(oList.get(j).getOptionId()) == selectedValue) {
                    // A related entry that is null or empty counts as having no child questions.
                    // The result is true if any option with this id has data.
                    if (oList.get(j).getRelatedQueJson() != null && !oList.get(j).getRelatedQueJson().isEmpty()) {
                        hasData = true;
                    }
                }

            }

        }

        return hasData;
    }

    /**
     * Empties the attachment list for currentKey in place. The list inside attachmentsByType is
     * emptied too, and imagePaths now refers to it.
     */
    public void clearDocumentList(RecyclerView recycler, String currentKey) {

        // Remove All Data
        if (attachmentsByType != null) {

            imagePaths = attachmentsByType.get(currentKey);
            // No list for the key means nothing is cleared and the recycler is left as is.
            if (imagePaths != null) {
                imagePaths.clear();
                setupOptionsRecycler(recycler);
            }
        }
    }

    /**
     * Shows one bitmap per page. The adapter keeps the caller's list rather than a copy, so the
     * item count follows that list's size.
     */
    static class PageAdapter extends RecyclerView.Adapter<PageAdapter.PageViewHolder> {

        private final List<Bitmap> bitmaps;

        PageAdapter(List<Bitmap> bitmaps) {
            this.bitmaps = bitmaps;
        }

        @NonNull
        @Override
        public PageAdapter.PageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // attachToRoot is false because RecyclerView attaches the item view itself.
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_pdf_page, parent, false);
            return new PageViewHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull PageAdapter.PageViewHolder holder, int position) {
            Bitmap bmp = bitmaps.get(position);
            holder.imageView.setImageBitmap(bmp);
        }

        @Override
        public int getItemCount() {
            return bitmaps.size();
        }

        static class PageViewHolder extends RecyclerView.ViewHolder {
            PhotoView imageView;

            PageViewHolder(View itemView) {
                super(itemView);
                imageView = itemView.findViewById(R.id.pageImage);
            }
        }
    }

    class FileRecord {
        private String name;
        private int count;

        FileRecord(String name, int count) {
            this.name = name;
            this.count = count;
        }
    }

}
