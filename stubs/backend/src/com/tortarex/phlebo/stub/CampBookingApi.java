// Test/demo stand-in for the app's backend: a channel partner's camps and their packages, and the reactivation of a customer's cancelled booking (the new-booking screens).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Locale;

/**
 * Camps are the seed's "camps" rows (partner_id: the channel partner's b2b_user_id; camp_package:
 * the ids of the packages the camp offers), answered as model.CampListResponse; a camp's packages
 * found by name answer as model.TestResponse, in the ids the package search uses ("package_501").
 * A customer's cancelled booking is a "palm_bookings" row whose slot has not passed and that was
 * not booked again; the customer search offers it (FindCustomerResponse.inActiveBookingExists,
 * from {@link #reactivatable}) and Booking_api/reActivateBooking makes it a live booking of the
 * phlebotomist who reactivates it, in the booking list, at its slot.
 */
public final class CampBookingApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("b2b/Camp_mgmt/getPartnerCampList", this::partnerCamps);
        stub.register("b2b/Camp_mgmt/getCampPackageList", this::campPackages);
        stub.register("Booking_api/reActivateBooking", this::reactivate);
    }

    /** data: partner_id, partner_type. The partner's camps; none is an empty list. */
    private Object partnerCamps(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject partner = req.stub.find("channel_partners", "b2b_user_id", req.str("partner_id"));
        if (partner == null) return BackendStub.fail("Partner not found.");
        JsonArray camps = new JsonArray();
        for (JsonElement e : req.stub.table("camps")) {
            if (req.str("partner_id").equals(BackendStub.str(e.getAsJsonObject(), "partner_id"))) {
                JsonObject camp = e.getAsJsonObject().deepCopy();
                camp.remove("partner_id");
                camps.add(camp);
            }
        }
        JsonObject answer = BackendStub.ok(camps.size() + " camps");
        answer.add("data", camps);
        return answer;
    }

    /** data: camp_id, keyword. The camp's packages whose name holds the keyword. */
    private Object campPackages(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject camp = req.stub.find("camps", "id", req.str("camp_id"));
        if (camp == null) return BackendStub.fail("Camp not found.");
        String keyword = String.valueOf(req.str("keyword")).trim().toLowerCase(Locale.ROOT);
        JsonArray tests = new JsonArray();
        for (JsonElement e : req.stub.table("packages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (!Arrays.asList(BackendStub.str(camp, "camp_package").split(",")).contains(BackendStub.str(pkg, "package_id"))
                    || !BackendStub.str(pkg, "package_name").toLowerCase(Locale.ROOT).contains(keyword)) continue;
            tests.add(PackagesApi.testRow(pkg));
        }
        JsonObject answer = BackendStub.ok(tests.size() + " camp packages");
        answer.add("data", tests);
        return answer;
    }

    /**
     * The customer's cancelled booking that can still be reactivated, in the keys of
     * FindCustomerResponse.ActiveBooking, or null.
     */
    static JsonObject reactivatable(BackendStub stub, String userId) {
        for (JsonElement e : stub.table("palm_bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (userId == null || !userId.equals(BackendStub.str(b, "user_id")) || !canReactivate(b)) continue;
            JsonObject customer = stub.find("customers", "user_id", userId);
            JsonObject offer = new JsonObject();
            offer.addProperty("order_id", BackendStub.str(b, "booking_id"));
            offer.addProperty("user_id", userId);
            offer.addProperty("billing_cust_name", customer == null ? null : BackendStub.str(customer, "name"));
            offer.addProperty("delivery_status", BackendStub.str(b, "delivery_status"));
            offer.addProperty("sample_collection_time", BackendStub.str(b, "collection_time"));
            return offer;
        }
        return null;
    }

    private static boolean canReactivate(JsonObject b) {
        return "cancelled".equals(BackendStub.str(b, "delivery_status")) && BackendStub.isBlank(BackendStub.str(b, "new_booking_id"))
                && !LocalDate.parse(BackendStub.str(b, "collection_time").substring(0, 10)).isBefore(LocalDate.now());
    }

    /** data: booking_id. The cancelled booking leaves the cancelled list and is booked again, as it was, for the caller. */
    private Object reactivate(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        BackendStub stub = req.stub;
        JsonObject cancelled = stub.find("palm_bookings", "booking_id", req.str("booking_id"));
        if (cancelled == null) return BackendStub.fail("Booking not found.");
        if (!canReactivate(cancelled)) return BackendStub.fail("Booking " + req.str("booking_id") + " can't be reactivated.");
        JsonObject customer = stub.find("customers", "user_id", BackendStub.str(cancelled, "user_id"));
        String time = BackendStub.str(cancelled, "collection_time");
        JsonObject slot = stub.find("slots", "collection_time", time.substring(11, 16));
        if (customer == null || slot == null) return BackendStub.fail("Booking " + req.str("booking_id") + " can't be reactivated.");
        String bookingId = BackendStub.str(cancelled, "booking_id");
        JsonArray customers = new JsonArray();
        for (JsonElement e : cancelled.getAsJsonArray("booking_details")) {
            JsonObject detail = e.getAsJsonObject();
            JsonObject patient = stub.find("patients", "cust_id", BackendStub.str(detail, "customer_id"));
            JsonObject pkg = stub.find("packages", "package_name", BackendStub.str(detail, "package_name"));
            if (patient == null || pkg == null) return BackendStub.fail("Booking " + bookingId + " can't be reactivated.");
            JsonObject order = new JsonObject();
            order.addProperty("order_id", "OD" + bookingId.substring(2) + customers.size());
            order.addProperty("package_id", BackendStub.str(pkg, "package_id"));
            order.addProperty("package_name", BackendStub.str(pkg, "package_name"));
            order.addProperty("package_price", BackendStub.str(pkg, "package_price"));
            order.addProperty("order_status", "assigned");
            order.addProperty("type_of_order", "package");
            order.addProperty("booking_id", bookingId);
            order.addProperty("payment_type", "cash");
            order.addProperty("gross_amount", BackendStub.str(pkg, "package_price"));
            order.addProperty("amount_to_collect", BackendStub.str(pkg, "package_price"));
            order.addProperty("discount_amount", "0");
            JsonArray orders = new JsonArray();
            orders.add(order);
            JsonObject c = new JsonObject();
            c.addProperty("cust_id", BackendStub.str(patient, "cust_id"));
            c.addProperty("customer_name", BackendStub.str(patient, "customer_name"));
            c.addProperty("customer_phone", BackendStub.str(customer, "mobile"));
            c.addProperty("customer_email", BackendStub.str(customer, "email"));
            c.addProperty("customer_gender", BackendStub.str(patient, "customer_gender"));
            c.addProperty("customer_age", BackendStub.str(patient, "customer_age"));
            c.addProperty("booking_id", bookingId);
            c.addProperty("order_status", "assigned");
            c.addProperty("total_orders", 1);
            c.addProperty("total_cust_amount", BackendStub.str(pkg, "package_price"));
            c.add("order_details", orders);
            customers.add(c);
        }
        long total = Long.parseLong(BackendStub.str(cancelled, "order_price"));
        JsonObject booking = new JsonObject();
        booking.addProperty("booking_id", bookingId);
        booking.addProperty("assigned_phlebo_id", BackendStub.str(phlebo, "sid"));
        booking.addProperty("user_id", BackendStub.str(customer, "user_id"));
        booking.addProperty("order_date", time.substring(0, 10));
        booking.addProperty("time_zone_id", BackendStub.str(slot, "time_zone_id"));
        booking.addProperty("collection_time", BackendStub.str(slot, "collection_time"));
        booking.addProperty("collection_end_time", BackendStub.str(slot, "collection_end_time"));
        booking.addProperty("booking_status", "assigned");
        booking.addProperty("billing_cust_name", BackendStub.str(customer, "name"));
        booking.addProperty("billing_cust_tel", BackendStub.str(customer, "mobile"));
        booking.addProperty("billing_cust_email", BackendStub.str(customer, "email"));
        booking.addProperty("billing_address", BackendStub.str(customer, "address") + ", " + BackendStub.str(customer, "sub_locality"));
        booking.addProperty("billing_cust_address", BackendStub.str(customer, "address"));
        booking.addProperty("sub_locality", BackendStub.str(customer, "sub_locality"));
        booking.addProperty("locality", BackendStub.str(customer, "sub_locality"));
        booking.addProperty("billing_cust_city", BackendStub.str(customer, "city"));
        booking.addProperty("billing_cust_state", BackendStub.str(customer, "state"));
        booking.addProperty("lat", BackendStub.str(customer, "lat"));
        booking.addProperty("long", BackendStub.str(customer, "long"));
        booking.addProperty("phlebo_mobile", BackendStub.str(phlebo, "contact_first"));
        booking.addProperty("total_package_amount", String.valueOf(total));
        booking.addProperty("discount", "0");
        booking.addProperty("total_amount", String.valueOf(total));
        booking.addProperty("paid_amount", String.valueOf(total - Long.parseLong(BackendStub.str(cancelled, "amount_to_be_collected"))));
        booking.addProperty("amount_collected", "0");
        booking.addProperty("hard_copy", "0");
        booking.addProperty("convenience_fee", "0");
        booking.add("customer_details", customers);
        stub.table("palm_bookings").remove(cancelled);
        stub.table("bookings").add(booking);
        return BackendStub.ok("Booking " + bookingId + " reactivated.");
    }
}
