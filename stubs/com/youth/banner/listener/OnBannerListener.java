// Stand-in for the youth Banner library's page-tap listener.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
