package io.dortatia.connect.webViewScreen.view

import android.content.ContentValues
import android.net.Uri
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient

import app.ui.binding.WebViewAuthBinding

class WebClient(private val binding: WebViewAuthBinding, private val activity: WebViewScreenActivity) : WebViewClient() {

    /**
     * The WebView stays hidden until the first page frame is committed.
     */
    override fun onPageCommitVisible(view: WebView?, url: String?) {
        super.onPageCommitVisible(view, url)
        binding.webView.visibility = View.VISIBLE
        activity.webViewScreenPresenter.onPageVisible()
    }

    override fun onPageFinished(webView: WebView, url: String) {
        super.onPageFinished(webView, url)
    }

    /**
     * Older platforms call this overload; like the newer one it hands the link to the presenter and
     * cancels the WebView's own navigation.
     */
    @Suppress("OVERRIDE_DEPRECATION")
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        Log.d(ContentValues.TAG, "URL1:$url")
        activity.webViewScreenPresenter.onUrlClicked(url)
        return true
    }

    /**
     * Always returns true, so the WebView never navigates on its own; all links except fb profile
     * links go to the presenter.
     */
    override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
        val url = request.url.toString()
        val uri = Uri.parse(url)
        val host = uri.host

        // Facebook profile links are consumed without being passed to the presenter
        if (!TextUtils.isEmpty(host) && url.startsWith("fb://")) {
            // The assertion holds because isEmpty is true for a null host.
            if (host!!.contains("profile")) {
                return true
            }
        }
        activity.webViewScreenPresenter.onUrlClicked(url)
        return true
    }
}
