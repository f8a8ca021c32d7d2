/*
 * Shows the terms-update prompt and sends the accept tap to a presenter injected from the main
 * screen's component. The presenter is started as soon as the view is built and is stopped in
 * onDestroy. Its only reply shown here is showError, which replaces the prompt's message.
 */
package io.dortatia.connect.mainScreen.features.renmeRix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.renmerix.DaggerRenmeRixComponent
import app.renmerix.RenmeRixModule
import app.renmerix.presenter.RenmeRixPresenterContract
import cgc.saudi.R
import io.dortatia.connect.mainScreen.di.MainScreenComponent
import javax.inject.Inject

/** The main screen's terms-update section: the new terms to accept before booking again. */
class RenmeRixLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), RenmeRixView {

    @Inject
    lateinit var presenter: RenmeRixPresenterContract

    init {
        LayoutInflater.from(context).inflate(R.layout.feature_terms_update, this, true)
        injectDependencies()
        findViewById<View>(R.id.acceptTermsButton).setOnClickListener { presenter.onAcceptClicked() }
        // Needs injectDependencies to have run first; otherwise reading the lateinit presenter
        // throws UninitializedPropertyAccessException.
        presenter.start()
    }

    override fun View.injectDependencies() {
        DaggerRenmeRixComponent.builder()
            .mainScreenComponent(getViewHelper() as MainScreenComponent)
            .renmeRixModule(RenmeRixModule(this@RenmeRixLayout))
            .build()
            .bindLayout(this@RenmeRixLayout)
    }

    /**
     * Overwrites the message text; nothing shown here puts the terms text back.
     */
    override fun showError() = findViewById<TextView>(R.id.termsUpdateMessageTextView).setText(R.string.terms_update_error)

    override fun onDestroy() = presenter.stop()
}
