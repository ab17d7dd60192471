// Stand-in for the app's backend server: inquiry, publishing cargo and the order form's lists.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Published cargo goes into the table "goods" with the cargo list's keys (owner_id, start_ids,
 * end_ids, start_address, arrive_address, goods_type, goods_weight, goods_volume, goods_desc,
 * car_type, car_length, load_date, load_time, invoice, is_carpool, img_json, add_time), so the
 * cargo list (goodsList) shows it. Inquiries go into "enquiries" and move the order to 询价中;
 * each company asked gets the order on its account (the user of its phone) to quote from its order
 * tab. Inquiry objects (logistics companies and fleets) and their groups are fixed below.
 */
public final class OrderEntryEndpoints {
    static final String GOODS = "goods";
    static final String ENQUIRIES = "enquiries";

    /** forwardId, forwardName, forwardUser, forwardNumber, forwardType (1 物流公司, 2 车队), group id. */
    private static final String[][] OBJECTS = {
        {"501", "顺达物流有限公司", "王经理", "13800000501", "1", "11"},
        {"502", "安捷运输有限公司", "李经理", "13800000502", "1", "12"},
        {"503", "长风车队", "赵队长", "13800000503", "2", "11"},
        {"504", "南山车队", "钱队长", "13800000504", "2", "12"},
    };
    private static final String[][] GROUPS = {{"0", "全部分组"}, {"11", "常用合作"}, {"12", "备选"}};

    private OrderEntryEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("v2/getEnquiryList", true, OrderEntryEndpoints::enquiryList);
        s.route("v2/getAppGroupNames", true, OrderEntryEndpoints::groupNames);
        s.route("v2/addEnquiry", true, OrderEntryEndpoints::addEnquiry);
        s.route("v2/insertGoods", true, OrderEntryEndpoints::insertGoods);
        s.route("modifyGoods", true, OrderEntryEndpoints::modifyGoods);
        s.route("historicalDelivery", true, OrderEntryEndpoints::historicalDelivery);
    }

    // ---- inquiry ----

    static Object enquiryList(Call c) throws ApiError {
        c.requireUser();
        String keyword = c.str("keyword", "");
        String type = c.str("groupType", "0");
        String group = c.str("groupId", "0");
        List<Map<String, Object>> out = new ArrayList<>();
        if (c.intOr("page", 1) > 1) return out;
        for (String[] o : OBJECTS) {
            if (!keyword.isEmpty() && !o[1].contains(keyword) && !o[2].contains(keyword)) continue;
            if (!type.equals("0") && !type.equals(o[4])) continue;
            if (!group.equals("0") && !group.equals(o[5])) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("forwardId", o[0]);
            m.put("appUserId", o[0]);
            m.put("forwardName", o[1]);
            m.put("forwardUser", o[2]);
            m.put("forwardNumber", o[3]);
            m.put("forwardType", o[4]);
            m.put("groupName", name(o[5]));
            int n = 0;
            for (Map<String, Object> e : c.state().table(ENQUIRIES)) if (o[0].equals(e.get("forwardId"))) n++;
            m.put("count", String.valueOf(n));
            out.add(m);
        }
        return out;
    }

    private static String name(String groupId) {
        for (String[] g : GROUPS) if (g[0].equals(groupId)) return g[1];
        return "";
    }

    static Object groupNames(Call c) throws ApiError {
        c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String[] g : GROUPS) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", g[0]);
            m.put("group_name", g[1]);
            m.put("group_explain", "");
            out.add(m);
        }
        return out;
    }

    static Object addEnquiry(Call c) throws ApiError {
        // The date picker's keys, e.g. "2026-12-16 6-12": the deadline is the end of that slot.
        String[] picked = c.require("endTime", "请选择询价截止时间").split(" ");
        String endTime;
        try {
            endTime = LocalDate.parse(picked[0]).atStartOfDay().plusHours(Integer.parseInt(picked[1].replaceFirst(".*-", "").replace("all", "24")))
                    .format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm"));
        } catch (RuntimeException e) {
            throw new ApiError("请选择询价截止时间");
        }
        JsonArray list = InputOrderEndpoints.list(c, "enquiryList", "请选择询价对象");
        Map<String, Object> order = OrderEndpoints.find(c, "orderSn");
        String status = OrderEndpoints.status(order);
        if (!Arrays.asList("djd", "dbj", "dpd", "xjz").contains(status)) {
            throw new ApiError("订单当前状态为" + OrderEndpoints.STATUS.get(status)[0] + "，不能询价");
        }
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("order_sn", order.get("order_sn"));
            row.put("forwardId", o.has("forwardId") ? o.get("forwardId").getAsString() : "");
            row.put("forwardName", o.has("forwardName") ? o.get("forwardName").getAsString() : "");
            row.put("end_time", endTime);
            c.state().insert(ENQUIRIES, row);
            asked(c, order, String.valueOf(row.get("forwardId")), endTime);
        }
        order.put("status", "xjz");
        order.put("close_quote_time", endTime);
        c.msg("询价已发出");
        return null;
    }

    /** The order, waiting for a quote (待报价), on the account of the company asked (its phone's user), linked back by "enquiry_of". */
    private static void asked(Call c, Map<String, Object> order, String forwardId, String endTime) {
        for (String[] o : OBJECTS) {
            if (!o[0].equals(forwardId)) continue;
            Map<String, Object> row = new LinkedHashMap<>();
            for (String k : new String[] {"order_type", "form", "form_address", "to", "to_address", "loader_name", "loader_mobile", "unloader_name",
                "unloader_mobile", "distance", "goods_name", "goods_info", "car_info", "weight", "volume", "count", "load_time", "goods_id"}) {
                if (order.containsKey(k)) row.put(k, order.get(k));
            }
            row.put("status", "dbj");
            row.put("close_quote_time", endTime);
            row.put("company_name", CargoEndpoints.displayName(c.user()));
            row.put("company_contact_mobile", c.user().mobile);
            row.put("enquiry_of", order.get("order_sn"));
            row.put("enquiry_name", o[1]);
            OrderEndpoints.newOrder(c.state(), c.state().findOrCreateUser(o[3]), row);
        }
    }

    // ---- publishing cargo ----

    /** "a*b*c" → [a, b, c] (at least n parts, missing ones empty). */
    private static List<String> parts(String s, int n) {
        List<String> out = new ArrayList<>(Arrays.asList((s == null ? "" : s).split("\\*", -1)));
        while (out.size() < n) out.add("");
        return out;
    }

    private static String regionName(Seed seed, String id) {
        JsonObject r = seed.region(id);
        return r == null ? "" : r.get("name").getAsString();
    }

    private static String address(Seed seed, List<String> p) {
        return regionName(seed, p.get(0)) + regionName(seed, p.get(1)) + regionName(seed, p.get(2)) + (p.size() > 3 ? p.get(3) : "");
    }

    /** The user's own published cargo with this id; otherwise "货源不存在". */
    private static Map<String, Object> own(Call c, User u, String id) throws ApiError {
        Map<String, Object> row = c.state().findById(GOODS, id);
        if (row == null || !String.valueOf(u.id).equals(String.valueOf(row.get("owner_id")))) throw new ApiError("货源不存在");
        return row;
    }

    static Object insertGoods(Call c) throws ApiError {
        User u = c.requireUser();
        String start = c.require("start", "请选择出发地");
        String arrive = c.require("arrive", "请选择目的地");
        String name = c.require("goods_name", "请填写货物名称");
        String when = c.require("load_date_time", "请选择装货时间");
        Seed seed = c.seed();
        List<String> s = parts(start, 3), a = parts(arrive, 3), t = parts(when, 2), car = parts(c.str("car_need"), 2);
        if (seed.region(s.get(2)) == null || seed.region(a.get(2)) == null) throw new ApiError("请选择到区县的地址");
        Map<String, Object> row = c.has("gid") ? own(c, u, c.str("gid")) : null;
        boolean added = row == null;
        if (added) row = new LinkedHashMap<>();
        row.put("owner_id", String.valueOf(u.id));
        row.put("data_from", "1");
        row.put("start_ids", new ArrayList<>(s.subList(0, 3)));
        row.put("end_ids", new ArrayList<>(a.subList(0, 3)));
        row.put("start_address", address(seed, s));
        row.put("arrive_address", address(seed, a));
        row.put("start", start);
        row.put("arrive", arrive);
        row.put("goods_type", name);
        row.put("goods_weight", c.str("goods_weight", ""));
        row.put("goods_volume", c.str("goods_volume", ""));
        row.put("goods_desc", c.str("goods_desc", ""));
        row.put("car_type", car.get(0));
        row.put("car_length", car.get(1));
        row.put("car_need", c.str("car_need", ""));
        row.put("load_date", t.get(0));
        row.put("load_time", t.get(1));
        row.put("load_date_time", when);
        row.put("invoice", c.str("invoice", "0"));
        row.put("is_carpool", c.str("is_carpool", "0"));
        List<String> imgs = new ArrayList<>();
        if (c.has("img")) {
            try {
                // The app sends each photo's address without its scheme ("/host:port/upload/…"): the object's address here.
                for (JsonElement e : JsonParser.parseString(c.str("img")).getAsJsonArray()) imgs.add(c.server().baseUrl() + e.getAsString().replaceFirst("^.*?(?=" + ObjectStore.ROOT + ")", ""));
            } catch (RuntimeException ignored) {
                // not a list: no images
            }
        }
        row.put("img_json", imgs);
        row.put("add_time", System.currentTimeMillis());
        if (added) CargoEndpoints.addCargo(c.state(), row);
        c.msg(added ? "发布成功" : "修改成功");
        return null;
    }

    /** The cargo to edit, in the form ShipmentsActivity fills its fields from. */
    static Object modifyGoods(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> row = own(c, u, c.require("goods_id", "货源不存在"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("gid", String.valueOf(row.get("id")));
        m.put("goods_name", row.get("goods_type"));
        m.put("goods_desc", row.get("goods_desc"));
        m.put("goods_weight", row.get("goods_weight"));
        m.put("goods_volume", row.get("goods_volume"));
        m.put("volume", row.get("goods_volume"));
        m.put("departure", row.get("start_address"));
        m.put("destination", row.get("arrive_address"));
        m.put("start", row.get("start"));
        m.put("arrive", row.get("arrive"));
        m.put("load_date", CargoEndpoints.loadDate(row));
        m.put("load_date_time", row.get("load_date_time"));
        m.put("car_need", row.get("car_need"));
        m.put("car_type", (CargoEndpoints.carType(c.seed(), row) + " " + CargoEndpoints.carLength(c.seed(), row)).trim());
        m.put("is_carpool", row.get("is_carpool"));
        m.put("invoice", row.get("invoice"));
        m.put("img", row.get("img_json"));
        return m;
    }

    /** The user's own published cargo, newest first, ten a page. */
    static Object historicalDelivery(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : c.state().table(GOODS)) {
            if (String.valueOf(u.id).equals(String.valueOf(row.get("owner_id")))) mine.add(0, row);
        }
        int page = Math.max(1, c.intOr("page", 1));
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = (page - 1) * 10; i < Math.min(mine.size(), page * 10); i++) {
            Map<String, Object> row = mine.get(i);
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("goods_id", String.valueOf(row.get("id")));
            m.put("order_id", row.get("order_id"));
            m.put("start", row.get("start_address"));
            m.put("end", row.get("arrive_address"));
            m.put("start_code", row.get("start"));
            m.put("arrive_code", row.get("arrive"));
            m.put("goods_type", row.get("goods_type"));
            m.put("goods_weight", row.get("goods_weight"));
            m.put("goods_volume", row.get("goods_volume"));
            m.put("goods_parameter", row.get("goods_type") + " " + row.get("goods_weight") + "吨");
            m.put("invoice", row.get("invoice"));
            m.put("is_carpool", row.get("is_carpool"));
            m.put("mile", CargoEndpoints.mile(c.seed(), row));
            out.add(m);
        }
        return out;
    }
}
