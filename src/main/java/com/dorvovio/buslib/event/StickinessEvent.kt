/*
 * Gives a new observer the value already held under the tag, because LiveData hands its current
 * value to an observer once it becomes active. That value is then consumed. Fragment and activity
 * observe calls run observeSticky, which is bound to the owner's lifecycle. observeForever runs
 * observeForeverSticky, which stays registered until the owner's ON_DESTROY.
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

internal class StickinessEvent(private val liveDataMap:HashMap<String, MutableLiveData<Any>>,private val tag:String):
    BusEvent {

    override fun observe(fragment: Fragment, observer: Observer<Any>) {
        observeSticky(fragment,observer)
    }

    override fun observeForever(activity: ComponentActivity, observer: Observer<Any>) {
        observeForeverSticky(activity,observer)
    }

    override fun observe(activity: ComponentActivity, observer: Observer<Any>) {
        observeSticky(activity,observer)
    }

    fun observeForeverSticky(owner: LifecycleOwner, observer: Observer<Any>) {
        // An existing LiveData is kept so its held value reaches the new observer, and one is
        // created only if the key is missing or maps to null.
        if(!liveDataMap.containsKey(tag) || liveDataMap[tag] == null){
            liveDataMap[tag] = MutableLiveData<Any>()
        }

        val foreverObserver = object : Observer<Any?>{
            override fun onChanged(t: Any?) {
                observer.onChanged(t)
                // Swap in a fresh LiveData so the delivered value is not replayed, then observe it again.
                liveDataMap[tag] = MutableLiveData<Any>()
                observeForeverSticky(owner,observer)
            }
        }
        liveDataMap[tag]?.observeForever(foreverObserver)
        owner.lifecycle.addObserver(object : LifecycleObserver {
            @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
            fun onDestroy() {
                // Removes from whichever instance the map holds under the tag at destroy time.
                liveDataMap[tag]?.removeObserver(foreverObserver)
            }
        })
    }

    fun observeSticky(owner: LifecycleOwner, observer: Observer<Any>) {
        if(!liveDataMap.containsKey(tag) || liveDataMap[tag] == null){
            liveDataMap[tag] = MutableLiveData<Any>()
        }
        // Captured so the callback can compare against this exact instance.
        val liveData = liveDataMap[tag]
        liveData?.observe(owner,object : Observer<Any?>{
            override fun onChanged(t: Any?) {
                observer.onChanged(t)
                // Swap in a fresh LiveData so the delivered value is not replayed, then observe it again.
                if (liveDataMap[tag] === liveData) {
                    liveDataMap[tag] = MutableLiveData<Any>()
                }
                observeSticky(owner,observer)
            }
        })
    }
}
