/*
 * Passes a response from the Tencent OpenSDK to whoever implements onResp.
 */
package app.imagecompress

import com.tencent.mm.opensdk.modelbase.BaseResp

/**
 * Wx回调
 */
interface WxResponseCallback {
    fun onResp(baseResp: BaseResp)

}
