// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served): only the members the app
// calls. The update dialog is shown on the given context; "update" hands the download URL to the
// system (no download or install here).
package com.allenliu.versionchecklib.v2;

import com.allenliu.versionchecklib.v2.builder.DownloadBuilder;
import com.allenliu.versionchecklib.v2.builder.UIData;

public final class AllenVersionChecker {
    private static final AllenVersionChecker INSTANCE = new AllenVersionChecker();

    private AllenVersionChecker() {
    }

    public static AllenVersionChecker getInstance() {
        return INSTANCE;
    }

    /** A mission that offers the version in versionBundle (no server request of its own). */
    public DownloadBuilder downloadOnly(UIData versionBundle) {
        return new DownloadBuilder(versionBundle);
    }
}
