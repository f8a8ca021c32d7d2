/*
 * Serves the app's configuration by reading Firebase Remote Config keys on every call, with
 * nothing cached, so each getter reflects whatever values are active at that moment. String and
 * long reads go through helpers that treat an empty string or zero as a missing key: they log an
 * exception through the analytics wrapper and return a default. Most "enabled" checks for contact
 * channels need both a boolean flag and nonempty companion strings. observeRemoteConfig triggers a
 * fetch-and-activate and emits once the task finishes, after which the getters return the newly
 * activated values.
 */
package config.remote

import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import config.AppConfiguration
import app.analytics.FirebaseAnalyticsWrapper
import io.reactivex.Observable
import io.reactivex.ObservableEmitter

/**
 * The analytics wrapper is used only to log exceptions for keys that are missing, empty, zero or
 * malformed.
 */
class RemoteConfigSettings(private val firebaseRemoteConfig: FirebaseRemoteConfig, private val firebaseAnalyticsWrapper: FirebaseAnalyticsWrapper) : AppConfiguration {

    /**
     * An unset key logs an exception and yields the empty string, because getStringValue is called
     * without a default.
     */
    override fun getTermsAndConditionsUrl() = getStringValue(firebaseRemoteConfig, "termsAndConditionsUrl")

    override fun isSideMenuRideHistoryEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuRideHistoryEnabled")

    override fun isSideMenuRateAppEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuRateAppEnabled")

    override fun isSideMenuAccessibilityEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuAccessibilityEnabled")

    override fun isSideMenuWalletEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuWalletEnabled")

    override fun isSideMenuPaymentMethodsEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuPaymentMethodsEnabled")

    override fun isSideMenuContactEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuContactEnabled")

    override fun isSideMenuTicketsEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuTicketsEnabled")

    override fun isSideMenuQuestionsEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuQuestionsEnabled")

    override fun isSideMenuAboutUsEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuAboutUsEnabled")

    override fun isSideMenuServiceDisruptionsEnabled() = firebaseRemoteConfig.getBoolean("isSideMenuServiceDisruptionsEnabled")

    override fun getWebsiteUrl() = getStringValue(firebaseRemoteConfig, "contactWebsite")

    /**
     * The && short-circuits, so the URL is only read, and a missing one only logged, when the flag
     * is true; a true flag with an empty URL still reports disabled.
     */
    override fun isWebsiteEnabled() = firebaseRemoteConfig.getBoolean("isWebsiteEnabled") && getWebsiteUrl().isNotEmpty()

    override fun getEmail() = getStringValue(firebaseRemoteConfig, "contactEmail")

    override fun isEmailEnabled() = firebaseRemoteConfig.getBoolean("isEmailEnabled") && getEmail().isNotEmpty()

    override fun getPhone(): String = getStringValue(firebaseRemoteConfig, "contactHotlineNumber")

    override fun isPhoneEnabled() = firebaseRemoteConfig.getBoolean("isContactHotlineEnabled") && getPhone().isNotEmpty()

    override fun getPhoneTimes(): String = getStringValue(firebaseRemoteConfig, "contactHotlineWorkingTimes")

    override fun isPhoneTimesTextEnabled() = firebaseRemoteConfig.getBoolean("isContactHotlineWorkingTimesTextEnabled") && getPhoneTimes().isNotEmpty()

    override fun isPhoneTimesLinkEnabled() = firebaseRemoteConfig.getBoolean("isContactHotlineWorkingTimesLinkEnabled") && getPhoneTimesLink().isNotEmpty()

    override fun getPhoneTimesLink() = getStringValue(firebaseRemoteConfig, "contactHotlineWorkingTimesLink")

    override fun getFacebookDisplayName() = getStringValue(firebaseRemoteConfig, "contactFacebookDisplayName")

    override fun getFacebookLink() = getStringValue(firebaseRemoteConfig, "contactFacebookLink")

    /**
     * All three must hold: the flag, a nonempty display name and a nonempty link; the Twitter and
     * Instagram checks follow the same rule.
     */
    override fun isFacebookEnabled() = firebaseRemoteConfig.getBoolean("isFacebookEnabled") && getFacebookDisplayName().isNotEmpty() && getFacebookLink().isNotEmpty()

    override fun getTwitterDisplayName() = getStringValue(firebaseRemoteConfig, "contactTwitterDisplayName")

    override fun getTwitterLink() = getStringValue(firebaseRemoteConfig, "contactTwitterLink")

    override fun isTwitterEnabled() = firebaseRemoteConfig.getBoolean("isTwitterEnabled") && getTwitterDisplayName().isNotEmpty() && getTwitterLink().isNotEmpty()

    override fun getInstagramDisplayName() = getStringValue(firebaseRemoteConfig, "contactInstagramDisplayName")

    override fun getInstagramLink() = getStringValue(firebaseRemoteConfig, "contactInstagramLink")

    override fun isInstagramEnabled() = firebaseRemoteConfig.getBoolean("isInstagramEnabled") && getInstagramDisplayName().isNotEmpty() && getInstagramLink().isNotEmpty()

    override fun isUserFeedbackEnabled() = firebaseRemoteConfig.getBoolean("isUserFeedbackEnabled")

    /**
     * getLongValue treats 0 as unset, so a configured 0 returns the default 2; toInt keeps only
     * the low 32 bits of larger values.
     */
    override fun getUserFeedbackDisplayTimespan() = getLongValue(firebaseRemoteConfig, "userFeedbackDisplayTimespan", 2).toInt()

    /**
     * Reads getString directly, so nothing is logged; an empty value splits into a list holding
     * one empty string, and "a,b" gives ["a", "b"].
     */
    override fun getSupportedContentPageUrls() = firebaseRemoteConfig.getString("supportedContentPageUrls").split(",")

    /**
     * Expects "latitude,longitude,zoom"; for example "1.5,2.5,10" gives LatLng(1.5, 2.5), and any
     * parts after the third are ignored.
     */
    override fun getDefaultMapLocation(): LatLng? = parseDefaultMapLocation()?.run { LatLng(get(0).toDouble(), get(1).toDouble()) }

    /**
     * Parses the same key again on every call, so a bad value is logged separately by each getter.
     */
    override fun getDefaultMapZoom(): Float? = parseDefaultMapLocation()?.run { get(2).toFloat() }

    override fun isCallDriverEnabled() = firebaseRemoteConfig.getBoolean("isCallDriverEnabled")

    override fun isLoginDisabled() = firebaseRemoteConfig.getBoolean("isLoginDisabled")

    override fun isRequestInvitationCodeEnabled() = firebaseRemoteConfig.getBoolean("isRequestInvitationCodeEnabled")

    override fun isSubscriptionEnable(): Boolean {
        return firebaseRemoteConfig.getBoolean("isSubscriptionEnable")
    }

    override fun getSubscriptionHeadingMessage(): String = getStringValue(firebaseRemoteConfig, "subscriptionHeadingMessage")

    override fun isPromotionsEnabled(): Boolean {
        return firebaseRemoteConfig.getBoolean("isPromotionsEnabled")
    }

    override fun isSearchByTimeEnabled() = firebaseRemoteConfig.getBoolean("isSearchByTimeEnabled")

    override fun getStripePublishableKey(): String = getStringValue(firebaseRemoteConfig, "stripePublishableKey")

    override fun getTapPublishableKey(): String = getStringValue(firebaseRemoteConfig, "tapPublishableKey")

    override fun getTapPublishableProductionKey(): String = getStringValue(firebaseRemoteConfig, "tapPublishableProductionKey")

    override fun getTapPublishableProductionKeyAndroid(): String = getStringValue(firebaseRemoteConfig, "tapPublishableProductionKeyAndroid")

    override fun getTapPublishPackageId(): String = getStringValue(firebaseRemoteConfig, "tappublishpackageid")

    override fun getTapOperationMode(): String = getStringValue(firebaseRemoteConfig, "tapOperationMode")

    override fun shouldSkipLogin(): Boolean = firebaseRemoteConfig.getBoolean("shouldSkipLogin")

    override fun getWalletAmount(): String = getStringValue(firebaseRemoteConfig, "walletamount")

    override fun isMultipleRideFlowEnabled(): Boolean = firebaseRemoteConfig.getBoolean("isMultipleRideFlowEnabled")

    override fun isGuestModeEnabled(): Boolean = firebaseRemoteConfig.getBoolean("isGuestModeEnabled")

    override fun isReferralCodeEnabled(): Boolean = firebaseRemoteConfig.getBoolean("isReferralCodeEnabled")

    override val isStoreRatingEnabled: Boolean
        get() = firebaseRemoteConfig.getBoolean("isStoreRatingEnabled")

    /**
     * Each subscription calls fetchAndActivate on the config and reports one result when that task completes.
     */
    override fun observeRemoteConfig(): Observable<Unit> = Observable.create { emitter ->
        val fetchTask = firebaseRemoteConfig.fetchAndActivate()

        // The listener runs once the task completes; the emitter only ever receives onNext or
        // onError here, never onComplete.
        fetchTask.addOnCompleteListener {
            onRemoteFetchComplete(emitter, it)
        }
    }

    fun isAnalyticsEnabledByDefault(): Boolean =
        firebaseRemoteConfig.getBoolean("isAnalyticsEnabledByDefault")

    private fun onRemoteFetchComplete(emitter: ObservableEmitter<Unit>, task: Task<*>) {
        // Skips emitting to a subscriber that has already disposed before the task finished.
        if (!emitter.isDisposed) {
            if (task.isSuccessful) {
                emitter.onNext(Unit)
            } else if (hasFetchFailed(firebaseRemoteConfig)) {
                emitter.onError(Exception("Failed to fetch Firebase Remote Config values"))
            } else {
                // A failed task still counts as success once values have been fetched before
                emitter.onNext(Unit)
            }
        }
    }

    private fun parseDefaultMapLocation(): List<String>? {
        // An empty value is logged here by getStringValue and logged again below, because
        // splitting "" yields a single part.
        val value = getStringValue(firebaseRemoteConfig, "defaultMapLocation")
        val parts = value.split(",")

        // Fewer than three comma-separated parts cannot supply latitude, longitude and zoom, so
        // both map getters return null.
        if (parts.size < 3) {
            firebaseAnalyticsWrapper.logException(RuntimeException("Firebase key defaultMapLocation is not properly setup in the remote configuration"))
            return null
        }

        return parts
    }

    private fun hasFetchFailed(config: FirebaseRemoteConfig): Boolean = config.info.fetchTimeMillis == -1L

    /**
     * Every shown caller uses the empty default, so a missing key always reads as "".
     */
    private fun getStringValue(config: FirebaseRemoteConfig, key: String, defaultValue: String = ""): String {
        return try {
            // The catch covers any Throwable, so a failure inside getString is logged and turned
            // into the default just like an empty value.
            val value = config.getString(key)

            when {
                value.isNotEmpty() -> value
                else -> throw RuntimeException("Firebase key $key is not setup in the remote configuration")
            }
        } catch (throwable: Throwable) {
            firebaseAnalyticsWrapper.logException(throwable)
            defaultValue
        }
    }

    private fun getLongValue(config: FirebaseRemoteConfig, key: String, defaultValue: Long): Long {
        return try {
            val value = config.getLong(key)

            when {
                // Zero is treated as "not set", so a deliberately configured 0 cannot be returned;
                // the caller's default is used instead.
                value != 0L -> value
                else -> throw RuntimeException("Firebase key $key is not setup in the remote configuration")
            }
        } catch (throwable: Throwable) {
            firebaseAnalyticsWrapper.logException(throwable)
            defaultValue
        }
    }
}
