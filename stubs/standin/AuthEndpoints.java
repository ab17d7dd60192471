// Stand-in for the app's backend server: company or fleet certification (the record, its review)
// and the ID-card recognition the server does on an uploaded image.
package standin;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * companyAuthDetail, companyAuth, public/personalCertStatus (and the ID cards it knows for CarEndpoints' wlApp/idCardRecognition). Each user's record is a row of the
 * "company_auth" table (status 0 none, 1 certified, 2 under review, 3 refused; each photo keeps
 * {url, status} likewise). A submission waits for {@link #review}, the operator's decision; the
 * user's "cert_status" extra follows the record, and a passed review certifies the company and
 * the person in charge.
 */
public final class AuthEndpoints {
    static final String TABLE = "company_auth";
    /** user_type of a logistics company; the app sends 8 for a fleet. */
    static final int LOGISTICS_COMPANY = 3;
    private static final String[] PHOTOS = {"face_id_card", "back_id_card", "business_license_img", "business_certificate"};

    private AuthEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("companyAuthDetail", true, AuthEndpoints::detail);
        s.route("companyAuth", true, AuthEndpoints::submit);
        s.route("public/personalCertStatus", true, AuthEndpoints::personalCertStatus);
    }

    /** The user's record, or {status: 0, user_id, user_type} when there is none. */
    static Object detail(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> row = record(c.state(), u);
        if (row != null) return row;
        Map<String, Object> none = new LinkedHashMap<>();
        none.put("status", 0);
        none.put("user_id", u.id);
        none.put("user_type", u.userRole);
        return none;
    }

    /**
     * name, id_card (a valid 18-character number), company_name, address ("省 市 区 详细"),
     * face_id_card, back_id_card, business_license_img (companies), and optionally picture,
     * hold_id_card, business_certificate, user_type, is_auto → the record, under review.
     */
    static Object submit(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> row = record(c.state(), u);
        int status = row == null ? 0 : ((Number) row.get("status")).intValue();
        if (status == 1) throw new ApiError("您已认证成功，无需重复提交");
        if (status == 2) throw new ApiError("认证审核中，请勿重复提交");
        int userType = c.intOr("user_type", 8);
        String name = c.require("name", "请输入姓名").trim();
        String idCard = c.require("id_card", "请输入身份证号码").trim().toUpperCase();
        if (!AccountEndpoints.validIdCard(idCard)) throw new ApiError("身份证号码格式不正确");
        String company = c.require("company_name", userType == LOGISTICS_COMPANY ? "请输入物流公司名称" : "请输入车队名称");
        String address = c.require("address", "请输入经营地址").trim();
        c.require("face_id_card", "请上传身份证正面照");
        c.require("back_id_card", "请上传身份证反面照");
        if (userType == LOGISTICS_COMPANY) c.require("business_license_img", "请上传营业执照");

        if (row == null) {
            row = new LinkedHashMap<>();
            row.put("user_id", u.id);
            row.put("add_time", now());
            c.state().insert(TABLE, row);
            row.put("auth_id", row.get("id"));
        }
        row.put("user_type", userType);
        row.put("name", name);
        row.put("id_card", idCard);
        row.put("company_name", company);
        String[] parts = address.split(" ", 4);
        row.put("province", parts.length > 0 ? parts[0] : "");
        row.put("city", parts.length > 1 ? parts[1] : "");
        row.put("district", parts.length > 2 ? parts[2] : "");
        row.put("company_address", parts.length > 3 ? parts[3] : null);
        row.put("address", address);
        row.put("account", u.mobile);
        row.put("picture", c.str("picture"));
        row.put("hold_id_card", c.str("hold_id_card"));
        row.put("is_auto", c.str("is_auto", "1"));
        for (String photo : PHOTOS) {
            String url = c.str(photo);
            row.put(photo, url == null || url.isEmpty() ? null : photo(url, 2));
        }
        setStatus(u, row, 2, "");
        c.msg("提交成功，请等待审核");
        return row;
    }

    /**
     * The operator's review of a user's record under review: passed certifies the company and the
     * person in charge (name, ID number); refused keeps the reason as the record's content.
     */
    public static void review(State st, User u, boolean passed, String reason) {
        synchronized (st) {
            Map<String, Object> row = record(st, u);
            if (row == null || ((Number) row.get("status")).intValue() != 2) throw new IllegalStateException("nothing to review");
            int status = passed ? 1 : 3;
            for (String photo : PHOTOS) {
                @SuppressWarnings("unchecked") Map<String, Object> p = (Map<String, Object>) row.get(photo);
                if (p != null) p.put("status", status);
            }
            setStatus(u, row, status, passed ? "" : reason);
            if (!passed) return;
            int userType = ((Number) row.get("user_type")).intValue();
            u.companyCertified = true;
            u.realNameCertified = true;
            u.realName = (String) row.get("name");
            u.idCard = (String) row.get("id_card");
            u.userRole = userType;
            u.userType = userType == LOGISTICS_COMPANY ? 1 : 2;
            u.extra.put("company_name", row.get("company_name"));
        }
    }

    /**
     * id_card_img, id_card_side ("front"/"back"): the server knows only the cards it has
     * certified, so the front of a card certified with this very image gives its name and number;
     * anything else is an error.
     */
    static Object recognizeIdCard(Call c) throws ApiError {
        String image = c.require("id_card_img", "请上传身份证照片");
        String side = c.require("id_card_side", "请选择身份证正反面");
        if (side.equals("front")) {
            for (Map<String, Object> row : c.state().table(TABLE)) {
                @SuppressWarnings("unchecked") Map<String, Object> face = (Map<String, Object>) row.get("face_id_card");
                if (((Number) row.get("status")).intValue() == 1 && face != null && image.equals(face.get("url"))) {
                    Map<String, Object> m = new LinkedHashMap<>();
                    m.put("name", row.get("name"));
                    m.put("id_card", row.get("id_card"));
                    return m;
                }
            }
        }
        throw new ApiError("未能识别身份证信息，请手动填写");
    }

    /** {"authentication": 1 once real-name certified, else the company certification's 0/2/3}. */
    static Object personalCertStatus(Call c) throws ApiError {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("authentication", certStatus(c));
        return m;
    }

    /** The account's certification for public/personalCertStatus: 1 when real-name certified, else its record's status. */
    static int certStatus(Call c) throws ApiError {
        User u = c.requireUser();
        int status = u.realNameCertified ? 1 : ((Number) u.extra.getOrDefault("cert_status", 0)).intValue();
        if (status == 0) c.msg("您还未认证，请先认证");
        if (status == 2) c.msg("认证审核中，请耐心等待");
        if (status == 3) c.msg("认证失败，请重新认证");
        return status;
    }

    static Map<String, Object> record(State st, User u) {
        for (Map<String, Object> row : st.table(TABLE)) {
            if (String.valueOf(u.id).equals(String.valueOf(row.get("user_id")))) return row;
        }
        return null;
    }

    private static void setStatus(User u, Map<String, Object> row, int status, String content) {
        row.put("status", status);
        row.put("status_name", status == 1 ? "认证成功" : status == 2 ? "审核中" : "认证失败");
        row.put("content", content);
        row.put("update_time", now());
        u.extra.put("cert_status", status);
    }

    private static Map<String, Object> photo(String url, int status) {
        Map<String, Object> p = new LinkedHashMap<>();
        p.put("url", url);
        p.put("status", status);
        return p;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
