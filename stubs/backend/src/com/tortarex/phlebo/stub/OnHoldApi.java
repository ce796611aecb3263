// Test/demo stand-in for the app's backend: putting a booking on hold (onholdflow).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonObject;

/**
 * Records: "onhold_reasons" (id, name, type, flag, customer_call_onhold, sub_reasons, ...; the shape
 * of unnamed.OnHoldReason), answered for domain_type "onhold_reason_v2" through BookingApi; a booking
 * put on hold gets booking_status "on_hold" and the reason; one the phlebotomist reassigns also leaves
 * them (assigned_phlebo_id removed) with the slot sent (slot_id).
 */
public final class OnHoldApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("phlebos_rest_api/putBookingonHold", this::putOnHold);
    }

    /** The on-hold reasons of Common_api/getDomainNameValuesByType (domain_type "onhold_reason_v2"). */
    static Object reasons(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject out = BackendStub.ok("Values");
        out.add("data", req.stub.table("onhold_reasons"));
        return out;
    }

    /**
     * data: order_id, onhold_reason_id, onhold_reason (+ level-2 reason, comment; assign_to_other 1 and slot_id
     * for "Reassign booking"). In the shape of model.BookingResponse.
     */
    private Object putOnHold(BackendStub.Request req) {
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("order_id"));
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        if (booking == null) return BackendStub.fail("No booking found for id " + req.str("order_id") + ".");
        if (!BackendStub.str(user, "sid").equals(BackendStub.str(booking, "assigned_phlebo_id"))) {
            return BackendStub.fail("This booking is not assigned to you.");
        }
        if (BackendStub.isBlank(req.str("onhold_reason_id"))) return BackendStub.fail("Please select a reason.");
        if ("on_hold".equals(BackendStub.str(booking, "booking_status"))) return BackendStub.fail("This booking is already on hold.");
        booking.addProperty("booking_status", "on_hold");
        booking.addProperty("onhold_reason_id", req.str("onhold_reason_id"));
        booking.addProperty("onhold_reason", req.str("onhold_reason"));
        if (!BackendStub.isBlank(req.str("onhold_reason_level2_id"))) {
            booking.addProperty("onhold_reason_level2_id", req.str("onhold_reason_level2_id"));
        }
        if ("1".equals(req.str("assign_to_other"))) {
            booking.addProperty("slot_id", req.str("slot_id"));
            booking.remove("assigned_phlebo_id");
        }
        return BackendStub.ok("Booking " + req.str("order_id") + " is on hold.");
    }
}
