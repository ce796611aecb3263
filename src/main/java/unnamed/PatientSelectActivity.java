package unnamed;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Written from its callers: the patient forms (AddPatientFragment, AddFuturePatientFragment) hand
 * the chosen patient back in a result Intent addressed to this class; nothing starts it. Started
 * anyway, it passes its extras back as the result and closes.
 */
public class PatientSelectActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_OK, getIntent());
        finish();
    }
}
