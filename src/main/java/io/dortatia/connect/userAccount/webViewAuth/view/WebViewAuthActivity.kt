/*
 * Hosts a WebView for a card authorization flow. The presenter decides the first page, back
 * navigation and JavaScript calls, while the WebViewClient watches page URLs. When a page under
 * the payment handler path on the API base URL loads, the activity fetches that URL again, reads
 * its JSON and opens the payment list screen with either card ids or an error message. The
 * companion fields domain and redirectURL are set in onCreate and read by the client callbacks.
 * comingFrom is forwarded to the next screen.
 */
package io.dortatia.connect.userAccount.webViewAuth.view

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import cgc.saudi.R
import app.ui.binding.WebViewAuthBinding
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.URL
import environment.EnvironmentProvider
import javax.inject.Inject
import org.json.JSONObject
import di.ActivityModule
import io.dortatia.connect.userAccount.webViewAuth.di.WebViewAuthComponent
import io.dortatia.connect.userAccount.webViewAuth.di.WebViewAuthModule
import io.dortatia.connect.userAccount.webViewAuth.presenter.WebViewAuthPresenter
import io.dortatia.connect.utils.applySingleSchedulers
import io.reactivex.Single

class WebViewAuthActivity : BaseActivity(), WebViewAuthView  {

    companion object {
        /**
         * These companion fields are shared by every instance and are reassigned in each onCreate
         * before any page loads.
         */
        lateinit var domain: String
        lateinit var redirectURL: String
        /**
         * Because it lives in the companion, comingFrom keeps the last value it was given across
         * launches; it is overwritten only when the intent has a "ComingFrom" extra.
         */
        private var comingFrom = ""
        fun createIntent(context: Context, url: String): Intent {
            val intent = Intent(context, WebViewAuthActivity::class.java)
            // onCreate reads this "url" extra and hands it to the presenter as the first page.
            intent.putExtra("url", url)
            return intent
        }
    }

    @Inject
    lateinit var webViewAuthPresenter: WebViewAuthPresenter

    @Inject
    lateinit var environmentProvider: EnvironmentProvider

    private val binding: WebViewAuthBinding by lazy {
        WebViewAuthBinding.inflate(LayoutInflater.from(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)

        // Injection must come before reading environmentProvider below and before any client
        // callback reaches the presenter.
        injectDependencies()
        setupWebView()

        val url = intent.getStringExtra("url")

        if(intent.hasExtra("ComingFrom")){
            comingFrom = intent.getStringExtra("ComingFrom").toString()
        }

        // trimEnd drops any trailing slashes from the base URL, so the joined handler path has
        // exactly one separator; pages are matched against this prefix.
        domain = environmentProvider.getApiBaseUrl().trimEnd('/') + "/passenger/v0/tap/tap_post_handler?tap_id"
        redirectURL = "https://ae.payments.tap.company/gosell/v6/payment/response.aspx?"

        System.out.print("DOMAIN "+domain)
        // Both prefixes are assigned before the first load, so the client's checks never read an
        // unset lateinit field.
        webViewAuthPresenter.loadInitialUrl(url)
        webViewAuthPresenter.onViewCreated()
    }

    override fun onDestroy() {
        super.onDestroy()
        webViewAuthPresenter.onViewDestroyed()
    }

    override fun onBackPressed() {
        // The back key and the toolbar up arrow both report to the presenter whether the WebView
        // has history to go back to.
        webViewAuthPresenter.onBackPressed(binding.webView.canGoBack())
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        webViewAuthPresenter.onBackPressed(binding.webView.canGoBack())
        return true
    }

    private fun setupWebView() {
        setupToolbar()
        binding.webView.settings.domStorageEnabled = true
        binding.webView.settings.javaScriptEnabled = true
        binding.webView.webViewClient = object : WebViewClient() {
            // Every finished page hides the spinner and notifies the presenter; a redirect page
            // then puts the overlay and spinner back up.
            override fun onPageFinished(webView: WebView, url: String) {
                super.onPageFinished(webView, url)
                binding.progressBar.visibility = View.GONE
                System.out.println("CURRENT URL "+url)
                webViewAuthPresenter.onPageLoaded()

                if(url.contains(redirectURL)){
                    binding.loadingOverlay.visibility=View.VISIBLE
                    binding.progressBar.visibility=View.VISIBLE
                }

                // A page under the handler prefix is not shown; its body is fetched separately and
                // drives the next screen.
                if(url.startsWith(domain)){
                    webView.visibility = View.GONE
                    // The handler's answer is fetched off the main thread and handled back on it;
                    // a failed fetch is handled as an answer that can't be read.
                    Single.fromCallable { fetchResponseBody(url) }.applySingleSchedulers().subscribe({ json ->
                        System.out.print("JSSON: "+json)

                        handleResponse(json)
                    }, { handleResponse("") })
                }
            }

            // Hiding starts as soon as loading begins, so the handler page is never drawn. This
            // check uses contains, while onPageFinished uses startsWith. INVISIBLE keeps the
            // WebView's layout space during the redirect.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if(url!!.contains(domain)){
                    binding.webView.visibility = View.GONE
                }

                if(url.contains(redirectURL)){
                    binding.loadingOverlay.visibility=View.VISIBLE
                    binding.progressBar.visibility=View.VISIBLE
                    binding.webView.visibility = View.INVISIBLE
                }
            }
        }
    }

    /**
     * Opens a new connection to the same URL and joins its lines with no separators. It runs on
     * the worker thread set up by applySingleSchedulers, and any I/O error escapes to the
     * subscriber's error branch.
     */
    fun fetchResponseBody(url: String): String {
        val mURL = URL(url)
        val connection = mURL.openConnection()

        val reader = BufferedReader(InputStreamReader(connection.getInputStream()))
        val jsonData = StringBuilder()

        var inputLine = reader.readLine()
        while (inputLine != null) {
            jsonData.append(inputLine)
            inputLine = reader.readLine()
        }
        reader.close()
        return jsonData.toString()
    }

    /**
     * Only the status "AUTHORIZED" counts as success. Any other status, such as "DECLINED", reads
     * the error text from responseData.response.message. The empty string sent after a failed
     * fetch makes JSONObject throw, which leads to the catch.
     */
    private fun handleResponse(response: String) {
        try {

            val json = JSONObject(response)
            val dataJson = json.optJSONObject("responseData")
            val paymentStatus = dataJson.optString("status")
            if(paymentStatus == "AUTHORIZED"){
                val cardObj = dataJson.optJSONObject("card")
                // Copies this activity's own extras, such as "url" and "ComingFrom", before the
                // payment-specific ones are added.
                val intent = PaymentListScreenActivity.newIntent(this).putExtras(this.intent)
                intent.putExtra("jsonData", response)
                // The card's id and the response's own id go out as separate extras.
                intent.putExtra("tapcardid", cardObj.optString("id"))
                intent.putExtra("verifyID", dataJson.optString("id"))
                intent.putExtra("comingFrom", comingFrom)

                System.out.println("INTENT DATA: "+cardObj.optString("id"))
                System.out.println("INTENT DATA: "+dataJson.optString("id"))
                startActivity(intent)
                finish()
            }else{
                val intent = PaymentListScreenActivity.newIntent(this)
                val errorObject = dataJson.optJSONObject("response")
                intent.putExtra("error", errorObject.optString("message"))
                startActivity(intent)
                finish()
            }
        } catch (ignore: Exception) {
            // An answer without responseData, card or error object, or not JSON, ends as a refusal.
            val intent = PaymentListScreenActivity.newIntent(this)
            intent.putExtra("error", getString(R.string.generic_error_title))
            startActivity(intent)
            finish()
        }
    }

    private fun injectDependencies() {
        WebViewAuthComponent.builder()
            .appComponent(applicationComponent)
            .module(WebViewAuthModule(this))
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbarLayout.toolbar)
        val actionBar = supportActionBar
        actionBar?.setDisplayHomeAsUpEnabled(true)
        actionBar?.setHomeActionContentDescription(R.string.back)
        actionBar?.setDisplayShowTitleEnabled(false)
    }

    override fun loadUrl(url: String) {
        binding.webView.loadUrl(url)
    }

    override fun close() {
        finish()
    }

    override fun runJavascript(javascript: String) {
        // Whatever the script returns, in the string form the WebView gives back, goes unchanged
        // to the presenter as the auth response.
        binding.webView.evaluateJavascript(javascript) { onJavascriptResult(it) }
    }

    private fun onJavascriptResult(result: String) {
        webViewAuthPresenter.onAuthResponse(result)
    }

    override fun navigateToMain() {
        // Opens the main screen and finishes this one, so back does not return to the WebView.
        startActivity(MainScreenActivity.createIntent(this))
        finish()
    }
    override fun showWebView() {
        // Restores a WebView that the client callbacks may have hidden.
        binding.webView.visibility = View.VISIBLE
    }

    override fun goBack() {
        binding.webView.goBack()
    }
}
