// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
package org.opencv.core;

public class Scalar {
    public double[] val;

    public Scalar(double v0, double v1, double v2, double v3) {
        val = new double[]{v0, v1, v2, v3};
    }

    public Scalar(double v0) {
        this(v0, 0, 0, 0);
    }

    public Scalar(double[] vals) {
        val = new double[4];
        if (vals != null) {
            System.arraycopy(vals, 0, val, 0, Math.min(4, vals.length));
        }
    }
}
