/*
 * Builds file names from URLs by hashing the URL text, and can append a dot and an ending to the
 * hash.
 */
package app.filenames

import java.math.BigInteger
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

class UrlFileNamer : UrlNameSource{

    companion object {

    }

    /**
     * The 16 MD5 bytes are read as a signed two's-complement number, so abs() keeps the base-36
     * text free of a minus sign.
     */
    fun hashUrl(fileUrl: String):String = BigInteger(md5(fileUrl.toByteArray())!!).abs().toString(36)

    fun hashUrlWithEnding(fileUrl: String, ending:String):String = hashUrl(fileUrl) + "." + ending

    private fun md5(bytes: ByteArray): ByteArray? {
        try {
            val instance = MessageDigest.getInstance("MD5")
            instance.update(bytes)
            return instance.digest()

        }catch (e:NoSuchAlgorithmException) {
            e.printStackTrace()
        }
        return null
    }
}
