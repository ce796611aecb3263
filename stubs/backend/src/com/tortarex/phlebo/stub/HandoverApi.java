// Test/demo stand-in for the app's backend: sample/cash handovers between phlebotomists, runners and labs (Phlebo_board/*handover*, Runners/checkRunnerjobstatus), and the app-error log.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Records: "handover_orders" (what a phlebotomist holds: the order's sample and cash detail ids,
 * amounts, customers with their vials; "sid" is the holder), "handovers" (created by
 * handoverInitiate: sender, receiver, detail ids, state initiated/accepted/cancelled/revoked),
 * "handover_receivers" (who can be handed to besides phlebotomists), "sample_centers",
 * "partner_addresses" (channel partners' sites) and "app_error_logs". Answers follow model.HandoverListResponse, HandoverInitiateResponse,
 * HandoverSearchResponse, HandoverReceiveResponse, VialWiseHandoverResponse, SampleCenterResponse.
 * An accepted handover moves its orders to the receiver, who then holds them.
 */
public final class HandoverApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Phlebo_board/handoverList", this::handoverList);
        stub.register("Runners/checkRunnerjobstatus", this::runnerStatus);
        stub.register("Phlebo_board/getSampleCenterList", this::sampleCenters);
        stub.register("Phlebo_board/getPhleboMerchantList", this::receivers);
        stub.register("Phlebo_board/getVialWiseSampleDetails", this::vialDetails);
        stub.register("Phlebo_board/handoverInitiate", this::initiate);
        stub.register("Phlebo_board/revokeHandover", this::revoke);
        stub.register("Phlebo_board/scanHandoverDetails", this::scan);
        stub.register("Phlebo_board/acceptHandover", this::accept);
        stub.register("Phlebo_board/handoverCancel", this::cancel);
        stub.register("Common_api/logAppErrorsByKey", this::logAppError);
        stub.register("Map_api/getAllHealthyPlaces", this::healthyPlaces);
        stub.register("b2b/Channelpartner/getChannelUser", this::partners);
        stub.register("b2b/Channelpartner/getChannelPartnerAddress", this::partnerAddresses);
        stub.register("Phlebo_board/generateOtpByUserType", this::partnerOtp);
        stub.register("Common_api/validateOTP", this::validateOtp);
    }

    // ------------------------------------------------------------------ lists

    private Object handoverList(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String sid = BackendStub.str(user, "sid");
        JsonObject pending = pendingHandoverOf(req.stub, sid);
        JsonArray orders = new JsonArray();
        int totalCash = 0, totalSample = 0;
        for (JsonElement e : req.stub.table("handover_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!sid.equals(BackendStub.str(o, "sid"))) continue;
            boolean covid = "1".equals(BackendStub.str(o, "covid"));
            if (covid != "1".equals(req.str("covid_bookings"))) continue;
            // A partner's cash handover lists only the cash the phlebotomist collected for that partner's bookings.
            if ("1".equals(req.str("partner_cash_handover"))
                    && (!o.has("cash") || !String.valueOf(req.str("affiliate_id")).equals(BackendStub.str(o, "partner_id")))) continue;
            orders.add(orderJson(req.stub, o, pending));
            totalCash += cashOf(o);
            if (o.has("sample")) totalSample += o.getAsJsonArray("customers").size();
        }
        JsonObject data = new JsonObject();
        data.add("orders", orders);
        data.addProperty("total_amount", totalCash);
        data.addProperty("total_sample", totalSample);
        data.addProperty("is_handover_initiated", pending != null ? 1 : 0);
        if (pending != null) {
            data.addProperty("initiated_handover_id", BackendStub.str(pending, "handover_id"));
            data.addProperty("initiate_handover_qr_id", BackendStub.str(pending, "qrcode_id"));
            data.addProperty("receiver_name", BackendStub.str(pending, "receiver_name"));
        }
        JsonObject answer = BackendStub.ok(orders.size() == 0 ? "No pending handovers." : "Pending handovers.");
        answer.add("data", data);
        return answer;
    }

    private JsonObject orderJson(BackendStub stub, JsonObject o, JsonObject pending) {
        JsonObject j = new JsonObject();
        j.addProperty("handover_detail_id", o.get("id").getAsInt());
        j.addProperty("order_id", BackendStub.str(o, "order_id"));
        j.addProperty("billing_cust_name", BackendStub.str(o, "billing_cust_name"));
        j.addProperty("amount_received", o.get("amount_received").getAsInt());
        j.addProperty("online_paid", o.get("online_paid").getAsInt());
        j.addProperty("pos_paid", o.get("pos_paid").getAsInt());
        j.addProperty("cash_handover", cashOf(o));
        j.addProperty("no_of_customer", o.getAsJsonArray("customers").size());
        j.addProperty("sample_collector_id", BackendStub.str(o, "collector_id"));
        JsonObject collector = stub.find("phlebos", "sid", BackendStub.str(o, "collector_id"));
        j.addProperty("sample_collector_name", BackendStub.str(collector, "name"));
        if (o.has("handover_by")) j.addProperty("handover_by", BackendStub.str(o, "handover_by"));
        j.addProperty("datetime", BackendStub.str(o, "datetime"));
        j.addProperty("is_dynex_lab", o.has("is_dynex_lab") ? o.get("is_dynex_lab").getAsInt() : 0);
        j.addProperty("handover_status", pending != null && inHandover(pending, o) ? 1 : 0);
        JsonArray customers = new JsonArray();
        for (JsonElement c : o.getAsJsonArray("customers")) {
            JsonObject cust = new JsonObject();
            cust.addProperty("customer_name", BackendStub.str(c.getAsJsonObject(), "name"));
            cust.addProperty("customer_age", c.getAsJsonObject().get("age").getAsInt());
            cust.addProperty("customer_gender", BackendStub.str(c.getAsJsonObject(), "gender"));
            customers.add(cust);
        }
        j.add("customer_detail", customers);
        JsonObject ids = new JsonObject();
        if (o.has("sample")) ids.add("sample", o.get("sample"));
        if (o.has("cash")) ids.add("cash", o.get("cash"));
        j.add("hdetail_ids", ids);
        return j;
    }

    private Object runnerStatus(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonElement punch = user.get("_punch");
        boolean punchedIn = punch != null && punch.isJsonObject() && punch.getAsJsonObject().get("punched_in").getAsBoolean();
        JsonObject answer = BackendStub.ok("Runner status.");
        answer.addProperty("punch_in_required", "2".equals(BackendStub.str(user, "work_type")) && !punchedIn ? "1" : "0");
        return answer;
    }

    private Object sampleCenters(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject answer = BackendStub.ok("Centers.");
        JsonElement centers = req.stub.value("sample_centers");
        answer.add("data", centers == null ? new JsonObject() : centers);
        return answer;
    }

    /** Receivers whose name contains the typed text: other phlebotomists and runners, and quality supervisors. */
    private Object receivers(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String q = req.str("scname") == null ? "" : req.str("scname").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : req.stub.table("phlebos")) {
            JsonObject p = e.getAsJsonObject();
            if (BackendStub.str(p, "sid").equals(BackendStub.str(user, "sid"))) continue;
            if (BackendStub.str(p, "name").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(receiver(BackendStub.str(p, "sid"), BackendStub.str(p, "name"), BackendStub.str(p, "email"),
                        BackendStub.str(p, "contact_first"), "phlebo"));
            }
        }
        for (JsonElement e : req.stub.table("handover_receivers")) {
            JsonObject r = e.getAsJsonObject();
            if (BackendStub.str(r, "name").toLowerCase(Locale.ROOT).contains(q)) {
                found.add(receiver(BackendStub.str(r, "id"), BackendStub.str(r, "name"), BackendStub.str(r, "email"),
                        BackendStub.str(r, "mobile"), BackendStub.str(r, "receiver_type")));
            }
        }
        if (found.size() == 0) return BackendStub.fail("No receiver found for \"" + req.str("scname") + "\".");
        JsonObject answer = BackendStub.ok("Receivers.");
        answer.add("data", found);
        return answer;
    }

    private static JsonObject receiver(String id, String name, String email, String mobile, String type) {
        JsonObject r = new JsonObject();
        r.addProperty("id", id);
        r.addProperty("name", name);
        r.addProperty("email", email);
        r.addProperty("mobile", mobile);
        r.addProperty("receiver_type", type);
        return r;
    }

    /** Vial counts of the given bookings ("booking_ids") or of a handover's bookings ("handover_id"). */
    private Object vialDetails(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        Set<String> bookings = new HashSet<>();
        if (req.data.has("booking_ids")) {
            for (JsonElement b : req.data.getAsJsonArray("booking_ids")) bookings.add(b.getAsString());
        } else {
            JsonObject h = req.stub.find("handovers", "handover_id", req.str("handover_id"));
            if (h == null) return BackendStub.fail("No such handover.");
            for (JsonElement b : h.getAsJsonArray("order_ids")) bookings.add(b.getAsString());
        }
        JsonObject answer = BackendStub.ok("Vial details.");
        answer.add("data", vialData(req.stub, bookings));
        return answer;
    }

    private static JsonObject vialData(BackendStub stub, Set<String> bookings) {
        Map<String, Integer> vials = new LinkedHashMap<>();
        Map<String, Integer> containers = new LinkedHashMap<>();
        JsonArray sampleVialData = new JsonArray();
        int totalVials = 0, totalContainers = 0;
        for (JsonElement e : stub.table("handover_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (!bookings.contains(BackendStub.str(o, "order_id")) || !o.has("sample")) continue;
            JsonArray customers = new JsonArray();
            for (JsonElement c : o.getAsJsonArray("customers")) {
                JsonObject cust = c.getAsJsonObject();
                JsonArray custVials = new JsonArray();
                for (JsonElement v : cust.getAsJsonArray("vials")) {
                    JsonObject vial = v.getAsJsonObject();
                    vials.merge(BackendStub.str(vial, "vial_name"), 1, Integer::sum);
                    totalVials++;
                    if (vial.has("container")) {
                        containers.merge(BackendStub.str(vial, "container"), 1, Integer::sum);
                        totalContainers++;
                    }
                    JsonObject vj = new JsonObject();
                    vj.addProperty("vial_name", BackendStub.str(vial, "vial_name"));
                    vj.addProperty("tortarex_barcode", BackendStub.str(vial, "barcode"));
                    vj.addProperty("vial_qty", "1");
                    custVials.add(vj);
                }
                JsonObject cj = new JsonObject();
                cj.addProperty("customer_name", BackendStub.str(cust, "name"));
                cj.addProperty("customer_age", BackendStub.str(cust, "age"));
                cj.addProperty("customer_gender", BackendStub.str(cust, "gender"));
                cj.add("vialsData", custVials);
                customers.add(cj);
            }
            JsonObject b = new JsonObject();
            b.addProperty("booking_id", BackendStub.str(o, "order_id"));
            b.add("customer_detail", customers);
            sampleVialData.add(b);
        }
        JsonObject vialData = new JsonObject();
        vialData.addProperty("total_vials", totalVials);
        vialData.add("detail", details(vials));
        JsonObject containerData = new JsonObject();
        containerData.addProperty("total_container", String.valueOf(totalContainers));
        containerData.add("detail", details(containers));
        JsonObject data = new JsonObject();
        data.add("vialData", vialData);
        data.add("containerData", containerData);
        data.add("sampleVialData", sampleVialData);
        return data;
    }

    private static JsonArray details(Map<String, Integer> counts) {
        JsonArray arr = new JsonArray();
        int id = 1;
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            JsonObject d = new JsonObject();
            d.addProperty("id", String.valueOf(id++));
            d.addProperty("vial_name", c.getKey());
            d.addProperty("total_vials", String.valueOf(c.getValue()));
            arr.add(d);
        }
        return arr;
    }

    // ------------------------------------------------------------------ handing over

    private Object initiate(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String sid = BackendStub.str(user, "sid");
        if (pendingHandoverOf(req.stub, sid) != null) {
            return BackendStub.fail("You have already pending initiated handover. Revoke it first.");
        }
        JsonArray detailIds = req.data.has("handover_detail_ids") ? req.data.getAsJsonArray("handover_detail_ids") : new JsonArray();
        if (detailIds.size() == 0) return BackendStub.fail("Select the samples or cash to hand over.");
        String receiverId = req.str("sample_receiver_id");
        String receiverType = req.str("sample_receiver_type");
        String receiverName = receiverName(req.stub, receiverId, receiverType);
        if (receiverName == null || receiverId.equals(sid)) return BackendStub.fail("Select a valid receiver.");
        if ("merchant".equalsIgnoreCase(receiverType) && (BackendStub.isBlank(req.str("center_id")) || "0".equals(req.str("center_id")))) {
            return BackendStub.fail("Select the collection center or lab.");
        }
        JsonArray orderIds = new JsonArray();
        int cash = 0, customers = 0;
        for (JsonElement id : detailIds) {
            JsonObject o = orderOfDetail(req.stub, id.getAsString());
            if (o == null || !sid.equals(BackendStub.str(o, "sid"))) {
                return BackendStub.fail("Item " + id.getAsString() + " is not with you.");
            }
            if (!contains(orderIds, BackendStub.str(o, "order_id"))) {
                orderIds.add(BackendStub.str(o, "order_id"));
                customers += o.getAsJsonArray("customers").size();
            }
            if (contains(o.getAsJsonArray("cash"), id.getAsString())) cash += cashOf(o);
        }
        JsonObject h = new JsonObject();
        h.addProperty("handover_id", String.valueOf(7000 + req.stub.table("handovers").size() + 1));
        h.addProperty("qrcode_id", "HQ" + BackendStub.randomHex(5).toUpperCase(Locale.ROOT));
        h.addProperty("sender_id", sid);
        h.addProperty("sender_name", BackendStub.str(user, "name"));
        h.addProperty("receiver_id", receiverId);
        h.addProperty("receiver_type", receiverType);
        h.addProperty("receiver_name", receiverName);
        h.addProperty("center_id", req.str("center_id"));
        h.addProperty("txn_type", req.str("txn_type"));
        h.add("detail_ids", detailIds);
        h.add("order_ids", orderIds);
        h.addProperty("total_amount", cash);
        h.addProperty("no_of_customer", customers);
        h.addProperty("state", "initiated");
        h.addProperty("initiated_at", LocalDateTime.now().withNano(0).toString());
        req.stub.table("handovers").add(h);
        JsonObject data = new JsonObject();
        data.addProperty("handover_id", BackendStub.str(h, "handover_id"));
        data.addProperty("qrcode_id", BackendStub.str(h, "qrcode_id"));
        JsonObject answer = BackendStub.ok("Handover initiated. Show the QR code to " + receiverName + ".");
        answer.add("data", data);
        return answer;
    }

    private Object revoke(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject h = req.stub.find("handovers", "handover_id", req.str("handover_id"));
        if (h == null || !"initiated".equals(BackendStub.str(h, "state"))
                || !BackendStub.str(user, "sid").equals(BackendStub.str(h, "sender_id"))) {
            return BackendStub.fail("No initiated handover to revoke.");
        }
        h.addProperty("state", "revoked");
        return BackendStub.ok("Handover revoked.");
    }

    /** The receiver checks a handover by its QR code before accepting it. */
    private Object scan(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject h = req.stub.find("handovers", "qrcode_id", req.str("qrcode_id") == null ? null : req.str("qrcode_id").trim());
        if (h == null || !"initiated".equals(BackendStub.str(h, "state"))) return BackendStub.fail("Invalid or expired QR code.");
        if (BackendStub.str(user, "sid").equals(BackendStub.str(h, "sender_id"))) {
            return BackendStub.fail("You cannot receive your own handover.");
        }
        JsonObject data = new JsonObject();
        data.addProperty("handover_id", BackendStub.str(h, "handover_id"));
        data.addProperty("sender_id", BackendStub.str(h, "sender_id"));
        data.addProperty("sender_name", BackendStub.str(h, "sender_name"));
        data.addProperty("no_of_bookings", String.valueOf(h.getAsJsonArray("order_ids").size()));
        data.addProperty("no_of_customer", String.valueOf(h.get("no_of_customer").getAsInt()));
        data.addProperty("total_amount", String.valueOf(h.get("total_amount").getAsInt()));
        data.addProperty("txn_type", BackendStub.str(h, "txn_type"));
        data.addProperty("module", req.str("module") == null ? "booking" : req.str("module"));
        Set<String> bookings = new HashSet<>();
        for (JsonElement b : h.getAsJsonArray("order_ids")) bookings.add(b.getAsString());
        data.add("vialData", vialData(req.stub, bookings));
        JsonObject answer = BackendStub.ok("Handover found.");
        answer.add("data", data);
        return answer;
    }

    /** The receiver (the caller) accepts: the handed-over items move to the receiver. */
    private Object accept(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject h = req.stub.find("handovers", "handover_id", req.str("handover_id"));
        if (h == null || !"initiated".equals(BackendStub.str(h, "state"))) return BackendStub.fail("This handover is no longer open.");
        String sid = BackendStub.str(user, "sid");
        if ("partner".equalsIgnoreCase(BackendStub.str(h, "receiver_type"))) {
            // Cash handed to a channel partner: the phlebotomist confirms it once the partner's OTP was validated.
            if (!sid.equals(BackendStub.str(h, "sender_id")) || !h.has("otp_validated")) {
                return BackendStub.fail("The partner has not confirmed this handover with the OTP.");
            }
            sid = BackendStub.str(h, "receiver_id");
        } else if (sid.equals(BackendStub.str(h, "sender_id"))) return BackendStub.fail("You cannot accept your own handover.");
        if (req.str("qrcode_id") != null && !req.str("qrcode_id").trim().equals(BackendStub.str(h, "qrcode_id"))) {
            return BackendStub.fail("The QR code does not match this handover.");
        }
        for (JsonElement id : h.getAsJsonArray("detail_ids")) {
            JsonObject o = orderOfDetail(req.stub, id.getAsString());
            if (o == null) continue;
            moveDetail(req.stub, o, id.getAsString(), sid, BackendStub.str(h, "sender_name"));
        }
        h.addProperty("state", "accepted");
        h.addProperty("accepted_by", sid);
        return BackendStub.ok("Handover from " + BackendStub.str(h, "sender_name") + " accepted.");
    }

    /** The receiver declines: the handover closes and the items stay with the sender. */
    private Object cancel(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject h = req.stub.find("handovers", "handover_id", req.str("handover_id"));
        if (h == null || !"initiated".equals(BackendStub.str(h, "state"))) return BackendStub.fail("This handover is no longer open.");
        h.addProperty("state", "cancelled");
        return BackendStub.ok("Handover not accepted; it stays with " + BackendStub.str(h, "sender_name") + ".");
    }

    private Object logAppError(BackendStub.Request req) {
        JsonObject log = new JsonObject();
        log.addProperty("key", req.str("key"));
        log.addProperty("value", req.str("value"));
        JsonObject user = req.user();
        log.addProperty("sid", user == null ? null : BackendStub.str(user, "sid"));
        log.addProperty("at", LocalDateTime.now().withNano(0).toString());
        req.stub.table("app_error_logs").add(log);
        return BackendStub.ok("Logged.");
    }

    /** The places GeofenceService watches (a model.HealthyPlacesResponse): seed "healthy_places" and their shared radius and expiry. */
    private Object healthyPlaces(BackendStub.Request req) {
        JsonObject data = new JsonObject();
        data.add("places", req.stub.table("healthy_places"));
        JsonElement config = req.stub.value("healthy_place_config");
        data.add("config", config == null ? new JsonObject() : config);
        JsonObject answer = BackendStub.ok("Healthy places.");
        answer.add("data", data);
        return answer;
    }

    /** Channel partners whose name contains the keyword (model.PartnerSuggestionResponse). */
    private Object partners(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String q = req.str("keyword") == null ? "" : req.str("keyword").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : req.stub.table("channel_partners")) {
            if (BackendStub.str(e.getAsJsonObject(), "name").toLowerCase(Locale.ROOT).contains(q)) found.add(e);
        }
        if (found.size() == 0) return BackendStub.fail("No partner found.");
        JsonObject answer = BackendStub.ok("Partners.");
        answer.add("data", found);
        return answer;
    }

    /** The site addresses of a channel partner ("partner_addresses" of its affiliate_id; model.PartnerAddressResponse). */
    private Object partnerAddresses(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray found = new JsonArray();
        for (JsonElement e : req.stub.table("partner_addresses")) {
            if (String.valueOf(req.str("affiliate_id")).equals(BackendStub.str(e.getAsJsonObject(), "affiliate_id"))) found.add(e);
        }
        if (found.size() == 0) return BackendStub.fail("No address found for this partner.");
        JsonObject answer = BackendStub.ok("Partner addresses.");
        answer.add("data", found);
        return answer;
    }

    /** Sends the channel partner an OTP to confirm a cash handover to them. */
    private Object partnerOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject partner = req.stub.find("channel_partners", "b2b_user_id", req.str("partner_id"));
        JsonObject h = req.stub.find("handovers", "handover_id", req.str("handover_id"));
        if (partner == null || h == null) return BackendStub.fail("No such partner handover.");
        String otp = BackendStub.randomDigits(4);
        h.addProperty("otp", otp);
        BackendStub.rememberOtp(BackendStub.str(partner, "contact_number"), otp);
        return BackendStub.ok("OTP sent to " + BackendStub.str(partner, "name") + ".");
    }

    /** The partner's OTP for the open handover to them; an OTP of Common_api/sendOTP (an otp_type) is CustomerEditApi's. */
    private Object validateOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (req.str("otp_type") != null) return CustomerEditApi.validateOtp(req);
        for (JsonElement e : req.stub.table("handovers")) {
            JsonObject h = e.getAsJsonObject();
            if ("initiated".equals(BackendStub.str(h, "state")) && String.valueOf(req.str("partner_id")).equals(BackendStub.str(h, "receiver_id"))
                    && h.has("otp") && BackendStub.str(h, "otp").equals(req.str("otp"))) {
                h.addProperty("otp_validated", true);
                return BackendStub.ok("OTP verified.");
            }
        }
        return BackendStub.fail("Invalid OTP.");
    }

    // ------------------------------------------------------------------ helpers

    private static JsonObject pendingHandoverOf(BackendStub stub, String sid) {
        for (JsonElement e : stub.table("handovers")) {
            JsonObject h = e.getAsJsonObject();
            if (sid.equals(BackendStub.str(h, "sender_id")) && "initiated".equals(BackendStub.str(h, "state"))) return h;
        }
        return null;
    }

    private static boolean inHandover(JsonObject h, JsonObject order) {
        return contains(h.getAsJsonArray("order_ids"), BackendStub.str(order, "order_id"));
    }

    private static JsonObject orderOfDetail(BackendStub stub, String detailId) {
        for (JsonElement e : stub.table("handover_orders")) {
            JsonObject o = e.getAsJsonObject();
            if (contains(o.getAsJsonArray("sample"), detailId) || contains(o.getAsJsonArray("cash"), detailId)) return o;
        }
        return null;
    }

    /** Moves one detail (sample or cash part) of an order to the receiver; the order record follows its last part. */
    private static void moveDetail(BackendStub stub, JsonObject o, String detailId, String receiver, String senderName) {
        String part = contains(o.getAsJsonArray("sample"), detailId) ? "sample" : "cash";
        String other = "sample".equals(part) ? "cash" : "sample";
        if (!o.has(other)) {
            o.addProperty("sid", receiver);
            o.addProperty("handover_by", senderName);
            return;
        }
        JsonObject moved = o.deepCopy();
        moved.remove(other);
        moved.addProperty("id", stub.table("handover_orders").size() + 1);
        moved.addProperty("sid", receiver);
        moved.addProperty("handover_by", senderName);
        o.remove(part);
        stub.table("handover_orders").add(moved);
    }

    private static String receiverName(BackendStub stub, String id, String type) {
        if (id == null) return null;
        JsonObject p = "phlebo".equalsIgnoreCase(type) ? stub.find("phlebos", "sid", id)
                : "partner".equalsIgnoreCase(type) ? stub.find("channel_partners", "b2b_user_id", id) : stub.find("handover_receivers", "id", id);
        return p == null ? null : BackendStub.str(p, "name");
    }

    private static int cashOf(JsonObject o) {
        return o.has("cash") ? o.get("amount_received").getAsInt() : 0;
    }

    private static boolean contains(JsonArray arr, String value) {
        if (arr == null) return false;
        for (JsonElement e : arr) if (e.getAsString().equals(value)) return true;
        return false;
    }
}
