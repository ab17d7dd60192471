/*
 * Stores one Java-serialized object per class in the private preferences file
 * "preferences_object", keyed by the class's simple name. save serializes through
 * ObjectOutputStream, Base64-encodes the bytes and writes them as text; load reverses those steps;
 * remove deletes the key; exists runs a full load and checks for null. Each call fetches the
 * preferences again through the private getter, so the object itself holds no state.
 */
package app.imagecompress

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import android.util.Base64
import com.cytalor.base.base.BaseApplication
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream

object ObjectPrefs {
    /*
     * 保存对象
     * T: 对象类型
     * obj: 对象实体
     * 返回值: 是否成功
     */
    fun <T> save(obj: T, tClass: Class<T>): Boolean {
        val sp = preferences
        val editor = sp.edit()
        var succeed = false
        try {
            val baos = ByteArrayOutputStream()
            val oos = ObjectOutputStream(baos)
            oos.writeObject(obj)
            // Base64 turns the raw serialized bytes into text that putString can hold; load must
            // decode with the same DEFAULT flags.
            val objectVal = String(Base64.encode(baos.toByteArray(), Base64.DEFAULT))
            // The key is only the simple name, so two classes with the same simple name in
            // different packages share one slot and overwrite each other.
            editor.putString(tClass.getSimpleName(), objectVal)
            // apply writes asynchronously, so true here means the value is in memory, not yet on
            // disk.
            editor.apply()
            succeed = true
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return succeed
    }

    /*
     * 读取保存的对象
     * T: 对象类型
     * tClass: 对象类
     * 返回值: 保存的对象
     */
    fun <T> load(tClass: Class<T>): T? {
        val sp = preferences
        var objectVal: String? = sp.getString(tClass.getSimpleName(), "")
        if (TextUtils.isEmpty(objectVal)) {
            return null
        }
        var `object`: Any? = null
        try {
            val buffer = Base64.decode(objectVal!!.toByteArray(), Base64.DEFAULT)
            val bais = ByteArrayInputStream(buffer)
            val ois = ObjectInputStream(bais)
            `object` = ois.readObject()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return `object` as T?
    }

    /*
     * 删除保存的对象
     * T: 对象类型
     * tClass: 对象类
     * 返回值: 是否成功
     */
    fun <T> remove(tClass: Class<T>): Boolean {
        try {
            val preferences = preferences
            val editor = preferences.edit()
            editor.remove(tClass.getSimpleName())
            editor.apply()
            return true
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return false
    }

    /*
     * 判断对象并否已经保存过
     * T: 对象类
     * tClass: 对象类
     * 返回值: 是否保存过
     */
    fun <T> exists(tClass: Class<T>): Boolean {
        // exists pays for a full decode and deserialization, and a stored value that fails to read
        // counts as not saved.
        val res = load(tClass)
        return null != res
    }

    private val preferences: SharedPreferences
        /* 获取SharedPreferences对象 */
        get() = BaseApplication.sApp.getSharedPreferences("preferences_object", Context.MODE_PRIVATE)
}
