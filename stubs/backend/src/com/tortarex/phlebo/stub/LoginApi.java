// Test/demo stand-in for the app's backend: sign-in, session and agreement endpoints (Phleboapp/*).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.util.Base64;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Answers in the shape of model.UserData ({"status","message","phlebo_status","data":{user}}) for
 * OTP and log-in, model.AddressConfirmModel for log-out and model.CustomerInfo for the agreement.
 */
public final class LoginApi implements BackendStub.Area {
    private static final long OTP_VALID_MS = 10 * 60 * 1000L;
    private static final int MAX_WRONG_OTP = 5;
    /** Record keys that never leave the stand-in. */
    private static final String[] PRIVATE_KEYS = {"password", "fb_authorization_code", "google_id_token"};

    /** The live OTP of each mobile (normalised). A new one replaces the old one. */
    private final Map<String, Otp> otps = new HashMap<>();

    private static final class Otp {
        final String code;
        final long issuedAt = System.currentTimeMillis();
        int wrongTries;

        Otp(String code) {
            this.code = code;
        }
    }

    @Override
    public void register(BackendStub stub) {
        stub.register("Phleboapp/get_otp", this::getOtp);
        stub.register("Phleboapp/login", this::login);
        stub.register("Phleboapp/getFBAccountTokenLogin", this::accountKitLogin);
        stub.register("Phleboapp/logoutPhlebo", this::logout);
        stub.register("Phleboapp/savePhleboAgreementForm", this::saveAgreement);
        stub.register("agreement.txt", this::agreementText);
        stub.register("Phleboapp/getPhleboBadge", this::badge);
        stub.register("Phleboapp/forgotPassword", this::forgotPassword);
        stub.register("Phleboapp/uploadPhleboSelfie", this::uploadSelfie);
    }

    /** model.PhleboBadgeResponse: data.badge_type from the caller's record ("" when none). */
    private Object badge(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String badge = BackendStub.str(user, "badge_type");
        JsonObject data = new JsonObject();
        data.addProperty("badge_type", badge == null ? "" : badge);
        JsonObject answer = BackendStub.ok(BackendStub.isBlank(badge) ? "No badge yet." : "Badge: " + badge);
        answer.add("data", data);
        return answer;
    }

    /** data: email. A registered e-mail gets a reset link (recorded on the record as "_password_reset"). */
    private Object forgotPassword(BackendStub.Request req) {
        String email = req.str("email");
        if (BackendStub.isBlank(email)) return BackendStub.fail("Please enter your e-mail.");
        JsonObject phlebo = phleboByEmail(req.stub, email);
        if (phlebo == null) return BackendStub.fail("This e-mail is not registered as a phlebotomist.");
        phlebo.addProperty("_password_reset", LocalDateTime.now().withNano(0).toString());
        return BackendStub.ok("A link to reset your password has been sent to " + email.trim() + ".");
    }

    /** data: phlebo_img (required), phlebo_img_2, phlebo_temprature_img, body_temperature, is_face_detected. */
    private Object uploadSelfie(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("phlebo_img"))) return BackendStub.fail("The selfie is missing.");
        JsonObject selfie = new JsonObject();
        for (String key : new String[]{"phlebo_img", "phlebo_img_2", "phlebo_temprature_img", "body_temperature", "is_face_detected"}) {
            selfie.addProperty(key, req.str(key));
        }
        selfie.addProperty("uploaded_at", LocalDateTime.now().withNano(0).toString());
        user.add("_selfie", selfie);
        return BackendStub.ok("1".equals(req.str("is_face_detected")) ? "Selfie uploaded." : "Selfie uploaded; no face was detected.");
    }

    /** data: contact_number, otp_type (sms_login | call_login), resendOTP ("0" | "1"). */
    private Object getOtp(BackendStub.Request req) {
        String mobile = BackendStub.normaliseMobile(req.str("contact_number"));
        String type = req.str("otp_type") == null ? "sms_login" : req.str("otp_type");
        if (mobile.length() != 10) return BackendStub.fail("Please enter a valid 10 digit mobile number.");
        if (!"sms_login".equals(type) && !"call_login".equals(type)) return BackendStub.fail("Unknown OTP type: " + type);
        JsonObject phlebo = phleboByMobile(req.stub, mobile);
        if (phlebo == null) return BackendStub.fail("This mobile number is not registered as a phlebotomist.");
        if (!isActive(phlebo)) return BackendStub.fail("Your account is not active. Please contact your city manager.");

        Otp otp = new Otp(BackendStub.randomDigits(6));
        otps.put(mobile, otp);
        BackendStub.rememberOtp(mobile, otp.code);
        String masked = "XXXXXX" + mobile.substring(6);
        boolean resend = "1".equals(req.str("resendOTP"));
        return BackendStub.ok("call_login".equals(type)
                ? "You will get a call on " + masked + " with your OTP."
                : (resend ? "OTP resent to " : "OTP sent to ") + masked + ".");
    }

    /** data: login_type mobile (mobile, otp) | email (email, password) | gmail (email, id_token). */
    private Object login(BackendStub.Request req) {
        String type = req.str("login_type") == null ? "" : req.str("login_type").toLowerCase(Locale.ROOT);
        switch (type) {
            case "mobile":
                return mobileLogin(req);
            case "email": {
                String email = req.str("email");
                String password = req.str("password");
                if (BackendStub.isBlank(email) || BackendStub.isBlank(password)) {
                    return BackendStub.fail("Please enter your e-mail and password.");
                }
                JsonObject phlebo = phleboByEmail(req.stub, email);
                if (phlebo == null || !password.equals(BackendStub.str(phlebo, "password"))) {
                    return BackendStub.fail("Invalid e-mail or password.");
                }
                return loggedIn(req, phlebo);
            }
            case "gmail": {
                // The account is the one Google's ID token was issued for (the records stand in for
                // Google's verification), not the e-mail the request names.
                String idToken = req.str("id_token");
                if (BackendStub.isBlank(idToken)) return BackendStub.fail("The Google sign-in could not be verified.");
                JsonObject phlebo = req.stub.find("phlebos", "google_id_token", idToken.trim());
                if (phlebo == null) return BackendStub.fail("This Google account is not registered as a phlebotomist.");
                return loggedIn(req, phlebo);
            }
            default:
                return BackendStub.fail("Unsupported login type: " + type);
        }
    }

    private Object mobileLogin(BackendStub.Request req) {
        String mobile = BackendStub.normaliseMobile(req.str("mobile"));
        String code = req.str("otp") == null ? "" : req.str("otp").trim();
        JsonObject phlebo = phleboByMobile(req.stub, mobile);
        if (phlebo == null) return BackendStub.fail("This mobile number is not registered as a phlebotomist.");
        Otp otp = otps.get(mobile);
        if (otp == null) return BackendStub.fail("Please request an OTP first.");
        if (System.currentTimeMillis() - otp.issuedAt > OTP_VALID_MS) {
            otps.remove(mobile);
            return BackendStub.fail("The OTP has expired. Please request a new one.");
        }
        if (!otp.code.equals(code)) {
            if (++otp.wrongTries >= MAX_WRONG_OTP) {
                otps.remove(mobile);
                return BackendStub.fail("Too many wrong attempts. Please request a new OTP.");
            }
            return BackendStub.fail("Invalid OTP. Please try again.");
        }
        otps.remove(mobile);
        return loggedIn(req, phlebo);
    }

    /** data: authorization_code, which must be one the records know. */
    private Object accountKitLogin(BackendStub.Request req) {
        String code = req.str("authorization_code");
        if (BackendStub.isBlank(code)) return BackendStub.fail("Authorization code is missing.");
        JsonObject phlebo = req.stub.find("phlebos", "fb_authorization_code", code.trim());
        if (phlebo == null) return BackendStub.fail("Invalid authorization code. Please try again.");
        return loggedIn(req, phlebo);
    }

    /** Ends the session of the X-API-TOKEN header. */
    private Object logout(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        req.stub.closeSession(req.header("X-API-TOKEN"));
        return BackendStub.ok("You have been logged out.");
    }

    /** data: signature_img (base64 image), booking_id / customer_id (unused). */
    private Object saveAgreement(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String signature = req.str("signature_img");
        if (BackendStub.isBlank(signature)) return BackendStub.fail("Please sign the agreement first.");
        String base64 = signature.contains(",") ? signature.substring(signature.indexOf(',') + 1) : signature;
        try {
            if (Base64.getMimeDecoder().decode(base64).length == 0) return BackendStub.fail("The signature is empty.");
        } catch (IllegalArgumentException e) {
            return BackendStub.fail("The signature image could not be read.");
        }
        String sid = BackendStub.str(user, "sid");
        user.addProperty("display_agreement_form", "0");
        user.addProperty("agreement_file_path", "agreements/" + sid + ".png");
        user.addProperty("_agreement_signature", base64);
        user.addProperty("_agreement_signed_at", LocalDateTime.now().withNano(0).toString());
        return BackendStub.ok("Agreement signed successfully.");
    }

    /** GET: the plain-text (HTML fragment) agreement that agreement_form_url points to. */
    private Object agreementText(BackendStub.Request req) {
        JsonElement text = req.stub.value("agreement_text");
        if (text == null) return new BackendStub.Reply(404, "text/plain", "no agreement text in the seed");
        return BackendStub.Reply.text(text.getAsString());
    }

    // ---------------------------------------------------------------- helpers

    /** {"status":true,...,"data":{user}} with a fresh token and the agreement link for this caller. */
    private static JsonObject loggedIn(BackendStub.Request req, JsonObject phlebo) {
        if (!isActive(phlebo)) return BackendStub.fail("Your account is not active. Please contact your city manager.");
        BackendStub.keepDeviceToken(phlebo, req);
        JsonObject user = publicUser(phlebo);
        user.addProperty("auth_token", req.stub.openSession(phlebo));
        user.addProperty("agreement_form_url", req.baseUrl() + "agreement.txt");
        JsonObject answer = BackendStub.ok("Logged in successfully.");
        answer.add("data", user);
        return answer;
    }

    /** The record as model.UserData.User reads it: no password, no codes, no "_" state keys. */
    static JsonObject publicUser(JsonObject phlebo) {
        JsonObject user = new JsonObject();
        for (Map.Entry<String, JsonElement> e : phlebo.entrySet()) {
            if (!e.getKey().startsWith("_")) user.add(e.getKey(), e.getValue().deepCopy());
        }
        for (String key : PRIVATE_KEYS) user.remove(key);
        return user;
    }

    private static boolean isActive(JsonObject phlebo) {
        String status = BackendStub.str(phlebo, "order_status");
        return status == null || "active".equalsIgnoreCase(status);
    }

    private static JsonObject phleboByMobile(BackendStub stub, String mobile) {
        for (JsonElement e : stub.table("phlebos")) {
            String m = BackendStub.normaliseMobile(BackendStub.str(e.getAsJsonObject(), "contact_first"));
            if (!mobile.isEmpty() && mobile.equals(m)) return e.getAsJsonObject();
        }
        return null;
    }

    private static JsonObject phleboByEmail(BackendStub stub, String email) {
        if (BackendStub.isBlank(email)) return null;
        for (JsonElement e : stub.table("phlebos")) {
            if (email.trim().equalsIgnoreCase(BackendStub.str(e.getAsJsonObject(), "email"))) return e.getAsJsonObject();
        }
        return null;
    }
}
