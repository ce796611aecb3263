/*
 * Drives new-booking flows end to end under Robolectric. Each test signs in, reaches a screen from
 * the main drawer or a task card, types into its fields and taps its buttons, then checks the
 * views and the rows the BackendStub stored. A screen a flow opens is followed by reading the
 * started intent and building that activity by hand. Its result is handed back with receiveResult,
 * so each step runs in the order open, fill, finish, hand back. Waiting is a polling waitFor that
 * idles the main looper between checks and gives up after ten seconds.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tortarex.phlebo.common.PopularCompletionView;
import com.tortarex.phlebo.covidshield.AddCovidScreeningActivity;
import com.tortarex.phlebo.covidshield.AddFamilyMemberActivity;
import com.tortarex.phlebo.futurebooking.AddFuturePackageActivity;
import com.tortarex.phlebo.futurebooking.AddPatientFutureActivity;
import com.tortarex.phlebo.model.Patient;
import com.tortarex.phlebo.stub.BackendStub;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalDate;
import java.util.function.BooleanSupplier;

import unnamed.AddBookingFragment2;
import unnamed.AppUtils;
import unnamed.FutureBookingPatient;
import unnamed.HealthScreeningFragment;
import unnamed.NewBookingAddressFragment;
import unnamed.PersonAddressFragment;

/**
 * New-booking jobs, each from a real sign-in (TestBackend.signIn) through the main screen's
 * drawer and the screens' own rows and buttons, against the backend stand-in; then the form rules
 * they rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class NewBookingJobsTest {

    /**
     * The backend for the current test, started in start and stopped in stop; assertions read its
     * tables through find and table.
     */
    private BackendStub stub;

    @Before
    public void start() throws Exception {
        // Spinners select as on Android: the listener hears of a change, at the next layout.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // The property is set before the backend starts and before any screen is built.
        stub = TestBackend.start();
    }

    @After
    public void stop() {
        // Cleared after each test so the property does not carry over into other test classes run
        // in the same JVM.
        System.clearProperty("robolectric.useRealSpinnerSelection");
        stub.stop();
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void customerFoundByMobileOpensAddressStepWithSavedAddress() throws Exception {
        // Once the customer is found by mobile, the saved age 41 is filled into the first step.
        AddBookingActivity screen = openAddressStep();
        assertEquals("41", ((EditText) screen.findViewById(R.id.edt_age)).getText().toString());
    }

    /** A child with two packages (350 + 450); coupon SAVE10 takes 10% off the 800 on the price step, promo cash 10% of the 720 left; the booking is kept at 648. */
    @Test
    public void priceSummaryWithCouponAndPromoCashSubmitsTheBookingForTheSlot() throws Exception {
        AddBookingActivity screen = openAddressStep();
        // withAddress picks the saved address, types a landmark and returns the address step's
        // root view, where the booking buttons are found.
        View form = withAddress(screen);
        addChild(screen, "Kabir Sharma", "blood", "hba1c");
        form.findViewById(R.id.rb_sample_collected_n).performClick();
        form.findViewById(R.id.btn_later).performClick(); // the slot: tomorrow 10:00
        // The scheduling dialog is found by its date view, since a progress dialog may be the
        // latest one shown.
        Dialog schedule = dialogWith(R.id.rly_date_view);
        schedule.findViewById(R.id.rly_date_view).performClick();
        idle();
        // The date picker is a fragment added under the tag held in R.string.calender; it is
        // driven directly rather than through taps.
        DatePickerDialog picker = (DatePickerDialog) screen.getSupportFragmentManager().findFragmentByTag(screen.getString(R.string.calender));
        LocalDate day = LocalDate.now().plusDays(1);
        // LocalDate counts months 1 to 12 and the picker counts 0 to 11, hence the minus one:
        // March, month 3, is passed as 2.
        picker.onDayOfMonthSelected(day.getYear(), day.getMonthValue() - 1, day.getDayOfMonth());
        // notifyOnDateListener hands the chosen day to the screen, which then loads that day's
        // slots into the spinner.
        picker.notifyOnDateListener();
        Spinner slots = schedule.findViewById(R.id.spn_time_slots);
        // Four slots load for tomorrow. Index 3 is the 10:00 slot asserted on the stored booking's
        // collection_time below.
        waitFor(() -> slots.getCount() == 4);
        slots.setSelection(3);
        // With real spinner selection the listener hears of the change only at the next layout,
        // which idling the looper runs.
        idle();
        schedule.findViewById(R.id.txv_reschedule).performClick();
        form.findViewById(R.id.txv_add_new_booking).performClick();
        // Continuing leads to the price step, AddBookingFragment2, on the back stack.
        waitFor(() -> screen.getFragmentWithBackStack() instanceof AddBookingFragment2);
        // priced holds once the total ends in 800, no dialog is showing and a wallet balance is
        // shown.
        waitFor(() -> priced(screen));
        TextView price = screen.findViewById(R.id.new_booking_order_price);
        type(screen, R.id.coupon, "SAVE10");
        screen.findViewById(R.id.btn_apply).performClick();
        waitFor(() -> dialogWith(R.id.btnYes) != null); // the coupon's breakup
        dialogWith(R.id.btnYes).findViewById(R.id.btnYes).performClick();
        // Ten per cent off 800 leaves 720.
        waitFor(() -> price.getText().toString().endsWith(" 720"));
        // An emptied promo cash amount is refused with a message; the offered amount typed again applies.
        EditText cash = screen.findViewById(R.id.id_user_mobile_wallet_amount_edittext);
        // The prefilled promo cash amount is kept so that it can be typed back after the empty
        // attempt.
        String offered = cash.getText().toString();
        cash.setText("");
        ShadowToast.reset();
        screen.findViewById(R.id.apply_e_cash_checkbox).performClick();
        idle();
        // The empty amount is refused with a toast, asserted right after idling.
        assertEquals(screen.getString(R.string.ecash_use_more_than_zero), ShadowToast.getTextOfLatestToast());
        cash.setText(offered);
        screen.findViewById(R.id.apply_e_cash_checkbox).performClick();
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Promo cash of 10% of 720 is 72, which leaves 720 − 72 = 648.
        waitFor(() -> price.getText().toString().endsWith(" 648"));
        // The bottom sheet view submits the booking.
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        // The stub held three bookings, so the new one is the fourth, at index 3.
        waitFor(() -> stub.table("bookings").size() == 4);
        JsonObject booking = stub.table("bookings").get(3).getAsJsonObject();
        // total_amount is the 648 left after both discounts; total_package_amount is the 800 list
        // price, 350 + 450.
        assertEquals("648", BackendStub.str(booking, "total_amount"));
        assertEquals("800", BackendStub.str(booking, "total_package_amount"));
        JsonArray orders = booking.getAsJsonArray("customer_details").get(0).getAsJsonObject().getAsJsonArray("order_details");
        // Order rows keep the order the packages were chosen in: the blood package first, HbA1c
        // second.
        assertEquals("Complete Blood Count", BackendStub.str(orders.get(0).getAsJsonObject(), "package_name"));
        assertEquals("HbA1c", BackendStub.str(orders.get(1).getAsJsonObject(), "package_name"));
        // The wallet is left at 128 after the 72 used, which puts the balance before the booking
        // at 200.
        assertEquals("128", BackendStub.str(stub.find("customers", "user_id", "30011"), "wallet"));
        assertEquals("10:00", BackendStub.str(booking, "collection_time"));
        // A pathology booking is paid at collection: the "booking created" popup closes the flow.
        waitFor(() -> dialogWith(R.id.btnOK) != null);
        // OK on the booking-created popup finishes AddBookingActivity.
        dialogWith(R.id.btnOK).findViewById(R.id.btnOK).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void newHerbvedCustomerIsCreatedAndOrderPageOpened() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // otherRow finds the drawer row by its label string in group 3, so the test does not
        // depend on that row's position.
        TestBackend.openDrawerChild(main, 3, TestBackend.otherRow(main, R.string.herbved_booking));
        AddHerbvedBookingActivity screen = follow(main, AddHerbvedBookingActivity.class);
        // The number is looked up after a pause; the rest is typed after its answer.
        TestBackend.answered("Bookingform/searchUsers", () -> type(screen, R.id.edt_mobile, "9000033333"));
        // The name and age are typed only after the lookup has answered.
        type(screen, R.id.edt_customer_name, "Sunil Verma");
        type(screen, R.id.edt_age, "35");
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        // The order page is started with a WEB_URL carrying the new customer's id.
        Intent order = TestBackend.nextScreen(screen);
        assertEquals(HerbvedListFragment.class.getName(), order.getComponent().getClassName());
        // user_id is read from the customer row that the stub created for the new number.
        String userId = stub.find("customers", "mobile", "9000033333").get("user_id").getAsString();
        assertTrue(order.getStringExtra("WEB_URL").contains("customer_id=" + userId));
    }

    /** Herbved booking: the number is typed and the user goes back before the customer lookup's answer reaches the form; the app carries on. */
    @Test
    public void leaveHerbvedBookingWhileNumberIsLookedUp() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 3, TestBackend.otherRow(main, R.string.herbved_booking));
        AddHerbvedBookingActivity screen = follow(main, AddHerbvedBookingActivity.class);
        // Typing the number and pressing back are both handed to leaveBeforeAnswer together with
        // the lookup's endpoint path.
        TestBackend.leaveBeforeAnswer("Bookingform/searchUsers", () -> type(screen, R.id.edt_mobile, "9000033333"), screen::onBackPressed);
        // No fragment remains on the back stack, and the late answer must not throw, since an
        // exception would fail the test.
        assertNull(screen.getFragmentWithBackStack());
    }

    @Test
    public void taskCardScreensItsFirstMemberWithAddressThenASecondEmployee() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // taskCard opens Cancelled Bookings and taps the screening task card; follow builds the
        // screening form from the intent it starts.
        AddCovidScreeningActivity screen = follow(taskCard(main, R.id.id_task_card), AddCovidScreeningActivity.class);
        EditText name = screen.findViewById(R.id.edt_customer_name);
        // The form fills in the task's first member's name once the task data loads.
        waitFor(() -> "Meera Iyer".equals(name.getText().toString()));
        type(screen, R.id.edt_weight, "60");
        ((Spinner) screen.findViewById(R.id.id_height_spinner)).setSelection(3);
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        // For this first member the address step comes next, as PersonAddressFragment on the back
        // stack.
        waitFor(() -> screen.getFragmentWithBackStack() instanceof PersonAddressFragment);
        View form = screen.getFragmentWithBackStack().requireView();
        Spinner states = form.findViewById(R.id.id_edt_state);
        // The state and city spinners each hold a prompt and one choice. Index 1 picks the choice,
        // and each choice loads the next list.
        waitFor(() -> states.getCount() == 2);
        states.setSelection(1);
        Spinner cities = form.findViewById(R.id.id_edt_city);
        waitFor(() -> cities.getCount() == 2);
        cities.setSelection(1);
        PopularCompletionView locality = form.findViewById(R.id.id_edt_locality);
        waitFor(() -> locality.getAdapter().getCount() == 2);
        // addObject adds the first locality suggestion as a token, as a tap on it would.
        locality.addObject(locality.getAdapter().getItem(0));
        idle();
        // Tapping the sub-locality field opens a place-search dialog.
        form.findViewById(R.id.edt_sublocality).performClick();
        Dialog search = dialogWith(R.id.adressText);
        ((EditText) search.findViewById(R.id.adressText)).setText("Lake View Road");
        // The search fires after a delay measured on the main looper's clock, so the looper is
        // moved on a second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ListView places = search.findViewById(R.id.searchResultLV);
        waitFor(() -> places.getCount() == 2);
        // Picking the first result fills in the sub-locality.
        places.performItemClick(null, 0, 0);
        type(form, R.id.edt_address, "4 Palm Court");
        type(form, R.id.edt_pincode, "560038");
        type(form, R.id.edt_landmark, "Metro station");
        form.findViewById(R.id.txv_add_new_booking).performClick();
        // screenAndSave fills in the health step, saves and waits for the form to finish.
        screenAndSave(screen);
        JsonObject address = stub.find("addresses", "user_id", "30014");
        // The stored sub_locality joins the picked place, the locality and the city with commas.
        assertEquals("Lake View Road, Indiranagar, Bengaluru", BackendStub.str(address, "sub_locality"));
        // The screening points at the newly saved address through its uaid.
        assertEquals(BackendStub.str(address, "uaid"), BackendStub.str(stub.find("screenings", "task_id", "T78"), "address_id"));

        // Meera is screened: the card opens the form for another employee (no mobile of his own).
        AddCovidScreeningActivity next = follow(taskCard(main, R.id.id_task_card), AddCovidScreeningActivity.class);
        type(next, R.id.edt_customer_name, "Vikram Rao");
        type(next, R.id.edt_age, "40");
        next.findViewById(R.id.rb_male).performClick();
        type(next, R.id.edt_weight, "70");
        ((Spinner) next.findViewById(R.id.id_height_spinner)).setSelection(3);
        next.findViewById(R.id.txv_add_new_booking).performClick();
        screenAndSave(next);
        // The second employee has no mobile, so his customer row is found by name.
        String vikram = BackendStub.str(stub.find("customers", "name", "Vikram Rao"), "user_id");
        assertEquals("T78", BackendStub.str(stub.find("screenings", "user_id", vikram), "task_id"));
    }

    /** An SpO2 reading that is no number (a lone ".") is refused with a message, as a temperature that is none is. */
    @Test
    public void spo2ThatIsNoNumberIsRefused() throws Exception {
        stub.find("screening_tasks", "task_id", "T78").addProperty("no_of_patients_screened", "1"); // Meera screened: another employee
        AddCovidScreeningActivity screen = follow(taskCard(TestBackend.signIn(TestBackend.RAVI), R.id.id_task_card), AddCovidScreeningActivity.class);
        type(screen, R.id.edt_customer_name, "Vikram Rao");
        type(screen, R.id.edt_age, "40");
        screen.findViewById(R.id.rb_male).performClick();
        type(screen, R.id.edt_weight, "70");
        ((Spinner) screen.findViewById(R.id.id_height_spinner)).setSelection(3);
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        // Continuing leads straight to HealthScreeningFragment.
        waitFor(() -> screen.getFragmentWithBackStack() instanceof HealthScreeningFragment);
        type(screen, R.id.edt_body_tmp, "98.4");
        // The temperature is valid, so only the SpO2 check is left to refuse the form.
        type(screen, R.id.edt_spo_reading, ".");
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        // The refusal is made on the form, so the toast is asserted without a wait.
        assertEquals("Please enter valid spo2 reading", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void familyMemberOfTheTaskIsAddedAndOneEdited() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        // next returns the intent without building it; the form is built here so its result can
        // later be handed back to main for this same intent.
        Intent open = next(taskCard(main, R.id.id_task_add_family_member));
        AddFamilyMemberActivity form = Robolectric.buildActivity(AddFamilyMemberActivity.class, open).setup().get();
        // read waits for the family spinner and lets the form's timers pass, both in wall-clock
        // time and in looper time.
        read(form);
        ((Spinner) form.findViewById(R.id.edt_patient_relation_spinner)).setSelection(3); // Child
        idle();
        type(form, R.id.edt_patient_name, "Diya Iyer");
        type(form, R.id.edt_patient_age, "5");
        form.findViewById(R.id.edt_patient_gender_female).performClick();
        // Saving finishes the form, and its result is then delivered to main with receiveResult.
        form.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(form::isFinishing);
        shadowOf(main).receiveResult(open, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());

        // Opened again from the card, the form now lists the member just kept.
        main.findViewById(R.id.id_task_add_family_member).performClick();
        AddFamilyMemberActivity screen = follow(main, AddFamilyMemberActivity.class);
        Spinner members = screen.findViewById(R.id.edt_patient_list_spinner);
        // "select patient", Meera's family (self, child) and Diya, kept
        waitFor(() -> members.getAdapter() != null && members.getAdapter().getCount() == 4);
        // Position 2 is the second family member, whose stored age, 8, loads into the field.
        members.setSelection(2);
        EditText age = screen.findViewById(R.id.edt_patient_age);
        waitFor(() -> "8".equals(age.getText().toString()));
        // The age is changed from 8 to 9 and saved.
        age.setText("9");
        idle();
        screen.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(screen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        // The stub's patient with cust_id 70402 now has customer_age 9.
        assertEquals("9", BackendStub.str(stub.find("patients", "cust_id", "70402"), "customer_age"));
        // The result intent carries the edited member as a serialized Patient.
        assertEquals("Arjun Iyer", ((Patient) shadowOf(screen).getResultIntent().getSerializableExtra("patient")).getpName());
    }

    @Test
    public void newFamilyMemberWithAnEmailTheServerDoubtsIsAddedOnYes() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        AddFamilyMemberActivity form = Robolectric.buildActivity(AddFamilyMemberActivity.class, next(taskCard(main, R.id.id_task_add_family_member))).setup().get();
        read(form);
        ((Spinner) form.findViewById(R.id.edt_patient_relation_spinner)).setSelection(3); // Child
        idle();
        type(form, R.id.edt_patient_name, "Diya Iyer");
        type(form, R.id.edt_patient_age, "5");
        type(form, R.id.edt_patient_email, "diya.iyer@mail.c");
        form.findViewById(R.id.edt_patient_gender_female).performClick();
        // The add tap is tied to the e-mail validation endpoint; the answer brings up the dialog
        // handled on the next line.
        TestBackend.answered("Common_api/validateEmail", () -> form.findViewById(R.id.txv_add_new_patient).performClick());
        // The server doubts the address; its "Continue anyway?" is answered Yes.
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitFor(form::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        // The doubted address is kept exactly as it was typed.
        assertEquals("diya.iyer@mail.c", ((Patient) shadowOf(form).getResultIntent().getSerializableExtra("patient")).getpEmail());
    }

    @Test
    public void twoNewPatientsWithPackagesArePriced() throws Exception {
        AddBookingActivity booking = openAddressStep();
        withAddress(booking);
        addChild(booking, "Kabir Sharma", "lipid");
        addChild(booking, "Vivek Sharma", "blood"); // the second patient's packages are recalculated
        // The price recalculation's progress dialog is waited out before the toast and the price
        // are read.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        String toast = String.valueOf(ShadowToast.getTextOfLatestToast());
        // The toast text itself is the assertion message, so a failure shows what was said.
        assertTrue(toast, !toast.contains("wrong"));
        // ₹950 is the Lipid Profile's ₹600, as shown on its detail page, plus the blood package's
        // 350.
        assertEquals("₹950", ((TextView) booking.findViewById(R.id.new_booking_package_price)).getText().toString());
    }

    /** A package removed while editing a family member with three leaves his other two, as priced. */
    @Test
    public void packageRemovedWhileEditingAPatientKeepsHisOtherPackages() throws Exception {
        AddBookingActivity booking = openAddressStep();
        withAddress(booking);
        booking.findViewById(R.id.id_more_patient_new_booking).performClick();
        Intent add = next(booking);
        AddPatientActivity rahul = Robolectric.buildActivity(AddPatientActivity.class, add).setup().get();
        read(rahul);
        ((Spinner) rahul.findViewById(R.id.edt_patient_list_spinner)).setSelection(2); // Rahul, Anita's husband
        idle();
        type(rahul, R.id.edt_patient_mobile, ""); // no phone of his own
        // Three packages, each added through its own add-on search.
        choosePackages(rahul, "lipid", "blood", "hba1c");
        rahul.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(rahul::isFinishing);
        shadowOf(booking).receiveResult(add, shadowOf(rahul).getResultCode(), shadowOf(rahul).getResultIntent());

        // laidOut creates the patient rows. Row 0 is the member just added, and its edit view
        // opens the add-patient form again.
        RecyclerView patients = laidOut(booking.findViewById(R.id.lst_add_patient_list_new_booking));
        patients.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.txtEdit).performClick();
        Intent edit = next(booking);
        AddPatientActivity form = Robolectric.buildActivity(AddPatientActivity.class, edit).setup().get();
        RecyclerView packages = form.findViewById(R.id.lst_patient_selected_package);
        // The edit form reloads the member's three packages before anything is changed.
        waitFor(() -> packages.getAdapter() != null && packages.getAdapter().getItemCount() == 3);
        read(form);
        type(form, R.id.edt_patient_mobile, ""); // still no phone of his own
        // Scrolls to the third row so that it falls inside the laid-out area and gets a holder.
        packages.scrollToPosition(2); // HbA1c's row
        // Removing a package is tied to the upsell recalculation endpoint, so the count is read
        // once that call has been made.
        TestBackend.answered("Upsell_api/reCalculateUpsell",
                () -> laidOut(packages).findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.ic_cross).performClick());
        // Two packages remain: lipid and blood.
        assertEquals(2, packages.getAdapter().getItemCount());
        form.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(form::isFinishing);
        shadowOf(booking).receiveResult(edit, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
        TextView price = booking.findViewById(R.id.new_booking_package_price);
        // ₹950 again: 600 + 350 once HbA1c's 450 has been dropped.
        waitFor(() -> "₹950".equals(price.getText().toString()));
    }

    @Test
    public void customerWithAPackageIsAddedToAStartedBooking() throws Exception {
        // PaymentJobsTest.startBooking starts booking BK240102 and returns its customer list.
        CustomerListActivity list = PaymentJobsTest.startBooking(TestBackend.signIn(TestBackend.RAVI), stub, "BK240102"); // Mohan: his family has room
        ListView rows = list.findViewById(R.id.lv_customer_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 2); // header + Mohan: the booking is loaded
        list.findViewById(R.id.btn_newcustomer).performClick();
        AddCustomerActivity form = follow(list, AddCustomerActivity.class);
        Spinner relations = form.findViewById(R.id.edt_patient_relation_spinner);
        // More than three relations must be loaded so that index 3 exists.
        waitFor(() -> relations.getAdapter() != null && relations.getAdapter().getCount() > 3);
        read(form);
        relations.setSelection(3); // Child
        idle();
        type(form, R.id.edt_patient_name, "Kabir Das");
        type(form, R.id.edt_patient_age, "6");
        form.findViewById(R.id.edt_patient_gender_male).performClick();
        // The package is chosen through the add-on search, and its result is then handed back to
        // the customer form.
        form.findViewById(R.id.btn_patient_select_subscription).performClick();
        Intent pick = next(form);
        AddOnActivity addOn = Robolectric.buildActivity(AddOnActivity.class, pick).setup().get();
        bookFound(addOn, "lipid");
        waitFor(addOn::isFinishing);
        shadowOf(form).receiveResult(pick, shadowOf(addOn).getResultCode(), shadowOf(addOn).getResultIntent());
        // Saving both adds the customer to the booking and books the chosen package.
        form.findViewById(R.id.txv_add_new_patient).performClick();
        JsonArray customers = stub.find("bookings", "booking_id", "BK240102").getAsJsonArray("customer_details");
        waitFor(() -> customers.size() == 2 && customers.get(1).getAsJsonObject().getAsJsonArray("order_details").size() == 1); // joined, then booked
        JsonObject kabir = customers.get(1).getAsJsonObject();
        assertEquals("Kabir Das", BackendStub.str(kabir, "customer_name"));
        assertEquals("Lipid Profile", BackendStub.str(kabir.getAsJsonArray("order_details").get(0).getAsJsonObject(), "package_name"));
    }

    @Test
    public void addOnIsBookedForACustomerOfAStartedBooking() throws Exception {
        CustomerListActivity customers = PaymentJobsTest.startBooking(TestBackend.signIn(TestBackend.RAVI), stub, "BK240101");
        ListView rows = customers.findViewById(R.id.lv_customer_list);
        waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3); // header + 2 customers
        // getView builds row 1, the first customer, outside of layout, and its proceed button is
        // tapped.
        rows.getAdapter().getView(1, null, rows).findViewById(R.id.btn_proceed).performClick();
        // Not a double-marker booking: the technical-video prompt comes first; "YES" goes on.
        ShadowDialog.getLatestDialog().findViewById(R.id.id_dialog_yes).performClick();
        // The customer detail screen is built from the list's next intent.
        Activity detail = follow(customers, CustomerDetailActivity.class);
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing()); // the progress dialog of the order's load
        detail.findViewById(R.id.btn_add_on).performClick();
        AddOnActivity addOn = follow(detail, AddOnActivity.class);
        bookFound(addOn, "hba1c");
        JsonObject anita = stub.find("bookings", "booking_id", "BK240101").getAsJsonArray("customer_details").get(0).getAsJsonObject();
        // A second order row is the add-on booked for the first customer.
        waitFor(() -> anita.getAsJsonArray("order_details").size() == 2);
        assertEquals("HbA1c", BackendStub.str(anita.getAsJsonArray("order_details").get(1).getAsJsonObject(), "package_name"));
    }

    @Test
    public void packageFoundByNameOpensItsDetails() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 5); // Bookings > Package Search
        // The title confirms that the package search page is shown inside main.
        assertEquals(main.getString(R.string.package_search), ((TextView) main.findViewById(R.id.txv_user_name_new)).getText().toString());
        // Row 0 of the single search result is tapped as a list item.
        searchPackage(main, "lipid").performItemClick(null, 0, 0);
        Intent details = TestBackend.nextScreen(main);
        // The details screen receives the package's key, package_502, in packageid.
        assertEquals("package_502", details.getStringExtra("packageid"));
        NewPackageDetailActivity page = Robolectric.buildActivity(NewPackageDetailActivity.class, details).setup().get();
        TextView count = page.findViewById(R.id.txv_param_count);
        // The parameter count loads asynchronously; the name and price are read once it shows.
        waitFor(() -> "3".equals(count.getText().toString()));
        assertEquals("Lipid Profile", ((TextView) page.findViewById(R.id.txv_user_name)).getText().toString());
        assertEquals("₹600", ((TextView) page.findViewById(R.id.txv_tortarex_price)).getText().toString());
    }

    @Test
    public void futurePatientWithPackageDateAndAddressIsReturned() throws Exception {
        AddBookingActivity booking = openAddressStep();
        View form = withAddress(booking);
        addChild(booking, "Kabir Sharma", "blood");
        form.findViewById(R.id.btnFutureBooking).performClick();
        AddPatientFutureActivity screen = follow(booking, AddPatientFutureActivity.class);
        Spinner members = screen.findViewById(R.id.edt_patient_list_spinner);
        Spinner addresses = screen.findViewById(R.id.spinFutureAddress);
        // Two addresses and more than two members mean both spinners have loaded.
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 2 && members.getAdapter().getCount() > 2);
        members.setSelection(2); // Rahul Sharma (spouse)
        addresses.setSelection(1);
        // A second of looper time lets the spinners' selection listeners fill in the chosen
        // member's details.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals("Rahul Sharma", ((EditText) screen.findViewById(R.id.edt_patient_name)).getText().toString());
        // The date is typed as "20 Jan 2027"; the result below returns it as 2027-01-20.
        type(screen, R.id.etPrefferedDate, "20 Jan 2027");

        screen.findViewById(R.id.btn_patient_select_subscription).performClick();
        Intent pick = next(screen);
        AddFuturePackageActivity packages = Robolectric.buildActivity(AddFuturePackageActivity.class, pick).setup().get();
        ListView results = searchPackage(packages, "lipid");
        // Book now on the first result closes the package picker with its choice.
        results.getAdapter().getView(0, null, results).findViewById(R.id.txv_book_now).performClick();
        waitFor(packages::isFinishing);
        shadowOf(screen).receiveResult(pick, shadowOf(packages).getResultCode(), shadowOf(packages).getResultIntent());
        screen.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(screen::isFinishing);
        // The result is JSON under future_booking_patient, parsed with the app's own Gson built by
        // AppUtils.
        FutureBookingPatient patient = AppUtils.buildGson().fromJson(shadowOf(screen).getResultIntent().getStringExtra("future_booking_patient"), FutureBookingPatient.class);
        // 70102 is the customer id of the member chosen at position 2.
        assertEquals("70102", patient.getCustomerId());
        assertEquals("2027-01-20", patient.getPreferredBookingDate());
        assertEquals("package_502", patient.getFuturePackageData().get(0).getKey());
    }

    @Test
    public void subscriptionForTwoMembersFromThePlanListIsPaid() throws Exception {
        // newSubscriber signs in by itself and fills in the subscription page.
        MainActivity main = newSubscriber("9000044444", "Leela Nair", "leela.nair@mail.example");

        // One plan each for two members. The 3000 total below is 1500 per member, the
        // single-member amount of the next test.
        planForMember(main, 1, "Leela Nair", "F");
        planForMember(main, 2, "Ravi Nair", "M");

        main.findViewById(R.id.txv_add_new_booking).performClick();
        Intent pay = next(main);
        assertEquals(ProcessPaymentActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("3000", pay.getStringExtra("KEY_BOOKING_AMOUNT"));
        // The subscription id handed to payment finds its row in the stub.
        String subscription = pay.getStringExtra("user_subscription_id");
        assertEquals("3000", BackendStub.str(stub.find("subscriptions", "user_subscription_id", subscription), "total_amount"));
        // The subscription's payment: paid in cash.
        ProcessPaymentActivity payment = Robolectric.buildActivity(ProcessPaymentActivity.class, pay).setup().get();
        // PaymentJobsTest.option returns the cash option's view on the payment screen.
        PaymentJobsTest.option(payment, "cash").performClick();
        payment.findViewById(R.id.id_submit_btn).performClick();
        // Paying in cash sets the subscription's paid_amount to the full 3000.
        waitFor(() -> "3000".equals(BackendStub.str(stub.find("subscriptions", "user_subscription_id", subscription), "paid_amount")));
    }

    /** A new subscriber and her member, each with an e-mail the server doubts ("Continue anyway?" answered Yes), go on to payment. */
    @Test
    public void newSubscriberAndMemberWithEmailsTheServerDoubtsGoOnToPayment() throws Exception {
        MainActivity main = newSubscriber("9000077777", "Leela Menon", "leela.menon@mail.c");

        // A single member, at relation position 3, typed with an e-mail the server doubts.
        planForMember(main, 3, "Diya Menon", "F", "diya.menon@mail.c");

        // The subscriber's own doubted e-mail is validated when the booking is submitted.
        TestBackend.answered("Common_api/validateEmail", () -> main.findViewById(R.id.txv_add_new_booking).performClick());
        // android.R.id.button1 is the positive button of the framework's AlertDialog layout.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // Yes
        Intent pay = next(main);
        assertEquals(ProcessPaymentActivity.class.getName(), pay.getComponent().getClassName());
        // One member's plan: 1500.
        assertEquals("1500", pay.getStringExtra("KEY_BOOKING_AMOUNT"));
    }

    @Test
    public void frozenLeadIsListedAsActive() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 6); // Bookings > Freeze Lead
        AddCustomerFreezeLeadActivity screen = follow(main, AddCustomerFreezeLeadActivity.class);
        type(screen, R.id.etMobileNumber, "9000011111");
        type(screen, R.id.etCustomerName, "Kiran Rao");
        screen.findViewById(R.id.btnFreezeSubmit).performClick();
        // The lead is stored keyed by contact_number after the submit.
        waitFor(() -> stub.find("leads", "contact_number", "9000011111") != null);
        RecyclerView leads = screen.findViewById(R.id.rvActiveLead);
        // The screen's active-lead list then shows the single lead.
        waitFor(() -> leads.getAdapter() != null && leads.getAdapter().getItemCount() == 1);
    }

    @Test
    public void leadGeneratedFromTheDrawerReturnsToTheMainScreen() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 7); // Bookings > Generate Lead
        AddPatientLeadActivity screen = follow(main, AddPatientLeadActivity.class);
        type(screen, R.id.edt_patient_name, "Kiran Rao");
        type(screen, R.id.edt_patient_mobile, "9000011111");
        idle();
        screen.findViewById(R.id.txv_add_new_patient).performClick();
        // Saving the lead starts MainActivity again rather than only finishing.
        Intent back = next(screen);
        assertEquals(MainActivity.class.getName(), back.getComponent().getClassName());
        // The intent back to main carries booking_complete set to true.
        assertTrue(back.getBooleanExtra("booking_complete", false));
        assertEquals("Kiran Rao", BackendStub.str(stub.find("leads", "contact_number", "9000011111"), "name"));
    }

    // ------------------------------------------------------------------ rules

    @Test
    public void rules_unknownMobileAsksForDetails_badInputStaysOnForm() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 0); // Bookings > New Booking
        AddBookingActivity screen = follow(main, AddBookingActivity.class);
        EditText mobile = screen.findViewById(R.id.edt_mobile);
        mobile.setText("9000022222");
        // An unknown number is answered with a toast that asks for the customer's details.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("No customer with this number"));

        // A 9-digit number is not a mobile number.
        mobile.setText("900002222");
        idle();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        idle();
        // The 9-digit number is flagged by an error on the field itself, not by a toast.
        assertTrue(mobile.getError() != null);

        // Age above the sample-collection limit.
        mobile.setText("9000022222");
        type(screen, R.id.edt_customer_name, "Kiran Rao");
        type(screen, R.id.edt_email, "kiran.rao@mail.example");
        type(screen, R.id.edt_age, "130");
        screen.findViewById(R.id.rb_male).performClick();
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        idle();
        // 130 is above 120, the upper end of the 5 to 120 range.
        assertEquals("Age must be between 5 and 120 years", ShadowToast.getTextOfLatestToast());
        // The form stays on its first step; the address fragment is not reached.
        assertTrue(!(screen.getFragmentWithBackStack() instanceof NewBookingAddressFragment));
    }

    // ------------------------------------------------------------------ helpers

    private static void type(Activity screen, int field, String text) {
        // The activity's decor view is searched, so fields inside its fragments are found too.
        type(screen.getWindow().getDecorView(), field, text);
    }

    private static void type(View root, int field, String text) {
        ((EditText) root.findViewById(field)).setText(text);
    }



    /** The screen the activity opens next, set up. */
    private static <T extends Activity> T follow(Activity from, Class<T> screen) throws InterruptedException {
        // If a different screen opened, the test fails with both class names compared.
        Intent next = next(from);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup().get();
    }

    /** TestBackend.nextScreen, telling the last toast when no screen opens. */
    private static Intent next(Activity from) throws InterruptedException {
        try {
            // On a missing screen the failure adds the last toast and the latest dialog's message.
            // When that dialog has no message view the dialog itself is printed, and null when
            // none was shown.
            return TestBackend.nextScreen(from);
        } catch (AssertionError e) {
            Dialog shown = ShadowDialog.getLatestDialog();
            TextView message = shown == null ? null : shown.findViewById(android.R.id.message);
            throw new AssertionError(e.getMessage() + "; last toast: " + ShadowToast.getTextOfLatestToast() + "; last dialog: " + (message == null ? shown : message.getText()));
        }
    }

    /** Bookings > Cancelled Bookings, where the open screening task shows as a card; taps the card's view. */
    private static MainActivity taskCard(MainActivity main, int view) {
        // Group 0, child 1 is Cancelled Bookings, where the open screening task shows as a card.
        TestBackend.openDrawerChild(main, 0, 1);
        View card = main.findViewById(R.id.id_task_card);
        // The card becomes visible only once the task has loaded.
        waitFor(() -> card.getVisibility() == View.VISIBLE);
        // view is the card itself or a view inside it, such as its add-family-member button.
        main.findViewById(view).performClick();
        return main;
    }

    /** Bookings > Subscription with a new subscriber's number, name, e-mail, gender (female), state and city filled in. */
    private static MainActivity newSubscriber(String mobile, String name, String email) throws InterruptedException {
        // Each call signs in afresh, so every caller gets a new main screen.
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 3); // Bookings > Subscription
        Spinner states = main.findViewById(R.id.id_edt_state);
        // The state list must be loaded, a prompt plus one state, before the number is typed.
        waitFor(() -> states.getAdapter() != null && states.getAdapter().getCount() == 2);
        // The number is looked up after a pause; its answer clears the form, so the rest is typed after it.
        TestBackend.answered("Bookingform/searchUsers", () -> type(main, R.id.edt_mobile, mobile));
        type(main, R.id.edt_customer_name, name);
        type(main, R.id.edt_email, email);
        main.findViewById(R.id.rb_female).performClick();
        states.setSelection(1);
        Spinner cities = main.findViewById(R.id.id_edt_city);
        waitFor(() -> cities.getAdapter().getCount() == 2);
        cities.setSelection(1);
        // Two seconds of looper time let the work posted after the selections run before members
        // are added.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        return main;
    }

    /** A member through the add-patient form (relation at that position), with the first plan of the plan list. */
    static void planForMember(MainActivity main, int relation, String name, String gender) throws InterruptedException {
        // A null e-mail takes the plain save path in the method below.
        planForMember(main, relation, name, gender, null);
    }

    /** As above, with an e-mail the server doubts typed for the member; its "Continue anyway?" is answered Yes. */
    static void planForMember(MainActivity main, int relation, String name, String gender, String doubtedEmail) throws InterruptedException {
        // The member form opens from the more-patient button of the subscription page.
        main.findViewById(R.id.id_more_patient).performClick();
        Intent addPatient = TestBackend.nextScreen(main);
        AddPatientActivity form = Robolectric.buildActivity(AddPatientActivity.class, addPatient).setup().get();
        Spinner relations = form.findViewById(R.id.edt_patient_relation_spinner);
        waitFor(() -> relations.getAdapter() != null && relations.getAdapter().getCount() > 3);
        relations.setSelection(relation);
        idle();
        type(form, R.id.edt_patient_name, name);
        type(form, R.id.edt_patient_age, "40");
        // The mobile is cleared so that the member has no phone of his own.
        type(form, R.id.edt_patient_mobile, "");
        form.findViewById("M".equals(gender) ? R.id.edt_patient_gender_male : R.id.edt_patient_gender_female).performClick();
        form.findViewById(R.id.btn_patient_select_subscription).performClick();
        Intent pick = TestBackend.nextScreen(form);
        SubscriptionListActivity plans = Robolectric.buildActivity(SubscriptionListActivity.class, pick).setup().get();
        RecyclerView list = plans.findViewById(R.id.list);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // Laid out as in laidOut, so that row 0's holder exists.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Subscribe on the first plan chooses it and finishes the plan list.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.subscribe).performClick();
        waitFor(plans::isFinishing);
        shadowOf(form).receiveResult(pick, shadowOf(plans).getResultCode(), shadowOf(plans).getResultIntent());
        Spinner days = form.findViewById(R.id.edt_prefer_day_spinner);
        Spinner times = form.findViewById(R.id.edt_prefer_time_slot_spinner);
        // The preferred days load from the chosen plan; index 1 is the first real day.
        waitFor(() -> days.getCount() > 1);
        days.setSelection(1); // the day's preferred slots load
        waitFor(() -> times.getAdapter().getCount() > 1); // the list grows without a change notice
        times.setSelection(1);
        idle();
        // With no doubted e-mail the save goes straight through. With one, the validation
        // endpoint's answer brings up a dialog that is answered Yes.
        if (doubtedEmail == null) {
            form.findViewById(R.id.txv_add_new_patient).performClick();
        } else {
            type(form, R.id.edt_patient_email, doubtedEmail);
            TestBackend.answered("Common_api/validateEmail", () -> form.findViewById(R.id.txv_add_new_patient).performClick());
            ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick(); // Yes
        }
        waitFor(form::isFinishing);
        // The member form's result is handed back to the subscription page in main.
        shadowOf(main).receiveResult(addPatient, shadowOf(form).getResultCode(), shadowOf(form).getResultIntent());
    }

    /** The add-on search: a package found by name, searched, and booked from its result row. */
    static void bookFound(AddOnActivity addOn, String name) {
        TextCompletionView search = addOn.findViewById(R.id.search_package);
        search.setText(name);
        // Each name used is expected to match exactly one suggestion.
        waitFor(() -> search.getAdapter().getCount() == 1); // after the typing pause
        search.addObject(search.getAdapter().getItem(0)); // the suggestion tapped becomes a token
        idle();
        // The search runs on the chosen token and is expected to find one package.
        addOn.findViewById(R.id.btn_search).performClick();
        ListView results = addOn.findViewById(R.id.addon_list);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        // The only result's row is built outside of layout, and its Book now is tapped.
        results.getAdapter().getView(0, null, results).findViewById(R.id.txv_book_now).performClick();
    }

    /** Bookings > New Booking, Anita found by mobile, her saved address offered on the address step. */
    private static AddBookingActivity openAddressStep() throws InterruptedException {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 0); // Bookings > New Booking
        // follow builds the new booking screen from main's next intent.
        return toAddressStep(follow(main, AddBookingActivity.class));
    }

    /** On the new booking screen: Anita found by mobile, her saved address offered on the address step. */
    private static AddBookingActivity toAddressStep(AddBookingActivity screen) {
        type(screen, R.id.edt_mobile, "9123456780");
        EditText name = screen.findViewById(R.id.edt_customer_name);
        // The found customer's name fills in from the lookup answer.
        waitFor(() -> "Anita Sharma".equals(name.getText().toString()));
        screen.findViewById(R.id.txv_add_new_booking).performClick();
        // Continuing moves to the address step, found as the fragment on the back stack.
        waitFor(() -> screen.getFragmentWithBackStack() instanceof NewBookingAddressFragment);
        Spinner addresses = screen.findViewById(R.id.edt_customer_address_Spinner);
        // "select", the customer's own address, "add new address"
        waitFor(() -> addresses.getAdapter() != null && addresses.getAdapter().getCount() == 3);
        return screen;
    }

    /** On the address step: a new child with the packages found by these names, through the add-patient form, read first. */
    private static void addChild(AddBookingActivity booking, String name, String... searches) throws InterruptedException {
        booking.findViewById(R.id.id_more_patient_new_booking).performClick();
        Intent open = next(booking);
        AddPatientActivity patient = Robolectric.buildActivity(AddPatientActivity.class, open).setup().get();
        Spinner relations = patient.findViewById(R.id.edt_patient_relation_spinner);
        waitFor(() -> relations.getAdapter() != null && relations.getAdapter().getCount() > 3);
        // read runs before choosing, since the form's timers run in real time.
        read(patient);
        relations.setSelection(3); // Child
        idle();
        type(patient, R.id.edt_patient_name, name);
        type(patient, R.id.edt_patient_age, "6");
        type(patient, R.id.edt_patient_mobile, ""); // a child without a phone of his own
        patient.findViewById(R.id.edt_patient_gender_male).performClick();
        // Each search name adds one package to the member.
        choosePackages(patient, searches);
        patient.findViewById(R.id.txv_add_new_patient).performClick();
        waitFor(patient::isFinishing);
        // The new patient's result is handed back to the booking screen.
        shadowOf(booking).receiveResult(open, shadowOf(patient).getResultCode(), shadowOf(patient).getResultIntent());
    }

    /** On the add-patient form, the packages found by these names, each through the add-on search. */
    private static void choosePackages(AddPatientActivity patient, String... searches) throws InterruptedException {
        // One add-on screen per name. Each result is handed back before the next one opens, so the
        // form gains the packages in the given order.
        for (String search : searches) {
            patient.findViewById(R.id.btn_patient_select_subscription).performClick();
            Intent pick = TestBackend.nextScreen(patient);
            AddOnActivity addOn = Robolectric.buildActivity(AddOnActivity.class, pick).setup().get();
            bookFound(addOn, search);
            waitFor(addOn::isFinishing);
            shadowOf(patient).receiveResult(pick, shadowOf(addOn).getResultCode(), shadowOf(addOn).getResultIntent());
        }
    }

    /** The list measured and laid out as on a phone's screen, so its rows exist. */
    private static RecyclerView laidOut(RecyclerView list) {
        // The same 1080 by 4000 pixel layout as row and planForMember use.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        return list;
    }

    /** A user reads the form a second once its family has loaded (its timers run in real time). */
    private static void read(Activity form) throws InterruptedException {
        View family = form.findViewById(R.id.edt_patient_list_spinner);
        // The family spinner becomes visible once the family has loaded.
        waitFor(() -> family.getVisibility() == View.VISIBLE);
        idle();
        // A real second passes for timers on the wall clock, then a second of looper time for work
        // posted to the main looper.
        Thread.sleep(1000);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    /** The package search: a package found by name and searched; the result list. */
    private static ListView searchPackage(Activity screen, String name) {
        // The package search uses the navigation variant of the completion view. Its item-click
        // listener is called directly for position 0, instead of adding a token.
        TextCompletionViewNavigationSearch search = screen.findViewById(R.id.search_package);
        search.setText(name);
        waitFor(() -> search.getAdapter().getCount() == 1); // after the typing pause
        search.getOnItemClickListener().onItemClick(null, null, 0, 0);
        idle();
        screen.findViewById(R.id.btn_search).performClick();
        ListView results = screen.findViewById(R.id.addon_list);
        waitFor(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        return results;
    }

    /** The address step with Anita's saved address (landmark typed). */
    static View withAddress(AddBookingActivity screen) {
        // The fragment on the back stack is the address step, and its view is searched for the
        // fields.
        View form = screen.getFragmentWithBackStack().requireView();
        ((Spinner) form.findViewById(R.id.edt_customer_address_Spinner)).setSelection(1);
        PopularCompletionView locality = form.findViewById(R.id.id_edt_locality);
        // The saved locality becomes the one selected token.
        waitFor(() -> locality.getSelectedLocalities().size() == 1);
        Spinner city = form.findViewById(R.id.id_edt_city);
        waitFor(() -> city.getSelectedItemPosition() > 0); // the state's cities are in, the address's chosen
        type(form, R.id.edt_landmark, "Park"); // none saved
        return form;
    }

    /** The price step has its answers and has summed the total (a balance shown). */
    private static boolean priced(AddBookingActivity screen) {
        // The price view is null until the price fragment is shown.
        TextView total = screen.findViewById(R.id.new_booking_order_price);
        // A total ending in " 800" is the 350 + 450 of the two packages, before any discount.
        return total != null && total.getText().toString().endsWith(" 800") && !ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) screen.findViewById(R.id.totalWalletAvialable)).getText().toString().startsWith("Balance");
    }

    /** Health screening: vitals, no symptoms or risks; saved. */
    private static void screenAndSave(AddCovidScreeningActivity screen) {
        waitFor(() -> screen.getFragmentWithBackStack() instanceof HealthScreeningFragment);
        GridLayout symptoms = screen.findViewById(R.id.id_symptoms_gridview);
        // Both symptom grids are expected to be laid out alike, three entries with "none" third.
        waitFor(() -> symptoms.getChildCount() == 3); // two symptoms, "none"
        type(screen, R.id.edt_body_tmp, "98.4");
        type(screen, R.id.edt_spo_reading, "98");
        // Child 2 is the "none" choice in each grid.
        symptoms.getChildAt(2).performClick();
        GridLayout family = screen.findViewById(R.id.id_family_symptoms);
        family.getChildAt(2).performClick();
        screen.findViewById(R.id.id_none_of_these_medical_diseases).performClick();
        // In each yes-or-no group the first radio button is tapped.
        for (int group : new int[]{R.id.travel_in_region_affected, R.id.attended_mass_gethering, R.id.contact_with_covid_19_patient,
                R.id.id_stay_with, R.id.id_arogya_setu, R.id.id_laboratry_contect}) {
            ((RadioGroup) screen.findViewById(group)).getChildAt(0).performClick();
        }
        screen.findViewById(R.id.id_more_twelve_month).performClick();
        screen.findViewById(R.id.id_more_three_month_visit).performClick();
        // Saving finishes the activity on success, which is what the wait below checks.
        screen.findViewById(R.id.add_new_booking_fragment_bottom_sheet).performClick();
        waitFor(screen::isFinishing);
    }

    /** The shown dialog holding this view (not a progress dialog on top). */
    private static Dialog dialogWith(int view) {
        // Returns the first shown dialog that holds the view, or null. A progress dialog shown
        // later does not hide it from this search.
        return ShadowDialog.getShownDialogs().stream().filter(d -> d.findViewById(view) != null).findFirst().orElse(null);
    }

    private static void idle() {
        // Runs the main-looper work that is due, without moving the looper's clock on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void waitFor(BooleanSupplier condition) {
        // Polls every 20 ms for up to 10 s of wall time, idling the main looper each round so
        // answers posted to it are handled. A timeout fails with the last toast in the message.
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

    // ------------------------------------------------------------------ reactivation, camps

    @Test
    public void customersCancelledBookingIsReactivated() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 0); // Bookings > New Booking
        AddBookingActivity screen = follow(main, AddBookingActivity.class);
        // The cancelled booking is offered for reactivation as soon as the number is found.
        type(screen, R.id.edt_mobile, "9123456781"); // Mohan: cancelled booking BK230902 at 08:00 today
        // Waits for a showing framework AlertDialog whose message names BK230902.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof android.app.AlertDialog && ShadowDialog.getLatestDialog().isShowing()
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().contains("BK230902"));
        android.app.AlertDialog offer = (android.app.AlertDialog) ShadowDialog.getLatestDialog();
        // Accepting the offer reactivates the booking and closes the screen.
        offer.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(screen::isFinishing);
        JsonObject booking = stub.find("bookings", "booking_id", "BK230902");
        // The booking is now assigned to phlebo 1042 and is in the assigned status again.
        assertEquals("1042", BackendStub.str(booking, "assigned_phlebo_id"));
        assertEquals("assigned", BackendStub.str(booking, "booking_status"));
    }

    @Test
    public void partnersCampAndItsPackagesAreOffered() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        TestBackend.openDrawerChild(main, 0, 0); // Bookings > New Booking
        AddBookingActivity screen = follow(main, AddBookingActivity.class);
        // The B2B booking option shows the partner search.
        screen.findViewById(R.id.id_b2b_booking).performClick();
        com.tokenautocomplete.TokenCompleteTextView<?> partner = screen.findViewById(R.id.partner_search_edit_text);
        // Focus plus append, as typing would, so the completion popup opens.
        partner.requestFocus();
        partner.append("Rao");
        waitFor(() -> partner.isPopupShowing() && partner.getAdapter().getCount() > 0);
        // The first suggestion in the latest list popup is tapped.
        org.robolectric.shadows.ShadowListPopupWindow.getLatestListPopupWindow().getListView().performItemClick(null, 0, 0);
        Spinner camps = screen.findViewById(R.id.id_camp_info_spinner);
        // The camp spinner shows a prompt plus the partner's one camp.
        waitFor(() -> camps.getVisibility() == View.VISIBLE && camps.getCount() == 2);
        assertEquals("Rao Clinic wellness camp", camps.getItemAtPosition(1).toString());
        camps.setSelection(1);
        idle();
        // The address step is reached on this same screen, with the camp chosen.
        withAddress(toAddressStep(screen));
        addChild(screen, "Kabir Sharma", "lipid"); // the camp's packages are searched
    }
}
