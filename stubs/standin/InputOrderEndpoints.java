// Stand-in for the app's backend server: entering an order: the form's distance, creating and
// editing an order, the order history, and the lists its pickers show (contacts, goods, goods
// types, insurance types, cargo owners).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A created order is a row of OrderEndpoints' table "orders" (status 待派单, so the order tabs,
 * inquiry and dispatch take it up), its cargo published as CargoEndpoints' row (goods_id); it also
 * keeps the form as sent ("input_*" keys, times in milliseconds as the app sends them) for /v2/getUpdateOrderDetail.
 * Each user's contacts live in "order_contacts" (type loader or uploader) and goods in
 * "order_goods_items". Goods types, insurance types and cargo owners are seed.json's "goodsTypes",
 * "insuranceTypes" and "cargoOwners". Addresses are placed on the seed
 * regions by name; distances are the cargo list's road kilometres between them (CargoEndpoints.mile).
 */
public final class InputOrderEndpoints {
    static final String CONTACTS = "order_contacts";
    static final String GOODS = "order_goods_items";
    private static final int PAGE_SIZE = 10;
    /** Statuses in which the shipper may still change the order. */
    private static final List<String> EDITABLE = Arrays.asList("djd", "dbj", "ybj", "xjz", "dpd", "pdsb");
    private static final String[] FORM_KEYS = {"shipperId", "shipper", "shipmentCharges", "insuranceType", "insuredValue", "image", "remark", "project_name"};
    private static final String[] LOAD_KEYS = {"loadAddress", "loadContactName", "loadContactMobile", "loadingIdCard", "uploadAddress",
        "uploadContactName", "uploadContactMobile", "pickupTime", "arrivedTime"};
    private static final String[] GOODS_KEYS = {"goods_name", "pack", "count", "weight", "unit", "longSize", "wideSize", "heightSize", "specification", "articleNumber"};

    private InputOrderEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("v2/getMail", true, InputOrderEndpoints::distance);
        s.route("v2/createOrder", true, InputOrderEndpoints::createOrder);
        s.route("v2/getUpdateOrderDetail", true, InputOrderEndpoints::updateOrderDetail);
        s.route("v2/getHistoryOrder", true, InputOrderEndpoints::historyOrder);
        s.route("v2/getCargoForwardList", true, InputOrderEndpoints::cargoOwners);
        s.route("v2/getInsuranceList", true, InputOrderEndpoints::insuranceList);
        s.route("v2/getGoodsTypeList", true, InputOrderEndpoints::goodsTypes);
        s.route("v2/contact", true, InputOrderEndpoints::contacts);
        s.route("v2/operateContact", true, InputOrderEndpoints::operateContact);
        s.route("v2/getGoodsList", true, InputOrderEndpoints::goodsList);
        s.route("v2/operateGoods", true, InputOrderEndpoints::operateGoods);
    }

    // ---- places and distances ----

    /** The seed regions from the province down to the deepest one the text names, or null. */
    static List<JsonObject> locate(Seed seed, String text) {
        List<List<JsonObject>> best = new ArrayList<>();
        int[] bestScore = {0};
        walk(seed.regions(), text == null ? "" : text, new ArrayList<>(), 0, best, bestScore);
        return best.isEmpty() ? null : best.get(0);
    }

    /** Score: how many names on the path the text holds; the node itself must be one of them. */
    private static void walk(JsonArray list, String text, List<JsonObject> path, int score, List<List<JsonObject>> best, int[] bestScore) {
        if (list == null) return;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            boolean named = text.contains(o.get("name").getAsString());
            List<JsonObject> p = new ArrayList<>(path);
            p.add(o);
            int s = score + (named ? 1 : 0);
            if (named && (s > bestScore[0] || s == bestScore[0] && p.size() > best.get(0).size())) {
                best.clear();
                best.add(p);
                bestScore[0] = s;
            }
            walk(o.getAsJsonArray("children"), text, p, s, best, bestScore);
        }
    }

    static double[] point(Seed seed, String text) throws ApiError {
        List<JsonObject> path = locate(seed, text);
        if (path == null) throw new ApiError("无法识别地址：" + text);
        JsonObject o = path.get(path.size() - 1);
        return new double[] {o.get("lat").getAsDouble(), o.get("lng").getAsDouble()};
    }

    /** Great-circle kilometres between two [lat, lng] points (the cargo list's road mileage starts from it too). */
    static double km(double[] a, double[] b) {
        double la1 = Math.toRadians(a[0]), la2 = Math.toRadians(b[0]);
        double dLa = la2 - la1, dLo = Math.toRadians(b[1] - a[1]);
        double h = Math.sin(dLa / 2) * Math.sin(dLa / 2) + Math.cos(la1) * Math.cos(la2) * Math.sin(dLo / 2) * Math.sin(dLo / 2);
        return 2 * 6371.0 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    /** "0", or kilometres with one decimal at most, e.g. "4.3km". */
    private static String kmText(double km) {
        String n = trim(Math.round(km * 10) / 10.0);
        return "0".equals(n) ? "0" : n + "km";
    }

    private static String trim(double d) {
        return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
    }

    private static double number(Object s) {
        try {
            return Double.parseDouble(String.valueOf(s).trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    /** A leg's road kilometres, as the cargo list gives them (CargoEndpoints.mile). */
    private static long leg(Seed seed, String from, String to) throws ApiError {
        return Long.parseLong(CargoEndpoints.mile(point(seed, from), point(seed, to)));
    }

    /** address: a JSON list of texts [load1, unload1, load2, unload2, ...] → {"mail": the sum of the legs}. */
    static Object distance(Call c) throws ApiError {
        c.requireUser();
        List<String> texts = new ArrayList<>();
        try {
            for (JsonElement e : JsonParser.parseString(c.require("address", "请选择装卸货地址")).getAsJsonArray()) texts.add(e.getAsString());
        } catch (RuntimeException e) {
            throw new ApiError("请选择装卸货地址");
        }
        if (texts.isEmpty() || texts.size() % 2 != 0) throw new ApiError("请选择装卸货地址");
        double sum = 0;
        for (int i = 0; i < texts.size(); i += 2) sum += leg(c.seed(), texts.get(i), texts.get(i + 1));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("mail", kmText(sum));
        return m;
    }

    // ---- creating and editing an order ----

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString().trim() : "";
    }

    private static boolean isMobile(String s) {
        return s.matches("1\\d{10}");
    }

    /** The key's value as a non-empty JSON list; otherwise a failure reply with the msg. */
    static JsonArray list(Call c, String key, String missing) throws ApiError {
        JsonArray list;
        try {
            list = JsonParser.parseString(c.require(key, missing)).getAsJsonArray();
        } catch (RuntimeException e) {
            throw new ApiError(missing);
        }
        if (list.size() == 0) throw new ApiError(missing);
        return list;
    }

    /** load_list as sent, checked as the form checks it. */
    private static JsonArray loads(Call c) throws ApiError {
        JsonArray list = list(c, "load_list", "请填写货物装卸明细");
        for (int i = 0; i < list.size(); i++) {
            JsonObject d = list.get(i).getAsJsonObject();
            String prefix = "货物装卸明细" + (i + 1) + "：";
            if (text(d, "loadContactName").isEmpty()) throw new ApiError(prefix + "请选择发货联系人");
            if (!isMobile(text(d, "loadContactMobile"))) throw new ApiError(prefix + "请选择发货联系人电话");
            if (text(d, "loadAddress").isEmpty()) throw new ApiError(prefix + "请选择装货地址");
            if (text(d, "uploadContactName").isEmpty()) throw new ApiError(prefix + "请选择收货联系人");
            if (!isMobile(text(d, "uploadContactMobile"))) throw new ApiError(prefix + "请选择收货联系人电话");
            if (text(d, "uploadAddress").isEmpty()) throw new ApiError(prefix + "请选择卸货地址");
            if (text(d, "pickupTime").isEmpty()) throw new ApiError(prefix + "请选择装货时间");
            JsonArray goods = d.has("goods") && d.get("goods").isJsonArray() ? d.getAsJsonArray("goods") : new JsonArray();
            if (goods.size() == 0) throw new ApiError(prefix + "请添加货物");
            for (int j = 0; j < goods.size(); j++) {
                JsonObject g = goods.get(j).getAsJsonObject();
                String tip = "货物装卸明细" + (i + 1) + "\n货物" + (j + 1) + "：";
                if (text(g, "goods_name").isEmpty()) throw new ApiError(tip + "请填写货物名称");
                if (number(text(g, "count")) <= 0) throw new ApiError(tip + "请填写数量");
                if (text(g, "unit").isEmpty()) throw new ApiError(tip + "请选择单位");
                if (number(text(g, "weight")) <= 0) throw new ApiError(tip + "请选择重量");
            }
        }
        return list;
    }

    /** The city the address names (the seed's city, else the text up to its first space). */
    private static String city(Seed seed, String address) {
        List<JsonObject> path = locate(seed, address);
        if (path != null && path.size() > 1) return path.get(1).get("name").getAsString();
        return address.split(" ")[0];
    }

    /** Puts the form on the order row: the form's own keys, and the list row's fields derived from it. */
    private static void fill(Call c, Map<String, Object> row, JsonArray loads) {
        for (String k : FORM_KEYS) row.put("input_" + k, c.str(k, ""));
        row.put("input_isMerageable", "true".equals(c.str("isMerageable")));
        row.put("input_load_list", loads.toString());
        JsonObject first = loads.get(0).getAsJsonObject(), last = loads.get(loads.size() - 1).getAsJsonObject();
        row.put("order_type", "true".equals(c.str("isMerageable")) ? "零担" : "整车");
        row.put("form", city(c.seed(), text(first, "loadAddress")));
        row.put("form_address", text(first, "loadAddress"));
        row.put("to", city(c.seed(), text(last, "uploadAddress")));
        row.put("to_address", text(last, "uploadAddress"));
        row.put("loader_name", text(first, "loadContactName"));
        row.put("loader_mobile", text(first, "loadContactMobile"));
        row.put("unloader_name", text(last, "uploadContactName"));
        row.put("unloader_mobile", text(last, "uploadContactMobile"));
        row.put("load_time", time(text(first, "pickupTime")));
        Set<String> names = new LinkedHashSet<>();
        double weight = 0, volume = 0, count = 0, km = 0;
        boolean placed = true;
        for (JsonElement e : loads) {
            JsonObject d = e.getAsJsonObject();
            for (JsonElement ge : d.getAsJsonArray("goods")) {
                JsonObject g = ge.getAsJsonObject();
                names.add(text(g, "goods_name"));
                weight += number(text(g, "weight"));
                count += number(text(g, "count"));
                volume += number(text(g, "longSize")) * number(text(g, "wideSize")) * number(text(g, "heightSize")) * number(text(g, "count"));
            }
            try {
                km += leg(c.seed(), text(d, "loadAddress"), text(d, "uploadAddress"));
            } catch (ApiError notPlaced) {
                placed = false;
            }
        }
        String name = String.join("、", names);
        row.put("goods_name", name);
        row.put("weight", trim(Math.round(weight * 100) / 100.0));
        row.put("count", trim(count));
        row.put("unit", text(first.getAsJsonArray("goods").get(0).getAsJsonObject(), "unit"));
        row.put("volume", trim(Math.round(volume * 100) / 100.0));
        row.put("goods_info", OrderEndpoints.goodsInfo(row));
        row.put("distance", placed ? kmText(km).replace("km", "") : "0");
        row.put("company_name", c.str("shipper", ""));
        row.put("order_desc", c.str("remark", ""));
        row.put("self_goods", 1);
    }

    /** The form (order_sn to change an order still open; what is left to dispatch stays as it was) → a 待派单 order, or the changed one. */
    static Object createOrder(Call c) throws ApiError {
        JsonArray loads = loads(c);
        Map<String, Object> row;
        boolean added = !c.has("order_sn");
        if (added) {
            OrderEndpoints.orders(c);  // the user's first orders come before the new one
            row = new LinkedHashMap<>();
            row.put("status", "dpd");
        } else {
            row = OrderEndpoints.find(c, "order_sn");
            if (row.containsKey("parent") || !EDITABLE.contains(OrderEndpoints.status(row))) {
                throw new ApiError("订单当前状态为" + OrderEndpoints.STATUS.get(OrderEndpoints.status(row))[0] + "，不能修改");
            }
        }
        fill(c, row, loads);
        if (added) OrderEndpoints.newOrder(c.state(), c.user(), row);
        Map<String, Object> goods = c.state().findById(CargoEndpoints.TABLE, row.get("goods_id"));
        if (goods != null) goods.putAll(cargo(c, row));
        else if (added) row.put("goods_id", CargoEndpoints.str(CargoEndpoints.addCargo(c.state(), cargo(c, row)).get("id")));
        c.msg(added ? "下单成功" : "修改成功");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_sn", row.get("order_sn"));
        return m;
    }

    /** The order's cargo as published cargo is kept (CargoEndpoints' row), so drivers find it and call about it. */
    private static Map<String, Object> cargo(Call c, Map<String, Object> row) {
        Map<String, Object> g = new LinkedHashMap<>();
        g.put("owner_id", String.valueOf(c.user().id));
        g.put("start_ids", regionIds(c.seed(), String.valueOf(row.get("form_address"))));
        g.put("end_ids", regionIds(c.seed(), String.valueOf(row.get("to_address"))));
        g.put("start_address", row.get("form_address"));
        g.put("arrive_address", row.get("to_address"));
        g.put("goods_type", row.get("goods_name"));
        g.put("goods_weight", row.get("weight"));
        g.put("goods_volume", "0".equals(row.get("volume")) ? "" : row.get("volume"));
        g.put("goods_desc", row.get("order_desc"));
        g.put("load_date", String.valueOf(row.get("load_time")).split(" ")[0]);
        return g;
    }

    /** The ids of the seed regions the address names, province first. */
    static List<String> regionIds(Seed seed, String address) {
        List<String> ids = new ArrayList<>();
        List<JsonObject> path = locate(seed, address);
        if (path != null) for (JsonObject o : path) ids.add(o.get("id").getAsString());
        return ids;
    }

    private static Map<String, Object> pick(JsonObject o, String[] keys) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (String k : keys) m.put(k, text(o, k));
        return m;
    }

    /** A time as the form sends it (milliseconds, or already written out) → "yyyy-MM-dd HH:mm". */
    private static String time(String t) {
        return t.matches("\\d+") ? CargoEndpoints.dateTime(t) : t;
    }

    /** The order's sites as entered: each leg's load site (its distance and goods) and then its unload site. */
    static List<Map<String, Object>> sites(Seed seed, Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(String.valueOf(row.get("input_load_list"))).getAsJsonArray()) {
            JsonObject d = e.getAsJsonObject();
            String from = text(d, "loadAddress"), to = text(d, "uploadAddress");
            Map<String, Object> load = OrderEndpoints.site(city(seed, from), from, text(d, "loadContactName"), text(d, "loadContactMobile"), 1, time(text(d, "pickupTime")));
            try {
                load.put("distance", String.valueOf(leg(seed, from, to)));
            } catch (ApiError notPlaced) {
                load.put("distance", "0");
            }
            List<String> goods = new ArrayList<>();
            for (JsonElement g : d.getAsJsonArray("goods")) goods.add(text(g.getAsJsonObject(), "goods_name") + " " + text(g.getAsJsonObject(), "weight") + "吨");
            load.put("goods_info", goods);
            out.add(load);
            Map<String, Object> unload = OrderEndpoints.site(city(seed, to), to, text(d, "uploadContactName"), text(d, "uploadContactMobile"), 2, null);
            unload.put("distance", "0");   // no leg runs from an unload site to the next load site
            out.add(unload);
        }
        return out;
    }

    /** The order as the form fills itself from it: the form as sent, or for other orders what their row holds. */
    static Object updateOrderDetail(Call c) throws ApiError {
        Map<String, Object> row = OrderEndpoints.find(c, "order_sn");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("order_sn", row.get("order_sn"));
        for (String k : FORM_KEYS) m.put(k, row.getOrDefault("input_" + k, ""));
        m.put("isMerageable", row.getOrDefault("input_isMerageable", false));
        if (!row.containsKey("input_shipper")) m.put("shipper", row.getOrDefault("company_name", ""));
        List<Map<String, Object>> out = new ArrayList<>();
        if (row.containsKey("input_load_list")) {
            for (JsonElement e : JsonParser.parseString(String.valueOf(row.get("input_load_list"))).getAsJsonArray()) {
                JsonObject d = e.getAsJsonObject();
                Map<String, Object> load = pick(d, LOAD_KEYS);
                List<Map<String, Object>> goods = new ArrayList<>();
                for (JsonElement g : d.getAsJsonArray("goods")) goods.add(pick(g.getAsJsonObject(), GOODS_KEYS));
                load.put("goods", goods);
                out.add(load);
            }
        } else {
            Map<String, Object> load = new LinkedHashMap<>();
            load.put("loadAddress", row.get("form_address"));
            load.put("loadContactName", row.get("loader_name"));
            load.put("loadContactMobile", row.get("loader_mobile"));
            load.put("uploadAddress", row.get("to_address"));
            load.put("uploadContactName", row.get("unloader_name"));
            load.put("uploadContactMobile", row.get("unloader_mobile"));
            load.put("pickupTime", String.valueOf(java.sql.Timestamp.valueOf(row.get("load_time") + ":00").getTime()));
            Map<String, Object> g = new LinkedHashMap<>();
            for (String k : GOODS_KEYS) g.put(k, "");   // every goods key, as for an order entered in the app
            g.put("goods_name", row.get("goods_name"));
            g.put("weight", row.get("weight"));
            g.put("count", row.getOrDefault("count", ""));
            List<Map<String, Object>> goods = new ArrayList<>();
            goods.add(g);
            load.put("goods", goods);
            out.add(load);
        }
        m.put("load_list", out);
        return m;
    }

    /** keyword, page, page_size → the user's orders (newest first) whose number, places, people or goods hold the keyword. */
    static Object historyOrder(Call c) throws ApiError {
        String keyword = c.str("keyword", "").trim();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : OrderEndpoints.orders(c)) {
            if (row.containsKey("parent")) continue;
            boolean match = keyword.isEmpty();
            for (String k : new String[] {"order_sn", "form_address", "to_address", "goods_name", "loader_name", "unloader_name"}) {
                if (String.valueOf(row.get(k)).contains(keyword)) match = true;
            }
            if (!match) continue;
            int loads = row.containsKey("input_load_list") ? JsonParser.parseString(String.valueOf(row.get("input_load_list"))).getAsJsonArray().size() : 1;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("order_id", row.get("order_sn"));
            String d = String.valueOf(row.getOrDefault("distance", ""));
            m.put("distance", d.isEmpty() || d.contains("km") || "0".equals(d) ? d : d + "km");
            m.put("num", loads + "装" + loads + "卸");
            m.put("info", row.get("goods_info"));
            m.put("loading_address", row.get("form_address"));
            m.put("unload_address", row.get("to_address"));
            hits.add(0, m);
        }
        return page(hits, c.intOr("page", 1), Math.max(1, c.intOr("page_size", PAGE_SIZE)));
    }

    private static <T> List<T> page(List<T> all, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + size)));
    }

    // ---- fixed lists ----

    /** page, keyword → the cargo owners whose name, short name, contact or phone hold the keyword. */
    static Object cargoOwners(Call c) throws ApiError {
        c.requireUser();
        String keyword = c.str("keyword", "").trim();
        List<Map<String, Object>> hits = new ArrayList<>();
        for (JsonElement e : c.seed().array("cargoOwners")) {
            JsonObject o = e.getAsJsonObject();
            boolean match = keyword.isEmpty();
            for (String k : new String[] {"wlName", "companyNameShort", "trueName", "wlMobile"}) {
                if (text(o, k).contains(keyword)) match = true;
            }
            if (!match) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : o.entrySet()) m.put(f.getKey(), f.getValue().isJsonPrimitive() && f.getValue().getAsJsonPrimitive().isNumber() ? f.getValue().getAsInt() : f.getValue().getAsString());
            m.put("id", text(o, "cId"));
            m.put("userCId", text(o, "cId"));
            m.put("isEnable", "1");
            hits.add(m);
        }
        return page(hits, c.intOr("page", 1), PAGE_SIZE);
    }

    static Object insuranceList(Call c) throws ApiError {
        c.requireUser();
        return c.seed().array("insuranceTypes");
    }

    static Object goodsTypes(Call c) throws ApiError {
        c.requireUser();
        return c.seed().array("goodsTypes");
    }

    // ---- contacts ----

    private static List<Map<String, Object>> mine(Call c, String table) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : c.state().table(table)) {
            if (String.valueOf(u.id).equals(String.valueOf(row.get("user_id")))) out.add(row);
        }
        return out;
    }

    private static Map<String, Object> mineById(Call c, String table, String missing) throws ApiError {
        String id = c.require("id", missing);
        for (Map<String, Object> row : mine(c, table)) {
            if (id.equals(String.valueOf(row.get("id")))) return row;
        }
        throw new ApiError(missing);
    }

    /**
     * operateType on the user's rows of the table: delete removes the row with the id (msg 删除成功)
     * and gives null; add gives a new row of the user's, update the user's row with the id, to be filled.
     */
    private static Map<String, Object> operated(Call c, String table, String missing) throws ApiError {
        User u = c.requireUser();
        String op = c.require("operateType", "未知操作");
        if ("delete".equals(op)) {
            c.state().table(table).remove(mineById(c, table, missing));
            c.msg("删除成功");
            return null;
        }
        if ("add".equals(op)) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("user_id", u.id);
            return row;
        }
        if ("update".equals(op)) return mineById(c, table, missing);
        throw new ApiError("未知操作");
    }

    /** Stores an added row; the reply of an add or update. */
    private static Object saved(Call c, String table, Map<String, Object> row) {
        boolean add = "add".equals(c.str("operateType"));
        if (add) c.state().insert(table, row);
        c.msg(add ? "添加成功" : "修改成功");
        return null;
    }

    /** page, type (loader 发货 / uploader 收货) → the user's contacts of that side, newest first. */
    static Object contacts(Call c) throws ApiError {
        String type = c.str("type", "loader");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : mine(c, CONTACTS)) {
            if (!type.equals(row.get("type"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("contactId", String.valueOf(row.get("id")));
            m.put("name", row.get("name"));
            m.put("tel", row.get("tel"));
            m.put("address", row.get("address"));
            m.put("address_api", row.get("address_api"));
            m.put("idCard", row.get("idCard"));
            m.put("status", row.get("status"));
            hits.add(0, m);
        }
        return page(hits, c.intOr("page", 1), PAGE_SIZE);
    }

    /**
     * operateType add / update / delete (id); name, tel, address (address_details added to it for
     * the order's address), idCard, type. Status 1 when name and ID number agree (as the real-name
     * check judges them), else 0: such a contact is listed but cannot be chosen.
     */
    static Object operateContact(Call c) throws ApiError {
        Map<String, Object> row = operated(c, CONTACTS, "联系人不存在");
        if (row == null) return null;
        String name = c.require("name", "请填写联系人姓名").trim();
        String tel = c.require("tel", "请填写联系人电话").trim();
        String address = c.require("address", "请选择地址").trim();
        String idCard = c.require("idCard", "请填写身份证号码").trim().toUpperCase();
        String type = c.str("type", "loader");
        if (!isMobile(tel)) throw new ApiError("联系人电话格式不正确");
        if (!Arrays.asList("loader", "uploader").contains(type)) throw new ApiError("联系人类型不正确");
        row.put("type", "add".equals(c.str("operateType")) ? type : row.get("type"));
        row.put("name", name);
        row.put("tel", tel);
        row.put("address", address);
        row.put("address_ids", c.str("address_ids", ""));
        row.put("address_api", (address + " " + c.str("address_details", "")).trim());
        row.put("idCard", idCard);
        row.put("status", name.matches("[\\u4e00-\\u9fa5·]{2,15}") && AccountEndpoints.validIdCard(idCard) ? 1 : 0);
        return saved(c, CONTACTS, row);
    }

    // ---- goods ----

    /** page → the user's goods, newest first. */
    static Object goodsList(Call c) throws ApiError {
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : mine(c, GOODS)) {
            Map<String, Object> m = new LinkedHashMap<>(row);
            m.remove("id");
            m.remove("user_id");
            m.put("goodsId", String.valueOf(row.get("id")));
            hits.add(0, m);
        }
        return page(hits, c.intOr("page", 1), PAGE_SIZE);
    }

    /**
     * operateType add / update / delete (id); goodsName, type (a name of the goods types), weight
     * (tonnes), specification; longSize, wideSize, heightSize (metres) and articleNumber optional.
     */
    static Object operateGoods(Call c) throws ApiError {
        Map<String, Object> row = operated(c, GOODS, "货物不存在");
        if (row == null) return null;
        String name = c.require("goodsName", "请填写货物名称").trim();
        String type = c.require("type", "请选择货物类型");
        boolean known = false;
        for (JsonElement e : c.seed().array("goodsTypes")) known |= type.equals(text(e.getAsJsonObject(), "name"));
        if (!known) throw new ApiError("请选择货物类型");
        String weight = c.require("weight", "请填写货物重量");
        if (number(weight) <= 0) throw new ApiError("货物重量不正确");
        String spec = c.require("specification", "请填写型号");
        for (String k : new String[] {"longSize", "wideSize", "heightSize"}) {
            if (c.has(k) && number(c.str(k)) <= 0) throw new ApiError("货物尺寸不正确");
        }
        row.put("goodsName", name);
        row.put("type", type);
        row.put("weight", weight);
        row.put("longSize", c.str("longSize", ""));
        row.put("wideSize", c.str("wideSize", ""));
        row.put("heightSize", c.str("heightSize", ""));
        row.put("specification", spec);
        row.put("articleNumber", c.str("articleNumber", ""));
        return saved(c, GOODS, row);
    }
}
