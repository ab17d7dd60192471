// Stand-in for the e-sign SDK's web page (com.belretra.esignsdk.h5): the e-sign service is outside,
// so no page is loaded; the screen closes on the SDK's CloseEvent like the real one.
package com.belretra.esignsdk.h5;

import android.app.Activity;
import android.os.Bundle;

import com.belretra.esignsdk.data.CloseEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class H5Activity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onClose(CloseEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
