/*
 * Binds a list of remarks to RecyclerView rows, where each row shows the remark text and its
 * timestamp rewritten into a day-first, 12-hour form. Rows are inflated from one layout, and their
 * holders look up the two text views once so binding only sets text.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.BookingListFragment;
import com.tortarex.phlebo.R;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class RemarkListAdapter extends RecyclerView.Adapter<RemarkListAdapter.RemarkViewHolder>{
    private final Activity activity;
    private ArrayList<RemarkModel.Remark> remarks;
    private final LayoutInflater inflater;
    private final String label;
    private final BookingListFragment listener;

    public RemarkListAdapter(Activity activity, ArrayList<RemarkModel.Remark> data, String label, BookingListFragment listener) {
        this.inflater = LayoutInflater.from(activity);
        this.remarks = data;
        this.label = label;
        this.listener = listener;
        this.activity = activity;
    }


    /**
     * Parses "yyyy-MM-dd HH:mm:ss" and formats it as "dd/MM/yyyy h.mm a", so a time of 14:05:00
     * comes out as 2.05 PM after the reordered date; null, empty or unparseable input gives "".
     */
    public String formatDate(String inputDate) {
        String formattedDate="";
        if (inputDate == null || inputDate.isEmpty()) {
            return "";
        }
        try {
            // Parse the input date string
            SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
            Date date = inputFormat.parse(inputDate);

            // Format the parsed date to the desired format
            DateFormat outputFormat = new SimpleDateFormat("dd/MM/yyyy h.mm a", Locale.getDefault());
            if (date != null) {
                formattedDate = outputFormat.format(date);
            }
        } catch (ParseException e) {
            e.printStackTrace();
            return ""; // Return empty string if parsing fails
        }
        return formattedDate;
    }



    @Override
    public void onBindViewHolder(@NonNull RemarkViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The position indexes straight into the list, so the list must hold at least getItemCount
        // entries at bind time.
        holder.remarkView.setText(remarks.get(position).getRemark());
        holder.dateTimeView.setText(formatDate(remarks.get(position).getDateTime()));
    }

    @NonNull
    @Override
    public RemarkViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.remark_list_item, parent, false);
        return new RemarkViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // The list passed to the constructor must not be null, because its size is read here.
        return remarks.size();
    }


    /**
     * Looks up the remark and date views once per inflated row, so rebinding a recycled row does
     * not search its view tree again.
     */
    public class RemarkViewHolder extends RecyclerView.ViewHolder {

        TextView remarkView;
        TextView dateTimeView;
        public RemarkViewHolder(@NonNull View itemView) {
            super(itemView);
            remarkView = itemView.findViewById(R.id.txtRemark);
            dateTimeView = itemView.findViewById(R.id.txtDateAndTime);
        }
    }
}
