package features.options

import app.mapper.DataMapper
import io.dortatia.connect.data.regions.BookableAccessibilityOption

/** Maps the backend's ride options to what the options screen shows. */
interface BaseOptionMapper<V> : DataMapper<List<BookableAccessibilityOption>, V>
