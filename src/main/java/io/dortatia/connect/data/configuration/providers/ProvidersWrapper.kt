package io.dortatia.connect.data.configuration.providers

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** An identity provider the user can sign in with; authorizationUrl starts its OAuth flow. */
data class Provider(
    val name: String = "",
    val displayName: String? = null,
    val authorizationUrl: String? = null
)

data class ProvidersWrapper(
    override val error: ErrorDataModel? = null,
    val providers: List<Provider> = emptyList()
) : ErrorDataModelWrapper
