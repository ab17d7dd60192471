/*
 * Signs request parameters: sign turns each value into a string, adds the current Unix time in
 * seconds and, when a stored user token exists, that token, then joins everything in sorted key
 * order into a '#'-separated string for SignatureEncoder. ApiSigner is one shared instance from
 * getInstance, and its Gson, with HTML escaping off, serializes both non-scalar values and the
 * resulting map.
 */
package app.imagecompress

import android.text.TextUtils
import app.imagecompress.ObjectPrefs
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.cytalor.common.bean.User
import java.math.BigDecimal

class ApiSigner private constructor() {
	companion object{
		private var instance: ApiSigner? = null
		fun getInstance(): ApiSigner = instance ?: run {
			synchronized(ApiSigner::class.java) {
				// Checking again inside the lock means concurrent first calls create only one
				// ApiSigner.
				instance ?: run{
					instance = ApiSigner()
				}
			}
			instance!!
		}
	}
	@JvmField
	var gson: Gson? = GsonBuilder().disableHtmlEscaping().create()
	
	
	fun sign(param: Map<String, Any>, mode: Int): String {
		val signedParam = HashMap<String, String>()
		val date = System.currentTimeMillis() / 1000
		val keys = ArrayList(param.keys)
		keys.add("timestamp")
		val sb = StringBuilder()
		// With a token "t" and params {b=2, a="x"}, the signed string becomes
		// "t#a=x#b=2#timestamp=T#token=t#T", so the token appears twice.
		if (!TextUtils.isEmpty(getToken())) {
			keys.add("token")
			sb.append(getToken())
			sb.append("#")
		}
		keys.sort()
		for (key in keys) {
			val value: String
			when {
				TextUtils.equals("timestamp", key) -> {
					value = date.toString()
				}
				TextUtils.equals("token", key) -> {
					value = getToken()
				}
				param[key] is String -> {
					value = param[key].toString()
				}
				param[key] is Number -> {
					val bigDecimal = BigDecimal(param[key].toString())
					if (param[key] is Double) {
						// Whole doubles drop their fraction: 5.0 signs as "5", while 5.25 stays
						// "5.25".
						value = if (isWhole(param[key] as Double)) {
							bigDecimal.toInt().toString()
						} else {
							bigDecimal.toString()
						}
					} else {
						value = bigDecimal.toString()
					}
				}
				else -> {
					value = gson!!.toJson(param[key])
				}
			}
			
			sb.append(key).append("=").append(value)
			signedParam[key] = value
			sb.append("#")
		}
		// The timestamp is read once, so the value under "timestamp" and the one closing the
		// string always match.
		sb.append(date)
		val signature = SignatureEncoder.encode(sb.toString())
		signedParam["signature"] = signature
		val ret: String
		// mode 273 returns only the signature, any other mode the whole signed map as JSON
		when (mode) {
			273 -> ret = signature
			else -> ret = gson!!.toJson(signedParam)
		}
		return ret
	}
	
	fun isWhole(d: Double): Boolean = d - Math.floor(d) < 1e-10
	
	fun getToken(): String{
		val token = ObjectPrefs.load(User::class.java)?.token
		return if (TextUtils.isEmpty(token)) "" else token!!
	}

}
