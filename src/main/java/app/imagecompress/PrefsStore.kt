/*
 * Reads and writes single values in the private preferences file "ZYBSharedPreferencesDB",
 * reopening it on every call. put picks the typed setter from the runtime type of the value, and
 * get picks the typed getter from the runtime type of the default. Every write goes through
 * EditorCommitter, which calls Editor.apply by reflection and falls back to commit.
 */
package app.imagecompress

import android.content.Context
import android.content.SharedPreferences
import com.cytalor.base.base.BaseApplication
import java.lang.reflect.InvocationTargetException
import java.lang.reflect.Method

object PrefsStore {

    fun remove(key: String?) {
        val sp = BaseApplication.sApp.getSharedPreferences("ZYBSharedPreferencesDB", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.remove(key)
        EditorCommitter.apply(editor)
    }

    fun put(key: String?, data: Any) {
        val sp = BaseApplication.sApp.getSharedPreferences("ZYBSharedPreferencesDB", Context.MODE_PRIVATE)

        val editor = sp.edit()
        when (data) {
            is String -> editor.putString(key, data)
            is Int -> editor.putInt(key, data)
            is Boolean -> editor.putBoolean(key, data)
            is Float -> editor.putFloat(key, data)
            is Long -> editor.putLong(key, data)
            else -> editor.putString(key, data.toString())
        }

        EditorCommitter.apply(editor)
    }

    /**
     * The default decides which type is read, so get("n", 0) calls getInt. If the stored value has
     * another type, the getter throws and the catch returns the default.
     */
    operator fun get(key: String?, defaultValue: Any): Any? {
        val sharedPreferences = BaseApplication.sApp.getSharedPreferences("ZYBSharedPreferencesDB", Context.MODE_PRIVATE)
        try {

            when (defaultValue) {
                is String -> return sharedPreferences.getString(key, defaultValue as String?)!!
                is Int -> return sharedPreferences.getInt(key, (defaultValue as Int?)!!)!!
                is Boolean -> return sharedPreferences.getBoolean(key, (defaultValue as Boolean?)!!)!!
                is Float -> return sharedPreferences.getFloat(key, (defaultValue as Float?)!!)!!
                is Long -> return sharedPreferences.getLong(key, (defaultValue as Long?)!!)!!
            }

            // A default of a type that put cannot store as such, for example a Double, is never
            // looked up and is returned as it is.
            return defaultValue
        } catch (e: Exception) {
            return defaultValue
        }

    }

    fun contains(key: String?): Boolean {
        val sp = BaseApplication.sApp.getSharedPreferences("ZYBSharedPreferencesDB", Context.MODE_PRIVATE)
        return sp.contains(key)
    }

    fun clear() {
        val sp = BaseApplication.sApp.getSharedPreferences("ZYBSharedPreferencesDB", Context.MODE_PRIVATE)
        val editor = sp.edit()
        editor.clear()
        EditorCommitter.apply(editor)
    }

    /* 优先通过反射调用apply()，不可用时回退到commit() */
    object EditorCommitter {
        private val ApplyMethod = findApplyMethod()

        /**
         * Runs once, when EditorCommitter is first used; a null result makes apply below always
         * commit.
         */
        fun findApplyMethod(): Method? {
            try {
                val cls = SharedPreferences.Editor::class.java
                return cls.getMethod("apply")
            } catch (unused: NoSuchMethodException) {
                // fallback
                return null
            }

        }

        fun apply(editor: SharedPreferences.Editor) {
            try {
                if (ApplyMethod != null) {
                    // invoke runs apply on the editor, which writes in the background; the
                    // reflection failures caught below fall through to the blocking commit.
                    ApplyMethod.invoke(editor)
                    return
                }
            } catch (ignored: IllegalArgumentException) {
                // fall through
            } catch (ignored: IllegalAccessException) {
                // fall through
            } catch (ignored: InvocationTargetException) {
                // fall through
            }

            // commit writes synchronously, and its boolean result is ignored.
            editor.commit()
        }
    }


}
