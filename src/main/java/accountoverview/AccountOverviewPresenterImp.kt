/*
 * Drives the account overview screen. On start it asks which optional fields are supported and
 * reveals the visible ones, then syncs the logged-in user and fills the view from the persisted
 * account data. It also sets whether account deletion is allowed from the booking interactor, and
 * sets phone-number visibility from the backend configuration. Each subscription is registered
 * through addToDisposables so that stop can clear them. Click handlers send an analytics event
 * before they navigate.
 */
package accountoverview

import android.content.res.Resources

import app.account.UserAccountInteractor
import app.dialog.DialogManager
import app.errors.ErrorMapper
import booking.BookingInteractor
import app.base.BasePresenter
import cgc.saudi.R
import configuration.BackendConfigurationInteractor
import persistence.UserAccountPersisterHelper
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.model.UserDataModel
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.model.VerificationStatus
import io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.accountOverview.view.AccountOverviewView
import io.dortatia.connect.utils.applySchedulers
import io.dortatia.connect.utils.applySingleSchedulers
import dialogs.showErrorDialog
import io.dortatia.connect.analytics.AnalyticsSender

class AccountOverviewPresenterImp(
        private val accountOverviewView: AccountOverviewView,
        private val userAccountPersisterHelper: UserAccountPersisterHelper,
        private val userAccountInteractor: UserAccountInteractor,
        private val bookingInteractor: BookingInteractor,
        private val backendConfigurationInteractor: BackendConfigurationInteractor,
        private val resources: Resources,
        private val analyticsSender: AnalyticsSender,
        private val errorMapper: ErrorMapper,
        dialogHelper: DialogManager) : BasePresenter(dialogHelper), AccountOverviewPresenter {

    /**
     * An empty number gets empty text and any other number gets the verified text. Both branches
     * resolve the same success color.
     */
    private fun getPhoneVerificationStatus(phoneNumber: String): VerificationStatus {
        val verificationText: String
        val verificationColor: Int

        if (phoneNumber.isEmpty()) {
            verificationText = ""
            verificationColor = resources.getColor(R.color.support_success, null)
        } else {
            verificationText = resources.getString(R.string.verified)
            verificationColor = resources.getColor(R.color.support_success, null)
        }

        return VerificationStatus(verificationText, verificationColor)
    }


    /**
     * Callers pass the unconfirmed e-mail, not the confirmed one. A non-empty value means a change
     * is waiting for confirmation, so it yields the pending text in the warning color. An empty
     * value yields verified in the success color.
     */
    private fun getEmailVerificationStatus(email: String): VerificationStatus {
        val verificationText: String
        val verificationColor: Int
        val (color, string) = if (email.isNotEmpty()) {
            R.color.support_warning to R.string.pending
        } else {
            R.color.support_success to R.string.verified
        }
        verificationColor = resources.getColor(color, null)
        verificationText = resources.getString(string)

        return VerificationStatus(verificationText, verificationColor)
    }

    /**
     * The view is redrawn from the persister only after the sync succeeds. On failure nothing is
     * redrawn and the mapped error is shown in a dialog.
     */
    private fun fetchUserAccount() {
        addToDisposables(userAccountInteractor.syncLoggedInUser().applySingleSchedulers().subscribe({
            updateUserData()
        }, { throwable ->
            showErrorDialog(errorMapper.mapThrowable(throwable))
        }))
    }

    private fun checkFieldsVisibility() {
        // Items are matched by exact field name. A visible match reveals its layout, while
        // invisible items or unknown names change nothing, because no layout is ever hidden here.
        addToDisposables(userAccountInteractor.fetchSupportedItems().applySchedulers().subscribe({ fieldsVisibility ->
            fieldsVisibility.forEach {
                if (it.fieldName == "Age" && it.isVisible) accountOverviewView.showAgeLayout()
                if (it.fieldName == "Gender" && it.isVisible) accountOverviewView.showGenderLayout()
                if (it.fieldName == "Nationality" && it.isVisible) accountOverviewView.showNationalityLayout()
            }
            // The user sync starts only after the supported fields have been handled, and not at
            // all if fetching them fails.
            fetchUserAccount()
        }, { throwable ->
            showErrorDialog(errorMapper.mapThrowable(throwable))
        }))
    }

    /**
     * Deletion is disabled while the booking interactor reports hasQuariRix and enabled otherwise.
     * This runs on start only, not on refresh.
     */
    private fun updateBookingsVisibility() {
        if (bookingInteractor.hasQuariRix()) {
            accountOverviewView.disableDeleteAccount()
        } else {
            accountOverviewView.enableDeleteAccount()
        }
    }

    /**
     * Synchronized so that concurrent calls build and show the model one at a time.
     */
    @Synchronized
    private fun updateUserData() {
        // An address waiting for confirmation (the persister's unconfirmed e-mail) is shown before
        // the confirmed one; takeIf turns an empty one into null so the confirmed one is shown.
        val emailAddress = userAccountPersisterHelper.getUnconfirmedEmail().takeIf { it.isNotEmpty() }
                ?: userAccountPersisterHelper.getEmail()
        val phoneNumber = userAccountPersisterHelper.getPhoneNumber().takeIf {
            it.isNotEmpty()
        } ?: resources.getString(R.string.add_phone_number)
        // The status comes from the raw stored number, so the add-phone-number prompt shown in its
        // place never counts as a number. For example, an empty number gives empty status text.
        val verificationStatusPhone = getPhoneVerificationStatus(userAccountPersisterHelper.getPhoneNumber())
        val verificationStatusEmail = getEmailVerificationStatus(userAccountPersisterHelper.getUnconfirmedEmail())
        val nationality = userAccountPersisterHelper.getNationality()
        val gender = userAccountPersisterHelper.getGender()
        val age = userAccountPersisterHelper.getAge()
        accountOverviewView.showUserData(UserDataModel(userAccountPersisterHelper.getName(),
                phoneNumber,
                verificationStatusPhone,
                emailAddress,
                verificationStatusEmail,
                gender,
                age,
                nationality))
    }

    override fun onEditPasswordClicked() {
        analyticsSender.trackEditPasswordClicked()
        accountOverviewView.navigateToEditPassword()
    }

    override fun onEditEmailClicked() {
        analyticsSender.trackEditEmailClicked()
        accountOverviewView.navigateToEditEmail()
    }

    override fun onEditPhoneClicked() {
        analyticsSender.trackEditPhoneClicked()
        accountOverviewView.navigateToEditPhoneNumber()
    }

    override fun onDeleteAccountClicked() {
        analyticsSender.trackDeleteAccountClicked()
        accountOverviewView.navigateToDeleteAccount()
    }

    override fun onEditNameClicked() {
        analyticsSender.trackEditNameClicked()
        accountOverviewView.navigateToEditName()
    }

    /**
     * The visibility request and user sync complete asynchronously, while the delete-account state
     * and phone visibility are set before this call returns.
     */
    override fun start() {
        checkFieldsVisibility()
        updateBookingsVisibility()
        accountOverviewView.setPhoneNumberVisible(backendConfigurationInteractor.isPhoneNumberVisible())
    }

    override fun stop() {
        clearDisposables()
    }

    /**
     * Only resyncs and redraws the data. Field visibility, delete-account state and phone
     * visibility stay as start left them.
     */
    override fun refresh() {
        fetchUserAccount()
    }
}
