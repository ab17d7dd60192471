/*
 * Empty abstract ViewModel base; it adds no state or behavior of its own.
 */
package com.cytalor.base.base

import androidx.lifecycle.ViewModel

abstract class BaseViewModel : ViewModel() {
}
