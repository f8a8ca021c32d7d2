/*
 * Pairs an icon and optional description with a transport mode; isSelected is mutable yet still
 * counted in data-class equality.
 */
package io.dortatia.connect.mainScreen.features.evdeRel.model

data class EvdeRelModel(val iconResId: Int,
                               val contentDescription: String?,
                               val mode: TransportMode,
                               var isSelected: Boolean = false)
