// Stand-in for the app's backend server: locating vehicles, their traces and the query history.
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Vehicles (plate, driver's phone, last position, one day's trace) come from standin/track.json.
 * A location query (multiChannelGetLocation, search_condition = plate or phone) uses one of the
 * user's remaining queries (User.extra "remaining_num", the number the Me page shows; "quota" in the
 * data file when unset); with none left it answers 定位失败 with the reason; an unknown plate or phone
 * is a failure reply. Searches are kept per user: search history (type 1 plate / 2 phone,
 * search_type 1 location / 2 trace), location records and trace records. Pages hold 10 rows.
 * "status" in the answers is the user's certification: 1 certified, 0 not.
 */
public final class TrackEndpoints {
    public static final String DATA = "standin/track.json";
    static final int PAGE_SIZE = 10;
    private static final String HISTORY = "track_search_history";
    private static final String LOCATIONS = "track_location_history";
    private static final String TRACES = "track_trace_history";
    private static JsonObject data;

    private TrackEndpoints() {
    }

    public static void register(StandInServer s) {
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
        return v == null ? data().get("quota").getAsInt() : Integer.parseInt(String.valueOf(v));
    }

    public static void setRemaining(User u, int n) {
        u.extra.put("remaining_num", String.valueOf(n));
    }

    static Object locate(Call c) throws ApiError {
        User u = c.requireUser();
        String key = c.require("search_condition", "请输入车牌号或手机号").trim();
        boolean byPhone = key.matches("[0-9]+");
        JsonObject v = vehicle(key);
        if (v == null) throw new ApiError(byPhone ? "未查询到该手机号的定位信息" : "未查询到该车辆的定位信息");
        int type = byPhone ? 2 : 1;
        addHistory(c, key, 1, type);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", u.realNameCertified ? 1 : 0);
        o.put("plate_license", v.get("plate_license").getAsString());
        o.put("type", type);
        o.put("location_from", byPhone ? "手机定位" : "车载北斗定位");
        int left = remaining(u);
        if (left <= 0) {
            o.put("location_status", "定位失败");
            o.put("location_failure_reason", "您的定位次数已用完");
            o.put("location_info", "剩余定位次数：0次");
            return o;
        }
        setRemaining(u, left - 1);
        String time = today() + " " + v.get("time").getAsString();
        o.put("latest_time", time);
        o.put("speed", v.get("speed").getAsString());
        o.put("direction", v.get("direction").getAsString());
        o.put("address", v.get("address").getAsString());
        o.put("lat", v.get("lat").getAsString());
        o.put("lng", v.get("lng").getAsString());
        o.put("location_failure_reason", "");
        o.put("location_status", "定位成功");
        o.put("location_info", v.get("plate_license").getAsString() + " 位于 " + v.get("address").getAsString());
        o.put("location_usage_1", "本次定位消耗1次");
        o.put("location_usage_2", "剩余定位次数：" + (left - 1) + "次");
        Map<String, Object> rec = new LinkedHashMap<>();
        rec.put("user", u.id);
        rec.put("plate_license", v.get("plate_license").getAsString());
        rec.put("latest_time", time);
        rec.put("address", v.get("address").getAsString());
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

    /** Gifts of one type (1 location, 2 trace) grouped by the day they were given, newest first. */
    static Object gifts(Call c) throws ApiError {
        c.requireUser();
        Map<String, List<Map<String, Object>>> byDate = new LinkedHashMap<>();
        JsonArray all = data().getAsJsonArray("gifts");
        for (int i = all.size() - 1; i >= 0; i--) {
            JsonObject g = all.get(i).getAsJsonObject();
            if (g.get("type").getAsInt() != c.intOr("type", 1)) continue;
            Map<String, Object> v = new LinkedHashMap<>();
            v.put("title", g.get("title").getAsString());
            v.put("add_date", g.get("add_date").getAsString());
            v.put("expire_date", g.get("expire_date").getAsString());
            byDate.computeIfAbsent(g.get("add_date").getAsString(), k -> new ArrayList<>()).add(v);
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
        JsonObject v = vehicle(plate);
        if (v == null) throw new ApiError("未查询到该车辆信息");
        if (record) {
            addHistory(c, plate, 2, 1);
            traceRecord(c.state(), u, plate, day);
        }
        JsonArray points = v.getAsJsonArray("trace");
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("status", u.realNameCertified ? 1 : 0);
        o.put("plate_license", plate);
        o.put("type", 1);
        o.put("location_from", "车载北斗定位");
        if (points.size() == 0) {
            o.put("location_status", "查询失败");
            o.put("location_failure_reason", "该车辆当天无行驶轨迹");
            o.put("location_usage", "");
            return o;
        }
        JsonArray last = points.get(points.size() - 1).getAsJsonArray();
        o.put("latest_time", day + " " + last.get(2).getAsString());
        o.put("location_failure_reason", "");
        o.put("location_status", "查询成功");
        o.put("location_usage", "轨迹查询不消耗定位次数");
        List<Map<String, Object>> info = new ArrayList<>();
        for (JsonElement e : points) {
            Map<String, Object> p = new LinkedHashMap<>();
            p.put("lat", e.getAsJsonArray().get(0).getAsDouble());
            p.put("lng", e.getAsJsonArray().get(1).getAsDouble());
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
        rec.put("search_time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        rec.put("type", 1);
        state.table(TRACES).add(0, rec);
    }

    /** The trace of a day as rows (time, "lng,lat", address), filtered by an address keyword. */
    static Object traceList(Call c) throws ApiError {
        c.requireUser();
        String plate = c.require("plate_license", "车牌号码不能为空");
        String day = c.require("time", "查询时间不能为空");
        String keyword = c.str("address", "");
        JsonObject v = vehicle(plate);
        if (v == null) throw new ApiError("未查询到该车辆信息");
        List<Map<String, Object>> rows = new ArrayList<>();
        int i = 0;
        for (JsonElement e : v.getAsJsonArray("trace")) {
            JsonArray p = e.getAsJsonArray();
            i++;
            if (!p.get(3).getAsString().contains(keyword)) continue;
            Map<String, Object> o = new LinkedHashMap<>();
            o.put("_id", String.valueOf(i));
            o.put("time", day + " " + p.get(2).getAsString());
            o.put("x_y", p.get(1).getAsString() + "," + p.get(0).getAsString());
            o.put("text", p.get(3).getAsString());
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

    /** The vehicle with this plate (letters compared without case) or driver's phone, or null. */
    private static JsonObject vehicle(String key) {
        for (JsonElement e : data().getAsJsonArray("vehicles")) {
            JsonObject v = e.getAsJsonObject();
            if (v.get("plate_license").getAsString().equalsIgnoreCase(key) || v.get("mobile").getAsString().equals(key)) return v;
        }
        return null;
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static synchronized JsonObject data() {
        if (data == null) {
            try (InputStream in = TrackEndpoints.class.getClassLoader().getResourceAsStream(DATA)) {
                if (in == null) throw new IllegalStateException("class path resource not found: " + DATA);
                try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                    data = JsonParser.parseReader(r).getAsJsonObject();
                }
            } catch (IOException e) {
                throw new IllegalStateException("cannot read " + DATA, e);
            }
        }
        return data;
    }
}
