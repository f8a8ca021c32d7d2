package io.dortatia.connect.data.routes

import app.mapper.DataMapper

/** Maps a route search's results to a view model. */
interface BaseRouteResultsMapper<V> : DataMapper<RouteResults, V>

/** Maps one route to a view model. */
interface BaseRouteMapper<V> : DataMapper<Route, V>

/** Maps a region's tariffs (available, selected, categories) to a view model. */
interface BaseTicketMapper<V> : DataMapper<TariffsWrapper, V>
