// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
package org.opencv.core;

public class Core {
    /** Per-channel sum of all elements. */
    public static Scalar sumElems(Mat src) {
        double[] sums = new double[4];
        for (int p = 0; p < src.rows * src.cols; p++) {
            for (int c = 0; c < src.channels && c < 4; c++) {
                sums[c] += src.data[p * src.channels + c];
            }
        }
        return new Scalar(sums);
    }
}
