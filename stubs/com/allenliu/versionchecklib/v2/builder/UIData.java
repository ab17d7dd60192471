// Stand-in for CheckVersionLib (com.allenliu.versionchecklib, not served): what the update dialog shows.
package com.allenliu.versionchecklib.v2.builder;

public final class UIData {
    private String title;
    private String content;
    private String downloadUrl;

    private UIData() {
    }

    public static UIData create() {
        return new UIData();
    }

    public UIData setTitle(String title) {
        this.title = title;
        return this;
    }

    public UIData setContent(String content) {
        this.content = content;
        return this;
    }

    public UIData setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
