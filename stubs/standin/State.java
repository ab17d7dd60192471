// Stand-in for the app's backend server: all server data, in memory.
package standin;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Users (by id, phone and token), an id sequence, and named tables for other areas.
 *
 * The server runs every endpoint while holding this object's monitor, so endpoint code can use
 * State, User and the tables without further locking. Code outside an endpoint (tests) should
 * synchronise on the State too.
 */
public final class State {
    private final AtomicLong ids = new AtomicLong(10000);
    private final Map<Long, User> usersById = new LinkedHashMap<>();
    private final Map<String, User> usersByPhone = new HashMap<>();
    private final Map<String, User> usersByToken = new HashMap<>();
    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();
    private final SecureRandom random = new SecureRandom();

    /** A new unique id (shared by users and all tables). */
    public long nextId() {
        return ids.incrementAndGet();
    }

    public synchronized User userByPhone(String mobile) {
        return mobile == null ? null : usersByPhone.get(mobile);
    }

    public synchronized User userByToken(String token) {
        return token == null || token.isEmpty() ? null : usersByToken.get(token);
    }

    public synchronized User userById(long id) {
        return usersById.get(id);
    }

    public synchronized Collection<User> users() {
        return new ArrayList<>(usersById.values());
    }

    /** The user with this phone, created (status 1, no password) if there is none. */
    public synchronized User findOrCreateUser(String mobile) {
        User u = usersByPhone.get(mobile);
        if (u == null) {
            u = new User(nextId(), mobile);
            usersById.put(u.id, u);
            usersByPhone.put(mobile, u);
        }
        return u;
    }

    /** Gives the user a fresh token (the old one stops working) and returns it. */
    public synchronized String issueToken(User u) {
        dropToken(u);
        byte[] b = new byte[16];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        u.token = sb.toString();
        usersByToken.put(u.token, u);
        return u.token;
    }

    /** Logs the user out: the token stops working. */
    public synchronized void dropToken(User u) {
        if (u.token != null) usersByToken.remove(u.token);
        u.token = null;
    }

    /**
     * A named table (created empty on first use): rows are plain maps, e.g. {"id":..., ...}.
     * Each area names its own tables ("orders", "addresses", ...).
     */
    public synchronized List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Adds a row to a table, giving it a new "id" when it has none; returns the row. */
    public synchronized Map<String, Object> insert(String table, Map<String, Object> row) {
        if (!row.containsKey("id")) row.put("id", nextId());
        table(table).add(row);
        return row;
    }

    /** The row of the table whose "id" equals id (compared as text), or null. */
    public synchronized Map<String, Object> findById(String table, Object id) {
        if (id == null) return null;
        String want = idText(id);
        for (Map<String, Object> row : table(table)) {
            if (want.equals(idText(row.get("id")))) return row;
        }
        return null;
    }

    private static String idText(Object id) {
        if (id instanceof Double && (Double) id == Math.floor((Double) id)) {
            return String.valueOf(((Double) id).longValue());
        }
        return String.valueOf(id);
    }
}
