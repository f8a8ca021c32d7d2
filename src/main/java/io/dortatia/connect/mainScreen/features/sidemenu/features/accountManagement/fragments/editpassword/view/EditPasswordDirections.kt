/*
 * Supplies the single navigation action used after a successful password change; the private
 * constructor leaves only the companion function to call.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view

import androidx.navigation.ActionOnlyNavDirections
import androidx.navigation.NavDirections
import cgc.saudi.R

class EditPasswordDirections private constructor() {
    companion object {
        fun toSuccessAction(): NavDirections = ActionOnlyNavDirections(R.id.action_editPasswordFragment_to_obveVanFragment)
    }
}
