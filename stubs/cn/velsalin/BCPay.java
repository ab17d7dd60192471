package cn.velsalin;

import android.app.Activity;
import android.content.Context;

import cn.velsalin.entity.BCPayResult;
import cn.velsalin.entity.BCReqParams;

/**
 * Stand-in for the payment aggregator SDK (a billing service that can't be had here). No payment
 * channel app is present, so every payment answers unpaid: FAIL from the channel, as the SDK does
 * when the chosen app is missing.
 */
public final class BCPay {
    public interface BCCallback {
        void done(Object result);
    }

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }

    private static BCPay instance;
    private static PayParams lastRequest;
    private static String wechatAppId;

    private BCPay() {}

    public static synchronized BCPay getInstance(Context context) {
        if (instance == null) instance = new BCPay();
        return instance;
    }

    public static void initWechatPay(Activity activity, String appId) {
        wechatAppId = appId;
    }

    /**
     * The callback runs at once on the calling thread with FAIL, whatever the params, and nothing
     * is handed to a channel app.
     */
    public void reqPaymentAsync(PayParams params, BCCallback callback) {
        lastRequest = params;
        String channel = params.channelType == BCReqParams.BCChannelTypes.WX_APP ? "WX_APP" : "ALI_APP";
        callback.done(new BCPayResult("FAIL", "FAIL_ERR_FROM_CHANNEL", "支付渠道不可用(" + channel + ")"));
    }

    /** The last payment asked for (what a test may look at), or null. */
    public static PayParams lastRequest() {
        return lastRequest;
    }

    public static void clear() {
        instance = null;
    }

    public static void detachWechat() {
        wechatAppId = null;
    }
}
