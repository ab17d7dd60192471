// Stand-in for the e-sign SDK's app data (com.belretra.esignsdk.data), read from the decrypted app
// secret: the licence id and the app's feature, package, platform and licence server address.
package com.belretra.esignsdk.data;

public class LocalData {
    private String pituLicense;
    private AppDate appDate;

    public String getPituLicense() {
        return pituLicense;
    }

    public AppDate getAppDate() {
        return appDate;
    }

    public static class AppDate {
        private String feature;
        private String bundleId;
        private String platform;
        private String url;

        public String getFeature() {
            return feature;
        }

        public String getBundleId() {
            return bundleId;
        }

        public String getPlatform() {
            return platform;
        }

        public String getUrl() {
            return url;
        }
    }
}
