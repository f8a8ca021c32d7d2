/*
 * Reads backend URLs, the organisation id, the environment name and the user agent from string
 * resources, and builds the device name from Build. Every getter re-reads its source, so a changed
 * override takes effect on the next access without a new instance.
 */
package environment

import android.content.Context
import android.content.res.Resources
import cgc.saudi.R
import io.dortatia.connect.base.ConnectApplication

/**
 * The backend settings from resources. The API base URL follows the override in the app's
 * "environment" preferences, as [EnvironmentProvider] does.
 */
class NetworkConfiguration(private val resources: Resources) {

    /**
     * trimEnd removes every trailing slash: an override ending in "/api//" yields one ending in
     * "/api".
     */
    val apiBaseUrl: String
        get() = (overriddenApiBaseUrl() ?: resources.getString(R.string.api_base_url)).trimEnd('/')

    val wspBaseUrl: String
        get() = resources.getString(R.string.wsp_base_url)

    val companyApiBaseUrl: String
        get() = resources.getString(R.string.company_api_base_url)

    val deviceName: String
        get() = "${android.os.Build.MANUFACTURER} ${android.os.Build.MODEL}"

    val organizationId: String
        get() = resources.getString(R.string.organization_id)

    fun getEnvironmentNameHeader(): String = resources.getString(R.string.environment_name)

    fun getUserAgent(): String = resources.getString(R.string.user_agent)

    /**
     * Returns null, so the resource URL is used, when appContext() throws
     * UninitializedPropertyAccessException or when the stored value is missing or blank.
     */
    private fun overriddenApiBaseUrl(): String? = try {
        ConnectApplication.appContext()
            .getSharedPreferences(EnvironmentProvider.PREFERENCES_NAME, Context.MODE_PRIVATE)
            .getString(EnvironmentProvider.KEY_API_BASE_URL, null)
            ?.takeIf { it.isNotBlank() }
    } catch (notStarted: UninitializedPropertyAccessException) {
        null
    }
}
