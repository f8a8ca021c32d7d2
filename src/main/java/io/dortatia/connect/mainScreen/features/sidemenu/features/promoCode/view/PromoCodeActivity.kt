/*
 * Screen where the user types a promo code and sends it to the presenter, which answers through
 * the PromoCodeView callbacks: error text, loading state, focus clearing and a success panel.
 * onCreate has a fixed order: set the content view, inject the presenter, wire the toolbar and
 * views, start the presenter, then prefill the input from a deep-link query parameter. onNewIntent
 * repeats only the prefill. The required-fields text subscription lives in a CompositeDisposable
 * that onDestroy disposes, after which the presenter is stopped.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.promoCode.view

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import android.widget.TextView
import cgc.saudi.R
import promocode.DaggerPromoCodeComponent
import promocode.PromoCodeModule
import promocode.PromoCodePresenter
import app.navigation.PromoCodeView
import app.ui.binding.PromoCodeBinding
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.utils.hideKeyboardFromActivity
import javax.inject.Inject
import di.ActivityModule
import io.reactivex.disposables.CompositeDisposable
import kotlin.LazyThreadSafetyMode

class PromoCodeActivity : BaseActivity(), PromoCodeView {

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PromoCodeActivity::class.java)
        }
    }

    /**
     * The binding is inflated on first access, which is setContentView in onCreate. NONE mode does
     * no locking, so it must only be read from the main thread, as the lifecycle and view
     * callbacks here do.
     */
    private val binding: PromoCodeBinding by lazy(LazyThreadSafetyMode.NONE) {
        PromoCodeBinding.inflate(layoutInflater)
    }

    /**
     * Set only by injectDependencies. Reading it earlier throws
     * UninitializedPropertyAccessException, so setupViews and start must come after injection.
     */
    @Inject
    lateinit var promoCodePresenter: PromoCodePresenter

    /**
     * Holds the required-fields subscription so onDestroy can end it.
     */
    private val disposables = CompositeDisposable()

    // region Lifecycle

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(binding.root)
        // Must run before setupViews and start, because both use the injected presenter.
        injectDependencies()
        setupActionBar()
        setupViews()
        promoCodePresenter.start()
        prefillPromoCode()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Releases the required-fields helper and then disposes its subscription, so no
        // text-change callback reaches the presenter once it is stopped.
        binding.requiredFields.release()
        disposables.dispose()
        promoCodePresenter.stop()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // prefillPromoCode reads `intent`, so the new intent must replace the old one first;
        // otherwise the code from the first launch would be shown again.
        setIntent(intent)
        prefillPromoCode()
    }

    // endregion

    // region Initialization

    private fun injectDependencies() {
        // This activity is passed to both PromoCodeModule and ActivityModule.
        DaggerPromoCodeComponent.builder()
            .applicationComponent(getApplicationComponent())
            .promoCodeModule(PromoCodeModule(this))
            .activityModule(ActivityModule(this))
            .build()
            .inject(this)
    }

    private fun setupActionBar() {
        setSupportActionBar(binding.toolbar.root)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setHomeButtonEnabled(true)
        supportActionBar?.title = getString(R.string.activate_promo_code)
    }

    private fun setupViews() {
        binding.promoCodeInput.requestFocus()

        binding.promoCodeButton.setOnClickListener {
            // The raw field text is passed as typed, with no trimming or validation here.
            promoCodePresenter.activatePromoCode(binding.promoCodeInput.text.toString())
        }
        disposables.add(
            binding.requiredFields.requiredFieldsTextChangedObservable.subscribe {
                // On each text change, the presenter is told whether every required field is
                // filled.
                promoCodePresenter.onFieldsChanged(binding.requiredFields.areRequiredFieldsFilled())
            }
        )
    }

    // Prefills the input with the promo code from a deep link, if any
    private fun prefillPromoCode() {
        val promoCode = intent.data?.getQueryParameter("promoCode")
        binding.promoCodeInput.apply {
            requestFocus()
            // On null the field is cleared, so a later intent without a code wipes any text typed
            // earlier.
            setText(promoCode ?: "")
        }
    }

    // endregion

    // region PromoCode implementation

    override fun showActivatedMessage(message: String) {
        // The stub replaces itself with the success layout. The message and the OK button are then
        // looked up by id inside that layout.
        val successView = binding.successStub.inflate()
        successView.findViewById<TextView>(R.id.tv_promo_code_activated_description).text = message
        successView.findViewById<Button>(R.id.bt_success_ok).setOnClickListener {
            close()
        }
    }

    override fun clearInputFocus() {
        binding.promoCodeInput.clearFocus()
        hideKeyboardFromActivity()
    }

    override fun showError(errorText: String) {
        // The error is set even when the text is blank, but it is announced to accessibility
        // services only when there is text.
        binding.inputLayout.error = errorText
        binding.promoCodeInput.requestFocus()
        if (errorText.isNotBlank()) {
            binding.inputLayout.announceForAccessibility(errorText)
        }
    }

    // endregion

    // region Loading

    override fun showLoading() {
        binding.promoCodeButton.show()
    }

    override fun hideLoading() {
        binding.promoCodeButton.hide()
    }

    // endregion

    // region Navigation

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        // The home/up arrow goes through onBackPressed, so it also brings the main screen forward.
        // The superclass result is still returned.
        when (item.itemId) {
            android.R.id.home -> {
                onBackPressed()
            }
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // After the default back handling, the main screen below is brought back (a deep link may have opened this one alone).
        startActivity(MainScreenActivity.createIntent(this@PromoCodeActivity).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_SINGLE_TOP))
    }

    /**
     * Called by the OK button on the success panel.
     */
    fun close() {
        finish()
    }

    // endregion
}
