// Test/demo stand-in for the app's backend: the phlebotomist's own safety screening (temperature, SpO2, COVID result).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalDateTime;

/**
 * Answers in the shape of model.SiteSettingResponse. Its callers treat phlebo_status "0" as the
 * failure signal (they show the message), so refusals here carry phlebo_status "0". Today's
 * readings live on the phlebotomist's record under "_saftey":
 * {"date", "screening_completed", "readings": {key: value}, "images": {key: base64}}.
 */
public final class SafetyApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Phleboapp/storePhleboCustomerSafteyMeasures", this::store);
        stub.register("Phleboapp/getCustomerSafteyDetail", this::detail);
    }

    /** data: saftey_key + saftey_value (+ img), and/or screening_completed "1". */
    private Object store(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String key = req.str("saftey_key");
        String value = req.str("saftey_value");
        boolean completed = "1".equals(req.str("screening_completed"));
        if (BackendStub.isBlank(key) && !completed) return refuse("Nothing to save: no reading and no completion flag.");

        JsonObject today = todaysScreening(user);
        String notice = null;
        if (!BackendStub.isBlank(key)) {
            if (BackendStub.isBlank(value)) return refuse("Please enter the " + key.replace('_', ' ') + " value.");
            String problem = check(key, value);
            if (problem != null) return refuse(problem);
            today.getAsJsonObject("readings").addProperty(key, value.trim());
            if (!BackendStub.isBlank(req.str("img"))) today.getAsJsonObject("images").addProperty(key, req.str("img"));
            notice = unfitReason(req.stub, today.getAsJsonObject("readings"));
        }
        if (completed) today.addProperty("screening_completed", "1");
        today.addProperty("updated_at", LocalDateTime.now().withNano(0).toString());

        JsonObject answer = BackendStub.ok(notice != null ? "Saved. " + notice
                : completed ? "Safety screening completed." : "Saved.");
        JsonObject data = new JsonObject();
        data.add("safteyResults", results(req.stub, today));
        answer.add("data", data);
        return answer;
    }

    /** Today's readings and the last COVID test of the caller. */
    private Object detail(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject data = new JsonObject();
        JsonObject covid = req.stub.find("covid_tests", "sid", BackendStub.str(user, "sid"));
        if (covid != null) {
            JsonObject c = covid.deepCopy();
            c.remove("sid");
            data.add("covidResults", c);
        }
        data.add("safteyResults", results(req.stub, todaysScreening(user)));
        JsonObject answer = BackendStub.ok("Safety details");
        answer.add("data", data);
        return answer;
    }

    // ---------------------------------------------------------------- helpers

    private static JsonObject refuse(String message) {
        JsonObject o = BackendStub.fail(message);
        o.addProperty("phlebo_status", "0");
        return o;
    }

    /** The "_saftey" block of the record, started afresh on a new day. */
    private static JsonObject todaysScreening(JsonObject user) {
        String date = LocalDate.now().toString();
        JsonElement s = user.get("_saftey");
        if (s != null && s.isJsonObject() && date.equals(BackendStub.str(s.getAsJsonObject(), "date"))) return s.getAsJsonObject();
        JsonObject fresh = new JsonObject();
        fresh.addProperty("date", date);
        fresh.addProperty("screening_completed", "0");
        fresh.add("readings", new JsonObject());
        fresh.add("images", new JsonObject());
        user.add("_saftey", fresh);
        return fresh;
    }

    /** The app's own limits: 95-105.8 F for temperature; SpO2 is a percentage. */
    private static String check(String key, String value) {
        if ("body_temperature".equals(key)) {
            Double t = number(value);
            if (t == null || t < 95 || t > 105.8) return "Temperature must be between 95 and 105.8 F.";
        } else if ("spo2".equals(key)) {
            Double s = number(value);
            if (s == null || s < 50 || s > 100) return "SpO2 must be a percentage between 50 and 100.";
        }
        return null;
    }

    /** Why today's readings bar field work, or null. Limits come from the seed's "safety_limits". */
    private static String unfitReason(BackendStub stub, JsonObject readings) {
        JsonElement limitsEl = stub.value("safety_limits");
        JsonObject limits = limitsEl != null && limitsEl.isJsonObject() ? limitsEl.getAsJsonObject() : new JsonObject();
        Double maxTemp = number(BackendStub.str(limits, "max_temp_allowed"));
        Double minSpo2 = number(BackendStub.str(limits, "min_spo2"));
        Double temp = number(BackendStub.str(readings, "body_temperature"));
        Double spo2 = number(BackendStub.str(readings, "spo2"));
        if (temp != null && maxTemp != null && temp > maxTemp) {
            return "Temperature " + temp + " F is above the allowed " + maxTemp + " F. Please do not take bookings today.";
        }
        if (spo2 != null && minSpo2 != null && spo2 < minSpo2) {
            return "SpO2 " + spo2 + "% is below " + minSpo2 + "%. Please do not take bookings today.";
        }
        return null;
    }

    /** model.SiteSettingResponse.SafteyResults. */
    private static JsonObject results(BackendStub stub, JsonObject today) {
        JsonObject readings = today.getAsJsonObject("readings");
        String unfit = unfitReason(stub, readings);
        JsonObject r = new JsonObject();
        r.addProperty("body_temperature", nullToEmpty(BackendStub.str(readings, "body_temperature")));
        r.addProperty("latest_spo2", nullToEmpty(BackendStub.str(readings, "spo2")));
        r.addProperty("symptoms", readings.has("covid-19") ? BackendStub.str(readings, "covid-19") : "None reported");
        r.addProperty("display_msg", readings.size() == 0 ? "No readings recorded today."
                : unfit != null ? unfit : "You are fit for field work today.");
        r.addProperty("saftey_data_updated", readings.size() > 0 ? "1" : "0");
        return r;
    }

    private static Double number(String s) {
        try {
            return s == null ? null : Double.valueOf(s.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String nullToEmpty(String s) {
        return s == null ? "" : s;
    }
}
