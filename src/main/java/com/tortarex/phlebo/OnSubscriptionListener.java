package com.tortarex.phlebo;

import com.tortarex.phlebo.model.SubscribedOrdersModel;
import com.tortarex.phlebo.model.SubscriptionListModel;

/**
 * Taps in the subscription lists: a subscription plan chosen (SubscriptionAdapter) or an order of
 * an existing subscription chosen (SubscribedOrdersAdapter).
 */
public interface OnSubscriptionListener {

    void onSubscriptionSelected(SubscriptionListModel.Datum subscription);

    void onSubscribedOrderSelected(SubscribedOrdersModel.Datum order);
}
