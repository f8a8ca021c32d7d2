/*
 * When created, the layout shows any suspension stored with the saved user. It then subscribes to
 * the interactor's suspension stream on the main thread, so each later report renders into the
 * same views again. show falls back to a default text for a blank reason and hides the code rows
 * when the code is blank. It builds both contact rows through contact, whose return values decide
 * whether the contact group shows. Every render asks the main screen to show the suspension
 * screen, and onDestroy clears the subscription.
 */
package io.dortatia.connect.mainScreen.features.accountSuspension.view

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import app.ui.binding.AccountSuspensionBinding
import base.BaseView
import cgc.saudi.R
import io.dortatia.connect.data.userAccount.login.Suspension
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.mainScreen.di.MainScreenComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import persistence.UserAccountPersisterHelper

/**
 * The notice of a suspended account (as the last user sync saved it, or a later one reports): the
 * reason, the suspension code and the operator's e-mail and phone, which open the mail or dial app.
 */
class AccountSuspensionLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), BaseView {

    /**
     * Inflated with attachToParent true, so the views are already children of this layout.
     */
    private val binding = AccountSuspensionBinding.inflate(LayoutInflater.from(context), this, true)
    /**
     * A getter, resolved again on each access; the cast throws if the view helper is not a
     * MainScreenComponent.
     */
    private val component get() = getViewHelper() as MainScreenComponent
    private val disposables = CompositeDisposable()

    init {
        binding.closeAccountSuspensionButton.setOnClickListener { component.mainScreenView().hideModalBottomSheet() }
        // The stored copy renders first; with no saved user or no suspension nothing shows until
        // the stream emits.
        component.persister().get(UserAccountPersisterHelper.KEY_USER, User::class.java)?.suspension?.let { show(it) }
        disposables.add(component.userAccountInteractor().observeSuspension()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { show(it) })
    }

    /**
     * Each call overwrites every field and calls showAccountSuspensionScreen again, so each
     * emission brings the screen forward again.
     */
    private fun show(suspension: Suspension) {
        binding.accountSuspensionDescriptionTextView.text =
            suspension.reason?.takeIf { it.isNotBlank() } ?: context.getString(R.string.account_suspension_description)
        binding.suspensionCode.text = suspension.code
        // A blank code hides all four code views together, so no empty row with dividers remains.
        val codeVisibility = if (suspension.code.isBlank()) View.GONE else View.VISIBLE
        listOf(binding.suspensionCode, binding.suspensionCodeTitle, binding.suspensionCodeTopDivider, binding.suspensionCodeBottomDivider)
            .forEach { it.visibility = codeVisibility }
        val config = component.appConfiguration()
        val email = contact(binding.operatorEmailTextView, config.isEmailEnabled(), config.getEmail(), Intent.ACTION_SENDTO, "mailto:")
        val phone = contact(binding.operatorPhoneTextView, config.isPhoneEnabled(), config.getPhone(), Intent.ACTION_DIAL, "tel:")
        binding.operatorContactGroup.visibility = if (email || phone) View.VISIBLE else View.GONE
        component.mainScreenView().showAccountSuspensionScreen()
    }

    /**
     * A disabled row gets empty text and no listener, so a value from an earlier render is not
     * left clickable. Given "tel:" and "123", a tap dials "tel:123".
     */
    private fun contact(row: TextView, enabled: Boolean, value: String, action: String, scheme: String): Boolean {
        row.text = if (enabled) value else ""
        row.setOnClickListener(if (enabled) View.OnClickListener { context.startActivity(Intent(action, Uri.parse(scheme + value))) } else null)
        return enabled
    }

    override fun onDestroy() = disposables.clear()
}
