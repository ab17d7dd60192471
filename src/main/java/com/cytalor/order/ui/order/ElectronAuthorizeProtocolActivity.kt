/*
 * Shows the electronic signing authorisation in a WebView built in code. The "Protocol" extra is
 * loaded as a page address when it starts with "http", and as inline html otherwise; without it
 * the empty view shows.
 */
package com.cytalor.order.ui.order

import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytalor.base.base.BaseActivity

/**
 * 电子签章授权协议: opened when accepting or dispatching an order answers 1002/1003 (the user has
 * not yet authorised electronic signing). "Protocol" is the server's answer: the address of the
 * authorisation page, or its html; the user reads and authorises there.
 */
class ElectronAuthorizeProtocolActivity : BaseActivity() {

    /**
     * lazy delays building the WebView until the activity exists as its context.
     */
    private val webView: WebView by lazy { WebView(this) }

    override val contentViewResId: Int = 0

    /**
     * The WebView itself is the screen's content.
     */
    override fun contentLayoutView(): View = webView

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        setTitleText("电子签章授权")
        webView.settings.javaScriptEnabled = true
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.webViewClient = WebViewClient()
        val protocol = intent.getStringExtra("Protocol")
        when {
            protocol.isNullOrEmpty() -> showEmptyView()
            // "http" also matches "https" addresses.
            protocol.startsWith("http") -> webView.loadUrl(protocol)
            else -> webView.loadDataWithBaseURL(null, protocol, "text/html", "utf-8", null)
        }
    }

    /**
     * The WebView is destroyed before super.onDestroy, while the activity is still valid.
     */
    override fun onDestroy() {
        webView.destroy()
        super.onDestroy()
    }
}
