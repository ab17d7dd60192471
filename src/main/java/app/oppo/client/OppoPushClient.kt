/*
 * One lazily built instance wraps HeytapPushManager's static calls; register initialises the SDK
 * and registers with the given keys, reporting back through the callback.
 */
package app.oppo.client

import android.content.Context
import com.heytap.msp.push.HeytapPushManager
import com.heytap.msp.push.callback.ICallBackResultService

/** The app's calls into OPPO's push SDK (HeytapPushManager). */
class OppoPushClient private constructor() {

    fun register(context: Context, appKey: String?, appSecret: String?, callback: ICallBackResultService) {
        // The SDK is initialised on every register call, so register always follows init.
        HeytapPushManager.init(context, false)
        HeytapPushManager.register(context, appKey, appSecret, callback)
    }

    fun start() = HeytapPushManager.resumePush()

    /**
     * Nullable, so callers must handle a missing id.
     */
    fun getRegistrationId(): String? = HeytapPushManager.getRegisterID()

    companion object {
        private val client by lazy { OppoPushClient() }

        @JvmStatic
        fun getInstance(): OppoPushClient = client

        @JvmStatic
        fun isSupportPush(context: Context): Boolean = HeytapPushManager.isSupportPush(context)
    }
}
