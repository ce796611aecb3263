// Test/demo stand-in for the app's backend: the drawer pages Herbved orders, escalation tickets,
// audit request, app upgrade, help, barcode lookup, cancelled-bookings rework and sample pickup.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Answers in the shapes of model.MyHerbvedResponse, EscallationResponse, Response, VersionDetails,
 * HelpQuestionResponse, BarcodeScanResponse, RePitchBookingResponse, CallResponse and
 * NewBookingStateResponse from the seed tables "herbved_orders", "escalation_tickets",
 * "help_questions", "palm_bookings" (cancelled bookings to win back), "sample_collectors", the
 * value "app_version" and the bookings.
 */
public final class PagesApi implements BackendStub.Area {
    /** Orders per page of Phlebo_herbved/order_list. */
    static final int HERBVED_PAGE = 10;

    @Override
    public void register(BackendStub stub) {
        stub.register("Phlebo_herbved/order_list", this::herbvedOrders);
        stub.register("Phlebo_herbved/resend_payment_link", this::resendPaymentLink);
        stub.register("Phlebo_board/getEscalationTickets", this::escalationTickets);
        stub.register("Phlebo_board/raiseAuditRequest", this::raiseAudit);
        stub.register("Phleboapp/getAppVersion", this::appVersion);
        stub.register("Phleboapp/getHelpQuestions", this::helpQuestions);
        stub.register("Phlebos_rest_api/getCustBookingDetailbyBarCode", this::bookingByBarcode);
        stub.register("phlebo_palm_api/cancelled_booking_list", this::palmBookings);
        stub.register("phlebo_palm_api/dnd_booking", this::palmDnd);
        stub.register("phlebo_palm_api/followup_cancelled_booking", this::palmFollowUp);
        stub.register("phlebos_rest_api/callClicktoCallurl", this::clickToCall);
        stub.register("phlebos_rest_api/reschedule_booking", this::palmReschedule);
        stub.register("Phlebo_board/getSampleCollectorList", this::sampleCollectors);
        stub.register("Task_management/requestSamplePickUp", this::requestPickup);
    }

    /** data: phlebo_id, offset (page), status ("" = all), date (yyyy-MM-dd, "" = all). Newest first. */
    private Object herbvedOrders(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String status = req.str("status");
        String date = req.str("date");
        JsonArray mine = new JsonArray();
        JsonArray all = req.stub.table("herbved_orders");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject o = all.get(i).getAsJsonObject();
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(o, "phlebo_id"))) continue;
            if (!BackendStub.isBlank(status) && !status.equalsIgnoreCase(BackendStub.str(o, "status"))) continue;
            if (!BackendStub.isBlank(date) && !String.valueOf(BackendStub.str(o, "created_at")).startsWith(date)) continue;
            mine.add(o);
        }
        int page = req.str("offset") == null ? 0 : Integer.parseInt(req.str("offset"));
        JsonArray data = new JsonArray();
        for (int i = page * HERBVED_PAGE; i < Math.min(mine.size(), (page + 1) * HERBVED_PAGE); i++) data.add(mine.get(i));
        JsonObject answer = BackendStub.ok(mine.size() + " orders");
        answer.add("data", data);
        answer.addProperty("total_no_of_bookings", mine.size());
        answer.addProperty("limit", HERBVED_PAGE);
        answer.addProperty("enableLazyLoading", 1);
        return answer;
    }

    /** data: order_id (the order hash), phlebo_id. Only an order still waiting for payment gets a link. */
    private Object resendPaymentLink(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject order = req.stub.find("herbved_orders", "order_hash", req.str("order_id"));
        if (order == null || !BackendStub.str(user, "sid").equals(BackendStub.str(order, "phlebo_id"))) {
            return BackendStub.fail("Order not found.");
        }
        if (!"Pending".equalsIgnoreCase(BackendStub.str(order, "status"))) {
            return BackendStub.fail("Order " + BackendStub.str(order, "order_hash") + " is " + BackendStub.str(order, "status") + ": no payment is due.");
        }
        int sent = order.has("_links_sent") ? order.get("_links_sent").getAsInt() : 0;
        order.addProperty("_links_sent", sent + 1);
        return BackendStub.ok("Payment link sent to " + BackendStub.str(order, "customer_mobile") + ".");
    }

    /** data: phlebo_id, booking_id (optional). */
    private Object escalationTickets(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String bookingId = req.str("booking_id");
        JsonArray data = new JsonArray();
        for (JsonElement e : req.stub.table("escalation_tickets")) {
            JsonObject t = e.getAsJsonObject();
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(t, "phlebo_id"))) continue;
            if (!BackendStub.isBlank(bookingId) && !bookingId.equals(BackendStub.str(t, "booking_id"))) continue;
            data.add(t);
        }
        JsonObject answer = BackendStub.ok(data.size() + " tickets");
        answer.add("data", data);
        return answer;
    }

    /** data: booking_id, cat_id, remarks, phlebo_id, img_arr. The booking must be the phlebotomist's. */
    private Object raiseAudit(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        if (booking == null || !BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id"))) {
            return BackendStub.fail("Booking " + req.str("booking_id") + " is not assigned to you.");
        }
        JsonObject audit = req.data.deepCopy();
        audit.addProperty("phlebo_id", BackendStub.str(user, "sid"));
        req.stub.table("audit_requests").add(audit);
        return BackendStub.ok("Audit request raised for " + req.str("booking_id") + ".");
    }

    /** data: app_version_code. The latest release from the seed value "app_version". */
    private Object appVersion(BackendStub.Request req) {
        JsonElement latest = req.stub.value("app_version");
        if (latest == null) return BackendStub.fail("No release is published.");
        JsonObject answer = BackendStub.ok("Latest release");
        answer.add("data", latest.deepCopy());
        return answer;
    }

    private Object helpQuestions(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject answer = BackendStub.ok("Help");
        answer.add("data", req.stub.table("help_questions").deepCopy());
        return answer;
    }

    /** data: barcode. The booking whose customer has a sample (vial) with that barcode. */
    private Object bookingByBarcode(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String barcode = req.str("barcode");
        for (JsonElement b : req.stub.table("bookings")) {
            JsonObject booking = b.getAsJsonObject();
            for (JsonElement c : booking.getAsJsonArray("customer_details")) {
                JsonObject cust = c.getAsJsonObject();
                if (!hasBarcode(cust, barcode)) continue;
                JsonObject d = new JsonObject();
                d.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
                d.addProperty("customer_id", BackendStub.str(cust, "cust_id"));
                d.addProperty("customer_name", BackendStub.str(cust, "customer_name"));
                d.addProperty("customer_phone", BackendStub.str(cust, "customer_phone"));
                d.addProperty("customer_age", BackendStub.str(cust, "customer_age"));
                d.addProperty("customer_gender", BackendStub.str(cust, "customer_gender"));
                d.addProperty("customer_address", BackendStub.str(booking, "billing_address"));
                d.addProperty("customer_city", BackendStub.str(booking, "billing_cust_city"));
                d.addProperty("order_date", BackendStub.str(booking, "order_date"));
                d.addProperty("sample_collection_time", BackendStub.str(booking, "collection_time"));
                JsonObject phlebo = req.stub.find("phlebos", "sid", BackendStub.str(booking, "assigned_phlebo_id"));
                d.addProperty("phlebo_id", BackendStub.str(booking, "assigned_phlebo_id"));
                d.addProperty("phlebo_name", BackendStub.str(phlebo, "name"));
                JsonArray packages = new JsonArray();
                for (JsonElement o : cust.getAsJsonArray("order_details")) {
                    JsonObject p = new JsonObject();
                    p.addProperty("package_name", BackendStub.str(o.getAsJsonObject(), "package_name"));
                    packages.add(p);
                }
                d.add("package_detail", packages);
                JsonObject answer = BackendStub.ok("Booking found");
                answer.add("data", d);
                return answer;
            }
        }
        return BackendStub.fail("No booking has the barcode " + barcode + ".");
    }

    /** data: offset, sort_by (order_amount | datewise). The phlebotomist's cancelled bookings not marked DND. */
    private Object palmBookings(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        java.util.List<JsonObject> mine = new java.util.ArrayList<>();
        for (JsonElement e : req.stub.table("palm_bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (BackendStub.str(user, "sid").equals(BackendStub.str(b, "assigned_phlebo_id")) && !b.has("dnd_reason")) mine.add(b);
        }
        if ("datewise".equals(req.str("sort_by"))) {
            mine.sort((a, b) -> BackendStub.str(b, "collection_time").compareTo(BackendStub.str(a, "collection_time")));
        } else {
            mine.sort((a, b) -> Double.compare(Double.parseDouble(BackendStub.str(b, "order_price")), Double.parseDouble(BackendStub.str(a, "order_price"))));
        }
        JsonArray data = new JsonArray();
        mine.forEach(data::add);
        JsonObject answer = BackendStub.ok(data.size() + " cancelled bookings");
        answer.add("data", data);
        answer.addProperty("total_no_of_bookings", String.valueOf(data.size()));
        answer.addProperty("enableLazyLoading", 0);
        answer.addProperty("limit", 10);
        // The phlebotomist's open corporate screening task ("screening_tasks") comes as the task card.
        for (JsonElement e : req.stub.table("screening_tasks")) {
            JsonObject task = e.getAsJsonObject();
            if (BackendStub.str(user, "sid").equals(BackendStub.str(task, "phleboId")) && "open".equals(BackendStub.str(task, "status"))) {
                answer.addProperty("display_task_card", "1");
                answer.add("cardDetail", task.deepCopy());
                break;
            }
        }
        return answer;
    }

    private JsonObject ownPalmBooking(BackendStub.Request req, JsonObject user) {
        JsonObject b = req.stub.find("palm_bookings", "booking_id", req.str("booking_id"));
        return b != null && BackendStub.str(user, "sid").equals(BackendStub.str(b, "assigned_phlebo_id")) ? b : null;
    }

    /** data: booking_id, dnd_reason. The customer is not to be called again: the booking leaves the list. */
    private Object palmDnd(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject b = ownPalmBooking(req, user);
        if (b == null) return BackendStub.fail("Booking not found.");
        if (BackendStub.isBlank(req.str("dnd_reason"))) return BackendStub.fail("Please give a reason.");
        b.addProperty("dnd_reason", req.str("dnd_reason"));
        return BackendStub.ok("Booking " + BackendStub.str(b, "booking_id") + " marked do-not-disturb.");
    }

    /** data: booking_id, followup_date, followup_time. */
    private Object palmFollowUp(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject b = ownPalmBooking(req, user);
        if (b == null) return BackendStub.fail("Booking not found.");
        b.addProperty("followup_date", req.str("followup_date"));
        b.addProperty("followup_time", req.str("followup_time"));
        return BackendStub.ok("Follow-up saved.");
    }

    /** data: booking_id, mobile, phlebo_mobile. Counts the call on the booking; status is text "true". */
    private Object clickToCall(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject b = ownPalmBooking(req, user);
        if (b == null) b = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonObject answer = b == null ? BackendStub.fail("Booking not found.") : BackendStub.ok("Call placed to " + req.str("mobile") + ".");
        answer.addProperty("status", b == null ? "false" : "true");
        if (b != null) b.addProperty("failed_call_attempts", String.valueOf(Integer.parseInt(String.valueOf(BackendStub.str(b, "failed_call_attempts") == null ? "0" : BackendStub.str(b, "failed_call_attempts"))) + 1));
        return answer;
    }

    /** data: booking_id, customer_id, slot_id. Books the cancelled booking again as a new booking id. */
    private Object palmReschedule(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject b = ownPalmBooking(req, user);
        if (b == null) return BackendStub.fail("Booking not found.");
        if (BackendStub.isBlank(req.str("slot_id"))) return BackendStub.fail("Please select a slot.");
        if (!BackendStub.isBlank(BackendStub.str(b, "new_booking_id"))) return BackendStub.fail("Already rebooked as " + BackendStub.str(b, "new_booking_id") + ".");
        String newId = "BK" + BackendStub.randomDigits(6);
        b.addProperty("new_booking_id", newId);
        b.addProperty("slot_id", req.str("slot_id"));
        return BackendStub.ok("Booking rescheduled as " + newId + ".");
    }

    /** The runners of the seed table "sample_collectors". */
    private Object sampleCollectors(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject answer = BackendStub.ok("Runners");
        answer.add("data", req.stub.table("sample_collectors").deepCopy());
        return answer;
    }

    /** data: date, time, assigned_phlebo_id ("0" = all runners), aff_address_id or phlebo_lat/phlebo_long, no_of_patients. */
    private Object requestPickup(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("aff_address_id")) && BackendStub.isBlank(req.str("phlebo_lat"))) return BackendStub.fail("Please give the pickup address.");
        if (BackendStub.isBlank(req.str("date")) || BackendStub.isBlank(req.str("time"))) return BackendStub.fail("Please give the pickup date and time.");
        JsonObject task = req.data.deepCopy();
        task.addProperty("requested_by", BackendStub.str(user, "sid"));
        req.stub.table("sample_pickups").add(task);
        return BackendStub.ok("Sample pickup requested for " + req.str("date") + " at" + req.str("time") + ".");
    }

    /** True when a value under a key naming a barcode, anywhere in the record, is the barcode. */
    private static boolean hasBarcode(JsonElement e, String barcode) {
        if (e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) if (hasBarcode(x, barcode)) return true;
        } else if (e.isJsonObject()) {
            for (Map.Entry<String, JsonElement> m : e.getAsJsonObject().entrySet()) {
                if (m.getKey().contains("barcode") && m.getValue().isJsonPrimitive() && m.getValue().getAsString().equals(barcode)) return true;
                if (hasBarcode(m.getValue(), barcode)) return true;
            }
        }
        return false;
    }
}
