/*
 * Encrypts and decrypts text with RSA, cutting the data into blocks because a single RSA operation
 * handles only a bounded number of bytes. A public key arrives as Base64 X.509 text. encryptBytes
 * splits plaintext into 117-byte pieces and joins the ciphertexts, and decrypt splits Base64
 * ciphertext into 128-byte pieces. The JSON helpers and the String extensions below wrap this for
 * request and reply bodies, using keys from FromJNIGetKeyUtils, and failures are printed and
 * turned into null rather than thrown.
 */
package app.imagecompress

import android.util.Base64
import com.cytalor.base.base.BaseApplication
import com.cytalor.common.utils.FromJNIGetKeyUtils
import java.io.ByteArrayOutputStream
import java.io.UnsupportedEncodingException
import java.nio.ByteBuffer
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.interfaces.RSAPublicKey
import java.security.spec.X509EncodedKeySpec
import javax.crypto.Cipher
import org.json.JSONException
import org.json.JSONObject

object RsaCipher {
    /**
     * 从字符串中加载公钥
     */
    fun parsePublicKey(publicKeyStr: String?): RSAPublicKey {

        val buffer = Base64.decode(publicKeyStr, Base64.DEFAULT)
        val kf = KeyFactory.getInstance("RSA")
        // X509EncodedKeySpec expects the DER SubjectPublicKeyInfo form, so the text must be the
        // Base64 of such a key.
        val keySpec = X509EncodedKeySpec(buffer)
        return kf.generatePublic(keySpec) as RSAPublicKey
    }

    /**
     * RSA解密

     * @param encryptedData 字符串内容
     * *
     * @param publicKey   公钥
     * *
     * @return 解密内容
     */
    fun decrypt(encryptedData: String, publicKey: String?): String? {
        try {
            val key = parsePublicKey(publicKey)
            val cipher = Cipher.getInstance("RSA/None/PKCS1Padding")
            cipher.init(Cipher.DECRYPT_MODE, key)

            val encryptedBytes = Base64.decode(encryptedData, Base64.DEFAULT)
            val bout = ByteArrayOutputStream(encryptedBytes.size)
            val MAX_BLOCK_ENCRYPT = 128
            var offset = 0
            // Each 128-byte chunk is one ciphertext block. Example: 256 ciphertext bytes give two
            // doFinal calls of 128 bytes each, and their plaintexts are joined in order.
            while (offset < encryptedBytes.size) {
                val length = if (encryptedBytes.size - offset > MAX_BLOCK_ENCRYPT) MAX_BLOCK_ENCRYPT else encryptedBytes.size - offset
                bout.write(cipher.doFinal(encryptedBytes, offset, length))
                offset += MAX_BLOCK_ENCRYPT
            }
            val retData = bout.toByteArray()
            // The bytes become a String in the platform default charset, which is UTF-8 on
            // Android.
            return String(retData)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun encrypt(srcData: String, publicKey: String?): String? {
        try {
            // Example: 250 UTF-8 bytes are encrypted as pieces of 117, 117 and 16 bytes, and each
            // piece becomes one ciphertext block.
            var data = srcData.toByteArray(Charset.forName("UTF-8"))
            val results = encryptBytes(data, parsePublicKey(publicKey))
            data = Base64.encode(results, Base64.DEFAULT)
            return String(data)
        } catch (e: UnsupportedEncodingException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }

    fun encryptToJson(string: String, encodeKey: String): String? {
        var result: String? = string
        try {
            val `object` = JSONObject()
            // If encryption fails, null is passed here, and org.json's put then removes the key,
            // so the result is "{}".
            `object`.put("android", RsaCipher.encrypt(string, encodeKey))
            result = `object`.toString()
        } catch (e: JSONException) {
            // If building the JSON fails, the plain input text is returned unchanged.
            e.printStackTrace()
        }

        return result
    }

    fun decryptFromJson(string: String?, decodeKey: String): String? {
        var result: String? = string
        // Null or empty input gives null without touching JSON.
        if (string == null || string.length == 0) {
            return null
        }
        try {
            result = JSONObject(string).getString("data")
            // decrypt returns null on any crypto failure, so the result is null in that case.
            result = decrypt(result, decodeKey)
        } catch (e: JSONException) {
            // A reply that is not JSON or has no "data" string is printed and returned as the raw
            // input.
            e.printStackTrace()
        }

        return result
    }

    fun encryptBytes(rawText: ByteArray, key: RSAPublicKey?): ByteArray? {
        try {
            val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
            cipher.init(Cipher.ENCRYPT_MODE, key)

            val arrays = ArrayList<ByteArray>()
            // With a 1024-bit key a block is 128 bytes, and PKCS#1 v1.5 padding takes 11 of them,
            // which leaves 117 for data.
            val MAX_BLOCK_ENCRYPT = 117
            var totalSize = 0
            var offset = 0
            while (offset < rawText.size) {
                val length = if (rawText.size - offset > MAX_BLOCK_ENCRYPT) MAX_BLOCK_ENCRYPT else rawText.size - offset
                val bytes = cipher.doFinal(rawText, offset, length)
                arrays.add(bytes)
                totalSize += bytes.size
                offset += MAX_BLOCK_ENCRYPT
            }

            // totalSize is the sum of the actual ciphertext lengths, so the buffer is filled
            // exactly and array() returns no spare bytes.
            val buffer = ByteBuffer.allocate(totalSize)
            for (cache in arrays) {
                buffer.put(cache)
            }

            return buffer.array()
        } catch (e: Exception) {
            e.printStackTrace()
        }

        return null
    }
}

/** A request body as the server takes it: the text RSA-encrypted under "android" (see [RsaCipher.encryptToJson]). */
fun String.encrypt(): String =
    RsaCipher.encryptToJson(this, FromJNIGetKeyUtils.getEncryptionKeyFromJNI(BaseApplication.sApp)).orEmpty()

/** The text of a server reply, RSA-encrypted under "data" (see [RsaCipher.decryptFromJson]). */
fun String.decrypt(): String? =
    RsaCipher.decryptFromJson(this, FromJNIGetKeyUtils.getDecryptionKeyFromJNI(BaseApplication.sApp))
