// Stand-in for the app's backend server: the shared pickers' data (regions, car types, load dates, packages).
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import java.time.LocalDate;

/** /public/getAddressIos, /public/getCarType, /public/getLoadDateTime, /v2/getPackageList. */
public final class PickerEndpoints {
    /** How many days ahead a load date may be picked. */
    static final int LOAD_DAYS = 7;
    static final String[][] TIMES = {{"0-6", "0-6点"}, {"6-12", "6-12点"}, {"12-18", "12-18点"}, {"18-24", "18-24点"}};
    static final String[] PACKAGES = {"纸箱", "木箱", "托盘", "编织袋", "桶装", "散装", "捆装", "其他"};

    private PickerEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("public/getAddressIos", PickerEndpoints::getAddressIos);
        s.route("public/getCarType", PickerEndpoints::getCarType);
        s.route("public/getLoadDateTime", PickerEndpoints::getLoadDateTime);
        s.route("v2/getPackageList", PickerEndpoints::getPackageList);
    }

    /** The seed regions as provinces → city → district (region_type 1, 2, 3). */
    static Object getAddressIos(Call c) {
        return regions(c.seed().regions(), "0", 1);
    }

    private static JsonArray regions(JsonArray seed, String parentId, int type) {
        JsonArray out = new JsonArray();
        if (seed == null) return out;
        for (JsonElement e : seed) {
            JsonObject r = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            String id = r.get("id").getAsString();
            o.addProperty("region_id", id);
            o.addProperty("parent_id", parentId);
            o.addProperty("region_name", r.get("name").getAsString());
            o.addProperty("region_type", type);
            if (type < 3 && r.has("children")) {
                o.add(type == 1 ? "city" : "district", regions(r.getAsJsonArray("children"), id, type + 1));
            }
            out.add(o);
        }
        return out;
    }

    /** Car types and lengths from the seed, each list led by the "all" (不限) entry. */
    static Object getCarType(Call c) {
        JsonArray types = withAll();
        for (JsonElement e : c.seed().carTypes()) {
            JsonObject t = e.getAsJsonObject();
            types.add(item(t.get("id").getAsString(), t.get("name").getAsString()));
        }
        JsonArray lengths = withAll();
        for (JsonElement e : c.seed().carLengths()) {
            JsonObject l = e.getAsJsonObject();
            lengths.add(item(l.get("id").getAsString(), l.get("value").getAsBigDecimal().stripTrailingZeros().toPlainString()));
        }
        JsonObject o = new JsonObject();
        o.add("type", types);
        o.add("length", lengths);
        return o;
    }

    /** Load dates from today for LOAD_DAYS days (key yyyy-MM-dd) and the time slots, each led by "all". */
    static Object getLoadDateTime(Call c) {
        LocalDate today = LocalDate.now();
        JsonArray dates = withAll();
        for (int i = 0; i < LOAD_DAYS; i++) {
            LocalDate d = today.plusDays(i);
            String day = i == 0 ? "今天" : i == 1 ? "明天" : i == 2 ? "后天" : "";
            dates.add(item(d.toString(), (day + " " + d.getMonthValue() + "月" + d.getDayOfMonth() + "日").trim()));
        }
        JsonArray times = withAll();
        for (String[] t : TIMES) times.add(item(t[0], t[1]));
        JsonObject o = new JsonObject();
        o.add("date", dates);
        o.add("time", times);
        return o;
    }

    static Object getPackageList(Call c) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < PACKAGES.length; i++) {
            JsonObject o = new JsonObject();
            o.addProperty("id", String.valueOf(i + 1));
            o.addProperty("name", PACKAGES[i]);
            out.add(o);
        }
        return out;
    }

    private static JsonArray withAll() {
        JsonArray a = new JsonArray();
        a.add(item("all", "不限"));
        return a;
    }

    private static JsonObject item(String key, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("key", key);
        o.addProperty("value", value);
        return o;
    }
}
