// Stand-in for the app's backend server: familiar cars, car sources, driver and vehicle
// certification, certificate recognition, vehicle positions and call records.
package standin;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * Tables: "cars_maturing_cars" (a user's familiar cars: user_id, driver_id, vehicle_id, source_id
 * when added from a car source, route and rating), "cars_drivers" (driver certifications),
 * "cars_vehicles" (vehicle certifications), "cars_sources" (cars offered by other users),
 * "cars_routes" (routes a driver has run, by phone), "cars_positions" (last position per plate:
 * lat, lng, address, latest_time) and "cars_ocr_documents" (certificates the recognizer knows: img
 * or photo, kind, fields). Other users' rows are seeded from resources/standin/cars.json. The
 * location query itself (multiChannelGetLocation) and call records (insertCallRecord) are other
 * areas' endpoints; the drivers its call types 1 (car source) and 3 (familiar car) call are found here.
 *
 * Recognition only answers for an image it knows: a stored document with that image URL or whose
 * "photo" is the text of the image uploaded to this server, or a stored driver/vehicle
 * certification that used it. Anything else is "识别失败".
 */
public final class CarEndpoints {
    static final String SEED = "standin/cars.json";
    private static final Gson GSON = new Gson();
    private static final Pattern MOBILE = Pattern.compile("1\\d{10}");
    private static final Pattern ID_CARD = Pattern.compile("\\d{17}[\\dXx]");
    private static final int PAGE = 20;

    private CarEndpoints() {
    }

    public static void register(StandInServer s) {
        seed(s.state());
        s.route("maturing/cooked_car_list", true, CarEndpoints::cookedCarList);
        s.route("car/deleteMaturingCar", true, CarEndpoints::deleteMaturingCar);
        s.route("maturing/invitation", true, CarEndpoints::invitation);
        s.route("maturing/cooked_car_detail", true, CarEndpoints::cookedCarDetail);
        s.route("matcarList", true, CarEndpoints::matCarList);
        s.route("v2/new_garageList", true, CarEndpoints::garageList);
        s.route("v2/carDetail", true, CarEndpoints::carDetail);
        s.route("car/getCarRoute", true, CarEndpoints::carRoute);
        s.route("car/completeMaturingCar", true, CarEndpoints::completeMaturingCar);
        s.route("car/imgConfing", true, CarEndpoints::imageConfig);
        s.route("car/getDriverByMId", true, CarEndpoints::driverByMId);
        s.route("car/getDriverByMobileOrIdCard", true, CarEndpoints::driverByMobileOrIdCard);
        s.route("wlApp/idCardRecognition", true, CarEndpoints::idCardRecognition);
        s.route("wlApp/drivingLicenseRecognition", true, CarEndpoints::drivingLicenseRecognition);
        s.route("wlApp/vehicleLicenseRecognition", true, CarEndpoints::vehicleLicenseRecognition);
        s.route("car/driverCert", true, CarEndpoints::driverCert);
        s.route("car/getCarByMId", true, CarEndpoints::carByMId);
        s.route("car/carCert", true, CarEndpoints::carCert);
        s.route("car/getCarByLicenseOrId", true, CarEndpoints::carByLicenseOrId);
        s.route("getUserLocation", true, CarEndpoints::userLocation);
        s.route("car/getMaturingCarInfo", true, CarEndpoints::maturingCarInfo);
        s.route("maturing/get_car_detail", true, CarEndpoints::personalInfo);
        s.route("car/getCarInfo", true, CarEndpoints::carInfo);
        s.route("car/actionMaturingCar", true, CarEndpoints::actionMaturingCar);
        s.route("car/updatePersonCertificate", true, CarEndpoints::updatePersonCertificate);
        CallEndpoints.addCallee(1, CarEndpoints::carSourceDriver);
        CallEndpoints.addCallee(5, CarEndpoints::carSourceDriver);
        CallEndpoints.addCallee(3, CarEndpoints::familiarCarDriver);
    }

    /** Loads the seed tables (car sources, routes, positions) into the state. */
    static void seed(State st) {
        try (InputStream in = CarEndpoints.class.getClassLoader().getResourceAsStream(SEED)) {
            if (in == null) return;
            JsonObject tables = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
            for (Map.Entry<String, com.google.gson.JsonElement> t : tables.entrySet()) {
                if (!t.getValue().isJsonArray()) continue;
                List<Map<String, Object>> rows = GSON.fromJson(t.getValue(), new TypeToken<List<LinkedHashMap<String, Object>>>() { }.getType());
                for (Map<String, Object> row : rows) st.insert(t.getKey(), row);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- helpers ----

    private static String s(Map<String, Object> row, String key) {
        Object v = row == null ? null : row.get(key);
        if (v instanceof Double && ((Double) v) == Math.rint((Double) v)) return String.valueOf(((Double) v).longValue());
        return v == null ? null : String.valueOf(v);
    }

    private static int i(Map<String, Object> row, String key) {
        String v = s(row, key);
        try {
            return v == null || v.isEmpty() ? 0 : (int) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean empty(String v) {
        return v == null || v.isEmpty();
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** A nested object the app sends as JSON text ("driver_info", "car_info", ...), as a map. */
    private static Map<String, Object> obj(Call c, String key) {
        String v = c.str(key);
        if (empty(v)) return new LinkedHashMap<>();
        JsonObject o = JsonParser.parseString(v).getAsJsonObject();
        return GSON.fromJson(o, new TypeToken<LinkedHashMap<String, Object>>() { }.getType());
    }

    private static List<Map<String, Object>> page(List<Map<String, Object>> rows, int page, int size) {
        int from = Math.max(0, (page - 1) * size);
        if (from >= rows.size()) return new ArrayList<>();
        return rows.subList(from, Math.min(rows.size(), from + size));
    }

    /** The user's familiar car with this id. */
    private static Map<String, Object> ownCar(Call c, String id) throws ApiError {
        Map<String, Object> car = c.state().findById("cars_maturing_cars", id);
        if (car == null || !String.valueOf(c.requireUser().id).equals(s(car, "user_id"))) throw new ApiError("车辆不存在");
        return car;
    }

    private static Map<String, Object> find(State st, String table, String key, String value) {
        if (empty(value)) return null;
        for (Map<String, Object> r : st.table(table)) if (value.equals(s(r, key))) return r;
        return null;
    }

    /** The driver record with this mobile, created under the user when there is none. */
    private static Map<String, Object> driver(Call c, User u, String mobile) {
        Map<String, Object> d = find(c.state(), "cars_drivers", "mobile", mobile);
        if (d == null) {
            d = new LinkedHashMap<>();
            d.put("user_id", String.valueOf(u.id));
            c.state().insert("cars_drivers", d);
        }
        d.put("mobile", mobile);
        return d;
    }

    /** Stored region ids "province*city*district" as three parts (empty where none), for CargoEndpoints.matches. */
    static List<String> regionIds(String ids) {
        List<String> out = new ArrayList<>(empty(ids) ? List.of() : Arrays.asList(ids.split("\\*")));
        while (out.size() < 3) out.add("");
        return out;
    }

    /** The deepest seed region the ids "province*city*district" name, or null. */
    static JsonObject deepestRegion(Call c, String ids) {
        JsonObject at = null;
        for (String id : regionIds(ids)) if (c.seed().region(id) != null) at = c.seed().region(id);
        return at;
    }

    /** The [lat, lng] of the deepest seed region the ids "province*city*district" name, or null. */
    private static double[] centre(Call c, String ids) {
        JsonObject r = deepestRegion(c, ids);
        return r == null ? null : new double[] {r.get("lat").getAsDouble(), r.get("lng").getAsDouble()};
    }

    /** The field ("name" of a car type, "value" of a length) of the seed entry with this id, or the text itself when none has it. */
    private static String named(JsonArray seed, String id, String field) {
        for (JsonElement e : seed) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject().get(field).getAsString();
        }
        return id;
    }

    /** Whether the car type or length id sent as key (from /public/getCarType; absent or "all": any) names the stored value. */
    private static boolean carIs(Call c, String key, JsonArray seed, String field, String stored) {
        return !c.has(key) || "all".equals(c.str(key)) || named(seed, c.str(key), field).equals(stored);
    }

    // ---- familiar cars ----

    /**
     * The user's familiar cars, filtered by name/phone text, car type and length, and by route start:
     * in the region (address) or within km of its centre, or within km (30 unless sent) of a map
     * pick (lat, lng).
     */
    static Object cookedCarList(Call c) throws ApiError {
        User u = c.requireUser();
        double[] from = from(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.state().table("cars_maturing_cars")) {
            if (!String.valueOf(u.id).equals(s(r, "user_id"))) continue;
            if (c.has("name") && (s(r, "name") == null || !s(r, "name").contains(c.str("name")))) continue;
            if (c.has("phone") && (s(r, "phone") == null || !s(r, "phone").contains(c.str("phone")))) continue;
            if (!carIs(c, "car_type", c.seed().carTypes(), "name", s(r, "car_type"))) continue;
            if (!carIs(c, "length", c.seed().carLengths(), "value", s(r, "length"))) continue;
            if (!located(c, from, centre(c, s(r, "start_address")), regionIds(s(r, "start_address")))) continue;
            out.add(familiarCar(c.state(), r));
        }
        return page(out, c.intOr("page", 1), PAGE);
    }

    /** Where the location filter measures from: a map pick (lat, lng), else with km the centre of the region (address); else null. */
    private static double[] from(Call c) {
        return c.has("lat") ? new double[] {Double.parseDouble(c.str("lat")), Double.parseDouble(c.str("lng"))}
                : c.has("km") ? centre(c, c.str("address")) : null;
    }

    /** Whether a place ([lat, lng] at, in the region ids) passes the location filter: within km (30 unless sent) of from, or, without a map pick, in the region (address). */
    private static boolean located(Call c, double[] from, double[] at, List<String> ids) {
        boolean near = from != null && at != null && InputOrderEndpoints.km(from, at) <= Double.parseDouble(c.str("km", "30"));
        return near || !c.has("lat") && CargoEndpoints.matches(c.str("address"), ids);
    }

    private static Map<String, Object> familiarCar(State st, Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        Map<String, Object> pos = find(st, "cars_positions", "plate", s(r, "lincense_c"));
        m.put("car_id", s(r, "id"));
        m.put("data_from", s(r, "data_from"));
        m.put("name", s(r, "name"));
        m.put("phone", s(r, "phone"));
        m.put("lincense_c", s(r, "lincense_c"));
        m.put("lincense_g", s(r, "lincense_g"));
        m.put("car_type", s(r, "car_type"));
        m.put("num", "1");
        m.put("group", i(r, "group"));
        m.put("now_location", pos == null ? null : s(pos, "address"));
        m.put("now_time", pos == null ? null : s(pos, "latest_time"));
        m.put("l_x", pos == null ? null : s(pos, "lat"));
        m.put("l_y", pos == null ? null : s(pos, "lng"));
        m.put("address", pos == null ? null : s(pos, "address"));
        m.put("user_type", 1);
        m.put("weight", s(r, "weight"));
        m.put("empower", i(r, "empower"));
        m.put("status", i(r, "status"));
        m.put("will_stale_dated", i(r, "will_stale_dated"));
        m.put("star", String.valueOf(i(r, "evaluate")));
        return m;
    }

    static Object deleteMaturingCar(Call c) throws ApiError {
        Map<String, Object> car = ownCar(c, c.require("maturing_car_id"));
        c.state().table("cars_maturing_cars").remove(car);
        c.msg("删除成功");
        return null;
    }

    /** The mini-program card the user shares to invite a driver to sign. */
    static Object invitation(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("title", (u.realName == null ? u.nickname : u.realName) + "邀请您签约");
        m.put("content", "签约后可直接接收货源");
        m.put("url", c.server().baseUrl() + "invite?code=" + u.id);
        m.put("img", c.server().baseUrl() + "Public/images/icon-logo.png");
        m.put("username", "gh_standin");
        m.put("AppId", "standin-mini");
        return m;
    }

    static Object cookedCarDetail(Call c) throws ApiError {
        Map<String, Object> r = ownCar(c, c.require("car_id"));
        Map<String, Object> m = familiarCar(c.state(), r);
        Map<String, Object> v = c.state().findById("cars_vehicles", s(r, "vehicle_id"));
        m.put("img_ctz", v == null ? null : s(v, "img_dlt"));
        m.put("img_xdj", null);
        m.put("img_cwz", null);
        m.put("start", s(r, "start_address_str"));
        m.put("end", s(r, "end_address_str"));
        double[] start = centre(c, s(r, "start_address")), end = centre(c, s(r, "end_address"));
        m.put("km", start == null || end == null ? "0" : CargoEndpoints.mile(start, end));
        m.put("evaluate", i(r, "evaluate"));
        m.put("remark", s(r, "remark"));
        int orders = 0;
        for (Map<String, Object> o : c.state().table("orders")) {
            if (s(r, "user_id").equals(s(o, "user_id")) && String.valueOf(s(r, "phone")).equals(s(o, "driver_phone"))) orders++;
        }
        m.put("num", orders);
        Map<String, Object> d = c.state().findById("cars_drivers", s(r, "driver_id"));
        // 1: certified (the app shows the mark), 2: not (yet)
        m.put("personal_cert_car", d != null && i(d, "status") == 1 ? 1 : 2);
        m.put("company_cert_car", v != null && i(v, "status") == 1 ? 1 : 2);
        m.put("car_status", v != null && i(v, "status") == 1 ? 1 : 3);
        m.put("register_time", s(r, "created"));
        m.put("appraise_list", new ArrayList<>());
        m.put("star", (float) i(r, "evaluate"));
        return m;
    }

    /** Routes the driver with this phone has run (car_routes), 20 a page. */
    static Object matCarList(Call c) throws ApiError {
        c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.state().table("cars_routes")) {
            if (!c.str("phone", "").equals(s(r, "phone"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("start", s(r, "start"));
            m.put("end", s(r, "end"));
            m.put("km", s(r, "km"));
            m.put("price", s(r, "price"));
            out.add(m);
        }
        return page(out, c.intOr("page", 1), PAGE);
    }

    // ---- car sources ----

    /** Car sources (seeded), filtered by start/end region, car type, length, route type and, as cookedCarList does, by position (l_x, l_y; address). */
    static Object garageList(Call c) throws ApiError {
        c.requireUser();
        double[] from = from(c);
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> r : c.state().table("cars_sources")) {
            double[] at = empty(s(r, "l_y")) ? null : new double[] {Double.parseDouble(s(r, "l_x")), Double.parseDouble(s(r, "l_y"))};
            List<String> ids = regionIds(String.join("*", InputOrderEndpoints.regionIds(c.seed(), s(r, "address"))));
            if (!located(c, from, at, ids)) continue;
            if (!CargoEndpoints.matches(c.str("start"), regionIds(s(r, "start_ids")))) continue;
            if (!CargoEndpoints.matches(c.str("end"), regionIds(s(r, "end_ids")))) continue;
            if (!carIs(c, "car_type", c.seed().carTypes(), "name", s(r, "car_type"))) continue;
            if (!carIs(c, "length", c.seed().carLengths(), "value", s(r, "length"))) continue;
            if (c.has("route_type") && !c.str("route_type").equals(s(r, "back_type"))) continue;
            if (c.has("phone") && !c.str("phone").equals(s(r, "phone")) && !c.str("phone").equals(s(r, "name"))) continue;
            out.add(carSource(c, r));
        }
        return page(out, c.intOr("page", 1), c.intOr("each_page", PAGE));
    }

    /** A car source row; maturing 1 when the user has a familiar car from it. */
    private static Map<String, Object> carSource(Call c, Map<String, Object> r) {
        Map<String, Object> m = new LinkedHashMap<>();
        boolean added = false;
        for (Map<String, Object> f : c.state().table("cars_maturing_cars")) {
            added |= String.valueOf(c.user().id).equals(s(f, "user_id")) && s(r, "id").equals(s(f, "source_id"));
        }
        for (String k : new String[]{"data_from", "car_num", "name", "phone", "head_img", "car_type", "now_time", "l_x", "l_y", "address", "user_type", "weight", "star"}) {
            m.put(k, s(r, k));
        }
        m.put("source_id", s(r, "id"));
        m.put("car_id", s(r, "id"));
        m.put("personal_cert_car", i(r, "personal_cert_car"));
        m.put("company_cert_car", i(r, "company_cert_car"));
        m.put("car_status", i(r, "car_status"));
        m.put("maturing", added ? 1 : 0);
        m.put("back_type", i(r, "back_type"));
        return m;
    }

    static Object carDetail(Call c) throws ApiError {
        c.requireUser();
        Map<String, Object> r = c.state().findById("cars_sources", c.require("car_id"));
        if (r == null) throw new ApiError("车源不存在");
        Map<String, Object> m = carSource(c, r);
        m.put("uid", s(r, "uid"));
        m.put("lincense_c", s(r, "car_num"));
        m.put("lincense_g", s(r, "lincense_g"));
        m.put("num", "1");
        m.put("register_time", s(r, "register_time"));
        List<Map<String, Object>> road = new ArrayList<>();
        for (Map<String, Object> rt : c.state().table("cars_routes")) {
            if (!String.valueOf(s(r, "phone")).equals(s(rt, "phone"))) continue;
            Map<String, Object> x = new LinkedHashMap<>();
            x.put("start", s(rt, "start"));
            x.put("end", s(rt, "end"));
            x.put("km", s(rt, "km"));
            x.put("route_type", i(rt, "route_type"));
            road.add(x);
        }
        m.put("road", road);
        List<Map<String, Object>> rec = new ArrayList<>();
        for (Map<String, Object> o : c.state().table("cars_sources")) {
            if (o != r && rec.size() < 3) rec.add(carSource(c, o));
        }
        m.put("recommend", rec);
        m.put("star", Float.parseFloat(s(r, "star") == null ? "0" : s(r, "star")));
        m.put("appraise_list", new ArrayList<>());
        return m;
    }

    // ---- calls (insertCallRecord's call types 1, 3 and 5) ----

    /** call_type 1 (and 5, from an order's matching cars): the driver of the car source order_id. */
    static CallEndpoints.Party carSourceDriver(Call c) {
        Map<String, Object> r = c.state().findById("cars_sources", c.str("order_id"));
        return r == null ? null : callee(c, s(r, "phone"), s(r, "name"), s(r, "car_num"), s(r, "car_type"), "车源");
    }

    /** call_type 3: the driver of the user's familiar car order_id (its certified driver, else the car's name and phone). */
    static CallEndpoints.Party familiarCarDriver(Call c) throws ApiError {
        Map<String, Object> r = ownCar(c, c.str("order_id"));
        Map<String, Object> d = c.state().findById("cars_drivers", s(r, "driver_id"));
        return callee(c, d == null ? s(r, "phone") : s(d, "mobile"), d == null ? s(r, "name") : s(d, "username"),
                s(r, "lincense_c"), s(r, "car_type"), "熟车");
    }

    /** The called driver: the account of the phone, a driver's account made for it when there is none. */
    private static CallEndpoints.Party callee(Call c, String mobile, String name, String plate, String carType, String remark) {
        if (empty(mobile)) return null;
        User u = c.state().userByPhone(mobile);
        if (u == null) {
            u = c.state().findOrCreateUser(mobile);
            u.userRole = 2;
            u.realName = name;
        }
        String info = String.join(" ", empty(plate) ? "" : plate, empty(carType) ? "" : carType).trim();
        return new CallEndpoints.Party(u, mobile, name, info, remark);
    }

    // ---- route and rating ----

    static Object carRoute(Call c) throws ApiError {
        Map<String, Object> r = ownCar(c, c.require("maturing_car_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("maturing_car_id", s(r, "id"));
        m.put("group", i(r, "group"));
        m.put("start_address", s(r, "start_address"));
        m.put("end_address", s(r, "end_address"));
        m.put("start_address_str", s(r, "start_address_str"));
        m.put("end_address_str", s(r, "end_address_str"));
        m.put("evaluate", i(r, "evaluate"));
        m.put("remark", s(r, "remark"));
        return m;
    }

    /**
     * Saves group, route, rating and remark on a familiar car (maturing_car_id), or makes a car
     * source (car_source_id) one of the user's familiar cars.
     */
    static Object completeMaturingCar(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> r;
        if (c.has("maturing_car_id")) {
            r = ownCar(c, c.str("maturing_car_id"));
        } else {
            Map<String, Object> src = c.state().findById("cars_sources", c.require("car_source_id", "请选择车辆"));
            if (src == null) throw new ApiError("车源不存在");
            r = new LinkedHashMap<>();
            r.put("user_id", String.valueOf(u.id));
            r.put("source_id", s(src, "id"));
            r.put("name", s(src, "name"));
            r.put("phone", s(src, "phone"));
            r.put("lincense_c", s(src, "car_num"));
            r.put("car_type", s(src, "car_type"));
            r.put("weight", s(src, "weight"));
            r.put("data_from", "2");
            r.put("created", now());
            c.state().insert("cars_maturing_cars", r);
        }
        r.put("group", c.intOr("group", 1));
        if (c.has("start_address")) r.put("start_address", c.str("start_address"));
        if (c.has("end_address")) r.put("end_address", c.str("end_address"));
        r.put("start_address_str", regionText(c, c.str("start_address")));
        r.put("end_address_str", regionText(c, c.str("end_address")));
        r.put("evaluate", c.intOr("evaluate", 4));
        r.put("remark", c.str("remark"));
        c.msg("保存成功");
        return null;
    }

    /** Region ids "a*b*c" as the seed regions' names ("all" left out), or the ids when unknown. */
    private static String regionText(Call c, String ids) {
        if (empty(ids)) return null;
        StringBuilder sb = new StringBuilder();
        for (String id : ids.split("\\*")) {
            if ("all".equals(id)) continue;
            com.google.gson.JsonObject reg = c.seed().region(id);
            String name = reg == null ? null : reg.get("name").getAsString();
            sb.append(name == null ? id : name);
        }
        return sb.toString();
    }

    // ---- driver certification ----

    /** Which photos are required (1) or optional (0), with the hint shown for each. */
    static Object imageConfig(Call c) throws ApiError {
        c.requireUser();
        Map<String, Object> m = new LinkedHashMap<>();
        String[][] imgs = {{"img_cyz", "0", "从业资格证"}, {"img_yyz", "0", "营运证"}, {"img_ctz", "1", "车头照"},
                {"img_head", "0", "大头照"}, {"img_road", "0", "道路运输证"}, {"img_face", "1", "身份证正面"}};
        for (String[] x : imgs) {
            m.put(x[0], Integer.parseInt(x[1]));
            m.put(x[0] + "_msg", "请上传" + x[2]);
        }
        return m;
    }

    private static Map<String, Object> driverData(Map<String, Object> d) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("driver_person_id", s(d, "id"));
        m.put("user_id", s(d, "user_id"));
        m.put("username", s(d, "username"));
        m.put("mobile", s(d, "mobile"));
        m.put("auth_id", s(d, "id_card"));
        for (String k : new String[]{"authid_face_img", "authid_back_img", "licence_img", "headshot_img", "remark"}) m.put(k, s(d, k));
        for (String k : new String[]{"authid_face_image_status", "authid_back_image_status", "license_image_status", "headshot_image_status", "status"}) m.put(k, i(d, k));
        return m;
    }

    static Object driverByMId(Call c) throws ApiError {
        Map<String, Object> car = ownCar(c, c.require("maturing_car_id"));
        Map<String, Object> d = c.state().findById("cars_drivers", s(car, "driver_id"));
        if (d == null) throw new ApiError("暂无司机信息");
        return driverData(d);
    }

    /** A certified driver by phone or ID number (the form fills in from it). */
    static Object driverByMobileOrIdCard(Call c) throws ApiError {
        c.requireUser();
        Map<String, Object> d = c.has("mobile") ? find(c.state(), "cars_drivers", "mobile", c.str("mobile")) : null;
        if (d == null && c.has("id_card")) d = find(c.state(), "cars_drivers", "id_card", c.str("id_card"));
        if (d == null) throw new ApiError("暂无司机信息");
        return driverData(d);
    }

    /** Fields of a known document of this kind for the image, or of a stored certification that used it. */
    private static Map<String, Object> known(Call c, String kind, String img) throws ApiError {
        c.requireUser();
        if (empty(img)) throw new ApiError("请上传图片");
        String photo = uploadedPhoto(c, img);
        for (Map<String, Object> d : c.state().table("cars_ocr_documents")) {
            if (kind.equals(s(d, "kind")) && (img.equals(s(d, "img")) || photo != null && photo.equals(s(d, "photo")))) {
                Map<String, Object> m = new LinkedHashMap<>(d);
                m.remove("id");
                m.remove("kind");
                m.remove("img");
                m.remove("photo");
                return m;
            }
        }
        throw new ApiError("识别失败，请重新上传清晰的证件照片");
    }

    /** The text of an image uploaded to this server, else null. */
    private static String uploadedPhoto(Call c, String url) {
        byte[] b = ObjectStore.storedAt(c.server(), url);
        return b == null ? null : new String(b, StandardCharsets.UTF_8);
    }

    static Object idCardRecognition(Call c) throws ApiError {
        String img = c.str("id_card_img");
        Map<String, Object> d = find(c.state(), "cars_drivers", "front".equals(c.str("id_card_side")) ? "authid_face_img" : "authid_back_img", img);
        if (d != null && d.get("front_id_card_data") != null && "front".equals(c.str("id_card_side"))) return d.get("front_id_card_data");
        if (d != null && d.get("back_id_card_data") != null && "back".equals(c.str("id_card_side"))) return d.get("back_id_card_data");
        try {
            return AuthEndpoints.recognizeIdCard(c); // a card certified with a company or fleet
        } catch (ApiError notAuthCard) {
            return known(c, "id_card_" + c.str("id_card_side", "front"), img);
        }
    }

    static Object drivingLicenseRecognition(Call c) throws ApiError {
        String img = c.str("driving_license_img");
        Map<String, Object> d = find(c.state(), "cars_drivers", "licence_img", img);
        if (d != null && d.get("driving_catch_data") != null) return d.get("driving_catch_data");
        return known(c, "driving_license", img);
    }

    static Object vehicleLicenseRecognition(Call c) throws ApiError {
        String side = c.str("vehicle_license_side", "front");
        String img = c.str("vehicle_license_img");
        Map<String, Object> v = find(c.state(), "cars_vehicles", "front".equals(side) ? "img_dlt" : "img_license_second", img);
        String key = "front".equals(side) ? "front_car_data" : "back_car_data";
        if (v != null && v.get(key) != null) return v.get(key);
        return known(c, "vehicle_license_" + side, img);
    }

    /**
     * Saves a driver certification (driver_info and the recognised data), approved when the app's
     * checks passed (system_aduit_status 1) and else under review, and a familiar car of the user
     * for that driver; a known mobile updates that driver's record.
     */
    static Object driverCert(Call c) throws ApiError {
        User u = c.requireUser();
        Map<String, Object> info = obj(c, "driver_info");
        String mobile = s(info, "mobile");
        String name = s(info, "username");
        String idCard = s(info, "id_card");
        if (empty(name)) throw new ApiError("请输入姓名");
        if (empty(mobile) || !MOBILE.matcher(mobile).matches()) throw new ApiError("请输入正确的手机号");
        if (empty(idCard) || !ID_CARD.matcher(idCard).matches()) throw new ApiError("请输入正确的身份证号");
        for (String k : new String[]{"authid_face_img", "authid_back_img", "licence_img"}) {
            if (empty(s(info, k))) throw new ApiError("请上传证件照片");
        }
        Map<String, Object> d = driver(c, u, mobile);
        d.put("username", name);
        d.put("id_card", idCard.toUpperCase());
        for (String k : new String[]{"authid_face_img", "authid_back_img", "licence_img", "headshot_img"}) d.put(k, s(info, k));
        for (String k : new String[]{"driving_catch_data", "front_id_card_data", "back_id_card_data"}) {
            if (c.has(k)) d.put(k, obj(c, k));
        }
        d.put("status", "1".equals(s(info, "system_aduit_status")) ? 1 : 0);
        Map<String, Object> car = null;
        for (Map<String, Object> r : c.state().table("cars_maturing_cars")) {
            if (String.valueOf(u.id).equals(s(r, "user_id")) && s(d, "id").equals(s(r, "driver_id"))) car = r;
        }
        if (car == null) {
            car = new LinkedHashMap<>();
            car.put("user_id", String.valueOf(u.id));
            car.put("driver_id", s(d, "id"));
            car.put("data_from", "1");
            car.put("created", now());
            car.put("status", 0);
            c.state().insert("cars_maturing_cars", car);
        }
        car.put("name", name);
        car.put("phone", mobile);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("driver_person_id", i(d, "id"));
        m.put("user_id", i(d, "id"));
        c.msg("提交成功");
        return m;
    }

    // ---- vehicle certification ----

    private static Map<String, Object> vehicleData(Map<String, Object> v) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("car_id", i(v, "id"));
        m.put("car_type", i(v, "car_type"));
        for (String k : new String[]{"car_owner", "car_type_name", "img_dlt", "img_license_seal", "img_license_second", "img_transport_permit", "img_yyz", "length", "license", "weight", "remark"}) m.put(k, s(v, k));
        for (String k : new String[]{"license_first_status", "license_seal_status", "license_second_status", "status", "transport_permit_status", "yyz_img_status"}) m.put(k, i(v, k));
        return m;
    }

    static Object carByMId(Call c) throws ApiError {
        Map<String, Object> car = ownCar(c, c.require("maturing_car_id"));
        Map<String, Object> v = c.state().findById("cars_vehicles", s(car, "vehicle_id"));
        if (v == null) throw new ApiError("暂无车辆信息");
        return vehicleData(v);
    }

    static Object carByLicenseOrId(Call c) throws ApiError {
        c.requireUser();
        Map<String, Object> v = c.has("car_id") ? c.state().findById("cars_vehicles", c.str("car_id")) : null;
        if (v == null) v = find(c.state(), "cars_vehicles", "license", c.str("license"));
        if (v == null) throw new ApiError("暂无车辆信息");
        return vehicleData(v);
    }

    /**
     * Saves a vehicle certification (car_info) on the user's familiar car: the one whose driver is
     * car_info.user_id (the driver the app certified just before), or maturing_car_id. Like a driver's,
     * it is approved when the app's checks passed (system_audit_status 1) and else under review; the
     * car is approved when its vehicle and its driver are.
     */
    static Object carCert(Call c) throws ApiError {
        Map<String, Object> info = obj(c, "car_info");
        Map<String, Object> car = null;
        if (c.has("maturing_car_id")) car = ownCar(c, c.str("maturing_car_id"));
        for (Map<String, Object> r : c.state().table("cars_maturing_cars")) {
            if (car == null && String.valueOf(c.requireUser().id).equals(s(r, "user_id"))
                    && !empty(s(info, "user_id")) && s(info, "user_id").equals(s(r, "driver_id"))) car = r;
        }
        if (car == null) throw new ApiError("请先添加司机");
        String plate = s(info, "lincense_c");
        if (empty(plate)) throw new ApiError("请输入车头车牌号");
        if (empty(s(info, "weight"))) throw new ApiError("请输入额定载重");
        if (empty(s(info, "car_type")) || empty(s(info, "length"))) throw new ApiError("请选择车型车长");
        Map<String, Object> v = find(c.state(), "cars_vehicles", "license", plate);
        if (v == null) v = c.state().insert("cars_vehicles", new LinkedHashMap<>());
        v.put("license", plate);
        v.put("car_owner", s(info, "car_owner"));
        String type = named(c.seed().carTypes(), s(info, "car_type"), "name");
        String length = named(c.seed().carLengths(), s(info, "length"), "value");
        v.put("car_type", s(info, "car_type"));
        v.put("car_type_name", type);
        v.put("length", length);
        v.put("weight", s(info, "weight"));
        for (String k : new String[]{"img_dlt", "img_license_second", "img_license_seal", "img_yyz", "img_transport_permit"}) v.put(k, s(info, k));
        for (String k : new String[]{"front_car_data", "back_car_data"}) if (c.has(k)) v.put(k, obj(c, k));
        v.put("status", "1".equals(s(info, "system_audit_status")) ? 1 : 0);
        Map<String, Object> d = c.state().findById("cars_drivers", s(car, "driver_id"));
        car.put("vehicle_id", s(v, "id"));
        car.put("lincense_c", plate);
        car.put("car_type", type);
        car.put("length", length);
        car.put("weight", s(info, "weight"));
        car.put("status", i(v, "status") == 1 && (d == null || i(d, "status") == 1) ? 1 : 0);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("maturing_car_id", i(car, "id"));
        c.msg("提交成功");
        return m;
    }

    // ---- positions ----

    /**
     * The user's earlier location queries of this plate, newest first, 20 a page: the rows the
     * location query (multiChannelGetLocation, the track area's endpoint) keeps in
     * "track_location_history" (user, plate_license, latest_time, address, type).
     */
    static Object userLocation(Call c) throws ApiError {
        User u = c.requireUser();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> q : c.state().table("track_location_history")) {
            if (!String.valueOf(u.id).equals(s(q, "user"))) continue;
            if (c.has("plate_license") && !c.str("plate_license").equals(s(q, "plate_license"))) continue;
            Map<String, Object> m = new LinkedHashMap<>();
            for (String k : new String[]{"plate_license", "latest_time", "address", "type"}) m.put(k, q.get(k));
            out.add(m);
        }
        return page(out, c.intOr("page", 1), PAGE);
    }

    // ---- familiar-car authorisation ----

    /** The driver and vehicle data of a familiar car or car source, as the authorisation form shows it. */
    static Object maturingCarInfo(Call c) throws ApiError {
        Map<String, Object> car;
        if (c.has("maturing_car_id")) {
            car = ownCar(c, c.str("maturing_car_id"));
        } else {
            car = c.state().findById("cars_sources", c.require("car_source_id"));
            if (car == null) throw new ApiError("车源不存在");
        }
        Map<String, Object> d = c.state().findById("cars_drivers", s(car, "driver_id"));
        Map<String, Object> v = c.state().findById("cars_vehicles", s(car, "vehicle_id"));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("maturing_car_id", s(car, "id"));
        m.put("name", d == null ? s(car, "name") : s(d, "username"));
        m.put("id_card", d == null ? null : s(d, "id_card"));
        m.put("mobile", d == null ? s(car, "phone") : s(d, "mobile"));
        m.put("lincense_c", v == null ? s(car, "lincense_c") : s(v, "license"));
        m.put("weight", v == null ? s(car, "weight") : s(v, "weight"));
        m.put("car_type", v == null ? s(car, "car_type") : s(v, "car_type_name"));
        m.put("car_type_id", v == null ? null : s(v, "car_type"));
        m.put("length", v == null ? null : s(v, "length"));
        m.put("car_owner", v == null ? null : s(v, "car_owner"));
        m.put("authID_face_img", d == null ? null : s(d, "authid_face_img"));
        m.put("authID_back_img", d == null ? null : s(d, "authid_back_img"));
        m.put("licence_img", d == null ? null : s(d, "licence_img"));
        m.put("img_dlt", v == null ? null : s(v, "img_dlt"));
        m.put("img_license_second", v == null ? null : s(v, "img_license_second"));
        m.put("img_license_seal", v == null ? null : s(v, "img_license_seal"));
        m.put("driver_cert_status", d == null ? 0 : i(d, "status"));
        m.put("car_cert_status", v == null ? 0 : i(v, "status"));
        // 1: the certificate runs out soon and asks for a new photo
        m.put("id_card_will_past", d == null ? 0 : i(d, "id_card_will_past"));
        m.put("driving_license_will_past", d == null ? 0 : i(d, "driving_license_will_past"));
        m.put("license_will_past", v == null ? 0 : i(v, "license_will_past"));
        return m;
    }

    /** A certified driver's person data by ID number or phone. */
    static Object personalInfo(Call c) throws ApiError {
        c.requireUser();
        Map<String, Object> d = c.has("id_card") ? find(c.state(), "cars_drivers", "id_card", c.str("id_card")) : null;
        if (d == null) d = find(c.state(), "cars_drivers", "mobile", c.str("phone"));
        if (d == null) throw new ApiError("暂无该司机信息");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("person_status", i(d, "status"));
        m.put("person_id", s(d, "id"));
        m.put("name", s(d, "username"));
        m.put("phone", s(d, "mobile"));
        m.put("id_card", s(d, "id_card"));
        m.put("face_img", s(d, "authid_face_img"));
        m.put("back_img", s(d, "authid_back_img"));
        m.put("car_img", s(d, "licence_img"));
        m.put("head_img", s(d, "headshot_img"));
        m.put("car_status", 0);
        return m;
    }

    static Object carInfo(Call c) throws ApiError {
        c.requireUser();
        Map<String, Object> v = find(c.state(), "cars_vehicles", "license", c.require("lincense_c"));
        if (v == null) throw new ApiError("暂无该车辆信息");
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("car_cert_id", s(v, "id"));
        m.put("lincense_c", s(v, "license"));
        m.put("weight", s(v, "weight"));
        m.put("car_type", s(v, "car_type_name"));
        m.put("car_type_id", s(v, "car_type"));
        m.put("length", s(v, "length"));
        m.put("car_owner", s(v, "car_owner"));
        m.put("img_dlt", s(v, "img_dlt"));
        m.put("img_license_second", s(v, "img_license_second"));
        m.put("img_license_seal", s(v, "img_license_seal"));
        m.put("status", i(v, "status"));
        return m;
    }

    /** Adds (or with maturing_car_id updates) a familiar car from the authorisation form. */
    static Object actionMaturingCar(Call c) throws ApiError {
        User u = c.requireUser();
        String mobile = c.str("mobile");
        if (empty(c.str("name"))) throw new ApiError("请输入姓名");
        if (empty(mobile) || !MOBILE.matcher(mobile).matches()) throw new ApiError("请输入正确的手机号");
        if (empty(c.str("lincense_c"))) throw new ApiError("请输入车牌号");
        Map<String, Object> car = c.has("maturing_car_id") ? ownCar(c, c.str("maturing_car_id")) : null;
        if (car == null) {
            car = new LinkedHashMap<>();
            car.put("user_id", String.valueOf(u.id));
            car.put("data_from", "1");
            car.put("created", now());
            c.state().insert("cars_maturing_cars", car);
        }
        Map<String, Object> d = driver(c, u, mobile);
        d.put("username", c.str("name"));
        d.put("id_card", c.str("id_card"));
        d.put("authid_face_img", c.str("authID_face_img"));
        d.put("authid_back_img", c.str("authID_back_img"));
        d.put("licence_img", c.str("licence_img"));
        d.put("status", 1);
        car.put("driver_id", s(d, "id"));
        car.put("name", c.str("name"));
        car.put("phone", mobile);
        car.put("lincense_c", c.str("lincense_c"));
        for (String k : new String[]{"lincense_g", "weight", "car_type", "length"}) if (c.has(k)) car.put(k, c.str(k));
        car.put("status", 1);
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("maturing_car_id", s(car, "id"));
        c.msg("提交成功");
        return m;
    }

    /** New certificate photos and validity for the driver of a familiar car, back under review. */
    static Object updatePersonCertificate(Call c) throws ApiError {
        Map<String, Object> car = ownCar(c, c.require("maturing_car_id"));
        Map<String, Object> d = c.state().findById("cars_drivers", s(car, "driver_id"));
        if (d == null) throw new ApiError("暂无司机信息");
        String[][] keys = {{"authID_face_img", "authid_face_img"}, {"authID_back_img", "authid_back_img"}, {"licence_img", "licence_img"},
                {"id_card_valid_time", "id_card_valid_time"}, {"driving_valid_time", "driving_valid_time"}};
        for (String[] k : keys) {
            if (c.has(k[0])) d.put(k[1], c.str(k[0]));
        }
        if (c.has("authID_face_img")) d.put("id_card_will_past", 0);
        if (c.has("licence_img")) d.put("driving_license_will_past", 0);
        d.put("status", 1);
        car.put("will_stale_dated", 0);
        c.msg("提交成功");
        return null;
    }
}
