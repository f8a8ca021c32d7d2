/*
 * Builds the navigation action that moves from the edit-name fragment to the name-confirmed
 * fragment; the action carries no arguments.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cgc.saudi.R

class EditNameNavDirections {
    companion object {
        fun confirmedNameAction(): NavDirections = ActionOnlyNavDirections(
            R.id.action_editNameFragment_to_editNameConfirmedFragment
        )
    }
}
