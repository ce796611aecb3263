// Test/demo stand-in for the app's backend: customer vitals (device status, vital readings) and the
// Explore-with-AI test suggestion.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Vitals are kept per booking (or per service booking when there is none) and customer in the table
 * "customer_vitals"; Service_api/storeCustomerVitalInfo merges what the app sends into that record
 * and the status / vital-info calls read it back (model.DeviceInfoStatusResponse, VialInfoResponse).
 * Phleboapp/freeSearchChatGPTApi matches the free text against "ai_symptom_tests" and answers with
 * the matching packages as model.PackageAiResponse. The health-karma questionnaire comes from
 * "health_questions"; the assessment scores the chosen options (100 minus their points), lists their
 * risks and recommended packages and marks health karma done for the booking's customer.
 */
public final class VitalsApi implements BackendStub.Area {
    private static final String[] FLAGS = {"hlth_mntr_scrn_completed", "weighing_mc_scrn_completed",
            "stethoscope_scn_completed", "health_karma_completed", "screening_completed"};

    @Override
    public void register(BackendStub stub) {
        stub.register("Service_api/getDeviceInfoStatus", this::deviceStatus);
        stub.register("Service_api/getVitalInfoByOrderId", this::vitalInfo);
        stub.register("Service_api/storeCustomerVitalInfo", this::storeVitals);
        stub.register("Phleboapp/freeSearchChatGPTApi", this::freeSearch);
        stub.register("customer/account/getQuestions", this::questions);
        stub.register("customer/account/getHealthAssessment", this::assessment);
    }

    /** The vitals record of the booking (or service booking) and customer in data; created on first use. */
    private static JsonObject record(BackendStub.Request req) {
        String booking = req.str("booking_id");
        String key = BackendStub.isBlank(booking) ? "S:" + req.str("service_booking_id") : "B:" + booking;
        String customer = req.str("customer_id");
        JsonArray table = req.stub.table("customer_vitals");
        synchronized (req.stub) {
            for (JsonElement e : table) {
                JsonObject r = e.getAsJsonObject();
                if (key.equals(BackendStub.str(r, "key")) && String.valueOf(customer).equals(BackendStub.str(r, "customer_id"))) {
                    return r;
                }
            }
            JsonObject r = new JsonObject();
            r.addProperty("key", key);
            r.addProperty("id", String.valueOf(table.size() + 1));
            r.addProperty("customer_id", customer);
            for (String flag : FLAGS) r.addProperty(flag, "0");
            table.add(r);
            return r;
        }
    }

    private Object deviceStatus(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject r = record(req);
        JsonObject data = new JsonObject();
        for (String flag : FLAGS) data.addProperty(flag, BackendStub.str(r, flag));
        JsonObject out = BackendStub.ok("Device status");
        out.add("data", data);
        return out;
    }

    private Object vitalInfo(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject r = record(req);
        JsonObject data = r.deepCopy();
        data.remove("key");
        // Before any reading, the height known from the customer's booking (its screening) is the starting point.
        JsonObject booking = BookingApi.booking(req);
        JsonObject c = booking == null ? null : BookingApi.customer(booking, req.str("customer_id"));
        if (BackendStub.str(data, "height") == null && c != null && BackendStub.str(c, "height") != null) {
            data.addProperty("height", BackendStub.str(c, "height"));
        }
        if (BackendStub.str(data, "weight") == null && BackendStub.str(data, "height") == null) {
            return BackendStub.fail("No vitals recorded for this customer yet.");
        }
        JsonObject out = BackendStub.ok("Vital info");
        out.add("data", data);
        return out;
    }

    /**
     * Body: model.WeightMachineBodyFatData (scale) or model.VitalDataRequest (screening done). Needs a
     * customer and a booking or service booking; readings are kept with their app names, the scale's
     * bfr also as "fat" and its weight and height as text; a completed VDoc screening marks the task's customer screened.
     */
    private Object storeVitals(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        if (BackendStub.isBlank(req.str("customer_id"))) return BackendStub.fail("Customer id is missing.");
        if (BackendStub.isBlank(req.str("booking_id")) && BackendStub.isBlank(req.str("service_booking_id"))) {
            return BackendStub.fail("Booking id is missing.");
        }
        if ("1".equals(req.str("weighing_mc_scrn_completed"))) {
            String weight = req.str("weight");
            if (weight == null || Double.parseDouble(weight) <= 0) return BackendStub.fail("No weight in the reading.");
        }
        JsonObject r = record(req);
        synchronized (req.stub) {
            for (String key : req.data.keySet()) {
                if ("key".equals(key) || "device_info".equals(key) || "id".equals(key)) continue;
                JsonElement v = req.data.get(key);
                if (v != null && !v.isJsonNull() && v.isJsonPrimitive()) r.addProperty(key, v.getAsString());
            }
            if (req.data.has("bfr")) r.addProperty("fat", req.str("bfr"));
            if ("1".equals(req.str("screening_completed"))) markScreened(req);
            if (req.data.has("bm")) r.addProperty("bone_mass", req.str("bm"));
            if (req.data.has("bmr")) r.addProperty("metabolism", req.str("bmr"));
        }
        return BackendStub.ok("Vitals saved.");
    }

    /** A VDoc customer of a screening task ("screening_tasks" vdocDetail.customers) is screened once the form is stored. */
    private static void markScreened(BackendStub.Request req) {
        for (JsonElement t : req.stub.table("screening_tasks")) {
            JsonElement vdoc = t.getAsJsonObject().get("vdocDetail");
            if (vdoc == null || !vdoc.isJsonObject() || !String.valueOf(req.str("service_booking_id")).equals(BackendStub.str(vdoc.getAsJsonObject(), "service_booking_id"))) continue;
            for (JsonElement c : vdoc.getAsJsonObject().getAsJsonArray("customers")) {
                if (String.valueOf(req.str("customer_id")).equals(BackendStub.str(c.getAsJsonObject(), "customer_id"))) {
                    c.getAsJsonObject().addProperty("screening_completed", "1");
                }
            }
        }
    }

    /**
     * data: search_text (at least 3 characters), language, city_id, booking_id, customer_id. Each
     * "ai_symptom_tests" row whose symptom occurs in the text adds its package once.
     */
    private Object freeSearch(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String text = req.str("search_text");
        if (text == null || text.trim().length() < 3) return BackendStub.fail("Please describe the symptoms.");
        String lower = text.toLowerCase(Locale.ROOT);
        boolean hindi = "hindi".equalsIgnoreCase(req.str("language"));
        JsonArray suggestions = new JsonArray();
        StringBuilder matched = new StringBuilder();
        for (JsonElement e : req.stub.table("ai_symptom_tests")) {
            JsonObject row = e.getAsJsonObject();
            String symptom = BackendStub.str(row, "symptom");
            if (symptom == null || !lower.contains(symptom.toLowerCase(Locale.ROOT))) continue;
            JsonObject pkg = req.stub.find("packages", "package_id", BackendStub.str(row, "package_id"));
            if (pkg == null || containsId(suggestions, BackendStub.str(pkg, "type_of_order") + "_" + BackendStub.str(pkg, "package_id"))) continue;
            if (matched.length() > 0) matched.append(", ");
            matched.append(symptom);
            JsonObject s = new JsonObject();
            // ids are "<type>_<id>", as the booking's orders name their packages; search_data is the priced offer.
            String id = BackendStub.str(pkg, "type_of_order") + "_" + BackendStub.str(pkg, "package_id");
            s.addProperty("id", id);
            s.addProperty("name", BackendStub.str(pkg, "package_name"));
            s.addProperty("price", Integer.parseInt(BackendStub.str(pkg, "package_price")));
            s.addProperty("mrp", Integer.parseInt(BackendStub.str(pkg, "package_price")));
            s.addProperty("product_type", BackendStub.str(pkg, "type_of_order"));
            JsonObject offer = new JsonObject();
            offer.addProperty("id", id);
            offer.addProperty("price_id", Integer.parseInt(BackendStub.str(pkg, "package_id")));
            offer.addProperty("name", BackendStub.str(pkg, "package_name"));
            offer.addProperty("price", Integer.parseInt(BackendStub.str(pkg, "package_price")));
            offer.addProperty("mrp", Integer.parseInt(BackendStub.str(pkg, "package_price")));
            offer.addProperty("product_type", BackendStub.str(pkg, "type_of_order"));
            offer.addProperty("reporting_time", BackendStub.str(row, "reporting_time"));
            JsonArray offers = new JsonArray();
            offers.add(offer);
            s.add("search_data", offers);
            s.addProperty("lab_certification", BackendStub.str(row, "lab_certification"));
            s.addProperty("reporting_time", BackendStub.str(row, "reporting_time"));
            s.addProperty("reporting_time_min", BackendStub.str(row, "reporting_time_min"));
            s.addProperty("reporting_time_max", BackendStub.str(row, "reporting_time_max"));
            suggestions.add(s);
        }
        if (suggestions.size() == 0) {
            return BackendStub.fail(hindi ? "इन लक्षणों के लिए कोई जाँच नहीं मिली।" : "No tests found for these symptoms.");
        }
        JsonObject details = new JsonObject();
        details.add("suggestion", suggestions);
        JsonObject data = new JsonObject();
        data.addProperty("paragraph_1_data", (hindi ? "लक्षण: " : "Tests suggested for: ") + matched);
        data.add("package_details", details);
        JsonObject out = BackendStub.ok("Suggestions");
        out.add("data", data);
        return out;
    }

    private static boolean containsId(JsonArray list, String id) {
        for (JsonElement e : list) {
            if (String.valueOf(id).equals(BackendStub.str(e.getAsJsonObject(), "id"))) return true;
        }
        return false;
    }

    /** model HealthScoreQuestionsModel: the seed questions without their scoring keys. */
    private Object questions(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("health_questions")) {
            JsonObject q = e.getAsJsonObject().deepCopy();
            for (JsonElement o : q.getAsJsonArray("options")) {
                o.getAsJsonObject().remove("points");
                o.getAsJsonObject().remove("risk");
                o.getAsJsonObject().remove("package_id");
            }
            list.add(q);
        }
        JsonObject out = BackendStub.ok("Questions");
        out.add("data", list);
        return out;
    }

    /** data.options: JSON text [{question_id, option_id, option_remark}]; every question must be answered. */
    private Object assessment(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray answers = com.google.gson.JsonParser.parseString(String.valueOf(req.str("options"))).getAsJsonArray();
        JsonArray questions = req.stub.table("health_questions");
        if (answers.size() < questions.size()) return BackendStub.fail("Please answer all questions.");
        int points = 0;
        JsonArray risks = new JsonArray();
        JsonArray tests = new JsonArray();
        for (JsonElement a : answers) {
            JsonObject option = option(questions, BackendStub.str(a.getAsJsonObject(), "question_id"), BackendStub.str(a.getAsJsonObject(), "option_id"));
            if (option == null) return BackendStub.fail("Unknown answer.");
            points += Integer.parseInt(String.valueOf(BackendStub.str(option, "points")));
            if (!BackendStub.isBlank(BackendStub.str(option, "risk"))) risks.add(BackendStub.str(option, "risk"));
            JsonObject pkg = req.stub.find("packages", "package_id", BackendStub.str(option, "package_id"));
            if (pkg != null) {
                JsonObject t = new JsonObject();
                t.addProperty("id", BackendStub.str(pkg, "package_id"));
                t.addProperty("name", BackendStub.str(pkg, "package_name"));
                t.addProperty("mrp", BackendStub.str(pkg, "package_price"));
                t.addProperty("price", BackendStub.str(pkg, "package_price"));
                t.addProperty("type", BackendStub.str(pkg, "type_of_order"));
                tests.add(t);
            }
        }
        String booking = req.str("booking_id");
        if (!BackendStub.isBlank(booking) && !BackendStub.isBlank(req.str("customerId"))) {
            req.data.addProperty("customer_id", req.str("customerId"));
            JsonObject r = record(req);
            synchronized (req.stub) {
                r.addProperty("health_karma_completed", "1");
            }
        }
        JsonObject data = new JsonObject();
        data.addProperty("lifeStyleScore", Math.max(0, 100 - points));
        data.add("recommendedTests", tests);
        data.add("risks", risks);
        data.addProperty("id", "HK" + (booking == null ? "" : booking));
        data.addProperty("webURL", req.baseUrl() + "health-karma/" + (booking == null ? "" : booking));
        data.addProperty("noRiskMessage", "No lifestyle risk found. Keep it up!");
        JsonObject out = BackendStub.ok("Health score");
        out.add("data", data);
        return out;
    }

    private static JsonObject option(JsonArray questions, String questionId, String optionId) {
        for (JsonElement q : questions) {
            if (!String.valueOf(questionId).equals(BackendStub.str(q.getAsJsonObject(), "question_id"))) continue;
            for (JsonElement o : q.getAsJsonObject().getAsJsonArray("options")) {
                if (String.valueOf(optionId).equals(BackendStub.str(o.getAsJsonObject(), "option_id"))) return o.getAsJsonObject();
            }
        }
        return null;
    }
}
