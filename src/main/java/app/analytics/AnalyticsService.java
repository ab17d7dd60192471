/*
 * Collects custom key-value analytics events and uploads each one to a trace endpoint from a
 * dedicated background thread. startService validates and stores the app ids, and getHandler then
 * lazily runs initService. initService starts the session life in SessionTracker, creates the
 * "WBAService" HandlerThread and posts a runnable that fills AnalyticsParams with app, session and
 * device data. trackKvEvent posts each event to that same thread, where TrackEvent.create stamps
 * it with sequence and session ids and uploadEvent sends it. The init runnable is queued before
 * any event runnable on the same looper, so events are built only after that init has run.
 * AnalyticsSwitch gates both public entry points.
 */
package app.analytics;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import app.net.api.ApiEnvironment;

import com.webank.facelight.Request.Param;
import com.webank.mbank.wehttp.WeReq;
import com.webank.normal.tools.WLogger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

public class AnalyticsService {

    /**
     * Volatile so that the unlocked first check in getHandler sees a handler published by another
     * thread; null means the worker thread has not been started or was discarded by startService.
     */
    public static volatile Handler eventHandler;
    public static final String TAG = "O00000oo";
    /**
     * Shared singleton, the same instance TrackEvent uses for sequence, life and session ids.
     */
    public static SessionTracker tracker = SessionTracker.getInstance();
    /**
     * Application context saved by initService; resolveContext falls back to it when given null.
     */
    public static Context appContext;

    static {
        new Handler(Looper.getMainLooper());
    }


    /**
     * Returns the application context of the given one when there is one, otherwise the context
     * itself; with null it returns the stored appContext, which is still null if initService never
     * received a context.
     */
    public static Context resolveContext(Context currentContext) {
        if (currentContext != null) {
            return currentContext.getApplicationContext() != null
                    ? currentContext.getApplicationContext() : currentContext;
        }
        return appContext;
    }

    public static String getTag() {
        return TAG;
    }


    public static void dispatchEvent(TrackEvent trackEvent) {
        uploadEvent(trackEvent);
    }


    public static void trackKvEvent(Context context, String eventId, final String eventName, final Properties eventAtt) {

        // Disabled by default, so nothing is recorded until AnalyticsSwitch.setEnabled(true) has
        // been called.
        if (!AnalyticsSwitch.isEnabled()) return;

        final Context tempContext = resolveContext(context);
        // A missing context is only logged; execution continues, and getHandler may still return a
        // handler built earlier.
        if (null == tempContext) {
            WLogger.e(TAG,
                    "The Context of StatService.trackCustomKVEvent() can not be null!");
        }

        // Oversized input is also only logged, not rejected; the check sums the string lengths of
        // all three arguments.
        if (DeviceInfo.isOverLimit(eventId, eventName, eventAtt))
            WLogger.e(TAG,
                    "The length of event_id/properties for StatService.trackCustomKVEvent() exceeds the limit:"
                            + 60 * 1024);

        // Calling getHandler here starts the service on first use, which also begins the
        // SessionTracker life, so TrackEvent.create can read life and session ids without an
        // IllegalStateException.
        if (getHandler(tempContext) != null) {
            final String eventId2 = eventId;
            eventHandler.post(new Runnable() {
                public void run() {
                    // Event creation and upload run on the worker thread; any throwable, including
                    // one from a session that has not started, is logged and the event is dropped.
                    try {
                        dispatchEvent(
                                TrackEvent.create(
                                        eventId2,
                                        eventName,
                                        eventAtt
                                )
                        );
                    } catch (Throwable e) {
                        e.printStackTrace();
                        WLogger.e(AnalyticsService.getTag(), e.getMessage());
                    }
                }
            });
        }
    }


    public static boolean startService(Context context, String appId, String subAppId) {
        try {
            if (!AnalyticsSwitch.isEnabled()) {
                WLogger.w(TAG, "WBAService is disable.");
                return false;
            }

            // Validation failures are thrown and caught by the outer catch. They end in a logged
            // message and a false result, while the switch stays enabled.
            if (context == null) {
                throw new AnalyticsException("context must not be null");
            }
            if (TextUtils.isEmpty(appId)) {
                throw new AnalyticsException("valid appId is required, " +
                        "but was provided either 'null' or empty String");
            }
            if (TextUtils.isEmpty(subAppId)) {
                throw new AnalyticsException("valid subAppId is required, " +
                        "but was provided either 'null' or empty String");
            }
            AnalyticsParams.setAppId(appId);
            AnalyticsParams.setSubAppId(subAppId);

            // Discarding the handler forces getHandler to run initService again, which starts a
            // new HandlerThread and re-reads app, session and device data. The SessionTracker life
            // is kept, because its marker is already set.
            if (eventHandler != null) eventHandler = null;

            // Returns true only when a handler exists; the remaining path turns the whole service
            // off.
            if (getHandler(context) != null) return true;

            WLogger
                    .e(TAG,
                            "Context or sdkVersion in StatService.startStatService() is null, please check it!");
            AnalyticsSwitch.setEnabled(false);
            return false;
        } catch (Throwable e) {
            WLogger.e(TAG, e.getMessage());
        }
        return false;
    }

    public static void initSessionParams() {
        setSessionParams();
    }

    public static void uploadEvent(TrackEvent event) {
        // Each event is uploaded on its own as a one-element list, with no batching or retry.
        List<TrackEvent> events = new ArrayList<>();
        events.add(event);
        // The fixed trace address is passed through the environment's URL resolver before use.
        String url = ApiEnvironment.BaseUrlProvider.resolveOutsideUrl("https://trace.webank.com/rcrm-codcs/mob-data-collect");
        // The callback only logs each stage; the response body and failure codes are not acted on.
        TraceUploader.upload(url, events, new WeReq.WeCallback<TraceUploader.TraceResponse>() {
            @Override
            public void onStart(WeReq req) {
                WLogger.d(getTag(), "onStart");
            }

            @Override
            public void onSuccess(WeReq req, TraceUploader.TraceResponse data) {
                WLogger.d(getTag(), "onSuccess");
            }

            @Override
            public void onFailed(WeReq req, int code, int errCode, String errMsg, IOException e) {
                WLogger.d(getTag(), "WBCF onFailed");
            }

            @Override
            public void onFinish() {
                WLogger.d(getTag(), "onFinish");
            }
        });
    }

    public static void setAppContext(Context context) {
        if (context != null) {
            appContext = context.getApplicationContext() != null
                    ? context.getApplicationContext() : context;
        }
    }

    /**
     * Synchronized on the class, the same monitor getHandler locks. Nested calls from getHandler
     * re-enter without blocking, and concurrent starts create only one thread.
     */
    public synchronized static void initService(final Context context) {
        WLogger.d(TAG, "Init WBAService!");

        if (eventHandler != null) {
            WLogger.e(TAG, "already has eventHandler,return!");
            return;
        }

        // Starts the session life before the worker thread exists, so the ids are ready before any
        // event runnable can run.
        tracker.initLifeIfNeeded();

        setAppContext(context);

        final Context resolvedContext = resolveContext(context);
        HandlerThread thread = new HandlerThread("WBAService");
        thread.start();

        eventHandler = new Handler(thread.getLooper());
        // System lookups run on the worker thread; if one step throws, the error is logged and the
        // later steps in this block do not run.
        eventHandler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    initAppInfo(resolvedContext);
                    initSessionParams();
                    initDeviceInfo(resolvedContext);
                    WLogger.d(getTag(), "Init WBAService success!");
                } catch (Throwable e) {
                    e.printStackTrace();
                    WLogger.e(getTag(), e.getMessage());
                }
            }
        });
    }


    /**
     * Double-checked lazy start: the unlocked check keeps the common path lock-free, and the
     * second check inside the lock stops two threads from both running initService. If
     * initialization throws, analytics is disabled and null is returned.
     */
    public static Handler getHandler(Context context) {
        if (eventHandler == null) {
            synchronized (AnalyticsService.class) {
                if (eventHandler == null) {
                    try {
                        AnalyticsService.initService(context);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        WLogger.e(TAG, e.getMessage());
                        AnalyticsSwitch.setEnabled(false);
                    }
                }
            }
        }
        return eventHandler;
    }

    /**
     * The order id is plain string concatenation: app id "A1" and order number "O9" give "A1O9",
     * and a null part appears as the text "null".
     */
    public static void setSessionParams() {
        AnalyticsParams.setAppOrderId(
                Param.getAppId() + Param.getOrderNo()
        );
        AnalyticsParams.setUserId(Param.getUserId());
        AnalyticsParams.setExtraInfo("");
    }

    public static void initAppInfo(Context context) {
        setAppInfo(context);
    }

    public static void initDeviceInfo(Context context) {
        setDeviceInfo(context);
    }

    public static void setAppInfo(Context context) {
        AnalyticsParams.setPackageName(DeviceInfo.getTopPackageName(context));
        AnalyticsParams.setAppVersion(DeviceInfo.getAppVersion(context));
        AnalyticsParams.setAppName("WBCF WBAnalytics SDK");
        AnalyticsParams.setSdkVersion("v3.1.15");
    }

    /**
     * Carrier, display metrics, locale and time zone are read once here; later changes are not
     * picked up until the next init.
     */
    public static void setDeviceInfo(Context context) {
        AnalyticsParams.setOsName("Android");
        AnalyticsParams.setOsVersion(String.valueOf(Build.VERSION.SDK_INT));
        AnalyticsParams.setModel(Build.MODEL);

        setDeviceIdentity(context);

        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = tm.getNetworkOperatorName();
        AnalyticsParams.setCarrier(carrier);

        // The three calls share one cached DisplayMetrics, so only the first one queries the
        // window manager.
        int screenWidth = DeviceInfo.getDisplayMetrics(context).widthPixels;
        int screenHeight = DeviceInfo.getDisplayMetrics(context).heightPixels;
        float density = DeviceInfo.getDisplayMetrics(context).density;
        // Example: 1080 by 2340 pixels at density 2.75 give resolution "1080x2340" and density
        // "2.75".
        AnalyticsParams.setResolution(screenWidth + "x" + screenHeight);
        AnalyticsParams.setDensity(String.valueOf(density));
        AnalyticsParams.setLocale(DeviceInfo.getLocale(context));
        AnalyticsParams.setTimeZone(DeviceInfo.getTimeZoneName());
    }

    public static void setDeviceIdentity(Context context) {
        String androidId = DeviceInfo.getAndroidId(context);
        // An empty Android ID, which getAndroidId returns for null, is stored as a zero
        // placeholder, so the field is never empty.
        AnalyticsParams.setAndroidId("".equals(androidId) ? "0000000000000000" : androidId);

        String deviceId = DeviceInfo.getDeviceId2(context);
        // Ids that DeviceIdProvider does not accept are replaced by the same placeholder.
        boolean flag = DeviceIdProvider.isValid(deviceId);
        AnalyticsParams.setDeviceId(!flag ? "0000000000000000" : deviceId);

        String wbaDeviceId = DeviceIdProvider.getWbaDeviceId(context);
        WLogger.d(TAG, "wba_device_id=" + wbaDeviceId);
        AnalyticsParams.setWbaDeviceId(wbaDeviceId);

    }
}
