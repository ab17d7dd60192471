/*
 * Builds request-body maps for the AppApi calls. Each put skips null values and empty strings,
 * leaves any earlier entry for that key untouched and returns the map for chaining.
 */
package app.net.api

import android.text.TextUtils

class ParamMap : HashMap<String, Any>() {
    fun putNonEmpty(key: String, value: Any?): ParamMap {
        when (value) {
            is String -> {
                if (TextUtils.isEmpty(value)) return this
            }

        }
        if (value != null)
            this[key] = value
        return this
    }

    fun putMapNonEmpty(other: Map<String, Any?>?): ParamMap {
        other?.forEach {
            putNonEmpty(it.key, it.value)
        }
        return this
    }
}
