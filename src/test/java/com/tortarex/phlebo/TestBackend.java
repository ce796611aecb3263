package com.tortarex.phlebo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import com.tortarex.phlebo.stub.BackendStub;

import org.robolectric.RuntimeEnvironment;

import unnamed.AppPreferences;

/**
 * Starts the backend stand-in on this machine and points the app's base-URL setting at it, the way
 * PhleboApplication.onCreate reads it, and the storage-endpoint setting at its file storage.
 */
public final class TestBackend {
    private TestBackend() {
    }

    public static BackendStub start() throws Exception {
        // The app's one request queue outlives a test: an answer meant for an earlier test is dropped.
        PhleboApplication.getVolleyQueue().cancelAll(request -> true);
        BackendStub backend = BackendStub.start(0);
        Context context = RuntimeEnvironment.getApplication();
        AppPreferences.getInstance().setBaseUrl(context, backend.baseUrl());
        PhleboApplication.getApiConfig().setBaseUrl(AppPreferences.getInstance().getBaseUrl(context));
        AppPreferences.getInstance().setStorageEndpoint(context, backend.storageUrl());
        return backend;
    }

    /** Runs the main looper until the condition holds (a Volley answer arrives on the main thread). */
    public static void idleUntil(java.util.function.BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
