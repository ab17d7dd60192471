/*
 * Encodes any Iterable as a List of encoded elements. Decodes a JsonArrayNode into a concrete
 * Collection, converting each element through e.a with the first type argument. The static factory
 * chooses the concrete collection class.
 */
package com.alipay.a.a;

import vendor.json.node.JsonArrayNode;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.AbstractCollection;
import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public final class b implements i, j {
    @SuppressWarnings("unchecked")
    public static Collection<Object> a(Class<?> type, Type fieldType) {
        Collection<Object> list = null;
        // AbstractCollection is matched by identity first; otherwise HashSet would be assignable
        // to it and chosen.
        if (type == AbstractCollection.class) {
            list = new ArrayList<Object>();
        } else if (type.isAssignableFrom(HashSet.class)) {
            list = new HashSet<Object>();
        } else if (type.isAssignableFrom(LinkedHashSet.class)) {
            list = new LinkedHashSet<Object>();
        } else if (type.isAssignableFrom(TreeSet.class)) {
            list = new TreeSet<Object>();
        } else if (type.isAssignableFrom(ArrayList.class)) {
            list = new ArrayList<Object>();
        } else if (type.isAssignableFrom(EnumSet.class)) {
            // EnumSet needs the enum class, which comes from the first type argument; a raw type
            // falls back to Object.class.
            Type itemType;
            if (fieldType instanceof ParameterizedType) {
                itemType = ((ParameterizedType) fieldType).getActualTypeArguments()[0];
            } else {
                itemType = Object.class;
            }
            return EnumSet.noneOf((Class) itemType);
        } else {
            try {
                list = (Collection<Object>) type.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException("create instane error, class " + type.getName());
            }
        }
        return list;
    }

    @SuppressWarnings("unchecked")
    @Override
    public final Object a(Object inputObject) {
        Iterable<Object> input = (Iterable<Object>) inputObject;
        List<Object> result = new ArrayList<Object>();
        for (Object item : input) {
            Object energy = f.b(item);
            result.add(energy);
        }
        return result;
    }

    @Override
    public final Object a(Object input, Type returnType) {
        if (!(input.getClass().equals(JsonArrayNode.class))) {
            return null;
        }
        Class<?> clazz = com.alipay.a.b.a.a(returnType);
        JsonArrayNode array = (JsonArrayNode) input;
        Collection<Object> list = a(clazz, returnType);
        // The collection is built before this check, so a raw Collection type still fails here
        // with IllegalArgumentException.
        if (returnType instanceof ParameterizedType) {
            returnType = ((ParameterizedType) returnType).getActualTypeArguments()[0];
        } else {
            throw new IllegalArgumentException("Does not support the implement for generics.");
        }
        for (int i = 0; i < array.length(); i++) {
            Object value = array.get(i);
            Object item = e.a(value, returnType);
            list.add(item);
        }
        return list;
    }

    @Override
    public final boolean a(Class<?> classs) {
        return Collection.class.isAssignableFrom(classs);
    }
}
