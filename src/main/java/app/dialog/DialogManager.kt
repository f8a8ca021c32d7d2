/*
 * Shows the app's dialogs for one Activity and reports what the user chose as RxJava streams; it
 * also starts a few screens through intents. Each dialog lives in one of four slots (current,
 * sliding, permission, progress). Showing a dialog in a slot first dismisses the one held there,
 * except the sliding slot, which refuses a new dialog while it holds one. Most show methods create
 * a fresh PublishSubject, build the dialog with that subject captured, and return it read-only.
 * The picker, titled, positive, two-button, permission and progress methods post their UI work
 * with runOnUiThread; the remaining show methods build and show the dialog on the calling thread,
 * so they expect to be called from the UI thread.
 */
package app.dialog

import android.app.Activity
import android.app.AlertDialog
import android.app.Dialog
import android.app.ProgressDialog
import android.content.Intent
import android.content.res.Resources
import android.widget.ImageView
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import cgc.saudi.R

import com.google.android.gms.common.GoogleApiAvailability
import com.twilio.audioswitch.AudioDevice

import configuration.BackendConfigurationInteractor

import io.dortatia.connect.mainScreen.features.routes.model.IntermodalDisclaimerModel
import io.dortatia.connect.userAccount.externalAuth.view.ExternalAuthActivity
import io.dortatia.connect.userAccount.welcome.view.WelcomeActivity
import io.dortatia.connect.wallet.view.WalletActivity

import route.display.IntermodalDisclaimerDialog
import disclaimer.BottomDisclaimerDialog
import io.dortatia.connect.mainScreen.features.routes.model.BottomDisclaimerModel
import sliding.SlidingDialog
import sliding.SlidingDialogModel
import info.InfoDialog

import app.account.UserAccountInteractor
import config.AppConfiguration
import io.dortatia.connect.utils.IntentHelper
import io.reactivex.Observable
import io.reactivex.subjects.PublishSubject

/**
 * Every dialog and intent uses the activity given here as its context, and every show is skipped
 * once that activity is finishing or destroyed.
 */
class DialogManager(
    private val activity: Activity,
    private val intentHelper: IntentHelper,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val userAccountInteractor: UserAccountInteractor,
    private val resources: Resources,
    private val appConfiguration: AppConfiguration
) {

    /**
     * Slot filled by showDialog; a new dialog there dismisses the previous one first.
     */
    private var currentDialog: Dialog? = null
    /**
     * Set only by displaySlidingDialog and cleared only by dismissSlidingDialog; while it is
     * non-null, later sliding disclaimers are not shown.
     */
    private var slidingDialog: SlidingDialog? = null
    /**
     * Separate slot, so the microphone dialog neither dismisses nor is dismissed by dialogs in the
     * current slot.
     */
    private var permissionDialog: Dialog? = null
    /**
     * Read and written only inside runOnUiThread blocks.
     */
    private var progressDialog: Dialog? = null
    /**
     * Each show method replaces it; every dialog keeps the value current when it is built, so its
     * events go to its own caller even when a dialog in another slot is shown later.
     */
    private var dialogEvents: PublishSubject<DialogEvent> = PublishSubject.create<DialogEvent>()

    /**
     * One shared instance: the launcher main intent with an email-app selector. openEmailClient
     * adds a flag to it in place, and the flag stays set for later checks.
     */
    private val openEmailClientIntent: Intent by lazy {
        Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
    }

    /**
     * Emits (chosen device, POSITIVE) on OK or (null, CANCEL) on back or outside tap. It uses its
     * own subject, so it does not replace dialogEvents, and the subject never completes.
     */
    fun showPickerDialog(availableAudioDevices: List<AudioDevice>, selectedAudioDevice: AudioDevice?): Observable<Pair<AudioDevice?, DialogEvent>> {
        val pickerSubject = PublishSubject.create<Pair<AudioDevice?, DialogEvent>>()

        activity.runOnUiThread {
            showAudioDevicePicker(availableAudioDevices, selectedAudioDevice, pickerSubject)
        }

        return pickerSubject.hide()
    }

    private fun showAudioDevicePicker(
        availableAudioDevices: List<AudioDevice>,
        selectedAudioDevice: AudioDevice?,
        pickerSubject: PublishSubject<Pair<AudioDevice?, DialogEvent>>
    ) {
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_audio_devices_picker, null)
        // The group is passed only for layout params (attachToRoot is false); each button is added
        // explicitly below.
        availableAudioDevices.forEachIndexed { index, audioDevice ->
            val radioButton =
                activity.layoutInflater.inflate(
                    R.layout.item_audio_device_radio_button,
                    dialogView.findViewById(R.id.audioDevicesRadioGroup),
                    false
                ) as RadioButton
            // The button id is the device's index in the list
            radioButton.id = index
            // Exhaustive over the AudioDevice cases: a Bluetooth headset shows its own name and
            // the others show a localized label.
            val deviceName = when (audioDevice) {
                is AudioDevice.Earpiece -> resources.getString(R.string.earpiece)
                is AudioDevice.WiredHeadset -> resources.getString(R.string.wired_headset)
                is AudioDevice.BluetoothHeadset -> audioDevice.name
                is AudioDevice.Speakerphone -> resources.getString(R.string.speakerphone)
            }
            radioButton.text = deviceName
            // If selectedAudioDevice is null or not in the list, no button starts checked.
            radioButton.isChecked = audioDevice == selectedAudioDevice
            dialogView.findViewById<RadioGroup>(R.id.audioDevicesRadioGroup).addView(radioButton)
        }

        val pickerDialog = CustomAlertDialogBuilder(activity)
            .setView(dialogView)
            .setPositiveButton(R.string.ok) { _, _ ->
                val selectedRadioButtonId =
                    dialogView.findViewById<RadioGroup>(R.id.audioDevicesRadioGroup).checkedRadioButtonId
                // Because button ids are list indices, devices [Earpiece, Speakerphone] with the
                // second checked give id 1, which maps to Speakerphone. With nothing checked the
                // id is -1, so getOrNull yields null and POSITIVE arrives with a null device.
                pickerSubject.onNext(Pair(availableAudioDevices.getOrNull(selectedRadioButtonId), DialogEvent.POSITIVE))
            }
            .setCancelable(true)
            .setOnCancelListener {
                pickerSubject.onNext(Pair(null, DialogEvent.CANCEL))
            }
            .create()

        // Goes into the current slot and dismisses whatever dialog is there.
        showDialog(pickerDialog)
    }

    /**
     * A dialog with no buttons: it can only emit CANCEL, and only when cancelable. With cancelable
     * false, only dismissCurrentDialog or a later dialog closes it.
     */
    fun showTitledDialog(
        title: String,
        description: String,
        @DrawableRes imageResourceId: Int,
        cancelable: Boolean
    ): Observable<DialogEvent> {
        // Set before posting, so the posted block finds this subject when it builds the dialog.
        dialogEvents = PublishSubject.create<DialogEvent>()

        activity.runOnUiThread {
            showDefaultDialogOnUi(title, description, imageResourceId, cancelable)
        }

        return dialogEvents.hide()
    }

    private fun showDefaultDialogOnUi(
        title: String,
        description: String,
        @DrawableRes imageResourceId: Int,
        cancelable: Boolean
    ) {
        val dialog = createDefaultDialog(title, description, imageResourceId, cancelable).create()
        showDialog(dialog)
    }


    /**
     * Uses showPositiveDialog's defaults: no image, an OK button, cancelable.
     */
    fun showNoEmailAppError(): Observable<DialogEvent> {
        val title = resources.getString(R.string.no_email_app_error_title)
        val message = resources.getString(R.string.no_email_app_error_message)
        return showPositiveDialog(title, message)
    }

    private fun showPositiveDialogOnUi(
        title: String,
        description: String,
        @DrawableRes imageResourceId: Int,
        cancelable: Boolean,
        @StringRes positiveButtonTextId: Int
    ) {
        val events = dialogEvents
        val dialog = createDefaultDialog(title, description, imageResourceId, cancelable)
            .setPositiveButton(positiveButtonTextId) { _, _ -> events.onNext(DialogEvent.POSITIVE) }
            .create()
        showDialog(dialog)
    }

    /**
     * Emits POSITIVE on the button, or CANCEL when cancelable and dismissed by back or an outside
     * tap.
     */
    fun showPositiveDialog(
        title: String,
        description: String,
        @DrawableRes imageResourceId: Int = android.R.color.transparent,
        @StringRes positiveButtonTextId: Int = R.string.ok,
        cancelable: Boolean = true
    ): Observable<DialogEvent> {
        dialogEvents = PublishSubject.create<DialogEvent>()

        activity.runOnUiThread {
            showPositiveDialogOnUi(title, description, imageResourceId, cancelable, positiveButtonTextId)
        }

        return dialogEvents.hide()
    }


    /**
     * Only shows a dialog explaining the denial; it emits POSITIVE for the open-settings button
     * and NEGATIVE for dismiss, and the caller acts on them.
     */
    fun requestMicrophonePermission(): Observable<DialogEvent> {
        dialogEvents = PublishSubject.create<DialogEvent>()

        // Resources are read on the calling thread, then used inside the posted block.
        val res = activity.resources

        activity.runOnUiThread {
            showMicrophonePermissionDenied(res)
        }

        return dialogEvents.hide()
    }

    private fun showMicrophonePermissionDenied(res: Resources) {
        val title = res.getString(R.string.microphone_permissions_denied_title)
        val description = res.getString(R.string.microphone_permissions_denied_description)

        val events = dialogEvents
        // Built non-cancelable, so only the two buttons can emit; CANCEL never arrives.
        val dialog = createDefaultDialog(title, description, android.R.color.transparent, false)
            .setPositiveButton(R.string.open_settings) { _, _ -> events.onNext(DialogEvent.POSITIVE) }
            .setNegativeButton(R.string.dismiss) { _, _ -> events.onNext(DialogEvent.NEGATIVE) }
            .create()

        // Uses the permission slot, leaving any dialog in the current slot open.
        showPermissionDialog(dialog)
    }

    /**
     * Built and shown on the calling thread. If a sliding dialog is already held or the activity
     * is dying, nothing is shown and the returned stream never emits.
     */
    fun showSlidingDisclaimer(slidingDialogModel: SlidingDialogModel): Observable<DialogEvent> {
        dialogEvents = PublishSubject.create<DialogEvent>()

        val events = dialogEvents
        val mSlidingDialog = SlidingDialog(activity, slidingDialogModel)
        mSlidingDialog.setOnPositiveClick { events.onNext(DialogEvent.POSITIVE) }
        mSlidingDialog.setOnNegativeClick { events.onNext(DialogEvent.NEGATIVE) }
        mSlidingDialog.setOnCancelListener { events.onNext(DialogEvent.CANCEL) }

        displaySlidingDialog(mSlidingDialog)

        return dialogEvents.hide()
    }

    /**
     * The positive text has no default and must be given; the negative button defaults to OK.
     */
    fun showTwoButtonDialog(
        title: String,
        description: String,
        @DrawableRes imageResourceId: Int = android.R.color.transparent,
        @StringRes positiveButtonTextId: Int,
        @StringRes negativeButtonTextId: Int = R.string.ok,
        cancelable: Boolean = true
    ): Observable<DialogEvent> {
        dialogEvents = PublishSubject.create<DialogEvent>()

        activity.runOnUiThread {
            showTwoButtonDialogOnUi(
                title,
                description,
                imageResourceId,
                cancelable,
                positiveButtonTextId,
                negativeButtonTextId
            )
        }

        return dialogEvents.hide()
    }

    private fun showTwoButtonDialogOnUi(
        title: String,
        description: String,
        @DrawableRes imageResourceId: Int,
        cancelable: Boolean,
        @StringRes positiveButtonTextId: Int,
        @StringRes negativeButtonTextId: Int
    ) {
        val events = dialogEvents
        val dialog = createDefaultDialog(title, description, imageResourceId, cancelable)
            .setPositiveButton(positiveButtonTextId) { _, _ -> events.onNext(DialogEvent.POSITIVE) }
            .setNegativeButton(negativeButtonTextId) { _, _ -> events.onNext(DialogEvent.NEGATIVE) }
            .create()
        // Goes into the current slot.
        showDialog(dialog)
    }

    /**
     * Built on the calling thread; the positive, negative and cancel callbacks map to the three
     * events.
     */
    fun showBottomDisclaimer(bottomDisclaimerModel: BottomDisclaimerModel): Observable<DialogEvent> {
        dialogEvents = PublishSubject.create<DialogEvent>()

        val events = dialogEvents
        val bottomDisclaimerDialog = BottomDisclaimerDialog(bottomDisclaimerModel, activity)
        bottomDisclaimerDialog.setOnPositiveClick {
            events.onNext(DialogEvent.POSITIVE)
        }
        bottomDisclaimerDialog.setOnNegativeClick {
            events.onNext(DialogEvent.NEGATIVE)
        }
        bottomDisclaimerDialog.setOnCancelListener {
            events.onNext(DialogEvent.CANCEL)
        }

        // Shares the current slot with the standard dialogs, so it replaces or is replaced by
        // them.
        showDialog(bottomDisclaimerDialog)

        return dialogEvents.hide()
    }

    fun showPlayServicesError(googleApiAvailability: GoogleApiAvailability, result: Int, requestCode: Int) {
        // The Play services call returns null for results it has no dialog for, and then nothing
        // is shown. Cancelling the dialog finishes the activity.
        val errorDialog = googleApiAvailability.getErrorDialog(activity, result, requestCode) { finishActivity() }
        if (errorDialog != null) {
            showDialog(errorDialog)
        }
    }

    /**
     * Same pattern as showBottomDisclaimer, with its own positive and negative actions.
     */
    fun showIntermodalDisclaimer(intermodalDisclaimerModel: IntermodalDisclaimerModel): Observable<DialogEvent> {
        dialogEvents = PublishSubject.create<DialogEvent>()

        val intermodalDisclaimerDialog = IntermodalDisclaimerDialog(intermodalDisclaimerModel, activity)
        val events = dialogEvents
        intermodalDisclaimerDialog.setPositiveAction {
            events.onNext(DialogEvent.POSITIVE)
        }
        intermodalDisclaimerDialog.setNegativeAction {
            events.onNext(DialogEvent.NEGATIVE)
        }
        intermodalDisclaimerDialog.setOnCancelListener {
            events.onNext(DialogEvent.CANCEL)
        }

        showDialog(intermodalDisclaimerDialog)

        return dialogEvents.hide()
    }


    /**
     * Emits nothing; it only occupies the current slot.
     */
    fun showInfoDialog() {
        val dialog = InfoDialog(activity)
        showDialog(dialog)
    }

    fun openSaudiApp() {
        // Builds an intent for that package through intentHelper and starts it as returned.
        val intent = intentHelper.getPackageIntent("cgc.saudi")
        startIntent(intent)
    }

    /**
     * Unlike the other slots, the first dialog wins: a held one is never replaced here.
     */
    private fun displaySlidingDialog(dialog: SlidingDialog) {
        if (slidingDialog == null && isActivityAlive(activity)) {
            dialog.show()
            slidingDialog = dialog
        }
    }

    private fun showPermissionDialog(dialog: Dialog) {
        // The old permission dialog is cleared even if the activity is dying and the new one is
        // then skipped.
        dismissPermissionDialog()

        if (isActivityAlive(activity)) {
            dialog.show()
            permissionDialog = dialog
        }
    }

    private fun showDialog(dialog: Dialog) {
        // The slot is emptied before the liveness check, so on a dying activity the slot ends
        // empty.
        dismissCurrentDialog()

        if (isActivityAlive(activity)) {
            dialog.show()
            currentDialog = dialog
        }
    }

    /**
     * Returns the builder so callers can add buttons before create(). The cancel listener binds to
     * dialogEvents as it is when this runs.
     */
    private fun createDefaultDialog(
        title: String,
        message: String,
        @DrawableRes imageResourceId: Int,
        cancelable: Boolean
    ): androidx.appcompat.app.AlertDialog.Builder {
        val dialogView = activity.layoutInflater.inflate(R.layout.dialog_default, null)

        dialogView.findViewById<TextView>(R.id.titleTextView).text = title
        dialogView.findViewById<TextView>(R.id.messageTextView).text = message
        // Callers pass a transparent color as the "no image" value.
        dialogView.findViewById<ImageView>(R.id.messageImageView).setImageResource(imageResourceId)
        val events = dialogEvents

        return CustomAlertDialogBuilder(activity)
            .setView(dialogView)
            .setCancelable(cancelable)
            .setOnCancelListener {
                // Every dialog built here emits CANCEL to its caller on back press or outside
                // tap. Dialogs built with cancelable false never fire it.
                events.onNext(DialogEvent.CANCEL)
            }
    }

    /**
     * The reference is dropped even when the dialog was no longer showing or the activity is gone,
     * so no stale dialog stays in the slot.
     */
    fun dismissCurrentDialog() {
        currentDialog?.let {
            if (it.isShowing && isActivityAlive(activity)) {
                it.dismiss()
            }
            currentDialog = null
        }
    }

    fun dismissSlidingDialog() {
        slidingDialog?.let {
            if (it.isShowing && isActivityAlive(activity)) {
                it.dismiss()
            }
            slidingDialog = null
        }
    }


    fun dismissPermissionDialog() {
        permissionDialog?.let {
            if (it.isShowing && isActivityAlive(activity)) {
                it.dismiss()
            }
            permissionDialog = null
        }
    }

    /**
     * Both checks are needed: after finish() the activity is finishing but not yet destroyed.
     */
    private fun isActivityAlive(activity: Activity): Boolean =
        !activity.isDestroyed && !activity.isFinishing

    private fun startIntent(intent: Intent) {
        activity.startActivity(intent)
    }

    fun openAccountScreen() {
        // The backend flag decides between the external sign-in screen and the welcome screen.
        val intent = if (backendConfigurationInteractor.isExternalAuthEnabled()) {
            ExternalAuthActivity.newIntent(activity)
        } else {
            WelcomeActivity.newIntent(activity)
        }
        startIntent(intent)
    }

    fun handleUserAccount() {
        userAccountInteractor.handleUserAccount()
    }

    /**
     * Emits no events and cannot be cancelled, so only its buttons close it; it uses the current
     * slot.
     */
    fun showRechargeDialog(title: String, message: String) {
        val build = AlertDialog.Builder(activity)
        build.setTitle(title)
        build.setMessage(message)
        // The OK button only closes the dialog.
        build.setPositiveButton(R.string.ok, null)
        build.setNegativeButton(R.string.recharge) { _, _ ->
            val intent = Intent(activity, WalletActivity::class.java)
            // The extras are passed under exactly these keys; walletAmount is always an empty
            // string here.
            intent.putExtra("WalletButtonValue", appConfiguration.getWalletAmount())
            intent.putExtra("walletAmount", "")
            // The app's own package uses the production key, any other build the staging key.
            val tapKey = if (activity.packageName == "cgc.saudi") {
                appConfiguration.getTapPublishableProductionKeyAndroid()
            } else {
                appConfiguration.getTapPublishableKey()
            }
            intent.putExtra("TapKey", tapKey)
            intent.putExtra("TapId", appConfiguration.getTapPublishPackageId())
            intent.putExtra("TapOperationMode", appConfiguration.getTapOperationMode())
            intent.putExtra("TremsAndCodition", appConfiguration.getTermsAndConditionsUrl())
            activity.startActivity(intent)
        }
        build.setCancelable(false)
        showDialog(build.create())
    }

    /**
     * Check this before openEmailClient; it resolves the same shared intent.
     */
    fun canHandleEmailIntent(): Boolean = intentHelper.isResolvable(openEmailClientIntent)

    fun openEmailClient() {
        // Adding the flag again on later calls changes nothing.
        openEmailClientIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startIntent(openEmailClientIntent)
    }

    /**
     * Also runs when the Play services error dialog is cancelled.
     */
    fun finishActivity() {
        activity.finish()
    }

    /**
     * Opens this app's page in the store, e.g. when the backend no longer supports this version.
     */
    fun openPlayStore() {
        startIntent(intentHelper.createStoreIntent(activity.packageName))
    }

    /**
     * A blocking progress indicator in its own slot; hideProgress closes it.
     */
    fun showProgress() {
        activity.runOnUiThread {
            // The isShowing != true test covers both a null slot and a closed dialog, so repeated
            // calls show only one indicator.
            if (progressDialog?.isShowing != true && isActivityAlive(activity)) {
                progressDialog = ProgressDialog(activity).apply {
                    setMessage(activity.getString(R.string.loading))
                    setCancelable(false)
                    show()
                }
            }
        }
    }

    fun hideProgress() {
        activity.runOnUiThread {
            progressDialog?.let {
                if (it.isShowing && isActivityAlive(activity)) {
                    it.dismiss()
                }
            }
            // Cleared even when nothing was dismissed, so the next showProgress creates a new
            // dialog.
            progressDialog = null
        }
    }
}
