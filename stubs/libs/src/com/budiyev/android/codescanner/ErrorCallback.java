// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry here serves:
// only the members the app calls.
package com.budiyev.android.codescanner;

import androidx.annotation.NonNull;

/** Receives camera errors (no camera, no permission, camera busy). */
public interface ErrorCallback {
    void onError(@NonNull Throwable thrown);
}
