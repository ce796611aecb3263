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
 * phlebo_elastic_search_url setting leads.
 */
public final class PackagesApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.register("api/search/product_suggestion", req -> suggestions(req, req.query.get("term")));
        stub.register("eagle/v1/eagle/getProductSuggestion", req -> suggestions(req, req.query.get("keyword")));
        stub.register("api/search/product_search", this::search);
        stub.register("Phlebos_rest_api/getCity", this::cities);
        stub.register("webv1/commonservice/get_deal_details_for_seo", this::dealDetails);
    }

    static String productId(JsonObject pkg) {
        return BackendStub.str(pkg, "type_of_order") + "_" + BackendStub.str(pkg, "package_id");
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
            JsonObject test = new JsonObject();
            test.addProperty("product_id", productId(pkg));
            test.addProperty("product_name", BackendStub.str(pkg, "package_name"));
            test.addProperty("healthian_price", BackendStub.str(pkg, "package_price"));
            tests.add(test);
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
                row.addProperty("reporting_time", "24");
                row.add("inclusions", new JsonArray());
                row.addProperty("parameter_count", tests(req.stub, pkg).size());
                JsonObject datum = row.deepCopy();
                datum.remove("inclusions");
                datum.addProperty("gender", "both");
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
        details.addProperty("reporting_time", "24");
        JsonArray tests = tests(req.stub, pkg);
        details.addProperty("parameter_included", String.valueOf(tests.size()));
        details.add("tests", tests);
        JsonObject out = BackendStub.ok("Package details");
        out.add("data", details);
        return out;
    }
}
