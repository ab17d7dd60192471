/*
 * Decodes parsed JSON into a requested Java type by trying the registered decoders in order. The
 * string entry point first parses the text by its outer brackets into a JsonArrayNode or
 * JsonObjectNode.
 */
package com.alipay.a.a;

import vendor.json.node.JsonArrayNode;
import vendor.json.node.JsonObjectNode;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class e {

    /**
     * Order decides the winner: the first decoder whose class check passes and that returns
     * non-null. k precedes b, and g, which accepts every class, comes last.
     */
    public static List<i> a_12 = new ArrayList<i>();

    static {
        a_12.add(new l());
        a_12.add(new d());
        a_12.add(new c());
        a_12.add(new h());
        a_12.add(new k());
        a_12.add(new b());
        a_12.add(new a());
        a_12.add(new g());
    }

    @SuppressWarnings("unchecked")
    public final static <T> T a(Object item, Type typeIndicator) {
        T t = null;
        for (i decoder : a_12) {
            Class<?> type = com.alipay.a.b.a.a(typeIndicator);
            if (decoder.a(type)) {
                Object r = decoder.a(item, typeIndicator);
                if (null != r) {
                    t = (T) r;
                    break;
                }
            }
        }
        // Returns null when no decoder produces a value.
        return t;
    }

    public final static Object a(String jsonText, Type typeIndicator) {
        // The length is tested before trimming, so whitespace-only text passes and then reaches
        // the decoders as a plain string.
        if (null == jsonText || jsonText.length() == 0) {
            return null;
        }
        jsonText = jsonText.trim();
        if (jsonText.startsWith("[") && jsonText.endsWith("]")) {
            JsonArrayNode jsonArray = new JsonArrayNode(jsonText);
            return a(jsonArray, typeIndicator);
        } else if (jsonText.startsWith("{") && jsonText.endsWith("}")) {
            JsonObjectNode jsonObject = new JsonObjectNode(jsonText);
            return a(jsonObject, typeIndicator);
        } else {
            return a((Object) jsonText, typeIndicator);
        }
    }

}
