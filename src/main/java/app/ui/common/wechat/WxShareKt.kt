/*
 * Builds a WeChat mini-program share request, then sends it. The builder fills in the program
 * object, the message and a transaction id. The sender picks the scene before handing the request
 * to the registered API.
 */
package app.ui.common.wechat

import android.graphics.Bitmap
import androidx.fragment.app.Fragment
import app.ui.showToast
import com.cytalor.common.utils.WXHelper
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage
import com.tencent.mm.opensdk.modelmsg.WXMiniProgramObject

/**
 * A WeChat request that shares a mini program page (userName is the mini program's original id,
 * path its page); webpageUrl is what older WeChat versions open instead.
 */
fun buildWxShareRequest(
    webpageUrl: String,
    userName: String,
    path: String,
    title: String = "",
    description: String = "",
    thumb: Bitmap? = null
): SendMessageToWX.Req {
    val program = WXMiniProgramObject().apply {
        this.webpageUrl = webpageUrl
        this.userName = userName
        this.path = path
    }
    val message = WXMediaMessage(program).apply {
        this.title = title
        this.description = description
        if (thumb != null) setThumbImage(thumb)
    }
    return SendMessageToWX.Req().apply {
        // The time in milliseconds keeps the transaction ids of separate shares apart.
        transaction = "miniProgram" + System.currentTimeMillis()
        this.message = message
    }
}

/**
 * Sends the request to a chat (index 0) or the moments (other values) through the app's
 * registered WeChat API (WXHelper); without it, a toast.
 */
fun SendMessageToWX.Req.sendWxShareRequest(index: Int, fragment: Fragment) {
    // Any index other than 0, such as 1 or -1, goes to the moments.
    scene = if (index == 0) SendMessageToWX.Req.WXSceneSession else SendMessageToWX.Req.WXSceneTimeline
    val sent = try {
        WXHelper.iWXAPI.sendReq(this)
    } catch (e: UninitializedPropertyAccessException) {
        false
    }
    if (!sent) showToast("未能打开微信")
}
