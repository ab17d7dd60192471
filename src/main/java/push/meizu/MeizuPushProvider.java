/*
 * Sets up PushManager with an id and key read from manifest meta-data in initChannel, which throws
 * PushConfigException if either entry is absent. attachActivity registers only while PushManager
 * reports no push id. setAlias subscribes the alias using the same id and key plus the current
 * push id, so initChannel must run before either call.
 */
package push.meizu;

import app.push.util.MetaDataReader;
import push.channel.PushChannel;
import push.channel.PushConfigException;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.meizu.cloud.pushsdk.PushManager;

import java.util.Map;

public class MeizuPushProvider extends PushChannel {
    private final static String TAG = MeizuPushProvider.class.getSimpleName() + "Acme\u63a8\u9001";
    public String pushKey;
    public String pushId;
    public Application application;

    @Override
    public void initChannel(Application application) {
        this.application = application;
        Map<String, String> metaData = MetaDataReader.readMetaData(application, "zyb.meizu.push.id", "zyb.meizu.push.key");
        if (metaData == null || metaData.get("zyb.meizu.push.id") == null || metaData.get("zyb.meizu.push.key") == null) {
            throw new PushConfigException(MeizuPushProvider.class);
        }
        this.pushId = metaData.get("zyb.meizu.push.id");
        this.pushKey = metaData.get("zyb.meizu.push.key");
    }

    @Override
    public void attachActivity(Activity activity) {
        // An empty or null id means not yet registered. application is set only by initChannel, so
        // calling this before it fails with a null pointer.
        if (TextUtils.isEmpty(getRegistrationId(application.getApplicationContext()))) {
            PushManager.register(application.getApplicationContext(), pushId, pushKey);
        }
    }

    /**
     * 获取令牌
     */
    @Override
    public String getRegistrationId(Context context) {
        return PushManager.getPushId(context);
    }

    @Override
    public void setAlias(Context context, String alias) {
        PushManager.subScribeAlias(context, pushId, pushKey, getRegistrationId(context), alias);
    }
}
