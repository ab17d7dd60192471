// Stand-in for the app's backend server: cargo (find cargo, cargo details, shipper home).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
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
 * goodsList, goodsDetail, getConsignorDetail and the share page (GET share/goods?id=ID) over the State table "goods", the one cargo table:
 * HomeEndpoints (the home page's latest cargo, route matches) and CallEndpoints read it too.
 *
 * A cargo row (what ShipmentsActivity's publish adds through {@link #addCargo}): id (the goods
 * id), order_id, owner_id (a user id), data_from, start_ids and end_ids (province, city and
 * district ids of seed.json), start_address, arrive_address, goods_type, goods_weight,
 * goods_volume, goods_desc, car_type and car_length (ids of seed.json's carTypes/carLengths),
 * load_date ("yyyy-MM-dd"), load_time (a slot key of /public/getLoadDateTime: "0-6", "6-12", ...), invoice,
 * is_carpool, is_great, img_json (list of urls), add_time (milliseconds).
 * A few rows for other shippers are seeded from standin/cargo.json.
 */
public final class CargoEndpoints {
    public static final String TABLE = "goods";
    public static final String SEED = "standin/cargo.json";
    static final int PAGE_SIZE = 10;
    private static final long DAY = 24L * 3600 * 1000;

    private CargoEndpoints() {
    }

    public static void register(StandInServer s) {
        seed(s);
        s.route("goodsList", CargoEndpoints::goodsList);
        s.route("goodsDetail", CargoEndpoints::goodsDetail);
        s.route("getConsignorDetail", CargoEndpoints::consignorDetail);
        s.routePlain("share/goods", ex -> sharePage(s, ex));
    }

    /** Adds a cargo row (keys as in the class comment), giving it id, order_id and add_time when absent. */
    public static Map<String, Object> addCargo(State state, Map<String, Object> row) {
        synchronized (state) {
            row.putIfAbsent("add_time", System.currentTimeMillis());
            row.putIfAbsent("data_from", "1");
            Map<String, Object> added = state.insert(TABLE, row);
            added.putIfAbsent("order_id", "HY" + added.get("id"));
            return added;
        }
    }

    /**
     * page (from 1), start and arrive ("province*city*district" ids, "all" for any level),
     * car_need ("type*length" ids), load_date_time ("yyyy-MM-dd*slot") → one page of rows,
     * newest first; an empty page after the last.
     */
    static Object goodsList(Call c) {
        int page = Math.max(1, c.intOr("page", 1));
        List<Map<String, Object>> hits = new ArrayList<>();
        for (Map<String, Object> row : newestFirst(c.state())) {
            if (!matches(c.str("start"), ids(row.get("start_ids")))) continue;
            if (!matches(c.str("arrive"), ids(row.get("end_ids")))) continue;
            if (!matches(c.str("car_need"), Arrays.asList(str(row.get("car_type")), str(row.get("car_length"))))) continue;
            if (!matches(c.str("load_date_time"), Arrays.asList(str(row.get("load_date")), str(row.get("load_time"))))) continue;
            hits.add(row);
        }
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * PAGE_SIZE; i < Math.min(hits.size(), page * PAGE_SIZE); i++) {
            out.add(listItem(c, hits.get(i)));
        }
        return out;
    }

    /** id → the cargo's details (route, goods, car needs, shipper, share text). */
    static Object goodsDetail(Call c) throws ApiError {
        Map<String, Object> row = c.state().findById(TABLE, c.require("id", "货源id为空"));
        if (row == null) throw new ApiError("货源不存在或已下架");
        User owner = owner(c.state(), row);
        String[] start = names(c.seed(), ids(row.get("start_ids")));
        String[] end = names(c.seed(), ids(row.get("end_ids")));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_id", str(row.get("id")));
        m.put("order_id", row.get("order_id"));
        m.put("add_time", dateTime(row.get("add_time")));
        m.put("start", start[1]);
        m.put("end", end[1]);
        m.put("origin", start[0] + start[1] + start[2]);
        m.put("destination", end[0] + end[1] + end[2]);
        m.put("start_address", row.get("start_address"));
        m.put("arrive_address", row.get("arrive_address"));
        m.put("mile", mile(c.seed(), row));
        m.put("load_date", loadDate(row));
        m.put("goods_type", row.get("goods_type"));
        m.put("goods_weight", row.get("goods_weight"));
        m.put("goods_volume", row.get("goods_volume"));
        m.put("goods_desc", row.get("goods_desc"));
        m.put("img_json", row.get("img_json") == null ? new ArrayList<>() : row.get("img_json"));
        m.put("trunk_type", carType(c.seed(), row));
        m.put("trunk_length", carLength(c.seed(), row));
        m.put("invoice", num(row.get("invoice")));
        m.put("is_carpool", num(row.get("is_carpool")));
        m.put("data_from", row.get("data_from"));
        m.put("owner_id", owner == null ? 0 : owner.id);
        m.put("owner_name", owner == null ? "" : displayName(owner));
        m.put("owner_mobile", owner == null ? "" : owner.mobile);
        m.put("owner_picture", owner == null ? null : owner.avatar);
        m.put("owner_authentication", owner != null && owner.realNameCertified ? 1 : 0);
        m.put("owner_company_authentication", owner != null && owner.companyCertified ? 1 : 0);
        String[] share = share(c.seed(), row);
        m.put("share_title", share[0]);
        m.put("share_desc", share[1]);
        m.put("share_url", c.server().baseUrl() + "share/goods?id=" + row.get("id"));
        return m;
    }

    /** A cargo's share title (route and goods) and text (load time and car needs). */
    private static String[] share(Seed seed, Map<String, Object> row) {
        String[] start = names(seed, ids(row.get("start_ids")));
        String[] end = names(seed, ids(row.get("end_ids")));
        return new String[]{start[1] + "→" + end[1] + " " + row.get("goods_type"),
                "装货时间: " + loadDate(row) + "，" + carType(seed, row) + " " + carLength(seed, row)};
    }

    /** GET share/goods?id=ID: the page a shared cargo opens, with its share title and text. */
    static void sharePage(StandInServer s, HttpExchange ex) throws IOException {
        String query = ex.getRequestURI().getQuery();
        Map<String, Object> row = query != null && query.matches("id=\\d+") ? s.state().findById(TABLE, query.substring(3)) : null;
        String[] share = row == null ? null : share(s.seed(), row);
        String html = row == null ? "<p>货源不存在或已下架</p>" : "<h3>" + share[0] + "</h3><p>" + share[1] + "</p>";
        StandInServer.sendPlain(ex, row == null ? 404 : 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    /** user_id, data_from → the shipper's page: who they are, counts and their latest cargo. */
    static Object consignorDetail(Call c) throws ApiError {
        User owner = c.state().userById(c.longOr("user_id", 0));
        if (owner == null) throw new ApiError("货主不存在");
        List<Map<String, Object>> latest = new ArrayList<>();
        int delivered = 0;
        int dealt = 0;
        for (Map<String, Object> row : newestFirst(c.state())) {
            if (!String.valueOf(owner.id).equals(str(row.get("owner_id")))) continue;
            delivered++;
            if (Boolean.TRUE.equals(row.get("dealt"))) dealt++;
            if (latest.size() < PAGE_SIZE) latest.add(listItem(c, row));
        }
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("user_id", String.valueOf(owner.id));
        m.put("account", owner.mobile);
        m.put("nick_name", displayName(owner));
        m.put("picture", owner.avatar);
        m.put("personal_cert_goods", owner.realNameCertified ? 1 : 0);
        m.put("company_cert_goods", owner.companyCertified ? 1 : 0);
        m.put("company_name", owner.extra.get("company_name"));
        m.put("company_address", owner.extra.get("company_address"));
        m.put("create_time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(owner.createdAt * 1000)));
        m.put("historical_delivery", String.valueOf(delivered));
        m.put("historical_deal", String.valueOf(dealt));
        m.put("latest_goods", latest);
        return m;
    }

    // ---- rows ----

    /** A row as the list and the shipper page show it (the app's Cargo / LatestGoods). */
    static Map<String, Object> listItem(Call c, Map<String, Object> row) {
        User owner = owner(c.state(), row);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("goods_id", str(row.get("id")));
        m.put("order_id", row.get("order_id"));
        m.put("owner_name", owner == null ? "" : displayName(owner));
        m.put("owner_mobile", owner == null ? "" : owner.mobile);
        m.put("goods_type", row.get("goods_type"));
        m.put("is_great", num(row.get("is_great")));
        m.put("mile", mile(c.seed(), row));
        m.put("data_from", row.get("data_from"));
        m.put("start", names(c.seed(), ids(row.get("start_ids")))[1]);
        m.put("end", names(c.seed(), ids(row.get("end_ids")))[1]);
        m.put("goods_parameter", parameter(c.seed(), row));
        m.put("load_date", loadDate(row));
        m.put("add_date", dateTime(row.get("add_time")));
        m.put("personal_cert", owner != null && owner.realNameCertified ? 1 : 0);
        m.put("company_cert", owner != null && owner.companyCertified ? 1 : 0);
        m.put("customer_picture", owner == null ? null : owner.avatar);
        return m;
    }

    /** "start → end goods_type" of a cargo row, e.g. for a call record. */
    static String summary(Seed seed, Map<String, Object> row) {
        return names(seed, ids(row.get("start_ids")))[1] + "→" + names(seed, ids(row.get("end_ids")))[1]
                + " " + str(row.get("goods_type"));
    }

    static User owner(State state, Map<String, Object> row) {
        try {
            return state.userById(Long.parseLong(str(row.get("owner_id"))));
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static String displayName(User u) {
        return u.realName != null ? u.realName : u.nickname;
    }

    static List<Map<String, Object>> newestFirst(State state) {
        List<Map<String, Object>> rows = new ArrayList<>(state.table(TABLE));
        rows.sort((a, b) -> Long.compare(num(b.get("add_time")), num(a.get("add_time"))));
        return rows;
    }

    /**
     * A "*"-joined filter against the row's values part by part: an absent filter, and a part
     * that is empty or "all", match anything.
     */
    static boolean matches(String filter, List<String> values) {
        if (filter == null || filter.isEmpty()) return true;
        String[] parts = filter.split("\\*", -1);
        for (int i = 0; i < parts.length && i < values.size(); i++) {
            String p = parts[i].trim();
            if (p.isEmpty() || p.equals("all")) continue;
            if (!p.equals(values.get(i))) return false;
        }
        return true;
    }

    @SuppressWarnings("unchecked")
    static List<String> ids(Object o) {
        List<String> out = new ArrayList<>();
        if (o instanceof List) for (Object x : (List<Object>) o) out.add(str(x));
        while (out.size() < 3) out.add("");
        return out;
    }

    /** Province, city and district names of the ids (empty where unknown). */
    static String[] names(Seed seed, List<String> ids) {
        String[] out = new String[3];
        for (int i = 0; i < 3; i++) {
            JsonObject r = seed.region(ids.get(i));
            out[i] = r == null ? "" : r.get("name").getAsString();
        }
        return out;
    }

    /** Road kilometres: the straight line between the two districts times 1.3, whole km. */
    static String mile(Seed seed, Map<String, Object> row) {
        JsonObject a = seed.region(ids(row.get("start_ids")).get(2));
        JsonObject b = seed.region(ids(row.get("end_ids")).get(2));
        if (a == null || b == null) return "0";
        return mile(new double[] {a.get("lat").getAsDouble(), a.get("lng").getAsDouble()},
                new double[] {b.get("lat").getAsDouble(), b.get("lng").getAsDouble()});
    }

    /** Road kilometres between two [lat, lng] points: the straight line times 1.3, whole km. */
    static String mile(double[] a, double[] b) {
        return String.valueOf(Math.round(InputOrderEndpoints.km(a, b) * 1.3));
    }

    private static String parameter(Seed seed, Map<String, Object> row) {
        StringBuilder sb = new StringBuilder();
        if (!str(row.get("goods_weight")).isEmpty()) sb.append(row.get("goods_weight")).append("吨 ");
        if (!str(row.get("goods_volume")).isEmpty()) sb.append(row.get("goods_volume")).append("方 ");
        sb.append(carType(seed, row)).append(" ").append(carLength(seed, row));
        return sb.toString().trim();
    }

    static String carType(Seed seed, Map<String, Object> row) {
        return named(seed.carTypes(), str(row.get("car_type")));
    }

    static String carLength(Seed seed, Map<String, Object> row) {
        return named(seed.carLengths(), str(row.get("car_length")));
    }

    private static String named(JsonArray list, String id) {
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (o.get("id").getAsString().equals(id)) return o.get("name").getAsString();
        }
        return "";
    }

    /** The load date and its slot as the date picker's rows show it ("6-12点"). */
    static String loadDate(Map<String, Object> row) {
        for (String[] t : PickerEndpoints.TIMES) {
            if (t[0].equals(str(row.get("load_time")))) return str(row.get("load_date")) + " " + t[1];
        }
        return str(row.get("load_date"));
    }

    static String dateTime(Object millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(num(millis)));
    }

    static String str(Object o) {
        if (o == null) return "";
        if (o instanceof Double && (Double) o == Math.floor((Double) o)) return String.valueOf(((Double) o).longValue());
        return String.valueOf(o);
    }

    static long num(Object o) {
        if (o instanceof Number) return ((Number) o).longValue();
        try {
            return o == null ? 0 : Long.parseLong(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ---- seed ----

    /** Creates the seeded shippers and their cargo (published minutes apart, the first newest). */
    private static void seed(StandInServer s) {
        JsonObject root;
        try (InputStream in = CargoEndpoints.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) throw new IllegalStateException("class path resource not found: " + SEED);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                root = JsonParser.parseReader(r).getAsJsonObject();
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
        State state = s.state();
        List<User> shippers = new ArrayList<>();
        for (JsonElement e : root.getAsJsonArray("shippers")) {
            JsonObject o = e.getAsJsonObject();
            User u = state.findOrCreateUser(o.get("mobile").getAsString());
            u.userRole = 1;
            u.nickname = o.get("nickname").getAsString();
            u.realName = o.get("real_name").getAsString();
            u.realNameCertified = o.get("personal_cert").getAsInt() == 1;
            u.companyCertified = o.get("company_cert").getAsInt() == 1;
            u.extra.put("company_name", o.get("company_name").getAsString());
            u.extra.put("company_address", o.get("company_address").getAsString());
            shippers.add(u);
        }
        long now = System.currentTimeMillis();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        int i = 0;
        for (JsonElement e : root.getAsJsonArray("cargo")) {
            JsonObject o = e.getAsJsonObject();
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("owner_id", shippers.get(o.get("shipper").getAsInt()).id);
            row.put("start_ids", regionPath(s.seed(), o.get("start").getAsString()));
            row.put("end_ids", regionPath(s.seed(), o.get("end").getAsString()));
            for (String k : new String[]{"start_address", "arrive_address", "goods_type", "goods_weight", "goods_volume",
                    "goods_desc", "car_type", "car_length", "load_time"}) {
                row.put(k, o.get(k).getAsString());
            }
            row.put("load_date", day.format(new Date(now + o.get("load_date").getAsInt() * DAY)));
            row.put("invoice", o.get("invoice").getAsInt());
            row.put("is_carpool", o.get("is_carpool").getAsInt());
            row.put("is_great", o.get("is_great").getAsInt());
            List<String> imgs = new ArrayList<>();
            for (JsonElement img : o.getAsJsonArray("img_json")) imgs.add(s.baseUrl() + img.getAsString());
            row.put("img_json", imgs);
            row.put("add_time", now - (i++) * 60_000L);
            addCargo(state, row);
        }
    }

    /** A district id → [province id, city id, district id] (seed.json ids are 2+2+2 digits). */
    private static List<String> regionPath(Seed seed, String district) {
        if (seed.region(district) == null) throw new IllegalStateException("unknown region in " + SEED + ": " + district);
        return new ArrayList<>(Arrays.asList(district.substring(0, 2) + "0000", district.substring(0, 4) + "00", district));
    }
}
