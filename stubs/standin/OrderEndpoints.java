// Stand-in for the app's backend server: the user's orders, their status machine, child orders,
// waybill locations, finishing and evaluation.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Orders live in the table "orders" (one row per order, child orders carry "parent"). A user with
 * none gets the orders of resources/standin/orders.json at first use. Each row keeps "status" (a
 * key of the status machine below); the tab, the status label and the buttons follow from it.
 *
 * <pre>
 * djd 待接单 --accept--> dbj 待报价 --quote--> ybj 已报价 --selectQuote--> dpd 待派单
 *     --orderDispatch--> dth 待提货 (the map keeps loading: dth, thz, ysz, ydd) --waybillFinality type 4--> ywc 已完成
 * djd --reject--> jd 拒单; orderCancel --> yqx 已取消
 * </pre>
 * An order sent for inquiry (询价中) is on each asked company's account as 待报价 ("enquiry_of" its
 * number); their quotes are the order's quote list, and the one selected moves both to 待派单.
 */
public final class OrderEndpoints {
    static final String TABLE = "orders";
    static final String DATA = "standin/orders.json";
    private static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    /** Statuses in which an order can still be changed or cancelled. */
    static final String[] CANCELLABLE = {"djd", "dbj", "ybj", "xjz", "dpd", "pdsb"};

    /** status key → [label, tab key]. */
    static final Map<String, String[]> STATUS = new LinkedHashMap<>();
    /** Tab key → label, in the app's tab order. */
    static final Map<String, String> TABS = new LinkedHashMap<>();
    /** Child order tab key → label. */
    static final Map<String, String> CHILD_TABS = new LinkedHashMap<>();

    static {
        String[][] s = {
            {"djd", "待接单", "djd"}, {"dbj", "待报价", "dbj"}, {"ybj", "已报价", "dbj"}, {"xjz", "询价中", "xjz"},
            {"dpd", "待派单", "dpd"}, {"pdz", "派单中", "dpd"}, {"pdsb", "派单失败", "dpd"}, {"zpz", "转派中", "yzp"},
            {"yzp", "已转派", "yzp"}, {"dth", "待提货", "ysz"}, {"thz", "提货中", "ysz"}, {"ysz", "运输中", "ysz"},
            {"ydd", "已到达", "ysz"}, {"ywc", "已完成", "ywc"}, {"yqx", "已取消", "cancel"}, {"jd", "拒单", "cancel"},
            {"ysx", "已失效", "cancel"}, {"yty", "已停用", "end"}, {"yzz", "已终止", "end"},
        };
        for (String[] x : s) STATUS.put(x[0], new String[] {x[1], x[2]});
        String[][] t = {
            {"djd", "待接单"}, {"dbj", "待报价"}, {"xjz", "询价中"}, {"dpd", "待派单"}, {"yzp", "已转派"},
            {"ysz", "运输中"}, {"ywc", "已完成"}, {"cancel", "拒绝/取消"}, {"end", "停用/终止"},
        };
        for (String[] x : t) TABS.put(x[0], x[1]);
        CHILD_TABS.put("dpd", "待派单");
        CHILD_TABS.put("yzp", "已转派");
        CHILD_TABS.put("ysz", "运输中");
        CHILD_TABS.put("ywc", "已完成");
    }

    private OrderEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("v2/orderTab", true, OrderEndpoints::orderTab);
        s.route("v2/orderList", true, OrderEndpoints::orderList);
        s.route("v2/orderDetail", true, OrderEndpoints::orderDetail);
        s.route("v2/orderAccept", true, OrderEndpoints::orderAccept);
        s.route("v2/contract", true, OrderEndpoints::contract);
        s.route("v2/quote", true, OrderEndpoints::quote);
        s.route("v2/selectQuote", true, OrderEndpoints::selectQuote);
        s.route("orderCancel", true, OrderEndpoints::orderCancel);
        s.route("v2/updateOrderInfo", true, OrderEndpoints::updateOrderInfo);
        s.route("v2/orderDispatch", true, OrderEndpoints::orderDispatch);
        s.route("v2/getChildOrderPageData", true, OrderEndpoints::childOrderPageData);
        s.route("v2/childOrderList", true, OrderEndpoints::childOrderList);
        s.route("v2/getWaybillLocation", true, OrderEndpoints::waybillLocation);
        s.route("v2/verifyIsInvoice", true, OrderEndpoints::verifyIsInvoice);
        s.route("v2/verifyEmployContract", true, OrderEndpoints::verifyEmployContract);
        s.route("v2/getReceiptImages", true, OrderEndpoints::receiptImages);
        s.route("v2/waybillFinality", true, OrderEndpoints::waybillFinality);
        s.route("v2/getEvaluateTemplate", true, OrderEndpoints::evaluateTemplate);
        s.route("v2/evaluate", true, OrderEndpoints::evaluate);
    }

    // ---- the user's orders ----

    /** The user's orders (children included), seeded from orders.json when the user has none. */
    static List<Map<String, Object>> orders(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : c.state().table(TABLE)) {
            if (String.valueOf(u.id).equals(String.valueOf(row.get("user_id")))) mine.add(row);
        }
        if (mine.isEmpty()) {
            seed(c.state(), u);
            return orders(c);
        }
        return mine;
    }

    private static void seed(State state, User u) {
        JsonArray list;
        try (InputStream in = OrderEndpoints.class.getClassLoader().getResourceAsStream(DATA);
             Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            list = JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray("orders");
        } catch (IOException | NullPointerException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
        for (JsonElement e : list) {
            Map<String, Object> row = GSON.fromJson(e, new TypeToken<LinkedHashMap<String, Object>>() {}.getType());
            Object children = row.remove("children");
            Map<String, Object> order = newOrder(state, u, row);
            if (children instanceof List) {
                int i = 1;
                for (Object ch : (List<?>) children) {
                    @SuppressWarnings("unchecked")
                    Map<String, Object> child = new LinkedHashMap<>(row);
                    for (String k : new String[] {"is_demolition", "show_dispatch_button", "remain_weight", "remain_volume"}) child.remove(k);
                    child.putAll((Map<String, Object>) ch);
                    child.put("parent", order.get("order_sn"));
                    child.put("original_order_sn", order.get("order_sn") + "-" + i++);
                    newOrder(state, u, child);
                }
            }
        }
    }

    static Map<String, Object> newOrder(State state, User u, Map<String, Object> row) {
        long id = state.nextId();
        row.put("id", id);
        row.put("user_id", u.id);
        row.put("order_sn", "DD" + id);
        row.put("waybill_sn", "YD" + id);
        row.put("quote_id", "Q" + id);
        row.putIfAbsent("original_order_sn", row.get("order_sn"));
        state.insert(TABLE, row);
        return row;
    }

    static Map<String, Object> find(Call c, String orderSnKey) throws ApiError {
        String sn = c.require(orderSnKey, "订单不存在");
        for (Map<String, Object> row : orders(c)) {
            if (sn.equals(row.get("order_sn")) || sn.equals(row.get("waybill_sn"))) return row;
        }
        throw new ApiError("订单不存在");
    }

    /** The order named by waybill_sn, or order_sn when the caller sends that instead. */
    static Map<String, Object> findWaybill(Call c) throws ApiError {
        return find(c, c.has("waybill_sn") ? "waybill_sn" : "order_sn");
    }

    static String status(Map<String, Object> row) {
        return String.valueOf(row.get("status"));
    }

    static String tab(Map<String, Object> row) {
        return STATUS.get(status(row))[1];
    }

    private static void expect(Map<String, Object> row, String... statuses) throws ApiError {
        if (!Arrays.asList(statuses).contains(status(row))) {
            throw new ApiError("订单当前状态为" + STATUS.get(status(row))[0] + "，不能进行此操作");
        }
    }

    /** The fields the app's Order row reads. */
    static Map<String, Object> view(Call c, Map<String, Object> row) {
        Map<String, Object> v = new LinkedHashMap<>(row);
        v.remove("user_id");
        v.remove("track");
        v.remove("receipts");
        v.put("order_status", status(row));
        v.put("order_status_str", STATUS.get(status(row))[0]);
        v.put("order_tab", tab(row));
        v.put("goods_info", goodsInfo(row));
        for (String k : new String[] {"self_goods", "source", "show_end_button", "has_insurance", "is_demolition", "is_remedy", "show_dispatch_button"}) {
            v.put(k, row.get(k) instanceof Number ? ((Number) row.get(k)).intValue() : 0);
        }
        v.put("view_count", row.getOrDefault("view_count", 0));
        List<Map<String, Object>> quotes = quotes(c, row);
        v.put("quote_list", quotes);
        v.put("quote_numbers", quotes.size());
        double least = Double.MAX_VALUE;
        for (Map<String, Object> q : quotes) least = Math.min(least, DispatchEndpoints.parse(String.valueOf(q.get("quote_price"))));
        v.put("mini_quote_price", quotes.isEmpty() ? "" : DispatchEndpoints.trim(least));
        return v;
    }

    /** The order's goods, weight and volume as its rows show them, e.g. "电子配件 12吨 30方". */
    static String goodsInfo(Map<String, Object> row) {
        String volume = CargoEndpoints.str(row.get("volume"));
        return row.get("goods_name") + " " + row.get("weight") + "吨" + (DispatchEndpoints.parse(volume) > 0 ? " " + volume + "方" : "");
    }

    /**
     * The quotes on the order: the user's own, and those of the companies an inquiry reached (their
     * orders of it carry "enquiry_of", see OrderEntryEndpoints.addEnquiry).
     */
    static List<Map<String, Object>> quotes(Call c, Map<String, Object> row) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.state().table(TABLE)) {
            if ((r == row || row.get("order_sn").equals(r.get("enquiry_of"))) && r.get("my_quote_price") != null) {
                User u = c.state().userById(Long.parseLong(String.valueOf(r.get("user_id"))));
                Map<String, Object> q = new LinkedHashMap<>();
                q.put("quote_id", r.get("quote_id"));
                q.put("team_name", r.getOrDefault("enquiry_name", CargoEndpoints.displayName(u)));
                q.put("time", r.getOrDefault("quote_time", ""));
                q.put("name", CargoEndpoints.displayName(u));
                q.put("phone", u.mobile);
                q.put("quote_price", r.get("my_quote_price"));
                q.put("remark", r.get("quote_remark"));
                q.put("type", 1);
                q.put("select", r.get("quote_id").equals(row.get("selected_quote_id")));
                out.add(q);
            }
        }
        return out;
    }

    // ---- tabs and lists ----

    static Object orderTab(Call c) throws ApiError {
        List<Map<String, Object>> mine = orders(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map.Entry<String, String> t : TABS.entrySet()) {
            int n = 0;
            for (Map<String, Object> row : mine) {
                if (!row.containsKey("parent") && t.getKey().equals(tab(row))) n++;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", t.getKey());
            m.put("value", t.getValue());
            m.put("num", n);
            out.add(m);
        }
        return out;
    }

    static Object orderList(Call c) throws ApiError {
        String type = c.str("order_type", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : orders(c)) {
            if (!row.containsKey("parent") && (type.isEmpty() || type.equals(tab(row)))) hits.add(0, view(c, row));
            else if (type.equals("select_order") && "dpd".equals(tab(row)) && DispatchEndpoints.left(row) > 0) hits.add(0, selectRow(row));
        }
        return page(hits, c.intOr("page", 1));
    }

    /** An order to dispatch as the call log's order picker (SelectOrder) reads it. */
    private static Map<String, Object> selectRow(Map<String, Object> row) {
        Map<String, Object> m = new LinkedHashMap<>();
        String[][] keys = {{"order_sn", "order_sn"}, {"site_desc", "order_type"}, {"departure", "form"}, {"departure_address", "form_address"},
            {"destination", "to"}, {"destination_address", "to_address"}, {"mile", "distance"}, {"goods_id", "goods_id"}, {"goods_name", "goods_name"},
            {"total_weight", "weight"}, {"total_volume", "volume"}, {"load_time", "load_time"}, {"user_name", "loader_name"},
            {"user_mobile", "loader_mobile"}, {"es_user_name", "loader_name"}};
        for (String[] k : keys) m.put(k[0], row.get(k[1]));
        m.put("order_status", STATUS.get(status(row))[0]);
        return m;
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> all, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        return from >= all.size() ? new ArrayList<>() : new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static Object orderDetail(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        row.put("view_count", ((Number) row.getOrDefault("view_count", 0)).intValue() + 1);
        Map<String, Object> v = view(c, row);
        v.put("order_sn_api", row.get("order_sn"));
        v.put("count", row.getOrDefault("count", ""));
        v.put("goods_images", new ArrayList<>());
        v.put("company_contact_name", row.get("loader_name"));
        v.put("driver_mobile", row.get("driver_phone"));
        v.put("lincense_t", row.get("lincense_c"));
        List<Map<String, Object>> sites = row.containsKey("input_load_list") ? InputOrderEndpoints.sites(c.seed(), row) : new ArrayList<>();
        if (sites.isEmpty()) {
            sites.add(site(row.get("form"), row.get("form_address"), row.get("loader_name"), row.get("loader_mobile"), 1, row.get("load_time")));
            sites.add(site(row.get("to"), row.get("to_address"), row.get("unloader_name"), row.get("unloader_mobile"), 2, null));
            sites.get(0).put("distance", row.get("distance"));
            sites.get(0).put("goods_info", Arrays.asList(v.get("goods_info")));
        }
        v.put("site_list", sites);
        if (Arrays.asList("dbj", "ybj").contains(status(row))) {
            Map<String, Object> my = new LinkedHashMap<>();
            my.put("quote_id", row.get("quote_id"));
            my.put("unit", row.getOrDefault("quote_unit", 1));
            my.put("type", 1);
            my.put("unit_price", row.getOrDefault("quote_unit_price", ""));
            my.put("quote_price", row.getOrDefault("my_quote_price", ""));
            my.put("remark", row.getOrDefault("quote_remark", ""));
            v.put("my_quote", my);
        }
        v.put("last_price", row.getOrDefault("freight_price", ""));
        String[][] prices = {{"next_freight", "full_freight"}, {"next_oil_price", "oil_card"},
            {"next_etc_price", "ETC"}, {"next_arrival_price", "subsist"}, {"next_balance_price", "tail"}, {"next_receipt_price", "receipt"}};
        for (String[] p : prices) v.put(p[0], row.getOrDefault(p[1], "0.00"));
        for (String p : new String[] {"last_oil_price", "last_etc_price", "last_arrival_price", "last_balance_price", "last_receipt_price"}) v.put(p, "0.00");
        v.put("can_appraise", "ywc".equals(status(row)) && !row.containsKey("evaluation") ? 1 : 0);
        v.put("is_child_order", row.containsKey("parent") ? 1 : 0);
        List<String> buttons = new ArrayList<>();
        if (Arrays.asList(CANCELLABLE).contains(status(row))) buttons.addAll(Arrays.asList("修改", "取消"));
        if (v.get("can_appraise").equals(1)) buttons.add("评价");
        v.put("button_list", buttons);
        return v;
    }

    static Map<String, Object> site(Object area, Object address, Object name, Object mobile, int type, Object time) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("load_area", area);
        m.put("load_address", address);
        m.put("load_time", time);
        m.put("contact_name", name);
        m.put("contact_mobile", mobile);
        m.put("type", type);
        m.put("upload_image", new ArrayList<>());
        m.put("goods_info", new ArrayList<>());
        return m;
    }

    // ---- actions that move an order on ----

    /** event "accept" → 待报价, "reject" → 拒单. */
    static Object orderAccept(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        expect(row, "djd");
        String event = c.require("event");
        if ("accept".equals(event)) {
            row.put("status", "dbj");
            c.msg("接单成功");
        } else if ("reject".equals(event)) {
            row.put("status", "jd");
            c.msg("已拒绝该订单");
        } else {
            throw new ApiError("未知操作");
        }
        return "";
    }

    /** The transport contract of the order as a page address. */
    static Object contract(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        return c.server().baseUrl() + "agreement/userAgreement.html?order_sn=" + row.get("order_sn");
    }

    /** The user's quote (quote_id, unit 1 by the ton / 2 by the load, unitPrice, quotedPrice, remark) → 已报价. */
    static Object quote(Call c) throws ApiError {
        String id = c.require("quote_id", "报价不存在");
        Map<String, Object> row = null;
        for (Map<String, Object> r : orders(c)) {
            if (id.equals(r.get("quote_id")) || id.equals(r.get("order_sn"))) row = r;
        }
        if (row == null) throw new ApiError("报价不存在");
        expect(row, "dbj", "ybj");
        String price = c.require("quotedPrice", "请输入报价");
        row.put("my_quote_price", price);
        row.put("quote_unit", c.intOr("unit", 1));
        row.put("quote_unit_price", c.str("unitPrice", ""));
        row.put("quote_remark", c.str("remark", ""));
        row.put("quote_time", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
        row.put("status", "ybj");
        c.msg("报价成功");
        return null;
    }

    /** The shipper chooses a quote on the order: its own → 待派单; an asked company's → 已转派, that company's copy 待派单. */
    static Object selectQuote(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        expect(row, "ybj", "xjz");
        String id = c.require("quote_id", "请选择报价");
        Map<String, Object> quoted = null;
        for (Map<String, Object> q : quotes(c, row)) if (id.equals(q.get("quote_id"))) quoted = q;
        if (quoted == null) throw new ApiError("报价不存在");
        for (Map<String, Object> r : c.state().table(TABLE)) if (id.equals(r.get("quote_id"))) r.put("status", "dpd");
        row.put("freight_price", quoted.get("quote_price"));
        row.put("full_freight", quoted.get("quote_price"));
        row.put("selected_quote_id", id);
        row.put("is_invoice", c.intOr("is_invoice", 0));
        // The order's own quote: the user dispatches it; a company's: it is passed on to that company, its carrier.
        if (!id.equals(row.get("quote_id"))) {
            row.put("status", "yzp");
            row.put("driver_name", quoted.get("team_name"));
            row.put("driver_phone", quoted.get("phone"));
        }
        withdrawCargo(c, row);
        c.msg("选择成功");
        return null;
    }

    static Object orderCancel(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        expect(row, CANCELLABLE);
        row.put("status", "yqx");
        withdrawCargo(c, row);
        c.msg("订单已取消");
        return null;
    }

    /**
     * The order's published cargo (goods_id, see InputOrderEndpoints) is offered while the order, or
     * the order a part belongs to, waits for its carrier; then it goes as a removed cargo does.
     */
    private static void withdrawCargo(Call c, Map<String, Object> row) throws ApiError {
        String id = String.valueOf(row.get("goods_id"));
        for (Map<String, Object> o : orders(c)) {
            if (!o.containsKey("parent") && id.equals(String.valueOf(o.get("goods_id"))) && Arrays.asList("djd", "dbj", "xjz", "dpd").contains(tab(o))) return;
        }
        c.state().table(CargoEndpoints.TABLE).removeIf(g -> id.equals(String.valueOf(g.get("id"))));
    }

    static Object updateOrderInfo(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        for (String k : new String[] {"weight", "volume", "count"}) {
            if (c.has(k)) row.put(k, c.str(k));
        }
        c.msg("修改成功");
        return null;
    }

    /** Dispatch to a driver (order_sn, and the driver's phone when sent) → 待提货; of a part, its child order. */
    static Object orderDispatch(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        expect(row, "dpd", "pdsb");
        row = DispatchEndpoints.assign(c, row);
        if (c.has("phone")) row.put("driver_phone", c.str("phone"));
        row.put("status", "dth");
        row.put("show_end_button", 1);
        withdrawCargo(c, row);
        c.msg("派单成功");
        return row.get("order_sn");
    }

    // ---- child orders ----

    static Object childOrderPageData(Call c) throws ApiError {
        Map<String, Object> row = find(c, "order_sn");
        Map<String, Object> info = new LinkedHashMap<>();
        info.put("order_sn", row.get("order_sn"));
        info.put("from", row.get("form"));
        info.put("from_address", row.get("form_address"));
        info.put("to", row.get("to"));
        info.put("to_address", row.get("to_address"));
        info.put("distance", row.get("distance"));
        info.put("goods_name", row.get("goods_name"));
        info.put("remain_weight", row.getOrDefault("remain_weight", row.get("weight")));
        info.put("total_weight", row.get("weight"));
        info.put("remain_volume", row.getOrDefault("remain_volume", row.get("volume")));
        info.put("total_volume", row.get("volume"));
        info.put("remain_number", row.getOrDefault("remain_number", row.getOrDefault("count", "0")));
        info.put("total_number", row.getOrDefault("count", "0"));
        info.put("unit", row.getOrDefault("unit", "件"));
        List<Map<String, Object>> tabs = new ArrayList<>();
        for (Map.Entry<String, String> t : CHILD_TABS.entrySet()) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("key", t.getKey());
            m.put("value", t.getValue());
            tabs.add(m);
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("info", info);
        out.put("tab", tabs);
        return out;
    }

    static Object childOrderList(Call c) throws ApiError {
        String parent = c.require("order_sn");
        String type = c.str("order_type", "");
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : orders(c)) {
            if (parent.equals(row.get("parent")) && (type.isEmpty() || type.equals(tab(row)))) hits.add(view(c, row));
        }
        return page(hits, c.intOr("page", 1));
    }

    // ---- track ----

    /** The waybill's points (app channel only; the other channels have none here). */
    static Object waybillLocation(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        boolean app = c.intOr("app_location", 0) == 1;
        if (!app && c.intOr("sinoiov_location", 0) != 1 && c.intOr("shujudu_location", 0) != 1) {
            throw new ApiError("请至少选择一个定位渠道");
        }
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("waybill_sn", row.get("waybill_sn"));
        out.put("driver_name", row.get("driver_name"));
        out.put("driver_phone", row.get("driver_phone"));
        out.put("driver_photo", "");
        out.put("lincense", row.get("lincense_c"));
        out.put("show_end_button", "ysz".equals(tab(row)) ? 1 : 0);
        List<Map<String, Object>> points = new ArrayList<>();
        Object track = row.get("track");
        if (app && track instanceof List) {
            long time = 1781500000L;
            for (Object p : (List<?>) track) {
                List<?> ll = (List<?>) p;
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("time", time);
                m.put("latitude", ll.get(0));
                m.put("longitude", ll.get(1));
                m.put("speed", 60.0);
                m.put("bearing", -1.0);
                m.put("type", "app");
                points.add(m);
                time += 1800;
            }
        }
        out.put("list", (app && track instanceof List) ? points : null);
        return out;
    }

    // ---- finishing a waybill ----

    static Object verifyIsInvoice(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_invoice", row.get("is_invoice") instanceof Number ? ((Number) row.get("is_invoice")).intValue() : 0);
        return m;
    }

    /** is_sign 1 once the waybill's driver has signed with the user (empower 1 on the user's familiar car of that phone). */
    static Object verifyEmployContract(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        int signed = 0;
        for (Map<String, Object> car : c.state().table("cars_maturing_cars")) {
            if (String.valueOf(c.user().id).equals(car.get("user_id")) && String.valueOf(car.get("phone")).equals(row.get("driver_phone"))
                    && CargoEndpoints.num(car.get("empower")) == 1) signed = 1;
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("is_sign", signed);
        return m;
    }

    @SuppressWarnings("unchecked")
    static Object receiptImages(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        Object r = row.get("receipts");
        return r instanceof List ? new ArrayList<>((List<Object>) r) : new ArrayList<>();
    }

    /**
     * A finishing stage (type 1 提货, 2 装货, 3 卸货, 4 签收) with its photos (img, a JSON array) and
     * remark. Each stage moves the waybill on: 1 → 提货中, 2 → 运输中, 3 → 已到达, 4 → 已完成.
     */
    @SuppressWarnings("unchecked")
    static Object waybillFinality(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        expect(row, "dth", "thz", "ysz", "ydd");
        int type = c.intOr("type", 0);
        String[] next = {null, "thz", "ysz", "ydd", "ywc"};
        if (type < 1 || type > 4) throw new ApiError("请选择运单节点");
        if (c.has("img")) {
            List<Object> receipts = row.get("receipts") instanceof List ? (List<Object>) row.get("receipts") : new ArrayList<>();
            receipts.addAll(GSON.fromJson(c.str("img"), List.class));
            row.put("receipts", receipts);
        }
        row.put("finality_remark", c.str("remark", ""));
        row.put("status", next[type]);
        if (type == 4) row.put("show_end_button", 0);
        c.msg(type == 4 ? "运单已完成" : "提交成功");
        return null;
    }

    // ---- evaluation ----

    static final String[][] EVALUATE_ITEMS = {{"1", "准时到达"}, {"2", "服务态度"}, {"3", "货物完好"}};

    @SuppressWarnings("unchecked")
    static Object evaluateTemplate(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        Map<String, String> given = (Map<String, String>) row.get("evaluation");
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] item : EVALUATE_ITEMS) list.add(evaluateItem(item[0], item[1], given));
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("has_evaluate", given == null ? 0 : 1);
        out.put("list", list);
        out.put("over_all", evaluateItem("overall", "整体评价", given));
        return out;
    }

    private static Map<String, Object> evaluateItem(String key, String value, Map<String, String> given) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("key", key);
        m.put("value", value);
        m.put("appraise_val", given == null ? "" : given.get(key));
        m.put("yes_num", "0");
        m.put("no_num", "0");
        return m;
    }

    /** evaluate_list: [{"id":..,"result":..}], each item 1 like / 0 dislike, "overall" a star count. */
    static Object evaluate(Call c) throws ApiError {
        Map<String, Object> row = findWaybill(c);
        expect(row, "ywc");
        if (row.containsKey("evaluation")) throw new ApiError("该运单已评价");
        JsonArray list = JsonParser.parseString(c.require("evaluate_list")).getAsJsonArray();
        Map<String, String> given = new LinkedHashMap<>();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("id") && !o.get("id").isJsonNull()) given.put(o.get("id").getAsString(), o.get("result").getAsString());
        }
        String overall = given.get("overall");
        if (overall == null || Double.parseDouble(overall) <= 0) throw new ApiError("请选择整体评价");
        row.put("evaluation", given);
        c.msg("评价成功");
        return null;
    }
}
