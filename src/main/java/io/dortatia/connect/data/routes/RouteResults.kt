/*
 * Pairs a list of routes, empty by default, with an optional error exposed through
 * ErrorDataModelWrapper.
 */
package io.dortatia.connect.data.routes

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

data class RouteResults(override val error: ErrorDataModel? = null,
                        val routes: List<Route> = emptyList()): ErrorDataModelWrapper
