// Stand-in for the app's backend server: SMS codes, printed instead of sent.
package standin;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

/** Makes 6-digit codes, prints them to stdout, and checks them (one use each, 10 minutes). */
public final class SmsGateway {
    private static final long VALID_MILLIS = 10 * 60 * 1000L;

    private static final class Sent {
        final String code;
        final String purpose;
        final long at;

        Sent(String code, String purpose, long at) {
            this.code = code;
            this.purpose = purpose;
            this.at = at;
        }
    }

    private final SecureRandom random = new SecureRandom();
    private final Map<String, Sent> sent = new HashMap<>();

    /** Creates and "sends" a code to the phone (replacing an earlier one); returns it. */
    public synchronized String send(String phone, String purpose) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        sent.put(phone, new Sent(code, purpose, System.currentTimeMillis()));
        System.out.println("[SMS] to " + phone + ": " + code);
        System.out.flush();
        return code;
    }

    /** True if the code is the one last sent to the phone and still valid; a match uses it up. */
    public synchronized boolean check(String phone, String code) {
        Sent s = sent.get(phone);
        if (s == null || code == null) return false;
        if (System.currentTimeMillis() - s.at > VALID_MILLIS) {
            sent.remove(phone);
            return false;
        }
        if (!s.code.equals(code.trim())) return false;
        sent.remove(phone);
        return true;
    }

    /** The code waiting for the phone, or null (for tests). */
    public synchronized String lastCode(String phone) {
        Sent s = sent.get(phone);
        return s == null ? null : s.code;
    }

    /** What the waiting code was sent for, or null. */
    public synchronized String lastPurpose(String phone) {
        Sent s = sent.get(phone);
        return s == null ? null : s.purpose;
    }
}
