// Test/demo stand-in for the app's backend: changing one customer of a booking (the customer detail's edited details,
// removed packages and cancelled services), the customers' OTPs (Common_api/sendOTP and its validation, the
// reschedule OTP) and moving chosen customers of a booking without a slot.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

/**
 * update_customer, cancelpackageInExisingOrder and cancelTortarexService answer in the shape of
 * model.CustomerOrderDetailResponse; customer_orders_detail (BookingApi) gets from here the signed-in phlebo's
 * "phlebo_details" (english, hindi), the customer's open services ("serviceData", from the "services" records naming
 * the customer) and each package's removal fields. Common_api/sendOTP (any caller's otp_type) sends an OTP to the
 * mobile_number given, else to the named customer of the booking (customer_id), else to the booking's billing
 * number, and keeps it in "sent_otps" under its otp_type and that number, or the booking when no number was sent:
 * what each caller sends again to Common_api/validateOTP. A changed name needs a verified "editcustomer_detail" OTP.
 * Booking_api/getOTPByBookingId sends the booking's reschedule OTP ("_reschedule_otp"), which
 * reschedule_orders_by_customer asks for when the booking reschedules with OTP (reschedule_via_otp "on").
 * reschedule_orders_by_customer_v2 takes chosen customers (some of the booking's) out of the visit without a slot
 * ("reschedule_status" awaiting_slot): the customer chooses the new one.
 */
public final class CustomerEditApi implements BackendStub.Area {

    private static final DateTimeFormatter FORM_DATE = DateTimeFormatter.ofPattern("dd-MM-yyyy");

    @Override
    public void register(BackendStub stub) {
        stub.register("phlebos_rest_api/update_customer", this::updateCustomer);
        stub.register("Common_api/sendOTP", this::sendOtp);
        stub.register("Booking_api/cancelpackageInExisingOrder", this::removePackage);
        stub.register("Service_api/cancelTortarexService", this::cancelService);
        stub.register("Booking_api/getOTPByBookingId", this::rescheduleOtp);
        stub.register("phlebos_rest_api/reschedule_orders_by_customer_v2", this::rescheduleWithoutSlot);
    }

    // ---------------------------------------------------------------- the customer detail's order

    /** What customer_orders_detail adds for customer c: the phlebo's details text, the open services, removable packages. */
    static void addDetails(BackendStub.Request req, JsonObject c, JsonObject answer) {
        JsonObject user = req.user();
        if (user != null && user.has("phlebo_details")) answer.add("phlebo_details", user.get("phlebo_details").deepCopy());
        JsonObject order = answer.getAsJsonObject("data");
        JsonArray packages = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("order_details")) {
            JsonObject o = e.getAsJsonObject();
            if ("3".equals(BackendStub.str(o, "order_status"))) continue; // removed or cancelled
            if (!o.has("c_order_id")) o.addProperty("c_order_id", BackendStub.str(o, "order_id"));
            if (!o.has("order_detail_id")) o.addProperty("order_detail_id", BackendStub.str(o, "order_id"));
            if (!o.has("test_removal_allowed")) o.addProperty("test_removal_allowed", BookingApi.isActive(c) ? 1 : 0);
            packages.add(o);
        }
        order.add("order_details", packages);
        JsonObject services = openServices(req, BackendStub.str(c, "cust_id"));
        if (services != null) order.add("serviceData", services);
    }

    /** The first service order of the phlebo naming the customer, with its services not cancelled (CustomerOrderDetailResponse.ServiceData). */
    private static JsonObject openServices(BackendStub.Request req, String custId) {
        JsonObject user = req.user();
        for (JsonElement e : req.stub.table("services")) {
            JsonObject s = e.getAsJsonObject();
            if (user == null || !BackendStub.str(user, "sid").equals(BackendStub.str(s, "sid"))
                    || !"assigned".equals(BackendStub.str(s, "service_status")) || !s.has("customer_details")) continue;
            for (JsonElement ce : s.getAsJsonArray("customer_details")) {
                JsonObject sc = ce.getAsJsonObject();
                if (!String.valueOf(custId).equals(BackendStub.str(sc, "customer_id"))) continue;
                JsonObject out = sc.deepCopy();
                JsonArray open = new JsonArray();
                for (JsonElement item : sc.getAsJsonArray("service")) {
                    if (!"cancelled".equals(BackendStub.str(item.getAsJsonObject(), "status"))) open.add(item.deepCopy());
                }
                if (open.size() == 0) continue;
                out.add("service", open);
                out.addProperty("service_booking_id", BackendStub.str(s, "service_booking_id"));
                out.addProperty("service_booking_auto_id", BackendStub.str(s, "service_booking_auto_id"));
                out.addProperty("prefer_date", BackendStub.str(s, "service_date"));
                return out;
            }
        }
        return null;
    }

    /** The customer detail's order after a change, with the change's message. */
    private static Object orderAfter(BackendStub.Request req, String message) {
        JsonObject out = (JsonObject) new BookingApi().customerOrders(req);
        out.addProperty("message", message);
        out.addProperty("coupon_adjusted", "0");
        out.addProperty("upsell_adjusted", 0);
        return out;
    }

    // ---------------------------------------------------------------- endpoints

    /**
     * data: booking_id, customer_id, customer_name, customer_gender (M/F), customer_dob (dd-MM-yyyy, or empty with
     * customer_age), customer_email, email_verification_status. Kept on the booking's customer and the family's
     * patient record; a changed name only after the customer's "editcustomer_detail" OTP was verified.
     */
    private Object updateCustomer(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = BookingApi.customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        String name = req.str("customer_name") == null ? "" : req.str("customer_name").trim();
        if (name.isEmpty()) return BackendStub.fail("Please enter the customer's name.");
        String gender = req.str("customer_gender");
        if (!"M".equals(gender) && !"F".equals(gender)) return BackendStub.fail("Please select the customer's gender.");
        String dob = null;
        if (!BackendStub.isBlank(req.str("customer_dob"))) {
            try {
                LocalDate day = LocalDate.parse(req.str("customer_dob"), FORM_DATE);
                if (day.isAfter(LocalDate.now())) return BackendStub.fail("The date of birth can't be in the future.");
                dob = day.toString();
            } catch (Exception e) {
                return BackendStub.fail("Please enter the date of birth as dd-MM-yyyy.");
            }
        }
        JsonObject verified = null;
        if (!name.equalsIgnoreCase(String.valueOf(BackendStub.str(c, "customer_name")).trim())) {
            verified = sentOtp(req.stub, "editcustomer_detail", BackendStub.str(booking, "booking_id"));
            if (verified == null || !verified.has("verified")) {
                return BackendStub.fail("Please verify the customer's OTP before changing the name.");
            }
        }
        List<JsonObject> records = new ArrayList<>();
        records.add(c);
        JsonObject patient = req.stub.find("patients", "cust_id", BackendStub.str(c, "cust_id"));
        if (patient != null) records.add(patient);
        for (JsonObject r : records) {
            r.addProperty("customer_name", name);
            r.addProperty("customer_gender", gender);
            r.addProperty("customer_email", req.str("customer_email") == null ? "" : req.str("customer_email").trim());
            if (dob != null) r.addProperty("customer_dob", dob);
            else if (!BackendStub.isBlank(req.str("customer_age"))) {
                r.remove("customer_dob");
                r.addProperty("customer_age", req.str("customer_age"));
            }
        }
        if (dob != null) c.addProperty("customer_age", String.valueOf(java.time.Period.between(LocalDate.parse(dob), LocalDate.now()).getYears()));
        if (req.str("email_verification_status") != null) c.addProperty("email_verification_status", req.str("email_verification_status"));
        if (verified != null) req.stub.table("sent_otps").remove(verified);
        return orderAfter(req, "Details of " + name + " updated.");
    }

    /**
     * data: otp_type, booking_id, customer_id, mobile_number, otp_comm_type (sms/call), resendOTP. A new OTP replaces
     * the one sent before for the same otp_type and number (or booking).
     */
    private Object sendOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String type = req.str("otp_type");
        if (BackendStub.isBlank(type)) return BackendStub.fail("Unknown OTP type.");
        String mobile = BackendStub.normaliseMobile(req.str("mobile_number"));
        String scope = mobile;
        JsonObject booking = null;
        if (mobile.isEmpty()) {
            booking = BookingApi.booking(req);
            JsonObject refused = BookingApi.refuse(req, booking);
            if (refused != null) return refused;
            JsonObject c = BookingApi.customer(booking, req.str("customer_id"));
            mobile = BackendStub.normaliseMobile(BackendStub.str(c != null ? c : booking, c != null ? "customer_phone" : "billing_cust_tel"));
            scope = BackendStub.str(booking, "booking_id");
        }
        if (mobile.length() != 10) return BackendStub.fail("Please enter a valid 10-digit mobile number.");
        JsonObject before = sentOtp(req.stub, type, scope);
        if (before != null) req.stub.table("sent_otps").remove(before);
        JsonObject sent = new JsonObject();
        sent.addProperty("otp_type", type);
        sent.addProperty("scope", scope);
        sent.addProperty("mobile", mobile);
        if (booking != null) sent.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        if (req.str("customer_id") != null) sent.addProperty("customer_id", req.str("customer_id"));
        sent.addProperty("otp", BackendStub.randomDigits(6));
        req.stub.table("sent_otps").add(sent);
        return BackendStub.otpSent(mobile, BackendStub.str(sent, "otp"), "call".equals(req.str("otp_comm_type")));
    }

    /**
     * Common_api/validateOTP of an OTP from sendOTP (HandoverApi passes on every call that names an otp_type): data
     * otp_type, otp, and mobile_number or booking_id as the send had them.
     */
    static Object validateOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String mobile = BackendStub.normaliseMobile(req.str("mobile_number"));
        JsonObject sent = sentOtp(req.stub, req.str("otp_type"), mobile.isEmpty() ? req.str("booking_id") : mobile);
        if (sent == null) return BackendStub.fail("Please request an OTP first.");
        if (!BackendStub.str(sent, "otp").equals(req.str("otp"))) return BackendStub.fail("Invalid OTP.");
        sent.addProperty("verified", true);
        return BackendStub.ok("OTP verified.");
    }

    private static JsonObject sentOtp(BackendStub stub, String type, String scope) {
        for (JsonElement e : stub.table("sent_otps")) {
            JsonObject s = e.getAsJsonObject();
            if (String.valueOf(type).equals(BackendStub.str(s, "otp_type")) && String.valueOf(scope).equals(BackendStub.str(s, "scope"))) return s;
        }
        return null;
    }

    /**
     * data: booking_id, customer_id, c_order_id, order_detail_id (the package's order). The package is removed
     * (order_status cancelled), the customer's amount lowered by its price and the booking's total_amount billed again
     * (CouponsApi.bill); a customer keeps at least one package and changes none once collected.
     */
    private Object removePackage(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = BookingApi.customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        if (!BookingApi.isActive(c)) return BackendStub.fail("Tests can no longer change for " + BackendStub.str(c, "customer_name") + ".");
        JsonObject removed = null;
        int active = 0;
        for (JsonElement e : c.getAsJsonArray("order_details")) {
            JsonObject o = e.getAsJsonObject();
            if ("cancelled".equalsIgnoreCase(BackendStub.str(o, "order_status"))) continue;
            active++;
            if (String.valueOf(req.str("order_detail_id")).equals(BackendStub.str(o, "order_id"))) removed = o;
        }
        if (removed == null) return BackendStub.fail("No such package in this customer's order.");
        if (active < 2) return BackendStub.fail("A customer's last package can't be removed.");
        removed.addProperty("order_status", "cancelled");
        double total = BookingApi.num(c, "total_cust_amount") - BookingApi.num(removed, "package_price");
        c.addProperty("total_cust_amount", String.format("%.0f", total));
        booking.addProperty("total_amount", String.format("%.0f", CouponsApi.bill(booking)));
        return orderAfter(req, BackendStub.str(removed, "package_name") + " removed; " + BackendStub.str(c, "customer_name")
                + "'s tests now cost " + String.format("%.0f", total) + ".");
    }

    /**
     * data: service_booking_id, customer_id, customer_service_ids, cancel_reason, cancel_text, cancelled_by. The
     * services are cancelled with the reason and their price taken off the service order; an order with none left is
     * cancelled.
     */
    private Object cancelService(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject s = req.stub.find("services", "service_booking_id", req.str("service_booking_id"));
        if (s == null || !BackendStub.str(user, "sid").equals(BackendStub.str(s, "sid"))) {
            return BackendStub.fail("No service order " + req.str("service_booking_id") + " of yours.");
        }
        if (!"assigned".equals(BackendStub.str(s, "service_status"))) return BackendStub.fail("This service order is already " + BackendStub.str(s, "service_status") + ".");
        if (BackendStub.isBlank(req.str("cancel_reason"))) return BackendStub.fail("Please select a reason.");
        JsonElement ids = req.data.get("customer_service_ids");
        if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return BackendStub.fail("Please choose a service to cancel.");
        List<JsonObject> items = new ArrayList<>();
        int open = 0;
        for (JsonElement ce : s.getAsJsonArray("customer_details")) {
            for (JsonElement ie : ce.getAsJsonObject().getAsJsonArray("service")) {
                JsonObject item = ie.getAsJsonObject();
                if ("cancelled".equals(BackendStub.str(item, "status"))) continue;
                open++;
                for (JsonElement id : ids.getAsJsonArray()) {
                    if (id.getAsString().equals(BackendStub.str(item, "customer_service_id"))) items.add(item);
                }
            }
        }
        if (items.size() != ids.getAsJsonArray().size()) return BackendStub.fail("No such open service in this order.");
        StringBuilder names = new StringBuilder();
        for (JsonObject item : items) {
            item.addProperty("status", "cancelled");
            item.addProperty("cancel_reason", req.str("cancel_reason"));
            item.addProperty("cancel_text", req.str("cancel_text"));
            s.addProperty("order_price", String.format("%.0f", BookingApi.num(s, "order_price") - BookingApi.num(item, "order_price")));
            names.append(names.length() > 0 ? ", " : "").append(BackendStub.str(item, "service_name"));
        }
        if (items.size() == open) s.addProperty("service_status", "cancelled");
        JsonObject out = BackendStub.ok(names + " cancelled.");
        out.addProperty("coupon_adjusted", "0");
        out.addProperty("upsell_adjusted", 0);
        return out;
    }

    /** data: booking_id, otp_type (reschedule_via_sms_otp / reschedule_via_call_otp), resend. The OTP goes to the booking's number. */
    private Object rescheduleOtp(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        String type = req.str("otp_type");
        if (!"reschedule_via_sms_otp".equals(type) && !"reschedule_via_call_otp".equals(type)) return BackendStub.fail("Unknown OTP type: " + type);
        String otp = BackendStub.randomDigits(6);
        booking.addProperty("_reschedule_otp", otp);
        String mobile = BackendStub.normaliseMobile(BackendStub.str(booking, "billing_cust_tel"));
        return BackendStub.otpSent(mobile, otp, "reschedule_via_call_otp".equals(type));
    }

    /** For reschedule_orders_by_customer: null when the booking needs no OTP or the customer's OTP (otp) is right; else the refusal. */
    static JsonObject refuseWithoutOtp(BackendStub.Request req, JsonObject booking) {
        if (!"on".equals(BackendStub.str(booking, "reschedule_via_otp"))) return null;
        if (BackendStub.isBlank(req.str("otp"))) return BackendStub.fail("Please enter the OTP sent to the customer.");
        if (!req.str("otp").equals(BackendStub.str(booking, "_reschedule_otp"))) return BackendStub.fail("Invalid OTP.");
        booking.remove("_reschedule_otp");
        return null;
    }

    /**
     * data: booking_id, customer_ids, reschedule_reason, same_day (no slot). Some of the booking's active customers
     * leave this visit and wait for the slot the customer chooses; the whole booking needs a slot.
     */
    private Object rescheduleWithoutSlot(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        if (BackendStub.isBlank(req.str("reschedule_reason"))) return BackendStub.fail("Please select Reason!");
        List<JsonObject> moved = new ArrayList<>();
        JsonElement ids = req.data.get("customer_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = BookingApi.customer(booking, id.getAsString());
                if (c == null) return BackendStub.fail("No customer " + id.getAsString() + " in this booking.");
                if (BookingApi.isActive(c)) moved.add(c);
            }
        }
        if (moved.isEmpty()) return BackendStub.fail("Please select at least one customer for reschedule");
        if (moved.size() == BookingApi.customers(booking).stream().filter(BookingApi::isActive).count()) {
            return BackendStub.fail("All customers cannot be rescheduled together through this option. Select Reschedule booking option.");
        }
        StringBuilder names = new StringBuilder();
        for (JsonObject c : moved) {
            c.addProperty("reschedule_status", "awaiting_slot");
            c.addProperty("reschedule_reason", req.str("reschedule_reason"));
            names.append(names.length() > 0 ? ", " : "").append(BackendStub.str(c, "customer_name"));
        }
        JsonObject user = new JsonObject();
        user.addProperty("complete_reschedule", 0);
        JsonObject out = BackendStub.ok(names + " will choose a new slot; the rest of the booking stays as it is.");
        out.add("data", user);
        out.addProperty("coupon_adjusted", 0);
        out.addProperty("upsell_adjusted", 0);
        return out;
    }
}
