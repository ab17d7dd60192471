package livedatabus.core.event.api

import androidx.activity.ComponentActivity
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer

/** One tag of the event bus, as com.dorvovio.buslib.event's DefaultEvent and StickinessEvent implement it. */
interface BusEvent {
    fun observe(fragment: Fragment, observer: Observer<Any>)

    fun observeForever(activity: ComponentActivity, observer: Observer<Any>)

    fun observe(activity: ComponentActivity, observer: Observer<Any>)
}
