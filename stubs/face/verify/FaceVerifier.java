// Stand-in for the face-verification SDK's entry (face.verify.FaceVerifier): there is no camera and
// no liveness service here. startVerify reports a result on the main thread: a pass, unless a test
// has set STAND_IN_FAILURE, which is then reported as the failure message.
package face.verify;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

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

    public void startVerify() {
        final String failure = STAND_IN_FAILURE;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback == null) return;
                if (failure == null) callback.onSuccess();
                else callback.onError(failure);
            }
        });
    }
}
