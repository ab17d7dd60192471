// Stand-in for the app's backend server: dispatching an order to a driver, fleet or logistics
// company (page data, fill time, reference price, fleet leaders, companies, the receiver's status),
// the call records of a cargo and the cars matching it.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders are OrderEndpoints' table "orders"; /v2/orderDispatch stays there and calls
 * {@link #assign} to put the chosen receiver and the form's fields on the order (or a part of it).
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

    /**
     * Copies the dispatch form onto the order: receiver, weight, times, fees. Less than what remains
     * goes on a new child order of it (as the seeded ones: "parent", original_order_sn "DDn-k"); the
     * order, marked split, keeps the rest. Once split, each part, the last too, is a child, and the
     * order moves on when nothing remains. Returns the row dispatched.
     */
    static Map<String, Object> assign(Call c, Map<String, Object> row) throws ApiError {
        boolean driver = c.has("driver_phone"), fleet = c.has("motorcade_phone"), company = c.has("company_person_mobile");
        if (!driver && !fleet && !company) throw new ApiError("请选择派单对象");
        String[] keys = {"driver_name", "driver_phone", "lincense_c", "lincense_g", "motorcade_name", "motorcade_phone",
            "company_person_name", "company_person_mobile", "company_name", "oil_card", "ETC", "subsist", "tail",
            "receipt", "full_freight", "loading_time", "unload_time", "boat_number", "loader_name", "loader_mobile",
            "unloader_name", "unloader_mobile", "remark"};
        double total = left(row);
        double weight = c.doubleOr("weight", total);
        if (weight <= 0 || weight > total) throw new ApiError("运输重量不正确");
        row.put("remain_weight", trim(total - weight));
        double volume = parse(String.valueOf(row.get("volume"))) * weight / parse(String.valueOf(row.get("weight")));
        row.put("remain_volume", trim(parse(String.valueOf(row.getOrDefault("remain_volume", row.get("volume")))) - volume));
        double number = Math.round(parse(String.valueOf(row.get("count"))) * weight / parse(String.valueOf(row.get("weight"))) * 100) / 100.0;
        row.put("remain_number", trim(Math.round((parse(String.valueOf(row.getOrDefault("remain_number", row.get("count")))) - number) * 100) / 100.0));
        Map<String, Object> to = row;
        boolean split = weight < total || CargoEndpoints.num(row.get("is_demolition")) == 1;
        if (split) {
            row.put("is_demolition", 1);        // split by weight, with its 派单 for the rest
            row.putIfAbsent("demolition_mode", 1);
            row.put("show_dispatch_button", 1);
            to = new LinkedHashMap<>(row);
            for (String k : new String[] {"is_demolition", "show_dispatch_button", "enquiry_of"}) to.remove(k);
            to.put("weight", trim(weight));
            to.put("volume", trim(volume));
            to.put("remain_weight", "0");
            to.put("remain_volume", "0");
            to.put("count", trim(number));
            to.put("remain_number", "0");
            if (row.containsKey("input_load_list")) {   // the part's sites carry its own share of each goods
                JsonArray loads = JsonParser.parseString(String.valueOf(row.get("input_load_list"))).getAsJsonArray();
                for (JsonElement d : loads) {
                    for (JsonElement g : d.getAsJsonObject().getAsJsonArray("goods")) {
                        double share = parse(g.getAsJsonObject().get("weight").getAsString()) * weight / parse(String.valueOf(row.get("weight")));
                        g.getAsJsonObject().addProperty("weight", trim(Math.round(share * 100) / 100.0));
                    }
                }
                to.put("input_load_list", loads.toString());
            }
            to.put("parent", row.get("order_sn"));
            int n = 1;
            for (Map<String, Object> o : OrderEndpoints.orders(c)) if (row.get("order_sn").equals(o.get("parent"))) n++;
            to.put("original_order_sn", row.get("order_sn") + "-" + n);
            OrderEndpoints.newOrder(c.state(), c.requireUser(), to);
        }
        if (weight == total) {
            row.remove("show_dispatch_button");   // nothing left to dispatch
            if (split) row.put("status", "dth");  // every part is out: the split order moves on
        }
        Object of = row.get("parent");   // a waiting part of a split order: the order moves on once none of it waits
        if (of != null) {
            Map<String, Object> parent = null;
            boolean waits = false;
            for (Map<String, Object> o : OrderEndpoints.orders(c)) {
                if (of.equals(o.get("order_sn"))) parent = o;
                if (o != row && of.equals(o.get("parent")) && "dpd".equals(OrderEndpoints.tab(o))) waits = true;
            }
            if (parent != null && !waits && left(parent) == 0) parent.put("status", "dth");
        }
        for (String k : keys) if (c.has(k)) to.put(k, c.str(k));
        to.put("dispatch_type", driver ? "司机" : fleet ? "车队" : "物流公司");
        return to;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page, int size) {
        int from = (Math.max(1, page) - 1) * size;
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    /** The weight of the order still to dispatch. */
    static double left(Map<String, Object> row) {
        return parse(String.valueOf(row.getOrDefault("remain_weight", row.get("weight"))));
    }

    static double parse(String s) {
        try {
            return Double.parseDouble(s);
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String trim(double d) {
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
            int orders = 0;
            for (Map<String, Object> o : OrderEndpoints.orders(c)) if (x[3].equals(o.get("company_person_mobile"))) orders++;
            m.put("total_count", String.valueOf(orders));
            out.add(m);
        }
        return out;
    }

    /** The fleets: users certified as a fleet (role 8), their leader and fleet name, pageSize a page. */
    static Object motorcadeList(Call c) throws ApiError {
        c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (User u : c.state().users()) {
            if (u.userRole != 8) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", u.id);
            m.put("name", CargoEndpoints.displayName(u));
            m.put("mobile", u.mobile);
            m.put("teamName", u.extra.get("company_name"));
            m.put("createTime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(u.createdAt * 1000)));
            out.add(m);
        }
        return page(out, c.intOr("page", 1), Math.max(1, c.intOr("pageSize", 20)));
    }

    /**
     * phone → the account with that number (user_type 1) with its name and vehicles ("cars", as the
     * user added them), or user_type 0 when no one has registered it.
     */
    static Object userInfo(Call c) throws ApiError {
        c.requireUser();
        String phone = c.require("phone", "请输入手机号");
        User u = c.state().userByPhone(phone);
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("user_type", u != null ? 1 : 0);
        out.put("message", u != null ? "" : "该手机号未注册，请确认后再派单");
        out.put("driver_mobile", phone);
        if (u == null) return out;
        out.put("driver_name", CargoEndpoints.displayName(u));
        out.put("company_person_name", CargoEndpoints.displayName(u));
        out.put("company_person_mobile", phone);
        out.put("company_name", u.extra.get("company_name"));
        List<Map<String, Object>> cars = new ArrayList<>();
        for (Map<String, Object> car : c.state().table("cars")) {
            if (!String.valueOf(u.id).equals(car.get("owner"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("lincense_c", car.get("lincense_c"));
            m.put("lincense_g", car.get("lincense_g"));
            cars.add(m);
        }
        out.put("car_list", cars);
        if (cars.size() == 1) out.putAll(cars.get(0));
        return out;
    }

    /** goods_id → the calls made about that cargo (CallEndpoints' "calls", call_type 2), the caller of each, newest first. */
    static Object goodsCallRecord(Call c) throws ApiError {
        c.requireUser();
        String goodsId = c.str("goods_id", "");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : c.state().table(CallEndpoints.TABLE)) {
            User u = c.state().userById(CargoEndpoints.num(row.get("caller_id")));
            if (!"2".equals(CargoEndpoints.str(row.get("call_type"))) || !goodsId.equals(row.get("order_id")) || u == null) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("call_id", CargoEndpoints.str(row.get("id")));
            m.put("order_id", goodsId);
            m.put("mobile", u.mobile);
            m.put("call_from", row.get("data_from"));
            m.put("call_time", CargoEndpoints.dateTime(row.get("call_time")));
            m.put("name", CargoEndpoints.displayName(u));
            m.put("picture", u.avatar);
            m.put("user_type", u.userRole);
            m.put("personal_cert", u.realNameCertified ? 1 : 0);
            m.put("company_cert", u.companyCertified ? 1 : 0);
            m.put("car_cert", u.vehicleCertified ? 1 : 0);
            m.put("send_order", u.userRole == 2 || u.userRole == 3 ? 1 : 0);
            out.add(0, m);
        }
        return page(out, c.intOr("page", 1), 10);
    }

    /**
     * goods_id → the car sources (CarEndpoints' "cars_sources") that run the cargo's route (same
     * start and end city); maturing 1 for those among the user's familiar cars.
     */
    static Object supplyCarList(Call c) throws ApiError {
        User me = c.requireUser();
        Map<String, Object> goods = c.state().findById(CargoEndpoints.TABLE, c.require("goods_id", "货源不存在"));
        if (goods == null) throw new ApiError("货源不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> car : c.state().table("cars_sources")) {
            List<String> start = CarEndpoints.regionIds(CargoEndpoints.str(car.get("start_ids")));
            List<String> end = CarEndpoints.regionIds(CargoEndpoints.str(car.get("end_ids")));
            if (!start.get(1).equals(CargoEndpoints.ids(goods.get("start_ids")).get(1))
                    || !end.get(1).equals(CargoEndpoints.ids(goods.get("end_ids")).get(1))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[] {"uid", "name", "phone", "head_img", "car_type", "now_time", "l_x", "l_y", "address", "data_from"}) m.put(k, car.get(k));
            for (String k : new String[] {"personal_cert_car", "company_cert_car", "car_status"}) m.put(k, (int) CargoEndpoints.num(car.get(k)));
            m.put("car_id", CargoEndpoints.str(car.get("id")));
            m.put("now_location", car.get("address"));
            int maturing = 0;
            for (Map<String, Object> f : c.state().table("cars_maturing_cars")) {
                if (String.valueOf(me.id).equals(f.get("user_id")) && String.valueOf(car.get("phone")).equals(f.get("phone"))) maturing = 1;
            }
            m.put("maturing", maturing);
            out.add(m);
        }
        return page(out, c.intOr("page", 1), 10);
    }
}
