// Test/demo stand-in for the app's backend: the phlebotomist's leave screen (Leave_managment/*).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Records: "leaves" (sid, start_date, end_date, leave_type, leave_approval_status; "3" for one no
 * longer pending) and "leave_types". Answers follow leavemanagement.model.ListLeaveDataClass. The
 * leave window (days before and after today) is the "phlebo_leave_configuration" site setting.
 */
public final class LeaveApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Leave_managment/getLeaveScreenInfo", this::screenInfo);
    }

    private Object screenInfo(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonArray records = new JsonArray();
        for (JsonElement e : req.stub.table("leaves")) {
            if (BackendStub.str(user, "sid").equals(BackendStub.str(e.getAsJsonObject(), "sid"))) records.add(e);
        }
        JsonObject data = new JsonObject();
        data.add("leave_records", records);
        data.add("leave_types", req.stub.table("leave_types"));
        JsonObject answer = BackendStub.ok("Leave screen.");
        answer.add("data", data);
        return answer;
    }
}
