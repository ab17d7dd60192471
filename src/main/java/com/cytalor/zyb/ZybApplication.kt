/*
 * Runs AppInit on process start, but only once the privacy-consent key is stored.
 */
package com.cytalor.zyb

import app.imagecompress.PrefsStore
import com.cytalor.base.base.BaseApplication
import com.cytalor.zyb.ui.launch.LaunchActivity
import unnamed.AppInit

/**
 * The app's Application: BaseApplication is abstract and nothing else extends it. Once the privacy
 * consent is stored, every process (a launch, or a tapped push) is set up here, before its first screen.
 */
class ZybApplication : BaseApplication() {

    override fun onCreate() {
        super.onCreate()
        // The key is LaunchActivity's simple class name; a process started before it exists runs
        // no AppInit.
        if (PrefsStore.contains(LaunchActivity::class.java.simpleName)) AppInit.install(this)
    }
}
