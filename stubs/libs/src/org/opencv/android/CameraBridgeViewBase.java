// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
// The camera is a device: enableView()/disableView() start and stop the listener; each camera frame
// reaches the listener's onCameraFrame (deliverAndDrawFrame), which the camera would call per preview frame.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import org.opencv.core.Mat;

public abstract class CameraBridgeViewBase extends SurfaceView {

    public interface CvCameraViewFrame {
        Mat rgba();

        Mat gray();
    }

    public interface CvCameraViewListener2 {
        void onCameraViewStarted(int width, int height);

        void onCameraViewStopped();

        Mat onCameraFrame(CvCameraViewFrame inputFrame);
    }

    private CvCameraViewListener2 mListener;
    private boolean mStarted;

    public CameraBridgeViewBase(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCvCameraViewListener(CvCameraViewListener2 listener) {
        mListener = listener;
    }

    public void enableView() {
        if (!mStarted && mListener != null) {
            mStarted = true;
            mListener.onCameraViewStarted(getWidth(), getHeight());
        }
    }

    public void disableView() {
        if (mStarted) {
            mStarted = false;
            mListener.onCameraViewStopped();
        }
    }

    protected void deliverAndDrawFrame(CvCameraViewFrame frame) {
        if (mStarted) {
            mListener.onCameraFrame(frame);
        }
    }
}
