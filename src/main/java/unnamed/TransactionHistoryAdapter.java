/*
 * Shows a list of card payment transactions, one row per record. Each row has the amount, card
 * holder, card name and number, date and time, transaction id, invoice number and two status
 * labels. Settlement and transaction status arrive as strings that are parsed to integers and used
 * as indexes into string array resources, with a fallback label when that fails. The adapter keeps
 * the given list by reference and reads it at each bind.
 */
package unnamed;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.model.MosambeeHistory;

import java.util.List;

public class TransactionHistoryAdapter extends RecyclerView.Adapter<TransactionHistoryAdapter.TransactionViewHolder> {
    Activity activity;
    private final LayoutInflater inflater;
    List<MosambeeHistory> transactions;

    public TransactionHistoryAdapter(Activity activity, List<MosambeeHistory> transactions) {
        this.activity = activity;
        this.transactions = transactions;
        inflater = LayoutInflater.from(activity);
    }

    @Override
    public void onBindViewHolder(TransactionViewHolder holder, final int i) {
        // The amount is put into the rupees_sign_with_amount resource string; the leading ""
        // concatenation only turns the result back into a String.
        holder.amount.setText("" +  String.format(activity.getResources().getString(R.string.rupees_sign_with_amount), transactions.get(i).getTranscAmount()));
        // A null holder name shows "NA"; otherwise every slash is removed, so "A/B" becomes "AB".
        if(transactions.get(i).getTranscCardHolderName()!=null) {
            holder.cardHolderName.setText("" + transactions.get(i).getTranscCardHolderName().replaceAll("/", ""));
        }else{
            holder.cardHolderName.setText("NA");
        }
        // Card name and number are joined as the name followed by the number in parentheses, for
        // example "Debit (1234)".
        holder.cardType.setText(transactions.get(i).getTranscCardName()+" ("+transactions.get(i).getTranscCardNo()+")");
        // Date and time are joined with a single hyphen and no spaces.
        holder.dateTime.setText(transactions.get(i).getTranscDate()+"-"+transactions.get(i).getTranscTime());
        holder.transactionId.setText(""+transactions.get(i).getTranscId());
        // A status of "1" shows the second entry of the array. A negative or too-large index
        // throws ArrayIndexOutOfBoundsException, and a non-numeric or null value throws
        // NumberFormatException; both cases show the na string.
        try {
            holder.settlementStatus.setText(activity.getResources().getStringArray(R.array.settlement_status)[Integer
                    .parseInt(transactions.get(i).getTranscSettlementStatus())]);
        }catch (ArrayIndexOutOfBoundsException | NumberFormatException e){
            holder.settlementStatus.setText(activity.getString(R.string.na));
        }
        // Transaction status uses the same lookup and fallback against its own array.
        try {
            holder.transactionStatus.setText(activity.getResources().getStringArray(R.array.transcation_status)[Integer
                    .parseInt(transactions.get(i).getTranscStatus())]);
        }catch (ArrayIndexOutOfBoundsException | NumberFormatException e){
            holder.transactionStatus.setText(activity.getString(R.string.na));
        }
        holder.invoiceNo.setText("Invoice No: "+transactions.get(i).getTranscBankGeneratedInvoiceNo());
    }



    @Override
    public TransactionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with attachToRoot false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.transaction_history_item, parent, false);
        return new TransactionViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return transactions.size();
    }

    /**
     * Caches the eight text views of one transaction row so each bind only sets their text.
     */
    public class TransactionViewHolder extends RecyclerView.ViewHolder {
        TextView cardHolderName;
        TextView cardType;
        TextView settlementStatus;
        TextView transactionId;
        TextView amount;
        TextView dateTime;
        TextView invoiceNo;
        TextView transactionStatus;

        public TransactionViewHolder(View itemView) {
            super(itemView);
            cardHolderName = (TextView) itemView.findViewById(R.id.id_list_transcation_card_holder_name);
            cardType = (TextView) itemView.findViewById(R.id.id_list_transcation_card_type);
            settlementStatus = (TextView) itemView.findViewById(R.id.id_list_transcation_settelment);
            transactionId = (TextView) itemView.findViewById(R.id.id_list_transction_id);
            amount = (TextView) itemView.findViewById(R.id.id_list_transcation_amount);
            dateTime = (TextView) itemView.findViewById(R.id.id_list_transcation_date_time);
            invoiceNo = (TextView) itemView.findViewById(R.id.id_list_transcation_invoice);
            transactionStatus = (TextView) itemView.findViewById(R.id.id_list_transcation_status);
        }
    }
}
