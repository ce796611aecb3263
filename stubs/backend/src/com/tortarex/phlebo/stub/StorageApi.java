// Test/demo stand-in for the app's backend: the file storage the upload client (the storage service's SDK) sends to.
package com.tortarex.phlebo.stub;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;

/**
 * Path-style object storage at {@link BackendStub#storageUrl()}: PUT /&lt;bucket&gt;/&lt;key&gt; with a signed
 * Authorization header keeps the bytes (a streaming-signed aws-chunked body is unwrapped) under "storage_objects"
 * {bucket, key, size, content_type, content (base64)}, replacing an object of the same key, and answers
 * the MD5 of the bytes as ETag, which the client checks. Only the bucket FormsApi hands out exists.
 */
public final class StorageApi implements BackendStub.Area {

    @Override
    public void register(BackendStub stub) {
        stub.registerOutsideApi(StorageApi::serve);
    }

    private static void serve(BackendStub stub, HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        int slash = path.indexOf('/', 1);
        String bucket = slash < 0 ? path.substring(1) : path.substring(1, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        byte[] body = ex.getRequestBody().readAllBytes();
        if (!"PUT".equals(ex.getRequestMethod())) {
            answer(ex, 405, "MethodNotAllowed", null);
        } else if (!FormsApi.BUCKET.equals(bucket)) {
            answer(ex, 404, "NoSuchBucket", null);
        } else if (key.isEmpty()) {
            answer(ex, 400, "InvalidRequest", null);
        } else if (ex.getRequestHeaders().getFirst("Authorization") == null) {
            answer(ex, 403, "AccessDenied", null);
        } else {
            String payload = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
            byte[] bytes = payload != null && payload.startsWith("STREAMING-") ? unchunk(body) : body;
            JsonObject object = new JsonObject();
            object.addProperty("bucket", bucket);
            object.addProperty("key", key);
            object.addProperty("size", bytes.length);
            object.addProperty("content_type", ex.getRequestHeaders().getFirst("Content-Type"));
            object.addProperty("content", Base64.getEncoder().encodeToString(bytes));
            synchronized (stub) {
                JsonObject existing = stub.find("storage_objects", "key", key);
                if (existing != null) stub.table("storage_objects").remove(existing);
                stub.table("storage_objects").add(object);
            }
            answer(ex, 200, null, md5Hex(bytes));
        }
    }

    /** The data of an aws-chunked body: "&lt;hex size&gt;;chunk-signature=…\r\n&lt;data&gt;\r\n" repeated, ending with size 0. */
    private static byte[] unchunk(byte[] body) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = at;
            while (lineEnd + 1 < body.length && !(body[lineEnd] == '\r' && body[lineEnd + 1] == '\n')) lineEnd++;
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            if (size == 0) break;
            out.write(body, lineEnd + 2, size);
            at = lineEnd + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static String md5Hex(byte[] bytes) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) sb.append(String.format("%02x", b));
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** 200 with the ETag, or the storage's XML error. */
    private static void answer(HttpExchange ex, int code, String error, String etag) throws IOException {
        byte[] xml = error == null ? new byte[0] : ("<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + error
                + "</Code><Message>" + error + "</Message></Error>").getBytes(StandardCharsets.UTF_8);
        if (etag != null) ex.getResponseHeaders().set("ETag", "\"" + etag + "\"");
        if (error != null) ex.getResponseHeaders().set("Content-Type", "application/xml");
        ex.getResponseHeaders().set("x-amz-request-id", BackendStub.randomHex(8));
        ex.sendResponseHeaders(code, xml.length == 0 ? -1 : xml.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(xml);
        }
    }
}
