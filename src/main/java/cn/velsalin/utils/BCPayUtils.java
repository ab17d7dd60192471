/*
 * Wraps an asynchronous BCPay payment for a FragmentActivity and reports the outcome as LiveData.
 * The constructor registers the instance as a lifecycle observer and, given a WeChat app id,
 * initialises WeChat pay. The static initPay sets sandbox mode and credentials on VelsaLin.
 * Callers fill the order fields through the chained setters and then call execute. execute
 * validates the fields, sends the request and posts a PayResult when BCPay calls back. On
 * ON_DESTROY, onDestroy clears BCPay state and unregisters the observer.
 */
package cn.velsalin.utils;

import android.text.TextUtils;

import androidx.annotation.IntDef;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.OnLifecycleEvent;

import cn.velsalin.BCPay;
import cn.velsalin.VelsaLin;
import cn.velsalin.entity.BCPayResult;
import cn.velsalin.entity.BCReqParams;
import cn.velsalin.entity.PayResult;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class BCPayUtils implements LifecycleObserver {
    /**
     * The codes start at 1, so the int default 0 of payType means no type has been chosen, which
     * onCheckingRequired relies on.
     */
    public static final int
            TYPE_ALI_PAY = 1 //支付宝支付
            , TYPE_WE_CHAT = 2; //微信支付

    /**
     * The annotation is kept only in source, so lint can flag other values passed to setPayType,
     * but nothing is checked at run time.
     */
    @IntDef({TYPE_ALI_PAY, TYPE_WE_CHAT})
    @Retention(RetentionPolicy.SOURCE)
    public @interface PayType {

    }

    public FragmentActivity activity;
    public String weChatId; //微信app id

    //以下参数为创建订单要用的
    public String billTitle;
    public int billTotalFee;
    public int payType;//@PayType
    public String billNum;
      
    
    public BCPayUtils(FragmentActivity activity) {
        this(activity, null);
    }

    /**
     * WeChat pay is initialised only for a non-empty id. Otherwise weChatId stays null, and a
     * WeChat payment later fails validation.
     */
    public BCPayUtils(FragmentActivity activity, @Nullable String weChatId) {
        this.activity = activity;
        // This registration is what makes onDestroy run when the activity is destroyed.
        this.activity.getLifecycle().addObserver(this);
        if (!TextUtils.isEmpty(weChatId)) {
            this.weChatId = weChatId;
            BCPay.initWechatPay(activity, weChatId);
        }
    }

    /**
     * 初始化支付，设置是否是沙箱
     *
     * @param isSandbox 是否是沙箱
     * @param appId     VelsaLin 应用ID
     * @param appSecret VelsaLin 应用Secret
     */
    public static void initPay(boolean isSandbox, String appId, String appSecret) {
        //isSandbox 是否是沙箱环境，正式环境下应该设置为 false
        VelsaLin.setSandbox(isSandbox);
        //设置对应的 app id 和 app secret
        VelsaLin.setAppIdAndSecret(appId, appSecret);
    }


    /**
     * Throws NullPointerException naming the first missing field. Checks run in order, so with
     * both billTitle and billNum empty only the billTitle error is reported.
     */
    private void onCheckingRequired() {
        if (activity == null)
            throw new NullPointerException("activity 不能为空");
        if (payType == 0)
            throw new NullPointerException("请设置 payType");
        if (payType == TYPE_WE_CHAT && TextUtils.isEmpty(weChatId))
            throw new NullPointerException("weChatId 微信appId不能为空");
        if (TextUtils.isEmpty(billTitle))
            throw new NullPointerException("billTitle 商品描述不能为空");
        // Only a fee of exactly 0 is rejected here.
        if (billTotalFee == 0)
            throw new NullPointerException("billTotalFee 请输入不少于1的金额!");
        if (TextUtils.isEmpty(billNum))
            throw new NullPointerException("billNum 商户自定义订单号不能为空");
    }



    /**
     * 执行支付
     */
    public LiveData<PayResult<BCPayResult>> execute() {
        // Validation throws synchronously, before any LiveData exists, so callers must catch the
        // exception rather than observe an error result.
        onCheckingRequired();

        // Each call returns its own LiveData, so results of separate executions never mix.
        MutableLiveData<PayResult<BCPayResult>> data = new MutableLiveData<>();

        //发起对应类型的支付请求
        BCPay.PayParams payParams = new BCPay.PayParams();
        if (payType == TYPE_ALI_PAY)
            payParams.channelType = BCReqParams.BCChannelTypes.ALI_APP;
        if (payType == TYPE_WE_CHAT)
            payParams.channelType = BCReqParams.BCChannelTypes.WX_APP;

        payParams.billTitle = billTitle;   //订单标题
        payParams.billTotalFee = billTotalFee;   //订单金额
        payParams.billNum = billNum;  //订单流水号

        //执行支付操作
        BCPay.getInstance(activity).reqPaymentAsync(
                payParams,
                result -> {
                    BCPayResult bcPayResult = (BCPayResult) result;
                    String resultStr = bcPayResult.getResult();
                    // postValue lets the callback run on any thread, and observers receive the
                    // value on the main thread. A result string other than SUCCESS, CANCEL or FAIL
                    // posts nothing.
                    switch (resultStr) {
                        case "SUCCESS":
                            data.postValue(PayResult.success("支付成功", bcPayResult));
                            break;
                        case "CANCEL":
                            data.postValue(PayResult.cancel("取消支付", bcPayResult));
                            break;
                        case "FAIL":
                            String msg = bcPayResult.getDetailInfo();
                            // For a channel error the message becomes the detail info plus a line
                            // saying the channel app is not installed, for example 微信 for
                            // TYPE_WE_CHAT.
                            if (TextUtils.equals(bcPayResult.getErrMsg(), "FAIL_ERR_FROM_CHANNEL")) {
                                String channelName = "";

                                switch (payType) {
                                    case TYPE_ALI_PAY:
                                        channelName = "支付宝";
                                        break;
                                    case TYPE_WE_CHAT:
                                        channelName = "微信";
                                        break;
                                }
                                msg = String.format("%s\n未安装:%s", bcPayResult.getDetailInfo(), channelName);
                            }
                            data.postValue(PayResult.error(msg, bcPayResult));
                            break;
                    }
                }
        );

        return data;
    }

    /**
     * 页面销毁时释放支付资源
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        System.out.println("demo>>>>释放");
        BCPay.clear();
        BCPay.detachWechat();
        // Removing the observer drops the lifecycle's reference to this instance after cleanup.
        if (activity!=null)
            activity.getLifecycle().removeObserver(this);
    }

    /**
     * The setters return this so order fields can be chained. None of them validates; that happens
     * only in execute.
     */
    public BCPayUtils setBillNum(String billNum) {
        this.billNum = billNum;
        return this;
    }

    public BCPayUtils setBillTitle(String billTitle) {
        this.billTitle = billTitle;
        return this;
    }

    public BCPayUtils setBillTotalFee(int billTotalFee) {
        this.billTotalFee = billTotalFee;
        return this;
    }

    public BCPayUtils setPayType(@PayType int payType) {
        this.payType = payType;
        return this;
    }


}
