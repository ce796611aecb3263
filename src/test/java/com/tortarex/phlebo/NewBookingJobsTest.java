package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.covidshield.AddCovidScreeningActivity;
import com.tortarex.phlebo.common.PopularCompletionView;
import com.tortarex.phlebo.covidshield.AddFamilyMemberActivity;
import com.tortarex.phlebo.futurebooking.AddPatientFutureActivity;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.model.UserData;
import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.time.LocalDate;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.function.BooleanSupplier;

import unnamed.AddBookingFragment2;
import unnamed.AppPreferences;
import unnamed.AppUtils;
import unnamed.FutureBookingPatient;
import unnamed.HealthScreeningFragment;
import unnamed.NewBookingAddressFragment;
import unnamed.PersonAddressFragment;
import unnamed.PreferenceHelper;

/**
 * New-booking jobs (N1, N2, N13), each started from its host screen with the extras its callers
 * pass, against the backend stand-in; then the form rules they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBookingJobsTest {

    /** Anita with a CBC, as the add-patient form returns her. */
    private static final String ANITA_CBC = "{\"customer_id\":\"70101\",\"customer_name\":\"Anita Sharma\",\"customer_age\":\"41\",\"customer_gender\":\"F\","
            + "\"customer_relation\":\"Self\",\"package_id\":\"501\",\"package_price\":\"350\",\"package_arr\":[],"
            + "\"patientPackages\":[{\"packageId\":\"package_501\",\"packageName\":\"Complete Blood Count\",\"packagePrice\":\"350\",\"search_data\":[]}]}";
    private BackendStub stub;
    private Context context;

    @Before
    public void logIn() throws Exception {
        // Spinners select as on Android: the listener hears of a change, at the next layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        stub = BackendStub.start(0);
        context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().setBaseUrl(context, stub.baseUrl());
        PhleboApplication.getApiConfig().setBaseUrl(stub.baseUrl());
        String answer = post("Phleboapp/login", "{\"data\":{\"login_type\":\"email\",\"email\":\"ravi.kumar@medsample.example\",\"password\":\"Phlebo@123\"}}");
        PhleboApplication.saveUserSession(AppUtils.buildGson().fromJson(answer, UserData.class));
        // The age limits of sample collection come with the site settings after log-in.
        PreferenceHelper.setMinAgeForSampleCollection(context, 1);
        PreferenceHelper.setMaxAgeForSampleCollection(context, 100);
        // The site settings the app keeps after log-in (seed "site_settings"); the address step reads them.
        unnamed.PreferenceStore.getInstance(context).putString("SiteSettingResponse", "{\"status\":true,\"data\":" + stub.value("site_settings") + "}");
    }

    @After
    public void stop() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
        stub.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void n1_n2_customerFoundByMobileOpensAddressStepWithSavedAddress() {
        AddBookingActivity screen = openAddressStep();
        assertEquals("41", ((EditText) screen.findViewById(R.id.edt_age)).getText().toString());
    }

    @Test
    public void n13_frozenLeadIsListedAsActive() {
        AddCustomerFreezeLeadActivity screen = Robolectric.buildActivity(AddCustomerFreezeLeadActivity.class).setup().get();
        type(screen, R.id.etMobileNumber, "9000011111");
        type(screen, R.id.etCustomerName, "Kiran Rao");
        screen.findViewById(R.id.btnFreezeSubmit).performClick();
        waitFor(() -> stub.find("leads", "contact_number", "9000011111") != null);
        RecyclerView leads = screen.findViewById(R.id.rvActiveLead);
        waitFor(() -> leads.getAdapter() != null && leads.getAdapter().getItemCount() == 1);
    }

    @Test
    public void n6_familyMemberAddedToCustomerIsReturned() {
        Intent start = new Intent(context, AddFamilyMemberActivity.class).putExtra("user_id", "30011")
                .putExtra("customer_name", "Anita Sharma").putExtra("customer_mobile", "9123456780");
        AddFamilyMemberActivity screen = Robolectric.buildActivity(AddFamilyMemberActivity.class, start).setup().get();
        Spinner members = screen.findViewById(R.id.edt_patient_list_spinner);
        // "select patient", Anita's family (self, spouse)
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ((Spinner) screen.findViewById(R.id.edt_patient_relation_spinner)).setSelection(3); // Child
        type(screen, R.id.edt_patient_name, "Riya Sharma");
        type(screen, R.id.edt_patient_age, "9");
        screen.findViewById(R.id.edt_patient_gender_female).performClick();
        idle();
        screen.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Patient patient = (Patient) shadowOf(screen).getResultIntent().getSerializableExtra("patient");
        assertEquals("Riya Sharma", patient.getpName());
        assertEquals("Child", patient.getpRelation());
    }

    @Test
    public void n4_newHerbvedCustomerIsCreatedAndOrderPageOpened() {
        AddHerbvedBookingActivity screen = Robolectric.buildActivity(AddHerbvedBookingActivity.class).setup().get();
        type(screen, R.id.edt_mobile, "9000033333");
        // The number is looked up after a pause; the progress shown meanwhile closes with the answer.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && !ShadowDialog.getLatestDialog().isShowing());
        type(screen, R.id.edt_customer_name, "Sunil Verma");
        type(screen, R.id.edt_age, "35");
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        waitFor(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent order = shadowOf(screen).getNextStartedActivity();
        assertEquals(HerbvedListFragment.class.getName(), order.getComponent().getClassName());
        String userId = stub.find("customers", "mobile", "9000033333").get("user_id").getAsString();
        assertTrue(order.getStringExtra("WEB_URL").contains("customer_id=" + userId));
    }

    @Test
    public void n12_subscriptionFromTheDrawerGoesToPayment() {
        MainActivity main = openMain();
        main.onChildItemSelected(0, 3); // Bookings > Subscription
        idle();
        Spinner states = main.findViewById(R.id.id_edt_state);
        waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() == 2);
        type(main, R.id.edt_mobile, "9000044444");
        type(main, R.id.edt_customer_name, "Leela Nair");
        type(main, R.id.edt_email, "leela.nair@mail.example");
        main.findViewById(R.id.rb_female).performClick();
        states.setSelection(1);
        Spinner cities = main.findViewById(R.id.id_edt_city);
        waitFor(() -> cities.getAdapter().getCount() == 2);
        cities.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));

        main.findViewById(R.id.id_more_patient).performClick();
        Intent addPatient = shadowOf(main).getNextStartedActivity();
        assertEquals(AddPatientActivity.class.getName(), addPatient.getComponent().getClassName());
        // The add-patient form returns the patient as JSON.
        shadowOf(main).receiveResult(addPatient, Activity.RESULT_OK, new Intent().putExtra("patient",
                "{\"customer_id\":\"-1\",\"customer_name\":\"Leela Nair\",\"subscription_id_fk\":[\"71\"],\"subscription_price\":[\"1500\"],\"patientPackages\":[]}"));

        main.findViewById(R.id.txv_add_new_booking).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent pay = shadowOf(main).getNextStartedActivity();
        assertEquals(ProcessPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1500", pay.getStringExtra("KEY_BOOKING_AMOUNT"));
        assertEquals("1500", BackendStub.str(stub.find("subscriptions", "user_subscription_id", pay.getStringExtra("user_subscription_id")), "total_amount"));
    }

    @Test
    public void n3_priceSummarySubmitsTheBookingForTheSlot() {
        AddBookingActivity screen = openAddressStep();
        View form = screen.getFragmentWithBackStack().requireView();
        ((Spinner) form.findViewById(R.id.edt_customer_address_Spinner)).setSelection(1);
        PopularCompletionView locality = form.findViewById(R.id.id_edt_locality);
        waitFor(() -> locality.getSelectedLocalities().size() == 1);
        type(form, R.id.edt_landmark, "Park"); // none saved
        form.findViewById(R.id.id_more_patient_new_booking).performClick();
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().putExtra("patient", ANITA_CBC));
        form.findViewById(R.id.rb_sample_collected_n).performClick();
        form.findViewById(R.id.btn_later).performClick(); // the slot: tomorrow 10:00
        Dialog schedule = dialogWith(R.id.rly_date_view);
        schedule.findViewById(R.id.rly_date_view).performClick();
        idle();
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.calender));
        LocalDate day = LocalDate.now().plusDays(1);
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        picker.notifyOnDateListener();
        Spinner slots = schedule.findViewById(R.id.spn_time_slots);
        waitFor(() -> slots.getCount() == 4);
        slots.setSelection(3);
        idle();
        schedule.findViewById(R.id.txv_reschedule).performClick();
        form.findViewById(R.id.txv_add_new_booking).performClick();
        waitFor(() -> screen.getFragmentWithBackStack() instanceof AddBookingFragment2);
        waitFor(() -> priced(screen));
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        waitFor(() -> stub.table("bookings").size() == 4);
        JsonObject booking = stub.table("bookings").get(3).getAsJsonObject();
        assertEquals("350", BackendStub.str(booking, "total_amount"));
        assertEquals("10:00", BackendStub.str(booking, "collection_time"));
        // A pathology booking is paid at collection: the "booking created" popup closes the flow.
        waitFor(() -> dialogWith(R.id.btnOK) != null);
        dialogWith(R.id.btnOK).findViewById(R.id.btnOK).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void n3_doctorBookingPrepaidIsBookedOnThePaymentMethodScreen() {
        AddBookingActivity screen = openPriceSummary("88"); // a doctor partner
        // The fee answer shows a doctor partner's payment choice.
        waitFor(() -> screen.findViewById(R.id.id_booking_type_view).getVisibility() == View.VISIBLE && priced(screen));
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        assertEquals("Please select a payment option", ShadowToast.getTextOfLatestToast());
        screen.findViewById(R.id.id_pre_paid_rb).performClick();
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        Intent prepaid = shadowOf(screen).getNextStartedActivity();
        assertEquals("350", prepaid.getStringExtra("total_amount"));
        assertEquals(3, stub.table("bookings").size()); // not booked yet

        PaymentMethodForDoctorOnsite method = Robolectric.buildActivity(PaymentMethodForDoctorOnsite.class, prepaid).setup().get();
        method.findViewById(R.id.btn_proceed_to_pay).performClick();
        waitFor(() -> shadowOf(method).peekNextStartedActivity() != null);
        Intent pay = shadowOf(method).getNextStartedActivity();
        assertEquals(ProcessPaymentNewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("350", pay.getStringExtra("KEY_BOOKING_AMOUNT"));
        assertEquals("prepaid", BackendStub.str(stub.find("bookings", "booking_id", pay.getStringExtra("booking_id")), "payment_option"));
    }

    @Test
    public void n11_futurePatientWithPackageDateAndAddressIsReturned() {
        Intent start = new Intent(context, AddPatientFutureActivity.class).putExtra("user_id", "30011").putExtra("customer_name", "Anita Sharma")
                .putExtra("customer_mobile", "9123456780").putExtra("city_id", "7").putExtra("phlebo_lead_test_type", "pathology")
                .putExtra("FUTURE_PATIENT_LIST", "[]").putExtra("is_from_new_booking", true);
        AddPatientFutureActivity screen = Robolectric.buildActivity(AddPatientFutureActivity.class, start).setup().get();
        Spinner members = screen.findViewById(R.id.edt_patient_list_spinner);
        Spinner addresses = screen.findViewById(R.id.spinFutureAddress);
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2 && members.getAdapter().getCount() == 3);
        members.setSelection(2); // Rahul Sharma (spouse)
        addresses.setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Rahul Sharma", ((EditText) screen.findViewById(R.id.edt_patient_name)).getText().toString());
        type(screen, R.id.etPrefferedDate, "20 Jan 2027");

        screen.findViewById(R.id.btn_patient_select_subscription).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivity();
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, new Intent().putExtra("listFuturePackageData",
                "[{\"key\":\"package_502\",\"name\":\"Lipid Profile\",\"price\":\"600\",\"quantity\":\"1\",\"total\":\"600\"}]"));
        screen.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(screen::isFinishing);
        FutureBookingPatient patient = AppUtils.buildGson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("future_booking_patient"), FutureBookingPatient.class);
        assertEquals("70102", patient.getCustomerId());
        assertEquals("2027-01-20", patient.getPreferredBookingDate());
        assertEquals(1, patient.getFuturePackageData().size());
    }

    @Test
    public void n5_corporateMemberIsScreenedAndSaved() {
        Intent start = new Intent(context, AddCovidScreeningActivity.class).putExtra("task_id", "T77")
                .putExtra("family_head", "0").putExtra("no_of_patients_screened", "1");
        AddCovidScreeningActivity screen = Robolectric.buildActivity(AddCovidScreeningActivity.class, start).setup().get();
        type(screen, R.id.edt_customer_name, "Arun Menon");
        type(screen, R.id.edt_mobile, "9000055555");
        type(screen, R.id.edt_age, "38");
        type(screen, R.id.edt_weight, "70");
        ((Spinner) screen.findViewById(R.id.id_height_spinner)).setSelection(3);
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        screenAndSave(screen);
        JsonObject saved = stub.find("screenings", "task_id", "T77");
        assertEquals(stub.find("customers", "mobile", "9000055555").get("user_id").getAsString(), BackendStub.str(saved, "user_id"));
    }

    @Test
    public void n5_firstMemberAddsTheTaskAddressBeforeScreening() {
        Intent start = new Intent(context, AddCovidScreeningActivity.class).putExtra("task_id", "T78").putExtra("family_head", "0")
                .putExtra("no_of_patients_screened", "0").putExtra("task_user_mobile", "9000066666").putExtra("task_user_name", "Meera Iyer");
        AddCovidScreeningActivity screen = Robolectric.buildActivity(AddCovidScreeningActivity.class, start).setup().get();
        waitFor(screen.findViewById(R.id.edt_age)::isEnabled); // a new customer: age and gender to fill
        type(screen, R.id.edt_age, "34");
        type(screen, R.id.edt_weight, "60");
        ((Spinner) screen.findViewById(R.id.id_height_spinner)).setSelection(3);
        screen.findViewById(R.id.rb_female).performClick();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        waitFor(() -> screen.getFragmentWithBackStack() instanceof PersonAddressFragment);
        View form = screen.getFragmentWithBackStack().requireView();
        Spinner states = form.findViewById(R.id.id_edt_state);
        waitFor(() -> states.getCount() == 2);
        states.setSelection(1);
        Spinner cities = form.findViewById(R.id.id_edt_city);
        waitFor(() -> cities.getCount() == 2);
        cities.setSelection(1);
        PopularCompletionView locality = form.findViewById(R.id.id_edt_locality);
        waitFor(() -> locality.getAdapter().getCount() == 2);
        locality.addObject(locality.getAdapter().getItem(0));
        idle();
        form.findViewById(R.id.edt_sublocality).performClick();
        Dialog search = dialogWith(R.id.adressText);
        ((EditText) search.findViewById(R.id.adressText)).setText("Lake View Road");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView places = search.findViewById(R.id.searchResultLV);
        waitFor(() -> places.getCount() == 2);
        places.performItemClick(null, 0, 0);
        type(form, R.id.edt_address, "4 Palm Court");
        type(form, R.id.edt_pincode, "560038");
        type(form, R.id.edt_landmark, "Metro station");
        form.findViewById(R.id.txv_add_new_booking).performClick();
        screenAndSave(screen);
        JsonObject address = stub.find("addresses", "user_id", stub.find("customers", "mobile", "9000066666").get("user_id").getAsString());
        assertEquals("Lake View Road, Indiranagar, Bengaluru", BackendStub.str(address, "sub_locality"));
        assertEquals(BackendStub.str(address, "uaid"), BackendStub.str(stub.find("screenings", "task_id", "T78"), "address_id"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void rules_unknownMobileAsksForDetails_badInputStaysOnForm() {
        AddBookingActivity screen = Robolectric.buildActivity(AddBookingActivity.class).setup().get();
        EditText mobile = screen.findViewById(R.id.edt_mobile);
        mobile.setText("9000022222");
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No customer with this number"));

        // A 9-digit number is not a mobile number.
        mobile.setText("900002222");
        idle();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        idle();
        assertTrue(mobile.getError() != null);

        // Age above the sample-collection limit.
        mobile.setText("9000022222");
        type(screen, R.id.edt_customer_name, "Kiran Rao");
        type(screen, R.id.edt_email, "kiran.rao@mail.example");
        type(screen, R.id.edt_age, "130");
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        idle();
        assertEquals("Age must be between 1 and 100 years", ShadowToast.getTextOfLatestToast());
        assertTrue(!(screen.getFragmentWithBackStack() instanceof NewBookingAddressFragment));
    }

    // ------------------------------------------------------------------ helpers

    private static void type(Activity screen, int field, String text) {
        type(screen.getWindow().getDecorView(), field, text);
    }

    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }

    /** The launcher, logged in, opens the main screen. */
    private static MainActivity openMain() {
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class).setup().get();
        return Robolectric.buildActivity(MainActivity.class, shadowOf(splash).getNextStartedActivity()).setup().get();
    }

    /** N1 to N2: Bookings > New Booking, Anita found by mobile, her saved address offered on the address step. */
    private static AddBookingActivity openAddressStep() {
        MainActivity main = openMain();
        main.onChildItemSelected(0, 0); // Bookings > New Booking
        Intent newBooking = shadowOf(main).getNextStartedActivity();
        AddBookingActivity screen = Robolectric.buildActivity(AddBookingActivity.class, newBooking).setup().get();
        type(screen, R.id.edt_mobile, "9123456780");
        EditText name = screen.findViewById(R.id.edt_customer_name);
        waitFor(() -> "Anita Sharma".equals(name.getText().toString()));
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        waitFor(() -> screen.getFragmentWithBackStack() instanceof NewBookingAddressFragment);
        Spinner addresses = screen.findViewById(R.id.edt_customer_address_Spinner);
        // "select", the customer's own address, "add new address"
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 3);
        return screen;
    }

    /** The price step has its answers and has summed the total (a balance shown). */
    private static boolean priced(AddBookingActivity screen) {
        TextView total = screen.findViewById(R.id.new_booking_order_price);
        return total != null && total.getText().toString().endsWith(" 350") && !ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) screen.findViewById(R.id.totalWalletAvialable)).getText().toString().startsWith("Balance");
    }

    /** The address step's hand-over to the price step (its buildBookingBundle): Anita, CBC, slot 6. */
    private AddBookingActivity openPriceSummary(String channelUser) {
        AddBookingActivity screen = Robolectric.buildActivity(AddBookingActivity.class).setup().get();
        Bundle args = new Bundle();
        args.putString("phlebo_lead_test_type", "pathology");
        args.putString("add_booking_customer_data", "{\"user_id\":\"30011\",\"customer_name\":\"Anita Sharma\",\"customer_mobile\":\"9123456780\","
                + "\"city_id\":\"7\",\"city\":\"Bengaluru\",\"state_id\":\"12\",\"address_id\":\"300110\",\"house_number\":\"12 Lake View Road\","
                + "\"sub_locality\":\"Indiranagar\",\"zip\":\"560038\",\"landmark\":\"Park\",\"is_subscription\":\"0\",\"sample_already_available\":\"0\",\"time_slot_id\":\"6\",\"order_price\":\"350\",\"booking_amount\":\"350\",\"channel_user\":\"" + channelUser + "\",\"channel_type\":\"" + (channelUser.isEmpty() ? "" : "4") + "\","
                + "\"sample_date\":\"" + LocalDate.now().plusDays(1) + " 10:00:00\",\"patient\":[" + ANITA_CBC + "]}");
        Fragment price = new AddBookingFragment2();
        price.setArguments(args);
        screen.addFragment(price);
        idle();
        return screen;
    }


    /** Health screening: vitals, no symptoms or risks; saved. */
    private static void screenAndSave(AddCovidScreeningActivity screen) {
        waitFor(() -> screen.getFragmentWithBackStack() instanceof HealthScreeningFragment);
        GridLayout symptoms = screen.findViewById(R.id.id_symptoms_gridview);
        waitFor(() -> symptoms.getChildCount() == 3); // two symptoms, "none"
        type(screen, R.id.edt_body_tmp, "98.4");
        type(screen, R.id.edt_spo_reading, "98");
        symptoms.getChildAt(2).performClick();
        GridLayout family = screen.findViewById(R.id.id_family_symptoms);
        family.getChildAt(2).performClick();
        screen.findViewById(R.id.id_none_of_these_medical_diseases).performClick();
        for (int group : new int[]{R.id.travel_in_region_affected, R.id.attended_mass_gethering, R.id.contact_with_covid_19_patient,
                R.id.id_stay_with, R.id.id_arogya_setu, R.id.id_laboratry_contect}) {
            ((RadioGroup) screen.findViewById(group)).getChildAt(0).performClick();
        }
        screen.findViewById(R.id.id_more_twelve_month).performClick();
        screen.findViewById(R.id.id_more_three_month_visit).performClick();
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        waitFor(screen::isFinishing);
    }

    /** The shown dialog holding this view (not a progress dialog on top). */
    private static Dialog dialogWith(int view) {
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(view) != null).findFirst().orElse(null);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out; last toast: " + ShadowToast.getTextOfLatestToast());
            idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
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
