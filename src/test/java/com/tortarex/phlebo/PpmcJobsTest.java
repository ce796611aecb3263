package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.model.UserData;
import com.tortarex.phlebo.ppmc.PpmcVitalsActivity;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import unnamed.AppPreferences;
import unnamed.AppUtils;

/**
 * Jobs F8 (PPMC booking flow) and F2 (GHS/CGHS documents), each started with the extras its host
 * screen (CustomerDetailFragment) passes, against the backend stand-in with a logged-in session.
 */
@RunWith(RobolectricTestRunner.class)
public class PpmcJobsTest {

    private BackendStub stub;

    @Before
    public void logIn() throws Exception {
        stub = BackendStub.start(0);
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().setBaseUrl(context, stub.baseUrl());
        PhleboApplication.getApiConfig().setBaseUrl(stub.baseUrl());
        String answer = post("Phleboapp/login", "{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}");
        PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(answer, UserData.class));
    }

    @After
    public void stop() {
        stub.stop();
    }

    @Test
    public void f8_ppmcFlowListsTheBookingSteps() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PpmcVitalsActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("cust_id", "70101")
                .putExtra("name", "Anita Sharma").putExtra("age", "41").putExtra("gender", "F").putExtra("isVial", "1");
        PpmcVitalsActivity activity = Robolectric.buildActivity(PpmcVitalsActivity.class, intent).setup().get();
        RecyclerView steps = activity.findViewById(R.id.id_kyc_item);
        waitFor(() -> steps.getAdapter() != null && steps.getAdapter().getItemCount() == 4);
        assertEquals(4, steps.getAdapter().getItemCount());
    }

    @Test
    public void f2_cghsScreenShowsTheConfiguredDocuments() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddPatientCGHSActivity.class)
                .putExtra("booking_id", "BK240101").putExtra("cust_id", "70101").putExtra("age", "41");
        AddPatientCGHSActivity activity = Robolectric.buildActivity(AddPatientCGHSActivity.class, intent).setup().get();
        View referral = activity.findViewById(R.id.Li_Referral_slip);
        waitFor(() -> referral.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.Li_Beneficary_ID).getVisibility());
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String post(String endpoint, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(stub.baseUrl() + endpoint).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return s.hasNext() ? s.next() : "";
        }
    }
}
