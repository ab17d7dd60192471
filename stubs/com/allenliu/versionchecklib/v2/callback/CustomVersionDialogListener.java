// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served): the app's own update dialog.
package com.allenliu.versionchecklib.v2.callback;

import android.app.Dialog;
import android.content.Context;
import com.allenliu.versionchecklib.v2.builder.UIData;

/** Its layout holds views with ids versionchecklib_version_dialog_commit and _cancel. */
public interface CustomVersionDialogListener {
    Dialog getCustomVersionDialog(Context context, UIData versionBundle);
}
