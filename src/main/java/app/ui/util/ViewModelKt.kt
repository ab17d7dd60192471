/*
 * Factories for ViewModelDelegate: an activity gets its own ViewModel, while a fragment gets its
 * host activity's by default or its own through fragmentViewModelDelegate.
 */
package app.ui.util

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModel
import kotlin.reflect.KClass

inline fun <reified T : ViewModel> FragmentActivity.viewModelDelegate(clazz: KClass<T>) =
    ViewModelDelegate(clazz, true)

inline fun <reified T : ViewModel> Fragment.viewModelDelegate(clazz: KClass<T>, activityScoped: Boolean = true) =
    ViewModelDelegate(clazz, activityScoped)

/** Fragment scope: the fragment's own ViewModel. */
inline fun <reified T : ViewModel> Fragment.fragmentViewModelDelegate(clazz: KClass<T>) =
    ViewModelDelegate(clazz, false)
