// Stand-in for the app's backend server: what the main screen reports on start.
package standin;

/**
 * public/uploadClientId: clientID (the push registration id), imei → kept on the signed-in
 * account as extra "client_id" / "imei", so pushes can reach its phone.
 */
public final class MainEndpoints {
    private MainEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("public/uploadClientId", true, MainEndpoints::uploadClientId);
    }

    static Object uploadClientId(Call c) throws ApiError {
        User u = c.requireUser();
        if (c.has("clientID")) u.extra.put("client_id", c.str("clientID"));
        if (c.has("imei")) u.extra.put("imei", c.str("imei"));
        return null;
    }
}
