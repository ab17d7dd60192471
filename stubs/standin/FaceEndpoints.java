// Stand-in for the app's backend server: face verification (channel, the data the face SDK is
// started with, today's attempts) and the e-sign face data.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * maturing/getFaceChannel, maturing/get_face, wallet/get_face_auth, maturing/use_num and
 * maturing/getEsignFace, the face SDK's analytics upload and result of a face order, and the e-sign licence server (refuses). A user's channel, today's count and bank-card count live in User.extra;
 * each face order handed out is a row of the "face_auth" table.
 */
public final class FaceEndpoints {
    /** Face verifications, and bank-card checks, a user may use per day (the app shows "还有 5 - n 次"). */
    public static final int DAILY_LIMIT = 5;
    /** The app id handed to the face SDK. */
    static final String APP_ID = "standin-face";
    private static final SecureRandom RANDOM = new SecureRandom();

    private FaceEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("maturing/getFaceChannel", true, FaceEndpoints::faceChannel);
        s.route("maturing/get_face", true, FaceEndpoints::getFace);
        s.route("wallet/get_face_auth", true, FaceEndpoints::faceAuth);
        s.route("maturing/use_num", true, FaceEndpoints::useNum);
        s.route("maturing/getEsignFace", true, FaceEndpoints::esignFace);
        s.routeRaw("rcrm-codcs/mob-data-collect", FaceEndpoints::analytics);
        s.routeRaw("face/verify/result", FaceEndpoints::faceResult);
        s.routeRaw("esign/license/check", FaceEndpoints::esignLicence);
    }

    /**
     * The e-sign SDK's licence server: it always refuses (no licence is issued here), answering
     * in plain text rather than in the SDK's cipher, whose key it does not have.
     */
    static Object esignLicence(JsonObject body, StandInServer s) {
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", 0);
        reply.put("msg", "授权未通过");
        return reply;
    }

    /** The face SDK's analytics upload (plain JSON): kept in the "analytics" table. */
    static Object analytics(JsonObject body, StandInServer s) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("body", body.toString());
        s.state().insert("analytics", row);
        Map<String, Object> reply = new LinkedHashMap<>();
        reply.put("status", "0");
        return reply;
    }

    /** The face SDK's result of a face order: orderNo, faceId (its faceAuthSign), passed; kept on the order for use_num. */
    static Object faceResult(JsonObject body, StandInServer s) throws ApiError {
        JsonElement orderNo = body.get("orderNo"), faceId = body.get("faceId"), passed = body.get("passed");
        for (Map<String, Object> row : s.state().table("face_auth")) {
            if (orderNo != null && faceId != null && orderNo.getAsString().equals(row.get("orderNo")) && faceId.getAsString().equals(row.get("faceAuthSign"))) {
                row.put("passed", passed != null && passed.getAsBoolean());
                Map<String, Object> reply = new LinkedHashMap<>();
                reply.put("code", 1);
                reply.put("msg", "ok");
                return reply;
            }
        }
        throw new ApiError("人脸订单不存在");
    }

    /** {"channel": the user's "face_channel", "1" when unset}. */
    static Object faceChannel(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("channel", String.valueOf(u.extra.getOrDefault("face_channel", "1")));
        return m;
    }

    /** appId, name, id (ID number), account, certification_number (used today), bank_number. */
    static Object getFace(Call c) throws ApiError {
        User u = certified(c);
        Map<String, Object> m = person(u);
        m.put("appId", APP_ID);
        return m;
    }

    /** A new face order: randomStr, orderNo, webankUserId, faceAuthSign (kept in "face_auth"). */
    static Object faceAuth(Call c) throws ApiError {
        User u = certified(c);
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", u.id);
        row.put("orderNo", "FACE" + c.state().nextId());
        row.put("randomStr", randomHex(16));
        row.put("webankUserId", "user" + u.id);
        row.put("faceAuthSign", sha1(APP_ID + row.get("webankUserId") + row.get("randomStr") + row.get("orderNo")));
        c.state().insert("face_auth", row);
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.remove("id");
        m.remove("user_id");
        return m;
    }

    /**
     * Counts one face verification for today; refused once DAILY_LIMIT are used. A face order of
     * the user that the face SDK reported passed lets the wallet's pay password be reset.
     */
    static Object useNum(Call c) throws ApiError {
        User u = c.requireUser();
        int used = usedToday(u);
        if (used >= DAILY_LIMIT) throw new ApiError("今日人脸识别次数已用完");
        u.extra.put("face_date", LocalDate.now().toString());
        u.extra.put("face_used", used + 1);
        for (Map<String, Object> row : c.state().table("face_auth")) {
            if (Long.valueOf(u.id).equals(row.get("user_id")) && Boolean.TRUE.equals(row.remove("passed"))) {
                WalletEndpoints.wallet(c.state(), u).resetAllowed = true;
            }
        }
        c.msg("更新成功");
        return null;
    }

    /** The e-sign face data: the person, a new flowId; authUrl stays empty (the e-sign service is outside). */
    static Object esignFace(Call c) throws ApiError {
        User u = certified(c);
        Map<String, Object> m = person(u);
        m.put("certification_number", String.valueOf(m.get("certification_number")));
        m.put("bank_number", String.valueOf(m.get("bank_number")));
        m.put("flowId", "FLOW" + c.state().nextId());
        return m;
    }

    private static User certified(Call c) throws ApiError {
        User u = c.requireUser();
        if (u.realName == null || u.realName.isEmpty() || u.idCard == null || u.idCard.isEmpty()) {
            throw new ApiError("请先完成实名认证");
        }
        return u;
    }

    private static Map<String, Object> person(User u) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("name", u.realName);
        m.put("id", u.idCard);
        m.put("account", u.mobile);
        m.put("certification_number", usedToday(u));
        m.put("bank_number", bankChecksToday(u));
        return m;
    }

    /** Face verifications used today (the count restarts each day). */
    public static int usedToday(User u) {
        return countToday(u, "face_date", "face_used");
    }

    /** Bank-card checks (wallet/checkAuth) used today (the count restarts each day). */
    public static int bankChecksToday(User u) {
        return countToday(u, "bank_date", "bank_number");
    }

    private static int countToday(User u, String dateKey, String countKey) {
        if (!LocalDate.now().toString().equals(u.extra.get(dateKey))) return 0;
        Object n = u.extra.get(countKey);
        return n instanceof Number ? ((Number) n).intValue() : 0;
    }

    private static String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        return hex(b);
    }

    private static String sha1(String text) {
        try {
            return hex(MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8)));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] b) {
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }
}
