// Stand-in for the AWS Android SDK (aws-android-sdk-s3; the real SDK sends to the cloud storage service, this one to the backend stand-in). It stores an object by
// POSTing it as JSON {bucket, key, acl, content (base64)} to "<storage endpoint>Storage/putObject". The storage
// endpoint is the system property "phlebo.storage.endpoint" when set (tests point it at the backend stand-in),
// otherwise the endpoint the app set with setEndpoint.
package com.amazonaws.services.s3;

import com.amazonaws.auth.BasicSessionCredentials;
import com.amazonaws.regions.Region;

import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AmazonS3Client {
    public static final String ENDPOINT_PROPERTY = "phlebo.storage.endpoint";

    private final BasicSessionCredentials credentials;
    private Region region;
    private String endpoint;

    public AmazonS3Client(BasicSessionCredentials credentials) {
        this.credentials = credentials;
    }

    public void setRegion(Region region) {
        this.region = region;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public Region getRegion() {
        return region;
    }

    public String getEndpoint() {
        String override = System.getProperty(ENDPOINT_PROPERTY);
        return override != null && !override.isEmpty() ? override : endpoint;
    }

    /** Sends the file; throws when the storage answers anything but 2xx. */
    public void putObject(String bucket, String key, File file, String acl) throws IOException {
        String base = getEndpoint();
        if (base == null) throw new IOException("no storage endpoint");
        if (!base.endsWith("/")) base += "/";
        JSONObject body = new JSONObject();
        try {
            body.put("bucket", bucket);
            body.put("key", key);
            body.put("acl", acl);
            body.put("access_key", credentials == null ? null : credentials.getAWSAccessKeyId());
            body.put("session_token", credentials == null ? null : credentials.getSessionToken());
            body.put("content", java.util.Base64.getEncoder().encodeToString(Files.readAllBytes(file.toPath())));
        } catch (org.json.JSONException e) {
            throw new IOException(e);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(base + "Storage/putObject").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setConnectTimeout(15000);
        c.setReadTimeout(60000);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(body.toString().getBytes(StandardCharsets.UTF_8));
        }
        int code = c.getResponseCode();
        try (InputStream in = code < 400 ? c.getInputStream() : c.getErrorStream()) {
            if (in != null) while (in.read() >= 0) { }
        }
        if (code / 100 != 2) throw new IOException("storage answered " + code);
    }
}
