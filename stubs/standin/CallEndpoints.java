// Stand-in for the app's backend server: call records (calling a party from an order, cargo or car row).
package standin;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * insertCallRecord (call_type, order_id, data_from, goods_id): keeps the record in the table
 * "callRecords" and answers the number to dial. A user who has not passed the real-name check gets
 * code 10086 ("certify first"). call_type 7 calls the other party of the user's order order_id
 * (its driver once dispatched, otherwise the shipper's contact).
 */
public final class CallEndpoints {
    static final int CERTIFY_FIRST = 10086;

    private CallEndpoints() {
    }

    public static void register(StandInServer s) {
        s.route("insertCallRecord", true, CallEndpoints::insertCallRecord);
    }

    static Object insertCallRecord(Call c) throws ApiError {
        User u = c.requireUser();
        if (!u.realNameCertified) throw new ApiError(CERTIFY_FIRST, "您还未认证，请先认证后再联系对方");
        String phone = null;
        if (c.intOr("call_type", 0) == 7) {
            Map<String, Object> order = OrderEndpoints.find(c, "order_id");
            Object driver = order.get("driver_phone");
            phone = String.valueOf(driver != null ? driver : order.get("company_contact_mobile"));
        }
        if (phone == null) throw new ApiError("暂无联系电话");
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("user_id", u.id);
        row.put("call_type", c.intOr("call_type", 0));
        row.put("order_id", c.str("order_id"));
        row.put("data_from", c.str("data_from"));
        row.put("goods_id", c.str("goods_id"));
        row.put("phone", phone);
        c.state().insert("callRecords", row);
        return phone;
    }
}
