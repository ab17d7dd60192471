package app.res.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.cytalor.common.utils.WXHelper;

/**
 * Shares through the app's registered API instance (WXHelper.iWXAPI, set up at start).
 */
public class WxShareHelper {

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
}
