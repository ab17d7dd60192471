package app.res.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cytalor.common.utils.WXHelper;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Shares through the app's registered API instance (WXHelper.iWXAPI, set up at start).
 */
public class WxShareHelper {

    private static final String WECHAT_ID = "YOUR_WECHAT_APP_ID";

    //scene 0 代表发送到朋友 其他值代表发送到朋友圈
    public static void shareWebpage(Context context, String url, String title, String description,int scene) {
        IWXAPI iwxapi = WXHelper.iWXAPI;
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);

        msg.title = title;
        msg.description = description;
        Bitmap thumb= BitmapFactory.decodeResource(context.getResources(), DrawableResources.icon_logo);

        msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        // The transaction tag is the send time in milliseconds, so two shares started within the
        // same millisecond carry the same tag.
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        req.scene = scene == 0?SendMessageToWX.Req.WXSceneSession: SendMessageToWX.Req.WXSceneTimeline;
        iwxapi.sendReq(req);
    }

    /** The handler of the share in flight; the WeChat callback screen hands it the response through {@link #deliver}. */
    private static IWXAPIEventHandler pending;

    /** A webpage share: the page url, its title, the QR code's address as the description and the bitmap as thumbnail. */
    public static SendMessageToWX.Req buildRequest(String url, String title, String description, Bitmap thumb) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        if (thumb != null) msg.setThumbImage(thumb);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = msg;
        return req;
    }

    /** Sends the request to the given scene; when WeChat does not take it, the handler hears of the failure at once. */
    public static void send(SendMessageToWX.Req req, int scene, Context context, IWXAPIEventHandler handler) {
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(context, WECHAT_ID, false);
        iwxapi.registerApp(WECHAT_ID);
        req.scene = scene;
        pending = handler;
        if (!iwxapi.sendReq(req)) {
            SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
            resp.errCode = BaseResp.ErrCode.ERR_SENT_FAILED;
            deliver(resp);
        }
    }

    /** Hands WeChat's answer to the handler of the share in flight, once. */
    public static void deliver(BaseResp resp) {
        IWXAPIEventHandler handler = pending;
        pending = null;
        if (handler != null) handler.onResp(resp);
    }
}
