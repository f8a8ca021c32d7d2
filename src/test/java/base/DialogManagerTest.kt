/*
 * Exercises DialogManager against a real Robolectric activity. The tests cover the texts each
 * dialog shows, the DialogEvent each button or cancel emits, how dialogs replace or wait for one
 * another, and the activities the navigation helpers start. The helpers at the top build
 * collaborators as dynamic proxies that answer each call by method name, and dialogManager wires a
 * manager whose three unreached collaborators answer null. Each test reads the newest dialog
 * through ShadowDialog and idles the main looper after a click, so queued work runs before the
 * assertion.
 */
package base

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.widget.Button
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import app.dialog.DialogEvent
import app.dialog.DialogManager
import cgc.saudi.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.mainScreen.features.routes.model.BottomDisclaimerModel
import io.dortatia.connect.splashScreen.view.SplashScreenActivity
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.dortatia.connect.utils.IntentHelper
import io.dortatia.connect.wallet.view.WalletActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import sliding.SlidingDialogModel
import stubs.host.Host
import java.lang.reflect.Proxy

/** A stand-in for the collaborators a test does not reach: every call answers null. */
inline fun <reified T> unused(): T = answering { null }

/** A stand-in for a collaborator whose calls [answer] answers by method name. */
inline fun <reified T> answering(crossinline answer: (String) -> Any?): T =
    Proxy.newProxyInstance(T::class.java.classLoader, arrayOf(T::class.java)) { _, m, _ -> answer(m.name) } as T

/**
 * BasePresenterTest builds its presenter on this same manager; the activity serves as context, as
 * IntentHelper's host and as the resource source.
 */
fun dialogManager(activity: Activity) = DialogManager(
    activity, IntentHelper(activity), unused(), unused(), activity.resources, unused()
)

@RunWith(RobolectricTestRunner::class)
class DialogManagerTest {

    @Test
    fun positiveDialogEmitsPositiveOnItsButton() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Subscribing with test() before any click captures the later button event; the call
        // itself shows the dialog that getLatestDialog then returns.
        val events = dialogManager(activity).showPositiveDialog("Title", "Message").test()

        val dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Idling the main looper lets click handling queued on it finish before the event is
        // checked.
        shadowOf(Looper.getMainLooper()).idle()

        events.assertValue(DialogEvent.POSITIVE)
    }

    @Test
    fun cancellingTheDialogEmitsCancel() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        // Only the positive text id is passed; the other parameters keep their defaults.
        val events = dialogManager(activity).showTwoButtonDialog("Title", "Message", positiveButtonTextId = cgc.saudi.R.string.ok).test()

        ShadowDialog.getLatestDialog().cancel()
        shadowOf(Looper.getMainLooper()).idle()

        // values() proves the cancel emits exactly one CANCEL and no button event.
        assertEquals(listOf(DialogEvent.CANCEL), events.values())
    }

    private fun activity() = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
    // Collects the texts in the newest dialog's decor view through Host.texts; the tests compare
    // the result as an ordered list.
    private fun shownTexts() = Host.texts(ShadowDialog.getLatestDialog().window!!.decorView)
    private fun press(which: Int) {
        // Framework and AppCompat alert dialogs are different classes with separate getButton
        // methods, so the newest dialog is matched by type before its button is clicked.
        when (val dialog = ShadowDialog.getLatestDialog()) {
            is AlertDialog -> dialog.getButton(which)
            else -> (dialog as android.app.AlertDialog).getButton(which)
        }.performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }
    // Used for dialogs with their own layouts, whose buttons are found by view id rather than as
    // alert-dialog buttons.
    private fun pressView(id: Int) = ShadowDialog.getLatestDialog().findViewById<Button>(id).performClick()

    @Test
    fun defaultDialogsShowTheirTextsEmitTheButtonPressedAndReplaceOneAnother() {
        val manager = dialogManager(activity())
        manager.showTitledDialog("Heads up", "Read this", android.R.color.transparent, true)
        assertEquals(listOf("Heads up", "Read this"), shownTexts())

        val twoButton = manager.showTwoButtonDialog("Pay?", "Charge the card", positiveButtonTextId = R.string.recharge,
            negativeButtonTextId = R.string.dismiss).test()
        // The negative button's text comes before the positive one's in the collected texts.
        assertEquals(listOf("Pay?", "Charge the card", "Dismiss", "Recharge"), shownTexts())
        press(DialogInterface.BUTTON_NEGATIVE)
        twoButton.assertValue(DialogEvent.NEGATIVE)

        val microphone = manager.requestMicrophonePermission().test()
        // The microphone prompt can't be cancelled, so a button is the only way to close it.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable)
        assertTrue(shownTexts().containsAll(listOf("Microphone access needed", "Open settings", "Dismiss")))
        press(DialogInterface.BUTTON_POSITIVE)
        microphone.assertValue(DialogEvent.POSITIVE)

        // This fresh microphone prompt is kept so the checks below can show that a later default
        // dialog leaves it open.
        manager.requestMicrophonePermission()
        val microphoneDialog = ShadowDialog.getLatestDialog()
        manager.showNoEmailAppError()
        val noEmailDialog = ShadowDialog.getLatestDialog()
        // The no-email error has a single OK button.
        assertEquals(listOf("No email app", "Install an email app to continue.", "OK"), shownTexts())
        manager.showTwoButtonDialog("Again", "", positiveButtonTextId = R.string.ok)
        assertFalse(noEmailDialog.isShowing) // one default dialog at a time...
        assertTrue(microphoneDialog.isShowing) // ...while the permission prompt keeps its own slot
    }

    @Test
    fun disclaimersEmitTheirActionsAndASecondSlidingOneWaitsForTheFirstToBeCleared() {
        val manager = dialogManager(activity())
        // The first sliding disclaimer shows at once, with its title, its message and then its
        // button text.
        val sliding = manager.showSlidingDisclaimer(SlidingDialogModel("Shared ride", "Others may join", "Got it")).test()
        val first = ShadowDialog.getLatestDialog()
        assertEquals(listOf("Shared ride", "Others may join", "Got it"), shownTexts())
        val dropped = manager.showSlidingDisclaimer(SlidingDialogModel("Second", "Dropped", "OK")).test()
        // A default dialog opened at this point does not close the sliding disclaimer either.
        val other = manager.showPositiveDialog("Meanwhile", "").test()
        assertTrue(first.isShowing) // a second one waits until the manager clears its sliding slot
        // Clicked by view id because the disclaimer's positiveButton belongs to its own layout,
        // not to an alert dialog.
        first.findViewById<Button>(R.id.positiveButton).performClick()
        sliding.assertValue(DialogEvent.POSITIVE) // the open one answers its own caller
        dropped.assertEmpty()
        other.assertEmpty()
        assertFalse(first.isShowing)
        // Although the first disclaimer has closed, this third one is still not shown, because the
        // manager frees its sliding slot only on dismissSlidingDialog.
        manager.showSlidingDisclaimer(SlidingDialogModel("Third", "Dropped too", "OK"))
        assertFalse(shownTexts().contains("Third"))
        manager.dismissSlidingDialog()
        // Once the slot is cleared, a disclaimer shows again; this model's fourth value adds the
        // negative button pressed next.
        manager.showSlidingDisclaimer(SlidingDialogModel("Second", "Shown", "OK", "No")).test().also {
            pressView(R.id.negativeButton)
            it.assertValue(DialogEvent.NEGATIVE)
        }

        // The model takes a colour resource and five texts, and the dialog must show all five.
        val model = BottomDisclaimerModel(android.R.color.transparent, "Book", "2 min", "The price may change", "Cancel", "Request")
        val bottom = manager.showBottomDisclaimer(model).test()
        assertTrue(shownTexts().containsAll(listOf("Book", "2 min", "The price may change", "Cancel", "Request")))
        pressView(R.id.positiveButton)
        bottom.assertValue(DialogEvent.POSITIVE)
        // A second bottom disclaimer opens right after the first one was answered, and cancelling
        // it emits CANCEL.
        manager.showBottomDisclaimer(model).test().also {
            ShadowDialog.getLatestDialog().cancel()
            shadowOf(Looper.getMainLooper()).idle()
            it.assertValue(DialogEvent.CANCEL)
        }
    }

    @Test
    fun rechargePromptOpensTheWalletWithTheRemoteKeysAndOkOnlyCloses() {
        // Remote Config defaults supply the values that the recharge path copies into the wallet
        // intent; the finally block empties them again so later tests find none of these keys.
        val config = FirebaseRemoteConfig.getInstance()
        config.setDefaultsAsync(mapOf("tapPublishableProductionKeyAndroid" to "pk_live_9", "tapPublishableKey" to "pk_test_9",
            "walletamount" to "[10]", "termsAndConditionsUrl" to "https://example.com/terms"))
        try {
            val activity = activity()
            val configuration = (activity.application as ConnectApplication).applicationComponent.appConfiguration()
            // Built with the application's real configuration instead of a null-answering proxy,
            // because the recharge path reads from it.
            val manager = DialogManager(activity, IntentHelper(activity), unused(), unused(), activity.resources, configuration)
            manager.showRechargeDialog("Low balance", "Top up to ride")
            assertTrue(shownTexts().containsAll(listOf("Low balance", "Top up to ride", "OK", "Recharge")))
            // OK is the positive button here and only closes the dialog, so no activity is
            // started.
            press(DialogInterface.BUTTON_POSITIVE)
            assertNull(shadowOf(activity).nextStartedActivity)

            manager.showRechargeDialog("Low balance", "Top up to ride")
            // Recharge sits on the negative button and is the one that opens WalletActivity.
            press(DialogInterface.BUTTON_NEGATIVE)
            val wallet = shadowOf(activity).nextStartedActivity
            assertEquals(WalletActivity::class.java.name, wallet.component!!.className)
            // Of the two key defaults set above, the wallet receives the production one.
            assertEquals("pk_live_9", wallet.getStringExtra("TapKey"))
            assertEquals("[10]", wallet.getStringExtra("WalletButtonValue"))
            assertEquals("https://example.com/terms", wallet.getStringExtra("TremsAndCodition"))
        } finally {
            config.setDefaultsAsync(emptyMap())
        }
    }

    @Test
    fun infoDialogAndTheAccountEmailAndAppNavigation() {
        val activity = activity()
        var externalAuth = true
        val handled = mutableListOf<String>()
        // The first proxy answers isExternalAuthEnabled from the local flag, so the account screen
        // can be switched during the test; the second records the name of every method called on
        // it.
        val manager = DialogManager(activity, IntentHelper(activity), answering { if (it == "isExternalAuthEnabled") externalAuth else null },
            answering { handled += it; null }, activity.resources, unused())
        manager.showInfoDialog()
        assertEquals("Connect", shownTexts().first())
        assertTrue(shownTexts()[1].startsWith("Version"))

        fun next() = shadowOf(activity).nextStartedActivity
        // With external auth enabled the account screen is ExternalAuthActivity, and after the
        // flag is cleared it is WelcomeActivity.
        manager.openAccountScreen()
        assertEquals(ExternalAuthActivity::class.java.name, next().component!!.className)
        externalAuth = false
        manager.openAccountScreen()
        assertEquals(WelcomeActivity::class.java.name, next().component!!.className)
        // handleUserAccount makes exactly one call to the collaborator: its method of the same
        // name.
        manager.handleUserAccount()
        assertEquals(listOf("handleUserAccount"), handled)

        assertFalse(manager.canHandleEmailIntent()) // no mail app on this device
        // The email intent is started anyway; it carries a selector with the email-app category
        // and the new-task flag.
        manager.openEmailClient()
        next().let {
            assertTrue(it.selector!!.hasCategory(Intent.CATEGORY_APP_EMAIL))
            assertTrue(it.flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0)
        }
        // openSaudiApp launches this app's own splash screen.
        manager.openSaudiApp()
        assertEquals(SplashScreenActivity::class.java.name, next().component!!.className)
    }
}
