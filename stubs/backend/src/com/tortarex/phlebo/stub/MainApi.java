// Test/demo stand-in for the app's backend: the main screen's booking list, start-booking OTP and notification centre.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers in the shapes of model.BookingResponse (booking list), model.Response (start OTP)
 * and model.NotificationCenterModel (notification centre). Bookings are the seed's "bookings"
 * whose assigned_phlebo_id is the logged-in phlebotomist; one can be started (assign_flag "1")
 * while its booking_status is "assigned". The start OTP is kept on the booking under "_start_otp"
 * and can be read by tests through BackendStub.lastOtp(customer mobile).
 */
public final class MainApi implements BackendStub.Area {
    /** Notifications per page of Notification_center/getNotificationList. */
    static final int NOTIFICATION_PAGE = 10;

    @Override
    public void register(BackendStub stub) {
        stub.register("phlebos_rest_api/booking_list", this::bookingList);
        stub.register("Booking_api/getOTPToStartBooking", this::startOtp);
        stub.register("Booking_api/confirmStartBookingOTP", this::confirmStart);
        stub.register("Booking_api/sendPheezeReport", req -> sendToCustomer(req, "report"));
        stub.register("Booking_api/sendReportToCustomer", req -> sendToCustomer(req, "report"));
        stub.register("Booking_api/sendInvoiceToCustomer", req -> sendToCustomer(req, "invoice"));
        stub.register("Phleboapp/storeClickToView", this::clickToView);
        stub.register("Notification_center/getNotificationList", this::notificationList);
        stub.register("Notification_center/markUnseenNotificationAsSeen", this::markSeen);
        stub.register("Phlebo_board/getPhleboBookingPerformace", this::bookingPerformance);
        stub.register("Phlebo_board/getPhleboShortFallAmount", this::shortfallAmount);
        stub.register("Phlebo_board/getPhleboHandoverShortFall", this::handoverShortfall);
        stub.register("tortarex_wallet_api/getWalletClosingBalance", this::walletBalance);
        stub.register("phlebos_rest_api/bookingCustomerDetail", this::bookingCustomers);
        stub.register("phlebos_rest_api/channelDoctorBusinessList", this::doctorBusiness);
        stub.register("Service_api/listMyServices", this::myServices);
        stub.register("Phlebo_payout/getPayableAmount", this::payableAmount);
        stub.register("Phlebo_payout/getPhleboShortfallDetails", this::shortfallDetails);
        stub.register("Phlebo_payout/getWithdrawlURL", this::withdrawalUrl);
        stub.register("Phlebo_payout/getWithdrawalHistory", this::withdrawalHistory);
        stub.register("phlebos_rest_api/sendConsumerAppLink", this::sendAppLink);
        stub.register("tortarex_wallet_api/collectCashForWallet", this::collectCash);
        stub.register("Phleboapp/getPunchInDetail", this::partnerPunchInDetail);
        stub.register("Phleboapp/markPhleboAttendence", this::markPartnerAttendance);
    }

    private Object bookingList(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject booking = e.getAsJsonObject();
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id"))) continue;
            JsonObject row = booking.deepCopy();
            row.remove("_start_otp");
            row.remove("_number_views");
            row.addProperty("order_id", BackendStub.str(booking, "booking_id"));
            row.addProperty("assign_flag", "assigned".equals(BackendStub.str(booking, "booking_status")) ? "1" : "0");
            homeCard(req.stub, user, booking, row);
            list.add(row);
        }
        JsonObject answer = BackendStub.ok(list.size() + " bookings");
        answer.add("data", list);
        return answer;
    }

    /**
     * The keys of model.BookingResponse.Booking, the home list's card, from the booking's record: its
     * customers with their packages, the slot as a date-time, the amounts, whether it has been started, the call button,
     * its locality's ids, and what the phlebotomist may do: add customers (B2C without a channel
     * partner, B2B with one) and reschedule while no sample is collected.
     */
    private static void homeCard(BackendStub stub, JsonObject user, JsonObject booking, JsonObject row) {
        String status = BackendStub.str(booking, "booking_status");
        // The call button shows where the phlebotomist's call config (own, else the default) has click-to-call on.
        JsonElement callConfig = user.has("site_settings") && user.getAsJsonObject("site_settings").has("phlebo_customer_call_config")
                ? user.getAsJsonObject("site_settings").get("phlebo_customer_call_config")
                : stub.value("site_settings").getAsJsonObject().get("phlebo_customer_call_config");
        row.addProperty("is_call_button_display", callConfig != null && "1".equals(BackendStub.str(callConfig.getAsJsonObject(), "click_to_call")) ? 1 : 0);
        row.addProperty("mobile", BackendStub.str(booking, "billing_cust_tel"));
        row.addProperty("house_number", BackendStub.str(booking, "billing_cust_address"));
        row.addProperty("billing_city", BackendStub.str(booking, "billing_cust_city"));
        row.addProperty("state_name", BackendStub.str(booking, "billing_cust_state"));
        row.addProperty("latitude", BackendStub.str(booking, "lat"));
        row.addProperty("longitude", BackendStub.str(booking, "long"));
        row.addProperty("collection_time", BackendStub.str(booking, "order_date") + " " + BackendStub.str(booking, "collection_time") + ":00");
        long total = Long.parseLong(BackendStub.str(booking, "total_amount"));
        long paid = Long.parseLong(BackendStub.str(booking, "paid_amount"));
        for (String key : new String[]{"total_price", "order_price", "tortarex_price", "service_order_price"}) {
            row.addProperty(key, String.valueOf(total));
        }
        row.addProperty("payed_amount", String.valueOf(paid));
        row.addProperty("amount_to_be_collected", String.valueOf(Math.max(0, total - paid)));
        row.addProperty("booking_started", "assigned".equals(status) ? 0 : 1);
        row.addProperty("is_automation", "1".equals(BackendStub.str(booking, "automation")) ? 1 : 0);
        JsonObject locality = stub.find("localities", "name", BackendStub.str(booking, "locality"));
        if (locality != null) {
            row.addProperty("locality_id", BackendStub.str(locality, "id"));
            row.addProperty("city_id", BackendStub.str(locality, "city_id"));
            row.addProperty("pincode", BackendStub.str(locality, "pincode"));
        }
        boolean partner = !BackendStub.isBlank(BackendStub.str(booking, "channel_user"));
        row.addProperty("b2b_addon_allowed", partner ? "1" : "0");
        row.addProperty("b2c_addon_allowed", partner ? "0" : "1");
        JsonArray customers = new JsonArray();
        boolean collected = false;
        for (JsonElement c : booking.getAsJsonArray("customer_details")) {
            JsonObject customer = c.getAsJsonObject();
            collected |= "collected".equals(BackendStub.str(customer, "order_status"));
            StringBuilder packages = new StringBuilder();
            for (JsonElement o : customer.getAsJsonArray("order_details")) {
                packages.append(packages.length() == 0 ? "" : ", ").append(BackendStub.str(o.getAsJsonObject(), "package_name"));
            }
            JsonObject card = new JsonObject();
            card.addProperty("customer_id", BackendStub.str(customer, "cust_id"));
            card.addProperty("customer_name", BackendStub.str(customer, "customer_name"));
            card.addProperty("package_name", packages.toString());
            customers.add(card);
        }
        row.add("booking_details", customers);
        row.addProperty("reschedulled_allowed", collected ? 0 : 1);
        row.addProperty("reschedulled_allowed_msg", collected ? "A booking with collected samples can't be rescheduled." : "");
    }

    /** data: booking_id, otp_type (sms | call), resend ("0" | "1"). */
    private Object startOtp(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = ownBooking(req, user);
        if (booking == null) return BackendStub.fail("Booking not found.");
        if (!"assigned".equals(BackendStub.str(booking, "booking_status"))) {
            return BackendStub.fail("This booking is already " + BackendStub.str(booking, "booking_status") + ".");
        }
        String type = req.str("otp_type");
        if (!"sms".equals(type) && !"call".equals(type)) return BackendStub.fail("Unknown OTP type: " + type);
        String otp = BackendStub.randomDigits(6);
        booking.addProperty("_start_otp", otp);
        String mobile = BackendStub.normaliseMobile(BackendStub.str(booking, "billing_cust_tel"));
        return BackendStub.otpSent(mobile, otp, "call".equals(type));
    }

    /** data: booking_id, otp. */
    private Object confirmStart(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = ownBooking(req, user);
        if (booking == null) return BackendStub.fail("Booking not found.");
        String expected = BackendStub.str(booking, "_start_otp");
        if (expected == null) return BackendStub.fail("Please request an OTP first.");
        if (!expected.equals(req.str("otp"))) return BackendStub.fail("Invalid OTP.");
        booking.remove("_start_otp");
        booking.addProperty("booking_status", "started");
        return BackendStub.ok("Booking " + BackendStub.str(booking, "booking_id") + " started.");
    }

    /** data: booking_id. The report or invoice of the phlebotomist's booking goes to its customer; the time is kept on it. */
    private Object sendToCustomer(BackendStub.Request req, String what) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = ownBooking(req, user);
        if (booking == null) return BackendStub.fail("Booking not found.");
        booking.addProperty(what + "_sent_at", java.time.LocalDateTime.now().withNano(0).toString());
        return BackendStub.ok("The " + what + " was sent to " + BackendStub.str(booking, "billing_cust_name") + ".");
    }

    /** data: booking_id, action_name, the numbers shown (visible_data1/2). The view is logged on the booking. */
    private Object clickToView(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = ownBooking(req, user);
        if (booking == null) return BackendStub.fail("Booking not found.");
        if (!booking.has("_number_views")) booking.add("_number_views", new JsonArray());
        booking.getAsJsonArray("_number_views").add(req.str("action_name") + " " + java.time.LocalDateTime.now().withNano(0));
        return BackendStub.ok("Number shown.");
    }

    private static JsonObject ownBooking(BackendStub.Request req, JsonObject user) {
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        return booking != null && BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id")) ? booking : null;
    }

    /** data: offset = page number from 0. Newest first. */
    private Object notificationList(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        List<JsonObject> own = ownNotifications(req, user);
        own.sort((a, b) -> String.valueOf(BackendStub.str(b, "notification_time"))
                .compareTo(String.valueOf(BackendStub.str(a, "notification_time"))));
        int page;
        try {
            page = req.str("offset") == null ? 0 : Integer.parseInt(req.str("offset").trim());
        } catch (NumberFormatException e) {
            return BackendStub.fail("Bad offset: " + req.str("offset"));
        }
        int unseen = 0;
        for (JsonObject n : own) if (!"1".equals(BackendStub.str(n, "is_seen"))) unseen++;
        JsonArray pageList = new JsonArray();
        for (int i = page * NOTIFICATION_PAGE; i >= 0 && i < own.size() && i < (page + 1) * NOTIFICATION_PAGE; i++) {
            JsonObject row = own.get(i).deepCopy();
            row.remove("sid");
            pageList.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("notificationCount", String.valueOf(unseen));
        data.add("notificationList", pageList);
        JsonObject answer = BackendStub.ok(pageList.size() == 0 ? "No notifications" : "Notifications");
        answer.add("data", data);
        answer.addProperty("total", own.size());
        answer.addProperty("limit", NOTIFICATION_PAGE);
        return answer;
    }

    /** data: notification_id. */
    private Object markSeen(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        for (JsonObject n : ownNotifications(req, user)) {
            if (String.valueOf(req.str("notification_id")).equals(BackendStub.str(n, "id"))) {
                n.addProperty("is_seen", "1");
                return BackendStub.ok("Marked as seen.");
            }
        }
        return BackendStub.fail("Notification not found.");
    }

    /** This month's bookings of the phlebotomist: all assigned, fulfilled (collected/completed) and rejected (cancelled). */
    private Object bookingPerformance(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        LocalDate today = LocalDate.now();
        String month = today.toString().substring(0, 7);
        int assigned = 0, fulfilled = 0, rejected = 0;
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            String date = String.valueOf(BackendStub.str(b, "order_date"));
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(b, "assigned_phlebo_id")) || !date.startsWith(month)) continue;
            assigned++;
            String status = String.valueOf(BackendStub.str(b, "booking_status"));
            if (status.equals("collected") || status.equals("completed")) fulfilled++;
            if (status.equals("cancelled")) rejected++;
        }
        DateTimeFormatter f = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);
        JsonObject data = new JsonObject();
        data.addProperty("assigned_bookings", String.valueOf(assigned));
        data.addProperty("fullfilled_bookings", String.valueOf(fulfilled));
        data.addProperty("rejected_bookings", String.valueOf(rejected));
        data.addProperty("date_range_text", today.withDayOfMonth(1).format(f) + " - " + today.format(f));
        JsonObject answer = BackendStub.ok("Booking performance");
        answer.add("data", data);
        return answer;
    }

    /** model.PhleboShortFallModel: this month's shortfall from the payout record, last month's as 0. */
    private Object shortfallAmount(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject payout = payout(req, user);
        LocalDate first = LocalDate.now().withDayOfMonth(1);
        JsonObject current = new JsonObject();
        current.addProperty("date", first.toString());
        current.addProperty("amount", payout == null ? "0" : BackendStub.str(payout, "shortfall_amount"));
        JsonObject previous = new JsonObject();
        previous.addProperty("date", first.minusMonths(1).toString());
        previous.addProperty("amount", "0");
        JsonObject data = new JsonObject();
        data.add("current_month_shortfall", current);
        data.add("prev_month_shortfall", previous);
        JsonObject answer = BackendStub.ok("Shortfall");
        answer.add("data", data);
        return answer;
    }

    /** model.PhleboHandoverShortFallModel: samples and cash of collected bookings not yet handed over. */
    private Object handoverShortfall(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        int samples = 0;
        long cash = 0;
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(b, "assigned_phlebo_id"))
                    || !"collected".equals(BackendStub.str(b, "booking_status"))) continue;
            samples += b.has("customer_details") ? b.getAsJsonArray("customer_details").size() : 0;
            String collected = BackendStub.str(b, "amount_collected");
            long amount = collected == null ? 0 : Long.parseLong(collected);
            cash += amount;
            JsonObject row = new JsonObject();
            row.addProperty("collection_date", BackendStub.str(b, "order_date"));
            row.addProperty("cash_collected_amount", String.valueOf(amount));
            row.addProperty("amount_deposited", "0");
            row.addProperty("pending_amount", String.valueOf(amount));
            list.add(row);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_sample", String.valueOf(samples));
        data.addProperty("total_amount", String.valueOf(cash));
        data.add("cashCollectionList", list);
        JsonObject answer = BackendStub.ok("Pending handover");
        answer.add("data", data);
        return answer;
    }

    /** data: user_id. The wallet balance is kept on the customer record under "_wallet_balance". */
    private Object walletBalance(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        if (customer == null) return BackendStub.fail("Customer not found.");
        JsonObject data = new JsonObject();
        data.addProperty("closing_balance", String.valueOf(walletOf(customer)));
        JsonObject answer = BackendStub.ok("Wallet balance");
        answer.add("data", data);
        return answer;
    }

    /** data: user_id, amount, notes_count_2000 (optional), phlebo_id, source. */
    private Object collectCash(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        if (customer == null) return BackendStub.fail("Customer not found.");
        long amount;
        try {
            amount = Long.parseLong(String.valueOf(req.str("amount")).trim());
        } catch (NumberFormatException e) {
            return BackendStub.fail("Please enter a valid amount.");
        }
        if (amount <= 0) return BackendStub.fail("Please enter a valid amount.");
        String notes = req.str("notes_count_2000");
        if (!BackendStub.isBlank(notes) && Long.parseLong(notes.trim()) * 2000 > amount) {
            return BackendStub.fail("The amount is less than the value of the 2000 notes.");
        }
        customer.addProperty("_wallet_balance", walletOf(customer) + amount);
        JsonObject data = new JsonObject();
        data.addProperty("amount", String.valueOf(amount));
        JsonObject answer = BackendStub.ok("Money added successfully");
        answer.add("data", data);
        return answer;
    }

    /** Today's bookings of the phlebotomist with their customers, for the refer page. */
    private Object bookingCustomers(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String today = LocalDate.now().toString();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(b, "assigned_phlebo_id"))
                    || !today.equals(BackendStub.str(b, "order_date"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("booking_id", BackendStub.str(b, "booking_id"));
            row.addProperty("billing_cust_name", BackendStub.str(b, "billing_cust_name"));
            row.addProperty("sample_collection_time", BackendStub.str(b, "order_date") + " " + BackendStub.str(b, "collection_time"));
            JsonArray customers = new JsonArray();
            if (b.has("customer_details")) {
                for (JsonElement c : b.getAsJsonArray("customer_details")) {
                    JsonObject customer = new JsonObject();
                    customer.addProperty("customer_name", BackendStub.str(c.getAsJsonObject(), "customer_name"));
                    customer.addProperty("customer_mobile", BackendStub.str(c.getAsJsonObject(), "customer_phone"));
                    customers.add(customer);
                }
            }
            row.addProperty("no_of_sample", String.valueOf(customers.size()));
            row.add("customer_details", customers);
            list.add(row);
        }
        if (list.size() == 0) return BackendStub.fail("No bookings today.");
        JsonObject answer = BackendStub.ok("Customers");
        answer.add("data", list);
        return answer;
    }

    /** data: phone_number (10 digits). Answers in the shape of model.CallResponse, whose status is text. */
    private Object sendAppLink(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String mobile = BackendStub.normaliseMobile(req.str("phone_number"));
        JsonObject answer = new JsonObject();
        boolean valid = mobile.length() == 10;
        answer.addProperty("status", String.valueOf(valid));
        answer.addProperty("message", valid ? "App link sent to " + mobile + "." : "Please enter a valid 10 digit mobile number.");
        if (valid) {
            JsonObject link = new JsonObject();
            link.addProperty("mobile", mobile);
            link.addProperty("sent_at", java.time.LocalDateTime.now().withNano(0).toString());
            req.stub.table("app_links_sent").add(link);
        }
        return answer;
    }

    /** The seed's "doctor_business" rows of the phlebotomist, with their total (model.IncentiveListResponse). */
    private Object doctorBusiness(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonArray rows = new JsonArray();
        long total = 0;
        for (JsonObject row : ownRows(req, user, "doctor_business")) {
            rows.add(row);
            total += Long.parseLong(BackendStub.str(row, "amount"));
        }
        JsonObject data = new JsonObject();
        data.addProperty("total_business", String.valueOf(total));
        data.add("doctor_business_list", rows);
        JsonObject answer = BackendStub.ok(rows.size() + " doctors");
        answer.add("data", data);
        return answer;
    }

    /** The seed's "services" rows of the phlebotomist (model.MyServiceListResponse). */
    private Object myServices(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonArray rows = new JsonArray();
        for (JsonObject row : ownRows(req, user, "services")) rows.add(row);
        JsonObject answer = BackendStub.ok(rows.size() == 0 ? "No services found" : rows.size() + " services");
        if (rows.size() > 0) answer.add("data", rows);
        return answer;
    }

    /** The phlebotomist's row of the seed's "payouts" (balance, shortfall, withdrawals), or null. */
    private static JsonObject payout(BackendStub.Request req, JsonObject user) {
        return req.stub.find("payouts", "sid", BackendStub.str(user, "sid"));
    }

    /** model.PhleboPaymentModel: data.payable_amount, date_range, tnc. */
    private Object payableAmount(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject payout = payout(req, user);
        if (payout == null) return BackendStub.fail("No payout account.");
        JsonObject data = new JsonObject();
        data.addProperty("payable_amount", BackendStub.str(payout, "payable_amount"));
        data.addProperty("date_range", BackendStub.str(payout, "date_range"));
        data.addProperty("tnc", BackendStub.str(payout, "tnc"));
        JsonObject answer = BackendStub.ok("Payable amount");
        answer.add("data", data);
        return answer;
    }

    /** model.ShortfallDetailsModel. */
    private Object shortfallDetails(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject payout = payout(req, user);
        if (payout == null) return BackendStub.fail("No payout account.");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"shortfall_amount", "shortfall_start_date", "enable_payout", "pending_cash_handover"}) {
            data.addProperty(key, BackendStub.str(payout, key));
        }
        data.addProperty("msg", "0".equals(BackendStub.str(payout, "enable_payout"))
                ? "Clear your shortfall and pending cash to withdraw." : "You can withdraw your balance.");
        data.add("pending_cash_detail", new JsonArray());
        JsonObject answer = BackendStub.ok("Shortfall details");
        answer.add("data", data);
        return answer;
    }

    /** data: amount. Takes the amount off the balance, records it and answers with a payment link. */
    private Object withdrawalUrl(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject payout = payout(req, user);
        if (payout == null) return BackendStub.fail("No payout account.");
        if ("0".equals(BackendStub.str(payout, "enable_payout"))) return BackendStub.fail("Payout is not enabled for you.");
        long amount, balance = Long.parseLong(BackendStub.str(payout, "payable_amount"));
        try {
            amount = Long.parseLong(String.valueOf(req.str("amount")).trim());
        } catch (NumberFormatException e) {
            return BackendStub.fail("Please enter correct amount.");
        }
        if (amount <= 0) return BackendStub.fail("Please enter correct amount.");
        if (amount > balance) return BackendStub.fail("You don't have sufficient balance");
        String ref = "WD" + BackendStub.randomDigits(8);
        payout.addProperty("payable_amount", String.valueOf(balance - amount));
        JsonObject entry = new JsonObject();
        entry.addProperty("txn_datetime", java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' '));
        entry.addProperty("amount_paid", String.valueOf(amount));
        entry.addProperty("txn_type", "withdrawal");
        entry.addProperty("txn_status", "initiated");
        entry.addProperty("retry_payment", "0");
        entry.addProperty("paymentLink", req.baseUrl() + "payout/" + ref);
        payout.getAsJsonArray("history").add(entry);
        JsonObject data = new JsonObject();
        data.addProperty("paymentLink", req.baseUrl() + "payout/" + ref);
        data.addProperty("refId", ref);
        JsonObject answer = BackendStub.ok("Withdrawal initiated");
        answer.add("data", data);
        return answer;
    }

    /** model.PhleboPaymentModel: data.paymentHistory, newest first. */
    private Object withdrawalHistory(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject payout = payout(req, user);
        if (payout == null) return BackendStub.fail("No payout account.");
        JsonArray history = new JsonArray();
        JsonArray stored = payout.getAsJsonArray("history");
        for (int i = stored.size() - 1; i >= 0; i--) history.add(stored.get(i));
        JsonObject data = new JsonObject();
        data.add("paymentHistory", history);
        JsonObject answer = BackendStub.ok(history.size() + " withdrawals");
        answer.add("data", data);
        return answer;
    }

    /** Copies of a table's rows whose "sid" is the phlebotomist, without the sid. */
    static List<JsonObject> ownRows(BackendStub.Request req, JsonObject user, String table) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : req.stub.table(table)) {
            if (!BackendStub.str(user, "sid").equals(BackendStub.str(e.getAsJsonObject(), "sid"))) continue;
            JsonObject row = e.getAsJsonObject().deepCopy();
            row.remove("sid");
            rows.add(row);
        }
        return rows;
    }

    private static long walletOf(JsonObject customer) {
        String balance = BackendStub.str(customer, "_wallet_balance");
        return balance == null ? 0 : Long.parseLong(balance);
    }

    private static List<JsonObject> ownNotifications(BackendStub.Request req, JsonObject user) {
        List<JsonObject> own = new ArrayList<>();
        for (JsonElement e : req.stub.table("notifications")) {
            if (BackendStub.str(user, "sid").equals(BackendStub.str(e.getAsJsonObject(), "sid"))) own.add(e.getAsJsonObject());
        }
        return own;
    }

    /**
     * Partner-site attendance (model.PartnerSiteResponse): the phlebotomist's open check-in of the
     * "partner_attendance" records (punch_in "1"), or punch_in "0" when checked in nowhere.
     */
    private Object partnerPunchInDetail(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject open = openAttendance(req.stub, BackendStub.str(user, "sid"));
        JsonObject site = open != null ? open.deepCopy() : new JsonObject();
        if (open == null) site.addProperty("punch_in", "0");
        JsonObject answer = BackendStub.ok("Punch-in detail.");
        answer.add("data", site);
        return answer;
    }

    /** punch_type "1" checks in at a channel partner's site (channel_user, address_id, the site's address fields); "2" checks out. */
    private Object markPartnerAttendance(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String sid = BackendStub.str(user, "sid");
        JsonObject open = openAttendance(req.stub, sid);
        if ("2".equals(req.str("punch_type"))) {
            if (open == null) return BackendStub.fail("You are not checked in at a partner site.");
            open.addProperty("punch_in", "0");
            return BackendStub.ok("Checked out from " + BackendStub.str(open, "partner_name") + ".");
        }
        if (open != null) return BackendStub.fail("You are already checked in at " + BackendStub.str(open, "partner_name") + ".");
        JsonObject partner = req.stub.find("channel_partners", "b2b_user_id", req.str("channel_user"));
        if (partner == null) return BackendStub.fail("Please select partner first");
        JsonObject row = new JsonObject();
        row.addProperty("phlebo_id", sid);
        row.addProperty("punch_in", "1");
        row.addProperty("channel_user", req.str("channel_user"));
        row.addProperty("partner_name", BackendStub.str(partner, "name"));
        row.addProperty("address_id", req.str("address_id"));
        // The chosen site's address (sub_locality, city, ...) stays on the record for the check-out page.
        JsonObject address = req.stub.find("partner_addresses", "aff_address_id", req.str("address_id"));
        if (address != null) address.entrySet().forEach(f -> row.add(f.getKey(), f.getValue()));
        req.stub.table("partner_attendance").add(row);
        return BackendStub.ok("Checked in at " + BackendStub.str(partner, "name") + ".");
    }

    private static JsonObject openAttendance(BackendStub stub, String sid) {
        for (JsonElement e : stub.table("partner_attendance")) {
            JsonObject a = e.getAsJsonObject();
            if (sid.equals(BackendStub.str(a, "phlebo_id")) && "1".equals(BackendStub.str(a, "punch_in"))) return a;
        }
        return null;
    }
}
