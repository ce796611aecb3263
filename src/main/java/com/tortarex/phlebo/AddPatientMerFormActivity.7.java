package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tortarex.phlebo.model.Que;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;
import unnamed.InsuranceAdapter;

/**
 * Screen for the patient form. It checks the question rows and keeps the comma-separated
 * attachment text in step with the document list.
 */
public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {

    private Activity activity;
    EditText attachmentET;
    ArrayList<String> currentDocuments = new ArrayList<>();
    EditText itemET;
    ArrayList<String> inchPosition;

    // Returns 2 as soon as one field fails its validation, 0 when every row passes.
    @SuppressLint("ResourceType")
    public int validateReadings(RecyclerView recyclerView,  List<Que> tempList) {
        //counting childs
        for (int row = 0; row < recyclerView.getChildCount(); row++) {
            View view = recyclerView.getChildAt(row);

            if ((tempList.get(row).getQuestionType().equalsIgnoreCase("text")) || tempList.get(row).getQuestionType().equalsIgnoreCase("date")) {
                EditText et = view.findViewById(R.id.et_EditText);
                TextView txtLabel = view.findViewById(R.id.txtLabel);
                TextView txtAsytk = view.findViewById(R.id.txtAsytk);

                // A null or empty pattern means the row has no text rule and is accepted as typed.
                if (tempList.get(row).getFieldValidation() != null && tempList.get(row).getFieldValidation().length() > 0) {
                    // Pattern.matches needs the whole trimmed text to match, not just part of it.
                    // The message shown comes from the row's getFieldValidMsg.
                    if (!Pattern.matches(tempList.get(row).getFieldValidation(), et.getText().toString().trim())) {
                        et.setError(tempList.get(row).getFieldValidMsg());
                        return 2;
                    }
                }
            }

            if (tempList.get(row).getQuestionType().equalsIgnoreCase("textarea")) {

                EditText et = view.findViewById(R.id.et_EditTextArea);
                TextView txtLabel = view.findViewById(R.id.txtLabel);
                TextView txtAsytk = view.findViewById(R.id.txtAsytk);

                // Textarea rows use the same rule as text and date rows but read their own
                // EditText id.
                if (tempList.get(row).getFieldValidation() != null && tempList.get(row).getFieldValidation().length() > 0) {
                    if (!Pattern.matches(tempList.get(row).getFieldValidation(), et.getText().toString().trim())) {
                        et.setError(tempList.get(row).getFieldValidMsg());
                        return 2;
                    }
                }
            }
            if (tempList.get(row).getQuestionType().equalsIgnoreCase("custom")) {

                // Every reading slot uses this one range: systolic fields are checked against the
                // systolic range and diastolic fields against the diastolic range.
                int systolicMinSingle = tempList.get(row).getQueDetail().getSystolicValue().getMin();
                int systolicMaxSingle = tempList.get(row).getQueDetail().getSystolicValue().getMax();

                int diastolicMinSingle = tempList.get(row).getQueDetail().getDiastolicValue().getMin();
                int diastolicMaxSingle = tempList.get(row).getQueDetail().getDiastolicValue().getMax();

                // The fields form three systolic/diastolic pairs: et/et1, et2/et3 and et4/et5.
                EditText et = view.findViewById(R.id.et_Systolic1);
                EditText et1 = view.findViewById(R.id.et_Dystolic1);

                EditText et2 = view.findViewById(R.id.et_Systolic2);
                EditText et3 = view.findViewById(R.id.et_Dystolic2);

                EditText et4 = view.findViewById(R.id.et_Systolic3);
                EditText et5 = view.findViewById(R.id.et_Dystolic3);

                // Counts 1, 2 and 3 all check the same six fields in the same way. Any other count
                // skips the blood-pressure range checks for this row.
                if (tempList.get(row).getQueDetail().getMinReadingCount() == 1) {
                    // An empty field is never range-checked, so a blank reading passes here. A
                    // reading is checked only when isRequired is "1".
                    if (!(et.getText().toString().trim().isEmpty()) && et.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            // The range is inclusive. For example, with min 90 and max 140, 140
                            // passes and 141 or 89 fails. The text is parsed as entered, without
                            // the trim used in the emptiness test above.
                            if (Integer.valueOf(et.getText().toString()) < systolicMinSingle || Integer.valueOf(et.getText().toString()) > systolicMaxSingle) {
                                // Focus moves to the field first, so the error shown by setError
                                // appears on the field the user must correct.
                                et.requestFocus();
                                et.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et1.getText().toString().trim().isEmpty()) && et1.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et1.getText().toString()) < diastolicMinSingle || Integer.valueOf(et1.getText().toString()) > diastolicMaxSingle) {
                                et1.requestFocus();
                                et1.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et2.getText().toString().trim().isEmpty()) && et2.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et2.getText().toString()) < systolicMinSingle || Integer.valueOf(et2.getText().toString()) > systolicMaxSingle) {
                                et2.requestFocus();
                                et2.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }

                    if (!(et3.getText().toString().trim().isEmpty()) && et3.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et3.getText().toString()) < diastolicMinSingle || Integer.valueOf(et3.getText().toString()) > diastolicMaxSingle) {
                                et3.requestFocus();
                                et3.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }

                    }
                    if (!(et4.getText().toString().trim().isEmpty()) && et4.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et4.getText().toString()) < systolicMinSingle || Integer.valueOf(et4.getText().toString()) > systolicMaxSingle) {
                                et4.requestFocus();
                                et4.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et5.getText().toString().trim().isEmpty()) && et5.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et5.getText().toString()) < diastolicMinSingle || Integer.valueOf(et5.getText().toString()) > diastolicMaxSingle) {
                                et5.requestFocus();
                                et5.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                }

                if (tempList.get(row).getQueDetail().getMinReadingCount() == 2) {
                    if (!(et.getText().toString().trim().isEmpty()) && et.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et.getText().toString()) < systolicMinSingle || Integer.valueOf(et.getText().toString()) > systolicMaxSingle) {
                                et.requestFocus();
                                et.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et1.getText().toString().trim().isEmpty()) && et1.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et1.getText().toString()) < diastolicMinSingle || Integer.valueOf(et1.getText().toString()) > diastolicMaxSingle) {
                                et1.requestFocus();
                                et1.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et2.getText().toString().trim().isEmpty()) && et2.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et2.getText().toString()) < systolicMinSingle || Integer.valueOf(et2.getText().toString()) > systolicMaxSingle) {
                                et2.requestFocus();
                                et2.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et3.getText().toString().trim().isEmpty()) && et3.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et3.getText().toString()) < diastolicMinSingle || Integer.valueOf(et3.getText().toString()) > diastolicMaxSingle) {
                                et3.requestFocus();
                                et3.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et4.getText().toString().trim().isEmpty()) && et4.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et4.getText().toString()) < systolicMinSingle || Integer.valueOf(et4.getText().toString()) > systolicMaxSingle) {
                                et4.requestFocus();
                                et4.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et5.getText().toString().trim().isEmpty()) && et5.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et5.getText().toString()) < diastolicMinSingle || Integer.valueOf(et5.getText().toString()) > diastolicMaxSingle) {
                                et5.requestFocus();
                                et5.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                }

                if (tempList.get(row).getQueDetail().getMinReadingCount() == 3) {
                    if (!(et.getText().toString().trim().isEmpty()) && et.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et.getText().toString()) < systolicMinSingle || Integer.valueOf(et.getText().toString()) > systolicMaxSingle) {
                                et.requestFocus();
                                et.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et1.getText().toString().trim().isEmpty()) && et1.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et1.getText().toString()) < diastolicMinSingle || Integer.valueOf(et1.getText().toString()) > diastolicMaxSingle) {
                                et1.requestFocus();
                                et1.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et2.getText().toString().trim().isEmpty()) && et2.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et2.getText().toString()) < systolicMinSingle || Integer.valueOf(et2.getText().toString()) > systolicMaxSingle) {
                                et2.requestFocus();
                                et2.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et3.getText().toString().trim().isEmpty()) && et3.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et3.getText().toString()) < diastolicMinSingle || Integer.valueOf(et3.getText().toString()) > diastolicMaxSingle) {
                                et3.requestFocus();
                                et3.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et4.getText().toString().trim().isEmpty()) && et4.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et4.getText().toString()) < systolicMinSingle || Integer.valueOf(et4.getText().toString()) > systolicMaxSingle) {
                                et4.requestFocus();
                                et4.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                    if (!(et5.getText().toString().trim().isEmpty()) && et5.getText().toString().trim().length() > 0) {
                        if (tempList.get(row).getIsRequired().equalsIgnoreCase("1")) {
                            if (Integer.valueOf(et5.getText().toString()) < diastolicMinSingle || Integer.valueOf(et5.getText().toString()) > diastolicMaxSingle) {
                                et5.requestFocus();
                                et5.setError(tempList.get(row).getFieldValidMsg());
                                return 2;
                            }
                        }
                    }
                }
            }
        }

        // 0 means no row failed among the views checked.
        return 0;
    }

    /**
     * Removes the document at index from newList and from the comma-separated attachment text.
     * newList is kept as currentDocuments, so later calls see the shortened list.
     */
    public void removeItem(int index, ArrayList<String> newList, EditText itemET) {
        this.itemET = itemET;
        this.currentDocuments = newList;
        newList.remove(index);

        StringBuffer empty = new StringBuffer("");
        // Text with no comma (a single entry or blank) leaves the result empty, so itemET is
        // cleared.
        if (this.attachmentET.getText().toString().contains(",")) {
            // split drops trailing empty entries, so "a,b," gives two items. Positions here are
            // expected to match those in newList.
            String[] array = this.attachmentET.getText().toString().split(",");
            // Arrays.asList returns a fixed-size list. Copying it into an ArrayList lets
            // remove(index) below work.
            List<String> stringList = new ArrayList(Arrays.asList(array));
            // An index past the end of the split entries is ignored here. The same index given to
            // newList.remove above throws instead.
            if (stringList.size() > index) {
                stringList.remove(index);
            }
            if (stringList.size() > 0) {
                // Rebuilds the comma-joined text without the removed entry. For example, "a,b,c"
                // with index 1 gives "a,c".
                for (int m = 0; m < stringList.size(); m++) {
                    if (m == 0) {
                        empty = new StringBuffer((String) stringList.get(m));
                    } else {
                        empty.append("," + ((String) stringList.get(m)));
                    }
                }
            }
        }
        // The rebuilt text is read from attachmentET but written to itemET.
        this.itemET.setText(empty);
        // The adapter is rebuilt from the list that just lost its entry, so the shown list matches
        // the new text.
        InsuranceAdapter adapter = new InsuranceAdapter(this.activity, this.currentDocuments, this.itemET);
        adapter.show();
    }
}
