// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
// cvtColor knows the two 8-bit conversions the app uses: RGB(A) to HSV_FULL and HSV_FULL to RGB(A),
// where hue 0..360 degrees is scaled to 0..255.
package org.opencv.imgproc;

import org.opencv.core.CvType;
import org.opencv.core.Mat;

public class Imgproc {
    public static final int COLOR_RGB2HSV_FULL = 67;
    public static final int COLOR_HSV2RGB_FULL = 71;

    public static void cvtColor(Mat src, Mat dst, int code) {
        cvtColor(src, dst, code, 0);
    }

    public static void cvtColor(Mat src, Mat dst, int code, int dstCn) {
        if (code != COLOR_RGB2HSV_FULL && code != COLOR_HSV2RGB_FULL) {
            throw new UnsupportedOperationException("colour conversion " + code);
        }
        int outCn = dstCn > 0 ? dstCn : 3;
        Mat source = src == dst ? src.submat(new org.opencv.core.Rect(0, 0, src.cols(), src.rows())) : src;
        dst.create(source.rows(), source.cols(), outCn == 4 ? CvType.CV_8UC4 : CvType.CV_8UC3);
        for (int r = 0; r < source.rows(); r++) {
            for (int c = 0; c < source.cols(); c++) {
                double[] px = source.get(r, c);
                double[] res = code == COLOR_RGB2HSV_FULL ? rgbToHsv(px[0], px[1], px[2]) : hsvToRgb(px[0], px[1], px[2]);
                if (outCn == 4) {
                    dst.put(r, c, res[0], res[1], res[2], 255);
                } else {
                    dst.put(r, c, res);
                }
            }
        }
    }

    static double[] rgbToHsv(double r, double g, double b) {
        double max = Math.max(r, Math.max(g, b));
        double min = Math.min(r, Math.min(g, b));
        double diff = max - min;
        double s = max == 0 ? 0 : diff * 255 / max;
        double h = 0;
        if (diff != 0) {
            if (max == r) h = 60 * (g - b) / diff;
            else if (max == g) h = 120 + 60 * (b - r) / diff;
            else h = 240 + 60 * (r - g) / diff;
            if (h < 0) h += 360;
        }
        return new double[]{Math.rint(h * 256 / 360) % 256, s, max};
    }

    static double[] hsvToRgb(double h, double s, double v) {
        double hue = h * 360 / 256 / 60;
        double sat = s / 255;
        int sector = (int) Math.floor(hue) % 6;
        double f = hue - Math.floor(hue);
        double p = v * (1 - sat), q = v * (1 - sat * f), t = v * (1 - sat * (1 - f));
        switch (sector) {
            case 0: return new double[]{v, t, p};
            case 1: return new double[]{q, v, p};
            case 2: return new double[]{p, v, t};
            case 3: return new double[]{p, q, v};
            case 4: return new double[]{t, p, v};
            default: return new double[]{v, p, q};
        }
    }
}
