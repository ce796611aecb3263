// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry here serves:
// only the members the app calls.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

import com.google.zxing.Result;

/** Receives each decoded code (the library calls it off the main thread). */
public interface DecodeCallback {
    void onDecoded(@NonNull Result result);
}
