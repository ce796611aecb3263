// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
// An 8-bit matrix of rows x cols pixels with 1-4 channels; values are saturated to 0..255 like CV_8U.
package org.opencv.core;

public class Mat {
    int rows, cols, channels;
    double[] data;

    public Mat() {
        this(0, 0, CvType.CV_8UC4);
    }

    public Mat(int rows, int cols, int type) {
        alloc(rows, cols, CvType.channels(type));
    }

    public Mat(int rows, int cols, int type, Scalar s) {
        this(rows, cols, type);
        for (int p = 0; p < rows * cols; p++) {
            for (int c = 0; c < channels; c++) {
                data[p * channels + c] = saturate(s.val[c]);
            }
        }
    }

    public void create(int rows, int cols, int type) {
        alloc(rows, cols, CvType.channels(type));
    }

    private void alloc(int rows, int cols, int channels) {
        this.rows = rows;
        this.cols = cols;
        this.channels = channels;
        this.data = new double[rows * cols * channels];
    }

    static double saturate(double v) {
        return Math.max(0, Math.min(255, Math.rint(v)));
    }

    public int rows() {
        return rows;
    }

    public int cols() {
        return cols;
    }

    public int channels() {
        return channels;
    }

    /** A copy of the region (OpenCV shares the pixels; nothing here writes through a submat). */
    public Mat submat(Rect roi) {
        if (roi.x < 0 || roi.y < 0 || roi.width < 0 || roi.height < 0
                || roi.x + roi.width > cols || roi.y + roi.height > rows) {
            throw new IllegalArgumentException("roi outside the matrix");
        }
        Mat m = new Mat();
        m.alloc(roi.height, roi.width, channels);
        for (int r = 0; r < roi.height; r++) {
            System.arraycopy(data, ((roi.y + r) * cols + roi.x) * channels, m.data, r * roi.width * channels, roi.width * channels);
        }
        return m;
    }

    public double[] get(int row, int col) {
        if (row < 0 || col < 0 || row >= rows || col >= cols) return null;
        double[] px = new double[channels];
        System.arraycopy(data, (row * cols + col) * channels, px, 0, channels);
        return px;
    }

    public int put(int row, int col, double... values) {
        for (int i = 0; i < values.length; i++) {
            data[(row * cols + col) * channels + i] = saturate(values[i]);
        }
        return values.length;
    }

    @Override
    public Mat clone() {
        Mat m = new Mat();
        copyTo(m);
        return m;
    }

    public void copyTo(Mat m) {
        m.alloc(rows, cols, channels);
        System.arraycopy(data, 0, m.data, 0, data.length);
    }

    public void release() {
        alloc(0, 0, channels);
    }
}
