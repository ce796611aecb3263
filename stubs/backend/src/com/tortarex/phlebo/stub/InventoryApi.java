// Test/demo stand-in for the app's backend: the phlebotomists' kit inventory (Inventory/*): stock, sending kit items to a colleague, receiving them.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Records: "inventory_items" (catalogue: id, item_name, unit, is_consumable), "inventory_stock"
 * (sid, item_id, qty) and "inventory_transfers" (sender to receiver: items with qty and barcode,
 * acceptance token, state raised, verified or accepted). A transfer is raised by the sender
 * (raiseInventoryRequest); the receiver sees its acceptance token (checkInventoryRequest) and tells
 * it to the sender, who confirms it (processInventoryRequest); the receiver then sees the items and
 * accepts them (accept_inventory_request), which moves the stock the sender still has.
 * Answers follow inventory.KitInventoryDetailsModel, KitInventoryModel, KitInventoryAcceptModel,
 * RaiseInventoryResponse and model.HandoverSearchResponse / Response.
 */
public final class InventoryApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("Inventory/getInventoryKitDetail", this::kitDetail);
        stub.register("Inventory/getsampleCollectorList", this::colleagues);
        stub.register("Inventory/raiseInventoryRequest", this::raise);
        stub.register("Inventory/processInventoryRequest", this::process);
        stub.register("Inventory/checkInventoryRequest", this::check);
        stub.register("Inventory/accept_inventory_request", this::accept);
        stub.register("Inventory/getSelectedItemDetail", this::itemDetail);
        stub.register("Inventory/getInventoryItemStockDetail", this::stockDetail);
        stub.register("Inventory/phlebo_inventory_request", this::request);
        stub.register("Inventory/phlebo_reconcible_inventory_request", this::consume);
    }

    /** The caller's kit: every catalogue item with the quantity held. */
    private Object kitDetail(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonArray items = new JsonArray();
        for (JsonElement e : req.stub.table("inventory_items")) {
            JsonObject item = e.getAsJsonObject();
            JsonObject k = new JsonObject();
            k.addProperty("id", BackendStub.str(item, "id"));
            k.addProperty("item_name", BackendStub.str(item, "item_name"));
            k.addProperty("unit", BackendStub.str(item, "unit"));
            k.addProperty("is_consumable", BackendStub.str(item, "is_consumable"));
            k.addProperty("quantity", String.valueOf(stock(req.stub, BackendStub.str(user, "sid"), BackendStub.str(item, "id"))));
            items.add(k);
        }
        JsonObject answer = BackendStub.ok("Kit items.");
        answer.add("data", items);
        return answer;
    }

    private Object colleagues(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String q = req.str("input") == null ? "" : req.str("input").toLowerCase(Locale.ROOT);
        JsonArray found = new JsonArray();
        for (JsonElement e : req.stub.table("phlebos")) {
            JsonObject p = e.getAsJsonObject();
            if (BackendStub.str(p, "sid").equals(BackendStub.str(user, "sid"))) continue;
            if (!BackendStub.str(p, "name").toLowerCase(Locale.ROOT).contains(q)) continue;
            JsonObject c = new JsonObject();
            c.addProperty("id", BackendStub.str(p, "sid"));
            c.addProperty("name", BackendStub.str(p, "name"));
            c.addProperty("email", BackendStub.str(p, "email"));
            c.addProperty("mobile", BackendStub.str(p, "contact_first"));
            c.addProperty("receiver_type", "phlebo");
            found.add(c);
        }
        if (found.size() == 0) return BackendStub.fail("No colleague found.");
        JsonObject answer = BackendStub.ok("Colleagues.");
        answer.add("data", found);
        return answer;
    }

    /** The sender raises a transfer of items ("item_qty_arr": id, txn_qty, barcode) to a colleague. */
    private Object raise(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String sid = BackendStub.str(user, "sid");
        String receiver = req.str("receiver_id");
        if (receiver == null || receiver.equals(sid) || req.stub.find("phlebos", "sid", receiver) == null) {
            return BackendStub.fail("Select a colleague to send to.");
        }
        JsonArray items = new JsonArray();
        JsonArray asked = req.data.has("item_qty_arr") ? req.data.getAsJsonArray("item_qty_arr") : new JsonArray();
        for (JsonElement e : asked) {
            JsonObject a = e.getAsJsonObject();
            int qty = parse(BackendStub.str(a, "txn_qty"));
            if (qty <= 0) continue;
            String itemId = BackendStub.str(a, "id");
            if (qty > stock(req.stub, sid, itemId)) {
                return BackendStub.fail("You have only " + stock(req.stub, sid, itemId) + " of " + BackendStub.str(a, "item_name") + ".");
            }
            JsonObject i = new JsonObject();
            i.addProperty("item_id", itemId);
            i.addProperty("item_name", BackendStub.str(a, "item_name"));
            i.addProperty("item_qty", String.valueOf(qty));
            i.addProperty("barcode", BackendStub.str(a, "barcode"));
            items.add(i);
        }
        if (items.size() == 0) return BackendStub.fail("Enter the quantity to send.");
        JsonObject t = new JsonObject();
        t.addProperty("request_id", String.valueOf(9000 + req.stub.table("inventory_transfers").size() + 1));
        t.addProperty("sender_id", sid);
        t.addProperty("sender_name", BackendStub.str(user, "name"));
        t.addProperty("receiver_id", receiver);
        t.addProperty("acceptance_token", BackendStub.randomDigits(4));
        t.addProperty("state", "raised");
        t.add("items", items);
        req.stub.table("inventory_transfers").add(t);
        JsonObject answer = BackendStub.ok("Request raised. Ask " + BackendStub.str(req.stub.find("phlebos", "sid", receiver), "name")
                + " for the acceptance token shown in their app.");
        answer.addProperty("request_id", BackendStub.str(t, "request_id"));
        return answer;
    }

    /** The sender confirms the receiver's acceptance token. */
    private Object process(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject t = req.stub.find("inventory_transfers", "request_id", req.str("request_id"));
        if (t == null || !"raised".equals(BackendStub.str(t, "state")) || !BackendStub.str(user, "sid").equals(BackendStub.str(t, "sender_id"))) {
            return BackendStub.fail("No open request.");
        }
        if (!BackendStub.str(t, "acceptance_token").equals(req.str("token"))) return BackendStub.fail("Wrong token.");
        t.addProperty("state", "verified");
        return BackendStub.ok("Token verified. The receiver can accept the items now.");
    }

    /** The receiver's open transfer: its token until the sender confirms it, then the items to accept. */
    private Object check(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject answer = BackendStub.ok("Inventory requests.");
        JsonObject t = openTransferTo(req.stub, BackendStub.str(user, "sid"));
        if (t == null) return answer;
        answer.addProperty("request_id", BackendStub.str(t, "request_id"));
        answer.addProperty("show_tokeb", "raised".equals(BackendStub.str(t, "state")) ? 1 : 0);
        JsonObject data = new JsonObject();
        data.add("items", t.get("items"));
        data.addProperty("acceptance_token", BackendStub.str(t, "acceptance_token"));
        data.addProperty("requested_by", BackendStub.str(t, "sender_name"));
        answer.add("data", data);
        return answer;
    }

    /** The receiver accepts: each item moves if the sender still holds it. */
    private Object accept(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject t = req.stub.find("inventory_transfers", "request_id", req.str("request_id"));
        String sid = BackendStub.str(user, "sid");
        if (t == null || !sid.equals(BackendStub.str(t, "receiver_id")) || !"verified".equals(BackendStub.str(t, "state"))) {
            return BackendStub.fail("Nothing to accept yet.");
        }
        StringBuilder ok = new StringBuilder(), failed = new StringBuilder();
        for (JsonElement e : t.getAsJsonArray("items")) {
            JsonObject i = e.getAsJsonObject();
            int qty = parse(BackendStub.str(i, "item_qty"));
            String itemId = BackendStub.str(i, "item_id");
            String sender = BackendStub.str(t, "sender_id");
            StringBuilder into = stock(req.stub, sender, itemId) >= qty ? ok : failed;
            if (into == ok) {
                addStock(req.stub, sender, itemId, -qty);
                addStock(req.stub, sid, itemId, qty);
            }
            into.append(into.length() > 0 ? ", " : "").append(BackendStub.str(i, "item_name"));
        }
        t.addProperty("state", "accepted");
        JsonObject answer = BackendStub.ok("Items received.");
        answer.addProperty("successItems", ok.toString());
        answer.addProperty("failureItems", failed.toString());
        return answer;
    }

    /** What the sender holds of one item, before sending it to a colleague. */
    private Object stockDetail(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject item = req.stub.find("inventory_items", "id", req.str("item_id"));
        if (item == null) return BackendStub.fail("No such item.");
        JsonObject held = new JsonObject();
        held.addProperty("quantity", String.valueOf(stock(req.stub, BackendStub.str(user, "sid"), BackendStub.str(item, "id"))));
        JsonObject data = new JsonObject();
        data.add("senderStockDetail", held);
        data.addProperty("is_consumable", BackendStub.str(item, "is_consumable"));
        data.addProperty("display_barcode", "0");
        data.addProperty("barcode_readonly", "0");
        JsonObject answer = BackendStub.ok("Stock.");
        answer.add("data", data);
        return answer;
    }

    /** One catalogue item with the most the caller may request: its limit less what the caller holds. */
    private Object itemDetail(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonObject item = req.stub.find("inventory_items", "id", req.str("item_id"));
        if (item == null) return BackendStub.fail("No such item.");
        JsonObject data = new JsonObject();
        data.addProperty("item_id", BackendStub.str(item, "id"));
        data.addProperty("item_name", BackendStub.str(item, "item_name"));
        int limit = item.has("max_limit") ? item.get("max_limit").getAsInt() : 0;
        int held = stock(req.stub, BackendStub.str(user, "sid"), BackendStub.str(item, "id"));
        if ("true".equals(req.str("reconcile_option"))) {
            // Recording consumption: up to what is held, with the reasons to choose from.
            data.addProperty("max_limit", held);
            JsonElement reasons = req.stub.value("consumption_reasons");
            data.add("option", reasons == null ? new JsonArray() : reasons);
        } else {
            data.addProperty("max_limit", Math.max(0, limit - held));
        }
        JsonObject answer = BackendStub.ok("Item.");
        answer.add("data", data);
        return answer;
    }

    /** A request to the store for kit items ("item": prod_code, qty), each within its limit. */
    private Object request(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        JsonArray items = req.data.has("item") ? req.data.getAsJsonArray("item") : new JsonArray();
        if (items.size() == 0) return BackendStub.fail("Please add items.");
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            JsonObject item = req.stub.find("inventory_items", "id", BackendStub.str(i, "prod_code"));
            int qty = parse(BackendStub.str(i, "qty"));
            if (item == null || qty <= 0) return BackendStub.fail("Enter a quantity for every item.");
            int limit = item.has("max_limit") ? item.get("max_limit").getAsInt() : 0;
            if (qty + stock(req.stub, BackendStub.str(user, "sid"), BackendStub.str(item, "id")) > limit) {
                return BackendStub.fail("You can hold at most " + limit + " of " + BackendStub.str(item, "item_name") + ".");
            }
        }
        JsonObject r = new JsonObject();
        r.addProperty("request_id", String.valueOf(8000 + req.stub.table("inventory_requests").size() + 1));
        r.addProperty("sid", BackendStub.str(user, "sid"));
        r.add("items", items);
        r.addProperty("state", "raised");
        req.stub.table("inventory_requests").add(r);
        return BackendStub.ok("Your request " + BackendStub.str(r, "request_id") + " has been raised.");
    }

    /** Records items used up, lost or damaged ("item": prod_code, qty; "reconcible_reason"): the stock goes down. */
    private Object consume(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String sid = BackendStub.str(user, "sid");
        if (BackendStub.isBlank(req.str("reconcible_reason"))) return BackendStub.fail("Select the reason.");
        JsonArray items = req.data.has("item") ? req.data.getAsJsonArray("item") : new JsonArray();
        if (items.size() == 0) return BackendStub.fail("Please add items.");
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            int qty = parse(BackendStub.str(i, "qty"));
            if (qty <= 0 || qty > stock(req.stub, sid, BackendStub.str(i, "prod_code"))) {
                return BackendStub.fail("Enter a quantity up to what you hold.");
            }
        }
        for (JsonElement e : items) {
            JsonObject i = e.getAsJsonObject();
            addStock(req.stub, sid, BackendStub.str(i, "prod_code"), -parse(BackendStub.str(i, "qty")));
        }
        JsonObject record = new JsonObject();
        record.addProperty("sid", sid);
        record.addProperty("reason", req.str("reconcible_reason"));
        record.add("items", items);
        req.stub.table("inventory_consumption").add(record);
        return BackendStub.ok("Consumption recorded.");
    }

    private static JsonObject openTransferTo(BackendStub stub, String sid) {
        for (JsonElement e : stub.table("inventory_transfers")) {
            JsonObject t = e.getAsJsonObject();
            String state = BackendStub.str(t, "state");
            if (sid.equals(BackendStub.str(t, "receiver_id")) && ("raised".equals(state) || "verified".equals(state))) return t;
        }
        return null;
    }

    private static int stock(BackendStub stub, String sid, String itemId) {
        JsonObject s = stockRecord(stub, sid, itemId);
        return s == null ? 0 : s.get("qty").getAsInt();
    }

    private static JsonObject stockRecord(BackendStub stub, String sid, String itemId) {
        for (JsonElement e : stub.table("inventory_stock")) {
            JsonObject s = e.getAsJsonObject();
            if (sid.equals(BackendStub.str(s, "sid")) && itemId.equals(BackendStub.str(s, "item_id"))) return s;
        }
        return null;
    }

    private static void addStock(BackendStub stub, String sid, String itemId, int delta) {
        JsonObject s = stockRecord(stub, sid, itemId);
        if (s == null) {
            s = new JsonObject();
            s.addProperty("sid", sid);
            s.addProperty("item_id", itemId);
            s.addProperty("qty", 0);
            stub.table("inventory_stock").add(s);
        }
        s.addProperty("qty", s.get("qty").getAsInt() + delta);
    }

    private static int parse(String n) {
        try {
            return n == null ? 0 : Integer.parseInt(n.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
