package configuration

import android.location.Location
import io.dortatia.connect.data.calls.TwilioAccessTokenWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.configuration.RideshareConfiguration.PaymentWorkflowName
import io.dortatia.connect.data.configuration.providers.Provider
import io.dortatia.connect.data.configuration.providers.ProvidersWrapper
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.regions.RegionsWrapper
import io.reactivex.Observable

/**
 * What the backend configures for this client: sign-in providers, registration gates, accessibility
 * options and regions, and the Twilio token for calls.
 */
interface BackendConfigurationInteractor {

    val paymentWorkflowName: PaymentWorkflowName?

    fun requestConfiguration(): Observable<ConfigurationWrapper>

    /** Keeps the last loaded configuration for the next start. */
    fun onConfigurationLoaded()

    fun requestLoginProviders(): Observable<ProvidersWrapper>

    fun getLoginProviders(): List<Provider>

    fun selectLoginProvider(name: String)

    /** The provider the user picked, or the first one when none was picked. */
    fun getSelectedLoginProvider(): Provider?

    fun isExternalAuthEnabled(): Boolean

    fun observeTwilioAccessToken(): Observable<TwilioAccessTokenWrapper>

    fun isInvitationCodeEnabled(): Boolean

    fun isInvitationCodeMessageEnabled(): Boolean

    fun setInvitationCode(invitationCode: String)

    fun getInvitationCode(): String?

    fun getPrimaryCode(): String?

    fun getDefaultCode(): String?

    fun shouldApplyCode(): Boolean

    fun shouldForwardCode(): Boolean

    fun isPhoneVerificationEnabled(): Boolean

    fun isPhoneNumberVisible(): Boolean

    fun isSearchTimeEnabled(): Boolean

    /** The accessibility options the user selected, or null when none were saved. */
    fun getBookableAccessibilityOptions(): List<String>?

    fun saveSelectedOptions(options: List<String>)

    /** The accessibility options rides can be booked with. */
    fun getOptionsData(): List<BookableAccessibilityOption>?

    fun getRegions(location: Location): Observable<RegionsWrapper>

    fun isRegionSupported(regionId: String): Boolean
}
