/*
 * Shows a removable list of services, each with its name and a price prefixed by the Rs string.
 * Tapping a row's cross removes that service from the list, redraws the whole list and, if a
 * listener is set, reports the removed position.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.ServicesListModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ServicesAdapter extends RecyclerView.Adapter<ServicesAdapter.ServiceViewHolder> {

  private final LayoutInflater inflater;
  private final Activity activity;
  /**
   * Optional; when it is null, removals happen without any notice.
   */
  OnItemRemovedListener removeListener;
  /**
   * Holds the same list the caller passed in, so a removal here also shrinks the caller's list.
   */
  private List<ServicesListModel.Datum> services;


  public ServicesAdapter(Activity activity, ArrayList<ServicesListModel.Datum> services) {
    inflater = LayoutInflater.from(activity);
    this.activity = activity;
    this.services = services;
  }


  @Override
  public void onBindViewHolder(ServiceViewHolder holder, int position) {
    // The cross is always visible, so every row can be removed.
    holder.removeView.setVisibility(View.VISIBLE);
    holder.serviceNameView.setText(services.get(position).getServiceName());
    // Joins the Rs string and the price with one space, formatted in the device's default locale.
    holder.priceView.setText(String.format(Locale.getDefault(), "%s %s", activity.getResources().getString(R.string.Rs), services.get(position).getPrice()));
  }

  @Override
  public ServiceViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = inflater.inflate(R.layout.single_service_list_item, parent, false);
    return new ServiceViewHolder(v);
  }

  public void setOnItemRemovedListener(OnItemRemovedListener removeListener) {
    this.removeListener = removeListener;
  }

  @Override
  public int getItemCount() {
    return services.size();
  }

  public interface OnItemRemovedListener {
    void onItemRemoved(int position);
  }

  class ServiceViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    TextView serviceNameView;
    TextView priceView;
    TextView removeView;
    LinearLayout packageDetailsView;

    ServiceViewHolder(View itemView) {
      super(itemView);
      serviceNameView = itemView.findViewById(R.id.id_patient_service_name);
      priceView = itemView.findViewById(R.id.id_patient_service_price);
      removeView = itemView.findViewById(R.id.ic_cross);
      packageDetailsView = itemView.findViewById(R.id.packages_details);
      // The holder itself handles taps on the cross, through a click wrapper.
      removeView.setOnClickListener(new ClickListenerWrapper(this));
    }

    @Override
    public void onClick(View v) {
      switch (v.getId()) {
        case R.id.ic_cross: {
          // Read the position before notifyDataSetChanged() invalidates it.
          int position = getAdapterPosition();
          // NO_POSITION comes back when the holder is not bound to an item, and the tap is then
          // ignored.
          if (position == RecyclerView.NO_POSITION) {
            break;
          }
          services.remove(position);
          // Rebinds every row rather than animating the single removal.
          notifyDataSetChanged();
          if (removeListener != null) {
            // The listener gets the index the item had before removal; for example, removing the
            // third row reports 2.
            removeListener.onItemRemoved(position);
          }
          break;
        }
      }
    }
  }
}
