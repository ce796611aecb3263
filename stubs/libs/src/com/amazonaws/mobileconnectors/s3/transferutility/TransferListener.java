// Stand-in for the AWS Android SDK (aws-android-sdk-s3; the real SDK sends to the cloud storage service, this one to the backend stand-in): transfer callbacks.
package com.amazonaws.mobileconnectors.s3.transferutility;

public interface TransferListener {
    void onStateChanged(int id, TransferState state);

    void onProgressChanged(int id, long bytesCurrent, long bytesTotal);

    void onError(int id, Exception ex);
}
