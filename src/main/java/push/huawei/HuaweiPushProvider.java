/*
 * Connects a push channel to the HMS agent. initChannel initialises the agent with the
 * application. attachActivity connects the agent to an activity, requests a token and registers
 * this object as a HuaWeiPushReceiver listener. Intents the receiver hands to onIntent are
 * rebroadcast locally and then inspected by action, and a "log" extra is written at error level.
 * The registration id is read back from PushTokenStore, not from the agent.
 */
package push.huawei;

import push.channel.PushChannel;
import app.push.util.PushTokenStore;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.cytalor.push_sdk.huawei.HuaWeiPushReceiver;

public class HuaweiPushProvider extends PushChannel implements HuaWeiPushReceiver.IntentListener {
    public final static String TAG = HuaweiPushProvider.class.getSimpleName() + "Acme\u63a8\u9001";
    @Override
    public void initChannel(Application application) {
        HMSAgent.init(application);
    }

    @Override
    public void attachActivity(Activity act) {
        HMSAgent.connect(act, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
            }
        });
        HMSAgent.Push.getToken(new GetTokenHandler() {
            @Override
            public void onResult(int rtnCode) {
            }
        });
        // 监听消息到达的广播
        HuaWeiPushReceiver.addListener(this);
    }

    /**
     * 获取令牌
     */
    @Override
    public String getRegistrationId(Context context) {
        return PushTokenStore.getHuaWeiToken(context);
    }

    @Override
    public void setAlias(Context context, String alias) {
    }

    @Override
    public void onIntent(Context context,Intent intent) {
        // The intent goes to in-process LocalBroadcastManager receivers before any action check,
        // so they receive every intent, including ones without extras.
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
        //监听消息
        String action = intent.getAction();
        Bundle bundle = intent.getExtras();
        // A null bundle skips both branches, so such intents are only rebroadcast.
        if (bundle != null && "action.updateToken".equals(action)) {
            String token = bundle.getString("action.updateToken");
        } else if (bundle != null && "action.updateUI".equals(action)) {
            String content = bundle.getString("log");
            Log.e(TAG+"推送管理:",content);
        }
    }
}
