// Stand-in for the app's backend server: locating vehicles, their traces and the query history.
package standin;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.time.Instant;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Locates the vehicles the server holds: the users' own (MeEndpoints' "cars", driven by their
 * owner) and the cars area's car sources, familiar cars and certified vehicles ("cars_sources",
 * "cars_maturing_cars", "cars_vehicles"), by plate or driver's phone, from the fixes kept in the
 * state: each plate's last position ("cars_positions") and the fixes it reported before
 * ("track_points", seeded from standin/track.json); a fix dated after the request is not known yet.
 * A held vehicle that has reported no fix gets its first one when it is first located: where its
 * car source was last seen, else parked, now, at the seat of the region its familiar car's route
 * starts in, its owner's certification gives as business address or its plate is registered in
 * (seed regions). A trace is the plate's fixes of the day asked.
 * A location query (multiChannelGetLocation, search_condition = plate or phone) uses one of the
 * user's remaining queries (User.extra "remaining_num", the number the Me page shows; QUOTA, the new
 * user's gift, when unset); with none left it answers 定位失败 with the reason and the time of its
 * last known fix; a vehicle the server does not hold is a failure reply. Gifts are kept per user
 * ("track_gifts": the new user's location and trace queries, given the day the account was made).
 * Searches are kept per user: search history (type 1 plate / 2 phone, search_type 1 location /
 * 2 trace), location records and trace records. Pages hold 10 rows. "status" in the answers is the
 * user's certification: 1 certified, 0 not.
 */
public final class TrackEndpoints {
    public static final String DATA = "standin/track.json";
    static final int PAGE_SIZE = 10;
    static final int QUOTA = 3;
    static final int TRACE_GIFT = 5;
    private static final String HISTORY = "track_search_history";
    private static final String LOCATIONS = "track_location_history";
    private static final String TRACES = "track_trace_history";
    private static final String POSITIONS = "cars_positions";
    private static final String POINTS = "track_points";
    private static final String GIFTS = "track_gifts";
    /** The cars area's vehicles: table, plate key, driver's phone key. */
    private static final String[][] CARS = {{"cars_sources", "car_num", "phone"}, {"cars_maturing_cars", "lincense_c", "phone"},
        {"cars_vehicles", "license", null}};
    /** A plate's first characters → the seed region its plates are registered in. */
    private static final String[][] PLATE_REGIONS = {{"京", "110100"}, {"沪", "310100"}, {"粤A", "440100"}, {"粤B", "440300"}, {"粤E", "440600"},
        {"粤", "440000"}, {"浙A", "330100"}, {"浙B", "330200"}, {"浙C", "330300"}, {"浙", "330000"}, {"苏A", "320100"}, {"苏B", "320200"},
        {"苏D", "320400"}, {"苏E", "320500"}, {"苏L", "321100"}, {"苏", "320000"}, {"皖A", "340100"}, {"川A", "510100"}, {"川B", "510700"}, {"川", "510000"}};
    private static final String[] DIRECTIONS = {"正北", "东北", "正东", "东南", "正南", "西南", "正西", "西北"};

    private TrackEndpoints() {
    }

    public static void register(StandInServer s) {
        seed(s.state());
        s.route("multiChannelGetLocation", true, TrackEndpoints::locate);
        s.route("getSearchHistory", true, TrackEndpoints::searchHistory);
        s.route("deleteSearchHistory", true, TrackEndpoints::deleteSearchHistory);
        s.route("getAllLocationHistory", true, c -> page(c, rows(c, LOCATIONS)));
        s.route("getLocationGiftRecord", true, TrackEndpoints::gifts);
        s.route("getTraceMap", true, c -> trace(c, true));
        s.route("getTracePoint", true, c -> trace(c, false));
        s.route("getTraceList", true, TrackEndpoints::traceList);
        s.route("getAllTraceHistory", true, c -> page(c, rows(c, TRACES)));
    }

    /** The user's remaining location queries. */
    public static int remaining(User u) {
        Object v = u.extra.get("remaining_num");
        return v == null ? QUOTA : Integer.parseInt(String.valueOf(v));
    }

    public static void setRemaining(User u, int n) {
        u.extra.put("remaining_num", String.valueOf(n));
    }

    static Object locate(Call c) throws ApiError {
        User u = c.requireUser();
        String key = c.require("search_condition", "请输入车牌号或手机号").trim();
        boolean byPhone = key.matches("[0-9]+");
        String plate = heldPlate(c.state(), key);
        List<Map<String, Object>> known = plate == null ? new ArrayList<>() : fixes(c.state(), plate, "");
        Map<String, Object> v = plate == null ? null : known.isEmpty() ? firstFix(c, plate) : known.get(known.size() - 1);
        if (v == null) throw new ApiError(byPhone ? "未查询到该手机号的定位信息" : "未查询到该车辆的定位信息");
        int type = byPhone ? 2 : 1;
        addHistory(c, key, 1, type);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", u.realNameCertified ? 1 : 0);
        o.put("plate_license", plate);
        o.put("type", type);
        o.put("location_from", byPhone ? "手机定位" : "车载北斗定位");
        String time = CargoEndpoints.str(v.get("latest_time"));
        o.put("latest_time", time);
        int left = remaining(u);
        if (left <= 0) {
            o.put("location_status", "定位失败");
            o.put("location_failure_reason", "您的定位次数已用完");
            o.put("location_info", "剩余定位次数：0次");
            return o;
        }
        setRemaining(u, left - 1);
        String address = CargoEndpoints.str(v.get("address"));
        o.put("speed", CargoEndpoints.str(v.get("speed")) + "km/h");
        o.put("direction", DIRECTIONS[(int) Math.round(Double.parseDouble(CargoEndpoints.str(v.get("direction"))) / 45) % 8]);
        o.put("address", address);
        o.put("lat", CargoEndpoints.str(v.get("lat")));
        o.put("lng", CargoEndpoints.str(v.get("lng")));
        o.put("location_failure_reason", "");
        o.put("location_status", "定位成功");
        o.put("location_info", plate + " 位于 " + address);
        o.put("location_usage_1", "本次定位消耗1次");
        o.put("location_usage_2", "剩余定位次数：" + (left - 1) + "次");
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("user", u.id);
        rec.put("plate_license", plate);
        rec.put("latest_time", time);
        rec.put("address", address);
        rec.put("type", type);
        c.state().table(LOCATIONS).add(0, rec);
        return o;
    }

    static Object searchHistory(Call c) throws ApiError {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : rows(c, HISTORY)) {
            if (row.get("type").equals(c.intOr("type", 1)) && row.get("search_type").equals(c.intOr("search_type", 1))) {
                Map<String, Object> o = new LinkedHashMap<>();
                o.put("plate_license", row.get("plate_license"));
                out.add(o);
            }
        }
        return out;
    }

    /** One entry (plate_license) or, without it, all entries of that search_type and del_type (1 plate, 2 phone). */
    static Object deleteSearchHistory(Call c) throws ApiError {
        User u = c.requireUser();
        String plate = c.str("plate_license", null);
        Iterator<Map<String, Object>> it = c.state().table(HISTORY).iterator();
        while (it.hasNext()) {
            Map<String, Object> row = it.next();
            if (!row.get("user").equals(u.id)) continue;
            if (!row.get("search_type").equals(c.intOr("search_type", 1))) continue;
            if (plate != null ? plate.equals(row.get("plate_license")) : row.get("type").equals(c.intOr("del_type", 1))) {
                it.remove();
            }
        }
        c.msg(plate != null ? "删除成功" : "清空成功");
        return null;
    }

    /** The user's gifts of one type (1 location, 2 trace) grouped by the day they were given, newest first. */
    static Object gifts(Call c) throws ApiError {
        User u = c.requireUser();
        if (u.extra.putIfAbsent("track_gifts_given", true) == null) {
            LocalDate made = Instant.ofEpochSecond(u.createdAt).atZone(ZoneId.systemDefault()).toLocalDate();
            String[] titles = {"新用户赠送定位次数 " + QUOTA + "次", "新用户赠送轨迹查询 " + TRACE_GIFT + "次"};
            for (int type = 1; type <= 2; type++) {
                Map<String, Object> g = new LinkedHashMap<>();
                g.put("user", u.id);
                g.put("type", type);
                g.put("title", titles[type - 1]);
                g.put("add_date", made.toString());
                g.put("expire_date", made.plusYears(1) + "到期");
                c.state().table(GIFTS).add(g);
            }
        }
        Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
        List<Map<String, Object>> all = rows(c, GIFTS);
        for (int i = all.size() - 1; i >= 0; i--) {
            Map<String, Object> g = all.get(i);
            if (!g.remove("type").equals(c.intOr("type", 1))) continue;
            byDate.computeIfAbsent(CargoEndpoints.str(g.get("add_date")), k -> new ArrayList<>()).add(g);
        }
        List<Map<String, Object>> groups = new ArrayList<>();
        byDate.forEach((date, values) -> {
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("date", date);
            o.put("value", values);
            groups.add(o);
        });
        return page(c, groups);
    }

    /**
     * A vehicle's trace on a day (plate_license, time yyyy-MM-dd). A new query (getTraceMap) is
     * kept in the search history (search_type 2) and the trace records; a query from a record
     * (getTracePoint) is not.
     */
    static Object trace(Call c, boolean record) throws ApiError {
        User u = c.requireUser();
        String plate = c.require("plate_license", "车牌号码不能为空");
        String day = c.require("time", "查询时间不能为空");
        String held = heldPlate(c.state(), plate);
        if (held == null) throw new ApiError("未查询到该车辆信息");
        if (record) {
            addHistory(c, plate, 2, 1);
            traceRecord(c.state(), u, plate, day);
        }
        List<Map<String, Object>> points = fixes(c.state(), held, day);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", u.realNameCertified ? 1 : 0);
        o.put("plate_license", plate);
        o.put("type", 1);
        o.put("location_from", "车载北斗定位");
        if (points.isEmpty()) {
            o.put("location_status", "查询失败");
            o.put("location_failure_reason", "该车辆当天无行驶轨迹");
            o.put("location_usage", "");
            return o;
        }
        o.put("latest_time", points.get(points.size() - 1).get("latest_time"));
        o.put("location_failure_reason", "");
        o.put("location_status", "查询成功");
        o.put("location_usage", "轨迹查询不消耗定位次数");
        List<Map<String, Object>> info = new ArrayList<>();
        for (Map<String, Object> f : points) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("lat", Double.parseDouble(CargoEndpoints.str(f.get("lat"))));
            p.put("lng", Double.parseDouble(CargoEndpoints.str(f.get("lng"))));
            info.add(p);
        }
        o.put("location_info", info);
        return o;
    }

    /** Keeps a trace query in the user's trace records (newest first). */
    public static void traceRecord(State state, User u, String plate, String day) {
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("user", u.id);
        rec.put("plate_license", plate);
        rec.put("trace_time", day);
        rec.put("search_time", now());
        rec.put("type", 1);
        state.table(TRACES).add(0, rec);
    }

    /** The trace of a day as rows (time, "lng,lat", address), filtered by an address keyword. */
    static Object traceList(Call c) throws ApiError {
        c.requireUser();
        String plate = c.require("plate_license", "车牌号码不能为空");
        String day = c.require("time", "查询时间不能为空");
        String keyword = c.str("address", "");
        String held = heldPlate(c.state(), plate);
        if (held == null) throw new ApiError("未查询到该车辆信息");
        List<Map<String, Object>> rows = new ArrayList<>();
        int i = 0;
        for (Map<String, Object> f : fixes(c.state(), held, day)) {
            i++;
            if (!CargoEndpoints.str(f.get("address")).contains(keyword)) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("_id", String.valueOf(i));
            o.put("time", f.get("latest_time"));
            o.put("x_y", f.get("lng") + "," + f.get("lat"));
            o.put("text", f.get("address"));
            rows.add(o);
        }
        return page(c, rows);
    }

    private static void addHistory(Call c, String key, int searchType, int type) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> table = c.state().table(HISTORY);
        table.removeIf(r -> r.get("user").equals(u.id) && key.equals(r.get("plate_license")) && r.get("search_type").equals(searchType));
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user", u.id);
        row.put("plate_license", key);
        row.put("search_type", searchType);
        row.put("type", type);
        table.add(0, row);
    }

    /** The calling user's rows of a table, without the user column. */
    private static List<Map<String, Object>> rows(Call c, String table) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> row : c.state().table(table)) {
            if (!row.get("user").equals(u.id)) continue;
            Map<String, Object> o = new LinkedHashMap<>(row);
            o.remove("user");
            out.add(o);
        }
        return out;
    }

    /** Page "page" (from 1) of the rows. */
    private static List<Map<String, Object>> page(Call c, List<Map<String, Object>> rows) {
        int from = Math.max(0, (c.intOr("page", 1) - 1) * PAGE_SIZE);
        return from >= rows.size() ? new ArrayList<>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + PAGE_SIZE)));
    }

    /** The plate of the vehicle the server holds with this plate (letters compared without case) or driver's phone, or null. */
    private static String heldPlate(State st, String key) {
        for (Map<String, Object> car : st.table("cars")) {
            User owner = st.userById(Long.parseLong(CargoEndpoints.str(car.get("owner"))));
            if (held(key, car.get("lincense_c"), owner == null ? null : owner.mobile)) return CargoEndpoints.str(car.get("lincense_c"));
        }
        for (String[] t : CARS) {
            for (Map<String, Object> r : st.table(t[0])) if (held(key, r.get(t[1]), t[2] == null ? null : r.get(t[2]))) return CargoEndpoints.str(r.get(t[1]));
        }
        return null;
    }

    private static boolean held(String key, Object plate, Object phone) {
        return !CargoEndpoints.str(plate).isEmpty() && (CargoEndpoints.str(plate).equalsIgnoreCase(key) || key.equals(CargoEndpoints.str(phone)));
    }

    /** The plate's fixes known at the request (none dated after it) on a day ("" any day), oldest first. */
    private static List<Map<String, Object>> fixes(State st, String plate, String day) {
        String now = now();
        List<Map<String, Object>> out = new ArrayList<>();
        for (String table : new String[]{POSITIONS, POINTS}) {
            for (Map<String, Object> f : st.table(table)) {
                String time = CargoEndpoints.str(f.get("latest_time"));
                if (plate.equalsIgnoreCase(CargoEndpoints.str(f.get("plate"))) && time.startsWith(day) && time.compareTo(now) <= 0) out.add(f);
            }
        }
        out.sort(Comparator.comparing(f -> CargoEndpoints.str(f.get("latest_time"))));
        return out;
    }

    /**
     * A held vehicle's first fix, kept as its position: where its car source was last seen, else
     * parked now at the seat of the region its familiar car's route starts in, else of the business
     * address its owner's certification gives, else of the region its plate is registered in; null
     * where the seed has no such region.
     */
    private static Map<String, Object> firstFix(Call c, String plate) {
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("plate", plate);
        for (Map<String, Object> src : c.state().table("cars_sources")) {
            if (plate.equals(src.get("car_num")) && src.get("l_y") != null && CargoEndpoints.str(src.get("now_time")).compareTo(now()) <= 0) {
                f.put("lat", src.get("l_x"));
                f.put("lng", src.get("l_y"));
                f.put("address", src.get("address"));
                f.put("latest_time", src.get("now_time"));
            }
        }
        String regionId = null;
        for (Map<String, Object> car : c.state().table("cars_maturing_cars")) {
            if (!plate.equals(car.get("lincense_c"))) continue;
            JsonObject start = CarEndpoints.deepestRegion(c, CargoEndpoints.str(car.get("start_address")));
            if (start != null) regionId = start.get("id").getAsString();
        }
        for (Map<String, Object> car : c.state().table("cars")) {
            User owner = plate.equals(car.get("lincense_c")) ? c.state().userById(Long.parseLong(CargoEndpoints.str(car.get("owner")))) : null;
            Map<String, Object> auth = owner == null ? null : AuthEndpoints.record(c.state(), owner);
            List<JsonObject> base = auth == null ? null : InputOrderEndpoints.locate(c.seed(), CargoEndpoints.str(auth.get("address")));
            if (regionId == null && base != null) regionId = base.get(base.size() - 1).get("id").getAsString();
        }
        for (String[] r : PLATE_REGIONS) if (regionId == null && plate.startsWith(r[0])) regionId = r[1];
        JsonObject seat = regionId == null ? null : c.seed().region(regionId);
        if (!f.containsKey("lat") && seat != null) {
            f.put("lat", seat.get("lat").getAsString());
            f.put("lng", seat.get("lng").getAsString());
            f.put("address", seat.get("name").getAsString());
            f.put("latest_time", now());
        }
        if (!f.containsKey("lat")) return null;
        f.put("speed", "0");
        f.put("direction", "0");
        return c.state().insert(POSITIONS, f);
    }

    /** Loads the fixes of standin/track.json into "track_points". */
    private static void seed(State st) {
        try (InputStream in = TrackEndpoints.class.getClassLoader().getResourceAsStream(DATA)) {
            if (in == null) throw new IllegalStateException("class path resource not found: " + DATA);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                for (JsonElement e : JsonParser.parseReader(r).getAsJsonObject().getAsJsonArray(POINTS)) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    for (Map.Entry<String, JsonElement> kv : e.getAsJsonObject().entrySet()) f.put(kv.getKey(), kv.getValue().getAsString());
                    st.insert(POINTS, f);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + DATA, e);
        }
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
