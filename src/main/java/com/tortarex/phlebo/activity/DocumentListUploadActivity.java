package com.tortarex.phlebo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.tortarex.phlebo.model.UploadDocumentApiResponse;

import java.util.ArrayList;
import java.util.List;

/**
 * The documents a customer must upload before collection (CustomerDetailFragment, "document_data":
 * the DocumentData of Booking_api/checkIfAnyDocumentToUpload). Each row opens DocumentUploadActivity
 * for that document; once every document is uploaded the screen finishes RESULT_OK.
 */
public class DocumentListUploadActivity extends AppCompatActivity {

    private final List<UploadDocumentApiResponse.DocData> documents = new ArrayList<>();
    private final ArrayList<String> rows = new ArrayList<>();
    private ArrayAdapter<String> adapter;
    private int openedPosition = -1;
    private boolean[] uploaded = new boolean[0];

    private final ActivityResultLauncher<Intent> uploadLauncher = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(), result -> {
                if (result.getResultCode() == RESULT_OK && openedPosition >= 0) {
                    rows.set(openedPosition, documents.get(openedPosition).getDucumentDisplayName() + " - uploaded");
                    uploaded[openedPosition] = true;
                    adapter.notifyDataSetChanged();
                    if (allUploaded()) {
                        setResult(RESULT_OK);
                        finish();
                    }
                }
            });

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UploadDocumentApiResponse.DocumentData data = (UploadDocumentApiResponse.DocumentData) getIntent().getSerializableExtra("document_data");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        root.addView(title);
        ListView list = new ListView(this);
        root.addView(list, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(root);
        if (data != null) {
            title.setText(data.getPage_title());
            if (data.getDocData() != null) documents.addAll(data.getDocData());
        }
        boolean[] savedUploaded = savedInstanceState != null ? savedInstanceState.getBooleanArray("uploaded") : null;
        if (savedInstanceState != null) openedPosition = savedInstanceState.getInt("opened_position", -1);
        uploaded = new boolean[documents.size()];
        for (int i = 0; i < documents.size(); i++) {
            uploaded[i] = documents.get(i).getIs_uploaded() || (savedUploaded != null && i < savedUploaded.length && savedUploaded[i]);
            rows.add(documents.get(i).getDucumentDisplayName() + (uploaded[i] ? " - uploaded" : ""));
        }
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        list.setAdapter(adapter);
        list.setOnItemClickListener((parent, view, position, id) -> openDocument(position));
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("opened_position", openedPosition);
        outState.putBooleanArray("uploaded", uploaded);
    }

    private void openDocument(int position) {
        openedPosition = position;
        UploadDocumentApiResponse.DocData doc = documents.get(position);
        Intent intent = new Intent(this, DocumentUploadActivity.class);
        intent.putExtra("booking_id", getIntent().getStringExtra("booking_id"));
        intent.putExtra("cust_id", getIntent().getStringExtra("customer_id"));
        intent.putExtra("doc_id", doc.getDocumentId());
        intent.putExtra("document_data", doc);
        uploadLauncher.launch(intent);
    }

    private boolean allUploaded() {
        for (boolean done : uploaded) {
            if (!done) return false;
        }
        return true;
    }
}
