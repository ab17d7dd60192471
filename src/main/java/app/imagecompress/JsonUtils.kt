/*
 * Wraps one Gson instance in a lazily created singleton. It converts objects to JSON and JSON text
 * to HashMap<String, Any>. toMap chains the two, so an object becomes a map by a round trip
 * through JSON.
 */
package app.imagecompress

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

/**
 * @file JsonUtils
 * @describe 工具
 */
class JsonUtils {
    private var gson: Gson? = Gson()

    fun getGson(): Gson {
        return gson!!
    }

    //把实体类转换成json字符串
    fun toJson(obj: Any): String? {
        return gson?.toJson(obj)
    }

    //把JSON字符串转成HashMap
    fun fromJsonToMap(jsonStr: String?): HashMap<String, Any>? {
        return gson?.fromJson(jsonStr, MapTypeToken().type)
    }

    /**
     * With Gson's default handling, numeric fields in the resulting map come back as Double.
     */
    fun toMap(requestParams: Any): Map<String, Any>? {
        return fromJsonToMap(toJson(requestParams))
    }

    /**
     * The subclass keeps the generic type, so Gson builds a HashMap<String, Any> instead of a raw
     * map.
     */
    class MapTypeToken : TypeToken<HashMap<String, Any>>()

    companion object {
        // volatile作用 多线程间数据同步
        @Volatile
        private var INSTANCE: JsonUtils? = null
        val instance: JsonUtils
            get() {
                if (INSTANCE == null) {
                    synchronized(JsonUtils::class.java) {
                        // The second check inside the lock stops two threads that both saw null
                        // from each creating an instance.
                        if (INSTANCE == null) {
                            INSTANCE = JsonUtils()
                        }
                    }
                }
                return INSTANCE!!
            }
    }
}
