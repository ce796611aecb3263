/*
 * Shows a list of benefit strings in a RecyclerView, one text row per string inflated from
 * benefir_list_item. Item ids and view types both equal the position, and the adapter keeps the
 * caller's list reference, so the caller's changes appear only after the adapter is notified.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;

import java.util.ArrayList;

public class BenefitAdapter extends RecyclerView.Adapter<BenefitAdapter.BenefitViewHolder> {

    private boolean initialized = false;

    Activity activity;
    private ArrayList<String> benefits ;
    private LayoutInflater inflater;

    public BenefitAdapter(Activity activity, ArrayList<String> benefits) {
        this.activity = activity;
        this.inflater = LayoutInflater.from(activity);
        this.benefits = benefits;
        setHasStableIds(true);
    }


    @Override
    public void onBindViewHolder(BenefitViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // The row text is the string at this position, unchanged.
        holder.benefitText.setText(benefits.get(position));
    }

    @Override
    public BenefitViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.benefir_list_item, parent, false);
        return new BenefitViewHolder(view);

    }

    @Override
    public int getItemCount() {
        return benefits.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position makes every row its own view type, so holders are only reused for
        // the same position.
        return position;
    }

    class BenefitViewHolder extends RecyclerView.ViewHolder {

        TextView benefitText;

        BenefitViewHolder(View v) {

            super(v);
            benefitText = (TextView) v.findViewById(R.id.txtBenefitItem);

        }
    }
}
