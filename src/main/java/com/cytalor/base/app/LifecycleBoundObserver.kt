/*
 * Turns annotation-based lifecycle events into plain overridable hooks. Each private annotated
 * method runs on its matching event and calls a protected hook, which does nothing unless a
 * subclass overrides it. The class never registers itself, so it gets events only after someone
 * adds it as an observer of owner.lifecycle.
 */
package com.cytalor.base.app

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.OnLifecycleEvent

/**
 * 抽象类生命周期的管理
 */

abstract class LifecycleBoundObserver(val owner: LifecycleOwner) : LifecycleObserver {

    protected open fun onCreate() {}

    protected open fun onDestroy() {}

    protected open fun onResume() {}

    protected open fun onPause() {}

    protected open fun onStart() {}

    protected open fun onStop() {}

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    private fun _onCreate() {
        onCreate()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    private fun _onDestroy() {
        onDestroy()
        // Runs after the hook, so the observer detaches itself on destroy.
        owner.lifecycle.removeObserver(this)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    private fun _onPause() {
        onPause()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    private fun _onResume() {
        onResume()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    private fun _onStart() {
        onStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    private fun _onStop() {
        onStop()
    }

}
