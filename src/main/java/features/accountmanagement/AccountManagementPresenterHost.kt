/*
 * Gives implementers a Fragment extension that gets the account management component from the host
 * activity, which must be an AccountManagementActivity.
 */
package features.accountmanagement

import androidx.fragment.app.Fragment
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.view.AccountManagementActivity

interface AccountManagementPresenterHost {

    fun Fragment.getAccountManagementComponent(): AccountManagementComponent =
        (activity as AccountManagementActivity).getAccountManagementComponent()
}
