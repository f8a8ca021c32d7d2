/*
 * Every member takes no argument. All of them except observeRemoteConfig answer synchronously with
 * whatever values the implementation holds at that moment, and observeRemoteConfig is the only
 * asynchronous member.
 */
package config

import com.google.android.gms.maps.model.LatLng
import io.reactivex.Observable

/**
 * Settings of the app that can change without a release (feature switches, contact channels,
 * payment keys); [observeRemoteConfig] fetches and activates the latest values.
 */
interface AppConfiguration {
    fun getTermsAndConditionsUrl(): String

    /**
     * The side-menu switches form one group, one Boolean per menu entry.
     */
    fun isSideMenuRideHistoryEnabled(): Boolean

    fun isSideMenuRateAppEnabled(): Boolean

    fun isSideMenuAccessibilityEnabled(): Boolean

    fun isSideMenuWalletEnabled(): Boolean

    fun isSideMenuPaymentMethodsEnabled(): Boolean

    fun isSideMenuContactEnabled(): Boolean

    fun isSideMenuTicketsEnabled(): Boolean

    fun isSideMenuQuestionsEnabled(): Boolean

    fun isSideMenuAboutUsEnabled(): Boolean

    fun isSideMenuServiceDisruptionsEnabled(): Boolean

    /**
     * Each contact channel (website, email, phone, social networks) comes as its value or link
     * plus a separate enabled switch, and the two are read independently.
     */
    fun getWebsiteUrl(): String

    fun isWebsiteEnabled(): Boolean

    fun getEmail(): String

    fun isEmailEnabled(): Boolean

    fun getPhone(): String

    fun isPhoneEnabled(): Boolean

    fun getPhoneTimes(): String

    fun isPhoneTimesTextEnabled(): Boolean

    fun isPhoneTimesLinkEnabled(): Boolean

    fun getPhoneTimesLink(): String

    fun getFacebookDisplayName(): String

    fun getFacebookLink(): String

    fun isFacebookEnabled(): Boolean

    fun getTwitterDisplayName(): String

    fun getTwitterLink(): String

    fun isTwitterEnabled(): Boolean

    fun getInstagramDisplayName(): String

    fun getInstagramLink(): String

    fun isInstagramEnabled(): Boolean

    fun isUserFeedbackEnabled(): Boolean

    fun getUserFeedbackDisplayTimespan(): Int

    fun getSupportedContentPageUrls(): List<String>

    /**
     * The default location and zoom are nullable, so callers need their own fallback.
     */
    fun getDefaultMapLocation(): LatLng?

    fun getDefaultMapZoom(): Float?

    fun isCallDriverEnabled(): Boolean

    fun isLoginDisabled(): Boolean

    fun isRequestInvitationCodeEnabled(): Boolean

    fun isSubscriptionEnable(): Boolean

    fun getSubscriptionHeadingMessage(): String

    fun isPromotionsEnabled(): Boolean

    fun isSearchByTimeEnabled(): Boolean

    /**
     * The payment keys and settings are returned as plain strings.
     */
    fun getStripePublishableKey(): String

    fun getTapPublishableKey(): String

    fun getTapPublishableProductionKey(): String

    fun getTapPublishableProductionKeyAndroid(): String

    fun getTapPublishPackageId(): String

    fun getTapOperationMode(): String

    fun shouldSkipLogin(): Boolean

    fun getWalletAmount(): String

    fun isMultipleRideFlowEnabled(): Boolean

    /**
     * Emits Unit, so it carries no data; the new values are read through the getters afterwards.
     */
    fun observeRemoteConfig(): Observable<Unit>

    fun isGuestModeEnabled(): Boolean

    fun isReferralCodeEnabled(): Boolean

    /**
     * Declared as a property, so an implementation may use a val or a custom getter.
     */
    val isStoreRatingEnabled: Boolean
}
