package push.channel

import android.app.Application
import android.os.Build
import java.util.Locale

/**
 * Picks the push channel of the phone's maker (Huawei, Meizu, OPPO; Xiaomi's service for every
 * other phone) and starts it. The providers are named by class so that each vendor stays apart.
 */
class PushManager2 private constructor() {

    lateinit var channel: PushChannel
        private set

    fun init(application: Application) {
        val provider = when (Build.MANUFACTURER.lowercase(Locale.ROOT)) {
            "huawei", "honor" -> "push.huawei.HuaweiPushProvider"
            "meizu" -> "push.meizu.MeizuPushProvider"
            "oppo" -> "push.oppo.OppoPushProvider"
            else -> "push.xiaomi.XiaomiPushProvider"
        }
        channel = Class.forName(provider).getDeclaredConstructor().newInstance() as PushChannel
        channel.initChannel(application)
    }

    companion object {
        private val manager by lazy { PushManager2() }

        @JvmStatic
        fun getInstance(): PushManager2 = manager
    }
}
