/*
 * Drives MeFragment inside a bare FragmentActivity against the test server. One test picks a
 * gallery photo as the portrait and checks that the server keeps an uploaded address. The other
 * opens the QR card screen and shares the card to WeChat's chat and then its timeline. meTab is
 * the shared entry: it stores the fragment in me so the portrait test can reach its child fragment
 * manager. The share test registers a WeChat package first, then alternates a share click
 * (sentToWeChat) with a faked WeChat callback (weChatAnswers), reading each toast in turn.
 */
package com.cytalor.me;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.cytalor.me.ui.MeFragment;
import com.cytalor.me.ui.qrcode.QRCodeActivity;
import com.cytalor.zyb.R;
import com.cytalor.zyb.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The portrait and the QR code card, from the Me tab as MainActivity hosts it. */
@RunWith(RobolectricTestRunner.class)
public class MeProfileTest extends MeTestSupport {

    /**
     * Set on each meTab call and null until then.
     */
    private MeFragment me;

    private FragmentActivity meTab() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        me = new MeFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, me).commitNow();
        TextView name = host.findViewById(R.id.tvUserName);
        // The name matches only once the profile has arrived from the server, so later clicks act
        // on a loaded screen.
        waitFor("the profile", () -> account.nickname.equals(name.getText().toString()));
        return host;
    }

    @Test
    public void portraitPickedFromTheGalleryIsUploadedAndKept() throws Exception {
        FragmentActivity host = meTab();
        pickFromGallery(host, me.getChildFragmentManager(), host.findViewById(R.id.tvUploadHeadPortrait), photo("portrait"));
        // account is the server's record, so avatar turns non-null only when the upload has been
        // stored there.
        waitFor("the new portrait", () -> account.avatar != null);
        assertTrue(account.avatar, account.avatar.startsWith(server.baseUrl() + "upload/"));
    }

    /** What the SDK hands WeChat's share screen (scene and page), once WeChat is on the phone. */
    private static String sentToWeChat(QRCodeActivity qr, int viewId) {
        qr.findViewById(viewId).performClick();
        Intent sent = next(qr);
        assertEquals("com.tencent.mm", sent.getComponent().getPackageName());
        String page = sent.getStringExtra("_wxwebpageobject_webpageUrl");
        // Joins the scene int and the page from its to= parameter; the chat share gives
        // WXSceneSession followed by " to=friend". A page without to= makes substring(-1) throw.
        return sent.getIntExtra("_wxapi_sendmessagetowx_req_scene", -1) + " " + page.substring(page.indexOf("to="));
    }

    /** WeChat's answer to the share in flight, as its callback screen gets it; the toast that follows. */
    private static String weChatAnswers(int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        Robolectric.buildActivity(WXEntryActivity.class, new Intent()).setup().get().onResp(resp);
        // The activity posts its toast through the main looper; idling it first makes the latest
        // toast the one for this answer.
        ShadowLooper.idleMainLooper();
        return ShadowToast.getTextOfLatestToast();
    }

    @Test
    public void qrCodeCardSharesToChatAndTimeline() {
        FragmentActivity host = meTab();
        host.findViewById(R.id.ivMeQrCode).performClick();
        Intent card = next(host);
        assertEquals(PHONE, card.getStringExtra("mobile"));
        QRCodeActivity qr = Robolectric.buildActivity(QRCodeActivity.class, card).setup().get();
        // The share button gets its listener only after the code has loaded, and a click before
        // that would start nothing.
        waitFor("the code", () -> qr.findViewById(R.id.tvShareWx).hasOnClickListeners());
        android.widget.ImageView code = qr.findViewById(R.id.ivMeQrCode);
        waitFor("the QR code image the server serves", () -> code.getDrawable() != null);

        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = weChat.packageName;
        // Registered after the screen has loaded and before any share click, so the share taps
        // find WeChat's package installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weChat);

        assertEquals(SendMessageToWX.Req.WXSceneSession + " to=friend", sentToWeChat(qr, R.id.tvShareWx));
        assertEquals("分享成功", weChatAnswers(BaseResp.ErrCode.ERR_OK));
        assertEquals("the timeline carries its own page", SendMessageToWX.Req.WXSceneTimeline + " to=circle", sentToWeChat(qr, R.id.tvSharePyq));
        assertEquals("分享取消", weChatAnswers(BaseResp.ErrCode.ERR_USER_CANCEL));
    }
}
