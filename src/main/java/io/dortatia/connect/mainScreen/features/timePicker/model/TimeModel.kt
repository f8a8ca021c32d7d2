/*
 * Holds a time of day as an hour and a minute, both defaulting to zero.
 */
package io.dortatia.connect.mainScreen.features.timePicker.model

data class TimeModel(val minute: Int = 0, val hour: Int = 0)
