package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.tortarex.phlebo.model.CustomerInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.JsonSerializer;
import unnamed.PreferenceHelper;

/**
 * Rules the booking jobs rest on: which customers go to the couple sample collection; how a route's
 * encoded polylines become map points.
 */
@RunWith(RobolectricTestRunner.class)
public class BookingRulesTest {

    /** A customer belongs to the couple collection when one of its tests ("type_id") is a mapped test. */
    @Test
    public void coupleCollectionTakesCustomersWithMappedTests() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PreferenceHelper.setCoupleTestMappingResponse(activity,
                "[{\"test_id\":\"501\",\"test_name\":\"Double marker\",\"mapped_test_id\":\"777\",\"mapped_test_name\":\"Husband screening\"}]");
        String json = "[{\"customer_id\":\"1\",\"order_details\":[{\"package_id\":\"package_501\"}]},"
                + "{\"customer_id\":\"2\",\"order_details\":[{\"package_id\":\"package_502\"}]},"
                + "{\"customer_id\":\"3\",\"order_details\":[{\"package_id\":\"test_502\"},{\"package_id\":\"test_777\"}]}]";
        List<CustomerInfo.Booking> customers = new ArrayList<>();
        for (CustomerInfo.Booking b : new JsonSerializer().fromJson(json, CustomerInfo.Booking[].class)) customers.add(b);

        List<CustomerInfo.Booking> couple = AppUtils.filterBookingsByTests(customers, activity, AppUtils.getCoupleTestMappings(activity));

        assertEquals(2, couple.size());
        assertEquals("1", couple.get(0).getCustomerid());
        assertEquals("3", couple.get(1).getCustomerid());
    }

    /** Google's encoded-polyline example decodes to its three points, in order (route drawing). */
    @Test
    public void routePolylineDecodesToItsPoints() throws Exception {
        String directions = "{\"routes\":[{\"legs\":[{\"steps\":[{\"polyline\":{\"points\":\"_p~iF~ps|U_ulLnnqC_mqNvxq`@\"}}]}]}]}";
        List<java.util.HashMap<String, String>> path = new unnamed.DirectionsParser().parse(new org.json.JSONObject(directions)).get(0);
        assertEquals(3, path.size());
        assertEquals("38.5", path.get(0).get("lat"));
        assertEquals("-120.2", path.get(0).get("lng"));
        assertEquals("43.252", path.get(2).get("lat"));
        assertEquals("-126.453", path.get(2).get("lng"));
    }
}
