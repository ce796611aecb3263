/*
 * Model loader for http and https Uris. It accepts a Uri only when its scheme is one of those two,
 * turns it into a HeaderUrl from the Uri's string form, and hands loading to a loader for
 * HeaderUrl models. The data type passes through unchanged.
 */
package unnamed;

import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class HttpUriLoader<Data> implements ModelLoader<Uri, Data> {
    private static final Set<String> SUPPORTED_SCHEMES = Collections.unmodifiableSet(
            new HashSet<>(Arrays.asList("http", "https")));

    private final ModelLoader<HeaderUrl, Data> urlLoader;

    public HttpUriLoader(ModelLoader<HeaderUrl, Data> urlLoader) {
        this.urlLoader = urlLoader;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri uri, int width, int height,
            @NonNull DecodeOptions options) {
        HeaderUrl headerUrl = new HeaderUrl(uri.toString());
        return urlLoader.buildLoadData(headerUrl, width, height, options);
    }

    @Override
    public boolean handles(@NonNull Uri uri) {
        // Scheme matching is exact and case-sensitive; a Uri with no scheme gives null and is
        // rejected.
        return SUPPORTED_SCHEMES.contains(uri.getScheme());
    }

    /**
     * Factory for loading {@link InputStream}s from arbitrary http(s) {@link Uri}s.
     */
    public static class HttpUriLoaderFactory implements ModelLoaderFactory<Uri, InputStream> {
        @NonNull
        @Override
        public ModelLoader<Uri, InputStream> build(ModelLoaderRegistry multiFactory) {
            // The factory asks the registry for the HeaderUrl-to-InputStream loader and wraps it.
            return new HttpUriLoader<>(multiFactory.getModelLoader(HeaderUrl.class, InputStream.class));
        }
    }
}
