/*
 * Hosts a WebView whose title, content and navigation are driven by an injected presenter that
 * calls back through the view methods. Callers build the start intent with the companion factory,
 * and onCreate hands that intent to the presenter. WebClient reaches the presenter through this
 * activity's public field, so injection has to finish before the WebView is set up.
 */
package io.dortatia.connect.webViewScreen.view

import android.annotation.SuppressLint
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View

import app.ui.binding.WebViewAuthBinding

import io.dortatia.connect.base.view.BaseActivity

import di.ActivityModule
import injection.DaggerActivityComponent

import javax.inject.Inject

import presenter.WebViewScreenPresenter

import contract.WebViewScreenView

import webview.WebViewScreenModule

class WebViewScreenActivity : BaseActivity(), WebViewScreenView {
    /**
     * Inflated on first access in setContentView, so WebClient and every view callback share this
     * one binding.
     */
    private val binding: WebViewAuthBinding by lazy { WebViewAuthBinding.inflate(LayoutInflater.from(this)) }

    @Inject
    lateinit var webViewScreenPresenter: WebViewScreenPresenter

    /**
     * Both factories store the title resource id under "title" and add either "file" or "url", and
     * the presenter gets these through onIntentReceived.
     */
    companion object IntentFactory {
        fun createFileIntent(context: Context, titleId: Int, file: String): Intent {
            val intent = Intent(context, WebViewScreenActivity::class.java)
            intent.putExtra("title", titleId)
            intent.putExtra("file", file)
            return intent
        }

        fun createUrlIntent(context: Context, titleId: Int, url: String): Intent {
            val intent = Intent(context, WebViewScreenActivity::class.java)
            intent.putExtra("title", titleId)
            intent.putExtra("url", url)
            Log.d(ContentValues.TAG, "URL$url")
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before setUpWebView and onIntentReceived, because reading the lateinit
        // presenter before injection throws.
        injectDependencies()
        setUpWebView()
        webViewScreenPresenter.onIntentReceived(intent)
    }

    private fun setUpActionBar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setHomeButtonEnabled(true)
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    private fun setUpWebView() {
        setUpActionBar()
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = WebClient(binding, this)
    }

    private fun injectDependencies() {
        DaggerActivityComponent.builder()
            .appComponent(applicationComponent)
            .activityModule(ActivityModule(this))
            .webViewScreenModule(WebViewScreenModule(this))
            .build()
            .inject(this)
    }

    /**
     * Every menu item, not only home, goes to onHomeSelected and is reported as handled.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        webViewScreenPresenter.onHomeSelected()
        return true
    }

    override fun showTitle(titleId: Int) {
        supportActionBar?.apply {
            supportActionBar?.setTitle(getString(titleId))
        }
    }

    /**
     * A null URL is ignored and the current page stays.
     */
    override fun loadUrl(url: String?) {
        if (url != null) {
            binding.webView.loadUrl(url)
        }
    }

    override fun onBackPressed() {
        // Back is not handled here; the presenter only receives whether the WebView has history.
        webViewScreenPresenter.onBackPressed(binding.webView.canGoBack())
    }

    override fun goBack() {
        binding.webView.goBack()
    }

    override fun closeScreen() {
        finish()
    }

    override fun hideProgress() {
        binding.progressBar.visibility = View.GONE
    }
}
