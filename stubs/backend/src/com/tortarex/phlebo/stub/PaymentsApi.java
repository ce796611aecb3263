// Test/demo stand-in for the app's backend: payments (Payment_api/*, Service_payment/*, Service_api payments,
// Subscription payment, payment on hold, transaction logs, payment QR / POS, Acko QR).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;

/**
 * Payments are recorded against the seeded bookings, services and subscriptions. A booking's due
 * amount is total_amount less paid_amount. Every recorded payment goes to the "payments" table
 * ({ref, ref_type, transaction_id, amount, mode, gateway, shortfall_reason, at}); a transaction id
 * already recorded is answered as recorded again, never counted twice.
 * <p>
 * QR and POS payments: generateQRForpayment opens an order in "payment_orders" (unpaid). No
 * gateway is reachable, so an order is paid only when its gateway reports it through
 * Payment_api/gatewayCallback ({transactionId}); until then every status check answers "false".
 * Answers follow model.UpdateBillingDetailsResponse, CallResponse, MosambeeQRcodeGenerationResponse,
 * TortarexWalleyPayResponse, SnrDetailsResponse, CancellationReasons, SummaryShortfallReasonResponse,
 * SiteSettingResponse, ServiceDetailsResponse, BookingResponse and AckoResponse. Wallet balances live
 * on the customer record ("_wallet_balance"), services in "services" (order_price, service_paid_amount).
 */
public final class PaymentsApi implements BackendStub.Area {
    /** Accepted overpayment in rupees, as in the app. */
    static final int TOLERANCE = 10;

    @Override
    public void register(BackendStub stub) {
        stub.register("Common_api/getDataConfigByKey", this::config);
        stub.register("phlebos_rest_api/shortfallReason", this::shortfallReasons);
        stub.register("Payment_api/storePaymentAndMarkSampleCollect", this::storeCash);
        stub.register("Payment_api/payWithWallet", this::payWithWallet);
        stub.register("Payment_api/markPayLaterOnSampleCollection", this::payLater);
        stub.register("phlebos_rest_api/putPaymenBookingtOnHold", this::onHold);
        stub.register("Service_api/receiveServicePayment", this::servicePayment);
        stub.register("Service_api/getServiceDetailById", this::serviceDetail);
        stub.register("Subscription/receivedSubscriptionPayment", this::subscriptionPayment);
        stub.register("phlebos_rest_api/saveOnlineTransactionLog", this::transactionLog);
        stub.register("Booking_api/getSNRDetail", this::snrDetail);
        stub.register("Payment_api/generateQRForpayment", this::openOrder);
        stub.register("Payment_api/gatewayCallback", this::gatewayCallback);
        for (String check : new String[]{"Payment_api/checkPaytmpaymentStatus", "Payment_api/checkPhonePePaymentStatus",
                "Payment_api/checkMobiKwikPaymentStatus", "Payment_api/checkUPIPaymentStatus", "Payment_api/checkPineLabPaymentStatus",
                "Service_payment/checkPaytmPaymentStatus", "Service_payment/checkPhonePePaymentStatus",
                "Service_payment/checkMobiKwikPaymentStatus"}) {
            stub.register(check, this::orderStatus);
        }
        stub.register("Payment_api/checkMswipePaymentAndMarkSampleCollect", this::mswipeCheck);
        stub.register("PhleboBooking/generateAckoQR", this::ackoQr);
    }

    // ---------------------------------------------------------------- configuration and lists

    /** Site settings the sign-in screens ask for before there is a session. */
    private static final java.util.Set<String> LOGIN_MODULE_KEYS = java.util.Set.of("phlebo_login_module");

    /**
     * data: config_key [names], booking_id. Keys come from the phlebo's own "site_settings" (merged
     * over the defaults), site_settings or payment_settings; without a session only the login-module keys.
     */
    private Object config(BackendStub.Request req) {
        JsonObject user = req.user();
        JsonObject out = BackendStub.ok("Config");
        JsonObject data = new JsonObject();
        JsonElement keys = req.data.get("config_key");
        if (keys != null && keys.isJsonArray()) {
            for (JsonElement k : keys.getAsJsonArray()) {
                String key = k.getAsString();
                if (user == null && !LOGIN_MODULE_KEYS.contains(key)) return BackendStub.notLoggedIn();
                JsonElement own = user != null && user.has("site_settings") ? user.getAsJsonObject("site_settings").get(key) : null;
                JsonElement v = own != null ? own : setting(req.stub, "site_settings", key);
                if (v == null) v = setting(req.stub, "payment_settings", key);
                if (v == null) continue;
                v = v.deepCopy();
                // "@base_url" stands for this stand-in's own address (the package search address).
                if (v.isJsonPrimitive() && v.getAsString().startsWith("@base_url")) {
                    v = new com.google.gson.JsonPrimitive(v.getAsString().replace("@base_url", req.baseUrl()));
                }
                if (key.endsWith("payment_gateway") && v.isJsonObject()) addWalletInfo(req, v.getAsJsonObject());
                data.add(key, v);
            }
        }
        out.add("data", data);
        return out;
    }

    private static JsonElement setting(BackendStub stub, String group, String key) {
        JsonElement g = stub.value(group);
        return g != null && g.isJsonObject() ? g.getAsJsonObject().get(key) : null;
    }

    /** The booking's customer wallet, when it holds a balance, is offered with the booking's gateways. */
    private static void addWalletInfo(BackendStub.Request req, JsonObject gateways) {
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        if (booking == null) return;
        JsonObject customer = req.stub.find("customers", "user_id", BackendStub.str(booking, "user_id"));
        if (wallet(customer) <= 0) return;
        JsonObject info = new JsonObject();
        info.addProperty("closing_balance", String.valueOf(wallet(customer)));
        info.addProperty("bookin_txn_id", "WTX" + BackendStub.str(booking, "booking_id"));
        gateways.add("wallet_info", info);
    }

    private Object shortfallReasons(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject out = BackendStub.ok("Shortfall reasons");
        out.add("data", req.stub.table("shortfall_reasons").deepCopy());
        return out;
    }

    // ---------------------------------------------------------------- booking payments

    /**
     * data: booking_id, amount_received, total_amount_collected, typeOfPayment, gatewayType,
     * shortfall_reason, payment_key, transactionId, onlyCollectPayment. The key must be the SHA-256
     * hex of "booking_id-phlebo id-amount_received"; more than the due amount plus the tolerance is
     * refused; less needs a shortfall reason.
     */
    private Object storeCash(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = bookingOf(req, user);
        if (booking == null) return BackendStub.fail("Booking not found: " + req.str("booking_id"));
        String amountText = req.str("amount_received");
        if (!validKey(req.str("payment_key"), req.str("booking_id"), user, amountText)) {
            return BackendStub.fail("Payment key does not match the amount.");
        }
        String txn = req.str("transactionId");
        if (recorded(req.stub, txn)) return BackendStub.ok("Payment already recorded for " + BackendStub.str(booking, "booking_id") + ".");
        int amount = toInt(amountText);
        int due = due(booking);
        if (amount < 0) return BackendStub.fail("Invalid amount.");
        if (amount > due + TOLERANCE) return BackendStub.fail("Amount received is more than the amount due (" + due + ").");
        String reason = req.str("shortfall_reason");
        if (amount < due && "cash".equalsIgnoreCase(req.str("gatewayType")) && (BackendStub.isBlank(reason) || "0".equals(reason))) {
            return BackendStub.fail("Please select a shortfall reason.");
        }
        record(req.stub, BackendStub.str(booking, "booking_id"), "booking", txn, amount, "cod", req.str("gatewayType"), reason);
        addPaid(booking, amount);
        if (!"1".equals(req.str("onlyCollectPayment"))) booking.addProperty("booking_status", "sample_collected");
        JsonObject out = BackendStub.ok("Payment of Rs " + amount + " received for " + BackendStub.str(booking, "booking_id") + ".");
        JsonObject balance = CouponsApi.paidBalance(req.stub, booking); // paid beyond the bill, to share among rescheduled bookings
        if (balance != null) out.add("data", balance);
        return out;
    }

    /** data: booking_id, amount_received, payment_key, booking_txn_id. Pays from the customer's wallet. */
    private Object payWithWallet(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = bookingOf(req, user);
        if (booking == null) return BackendStub.fail("Booking not found: " + req.str("booking_id"));
        String amountText = req.str("amount_received");
        if (!validKey(req.str("payment_key"), req.str("booking_id"), user, amountText)) {
            return BackendStub.fail("Payment key does not match the amount.");
        }
        JsonObject customer = req.stub.find("customers", "user_id", BackendStub.str(booking, "user_id"));
        int balance = wallet(customer);
        int amount = toInt(amountText);
        if (amount <= 0) return BackendStub.fail("Invalid amount.");
        if (amount > balance) return BackendStub.fail("Wallet balance is only Rs " + balance + ".");
        if (amount > due(booking)) return BackendStub.fail("Amount is more than the amount due (" + due(booking) + ").");
        customer.addProperty("_wallet_balance", balance - amount);
        record(req.stub, BackendStub.str(booking, "booking_id"), "booking", null, amount, "wallet", "tortarex_wallet", null);
        addPaid(booking, amount);
        JsonObject out = BackendStub.ok("Rs " + amount + " paid from the wallet. Balance Rs " + (balance - amount) + ".");
        JsonObject settings = new JsonObject();
        settings.addProperty("is_wallet_payment", true);
        settings.addProperty("full_payment_with_wallet", due(booking) == 0);
        out.add("edit_settings", settings);
        return out;
    }

    private Object payLater(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = bookingOf(req, user);
        if (booking == null) return BackendStub.fail("Booking not found: " + req.str("booking_id"));
        booking.addProperty("payment_status", "pay_later");
        booking.addProperty("booking_status", "sample_collected");
        return BackendStub.ok("Sample marked collected; the customer will pay Rs " + due(booking) + " later.");
    }

    /** data: order_id, payment_onhold_reason_id, payment_onhold_reason, direct_call. */
    private Object onHold(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("order_id"));
        if (booking == null || !BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id"))) {
            return BackendStub.fail("Booking not found: " + req.str("order_id"));
        }
        String reason = req.str("payment_onhold_reason");
        if (BackendStub.isBlank(reason)) reason = "1".equals(req.str("direct_call")) ? "Customer will pay later" : null;
        if (reason == null) return BackendStub.fail("Please select a reason.");
        booking.addProperty("booking_status", "payment_on_hold");
        booking.addProperty("payment_onhold_reason", reason);
        return BackendStub.ok("Payment of " + BackendStub.str(booking, "booking_id") + " is on hold: " + reason + ".");
    }

    // ---------------------------------------------------------------- services and subscriptions

    /** data: service_booking_id, service_booking_auto_id, amount_received, payment_key, transactionId. */
    private Object servicePayment(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject service = req.stub.find("services", "service_booking_id", req.str("service_booking_id"));
        if (service == null) return BackendStub.fail("Service not found: " + req.str("service_booking_id"));
        int amount = toInt(req.str("amount_received"));
        int due = serviceDue(service);
        String txn = req.str("transactionId");
        if (!recorded(req.stub, txn)) {
            if (amount <= 0 || amount > due) return BackendStub.fail("Amount must be between 1 and " + due + ".");
            record(req.stub, BackendStub.str(service, "service_booking_id"), "service", txn, amount, "cod", "cash", null);
            addServicePaid(service, amount);
        }
        return BackendStub.ok("Service payment received.");
    }

    /** data: service_booking_id. */
    private Object serviceDetail(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject service = req.stub.find("services", "service_booking_id", req.str("service_booking_id"));
        if (service == null) return BackendStub.fail("Service not found: " + req.str("service_booking_id"));
        JsonObject data = service.deepCopy();
        JsonElement people = service.get("customer_details");
        if (people != null && people.isJsonArray() && people.getAsJsonArray().size() > 0) {
            JsonObject first = people.getAsJsonArray().get(0).getAsJsonObject();
            data.addProperty("customer_age", BackendStub.str(first, "customer_age"));
            data.addProperty("customer_gender", BackendStub.str(first, "customer_gender"));
            StringBuilder names = new StringBuilder();
            for (JsonElement e : first.getAsJsonArray("service")) {
                names.append(names.length() == 0 ? "" : ", ").append(BackendStub.str(e.getAsJsonObject(), "service_name"));
            }
            data.addProperty("service_list", names.toString());
        }
        data.addProperty("service_order_date", BackendStub.str(service, "service_date"));
        data.addProperty("service_amount", BackendStub.str(service, "order_price"));
        data.addProperty("amount_to_collect", String.valueOf(serviceDue(service)));
        JsonObject out = BackendStub.ok("Service details");
        out.add("data", data);
        return out;
    }

    /** data: user_subscription_id, recieved_amount, payment_key, transactionId. */
    private Object subscriptionPayment(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String id = req.str("user_subscription_id");
        JsonObject sub = req.stub.find("subscriptions", "user_subscription_id", id);
        if (sub == null) return BackendStub.fail("Subscription not found: " + id);
        String amountText = req.str("recieved_amount");
        if (!validKey(req.str("payment_key"), id, user, amountText)) return BackendStub.fail("Payment key does not match the amount.");
        if (toInt(amountText) != toInt(BackendStub.str(sub, "total_amount"))) {
            return BackendStub.fail("Subscription amount is Rs " + BackendStub.str(sub, "total_amount") + ".");
        }
        if (!recorded(req.stub, req.str("transactionId"))) {
            record(req.stub, id, "subscription", req.str("transactionId"), toInt(amountText), "cod", "cash", null);
            sub.addProperty("paid_amount", amountText);
        }
        return BackendStub.ok("Subscription payment received.");
    }

    // ---------------------------------------------------------------- online payments

    /** data: booking_id, transaction_id, amount, payment_gateway, payment_status, remarks. */
    private Object transactionLog(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("booking_id")) || BackendStub.isBlank(req.str("transaction_id"))) {
            return BackendStub.fail("booking_id and transaction_id are required.");
        }
        JsonObject log = req.data.deepCopy();
        log.addProperty("at", LocalDateTime.now().withNano(0).toString());
        req.stub.table("transaction_logs").add(log);
        return BackendStub.ok("Transaction logged.");
    }

    /** No SNR re-collection is pending for any seeded booking unless its record carries "snr_detail". */
    private Object snrDetail(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonElement snr = booking == null ? null : booking.get("snr_detail");
        if (snr == null || !snr.isJsonObject()) {
            JsonObject out = BackendStub.fail("No SNR for this booking.");
            out.remove("phlebo_status");
            return out;
        }
        JsonObject out = BackendStub.ok("SNR details");
        out.add("data", snr.deepCopy());
        return out;
    }

    /**
     * data: booking_id or service_booking_id (payment_for "service"), amount, payment_gateway. Opens
     * an unpaid order; qrData is the UPI text the app draws, plutusTxnRefId the POS reference.
     */
    private Object openOrder(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        boolean service = "service".equals(req.str("payment_for"));
        String ref = service ? req.str("service_booking_id") : req.str("booking_id");
        JsonObject target = service ? req.stub.find("services", "service_booking_id", ref) : req.stub.find("bookings", "booking_id", ref);
        if (target == null) return BackendStub.fail("Nothing to pay for " + ref + ".");
        int amount = toInt(req.str("amount"));
        if (amount <= 0) return BackendStub.fail("Amount to be collected is zero.");
        String gateway = req.str("payment_gateway");
        String txn = "TXN" + BackendStub.randomDigits(10);
        JsonObject order = new JsonObject();
        order.addProperty("transaction_id", txn);
        order.addProperty("ref", ref);
        order.addProperty("ref_type", service ? "service" : "booking");
        order.addProperty("amount", amount);
        order.addProperty("gateway", gateway);
        order.addProperty("paid", false);
        req.stub.table("payment_orders").add(order);
        JsonObject data = new JsonObject();
        data.addProperty("transactionId", txn);
        if ("pinelab_pos_gateway".equals(gateway)) {
            data.addProperty("plutusTxnRefId", txn);
        } else {
            data.addProperty("qrData", "upi://pay?pa=tortarex@upi&pn=Tortarex&am=" + amount + "&tr=" + txn + "&tn=" + ref);
        }
        JsonObject out = BackendStub.ok("Payment requested");
        out.add("data", data);
        return out;
    }

    /** The gateway's notification that the customer paid: data transactionId. */
    private Object gatewayCallback(BackendStub.Request req) {
        JsonObject order = req.stub.find("payment_orders", "transaction_id", req.str("transactionId"));
        if (order == null) return BackendStub.fail("Unknown transaction " + req.str("transactionId"));
        order.addProperty("paid", true);
        return BackendStub.ok("Payment noted");
    }

    /**
     * data: transactionId (optional), booking_id or service_booking_id. "true" once the order is
     * paid; the payment is then recorded (once) against its booking or service.
     */
    private Object orderStatus(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        boolean serviceCheck = req.endpoint.toLowerCase().startsWith("service_payment/");
        JsonObject order = findOrder(req, serviceCheck);
        JsonObject out = new JsonObject();
        if (order == null || !order.get("paid").getAsBoolean()) {
            out.addProperty("status", "false");
            out.addProperty("message", "Payment not received yet. Ask the customer to complete the payment.");
            return out;
        }
        String txn = BackendStub.str(order, "transaction_id");
        if (!recorded(req.stub, txn)) {
            int amount = order.get("amount").getAsInt();
            record(req.stub, BackendStub.str(order, "ref"), BackendStub.str(order, "ref_type"), txn, amount, "online", BackendStub.str(order, "gateway"), null);
            if ("service".equals(BackendStub.str(order, "ref_type"))) {
                addServicePaid(req.stub.find("services", "service_booking_id", BackendStub.str(order, "ref")), amount);
            } else {
                JsonObject booking = req.stub.find("bookings", "booking_id", BackendStub.str(order, "ref"));
                addPaid(booking, amount);
                if (!"1".equals(req.str("onlyCollectPayment"))) booking.addProperty("booking_status", "sample_collected");
            }
        }
        out.addProperty("status", "true");
        out.addProperty("message", "Payment of Rs " + order.get("amount").getAsInt() + " received.");
        return out;
    }

    private static JsonObject findOrder(BackendStub.Request req, boolean service) {
        String txn = req.str("transactionId");
        if (!BackendStub.isBlank(txn)) return req.stub.find("payment_orders", "transaction_id", txn);
        String ref = service ? req.str("service_booking_id") : req.str("booking_id");
        JsonObject last = null;
        for (JsonElement e : req.stub.table("payment_orders")) {
            if (ref != null && ref.equals(BackendStub.str(e.getAsJsonObject(), "ref"))) last = e.getAsJsonObject();
        }
        return last;
    }

    /**
     * data: booking_id, transactionId (the card sale's merchant reference), booking_txn_id (the
     * receipt number), amount_received, payment_key, transactionDetail (the reader's receipt).
     * Verified when a card sale was started for that receipt number (its transaction log) and the
     * reader completed it: a merchant reference, the reader's receipt for this receipt number, and
     * no failed log for it. A cancelled sale records nothing.
     */
    private Object mswipeCheck(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject booking = bookingOf(req, user);
        if (booking == null) return BackendStub.fail("Booking not found: " + req.str("booking_id"));
        String amountText = req.str("amount_received");
        if (!validKey(req.str("payment_key"), req.str("booking_id"), user, amountText)) {
            return BackendStub.fail("Payment key does not match the amount.");
        }
        boolean logged = false;
        for (JsonElement e : req.stub.table("transaction_logs")) {
            JsonObject log = e.getAsJsonObject();
            logged |= String.valueOf(req.str("booking_txn_id")).equals(BackendStub.str(log, "transaction_id"))
                    && "mswipe".equals(BackendStub.str(log, "payment_gateway"));
        }
        if (!logged) return BackendStub.fail("No card sale was started for this receipt.");
        if (!saleCompleted(req)) return BackendStub.fail("The card sale for this receipt was not completed.");
        String txn = req.str("transactionId");
        if (!recorded(req.stub, txn)) {
            int amount = toInt(amountText);
            if (amount > due(booking) + TOLERANCE) return BackendStub.fail("Amount is more than the amount due.");
            record(req.stub, BackendStub.str(booking, "booking_id"), "booking", txn, amount, "pos", "mswipe", null);
            addPaid(booking, amount);
            if (!"1".equals(req.str("onlyCollectPayment"))) booking.addProperty("booking_status", "sample_collected");
        }
        return BackendStub.ok("Card payment verified for " + BackendStub.str(booking, "booking_id") + ".");
    }

    private static boolean saleCompleted(BackendStub.Request req) {
        String receipt = String.valueOf(req.str("booking_txn_id"));
        for (JsonElement e : req.stub.table("transaction_logs")) {
            JsonObject log = e.getAsJsonObject();
            if (receipt.equals(BackendStub.str(log, "transaction_id")) && "failed".equalsIgnoreCase(BackendStub.str(log, "payment_status"))) return false;
        }
        JsonObject sale;
        try {
            sale = com.google.gson.JsonParser.parseString(String.valueOf(req.str("transactionDetail"))).getAsJsonObject();
        } catch (RuntimeException notAReceipt) {
            return false;
        }
        return !BackendStub.isBlank(req.str("transactionId")) && receipt.equals(BackendStub.str(sale, "receipt_no"));
    }

    /** data: booking_id. The QR text is the insurer's enrolment link for the booking's customer. */
    private Object ackoQr(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonObject out = new JsonObject();
        out.addProperty("status", booking != null);
        if (booking != null) {
            out.addProperty("qrcode_img", "https://insurance.example/enrol?booking=" + BackendStub.str(booking, "booking_id")
                    + "&customer=" + BackendStub.str(booking, "user_id"));
        }
        return out;
    }

    // ---------------------------------------------------------------- helpers

    /** The caller's booking; ids match without case, as the card screen shows them in title case. */
    private static JsonObject bookingOf(BackendStub.Request req, JsonObject user) {
        JsonObject booking = null;
        for (JsonElement e : req.stub.table("bookings")) {
            if (String.valueOf(BackendStub.str(e.getAsJsonObject(), "booking_id")).equalsIgnoreCase(req.str("booking_id"))) booking = e.getAsJsonObject();
        }
        return booking != null && BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id")) ? booking : null;
    }

    static int due(JsonObject booking) {
        return Math.max(0, toInt(BackendStub.str(booking, "total_amount")) - toInt(BackendStub.str(booking, "paid_amount")));
    }

    /** The customer's wallet balance (record key "_wallet_balance", as the wallet top-up keeps it). */
    private static int wallet(JsonObject customer) {
        return customer == null ? 0 : toInt(BackendStub.str(customer, "_wallet_balance"));
    }

    private static int serviceDue(JsonObject service) {
        return Math.max(0, toInt(BackendStub.str(service, "order_price")) - toInt(BackendStub.str(service, "service_paid_amount")));
    }

    private static void addServicePaid(JsonObject service, int amount) {
        service.addProperty("service_paid_amount", String.valueOf(toInt(BackendStub.str(service, "service_paid_amount")) + amount));
        if (serviceDue(service) == 0) service.addProperty("payment_status", "paid");
    }

    private static void addPaid(JsonObject booking, int amount) {
        booking.addProperty("paid_amount", String.valueOf(toInt(BackendStub.str(booking, "paid_amount")) + amount));
    }

    /** The key is the SHA-256 hex of "id-phlebo id-amount", over the id and amount as the app sent them. */
    private static boolean validKey(String key, String ref, JsonObject user, String amount) {
        return key != null && key.equalsIgnoreCase(sha256Hex(ref + "-" + BackendStub.str(user, "sid") + "-" + amount));
    }

    private static boolean recorded(BackendStub stub, String txn) {
        return !BackendStub.isBlank(txn) && stub.find("payments", "transaction_id", txn) != null;
    }

    private static void record(BackendStub stub, String ref, String refType, String txn, int amount, String mode, String gateway, String reason) {
        JsonObject p = new JsonObject();
        p.addProperty("ref", ref);
        p.addProperty("ref_type", refType);
        p.addProperty("transaction_id", BackendStub.isBlank(txn) ? "P" + BackendStub.randomDigits(12) : txn);
        p.addProperty("amount", amount);
        p.addProperty("mode", mode);
        p.addProperty("gateway", gateway);
        if (reason != null) p.addProperty("shortfall_reason", reason);
        p.addProperty("at", LocalDateTime.now().withNano(0).toString());
        stub.table("payments").add(p);
    }

    static int toInt(String s) {
        try {
            return (int) Math.round(Double.parseDouble(s.trim()));
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String sha256Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("SHA-256").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder();
            for (byte b : d) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
