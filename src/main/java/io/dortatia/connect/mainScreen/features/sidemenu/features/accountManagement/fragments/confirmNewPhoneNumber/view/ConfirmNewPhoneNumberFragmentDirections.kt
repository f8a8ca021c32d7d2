/*
 * Supplies the one action from this screen to the account overview, wrapped as argument-free
 * NavDirections that the fragment passes to NavController.navigate.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cgc.saudi.R

class ConfirmNewPhoneNumberFragmentDirections {
    companion object {
        fun accountOverviewAction(): NavDirections = ActionOnlyNavDirections(R.id.action_confirmNewPhoneNumberFragment_to_accountOverviewFragment)
    }
}
