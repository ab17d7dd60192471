// Stand-in for the app's backend server: fixed picker data read from standin/seed.json.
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

/**
 * The data the shared pickers need: "regions" (province → city → district, each with id, name,
 * lat, lng; children under "children"), "carTypes" (id, name), "carLengths" (id, name, value in
 * metres) and "banks" (name, code); other areas read their own lists with array(key). Accessors
 * hand out copies.
 */
public final class Seed {
    public static final String RESOURCE = "standin/seed.json";

    private final JsonObject root;

    private Seed(JsonObject root) {
        this.root = root;
    }

    /** Reads standin/seed.json from the class path. */
    public static Seed load() {
        try (InputStream in = Seed.class.getClassLoader().getResourceAsStream(RESOURCE)) {
            if (in == null) throw new IllegalStateException("class path resource not found: " + RESOURCE);
            try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return new Seed(JsonParser.parseReader(r).getAsJsonObject());
            }
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + RESOURCE, e);
        }
    }

    public JsonArray regions() {
        return array("regions");
    }

    public JsonArray carTypes() {
        return array("carTypes");
    }

    public JsonArray carLengths() {
        return array("carLengths");
    }

    public JsonArray banks() {
        return array("banks");
    }

    /** The region (province, city or district) with this id, or null. */
    public JsonObject region(String id) {
        return find(root.getAsJsonArray("regions"), id);
    }

    private static JsonObject find(JsonArray list, String id) {
        if (list == null || id == null) return null;
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            if (id.equals(o.get("id").getAsString())) return o.deepCopy();
            JsonObject inner = find(o.getAsJsonArray("children"), id);
            if (inner != null) return inner;
        }
        return null;
    }

    JsonArray array(String key) {
        JsonArray a = root.getAsJsonArray(key);
        return a == null ? new JsonArray() : a.deepCopy();
    }
}
