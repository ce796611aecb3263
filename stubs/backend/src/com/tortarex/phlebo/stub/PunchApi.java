// Test/demo stand-in for the app's backend: in-app punch in / punch out (enable_in_app_checkin/*).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;

/**
 * Answers in the shape of model.SiteSettingResponse; the drawer reads only "status" (a Boolean)
 * and "message". The punch state lives on the phlebotomist's record under "_punch":
 * {"punched_in": bool, "in_time", "out_time", "history": [{"in","out"}]}.
 */
public final class PunchApi implements BackendStub.Area {
    private static final DateTimeFormatter CLOCK = DateTimeFormatter.ofPattern("HH:mm");

    @Override
    public void register(BackendStub stub) {
        stub.register("enable_in_app_checkin/check_in_from_app", this::checkIn);
        stub.register("enable_in_app_checkin/check_out_from_app", this::checkOut);
    }

    private Object checkIn(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonElement enabled = user.get("is_enable_login");
        if (enabled == null || enabled.isJsonNull() || enabled.getAsInt() <= 0) {
            return BackendStub.fail("In-app punch in is not enabled for you.");
        }
        JsonObject punch = punch(user);
        if (punch.get("punched_in").getAsBoolean()) {
            return BackendStub.fail("You already punched in at " + clock(BackendStub.str(punch, "in_time")) + ".");
        }
        LocalDateTime now = LocalDateTime.now().withNano(0);
        punch.addProperty("punched_in", true);
        punch.addProperty("in_time", now.toString());
        punch.remove("out_time");
        return BackendStub.ok("Punched in at " + now.format(CLOCK) + ".");
    }

    private Object checkOut(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject punch = punch(user);
        if (!punch.get("punched_in").getAsBoolean()) return BackendStub.fail("You have not punched in yet.");
        LocalDateTime in = LocalDateTime.parse(BackendStub.str(punch, "in_time"));
        LocalDateTime now = LocalDateTime.now().withNano(0);
        punch.addProperty("punched_in", false);
        punch.addProperty("out_time", now.toString());
        JsonObject shift = new JsonObject();
        shift.addProperty("in", in.toString());
        shift.addProperty("out", now.toString());
        punch.getAsJsonArray("history").add(shift);
        Duration worked = Duration.between(in, now);
        return BackendStub.ok("Punched out at " + now.format(CLOCK) + ". Worked "
                + worked.toHours() + "h " + (worked.toMinutes() % 60) + "m.");
    }

    private static JsonObject punch(JsonObject user) {
        JsonElement p = user.get("_punch");
        if (p != null && p.isJsonObject()) return p.getAsJsonObject();
        JsonObject fresh = new JsonObject();
        fresh.addProperty("punched_in", false);
        fresh.add("history", new JsonArray());
        user.add("_punch", fresh);
        return fresh;
    }

    private static String clock(String isoTime) {
        return isoTime == null ? "?" : LocalDateTime.parse(isoTime).format(CLOCK);
    }
}
