/*
 * Keeps push tokens in the private "push_data" shared preferences file. putValue and getValue
 * choose the typed preference call from the runtime type of the value or default, so a key must be
 * read with a default of the same type it was written with. Reading a String entry with an Integer
 * default would make the preference getter throw a ClassCastException. Each write goes through
 * ApplyCompat, which calls the editor's apply method if reflection finds it and otherwise commits.
 */
package app.push.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PushTokenStore {

    public static void saveHuaWeiToken(Context context, String token) {
        putValue(context, "HuaWei_push_Token", token);
    }

    public static void saveMeiZuToken(Context context, String pushId) {
        putValue(context, "MeiZu_push_Token", pushId);
    }

    public static String getHuaWeiToken(Context context) {
        // A String default makes getValue return a String, so the cast holds; with no stored token
        // the result is "".
        return (String) getValue(context, "HuaWei_push_Token", "");
    }

    public static void putValue(Context context, String key, Object value) {
        // A null value is ignored rather than clearing the key, so any earlier token stays stored.
        if (value == null) {
            return;
        }

        SharedPreferences sp = context.getSharedPreferences("push_data", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        if (value instanceof String) {
            editor.putString(key, (String) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else {
            // Any other type is saved as its toString text, so it can only be read back as a
            // String.
            editor.putString(key, value.toString());
        }
        ApplyCompat.applyEditor(editor);
    }

    public static Object getValue(Context context, String key, Object defaultObject) {
        // With no context there is nothing to read, and null is returned even when a default is
        // given.
        if (context == null) {
            return null;
        }

        SharedPreferences sp = context.getSharedPreferences("push_data", Context.MODE_PRIVATE);

        if (defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        // A null default, or one of any other type, gives null without touching the stored entry.
        return null;
    }

    /**
     * Finds the editor's apply method once through reflection and falls back to the blocking
     * commit when apply is missing or fails to run.
     */
    public static class ApplyCompat {
        /**
         * The lookup runs once, when the class is initialised; null means apply was not found.
         */
        public static final Method applyMethod = findApplyMethod();

        public static Method findApplyMethod() {
            try {
                Class<SharedPreferences.Editor> cls = SharedPreferences.Editor.class;
                return cls.getMethod("apply");
            } catch (NoSuchMethodException unused) {
                // fall through
            }
            return null;
        }

        /**
         * Only a successful reflective apply returns early; a null method or any of the three
         * caught exceptions falls through to commit.
         */
        public static void applyEditor(SharedPreferences.Editor editor) {
            try {
                if (applyMethod != null) {
                    applyMethod.invoke(editor);
                    return;
                }
            } catch (IllegalArgumentException e) {
                // fall through
            } catch (IllegalAccessException e) {
                // fall through
            } catch (InvocationTargetException e) {
                // fall through
            }
            editor.commit();
        }
    }
}
