// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
package org.opencv.android;

import android.content.Context;
import android.util.AttributeSet;

public class JavaCameraView extends CameraBridgeViewBase {
    public JavaCameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
