/*
 * Property delegate that gets a ViewModel from ViewModelProvider for an activity, a fragment or a
 * fragment's host activity, and caches it after the first read. The cache lives in the delegate
 * instance, so each delegated property resolves its provider once.
 */
package app.ui.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.cytalor.base.base.BaseActivity
import kotlin.reflect.KClass
import kotlin.reflect.KProperty

class ViewModelDelegate<T : ViewModel>(
    private val clazz: KClass<T>,
    private val activityScoped: Boolean
) {
    private var viewModel: T? = null

    operator fun getValue(thisRef: FragmentActivity, property: KProperty<*>): T =
        getViewModel(thisRef)

    operator fun getValue(thisRef: Fragment, property: KProperty<*>): T =
        if (activityScoped) {
            // Activity scope needs the host to be a BaseActivity; otherwise reading the property
            // throws.
            getViewModel(thisRef.activity as? BaseActivity
                ?: throw IllegalStateException("Activity must be as BaseActivity"))
        } else {
            getViewModel(fragment = thisRef)
        }

    fun getViewModel(activity: FragmentActivity? = null, fragment: Fragment? = null): T {
        viewModel?.let {
            return it
        }
        when {
            // The activity wins when both are passed; with neither, an exception is thrown.
            activity != null -> {
                viewModel = ViewModelProvider(activity).get(clazz.java)
            }
            fragment != null -> {
                viewModel = ViewModelProvider(fragment).get(clazz.java)
            }
            else -> {
                throw IllegalStateException("Activity or Fragment is null! ")
            }
        }
        return viewModel!!
    }

}

/** The name some callers give the delegate's type. */
typealias NotNullLazy<T> = ViewModelDelegate<T>
