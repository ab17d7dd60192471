// Stand-in for the object storage service (Aliyun OSS) and the app's /public/uploadBridge,
// /wlApp/uploadImage: a small store in memory that uploads really write to and that serves the
// stored objects back by URL.
package standin;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Objects live under keys "upload/…" of the bucket {@link #BUCKET}. The app's OSS client (endpoint moved onto this server)
 * writes them with the OSS calls it makes: simple PUT, or a multipart upload (POST ?uploads,
 * PUT ?partNumber&uploadId, POST ?uploadId); writes need the access key id that uploadBridge
 * handed out. GET of "upload/…" on this server returns the object (the image host's URL).
 */
public final class ObjectStore {
    static final String ROOT = "upload/";
    /** The app's bucket: the OSS client addresses this server by IP, so it sends "/bucket/key". */
    static final String BUCKET = "app-image";

    private final Map<String, byte[]> objects = new HashMap<>();
    private final Map<String, TreeMap<Integer, byte[]>> uploads = new HashMap<>();
    private final Set<String> keyIds = new HashSet<>();
    private final StandInServer server;

    private ObjectStore(StandInServer server) {
        this.server = server;
    }

    public static void register(StandInServer s) {
        ObjectStore store = new ObjectStore(s);
        s.route("public/uploadBridge", true, store::uploadBridge);
        s.route("wlApp/uploadImage", true, store::uploadImage);
        s.routePlain(ROOT, store::serve);
        s.routePlain(BUCKET + "/", store::serve);
    }

    /** Temporary credentials and the user's folder for one OSS upload. */
    Object uploadBridge(Call c) throws ApiError {
        String keyId = "STS." + UUID.randomUUID().toString().replace("-", "");
        keyIds.add(keyId);
        Map<String, Object> o = new HashMap<>();
        o.put("AccessKeyId", keyId);
        o.put("AccessKeySecret", UUID.randomUUID().toString().replace("-", ""));
        o.put("SecurityToken", UUID.randomUUID().toString());
        o.put("Expiration", java.time.Instant.now().plusSeconds(3600).toString());
        o.put("Dir", ROOT + c.requireUser().id + "/");
        return o;
    }

    /** file_stream: a Base64 image (any data: prefix dropped) → {url} of the stored copy. */
    Object uploadImage(Call c) throws ApiError {
        String img = c.require("file_stream", "图片不能为空").replaceFirst("^data:[^,]*,", "");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(img);
        } catch (IllegalArgumentException e) {
            throw new ApiError("图片格式错误");
        }
        if (bytes.length == 0) throw new ApiError("图片不能为空");
        String key = ROOT + c.requireUser().id + "/" + UUID.randomUUID().toString().replace("-", "") + ".png";
        objects.put(key, bytes);
        Map<String, Object> o = new HashMap<>();
        o.put("url", server.baseUrl() + key);
        return o;
    }

    /** The stored bytes of a key, or null. */
    public byte[] object(String key) {
        return objects.get(key);
    }

    void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        key = java.net.URLDecoder.decode(key, StandardCharsets.UTF_8);
        if (key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
        Map<String, String> q = query(ex.getRequestURI().getRawQuery());
        String method = ex.getRequestMethod();
        if (method.equals("GET") || method.equals("HEAD")) {
            byte[] b = objects.get(key);
            if (b == null) {
                error(ex, 404, "NoSuchKey");
            } else {
                ex.getResponseHeaders().set("ETag", etag(b));
                StandInServer.sendPlain(ex, 200, key.endsWith(".png") ? "image/png" : "application/octet-stream",
                        method.equals("HEAD") ? null : b);
            }
            return;
        }
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : null;
        if (keyId == null || !keyIds.contains(keyId)) {
            error(ex, 403, "InvalidAccessKeyId");
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        String uploadId = q.get("uploadId");
        if (method.equals("POST") && q.containsKey("uploads")) {
            uploadId = UUID.randomUUID().toString().replace("-", "").toUpperCase();
            uploads.put(uploadId, new TreeMap<>());
            xml(ex, "<InitiateMultipartUploadResult><Bucket>app</Bucket><Key>" + key + "</Key><UploadId>" + uploadId
                    + "</UploadId></InitiateMultipartUploadResult>");
        } else if (method.equals("PUT") && uploadId != null) {
            TreeMap<Integer, byte[]> parts = uploads.get(uploadId);
            if (parts == null) {
                error(ex, 404, "NoSuchUpload");
                return;
            }
            parts.put(Integer.parseInt(q.getOrDefault("partNumber", "1")), body);
            ex.getResponseHeaders().set("ETag", etag(body));
            StandInServer.sendPlain(ex, 200, null, null);
        } else if (method.equals("POST") && uploadId != null) {
            TreeMap<Integer, byte[]> parts = uploads.remove(uploadId);
            if (parts == null) {
                error(ex, 404, "NoSuchUpload");
                return;
            }
            java.io.ByteArrayOutputStream all = new java.io.ByteArrayOutputStream();
            for (byte[] p : parts.values()) all.write(p);
            byte[] b = all.toByteArray();
            objects.put(key, b);
            xml(ex, "<CompleteMultipartUploadResult><Location>" + server.baseUrl() + key + "</Location><Bucket>app</Bucket><Key>"
                    + key + "</Key><ETag>" + etag(b) + "</ETag></CompleteMultipartUploadResult>");
        } else if (method.equals("DELETE") && uploadId != null) {
            uploads.remove(uploadId);
            StandInServer.sendPlain(ex, 204, null, null);
        } else if (method.equals("PUT")) {
            objects.put(key, body);
            ex.getResponseHeaders().set("ETag", etag(body));
            StandInServer.sendPlain(ex, 200, null, null);
        } else {
            error(ex, 405, "MethodNotAllowed");
        }
    }

    private static Map<String, String> query(String raw) {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            int i = pair.indexOf('=');
            q.put(i < 0 ? pair : pair.substring(0, i), i < 0 ? "" : java.net.URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
        return q;
    }

    private static String etag(byte[] b) {
        try {
            StringBuilder sb = new StringBuilder("\"");
            for (byte x : MessageDigest.getInstance("MD5").digest(b)) sb.append(String.format("%02X", x));
            return sb.append('"').toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void xml(HttpExchange ex, String body) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        StandInServer.sendPlain(ex, 200, "application/xml",
                ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    private void error(HttpExchange ex, int status, String code) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        StandInServer.sendPlain(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + code + "</Message><RequestId>0</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
