// Stand-in for the app's backend server: phone calls between users (insertCallRecord, call log).
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * insertCallRecord (shared by every area that calls a party: cargo, orders, cars) and
 * getAllCallRecord, over the State table "calls".
 *
 * insertCallRecord takes call_type, order_id, data_from, goods_id. A caller without any
 * certification gets code 10086 (the app offers certification); otherwise the call is recorded
 * and the reply's data is the number to dial. Who is called depends on call_type: 2 = a cargo
 * row's shipper (order_id is the goods id), 6 = the party of an earlier call (order_id is its
 * call_id). Other areas add their call types with {@link #addCallee}; a call no type finds goes
 * to the car source of that id (the home page's car rows, CarEndpoints' table).
 */
public final class CallEndpoints {
    public static final String TABLE = "calls";
    public static final int NOT_CERTIFIED = 10086;

    /** Finds who a call goes to; null when there is no such party. */
    @FunctionalInterface
    public interface Callee {
        Party find(Call c) throws ApiError;
    }

    /** The called party: mobile and name always; user (may be null), info and remark for the log. */
    public static final class Party {
        public final User user;
        public final String mobile;
        public final String name;
        public final String info;
        public final String remark;

        public Party(User user, String mobile, String name, String info, String remark) {
            this.user = user;
            this.mobile = mobile;
            this.name = name;
            this.info = info;
            this.remark = remark;
        }
    }

    private static final Map<Integer, Callee> CALLEES = new ConcurrentHashMap<>();

    static {
        addCallee(2, CallEndpoints::cargoShipper);
        addCallee(6, CallEndpoints::earlierCall);
        addCallee(7, CallEndpoints::orderParty);
    }

    private CallEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("insertCallRecord", true, CallEndpoints::insertCallRecord);
        s.route("getAllCallRecord", true, CallEndpoints::getAllCallRecord);
    }

    /** Says how a call_type finds its party (one line in an area's register). */
    public static void addCallee(int callType, Callee callee) {
        CALLEES.put(callType, callee);
    }

    static Object insertCallRecord(Call c) throws ApiError {
        User me = c.requireUser();
        if (!(me.realNameCertified || me.companyCertified || me.driverCertified)) {
            throw new ApiError(NOT_CERTIFIED, "您还未认证，认证后才能拨打电话");
        }
        int type = c.intOr("call_type", 0);
        Callee callee = CALLEES.get(type);
        Party p = callee == null ? null : callee.find(c);
        if (p == null) p = CarEndpoints.carSourceDriver(c);
        if (p == null || p.mobile == null || p.mobile.isEmpty()) throw new ApiError("找不到联系人");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("caller_id", me.id);
        row.put("callee_id", p.user == null ? null : p.user.id);
        row.put("mobile", p.mobile);
        row.put("name", p.name);
        row.put("call_type", type);
        row.put("order_id", c.str("order_id"));
        row.put("goods_id", c.str("goods_id"));
        row.put("data_from", c.str("data_from", "1"));
        row.put("info", p.info);
        row.put("remark", p.remark);
        row.put("call_time", System.currentTimeMillis());
        c.state().insert(TABLE, row);
        c.msg("拨打电话");
        return p.mobile;
    }

    /** page (from 1) → the caller's calls, newest first, ten a page. */
    static Object getAllCallRecord(Call c) throws ApiError {
        User me = c.requireUser();
        int page = Math.max(1, c.intOr("page", 1));
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> row : c.state().table(TABLE)) {
            if (String.valueOf(me.id).equals(CargoEndpoints.str(row.get("caller_id")))) mine.add(0, row);
        }
        List<Object> out = new ArrayList<>();
        for (int i = (page - 1) * CargoEndpoints.PAGE_SIZE; i < Math.min(mine.size(), page * CargoEndpoints.PAGE_SIZE); i++) {
            out.add(logItem(c.state(), mine.get(i)));
        }
        return out;
    }

    /** A call as the app's CallLog reads it. */
    private static Map<String, Object> logItem(State state, Map<String, Object> row) {
        User u = row.get("callee_id") == null ? null : state.userById(CargoEndpoints.num(row.get("callee_id")));
        int role = u == null ? 0 : u.userRole;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("call_id", CargoEndpoints.str(row.get("id")));
        m.put("order_id", row.get("order_id"));
        m.put("shipper_id", role == 1 ? String.valueOf(u.id) : null);
        m.put("driver_id", role == 2 ? String.valueOf(u.id) : null);
        m.put("mobile", row.get("mobile"));
        m.put("call_from", row.get("data_from"));
        m.put("call_time", CargoEndpoints.dateTime(row.get("call_time")));
        m.put("name", row.get("name"));
        m.put("picture", u == null ? null : u.avatar);
        m.put("user_type", role);
        m.put("personal_cert", u != null && u.realNameCertified ? 1 : 0);
        m.put("company_cert", u != null && u.companyCertified ? 1 : 0);
        m.put("car_cert", u != null && u.vehicleCertified ? 1 : 0);
        m.put("info", row.get("info"));
        m.put("remark", row.get("remark"));
        // Orders can be sent to drivers and fleets, not to shippers.
        m.put("send_order", role == 2 || role == 3 ? 1 : 0);
        return m;
    }

    private static Party cargoShipper(Call c) {
        Map<String, Object> row = c.state().findById(CargoEndpoints.TABLE, c.str("order_id"));
        if (row == null) return null;
        User owner = CargoEndpoints.owner(c.state(), row);
        if (owner == null) return null;
        return new Party(owner, owner.mobile, CargoEndpoints.displayName(owner), CargoEndpoints.summary(c.seed(), row), "货源");
    }

    /** call_type 6: the other party of an earlier call (its caller when the user was called). */
    private static Party earlierCall(Call c) {
        Map<String, Object> row = c.state().findById(TABLE, c.str("order_id"));
        if (row == null) return null;
        User caller = c.state().userById(CargoEndpoints.num(row.get("caller_id")));
        if (caller != null && caller != c.user()) {
            return new Party(caller, caller.mobile, CargoEndpoints.displayName(caller), (String) row.get("info"), "回拨");
        }
        User u = row.get("callee_id") == null ? null : c.state().userById(CargoEndpoints.num(row.get("callee_id")));
        return new Party(u, (String) row.get("mobile"), (String) row.get("name"), (String) row.get("info"), "回拨");
    }

    /** call_type 7: the other party of the user's order order_id (its driver once dispatched, else the shipper's contact). */
    private static Party orderParty(Call c) throws ApiError {
        Map<String, Object> order = OrderEndpoints.find(c, "order_id");
        Object phone = order.get("driver_phone") != null ? order.get("driver_phone") : order.get("company_contact_mobile");
        return new Party(null, phone == null ? null : String.valueOf(phone), "", "", "");
    }
}
