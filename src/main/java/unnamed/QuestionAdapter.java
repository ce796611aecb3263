/*
 * Shows a numbered list of yes/no questions, each with a radio group and a remarks box, and writes
 * the user's answers straight back into the list passed to the constructor. Binding copies each
 * model's answer and remarks into a recycled row. Listeners set once per view holder look up the
 * row's current adapter position at event time, so each edit lands on the model the row shows at
 * that moment.
 */
package unnamed;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.AdditionalInfoModel;

import java.util.ArrayList;
import java.util.Locale;

public class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.QuestionViewHolder> {

    /**
     * Held by reference, so the caller's list ends up holding the user's answers and remarks.
     */
    private ArrayList<AdditionalInfoModel.Question> mData;
    private final LayoutInflater mInflater;

    public QuestionAdapter(Activity activity, ArrayList<AdditionalInfoModel.Question> data) {
        this.mData = data;
        this.mInflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {

        // Position is zero-based, so the first row reads "1) " followed by its question.
        holder.questionTxv.setText(String.format(Locale.ENGLISH, "%d) %s", (position + 1), mData.get(position).getQue()));
        // Rows are recycled, so the box must be cleared when the model has no remark, or a
        // previous row's text would stay visible.
        if (!TextUtils.isEmpty(mData.get(position).getRemarks())) {
            holder.edtRemark.setText(mData.get(position).getRemarks());
        } else {
            holder.edtRemark.setText("");
        }

        // "1" checks yes and "2" checks no; any other value clears the group.
        if ("1".equalsIgnoreCase(mData.get(position).getAns_value())) {

            holder.rbYes.setChecked(true);
        } else if ("2".equalsIgnoreCase(mData.get(position).getAns_value())) {

            holder.rbNo.setChecked(true);
        } else {
            // clearCheck reports a checked id of -1 to onAnswerChanged, which matches no case, so
            // the model's answer is left as it was.
            holder.rgAns.clearCheck();
        }
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        View view = mInflater.inflate(R.layout.additional_information_item, parent, false);
        return new QuestionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder {

        TextView questionTxv;
        RadioButton rbYes, rbNo;
        EditText edtRemark;
        RadioGroup rgAns;

        /**
         * Both listeners are added once here, not on each bind, and resolve the model through
         * getAdapterPosition whenever they fire.
         */
        public QuestionViewHolder(@NonNull View itemView) {

            super(itemView);
            questionTxv = itemView.findViewById(R.id.id_question_additional_info);
            rbYes = itemView.findViewById(R.id.id_yes_btn);
            rbNo = itemView.findViewById(R.id.id_no_btn);
            edtRemark = itemView.findViewById(R.id.id_remarks);
            rgAns = itemView.findViewById(R.id.id_answer_group);
            rgAns.setOnCheckedChangeListener((group, checkedId) -> onAnswerChanged(group, checkedId));
            edtRemark.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {

                    // Every keystroke stores the space-normalized text, not the raw text, as the
                    // current model's remarks.
                    mData.get(getAdapterPosition()).setRemarks(AppUtils.normalizeSpaces(s.toString()));
                }
            });


        }

        /**
         * Yes stores "1" and no stores "2", the same codes onBindViewHolder reads back; any other
         * id is ignored.
         */
        private void onAnswerChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {

                case R.id.id_yes_btn:
                    Logger.log("Robin", "mData.get(getAdapterPosition()).setAns_value(\"1\");");
                    mData.get(getAdapterPosition()).setAns_value("1");
                    break;
                case R.id.id_no_btn:
                    mData.get(getAdapterPosition()).setAns_value("2");
                    break;
            }
        }
    }
}
