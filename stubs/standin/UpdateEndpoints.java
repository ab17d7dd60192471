// Stand-in for the app's backend server: the app-update check.
package standin;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * check_update: app_version, model, platform → {title, msg, url, update} against the latest
 * release, the last row of table "app_releases" (version, title, msg, url, force); with no row
 * every version is up to date. update 0: up to date, 1: must update, 2: may update.
 */
public final class UpdateEndpoints {
    private UpdateEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("check_update", UpdateEndpoints::checkUpdate);
    }

    /** Adds a release; the newest added is the one offered. */
    public static void release(State state, String version, String title, String msg, String url, boolean force) {
        Map<String, Object> row = new HashMap<>();
        row.put("version", version);
        row.put("title", title);
        row.put("msg", msg);
        row.put("url", url);
        row.put("force", force);
        state.insert("app_releases", row);
    }

    static Object checkUpdate(Call c) throws ApiError {
        String have = c.require("app_version", "缺少版本号");
        List<Map<String, Object>> releases = c.state().table("app_releases");
        Map<String, Object> latest = releases.isEmpty() ? null : releases.get(releases.size() - 1);
        Map<String, Object> o = new HashMap<>();
        if (latest == null || compare((String) latest.get("version"), have) <= 0) {
            o.put("title", "");
            o.put("msg", "您已是最新版本了");
            o.put("url", "");
            o.put("update", 0);
            return o;
        }
        o.put("title", latest.get("title"));
        o.put("msg", latest.get("msg"));
        o.put("url", latest.get("url"));
        o.put("update", Boolean.TRUE.equals(latest.get("force")) ? 1 : 2);
        return o;
    }

    /** Compares dotted versions number by number ("2.10.0" > "2.9.1"); a missing part counts as 0. */
    static int compare(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) return d;
        }
        return 0;
    }

    private static int part(String[] p, int i) {
        try {
            return i < p.length ? Integer.parseInt(p[i].replaceAll("\\D", "")) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
