// Stand-in for the code-scanner library (com.budiyev.android.codescanner), which no registry here serves:
// only the members the app calls. A camera is a device: this view shows no preview, only its frame area.
package com.budiyev.android.codescanner;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class CodeScannerView extends FrameLayout {
    private CodeScanner codeScanner;

    public CodeScannerView(Context context) {
        super(context);
    }

    public CodeScannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CodeScannerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    void setCodeScanner(CodeScanner codeScanner) {
        this.codeScanner = codeScanner;
    }

    /** Stand-in only: the scanner bound to this view, through which a scan is handed in. */
    public CodeScanner getCodeScanner() {
        return codeScanner;
    }
}
