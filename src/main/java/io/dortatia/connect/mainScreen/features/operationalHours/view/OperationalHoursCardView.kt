package io.dortatia.connect.mainScreen.features.operationalHours.view

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/** The service-hours card: root of layout_operational_hours_card (OperationalHoursCardBinding). */
class OperationalHoursCardView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs)
