package io.dortatia.connect.data.autocomplete

import io.dortatia.connect.data.Location
import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

enum class PlaceType {
    NORMAL, HISTORY, CURRENT_LOCATION, CURRENT_LOCATION_LOADING, CURRENT_LOCATION_NO_PERMISSION, SET_FROM_MAP
}

/** A place offered to the user: an autocomplete suggestion or a place with its location. */
abstract class Place {
    abstract val id: String
    abstract val provider: String
    abstract val name: String?
    abstract var type: PlaceType
}

/** An autocomplete hit; its location comes from the details endpoint. */
data class Suggestion(
    override val id: String = "",
    override val provider: String = "",
    override val name: String? = null,
    val description: String? = null,
    override var type: PlaceType = PlaceType.NORMAL
) : Place()

/** A place with its location (details of a suggestion, a geocoded point). */
data class DetailedSuggestion(
    override val id: String = "",
    override val provider: String = "",
    override val name: String? = null,
    val description: String? = null,
    val location: Location = Location(),
    override var type: PlaceType = PlaceType.NORMAL
) : Place()

data class SuggestionListWrapper(
    override val error: ErrorDataModel? = null,
    val suggestions: List<Suggestion> = emptyList()
) : ErrorDataModelWrapper

data class DetailedSuggestionWrapper(
    override val error: ErrorDataModel? = null,
    val place: DetailedSuggestion = DetailedSuggestion()
) : ErrorDataModelWrapper
