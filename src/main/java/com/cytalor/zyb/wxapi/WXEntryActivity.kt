package com.cytalor.zyb.wxapi

import app.event.bus.EventBus
import app.res.drawable.WxShareHelper
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.modelbase.BaseResp
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler
import com.cytalor.common.utils.WXHelper

/**
 * Receives WeChat SDK callbacks and reposts them on EventBus under "onReq" and "onResp"; the
 * payload may be null. A response is also handed to the share in flight (WxShareHelper.deliver).
 */
class WXEntryActivity : Activity(), IWXAPIEventHandler {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        WXHelper.iWXAPI.handleIntent(intent, this)
    }

    /**
     * Also handles intents delivered to an already running instance.
     */
    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        WXHelper.iWXAPI.handleIntent(intent, this)
    }

    override fun onReq(req: BaseReq?) {
        EventBus.post("onReq", req)
    }

    override fun onResp(resp: BaseResp?) {
        EventBus.post("onResp", resp)
        WxShareHelper.deliver(resp)
        // Only a response closes this screen; requests leave it open.
        finish()
    }
}
