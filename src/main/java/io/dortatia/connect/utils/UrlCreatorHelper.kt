package io.dortatia.connect.utils

import android.content.res.Resources
import cgc.saudi.R

/**
 * The addresses of the legal web pages ("terms", "privacy", "imprint"), under the base address
 * set in the resources.
 */
class UrlCreatorHelper(private val resources: Resources) {

    fun createUrl(page: String): String =
        resources.getString(R.string.legal_pages_base_url).trimEnd('/') + "/" + page
}
