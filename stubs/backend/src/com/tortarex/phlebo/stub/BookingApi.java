// Test/demo stand-in for the app's backend: working one booking (customer list, customer detail, collection, summary,
// reschedule, cancel) on the seeded "bookings" records.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalTime;
import java.util.ArrayList;
import java.util.List;

/**
 * Answers in the shapes of model.CustomerInfo (booking_detail, eligibility), model.UserData (cancel),
 * model.MultiVisitBookingResponse, model.TravelDetailForNextBooking and model.CancellationReasons.
 * Customers of a booking are its "customer_details"; an order status is kept as a word on the record
 * ("assigned", "cancelled", "collected") and sent as the app's code ("1", "3", "7").
 */
public final class BookingApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("phlebos_rest_api/booking_detail", this::bookingDetail);
        stub.register("Booking_api/checkIfBookingIsEligibleToProceed", this::eligibility);
        stub.register("Booking_api/getMultiVisitBookingDetails", this::multiVisit);
        stub.register("Map_api/getDistanceDetailForNextBooking", this::nextBooking);
        stub.register("phlebos_rest_api/cancel_order", this::cancelOrder);
        stub.register("Common_api/getDomainNameValuesByType", this::domainValues);
    }

    // ---------------------------------------------------------------- records

    static JsonObject booking(BackendStub.Request req) {
        return req.stub.find("bookings", "booking_id", req.str("booking_id"));
    }

    static JsonObject customer(JsonObject booking, String custId) {
        for (JsonElement e : booking.getAsJsonArray("customer_details")) {
            if (custId != null && custId.equals(BackendStub.str(e.getAsJsonObject(), "cust_id"))) return e.getAsJsonObject();
        }
        return null;
    }

    static List<JsonObject> customers(JsonObject booking) {
        List<JsonObject> list = new ArrayList<>();
        JsonArray arr = booking.getAsJsonArray("customer_details");
        if (arr != null) for (JsonElement e : arr) list.add(e.getAsJsonObject());
        return list;
    }

    /** The app's order status codes: 3 cancelled, 7 completed (collected), 1 otherwise. */
    static String statusCode(String word) {
        if ("cancelled".equalsIgnoreCase(word)) return "3";
        if ("collected".equalsIgnoreCase(word) || "completed".equalsIgnoreCase(word)) return "7";
        return "1";
    }

    static boolean isActive(JsonObject customer) {
        String code = statusCode(BackendStub.str(customer, "order_status"));
        return !"3".equals(code) && !"7".equals(code);
    }

    static double num(JsonObject o, String key) {
        String s = BackendStub.str(o, key);
        try {
            return s == null || s.isEmpty() ? 0 : Double.parseDouble(s);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The booking's own phlebotomist only; null when allowed, else the answer to send. */
    static JsonObject refuse(BackendStub.Request req, JsonObject booking) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        if (booking == null) return BackendStub.fail("No booking found for id " + req.str("booking_id") + ".");
        if (!BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id"))) {
            return BackendStub.fail("This booking is not assigned to you.");
        }
        return null;
    }

    /** One order in the shape of CustomerInfo.Order_Details; package_id is "<type>_<id>". */
    static JsonObject order(JsonObject o) {
        JsonObject out = o.deepCopy();
        String type = BackendStub.str(o, "type_of_order") == null ? "package" : BackendStub.str(o, "type_of_order");
        out.addProperty("package_id", type + "_" + BackendStub.str(o, "package_id"));
        out.addProperty("order_status", statusCode(BackendStub.str(o, "order_status")));
        return out;
    }

    /** One customer in the shape of CustomerInfo.Booking. */
    static JsonObject customerView(JsonObject booking, JsonObject c) {
        JsonObject out = new JsonObject();
        out.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        out.addProperty("city_id", BackendStub.str(booking, "city_id") == null ? "7" : BackendStub.str(booking, "city_id"));
        out.addProperty("customer_id", BackendStub.str(c, "cust_id"));
        out.addProperty("customer_name", BackendStub.str(c, "customer_name"));
        out.addProperty("customer_phone", BackendStub.str(c, "customer_phone"));
        out.addProperty("customer_email", BackendStub.str(c, "customer_email"));
        out.addProperty("customer_age", BackendStub.str(c, "customer_age"));
        out.addProperty("customer_gender", BackendStub.str(c, "customer_gender"));
        out.addProperty("customer_dob", BackendStub.str(c, "customer_dob"));
        out.addProperty("order_status", statusCode(BackendStub.str(c, "order_status")));
        out.addProperty("booking_status", BackendStub.str(booking, "booking_status"));
        out.addProperty("is_b2c_booking", true);
        out.addProperty("custHasFullfilledBooking", "0");
        JsonArray orders = new JsonArray();
        StringBuilder names = new StringBuilder();
        double total = 0;
        for (JsonElement e : c.getAsJsonArray("order_details")) {
            JsonObject o = e.getAsJsonObject();
            orders.add(order(o));
            if (!"cancelled".equalsIgnoreCase(BackendStub.str(o, "order_status"))) {
                if (names.length() > 0) names.append(", ");
                names.append(BackendStub.str(o, "package_name"));
                total += num(o, "package_price");
            }
        }
        out.addProperty("package_name", names.toString());
        out.addProperty("total_orders", String.valueOf(orders.size()));
        out.addProperty("total_price", String.format("%.0f", total));
        out.add("order_details", orders);
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    /** data: booking_id. The booking's customers and the settings the customer list reads. */
    private Object bookingDetail(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonArray list = new JsonArray();
        for (JsonObject c : customers(booking)) list.add(customerView(booking, c));
        JsonObject data = new JsonObject();
        data.add("customer_list", list);
        data.addProperty("order_price", BackendStub.str(booking, "total_amount"));
        data.addProperty("pay_at_collection", String.format("%.2f", num(booking, "total_amount") - num(booking, "paid_amount")));
        data.addProperty("new_customer_addon_allowed", 1);
        data.addProperty("channel_type", "");
        data.addProperty("channel_user", "");
        data.addProperty("tortarex_price", 0);
        data.addProperty("reschedule_via_otp", "off");
        data.addProperty("reschedule_call", 0);
        data.addProperty("show_patient_add_button", 1);
        JsonObject rescheduleConfig = new JsonObject();
        boolean anyActive = customers(booking).stream().anyMatch(BookingApi::isActive);
        rescheduleConfig.addProperty("status", anyActive);
        rescheduleConfig.addProperty("message", anyActive ? "" : "Nothing left to reschedule in this booking.");
        data.add("reschedule_config", rescheduleConfig);
        JsonObject limits = new JsonObject();
        limits.addProperty("add_member", 2);
        limits.addProperty("booking_member", 6);
        data.add("new_limits", limits);
        JsonObject out = BackendStub.ok("Booking details");
        out.add("data", data);
        return out;
    }

    /** data: booking_id. Eligible when some customer is still to be collected and none is pending collection. */
    private Object eligibility(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        boolean anyActive = false;
        for (JsonObject c : customers(booking)) anyActive |= isActive(c);
        boolean anyCollected = false;
        for (JsonObject c : customers(booking)) anyCollected |= "collected".equalsIgnoreCase(BackendStub.str(c, "order_status"));
        if (!anyCollected) {
            return BackendStub.fail(anyActive ? "Collect the samples of at least one customer first." : "All customers of this booking are cancelled.");
        }
        JsonObject out = BackendStub.ok("Booking can proceed");
        out.addProperty("show_popup", "0");
        return out;
    }

    /** data: booking_id. Only bookings marked "multi_visit" have visit details. */
    private Object multiVisit(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonElement visits = booking.get("multi_visit");
        if (visits == null || !visits.isJsonObject()) return BackendStub.fail("Not a multi-visit booking.");
        JsonObject out = BackendStub.ok("Multi-visit details");
        out.add("data", visits);
        return out;
    }

    /**
     * The phlebotomist's earliest booking that still has customers to collect. Late when its slot
     * start has passed; the delay popup is asked for only when the booking record sets "delay_popup".
     */
    private Object nextBooking(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject next = null;
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(b, "assigned_phlebo_id"))) continue;
            if (customers(b).stream().noneMatch(BookingApi::isActive)) continue;
            if (next == null || BackendStub.str(b, "collection_time").compareTo(BackendStub.str(next, "collection_time")) < 0) next = b;
        }
        if (next == null) return BackendStub.fail("No next booking.");
        boolean late = LocalTime.now().isAfter(LocalTime.parse(BackendStub.str(next, "collection_time")));
        JsonObject data = new JsonObject();
        data.addProperty("booking_id", BackendStub.str(next, "booking_id"));
        data.addProperty("billing_cust_name", BackendStub.str(next, "billing_cust_name"));
        data.addProperty("address", BackendStub.str(next, "billing_address"));
        data.addProperty("mobile", BackendStub.str(next, "billing_cust_tel"));
        data.addProperty("next_booking_time", BackendStub.str(next, "collection_time"));
        data.addProperty("phlebo_is_late", late ? "1" : "0");
        data.addProperty("delay_alert_popup", late && "1".equals(BackendStub.str(next, "delay_popup")) ? "1" : "0");
        data.addProperty("late_msg", late ? "You are late for booking " + BackendStub.str(next, "booking_id") + " (slot " + BackendStub.str(next, "collection_time") + ")." : "");
        data.addProperty("is_eta_required", 0);
        JsonObject out = BackendStub.ok("Next booking");
        out.add("data", data);
        return out;
    }

    /**
     * data: booking_id, customer_id (cancels that customer only; absent = the whole booking),
     * cancel_reason, cancel_remark. An amount already paid is announced as a wallet refund.
     */
    private Object cancelOrder(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        if (BackendStub.isBlank(req.str("cancel_reason"))) return BackendStub.fail("Please select a reason.");
        String custId = req.str("customer_id");
        List<JsonObject> targets = new ArrayList<>();
        if (BackendStub.isBlank(custId)) {
            targets.addAll(customers(booking));
        } else {
            JsonObject c = customer(booking, custId);
            if (c == null) return BackendStub.fail("No customer " + custId + " in this booking.");
            targets.add(c);
        }
        for (JsonObject c : targets) {
            if ("collected".equalsIgnoreCase(BackendStub.str(c, "order_status"))) {
                return BackendStub.fail("Samples of " + BackendStub.str(c, "customer_name") + " are already collected.");
            }
        }
        for (JsonObject c : targets) {
            c.addProperty("order_status", "cancelled");
            c.addProperty("cancel_reason", req.str("cancel_reason"));
            c.addProperty("cancel_remark", req.str("cancel_remark"));
            for (JsonElement o : c.getAsJsonArray("order_details")) o.getAsJsonObject().addProperty("order_status", "cancelled");
        }
        boolean allCancelled = customers(booking).stream().allMatch(c -> "cancelled".equalsIgnoreCase(BackendStub.str(c, "order_status")));
        if (allCancelled) booking.addProperty("booking_status", "cancelled");
        double paid = num(booking, "paid_amount");
        JsonObject out = BackendStub.ok(allCancelled ? "Booking cancelled." : "Customer cancelled.");
        JsonObject refund = new JsonObject();
        refund.addProperty("refundIfAny", allCancelled && paid > 0 ? "1" : "0");
        refund.addProperty("refundAmount", allCancelled ? String.format("%.0f", paid) : "0");
        refund.addProperty("refundMsg", allCancelled && paid > 0 ? String.format("Rs %.0f will be refunded to the customer's wallet.", paid) : "");
        out.add("walletRefundResponse", refund);
        return out;
    }

    /** data: domain_type. Reason lists of the booking screens, as CancellationReasons ({"id","name"}). */
    private Object domainValues(BackendStub.Request req) {
        String type = req.str("domain_type");
        String[] names;
        switch (type == null ? "" : type) {
            case "cancel_reason":
            case "service_cancel_reason":
                names = new String[]{"Customer not available", "Customer not fasting", "Customer asked to cancel"};
                break;
            case "reschedule_reason":
                names = new String[]{"Customer asked for another time", "Customer not fasting", "Phlebotomist delayed"};
                break;
            case "onhold_reason_v2":
                names = new String[]{"Customer not reachable", "Address not found"};
                break;
            default:
                return BackendStub.fail("No values for " + type + ".");
        }
        JsonArray list = new JsonArray();
        for (int i = 0; i < names.length; i++) {
            JsonObject r = new JsonObject();
            r.addProperty("id", String.valueOf(i + 1));
            r.addProperty("name", names[i]);
            list.add(r);
        }
        JsonObject out = BackendStub.ok("Values");
        out.add("data", list);
        return out;
    }
}
