package io.dortatia.connect.data.links

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** A resolved deep link: where it points and, for another app, its package. */
data class Link(
    val url: String? = null,
    val androidPackageName: String? = null,
    val appName: String = ""
)

data class LinkWrapper(
    override val error: ErrorDataModel? = null,
    val link: Link = Link()
) : ErrorDataModelWrapper
