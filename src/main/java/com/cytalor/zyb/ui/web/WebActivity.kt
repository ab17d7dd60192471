/*
 * Shows one page described by a WebArg passed as "data_arg". afterOnCreate sets the title bar, the
 * WebView settings and two clients, then loads the html if present, otherwise the url, otherwise
 * the empty view.
 */
package com.cytalor.zyb.ui.web

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import com.cytalor.base.base.BaseActivity
import com.cytalor.common.bean.WebArg

/**
 * 网页页面：显示 extra "data_arg"（[WebArg]）给出的 html，没有 html 时打开它的 url。
 */
class WebActivity : BaseActivity() {

    /**
     * A missing extra, or one of another type, falls back to a default WebArg.
     */
    private val arg: WebArg by lazy { intent.getSerializableExtra("data_arg") as? WebArg ?: WebArg() }

    private val webView: WebView by lazy { WebView(this) }

    override val contentViewResId: Int = 0

    override fun contentLayoutView(): View = webView

    override fun afterOnCreate(savedInstanceState: Bundle?) {
        // With the title bar on, an empty title becomes "", which onReceivedTitle later replaces.
        if (arg.whetherTitleBar) setTitleText(arg.title.orEmpty()) else hideTopTitleView()

        webView.settings.apply {
            javaScriptEnabled = true
            domStorageEnabled = true
            useWideViewPort = true
            loadWithOverviewMode = true
            // Pinch zoom follows allowZoom; displayZoomControls false hides the on-screen zoom
            // buttons.
            builtInZoomControls = arg.allowZoom
            displayZoomControls = false
        }
        webView.webViewClient = object : WebViewClient() {
            // Web links stay in this page; other schemes (tel:, weixin:, ...) go to the app that handles them.
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                val uri = request.url
                // Returning false lets the WebView load http and https links itself.
                if (uri.scheme == "http" || uri.scheme == "https") return false
                // runCatching swallows the failure when no app handles the scheme; the link is
                // then ignored.
                runCatching { startActivity(Intent(Intent.ACTION_VIEW, uri)) }
                // true stops the WebView from trying to load the scheme itself.
                return true
            }
        }
        webView.webChromeClient = object : WebChromeClient() {
            // Without a given title the page's own title is shown.
            override fun onReceivedTitle(view: WebView, title: String?) {
                // Only when the title bar shows and no title was given.
                if (arg.whetherTitleBar && arg.title.isNullOrEmpty()) setTitleText(title)
            }
        }

        // Inline html wins over a url; it loads with a null base URL.
        if (!arg.html.isNullOrEmpty()) {
            webView.loadDataWithBaseURL(null, arg.html!!, "text/html", "utf-8", null)
        } else if (arg.url.isNotEmpty()) {
            webView.loadUrl(arg.url)
        } else {
            showEmptyView()
        }
    }

    override fun onBackPressed() {
        // Back goes through the page history first and leaves the screen only when there is none.
        if (webView.canGoBack()) webView.goBack() else super.onBackPressed()
    }

    override fun onDestroy() {
        // The WebView is destroyed before super.onDestroy.
        webView.destroy()
        super.onDestroy()
    }
}
