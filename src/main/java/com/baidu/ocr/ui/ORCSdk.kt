package com.baidu.ocr.ui

import android.app.Application

/** The app's entry to text recognition (ID cards, driving and vehicle licences). */
object ORCSdk {
    lateinit var application: Application
        private set

    fun init(application: Application) {
        this.application = application
    }
}
