// Test/demo stand-in for the app's backend: working one booking (customer list, customer detail, collection, summary,
// reschedule, cancel) on the seeded "bookings" records.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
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
        stub.register("phlebos_rest_api/customer_orders_detail", this::customerOrders);
        stub.register("Phlebos_rest_api/trackVials", this::trackVials);
        stub.register("Phlebos_rest_api/trackVials_V1", this::trackVialsBarcodeWise);
        stub.register("phlebos_rest_api/booking_summary", this::bookingSummary);
        stub.register("Common_api/getMySlots", this::mySlots);
        stub.register("phlebos_rest_api/check_reschedule_api_call", this::rescheduleMode);
        stub.register("phlebos_rest_api/reschedule_orders_by_customer", this::reschedule);
        stub.register("Booking_api/checkIfAnyDocumentToUpload", this::documentsToUpload);
        stub.register("phlebos_rest_api/getHardCopyPrice", this::hardCopyPrice);
        stub.register("Common_api/checkAllSpecialPkgAllowedtoTest", this::specialPackagesAllowed);
        stub.register("phlebos_rest_api/getVialsDetail", this::vialsDetail);
        stub.register("Phlebos_rest_api/updateBillingAddress", this::updateBillingAddress);
        stub.register("Booking_api/informCustomerAboutPhleboDelay", this::informDelay);
        stub.register("Booking_api/updateVisitBookingStatus", this::updateVisit);
        stub.register("Booking_api/createSNRBooking", this::createSnrBooking);
        stub.register("Phlebo_board/getUserWhatsAppConsent", this::whatsAppConsent);
        stub.register("Booking_api/uploadMaternalFormReport", this::uploadMaternalForm);
        stub.register("Phlebo_board/getVialsDetail", this::urineContainers);
        stub.register("Phlebo_board/updateVialsDetail", this::markUrineContainer);
        stub.register("Phlebo_board/updateUserWhatsAppConsent", this::updateWhatsAppConsent);
        stub.register("Booking_api/getAddressDetailByBooking", this::addressDetail);
        stub.register("Booking_api/updateAddressLog", this::updateAddressLog);
        stub.register("Map_api/getBoundaryPlaces", this::boundaryPlaces);
        stub.register("PhleboBooking/addExtraQuestions", this::extraQuestions);
        stub.register("Phlebo_palm_api/recommended_test", this::recommendedTests);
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

    /** The app's order status codes: 3 cancelled, 7 completed (collected), 5 reassigned (reopened), 1 otherwise. */
    static String statusCode(String word) {
        if ("reassigned".equalsIgnoreCase(word)) return "5";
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
        if (!out.has("tests")) { // a package's tests; the seed names none, so the package stands for its one test
            JsonObject test = new JsonObject();
            test.addProperty("id", BackendStub.str(o, "package_id"));
            test.addProperty("name", BackendStub.str(o, "package_name"));
            JsonArray tests = new JsonArray();
            tests.add(test);
            out.add("tests", tests);
        }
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
        String dob = BackendStub.str(c, "customer_dob");
        out.addProperty("customer_age", dob == null ? BackendStub.str(c, "customer_age")
                : String.valueOf(java.time.Period.between(LocalDate.parse(dob), LocalDate.now()).getYears()));
        out.addProperty("customer_gender", BackendStub.str(c, "customer_gender"));
        out.addProperty("customer_dob", BackendStub.str(c, "customer_dob"));
        out.addProperty("order_status", statusCode(BackendStub.str(c, "order_status")));
        out.addProperty("booking_status", BackendStub.str(booking, "booking_status"));
        out.addProperty("is_b2c_booking", true);
        out.addProperty("custHasFullfilledBooking", "0");
        out.addProperty("double_marker_flag", BackendStub.str(c, "double_marker_flag") == null ? "0" : BackendStub.str(c, "double_marker_flag"));
        out.addProperty("view_uploaded_reports", c.has("maternal_form") ? "1" : "0"); // the maternal form screen lists the pages uploaded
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
        data.addProperty("reschedule_via_otp", "on".equals(BackendStub.str(booking, "reschedule_via_otp")) ? "on" : "off");
        data.addProperty("reschedule_call", 0);
        data.addProperty("show_patient_add_button", 1);
        data.addProperty("maternal_form_mandatory", "off");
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
        JsonObject voucherPrompt = BookingExtrasApi.voucherPrompt(booking);
        if (voucherPrompt != null) return voucherPrompt;
        JsonObject out = BackendStub.ok("Booking can proceed");
        out.addProperty("show_popup", "0");
        return out;
    }

    /**
     * data: booking_id, customer_id (optional). Customers whose record has "multi_visit" (CGM device
     * visits: install_device, uninstall_device, visits) are multi-visit; the answer's custData is
     * that customer, or the list of them when no customer is named, as the app's
     * SingleCustomerMultiVisitBookingResponse / MultiVisitBookingResponse read it.
     */
    private Object multiVisit(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonArray list = new JsonArray();
        JsonObject one = null;
        int installing = 0;
        for (JsonObject c : customers(booking)) {
            JsonElement visit = c.get("multi_visit");
            if (visit == null || !visit.isJsonObject()) continue;
            JsonObject cust = visit.getAsJsonObject().deepCopy();
            cust.addProperty("customer_id", BackendStub.str(c, "cust_id"));
            cust.addProperty("customer_name", BackendStub.str(c, "customer_name"));
            if ("1".equals(BackendStub.str(cust, "install_device"))) installing = 1;
            list.add(cust);
            if (BackendStub.str(c, "cust_id").equals(req.str("customer_id"))) one = cust;
        }
        if (list.size() == 0 || (req.str("customer_id") != null && one == null)) return BackendStub.fail("Not a multi-visit booking.");
        JsonObject other = new JsonObject();
        other.addProperty("any_cust_has_installation_test", installing);
        other.addProperty("any_cust_has_next_visit_test", 1);
        JsonObject data = new JsonObject();
        data.add("custData", one != null ? one : list);
        data.add("otherDetails", other);
        JsonObject out = BackendStub.ok("Multi-visit details");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, customer_id, visit_status (completed / failed), reason_id, remarks. Adds today's visit to the customer's "multi_visit". */
    private Object updateVisit(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null || !c.has("multi_visit")) return BackendStub.fail("Not a multi-visit customer.");
        String status = req.str("visit_status");
        if (!"completed".equals(status) && !"failed".equals(status)) return BackendStub.fail("Unknown visit status.");
        if ("failed".equals(status) && BackendStub.isBlank(req.str("reason_id"))) return BackendStub.fail("Please select a reason");
        JsonObject mv = c.getAsJsonObject("multi_visit");
        if (!mv.has("visits")) mv.add("visits", new JsonArray());
        JsonObject visit = new JsonObject();
        visit.addProperty("date", LocalDate.now().toString());
        visit.addProperty("status", status);
        visit.addProperty("reason_id", req.str("reason_id"));
        visit.addProperty("remarks", req.str("remarks"));
        mv.getAsJsonArray("visits").add(visit);
        return BackendStub.ok("Visit " + status + " recorded.");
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
                return OnHoldApi.reasons(req);
            case "payment_onhold_reasons":
                names = new String[]{"Customer will pay online", "Payment link not received"};
                break;
            case "booking_allowed_for_next_days":
                names = new String[]{"7"}; // days ahead a new booking may be made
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

    /** data: booking_id, customer_id. One customer's orders in the shape of model.CustomerOrderDetailResponse. */
    Object customerOrders(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        JsonObject view = customerView(booking, c);
        JsonObject order = new JsonObject();
        for (String key : new String[]{"customer_id", "customer_name", "customer_age", "customer_gender", "customer_dob", "customer_phone", "customer_email", "city_id", "order_details", "is_b2c_booking"}) {
            if (view.has(key)) order.add(key, view.get(key));
        }
        // The customer's own flags as seeded or as a test set them (ECG, GHS, camp, vitals screens, ...).
        for (java.util.Map.Entry<String, JsonElement> e : c.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !order.has(e.getKey())) order.add(e.getKey(), e.getValue());
        }
        order.addProperty("user_id", BackendStub.str(booking, "user_id"));
        order.addProperty("packages_name", BackendStub.str(view, "package_name"));
        order.addProperty("total_orders", c.getAsJsonArray("order_details").size());
        order.addProperty("order_price", BackendStub.str(view, "total_price"));
        String[][] defaults = {{"channel_user", ""}, {"disable_blood_screen", "0"}, {"disable_health_report_screen", "1"},
                {"display_vial_wise_barcode_screen", "0"}, {"scan_vial_and_barcode", "0"}, {"email_verification_status", "1"}};
        for (String[] d : defaults) if (!order.has(d[0])) order.addProperty(d[0], d[1]);
        // Tests can still be added (add-on) until the customer's samples are collected or the order is cancelled.
        if (!order.has("test_changes_allowed")) order.addProperty("test_changes_allowed", "1".equals(statusCode(BackendStub.str(c, "order_status"))) ? 1 : 0);
        order.add("tests", new JsonArray());
        JsonObject labs = new JsonObject(); // the city's own lab does every test of the seed
        JsonArray inhouse = new JsonArray();
        inhouse.add(BackendStub.str(booking, "billing_cust_city") + " central lab");
        labs.add("inhouse", inhouse);
        labs.add("outsource", new JsonArray());
        JsonObject out = BackendStub.ok("Customer orders");
        out.add("data", order);
        out.add("labs_detail", labs);
        out.addProperty("tat", 24);
        CustomerEditApi.addDetails(req, c, out);
        return out;
    }

    /**
     * data: booking_id, customer_id, vials_data / manualVials (vials with their counts), digital_sign.
     * Marks the customer's samples collected and keeps the vials; a customer with no vial counted is refused,
     * except in a booking's alternate (PPMC) flow (booking_alt_flow "1"), which collects no vials here.
     */
    private Object trackVials(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        if (!isActive(c)) return BackendStub.fail("This customer is already " + BackendStub.str(c, "order_status") + ".");
        int vials = 0;
        for (String key : new String[]{"vials_data", "manualVials"}) {
            JsonElement list = req.data.get(key);
            if (list != null && list.isJsonArray()) {
                for (JsonElement v : list.getAsJsonArray()) {
                    JsonObject vial = v.getAsJsonObject();
                    String q = BackendStub.str(vial, "vial_qty") != null ? BackendStub.str(vial, "vial_qty")
                            : BackendStub.str(vial, "quantity") != null ? BackendStub.str(vial, "quantity") : BackendStub.str(vial, "value");
                    try {
                        vials += q == null ? 1 : Math.max(0, Integer.parseInt(q));
                    } catch (NumberFormatException e) {
                        vials += 1;
                    }
                }
            }
        }
        if (vials <= 0 && !"1".equals(req.str("booking_alt_flow"))) return BackendStub.fail("Please count at least one vial.");
        c.addProperty("order_status", "collected");
        c.add("vials", req.data.deepCopy());
        for (JsonElement o : c.getAsJsonArray("order_details")) o.getAsJsonObject().addProperty("order_status", "collected");
        return BackendStub.ok(vials + " vial(s) recorded for " + BackendStub.str(c, "customer_name") + ".");
    }

    /**
     * The barcode-wise collection (VialTrackingFragment2). data: phlebo_id and auth_token (the signed-in phlebo),
     * booking_id, customer_id, order_status (7: collected), vials_data (vial_key, vial_name, vial_qty, vial_snr "-1"
     * for a vial not collected, vial_info: the vial's barcodes), pre_printed_barcode ("1": a barcode for every tube
     * counted), sample_type (1 fasting, 2 PP, 3 random), last_meal_time, medication, clinical_history, digital_sign
     * (the customer's signature, a PNG in base64), source. Marks the customer's samples collected and keeps the
     * collection on the customer ("collection": the vials collected with their barcodes and the rest of the form).
     */
    private Object trackVialsBarcodeWise(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject user = req.user();
        if (!BackendStub.str(user, "sid").equals(req.str("phlebo_id")) || user != req.stub.userForToken(req.str("auth_token"))) {
            return BackendStub.fail("This collection is not sent by the signed-in phlebotomist.");
        }
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        if (!isActive(c)) return BackendStub.fail("This customer is already " + BackendStub.str(c, "order_status") + ".");
        if (!"7".equals(req.str("order_status"))) return BackendStub.fail("Only a collection (order status 7) is taken here.");
        String[] descriptions = {"fasting", "pp", "random"};
        int type = req.str("sample_type") == null || !req.str("sample_type").matches("[1-3]") ? 0 : Integer.parseInt(req.str("sample_type"));
        if (type == 0) return BackendStub.fail("Please select the sample description.");
        if (BackendStub.isBlank(req.str("digital_sign"))) return BackendStub.fail("Please get the customer's signature.");
        JsonArray collected = new JsonArray();
        List<String> barcodes = new ArrayList<>();
        int tubes = 0;
        JsonElement list = req.data.get("vials_data");
        for (JsonElement v : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            JsonObject vial = v.getAsJsonObject();
            String q = BackendStub.str(vial, "vial_qty");
            int qty = q != null && q.matches("-?[0-9]+") ? Integer.parseInt(q) : 0;
            if (qty <= 0 || "-1".equals(BackendStub.str(vial, "vial_snr"))) continue;
            int paired = 0;
            JsonElement info = vial.get("vial_info");
            for (JsonElement b : info != null && info.isJsonArray() ? info.getAsJsonArray() : new JsonArray()) {
                String barcode = BackendStub.str(b.getAsJsonObject(), "barcode");
                if (BackendStub.isBlank(barcode)) continue;
                if (barcodes.contains(barcode)) return BackendStub.fail("Barcode " + barcode + " is on two vials.");
                barcodes.add(barcode);
                paired++;
            }
            if ("1".equals(req.str("pre_printed_barcode")) && paired < qty) {
                return BackendStub.fail("Enter a barcode for each " + BackendStub.str(vial, "vial_name") + " vial.");
            }
            tubes += qty;
            collected.add(vial.deepCopy());
        }
        if (tubes == 0) return BackendStub.fail("Please count at least one vial.");
        JsonObject collection = new JsonObject();
        collection.add("vials", collected);
        collection.addProperty("sample_description", descriptions[type - 1]);
        for (String key : new String[]{"last_meal_time", "medication", "clinical_history", "digital_sign", "source"}) {
            collection.addProperty(key, req.str(key));
        }
        collection.addProperty("collected_by", req.str("phlebo_id"));
        c.add("collection", collection);
        c.addProperty("order_status", "collected");
        for (JsonElement o : c.getAsJsonArray("order_details")) o.getAsJsonObject().addProperty("order_status", "collected");
        return BackendStub.ok(tubes + " vial(s) recorded for " + BackendStub.str(c, "customer_name") + ".");
    }

    /**
     * data: booking_id. The bill in the shape of model.SummaryResponse: the booking record with its
     * customers as "booking_details" (cancelled ones left out) and the package total of the others;
     * the amount to pay is the bill (CouponsApi.bill: coupon, promo cash, fee, hard copy) less the amount already paid; the billing
     * customer's age and gender as the booking's record of that customer holds them.
     */
    private Object bookingSummary(BackendStub.Request req) {
        JsonObject booking = BackendStub.isBlank(req.str("tortarex_barcode")) ? booking(req) : bookingWithBarcode(req.stub, req.str("tortarex_barcode"));
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject data = booking.deepCopy();
        JsonArray details = new JsonArray();
        double packages = 0;
        for (JsonObject c : customers(booking)) {
            if (String.valueOf(BackendStub.str(c, "customer_name")).equalsIgnoreCase(BackendStub.str(booking, "billing_cust_name"))) {
                data.addProperty("billing_cust_age", BackendStub.str(c, "customer_age"));
                data.addProperty("billing_cust_gender", BackendStub.str(c, "customer_gender"));
            }
            if ("cancelled".equalsIgnoreCase(BackendStub.str(c, "order_status"))) continue;
            JsonObject d = c.deepCopy();
            d.addProperty("order_status", statusCode(BackendStub.str(c, "order_status")));
            details.add(d);
            packages += num(c, "total_cust_amount");
        }
        if (details.size() == 0) return BackendStub.fail("All customers of this booking are cancelled.");
        data.remove("customer_details");
        data.add("booking_details", details);
        data.addProperty("order_id", BackendStub.str(booking, "booking_id"));
        data.addProperty("total_package_amount", String.format("%.0f", packages));
        double total = CouponsApi.bill(booking);
        data.addProperty("total_amount", String.format("%.0f", total));
        data.addProperty("amount_collected", String.format("%.0f", Math.max(0, total - num(booking, "paid_amount"))));
        CouponsApi.summaryFields(req.stub, booking, data);
        for (String zero : new String[]{"ecash", "wallet_amount", "maxUsablePoints", "maxUsablePointsPercantage", "donation_amount",
                "config_donation_amount", "apply_donation_amount", "online_discount", "partial_rescheduled", "service_order_price"}) {
            if (!data.has(zero)) data.addProperty(zero, "0");
        }
        if (!data.has("sample_available")) data.addProperty("sample_available", "1");
        JsonObject out = BackendStub.ok("Booking summary");
        out.add("data", data);
        return out;
    }

    /** The booking one of whose customers' samples carries this barcode (a "...barcode" key), or null. */
    private static JsonObject bookingWithBarcode(BackendStub stub, String barcode) {
        for (JsonElement b : stub.table("bookings")) {
            for (JsonObject c : customers(b.getAsJsonObject())) {
                for (java.util.Map.Entry<String, JsonElement> e : c.entrySet()) {
                    if (e.getKey().endsWith("barcode") && e.getValue().isJsonPrimitive() && barcode.equals(e.getValue().getAsString())) return b.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * data: collection_date (yyyy-MM-dd). The seeded slots of that day, as model.TimeSlotResponse; a
     * past day has none and today only those not started yet. A slot id is "date_timezoneid", so the
     * reschedule that quotes it knows the day.
     */
    private Object mySlots(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        LocalDate day;
        try {
            // Padded or not: the cancelled-bookings reschedule sends e.g. "2027-1-5".
            day = LocalDate.parse(req.str("collection_date"), java.time.format.DateTimeFormatter.ofPattern("u-M-d"));
        } catch (Exception e) {
            return BackendStub.fail("Please choose a date.");
        }
        JsonArray slots = new JsonArray();
        if (!day.isBefore(LocalDate.now())) {
            for (JsonElement e : req.stub.table("slots")) {
                JsonObject slot = e.getAsJsonObject();
                if (day.equals(LocalDate.now()) && !LocalTime.parse(BackendStub.str(slot, "collection_time")).isAfter(LocalTime.now())) continue;
                JsonObject out = slot.deepCopy();
                out.addProperty("time_zone_id", day + "_" + BackendStub.str(slot, "time_zone_id"));
                slots.add(out);
            }
        }
        if (slots.size() == 0) return BackendStub.fail("No slot available on " + day + ".");
        JsonObject out = BackendStub.ok("Slots");
        out.add("data", slots);
        return out;
    }

    /**
     * data: booking_id, customer_ids. Which reschedule the app offers: 2 (also without a slot,
     * reschedule_orders_by_customer_v2) for some of the booking's active customers, else 1.
     */
    private Object rescheduleMode(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        int chosen = 0;
        JsonElement ids = req.data.get("customer_ids");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = customer(booking, id.getAsString());
                if (c != null && isActive(c)) chosen++;
            }
        }
        JsonObject out = BackendStub.ok("Reschedule");
        out.addProperty("reschedule_call", chosen > 0 && chosen < customers(booking).stream().filter(BookingApi::isActive).count() ? 2 : 1);
        return out;
    }

    /**
     * data: booking_id, customer_ids (the customer detail's popup: one customer_id), slot_id ("date_timezoneid"
     * from getMySlots), reschedule_reason, otp (the customer's, when the booking reschedules with OTP).
     * Moving every active customer moves the booking (complete_reschedule 1); moving some keeps the
     * new slot on those customers (complete_reschedule 0).
     */
    private Object reschedule(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        String slotId = req.str("slot_id");
        int cut = slotId == null ? -1 : slotId.lastIndexOf('_');
        if (cut < 0) return BackendStub.fail("Please select a time slot.");
        String day = slotId.substring(0, cut);
        JsonObject slot = req.stub.find("slots", "time_zone_id", slotId.substring(cut + 1));
        if (slot == null) return BackendStub.fail("No such slot.");
        JsonElement ids = req.data.get("customer_ids");
        if (ids == null && req.str("customer_id") != null) { // the customer detail's popup moves its one customer
            ids = new JsonArray();
            ids.getAsJsonArray().add(req.str("customer_id"));
        }
        List<JsonObject> moved = new ArrayList<>();
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject c = customer(booking, id.getAsString());
                if (c == null) return BackendStub.fail("No customer " + id.getAsString() + " in this booking.");
                if (isActive(c)) moved.add(c);
            }
        }
        if (moved.isEmpty()) return BackendStub.fail("Please select at least one customer for reschedule");
        JsonObject withoutOtp = CustomerEditApi.refuseWithoutOtp(req, booking);
        if (withoutOtp != null) return withoutOtp;
        long active = customers(booking).stream().filter(BookingApi::isActive).count();
        boolean whole = moved.size() == active;
        if (whole) {
            booking.addProperty("order_date", day);
            booking.addProperty("time_zone_id", BackendStub.str(slot, "time_zone_id"));
            booking.addProperty("collection_time", BackendStub.str(slot, "collection_time"));
            booking.addProperty("collection_end_time", BackendStub.str(slot, "collection_end_time"));
            booking.addProperty("reschedule_reason", req.str("reschedule_reason"));
        } else {
            for (JsonObject c : moved) {
                JsonObject to = slot.deepCopy();
                to.addProperty("date", day);
                c.add("rescheduled_to", to);
            }
        }
        JsonObject user = new JsonObject();
        user.addProperty("complete_reschedule", whole ? 1 : 0);
        JsonObject out = BackendStub.ok((whole ? "Booking" : moved.size() + " customer(s)") + " moved to " + day + " "
                + BackendStub.str(slot, "collection_time") + ".");
        out.add("data", user);
        out.addProperty("coupon_adjusted", 0);
        out.addProperty("upsell_adjusted", 0);
        return out;
    }

    /** data: booking_id, customer_id. Documents the customer must upload first: a record's "documents" list, none by default. */
    private Object documentsToUpload(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null || !c.has("documents")) return BackendStub.fail("No document to upload.");
        // Each document reads uploaded once FormsApi kept it for this customer; all mandatory ones make the page submitted.
        JsonObject page = c.getAsJsonObject("documents").deepCopy();
        boolean submitted = true;
        for (JsonElement e : page.getAsJsonArray("docData")) {
            JsonObject doc = e.getAsJsonObject();
            boolean uploaded = false;
            for (JsonElement k : req.stub.table("customer_documents")) {
                uploaded |= BackendStub.str(c, "cust_id").equals(BackendStub.str(k.getAsJsonObject(), "customer_id"))
                        && String.valueOf(BackendStub.str(doc, "document_unique_name")).equals(BackendStub.str(k.getAsJsonObject(), "document_unique_name"));
            }
            doc.addProperty("is_uploaded", uploaded ? "1" : "0");
            if (!uploaded && "1".equals(BackendStub.str(doc, "is_mandatory"))) submitted = false;
        }
        page.addProperty("is_submitted", submitted ? "1" : "0");
        JsonObject out = BackendStub.ok("Documents to upload");
        out.add("data", page);
        return out;
    }

    /** The price of a printed report copy, from the seed's site setting "hard_copy_price". */
    private Object hardCopyPrice(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonElement settings = req.stub.value("site_settings");
        JsonObject data = new JsonObject();
        data.addProperty("price", BackendStub.str(settings == null ? null : settings.getAsJsonObject(), "hard_copy_price"));
        JsonObject out = BackendStub.ok("Hard copy price");
        out.add("data", data);
        return out;
    }

    /**
     * data: booking_id. A package the seed marks "special" ("is_special" "1") may only be collected
     * by a phlebotomist whose record has "special_package_allowed" "1".
     */
    private Object specialPackagesAllowed(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        boolean allowed = "1".equals(BackendStub.str(req.user(), "special_package_allowed"));
        for (JsonObject c : customers(booking)) {
            if (!isActive(c)) continue;
            for (JsonElement o : c.getAsJsonArray("order_details")) {
                JsonObject pkg = req.stub.find("packages", "package_id", BackendStub.str(o.getAsJsonObject(), "package_id"));
                if (!allowed && "1".equals(BackendStub.str(pkg, "is_special"))) {
                    JsonObject out = BackendStub.fail(BackendStub.str(pkg, "package_name") + " needs a phlebotomist trained for it.");
                    out.addProperty("is_dialog", "1");
                    return out;
                }
            }
        }
        return BackendStub.ok("All packages allowed");
    }

    /**
     * data: booking_id, customer_id. The vials the customer's packages need (each package record of
     * the seed names its "vial_key"/"vial_name", and "display_qns_field" "1" where its vial may be
     * marked QNS; vial_qty = tubes expected), as model.VialDataResponse; a
     * booking record with "automation" "1" is collected in automation mode (fewer inputs).
     */
    private Object vialsDetail(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        JsonArray vials = new JsonArray();
        List<String> keys = new ArrayList<>();
        for (JsonElement o : c.getAsJsonArray("order_details")) {
            JsonObject pkg = req.stub.find("packages", "package_id", BackendStub.str(o.getAsJsonObject(), "package_id"));
            String key = BackendStub.str(pkg, "vial_key");
            if (key == null) continue;
            if (keys.contains(key)) { // one more tube of a kind already listed
                JsonObject same = vials.get(keys.indexOf(key)).getAsJsonObject();
                same.addProperty("vial_qty", String.valueOf(Integer.parseInt(BackendStub.str(same, "vial_qty")) + 1));
                continue;
            }
            keys.add(key);
            JsonObject vial = new JsonObject();
            vial.addProperty("vial_key", key);
            vial.addProperty("vial_id", String.valueOf(keys.size()));
            vial.addProperty("vial_name", vialName(req, key, BackendStub.str(pkg, "vial_name")));
            vial.addProperty("vial_qty", "1");
            vial.addProperty("vial_snr", "0");
            vial.addProperty("is_qns", "0");
            vial.addProperty("display_qns_field", "1".equals(BackendStub.str(pkg, "display_qns_field")) ? "1" : "0"); // QNS offered for the vial
            vials.add(vial);
        }
        JsonObject vialsData = new JsonObject();
        vialsData.add("vials", vials);
        vialsData.addProperty("no_vials_required", vials.size() == 0 ? "1" : "0");
        JsonObject data = new JsonObject();
        data.add("vials_data", vialsData);
        data.addProperty("no_vials_required_msg", "No vial is needed for these tests.");
        data.addProperty("is_automation", "1".equals(BackendStub.str(booking, "automation")) ? 1 : 0);
        data.addProperty("barcode_display_screen", "1".equals(BackendStub.str(c, "display_vial_wise_barcode_screen")) ? 1 : 0); // the barcode-wise screen shows barcodes per vial
        for (String no : new String[]{"is_alzheimer_required", "is_pantum_required", "is_nikshay_id_required", "is_sodium_vial_required", "is_hiv", "has_covid_test"}) {
            data.addProperty(no, "0");
        }
        data.addProperty("param_names", BackendStub.str(customerView(booking, c), "package_name")); // the tests asked for
        // The forms and readings the customer's record asks for on this screen, and whether each form was saved.
        for (String key : new String[]{"show_genetic_consent_form", "is_pantum_required", "is_nikshay_id_required", "is_alzheimer_required",
                "is_sodium_vial_required", "height_weight_required"}) {
            if (c.has(key)) data.add(key, c.get(key));
        }
        String bookingId = req.str("booking_id"), customerId = req.str("customer_id");
        data.addProperty("is_genetic_form_uploaded", KotlinFormsApi.saved(req.stub.table("genetics_consents"), bookingId, customerId) != null);
        data.addProperty("pantum_form_already_filled", KotlinFormsApi.saved(req.stub.table("cancer_forms"), bookingId, customerId) != null);
        data.addProperty("nikshay_id_already_filled", KotlinFormsApi.saved(req.stub.table("nikshay_forms"), bookingId, customerId) != null);
        data.addProperty("alzheimer_form_already_filled", c.has("alzheimer_form"));
        JsonObject out = BackendStub.ok("Vials");
        out.add("data", data);
        return out;
    }

    /** The vial catalogue's name of a kind ("vial_types", as the vial scan screens name it), else the package's. */
    private static String vialName(BackendStub.Request req, String key, String fallback) {
        for (JsonElement e : req.stub.table("vial_types")) {
            if (key.equalsIgnoreCase(BackendStub.str(e.getAsJsonObject(), "vial_name"))) return BackendStub.str(e.getAsJsonObject(), "vial_name");
        }
        return fallback;
    }

    /**
     * data: booking_id, house_number, sub_locality, landmark, pincode, latitude, longitude. Keeps the
     * corrected address on the booking; a pincode must have six digits.
     */
    private Object updateBillingAddress(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        String pincode = req.str("pincode") == null ? "" : req.str("pincode").trim();
        if (!pincode.matches("[1-9][0-9]{5}")) return BackendStub.fail("Please enter a valid pincode.");
        if (BackendStub.isBlank(req.str("house_number"))) return BackendStub.fail("Please enter the address.");
        booking.addProperty("billing_cust_address", req.str("house_number").trim());
        booking.addProperty("sub_locality", req.str("sub_locality"));
        booking.addProperty("landmark", req.str("landmark"));
        booking.addProperty("pincode", pincode);
        booking.addProperty("billing_address", req.str("house_number").trim() + ", " + req.str("sub_locality"));
        if (!BackendStub.isBlank(req.str("latitude"))) booking.addProperty("lat", req.str("latitude"));
        if (!BackendStub.isBlank(req.str("longitude"))) booking.addProperty("long", req.str("longitude"));
        return BackendStub.ok("Address updated for booking " + BackendStub.str(booking, "booking_id") + ".");
    }

    /** data: booking_id. The booking's address with its city (model.AddressConfirmModel), for the phlebotomist to confirm. */
    private Object addressDetail(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject locality = req.stub.find("localities", "name", BackendStub.str(booking, "locality"));
        JsonObject city = locality == null ? null : req.stub.find("cities", "id", BackendStub.str(locality, "city_id"));
        JsonObject data = new JsonObject();
        data.addProperty("billing_cust_house_number", BackendStub.str(booking, "billing_cust_address"));
        data.addProperty("sub_locality", BackendStub.str(booking, "sub_locality"));
        data.addProperty("billing_zip_code", locality == null ? null : BackendStub.str(locality, "pincode"));
        data.addProperty("customer_phone", BackendStub.str(booking, "billing_cust_tel"));
        if (city != null) {
            data.addProperty("city_id", BackendStub.str(city, "id"));
            data.addProperty("state_id", BackendStub.str(city, "state_id"));
            data.addProperty("city_name", BackendStub.str(city, "name"));
            data.addProperty("city_lat", BackendStub.str(city, "loc_lat"));
            data.addProperty("city_long", BackendStub.str(city, "loc_long"));
        }
        JsonObject out = BackendStub.ok("Address of booking " + BackendStub.str(booking, "booking_id") + ".");
        out.add("data", data);
        return out;
    }

    /**
     * data: booking_id, status ("1" the address is right, "0" corrected: house_number, sub_locality,
     * loc_lat/loc_long, remarks), marked_by. Marks the address validated; a correction replaces it.
     */
    private Object updateAddressLog(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        if ("0".equals(req.str("status"))) {
            if (BackendStub.isBlank(req.str("house_number")) || BackendStub.isBlank(req.str("sub_locality"))) {
                return BackendStub.fail("Please enter the corrected address.");
            }
            booking.addProperty("billing_cust_address", req.str("house_number").trim());
            booking.addProperty("sub_locality", req.str("sub_locality"));
            booking.addProperty("billing_address", req.str("house_number").trim() + ", " + req.str("sub_locality"));
            if (!BackendStub.isBlank(req.str("loc_lat"))) booking.addProperty("lat", req.str("loc_lat"));
            if (!BackendStub.isBlank(req.str("loc_long"))) booking.addProperty("long", req.str("loc_long"));
            if (!BackendStub.isBlank(req.str("remarks"))) booking.addProperty("address_remarks", req.str("remarks"));
        } else if (!"1".equals(req.str("status"))) {
            return BackendStub.fail("Unknown address status " + req.str("status") + ".");
        }
        booking.addProperty("validated_address", "1");
        return BackendStub.ok("0".equals(req.str("status")) ? "Address corrected." : "Address confirmed.");
    }

    /** data: input_key, city_name, loc_lat/loc_long. The seeded localities of that city whose name starts with the text, as predictions. */
    private Object boundaryPlaces(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String text = String.valueOf(req.str("input_key")).trim().toLowerCase(java.util.Locale.ROOT);
        JsonObject city = req.stub.find("cities", "name", req.str("city_name"));
        JsonArray predictions = new JsonArray();
        for (JsonElement e : req.stub.table("localities")) {
            JsonObject l = e.getAsJsonObject();
            if (city != null && !BackendStub.str(city, "id").equals(BackendStub.str(l, "city_id"))) continue;
            if (!String.valueOf(BackendStub.str(l, "name")).toLowerCase(java.util.Locale.ROOT).startsWith(text)) continue;
            JsonObject p = new JsonObject();
            p.addProperty("description", BackendStub.str(l, "name") + (city == null ? "" : ", " + BackendStub.str(city, "name")));
            p.addProperty("place_id", BackendStub.str(l, "id"));
            predictions.add(p);
        }
        return NewBookingApi.placesAnswer(predictions);
    }

    /**
     * data: booking_id, customer_id. The seed's "extra_questions" (model.FeverQuestionModel rows) asked
     * at collection of a customer whose record has "show_extra_question" "1", with the customer's saved
     * "extra_answers"; none seeded means none to ask.
     */
    private Object extraQuestions(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        JsonArray questions = req.stub.table("extra_questions");
        if (questions.size() == 0 || !"1".equals(BackendStub.str(c, "show_extra_question"))) return BackendStub.fail("No extra questions for this customer.");
        JsonObject out = BackendStub.ok("Extra questions.");
        out.add("question_data", questions);
        out.add("answer_data", c.has("extra_answers") ? c.get("extra_answers") : new JsonArray());
        out.addProperty("is_answer", c.has("extra_answers") ? 1 : 0);
        out.addProperty("show_extra_question", 1);
        return out;
    }

    /** data: booking_id, customer_id. The seeded packages the customer has not ordered, as the age-wise list. */
    private Object recommendedTests(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        java.util.Set<String> ordered = new java.util.HashSet<>();
        for (JsonElement o : c.getAsJsonArray("order_details")) ordered.add(BackendStub.str(o.getAsJsonObject(), "package_id"));
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("packages")) {
            JsonObject p = e.getAsJsonObject();
            if (ordered.contains(BackendStub.str(p, "package_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", BackendStub.str(p, "package_id"));
            row.addProperty("name", BackendStub.str(p, "package_name"));
            row.addProperty("type", BackendStub.str(p, "type_of_order"));
            row.addProperty("product_mrp", BackendStub.str(p, "package_price"));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.add("agewise_list", list);
        data.add("derange_wise_list", new JsonArray());
        JsonObject out = BackendStub.ok(list.size() + " recommended tests.");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, exptected_reach_time ("hh:mm"), meridiem. Keeps the time told to the customer (the SMS is not sent). */
    private Object informDelay(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        String time = req.str("exptected_reach_time");
        if (time == null || !time.matches("\\d{2}:\\d{2}") || !("AM".equals(req.str("meridiem")) || "PM".equals(req.str("meridiem")))) {
            return BackendStub.fail("Please select the time you will reach.");
        }
        booking.addProperty("delay_informed_reach_time", time + " " + req.str("meridiem"));
        return BackendStub.ok(BackendStub.str(booking, "billing_cust_name") + " is told you will reach by " + time + " " + req.str("meridiem") + ".");
    }

    /**
     * data: booking_id, slot_id ("date_timezoneid") or full_snr 1. For a booking whose record has
     * "snr_detail" (customers whose samples must be taken again, custsnrDetail.custList with their
     * snrList tests), books the re-collection "<booking>-SNR" at the slot for those customers; a
     * full SNR re-collects the whole booking now.
     */
    private Object createSnrBooking(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonElement snr = booking.get("snr_detail");
        if (snr == null || !snr.isJsonObject()) return BackendStub.fail("No re-collection is due for this booking.");
        String id = BackendStub.str(booking, "booking_id") + "-SNR";
        if (req.stub.find("bookings", "booking_id", id) != null) return BackendStub.fail("Re-collection " + id + " is already booked.");
        JsonObject copy = booking.deepCopy();
        copy.remove("snr_detail");
        copy.addProperty("booking_id", id);
        copy.addProperty("booking_status", "assigned");
        copy.addProperty("paid_amount", "0");
        copy.addProperty("total_amount", "0");
        if (!"1".equals(req.str("full_snr"))) {
            String slotId = req.str("slot_id");
            int cut = slotId == null ? -1 : slotId.lastIndexOf('_');
            JsonObject slot = cut < 0 ? null : req.stub.find("slots", "time_zone_id", slotId.substring(cut + 1));
            if (slot == null) return BackendStub.fail("Please select a time slot.");
            copy.addProperty("order_date", slotId.substring(0, cut));
            for (String k : new String[]{"time_zone_id", "collection_time", "collection_end_time"}) copy.addProperty(k, BackendStub.str(slot, k));
            JsonArray again = new JsonArray();
            for (JsonElement e : snr.getAsJsonObject().getAsJsonObject("custsnrDetail").getAsJsonArray("custList")) {
                JsonObject c = customer(booking, BackendStub.str(e.getAsJsonObject(), "cust_id"));
                if (c == null) continue;
                JsonObject cc = c.deepCopy();
                cc.addProperty("order_status", "assigned");
                cc.addProperty("booking_id", id);
                cc.addProperty("total_cust_amount", "0");
                JsonArray orders = new JsonArray();
                for (JsonElement t : e.getAsJsonObject().getAsJsonArray("snrList")) {
                    JsonObject o = new JsonObject();
                    o.addProperty("order_id", id + "-" + BackendStub.str(t.getAsJsonObject(), "deal_id"));
                    o.addProperty("package_id", BackendStub.str(t.getAsJsonObject(), "deal_id"));
                    o.addProperty("package_name", BackendStub.str(t.getAsJsonObject(), "name"));
                    o.addProperty("type_of_order", BackendStub.str(t.getAsJsonObject(), "deal_type"));
                    o.addProperty("package_price", "0");
                    o.addProperty("order_status", "assigned");
                    orders.add(o);
                }
                cc.add("order_details", orders);
                again.add(cc);
            }
            if (again.size() == 0) return BackendStub.fail("No customer to re-collect.");
            copy.add("customer_details", again);
        }
        req.stub.table("bookings").add(copy);
        booking.remove("snr_detail");
        return BackendStub.ok("Re-collection booking " + id + " created for " + BackendStub.str(copy, "order_date") + " " + BackendStub.str(copy, "collection_time") + ".");
    }

    /** data: booking_id. The booking customer's WhatsApp opt-in: "1" in, "0" out, "-1" never asked (customer record "whatsapp_optin"). */
    private Object whatsAppConsent(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject user = req.stub.find("customers", "user_id", BackendStub.str(booking, "user_id"));
        if (user == null) return BackendStub.fail("No customer for this booking.");
        JsonObject data = new JsonObject();
        data.addProperty("optin_status", user.has("whatsapp_optin") ? BackendStub.str(user, "whatsapp_optin") : "-1");
        data.addProperty("whatsapp_user_id", BackendStub.str(user, "user_id"));
        JsonObject out = BackendStub.ok("WhatsApp consent");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, optin_status ("1"/"0"). Keeps the customer's answer. */
    private Object updateWhatsAppConsent(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject user = req.stub.find("customers", "user_id", BackendStub.str(booking, "user_id"));
        String status = req.str("optin_status");
        if (user == null || !("1".equals(status) || "0".equals(status))) return BackendStub.fail("Nothing to update.");
        user.addProperty("whatsapp_optin", status);
        return BackendStub.ok("1".equals(status) ? "Customer opted in for WhatsApp updates." : "Customer opted out of WhatsApp updates.");
    }

    /**
     * data: booking_id, customer_id, files [{file_data (a data URL or base64 image, or "-1" to drop), upload_it;
     * or file_path: a page uploaded before, as getMaternalFormDetails listed it}].
     * Keeps up to three pages of the customer's maternal form on the customer record ("maternal_form").
     */
    private Object uploadMaternalForm(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        JsonElement files = req.data.get("files");
        JsonArray pages = new JsonArray();
        if (files != null && files.isJsonArray()) {
            for (JsonElement f : files.getAsJsonArray()) {
                String image = BackendStub.str(f.getAsJsonObject(), "file_data");
                String kept = BackendStub.str(f.getAsJsonObject(), "file_path"); // a page uploaded before, sent back as listed
                if (BackendStub.isBlank(image) && kept != null && kept.startsWith("data:")) image = kept;
                if (image == null || image.isEmpty() || "-1".equals(image)) continue;
                image = image.contains(",") ? image.substring(image.indexOf(',') + 1) : image; // the app's "data:image/...;base64," prefix
                try {
                    java.util.Base64.getMimeDecoder().decode(image);
                } catch (IllegalArgumentException e) {
                    return BackendStub.fail("A page is not an image.");
                }
                pages.add(image);
            }
        }
        if (pages.size() == 0) return BackendStub.fail("Please capture the form first.");
        if (pages.size() > 3) return BackendStub.fail("At most three pages can be uploaded.");
        c.add("maternal_form", pages);
        return BackendStub.ok("Maternal form uploaded (" + pages.size() + " page" + (pages.size() == 1 ? "" : "s") + ").");
    }

    /**
     * data: booking_id. The booking's customers with their urine container (customer record
     * "urine_container": vial_id, qty collected; qty -1 once marked SNR/SNC), as BarcodeSNRScanResponse.
     */
    private Object urineContainers(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonArray list = new JsonArray();
        for (JsonObject c : customers(booking)) {
            JsonObject urine = c.getAsJsonObject("urine_container");
            if (urine == null) continue;
            JsonObject row = new JsonObject();
            JsonObject cust = new JsonObject();
            for (String k : new String[]{"customer_name", "customer_age", "customer_gender"}) cust.addProperty(k, BackendStub.str(c, k));
            cust.addProperty("cust_id", BackendStub.str(c, "cust_id"));
            row.add("custData", cust);
            row.add("urineContDetails", urine.deepCopy());
            list.add(row);
        }
        if (list.size() == 0) return BackendStub.fail("No urine container in booking " + BackendStub.str(booking, "booking_id") + ".");
        JsonObject detail = new JsonObject();
        detail.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        JsonObject data = new JsonObject();
        data.add("bookingDetail", detail);
        data.add("custList", list);
        JsonObject out = BackendStub.ok("Vials");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, customer_id, vials_data [{vial_id, qty -1, is_snr "1"}]. Marks the customer's urine container for re-collection. */
    private Object markUrineContainer(BackendStub.Request req) {
        JsonObject booking = booking(req);
        JsonObject refused = refuse(req, booking);
        if (refused != null) return refused;
        JsonObject c = customer(booking, req.str("customer_id"));
        JsonObject urine = c == null ? null : c.getAsJsonObject("urine_container");
        JsonElement vials = req.data.get("vials_data");
        if (urine == null || vials == null || !vials.isJsonArray() || vials.getAsJsonArray().size() == 0) return BackendStub.fail("No urine container to mark.");
        JsonObject vial = vials.getAsJsonArray().get(0).getAsJsonObject();
        if (!BackendStub.str(urine, "vial_id").equals(BackendStub.str(vial, "vial_id"))) return BackendStub.fail("Unknown container.");
        if (urine.get("qty").getAsInt() < 0) return BackendStub.fail("Already marked.");
        urine.addProperty("qty", -1);
        urine.addProperty("is_snc", "1".equals(BackendStub.str(vial, "is_snr")) ? 0 : 1);
        urine.addProperty("msg", "Urine sample not received: re-collection due.");
        return BackendStub.ok("Marked for re-collection.");
    }
}
