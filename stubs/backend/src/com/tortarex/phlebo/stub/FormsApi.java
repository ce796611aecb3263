// Test/demo stand-in for the app's backend: forms and documents (MER form, temporary storage credentials).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * MER forms are seeded under "mer_forms" (booking_id, comp_policy_id, policy_name, channel_user, queList in the
 * shape of model.MerInsuranceResponse.Data). Saved answers go to "mer_form_answers" (one record per booking and
 * customer) and come back as each question's fieldValue when the form is opened again. Uploads go to the storage
 * of StorageApi.
 */
public final class FormsApi implements BackendStub.Area {
    static final String BUCKET = "phlebo-forms";

    @Override
    public void register(BackendStub stub) {
        stub.register("Mer_form/getMERFormIfApplicable", this::merForm);
        stub.register("Mer_form/saveMERFormData", this::saveMerForm);
        stub.register("Common_api/getAWSTemporaryCreds", this::storageCreds);
        stub.register("PhleboBooking/campBookingForm", this::campForm);
        stub.register("PhleboBooking/saveCampBooking", this::saveCamp);
        stub.register("Booking_api/uploadCustomerBookingDocument", this::uploadCustomerDocument);
        stub.register("phlebos_rest_api/loadGeneticsForm", this::loadGenetics);
        stub.register("phlebos_rest_api/saveGeneticsConsent", this::saveGenetics);
    }

    /** data: booking_id, customer_id. The customer's details from the booking, and the seeded "genetics_questions". */
    private Object loadGenetics(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonObject customer = null;
        if (booking != null) {
            for (JsonElement c : booking.getAsJsonArray("customer_details")) {
                if (String.valueOf(req.str("customer_id")).equals(BackendStub.str(c.getAsJsonObject(), "cust_id"))) customer = c.getAsJsonObject();
            }
        }
        if (customer == null) return BackendStub.fail("The customer is not on this booking.");
        JsonObject details = new JsonObject();
        details.addProperty("consent_date", java.time.LocalDate.now().toString());
        details.addProperty("sample_collection_date", BackendStub.str(booking, "order_date") + " " + BackendStub.str(booking, "collection_time") + ":00");
        details.addProperty("name", BackendStub.str(customer, "customer_name"));
        details.addProperty("gender", BackendStub.str(customer, "customer_gender"));
        String age = BackendStub.str(customer, "customer_age");
        details.addProperty("dob", java.time.LocalDate.now().minusYears(age == null ? 0 : Integer.parseInt(age)).withDayOfYear(1).toString());
        details.addProperty("city_name", BackendStub.str(booking, "billing_cust_city"));
        details.addProperty("mobile_number", BackendStub.str(customer, "customer_phone"));
        details.addProperty("email", BackendStub.str(customer, "customer_email"));
        JsonObject data = new JsonObject();
        data.add("details", details);
        data.add("question_data", req.stub.value("genetics_questions").deepCopy());
        JsonObject out = BackendStub.ok("Genetics form.");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, customer_id, genetics_medical_history, genetics_family_history, user_ethnicity (each [{id, input_value, family_member}]). */
    private Object saveGenetics(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        for (String part : new String[]{"genetics_medical_history", "genetics_family_history", "user_ethnicity"}) {
            if (!req.data.has(part) || !req.data.get(part).isJsonArray() || req.data.getAsJsonArray(part).size() == 0) {
                return BackendStub.fail("Please answer " + part.replace('_', ' ') + ".");
            }
        }
        JsonObject consent = req.data.deepCopy();
        consent.addProperty("saved_at", Instant.now().toString());
        req.stub.table("genetics_consents").add(consent);
        return BackendStub.ok("Genetics consent saved.");
    }

    /**
     * data: booking_id, customer_id, doc_id, document_id, document_unique_name, document_number, doc_data
     * [{document_side, document_type, data_value (the number, or an image as base64)}]. The customer must
     * belong to the booking; the document is kept under "customer_documents", replacing an earlier one.
     */
    private Object uploadCustomerDocument(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        if (booking == null) return BackendStub.fail("Booking not found.");
        boolean customerOfBooking = false;
        for (JsonElement c : booking.getAsJsonArray("customer_details")) {
            if (String.valueOf(req.str("customer_id")).equals(BackendStub.str(c.getAsJsonObject(), "cust_id"))) customerOfBooking = true;
        }
        if (!customerOfBooking) return BackendStub.fail("The customer is not on this booking.");
        if (BackendStub.isBlank(req.str("document_number"))) return BackendStub.fail("The document number is missing.");
        JsonArray table = req.stub.table("customer_documents");
        for (int i = table.size() - 1; i >= 0; i--) {
            JsonObject d = table.get(i).getAsJsonObject();
            if (String.valueOf(req.str("customer_id")).equals(BackendStub.str(d, "customer_id"))
                    && String.valueOf(req.str("document_unique_name")).equals(BackendStub.str(d, "document_unique_name"))) table.remove(i);
        }
        JsonObject doc = new JsonObject();
        for (String k : new String[]{"booking_id", "customer_id", "doc_id", "document_id", "document_unique_name", "document_number"}) {
            doc.addProperty(k, req.str(k));
        }
        doc.add("doc_data", req.data.has("doc_data") ? req.data.get("doc_data") : new JsonArray());
        doc.addProperty("uploaded_at", Instant.now().toString());
        table.add(doc);
        return BackendStub.ok("Document uploaded.");
    }

    /** The camp form's fields (label, field, hint, required, active), seeded under "camp_form_fields". */
    private Object campForm(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject out = BackendStub.ok("Camp form.");
        out.add("data", req.stub.table("camp_form_fields").deepCopy());
        return out;
    }

    /** data: booking_id, customer_id, phlebo_id, source and one value per field; active required fields must be filled. */
    private Object saveCamp(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("booking_id"))) return BackendStub.fail("Booking id is missing.");
        JsonObject record = new JsonObject();
        for (JsonElement e : req.stub.table("camp_form_fields")) {
            JsonObject f = e.getAsJsonObject();
            String key = "vendor_booing_id".equals(BackendStub.str(f, "field")) ? "vendor_booking_id" : BackendStub.str(f, "field");
            String value = req.str(key);
            if ("1".equals(BackendStub.str(f, "active")) && "1".equals(BackendStub.str(f, "required")) && BackendStub.isBlank(value)) {
                return BackendStub.fail(BackendStub.str(f, "label") + " is required.");
            }
            if (!BackendStub.isBlank(value)) record.addProperty(key, value.trim());
        }
        for (String k : new String[]{"booking_id", "customer_id", "phlebo_id", "source"}) record.addProperty(k, req.str(k));
        record.addProperty("saved_at", Instant.now().toString());
        req.stub.table("camp_bookings").add(record);
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        JsonObject customer = booking == null ? null : BookingApi.customer(booking, req.str("customer_id"));
        if (customer != null) customer.addProperty("is_camp_booking", true); // the detail screen reads it as done
        return BackendStub.ok("Camp booking details saved.");
    }

    /** data: booking_id, customer_id, phlebo_id, source. */
    private Object merForm(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject form = req.stub.find("mer_forms", "booking_id", req.str("booking_id"));
        if (form == null) return BackendStub.fail("No MER form applies to this booking.");
        JsonObject data = form.deepCopy();
        data.remove("booking_id");
        JsonObject saved = savedAnswers(req.stub, req.str("booking_id"), req.str("customer_id"));
        data.addProperty("form_uploaded", saved == null ? 0 : 1);
        if (saved != null) {
            for (JsonElement q : data.getAsJsonArray("queList")) {
                String value = answerOf(saved, BackendStub.str(q.getAsJsonObject(), "que_id"));
                if (value != null) q.getAsJsonObject().addProperty("fieldValue", value);
            }
        }
        JsonObject out = BackendStub.ok("MER form found.");
        out.add("data", data);
        return out;
    }

    /** data: booking_id, customer_id, phlebo_id, source, comp_policy_id, merFormData [{que_id, dataValues [{value}]}]. */
    private Object saveMerForm(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String bookingId = req.str("booking_id");
        JsonObject form = req.stub.find("mer_forms", "booking_id", bookingId);
        if (form == null) return BackendStub.fail("No MER form applies to this booking.");
        if (!String.valueOf(form.get("comp_policy_id").getAsString()).equals(req.str("comp_policy_id"))) {
            return BackendStub.fail("The form does not belong to this policy.");
        }
        JsonArray sent = req.data.has("merFormData") && req.data.get("merFormData").isJsonArray()
                ? req.data.getAsJsonArray("merFormData") : new JsonArray();
        JsonObject answers = new JsonObject();
        for (JsonElement e : sent) {
            if (!e.isJsonObject()) continue; // an unanswered optional photo question comes as null
            JsonObject d = e.getAsJsonObject();
            JsonArray values = d.has("dataValues") && d.get("dataValues").isJsonArray() ? d.getAsJsonArray("dataValues") : new JsonArray();
            StringBuilder joined = new StringBuilder();
            for (JsonElement v : values) {
                String value = BackendStub.str(v.getAsJsonObject(), "value");
                if (BackendStub.isBlank(value)) continue;
                if (joined.length() > 0) joined.append(',');
                joined.append(value.trim());
            }
            answers.addProperty(BackendStub.str(d, "que_id"), joined.toString());
        }
        for (JsonElement q : form.getAsJsonArray("queList")) {
            JsonObject que = q.getAsJsonObject();
            if ("1".equals(BackendStub.str(que, "is_required")) && "0".equals(BackendStub.str(que, "parent_question_id"))
                    && BackendStub.isBlank(answerOf(answers, BackendStub.str(que, "que_id")))) {
                return BackendStub.fail("Please answer: " + BackendStub.str(que, "question"));
            }
        }
        JsonObject record = savedAnswers(req.stub, bookingId, req.str("customer_id"));
        if (record == null) {
            record = new JsonObject();
            record.addProperty("booking_id", bookingId);
            record.addProperty("customer_id", req.str("customer_id"));
            req.stub.table("mer_form_answers").add(record);
        }
        record.addProperty("phlebo_id", req.str("phlebo_id"));
        record.addProperty("saved_at", Instant.now().toString());
        record.add("answers", answers);
        return BackendStub.ok("MER form saved.");
    }

    /** data: module_name. Temporary credentials for the storage, valid for an hour. */
    private Object storageCreds(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String module = BackendStub.isBlank(req.str("module_name")) ? "documents" : req.str("module_name");
        JsonObject creds = new JsonObject();
        creds.addProperty("AccessKeyId", "STUB" + BackendStub.randomHex(8).toUpperCase());
        creds.addProperty("SecretAccessKey", BackendStub.randomHex(20));
        creds.addProperty("SessionToken", BackendStub.randomHex(32));
        creds.addProperty("Expiration", Instant.now().plusSeconds(3600).toString());
        JsonObject data = new JsonObject();
        data.add("creds", creds);
        data.addProperty("s3BucketName", BUCKET);
        data.addProperty("s3LambdaInvocationBucket", BUCKET);
        data.addProperty("dir_path", module + "/" + BackendStub.str(user, "sid"));
        data.addProperty("awsRegion", "ap-south-1");
        data.addProperty("credsValidtyInSec", 3600);
        JsonObject out = BackendStub.ok("Credentials issued.");
        out.add("data", data);
        return out;
    }

    static JsonObject savedAnswers(BackendStub stub, String bookingId, String customerId) {
        for (JsonElement e : stub.table("mer_form_answers")) {
            JsonObject r = e.getAsJsonObject();
            if (String.valueOf(bookingId).equals(BackendStub.str(r, "booking_id"))
                    && String.valueOf(customerId).equals(BackendStub.str(r, "customer_id"))) return r;
        }
        return null;
    }

    private static String answerOf(JsonObject answersOrRecord, String queId) {
        JsonObject answers = answersOrRecord.has("answers") ? answersOrRecord.getAsJsonObject("answers") : answersOrRecord;
        return BackendStub.str(answers, queId);
    }
}
