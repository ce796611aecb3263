// Test/demo stand-in for the app's backend: the dashboard's distance travelled, coins, customer ratings and on-time arrival (PhleboDashboardFragment2).
package com.tortarex.phlebo.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Computes the signed-in phlebotomist's dashboard figures from his rows of three seed tables,
 * each row dated "days_ago" days before today: "travel_log" (metres travelled that day),
 * "past_visits" (a visit's slot start, when he reached the customer, and the customer's rating
 * when one was given) and "phlebo_coins" (gold or silver coins awarded). Answers follow
 * model.PhleboGetDistanceModel, PhleboCoinDataModel, PhleboCustomerRatingModel and
 * PhleboOTADataModel. A visit is on time when he reached the customer by the slot's start.
 */
public final class DashboardApi implements BackendStub.Area {
    private static final DateTimeFormatter RANGE = DateTimeFormatter.ofPattern("dd MMM", Locale.ENGLISH);

    @Override
    public void register(BackendStub stub) {
        stub.register("Phleboapp/getPhleboTravelDetails", this::travel);
        stub.register("Phlebo_board/getPhleboCoinsData", this::coins);
        stub.register("Phlebo_board/getPhleboCustomerRatingV1", this::rating);
        stub.register("Phlebo_board/getPhleboOTAData", this::onTimeArrival);
    }

    /** Kilometres yesterday, this month and last month, and this month's days (created_at, metres). */
    private Object travel(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        LocalDate today = LocalDate.now();
        YearMonth thisMonth = YearMonth.from(today);
        Map<LocalDate, Long> metres = new TreeMap<>();
        for (JsonObject row : MainApi.ownRows(req, user, "travel_log")) {
            metres.merge(dayOf(row), Long.parseLong(BackendStub.str(row, "distance")), Long::sum);
        }
        long yesterday = 0, month = 0, lastMonth = 0;
        JsonArray days = new JsonArray();
        for (Map.Entry<LocalDate, Long> day : metres.entrySet()) {
            YearMonth of = YearMonth.from(day.getKey());
            if (day.getKey().equals(today.minusDays(1))) yesterday = day.getValue();
            if (of.equals(thisMonth.minusMonths(1))) lastMonth += day.getValue();
            if (!of.equals(thisMonth)) continue;
            month += day.getValue();
            JsonObject entry = new JsonObject();
            entry.addProperty("created_at", day.getKey() + " 23:59:59");
            entry.addProperty("distance", String.valueOf(day.getValue()));
            days.add(entry);
        }
        JsonObject data = new JsonObject();
        data.addProperty("yesterday", km(yesterday));
        data.addProperty("this_month", km(month));
        data.addProperty("last_month", km(lastMonth));
        data.add("current_month_day_wise", days);
        JsonObject answer = BackendStub.ok("Distance travelled");
        answer.add("data", data);
        return answer;
    }

    /** This month's gold and silver coins. */
    private Object coins(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        YearMonth thisMonth = YearMonth.now();
        int gold = 0, silver = 0;
        for (JsonObject row : MainApi.ownRows(req, user, "phlebo_coins")) {
            if (!YearMonth.from(dayOf(row)).equals(thisMonth)) continue;
            int count = Integer.parseInt(BackendStub.str(row, "count"));
            if ("gold".equals(BackendStub.str(row, "coin"))) gold += count;
            else if ("silver".equals(BackendStub.str(row, "coin"))) silver += count;
        }
        JsonObject coins = new JsonObject();
        coins.addProperty("date_range_text", monthSoFar());
        coins.addProperty("gold_coins_count", gold);
        coins.addProperty("silver_coins_count", silver);
        JsonObject data = new JsonObject();
        data.add("coinsData", coins);
        JsonObject answer = BackendStub.ok("Coins");
        answer.add("data", data);
        return answer;
    }

    /** data: search_type "current_month" (visits of this month) or "overall" (all). The rated visits' average and stars. */
    private Object rating(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        String type = req.str("search_type");
        if (!"current_month".equals(type) && !"overall".equals(type)) return BackendStub.fail("Unknown period: " + type);
        int[] stars = new int[6];
        int count = 0, sum = 0;
        for (JsonObject visit : MainApi.ownRows(req, user, "past_visits")) {
            if (!visit.has("rating") || "current_month".equals(type) && !YearMonth.from(dayOf(visit)).equals(YearMonth.now())) continue;
            int rating = visit.get("rating").getAsInt();
            stars[rating]++;
            count++;
            sum += rating;
        }
        JsonObject data = new JsonObject();
        data.addProperty("avg_rating", String.format(Locale.ROOT, "%.1f", count == 0 ? 0.0 : (double) sum / count));
        data.addProperty("rating_out_of", "5");
        data.addProperty("total_rating_count", String.valueOf(count));
        String[] keys = {null, "one_star_rating", "two_star_rating", "three_star_rating", "four_star_rating", "five_star_rating"};
        for (int s = 1; s <= 5; s++) data.addProperty(keys[s], String.valueOf(stars[s]));
        data.addProperty("date_range_text", "current_month".equals(type) ? monthSoFar() : "");
        JsonObject answer = BackendStub.ok("Customer rating");
        answer.add("data", data);
        return answer;
    }

    /**
     * This month's on-time arrival as whole percentages: of the first visits of each day
     * (earliest slot) and of all visits.
     */
    private Object onTimeArrival(BackendStub.Request req) {
        JsonObject user = req.user();
        if (user == null) return BackendStub.notLoggedIn();
        Map<LocalDate, JsonObject> firstOfDay = new TreeMap<>();
        int visits = 0, onTime = 0;
        for (JsonObject visit : MainApi.ownRows(req, user, "past_visits")) {
            LocalDate day = dayOf(visit);
            if (!YearMonth.from(day).equals(YearMonth.now())) continue;
            visits++;
            if (onTime(visit)) onTime++;
            JsonObject first = firstOfDay.get(day);
            if (first == null || BackendStub.str(visit, "slot").compareTo(BackendStub.str(first, "slot")) < 0) firstOfDay.put(day, visit);
        }
        int firstOnTime = 0;
        for (JsonObject visit : firstOfDay.values()) if (onTime(visit)) firstOnTime++;
        JsonObject first = new JsonObject();
        first.addProperty("first_booking_ota_per", String.valueOf(percent(firstOnTime, firstOfDay.size())));
        first.addProperty("date_range_text", monthSoFar());
        JsonObject overall = new JsonObject();
        overall.addProperty("overall_ota_per", String.valueOf(percent(onTime, visits)));
        overall.addProperty("date_range_text", monthSoFar());
        JsonObject data = new JsonObject();
        data.add("firstOtaData", first);
        data.add("overallOtaData", overall);
        JsonObject answer = BackendStub.ok("On-time arrival");
        answer.add("data", data);
        return answer;
    }

    private static boolean onTime(JsonObject visit) {
        return BackendStub.str(visit, "reached_at").compareTo(BackendStub.str(visit, "slot")) <= 0;
    }

    private static int percent(int part, int whole) {
        return whole == 0 ? 0 : Math.round(100f * part / whole);
    }

    private static double km(long metres) {
        return Math.round(metres / 100.0) / 10.0;
    }

    private static LocalDate dayOf(JsonObject row) {
        return LocalDate.now().minusDays(row.get("days_ago").getAsLong());
    }

    /** "01 Dec - 17 Dec", as the booking figures show it. */
    private static String monthSoFar() {
        LocalDate today = LocalDate.now();
        return RANGE.format(today.withDayOfMonth(1)) + " - " + RANGE.format(today);
    }
}
