// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served): called when a forced
// update is turned down.
package com.allenliu.versionchecklib.v2.callback;

public interface ForceUpdateListener {
    void onShouldForceUpdate();
}
