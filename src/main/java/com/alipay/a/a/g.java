/*
 * Maps plain objects to and from JSON objects by reflection over declared fields, walking from the
 * concrete class up through each superclass and stopping before Object. Encoding collects non-null
 * field values into a map. Decoding creates an instance and fills the fields named in the
 * JsonObjectNode. It accepts every class, so both registries use it as the last resort.
 */
package com.alipay.a.a;

import vendor.json.node.JsonObjectNode;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Type;
import java.util.Map;
import java.util.TreeMap;

public final class g implements i, j {
    @Override
    public final Object a(Object bean) {
        try {
            // TreeMap keeps keys sorted by field name, so the output order does not follow
            // declaration order.
            Map<String, Object> map = new TreeMap<String, Object>();
            for (Class<?> clazz = bean.getClass();; clazz = clazz.getSuperclass()) {
                Field[] fields = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    break;
                }
                Object fieldValue;
                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        fieldValue = null;
                        // this$0 is the outer-instance reference of inner classes and is skipped,
                        // as are static fields.
                        if (field != null && null != bean && !"this$0".equals(field.getName())
                                && !Modifier.isStatic(field.getModifiers())) {
                            boolean access = field.isAccessible();
                            field.setAccessible(true);
                            fieldValue = field.get(bean);
                            if (fieldValue != null) {
                                field.setAccessible(access);
                                // Null values produce no key at all; non-null values are encoded
                                // recursively through f.b.
                                fieldValue = f.b(fieldValue);
                            }
                        }
                        if (fieldValue != null) {
                            // A superclass field with the same name as a subclass field is visited
                            // later and overwrites the subclass entry.
                            map.put(field.getName(), fieldValue);
                        }
                    }
                }
            }
            return map;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final Object a(Object inputObject, Type returnType) {
        try {
            if (!(inputObject.getClass().equals(JsonObjectNode.class))) {
                return null;
            }
            JsonObjectNode input = (JsonObjectNode) inputObject;

            // returnType must be a plain Class with a no-arg constructor newInstance can call.
            // Fields absent from the input keep whatever that constructor set.
            Class<?> type = (Class<?>) returnType;
            Object bean = type.newInstance();
            for (Class<?> clazz = type;; clazz = clazz.getSuperclass()) {
                Field[] fields = clazz.getDeclaredFields();
                if (clazz.equals(Object.class)) {
                    break;
                }

                if (fields != null && fields.length > 0) {
                    for (Field field : fields) {
                        String key = field.getName();
                        Type fieldType = field.getGenericType();
                        int mod = field.getModifiers();
                        // Only fields that are both static and final are skipped, so a static
                        // non-final field named in the input is assigned too.
                        if (input.has(key) && !(Modifier.isStatic(mod) && Modifier.isFinal(mod))) {
                            field.setAccessible(true);
                            Object value = input.get(key);
                            value = e.a(value, fieldType);

                            field.set(bean, value);
                        }
                    }
                }
            }
            return bean;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    @Override
    public final boolean a(Class<?> classs) {
        return true;
    }

    // Rethrows checked reflection exceptions without wrapping them
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Because T is erased, this cast is unchecked and the original throwable leaves unchanged.
        // The RuntimeException return type only lets callers write throw; nothing is ever
        // returned.
        throw (T) thrown;
    }
}
