// Stand-in for the app's backend server: the app's wire format (RSA + MD5 signature).
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.interfaces.RSAPrivateCrtKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.crypto.Cipher;

/**
 * Request: body {"android":"<MIME Base64>"}; the bytes are 128-byte RSA blocks (PKCS#1) made with
 * the public key; decrypted with the private key they give a JSON object of strings: the params
 * plus "timestamp", "token" (when logged in) and "signature".
 * Signature: keys except "signature", sorted; text = (token + "#" if a non-empty token) +
 * "key=value#" for each + timestamp; signature = lowercase hex MD5 of the UTF-8 text.
 * Reply: the envelope {"code":..,"msg":..,"data":..} as UTF-8, in 117-byte chunks each encrypted
 * with the private key, Base64, sent as {"data":"<Base64>"}.
 */
public final class WireCodec {
    public static final String KEY_RESOURCE = "standin/server-key.txt";
    public static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    private static final int PLAIN_BLOCK = 117;
    private static final int CIPHER_BLOCK = 128;

    /** Gson as the app uses it (no HTML escaping). */
    public static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    /** As GSON, but keeps null values (so a user's "real_name": null is still sent). Used for replies. */
    public static final Gson GSON_NULLS = new GsonBuilder().disableHtmlEscaping().serializeNulls().create();

    private WireCodec() {
    }

    // ---- keys ----

    /**
     * Reads the private key (Base64 PKCS#8) from the class path resource standin/server-key.txt:
     * either the key alone, or a line "private: <key>" (a "public: <key>" line is ignored;
     * blank lines and lines starting with # too).
     */
    public static PrivateKey loadPrivateKey() {
        String text;
        try (InputStream in = WireCodec.class.getClassLoader().getResourceAsStream(KEY_RESOURCE)) {
            if (in == null) throw new IllegalStateException("class path resource not found: " + KEY_RESOURCE);
            text = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + KEY_RESOURCE, e);
        }
        StringBuilder bare = new StringBuilder();
        String labelled = null;
        for (String raw : text.split("\\R")) {
            String line = raw.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String lower = line.toLowerCase();
            if (lower.startsWith("private:")) labelled = line.substring("private:".length()).trim();
            else if (!lower.startsWith("public:")) bare.append(line);
        }
        return parsePrivateKey(labelled != null ? labelled : bare.toString());
    }

    public static PrivateKey parsePrivateKey(String base64) {
        try {
            byte[] der = Base64.getMimeDecoder().decode(base64);
            return KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(der));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new IllegalStateException("bad private key", e);
        }
    }

    /** The public key that belongs to an RSA (CRT) private key. */
    public static PublicKey publicKeyOf(PrivateKey key) {
        if (!(key instanceof RSAPrivateCrtKey)) throw new IllegalArgumentException("not an RSA CRT private key");
        RSAPrivateCrtKey k = (RSAPrivateCrtKey) key;
        try {
            return KeyFactory.getInstance("RSA").generatePublic(new RSAPublicKeySpec(k.getModulus(), k.getPublicExponent()));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Base64 X.509 form of the public key, as the app's key holder carries it. */
    public static String publicKeyBase64(PrivateKey key) {
        return Base64.getEncoder().encodeToString(publicKeyOf(key).getEncoded());
    }

    // ---- request ----

    /** Thrown when a request body cannot be read (bad JSON, Base64 or RSA). */
    public static final class BadRequest extends Exception {
        private static final long serialVersionUID = 1L;

        public BadRequest(String msg, Throwable cause) {
            super(msg, cause);
        }
    }

    /** Body {"android":"..."} → the decrypted map of strings (signature not yet checked). */
    public static Map<String, String> decodeRequest(String body, PrivateKey key) throws BadRequest {
        String b64;
        try {
            JsonObject o = JsonParser.parseString(body).getAsJsonObject();
            b64 = o.get("android").getAsString();
        } catch (RuntimeException e) {
            throw new BadRequest("body is not {\"android\":\"...\"}", e);
        }
        String json;
        try {
            json = new String(rsa(Cipher.DECRYPT_MODE, key, Base64.getMimeDecoder().decode(b64), CIPHER_BLOCK),
                    StandardCharsets.UTF_8);
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            throw new BadRequest("cannot decrypt", e);
        }
        try {
            Map<String, String> params = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> e : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
                JsonElement v = e.getValue();
                if (v == null || v.isJsonNull()) params.put(e.getKey(), "");
                else if (v.isJsonPrimitive()) params.put(e.getKey(), v.getAsString());
                else params.put(e.getKey(), GSON.toJson(v));
            }
            return params;
        } catch (RuntimeException e) {
            throw new BadRequest("decrypted text is not a JSON object", e);
        }
    }

    /** The signature of a map of strings (the "signature" key itself is left out). */
    public static String sign(Map<String, String> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        keys.remove("signature");
        keys.sort(null);
        String token = params.get("token");
        String timestamp = params.getOrDefault("timestamp", "");
        StringBuilder sb = new StringBuilder();
        if (token != null && !token.isEmpty()) sb.append(token).append('#');
        for (String k : keys) sb.append(k).append('=').append(params.get(k)).append('#');
        sb.append(timestamp);
        return md5Hex(sb.toString());
    }

    public static boolean verify(Map<String, String> params) {
        String sig = params.get("signature");
        return sig != null && sig.equalsIgnoreCase(sign(params));
    }

    public static String md5Hex(String text) {
        try {
            byte[] d = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder sb = new StringBuilder(32);
            for (byte b : d) sb.append(String.format("%02x", b & 0xff));
            return sb.toString();
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- reply ----

    /**
     * The envelope {"code":code,"msg":msg[,"data":data]} as JSON text; null data is left out,
     * null values inside data are kept.
     */
    public static String envelope(int code, String msg, Object data) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("msg", msg == null ? "" : msg);
        if (data != null) o.add("data", data instanceof JsonElement ? (JsonElement) data : GSON_NULLS.toJsonTree(data));
        return GSON_NULLS.toJson(o);
    }

    /** Envelope JSON → the HTTP body {"data":"<Base64 of private-key RSA blocks>"}. */
    public static String encodeReply(String envelopeJson, PrivateKey key) {
        try {
            byte[] enc = rsa(Cipher.ENCRYPT_MODE, key, envelopeJson.getBytes(StandardCharsets.UTF_8), PLAIN_BLOCK);
            JsonObject o = new JsonObject();
            o.addProperty("data", Base64.getEncoder().encodeToString(enc));
            return GSON.toJson(o);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException("cannot encrypt reply", e);
        }
    }

    /** Runs RSA/ECB/PKCS1Padding over the input in blocks of the given size, joining the outputs. */
    public static byte[] rsa(int mode, java.security.Key key, byte[] input, int blockSize) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int off = 0; off < input.length; off += blockSize) {
            out.writeBytes(cipher.doFinal(input, off, Math.min(blockSize, input.length - off)));
        }
        return out.toByteArray();
    }
}
