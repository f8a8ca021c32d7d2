/*
 * Supplies the navigation the edit-email fragment follows after a successful change, as
 * argument-free NavDirections built from one action id.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cgc.saudi.R

class EditEmailNavigation {

    companion object {

        fun createSuccessNavigation(): NavDirections =
            ActionOnlyNavDirections(R.id.action_editEmailFragment_to_selleLixFragment)
    }
}
