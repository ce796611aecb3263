/*
 * Shows a list of vial types in a RecyclerView where the user changes each vial's count with plus
 * and minus buttons and flags it with an SNR box and a QNS box. The constructor picks the rows to
 * show, optionally only those with a positive quantity, and builds a parallel list of partial
 * copies. Count edits are written to both lists at the same index, while flag edits go only to the
 * shown list. onBindViewHolder fills a row from data and attaches the box handlers, then applies
 * the read-only flag and finally the display mode, so the display mode has the last word. Changes
 * also reach the owning fragment through its setters, and a dialog collects a received quantity
 * for QNS vials.
 */
package unnamed;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.tortarex.phlebo.R;
import com.tortarex.phlebo.common.CustomTextView;
import com.tortarex.phlebo.model.VialData;
import com.tortarex.phlebo.model.VialDataResponse;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class VialTrackingAdapter2 extends RecyclerView.Adapter<VialTrackingAdapter2.VialTrackingViewHolder> {
    Activity activity;
    /**
     * Rows bound to the list; when filterMode is not 1 this is the list held by vialsDetails
     * itself, so edits here change that data directly.
     */
    private ArrayList<VialData> vials;
    /**
     * Partial copies made in copyVialData, indexed like vials because both apply the same
     * positive-quantity filter under filterMode 1; quantity edits are mirrored here, but SNR and
     * QNS edits are not.
     */
    private List<VialData> vialCopies;
    String readOnlyFlag;
    int filterMode;
    private VialDataResponse.VialsDetails vialsDetails;
    private final VialDataResponse.SnrConfig snrConfig;
    private VialTrackingFragment listener;
    /**
     * Read at the end of onBindViewHolder: 1 locks the row and checks SNR for vials with a
     * quantity, 2 unlocks it and clears SNR.
     */
    private int displayMode;
    private String selectedSpinnerValue;

    public VialTrackingAdapter2(Activity activity, VialDataResponse.Data data, String readOnlyFlag, VialTrackingFragment listener, int filterMode, int displayMode, String selectedSpinnerValue) {
        this.activity = activity;
        if (data.getVialsData() != null) {
            this.vialsDetails = data.getVialsData();
            this.filterMode = filterMode;
            // Mode 1 keeps only vials whose quantity parses above zero; for example quantities
            // "0", "2", "1" leave two rows. Both branches give the same result, the stream form
            // being used only on API level N and above.
            if (filterMode == 1) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    this.vials = (ArrayList<VialData>) vialsDetails.getVials().stream().filter(x -> hasQuantityForTracking(x)).collect(Collectors.toList());
                } else {
                    this.vials = new ArrayList<>();
                    for (VialData x : vialsDetails.getVials()) {
                        if (hasQuantityForTracking(x)) this.vials.add(x);
                    }
                }
            } else {
                this.vials = vialsDetails.getVials();
            }
        }
        this.readOnlyFlag = readOnlyFlag;
        this.snrConfig = data.getSnrConfig();
        this.vialCopies = new ArrayList<>();
        if (data.getVialsData() != null) {
            // Built after filterMode is set, because copyVialData reads it to filter the same way
            // as vials.
            this.vialCopies = copyVialData(data.getVialsData().getVials());
        }
        this.listener = listener;
        this.displayMode = displayMode;
        this.selectedSpinnerValue = selectedSpinnerValue;
    }

    /**
     * Opens a full-screen dialog asking for the received quantity of the vial at position; the QNS
     * box passed in is unchecked if the dialog is closed, or gets the quantity as its label when a
     * valid value is confirmed.
     */
    private void showQuantityDialog(CheckBox snrCheckBox, int position) {
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setContentView(R.layout.qns_quantity_dialog);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        dialog.setCanceledOnTouchOutside(true);

        TextView mDlgHdr = dialog.findViewById(R.id.id_dialog_box_hdr);
        EditText tvSavedUrineQuantity = dialog.findViewById(R.id.id_qns_quantity);
        TextView tvAction = dialog.findViewById(R.id.id_user_mobile_action_btn);
        CustomTextView id_dialog_close_ic = dialog.findViewById(R.id.id_dialog_close_ic);

        mDlgHdr.setText("Enter Received Quantity (in ml)");
        // These override the earlier outside-touch setting, so only the close icon or a valid
        // entry dismisses the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        id_dialog_close_ic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Unchecking the box runs the QNS handler with false, which sets is_qns back to
                // "0" after the handler had set it to "1".
                snrCheckBox.setChecked(false);
            }
        });

        // Empty input shows a hint; otherwise the text is read as an integer and only 1 to 19 is
        // accepted, so "12" is stored and labelled "12ml", while "0" or "25" shows the range
        // message and keeps the dialog open.
        tvAction.setOnClickListener(new ClickListenerWrapper(view -> {
            if (TextUtils.isEmpty(tvSavedUrineQuantity.getText().toString())) {
                ToastUtils.showToastMessage(activity, "Please enter received quantity of sample", Toast.LENGTH_LONG );
            } else if (Integer.parseInt(tvSavedUrineQuantity.getText().toString()) > 0 && Integer.parseInt(tvSavedUrineQuantity.getText().toString()) < 20) {
                listener.setSavedUrineQuantity(tvSavedUrineQuantity.getText().toString());


                // The quantity is stored on the displayed vial and also given to the fragment; the
                // copy list has no field for it.
                vials.get(position).setVial_qns_qty_ml(tvSavedUrineQuantity.getText().toString());
                snrCheckBox.setText(tvSavedUrineQuantity.getText().toString() + "ml");
                dialog.dismiss();

            } else {
                ToastUtils.showToastMessage(activity, "quantity can't be zero and more than 19ml", Toast.LENGTH_LONG );

            }
        }));

        dialog.show();
    }

    /**
     * Applies the same positive-quantity filter as the constructor when filterMode is 1, then
     * builds new VialData objects carrying only quantity, SNR, id, key, name and the from-API
     * value; fields such as QNS are not carried over.
     */
    private List<VialData> copyVialData(List<VialData> menuDataList) {
        if (filterMode == 1) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
               menuDataList = menuDataList.stream().filter(x -> hasQuantity(x)).collect(Collectors.toList());
            } else {
                List<VialData> filtered = new ArrayList<>();
                for (VialData x : menuDataList) {
                    if (hasQuantity(x)) filtered.add(x);
                }
                menuDataList = filtered;
            }
        }
        Logger.log("Morgan","before copyVialData menuDataList size"+menuDataList.size());
        List<VialData> copies = new ArrayList<>();
        for (VialData menuData : menuDataList) {
            // Create a new VialData and copy values
            VialData copy = new VialData();
            copy.setQuantity(menuData.getQuantity());
            copy.setSnr(menuData.getSnr());
            copy.setId(menuData.getId());
            copy.setKey(menuData.getKey());
            copy.setName(menuData.getName());
            copy.setIsFromApi(menuData.getIsFromApi());
            copies.add(copy);
        }
        Logger.log("Morgan","after copyVialData menuDataList size"+copies.size());
        return copies;
    }

    public class VialTrackingViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
        private Spinner testSpinner;
        private TableRow testTypeRow;
        private final TextView nameText;
        private final TextView countText;
        private final TextView minusButton;
        private final TextView plusButton;
        private final CheckBox snrCheckBox;
        private final CheckBox qnsCheckBox;
        private final View vialLayout;

        public VialTrackingViewHolder(@NonNull View v) {
            super(v);
            nameText = v.findViewById(R.id.id_cart_list_item_name);
            countText = v.findViewById(R.id.id_vial_sst_count);
            minusButton = v.findViewById(R.id.id_vial_sst_minus);
            plusButton = v.findViewById(R.id.id_vial_sst_plus);
            snrCheckBox = v.findViewById(R.id.id_vial_sst_snr);
            qnsCheckBox = v.findViewById(R.id.id_vial_sst_qns);
            vialLayout = v.findViewById(R.id.id_vial_sst_layout);
            testSpinner = v.findViewById(R.id.spinVialTestData);
            testTypeRow = v.findViewById(R.id.llTestType);
            plusButton.setOnClickListener(new ClickListenerWrapper(this));
            minusButton.setOnClickListener(new ClickListenerWrapper(this));
            // This registration lasts only until the first bind, because onBindViewHolder clears
            // the SNR listener and sets its own.
            snrCheckBox.setOnCheckedChangeListener(this);
        }

        @Override
        public void onClick(View view) {
            if (view == plusButton) {
                // Both buttons take the current count from the row's text rather than the model,
                // then write the new value back to the text, the shown vial and its copy at the
                // same adapter position; for example "3" becomes "4" after plus.
                int count = Integer.parseInt(countText.getText().toString());
                if (count >= 0) {
                    countText.setText(String.valueOf(count + 1));
                    vials.get(getAdapterPosition()).setQuantity(String.valueOf(count + 1));
                    vialCopies.get(getAdapterPosition()).setQuantity(String.valueOf(count + 1));
                }
            } else if (view == minusButton) {
                int count = Integer.parseInt(countText.getText().toString());
                Logger.log("Morgan", "mVialDatas.get(getAdapterPosition()).getQuantity() :" + vialCopies.get(getAdapterPosition()).getQuantity());
                // A vial that came from the API with a copy quantity of at least 1 may not go from
                // 1 to 0: pressing minus on a count of 1 shows a message instead. Any other count
                // of 1 or more drops by one, and 0 stays at 0.
                if (count == 1 && Integer.parseInt(vialCopies.get(getAdapterPosition()).getQuantity()) >= 1 && vialCopies.get(getAdapterPosition()).getIsFromApi() == 1) {
                    DialogUtils.showMessageDialog( activity,activity.getString(R.string.vial_cant_be_zero_msg));
                } else if (count >= 1) {
                    countText.setText(String.valueOf(count - 1));
                    vials.get(getAdapterPosition()).setQuantity(String.valueOf(count - 1));
                    vialCopies.get(getAdapterPosition()).setQuantity(String.valueOf(count - 1));
                }
            }
        }

        @Override
        public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        }
    }

    @NonNull
    @Override
    public VialTrackingViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int i) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.vial_tracking_item, parent, false);
        return new VialTrackingViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull VialTrackingViewHolder holder, @SuppressLint("RecyclerView") int position) {
        // Listeners are cleared before the boxes are set from data, so a recycled row's old
        // handlers, which capture another position, do not run during binding.
        holder.countText.setText(vials.get(position).getQuantity());
        holder.nameText.setText(vials.get(position).getName());
        holder.snrCheckBox.setOnCheckedChangeListener(null);
        holder.qnsCheckBox.setOnCheckedChangeListener(null);
        // SNR is stored as "-1" when set. The box is only checked from data when the quantity is
        // above zero.
        if (vials.get(position).getQuantity() != null) {
            if (Integer.parseInt(vials.get(position).getQuantity()) > 0) {
                if ("-1".equalsIgnoreCase(vials.get(position).getSnr())) {
                    holder.snrCheckBox.setChecked(true);
                } else {
                    holder.snrCheckBox.setChecked(false);
                }
            } else {
                holder.snrCheckBox.setChecked(false);
            }
        }

        // Checking SNR clears QNS, since the two flags exclude each other, and refuses vials with
        // a quantity below 1 by unchecking the box again; calling setChecked here re-enters this
        // same handler with false.
        holder.snrCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    if (holder.qnsCheckBox.isChecked())
                        holder.qnsCheckBox.setChecked(false);

                    if (Integer.parseInt(vials.get(position).getQuantity()) < 1) {
                        holder.snrCheckBox.setChecked(false);
                        ToastUtils.showToastMessage(activity, "You can not mark this vial as SNC", Toast.LENGTH_SHORT);
                    }
                }

                // Only the vial whose id parses to 4 drives the fragment's blood-thinner setting,
                // and it follows the box state in both directions.
                if (Integer.parseInt(vials.get(position).getId()) == 4) {
                    listener.setBloodThinnerOptional(b);
                }

                // While SNR is checked, the spinner is reset to its first item, greyed and
                // disabled, and the fragment's sample info is cleared and manual vial entry turned
                // off; unchecking re-enables both.
                if (b) {
                    listener.setSampleInfo("");
                    listener.setManualVialsEnabled(false);
                    selectedSpinnerValue = "";
                    holder.testSpinner.setSelection(0);
                    holder.testSpinner.setBackground(activity.getResources().getDrawable(R.drawable.heightspinnerbgfalse));
                    holder.testSpinner.setEnabled(false);
                } else {
                    holder.testSpinner.setBackground(activity.getResources().getDrawable(R.drawable.heightspinnerbg));
                    holder.testSpinner.setEnabled(true);
                    listener.setManualVialsEnabled(true);
                }


                // Disables every view inside the row's vial layout while SNR is checked, so the
                // count cannot be changed for a vial marked SNR.
                AppUtils.setEnabledRecursively(holder.vialLayout, !b);

                // Uses the same encoding read during binding: "-1" when checked, "0" when not.
                vials.get(position).setSnr(b ? "-1" : "0");
                for (int i = 0; i < vialCopies.size(); i++) {
                    if (Integer.parseInt(vialCopies.get(i).getQuantity()) > 0) {
                        if (!("-1".equalsIgnoreCase(vials.get(i).getSnr()))) {
                            return;
                        }
                    } else {
                        if ("0".equalsIgnoreCase(vialCopies.get(position).getQuantity())) {
                        }
                    }
                }
            }
        });

        // is_qns "1" shows QNS as checked.
        if ("1".equalsIgnoreCase(vials.get(position).getIs_qns())) {
            holder.qnsCheckBox.setChecked(true);
        } else {
            holder.qnsCheckBox.setChecked(false);
        }



        // A QNS value of "0" means the vial cannot be marked QNS, so the box is disabled and
        // tinted grey; any other value leaves the box visible, and enabled unless the read-only or
        // display-mode blocks below turn it off.
        if (vials.get(position).getQns().equalsIgnoreCase("0")) {
            holder.qnsCheckBox.setEnabled(false);
            holder.qnsCheckBox.setText("");
            holder.qnsCheckBox.setButtonTintList(activity.getResources().getColorStateList(R.color.disable_checkbox_color));
        } else {
            holder.qnsCheckBox.setText("");
            holder.qnsCheckBox.setVisibility(View.VISIBLE);
        }

        holder.qnsCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    Logger.log("Taylor_check", "holder.vialSNR.isChecked() " + holder.snrCheckBox.isChecked());
                    Logger.log("Taylor_check", "holder.vialQNS.isChecked() " + holder.qnsCheckBox.isChecked());
                    Logger.log("Taylor_check", "mVialData.get(position).getQuantity() " + vials.get(position).getQuantity());
                    if (holder.snrCheckBox.isChecked())
                        holder.snrCheckBox.setChecked(false);

                    // The return leaves is_qns unchanged, since a vial with no quantity cannot be
                    // short.
                    if (Integer.parseInt(vials.get(position).getQuantity()) < 1) {
                        holder.qnsCheckBox.setChecked(false);
                        ToastUtils.showToastMessage(activity, "You can not mark this vial as QNS", Toast.LENGTH_SHORT);
                        return;
                    }

                    // Only vials whose QNS value is "1" ask for a received quantity; is_qns is set
                    // to "1" at once, before the dialog is confirmed, and the dialog's close icon
                    // undoes it by unchecking the box.
                    if (vials.get(position).getQns().equalsIgnoreCase("1"))
                        showQuantityDialog(holder.qnsCheckBox, position);
                    vials.get(position).setIs_qns("1");

                } else {
                    vials.get(position).setIs_qns("0");
                    holder.qnsCheckBox.setText("");
                }
            }
        });
        // With the read-only flag "1" the row shows a count of "0" and greys out every control,
        // without changing the stored quantity; the boxes are unchecked while their handlers are
        // attached, so those handlers run.
        if (readOnlyFlag.equalsIgnoreCase("1")) {
            holder.countText.setText("0");
            holder.countText.setTextColor(activity.getResources().getColor(R.color.light_gray));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.light_gray));
            holder.snrCheckBox.setChecked(false);
            holder.qnsCheckBox.setChecked(false);
            holder.snrCheckBox.setEnabled(false);
            holder.qnsCheckBox.setEnabled(false);
            holder.minusButton.setEnabled(false);
            holder.plusButton.setEnabled(false);
            holder.minusButton.setTextColor(activity.getResources().getColor(R.color.light_gray));
            holder.plusButton.setTextColor(activity.getResources().getColor(R.color.light_gray));
        } else {
            holder.countText.setText(vials.get(position).getQuantity());
            holder.countText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.minusButton.setEnabled(true);
            holder.plusButton.setEnabled(true);
            holder.minusButton.setTextColor(activity.getResources().getColor(R.color.brand_color));
            holder.plusButton.setTextColor(activity.getResources().getColor(R.color.brand_color));
            holder.snrCheckBox.setEnabled(true);
        }
        // Runs after the read-only block and overrides it: the count is shown from data again, and
        // checking SNR for vials with a quantity above zero runs the SNR handler, which stores
        // "-1" and disables the vial layout.
        if (displayMode == 1) {
            if (Integer.parseInt(vials.get(position).getQuantity()) > 0)
                holder.snrCheckBox.setChecked(true);
            holder.countText.setText(vials.get(position).getQuantity());
            holder.countText.setTextColor(activity.getResources().getColor(R.color.light_gray));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.light_gray));
            holder.qnsCheckBox.setChecked(false);
            holder.snrCheckBox.setEnabled(false);
            holder.qnsCheckBox.setEnabled(false);
            holder.minusButton.setEnabled(false);
            holder.plusButton.setEnabled(false);
            holder.minusButton.setTextColor(activity.getResources().getColor(R.color.light_gray));
            holder.plusButton.setTextColor(activity.getResources().getColor(R.color.light_gray));

            holder.testSpinner.setBackground(activity.getResources().getDrawable(R.drawable.heightspinnerbgfalse));
            holder.testSpinner.setEnabled(false);
            listener.setSampleInfo("");
            listener.setManualVialsEnabled(false);
            selectedSpinnerValue = "";
        }
        // Unchecking SNR here runs its handler with false, which stores "0" and re-enables the
        // spinner before the controls are re-enabled below.
        if (displayMode == 2) {
            if (holder.snrCheckBox.isChecked()) {
                holder.snrCheckBox.setChecked(false);
            }
            holder.countText.setText(vials.get(position).getQuantity());
            holder.countText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.nameText.setTextColor(activity.getResources().getColor(R.color.black));
            holder.minusButton.setEnabled(true);
            holder.plusButton.setEnabled(true);
            holder.minusButton.setTextColor(activity.getResources().getColor(R.color.brand_color));
            holder.plusButton.setTextColor(activity.getResources().getColor(R.color.brand_color));
            holder.snrCheckBox.setEnabled(true);
            holder.testSpinner.setBackground(activity.getResources().getDrawable(R.drawable.heightspinnerbg));
            holder.testSpinner.setEnabled(true);
            listener.setManualVialsEnabled(true);
        }

        holder.testSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Item 0 counts as no selection, which matches the SNR handler resetting the
                // spinner to 0, so the fragment receives an empty sample info string.
                if (i > 0) {
                    listener.setSampleInfo(holder.testSpinner.getSelectedItem().toString());

                } else {
                    listener.setSampleInfo("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shown list, which under filterMode 1 holds only vials with a positive
        // quantity.
        return vials.size();
    }

    /**
     * Returns the adapter's own list, so later plus and minus edits are visible to whoever holds
     * it.
     */
    public List<VialData> getCopiedVials() {
        return vialCopies;
    }

    /**
     * Parses the quantity string and tests it against zero, so "0" gives false and "2" gives true;
     * copyVialData uses this one and the constructor uses the identical check below.
     */
    private static boolean hasQuantity(VialData data) {
        return Integer.parseInt(data.getQuantity()) > 0;
    }

    private static boolean hasQuantityForTracking(VialData data) {
        return Integer.parseInt(data.getQuantity()) > 0;
    }
}
