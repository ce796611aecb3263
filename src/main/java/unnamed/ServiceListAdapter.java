/*
 * RecyclerView adapter that shows the service names from a ServiceData and passes row taps to an
 * ItemActionListener. setServiceData swaps the whole data set and redraws every row. Each holder
 * sends taps on its cross icon to onServiceCancel and taps elsewhere on the row to
 * onServiceSelected, passing the adapter position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.CustomerOrderDetailResponse;

public class ServiceListAdapter extends RecyclerView.Adapter<ServiceListAdapter.ServiceViewHolder> {
    private final LayoutInflater inflater;
    private CustomerOrderDetailResponse.ServiceData serviceData;
    private final Activity activity;
    private ItemActionListener listener;

    public ServiceListAdapter(Activity activity, ItemActionListener listener) {
        this.activity = activity;
        this.listener = listener;
        inflater = LayoutInflater.from(activity);
    }


    /**
     * Accepts null, which empties the list through getItemCount.
     */
    public void setServiceData(CustomerOrderDetailResponse.ServiceData serviceData) {
        this.serviceData = serviceData;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(ServiceViewHolder holder, int position) {

        // Only the name is bound here; click handling is set up once per holder in its
        // constructor.
        holder.nameText.setText(serviceData.getService().get(position).getService_name());


    }


    @Override
    public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = inflater.inflate(R.layout.service_list_item, parent, false);
        return new ServiceViewHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null data set counts as empty, so the adapter can be attached before setServiceData is
        // called.
        if (serviceData != null) {
            return serviceData.getService().size();
        } else {
            return 0;
        }
    }

    class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView nameText;
        CustomTextView cancelButton;


        ServiceViewHolder(View itemView) {
            super(itemView);
            nameText = itemView.findViewById(R.id.id_service_item_name);
            cancelButton = itemView.findViewById(R.id.ic_cross);
            // The holder itself handles both clicks, and onClick tells them apart by view id.
            cancelButton.setOnClickListener(new ClickListenerWrapper(this));
            itemView.setOnClickListener(new ClickListenerWrapper(this));
        }

        @Override
        public void onClick(View v) {
            // getAdapterPosition can return RecyclerView.NO_POSITION (-1) while the adapter is
            // updating, and that value is passed on unchanged.
            if (v.getId() == R.id.ic_cross) {
                listener.onServiceCancel(getAdapterPosition());
            } else if (v.getId() == itemView.getId()) {
                listener.onServiceSelected(getAdapterPosition());
            }

        }
    }

    /**
     * Callbacks receive row positions, which index into serviceData.getService().
     */
    public interface ItemActionListener {
        void onServiceCancel(int position);

        void onServiceSelected(int position);

    }

}
