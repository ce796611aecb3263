// Test/demo stand-in for the app's backend: coupons, promo cash (e-cash), loyalty discount, discount requests and health
// plans of the booking summary and the new booking's price step; the summary's hard copy / donation and the move of an
// amount already paid to a rescheduled booking.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Coupons are the seed's "coupons" (coupon_code, campaign_name, discount_type fixed|percentage, value,
 * max_discount, min_booking, min_customers, start_date, expiry_date, city, allow_with_wallet; a coupon
 * made for one customer names its customer_id). Promo cash (e-cash) is a customer's "wallet" balance, of
 * which at most the site setting promo_cash_max_percentage of the amount may be used, with an OTP sent to
 * the customer where the app asks for one. A customer's "loyalty" (type, discount_in_percent,
 * max_discount) allows a loyalty discount; "discount_requests" keeps the final amounts asked for on the
 * price step, within the site setting discount_limit; "health_plans" lists the plans offered.
 * <p>
 * A booking's bill ({@link #bill}) is its active customers' packages less the coupon "discount", the
 * "loyalty_discount" and the promo cash used ("wallet_amount"), plus convenience fee, hard copy
 * ("hard_copy_price"), donation and health plan; every change made here is stored as the booking's
 * total_amount, which payment collects. Answers follow model.ActiveCouponResponse, CouponResponseDetails,
 * SummaryCouponResponse, UpdateBillingDetailsResponse, CouponEligiblityResponse, ActiveCouponNewResponse,
 * DiscountCouponResponse, DiscountLIstResponse, LoyalityDiscountResponse and the health plan list response.
 */
public final class CouponsApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Common_api/listAllActiveCoupons", this::activeCoupons);
        stub.register("Coupon_engine_api/getCouponDetail", this::couponDetail);
        stub.register("Coupon_engine_api/CouponApply", this::applyCoupon);
        stub.register("Phlebos_rest_api/removeCoupon", this::removeCoupon);
        stub.register("Wallet_api/generate_otp_for_callback", this::sendPromoOtp);
        stub.register("Wallet_api/validateOTP", this::validatePromoOtp);
        stub.register("Wallet_api/applyEwallet", this::applyPromoCash);
        stub.register("Booking_api/changeHardCopyOrConvFee", this::changeHardCopyOrDonation);
        stub.register("phlebos_rest_api/movePayedAmounttoReschBooking", this::movePaidAmount);
        stub.register("coupon_engine_api/couponEligiblityCheck", this::eligibility);
        stub.register("customer/account/my_coupon", this::customerCoupons);
        stub.register("coupon_engine_api/createCoupon", this::createCoupon);
        stub.register("PhleboBooking/getDiscountBreakup", this::discountBreakup);
        stub.register("Phlebo_board/extraChecksForPromo", this::promoChecks);
        stub.register("phleboBooking/get_loyalty_discount", this::loyaltyDiscount);
        stub.register("Phlebos_rest_api/bajaj_plan_list", this::healthPlans);
    }

    // ---------------------------------------------------------------- bill

    /** The packages of the booking's customers that are not cancelled. */
    static double packages(JsonObject booking) {
        double sum = 0;
        for (JsonObject c : BookingApi.customers(booking)) {
            if (!"cancelled".equalsIgnoreCase(BackendStub.str(c, "order_status"))) sum += BookingApi.num(c, "total_cust_amount");
        }
        return sum;
    }

    /** What the booking costs: packages less coupon, loyalty and promo cash, plus fee, hard copy, donation and plan. */
    static double bill(JsonObject booking) {
        return packages(booking) - BookingApi.num(booking, "discount") - BookingApi.num(booking, "loyalty_discount")
                - BookingApi.num(booking, "wallet_amount") + BookingApi.num(booking, "convenience_fee")
                + BookingApi.num(booking, "hard_copy_price") + BookingApi.num(booking, "donated_amount")
                + BookingApi.num(booking, "health_plan_price");
    }

    private static void rebill(JsonObject booking) {
        booking.addProperty("total_amount", money(bill(booking)));
    }

    private static String money(double amount) {
        return String.format(Locale.ROOT, "%.0f", amount);
    }

    private static String setting(BackendStub stub, String key) {
        JsonElement s = stub.value("site_settings");
        return s != null && s.isJsonObject() ? BackendStub.str(s.getAsJsonObject(), key) : null;
    }

    /** The promo cash usable on an amount (site setting promo_cash_max_percentage of it, whole rupees). */
    static int maxUsable(BackendStub stub, double amount) {
        return (int) Math.floor(Math.max(0, amount) * PaymentsApi.toInt(setting(stub, "promo_cash_max_percentage")) / 100);
    }

    /**
     * The booking summary's promo cash and hard copy fields, for phlebos_rest_api/booking_summary. The promo cash used
     * is also the summary's special discount ("splDiscount", headed "Promo cash"), which the app takes off its Amount
     * payable; its "discount" is the coupon's alone (a non-zero one shows the coupon as applied).
     */
    static void summaryFields(BackendStub stub, JsonObject booking, JsonObject data) {
        JsonObject customer = stub.find("customers", "user_id", BackendStub.str(booking, "user_id"));
        double beforeCash = bill(booking) + BookingApi.num(booking, "wallet_amount") - BookingApi.num(booking, "paid_amount");
        data.addProperty("ecash", String.valueOf(PaymentsApi.toInt(BackendStub.str(customer, "wallet"))));
        data.addProperty("maxUsablePoints", String.valueOf(maxUsable(stub, beforeCash)));
        data.addProperty("maxUsablePointsPercantage", String.valueOf(PaymentsApi.toInt(setting(stub, "promo_cash_max_percentage"))));
        data.addProperty("wallet_amount", money(BookingApi.num(booking, "wallet_amount")));
        if (BookingApi.num(booking, "wallet_amount") > 0) {
            JsonObject cash = new JsonObject();
            cash.addProperty("enable_discount", "1");
            cash.addProperty("discount_key", "Promo cash");
            cash.addProperty("discount", money(BookingApi.num(booking, "wallet_amount")));
            data.add("splDiscount", cash);
        }
        boolean hardCopy = PaymentsApi.toInt(setting(stub, "hard_copy_price")) > 0;
        data.addProperty("disable_hard_copy", hardCopy ? "0" : "1");
        data.addProperty("disable_hard_copy_message", hardCopy ? "" : "No printed report is offered.");
        int donation = PaymentsApi.toInt(setting(stub, "donation_amount"));
        data.addProperty("apply_donation_amount", donation > 0 ? "yes" : "no");
        data.addProperty("config_donation_amount", String.valueOf(donation));
        data.addProperty("donation_amount", money(BookingApi.num(booking, "donated_amount")));
        data.addProperty("is_amount_donated", BookingApi.num(booking, "donated_amount") > 0 ? "1" : "0");
    }

    // ---------------------------------------------------------------- coupons

    /** A coupon's discount on an amount, or why it does not apply. */
    private static final class Offer {
        JsonObject coupon;
        double discount;
        String refusal;
    }

    private static JsonObject coupon(BackendStub stub, String code) {
        for (JsonElement e : stub.table("coupons")) {
            if (code != null && code.trim().equalsIgnoreCase(BackendStub.str(e.getAsJsonObject(), "coupon_code"))) return e.getAsJsonObject();
        }
        return null;
    }

    private static boolean running(JsonObject coupon) {
        LocalDate today = LocalDate.now();
        String from = BackendStub.str(coupon, "start_date"), to = BackendStub.str(coupon, "expiry_date");
        return (from == null || !today.isBefore(LocalDate.parse(from))) && (to == null || !today.isAfter(LocalDate.parse(to)));
    }

    /** A coupon anyone (or this customer, for one made for them) may use in the city. */
    private static boolean openTo(JsonObject coupon, String userId, String city) {
        String owner = BackendStub.str(coupon, "customer_id");
        String cities = BackendStub.str(coupon, "city");
        return running(coupon) && (owner == null || owner.equals(userId))
                && (BackendStub.isBlank(cities) || city == null || List.of(cities.split(",\\s*")).contains(city));
    }

    /** The coupon's rule on an amount of packages for a customer, a city and a number of patients. */
    private static Offer offer(BackendStub stub, String code, String userId, String city, double amount, int patients) {
        Offer o = new Offer();
        o.coupon = coupon(stub, code);
        JsonObject c = o.coupon;
        if (BackendStub.isBlank(code)) {
            o.refusal = "Please enter a coupon code.";
        } else if (c == null) {
            o.refusal = "Coupon " + code.trim() + " does not exist.";
        } else if (!running(c)) {
            o.refusal = "Coupon " + BackendStub.str(c, "coupon_code") + " is not valid today (" + BackendStub.str(c, "start_date") + " to " + BackendStub.str(c, "expiry_date") + ").";
        } else if (!openTo(c, userId, city)) {
            o.refusal = "Coupon " + BackendStub.str(c, "coupon_code") + " is not valid for this customer in " + city + ".";
        } else if (amount < BookingApi.num(c, "min_booking")) {
            o.refusal = "Coupon " + BackendStub.str(c, "coupon_code") + " needs a booking of at least Rs " + BackendStub.str(c, "min_booking") + ".";
        } else if (patients < BookingApi.num(c, "min_customers")) {
            o.refusal = "Coupon " + BackendStub.str(c, "coupon_code") + " needs at least " + BackendStub.str(c, "min_customers") + " patients.";
        } else if ("percentage".equals(BackendStub.str(c, "discount_type"))) {
            o.discount = Math.floor(amount * BookingApi.num(c, "value") / 100);
            if (BookingApi.num(c, "max_discount") > 0) o.discount = Math.min(o.discount, BookingApi.num(c, "max_discount"));
        } else {
            o.discount = Math.min(amount, BookingApi.num(c, "value"));
        }
        return o;
    }

    /** SummaryCouponResponse.CouponData of an offer on an amount. */
    private static JsonObject couponData(Offer o, double amount) {
        JsonObject data = new JsonObject();
        data.addProperty("coupon_code", BackendStub.str(o.coupon, "coupon_code"));
        data.addProperty("coupon_id", BackendStub.str(o.coupon, "id"));
        data.addProperty("new_coupon", "0");
        data.addProperty("discount", money(o.discount));
        data.addProperty("total", money(amount - o.discount));
        data.addProperty("amount_after_discount", money(amount - o.discount));
        data.addProperty("allow_with_wallet", BackendStub.str(o.coupon, "allow_with_wallet") == null ? "1" : BackendStub.str(o.coupon, "allow_with_wallet"));
        data.addProperty("isOnline", "0");
        data.addProperty("product_and_cust_wise_discount", 0);
        return data;
    }

    /** The packages of a price step's customer_deal_list [{customer_id, test [{deal_type, deal_id}]}], at their seeded price. */
    private static List<JsonObject> deals(BackendStub.Request req) {
        List<JsonObject> list = new ArrayList<>();
        JsonElement customers = req.data.get("customer_deal_list");
        if (customers == null || !customers.isJsonArray()) return list;
        for (JsonElement c : customers.getAsJsonArray()) {
            JsonElement tests = c.getAsJsonObject().get("test");
            if (tests == null || !tests.isJsonArray()) continue;
            for (JsonElement t : tests.getAsJsonArray()) {
                JsonObject pack = PackagesApi.packageOf(req.stub, BackendStub.str(t.getAsJsonObject(), "deal_type") + "_" + BackendStub.str(t.getAsJsonObject(), "deal_id"));
                if (pack != null) list.add(pack);
            }
        }
        return list;
    }

    private static double sum(List<JsonObject> packs) {
        double sum = 0;
        for (JsonObject p : packs) sum += BookingApi.num(p, "package_price");
        return sum;
    }

    private static String cityName(BackendStub stub, String cityId) {
        JsonObject city = stub.find("cities", "id", cityId);
        return city == null ? null : BackendStub.str(city, "name");
    }

    private static int patients(BackendStub.Request req) {
        JsonElement customers = req.data.get("customer_deal_list");
        int n = customers != null && customers.isJsonArray() ? customers.getAsJsonArray().size() : 0;
        return n > 0 ? n : Math.max(1, PaymentsApi.toInt(req.str("no_of_customer")));
    }

    /** The coupons for the booking summary's list: running ones not made for one customer, as ActiveCouponResponse.ActiveCoupon. */
    private Object activeCoupons(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!running(c) || c.has("customer_id")) continue;
            JsonObject row = new JsonObject();
            row.addProperty("id", BackendStub.str(c, "id"));
            row.addProperty("coupon_code", BackendStub.str(c, "coupon_code"));
            row.addProperty("expiry_date", BackendStub.str(c, "expiry_date"));
            row.addProperty("min_booking", BackendStub.str(c, "min_booking"));
            row.addProperty("discount_type", BackendStub.str(c, "discount_type"));
            row.addProperty("percentage_value", BackendStub.str(c, "value"));
            row.addProperty("max_discount", BackendStub.str(c, "max_discount"));
            int min = Math.max(1, PaymentsApi.toInt(BackendStub.str(c, "min_customers")));
            row.addProperty("is_multi_customer", min > 1 ? "1" : "0");
            row.addProperty("no_of_customer", String.valueOf(min));
            row.addProperty("no_of_slab", "1");
            row.addProperty("coupon_user_type", "all");
            row.addProperty("apply_in_city", BackendStub.str(c, "city"));
            JsonArray slabs = new JsonArray();
            JsonObject slab = new JsonObject();
            slab.addProperty("campaign_id", BackendStub.str(c, "id"));
            slab.addProperty("min_booking", BackendStub.str(c, "min_booking"));
            slab.addProperty("absolute_value", BackendStub.str(c, "value"));
            slabs.add(slab);
            row.add("camp_slabs", slabs);
            list.add(row);
        }
        if (list.size() == 0) return BackendStub.fail("No coupon is running today.");
        JsonObject out = BackendStub.ok(list.size() + " coupons");
        out.add("data", list);
        return out;
    }

    /** data: coupon_id, new_coupon, coupon_code. The coupon on the booking, as CouponResponseDetails. */
    private Object couponDetail(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject c = coupon(req.stub, req.str("coupon_code"));
        if (c == null) c = req.stub.find("coupons", "id", req.str("coupon_id"));
        if (c == null) return BackendStub.fail("No such coupon.");
        JsonObject data = new JsonObject();
        data.addProperty("campaign_name", BackendStub.str(c, "campaign_name"));
        data.addProperty("coupon_code", BackendStub.str(c, "coupon_code"));
        data.addProperty("coupon_type", BackendStub.str(c, "discount_type"));
        data.addProperty("discount", BackendStub.str(c, "value"));
        data.addProperty("discount_detail", "percentage".equals(BackendStub.str(c, "discount_type"))
                ? BackendStub.str(c, "value") + "% off" : "Rs " + BackendStub.str(c, "value") + " off");
        data.addProperty("start_date", BackendStub.str(c, "start_date"));
        data.addProperty("expiry_date", BackendStub.str(c, "expiry_date"));
        data.addProperty("max_discount", BackendStub.str(c, "max_discount"));
        data.addProperty("min_booking_value", BackendStub.str(c, "min_booking"));
        data.addProperty("min_customer_required", String.valueOf(Math.max(1, PaymentsApi.toInt(BackendStub.str(c, "min_customers")))));
        data.addProperty("status", running(c) ? "Active" : "Expired");
        JsonObject out = BackendStub.ok("Coupon details");
        out.add("data", data);
        return out;
    }

    /**
     * A booking's coupon (data: booking_id, user_id, coupon, apply_discount "1" applies, "0" only tells the
     * discount), or a price step's (data: customer_id, coupon_code, city_id, customer_deal_list; nothing is
     * kept until the booking is submitted).
     */
    private Object applyCoupon(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String code = req.str("coupon") != null ? req.str("coupon") : req.str("coupon_code");
        if (!BackendStub.isBlank(req.str("booking_id"))) {
            JsonObject booking = BookingApi.booking(req);
            JsonObject refused = BookingApi.refuse(req, booking);
            if (refused != null) return refused;
            double amount = packages(booking);
            long active = BookingApi.customers(booking).stream().filter(c -> !"cancelled".equalsIgnoreCase(BackendStub.str(c, "order_status"))).count();
            Offer o = offer(req.stub, code, BackendStub.str(booking, "user_id"), BackendStub.str(booking, "billing_cust_city"), amount, (int) active);
            if (o.refusal != null) return BackendStub.fail(o.refusal);
            if ("1".equals(req.str("apply_discount"))) {
                if (!BackendStub.isBlank(BackendStub.str(booking, "coupon_code"))) {
                    return BackendStub.fail("Coupon " + BackendStub.str(booking, "coupon_code") + " is already applied; remove it first.");
                }
                booking.addProperty("coupon_code", BackendStub.str(o.coupon, "coupon_code"));
                booking.addProperty("coupon_id", BackendStub.str(o.coupon, "id"));
                booking.addProperty("new_coupon", "0");
                booking.addProperty("discount", money(o.discount));
                booking.addProperty("coupon_applied_by", req.str("applied_by"));
                rebill(booking);
            }
            JsonObject out = BackendStub.ok("Coupon " + BackendStub.str(o.coupon, "coupon_code") + " gives Rs " + money(o.discount) + " off.");
            out.add("data", couponData(o, amount));
            return out;
        }
        List<JsonObject> packs = deals(req);
        double amount = packs.isEmpty() ? PaymentsApi.toInt(req.str("billing_amount")) : sum(packs);
        Offer o = offer(req.stub, code, req.str("customer_id"), cityName(req.stub, req.str("city_id")), amount, patients(req));
        if (o.refusal != null) return BackendStub.fail(o.refusal);
        JsonObject out = BackendStub.ok("Coupon " + BackendStub.str(o.coupon, "coupon_code") + " gives Rs " + money(o.discount) + " off.");
        out.add("data", couponData(o, amount));
        return out;
    }

    /** data: order_id (the booking). Takes the coupon off the booking. */
    private Object removeCoupon(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("order_id"));
        if (booking == null) return BackendStub.fail("No booking found for id " + req.str("order_id") + ".");
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        if (BackendStub.isBlank(BackendStub.str(booking, "coupon_code"))) return BackendStub.fail("No coupon is applied to this booking.");
        String code = BackendStub.str(booking, "coupon_code");
        for (String key : new String[]{"coupon_code", "coupon_id", "new_coupon", "coupon_applied_by"}) booking.remove(key);
        booking.addProperty("discount", "0");
        rebill(booking);
        return BackendStub.ok("Coupon " + code + " removed.");
    }

    // ---------------------------------------------------------------- promo cash

    private static JsonObject customerOf(BackendStub.Request req) {
        String id = req.str("userId") != null ? req.str("userId") : req.str("user_id");
        return req.stub.find("customers", "user_id", id);
    }

    /** data: userId, amount, booking_id or city_id, resend. Sends the customer an OTP for using that much promo cash. */
    private Object sendPromoOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = customerOf(req);
        if (customer == null) return BackendStub.fail("Customer not found.");
        JsonObject refused = promoCashRefusal(customer, PaymentsApi.toInt(req.str("amount")));
        if (refused != null) return refused;
        String otp = BackendStub.randomDigits(4);
        customer.addProperty("_promo_otp", otp);
        BackendStub.rememberOtp(BackendStub.str(customer, "mobile"), otp);
        return BackendStub.ok("OTP sent to the customer's mobile " + BackendStub.masked(BackendStub.str(customer, "mobile")) + ".");
    }

    /** A refusal of that much of the customer's promo cash (none asked, or more than the balance), else null. */
    private static JsonObject promoCashRefusal(JsonObject customer, int amount) {
        int wallet = PaymentsApi.toInt(BackendStub.str(customer, "wallet"));
        if (amount <= 0) return BackendStub.fail("Enter the promo cash to use.");
        if (amount > wallet) return BackendStub.fail("The customer has only Rs " + wallet + " promo cash.");
        return null;
    }

    private static boolean otpMatches(JsonObject customer, String otp) {
        return !BackendStub.isBlank(otp) && otp.trim().equals(BackendStub.str(customer, "_promo_otp"));
    }

    /** data: user_id, mobile_number, otp. Checks the OTP the customer got. */
    private Object validatePromoOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = customerOf(req);
        if (customer == null) return BackendStub.fail("Customer not found.");
        if (!otpMatches(customer, req.str("otp"))) return BackendStub.fail("Wrong OTP.");
        customer.addProperty("_promo_otp_verified", true);
        return BackendStub.ok("OTP verified.");
    }

    /** data: booking_id, user_id, otp / walletOTP, walletAmount. Uses that much of the customer's promo cash on the booking. */
    private Object applyPromoCash(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        JsonObject customer = req.stub.find("customers", "user_id", BackendStub.str(booking, "user_id"));
        if (customer == null) return BackendStub.fail("No customer for this booking.");
        if (!otpMatches(customer, req.str("walletOTP") != null ? req.str("walletOTP") : req.str("otp"))) return BackendStub.fail("Wrong OTP.");
        if (BookingApi.num(booking, "wallet_amount") > 0) return BackendStub.fail("Promo cash is already used on this booking.");
        int amount = PaymentsApi.toInt(req.str("walletAmount"));
        int wallet = PaymentsApi.toInt(BackendStub.str(customer, "wallet"));
        int max = maxUsable(req.stub, bill(booking) - BookingApi.num(booking, "paid_amount"));
        JsonObject refusedAmount = promoCashRefusal(customer, amount);
        if (refusedAmount != null) return refusedAmount;
        if (amount > max) return BackendStub.fail("At most Rs " + max + " promo cash can be used on this booking.");
        customer.addProperty("wallet", String.valueOf(wallet - amount));
        customer.remove("_promo_otp");
        booking.addProperty("wallet_amount", String.valueOf(amount));
        rebill(booking);
        return BackendStub.ok("Rs " + amount + " promo cash used. The customer has Rs " + (wallet - amount) + " left.");
    }

    /** data: user_id, mobile_number, amount, loyalty_discount_amount. Promo cash on the price step: within the balance, not with a loyalty discount. */
    private Object promoChecks(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = customerOf(req);
        if (customer == null) return BackendStub.fail("Customer not found.");
        JsonObject refused = promoCashRefusal(customer, PaymentsApi.toInt(req.str("amount")));
        if (refused != null) return refused;
        if (PaymentsApi.toInt(req.str("loyalty_discount_amount")) > 0) return BackendStub.fail("Promo cash cannot be used with a loyalty discount.");
        return BackendStub.ok("Rs " + PaymentsApi.toInt(req.str("amount")) + " promo cash can be used.");
    }

    // ---------------------------------------------------------------- summary add-ons and paid amounts

    /** data: booking_id, add_hard_copy or add_donation_fee ("1" / "0"). Adds or drops the printed report or the donation. */
    private Object changeHardCopyOrDonation(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        String message;
        if (req.str("add_hard_copy") != null) {
            boolean add = "1".equals(req.str("add_hard_copy"));
            int price = PaymentsApi.toInt(setting(req.stub, "hard_copy_price"));
            if (add && price <= 0) return BackendStub.fail("No printed report is offered.");
            booking.addProperty("hard_copy", add ? "yes" : "no");
            booking.addProperty("hard_copy_price", String.valueOf(add ? price : 0));
            message = add ? "Hard copy added (Rs " + price + ")." : "Hard copy removed.";
        } else if (req.str("add_donation_fee") != null) {
            boolean add = "1".equals(req.str("add_donation_fee"));
            int donation = PaymentsApi.toInt(setting(req.stub, "donation_amount"));
            if (add && donation <= 0) return BackendStub.fail("No donation is collected.");
            booking.addProperty("donated_amount", String.valueOf(add ? donation : 0));
            message = add ? "Donation of Rs " + donation + " added." : "Donation removed.";
        } else {
            return BackendStub.fail("Nothing to change.");
        }
        rebill(booking);
        return BackendStub.ok(message);
    }

    /**
     * After a payment is stored, the balance a booking has paid beyond its bill, to share among the bookings
     * rescheduled from it (records whose "rescheduled_from" is this booking), as UpdateBillingDetails; null
     * when there is none. Payment_api/storePaymentAndMarkSampleCollect sends it.
     */
    static JsonObject paidBalance(BackendStub stub, JsonObject booking) {
        double balance = BookingApi.num(booking, "paid_amount") - bill(booking);
        JsonArray moved = new JsonArray();
        for (JsonElement e : stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (!String.valueOf(BackendStub.str(booking, "booking_id")).equals(BackendStub.str(b, "rescheduled_from"))) continue;
            JsonObject c = BookingApi.customers(b).isEmpty() ? new JsonObject() : BookingApi.customers(b).get(0);
            JsonObject row = new JsonObject();
            row.addProperty("order_id", BackendStub.str(b, "booking_id"));
            row.addProperty("order_price", money(bill(b) - BookingApi.num(b, "paid_amount")));
            for (String k : new String[]{"customer_name", "customer_age", "customer_gender", "customer_phone"}) row.addProperty(k, BackendStub.str(c, k));
            moved.add(row);
        }
        if (balance <= 0 || moved.size() == 0) return null;
        JsonObject data = new JsonObject();
        data.addProperty("order_price", money(bill(booking)));
        data.addProperty("payed_amount", money(BookingApi.num(booking, "paid_amount")));
        data.addProperty("balanceAmount", money(balance));
        data.add("rescheduledBookingDetails", moved);
        return data;
    }

    /** data: booking_id, ref_bookings_amount [{booking_id, amount}]. Moves the balance paid to the rescheduled bookings. */
    private Object movePaidAmount(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        JsonObject split = paidBalance(req.stub, booking);
        if (split == null) return BackendStub.fail("Nothing paid on this booking is left to move.");
        JsonElement shares = req.data.get("ref_bookings_amount");
        if (shares == null || !shares.isJsonArray()) return BackendStub.fail("Share the amount among the rescheduled bookings.");
        int total = 0;
        for (JsonElement s : shares.getAsJsonArray()) {
            JsonObject to = req.stub.find("bookings", "booking_id", BackendStub.str(s.getAsJsonObject(), "booking_id"));
            if (to == null || !BackendStub.str(booking, "booking_id").equals(BackendStub.str(to, "rescheduled_from"))) {
                return BackendStub.fail(BackendStub.str(s.getAsJsonObject(), "booking_id") + " is not rescheduled from this booking.");
            }
            total += PaymentsApi.toInt(BackendStub.str(s.getAsJsonObject(), "amount"));
        }
        int balance = PaymentsApi.toInt(BackendStub.str(split, "balanceAmount"));
        if (total != balance) return BackendStub.fail("Share exactly Rs " + balance + " (shared Rs " + total + ").");
        for (JsonElement s : shares.getAsJsonArray()) {
            JsonObject to = req.stub.find("bookings", "booking_id", BackendStub.str(s.getAsJsonObject(), "booking_id"));
            int amount = PaymentsApi.toInt(BackendStub.str(s.getAsJsonObject(), "amount"));
            to.addProperty("paid_amount", money(BookingApi.num(to, "paid_amount") + amount));
        }
        booking.addProperty("paid_amount", money(BookingApi.num(booking, "paid_amount") - total));
        return BackendStub.ok("Rs " + total + " moved to the rescheduled booking" + (shares.getAsJsonArray().size() == 1 ? "." : "s."));
    }

    // ---------------------------------------------------------------- price step

    /** data: customer_id, city_id. The largest percentage coupon open to the customer, and how recently they booked. */
    private Object eligibility(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String userId = req.str("customer_id");
        String city = cityName(req.stub, req.str("city_id"));
        int best = 0;
        for (JsonElement e : req.stub.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if ("percentage".equals(BackendStub.str(c, "discount_type")) && openTo(c, userId, city)) best = Math.max(best, PaymentsApi.toInt(BackendStub.str(c, "value")));
        }
        LocalDate last = null;
        for (JsonElement e : req.stub.table("bookings")) {
            JsonObject b = e.getAsJsonObject();
            if (userId == null || !userId.equals(BackendStub.str(b, "user_id")) || BackendStub.str(b, "order_date") == null) continue;
            LocalDate day = LocalDate.parse(BackendStub.str(b, "order_date"));
            if (last == null || day.isAfter(last)) last = day;
        }
        JsonObject data = new JsonObject();
        data.addProperty("applicable_percentage", best + "%");
        data.addProperty("is_new_user", last == null ? 1 : 0);
        data.addProperty("last_order_days", last == null ? 0 : (int) Math.abs(ChronoUnit.DAYS.between(last, LocalDate.now())));
        JsonObject out = BackendStub.ok("Coupon eligibility");
        out.add("data", data);
        return out;
    }

    /** data: user_id, city_id. The running coupons open to the customer, as ActiveCouponNewResponse. */
    private Object customerCoupons(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String city = cityName(req.stub, req.str("city_id"));
        JsonArray list = new JsonArray();
        int total = 0;
        for (JsonElement e : req.stub.table("coupons")) {
            JsonObject c = e.getAsJsonObject();
            if (!openTo(c, req.str("user_id"), city)) continue;
            boolean percent = "percentage".equals(BackendStub.str(c, "discount_type"));
            JsonObject row = new JsonObject();
            row.addProperty("id", BackendStub.str(c, "id"));
            row.addProperty("coupon_code", BackendStub.str(c, "coupon_code"));
            row.addProperty("co_discount_type", BackendStub.str(c, "discount_type"));
            row.addProperty("co_frequency", "once");
            row.addProperty("co_from_date", BackendStub.str(c, "start_date"));
            row.addProperty("co_to_date", BackendStub.str(c, "expiry_date"));
            row.addProperty("co_max_discount", PaymentsApi.toInt(BackendStub.str(c, "max_discount")));
            row.addProperty("co_min_booking", PaymentsApi.toInt(BackendStub.str(c, "min_booking")));
            row.addProperty("co_percentage_value", percent ? PaymentsApi.toInt(BackendStub.str(c, "value")) : 0);
            row.addProperty("co_value", percent ? BackendStub.str(c, "value") + "%" : "Rs " + BackendStub.str(c, "value"));
            row.addProperty("promo_type", c.has("customer_id") ? "personal" : "general");
            row.addProperty("promotional_coupon", !c.has("customer_id"));
            if (!percent) total += PaymentsApi.toInt(BackendStub.str(c, "value"));
            list.add(row);
        }
        if (list.size() == 0) return BackendStub.fail("No coupon for this customer.");
        JsonObject data = new JsonObject();
        data.addProperty("no_of_coupons", list.size());
        data.addProperty("total_coupon_amount", total);
        data.add("coupon_list", list);
        JsonObject out = BackendStub.ok(list.size() + " coupons");
        out.add("data", data);
        return out;
    }

    /** The site setting discount_limit's max: the largest discount, in percent, a phlebotomist may give or ask for. */
    private static int discountLimit(BackendStub stub) {
        JsonElement s = stub.value("site_settings");
        JsonElement limit = s == null ? null : s.getAsJsonObject().get("discount_limit");
        return limit != null && limit.isJsonObject() ? PaymentsApi.toInt(BackendStub.str(limit.getAsJsonObject(), "max")) : 0;
    }

    /**
     * data: customer_id, coupon_type (percentage / fixed), coupon_value, booking_amount, city_id. Makes a
     * coupon for this customer, valid today, within the site's discount limit.
     */
    private Object createCoupon(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("customer_id"));
        if (customer == null) return BackendStub.fail("Customer not found.");
        int value = PaymentsApi.toInt(req.str("coupon_value"));
        int limit = discountLimit(req.stub);
        double amount = PaymentsApi.toInt(req.str("booking_amount"));
        boolean percent = "percentage".equals(req.str("coupon_type"));
        if (value <= 0) return BackendStub.fail("Please enter a discount.");
        if (percent && value > limit) return BackendStub.fail("A discount can be at most " + limit + "%.");
        if (!percent && value > Math.floor(amount * limit / 100)) {
            return BackendStub.fail("A discount can be at most " + limit + "% of the booking (Rs " + money(Math.floor(amount * limit / 100)) + ").");
        }
        String code = "PH" + BackendStub.str(customer, "user_id") + (char) ('A' + req.stub.table("coupons").size() % 26);
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(req.stub.table("coupons").size() + 1));
        c.addProperty("coupon_code", code);
        c.addProperty("campaign_name", "Discount by " + BackendStub.str(phlebo, "name"));
        c.addProperty("discount_type", percent ? "percentage" : "fixed");
        c.addProperty("value", String.valueOf(value));
        c.addProperty("max_discount", "0");
        c.addProperty("min_booking", "0");
        c.addProperty("start_date", LocalDate.now().toString());
        c.addProperty("expiry_date", LocalDate.now().toString());
        c.addProperty("city", cityName(req.stub, req.str("city_id")));
        c.addProperty("allow_with_wallet", "1");
        c.addProperty("customer_id", BackendStub.str(customer, "user_id"));
        c.addProperty("created_by", BackendStub.str(phlebo, "sid"));
        req.stub.table("coupons").add(c);
        JsonObject out = BackendStub.ok("Coupon " + code + " made for " + BackendStub.str(customer, "name") + ": " + (percent ? value + "%" : "Rs " + value) + " off. Apply it.");
        out.addProperty("coupon_code", code);
        return out;
    }

    /** One DiscountData row per package: its name, the percent off and the rupees off it. */
    private static JsonArray breakupRows(List<JsonObject> packs, double amount, double discount) {
        JsonArray rows = new JsonArray();
        for (JsonObject p : packs) {
            JsonObject row = new JsonObject();
            row.addProperty("test_name", BackendStub.str(p, "package_name"));
            row.addProperty("requested_percentage", money(discount * 100 / amount));
            row.addProperty("max_applicable", "Rs " + money(BookingApi.num(p, "package_price") * discount / amount));
            rows.add(row);
        }
        return rows;
    }

    /**
     * data: user_id, city_id, customer_deal_list, coupon_code, or raise_discount 1 with coupon_percentage
     * (the final amount asked for). A coupon's breakup over the packages (none when it does not apply: the
     * coupon's own check then tells why); a final amount within the discount limit is kept as a request for
     * the booking to be submitted, with its breakup.
     */
    private Object discountBreakup(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        List<JsonObject> packs = deals(req);
        double amount = sum(packs);
        if (amount <= 0) return BackendStub.fail("Select a package first.");
        if (PaymentsApi.toInt(req.str("raise_discount")) != 1) {
            Offer o = offer(req.stub, req.str("coupon_code"), req.str("user_id"), cityName(req.stub, req.str("city_id")), amount, patients(req));
            if (o.refusal != null) return BackendStub.ok(o.refusal);
            JsonObject out = BackendStub.ok("Coupon " + BackendStub.str(o.coupon, "coupon_code") + " gives Rs " + money(o.discount) + " off.");
            out.add("data", breakupRows(packs, amount, o.discount));
            out.addProperty("max_total_discount", money(o.discount));
            return out;
        }
        int wanted = PaymentsApi.toInt(req.str("coupon_percentage"));
        int limit = discountLimit(req.stub);
        if (wanted <= 0 || wanted >= amount) return BackendStub.fail("Ask for a final amount below Rs " + money(amount) + ".");
        if ((amount - wanted) * 100 / amount > limit) {
            return BackendStub.fail("At most " + limit + "% off can be asked for: a final amount of at least Rs " + money(Math.ceil(amount * (100 - limit) / 100)) + ".");
        }
        JsonObject request = new JsonObject();
        request.addProperty("user_id", req.str("user_id"));
        request.addProperty("phlebo_id", BackendStub.str(req.user(), "sid"));
        request.addProperty("amount", money(amount));
        request.addProperty("final_amount", String.valueOf(wanted));
        request.addProperty("status", "requested");
        req.stub.table("discount_requests").add(request);
        JsonObject out = BackendStub.ok("A final amount of Rs " + wanted + " is asked for (Rs " + money(amount - wanted) + " off).");
        out.add("data", breakupRows(packs, amount, amount - wanted));
        out.addProperty("max_total_discount", money(amount - wanted));
        return out;
    }

    /** The loyalty discount of a customer at a percent on an amount; null with a refusal in why[0]. */
    private static Integer loyalty(JsonObject customer, int percent, double amount, String[] why) {
        JsonElement l = customer == null ? null : customer.get("loyalty");
        if (l == null || !l.isJsonObject()) {
            why[0] = "This customer has no loyalty discount.";
            return null;
        }
        int allowed = PaymentsApi.toInt(BackendStub.str(l.getAsJsonObject(), "discount_in_percent"));
        if (percent > allowed) {
            why[0] = "At most " + allowed + "% loyalty discount for this customer.";
            return null;
        }
        return (int) Math.min(Math.floor(Math.max(0, amount) * percent / 100), BookingApi.num(l.getAsJsonObject(), "max_discount"));
    }

    /**
     * data: user_id, discount_in_percent, loyality_type, customer_deal_list, applied_coupon_value,
     * late_slot_discount, walletApplied. The loyalty discount on the packages less coupon and late-slot discount.
     */
    private Object loyaltyDiscount(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("user_id"));
        if ("1".equals(req.str("walletApplied"))) return BackendStub.fail("A loyalty discount cannot be used with promo cash.");
        double on = sum(deals(req)) - PaymentsApi.toInt(req.str("applied_coupon_value")) - PaymentsApi.toInt(req.str("late_slot_discount"));
        String[] why = new String[1];
        Integer value = loyalty(customer, PaymentsApi.toInt(req.str("discount_in_percent")), on, why);
        if (value == null) return BackendStub.fail(why[0]);
        JsonObject data = new JsonObject();
        data.addProperty("loyalty_discount_value", value);
        data.addProperty("loyalty_applied_on", (int) on);
        JsonObject out = BackendStub.ok(value > 0 ? "Loyalty discount of Rs " + value + "." : "No loyalty discount.");
        out.add("data", data);
        return out;
    }

    /** data: customer_id, city_id. The seed's health plans, unless the customer has one already. */
    private Object healthPlans(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject customer = req.stub.find("customers", "user_id", req.str("customer_id"));
        if (customer != null && customer.has("health_plan_id")) return BackendStub.fail(BackendStub.str(customer, "name") + " already has a health plan.");
        JsonElement plans = req.stub.value("health_plans");
        if (plans == null || !plans.isJsonObject()) return BackendStub.fail("No health plan is offered.");
        JsonObject data = new JsonObject();
        data.add("plan_data", plans.getAsJsonObject().get("plans").deepCopy());
        data.addProperty("note", BackendStub.str(plans.getAsJsonObject(), "note"));
        data.addProperty("tnc", BackendStub.str(plans.getAsJsonObject(), "tnc"));
        JsonObject out = BackendStub.ok("Health plans");
        out.add("data", data);
        return out;
    }

    // ---------------------------------------------------------------- the submitted booking

    /**
     * phlebos_rest_api/addBooking's offers, on the new booking before it is kept: coupon_code (checked
     * again on the packages), a requested final amount (desire_final_amount, asked for on this step), the
     * loyalty discount (discount_in_percent), promo cash (is_wallet_used, walletAmount, walletOTP when one
     * was asked for), hard copy and health plan (bajaj_plan, bajaj_plan_id). Stores the amounts and the
     * bill as total_amount and takes the promo cash from the customer; a refusal to send back, or null.
     */
    static JsonObject applyOffers(BackendStub.Request req, JsonObject customer, JsonObject booking) {
        BackendStub stub = req.stub;
        String userId = BackendStub.str(customer, "user_id");
        double amount = packages(booking);
        int patients = BookingApi.customers(booking).size();
        double discount = 0;
        if (!BackendStub.isBlank(req.str("coupon_code"))) {
            Offer o = offer(stub, req.str("coupon_code"), userId, BackendStub.str(booking, "billing_cust_city"), amount, patients);
            if (o.refusal != null) return BackendStub.fail(o.refusal);
            discount = o.discount;
            booking.addProperty("coupon_code", BackendStub.str(o.coupon, "coupon_code"));
            booking.addProperty("coupon_id", BackendStub.str(o.coupon, "id"));
        }
        JsonObject asked = null;
        if (PaymentsApi.toInt(req.str("desire_final_amount")) > 0) {
            for (JsonElement e : stub.table("discount_requests")) {
                JsonObject r = e.getAsJsonObject();
                if (userId.equals(BackendStub.str(r, "user_id")) && "requested".equals(BackendStub.str(r, "status"))
                        && req.str("desire_final_amount").equals(BackendStub.str(r, "final_amount")) && BookingApi.num(r, "amount") == amount) asked = r;
            }
            if (asked == null) return BackendStub.fail("No discount was asked for a final amount of Rs " + req.str("desire_final_amount") + ".");
            if (discount > 0) return BackendStub.fail("A coupon and a requested discount cannot both be used.");
            discount = amount - PaymentsApi.toInt(req.str("desire_final_amount"));
        }
        int loyaltyValue = 0;
        if (!BackendStub.isBlank(req.str("discount_in_percent")) && !BackendStub.isBlank(req.str("loyality_type"))) {
            String[] why = new String[1];
            Integer value = loyalty(customer, PaymentsApi.toInt(req.str("discount_in_percent")), amount - discount, why);
            if (value == null) return BackendStub.fail(why[0]);
            loyaltyValue = value;
        }
        int hardCopy = "yes".equalsIgnoreCase(req.str("hard_copy")) ? PaymentsApi.toInt(setting(stub, "hard_copy_price")) : 0;
        int plan = 0;
        if ("yes".equalsIgnoreCase(req.str("bajaj_plan"))) {
            JsonElement plans = stub.value("health_plans");
            for (JsonElement p : plans == null ? new JsonArray() : plans.getAsJsonObject().getAsJsonArray("plans")) {
                if (String.valueOf(req.str("bajaj_plan_id")).equals(BackendStub.str(p.getAsJsonObject(), "plan_id"))) plan = PaymentsApi.toInt(BackendStub.str(p.getAsJsonObject(), "plan_price"));
            }
            if (plan == 0) return BackendStub.fail("Unknown health plan " + req.str("bajaj_plan_id") + ".");
        }
        int cash = "1".equals(req.str("is_wallet_used")) ? PaymentsApi.toInt(req.str("walletAmount")) : 0;
        int wallet = PaymentsApi.toInt(BackendStub.str(customer, "wallet"));
        if (cash > 0) {
            int max = maxUsable(stub, amount - discount - loyaltyValue + BookingApi.num(booking, "convenience_fee") + hardCopy);
            if (cash > wallet) return BackendStub.fail("The customer has only Rs " + wallet + " promo cash.");
            if (cash > max) return BackendStub.fail("At most Rs " + max + " promo cash can be used on this booking.");
            if (!BackendStub.isBlank(req.str("walletOTP")) && !otpMatches(customer, req.str("walletOTP"))) return BackendStub.fail("Wrong OTP.");
            if (loyaltyValue > 0) return BackendStub.fail("Promo cash cannot be used with a loyalty discount.");
        }
        booking.addProperty("discount", money(discount));
        booking.addProperty("loyalty_discount", String.valueOf(loyaltyValue));
        booking.addProperty("hard_copy_price", String.valueOf(hardCopy));
        booking.addProperty("wallet_amount", String.valueOf(cash));
        if (plan > 0) {
            booking.addProperty("health_plan_id", req.str("bajaj_plan_id"));
            booking.addProperty("health_plan_price", String.valueOf(plan));
            customer.addProperty("health_plan_id", req.str("bajaj_plan_id"));
        }
        if (asked != null) {
            asked.addProperty("status", "used");
            asked.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        }
        if (cash > 0) {
            customer.addProperty("wallet", String.valueOf(wallet - cash));
            customer.remove("_promo_otp");
        }
        rebill(booking);
        return null;
    }
}
