/*
 * Keeps the running Application instance in a static field for global access and registers an
 * activity lifecycle tracker at startup.
 */
package com.cytalor.base.base

import app.module.base.util.ActivityLifecycleTracker
import android.app.Application

abstract class BaseApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        sApp = this
        registerActivityLifecycleCallbacks(ActivityLifecycleTracker())
    }

    companion object {
        @JvmStatic
        lateinit var sApp: BaseApplication
            private set
    }
}
