package com.huawei.android.hms.agent;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.push.handler.GetTokenHandler;
import com.huawei.hms.support.api.push.PushReceiver;

import java.util.UUID;

/**
 * Stand-in for Huawei's HMS Agent (Huawei Mobile Services, a push service that can't be had here):
 * connecting always succeeds, and a token request sends this install's token to the app's
 * PushReceiver as the service does.
 */
public final class HMSAgent {
    static Application application;

    private HMSAgent() {}

    public static boolean init(Application app) {
        application = app;
        return true;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        if (handler != null) handler.onConnect(0);
    }

    public static final class Push {
        private Push() {}

        public static void getToken(GetTokenHandler handler) {
            Context context = application;
            SharedPreferences prefs = context.getSharedPreferences("standin_hms", Context.MODE_PRIVATE);
            String token = prefs.getString("token", null);
            if (token == null) {
                token = "hw-" + UUID.randomUUID();
                prefs.edit().putString("token", token).apply();
            }
            if (handler != null) handler.onResult(0);
            Intent intent = new Intent(PushReceiver.ACTION_TOKEN);
            intent.setPackage(context.getPackageName());
            intent.putExtra("device_token", token);
            intent.putExtra("belongId", "standin");
            context.sendBroadcast(intent);
        }
    }
}
