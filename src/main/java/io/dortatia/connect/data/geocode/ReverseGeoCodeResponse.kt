package io.dortatia.connect.data.geocode

import io.dortatia.connect.data.autocomplete.DetailedSuggestion
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** Places found at a point, nearest first. */
data class ReverseGeoCodeResponse(
    override val error: ErrorDataModel? = null,
    val places: List<DetailedSuggestion> = emptyList()
) : ErrorDataModelWrapper
