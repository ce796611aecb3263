// Test/demo stand-in for the app's backend: the service and subscription pickers of the patient forms.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Service_api/listServices answers model.ServicesListModel with the seed's "service_catalogue" rows
 * offered in the request's city_id (all rows when no city is sent); Subscription/getSubscriptionList
 * answers model.SubscriptionListModel with "subscription_plans"; Subscription/getCustomerSubscriptions
 * answers model.SubscribedOrdersModel with the "subscribed_orders" of the request's user_id.
 */
public final class ServicesAndSubscriptionsApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Service_api/listServices", this::listServices);
        stub.register("Subscription/getSubscriptionList", this::subscriptionPlans);
        stub.register("Subscription/getCustomerSubscriptions", this::customerSubscriptions);
    }

    /** data: city_id. */
    private Object listServices(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String cityId = req.str("city_id");
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.stub.table("service_catalogue")) {
            JsonObject service = e.getAsJsonObject();
            if (!BackendStub.isBlank(cityId) && !service.getAsJsonArray("city_ids").toString().contains("\"" + cityId + "\"")) continue;
            JsonObject row = service.deepCopy();
            row.remove("city_ids");
            rows.add(row);
        }
        return answer(rows, "services");
    }

    private Object subscriptionPlans(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        return answer(req.stub.table("subscription_plans").deepCopy(), "subscriptions");
    }

    /** data: user_id, customer_id. */
    private Object customerSubscriptions(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        String userId = req.str("user_id");
        if (BackendStub.isBlank(userId)) return BackendStub.fail("user_id is required.");
        JsonArray rows = new JsonArray();
        for (JsonElement e : req.stub.table("subscribed_orders")) {
            if (userId.equals(BackendStub.str(e.getAsJsonObject(), "user_id"))) rows.add(e.deepCopy());
        }
        return answer(rows, "subscriptions");
    }

    private static JsonObject answer(JsonArray rows, String what) {
        if (rows.size() == 0) return BackendStub.fail("No " + what + " found");
        JsonObject answer = BackendStub.ok(rows.size() + " " + what);
        answer.add("data", rows);
        return answer;
    }
}
