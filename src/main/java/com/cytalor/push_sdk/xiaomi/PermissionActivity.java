/*
 * Requests the runtime permissions named in the launching intent's permissions extra. Once any of
 * them is granted, it initialises the current push channel through PushManager2 and then closes
 * itself.
 */
package com.cytalor.push_sdk.xiaomi;

import push.channel.PushManager2;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

public class PermissionActivity extends Activity {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Below API 23 permissions are granted at install time, so no request is made.
        if(Build.VERSION.SDK_INT >= 23) {
            String  [] neededPermissions = getIntent().getStringArrayExtra("permissions");
            for (int i = 0; i < neededPermissions.length; i++) {
                if (checkSelfPermission(neededPermissions[i]) != PackageManager.PERMISSION_GRANTED) {
                    // The whole array is requested once, as soon as one entry is missing, under
                    // request code 1, which the result handler matches.
                    requestPermissions(neededPermissions, 1);
                    break;
                }
            }
        }
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 1:
                boolean permissionGranted = false;
                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        permissionGranted = true;
                    }
                }
                // A single granted entry is enough: init runs even if others were refused, and the
                // activity finishes either way.
                if (permissionGranted) {
                    Log.w("PermissionActivity","Permissions granted:");
                    PushManager2.getInstance().getChannel().init(PermissionActivity.this);
                }
                finish();
            default:
                break;
        }
    }
}
