/*
 * A DataMapper whose input is always a Calendar.
 */
package app.timepicker.mapper

import java.util.Calendar
import app.mapper.DataMapper

interface CalendarMapper<V> : DataMapper<Calendar, V>
