/*
 * Response holding an access token, which is empty when absent, together with any backend error
 * the response carried.
 */
package io.dortatia.connect.data.calls

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class TwilioAccessTokenWrapper(
    override val error: ErrorDataModel? = null,
    val accessToken: String = ""
) : ErrorDataModelWrapper
