/*
 * Sets up push from manifest meta-data. initChannel requires both app key and secret and throws
 * PushConfigException otherwise. It registers with the OppoPushClient singleton only when the
 * application is non-null and the device reports push support. On Android O and later it first
 * creates a notification channel with default importance, no sound and no lights. The registration
 * id comes from the client singleton, and attachActivity and setAlias do nothing.
 */
package push.oppo;

import app.push.util.MetaDataReader;
import push.channel.PushChannel;
import push.channel.PushConfigException;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;

import androidx.annotation.RequiresApi;

import java.util.Map;

import app.oppo.client.OppoPushClient;

public class OppoPushProvider extends PushChannel {
    private final static String TAG = OppoPushProvider.class.getSimpleName() + "Acme\u63a8\u9001";
    public Application application;


    @Override
    public void initChannel(Application act) {
        this.application = act;
        Map<String, String> metaData = MetaDataReader.readMetaData(application, "zyb.oppo.push.appkey", "zyb.oppo.push.secret");
        if (metaData == null || metaData.get("zyb.oppo.push.appkey") == null || metaData.get("zyb.oppo.push.secret") == null) {
            throw new PushConfigException(OppoPushProvider.class);
        }
        // On devices without push support the method returns after the meta-data check, so missing
        // keys still throw on those devices.
        if (application != null && OppoPushClient.isSupportPush(application.getApplicationContext())) {
            // 安卓O及以上版本需要手动创建notification channel
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                createNotificationChannel2(act, "zybchannelid");
            }

            OppoPushClient.getInstance().register(application.getApplicationContext(),
                    metaData.get("zyb.oppo.push.appkey")
                    , metaData.get("zyb.oppo.push.secret")
                    , new PushCallback());
            OppoPushClient.getInstance().start();
        }
    }

    /**
     * Calling this again with an existing id does not replace that channel's sound or light
     * settings, because the platform keeps the user-visible settings of a channel that already
     * exists.
     */
    @RequiresApi(api = Build.VERSION_CODES.O)
    public void createNotificationChannel2(Context act, String channelId) {

        // 创建一个NotificationChannel并设置通道重要性默认值3,设置通道id,名称
        NotificationChannel channel = new NotificationChannel(
                channelId,
                "AcmeFreight",
                NotificationManager.IMPORTANCE_DEFAULT
        );
        // 不播放提示音
        channel.setSound(null, null);
        // 关闭提示灯
        channel.enableLights(false);
        // 获取系统的NotificationManager服务
        NotificationManager notificationManager = (NotificationManager) act.getSystemService(Context.NOTIFICATION_SERVICE);
        // 创建通道
        notificationManager.createNotificationChannel(channel);

    }


    /**
     * 获取令牌
     */
    @Override
    public String getRegistrationId(Context context) {
        return OppoPushClient.getInstance().getRegistrationId();
    }

    @Override
    public void attachActivity(Activity act) {
    }

    @Override
    public void setAlias(Context context, String alias) {
    }
}
