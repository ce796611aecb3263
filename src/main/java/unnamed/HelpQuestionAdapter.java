/*
 * RecyclerView adapter for a numbered help list: each row shows a question, its answer when
 * present, and a link that opens either a video player or a PDF viewer for the item's URL. Rows
 * use their position as both item id and view type.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.VideoPlayerActivity;
import com.tortarex.phlebo.model.HelpQuestionResponse;
import com.tortarex.phlebo.pdfiew.PdfViewActivity;

import java.util.List;

public class HelpQuestionAdapter extends RecyclerView.Adapter<HelpQuestionAdapter.HelpViewHolder> {

    List<HelpQuestionResponse.HelpData> questions;
    Activity activity;
    private LayoutInflater inflater;

    public HelpQuestionAdapter(Activity activity, List<HelpQuestionResponse.HelpData> list){
        questions = list;
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
        // Stable ids are enabled, and getItemId returns the position, so ids follow positions
        // rather than the items themselves.
        setHasStableIds(true);
    }

    @Override
    public void onBindViewHolder(HelpViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        // Numbers are shown one-based, so position 0 displays "1".
        holder.questionNumberText.setText(String.valueOf(position + 1));
        holder.questionText.setText(questions.get(position).getQuestion());
        if (questions.get(position).getAnswer() != null && !questions.get(position).getAnswer().isEmpty()) {
            holder.longQuestionText.setVisibility(View.VISIBLE);
            holder.longQuestionText.setText(questions.get(position).getAnswer());
        } else {
            holder.longQuestionText.setVisibility(View.GONE);
        }
        // The link text is shown only when a URL exists; video items reuse the same URL field.
        if (questions.get(position).getPdfUrl() != null && !questions.get(position).getPdfUrl().isEmpty()) {
            holder.viewPdfText.setVisibility(View.VISIBLE);
        } else {
            holder.viewPdfText.setVisibility(View.GONE);
        }
        if(questions.get(position).getIsVideo() == 1){
            // For video items the label becomes "Play Video"; for other items the label is not set
            // here, so the layout's text stays.
            holder.viewPdfText.setText("Play Video");
        }
        holder.innerLayout.setVisibility(View.VISIBLE);
        // The listener captures the bound position and reads the item at that index when clicked,
        // so it sees whatever the list holds there at click time.
        holder.viewPdfText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(questions.get(position).getIsVideo() == 1){
                    // Video items pass the URL as "videoUrl" to VideoPlayerActivity; others pass
                    // it as "pdfUrl", with the question text as "queName", to PdfViewActivity.
                    Intent intent = new Intent(activity, VideoPlayerActivity.class);
                    intent.putExtra("videoUrl", questions.get(position).getPdfUrl());
                    activity.startActivity(intent);
                }else {
                    Intent intent = new Intent(activity, PdfViewActivity.class);
                    intent.putExtra("pdfUrl", questions.get(position).getPdfUrl());
                    intent.putExtra("queName", questions.get(position).getQuestion());
                    activity.startActivity(intent);
                }
            }
        });
    }

    @Override
    public HelpViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.add_patient_help_item, parent, false);
        return new HelpViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return questions.size();
    }

    @Override
    public long getItemId(int position) {
        // Position doubles as the id, matching the stable-ids setting in the constructor.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position as view type gives each row its own recycling pool, so a holder
        // bound for one position is only rebound to that same position.
        return position;
    }

    class HelpViewHolder extends RecyclerView.ViewHolder {
        TextView questionNumberText, questionText, viewPdfText, longQuestionText;
        TableRow questionTable;
        LinearLayout innerLayout;

        HelpViewHolder(View itemView) {
            super(itemView);
            questionTable = (TableRow)itemView.findViewById(R.id.tblQuestion);
            innerLayout = (LinearLayout)itemView.findViewById(R.id.llInnerLayout);
            questionNumberText = (TextView)itemView.findViewById(R.id.txtQuestionNo);
            questionText = (TextView)itemView.findViewById(R.id.txtQuestion);
            longQuestionText = (TextView)itemView.findViewById(R.id.txtLongQuestion);
            viewPdfText = (TextView)itemView.findViewById(R.id.txtViewPdf);
        }
    }

    private boolean initialized = false;

}
