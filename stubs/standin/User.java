// Stand-in for the app's backend server: one account held in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * An account. Fields are plain and public; endpoints change them while the server holds the
 * State lock (see {@link State}).
 */
public final class User {
    public static final int STATUS_NORMAL = 1;
    /** Cancelled, but can be reactivated (outsite/customer/cancel type 1). */
    public static final int STATUS_CANCELLED_REACTIVATABLE = -1;
    /** Cancelled for good. */
    public static final int STATUS_CANCELLED = -2;

    public final long id;
    public final String mobile;
    /** Null until the user sets one; compared as the app sends it. */
    public String password;
    /** The current token, or null when logged out. Change it only through State.issueToken / dropToken. */
    String token;
    public int status = STATUS_NORMAL;
    /** The app's "iscompany": 1 企业, 2 车队, 3 C端. */
    public int userType = 3;
    /** The app's "user_type": 1 货主, 2 司机, 3 物流公司, ... */
    public int userRole = 1;
    /** 0 = never changed the password, 1 = changed. */
    public int isChangePwd = 0;
    public String nickname;
    public String realName;
    public String idCard;
    public String avatar;
    /** Certification flags. */
    public boolean realNameCertified;
    public boolean driverCertified;
    public boolean vehicleCertified;
    public boolean companyCertified;
    /** Devices the user logged in from: device, device_info, device_name, last_login (seconds). */
    public final List<Map<String, String>> devices = new ArrayList<>();
    /** Free per-user data for other areas. */
    public final Map<String, Object> extra = new LinkedHashMap<>();
    public final long createdAt = System.currentTimeMillis() / 1000;

    User(long id, String mobile) {
        this.id = id;
        this.mobile = mobile;
        this.nickname = mobile.length() >= 4 ? "用户" + mobile.substring(mobile.length() - 4) : "用户" + mobile;
    }

    public String token() {
        return token;
    }

    /** Records a login device (replacing an earlier entry with the same device id). */
    public void addDevice(String device, String deviceInfo, String deviceName) {
        if (device == null || device.isEmpty()) return;
        devices.removeIf(d -> device.equals(d.get("device")));
        Map<String, String> d = new LinkedHashMap<>();
        d.put("device", device);
        d.put("device_info", deviceInfo == null ? "" : deviceInfo);
        d.put("device_name", deviceName == null ? "" : deviceName);
        d.put("last_login", String.valueOf(System.currentTimeMillis() / 1000));
        devices.add(d);
    }

    /**
     * The user object sent to the app: id, mobile, token, status, userType, is_change_pwd,
     * nickname, real_name, plus the keys the app's User bean reads (user_id, iscompany,
     * user_type, name, account, authentication, ...).
     */
    public Map<String, Object> toJson() {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("id", id);
        m.put("mobile", mobile);
        m.put("token", token);
        m.put("status", status);
        m.put("userType", userType);
        m.put("is_change_pwd", isChangePwd);
        m.put("nickname", nickname);
        m.put("real_name", realName);
        m.put("user_id", String.valueOf(id));
        m.put("account", mobile);
        m.put("name", realName != null ? realName : nickname);
        m.put("iscompany", userType);
        m.put("user_type", userRole);
        m.put("authentication", realNameCertified ? 1 : 0);
        m.put("is_invoice", 1);
        m.put("is_sign_framework", 0);
        m.put("is_set_logistics_password", 0);
        m.put("avatar", avatar);
        m.put("real_name_certified", realNameCertified ? 1 : 0);
        m.put("driver_certified", driverCertified ? 1 : 0);
        m.put("vehicle_certified", vehicleCertified ? 1 : 0);
        m.put("company_certified", companyCertified ? 1 : 0);
        return m;
    }
}
