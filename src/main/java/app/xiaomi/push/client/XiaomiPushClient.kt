/*
 * Forwards push registration, enabling, registration-id lookup and alias setting to MiPushClient
 * with the arguments unchanged. @JvmStatic lets Java callers call them without INSTANCE.
 */
package app.xiaomi.push.client

import android.content.Context
import com.xiaomi.mipush.sdk.MiPushClient

/** The app's calls into Xiaomi's push SDK (MiPushClient). */
object XiaomiPushClient {
    @JvmStatic
    fun register(context: Context, appId: String, appKey: String) = MiPushClient.registerPush(context, appId, appKey)

    @JvmStatic
    fun enablePush(context: Context) = MiPushClient.enablePush(context)

    /**
     * Declared nullable, so callers must handle a missing id.
     */
    @JvmStatic
    fun getRegistrationId(context: Context): String? = MiPushClient.getRegId(context)

    @JvmStatic
    fun setAlias(context: Context, alias: String, category: String?) = MiPushClient.setAlias(context, alias, category)
}
