/*
 * Carries the confirmation screen's phone number through a Bundle. toBundle writes it under
 * "phoneNumber" and fromBundle reads it back from that key.
 */
package args

import android.os.Bundle
import androidx.navigation.NavArgs

/** The confirmation screen's argument: the new phone number (key "phoneNumber", required). */
data class ConfirmNewPhoneNumberFragmentArgs(val phoneNumber: String) : NavArgs {

    fun toBundle(): Bundle = Bundle().apply { putString("phoneNumber", phoneNumber) }

    companion object {
        /**
         * Lets Java callers use fromBundle as a static method.
         */
        @JvmStatic
        fun fromBundle(bundle: Bundle): ConfirmNewPhoneNumberFragmentArgs {
            bundle.classLoader = ConfirmNewPhoneNumberFragmentArgs::class.java.classLoader
            // Fails with IllegalArgumentException when the key is absent or holds null.
            val phoneNumber = requireNotNull(bundle.getString("phoneNumber")) { "Argument \"phoneNumber\" is missing" }
            return ConfirmNewPhoneNumberFragmentArgs(phoneNumber)
        }
    }
}
