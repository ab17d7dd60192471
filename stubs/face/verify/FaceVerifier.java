// Stand-in for the face-verification SDK's entry (face.verify.FaceVerifier): there is no camera and
// no liveness check here. startVerify reports a result on the main thread: a pass, unless a test
// has set STAND_IN_FAILURE, which is then reported as the failure message. As the SDK does, it first
// tells the face service (on the stand-in server) the result of the face order (nonce, faceId).
package face.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.webank.mbank.wehttp.WeHttp;
import com.webank.mbank.wehttp.WeReq;

import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import app.net.api.ApiEnvironment;

public class FaceVerifier {
    /** Test hook of this stand-in: null lets verification pass, otherwise it fails with this message. */
    public static volatile String STAND_IN_FAILURE = null;

    public final Context context;
    public String remark;
    public String orderNo;
    public String tag;
    public int verifyCount;
    public String idNo;
    public String userName;
    public String sign;
    public String nonce;
    public String userId;
    public String faceId;
    public AbstractVerifyCallback callback;

    public FaceVerifier(Context context) {
        this.context = context;
    }

    /** The face service's answer: code 1 when it took the result. */
    static final class Reply {
        int code;
        String msg;
    }

    public void startVerify() {
        final String failure = STAND_IN_FAILURE;
        final Handler main = new Handler(Looper.getMainLooper());
        final Map<String, Object> result = new LinkedHashMap<>();
        result.put("orderNo", nonce);
        result.put("faceId", faceId);
        result.put("passed", failure == null);
        new Thread(new Runnable() {
            @Override
            public void run() {
                WeHttp.post(ApiEnvironment.BaseUrlProvider.resolveOutsideUrl("https://face.example/face/verify/result"))
                        .bodyJson(result).execute(Reply.class, new WeReq.WeCallback<Reply>() {
                    @Override
                    public void onStart(WeReq req) {
                    }

                    @Override
                    public void onSuccess(WeReq req, Reply data) {
                        report(main, failure != null ? failure : data.code == 1 ? null : data.msg);
                    }

                    @Override
                    public void onFailed(WeReq req, int code, int errCode, String errMsg, IOException e) {
                        report(main, failure != null ? failure : "人脸识别服务不可用");
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        }).start();
    }

    /** Tells the callback on the main thread: a pass when error is null. */
    private void report(Handler main, final String error) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (error == null) callback.onSuccess();
                else callback.onError(error);
            }
        });
    }
}
