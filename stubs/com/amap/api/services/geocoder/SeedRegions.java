// Stand-in for the AMap SDK (search services): the stand-in's own region table (not an SDK class), read from standin/seed.json.
package com.amap.api.services.geocoder;

import com.amap.api.location.CoordinateConverter;
import com.amap.api.location.DPoint;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import standin.Seed;

/**
 * The seed regions (province → city → district, each with lat/lng) that stand in for the vendor's
 * place database: geocoding, reverse geocoding (nearest district) and input tips are answered from it.
 */
public final class SeedRegions {
    /** One region; depth 0 is a province, 1 a city, 2 a district. */
    public static final class Region {
        public final String name;
        public final double lat;
        public final double lng;
        public final Region parent;
        public final int depth;
        final boolean leaf;

        Region(JsonObject o, Region parent) {
            this.name = o.get("name").getAsString();
            this.lat = o.get("lat").getAsDouble();
            this.lng = o.get("lng").getAsDouble();
            this.parent = parent;
            this.depth = parent == null ? 0 : parent.depth + 1;
            JsonArray children = o.getAsJsonArray("children");
            this.leaf = children == null || children.size() == 0;
        }

        /** The name of this region or its ancestor at the given depth, or "" above this region. */
        public String nameAt(int level) {
            Region r = this;
            while (r != null && r.depth > level) r = r.parent;
            return r != null && r.depth == level ? r.name : "";
        }

        /** Province, city and district names joined, a repeated name (北京市北京市) written once. */
        public String fullName() {
            StringBuilder sb = new StringBuilder();
            String last = null;
            for (int level = 0; level <= depth; level++) {
                String n = nameAt(level);
                if (!n.equals(last)) sb.append(n);
                last = n;
            }
            return sb.toString();
        }

        boolean namedIn(String text) {
            if (text.contains(name)) return true;
            String shortName = name.replaceAll("[省市区县]$", "");
            return shortName.length() >= 2 && text.contains(shortName);
        }
    }

    private static List<Region> regions;

    private SeedRegions() {}

    /** Every region, parents before their children. */
    public static synchronized List<Region> all() {
        if (regions == null) {
            List<Region> list = new ArrayList<>();
            add(list, Seed.load().regions(), null);
            regions = Collections.unmodifiableList(list);
        }
        return regions;
    }

    private static void add(List<Region> list, JsonArray array, Region parent) {
        if (array == null) return;
        for (JsonElement e : array) {
            JsonObject o = e.getAsJsonObject();
            Region r = new Region(o, parent);
            list.add(r);
            add(list, o.getAsJsonArray("children"), r);
        }
    }

    /**
     * The region a place name means: of the regions named in the text (in full or without its
     * 省/市/区/县 suffix), the one with most of its own path named, then the deepest; null if none.
     */
    public static Region find(String text) {
        if (text == null || text.isEmpty()) return null;
        Region best = null;
        int bestScore = 0;
        for (Region r : all()) {
            if (!r.namedIn(text)) continue;
            int score = 0;
            for (Region p = r; p != null; p = p.parent) if (p.namedIn(text)) score++;
            if (score > bestScore || (score == bestScore && best != null && r.depth > best.depth)) {
                best = r;
                bestScore = score;
            }
        }
        return best;
    }

    /** The lowest-level region (a district) nearest to the point by straight-line distance. */
    public static Region nearest(double lat, double lng) {
        DPoint point = new DPoint(lat, lng);
        Region best = null;
        float bestDistance = Float.MAX_VALUE;
        for (Region r : all()) {
            if (!r.leaf) continue;
            float d = CoordinateConverter.calculateLineDistance(point, new DPoint(r.lat, r.lng));
            if (d < bestDistance) {
                best = r;
                bestDistance = d;
            }
        }
        return best;
    }

    /** The regions whose names contain the keyword, parents before their children. */
    public static List<Region> containing(String keyword) {
        List<Region> list = new ArrayList<>();
        if (keyword == null || keyword.isEmpty()) return list;
        for (Region r : all()) if (r.name.contains(keyword)) list.add(r);
        return list;
    }
}
