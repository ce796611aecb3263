// Test/demo stand-in for the app's backend: the cancer screening form and the Nikshay TB form.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Saved cancer screening answers go to "cancer_forms" and saved Nikshay forms to "nikshay_forms", one record per
 * booking and customer (a new save replaces the old one); opening a form again returns what was saved. The
 * customer must be on the booking. The name and other basic details come from the booking's customer.
 */
public final class KotlinFormsApi implements BackendStub.Area {
    private static final String[] YES_NO = {"history_tumour", "cancer_history", "smoking", "alcohol", "corticosteroid",
            "immunosuppressants", "febrile", "acute"};

    @Override
    public void register(BackendStub stub) {
        stub.register("Phlebo_board/getCustomerCancerData", this::cancerData);
        stub.register("Phlebo_board/storeCustomerCancerData", this::storeCancer);
        stub.register("Phlebo_board/getCustomerNikshayData", this::nikshayData);
        stub.register("Phlebo_board/storeCustomerNikshayData", this::storeNikshay);
    }

    /** data: booking_id, customer_id, source, phlebo_id. data: the customer's details and the saved answers, if any. */
    private Object cancerData(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonObject customer = customer(booking, req.str("customer_id"));
        if (customer == null) return BackendStub.fail("The customer is not on this booking.");
        JsonObject saved = saved(req.stub.table("cancer_forms"), req.str("booking_id"), req.str("customer_id"));
        JsonObject data = saved == null ? new JsonObject() : saved.getAsJsonObject("data").deepCopy();
        data.addProperty("name", BackendStub.str(customer, "customer_name"));
        data.addProperty("age", BackendStub.str(customer, "customer_age"));
        data.addProperty("gender", BackendStub.str(customer, "customer_gender"));
        data.addProperty("contact", BackendStub.str(customer, "customer_phone"));
        data.addProperty("email", BackendStub.str(customer, "customer_email"));
        data.addProperty("address", BackendStub.str(booking, "billing_address"));
        data.addProperty("city", BackendStub.str(booking, "billing_cust_city"));
        JsonObject out = BackendStub.ok(saved == null ? "No cancer screening form saved yet." : "Cancer screening form.");
        out.add("data", data);
        return out;
    }

    /**
     * data: booking_id, customer_id, source, phlebo_id, data {medical_condition, medical_condition_other,
     * history_tumour, diagnosis_date, treatment_status, cancer_history, smoking, alcohol, corticosteroid,
     * immunosuppressants, febrile, acute}. Yes/no answers are 1 or 0 and all required; a tumour history needs its
     * diagnosis date and treatment status, an "Other" condition its description.
     */
    private Object storeCancer(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        if (customer(booking, req.str("customer_id")) == null) return BackendStub.fail("The customer is not on this booking.");
        JsonElement d = req.data.get("data");
        if (d == null || !d.isJsonObject()) return BackendStub.fail("The answers are missing.");
        JsonObject answers = d.getAsJsonObject();
        String conditions = BackendStub.str(answers, "medical_condition");
        if (BackendStub.isBlank(conditions)) return BackendStub.fail("Please select the medical condition.");
        for (String part : conditions.split("/")) {
            if (part.trim().equalsIgnoreCase("other") && BackendStub.isBlank(BackendStub.str(answers, "medical_condition_other"))) {
                return BackendStub.fail("Please describe the other medical condition.");
            }
        }
        for (String key : YES_NO) {
            String v = BackendStub.str(answers, key);
            if (!"1".equals(v) && !"0".equals(v)) return BackendStub.fail("Please answer " + key.replace('_', ' ') + ".");
        }
        if ("1".equals(BackendStub.str(answers, "history_tumour"))
                && (BackendStub.isBlank(BackendStub.str(answers, "diagnosis_date")) || BackendStub.isBlank(BackendStub.str(answers, "treatment_status")))) {
            return BackendStub.fail("Please give the diagnosis date and treatment status.");
        }
        JsonObject record = record(req, "source", "phlebo_id");
        record.add("data", answers.deepCopy());
        replace(req.stub.table("cancer_forms"), record);
        return BackendStub.ok("Cancer screening form saved.");
    }

    /** data: booking_id, customer_id, user_type, user_id. The saved Nikshay id, address and patient details. */
    private Object nikshayData(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonObject customer = customer(booking, req.str("customer_id"));
        if (customer == null) return BackendStub.fail("The customer is not on this booking.");
        JsonObject saved = saved(req.stub.table("nikshay_forms"), req.str("booking_id"), req.str("customer_id"));
        JsonObject out = BackendStub.ok(saved == null ? "No Nikshay form saved yet." : "Nikshay form.");
        JsonObject details = saved == null ? new JsonObject() : saved.getAsJsonObject("patient_details").deepCopy();
        details.addProperty("patient_name", BackendStub.str(customer, "customer_name"));
        if (saved != null) {
            out.addProperty("nikshay_id", BackendStub.str(saved, "nikshay_id"));
            out.addProperty("address", BackendStub.str(details, "address"));
        }
        out.add("patient_details", details);
        return out;
    }

    /**
     * data: booking_id, customer_id, user_type, user_id, nikshay_id, patient_details {aadhaar_no, address,
     * episode_id, referring_facility, referring_facility_other, tuberculosis_unit, patient_type, sample_type,
     * sample_type_other, tb_case, test_requested}. Nikshay id, address, episode id, patient type, sample type and
     * TB case are required; an Aadhaar number, when given, has 12 digits.
     */
    private Object storeNikshay(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        if (customer(booking, req.str("customer_id")) == null) return BackendStub.fail("The customer is not on this booking.");
        if (BackendStub.isBlank(req.str("nikshay_id"))) return BackendStub.fail("The Nikshay id is missing.");
        JsonElement d = req.data.get("patient_details");
        if (d == null || !d.isJsonObject()) return BackendStub.fail("The patient details are missing.");
        JsonObject details = d.getAsJsonObject();
        for (String key : new String[]{"address", "episode_id", "patient_type", "sample_type", "tb_case"}) {
            if (BackendStub.isBlank(BackendStub.str(details, key))) return BackendStub.fail("The " + key.replace('_', ' ') + " is missing.");
        }
        String aadhaar = BackendStub.str(details, "aadhaar_no");
        if (!BackendStub.isBlank(aadhaar) && !aadhaar.trim().matches("[0-9]{12}")) return BackendStub.fail("The Aadhaar number is not valid.");
        JsonObject record = record(req, "user_type", "user_id");
        record.addProperty("nikshay_id", req.str("nikshay_id").trim());
        record.add("patient_details", details.deepCopy());
        replace(req.stub.table("nikshay_forms"), record);
        return BackendStub.ok("Nikshay details saved.");
    }

    private static JsonObject customer(JsonObject booking, String customerId) {
        if (booking == null || !booking.has("customer_details")) return null;
        for (JsonElement c : booking.getAsJsonArray("customer_details")) {
            if (String.valueOf(customerId).equals(BackendStub.str(c.getAsJsonObject(), "cust_id"))) return c.getAsJsonObject();
        }
        return null;
    }

    static JsonObject saved(JsonArray table, String bookingId, String customerId) {
        for (JsonElement e : table) {
            JsonObject r = e.getAsJsonObject();
            if (String.valueOf(bookingId).equals(BackendStub.str(r, "booking_id"))
                    && String.valueOf(customerId).equals(BackendStub.str(r, "customer_id"))) return r;
        }
        return null;
    }

    private static JsonObject record(BackendStub.Request req, String... keys) {
        JsonObject record = new JsonObject();
        record.addProperty("booking_id", req.str("booking_id"));
        record.addProperty("customer_id", req.str("customer_id"));
        for (String k : keys) record.addProperty(k, req.str(k));
        record.addProperty("saved_at", Instant.now().toString());
        return record;
    }

    private static void replace(JsonArray table, JsonObject record) {
        JsonObject old = saved(table, BackendStub.str(record, "booking_id"), BackendStub.str(record, "customer_id"));
        if (old != null) table.remove(old);
        table.add(record);
    }
}
