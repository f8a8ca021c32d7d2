package io.dortatia.connect.mainScreen.features.mapFeature.model

import com.google.android.gms.maps.model.LatLng

/** The user's position with its accuracy radius in metres. */
data class MapLocationModel(val position: LatLng, val accuracy: Float = 0f)

/** A vehicle's path (or a route's line) in drawing order, its colour and where the vehicle is now. */
data class MapVehiclePathModel(val path: List<LatLng>, val color: Int, val vehiclePosition: LatLng? = path.lastOrNull())

/** What the map shows, so a refresh redraws the same thing. */
enum class MapState { IDLE, ROUTE, RIDE }
