/*
 * Keeps one process-wide WeChat API handle: regToWx creates and registers it, and later calls such
 * as isPaySupported read it.
 */
package com.cytalor.common.utils

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import com.tencent.mm.opensdk.openapi.IWXAPI
import com.tencent.mm.opensdk.openapi.WXAPIFactory

object WXHelper {
    /**
     * This is lateinit, so calling isPaySupported before regToWx throws
     * UninitializedPropertyAccessException.
     */
    lateinit var iWXAPI: IWXAPI

    fun regToWx(
        context: Context,
        appId: String
    ) {
        iWXAPI = WXAPIFactory.createWXAPI(context, appId, true)
        iWXAPI.registerApp(appId)

        // 微信刷新时重新注册
        context.registerReceiver(object : BroadcastReceiver() {
            override fun onReceive(context: Context?, intent: Intent?) {
                // The receiver is registered on the given context and registers the same appId
                // again each time the refresh broadcast arrives.
                iWXAPI.registerApp(appId)
            }
        }, IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"))
    }

    fun isPaySupported(): Boolean {
        // Compares the API level reported by the installed app with a fixed minimum.
        return iWXAPI.wxAppSupportAPI >= 553779201
    }
}
