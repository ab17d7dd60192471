/*
 * Posts a list of TrackEvents as a JSON body to a given URL through WeHttp and hands the parsed
 * TraceResponse, or the failure, to the caller's callback.
 */
package app.analytics;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.Serializable;
import java.util.List;

public class TraceUploader {


    public static void upload(String url, List<TrackEvent> events, WeReq.WeCallback<TraceResponse> callback) {
        TraceRequest request = new TraceRequest();
        request.events = events;
        // The events list is the only value set on the request; the reply is parsed into
        // TraceResponse before the callback receives it.
        WeHttp.post(url)
                .bodyJson(request)
                .execute(TraceResponse.class, callback);
    }



    /**
     * Response body fields; the callback in AnalyticsService.uploadEvent does not read them.
     */
    public static class TraceResponse implements Serializable {
        public String status;
        public String erorcd;
        public String errortx;
    }


    /**
     * Request body, whose only instance field is the events list.
     */
    public static class TraceRequest extends AnalyticsParams {
        /** The events being uploaded. */
        public List<TrackEvent> events;

        public TraceRequest() {
            super();
            AnalyticsParams.getWbaDeviceId();
            AnalyticsParams.getAppId();
            AnalyticsParams.getSubAppId();
            AnalyticsParams.getPackageName();
            AnalyticsParams.getSdkVersion();
            AnalyticsParams.getAppName();
            AnalyticsParams.getDeviceId();
            AnalyticsParams.getAndroidId();
            AnalyticsParams.getModel();
            AnalyticsParams.getOsVersion();
            AnalyticsParams.getResolution();
            AnalyticsParams.getDensity();
            AnalyticsParams.getLocale();
            AnalyticsParams.getCarrier();
            AnalyticsParams.getTimeZone();
        }
    }

}
