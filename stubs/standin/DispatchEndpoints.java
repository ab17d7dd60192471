// Stand-in for the app's backend server: dispatching an order to a driver, fleet or logistics
// company (page data, fill time, reference price, fleet leaders, companies, the receiver's status),
// the call records of a cargo and the cars matching it.
package standin;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders are OrderEndpoints' table "orders"; /v2/orderDispatch stays there and calls
 * {@link #assign} to put the chosen receiver and the form's fields on the order.
 */
public final class DispatchEndpoints {
    private static final long HOUR = 3600_000L;

    private DispatchEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("v2/getDispatchPageData", true, DispatchEndpoints::pageData);
        s.route("v2/getFillTime", true, DispatchEndpoints::fillTime);
        s.route("v2/getReferencePrice", true, DispatchEndpoints::referencePrice);
        s.route("v2/getCompanyList", true, DispatchEndpoints::companyList);
        s.route("v2/getMotorcadeList", true, DispatchEndpoints::motorcadeList);
        s.route("v2/getDispatchUserInfo", true, DispatchEndpoints::userInfo);
        s.route("getGoodsCallRecord", true, DispatchEndpoints::goodsCallRecord);
        s.route("supplyCarList", true, DispatchEndpoints::supplyCarList);
    }

    /** Copies the dispatch form onto the order: receiver, weight, times, fees. */
    static void assign(Call c, Map<String, Object> row) throws ApiError {
        boolean driver = c.has("driver_phone"), fleet = c.has("motorcade_phone"), company = c.has("company_person_mobile");
        if (!driver && !fleet && !company) throw new ApiError("请选择派单对象");
        String[] keys = {"driver_name", "driver_phone", "lincense_c", "lincense_g", "motorcade_name", "motorcade_phone",
            "company_person_name", "company_person_mobile", "company_name", "oil_card", "ETC", "subsist", "tail",
            "receipt", "full_freight", "loading_time", "unload_time", "boat_number", "loader_name", "loader_mobile",
            "unloader_name", "unloader_mobile", "remark"};
        for (String k : keys) if (c.has(k)) row.put(k, c.str(k));
        row.put("dispatch_type", driver ? "司机" : fleet ? "车队" : "物流公司");
        String total = String.valueOf(row.getOrDefault("remain_weight", row.get("weight")));
        double weight = c.doubleOr("weight", parse(total));
        if (weight <= 0 || weight > parse(total)) throw new ApiError("运输重量不正确");
        row.put("remain_weight", trim(parse(total) - weight));
    }

    private static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    static Object pageData(Call c) throws ApiError {
        Map<String, Object> row = OrderEndpoints.find(c, "order_sn");
        List<Map<String, Object>> objects = new ArrayList<>();
        for (String v : Arrays.asList("司机", "车队", "物流公司")) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", String.valueOf(objects.size() + 1));
            m.put("value", v);
            objects.add(m);
        }
        Map<String, Object> info = new LinkedHashMap<>();
        boolean child = row.get("parent") != null;
        info.put("is_child_order", child ? 1 : 0);
        info.put("total_weight", String.valueOf(row.get("weight")));
        info.put("remain_weight", String.valueOf(row.getOrDefault("remain_weight", row.get("weight"))));
        long now = System.currentTimeMillis();
        info.put("loading_date", String.valueOf(now + 24 * HOUR));
        info.put("unloading_date", String.valueOf(now + 48 * HOUR));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("dispatch_list", objects);
        out.put("is_invoice", 1);
        out.put("order_info", info);
        return out;
    }

    static Object fillTime(Call c) throws ApiError {
        c.requireUser();
        long now = System.currentTimeMillis();
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("start_time", String.valueOf(now));
        out.put("end_time", String.valueOf(now + 30 * 24 * HOUR));
        return out;
    }

    static Object referencePrice(Call c) throws ApiError {
        Map<String, Object> row = OrderEndpoints.find(c, "order_sn");
        double km = parse(String.valueOf(row.get("distance")));
        double weight = c.doubleOr("weight", parse(String.valueOf(row.get("weight"))));
        List<Map<String, Object>> rules = new ArrayList<>();
        String[][] r = {{"按吨公里", "0.45"}, {"按吨", "120"}};
        for (String[] x : r) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("rule_name", x[0]);
            m.put("reference_price", trim(Math.round(parse(x[1]) * weight * (x[0].equals("按吨") ? 1 : km))));
            rules.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("distance", row.get("distance"));
        out.put("totalWeight", trim(weight));
        out.put("totalVolume", row.get("volume"));
        out.put("charge_reference_list", rules);
        return out;
    }

    private static final String[][] COMPANIES = {
        {"1", "沪杭物流有限公司", "王经理", "13900000001"}, {"2", "江浙快运有限公司", "李经理", "13900000002"},
        {"3", "长三角货运有限公司", "赵经理", "13900000003"},
    };

    static Object companyList(Call c) throws ApiError {
        c.requireUser();
        String kw = c.str("keyWord", "");
        List<Map<String, Object>> out = new ArrayList<>();
        if (c.intOr("page", 1) > 1) return out;
        for (String[] x : COMPANIES) {
            if (!kw.isEmpty() && !x[1].contains(kw)) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", x[0]);
            m.put("wl_name", x[1]);
            m.put("true_name", x[2]);
            m.put("wl_mobile", x[3]);
            m.put("total_count", 3 * Integer.parseInt(x[0]));
            out.add(m);
        }
        return out;
    }

    static Object motorcadeList(Call c) throws ApiError {
        c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        if (c.intOr("page", 1) > 1) return out;
        String[][] leaders = {{"1", "张队长", "13800000011"}, {"2", "刘队长", "13800000012"}};
        for (String[] x : leaders) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", x[0]);
            m.put("name", x[1]);
            m.put("mobile", x[2]);
            m.put("teamName", x[1].charAt(0) + "家车队");
            out.add(m);
        }
        return out;
    }

    /** A registered driver (user_type 1) for numbers ending in an even digit; others are unknown. */
    static Object userInfo(Call c) throws ApiError {
        c.requireUser();
        String phone = c.require("phone", "请输入手机号");
        Map<String, Object> out = new LinkedHashMap<>();
        boolean known = (phone.charAt(phone.length() - 1) - '0') % 2 == 0;
        out.put("user_type", known ? 1 : 0);
        out.put("message", known ? "" : "该手机号未注册，请确认后再派单");
        out.put("driver_mobile", phone);
        out.put("driver_name", known ? "陈师傅" : null);
        out.put("lincense_c", known ? "沪A12345" : null);
        out.put("lincense_g", known ? "沪B6789挂" : null);
        return out;
    }

    static Object goodsCallRecord(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        if (c.intOr("page", 1) > 1) return out;
        String goodsId = c.str("goods_id", "");
        for (Map<String, Object> row : c.state().table("callRecords")) {
            if (!goodsId.equals(String.valueOf(row.get("goods_id")))) continue;
            out.add(record(row.get("phone"), "来电司机", goodsId));
        }
        out.add(record("13800000022", "周师傅", goodsId));
        return out;
    }

    private static Map<String, Object> record(Object phone, String name, String goodsId) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("call_id", "C" + phone);
        m.put("mobile", phone);
        m.put("name", name);
        m.put("user_type", 1);
        m.put("call_time", "2026-12-15 10:00");
        m.put("info", "9.6米 厢式");
        m.put("send_order", 0);
        return m;
    }

    static Object supplyCarList(Call c) throws ApiError {
        c.requireUser();
        c.require("goods_id", "货源不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        if (c.intOr("page", 1) > 1) return out;
        String[][] cars = {{"701", "孙师傅", "13800000031", "9.6米 厢式", "上海市浦东新区", "0"}, {"702", "吴师傅", "13800000032", "6.8米 高栏", "苏州市工业园区", "1"}};
        for (String[] x : cars) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("car_id", x[0]);
            m.put("name", x[1]);
            m.put("phone", x[2]);
            m.put("car_type", x[3]);
            m.put("address", x[4]);
            m.put("maturing", Integer.parseInt(x[5]));
            m.put("l_x", "31.2");
            m.put("l_y", "121.5");
            m.put("data_from", "1");
            m.put("personal_cert_car", 1);
            m.put("now_time", "10分钟前");
            out.add(m);
        }
        return out;
    }
}
