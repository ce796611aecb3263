/*
 * Shows the rows of the notification centre from the adapter's own list, which the constructor
 * fills and updateNotifications grows page by page. Each bind prefers the plain title and excerpt,
 * and falls back to the raw fields when those are null. The media icon and "read more" both go
 * through onClick. onClick looks up the row's current position when it is clicked and passes it to
 * the listener set with setOnItemClickListener.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.NotificationCenterModel;

import java.util.ArrayList;

/**
 * Written for this build (the original adapter is not in the sources): rows of the notification
 * centre. Unseen rows have a bold title; the media icon shows only when the row has a media link.
 * A click on the media icon or on "read more" is passed on with the row's position.
 */
public class NotificationCenterAdapter extends RecyclerView.Adapter<NotificationCenterAdapter.NotificationViewHolder> {

    private final Activity activity;
    /**
     * This is the adapter's own list. The constructor copies the caller's items into it with
     * addAll, so later changes to the caller's list show only after updateNotifications.
     */
    private final ArrayList<NotificationCenterModel.Notification> notifications = new ArrayList<>();
    /**
     * This may stay null. Clicks are then ignored.
     */
    private OnItemClickListener listener;

    public NotificationCenterAdapter(Activity activity, ArrayList<NotificationCenterModel.Notification> notifications) {
        this.activity = activity;
        if (notifications != null) {
            this.notifications.addAll(notifications);
        }
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    /**
     * Page 0 replaces the rows; a later page is appended.
     */
    public void updateNotifications(NotificationCenterModel response, int pageOffset) {
        if (pageOffset == 0) {
            notifications.clear();
        }
        // The response itself must not be null, because getData is called on it. If the data or
        // list is missing on page 0, the rows are still cleared and the list is redrawn empty.
        if (response.getData() != null && response.getData().getNotificationList() != null) {
            notifications.addAll(response.getData().getNotificationList());
        }
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public NotificationViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new NotificationViewHolder(LayoutInflater.from(activity).inflate(R.layout.notification_center_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull NotificationViewHolder holder, int position) {
        NotificationCenterModel.Notification notification = notifications.get(position);
        holder.titleView.setText(notification.getPlainTitle() != null ? notification.getPlainTitle() : notification.getTitle());
        // Only an is_seen of "1" gives a normal title. Null or any other value makes it bold.
        holder.titleView.setTypeface(null, "1".equals(notification.getIs_seen()) ? Typeface.NORMAL : Typeface.BOLD);
        holder.excerptView.setText(notification.getPlainExcerpt() != null ? notification.getPlainExcerpt() : notification.getExcerptMsg());
        holder.timeView.setText(notification.getNotification_time());
        // A null or empty link hides the icon. The listener below is still set, but a hidden view
        // gets no clicks.
        holder.typeView.setVisibility(TextUtils.isEmpty(notification.getMultimedia_url()) ? View.GONE : View.VISIBLE);
        // The position is read when the row is clicked, not when it is bound. Rows can move after
        // a bind without being bound again.
        holder.typeView.setOnClickListener(new ClickListenerWrapper(v -> onClick(v, holder)));
        holder.readMoreView.setOnClickListener(new ClickListenerWrapper(v -> onClick(v, holder)));
    }

    private void onClick(View v, NotificationViewHolder holder) {
        // After notifyDataSetChanged, and until the next layout, this returns NO_POSITION. The
        // click is then dropped rather than reported for a row that may be wrong.
        int position = holder.getAdapterPosition();
        if (listener != null && position != RecyclerView.NO_POSITION) {
            listener.onItemClick(v, position);
        }
    }

    @Override
    public int getItemCount() {
        return notifications.size();
    }

    /**
     * The clicked view is passed, either the media icon or "read more", so one listener can tell
     * the two apart by its id.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Holds the views found once per inflated row, so each bind reuses them.
     */
    static class NotificationViewHolder extends RecyclerView.ViewHolder {
        final TextView titleView;
        final TextView excerptView;
        final TextView timeView;
        final ImageView typeView;
        final TextView readMoreView;

        NotificationViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.id_notification_item_title);
            excerptView = itemView.findViewById(R.id.id_notification_item_excerpt);
            timeView = itemView.findViewById(R.id.id_notification_item_time);
            typeView = itemView.findViewById(R.id.id_notification_item_type);
            readMoreView = itemView.findViewById(R.id.id_notification_item_type_read_more);
        }
    }
}
