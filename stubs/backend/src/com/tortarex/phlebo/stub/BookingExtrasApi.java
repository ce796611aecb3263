// Test/demo stand-in for the app's backend: the further calls of working a booking (customer list: reassign, maternal
// form status and link, gift-voucher refund; collection: extra questions, Alzheimer form; address-lookup debug log;
// uploaded maternal form; CGM re-installation bookings; masked calls to the customer) on the seeded "bookings" records.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Answers in the shapes of model.UserData (reassign, maternal form status, link resend), model.CustomerInfo
 * (gift-voucher refund), model.FeverQuestionResponse, model.AlzheimerFormResponse, model.BookingResponse,
 * model.UploadedMaternalInfoResponse, model.MultiVisitBookingResponse, model.CgmUpdateBookingResponse and
 * model.CallResponse. Customers are a booking's "customer_details" (BookingApi's lookups); what changes is kept
 * on the booking or customer record:
 * - a reopened order: order_status "reassigned" (sent as "5"), with "reassigned_from";
 * - a double-marker customer ("double_marker_flag" "1") fills the maternal form through a link ("double_marker_links"
 *   records each send); the form counts as filled once the customer record has "maternal_form_details" (filled by the
 *   customer through the link) or "maternal_form" (pages uploaded in the app);
 * - a booking's "gyfter_voucher" (voucher_code, amount, status "redeemed") must go back to the customer before the
 *   summary when it is worth more than the booking now comes to ({@link #voucherPrompt}); refunded, it is taken off
 *   the booking's paid amount;
 * - "extra_answers" (customers whose record has "show_extra_question" "1" are asked the seed's "extra_questions"),
 *   "alzheimer_form" (1 yes, 2 no per question), the "debug_logs" table, "multi_visit.reinstallation_booking_id" and
 *   the re-installation booking "<booking>-RI<n>", and the "masked_calls" table (numbers from the seed's
 *   "call_masking_numbers"), each masked call counted in the booking's "failed_call_attempts" as a click-to-call is.
 */
public final class BookingExtrasApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("phlebos_rest_api/reasign_order", forCustomer(this::reassign));
        stub.register("PhleboBooking/checkMaternalFormStatus", forCustomer(this::maternalFormStatus));
        stub.register("phlebos_rest_api/resendDoubleMarkerLink", forCustomer(this::resendMaternalLink));
        stub.register("Payment_api/refundGyfterVoucher", this::refundVoucher);
        stub.register("PhleboBooking/saveExtraQuesAnswers", forCustomer(this::saveExtraAnswers));
        stub.register("Phlebo_board/getCustomerAlzheimerData", forCustomer(this::alzheimerForm));
        stub.register("Phlebo_board/storeCustomerAlzheimerData", forCustomer(this::storeAlzheimerForm));
        stub.register("Bookingform/saveLogDebugging", this::debugLog);
        stub.register("Booking_api/getMaternalFormDetails", forCustomer(this::maternalFormPages));
        stub.register("Booking_api/getRenstallationBookingDetails", this::reinstallationDue);
        stub.register("Booking_api/createMVReinstallationBookings", this::createReinstallation);
        stub.register("Phlebos_rest_api/callToCustomer", this::maskedCall);
    }

    private static final String[] ALZHEIMER_QUESTIONS = {"family_history", "memory_loss", "diabetes_cholesterol"};

    /** What a call does with the request's customer of its booking. */
    private interface CustomerCall {
        Object handle(BackendStub.Request req, JsonObject booking, JsonObject customer);
    }

    /** Runs the call for the request's customer, after the refusals (session, own booking, known customer). */
    private static BackendStub.Handler forCustomer(CustomerCall call) {
        return req -> {
            JsonObject booking = BookingApi.booking(req);
            JsonObject refused = BookingApi.refuse(req, booking);
            if (refused != null) return refused;
            JsonObject c = BookingApi.customer(booking, req.str("customer_id"));
            return c == null ? BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.") : call.handle(req, booking, c);
        };
    }

    private static String name(JsonObject c) {
        return BackendStub.str(c, "customer_name");
    }

    // ---------------------------------------------------------------- customer list

    /**
     * data: booking_id, customer_id, order_status "5". Reopens a cancelled or collected customer's order for
     * collection (Reupload on the customer list); a booking already paid for is not reopened.
     */
    private Object reassign(BackendStub.Request req, JsonObject booking, JsonObject c) {
        if (!"5".equals(req.str("order_status"))) return BackendStub.fail("An order can only be reassigned for collection.");
        if (BookingApi.isActive(c)) return BackendStub.fail(name(c) + "'s order is already pending collection.");
        if ("sample_collected".equals(BackendStub.str(booking, "booking_status"))) {
            return BackendStub.fail("Booking " + BackendStub.str(booking, "booking_id") + " is completed; its orders cannot be reopened.");
        }
        c.addProperty("reassigned_from", BackendStub.str(c, "order_status"));
        c.addProperty("order_status", "reassigned");
        for (JsonElement o : c.getAsJsonArray("order_details")) o.getAsJsonObject().addProperty("order_status", "assigned");
        if ("cancelled".equals(BackendStub.str(booking, "booking_status"))) booking.addProperty("booking_status", "started");
        return BackendStub.ok(name(c) + "'s order is reassigned for collection.");
    }

    private static boolean maternalFormFilled(JsonObject c) {
        return c.has("maternal_form_details") || c.has("maternal_form");
    }

    /** data: booking_id, customer_id. Whether a double-marker customer's maternal form is filled. */
    private Object maternalFormStatus(BackendStub.Request req, JsonObject booking, JsonObject c) {
        if (!"1".equals(BackendStub.str(c, "double_marker_flag"))) return BackendStub.fail("No maternal form is needed for " + name(c) + ".");
        if (!maternalFormFilled(c)) return BackendStub.fail(name(c) + " has not filled the maternal form yet.");
        return BackendStub.ok("The maternal form of " + name(c) + " is filled.");
    }

    /** data: booking_id, customer_id. Sends the maternal form's link to a double-marker customer again. */
    private Object resendMaternalLink(BackendStub.Request req, JsonObject booking, JsonObject c) {
        if (!"1".equals(BackendStub.str(c, "double_marker_flag"))) return BackendStub.fail("No maternal form is needed for " + name(c) + ".");
        if (maternalFormFilled(c)) return BackendStub.fail(name(c) + " has already filled the maternal form.");
        if (!c.has("double_marker_links")) c.add("double_marker_links", new JsonArray());
        JsonObject sent = new JsonObject();
        sent.addProperty("mobile", BackendStub.str(c, "customer_phone"));
        sent.addProperty("sent_at", LocalDateTime.now().withNano(0).toString());
        c.getAsJsonArray("double_marker_links").add(sent);
        return BackendStub.ok("Maternal form link sent to " + BackendStub.str(c, "customer_phone") + ".");
    }

    /**
     * The customer list's eligibility answer when the booking's redeemed gift voucher is worth more than the
     * booking's orders still to be served now come to (after cancellations): a prompt to refund it; else null.
     */
    static JsonObject voucherPrompt(JsonObject booking) {
        JsonElement v = booking.get("gyfter_voucher");
        if (v == null || !v.isJsonObject() || !"redeemed".equals(BackendStub.str(v.getAsJsonObject(), "status"))) return null;
        double due = 0;
        for (JsonObject c : BookingApi.customers(booking)) {
            for (JsonElement o : c.getAsJsonArray("order_details")) {
                if (!"cancelled".equalsIgnoreCase(BackendStub.str(o.getAsJsonObject(), "order_status"))) due += BookingApi.num(o.getAsJsonObject(), "package_price");
            }
        }
        double amount = BookingApi.num(v.getAsJsonObject(), "amount");
        if (amount <= due) return null;
        JsonObject out = BackendStub.ok(String.format("Gift voucher %s (Rs %.0f) was used for this booking, which now comes to Rs %.0f."
                + " The voucher goes back to the customer and the booking amount is collected instead.", BackendStub.str(v.getAsJsonObject(), "voucher_code"), amount, due));
        out.addProperty("show_popup", "1");
        out.addProperty("popup_type", "prompt");
        out.addProperty("refund_gyfter", "1");
        return out;
    }

    /** data: booking_id. Refunds the booking's redeemed gift voucher: taken off what the booking has been paid. */
    private Object refundVoucher(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        JsonElement v = booking.get("gyfter_voucher");
        if (v == null || !v.isJsonObject() || !"redeemed".equals(BackendStub.str(v.getAsJsonObject(), "status"))) {
            JsonObject out = BackendStub.fail("No gift voucher to refund in this booking.");
            out.addProperty("show_popup", "1");
            return out;
        }
        JsonObject voucher = v.getAsJsonObject();
        double amount = BookingApi.num(voucher, "amount");
        voucher.addProperty("status", "refunded");
        voucher.addProperty("refunded_at", LocalDateTime.now().withNano(0).toString());
        booking.addProperty("paid_amount", String.format("%.0f", Math.max(0, BookingApi.num(booking, "paid_amount") - amount)));
        return BackendStub.ok(String.format("Gift voucher %s of Rs %.0f refunded to the customer.", BackendStub.str(voucher, "voucher_code"), amount));
    }

    // ---------------------------------------------------------------- collection

    /**
     * data: booking_id, customer_id, answer_data [{que_unique_name, question, answer}], phlebo_id, source. Keeps the
     * answers to the questions the customer is asked; "fever_ques_radio" takes Yes or No, and Yes needs the days
     * ("fever_ques_days", 1 to 99) when that question is asked.
     */
    private Object saveExtraAnswers(BackendStub.Request req, JsonObject booking, JsonObject c) {
        Map<String, String> asked = new LinkedHashMap<>();
        for (JsonElement q : req.stub.table("extra_questions")) {
            asked.put(BackendStub.str(q.getAsJsonObject(), "que_unique_name"), BackendStub.str(q.getAsJsonObject(), "question"));
        }
        if (asked.isEmpty() || !"1".equals(BackendStub.str(c, "show_extra_question"))) return BackendStub.fail("No extra questions for this customer.");
        JsonElement list = req.data.get("answer_data");
        Map<String, String> answers = new LinkedHashMap<>();
        for (JsonElement a : list != null && list.isJsonArray() ? list.getAsJsonArray() : new JsonArray()) {
            String key = BackendStub.str(a.getAsJsonObject(), "que_unique_name");
            if (!asked.containsKey(key)) return BackendStub.fail("Unknown question " + key + ".");
            answers.put(key, BackendStub.str(a.getAsJsonObject(), "answer"));
        }
        if (answers.isEmpty()) return BackendStub.fail("Please answer the questions.");
        String fever = answers.get("fever_ques_radio");
        if (asked.containsKey("fever_ques_radio") && !"Yes".equals(fever) && !"No".equals(fever)) return BackendStub.fail("Please answer Yes or No.");
        String days = answers.get("fever_ques_days");
        if ("Yes".equals(fever) && asked.containsKey("fever_ques_days") && (days == null || !days.matches("[1-9][0-9]?"))) {
            return BackendStub.fail("Please enter valid days");
        }
        JsonArray kept = new JsonArray();
        for (Map.Entry<String, String> e : answers.entrySet()) {
            JsonObject a = new JsonObject();
            a.addProperty("que_unique_name", e.getKey());
            a.addProperty("question", asked.get(e.getKey()));
            a.addProperty("answer", e.getValue());
            kept.add(a);
        }
        c.add("extra_answers", kept);
        JsonObject out = BackendStub.ok("Answers saved for " + name(c) + ".");
        out.add("answer_data", kept);
        out.addProperty("is_answer", 1);
        return out;
    }

    /**
     * data: booking_id, customer_id, phlebo_id, source. The customer's saved Alzheimer answers (1 yes, 2 no); a
     * question not answered yet reads -1, which leaves its choice unselected.
     */
    private Object alzheimerForm(BackendStub.Request req, JsonObject booking, JsonObject c) {
        JsonObject saved = c.getAsJsonObject("alzheimer_form");
        JsonObject data = new JsonObject();
        for (String q : ALZHEIMER_QUESTIONS) data.addProperty(q, saved == null ? -1 : saved.get(q).getAsInt());
        JsonObject out = BackendStub.ok(saved == null ? "No answers saved yet." : "Saved answers.");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, customer_id, phlebo_id, source, alzheimer_data {family_history, memory_loss, diabetes_cholesterol}. */
    private Object storeAlzheimerForm(BackendStub.Request req, JsonObject booking, JsonObject c) {
        if (!"1".equals(BackendStub.str(c, "is_alzheimer_required"))) return BackendStub.fail("No Alzheimer form is asked for " + name(c) + ".");
        JsonElement answers = req.data.get("alzheimer_data");
        JsonObject form = new JsonObject();
        for (String q : ALZHEIMER_QUESTIONS) {
            String a = answers == null || !answers.isJsonObject() ? null : BackendStub.str(answers.getAsJsonObject(), q);
            if (!"1".equals(a) && !"2".equals(a)) return BackendStub.fail("Please answer all three questions.");
            form.addProperty(q, Integer.parseInt(a));
        }
        form.addProperty("phlebo_id", req.str("phlebo_id"));
        form.addProperty("source", req.str("source"));
        c.add("alzheimer_form", form);
        return BackendStub.ok("Alzheimer form saved for " + name(c) + ".");
    }

    // ---------------------------------------------------------------- address, maternal form

    /** data: debug_name, device_name, device_os, address, phlebo_name, phlebo_mobile, dataValue. Kept in "debug_logs". */
    private Object debugLog(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("debug_name"))) return BackendStub.fail("Nothing to log.");
        JsonObject log = new JsonObject();
        log.addProperty("phlebo_id", BackendStub.str(user, "sid"));
        for (String k : new String[]{"debug_name", "device_name", "device_os", "address", "phlebo_name", "phlebo_mobile", "dataValue"}) {
            log.addProperty(k, req.str(k));
        }
        log.addProperty("logged_at", LocalDateTime.now().withNano(0).toString());
        req.stub.table("debug_logs").add(log);
        return BackendStub.ok("Logged.");
    }

    /** data: booking_id, customer_id. The pages of the customer's uploaded maternal form, as FileData (page_<n>, a data URL). */
    private Object maternalFormPages(BackendStub.Request req, JsonObject booking, JsonObject c) {
        JsonArray pages = c.getAsJsonArray("maternal_form");
        if (pages == null || pages.size() == 0) return BackendStub.fail("No maternal form uploaded for " + name(c) + " yet.");
        JsonArray files = new JsonArray();
        for (int i = 0; i < pages.size(); i++) {
            JsonObject f = new JsonObject();
            f.addProperty("field_name", "page_" + (i + 1));
            f.addProperty("file_path", "data:image/jpeg;base64," + pages.get(i).getAsString());
            files.add(f);
        }
        JsonObject out = BackendStub.ok(pages.size() + " page(s) uploaded.");
        out.add("data", files);
        return out;
    }

    // ---------------------------------------------------------------- CGM re-installation

    /** Customers of the booking whose device installation failed at their last visit and who have no re-installation booked. */
    private static List<JsonObject> reinstallationDue(JsonObject booking) {
        List<JsonObject> due = new ArrayList<>();
        for (JsonObject c : BookingApi.customers(booking)) {
            JsonElement mv = c.get("multi_visit");
            if (mv == null || !mv.isJsonObject() || !"1".equals(BackendStub.str(mv.getAsJsonObject(), "install_device"))) continue;
            JsonArray visits = mv.getAsJsonObject().getAsJsonArray("visits");
            if (visits == null || visits.size() == 0 || mv.getAsJsonObject().has("reinstallation_booking_id")) continue;
            if ("failed".equals(BackendStub.str(visits.get(visits.size() - 1).getAsJsonObject(), "status"))) due.add(c);
        }
        return due;
    }

    /** data: booking_id, select_slots. The customers due a re-installation and the day it is booked for (tomorrow). */
    private Object reinstallationDue(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        JsonArray list = new JsonArray();
        for (JsonObject c : reinstallationDue(booking)) {
            JsonObject cust = new JsonObject();
            cust.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
            for (String k : new String[]{"customer_name", "customer_age", "customer_gender"}) cust.addProperty(k, BackendStub.str(c, k));
            cust.addProperty("customer_id", BackendStub.str(c, "cust_id"));
            cust.addProperty("install_device", "1");
            cust.addProperty("is_reinstallation", "1");
            cust.addProperty("is_customer_selected", true);
            list.add(cust);
        }
        if (list.size() == 0) return BackendStub.fail("No device re-installation is due in this booking.");
        JsonObject other = new JsonObject();
        other.addProperty("any_cust_has_installation_test", 1);
        other.addProperty("any_cust_has_next_visit_test", 0);
        JsonArray dates = new JsonArray();
        dates.add(LocalDate.now().plusDays(1).toString());
        other.add("dates_array", dates);
        JsonObject data = new JsonObject();
        data.add("custData", list);
        data.add("otherDetails", other);
        JsonObject out = BackendStub.ok("Re-installation due");
        out.add("data", data);
        return out;
    }

    /**
     * data: booking_id, installation_reschedule "1", custSlotDetails [{slotDate, slot_id ("date_timezoneid" of that
     * day), customer_ids}]. Books each row's customers again for the device installation as "<booking>-RI<n>".
     */
    private Object createReinstallation(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        List<JsonObject> due = reinstallationDue(booking);
        if (due.isEmpty()) return BackendStub.fail("No device re-installation is due in this booking.");
        JsonElement rows = req.data.get("custSlotDetails");
        if (rows == null || !rows.isJsonArray() || rows.getAsJsonArray().size() == 0) return BackendStub.fail("Please select a slot.");
        List<JsonObject> created = new ArrayList<>();
        StringBuilder booked = new StringBuilder();
        for (JsonElement r : rows.getAsJsonArray()) {
            JsonObject row = r.getAsJsonObject();
            String day = BackendStub.str(row, "slotDate"), slotId = BackendStub.str(row, "slot_id");
            if (BackendStub.isBlank(slotId)) return BackendStub.fail("Please select slot for " + day);
            int cut = slotId.lastIndexOf('_');
            JsonObject slot = cut < 0 ? null : req.stub.find("slots", "time_zone_id", slotId.substring(cut + 1));
            if (slot == null || !slotId.substring(0, cut).equals(day)) return BackendStub.fail("Please select slot for " + day);
            if (!LocalDate.parse(day).isAfter(LocalDate.now())) return BackendStub.fail("A re-installation is booked from tomorrow on.");
            JsonArray again = new JsonArray();
            JsonElement ids = row.get("customer_ids");
            for (JsonElement id : ids != null && ids.isJsonArray() ? ids.getAsJsonArray() : new JsonArray()) {
                JsonObject c = BookingApi.customer(booking, id.getAsString());
                if (c == null || !due.contains(c)) return BackendStub.fail("No re-installation is due for customer " + id.getAsString() + ".");
                again.add(c);
            }
            if (again.size() == 0) return BackendStub.fail("No customer to re-install for " + day + ".");
            String newId = BackendStub.str(booking, "booking_id") + "-RI" + (created.size() + 1);
            if (req.stub.find("bookings", "booking_id", newId) != null) return BackendStub.fail("Re-installation " + newId + " is already booked.");
            JsonObject copy = booking.deepCopy();
            copy.addProperty("booking_id", newId);
            copy.addProperty("booking_status", "assigned");
            copy.addProperty("paid_amount", "0");
            copy.addProperty("total_amount", "0");
            copy.addProperty("order_date", day);
            for (String k : new String[]{"time_zone_id", "collection_time", "collection_end_time"}) copy.addProperty(k, BackendStub.str(slot, k));
            JsonArray customers = new JsonArray();
            for (JsonElement e : again) {
                JsonObject cc = e.getAsJsonObject().deepCopy();
                cc.addProperty("booking_id", newId);
                cc.addProperty("order_status", "assigned");
                cc.addProperty("total_cust_amount", "0");
                JsonObject mv = new JsonObject();
                mv.addProperty("install_device", "1");
                mv.addProperty("uninstall_device", "0");
                cc.add("multi_visit", mv);
                for (JsonElement o : cc.getAsJsonArray("order_details")) {
                    JsonObject order = o.getAsJsonObject();
                    order.addProperty("order_id", newId + "-" + BackendStub.str(order, "package_id"));
                    order.addProperty("booking_id", newId);
                    order.addProperty("order_status", "assigned");
                    order.addProperty("package_price", "0");
                    order.addProperty("amount_to_collect", "0");
                }
                customers.add(cc);
            }
            copy.add("customer_details", customers);
            created.add(copy);
            booked.append(booked.length() == 0 ? "" : ", ").append(newId).append(" on ").append(day).append(" ").append(BackendStub.str(slot, "collection_time"));
        }
        for (JsonObject copy : created) {
            req.stub.table("bookings").add(copy);
            for (JsonObject c : BookingApi.customers(copy)) {
                BookingApi.customer(booking, BackendStub.str(c, "cust_id")).getAsJsonObject("multi_visit")
                        .addProperty("reinstallation_booking_id", BackendStub.str(copy, "booking_id"));
            }
        }
        return BackendStub.ok("Re-installation booked: " + booked + ".");
    }

    // ---------------------------------------------------------------- calls

    /**
     * data: booking_id. A masked call: the phlebotomist dials a number of the seed's "call_masking_numbers", which
     * puts them through to the booking's customer. Kept in "masked_calls"; counted as a call attempt on the booking.
     */
    private Object maskedCall(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        JsonElement pool = req.stub.value("call_masking_numbers");
        JsonObject out = refused != null ? refused
                : pool == null || !pool.isJsonArray() || pool.getAsJsonArray().size() == 0 ? BackendStub.fail("Call masking is not available.") : null;
        if (out != null) {
            out.addProperty("status", "false");
            return out;
        }
        JsonArray calls = req.stub.table("masked_calls");
        String number = pool.getAsJsonArray().get(calls.size() % pool.getAsJsonArray().size()).getAsString();
        JsonObject call = new JsonObject();
        call.addProperty("insert_id", String.valueOf(calls.size() + 1));
        call.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        call.addProperty("phlebo_mobile", BackendStub.str(req.user(), "contact_first"));
        call.addProperty("customer_mobile", BackendStub.str(booking, "billing_cust_tel"));
        call.addProperty("masked_number", number);
        call.addProperty("called_at", LocalDateTime.now().withNano(0).toString());
        calls.add(call);
        String attempts = BackendStub.str(booking, "failed_call_attempts");
        booking.addProperty("failed_call_attempts", String.valueOf((attempts == null ? 0 : Integer.parseInt(attempts)) + 1));
        out = BackendStub.ok("Dial " + number + " to reach " + BackendStub.str(booking, "billing_cust_name") + ".");
        out.addProperty("status", "true");
        JsonObject data = new JsonObject();
        data.addProperty("masked_number", number);
        data.addProperty("insert_id", BackendStub.str(call, "insert_id"));
        out.add("data", data);
        return out;
    }
}
