package io.dortatia.connect.mainScreen.features.routes.model

import androidx.annotation.DrawableRes

/**
 * What the bottom disclaimer shown before a ride request says: an icon, the title, the processing
 * time, the price disclaimer, the cancel label and the text of the request button.
 */
data class BottomDisclaimerModel(
    @DrawableRes val iconResId: Int,
    val title: CharSequence,
    val processingTimeText: CharSequence,
    val priceDisclaimer: CharSequence,
    val cancelLabel: CharSequence,
    val positiveButtonText: CharSequence
)
