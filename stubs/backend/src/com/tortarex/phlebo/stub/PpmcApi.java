// Test/demo stand-in for the app's backend: the PPMC booking flow (steps, KYC documents, KYC video,
// signature, MER form PDF) and the GHS/CGHS documents and consent form.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The steps of a booking's flow come from the seed "ppmc_flows" (one per booking); a step reads
 * updated "1" once what it asks for is there: kyc_document the customer photo (the last thing the
 * KYC screen sends), kyc_video the video, customer_signature the signature, location_data a
 * document named by the step id, lab_test the customer's sample collected (trackVials).
 * Booking_flow/uploadDocument keeps every document in "ppmc_documents"; completeBookingFlow
 * refuses while a mandatory step is open. Ghs_api keeps the GHS documents and the consent form per
 * booking and customer ("ghs_documents", "ghs_consents").
 */
public final class PpmcApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Booking_flow/getBookingAltFlow", this::flow);
        stub.register("Booking_flow/getKYCDcouments", this::kycDocuments);
        stub.register("Booking_flow/uploadDocument", this::uploadDocument);
        stub.register("Booking_flow/getMERForm", this::merForm);
        stub.register("Booking_flow/merFormPdf", this::merFormPdf);
        stub.register("Booking_flow/completeBookingFlow", this::complete);
        stub.register("Ghs_api/viewGhsDocuments", this::viewGhs);
        stub.register("Ghs_api/uploadGhsDocuments", this::uploadGhs);
        stub.register("Ghs_api/getCustDetailForConsentForm", this::consentDetails);
        stub.register("Ghs_api/saveCGHSConsentForm", this::saveConsent);
    }

    private static JsonObject flowOf(BackendStub.Request req) {
        return req.stub.find("ppmc_flows", "booking_id", req.str("booking_id"));
    }

    /** The document of this booking and customer under the name, or null. */
    private static JsonObject document(BackendStub stub, String booking, String customer, String name) {
        synchronized (stub) {
            for (JsonElement e : stub.table("ppmc_documents")) {
                JsonObject d = e.getAsJsonObject();
                if (String.valueOf(booking).equals(BackendStub.str(d, "booking_id"))
                        && String.valueOf(customer).equals(BackendStub.str(d, "customer_id"))
                        && String.valueOf(name).equals(BackendStub.str(d, "document_unique_name"))) {
                    return d;
                }
            }
        }
        return null;
    }

    private static boolean stepDone(BackendStub.Request req, JsonObject step) {
        String booking = req.str("booking_id"), customer = req.str("customer_id");
        String name = BackendStub.str(step, "step_unique_name");
        if ("lab_test".equals(name)) {
            JsonObject b = BookingApi.booking(req);
            JsonObject c = b == null ? null : BookingApi.customer(b, customer);
            return c != null && "collected".equalsIgnoreCase(BackendStub.str(c, "order_status"));
        }
        String doc = "kyc_document".equals(name) ? "customer_photo"
                : "location_data".equals(name) ? BackendStub.str(step, "step_id") : name;
        return document(req.stub, booking, customer, doc) != null;
    }

    private Object flow(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject flow = flowOf(req);
        if (flow == null) return BackendStub.fail("No booking flow for this booking.");
        JsonObject data = new JsonObject();
        for (String key : new String[]{"flow_name", "btn_name", "video_timing", "skip_vials_screen"}) {
            data.addProperty(key, BackendStub.str(flow, key));
        }
        JsonArray steps = new JsonArray();
        for (JsonElement e : flow.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject().deepCopy();
            step.addProperty("updated", stepDone(req, step) ? "1" : "0");
            steps.add(step);
        }
        data.add("flow_res", steps);
        JsonObject out = BackendStub.ok("Booking flow");
        out.add("data", data);
        return out;
    }

    /** The KYC documents of the seed, each with the status of this customer's upload. */
    private Object kycDocuments(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray docs = new JsonArray();
        for (JsonElement e : req.stub.table("kyc_documents")) {
            JsonObject doc = e.getAsJsonObject().deepCopy();
            boolean uploaded = document(req.stub, req.str("booking_id"), req.str("customer_id"),
                    BackendStub.str(doc, "document_unique_name")) != null;
            doc.addProperty("doc_status", uploaded ? "true" : "false");
            docs.add(doc);
        }
        JsonObject data = new JsonObject();
        data.add("docs", docs);
        JsonObject out = BackendStub.ok("KYC documents");
        out.add("data", data);
        return out;
    }

    /** Keeps (or replaces) the named document: doc_value_arr (images), document_value (a stored file) or neither (a marker). */
    private Object uploadDocument(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String booking = req.str("booking_id"), customer = req.str("customer_id"), name = req.str("document_unique_name");
        if (BackendStub.isBlank(booking) || BackendStub.isBlank(customer) || BackendStub.isBlank(name)) {
            return BackendStub.fail("booking_id, customer_id and document_unique_name are required.");
        }
        JsonElement values = req.data.get("doc_value_arr");
        if (values != null && values.isJsonArray()) {
            for (JsonElement v : values.getAsJsonArray()) {
                if (v.isJsonNull() || v.getAsString().trim().isEmpty()) return BackendStub.fail("An empty document was sent.");
            }
        }
        synchronized (req.stub) {
            JsonObject d = document(req.stub, booking, customer, name);
            if (d == null) {
                d = new JsonObject();
                d.addProperty("booking_id", booking);
                d.addProperty("customer_id", customer);
                d.addProperty("document_unique_name", name);
                req.stub.table("ppmc_documents").add(d);
            }
            d.addProperty("doc_id", req.str("doc_id"));
            d.addProperty("policy_id", req.str("policy_id"));
            d.addProperty("document_value", req.str("document_value"));
            d.add("doc_value_arr", values == null ? new JsonArray() : values.deepCopy());
        }
        return BackendStub.ok("Document uploaded successfully.");
    }

    /** The link to the booking's MER form as a PDF; only for a booking that has a MER form. */
    private Object merForm(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String booking = req.str("booking_id");
        if (req.stub.find("mer_forms", "booking_id", booking) == null) return BackendStub.fail("No MER form for this booking.");
        JsonObject data = new JsonObject();
        data.addProperty("url", req.baseUrl() + "Booking_flow/merFormPdf?booking_id=" + booking
                + "&customer_id=" + req.str("customer_id"));
        JsonObject out = BackendStub.ok("MER form");
        out.add("data", data);
        return out;
    }

    /** A one-page PDF naming the booking and customer whose MER form it is. */
    private Object merFormPdf(BackendStub.Request req) {
        String booking = req.query.get("booking_id");
        if (req.stub.find("mer_forms", "booking_id", booking) == null) return new BackendStub.Reply(404, "text/plain", "No MER form");
        String text = ("MER form - booking " + booking + " customer " + req.query.get("customer_id")).replaceAll("[()\\\\]", "");
        String stream = "BT /F1 14 Tf 50 780 Td (" + text + ") Tj ET";
        String[] objs = {"<< /Type /Catalog /Pages 2 0 R >>", "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + stream.length() + " >>\nstream\n" + stream + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder pdf = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objs.length];
        for (int i = 0; i < objs.length; i++) {
            offsets[i] = pdf.length();
            pdf.append(i + 1).append(" 0 obj\n").append(objs[i]).append("\nendobj\n");
        }
        int xref = pdf.length();
        pdf.append("xref\n0 ").append(objs.length + 1).append("\n0000000000 65535 f \n");
        for (int off : offsets) pdf.append(String.format("%010d 00000 n \n", off));
        pdf.append("trailer\n<< /Size ").append(objs.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return new BackendStub.Reply(200, "application/pdf", pdf.toString());
    }

    /** Refuses while a mandatory step of the flow is open; otherwise marks the flow completed for the customer. */
    private Object complete(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject flow = flowOf(req);
        if (flow == null) return BackendStub.fail("No booking flow for this booking.");
        for (JsonElement e : flow.getAsJsonArray("steps")) {
            JsonObject step = e.getAsJsonObject();
            if ("1".equals(BackendStub.str(step, "is_mandatory")) && !stepDone(req, step)) {
                return BackendStub.fail("Please complete " + BackendStub.str(step, "step_name") + " first.");
            }
        }
        synchronized (req.stub) {
            JsonArray done = flow.has("completed_customers") ? flow.getAsJsonArray("completed_customers") : new JsonArray();
            done.add(req.str("customer_id"));
            flow.add("completed_customers", done);
        }
        return BackendStub.ok("Booking flow completed.");
    }

    /** The GHS record of the booking and customer; created empty on first use. */
    private static JsonObject ghsRecord(BackendStub.Request req, String table) {
        String booking = req.str("booking_id"), customer = req.str("customer_id");
        synchronized (req.stub) {
            for (JsonElement e : req.stub.table(table)) {
                JsonObject r = e.getAsJsonObject();
                if (String.valueOf(booking).equals(BackendStub.str(r, "booking_id"))
                        && String.valueOf(customer).equals(BackendStub.str(r, "customer_id"))) return r;
            }
            JsonObject r = new JsonObject();
            r.addProperty("booking_id", booking);
            r.addProperty("customer_id", customer);
            req.stub.table(table).add(r);
            return r;
        }
    }

    private static final String[] GHS_LISTS = {"ghs_referral_slip", "ghs_benificary_card", "ghs_full_body_card"};

    private Object viewGhs(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject r = ghsRecord(req, "ghs_documents").deepCopy();
        JsonObject data = new JsonObject();
        data.addProperty("beneficary_id", BackendStub.str(r, "beneficary_id"));
        data.addProperty("ghs_scanned_barcode", BackendStub.str(r, "ghs_scanned_barcode"));
        data.addProperty("ghs_scanned_barcode_doc_status", BackendStub.str(r, "ghs_scanned_barcode") == null ? "0" : "1");
        for (String key : GHS_LISTS) {
            JsonArray list = r.has(key) ? r.getAsJsonArray(key) : new JsonArray();
            data.add(key, list);
            data.addProperty(key + "_doc_status", list.size() > 0 ? "1" : "0");
        }
        JsonObject out = BackendStub.ok("GHS documents");
        out.add("data", data);
        return out;
    }

    /** Body: PhleboCHGSRequest.Data. Each document list sent replaces the kept one; the uploaded images read doc_status "1". */
    private Object uploadGhs(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("booking_id")) || BackendStub.isBlank(req.str("customer_id"))) {
            return BackendStub.fail("booking_id and customer_id are required.");
        }
        JsonObject r = ghsRecord(req, "ghs_documents");
        synchronized (req.stub) {
            for (String key : GHS_LISTS) {
                JsonElement list = req.data.get(key);
                if (list == null || !list.isJsonArray()) continue;
                JsonArray kept = new JsonArray();
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject doc = e.getAsJsonObject().deepCopy();
                    doc.addProperty("doc_status", "1");
                    kept.add(doc);
                }
                r.add(key, kept);
            }
            for (String key : new String[]{"beneficary_id", "ghs_scanned_barcode"}) {
                if (!BackendStub.isBlank(req.str(key))) r.addProperty(key, req.str(key));
            }
            JsonObject b = BookingApi.booking(req);
            JsonObject c = b == null ? null : BookingApi.customer(b, req.str("customer_id"));
            if (c != null) c.addProperty("ghs_doc_uploaded", 1); // the detail screen lets Continue through
        }
        return BackendStub.ok("Documents uploaded successfully.");
    }

    /** The customer's details for the consent form, with what an earlier consent form saved. */
    private Object consentDetails(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject b = BookingApi.booking(req);
        JsonObject c = b == null ? null : BookingApi.customer(b, req.str("customer_id"));
        if (c == null) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
        JsonObject consent = ghsRecord(req, "ghs_consents");
        JsonObject docs = ghsRecord(req, "ghs_documents");
        JsonObject data = new JsonObject();
        data.addProperty("name", BackendStub.str(c, "customer_name"));
        data.addProperty("age", BackendStub.str(c, "customer_age"));
        data.addProperty("gender", BackendStub.str(c, "customer_gender"));
        data.addProperty("address", BackendStub.str(b, "billing_address"));
        data.addProperty("city_name", BackendStub.str(b, "billing_cust_city"));
        data.addProperty("mobile_number", BackendStub.str(b, "billing_cust_tel"));
        data.addProperty("beneficary_id", BackendStub.str(docs, "beneficary_id") != null
                ? BackendStub.str(docs, "beneficary_id") : BackendStub.str(consent, "ghs_benificary_card"));
        data.addProperty("customer_disease", BackendStub.str(consent, "ghs_customer_disease"));
        data.addProperty("customer_speciality", BackendStub.str(consent, "ghs_customer_speciality"));
        data.addProperty("consultation_date", BackendStub.str(consent, "ghs_opd_consultation_date") != null
                ? BackendStub.str(consent, "ghs_opd_consultation_date") : BackendStub.str(b, "order_date"));
        data.addProperty("consent_form_uploaded", consent.has("consentFormData") ? 1 : 0);
        JsonObject out = BackendStub.ok("Consent form details");
        out.add("data", data);
        return out;
    }

    /** Body: CghsConsentFormRequest; keeps consentFormData (unique_name/value pairs), which must not be empty. */
    private Object saveConsent(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonElement list = req.data.get("consentFormData");
        if (list == null || !list.isJsonArray() || list.getAsJsonArray().size() == 0) {
            return BackendStub.fail("The consent form is empty.");
        }
        JsonObject r = ghsRecord(req, "ghs_consents");
        synchronized (req.stub) {
            r.add("consentFormData", list.deepCopy());
            for (JsonElement e : list.getAsJsonArray()) {
                String name = BackendStub.str(e.getAsJsonObject(), "unique_name");
                if (name != null) r.addProperty(name, BackendStub.str(e.getAsJsonObject(), "value"));
            }
        }
        return BackendStub.ok("Consent form saved successfully.");
    }
}
