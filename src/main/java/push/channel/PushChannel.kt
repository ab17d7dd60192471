package push.channel

import android.app.Activity
import android.app.Application
import android.content.Context

/** One vendor's push service; the providers under push/ extend it and PushManager2 picks one. */
abstract class PushChannel {
    abstract fun initChannel(application: Application)

    /** Registers with the vendor's service once an activity of the app is showing. */
    abstract fun attachActivity(activity: Activity)

    abstract fun getRegistrationId(context: Context): String?

    abstract fun setAlias(context: Context, alias: String)

    fun register(activity: Activity) = attachActivity(activity)

    fun getClientId(context: Context): String? = getRegistrationId(context)

    /** Starts the channel again from an activity (after the push permissions were granted). */
    fun init(activity: Activity) {
        initChannel(activity.application)
        attachActivity(activity)
    }
}
