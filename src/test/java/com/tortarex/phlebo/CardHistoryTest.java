/*
 * Checks, on Robolectric, that after a card sale the card history screen reached from the drawer
 * shows that sale as its first row, with amount ₹ 950.00 and status Approved. setUp starts a fresh
 * backend before each test and tearDown stops it, so no test sees another's sales.
 */
package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.stub.BackendStub;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;


/**
 * Card history: after a card sale, the drawer's Others > Card History lists the card reader's
 * sales (TransactionListActivity with the "HISTORY" it hands over).
 */
@RunWith(RobolectricTestRunner.class)
public class CardHistoryTest {
    private BackendStub backend;

    @Before
    public void setUp() throws Exception {
        backend = TestBackend.start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void cardHistoryListsTheReadersSales() throws Exception {
        MainActivity main = TestBackend.signIn(TestBackend.RAVI);
        PaymentJobsTest.cardSale(main, true);
        TestBackend.openDrawerChild(main, 3, TestBackend.otherRow(main, R.string.card_history));
        Intent history = TestBackend.nextScreen(main);
        // The history screen is built from the exact intent the main screen started, so it
        // receives whatever extras the drawer row put on it.
        TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class, history).setup().get();
        RecyclerView rv = list.findViewById(R.id.id_transaction_history_list_view);
        // A RecyclerView creates its row views only when it is laid out, so without this measure
        // and layout getChildAt(0) would return null.
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        View newest = rv.getChildAt(0);
        assertEquals("₹ 950.00", ((TextView) newest.findViewById(R.id.id_list_transcation_amount)).getText().toString());
        assertEquals("Approved", ((TextView) newest.findViewById(R.id.id_list_transcation_status)).getText().toString());
    }
}
