/*
 * Wraps the four edit-screen actions reachable from the account overview as NavDirections that
 * carry no arguments, ready for the fragment to pass to navigate.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cgc.saudi.R

/**
 * Each factory returns a new ActionOnlyNavDirections holding only the action id, so navigate
 * throws if the current destination's graph lacks that action.
 */
class AccountOverviewDirections {
    companion object {
        fun actionAccountOverviewFragmentToEditPasswordFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountOverviewFragment_to_editPasswordFragment)

        fun actionAccountOverviewFragmentToEditEmailFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountOverviewFragment_to_editEmailFragment)

        fun actionAccountOverviewFragmentToEditNameFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountOverviewFragment_to_editNameFragment)

        fun actionAccountOverviewFragmentToEditPhoneNumberFragment(): NavDirections =
            ActionOnlyNavDirections(R.id.action_accountOverviewFragment_to_editPhoneNumberFragment)
    }
}
