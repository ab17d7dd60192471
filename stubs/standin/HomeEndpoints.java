// Stand-in for the app's backend server: home page, notices, subscribed routes and their matched cargo.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * public/homePage, noticeIndex, noticeList, noticeDetail, noticeDel, getDriverRoute, addDriverRoute,
 * deleteDriverRoute and matchInfo.
 *
 * Tables: "notices" (per user, seeded at a user's first notice call), "driver_routes" (per user).
 * The cargo rows (latest cargo, route matches) are CargoEndpoints' table, given in its list form;
 * the car rows are CarEndpoints' car sources, as /v2/new_garageList gives them.
 */
public final class HomeEndpoints {
    static final String RESOURCE = "standin/home.json";
    static final int ROUTE_LIMIT = 10;
    static final int PAGE_SIZE = 10;
    private static final Gson GSON = new Gson();
    private static JsonObject data;

    private HomeEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("public/homePage", HomeEndpoints::homePage);
        s.route("noticeIndex", true, HomeEndpoints::noticeIndex);
        s.route("noticeList", true, HomeEndpoints::noticeList);
        s.route("noticeDetail", true, HomeEndpoints::noticeDetail);
        s.route("noticeDel", true, HomeEndpoints::noticeDel);
        s.route("getDriverRoute", true, HomeEndpoints::getDriverRoute);
        s.route("addDriverRoute", true, HomeEndpoints::addDriverRoute);
        s.route("deleteDriverRoute", true, HomeEndpoints::deleteDriverRoute);
        s.route("matchInfo", true, HomeEndpoints::matchInfo);
    }

    // ---- home page ----

    /**
     * Banners, the order icons (named after /v2/orderTab's tabs), tiles (the subscribed-routes tile
     * with the user's match count), the latest cargo rows or, for userType 3, the first car sources;
     * the user's licence flags.
     */
    @SuppressWarnings("unchecked")
    static Object homePage(Call c) throws ApiError {
        State st = c.state();
        User u = c.user();
        Map<String, Object> home = new LinkedHashMap<>();
        String base = c.server().baseUrl();
        List<Map<String, Object>> banners = list(data().getAsJsonArray("banners"));
        for (Map<String, Object> b : banners) {
            b.put("image", base + b.get("image"));
            b.put("url", base + b.get("url"));
        }
        home.put("bannerUrl", banners);
        List<Map<String, Object>> icons = new ArrayList<>();
        for (String tab : new String[]{"djd", "dpd", "ysz", "ywc"}) {
            Map<String, Object> icon = new LinkedHashMap<>();
            icon.put("url", base + "Public/images/order-icon-" + icons.size() + ".png");
            icon.put("value", OrderEndpoints.TABS.get(tab));
            icon.put("red_point", 0);
            icons.add(icon);
        }
        home.put("icon", icons);
        List<Map<String, Object>> tiles = new ArrayList<>();
        int routes = u == null ? 0 : routesOf(st, u).size();
        int matches = 0;
        if (u != null) {
            for (Map<String, Object> r : routesOf(st, u)) matches += matches(c, r, 0).size() + matches(c, r, 1).size();
        }
        tiles.add(tile("智能配货", routes == 0 ? "订阅常跑路线\\n好货主动推送" : "已订阅" + routes + "条路线", matches,
                2, "com.cytalor.home.ui.cargo.OkCargoActivity", base + "Public/images/tile-match.png"));
        tiles.add(tile("车辆定位", "车牌号查位置\\n实时掌握车辆", 0, 2, "com.cytalor.zyb.ui.map.TrackLocationActivity",
                base + "Public/images/tile-locate.png"));
        tiles.add(tile("运费保险", "一键投保\\n安心运输", 0, 1, base + "agreement/insurance.html", base + "Public/images/tile-insurance.png"));
        home.put("activity_list", tiles);
        boolean carList = u != null && u.userType == 3;
        home.put("goods_list", carList ? new ArrayList<>() : latest(CargoEndpoints.newestFirst(st), 5, g -> CargoEndpoints.listItem(c, g)));
        home.put("car_list", carList ? latest((List<Map<String, Object>>) CarEndpoints.garageList(c), 5, r -> r) : new ArrayList<>());
        home.put("id_card_past", u == null ? 0 : intOf(u.extra.get("id_card_past")));
        home.put("license_past", u == null ? 0 : intOf(u.extra.get("license_past")));
        return home;
    }

    private static Map<String, Object> tile(String title, String content, int number, int type, String url, String icon) {
        Map<String, Object> t = new LinkedHashMap<>();
        t.put("title", title);
        t.put("content", content);
        t.put("icon", icon);
        t.put("number", String.valueOf(number));
        t.put("type", type);
        t.put("url", url);
        return t;
    }

    // ---- notices ----

    static Object noticeIndex(Call c) throws ApiError {
        int unread = 0;
        for (Map<String, Object> n : notices(c)) if (intOf(n.get("read")) != 1) unread++;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("not_read", unread);
        return m;
    }

    /** page (from 1) → PAGE_SIZE notices, newest first. */
    static Object noticeList(Call c) throws ApiError {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> n : page(notices(c), c.intOr("page", 1))) {
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"aid", "logo_small", "push_title", "push_content", "time", "read"}) m.put(k, n.get(k));
            rows.add(m);
        }
        return rows;
    }

    /** aid → the notice's title, subtitle, time and html; the notice is read from now on. */
    static Object noticeDetail(Call c) throws ApiError {
        String aid = c.require("aid", "缺少参数: aid");
        for (Map<String, Object> n : notices(c)) {
            if (aid.equals(n.get("aid"))) {
                n.put("read", 1);
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("message_name", n.get("push_title"));
                m.put("message_subname", n.get("message_subname"));
                m.put("time", n.get("time"));
                m.put("content", n.get("content"));
                return m;
            }
        }
        throw new ApiError("消息不存在");
    }

    /** Clears all of the user's notices. */
    static Object noticeDel(Call c) throws ApiError {
        User u = c.requireUser();
        notices(c);
        c.state().table("notices").removeIf(n -> String.valueOf(u.id).equals(n.get("user_id")));
        c.msg("清空成功");
        return null;
    }

    /** The user's notices, newest first; a user starts with the seeded ones (unread) until cleared. */
    private static List<Map<String, Object>> notices(Call c) throws ApiError {
        User u = c.requireUser();
        State st = c.state();
        String uid = String.valueOf(u.id);
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : st.table("notices")) if (uid.equals(n.get("user_id"))) mine.add(n);
        if (mine.isEmpty() && !u.extra.containsKey("notices_seeded")) {
            u.extra.put("notices_seeded", true);
            for (Map<String, Object> seed : list(data().getAsJsonArray("notices"))) {
                Map<String, Object> n = new LinkedHashMap<>(seed);
                n.put("aid", String.valueOf(st.nextId()));
                n.put("user_id", uid);
                n.put("logo_small", "");
                n.put("read", 0);
                mine.add(st.insert("notices", n));
            }
        }
        mine.sort((a, b) -> String.valueOf(b.get("time")).compareTo(String.valueOf(a.get("time"))));
        return mine;
    }

    // ---- subscribed routes ----

    static Object getDriverRoute(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : routesOf(c.state(), u)) out.add(routeJson(c, r));
        return out;
    }

    /**
     * start, arrive ("province*city*district" region ids or names), start_distance, arrive_distance
     * ("50公里"), car_type (type id), car_length (length id or metres), route_type (0 long-term,
     * 1 today), route_id when editing → {"num": the user's route count}. At most ROUTE_LIMIT routes.
     */
    static Object addDriverRoute(Call c) throws ApiError {
        User u = c.requireUser();
        State st = c.state();
        String start = c.require("start", "请选择出发地");
        String arrive = c.require("arrive", "请选择目的地");
        String carType = c.require("car_type", "请选择车型车长");
        String carLength = c.require("car_length", "请选择车型车长");
        List<Map<String, Object>> mine = routesOf(st, u);
        Map<String, Object> route = null;
        if (c.has("route_id")) {
            for (Map<String, Object> r : mine) if (c.str("route_id").equals(String.valueOf(r.get("id")))) route = r;
            if (route == null) throw new ApiError("路线不存在");
        } else if (mine.size() >= ROUTE_LIMIT) {
            throw new ApiError("老板，最多只能添加" + ROUTE_LIMIT + "条路线");
        }
        boolean adding = route == null;
        if (adding) {
            route = new LinkedHashMap<>();
            route.put("user_id", String.valueOf(u.id));
        }
        route.put("start", regionParts(c.seed(), start));
        route.put("arrive", regionParts(c.seed(), arrive));
        route.put("start_distance", km(c.str("start_distance")));
        route.put("arrive_distance", km(c.str("arrive_distance")));
        route.put("car_type_id", carType);
        route.put("car_type", name(c.seed().carTypes(), carType, false));
        route.put("car_length", name(c.seed().carLengths(), carLength, true));
        route.put("back_type", c.intOr("route_type", 0));
        if (adding) st.insert("driver_routes", route);
        c.msg(adding ? "添加成功" : "修改成功");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("num", routesOf(st, u).size());
        return m;
    }

    static Object deleteDriverRoute(Call c) throws ApiError {
        User u = c.requireUser();
        String id = c.require("route_id", "缺少参数: route_id");
        boolean removed = c.state().table("driver_routes")
                .removeIf(r -> id.equals(String.valueOf(r.get("id"))) && String.valueOf(u.id).equals(r.get("user_id")));
        if (!removed) throw new ApiError("路线不存在");
        c.msg("删除成功");
        return null;
    }

    /** id (route), page (from 1), match_type (0: start → arrive, 1: the way back) → cargo rows. */
    static Object matchInfo(Call c) throws ApiError {
        User u = c.requireUser();
        String id = c.require("id", "缺少参数: id");
        Map<String, Object> route = null;
        for (Map<String, Object> r : routesOf(c.state(), u)) if (id.equals(String.valueOf(r.get("id")))) route = r;
        if (route == null) throw new ApiError("路线不存在");
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : page(matches(c, route, c.intOr("match_type", 0)), c.intOr("page", 1))) {
            out.add(CargoEndpoints.listItem(c, g));
        }
        return out;
    }

    private static List<Map<String, Object>> routesOf(State st, User u) {
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> r : st.table("driver_routes")) if (String.valueOf(u.id).equals(r.get("user_id"))) mine.add(r);
        return mine;
    }

    /**
     * CargoEndpoints' cargo from the route's start to its destination (matchType 1: the other way),
     * each end within its distance, for the route's car type and length, newest first.
     */
    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> matches(Call c, Map<String, Object> route, int matchType) {
        List<String> from = (List<String>) route.get(matchType == 1 ? "arrive" : "start");
        List<String> to = (List<String>) route.get(matchType == 1 ? "start" : "arrive");
        int fromKm = intOf(route.get(matchType == 1 ? "arrive_distance" : "start_distance"));
        int toKm = intOf(route.get(matchType == 1 ? "start_distance" : "arrive_distance"));
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> g : CargoEndpoints.newestFirst(c.state())) {
            if (place(c.seed(), from, fromKm, CargoEndpoints.names(c.seed(), CargoEndpoints.ids(g.get("start_ids"))))
                    && place(c.seed(), to, toKm, CargoEndpoints.names(c.seed(), CargoEndpoints.ids(g.get("end_ids"))))
                    && fits(route.get("car_type"), CargoEndpoints.carType(c.seed(), g))
                    && fits(route.get("car_length"), CargoEndpoints.carLength(c.seed(), g))) out.add(g);
        }
        return out;
    }

    /**
     * A route end given as [province, city, district] names matches a cargo end (its region's
     * names, the same form) in the same city (or province), or within km of the route end's place.
     */
    private static boolean place(Seed seed, List<String> region, int km, String[] cargoEnd) {
        String city = region.size() > 1 ? region.get(1) : "";
        if (!city.isEmpty() ? city.equals(cargoEnd[1]) : !region.isEmpty() && region.get(0).equals(cargoEnd[0])) return true;
        try {
            return InputOrderEndpoints.km(InputOrderEndpoints.point(seed, String.join("", region)),
                    InputOrderEndpoints.point(seed, String.join("", cargoEnd))) <= km;
        } catch (ApiError e) {
            return false;
        }
    }

    /** The route's car type or length (its seed name, or 不限) fits the cargo's. */
    private static boolean fits(Object routeCar, String cargoCar) {
        return "不限".equals(routeCar) || String.valueOf(routeCar).equals(cargoCar);
    }

    private static Map<String, Object> routeJson(Call c, Map<String, Object> r) {
        @SuppressWarnings("unchecked") List<String> start = (List<String>) r.get("start");
        @SuppressWarnings("unchecked") List<String> arrive = (List<String>) r.get("arrive");
        int positive = matches(c, r, 0).size();
        int negative = matches(c, r, 1).size();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("route_id", String.valueOf(r.get("id")));
        m.put("start", label(start));
        m.put("arrive", label(arrive));
        m.put("car_type", r.get("car_type"));
        m.put("car_type_id", r.get("car_type_id"));
        m.put("car_length", r.get("car_length"));
        m.put("match_num", positive + negative);
        m.put("positive_match_num", positive);
        m.put("negative_match_num", negative);
        m.put("back_type", r.get("back_type"));
        String[] parts = {"province", "city", "district"};
        for (int i = 0; i < 3; i++) {
            m.put("start_" + parts[i], i < start.size() ? start.get(i) : "");
            m.put("arrive_" + parts[i], i < arrive.size() ? arrive.get(i) : "");
        }
        m.put("start_distance", r.get("start_distance"));
        m.put("arrive_distance", r.get("arrive_distance"));
        return m;
    }

    /** "440000*440300*0" (or names; a level not picked is 0 or all) → ["广东省", "深圳市", ""]: ids are looked up in the seed regions. */
    private static List<String> regionParts(Seed seed, String value) {
        List<String> out = new ArrayList<>();
        for (String p : value.split("\\*", -1)) {
            JsonObject region = seed.region(p);
            out.add(region != null ? region.get("name").getAsString() : ("0".equals(p) || "null".equals(p) || "all".equals(p) ? "" : p));
        }
        return out;
    }

    private static String label(List<String> region) {
        for (int i = region.size() - 1; i >= 0; i--) if (!region.get(i).isEmpty()) return region.get(i);
        return "";
    }

    /** The seed name for an id (or, for lengths, for a value in metres), 不限 for "all" (as /public/getCarType names it, and sent back so on an edit); otherwise the text as sent. */
    private static String name(JsonArray list, String key, boolean length) {
        if ("all".equals(key) || "不限".equals(key)) return "不限";
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (key.equals(o.get("id").getAsString())) return o.get("name").getAsString();
            if (length && o.has("value") && key.equals(o.get("value").getAsString())) return o.get("name").getAsString();
        }
        return length && !key.endsWith("米") ? key + "米" : key;
    }

    private static int km(String text) {
        if (text == null) return 0;
        String digits = text.replaceAll("[^0-9]", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private interface Row {
        Map<String, Object> map(Map<String, Object> row);
    }

    private static List<Map<String, Object>> latest(List<Map<String, Object>> rows, int n, Row map) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (int i = 0; i < Math.min(n, rows.size()); i++) out.add(map.map(rows.get(i)));
        return out;
    }

    private static <T> List<T> page(List<T> rows, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= rows.size()) return new ArrayList<>();
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    private static int intOf(Object o) {
        if (o instanceof Number) return ((Number) o).intValue();
        try {
            return o == null ? 0 : Integer.parseInt(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<Map<String, Object>> list(JsonArray a) {
        return GSON.fromJson(a, new TypeToken<List<Map<String, Object>>>() { }.getType());
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            try (InputStream in = HomeEndpoints.class.getClassLoader().getResourceAsStream(RESOURCE);
                 Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                data = JsonParser.parseReader(r).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("cannot read " + RESOURCE, e);
            }
        }
        return data;
    }
}
