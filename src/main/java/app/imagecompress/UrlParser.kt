/*
 * Returns the part of a URL after its first slash, with any query string removed. A null or empty
 * URL gives an empty string.
 */
package app.imagecompress

import android.text.TextUtils

object UrlParser {
    fun extractFileName(url: String?): String {
        var name = ""
        if (TextUtils.isEmpty(url)) return name
        val strings =
            url!!.split("\\?".toRegex()).dropLastWhile { it.isEmpty() }
        val split: String =
            strings.toTypedArray()[0] //strings[0]是问号前的部分
        name = try {
            // Example: "img/a.png?v=2" gives "a.png". With no slash, indexOf returns -1, so the
            // whole pre-query text is returned.
            split.substring(
                split.indexOf("/") + 1,
                split.length
            )
        } catch (e: Exception) {
            ""
        }
        return name
    }
}
