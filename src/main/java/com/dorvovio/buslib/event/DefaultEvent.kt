/*
 * Gives one tag a channel backed by LiveData, using a map shared with other events. Fragment and
 * activity observe calls run observe1, which ties delivery to the owner's lifecycle.
 * observeForever runs observe2, which puts a new LiveData under the tag, observes it with no
 * lifecycle and removes that observer on the owner's ON_DESTROY.
 */
package com.dorvovio.buslib.event

import livedatabus.core.event.api.BusEvent
import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.OnLifecycleEvent
import java.util.HashMap

internal class DefaultEvent(private val liveDataMap:HashMap<String, MutableLiveData<Any>>,private val tag:String):
    BusEvent {
    override fun observe(fragment: Fragment, observer: Observer<Any>) =  observe1(fragment,observer)

    override fun observeForever(activity: ComponentActivity, observer: Observer<Any>)= observe2(activity,observer)

    override fun observe(activity: ComponentActivity, observer: Observer<Any>)= observe1(activity,observer)

    // The tag's LiveData is created only when absent, so every observer of the tag shares it.
    // The value it holds when the observer comes is not handed on: only later posts reach it.
    fun observe1(owner: LifecycleOwner, observer: Observer<Any>) {
        val liveData = liveDataMap.getOrPut(tag) { MutableLiveData<Any>() }
        val held = liveData.value
        // LiveData hands its current value to an observer as it becomes active, and skip drops
        // that one replay if it is the same instance.
        var skip = held != null
        liveData.observe(owner, ObserveForwarder<Any>(Observer {
            if (!(skip && it === held)) observer.onChanged(it)
            // Cleared after the first callback, so a later post of the same object still gets
            // through.
            skip = false
        }))
    }

    fun observe2(owner: LifecycleOwner, observer: Observer<Any>) {
        // Replaces any LiveData already under the tag, and observers registered on the old
        // instance stay there.
        liveDataMap[tag] = MutableLiveData<Any>()
        val forwarder = ForeverForwarder<Any>(observer)
        liveDataMap[tag]?.observeForever(forwarder)
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                liveDataMap[tag]?.removeObserver(forwarder)
            }
        })
    }
}
