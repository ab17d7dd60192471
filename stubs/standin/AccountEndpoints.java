// Stand-in for the app's backend server: account endpoints (SMS code, logins, account cancel).
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * v2/getVerifyCode, v2/verifyLogin, v2/passwordLogin and the plain outsite/customer/cancel; the
 * sign-in steps after them: device authorisation (user/authorizeDeviceSms, user/addDevice), the
 * real-name check (public/authCheck), the first password (v2/resetPassword); the splash ad (v2/adImg).
 */
public final class AccountEndpoints {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");

    private AccountEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("v2/getVerifyCode", AccountEndpoints::getVerifyCode);
        s.route("v2/verifyLogin", AccountEndpoints::verifyLogin);
        s.route("v2/passwordLogin", AccountEndpoints::passwordLogin);
        s.routeRaw("outsite/customer/cancel", AccountEndpoints::customerCancel);
        s.route("user/authorizeDeviceSms", true, AccountEndpoints::authorizeDeviceSms);
        s.route("user/addDevice", true, AccountEndpoints::addDevice);
        s.route("public/authCheck", true, AccountEndpoints::authCheck);
        s.route("v2/resetPassword", true, AccountEndpoints::resetPassword);
        s.route("v2/adImg", AccountEndpoints::adImg);
    }

    /** Login reply status of a password login from a device the account has not authorised. */
    static final int STATUS_DEVICE_UNAUTHORISED = 2;
    private static final String PENDING_DEVICE = "pendingDevice";
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final String ID_CHECK = "10X98765432";

    /** Sends a code to the account's own phone for authorising the pending device. */
    static Object authorizeDeviceSms(Call c) throws ApiError {
        User u = c.requireUser();
        if (!u.extra.containsKey(PENDING_DEVICE)) throw new ApiError("当前设备无需授权");
        c.sms().send(u.mobile, "device");
        c.msg("验证码已发送至" + u.mobile.substring(0, 3) + "****" + u.mobile.substring(7));
        return null;
    }

    /** code → the pending device joins the account's devices. */
    @SuppressWarnings("unchecked")
    static Object addDevice(Call c) throws ApiError {
        User u = c.requireUser();
        String code = c.require("code", "请输入验证码");
        Map<String, String> d = (Map<String, String>) u.extra.get(PENDING_DEVICE);
        if (d == null) throw new ApiError("当前设备无需授权");
        if (!c.sms().check(u.mobile, code)) throw new ApiError("验证码错误");
        u.extra.remove(PENDING_DEVICE);
        u.addDevice(d.get("device"), d.get("device_info"), d.get("device_name"));
        c.msg("授权成功");
        return null;
    }

    /**
     * name, id_card → the account is real-name certified. The stand-in checks what it can: a name
     * of 2 to 15 Chinese characters and an 18-character ID number whose check digit matches.
     */
    static Object authCheck(Call c) throws ApiError {
        User u = c.requireUser();
        String name = c.require("name", "请输入姓名").trim();
        String id = c.require("id_card", "请输入身份证号码").trim().toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !validIdCard(id)) throw new ApiError("姓名与身份证号码不一致");
        u.realName = name;
        u.idCard = id;
        u.realNameCertified = true;
        c.msg("认证成功");
        return u.toJson();
    }

    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[0-9X]")) return false;
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        return ID_CHECK.charAt(sum % 11) == id.charAt(17);
    }

    /** password, repassword (6 to 20 characters, the same) → the account's login password. */
    static Object resetPassword(Call c) throws ApiError {
        User u = c.requireUser();
        String password = c.require("password", "请输入密码");
        String again = c.require("repassword", "请输入重复密码");
        if (password.length() < 6 || password.length() > 20) throw new ApiError("密码长度为6-20位");
        if (!password.equals(again)) throw new ApiError("两次输入的密码不一致");
        u.password = password;
        u.isChangePwd = 1;
        c.msg("密码设置成功");
        return u.toJson();
    }

    /** The splash ad: shown (see 1), its image (one for every screen) and the page it opens, both served by WebPages. */
    static Object adImg(Call c) {
        String base = c.server().baseUrl();
        Map<String, Object> img = new LinkedHashMap<>();
        img.put("android", base + "Public/images/splash-ad.png");
        img.put("iphoneX", base + "Public/images/splash-ad.png");
        img.put("plus", base + "Public/images/splash-ad.png");
        Map<String, Object> ad = new LinkedHashMap<>();
        ad.put("see", 1);
        ad.put("url", base + "agreement/ad.html");
        ad.put("img", img);
        return ad;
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
        return login(c, u, false);
    }

    /** mobile, password, device, device_info, device_name → the user. */
    static Object passwordLogin(Call c) throws ApiError {
        String mobile = c.require("mobile", "请输入账号");
        String password = c.require("password", "请输入密码");
        User u = c.state().userByPhone(mobile);
        if (u == null || u.password == null || !u.password.equals(password)) throw new ApiError("账号或密码错误");
        return login(c, u, true);
    }

    /**
     * Records the device, issues a new token and returns the user. Cancelled users (status -1
     * or -2) get the same success reply so the app can show its dialogs. A password login from a
     * device the account has not seen (when it has others) leaves the device pending and replies
     * status 2: the app then authorises it by SMS. An SMS login proves the phone, so its device
     * is recorded at once.
     */
    private static Object login(Call c, User u, boolean byPassword) {
        String device = c.str("device");
        boolean known = u.devices.isEmpty() || u.devices.stream().anyMatch(d -> d.get("device").equals(device));
        c.state().issueToken(u);
        c.msg("登录成功");
        Map<String, Object> json = u.toJson();
        if (byPassword && !known && u.status == User.STATUS_NORMAL && device != null && !device.isEmpty()) {
            Map<String, String> pending = new LinkedHashMap<>();
            pending.put("device", device);
            pending.put("device_info", c.str("device_info"));
            pending.put("device_name", c.str("device_name"));
            u.extra.put(PENDING_DEVICE, pending);
            json.put("status", STATUS_DEVICE_UNAUTHORISED);
        } else {
            u.addDevice(device, c.str("device_info"), c.str("device_name"));
        }
        return json;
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
