/*
 * Sets up the app's third-party libraries from one Application: networking, crash reporting,
 * PushManager2, OCR, BCPayUtils, WeChat, the X5 web core and LitePal. Each public setup function
 * only forwards to a private init function, and AppInit decides the call order. Crash reporting
 * reads the current process name from /proc. BCPayUtils and WeChat get their credentials from
 * FromJNIGetKeyUtils. Network setup hands HttpManager a block that fills in the OkHttp and
 * Retrofit builders and the shared request headers.
 */
package unnamed

import android.app.Application
import android.os.Process
import android.text.TextUtils
import app.net.api.ApiEnvironment
import app.net.converter.factory.JsonConverterFactory
import app.imagecompress.DeviceInfo
import app.imagecompress.JsonUtils
import push.channel.PushManager2
import app.network.HttpManager
import app.module.base.util.AppExecutors
import app.network.SslConfig
import cn.velsalin.utils.BCPayUtils
import com.baidu.ocr.ui.ORCSdk
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.smtt.sdk.QbSdk
import com.cytalor.common.api.factory.LiveDataCallAdapterFactory
import com.cytalor.common.utils.FromJNIGetKeyUtils
import com.cytalor.common.utils.WXHelper
import java.io.BufferedReader
import java.io.File
import java.io.FileReader
import java.io.IOException
import java.util.concurrent.TimeUnit
import okhttp3.Cache
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.litepal.LitePal
import retrofit2.Retrofit

object SdkInit {

    fun setupCrashReport(application: Application) {
        initCrashReport(application)
    }

    fun setupLitePal(application: Application) {
        initLitePal(application)
    }

    fun setupVelsaLin(application: Application) {
        initVelsaLin(application)
    }

    fun setupOcr(application: Application) {
        initOcr(application)
    }

    fun setupSdkManager(application: Application) {
        initSdkManager(application)
    }

    fun setupRequestTask(application: Application) {
        initRequestTask(application)
    }

    fun setupWeChat(application: Application) {
        initWeChat(application)
    }

    fun setupX5Environment(application: Application) {
        initX5Environment(application)
    }

    // 初始化数据库管理器
    private fun initLitePal(application: Application) {
        LitePal.initialize(application)
    }

    /**
     * 初始化bugly在这里
     */
    private fun initCrashReport(application: Application) {
        val strategy = CrashReport.UserStrategy(application)
        val pkgName = application.packageName
        val processName = ProcessNameReader.readProcessName(Process.myPid())
        // Uploads are on when the process name equals the package name, which is the main process.
        // They are also on when the name could not be read (null), so a failed read never turns
        // reports off.
        strategy.setUploadProcess(processName == null || processName == pkgName)
        strategy.setAppChannel("AndroidChannel")
        strategy.setAppVersion("2.5.7")
        //App的包名
        strategy.setAppPackageName("com.example.app")
        //App报告延迟
        strategy.setAppReportDelay(10000)
        CrashReport.setIsDevelopmentDevice(application, false)
        // The strategy is passed in here, so every strategy setter above must run before this
        // call.
        CrashReport.initCrashReport(application, "YOUR_BUGLY_APP_ID", false, strategy)
    }
    /**
     * 初始化百度OCR识别工具
     */
    private fun initOcr(application: Application) {
        ORCSdk.init(application)
    }

    /**
     * 初始化BeaCloud
     */
    private fun initVelsaLin(application: Application) {
        // The secret is read before the app id; both come from FromJNIGetKeyUtils and go to
        // BCPayUtils.initPay after the false flag.
        val velsaLinSecret = FromJNIGetKeyUtils.getVelsaLinSecretFromJNI(application)
        BCPayUtils.initPay(false,
                FromJNIGetKeyUtils.getVelsaLinAppIdFromJNI(application),
                velsaLinSecret)
    }

    /**
     * 初始化网络请求组件
     */
    private fun initRequestTask(application: Application) {
        // 日志拦截
        val logInterceptor = HttpLoggingInterceptor().apply {
            // With level NONE, the network interceptor added below logs nothing.
            setLevel(HttpLoggingInterceptor.Level.NONE)
        }
        // The base URL is resolved once here. The trailing block runs against the receiver that
        // HttpManager.init supplies, which owns okHttpBuilder, retrofitBuilder and addHeader.
        HttpManager.init(application.applicationContext, ApiEnvironment.resolveBaseUrl()) {
            // SSL 加密设置
            val sslParams = SslConfig.createBuilder()
            val builder = OkHttpClient.Builder()
            // 链接超时时间设置
            builder.connectTimeout(6, TimeUnit.SECONDS)
            builder.writeTimeout(12, TimeUnit.SECONDS)
            builder.readTimeout(12, TimeUnit.SECONDS)
            // Both the socket factory and the trust manager from SslConfig must be non-null, or
            // the !! throws and network setup stops.
            builder.sslSocketFactory(sslParams.sslSocketFactory!!, sslParams.trustManager!!)
            builder.hostnameVerifier(sslParams.hostnameVerifier)
            builder.addInterceptor(headerInterceptor)
            // 10 MB
            builder.cache(Cache(File(application.cacheDir, "AppOkHttpCache"), 10485760L))
            // OkHttp builder setters keep the last value, so these replace the timeouts above: the
            // client uses 12 s to connect, 24 s to write and 24 s to read.
            builder.connectTimeout(12, TimeUnit.SECONDS)
            builder.writeTimeout(24, TimeUnit.SECONDS)
            builder.readTimeout(24, TimeUnit.SECONDS)
            builder.addNetworkInterceptor(logInterceptor)
            // Hands over the builder itself, not a built client.
            okHttpBuilder = builder
            // Bodies are converted with the shared Gson from JsonUtils, and calls can be adapted
            // to LiveData.
            retrofitBuilder = (Retrofit.Builder()
                    .addConverterFactory(JsonConverterFactory(JsonUtils.instance.getGson()))
                    .addCallAdapterFactory(LiveDataCallAdapterFactory())
                    // Callbacks on the main thread, as Retrofit picks on a device, on any host.
                    .callbackExecutor(AppExecutors.getInstance().mainThread))
            // Header values are computed once here. Version matches the app version given to crash
            // reporting, and versionCode becomes the string "257".
            addHeader("os", "android")
            addHeader("imei", DeviceInfo.getIMEI(application.applicationContext))
            addHeader("version", "2.5.7")
            addHeader("versionCode", 257.toString())
        }
    }

    // 从 /proc/<pid>/cmdline 读取进程名
    private object ProcessNameReader {
        /**
         * cmdline holds the process name followed by NUL bytes, so readLine returns the whole
         * content. The trim drops every character at or below a space, NUL included, leaving for
         * example com.example.app. An empty file makes readLine return null. Any error is printed
         * and also yields null.
         */
        fun readProcessName(pid: Int): String? {
            var br: BufferedReader? = null
            try {
                br = BufferedReader(FileReader("/proc/$pid/cmdline"))
                var processName = br.readLine()
                if (!TextUtils.isEmpty(processName)) {
                    processName = processName.trim { it <= ' ' }
                }
                return processName
            } catch (throwable: Throwable) {
                throwable.printStackTrace()
            } finally {
                // Closing runs even after an error; a failed close is only printed and does not
                // change the result.
                try {
                    br?.close()
                } catch (exception: IOException) {
                    exception.printStackTrace()
                }

            }
            return null
        }
    }

    private fun initSdkManager(application: Application) {
        PushManager2.getInstance().init(application)
    }

    /**
     * 初始化微信
     */
    private fun initWeChat(application: Application) {
        val wxId = FromJNIGetKeyUtils.getWeChatIdFromJNI(application)
        // orEmpty turns a null id into an empty string, so regToWx is always called.
        WXHelper.regToWx(application, wxId.orEmpty())
    }

    private fun initX5Environment(application: Application) {
        // Passing null as the callback means nothing is notified when X5 setup finishes.
        QbSdk.initX5Environment(application, null)
    }
}
