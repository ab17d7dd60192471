/*
 * Converts between Java object arrays and JSON arrays. Encoding passes each element through f.b
 * into a List. Decoding turns a JsonArrayNode, element by element through e.a, into an array of
 * the requested component type. Non-array input yields null, so e.a moves on to the next decoder.
 */
package com.alipay.a.a;

import vendor.json.node.JsonArrayNode;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

public final class a implements i, j {
    @Override
    public final Object a(Object inputObject) {
        // Input must be an Object[]; a primitive array such as int[] fails this cast with
        // ClassCastException.
        Object[] input = (Object[]) inputObject;
        List<Object> result = new ArrayList<Object>();
        for (Object item : input) {
            result.add(f.b(item));
        }
        return result;
    }

    @Override
    public final Object a(Object inputObject, Type returnType) {
        if (!(inputObject.getClass().equals(JsonArrayNode.class))) {
            return null;
        }
        JsonArrayNode input = (JsonArrayNode) inputObject;
        // Generic arrays such as List<String>[] are refused; otherwise returnType is treated as a
        // Class.
        if (returnType instanceof GenericArrayType) {
            throw new IllegalArgumentException("Does not support generic array!");
        }
        Class<?> componentType = ((Class<?>) returnType).getComponentType();
        int length = input.length();
        Object result = Array.newInstance(componentType, length);
        for (int i = 0; i < length; i++) {
            Object decodeValue = e.a(input.get(i), componentType);
            java.lang.reflect.Array.set(result, i, decodeValue);
        }
        return result;
    }

    @Override
    public final boolean a(Class<?> classs) {
        if (classs.isArray()) {
            return true;
        }
        return false;
    }
}
