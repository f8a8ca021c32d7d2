/*
 * Presenter that answers a continue click by opening an email app through the view, or by showing
 * an error dialog when no app can take the intent.
 */
package app.accountmanagement.emailsuccess

import android.content.Intent
import app.base.BasePresenter
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view.SelleLixView
import io.dortatia.connect.utils.IntentHelper
import app.dialog.DialogManager
import javax.inject.Inject

class SelleLixPresenter @Inject constructor(
    private val view: SelleLixView,
    private val intentHelper: IntentHelper,
    private val dialogHelper: DialogManager
) :
    BasePresenter(dialogHelper), SelleLixActions {

    override fun onContinueClicked() {
        val intent = intentHelper.createMailIntent()
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Resolvability is checked first because starting an intent that no installed app handles
        // throws ActivityNotFoundException.
        if (intentHelper.isResolvable(intent)) view.navigateToEmailApp(intent)
        else dialogHelper.showNoEmailAppError()
    }
}
