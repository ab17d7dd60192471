package com.cytalor.zyb

import com.cytalor.base.base.BaseApplication

/** The app's Application: BaseApplication is abstract and nothing else extends it. */
class ZybApplication : BaseApplication()
