// Stand-in for OpenCV for Android (org.opencv), a native image library that does not run on the JVM
// under Robolectric: only the members the app calls, under the library's own names, in plain Java.
package org.opencv.android;

public interface LoaderCallbackInterface {
    int SUCCESS = 0;
    int INIT_FAILED = 0xff;

    void onManagerConnected(int status);
}
