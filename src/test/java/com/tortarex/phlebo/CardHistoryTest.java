package com.tortarex.phlebo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.model.History;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;

/**
 * P4 card history: TransactionListActivity with the "HISTORY" the card SDK hands back.
 */
@RunWith(RobolectricTestRunner.class)
public class CardHistoryTest {

    @Test
    public void p4CardHistoryListsTheTransactions() {
        History history = new History();
        history.setHistoryList(Collections.singletonList(Arrays.asList("T1", "SALE", "950", "17/12", "10:05", "RRN1", "1", "XXXX1234", "VISA", "ANITA/SHARMA", "1", "INV7")));
        TransactionListActivity list = Robolectric.buildActivity(TransactionListActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TransactionListActivity.class).putExtra("HISTORY", history)).setup().get();
        RecyclerView rv = list.findViewById(R.id.id_transaction_history_list_view);
        rv.measure(0, 0);
        rv.layout(0, 0, 1000, 2000);
        assertEquals(1, rv.getAdapter().getItemCount());
        View row = rv.getChildAt(0);
        assertEquals("ANITASHARMA", ((TextView) row.findViewById(R.id.id_list_transcation_card_holder_name)).getText().toString());
        assertEquals("Approved", ((TextView) row.findViewById(R.id.id_list_transcation_status)).getText().toString());
    }
}
