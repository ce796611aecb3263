// Test/demo stand-in for the app's backend: the payment screens' further calls: a partner's OTP confirming a
// doctor booking's amount, the customer's payment link and the customer's delight code.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;

/**
 * Answers in the shapes of model.Response (status, message) and model.BookingResponse. The OTP goes to the
 * channel partner's ("channel_partners", by b2b_user_id) contact number and is kept on the partner record until
 * used; a confirmed amount is kept in the partner's "confirmed_amounts". A payment link is kept in the booking's
 * "payment_links"; the delight code the customer gets once samples are collected is kept on the booking until the
 * phlebotomist enters it ("delight_code_verified"). No SMS or e-mail goes out: OTPs and codes are logged
 * (BackendStub.lastOtp).
 */
public final class PaymentExtrasApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Booking_api/sendOTPForDoctorBooking", this::sendPartnerOtp);
        stub.register("Booking_api/validateOTP", this::validatePartnerOtp);
        stub.register("Payment_api/sendPaymentLink", this::sendPaymentLink);
        stub.register("phlebos_rest_api/sendDelightCode", this::sendDelightCode);
        stub.register("phlebos_rest_api/updateDelightCode", this::verifyDelightCode);
    }

    private static String now() {
        return LocalDateTime.now().withNano(0).toString();
    }

    /** data: channel_user (the partner), customer_name, amount, otp_type, resendOTP, template_type. */
    private Object sendPartnerOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject partner = req.stub.find("channel_partners", "b2b_user_id", req.str("channel_user"));
        if (partner == null) return BackendStub.fail("No partner " + req.str("channel_user") + ".");
        String amount = req.str("amount");
        if (amount == null || !amount.matches("[0-9]+(\\.[0-9]+)?") || Double.parseDouble(amount) <= 0) return BackendStub.fail("No amount to confirm.");
        String otp = BackendStub.randomDigits(4);
        partner.addProperty("_booking_otp", otp);
        partner.addProperty("_booking_otp_amount", amount);
        partner.addProperty("_booking_otp_customer", req.str("customer_name"));
        BackendStub.rememberOtp(BackendStub.str(partner, "contact_number"), otp);
        return BackendStub.ok("OTP sent to the registered mobile number of " + BackendStub.str(partner, "name") + ".");
    }

    /** data: otp, user_id (the partner). A wrong OTP is refused; the right one confirms the amount it was sent for. */
    private Object validatePartnerOtp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject partner = req.stub.find("channel_partners", "b2b_user_id", req.str("user_id"));
        if (partner == null || !partner.has("_booking_otp")) return BackendStub.fail("Please request an OTP first.");
        if (!BackendStub.str(partner, "_booking_otp").equals(req.str("otp"))) return BackendStub.fail("Invalid OTP");
        JsonObject confirmed = new JsonObject();
        confirmed.addProperty("amount", BackendStub.str(partner, "_booking_otp_amount"));
        confirmed.addProperty("customer_name", BackendStub.str(partner, "_booking_otp_customer"));
        confirmed.addProperty("phlebo_id", BackendStub.str(req.user(), "sid"));
        confirmed.addProperty("confirmed_at", now());
        if (!partner.has("confirmed_amounts")) partner.add("confirmed_amounts", new JsonArray());
        partner.getAsJsonArray("confirmed_amounts").add(confirmed);
        for (String k : new String[]{"_booking_otp", "_booking_otp_amount", "_booking_otp_customer"}) partner.remove(k);
        return BackendStub.ok("OTP verified.");
    }

    /** data: booking_id, email. A link for what the booking still owes goes to the e-mail and the booking's mobile. */
    private Object sendPaymentLink(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        String email = req.str("email") == null ? "" : req.str("email").trim();
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) return BackendStub.fail("Please enter a valid email address");
        double due = BookingApi.num(booking, "total_amount") - BookingApi.num(booking, "paid_amount");
        if (due <= 0) return BackendStub.fail("Booking " + BackendStub.str(booking, "booking_id") + " has nothing left to pay.");
        JsonObject link = new JsonObject();
        link.addProperty("email", email);
        link.addProperty("mobile", BackendStub.str(booking, "billing_cust_tel"));
        link.addProperty("amount", String.format("%.0f", due));
        link.addProperty("sent_at", now());
        if (!booking.has("payment_links")) booking.add("payment_links", new JsonArray());
        booking.getAsJsonArray("payment_links").add(link);
        return BackendStub.ok(String.format("Payment link for Rs %.0f sent to %s and %s.", due, email, BackendStub.str(booking, "billing_cust_tel")));
    }

    /** data: booking_id. A new delight code for the booking's customer, once some sample of the booking is collected. */
    private Object sendDelightCode(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        boolean collected = BookingApi.customers(booking).stream().anyMatch(c -> "collected".equalsIgnoreCase(BackendStub.str(c, "order_status")));
        if (!collected) return BackendStub.fail("The delight code is sent once the samples are collected.");
        if ("1".equals(BackendStub.str(booking, "delight_code_verified"))) return BackendStub.fail("The delight code of this booking is already verified.");
        String code = BackendStub.randomDigits(4);
        booking.addProperty("_delight_code", code);
        BackendStub.rememberOtp(BackendStub.str(booking, "billing_cust_tel"), code);
        return BackendStub.ok("Delight code sent to " + BackendStub.str(booking, "billing_cust_name") + ".");
    }

    /** data: booking_id, delight_code. The code the customer tells the phlebotomist; a wrong one is refused. */
    private Object verifyDelightCode(BackendStub.Request req) {
        JsonObject booking = BookingApi.booking(req);
        JsonObject refused = BookingApi.refuse(req, booking);
        if (refused != null) return refused;
        if (!booking.has("_delight_code")) return BackendStub.fail("No delight code was sent for this booking.");
        if (!BackendStub.str(booking, "_delight_code").equals(req.str("delight_code"))) return BackendStub.fail("Invalid delight code.");
        booking.remove("_delight_code");
        booking.addProperty("delight_code_verified", "1");
        booking.addProperty("delight_code_verified_at", now());
        return BackendStub.ok("Delight code verified.");
    }
}
