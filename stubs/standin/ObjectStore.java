// Stand-in for the object storage service (Aliyun OSS) and the app's /public/uploadBridge,
// /wlApp/uploadImage: a small store in memory that uploads really write to and that serves the
// stored objects back by URL.
package standin;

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
import java.util.UUID;

/**
 * Objects live under keys "upload/…" of the bucket {@link #BUCKET}. The app's OSS client (endpoint
 * moved onto this server) writes them with a PUT of "/bucket/key"; writes need an access key id
 * that uploadBridge handed out. GET of "upload/…" on this server returns the object (the image host's URL).
 */
public final class ObjectStore {
    static final String ROOT = "upload/";
    /** The app's bucket ("/bucket/key" is how the OSS client addresses a server given by IP). */
    static final String BUCKET = "app-image";

    private final Map<String, byte[]> objects = new HashMap<>();
    private final Set<String> keyIds = new HashSet<>();
    private final StandInServer server;

    private ObjectStore(StandInServer server) {
        this.server = server;
    }

    private static final Map<StandInServer, ObjectStore> STORES = java.util.Collections.synchronizedMap(new java.util.WeakHashMap<>());

    /** The bytes stored behind one of this server's image URLs, or null (the recognizer stand-ins read them). */
    static byte[] storedAt(StandInServer s, String url) {
        ObjectStore store = STORES.get(s);
        return store == null || !url.startsWith(s.baseUrl()) ? null : store.objects.get(url.substring(s.baseUrl().length()));
    }

    public static void register(StandInServer s) {
        ObjectStore store = new ObjectStore(s);
        STORES.put(s, store);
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

    void serve(HttpExchange ex) throws IOException {
        String key = ex.getRequestURI().getRawPath().replaceFirst("^/+", "");
        key = java.net.URLDecoder.decode(key, StandardCharsets.UTF_8);
        if (key.startsWith(BUCKET + "/")) key = key.substring(BUCKET.length() + 1);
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
        // Only the key id in the OSS Authorization header is checked, against the ids uploadBridge
        // issued. The signature, the secret and the security token are ignored, and issued ids
        // never expire. OSS itself verifies the request signature and rejects expired temporary
        // credentials.
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String keyId = auth != null && auth.startsWith("OSS ") && auth.contains(":") ? auth.substring(4, auth.indexOf(':')) : null;
        if (keyId == null || !keyIds.contains(keyId)) {
            error(ex, 403, "InvalidAccessKeyId");
            return;
        }
        byte[] body = ex.getRequestBody().readAllBytes();
        // After the key id check, any method other than PUT gets 405 here. OSS also accepts DELETE
        // of an object.
        if (method.equals("PUT")) {
            objects.put(key, body);
            ex.getResponseHeaders().set("ETag", etag(body));
            StandInServer.sendPlain(ex, 200, null, null);
        } else {
            error(ex, 405, "MethodNotAllowed");
        }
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

    private void error(HttpExchange ex, int status, String code) throws IOException {
        ex.getResponseHeaders().set("x-oss-request-id", UUID.randomUUID().toString());
        StandInServer.sendPlain(ex, status, "application/xml", ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<Error><Code>" + code
                + "</Code><Message>" + code + "</Message><RequestId>0</RequestId></Error>").getBytes(StandardCharsets.UTF_8));
    }
}
