// Stand-in for the AWS Android SDK (aws-android-sdk-s3; the real SDK sends to the cloud storage service, this one to the backend stand-in): states of a transfer.
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    WAITING, IN_PROGRESS, COMPLETED, FAILED, CANCELED
}
