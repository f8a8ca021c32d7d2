package io.dortatia.connect.data.autocomplete

import app.mapper.DataMapper

/** Maps a place (null when none is chosen) to a view model. */
interface BasePlaceMapper<V> : DataMapper<Place?, V>

/** Maps a list of places to a view model. */
interface BasePlaceListMapper<V> : DataMapper<List<Place>, V>

/** The suggestion as a detailed one; its location comes with the details request. */
fun Suggestion.toDetailedSuggestion(): DetailedSuggestion =
    DetailedSuggestion(id = id, provider = provider, name = name, description = description, type = type)
