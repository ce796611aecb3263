// Test/demo stand-in for the app's backend: leads, the patient form's preferred slots, future-package checks.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Lead_gen/generateLead keeps a lead in "leads" (CustomerResponse); customer/account/prefer_slots
 * offers the seeded "slots" as preferred times (PeferedTimeSlot); Phleboapp/checkFuturePackages
 * allows a future booking when every deal ("package_502") is a seeded package (FuturePackageCheck).
 */
public final class LeadsApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Lead_gen/generateLead", this::generateLead);
        stub.register("customer/account/prefer_slots", this::preferredSlots);
        stub.register("Phleboapp/checkFuturePackages", this::checkFuturePackages);
    }

    /** data: name, contact_number, age, gender, lead_city, lead_state, package_id, test_request_date, created_by. */
    private Object generateLead(BackendStub.Request req) {
        JsonObject phlebo = req.user();
        if (phlebo == null) return BackendStub.notLoggedIn();
        String mobile = BackendStub.normaliseMobile(req.str("contact_number"));
        if (mobile.length() != 10 || BackendStub.isBlank(req.str("name"))) return BackendStub.fail("Name and a 10 digit mobile number are required.");
        JsonObject lead = req.data.deepCopy();
        lead.addProperty("id", String.valueOf(9000 + req.stub.table("leads").size() + 1));
        lead.addProperty("phlebo_id", BackendStub.str(phlebo, "sid"));
        lead.addProperty("contact_number", mobile);
        req.stub.table("leads").add(lead);
        return BackendStub.ok("Lead generated for " + req.str("name") + ".");
    }

    private Object preferredSlots(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("slots")) {
            JsonObject slot = e.getAsJsonObject();
            JsonObject out = new JsonObject();
            out.addProperty("slot_id", BackendStub.str(slot, "time_zone_id"));
            out.addProperty("slot_time", BackendStub.str(slot, "collection_time"));
            out.addProperty("end_time", BackendStub.str(slot, "collection_end_time"));
            out.addProperty("end_time_text", BackendStub.str(slot, "collection_end_time"));
            out.addProperty("isAvailable", true);
            list.add(out);
        }
        JsonObject out = BackendStub.ok("Slots");
        out.add("data", list);
        return out;
    }

    /** data: deals. */
    private Object checkFuturePackages(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonElement deals = req.data.get("deals");
        if (deals == null || !deals.isJsonArray() || deals.getAsJsonArray().size() == 0) return BackendStub.fail("Choose a package for the future booking.");
        for (JsonElement d : deals.getAsJsonArray()) {
            if (PackagesApi.packageOf(req.stub, d.getAsString()) == null) return BackendStub.fail(d.getAsString() + " cannot be booked for a later date.");
        }
        return BackendStub.ok("Packages can be booked.");
    }
}
