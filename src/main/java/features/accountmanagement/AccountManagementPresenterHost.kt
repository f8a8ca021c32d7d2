package features.accountmanagement

import androidx.fragment.app.Fragment
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.view.AccountManagementActivity
import phonenumber.ConfirmNewPhoneNumberScope

interface AccountManagementPresenterHost {

    /**
     * Throws if the fragment is detached or hosted by another activity.
     */
    fun Fragment.getPresenter(): ConfirmNewPhoneNumberScope =
        (activity as AccountManagementActivity).getConfirmNewPhoneNumberScope()
}
