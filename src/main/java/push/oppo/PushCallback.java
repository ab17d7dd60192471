package push.oppo;

import android.util.Log;

import com.heytap.msp.push.callback.ICallBackResultService;

/**
 * OPPO push's registration result. The id stays with the SDK, where OppoPushProvider reads it.
 */
public class PushCallback implements ICallBackResultService {
    @Override
    public void onRegister(int responseCode, String registerID) {
        if (responseCode == 0) {
            Log.i("OppoPushProvider", "注册成功 registerId:" + registerID);
        } else {
            Log.e("OppoPushProvider", "注册失败 code=" + responseCode);
        }
    }
}
