package com.cytalor.push_sdk;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

public class TestActivity extends Activity {
    public static final String TAG = TestActivity.class.getSimpleName()+"ACME推送";
    /**
     * Holds the most recently created instance. getTestActivity returns null until some onCreate
     * has run.
     */
    public static TestActivity instance = null;
    public static TestActivity getTestActivity() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        Log.e(TAG, "onCreate");
        Intent intent = new Intent();
        // Forwards the extras it was started with to an activity in another package, named only by
        // class string.
        intent.setClassName("com.cytalor.zyb", "com.cytalor.zyb.ui.NotifyActivity");
        // Everything the push carried: action, id, url and its Extra map.
        intent.putExtras(getIntent());
        startActivity(intent);
    }

    /**
     * Sends the same forward as onCreate again.
     */
    public void tiaozhuan(){
        Intent intent = new Intent();
        intent.setClassName("com.cytalor.zyb", "com.cytalor.zyb.ui.NotifyActivity");
        // Everything the push carried: action, id, url and its Extra map.
        intent.putExtras(getIntent());
        startActivity(intent);
    }
}
