package com.tortarex.phlebo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import com.tortarex.phlebo.model.Que;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Pattern;
import unnamed.AppConstants;
import unnamed.PreferenceHelper;

/**
 * Checks the answers of MER form questions row by row and launches the signature screen for a
 * named person.
 */
public class AddPatientMerFormActivity extends AppCompatActivity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AdapterView.OnItemSelectedListener, View.OnFocusChangeListener {
    /**
     * Request code passed to startActivityForResult, so a result carrying it comes from the
     * signature screen.
     */
    private static final int SIGNATURE_CODE = 343;
    private String bookingId;
    private String customerName;
    /**
     * Answers keyed by question text. In validateInputs, a missing key for a required signature
     * question means it is not yet signed.
     */
    HashMap<String, String> answerMap;
    private Activity activity;
    RecyclerView questionList;
    List<Que> questions;
    private RecyclerView detailRecycler;
    ArrayList<String> cmOptions;
    String imageFieldId;

    // Returns 0 when all answers are valid, 2 for an invalid field and 4 for a missing signature.
    @SuppressLint("ResourceType")
    public int validateInputs() {

        // Child i is read against questions.get(i), so rows must sit at the same positions as the
        // list. Only rows attached to the RecyclerView are visited, and the first failing row ends
        // the scan.
        for (int i = 0; i < questionList.getChildCount(); i++) {
            View view = questionList.getChildAt(i);

            // Because && binds tighter than ||, the parent-id test applies only to "text"
            // questions, and a "date" question is checked whatever its parent id. Integer.valueOf
            // throws NumberFormatException if the parent id is not numeric.
            if (Integer.valueOf(questions.get(i).getParentQuestionId()) == 0 && questions.get(i).getQuestionType().
                    equalsIgnoreCase("text") || questions.get(i).getQuestionType().equalsIgnoreCase("date")) {

                EditText etEditText = view.findViewById(R.id.et_EditText);
                TextView txtLabel = view.findViewById(R.id.txtLabel);
                TextView txtAsytk = view.findViewById(R.id.txtAsytk);

                // Pattern.matches needs the whole trimmed text to match, not just part of it. A
                // null or empty pattern skips the check. With a pattern set, an empty answer
                // passes only if the pattern accepts empty text.
                if (questions.get(i).getFieldValidation() != null && questions.get(i).getFieldValidation().length() > 0
                        && !Pattern.matches(questions.get(i).getFieldValidation(), etEditText.getText().toString().trim())) {
                    etEditText.setError(questions.get(i).getFieldValidMsg());
                    return 2;
                }


            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("select")) {
                TextView textView = view.findViewById(R.id.txtLabel);
                EditText etEditTextOptionID = view.findViewById(R.id.et_EditTextOptionID);
                EditText etEditTextOptionType = view.findViewById(R.id.et_EditTextOptionType);
                EditText etEditTextImageMandatory = view.findViewById(R.id.et_EditTextImageMandatory);
                EditText etUploadS3ImageDate = view.findViewById(R.id.etUploadS3ImageDate);

                TextView txtError = view.findViewById(R.id.txtError);


                // Stays 0 when the upload field is empty, which lets the row pass.
                int s3ImageCount = 0;
                if (!TextUtils.isEmpty(etUploadS3ImageDate.getText().toString())) {
                    s3ImageCount = validateItemCount(etUploadS3ImageDate.getText().toString(), questions.get(i).getQueDetail().getMinDocCount());
                }

                if (!etEditTextOptionID.getText().toString().isEmpty() && etEditTextOptionID.getText().toString().length() > 0) {
                    // This check applies only when an option is chosen, its type is "image", the
                    // question is required and the image-mandatory field holds "1".
                    if (etEditTextOptionType.getText().toString().equalsIgnoreCase("image")) {
                        if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                            if (!TextUtils.isEmpty(etEditTextImageMandatory.getText().toString())) {
                                if (etEditTextImageMandatory.getText().toString().equalsIgnoreCase("1")) {
                                    // A positive result from validateItemCount is treated as a
                                    // failure here.
                                    if (s3ImageCount > 0) {
                                        txtError.setVisibility(View.VISIBLE);
                                        txtError.setText(questions.get(i).getFieldValidMsg());
                                        // The message itself is shown in txtError, and the label
                                        // only gets an empty error set on it.
                                        textView.setError("");
                                        return 2;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (questions.get(i).getQuestionType().equalsIgnoreCase("image")) {
                TextView textView = view.findViewById(R.id.txtLabel);
                EditText etUploadS3ImageDate = view.findViewById(R.id.etUploadS3ImageDate);
                TextView txtError = view.findViewById(R.id.txtError);
                int s3ImageCount = 0;
                if (!TextUtils.isEmpty(etUploadS3ImageDate.getText().toString())) {
                    s3ImageCount = validateItemCount(etUploadS3ImageDate.getText().toString(), questions.get(i).getQueDetail().getMinDocCount());
                }
                // Unlike "text", an "image" question is checked whatever its parent id. It is
                // checked only when it is required and its upload field is not empty.
                if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    if (!TextUtils.isEmpty(etUploadS3ImageDate.getText().toString())) {
                        if (s3ImageCount > 0) {
                            txtError.setVisibility(View.VISIBLE);
                            txtError.setText(questions.get(i).getFieldValidMsg());
                            textView.setError("");
                            return 2;
                        }
                    }
                }
            }

            if (Integer.valueOf(questions.get(i).getParentQuestionId()) == 0 && questions.get(i).getQuestionType().
                    equalsIgnoreCase("custom")) {

                // These bounds come from the question's detail and apply to every reading pair,
                // whatever the reading count.
                int minSys = questions.get(i).getQueDetail().getSystolicValue().getMin();
                int maxSys = questions.get(i).getQueDetail().getSystolicValue().getMax();
                int minDis = questions.get(i).getQueDetail().getDiastolicValue().getMin();
                int maxDis = questions.get(i).getQueDetail().getDiastolicValue().getMax();

                EditText etSys1 = view.findViewById(R.id.et_Systolic1);
                EditText et_Dys1 = view.findViewById(R.id.et_Dystolic1);

                EditText etSys2 = view.findViewById(R.id.et_Systolic2);
                EditText et_Dys2 = view.findViewById(R.id.et_Dystolic2);

                EditText etSys3 = view.findViewById(R.id.et_Systolic3);
                EditText et_Dys3 = view.findViewById(R.id.et_Dystolic3);


                // Counts 1, 2 and 3 run the same six checks over all three reading pairs, and any
                // other count skips the range checks. Empty fields and non-required questions are
                // never range-checked. Fields are checked as systolic 1, diastolic 1, systolic 2
                // and so on, so the first bad one takes focus.
                if (questions.get(i).getQueDetail().getMinReadingCount() == 1) {

                    if (!etSys1.getText().toString().trim().isEmpty() && etSys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        // Bounds are inclusive: with min 90 and max 140, 140 passes and 141 fails.
                        // The emptiness test trims the text but the parse does not, so text with
                        // spaces or non-digits makes Integer.valueOf throw NumberFormatException.
                        if (Integer.valueOf(etSys1.getText().toString()) < minSys || Integer.valueOf(etSys1.getText().toString()) > maxSys) {
                            etSys1.requestFocus();
                            etSys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys1.getText().toString().trim().isEmpty() && et_Dys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys1.getText().toString()) < minDis || Integer.valueOf(et_Dys1.getText().toString()) > maxDis) {
                            et_Dys1.requestFocus();
                            et_Dys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;

                        }
                    }

                    if (!etSys2.getText().toString().trim().isEmpty() && etSys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys2.getText().toString()) < minSys || Integer.valueOf(etSys2.getText().toString()) > maxSys) {
                            etSys2.requestFocus();
                            etSys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys2.getText().toString().trim().isEmpty() && et_Dys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys2.getText().toString()) < minDis || Integer.valueOf(et_Dys2.getText().toString()) > maxDis) {
                            et_Dys2.requestFocus();
                            et_Dys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;

                        }
                    }

                    if (!etSys3.getText().toString().trim().isEmpty() && etSys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys3.getText().toString()) < minSys || Integer.valueOf(etSys3.getText().toString()) > maxSys) {
                            etSys3.requestFocus();
                            etSys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys3.getText().toString().trim().isEmpty() && et_Dys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys3.getText().toString()) < minDis || Integer.valueOf(et_Dys3.getText().toString()) > maxDis) {
                            et_Dys3.requestFocus();
                            et_Dys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;

                        }
                    }

                }

                if (questions.get(i).getQueDetail().getMinReadingCount() == 2) {

                    if (!etSys1.getText().toString().trim().isEmpty() && etSys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys1.getText().toString()) < minSys || Integer.valueOf(etSys1.getText().toString()) > maxSys) {
                            etSys1.requestFocus();
                            etSys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys1.getText().toString().trim().isEmpty() && et_Dys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys1.getText().toString()) < minDis || Integer.valueOf(et_Dys1.getText().toString()) > maxDis) {
                            et_Dys1.requestFocus();
                            et_Dys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!etSys2.getText().toString().trim().isEmpty() && etSys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys2.getText().toString()) < minSys || Integer.valueOf(etSys2.getText().toString()) > maxSys) {
                            etSys2.requestFocus();
                            etSys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys2.getText().toString().trim().isEmpty() && et_Dys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys2.getText().toString()) < minDis || Integer.valueOf(et_Dys2.getText().toString()) > maxDis) {
                            et_Dys2.requestFocus();
                            et_Dys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }
                    if (!etSys3.getText().toString().trim().isEmpty() && etSys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys3.getText().toString()) < minSys || Integer.valueOf(etSys3.getText().toString()) > maxSys) {
                            etSys3.requestFocus();
                            etSys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }
                    if (!et_Dys3.getText().toString().trim().isEmpty() && et_Dys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys3.getText().toString()) < minDis || Integer.valueOf(et_Dys3.getText().toString()) > maxDis) {
                            et_Dys3.requestFocus();
                            et_Dys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }
                }








                if (questions.get(i).getQueDetail().getMinReadingCount() == 3) {


                    if (!etSys1.getText().toString().trim().isEmpty() && etSys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys1.getText().toString()) < minSys || Integer.valueOf(etSys1.getText().toString()) > maxSys) {
                            etSys1.requestFocus();
                            etSys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!et_Dys1.getText().toString().trim().isEmpty() && et_Dys1.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys1.getText().toString()) < minDis || Integer.valueOf(et_Dys1.getText().toString()) > maxDis) {
                            et_Dys1.requestFocus();
                            et_Dys1.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!etSys2.getText().toString().trim().isEmpty() && etSys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys2.getText().toString()) < minSys || Integer.valueOf(etSys2.getText().toString()) > maxSys) {
                            etSys2.requestFocus();
                            etSys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys2.getText().toString().trim().isEmpty() && et_Dys2.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys2.getText().toString()) < minDis || Integer.valueOf(et_Dys2.getText().toString()) > maxDis) {
                            et_Dys2.requestFocus();
                            et_Dys2.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                    if (!etSys3.getText().toString().trim().isEmpty() && etSys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(etSys3.getText().toString()) < minSys || Integer.valueOf(etSys3.getText().toString()) > maxSys) {
                            etSys3.requestFocus();
                            etSys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }


                    if (!et_Dys3.getText().toString().trim().isEmpty() && et_Dys3.getText().toString().trim().length() > 0
                            && questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                        if (Integer.valueOf(et_Dys3.getText().toString()) < minDis || Integer.valueOf(et_Dys3.getText().toString()) > maxDis) {
                            et_Dys3.requestFocus();
                            et_Dys3.setError(questions.get(i).getFieldValidMsg());
                            return 2;
                        }
                    }

                }
            }
            // Only top-level, displayed, required signature questions are checked.
            if (Integer.valueOf(questions.get(i).getParentQuestionId()) == 0 && questions.get(i).getQuestionType().equalsIgnoreCase("signature")
                    && questions.get(i).getIsDisplay().equalsIgnoreCase("1")) {
                if (questions.get(i).getIsRequired().equalsIgnoreCase("1")) {
                    HashMap<String, String> map = answerMap;
                    // Signatures are looked up in answerMap by question text. A null answerMap
                    // skips this check, so the question does not block the form.
                    if (map != null && map.get(questions.get(i).getQuestion()) == null) {
                        Toast.makeText(activity, "Please get " + questions.get(i).getQuestion(), Toast.LENGTH_LONG).show();
                        return 4;
                    }
                }
            }

        }
        // Reached only when every visited row passes.
        return 0;

    }

    // Opens the signature screen for the given person; the result comes back with SIGNATURE_CODE.
    public void openSignatureDialog(String personName){
        // Kept in imageFieldId so the person's name outlives this call, because the result arrives
        // later under SIGNATURE_CODE.
        imageFieldId = personName;
        Intent intent=new Intent(activity,SignatureDialog.class);
        // The extras carry the AppConstants keys, not the stored message. They are added only when
        // a message is stored.
        if(PreferenceHelper.getMerSignatureMsg(activity)!=null){
            intent.putExtra("signature_screen_msg",AppConstants.merSignatureLongMsgKey);
            intent.putExtra("msg_excerpt",AppConstants.merSignatureShortMsgKey);
        }
        intent.putExtra("customerName",customerName);
        intent.putExtra("signaturePerson",personName);
        intent.putExtra("booking_id",bookingId);
        startActivityForResult(intent,SIGNATURE_CODE);
    }

}
