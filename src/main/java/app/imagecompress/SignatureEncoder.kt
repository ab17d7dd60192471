/*
 * Turns a string into the lower-case hex MD5 of its UTF-8 bytes, building the text one digest byte
 * at a time in digest order.
 */
package app.imagecompress

import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

/**
 * Lower-case hex; each byte becomes exactly two characters, giving 32 in all.
 */
object SignatureEncoder {
    /**
     * md5，32位小写。
     * @param string 字符串。
     * @return MD5。
     */
    fun encode(string: String): String {
        return try {
            val md5: MessageDigest
            md5 = MessageDigest.getInstance("MD5")
            // Kotlin's toByteArray encodes as UTF-8.
            val encoder = md5.digest(string.toByteArray())
            val buf = StringBuffer()
            for (b in encoder) {
                var i = b.toInt()
                // Bytes are signed, so -1 becomes 255.
                if (i < 0) i += 256
                // Pads single digits so 10 gives "0a", not "a".
                if (i < 16) buf.append("0")
                buf.append(Integer.toHexString(i))
            }
            buf.toString()
        } catch (e: NoSuchAlgorithmException) {
            // Without an MD5 provider the result is an empty string rather than an exception, so
            // callers cannot count on 32 characters.
            e.printStackTrace()
            ""
        }
    }
}
