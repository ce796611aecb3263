// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
package org.opencv.core;

public final class CvType {
    public static final int CV_8U = 0;
    public static final int CV_8UC3 = 16;
    public static final int CV_8UC4 = 24;

    private CvType() {
    }

    public static int channels(int type) {
        return (type >> 3) + 1;
    }
}
