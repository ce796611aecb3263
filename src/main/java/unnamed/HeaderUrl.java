/*
 * A URL, given either as a URL object or as text, paired with request headers and used as a key.
 * Equality and hashCode combine the unencoded cacheKey text with the headers, and updateDigest
 * feeds the cacheKey's UTF-8 bytes. toUrl encodes the text with Uri.encode and parses it on first
 * use, then reuses the result.
 */
package unnamed;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.util.Map;

public class HeaderUrl implements Digestible {
    private final Headers headers;
    @Nullable private final String stringUrl;
    @Nullable private final URL url;
    @Nullable private String encodedUrl;
    /**
     * Filled lazily on the first digest. volatile makes a value written by one thread visible to
     * others.
     */
    @Nullable private volatile byte[] cacheKeyBytes;
    /**
     * 0 means "not yet computed", so a real hash of 0 is simply recomputed on each call.
     */
    private int hash;
    @Nullable private URL parsedUrl;

    public HeaderUrl(URL url) {
        this(url, Headers.DEFAULT);
    }

    public HeaderUrl(String stringUrl) {
        this(stringUrl, Headers.DEFAULT);
    }

    /**
     * Exactly one of url and stringUrl is set by each constructor, and cacheKey relies on that.
     */
    public HeaderUrl(URL url, Headers headers) {
        this.url = (URL)Preconditions3.checkNotNull(url);
        this.stringUrl = null;
        this.headers = (Headers)Preconditions3.checkNotNull(headers);
    }

    public HeaderUrl(String stringUrl, Headers headers) {
        this.url = null;
        this.stringUrl = (String)Preconditions3.checkNotEmpty(stringUrl);
        this.headers = (Headers)Preconditions3.checkNotNull(headers);
    }

    @Override
    public void updateDigest(@NonNull MessageDigest digest) {
        digest.update(this.cacheKeyBytes());
    }

    private byte[] cacheKeyBytes() {
        if (this.cacheKeyBytes == null) {
            this.cacheKeyBytes = this.cacheKey().getBytes(utf8Charset);
        }

        return this.cacheKeyBytes;
    }

    public String cacheKey() {
        return this.stringUrl != null ? this.stringUrl : ((URL)Preconditions3.checkNotNull(this.url)).toString();
    }

    private String encodedUrl() {
        if (TextUtils.isEmpty(this.encodedUrl)) {
            String source = this.stringUrl;
            if (TextUtils.isEmpty(source)) {
                source = ((URL)Preconditions3.checkNotNull(this.url)).toString();
            }

            // The listed characters, including '%', are left as they are, so existing percent
            // escapes are not encoded a second time.
            this.encodedUrl = Uri.encode(source, "@#&=*+-_.,:!?()/~\'%;$");
        }

        return this.encodedUrl;
    }

    public Map<String, String> getHeaders() {
        return this.headers.getHeaders();
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof HeaderUrl)) {
            return false;
        } else {
            HeaderUrl other = (HeaderUrl)o;
            return this.cacheKey().equals(other.cacheKey()) && this.headers.equals(other.headers);
        }
    }

    public URL toUrl() throws MalformedURLException {
        return this.parsedUrl();
    }

    /**
     * The URL is cached only after a successful parse, so malformed text throws
     * MalformedURLException on every call.
     */
    private URL parsedUrl() throws MalformedURLException {
        if (this.parsedUrl == null) {
            this.parsedUrl = new URL(this.encodedUrl());
        }

        return this.parsedUrl;
    }

    @Override
    public int hashCode() {
        if (this.hash == 0) {
            this.hash = this.cacheKey().hashCode();
            this.hash = 31 * this.hash + this.headers.hashCode();
        }

        return this.hash;
    }

    @Override
    public String toString() {
        return this.cacheKey();
    }
}
