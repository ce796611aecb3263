/*
 * Builds a signature screen entirely in code. It stacks a title naming the signer, an optional
 * consent text, an optional relation spinner, a drawing pad that fills the remaining height, and
 * Clear and Submit buttons. Submit starts disabled and is handed to SignatureView. On submit the
 * drawing is saved as a PNG in the cache directory. The encoded image and the chosen relation id
 * are then returned with RESULT_OK.
 */
package com.tortarex.phlebo;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortarex.phlebo.model.VialDataResponse;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import unnamed.JsonSerializer;
import unnamed.SignatureView;
import unnamed.ToastUtils;

/**
 * Takes the customer's (or a relation's) signature. Extras: signature_screen_msg (consent text),
 * msg_excerpt (its short form), customerName / signaturePerson (who signs), showSignatureRelations
 * (1 = ask who signs) with SignatureRelationsData (JSON list of {id, name}). Finishes RESULT_OK with
 * image_base_64 (PNG) and relation_id.
 */
public class SignatureDialog extends AppCompatActivity {

    private SignatureView signatureView;
    private FrameLayout pad;
    private Spinner relationSpinner;
    /**
     * Filled from the JSON extra in the same order as the spinner names, so a spinner position
     * indexes this list directly.
     */
    private ArrayList<VialDataResponse.SignatureRelationArray> relations = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // Converts 12 dp to pixels; for example, a density of 2 gives 24 px on each side.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        root.setPadding(padding, padding, padding, padding);

        String signer = intent.getStringExtra("signaturePerson");
        // Prefers "signaturePerson" over "customerName". When both are empty the title is just
        // "Signature".
        if (TextUtils.isEmpty(signer)) signer = intent.getStringExtra("customerName");
        TextView title = new TextView(this);
        title.setText(TextUtils.isEmpty(signer) ? "Signature" : "Signature of " + signer);
        root.addView(title);
        String message = intent.getStringExtra("signature_screen_msg");
        // Prefers the full consent text over its excerpt. When both are empty, no consent view is
        // added.
        if (TextUtils.isEmpty(message)) message = intent.getStringExtra("msg_excerpt");
        if (!TextUtils.isEmpty(message)) {
            TextView consent = new TextView(this);
            consent.setText(message);
            root.addView(consent);
        }

        String relationsJson = intent.getStringExtra("SignatureRelationsData");
        // The spinner is built only when the flag is exactly 1 and the JSON is non-empty.
        // Otherwise relationSpinner stays null and no relation_id is returned.
        if (intent.getIntExtra("showSignatureRelations", 0) == 1 && !TextUtils.isEmpty(relationsJson)) {
            VialDataResponse.SignatureRelationArray[] items = new JsonSerializer().fromJson(relationsJson, VialDataResponse.SignatureRelationArray[].class);
            // A null parse leaves the list empty, but the spinner is still added with no items.
            if (items != null) relations.addAll(Arrays.asList(items));
            ArrayList<String> names = new ArrayList<>();
            for (VialDataResponse.SignatureRelationArray r : relations) names.add(r.getName());
            relationSpinner = new Spinner(this);
            relationSpinner.setAdapter(new ArrayAdapter<>(this, R.layout.simple_spinner_item, names));
            root.addView(relationSpinner);
        }

        Button submit = new Button(this);
        submit.setText("Submit");
        // Starts disabled; the button is given to SignatureView as its third argument, and Clear
        // disables it again.
        submit.setEnabled(false);
        Button clear = new Button(this);
        clear.setText("Clear");

        pad = new FrameLayout(this);
        pad.setBackgroundColor(Color.WHITE);
        signatureView = new SignatureView(this, null, submit);
        pad.addView(signatureView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // A height of 0 with weight 1 makes the pad take all vertical space left after the other
        // views.
        root.addView(pad, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1f));

        LinearLayout buttons = new LinearLayout(this);
        buttons.addView(clear);
        buttons.addView(submit);
        root.addView(buttons);
        setContentView(root);

        clear.setOnClickListener(v -> {
            signatureView.clear();
            submit.setEnabled(false);
        });
        submit.setOnClickListener(v -> onSubmit());
    }

    private void onSubmit() {
        // Checked even when Submit is enabled, so an empty drawing path never produces a result.
        if (signatureView.getPath().isEmpty()) {
            ToastUtils.showToastMessage(this, getString(R.string.plz_get_signature), Toast.LENGTH_SHORT);
            return;
        }
        // The timestamp gives each submit its own file name in the cache directory.
        File file = new File(getCacheDir(), "signature_" + System.currentTimeMillis() + ".png");
        signatureView.saveSignature(pad, file.getAbsolutePath());
        Intent data = new Intent();
        // The image string is read only after saveSignature has written the pad to the file.
        data.putExtra("image_base_64", signatureView.getImageString());
        // With no relations the selected position is -1, so this guard skips relation_id and does
        // not index the empty list.
        if (relationSpinner != null && relationSpinner.getSelectedItemPosition() >= 0) {
            data.putExtra("relation_id", relations.get(relationSpinner.getSelectedItemPosition()).getId());
        }
        setResult(RESULT_OK, data);
        finish();
    }
}
