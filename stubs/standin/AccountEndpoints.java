// Stand-in for the app's backend server: account endpoints (SMS code, logins, account cancel).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/** v2/getVerifyCode, v2/verifyLogin, v2/passwordLogin and the plain outsite/customer/cancel. */
public final class AccountEndpoints {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private AccountEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("v2/getVerifyCode", AccountEndpoints::getVerifyCode);
        s.route("v2/verifyLogin", AccountEndpoints::verifyLogin);
        s.route("v2/passwordLogin", AccountEndpoints::passwordLogin);
        s.routeRaw("outsite/customer/cancel", AccountEndpoints::customerCancel);
    }

    /** mobile, type → sends a code. */
    static Object getVerifyCode(Call c) throws ApiError {
        String mobile = mobile(c);
        c.sms().send(mobile, c.str("type", "1"));
        c.msg("发送成功");
        return null;
    }

    /** mobile, code, device, device_info, device_name → the user (created on first login). */
    static Object verifyLogin(Call c) throws ApiError {
        String mobile = mobile(c);
        String code = c.require("code", "请输入验证码");
        if (!c.sms().check(mobile, code)) throw new ApiError("验证码错误");
        User u = c.state().findOrCreateUser(mobile);
        return login(c, u);
    }

    /** mobile, password, device, device_info, device_name → the user. */
    static Object passwordLogin(Call c) throws ApiError {
        String mobile = c.require("mobile", "请输入账号");
        String password = c.require("password", "请输入密码");
        User u = c.state().userByPhone(mobile);
        if (u == null || u.password == null || !u.password.equals(password)) throw new ApiError("账号或密码错误");
        return login(c, u);
    }

    /**
     * Records the device, issues a new token and returns the user. Cancelled users (status -1
     * or -2) get the same success reply so the app can show its dialogs.
     */
    private static Object login(Call c, User u) {
        u.addDevice(c.str("device"), c.str("device_info"), c.str("device_name"));
        c.state().issueToken(u);
        c.msg("登录成功");
        return u.toJson();
    }

    /** {"mobile":..,"type":"0"} cancels the account (status -2); "type":"1" reactivates a status -1 account. */
    static Object customerCancel(JsonObject body, StandInServer s) throws ApiError {
        String mobile = text(body, "mobile");
        String type = text(body, "type");
        if (mobile == null || mobile.isEmpty()) throw new ApiError("缺少参数: mobile");
        User u = s.state().userByPhone(mobile);
        if (u == null) throw new ApiError("用户不存在");
        switch (type == null ? "" : type) {
            case "0":
                u.status = User.STATUS_CANCELLED;
                s.state().dropToken(u);
                return reply(1, "注销成功");
            case "1":
                if (u.status == User.STATUS_CANCELLED_REACTIVATABLE) {
                    u.status = User.STATUS_NORMAL;
                    return reply(1, "恢复成功");
                }
                if (u.status == User.STATUS_NORMAL) return reply(1, "账号状态正常");
                throw new ApiError("账号已注销，无法恢复");
            default:
                throw new ApiError("type错误");
        }
    }

    private static String mobile(Call c) throws ApiError {
        String mobile = c.require("mobile", "请输入手机号码").trim();
        if (!MOBILE.matcher(mobile).matches()) throw new ApiError("手机号码格式错误");
        return mobile;
    }

    private static String text(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) return null;
        if (!e.isJsonPrimitive()) return e.toString();
        String v = e.getAsString();
        // a number 0 or 1 sent as 0.0 / 1.0
        if (e.getAsJsonPrimitive().isNumber() && v.endsWith(".0")) v = v.substring(0, v.length() - 2);
        return v;
    }

    private static Map<String, Object> reply(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("code", code);
        m.put("msg", msg);
        return m;
    }
}
