/*
 * Base for WeChat SDK event handlers that ignores incoming requests, so subclasses only implement
 * onResp.
 */
package app.imagecompress

import com.tencent.mm.opensdk.modelbase.BaseReq
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler as WxEventHandler

/**
 * @file WxBaseHandler
 * @describe 微信回调基类，onReq 默认不处理
 */
abstract class WxBaseHandler : WxEventHandler {
    override fun onReq(req: BaseReq?) {}
}
