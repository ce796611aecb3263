// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry here serves:
// only the members the app calls.
package com.budiyev.android.codescanner;

/** How the camera keeps focus: SAFE refocuses on a timer, CONTINUOUS lets the camera do it. */
public enum AutoFocusMode {
    SAFE,
    CONTINUOUS
}
