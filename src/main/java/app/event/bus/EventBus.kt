/*
 * Routes posts to observers by string tag. The tag-to-LiveData map is private and handed only to
 * DefaultEvent, so a tag gets its LiveData there. with wraps that in a typed Channel, and post
 * writes to it.
 */
package app.event.bus

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.dorvovio.buslib.event.DefaultEvent
import livedatabus.core.event.api.BusEvent

/**
 * The app's event bus: one LiveData per tag, kept by com.dorvovio.buslib.event's DefaultEvent.
 * A post reaches the observers of its tag; without a value they receive the tag itself.
 */
object EventBus {
    private val events = HashMap<String, MutableLiveData<Any>>()

    @JvmStatic
    val instance: EventBus get() = this

    @JvmStatic
    fun getDefault(): EventBus = this

    fun <T> with(tag: String): Channel<T> = Channel(DefaultEvent(events, tag))

    fun get(tag: String): Channel<Any> = with(tag)

    @JvmStatic
    @JvmOverloads
    fun post(tag: String, value: Any? = null) {
        // A tag with no LiveData in the map drops the post. postValue hands the value to the main
        // thread, so observers see it later, and of several quick posts only the latest.
        events[tag]?.postValue(value ?: tag)
    }

    /** A tag's observers, typed as the caller reads the posted value. */
    class Channel<T>(private val event: BusEvent) {
        @Suppress("UNCHECKED_CAST")
        private fun Observer<T>.untyped() = Observer<Any> { onChanged(it as T) }

        fun observe(activity: ComponentActivity, observer: Observer<T>) = event.observe(activity, observer.untyped())

        fun observe(fragment: Fragment, observer: Observer<T>) = event.observe(fragment, observer.untyped())

        fun observeForever(activity: ComponentActivity, observer: Observer<T>) = event.observeForever(activity, observer.untyped())
    }
}
