/*
 * Hosts a full-screen WebView whose navigation and title are driven by an injected presenter.
 * onCreate builds the Dagger component, configures the WebView and then hands the launch intent to
 * the presenter, which reports back through the view callbacks. Page-load completion, the back key
 * and the toolbar home button are all forwarded to the presenter. The presenter then decides
 * whether the view steps back in web history through onClear or closes through onBack.
 */
package io.dortatia.connect.userAccount.webViewManagement.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.ui.binding.WebViewAuthBinding
import io.dortatia.connect.base.view.BaseActivity
import javax.inject.Inject
import di.ActivityModule
import io.dortatia.connect.userAccount.webViewManagement.di.WebViewManagementComponent
import io.dortatia.connect.userAccount.webViewManagement.di.WebViewManagementModule
import io.dortatia.connect.userAccount.webViewManagement.presenter.WebViewManagementPresenter
import app.wallet.view.TransactionHistoryView

class WebViewManagementActivity : BaseActivity(), TransactionHistoryView {

    @Inject
    lateinit var webViewManagementPresenter: WebViewManagementPresenter

    private val binding by lazy {
        WebViewAuthBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Injection has to come before handleIntent below, because the presenter is a lateinit
        // field and reading it earlier throws.
        injectDependencies()
        // Settings and the WebViewClient are in place before the presenter gets the intent, so the
        // first page already loads with JavaScript and DOM storage enabled and reports
        // onPageFinished.
        setUpWebView()

        webViewManagementPresenter.handleIntent(intent)
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewManagementPresenter.onDestroy()
    }

    private fun setUpToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun setUpWebView() {
        setUpToolbar()

        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true

        binding.webView.webViewClient = object : WebViewClient() {
            // Fires for every finished page load, including pages reached by links or goBack, so
            // onPageLoaded can run many times while this screen is open.
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                webViewManagementPresenter.onPageLoaded()
            }
        }
    }

    private fun injectDependencies() {
        WebViewManagementComponent.builder()
                .appComponent(applicationComponent)
                .webViewManagementModule(WebViewManagementModule(this))
                .activityModule(ActivityModule(this))
                .build()
                .inject(this)
    }

    override fun showProgress(titleId: Int) {
        supportActionBar?.setTitle(getString(titleId))
    }

    override fun onRefresh() {
        binding.progressBar.visibility = View.GONE
        binding.webView.visibility = View.VISIBLE
    }

    override fun showError(errorMessage: String?) {
        errorMessage?.let {
            binding.webView.loadUrl(it)
        }
    }

    override fun onBackPressed() {
        // super is not called, so the default finish-on-back behaviour is replaced; the presenter
        // only learns whether the WebView has history to return to.
        webViewManagementPresenter.onBackPressed(binding.webView.canGoBack())
    }

    override fun onClear() {
        binding.webView.goBack()
    }

    override fun onBack() {
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // Every menu item, not only home, is routed to onHomePressed and reported as handled.
        webViewManagementPresenter.onHomePressed()
        return true
    }

    companion object {
        /**
         * The extras are stored under the keys "title" and "url", and this intent is what
         * handleIntent receives in onCreate; createIntent below is the same call under another
         * name.
         */
        fun newIntent(context: Context, titleId: Int, url: String) = Intent(context, WebViewManagementActivity::class.java).apply {
            putExtra("title", titleId)
            putExtra("url", url)
        }

        fun createIntent(context: Context, titleId: Int, url: String) = newIntent(context, titleId, url)
    }
}
