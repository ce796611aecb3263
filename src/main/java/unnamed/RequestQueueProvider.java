/*
 * Lazily builds one Volley queue per provider, backed by a disk cache in a "volley" subfolder of
 * the app cache folder and a HurlStack network, and starts it. Each later call returns that same
 * queue, and AppRequestQueue only adds two other names for add.
 */
package unnamed;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;

import java.io.File;

/**
 * Holds the app's one Volley queue, created on first use.
 */
public class RequestQueueProvider {
    private AppRequestQueue requestQueue;

    /**
     * Synchronized so that two threads making the first call at once cannot build and start two
     * queues. The context is only read on that first call.
     */
    public synchronized AppRequestQueue getRequestQueue(Context context) {
        if (requestQueue == null) {
            File cacheDir = new File(context.getCacheDir(), "volley");
            requestQueue = new AppRequestQueue(new DiskBasedCache(cacheDir), new BasicNetwork(new HurlStack()));
            // Without start the dispatcher threads never run, and added requests would wait in the
            // queue forever.
            requestQueue.start();
        }
        return requestQueue;
    }

    /** Volley's queue under the names the screens call it by. */
    public static class AppRequestQueue extends RequestQueue {
        AppRequestQueue(DiskBasedCache cache, BasicNetwork network) {
            super(cache, network);
        }

        public <T> Request<T> addToRequestQueue(Request<T> request) {
            return add(request);
        }

        public <T> Request<T> addRequest(Request<T> request) {
            return add(request);
        }
    }
}
