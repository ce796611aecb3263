/*
 * Holds request headers as lists of value producers per name and turns them into one string per
 * name on first request. getHeaders builds the combined map once under double-checked locking and
 * caches it, so later calls return the same unmodifiable map. Equality and hash use only the
 * source lists, never the cache. The Builder starts from a static default map that holds a
 * sanitized User-Agent when the system provides one.
 */
package unnamed;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers whose combined string values are built lazily from lists of header values.
 */
public final class LazyHeaders implements Headers {
   /**
    * Declared volatile so that any thread seeing a non-null value also sees the fully built map
    * published inside the synchronized block.
    */
   private volatile Map<String, String> headersCache;

   private final Map<String, List<HeaderValue>> headers;

   LazyHeaders(Map<String, List<HeaderValue>> headers) {
       // Wrapped as a read-only view over the caller's map.
       this.headers = Collections.unmodifiableMap(headers);
   }

   @Override
   public Map<String, String> getHeaders() {
       // The outer check skips locking once the map is built; the inner check stops a second
       // thread that waited on the lock from building it again.
       if (headersCache == null) {
           synchronized (this) {
               if (headersCache == null) {
                   headersCache = Collections.unmodifiableMap(generateHeaders());
               }
           }
       }
       return headersCache;
   }

   @NonNull
   private String generateHeaderValue(@NonNull List<HeaderValue> headerValues) {
       StringBuilder sb = new StringBuilder();
       // Empty values are skipped. A comma separates each pair of non-empty values,
       // e.g. ["a","b"] gives "a,b".
       for (int i = 0, size = headerValues.size(); i < size; i++) {
           String headerValue = headerValues.get(i).buildHeader();
           if (!TextUtils.isEmpty(headerValue)) {
               if (sb.length() > 0) {
                   sb.append(',');
               }
               sb.append(headerValue);
           }
       }
       return sb.toString();
   }

   /**
    * Names whose values all build to empty are left out; for example, a name whose only value is
    * "" does not appear in the result.
    */
   private Map<String, String> generateHeaders() {
       Map<String, String> combinedHeaders = new HashMap<>();
       for (Map.Entry<String, List<HeaderValue>> entry : headers.entrySet()) {
           String value = generateHeaderValue(entry.getValue());
           if (!TextUtils.isEmpty(value)) {
               combinedHeaders.put(entry.getKey(), value);
           }
       }
       return combinedHeaders;
   }

   /**
    * Two instances compare equal by their header lists, even if only one of them has built its
    * cache.
    */
   @Override
   public boolean equals(Object o) {
       if (o instanceof LazyHeaders) {
           LazyHeaders other = (LazyHeaders) o;

           return headers.equals(other.headers);
       }
       return false;
   }

   @Override
   public int hashCode() {
       return headers.hashCode();
   }

   @Override
   public String toString() {
       return "LazyHeaders{"
           + "headers=" + headers
           + '}';
   }

    static final class StringHeader implements HeaderValue {
       @NonNull private final String value;

       StringHeader(@NonNull String value) {
           this.value = value;
       }

       @Override
       public String buildHeader() {
           return value;
       }

       @Override
       public boolean equals(Object o) {
           if (o instanceof StringHeader) {
               StringHeader other = (StringHeader) o;

               return value.equals(other.value);
           }
           return false;
       }

       @Override
       public int hashCode() {
           return value.hashCode();
       }

       @Override
       public String toString() {
           return "StringHeaderFactory{" + "value='" + value + '\'' + '}';
       }
   }

    public static final class Builder {
       /**
        * Declared before defaultHeaders so it is assigned first; static initializers run in
        * textual order, so moving it after the static block would let that block read null.
        */
       private static final String defaultUserAgent = getSanitizedUserAgent();

       private static final Map<String, List<HeaderValue>> defaultHeaders;
       static {
           Map<String, List<HeaderValue>> temp = new HashMap<>(2);

           // When the system agent is null or empty, the default map stays empty.
           if (!TextUtils.isEmpty(defaultUserAgent)) {
               temp.put("User-Agent", Collections.<HeaderValue>singletonList(
                       new StringHeader(defaultUserAgent)));
           }

           defaultHeaders = Collections.unmodifiableMap(temp);
       }

       private boolean copyOnModify = true;
       /**
        * Starts as the shared, unmodifiable default map.
        */
       private Map<String, List<HeaderValue>> headers = defaultHeaders;
       private boolean isUserAgentDefault = true;

       // Visible for testing.
       @VisibleForTesting
       static String getSanitizedUserAgent() {
           String defaultUserAgent = System.getProperty("http.agent");
           if (TextUtils.isEmpty(defaultUserAgent)) {
               return defaultUserAgent;
           }

           // Control characters (except tab) and non-ASCII characters become '?'
           int length = defaultUserAgent.length();
           StringBuilder sb = new StringBuilder(defaultUserAgent.length());
           for (int i = 0; i < length; i++) {
               char c = defaultUserAgent.charAt(i);
               if ((c > '\u001f' || c == '\t') && c < '\u007f') {
                   sb.append(c);
               } else {
                   sb.append('?');
               }
           }
           return sb.toString();
       }

       public LazyHeaders build() {
           // Resets copyOnModify to true and passes the current map itself, not a copy, to the new
           // instance.
           copyOnModify = true;
           return new LazyHeaders(headers);
       }
   }
}
