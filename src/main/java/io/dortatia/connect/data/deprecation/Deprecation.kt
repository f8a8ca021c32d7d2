package io.dortatia.connect.data.deprecation

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper
import io.dortatia.connect.data.links.Link

/** Whether this client version is deprecated, and the notice to show then. */
data class Deprecation(
    override val error: ErrorDataModel? = null,
    val deprecated: Boolean = false,
    val notice: Notice? = null
) : ErrorDataModelWrapper {
    data class Notice(
        val title: String = "",
        val description: String = "",
        val link: Link? = null
    )
}
