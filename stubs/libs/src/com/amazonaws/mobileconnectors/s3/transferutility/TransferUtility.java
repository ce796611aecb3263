// Stand-in for the AWS Android SDK (aws-android-sdk-s3; the real SDK sends to the cloud storage service, this one to the backend stand-in): runs each upload on a
// background thread through AmazonS3Client.putObject and reports to the observer.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;

import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

public class TransferUtility {
    private static final AtomicInteger IDS = new AtomicInteger();
    private static final ExecutorService WORKER = Executors.newSingleThreadExecutor(r -> {
        Thread t = new Thread(r, "transfer-utility");
        t.setDaemon(true);
        return t;
    });

    private final AmazonS3Client s3;
    private final String defaultBucket;

    private TransferUtility(Builder b) {
        this.s3 = b.s3;
        this.defaultBucket = b.bucket;
    }

    public static Builder builder() {
        return new Builder();
    }

    public TransferObserver upload(String bucket, String key, File file, CannedAccessControlList acl) {
        String target = bucket != null ? bucket : defaultBucket;
        TransferObserver o = new TransferObserver(IDS.incrementAndGet(), target, key, file == null ? 0 : file.length());
        WORKER.execute(() -> {
            try {
                if (file == null || !file.exists()) throw new java.io.FileNotFoundException(String.valueOf(file));
                o.post(TransferState.IN_PROGRESS, 0, null);
                s3.putObject(target, key, file, acl == null ? null : acl.toString());
                o.post(TransferState.COMPLETED, file.length(), null);
            } catch (Exception e) {
                o.post(TransferState.FAILED, 0, e);
            }
        });
        return o;
    }

    public TransferObserver upload(String key, File file) {
        return upload(defaultBucket, key, file, null);
    }

    public static class Builder {
        private AmazonS3Client s3;
        private String bucket;

        public Builder context(Context context) {
            return this;
        }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public Builder defaultBucket(String bucket) {
            this.bucket = bucket;
            return this;
        }

        public TransferUtility build() {
            return new TransferUtility(this);
        }
    }
}
