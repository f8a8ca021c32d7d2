package io.dortatia.connect.data.regions

import app.mapper.DataMapper

/** Maps the regions covering a point to a view model. */
interface BaseRegionsMapper<V> : DataMapper<List<Region>, V>
