// Stand-in for the AWS Android SDK (aws-android-sdk-s3; the real SDK sends to the cloud storage service, this one to the backend stand-in): one transfer. Events
// that happened before a listener was set are replayed to it, all on the main thread.
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class TransferObserver {
    private final int id;
    private final String bucket;
    private final String key;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> happened = new ArrayList<>();
    private TransferListener listener;
    private TransferState state = TransferState.WAITING;
    private long bytesTransferred;
    private long bytesTotal;

    TransferObserver(int id, String bucket, String key, long bytesTotal) {
        this.id = id;
        this.bucket = bucket;
        this.key = key;
        this.bytesTotal = bytesTotal;
    }

    public void setTransferListener(TransferListener l) {
        main.post(() -> {
            listener = l;
            for (Runnable r : happened) r.run();
        });
    }

    void post(TransferState newState, long done, Exception error) {
        main.post(() -> {
            Runnable r = () -> {
                TransferListener l = listener;
                if (l == null) return;
                if (error != null) l.onError(id, error);
                else {
                    l.onProgressChanged(id, done, bytesTotal);
                    l.onStateChanged(id, newState);
                }
            };
            state = newState;
            bytesTransferred = done;
            if (listener == null) happened.add(r);
            else r.run();
        });
    }

    public int getId() {
        return id;
    }

    public String getBucket() {
        return bucket;
    }

    public String getKey() {
        return key;
    }

    public TransferState getState() {
        return state;
    }

    public long getBytesTransferred() {
        return bytesTransferred;
    }

    public long getBytesTotal() {
        return bytesTotal;
    }

    @Override
    public String toString() {
        return "TransferObserver{id=" + id + ", bucket=" + bucket + ", key=" + key + ", state=" + state + "}";
    }
}
