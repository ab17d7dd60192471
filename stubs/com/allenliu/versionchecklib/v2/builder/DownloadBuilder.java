// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served): one update mission.
package com.allenliu.versionchecklib.v2.builder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import com.allenliu.versionchecklib.v2.callback.CustomVersionDialogListener;
import com.allenliu.versionchecklib.v2.callback.ForceUpdateListener;

/**
 * executeMission shows the version dialog (the custom one when set). Its commit view opens the
 * download URL with the system (the library would download and install the package); its cancel
 * view closes it and, for a forced update, calls the ForceUpdateListener.
 */
public final class DownloadBuilder {
    private final UIData versionBundle;
    private CustomVersionDialogListener customVersionDialogListener;
    private ForceUpdateListener forceUpdateListener;
    private boolean forceRedownload;

    public DownloadBuilder(UIData versionBundle) {
        this.versionBundle = versionBundle;
    }

    public DownloadBuilder setCustomVersionDialogListener(CustomVersionDialogListener listener) {
        customVersionDialogListener = listener;
        return this;
    }

    public DownloadBuilder setForceUpdateListener(ForceUpdateListener listener) {
        forceUpdateListener = listener;
        return this;
    }

    /** Kept for the library's meaning (download again even when a package is cached); nothing is cached here. */
    public DownloadBuilder setForceRedownload(boolean forceRedownload) {
        this.forceRedownload = forceRedownload;
        return this;
    }

    public void executeMission(Context context) {
        final Dialog dialog = customVersionDialogListener != null
                ? customVersionDialogListener.getCustomVersionDialog(context, versionBundle)
                : new AlertDialog.Builder(context).setTitle(versionBundle.getTitle()).setMessage(versionBundle.getContent()).create();
        if (forceUpdateListener != null) dialog.setCancelable(false);
        View commit = dialog.findViewById(id(context, "versionchecklib_version_dialog_commit"));
        View cancel = dialog.findViewById(id(context, "versionchecklib_version_dialog_cancel"));
        if (commit != null) commit.setOnClickListener(v -> {
            dialog.dismiss();
            String url = versionBundle.getDownloadUrl();
            if (url != null && !url.isEmpty()) {
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (RuntimeException ignored) {
                    // no app to open it
                }
            }
        });
        if (cancel != null) cancel.setOnClickListener(v -> {
            dialog.dismiss();
            if (forceUpdateListener != null) forceUpdateListener.onShouldForceUpdate();
        });
        dialog.show();
    }

    private static int id(Context context, String name) {
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }
}
