/*
 * Answers configuration questions from one in-memory Configuration, seeded from persister at
 * construction and replaced by each requestConfiguration emission. onConfigurationLoaded writes it
 * back; a load without that call is lost on restart. Login providers, the chosen provider and the
 * invitation code live only in memory, while the selected accessibility options go straight to
 * persister.
 */
package configuration

import android.location.Location
import app.api.ApiClient
import app.connect.ConnectRepository
import io.dortatia.connect.data.calls.TwilioAccessTokenWrapper
import io.dortatia.connect.data.configuration.Configuration
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.configuration.RideshareConfiguration.PaymentWorkflowName
import io.dortatia.connect.data.configuration.providers.Provider
import io.dortatia.connect.data.configuration.providers.ProvidersWrapper
import io.dortatia.connect.data.regions.BookableAccessibilityOption
import io.dortatia.connect.data.regions.RegionsWrapper
import io.reactivex.Observable
import persistence.Persister

/**
 * [BackendConfigurationInteractor] over the connect configuration and the passenger API. The
 * configuration last loaded is kept in [persister], so its switches hold before the next load.
 */
class BackendConfigurationInteractorImpl(
    private val connectRepository: ConnectRepository,
    private val passengerApi: ApiClient,
    private val persister: Persister,
    private val oauthRedirectUri: String
) : BackendConfigurationInteractor {

    /**
     * Falls back to a default Configuration when nothing has been saved, for example on first run.
     */
    private var configuration: Configuration =
        persister.get(KEY_CONFIGURATION, Configuration::class.java) ?: Configuration()
    /**
     * Empty until requestLoginProviders emits.
     */
    private var loginProviders: List<Provider> = emptyList()
    private var selectedLoginProvider: String? = null
    private var invitationCode: String? = null

    /**
     * Read on each access, so it follows the latest load.
     */
    override val paymentWorkflowName: PaymentWorkflowName?
        get() = configuration.rideshare.paymentWorkflowName

    /**
     * The in-memory copy is replaced only when a subscriber receives an emission, and it is not
     * saved here.
     */
    override fun requestConfiguration(): Observable<ConfigurationWrapper> =
        connectRepository.getConfiguration().doOnNext { configuration = it.configuration }

    override fun onConfigurationLoaded() {
        // Before any load, this saves the value restored at construction again.
        persister.save(KEY_CONFIGURATION, configuration)
    }

    /**
     * Each response replaces the whole list; oauthRedirectUri is passed through to the API.
     */
    override fun requestLoginProviders(): Observable<ProvidersWrapper> =
        passengerApi.getProviders(oauthRedirectUri).doOnNext { loginProviders = it.providers }

    override fun getLoginProviders(): List<Provider> = loginProviders

    /**
     * The name is not checked, so an unknown name falls back in getSelectedLoginProvider.
     */
    override fun selectLoginProvider(name: String) {
        selectedLoginProvider = name
    }

    /**
     * Example: with providers [A, B], a selection of "B" gives B, a selection of "C" or none gives
     * A, and an empty list gives null.
     */
    override fun getSelectedLoginProvider(): Provider? =
        loginProviders.firstOrNull { it.name == selectedLoginProvider } ?: loginProviders.firstOrNull()

    override fun isExternalAuthEnabled(): Boolean = configuration.externalAuthEnabled

    /**
     * Each call makes a new request, asking for incoming and outgoing capabilities with the "fcm"
     * push credential type; nothing is cached.
     */
    override fun observeTwilioAccessToken(): Observable<TwilioAccessTokenWrapper> =
        passengerApi.getTwilioAccessToken(TWILIO_CAPABILITIES, PUSH_CREDENTIAL_TYPE)

    override fun isInvitationCodeEnabled(): Boolean = configuration.invitationCode.enabled

    override fun isInvitationCodeMessageEnabled(): Boolean = configuration.invitationCode.messageEnabled

    override fun setInvitationCode(invitationCode: String) {
        // Held only in memory and lost with this instance.
        this.invitationCode = invitationCode
    }

    override fun getInvitationCode(): String? = invitationCode

    override fun getPrimaryCode(): String? = configuration.invitationCode.primaryCode

    override fun getDefaultCode(): String? = configuration.invitationCode.defaultCode

    /**
     * The action must equal "apply" or "forward" exactly; any other value, or null, makes both
     * checks false.
     */
    override fun shouldApplyCode(): Boolean = configuration.invitationCode.action == ACTION_APPLY

    override fun shouldForwardCode(): Boolean = configuration.invitationCode.action == ACTION_FORWARD

    override fun isPhoneVerificationEnabled(): Boolean = configuration.phoneVerificationEnabled

    override fun isPhoneNumberVisible(): Boolean = configuration.phoneNumberVisible

    override fun isSearchTimeEnabled(): Boolean = configuration.searchTimeEnabled

    /**
     * Null when nothing has been saved yet.
     */
    override fun getBookableAccessibilityOptions(): List<String>? =
        persister.getList(KEY_SELECTED_OPTIONS, String::class.java)

    override fun saveSelectedOptions(options: List<String>) {
        // Replaces the whole saved list.
        persister.save(KEY_SELECTED_OPTIONS, options)
    }

    /**
     * Passes on the rideshare configuration's list, including null.
     */
    override fun getOptionsData(): List<BookableAccessibilityOption>? =
        configuration.rideshare.bookableAccessibilityOptions

    override fun getRegions(location: Location): Observable<RegionsWrapper> =
        passengerApi.getRegionsNearLocation(location)

    /** Without a list of supported regions every region is served. */
    override fun isRegionSupported(regionId: String): Boolean =
        configuration.supportedRegionIds.isEmpty() || regionId in configuration.supportedRegionIds

    companion object {
        /**
         * Renaming either key orphans the data already saved under it.
         */
        private const val KEY_CONFIGURATION = "backendConfiguration"
        private const val KEY_SELECTED_OPTIONS = "selectedAccessibilityOptions"
        private const val ACTION_APPLY = "apply"
        private const val ACTION_FORWARD = "forward"
        private const val PUSH_CREDENTIAL_TYPE = "fcm"
        /**
         * Both capabilities are requested for every token.
         */
        private val TWILIO_CAPABILITIES = listOf("incoming_calls", "outgoing_calls")
    }
}
