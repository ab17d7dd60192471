/*
 * Holds no state; its init only builds an AdvertisingRepository and keeps no reference to it.
 */
package com.cytalor.zyb.vm

import androidx.lifecycle.ViewModel
import app.repository.AdvertisingRepository

/**
 * 启动页面相关的VM
 *
 */
class LaunchViewModel : ViewModel() {

    init {
        AdvertisingRepository()
    }

}
