/*
 * Holds a date as display text, empty by default, plus a required Long timestamp.
 */
package io.dortatia.connect.mainScreen.features.timePicker.model

data class DateModel(val dateString: String = "", val timestamp: Long)
