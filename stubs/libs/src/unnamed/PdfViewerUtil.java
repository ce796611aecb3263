// Stand-in for pdfbox-android's resource loader (not served by any registry here): nothing to load.
package unnamed;

import android.content.Context;

public final class PdfViewerUtil {
    private static Context appContext;

    private PdfViewerUtil() {
    }

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    static Context context() {
        return appContext;
    }
}
