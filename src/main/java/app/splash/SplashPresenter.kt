/*
 * Drives the splash screen: it shows an animated or static splash, checks Google Play services and
 * a deprecation notice, and then holds app start until four signals arrive. Configuration, login
 * providers and remote configuration each push a Unit into their own subject when their request
 * succeeds, and the view pushes another through onSplashFinished. A zip over the four subjects
 * calls handleAppStarted, which routes to the main, welcome or external auth screen. Subscriptions
 * are registered with addToUnsubscribeOnDestroy so onDestroy disposes them together, and a failed
 * request retries only itself through handleError.
 */
package app.splash

import android.app.Application
import android.content.res.Resources
import android.os.Bundle

import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.splashScreen.view.SplashScreenView

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables
import io.reactivex.rxkotlin.zipWith
import io.reactivex.schedulers.Schedulers
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import app.account.UserAccountInteractor
import app.base.BasePresenter
import configuration.BackendConfigurationInteractor
import app.connect.ConnectRepository
import app.dialog.DialogEvent
import app.dialog.DialogManager
import config.AppConfiguration
import environment.EnvironmentProvider
import app.errors.ErrorMapper
import io.dortatia.connect.utils.IntentHelper
import app.payments.PaymentRepository
import persistence.UserAccountPersisterHelper
import cgc.saudi.R

class SplashPresenter(
    private val splashScreenView: SplashScreenView,
    private val userAccountInteractor: UserAccountInteractor,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val paymentsInteractor: PaymentRepository,
    private val errorMapper: ErrorMapper,
    private val dialogHelper: DialogManager,
    private val resources: Resources,
    private val application: Application,
    private val connectApi: ConnectRepository,
    private val environmentProvider: EnvironmentProvider,
    private val intentHelper: IntentHelper,
    private val googleApiAvailability: GoogleApiAvailability,
    private val appConfiguration: AppConfiguration
) : BasePresenter(dialogHelper), SplashContract {

    /**
     * Assigned at the end of onCreate and read only from callbacks delivered on the main thread,
     * which run after onCreate has returned, so openMainScreen sees the real bundle.
     */
    private var savedBundle: Bundle? = null

    /**
     * These three PublishSubjects keep no past events, so the zip must subscribe before they emit;
     * their emissions come through observeOn(mainThread) after makeRequestsOnStart has subscribed.
     */
    private val configLoadedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val providersLoadedSubject: PublishSubject<Unit> = PublishSubject.create()
    private val remoteConfigSubject: PublishSubject<Unit> = PublishSubject.create()
    /**
     * Unlike the other three, a BehaviorSubject replays its latest value, so a splash that ends
     * before the deprecation check finishes and the zip subscribes still counts.
     */
    private val splashFinishedSubject: BehaviorSubject<Unit> = BehaviorSubject.create()

    /**
     * Retry dialog with the transparent default as its deny resource.
     */
    override fun createErrorView(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) =
        showTryAgainDialog(errorViewModel, tryAgainBlock)

    /**
     * Same retry dialog, but with the deny resource id given here instead of the transparent
     * default.
     */
    override fun createErrorViewWithRetry(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit) =
        showTryAgainDialog(errorViewModel, tryAgainBlock, 2131231239)

    /**
     * POSITIVE opens the Play Store, CANCEL finishes the activity and other events are ignored;
     * the Disposable goes back to the caller rather than being tracked here.
     */
    override fun createUpdateDialog(errorViewModel: ErrorViewModel): Disposable {
        return dialogHelper.showPositiveDialog(errorViewModel.title, errorViewModel.description, positiveButtonTextId = R.string.update_now)
            .subscribe { event ->
                when (event) {
                    DialogEvent.POSITIVE -> {
                        dialogHelper.openPlayStore()
                    }
                    DialogEvent.CANCEL -> {
                        dialogHelper.finishActivity()
                    }
                    else -> {}
                }
            }
    }

    /**
     * Called by the view when its splash display ends; this is one of the four inputs the start-up
     * zip waits for.
     */
    override fun onSplashFinished() {
        splashFinishedSubject.onNext(Unit)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // A debug splash URL from the environment wins; when it is null the bundled splash is
        // used.
        environmentProvider.getDebugSplashUrl()?.let {
            showDebugSplash(it)
        } ?: run {
            showNonDebugSplash()
        }

        // Without usable Play services nothing else starts: no deprecation check, no requests and
        // so no navigation away from the splash.
        if (isGooglePlayAvailable()) {
            checkForDeprecation()
        }
        this.savedBundle = savedInstanceState
    }

    override fun onDestroy() {
        unsubscribeAll()
    }

    /**
     * Logs the user out and routes to login. The logout is kept with the presenter's other
     * subscriptions, so an already-disposed Disposable is returned.
     */
    override fun handleErrorWithExit(errorViewModel: ErrorViewModel): Disposable {
        addToUnsubscribeOnDestroy(userAccountInteractor.logout().subscribe({}, {}))
        openWelcomeOrExternalAuth()
        return Disposables.disposed()
    }

    /**
     * POSITIVE opens the store intent built from the notice's package name; any other event
     * finishes the activity, so the user cannot go on into the app.
     */
    private fun showDeprecationWithLink(title: String, description: String, androidPackageName: String) {
        val intent = intentHelper.createStoreIntent(androidPackageName)

        addToUnsubscribeOnDestroy(
            dialogHelper.showPositiveDialog(
                title,
                description,
                positiveButtonTextId = R.string.download
            ).subscribe {
                if (it == DialogEvent.POSITIVE) {
                    splashScreenView.openActivity(intent)
                } else {
                    dialogHelper.finishActivity()
                }
            }
        )
    }

    /**
     * With no link to offer, any dialog event finishes the activity.
     */
    private fun showDeprecationWithoutLink(title: String, description: String) {
        addToUnsubscribeOnDestroy(
            dialogHelper.showPositiveDialog(
                title,
                description
            ).subscribe {
                dialogHelper.finishActivity()
            }
        )
    }

    /**
     * Reached only when the deprecation check reports the app is not deprecated.
     */
    private fun makeRequestsOnStart() {
        requestConfiguration()
        requestLoginProviders()
        fetchRemoteConfiguration()

        // Continues only once configuration, login providers, splash and remote configuration have all emitted
        addToUnsubscribeOnDestroy(
            configLoadedSubject
                .zipWith(providersLoadedSubject)
                .zipWith(splashFinishedSubject)
                .zipWith(remoteConfigSubject)
                .subscribe {
                    // zip pairs events by position, so this runs once for the first event of each
                    // subject; another run would need one more event from all four.
                    handleAppStarted()
                }
        )
    }

    /**
     * A logged-in user is synced first. Otherwise skip-login config, guest mode or an earlier
     * skipped login each open the main screen directly, and only when all three are false does the
     * user get the welcome or external auth screen.
     */
    private fun handleAppStarted() {
        if (userAccountPersisterHelper.isUserLoggedIn()) {
            syncLoggedInUser()
        } else {
            if (appConfiguration.shouldSkipLogin()
                || appConfiguration.isGuestModeEnabled()
                || userAccountPersisterHelper.hasSkippedLogin()
            ) {
                splashScreenView.openMainScreen(savedBundle)
            } else {
                openWelcomeOrExternalAuth()
            }
        }
    }

    /**
     * On success the wallet request is started and the user data saved; the wallet request, not
     * this one, opens the main screen. On failure only the sync is retried.
     */
    private fun syncLoggedInUser() {
        addToUnsubscribeOnDestroy(
            userAccountInteractor.syncLoggedInUser()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ user ->
                    getActivePaymentMethod()
                    splashScreenView.saveUserData(user)
                }, { throwable ->
                    val errorViewModel = errorMapper.mapThrowable(throwable)
                    handleError(errorViewModel) { syncLoggedInUser() }
                })
        )
    }

    /**
     * Shows the string form of the JSON fetched from the debug URL as the animation; any failure
     * falls back to the bundled splash, so a bad debug URL does not block start-up.
     */
    private fun showDebugSplash(debugDataUrl: String) {
        addToUnsubscribeOnDestroy(
            connectApi.fetchJson(debugDataUrl)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(
                    { animation ->
                        splashScreenView.showAnimatedSplash(animation.toString())
                    },
                    {
                        showNonDebugSplash()
                    })
        )
    }

    /**
     * The value is a ConnectionResult status code. Anything other than SUCCESS returns false, and
     * a status the user can resolve also shows the Play services dialog tagged with
     * REQUEST_GOOGLE_PLAY_SERVICES.
     */
    private fun isGooglePlayAvailable(): Boolean {
        val versionCode = googleApiAvailability.isGooglePlayServicesAvailable(application)
        if (versionCode != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(versionCode)) {
                dialogHelper.showPlayServicesError(googleApiAvailability, versionCode, REQUEST_GOOGLE_PLAY_SERVICES)
            }
            return false
        }

        return true
    }

    /**
     * A deprecated app shows the notice and never starts the start-up requests; otherwise they
     * start. An error retries this check.
     */
    private fun checkForDeprecation() {
        addToUnsubscribeOnDestroy(
            connectApi.getDeprecationNotice()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe({ deprecation ->
                    if (deprecation.deprecated) {
                        showDeprecationNotice(deprecation)
                    } else {
                        makeRequestsOnStart()
                    }
                }, { throwable ->
                    val errorViewModel = errorMapper.mapThrowable(throwable)
                    handleError(errorViewModel) { checkForDeprecation() }
                })
        )
    }

    /**
     * Last step for a logged-in user: stores the tap customer id from the wallet, then opens the
     * main screen with the saved bundle. Errors retry only the wallet request.
     */
    private fun getActivePaymentMethod() {
        addToUnsubscribeOnDestroy(
            paymentsInteractor.requestWallet()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ wallet ->
                    // A wallet without a tapCustomerId stores an empty one, which the card
                    // screens read as none.
                    splashScreenView.saveTapCustomerId(wallet.tapCustomerId.orEmpty())
                    splashScreenView.openMainScreen(savedBundle)
                }, { throwable ->
                    val errorViewModel = errorMapper.mapThrowable(throwable)
                    handleError(errorViewModel) { getActivePaymentMethod() }
                })
        )
    }

    /**
     * Each remote config emission feeds remoteConfigSubject; the zip uses the first for its single
     * pass.
     */
    private fun fetchRemoteConfiguration() {
        addToUnsubscribeOnDestroy(
            appConfiguration.observeRemoteConfig()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    { remoteConfigSubject.onNext(it) },
                    { throwable ->
                        val errorViewModel = errorMapper.mapThrowable(throwable)
                        handleError(errorViewModel) { fetchRemoteConfiguration() }
                    })
        )
    }

    /**
     * A deprecated response with a null notice shows nothing, and since makeRequestsOnStart is not
     * called the splash stays up.
     */
    private fun showDeprecationNotice(deprecation: Deprecation) {
        deprecation.notice?.let { notice ->
            notice.link?.androidPackageName?.let {
                showDeprecationWithLink(notice.title, notice.description, it)
            } ?: run {
                showDeprecationWithoutLink(notice.title, notice.description)
            }
        }
    }

    /**
     * When external auth is enabled, the first provider is selected before the providers signal is
     * sent.
     */
    private fun requestLoginProviders() {
        addToUnsubscribeOnDestroy(
            backendConfigurationInteractor.requestLoginProviders()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                    {
                        if (backendConfigurationInteractor.isExternalAuthEnabled()) {
                            // first() throws on an empty provider list. Inside onNext that
                            // exception goes to the error callback below, which retries the
                            // provider request.
                            backendConfigurationInteractor.selectLoginProvider(
                                backendConfigurationInteractor.getLoginProviders().first().name
                            )
                        }
                        providersLoadedSubject.onNext(Unit)
                    },
                    { throwable ->
                        val errorViewModel = errorMapper.mapThrowable(throwable)
                        // Only this request is retried; the zip already holds the others' events.
                        handleError(errorViewModel) { requestLoginProviders() }
                    })
        )
    }

    /**
     * Shared by unauthenticated start-up and the logout path in handleErrorWithExit.
     */
    private fun openWelcomeOrExternalAuth() {
        if (backendConfigurationInteractor.isExternalAuthEnabled()) {
            splashScreenView.openExternalAuthScreen()
        } else {
            splashScreenView.openWelcomeScreen()
        }
    }

    private fun requestConfiguration(): Unit =
        addToUnsubscribeOnDestroy(
            backendConfigurationInteractor.requestConfiguration()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    // This runs before the subject emits, so the zip can only proceed after
                    // onConfigurationLoaded has finished.
                    backendConfigurationInteractor.onConfigurationLoaded()

                    configLoadedSubject.onNext(Unit)
                }, { throwable ->
                    val errorViewModel = errorMapper.mapThrowable(throwable)
                    // Only this request is retried; the zip already holds the others' events.
                    handleError(errorViewModel) { requestConfiguration() }
                }
                )
        )

    private fun showNonDebugSplash() {
        // getIdentifier returns 0 when the package has no raw resource named splash_animation, and
        // that 0 selects the static splash.
        val splashId = resources.getIdentifier(SPLASH_LOTTIE_NAME, RAW_ASSET, application.packageName)
        if (splashId != 0) {
            splashScreenView.showAnimatedSplash(splashId)
        } else {
            splashScreenView.showNonAnimatedSplash()
        }
    }

    /**
     * POSITIVE runs the retry block, CANCEL finishes the activity and other events do nothing; the
     * caller gets the Disposable.
     */
    private fun showTryAgainDialog(errorViewModel: ErrorViewModel, tryAgainBlock: () -> Unit, denyResId: Int = android.R.color.transparent) =
        dialogHelper.showPositiveDialog(
            errorViewModel.title,
            errorViewModel.description,
            denyResId, R.string.try_again
        ).subscribe { event ->
            when (event) {
                DialogEvent.POSITIVE -> tryAgainBlock.invoke()
                DialogEvent.CANCEL -> dialogHelper.finishActivity()
                else -> {}
            }
        }

    companion object {
        /**
         * Request code passed along with the Play services error dialog.
         */
        private const val REQUEST_GOOGLE_PLAY_SERVICES = 7000
        private const val SPLASH_LOTTIE_NAME = "splash_animation"
        private const val RAW_ASSET = "raw"
    }
}
