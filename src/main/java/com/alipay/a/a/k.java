/*
 * Decodes a JsonArrayNode into a HashSet for any Set-typed target, converting each element through
 * e.a. It has no encoding side.
 */
package com.alipay.a.a;

import vendor.json.node.JsonArrayNode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public final class k implements i {

    @Override
    public final Object a(Object inputObject, Type returnType) {
        if (!(inputObject.getClass().equals(JsonArrayNode.class))) {
            return null;
        }

        JsonArrayNode array = (JsonArrayNode) inputObject;
        Collection<Object> list = new HashSet<Object>();
        // Unlike b, a raw type is accepted here, and the elements are decoded as Object.
        returnType = returnType instanceof ParameterizedType ? ((ParameterizedType) returnType).getActualTypeArguments()[0] : Object.class;

        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            Object item = e.a(value, returnType);
            // Equal decoded elements collapse, so [1,1,2] yields a set of two elements.
            list.add(item);
        }
        return list;
    }

    @Override
    public final boolean a(Class<?> classs) {
        return Set.class.isAssignableFrom(classs);
    }
}
