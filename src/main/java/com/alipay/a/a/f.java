/*
 * Encodes Java objects for JSON. b runs the registered encoders in order and returns the first
 * non-null result, and a turns that result into JSON text. Nested values are encoded by the
 * encoders calling back into b.
 */
package com.alipay.a.a;

import vendor.json.node.JsonArrayNode;
import vendor.json.node.JsonObjectNode;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class f {

    /**
     * Same order as e's decoder list but without k. g accepts every class and is last, so it
     * encodes any object no earlier encoder takes.
     */
    public static List<j> a_12 = new ArrayList<j>();

    static {
        a_12.add(new l());
        a_12.add(new d());
        a_12.add(new c());
        a_12.add(new h());
        a_12.add(new b());
        a_12.add(new a());
        a_12.add(new g());
    }

    public static String a(Object input) {
        if (null == input) {
            return null;
        }
        // The encoded value decides the output: a Collection becomes array text, a Map object
        // text, and any other class throws IllegalArgumentException.
        Object jsonObj = b(input);
        if (com.alipay.a.b.a.a(jsonObj.getClass())) {
            return JsonObjectNode.quote(jsonObj.toString());
        } else if (Collection.class.isAssignableFrom(jsonObj.getClass())) {
            JsonArrayNode jsonArray = new JsonArrayNode((List) jsonObj);
            return jsonArray.toString();
        } else if (Map.class.isAssignableFrom(jsonObj.getClass())) {
            JsonObjectNode jsonObject = new JsonObjectNode((Map) jsonObj);
            return jsonObject.toString();
        } else {
            throw new IllegalArgumentException("Unsupported Class : " + jsonObj.getClass());
        }
    }

    public static Object b(Object input) {
        if (null == input) {
            return null;
        }
        for (j enc : a_12) {
            if (enc.a(input.getClass())) {
                Object encoded = enc.a(input);
                if (null != encoded) {
                    return encoded;
                }
            }
        }
        throw new IllegalArgumentException("Unsupported Class : " + input.getClass());
    }
}
