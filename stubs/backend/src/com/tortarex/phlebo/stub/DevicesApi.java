// Test/demo stand-in for the app's backend: the vial types of the colour-and-barcode vial scan.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Booking_api/getAllVialsData answers model.VialsSuffixDataResponse with the seed's "vial_types"
 * (id, suffix, vial_name) for a logged-in phlebo.
 */
public final class DevicesApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Booking_api/getAllVialsData", this::allVials);
    }

    private Object allVials(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray rows = req.stub.table("vial_types").deepCopy();
        if (rows.size() == 0) return BackendStub.fail("No vials data found");
        JsonObject answer = BackendStub.ok(rows.size() + " vials");
        answer.add("data", rows);
        return answer;
    }
}
