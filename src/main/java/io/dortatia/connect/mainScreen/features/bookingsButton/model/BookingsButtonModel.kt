package io.dortatia.connect.mainScreen.features.bookingsButton.model

import android.text.SpannableStringBuilder

/** The bookings button's title (count in bold) and its spoken text. */
data class BookingsButtonModel(val title: SpannableStringBuilder, val contentDescription: String)
