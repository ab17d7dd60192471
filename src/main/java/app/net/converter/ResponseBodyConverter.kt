/*
 * Reads the whole response body as a string, logs it and decrypts it. It then keeps the decrypted
 * text only up to its last closing brace and parses that with the Gson adapter for the target
 * type.
 */
package app.net.converter

import android.util.Log
import app.imagecompress.decrypt
import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import okhttp3.ResponseBody
import retrofit2.Converter
import java.io.IOException
import java.io.Reader
import java.io.StringReader

class ResponseBodyConverter<T>(
    val gson: Gson,
    val adapter: TypeAdapter<T>
) : Converter<ResponseBody, T> {
    @Throws(IOException::class)
    override fun convert(value: ResponseBody): T {
        val response = value.string()
        Log.d("jdoe test", "response = $response")
        val srcString = response.decrypt()
        // Drop whatever follows the last closing brace in the decrypted text, so nested objects stay
        val trimIndex = srcString!!.lastIndexOf("}")
        // Example: for "{"a":1}" followed by padding, trimIndex is 6 and the substring is
        // "{"a":1}"; with no brace at all, the index is -1 and the substring is empty.
        val trimResponse = srcString.substring(0, trimIndex + 1)
        val reader = trimResponse.stringReader()
        val jsonReader = gson.newJsonReader(reader)
        try {
            return adapter.read(jsonReader)
        } finally {
            reader.close()
            jsonReader.close()
        }
    }

    fun String.stringReader(): Reader {
        return StringReader(this)
    }
}
