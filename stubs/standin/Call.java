// Stand-in for the app's backend server: one decoded API call as seen by an endpoint.
package standin;

import java.util.Collections;
import java.util.Map;

/**
 * The decoded, signature-checked params of one call (all values are strings, as the app signs
 * them; "timestamp", "token" and "signature" are among them), the calling user if the token is
 * known, and the server's state.
 */
public final class Call {
    private final StandInServer server;
    private final String path;
    private final Map<String, String> params;
    private final User user;
    private String msg = "成功";

    Call(StandInServer server, String path, Map<String, String> params, User user) {
        this.server = server;
        this.path = path;
        this.params = Collections.unmodifiableMap(params);
        this.user = user;
    }

    /** The normalised path, e.g. "v2/verifyLogin". */
    public String path() {
        return path;
    }

    public Map<String, String> params() {
        return params;
    }

    public boolean has(String key) {
        String v = params.get(key);
        return v != null && !v.isEmpty();
    }

    /** The value, or null when absent. */
    public String str(String key) {
        return params.get(key);
    }

    /** The value, or def when absent or empty. */
    public String str(String key, String def) {
        return has(key) ? params.get(key) : def;
    }

    /** The value as an int, or def when absent, empty or not a number ("2.0" reads as 2). */
    public int intOr(String key, int def) {
        if (!has(key)) return def;
        String v = params.get(key).trim();
        try {
            return Integer.parseInt(v);
        } catch (NumberFormatException e) {
            try {
                return (int) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** The value as a long, or def when absent, empty or not a number. */
    public long longOr(String key, long def) {
        if (!has(key)) return def;
        String v = params.get(key).trim();
        try {
            return Long.parseLong(v);
        } catch (NumberFormatException e) {
            try {
                return (long) Double.parseDouble(v);
            } catch (NumberFormatException e2) {
                return def;
            }
        }
    }

    /** The value as a double, or def when absent, empty or not a number. */
    public double doubleOr(String key, double def) {
        if (!has(key)) return def;
        try {
            return Double.parseDouble(params.get(key).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The non-empty value; otherwise a failure reply "缺少参数: key". */
    public String require(String key) throws ApiError {
        if (!has(key)) throw new ApiError("缺少参数: " + key);
        return params.get(key);
    }

    /** The non-empty value; otherwise a failure reply with the given msg. */
    public String require(String key, String msgIfMissing) throws ApiError {
        if (!has(key)) throw new ApiError(msgIfMissing);
        return params.get(key);
    }

    /** The user whose token came with the call, or null. */
    public User user() {
        return user;
    }

    /** The user whose token came with the call; otherwise a 401 "token失效" reply. */
    public User requireUser() throws ApiError {
        if (user == null) throw ApiError.tokenInvalid();
        return user;
    }

    public State state() {
        return server.state();
    }

    public SmsGateway sms() {
        return server.sms();
    }

    public Seed seed() {
        return server.seed();
    }

    public StandInServer server() {
        return server;
    }

    /** Sets the msg of a success reply (default "成功"). */
    public void msg(String msg) {
        this.msg = msg;
    }

    public String msg() {
        return msg;
    }
}
