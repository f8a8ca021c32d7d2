/*
 * Checks the account-management navigation graph, inflated from XML into a NavController on a bare
 * FragmentActivity, against the generated Directions and Args classes of its fragments. Each move
 * is resolved from its source destination by action id and must end at a node the graph contains.
 * Further tests check that the confirmed phone number returns to the overview while clearing the
 * back stack down through it, and that the new number survives the round trip through the
 * arguments Bundle.
 */
package side

import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import androidx.navigation.NavController
import androidx.navigation.NavDirections
import androidx.navigation.NavGraph
import androidx.navigation.fragment.FragmentNavigator
import args.ConfirmNewPhoneNumberFragmentArgs
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view.AccountOverviewDirections
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.confirmNewPhoneNumber.view.ConfirmNewPhoneNumberFragmentDirections
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editEmail.view.EditEmailNavigation
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editName.view.EditNameNavDirections
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editPhoneNumber.view.EditPhoneNumberFragmentDirections
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.editpassword.view.EditPasswordDirections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/** The account-management graph holds every move its fragments' Directions and Args name. */
@RunWith(RobolectricTestRunner::class)
class AccountManagementNavigationTest {

    /**
     * Lazy, so the activity and controller are built only on first use within a test; the
     * FragmentNavigator has to be registered before inflating, because the graph's fragment
     * destinations are resolved through it.
     */
    private val graph: NavGraph by lazy {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        val controller = NavController(activity)
        controller.navigatorProvider.addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        controller.navInflater.inflate(R.xml.account_management_navigation)
    }

    /**
     * Looks the action up on the source node, which in Navigation also searches enclosing graphs,
     * fails with both ids in the message if it is absent, then asserts the target node exists and
     * returns the action.
     */
    private fun follow(from: Int, actionId: Int) =
        requireNotNull(requireNotNull(graph.findNode(from)).getAction(actionId)) { "no action $actionId from $from" }
            .also { assertNotNull(graph.findNode(it.destinationId)) }

    @Test fun everyDirectionLeadsFromItsScreenToADestination() {
        assertEquals(R.id.accountOverviewFragment, graph.startDestination)
        val phone = "+966500000001"
        // Each pair names the screen that uses a Directions object; only its action id is checked,
        // not its arguments.
        listOf<Pair<Int, NavDirections>>(
            R.id.accountOverviewFragment to AccountOverviewDirections.actionAccountOverviewFragmentToEditPasswordFragment(),
            R.id.accountOverviewFragment to AccountOverviewDirections.actionAccountOverviewFragmentToEditEmailFragment(),
            R.id.accountOverviewFragment to AccountOverviewDirections.actionAccountOverviewFragmentToEditNameFragment(),
            R.id.accountOverviewFragment to AccountOverviewDirections.actionAccountOverviewFragmentToEditPhoneNumberFragment(),
            R.id.editNameFragment to EditNameNavDirections.confirmedNameAction(),
            R.id.editPasswordFragment to EditPasswordDirections.toSuccessAction(),
            R.id.editEmailFragment to EditEmailNavigation.createSuccessNavigation(),
            R.id.editPhoneNumberFragment to EditPhoneNumberFragmentDirections.createActionToConfirm(phone)
        ).forEach { (from, directions) -> follow(from, directions.actionId) }
        // The delete-account moves have no Directions here, so their raw action ids are followed.
        follow(R.id.accountOverviewFragment, R.id.action_accountOverviewFragment_to_deleteAccountFragment)
        follow(R.id.deleteAccountFragment, R.id.action_deleteAccountFragment_to_deleteAccountSuccessFragment)
        // The common editor only has to exist as a node; no action into it is checked.
        assertNotNull(graph.findNode(R.id.commonEditFragment))
    }

    @Test fun theConfirmedNumberReturnsToTheOverviewWithoutTheConfirmationBehind() {
        val back = follow(R.id.confirmNewPhoneNumberFragment, ConfirmNewPhoneNumberFragmentDirections.accountOverviewAction().actionId)
        // Popping up to the overview inclusively drops the old overview and everything above it,
        // so back from the new overview cannot return to the confirmation or edit screens.
        assertEquals(R.id.accountOverviewFragment, back.navOptions?.popUpTo)
        assertTrue(back.navOptions!!.isPopUpToInclusive)
    }

    @Test fun theNewNumberReachesTheConfirmationAsItsArgument() {
        val arguments: Bundle = EditPhoneNumberFragmentDirections.createActionToConfirm("+966500000001").arguments
        // Encoding through the Directions and decoding through the Args must agree on the
        // argument's name and type.
        assertEquals("+966500000001", ConfirmNewPhoneNumberFragmentArgs.fromBundle(arguments).phoneNumber)
    }
}
