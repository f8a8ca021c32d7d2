package io.dortatia.connect.data.autocomplete

import app.mapper.DataMapper

/** Maps a place (null when none is chosen) to a view model. */
interface BasePlaceMapper<V> : DataMapper<Place?, V>

/** Maps a list of places to a view model. */
interface BasePlaceListMapper<V> : DataMapper<List<Place>, V>
