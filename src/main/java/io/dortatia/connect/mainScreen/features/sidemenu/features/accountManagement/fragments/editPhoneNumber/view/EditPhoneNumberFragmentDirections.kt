/*
 * Builds the navigation action from the phone number screen to the confirm screen, carrying the
 * number in a Bundle under the key "phoneNumber".
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view

import android.os.Bundle
import androidx.navigation.NavDirections
import cgc.saudi.R

class EditPhoneNumberFragmentDirections {

    companion object {
        fun createActionToConfirm(phoneNumber: String): NavDirections = ActionToConfirmNewPhoneNumber(
                phoneNumber
        )
    }

    /**
     * As a data class, two actions with the same number are equal. getArguments builds a fresh
     * Bundle on every call, so callers never share one instance.
     */
    private data class ActionToConfirmNewPhoneNumber(private val phoneNumber: String) : NavDirections {
        override fun getActionId(): Int = R.id.action_editPhoneNumberFragment_to_confirmNewPhoneNumberFragment

        override fun getArguments(): Bundle {
                val result = Bundle()
                result.putString("phoneNumber", phoneNumber)
                return result
        }

        override fun toString(): String {
            return "ActionEditPhoneNumberFragmentToConfirmNewPhoneNumberFragment(phoneNumber=$phoneNumber)"
        }
    }
}
