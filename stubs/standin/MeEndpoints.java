// Stand-in for the app's backend server: the "me" area (profile, QR code and invites, logout,
// feedback, logistics password, login devices, vehicles, free business card applications).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.imageio.ImageIO;

/**
 * customerCenter, uploadPicture, myQrcode, qrInvite, loginOut, user/feedBackList,
 * user/submitFeedBack, user/motorcadeSetPasswordSms, user/motorcadeSetPassword,
 * user/getDeviceList, user/removeDevice, carList, deleteCar, newCar, carDetail, carSelect,
 * public/businessCardApplication; GET qrcode/ID.png and invite?code=ID (the invitation's QR code and page). Tables: "feedback", "cars", "qr_invites", "business_cards".
 */
public final class MeEndpoints {
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    static final int FEEDBACK_MAX_CHARS = 500;
    static final int FEEDBACK_MAX_IMAGES = 5;
    static final String SMS_PURPOSE_PASSWORD = "motorcade_password";
    /** The keys of a car's photos; the first four of them are required. */
    private static final String[] CAR_IMAGES = {"img_dlt", "img_ctz", "img_xdj", "img_cwz", "img_dlg", "img_yyz"};

    private MeEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("customerCenter", true, MeEndpoints::customerCenter);
        s.route("uploadPicture", true, MeEndpoints::uploadPicture);
        s.route("myQrcode", true, MeEndpoints::myQrcode);
        s.route("qrInvite", true, MeEndpoints::qrInvite);
        s.route("loginOut", true, MeEndpoints::loginOut);
        s.route("user/feedBackList", true, MeEndpoints::feedbackList);
        s.route("user/submitFeedBack", true, MeEndpoints::submitFeedback);
        s.route("user/motorcadeSetPasswordSms", true, MeEndpoints::passwordSms);
        s.route("user/motorcadeSetPassword", true, MeEndpoints::setPassword);
        s.route("user/getDeviceList", true, MeEndpoints::deviceList);
        s.route("user/removeDevice", true, MeEndpoints::removeDevice);
        s.route("carList", true, MeEndpoints::carList);
        s.route("deleteCar", true, MeEndpoints::deleteCar);
        s.route("newCar", true, MeEndpoints::newCar);
        s.route("carDetail", true, MeEndpoints::carDetail);
        s.route("carSelect", true, MeEndpoints::carSelect);
        s.route("public/businessCardApplication", true, MeEndpoints::businessCardApplication);
        s.routePlain("qrcode/", ex -> qrcodeImage(s, ex));
        s.routePlain("invite", ex -> invitePage(s, ex));
    }

    /** The user a GET names by the pattern's number, or null. */
    private static User named(StandInServer s, String text, String pattern) {
        Matcher m = Pattern.compile(pattern).matcher(text == null ? "" : text);
        return m.find() ? s.state().userById(Long.parseLong(m.group(1))) : null;
    }

    /** GET qrcode/ID.png: the QR code of that user's invitation link. */
    static void qrcodeImage(StandInServer s, HttpExchange ex) throws IOException {
        User u = named(s, ex.getRequestURI().getPath(), "qrcode/(\\d{1,18})\\.png$");
        if (u == null) {
            StandInServer.sendPlain(ex, 404, "text/plain", new byte[0]);
            return;
        }
        BitMatrix bits;
        try {
            bits = new QRCodeWriter().encode(s.baseUrl() + "invite?code=" + u.id, BarcodeFormat.QR_CODE, 240, 240);
        } catch (WriterException e) {
            throw new IOException(e);
        }
        BufferedImage image = new BufferedImage(bits.getWidth(), bits.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < bits.getWidth(); x++) {
            for (int y = 0; y < bits.getHeight(); y++) image.setRGB(x, y, bits.get(x, y) ? 0x000000 : 0xFFFFFF);
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(image, "png", png);
        StandInServer.sendPlain(ex, 200, "image/png", png.toByteArray());
    }

    /** GET invite?code=ID: the page an invitation link opens, naming who invites. */
    static void invitePage(StandInServer s, HttpExchange ex) throws IOException {
        User u = named(s, ex.getRequestURI().getQuery(), "(?:^|&)code=(\\d{1,18})");
        String html = u == null ? "<p>邀请不存在</p>"
                : "<p>" + (u.realName == null ? u.nickname : u.realName) + "邀请您加入，下载app注册即可找货找车</p>";
        StandInServer.sendPlain(ex, u == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** The profile: name, portrait, company, role, certification, vehicles, wallet password and the server's menus. */
    static Object customerCenter(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("nick_name", u.nickname);
        m.put("account", u.mobile);
        m.put("picture", u.avatar);
        m.put("cert_status", u.companyCertified ? 1 : intExtra(u, "cert_status", 0));
        m.put("authentication", u.realNameCertified ? 1 : 0);
        m.put("user_type", u.userRole);
        m.put("company_name", u.extra.getOrDefault("company_name", ""));
        m.put("role_name", roleName(u.userRole));
        int certified = 0;
        for (Map<String, Object> car : cars(c, u)) if (num(car.get("status")) == 1) certified++;
        m.put("car_cert_number", certified);
        m.put("remaining_num", String.valueOf(u.extra.getOrDefault("remaining_num", "3")));
        m.put("is_password", WalletEndpoints.wallet(c.state(), u).payPassword != null ? 1 : 0);
        List<Map<String, Object>> menus = new ArrayList<>();
        menus.add(menu("帮助中心", c.server().baseUrl() + "agreement/help.html"));
        m.put("menus_list", menus);
        return m;
    }

    /** picture → the new portrait address. */
    static Object uploadPicture(Call c) throws ApiError {
        User u = c.requireUser();
        u.avatar = c.require("picture", "请上传头像");
        c.msg("修改成功");
        return null;
    }

    /** The invitation QR code and its two WeChat shares. */
    static Object myQrcode(Call c) throws ApiError {
        User u = c.requireUser();
        String base = c.server().baseUrl();
        String invite = base + "invite?code=" + u.id;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("qrcode_url", base + "qrcode/" + u.id + ".png");
        m.put("wechat_friend", share(invite + "&to=friend", u.nickname + "邀请您加入车队"));
        m.put("wechat_circle", share(invite + "&to=circle", "一起来跑车，找货更方便"));
        return m;
    }

    /** mobile → an invitation sent to that phone (not one's own, not twice). */
    static Object qrInvite(Call c) throws ApiError {
        User u = c.requireUser();
        String mobile = c.require("mobile", "手机号码不能为空").replace(" ", "").replace("-", "");
        if (mobile.startsWith("+86")) mobile = mobile.substring(3);
        if (!MOBILE.matcher(mobile).matches()) throw new ApiError("手机号码格式不正确");
        if (mobile.equals(u.mobile)) throw new ApiError("不能邀请自己");
        for (Map<String, Object> row : c.state().table("qr_invites")) {
            if (mobile.equals(row.get("mobile")) && String.valueOf(u.id).equals(row.get("inviter"))) throw new ApiError("已邀请过该联系人");
        }
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("inviter", String.valueOf(u.id));
        row.put("mobile", mobile);
        c.state().insert("qr_invites", row);
        c.msg("邀请已发送");
        return null;
    }

    /** Ends the session: the token no longer works. */
    static Object loginOut(Call c) throws ApiError {
        c.state().dropToken(c.requireUser());
        c.msg("退出成功");
        return null;
    }

    /** page (from 1), page_size → the user's feedback, newest first. */
    static Object feedbackList(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : c.state().table("feedback")) {
            if (String.valueOf(u.id).equals(row.get("user"))) mine.add(0, row);
        }
        int size = Math.max(1, c.intOr("page_size", 20));
        int from = (Math.max(1, c.intOr("page", 1)) - 1) * size;
        List<Map<String, Object>> page = new ArrayList<>();
        for (int i = from; i < Math.min(mine.size(), from + size); i++) {
            Map<String, Object> row = mine.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(row.get("id")));
            m.put("photo", u.avatar);
            m.put("name", u.nickname);
            m.put("time", row.get("time"));
            m.put("question", row.get("question"));
            m.put("img", row.get("img"));
            m.put("reply", row.get("reply"));
            page.add(m);
        }
        return page;
    }

    /** question (up to 500 characters), img (a JSON array of up to 5 image addresses). */
    static Object submitFeedback(Call c) throws ApiError {
        User u = c.requireUser();
        String question = c.require("question", "请输入您要反馈的内容").trim();
        if (question.isEmpty()) throw new ApiError("请输入您要反馈的内容");
        if (question.codePointCount(0, question.length()) > FEEDBACK_MAX_CHARS) throw new ApiError("反馈内容不能超过500字");
        List<String> images = new ArrayList<>();
        String img = c.str("img");
        if (img != null && !img.trim().isEmpty()) {
            try {
                JsonElement parsed = JsonParser.parseString(img);
                if (parsed.isJsonArray()) {
                    for (JsonElement e : (JsonArray) parsed) images.add(e.getAsString());
                } else {
                    images.add(parsed.getAsString());
                }
            } catch (RuntimeException e) {
                throw new ApiError("图片格式不正确");
            }
        }
        if (images.size() > FEEDBACK_MAX_IMAGES) throw new ApiError("最多上传5张图片");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user", String.valueOf(u.id));
        row.put("question", question);
        row.put("img", images);
        row.put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.put("reply", null);
        c.state().insert("feedback", row);
        c.msg("提交成功");
        return null;
    }

    /** Sends a code to the user's own phone for setting the logistics password. */
    static Object passwordSms(Call c) throws ApiError {
        User u = c.requireUser();
        c.sms().send(u.mobile, SMS_PURPOSE_PASSWORD);
        c.msg("验证码已发送");
        return null;
    }

    /** sms, password, repeatPassword → the new login password (6 to 16 characters). */
    static Object setPassword(Call c) throws ApiError {
        User u = c.requireUser();
        String sms = c.require("sms", "请输入验证码");
        String password = c.require("password", "请输入密码");
        String repeat = c.require("repeatPassword", "请再次输入密码");
        if (!password.equals(repeat)) throw new ApiError("两次密码不一致");
        if (password.length() < 6 || password.length() > 16) throw new ApiError("密码长度为6-16位");
        if (!c.sms().check(u.mobile, sms)) throw new ApiError("验证码错误");
        u.password = password;
        u.extra.put("is_set_logistics_password", 1);
        c.msg("设置成功");
        return null;
    }

    /** The devices the account has logged in on. */
    static Object deviceList(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, String> d : u.devices) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("device_id", d.get("device"));
            m.put("device_name", d.get("device_name") == null || d.get("device_name").isEmpty() ? d.get("device_info") : d.get("device_name"));
            m.put("login_time", time(d.get("last_login")));
            list.add(m);
        }
        return list;
    }

    /** device_id → that device loses its authorisation. */
    static Object removeDevice(Call c) throws ApiError {
        User u = c.requireUser();
        String id = c.require("device_id", "请选择设备");
        if (!u.devices.removeIf(d -> id.equals(d.get("device")))) throw new ApiError("设备不存在");
        c.msg("删除成功");
        return null;
    }

    /** checkContent (part of a plate, optional) → the user's vehicles. */
    static Object carList(Call c) throws ApiError {
        User u = c.requireUser();
        String filter = c.str("checkContent", "").trim().toUpperCase();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> car : cars(c, u)) {
            String plates = (text(car.get("lincense_c")) + " " + text(car.get("lincense_g"))).toUpperCase();
            if (!filter.isEmpty() && !plates.contains(filter)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("car_id", String.valueOf(car.get("id")));
            m.put("car_info", car.get("lincense_c") + " " + carInfo(c, car));
            for (String k : new String[]{"car_type", "length", "weight", "status", "lincense_c", "lincense_g", "img_ctz", "img_xdj", "img_cwz"}) m.put(k, k.startsWith("img_") ? photo(c, car, k) : car.get(k));
            driver(m, u);
            list.add(m);
        }
        return list;
    }

    /** car_id → the vehicle is removed. */
    static Object deleteCar(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> car = ownCar(c, u, c.require("car_id", "请选择车辆"));
        c.state().table("cars").remove(car);
        c.msg("删除成功");
        return null;
    }

    /**
     * lincense_c, car_type, length, weight, img_dlt, img_ctz, img_xdj, img_cwz (required),
     * lincense_g, img_dlg, img_yyz (optional); with car_id the vehicle is edited. A trailer plate
     * needs its licence photo (img_dlg). The stand-in's review passes at once (status 1).
     */
    static Object newCar(Call c) throws ApiError {
        User u = c.requireUser();
        String plate = c.require("lincense_c", "请输入车头车牌号").toUpperCase();
        if (!plate.matches("[\\u4e00-\\u9fa5][A-Z][A-Z0-9]{5,6}")) throw new ApiError("车牌号格式不正确");
        c.require("car_type", "请选择车型车长");
        c.require("length", "请选择车型车长");
        double weight = c.doubleOr("weight", -1);
        if (weight <= 0) throw new ApiError("请输入正确的载重");
        String[] missing = {"请上传车头行驶证", "请上传车头照片", "请上传车辆45°照片", "请上传车尾照片"};
        for (int i = 0; i < 4; i++) c.require(CAR_IMAGES[i], missing[i]);
        String trailer = c.str("lincense_g", "").toUpperCase();
        if (!trailer.isEmpty() && c.str("img_dlg", "").isEmpty()) throw new ApiError("请上传挂车行驶证");
        String id = c.str("car_id", "");
        Map<String, Object> car = id.isEmpty() ? new LinkedHashMap<>() : ownCar(c, u, id);
        for (Map<String, Object> other : cars(c, u)) {
            if (other != car && plate.equals(other.get("lincense_c"))) throw new ApiError("该车辆已添加");
        }
        car.put("owner", String.valueOf(u.id));
        car.put("lincense_c", plate);
        car.put("lincense_g", trailer.isEmpty() ? null : trailer);
        car.put("car_type", c.str("car_type"));
        car.put("length", c.str("length"));
        car.put("weight", c.str("weight"));
        // A kept photo comes back as the part after the first "/" of the address carDetail served: its name again.
        for (String k : CAR_IMAGES) car.put(k, c.str(k, "").isEmpty() ? null : c.str(k).replaceFirst("^.*?" + ObjectStore.ROOT + u.id + "/", ""));
        car.put("status", 1);
        if (id.isEmpty()) c.state().insert("cars", car);
        c.msg(id.isEmpty() ? "添加成功" : "修改成功");
        return null;
    }

    /** car_id → the vehicle with each photo as {url, status} (its review as the car's). */
    static Object carDetail(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> car = ownCar(c, u, c.require("car_id", "请选择车辆"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("car_id", String.valueOf(car.get("id")));
        m.put("car_info", carInfo(c, car));
        m.put("car_type", car.get("car_type"));
        m.put("car_type_id", car.get("car_type"));
        for (String k : new String[]{"length", "weight", "status", "lincense_c", "lincense_g"}) m.put(k, car.get(k));
        driver(m, u);
        for (String k : CAR_IMAGES) {
            if (car.get(k) == null) continue;
            Map<String, Object> img = new LinkedHashMap<>();
            img.put("url", photo(c, car, k));
            // the car's 0 awaiting review / 1 approved / 2 failed on the photos' 2 under review / 1 approved / 0 failed
            img.put("status", 2 - num(car.get("status")));
            m.put(k, img);
        }
        return m;
    }

    /** Where this server serves a vehicle's photo, stored by the name the app uploaded it under (the owner's folder). */
    private static String photo(Call c, Map<String, Object> car, String k) {
        return car.get(k) == null ? null : c.server().baseUrl() + ObjectStore.ROOT + car.get("owner") + "/" + car.get(k);
    }

    /** The vehicles that passed review, for the business card. */
    static Object carSelect(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> car : cars(c, u)) {
            if (num(car.get("status")) != 1) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", String.valueOf(car.get("id")));
            m.put("lincense_c", car.get("lincense_c"));
            m.put("car_type", car.get("car_type"));
            m.put("length", car.get("length"));
            list.add(m);
        }
        return list;
    }

    /**
     * name, mobile, img_type (1-3), usually_location, car_id (one of the user's vehicles),
     * usually_run_one (two and three optional), send_location, send_address → one application
     * per user while it is pending.
     */
    static Object businessCardApplication(Call c) throws ApiError {
        User u = c.requireUser();
        int style = c.intOr("img_type", 1);
        if (style < 1 || style > 3) throw new ApiError("请选择名片样式");
        String name = c.require("name", "请输入姓名");
        String mobile = c.require("mobile", "请输入联系电话");
        if (!MOBILE.matcher(mobile).matches()) throw new ApiError("联系电话格式不正确");
        c.require("usually_location", "请选择常住地");
        String carId = c.require("car_id", "请选择车辆");
        ownCar(c, u, carId);
        c.require("usually_run_one", "请选择常跑路线");
        c.require("send_location", "请选择邮寄地址");
        c.require("send_address", "请输入详细地址");
        for (Map<String, Object> row : c.state().table("business_cards")) {
            if (String.valueOf(u.id).equals(row.get("user"))) throw new ApiError("您已申请过免费名片，请耐心等待");
        }
        Map<String, Object> row = new LinkedHashMap<>(c.params());
        row.put("user", String.valueOf(u.id));
        row.put("name", name);
        c.state().insert("business_cards", row);
        c.msg("申请成功");
        return null;
    }

    private static List<Map<String, Object>> cars(Call c, User u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> car : c.state().table("cars")) {
            if (String.valueOf(u.id).equals(car.get("owner"))) mine.add(car);
        }
        return mine;
    }

    private static Map<String, Object> ownCar(Call c, User u, String id) throws ApiError {
        Map<String, Object> car = c.state().findById("cars", id);
        if (car == null || !String.valueOf(u.id).equals(car.get("owner"))) throw new ApiError("车辆不存在");
        return car;
    }

    /** The driver a vehicle is listed with: the user. */
    private static void driver(Map<String, Object> m, User u) {
        m.put("driver_status", 0);
        m.put("driver_name", u.realName != null ? u.realName : u.nickname);
        m.put("driver_mobile", u.mobile);
    }

    /** The vehicle's type and length as the /public/getCarType picker shows them ("厢式 9.6米"); a key it does not know stays as sent. */
    private static String carInfo(Call c, Map<String, Object> car) {
        JsonObject picker = (JsonObject) PickerEndpoints.getCarType(c);
        return picked(picker.getAsJsonArray("type"), car.get("car_type")) + " " + picked(picker.getAsJsonArray("length"), car.get("length")) + "米";
    }

    private static String picked(JsonArray items, Object key) {
        for (JsonElement e : items) {
            if (e.getAsJsonObject().get("key").getAsString().equals(text(key))) return e.getAsJsonObject().get("value").getAsString();
        }
        return text(key);
    }

    private static Map<String, Object> menu(String name, String url) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("icon", null);
        m.put("name", name);
        m.put("url", url);
        return m;
    }

    private static Map<String, Object> share(String url, String title) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("url", url);
        m.put("title", title);
        return m;
    }

    private static String roleName(int role) {
        switch (role) {
            case 1: return "货主";
            case 2: return "司机";
            case 3: return "物流公司";
            case 4: return "集团管理员";
            case 5: return "业务员";
            case 6: return "调度员";
            case 7: return "客服";
            case 8: return "车队";
            case 9: return "放货端";
            default: return "";
        }
    }

    private static int intExtra(User u, String key, int def) {
        Object v = u.extra.get(key);
        return v == null ? def : num(v);
    }

    private static int num(Object v) {
        if (v instanceof Number) return ((Number) v).intValue();
        try {
            return v == null ? 0 : Integer.parseInt(String.valueOf(v));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String text(Object v) {
        return v == null ? "" : String.valueOf(v);
    }

    private static String time(String epochSeconds) {
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(Long.parseLong(epochSeconds) * 1000));
        } catch (RuntimeException e) {
            return "";
        }
    }
}
