// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
// The plain-Java stand-in is always "loaded in-process": initDebug() succeeds and no manager app is asked.
package org.opencv.android;

import android.content.Context;

public class OpenCVLoader {
    public static final String OPENCV_VERSION_3_1_0 = "3.1.0";

    public static boolean initDebug() {
        return true;
    }

    public static boolean initAsync(String version, Context appContext, LoaderCallbackInterface callback) {
        callback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
        return true;
    }
}
