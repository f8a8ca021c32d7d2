/*
 * Pairs a status label with the color int used to draw it.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.model

data class VerificationStatus(
    val text: String,
    val color: Int
)
