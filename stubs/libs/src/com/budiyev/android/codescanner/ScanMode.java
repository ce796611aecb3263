// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry here serves:
// only the members the app calls.
package com.budiyev.android.codescanner;

/** SINGLE stops the preview after the first decoded code, CONTINUOUS keeps decoding, PREVIEW never decodes. */
public enum ScanMode {
    SINGLE,
    CONTINUOUS,
    PREVIEW
}
