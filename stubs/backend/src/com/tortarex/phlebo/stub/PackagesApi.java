// Test/demo stand-in for the app's backend: the package search (suggestions, search, cities) and package details.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Locale;

/**
 * Answers the package search from the seeded "packages" (ids "package_<package_id>" as the app
 * splits them) and their "package_tests": suggestions by name (model.TestResponse), the search of
 * the chosen ids (model.ResponseElastic), the cities to search in (CityDataResponse) and a deal's
 * details (PackageProfileResponse). The search paths sit under the base URL, where the
 * phlebo_elastic_search_url setting leads. The add-on of a package (addon_package) goes onto the
 * booking's customer, after its report time (fetchTestTat: the lab reports every seeded test in
 * REPORT_HOURS), the duplicate check (checkCovidAndNonCovid: a customer does not get a package twice)
 * and the upsell checks (the seed offers no upsell products: a recalculation keeps the seeded prices).
 */
public final class PackagesApi implements BackendStub.Area {
    private static final int REPORT_HOURS = 24;

    @Override
    public void register(BackendStub stub) {
        stub.register("api/search/product_suggestion", req -> suggestions(req, req.query.get("term")));
        stub.register("eagle/v1/eagle/getProductSuggestion", req -> suggestions(req, req.query.get("keyword")));
        stub.register("api/search/product_search", this::search);
        stub.register("Phlebos_rest_api/getCity", this::cities);
        stub.register("webv1/commonservice/get_deal_details_for_seo", this::dealDetails);
        stub.register("Phleboapp/fetchTestTat", this::tat);
        stub.register("PhleboBooking/checkCovidAndNonCovid", this::duplicateCheck);
        stub.register("Upsell_api/checkForUpsellProduct", this::upsell);
        stub.register("Upsell_api/reCalculateUpsell", this::reCalculate);
        stub.register("phlebos_rest_api/addon_package", this::addOn);
    }

    static String productId(JsonObject pkg) {
        return BackendStub.str(pkg, "type_of_order") + "_" + BackendStub.str(pkg, "package_id");
    }

    /** The package as a search's Test row: its id, name and price. */
    static JsonObject testRow(JsonObject pkg) {
        JsonObject test = new JsonObject();
        test.addProperty("product_id", productId(pkg));
        test.addProperty("product_name", BackendStub.str(pkg, "package_name"));
        test.addProperty("healthian_price", BackendStub.str(pkg, "package_price"));
        return test;
    }

    /** The seeded package of an id "package_502", or null. */
    static JsonObject packageOf(BackendStub stub, String productId) {
        for (JsonElement e : stub.table("packages")) {
            if (productId != null && productId.equals(productId(e.getAsJsonObject()))) return e.getAsJsonObject();
        }
        return null;
    }

    /** Packages whose name holds the text (any case), as Test rows. */
    private Object suggestions(BackendStub.Request req, String text) {
        if (BackendStub.isBlank(text)) return BackendStub.fail("Type a test name.");
        JsonArray tests = new JsonArray();
        for (JsonElement e : req.stub.table("packages")) {
            JsonObject pkg = e.getAsJsonObject();
            if (!BackendStub.str(pkg, "package_name").toLowerCase(Locale.ROOT).contains(text.trim().toLowerCase(Locale.ROOT))) continue;
            tests.add(testRow(pkg));
        }
        JsonObject out = BackendStub.ok(tests.size() + " tests");
        out.add("data", tests);
        return out;
    }

    /** data: search_value (product ids), city. One exact row a chosen package. */
    private Object search(BackendStub.Request req) {
        JsonArray exact = new JsonArray();
        JsonElement ids = req.data.get("search_value");
        if (ids != null && ids.isJsonArray()) {
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject pkg = packageOf(req.stub, id.getAsString());
                if (pkg == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("id", productId(pkg));
                row.addProperty("name", BackendStub.str(pkg, "package_name"));
                row.addProperty("price", BackendStub.str(pkg, "package_price"));
                row.addProperty("mrp", BackendStub.str(pkg, "package_price"));
                row.addProperty("product_type", "pathology");
                row.addProperty("fasting_time", "0");
                row.addProperty("reporting_time", String.valueOf(REPORT_HOURS));
                row.add("inclusions", new JsonArray());
                row.addProperty("parameter_count", tests(req.stub, pkg).size());
                JsonObject datum = row.deepCopy();
                datum.remove("inclusions");
                datum.addProperty("gender", "both");
                datum.addProperty("price_id", BackendStub.str(pkg, "package_id"));
                JsonArray data = new JsonArray();
                data.add(datum);
                row.add("search_data", data);
                exact.add(row);
            }
        }
        JsonObject response = new JsonObject();
        response.add("exact", exact);
        response.add("suggestion", new JsonArray());
        JsonObject out = new JsonObject();
        out.addProperty("status", exact.size() > 0);
        out.addProperty("message", exact.size() + " packages");
        out.addProperty("count", exact.size());
        out.add("response", response);
        return out;
    }

    private Object cities(BackendStub.Request req) {
        JsonArray list = new JsonArray();
        for (JsonElement e : req.stub.table("cities")) {
            JsonObject city = new JsonObject();
            city.addProperty("city_id", BackendStub.str(e.getAsJsonObject(), "id"));
            city.addProperty("city_name", BackendStub.str(e.getAsJsonObject(), "name"));
            list.add(city);
        }
        JsonObject out = BackendStub.ok("Cities");
        out.add("data", list);
        return out;
    }

    /** The package's tests, as TestDetail groups (each a parameter). */
    private static JsonArray tests(BackendStub stub, JsonObject pkg) {
        JsonArray list = new JsonArray();
        for (JsonElement e : stub.table("package_tests")) {
            JsonObject t = e.getAsJsonObject();
            if (!BackendStub.str(pkg, "package_id").equals(BackendStub.str(t, "package_id"))) continue;
            JsonObject test = new JsonObject();
            test.addProperty("name", BackendStub.str(t, "name"));
            test.addProperty("pid", BackendStub.str(t, "id"));
            test.addProperty("type", "parameter");
            list.add(test);
        }
        return list;
    }

    /** data: deal_type, deal_id, city. */
    private Object dealDetails(BackendStub.Request req) {
        JsonObject pkg = packageOf(req.stub, req.str("deal_type") + "_" + req.str("deal_id"));
        if (pkg == null) return BackendStub.fail("No such package.");
        JsonObject details = new JsonObject();
        details.addProperty("id", BackendStub.str(pkg, "package_id"));
        details.addProperty("deal_type", BackendStub.str(pkg, "type_of_order"));
        details.addProperty("name", BackendStub.str(pkg, "package_name"));
        details.addProperty("tortarex_price", BackendStub.str(pkg, "package_price"));
        details.addProperty("mrp", BackendStub.str(pkg, "package_price"));
        details.addProperty("fasting_time", "0");
        details.addProperty("reporting_time", String.valueOf(REPORT_HOURS));
        JsonArray tests = tests(req.stub, pkg);
        details.addProperty("parameter_included", String.valueOf(tests.size()));
        details.add("tests", tests);
        JsonObject out = BackendStub.ok("Package details");
        out.add("data", details);
        return out;
    }

    /** data: deals [{deal_type, deal_type_id}]. */
    private Object tat(BackendStub.Request req) {
        JsonArray tats = new JsonArray();
        JsonElement deals = req.data.get("deals");
        if (deals != null && deals.isJsonArray()) {
            for (JsonElement d : deals.getAsJsonArray()) {
                JsonObject deal = d.getAsJsonObject();
                JsonObject tat = new JsonObject();
                tat.addProperty("test_id", BackendStub.str(deal, "deal_type") + "_" + BackendStub.str(deal, "deal_type_id"));
                tat.addProperty("tat_value", REPORT_HOURS);
                tats.add(tat);
            }
        }
        JsonObject out = BackendStub.ok("Report times");
        out.addProperty("max_tat", REPORT_HOURS);
        out.add("data2", tats);
        return out;
    }

    /** data: duplicate_test {booking_id, patient_id}, current_data [{deal_type, deal_type_id}]. */
    private Object duplicateCheck(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject dup = req.data.has("duplicate_test") && req.data.get("duplicate_test").isJsonObject() ? req.data.getAsJsonObject("duplicate_test") : null;
        JsonObject booking = dup == null ? null : req.stub.find("bookings", "booking_id", BackendStub.str(dup, "booking_id"));
        JsonObject customer = booking == null ? null : BookingApi.customer(booking, BackendStub.str(dup, "patient_id"));
        JsonElement current = req.data.get("current_data");
        if (customer != null && current != null && current.isJsonArray()) {
            for (JsonElement c : current.getAsJsonArray()) {
                String packageId = BackendStub.str(c.getAsJsonObject(), "deal_type_id");
                for (JsonElement o : customer.getAsJsonArray("order_details")) {
                    if (packageId != null && packageId.equals(BackendStub.str(o.getAsJsonObject(), "package_id"))) {
                        return BackendStub.fail(BackendStub.str(o.getAsJsonObject(), "package_name") + " is already booked for " + BackendStub.str(customer, "customer_name") + ".");
                    }
                }
            }
        }
        return BackendStub.ok("No duplicate tests.");
    }

    private Object upsell(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject out = new JsonObject();
        out.addProperty("status", "false");
        out.addProperty("message", "No upsell products.");
        out.addProperty("phlebo_status", "1");
        return out;
    }

    /**
     * data: product_arr {"cus_<patient id>": [{testType, testId}]}. With no upsell products seeded,
     * each named package keeps its seeded price (CheckUpsellProductResponse.Data per patient and
     * package, related to itself), under the same "no upsell" status as checkForUpsellProduct.
     */
    private Object reCalculate(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonArray rows = new JsonArray();
        JsonObject products = req.data.has("product_arr") && req.data.get("product_arr").isJsonObject() ? req.data.getAsJsonObject("product_arr") : new JsonObject();
        for (String custKey : products.keySet()) {
            for (JsonElement p : products.getAsJsonArray(custKey)) {
                JsonObject pkg = packageOf(req.stub, BackendStub.str(p.getAsJsonObject(), "testType") + "_" + BackendStub.str(p.getAsJsonObject(), "testId"));
                if (pkg == null) continue;
                JsonObject row = new JsonObject();
                row.addProperty("cust_key", custKey);
                for (String key : new String[]{"deal_type", "related_deal_type"}) row.addProperty(key, BackendStub.str(pkg, "type_of_order"));
                for (String key : new String[]{"id", "deal_type_id", "related_deal_type_id"}) row.addProperty(key, BackendStub.str(pkg, "package_id"));
                for (String key : new String[]{"original_price", "order_price"}) row.addProperty(key, BackendStub.str(pkg, "package_price"));
                row.addProperty("is_upsell", "0");
                row.addProperty("is_crosssell", "0");
                rows.add(row);
            }
        }
        JsonObject out = (JsonObject) upsell(req);
        out.add("data", rows);
        return out;
    }

    /**
     * data: booking_id, customer_id, test_package {package_id}. The package becomes one more order of
     * the booking's customer; a customer not yet in the booking (customer_name, _age, _gender,
     * _mobile, _email, _relation; a family member's id, or "0"/"-1" for a new one) joins it first.
     */
    private Object addOn(BackendStub.Request req) {
        if (req.user() == null) return BackendStub.notLoggedIn();
        JsonObject booking = req.stub.find("bookings", "booking_id", req.str("booking_id"));
        if (booking == null) return BackendStub.fail("No booking " + req.str("booking_id") + ".");
        JsonObject testPackage = req.data.has("test_package") && req.data.get("test_package").isJsonObject() ? req.data.getAsJsonObject("test_package") : new JsonObject();
        JsonObject pkg = packageOf(req.stub, BackendStub.str(testPackage, "package_id"));
        if (pkg == null) return BackendStub.fail("No such package.");
        JsonObject customer = BookingApi.customer(booking, req.str("customer_id"));
        if (customer == null) {
            if (BackendStub.isBlank(req.str("customer_name"))) return BackendStub.fail("No customer " + req.str("customer_id") + " in this booking.");
            customer = joinBooking(req, booking);
        }
        JsonObject order = new JsonObject();
        order.addProperty("order_id", "OD" + (900500 + customer.getAsJsonArray("order_details").size()));
        for (String key : new String[]{"package_id", "package_name", "package_price", "type_of_order"}) order.addProperty(key, BackendStub.str(pkg, key));
        order.addProperty("order_status", BackendStub.str(customer, "order_status"));
        order.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        order.addProperty("payment_type", "cash");
        order.addProperty("gross_amount", BackendStub.str(pkg, "package_price"));
        order.addProperty("amount_to_collect", BackendStub.str(pkg, "package_price"));
        order.addProperty("discount_amount", "0");
        order.addProperty("is_addon", "1");
        customer.getAsJsonArray("order_details").add(order);
        int price = Integer.parseInt(BackendStub.str(pkg, "package_price"));
        customer.addProperty("total_orders", customer.getAsJsonArray("order_details").size());
        customer.addProperty("total_cust_amount", String.valueOf(Integer.parseInt(BackendStub.str(customer, "total_cust_amount")) + price));
        return BackendStub.ok(BackendStub.str(pkg, "package_name") + " added for " + BackendStub.str(customer, "customer_name") + ".");
    }

    /** A new customer of the booking (and, when new to the family, of the booking user's family). */
    private static JsonObject joinBooking(BackendStub.Request req, JsonObject booking) {
        String id = req.str("customer_id");
        if (BackendStub.isBlank(id) || "0".equals(id) || "-1".equals(id) || req.stub.find("patients", "cust_id", id) == null) {
            id = String.valueOf(70900 + req.stub.table("patients").size());
            JsonObject member = new JsonObject();
            member.addProperty("cust_id", id);
            member.addProperty("user_id", BackendStub.str(booking, "user_id"));
            member.addProperty("customer_name", req.str("customer_name"));
            member.addProperty("customer_gender", req.str("customer_gender"));
            member.addProperty("customer_age", req.str("customer_age"));
            member.addProperty("customer_phone", req.str("customer_mobile"));
            member.addProperty("customer_email", req.str("customer_email"));
            member.addProperty("relation", req.str("customer_relation"));
            req.stub.table("patients").add(member);
        }
        JsonObject customer = new JsonObject();
        customer.addProperty("cust_id", id);
        customer.addProperty("customer_name", req.str("customer_name"));
        customer.addProperty("customer_phone", req.str("customer_mobile"));
        customer.addProperty("customer_email", req.str("customer_email"));
        customer.addProperty("customer_gender", req.str("customer_gender"));
        customer.addProperty("customer_age", req.str("customer_age"));
        customer.addProperty("booking_id", BackendStub.str(booking, "booking_id"));
        customer.addProperty("order_status", "assigned");
        customer.addProperty("total_orders", 0);
        customer.addProperty("total_cust_amount", "0");
        customer.add("order_details", new JsonArray());
        booking.getAsJsonArray("customer_details").add(customer);
        return customer;
    }
}
