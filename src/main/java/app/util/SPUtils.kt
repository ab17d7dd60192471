package app.util

import app.imagecompress.PrefsStore

/**
 * String values kept in the app's preferences (through [PrefsStore]); a missing key reads as "".
 */
class SPUtils private constructor() {

    fun put(key: String, value: String) = PrefsStore.put(key, value)

    fun getString(key: String): String = PrefsStore[key, ""] as String

    companion object {
        private val instance = SPUtils()

        @JvmStatic
        fun getInstance(): SPUtils = instance
    }
}
