/*
 * Checks an app's license before the e-sign flow runs and reports the outcome through a
 * ResultCallback. init stores the feature and secret. authorize decrypts the secret into LocalData
 * and matches it against the feature and the package name. It then either verifies a license file
 * on external storage or asks a server for one, and a valid server reply is saved so that later
 * runs go offline. The singleton keeps the callback and LocalData between calls, and it also opens
 * and closes an H5 page.
 */
package com.belretra.esignsdk;

import esign.sdk.common.util.CipherUtils;
import esign.sdk.common.util.HashUtils;
import esign.sdk.common.util.DeviceUtils;
import esign.sdk.common.util.StorageUtils;

import esign.sdk.common.util.EncodeUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belretra.base.net.RetrofitManager;
import com.belretra.base.net.request.CheckRequest;
import com.belretra.esignsdk.data.CheckResult;
import com.belretra.esignsdk.data.CloseEvent;
import com.belretra.esignsdk.data.LocalData;
import com.belretra.esignsdk.h5.H5Activity;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

public class EsignSdk {

    /**
     * Request code 0x11 (17), passed to startActivityForResult so the caller can pick out the H5
     * page's result.
     */
    static public int REQUEST_CODE_H5 = 0x11;

    public static String esignDir = Environment.getExternalStorageDirectory().getAbsolutePath() + "/esignsdk/";

    public static String licenseFilePath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/esignsdk/pituLicense";

    public static EsignSdk instance = null;

    /**
     * Creates the shared instance on the first call; the second null check inside the lock stops
     * two threads that both saw null from each creating one.
     */
    public static EsignSdk getInstance() {
        if (instance == null) {
            synchronized (EsignSdk.class) {
                if (instance == null) {
                    instance = new EsignSdk();
                }
            }
        }

        return instance;
    }


    public interface ResultCallback {
        void onFail();
        void onSuccess();
    }

    /**
     * Replaced on each authorize call, so every later result, including the asynchronous network
     * one, goes to the most recently passed callback.
     */
    public ResultCallback callback = null;

    public String appFeature = null;

    public String appSecret = null;


    /**
     * Filled by authorize from the decrypted secret and read by requestLicenseCheck, so that
     * method needs authorize to have run first.
     */
    public LocalData localData;


    /**
     * Must be called before authorize, which fails at once while either value is null.
     */
    public void init(String appFeature, String appSecret) {
        this.appFeature = appFeature;
        this.appSecret = appSecret;
    }

    /**
     * 启动认证流程
     */
    public void authorize(final Context context, ResultCallback callback) {
        this.callback = callback;

        if (appFeature == null || appSecret == null) {
            notifyFail();
            return;
        }

        // 读取本地数据
        File file = new File(EsignSdk.esignDir);

        if (!file.exists()) {
            file.mkdirs();
        }

        File licenseFile = new File(EsignSdk.licenseFilePath);

        String appData = null;

        try {
            appData = CipherUtils.getInstance().decrypt(appFeature, appSecret);
        } catch (Exception e) {
            e.printStackTrace();
            notifyFail();
            return;
        }

        if (appData != null) {
            localData = new Gson().fromJson(appData, LocalData.class);

            if (localData == null || localData.getAppDate() == null) {
                notifyFail();
                return;
            }

            // The decrypted data must name the same feature that was given to init, and its bundle
            // id must equal this app's package name; otherwise authorization fails.
            if(!appFeature.equals(localData.getAppDate().getFeature()) || !localData.getAppDate().getBundleId().equals(context.getPackageName())) {
                notifyFail();
                return;
            }
        }


        // A saved license leads to offline verification of its decrypted content; without one, the
        // license is requested online.
        if (licenseFile.exists()) {
            String licenseFileData = readFileText(licenseFile.getAbsolutePath());

            /////////////////////////////////// 离线验证/////////////////////////////

            try {
                handleCheckResult(context, licenseFileData, false);
            } catch (Exception e) {
                e.printStackTrace();
                notifyFail();
            }

        } else {
            // 在线激活验证
            requestLicenseCheck(context, true);
        }
    }

    /**
     * Reads a file line by line into one string, adding a newline after each line. A directory
     * gives the empty string, and a missing file or read error gives the empty string or whatever
     * was read before the error.
     */
    public String readFileText(String filePath) {
        String read;
        String content = "";
        File file = new File(filePath);

        if (!file.isDirectory()) {
            InputStream instream = null;
            try {
                instream = new FileInputStream(file);


                InputStreamReader inputreader = new InputStreamReader(instream);

                BufferedReader buffreader = new BufferedReader(inputreader);

                while ((read = buffreader.readLine()) != null) {
                    content = content + read + "\n";
                }
                instream.close();//关闭输入流
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return content;
    }

    /**
     * 认证结果逻辑统一处理
     */
    public void handleCheckResult(Context context, String appData, boolean isFromFile) throws NoSuchPaddingException, UnsupportedEncodingException, IllegalBlockSizeException, BadPaddingException, NoSuchAlgorithmException, InvalidKeyException {
        // Decrypts the stored text with appFeature, in the same call shape used on appSecret in
        // authorize, then parses the result as a CheckResult.
        String js = CipherUtils.getInstance().decrypt(appFeature, appData);

        CheckResult checkResult = new Gson().fromJson(js, CheckResult.class);

        if (checkResult == null) {
            notifyFail();
            return;
        }

        long currDate = System.currentTimeMillis();

        // OK
        if (checkResult.getStatus() == 1) {
            notifySuccess();

        } else {
            // Expiry is compared in epoch milliseconds: before getExpiredTime an online re-check
            // is started, and after it failure is reported.
            if (currDate < checkResult.getExpiredTime()) {
                // 在线更新证书
                requestLicenseCheck(context, true);
            } else {
                // 提示过期
                notifyFail();
            }

            notifyFail();
        }
    }

    /**
     * Sends the license, bundle id, platform, device id, timestamp and signature to the URL from
     * LocalData; on a valid reply, it saves that reply as the license file.
     */
    public final void requestLicenseCheck(Context context, final boolean isFromFile) {
        String pituLicense = localData.getPituLicense();
        String bundleId = localData.getAppDate().getBundleId();
        String platform = localData.getAppDate().getPlatform();
        String deviceNo = DeviceUtils.getDeviceId(context);
        long date = System.currentTimeMillis();
        // The signature hashes the five values joined in this fixed order, and the same date value
        // is sent in the request, so the signed and sent timestamps are always equal.
        String sign = EncodeUtils.encode(HashUtils.hash((pituLicense + bundleId + platform + date + deviceNo).getBytes()));

        CheckRequest request = new CheckRequest(pituLicense, bundleId, platform, "" + date, deviceNo, sign);


        String url = localData.getAppDate().getUrl();

        if (url == null) {
            notifyFail();
            return;
        }

        URL checkUrl = null;

        try {
            checkUrl = new URL(url);
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        if (checkUrl == null) {
            notifyFail();
            return;
        }

        String host = checkUrl.getHost();

        String protocol = checkUrl.getProtocol();

        String baseUrl = protocol + "://" + host;

        RetrofitManager.INSTANCE.init(context, baseUrl);


        // 调用网络API 来在线更新本地证书。
        RetrofitManager.INSTANCE.getService().checkLicense(localData.getAppDate().getUrl(), request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        // The reply is decrypted and must carry status 1 before anything is saved,
                        // so a rejected reply never replaces the license file.
                        String js = CipherUtils.getInstance().decrypt(appFeature, s);
                        CheckResult checkResult = new Gson().fromJson(js, CheckResult.class);

                        if (checkResult == null || checkResult.getStatus() != 1) {
                            notifyFail();
                            return;
                        }


                        // The still-encrypted reply is stored, which is the form handleCheckResult
                        // decrypts on the next offline authorize.
                        StorageUtils.writeFile(licenseFilePath, s.toString());

                        notifySuccess();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        // Network errors, and exceptions thrown in the success consumer, end here
                        // as a failure.
                        throwable.printStackTrace();
                        notifyFail();
                    }
                });


    }


    /**
     * 回调通知认证失败
     */
    public void notifyFail() {
        if (callback != null) {
            callback.onFail();
        }
    }

    /**
     * 回调通知认证成功
     */
    public void notifySuccess() {
        if (callback != null) {
            callback.onSuccess();
        }
    }


    /**
     * 启动H5
     */
    public void startH5Activity(Activity activity, String url) {
        // Opens H5Activity with the page address in the "url" extra; the result returns to the
        // given activity under REQUEST_CODE_H5.
        Intent intent = new Intent();

        intent.setClass(activity, H5Activity.class);

        intent.putExtra("url", url);


        activity.startActivityForResult(intent, REQUEST_CODE_H5);

    }

    public void finishH5Activity() {
        // Posts a CloseEvent on the default EventBus, which has an effect only for subscribers
        // registered for that event at the time.
        EventBus.getDefault().post(new CloseEvent());
    }

}
