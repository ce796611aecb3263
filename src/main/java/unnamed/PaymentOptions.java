package unnamed;

/**
 * Written for SubscriptionListModel, its only user: Datum.paymentMode holds a PaymentMethod, which
 * nothing in the app sets or reads yet, so the method list is empty.
 */
public class PaymentOptions {

    public enum PaymentMethod {
    }
}
