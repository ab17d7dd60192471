/*
 * Registers push through XiaomiPushClient, but only from the app's main process. initChannel just
 * stores the application. attachActivity checks the process, reads id and key from manifest
 * meta-data, then registers and enables push. Missing meta-data therefore throws
 * PushConfigException at attachActivity time, not at init. Aliases are set directly on the client
 * with a null third argument.
 */
package push.xiaomi;

import app.push.util.MetaDataReader;
import push.channel.PushChannel;
import push.channel.PushConfigException;

import android.app.Activity;
import android.app.Application;
import android.app.ActivityManager;
import android.content.Context;

import app.xiaomi.push.client.XiaomiPushClient;

import java.util.List;
import java.util.Map;

public class XiaomiPushProvider extends PushChannel {
    private final static String TAG = XiaomiPushProvider.class.getSimpleName() + "Acme\u63a8\u9001";
    public Application application;

    @Override
    public void initChannel(Application application) {
        this.application = application;
    }

    /**
     * 判断当前进程是否是主进程
     */
    public final boolean isMainProcess(Context context) {
        // Finds the main process by matching this pid among the running processes and comparing
        // that process's name to the package name. Returns false when the service is unavailable
        // or no entry matches.
        ActivityManager am = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE));
        if (am == null) return false;
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        String mainProcessName = context.getPackageName();
        int myPid = android.os.Process.myPid();
        for (ActivityManager.RunningAppProcessInfo info : processInfos) {
            if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void attachActivity(Activity act) {
        //只在主进程注册
        if (!isMainProcess(application.getApplicationContext())) {
            return;
        }
        Map<String, String> metaData = MetaDataReader.readMetaData(act.getApplicationContext(), "zyb.xiaomi.push.id", "zyb.xiaomi.push.key");
        if (metaData == null || metaData.get("zyb.xiaomi.push.id") == null || metaData.get("zyb.xiaomi.push.key") == null) {
            throw new PushConfigException(XiaomiPushProvider.class);
        }
        XiaomiPushClient.register(application.getApplicationContext(), metaData.get("zyb.xiaomi.push.id"), metaData.get("zyb.xiaomi.push.key"));
        XiaomiPushClient.enablePush(application.getApplicationContext());
    }

    /**
     * 获取令牌
     */
    @Override
    public String getRegistrationId(Context context) {
        return XiaomiPushClient.getRegistrationId(context);

    }

    @Override
    public void setAlias(Context context, String alias) {
        //设置别名
        XiaomiPushClient.setAlias(context, alias, null);
    }

}
