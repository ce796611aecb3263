package com.tortarex.phlebo;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** The screens of the booking and new-booking jobs, reached from sign-in, can be read: buttons say what they do, inputs what they ask, no label shows an id name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensReadableTest {
    private BackendStub backend;

    @Before
    public void startBackend() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void stopBackend() {
        backend.stop();
    }

    @Test
    public void bookingScreensShowWords() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        RecyclerView list = main.findViewById(R.id.id_booking_list);
        TestBackend.idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        List<String> faults = new ArrayList<>();
        check(main, "main", faults);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.id_start_button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        BookingOtpFragment sheet = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentById(R.id.container).getChildFragmentManager().getFragments()) {
            if (f instanceof BookingOtpFragment) sheet = (BookingOtpFragment) f;
        }
        sheet.getDialog().findViewById(R.id.id_send_otp).performClick();
        TestBackend.idleUntil(() -> BackendStub.str(backend.find("bookings", "booking_id", "BK240101"), "_start_otp") != null);
        ((TextView) sheet.getDialog().findViewById(R.id.otp_view)).setText(BackendStub.str(backend.find("bookings", "booking_id", "BK240101"), "_start_otp"));
        sheet.getDialog().findViewById(R.id.id_submit_otp).performClick();
        Intent customers = TestBackend.nextScreen(main);
        Activity customerList = Robolectric.buildActivity(CustomerListActivity.class, customers).setup().get();
        TestBackend.idleUntil(() -> false);
        check(customerList, "customer-list", faults);
        customerList.findViewById(R.id.txv_canceled).performClick();
        check(Robolectric.buildActivity(OrderCancellationDialogActivity.class, TestBackend.nextScreen(customerList)).setup().get(), "cancel", faults);
        ListView customersList = customerList.findViewById(R.id.lv_customer_list);
        customersList.getAdapter().getView(1, null, customersList).findViewById(R.id.btn_proceed).performClick();
        Dialog video = ShadowDialog.getLatestDialog();
        walk(video.getWindow().getDecorView(), "video-dialog", faults);
        video.findViewById(R.id.id_dialog_yes).performClick();
        Activity detail = Robolectric.buildActivity(CustomerDetailActivity.class, TestBackend.nextScreen(customerList)).setup().get();
        TestBackend.idleUntil(() -> !ShadowDialog.getLatestDialog().isShowing());
        check(detail, "customer-detail", faults);

        main.onChildItemSelected(0, 0); // Bookings > New Booking: the form, then its address step
        AddBookingActivity booking = Robolectric.buildActivity(AddBookingActivity.class, TestBackend.nextScreen(main)).setup().get();
        check(booking, "new-booking", faults);
        ((TextView) booking.findViewById(R.id.edt_mobile)).setText("9123456780");
        TestBackend.idleUntil(() -> "Anita Sharma".equals(((TextView) booking.findViewById(R.id.edt_customer_name)).getText().toString()));
        booking.findViewById(R.id.txv_add_new_booking).performClick();
        TestBackend.idleUntil(() -> booking.findViewById(R.id.edt_landmark) != null);
        check(booking, "new-booking-address", faults);
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    private static void check(Activity screen, String name, List<String> faults) throws Exception {
        StartTest.saveScreenshot(screen, new File("target/screen-" + name + ".png"));
        walk(screen.getWindow().getDecorView(), name, faults);
    }

    private static void walk(View view, String screen, List<String> faults) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView) {
            String text = ((TextView) view).getText().toString();
            String id = view.getId() > 0x7f000000 ? view.getResources().getResourceEntryName(view.getId()) : "#" + view.getId();
            if (text.matches("[A-Za-z0-9]*(_[A-Za-z0-9]+)+|[a-z]+[A-Z]\\w*")) faults.add(screen + ": " + id + " shows " + text);
            boolean icon = ((TextView) view).getCompoundDrawables()[0] != null || ((TextView) view).getCompoundDrawables()[1] != null;
            if (text.trim().isEmpty() && !icon && !(view instanceof android.widget.EditText) && (view instanceof Button || view.hasOnClickListeners())) faults.add(screen + ": " + id + " has no word");
            if (view instanceof android.widget.EditText && text.isEmpty() && TextUtils.isEmpty(((TextView) view).getHint())
                    && !(view.getParent().getParent() instanceof TextInputLayout)) faults.add(screen + ": " + id + " asks for nothing");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) walk(((ViewGroup) view).getChildAt(i), screen, faults);
        }
    }
}
