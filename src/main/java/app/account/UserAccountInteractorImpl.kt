/*
 * Runs the passenger account lifecycle: sign-in, registration, OAuth and web-view login, profile
 * sync and logout. Each flow wraps an API call in an Rx chain built from private extension steps
 * that persist the user, request the wallet, pass the Twilio access token to the Firebase helper
 * and broadcast the result, and every step passes the same User along. Four subjects hold the
 * shared state. Login and logout updates replay their latest value to new subscribers, while
 * document-signature and suspension events reach only current subscribers. Most login chains clear
 * the saved user on error, and logout clears local state whether signOut emits or fails.
 */
package app.account

import android.content.ContentValues
import android.content.Context
import android.util.Log

import com.google.gson.JsonElement

import persistence.UserAccountPersisterHelper

import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.data.payments.ReferralCodeValidateRequest
import io.dortatia.connect.data.promoCode.ApplyPromoCodeRequest
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.data.userAccount.login.DocumentsNeedingSignature
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.OauthLoginRequest
import io.dortatia.connect.data.userAccount.login.Suspension
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.registration.RequestOtpCodeRequest
import io.dortatia.connect.data.userAccount.registration.VerifyOtpCodeRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest

import booking.BookingInteractor

import configuration.BackendConfigurationInteractor

import app.api.ApiClient

import app.connect.ConnectRepository

import app.payments.PaymentRepository

import io.reactivex.Observable
import io.reactivex.Single

import io.reactivex.schedulers.Schedulers

import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.PublishSubject

import firebase.FirebaseInstanceIdHelper

/**
 * Builds no streams on construction; every public method returns a cold chain that does nothing
 * until subscribed, except handleUserAccount, which subscribes itself.
 */
class UserAccountInteractorImpl(
    private val passengerApi: ApiClient,
    private val connectApi: ConnectRepository,
    private val userAccountPersisterHelper: UserAccountPersisterHelper,
    private val paymentsInteractor: PaymentRepository,
    private val bookingInteractor: BookingInteractor,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    private val firebaseInstanceIdHelper: FirebaseInstanceIdHelper
) :
    UserAccountInteractor {


    /**
     * Behavior subjects give a late subscriber the last user or logout signal at once; the observe
     * methods hide them so callers can only read.
     */
    private val loginUpdateSubject = BehaviorSubject.create<User>()
    private val logoutUpdateSubject = BehaviorSubject.create<Unit>()
    /**
     * Publish subjects drop events emitted before anyone subscribes; only syncLoggedInUser and
     * login feed them.
     */
    private val documentsNeedingSignatureSubject = PublishSubject.create<DocumentsNeedingSignature>()
    private val suspensionSubject = PublishSubject.create<Suspension>()

    /*
    Get the login/registration data from the API, save it, then emit it.
     */

    private fun Observable<User>.saveLoggedInUser(): Observable<User> {
        // Uses map, so the downstream value is whatever the persister returns for the saved user.
        return map { userAccountPersisterHelper.saveLoggedInUser(it) }
    }

    //Save the user, then accept the pending legal documents and emit the synced user
    private fun Observable<User>.saveAndAcceptLegalDocuments(): Observable<User> {
        // The API's user is saved only as a side effect and then dropped: flatMap replaces it with
        // the user that acceptLegalDocuments fetches after signing, so the chain continues with
        // the server's post-signing state.
        return doOnNext { userAccountPersisterHelper.saveLoggedInUser(it) }
            .flatMap { acceptLegalDocuments() }
    }


    private fun Observable<User>.publishLoginUpdate(): Observable<User> {
        // Holds the user back until requestWallet emits; each wallet emission re-emits the user,
        // and a wallet error fails the whole chain, which in the login flows triggers
        // clearSavedUser.
        return flatMap { user ->
            paymentsInteractor.requestWallet().map { user }
        }
            .map {
                // Login observers are told only after the wallet request has emitted.
                loginUpdateSubject.onNext(it)
                it //Emit the user
            }
    }

    private fun Observable<User>.fetchTwilioToken(): Observable<User> {
        // If the token stream emits several times, the user is emitted once per token; any error
        // from the token stream or from updateTwilioToken is replaced by the user, so the token
        // never fails a login.
        return this.flatMap { user ->
            backendConfigurationInteractor.observeTwilioAccessToken()
                .map {
                    Log.d(ContentValues.TAG, "the useraccountinteractorimp accessToken received")
                    firebaseInstanceIdHelper.updateTwilioToken(it.accessToken)
                    user // emit the original user
                }
                .onErrorReturnItem(user)
        }
    }

    /**
     * firstOrError takes one token only, and a token stream that completes empty becomes an error
     * that onErrorReturnItem turns back into the user.
     */
    private fun Single<User>.fetchTwilioTokenSingle(): Single<User> {
        return this.flatMap { user ->
            backendConfigurationInteractor.observeTwilioAccessToken()
                .firstOrError()
                .map {
                    Log.d(ContentValues.TAG, "the useraccountinteractorimp accessToken received")
                    firebaseInstanceIdHelper.updateTwilioToken(it.accessToken)
                    user // emit the original user
                }
                .onErrorReturnItem(user)
        }
    }

    override fun observeDocumentsNeedingSignature(): Observable<DocumentsNeedingSignature>{
        // Hidden so consumers cannot push their own documents into the subject.
        return documentsNeedingSignatureSubject.hide()
    }

    /*
    Save the Twilio token, sign out on the API, and then log the user out locally when the result of the API call has been received.
     */
   override fun logout() = backendConfigurationInteractor.observeTwilioAccessToken()
       .map {
           // The token is saved before signing out. A token error still proceeds with sign-out,
           // and a failed signOut (e.g. an expired session) still logs out locally.
           firebaseInstanceIdHelper.saveTwilioToken(it.accessToken)
       }
       .onErrorReturnItem(Unit)//a failure to get the token doesn't stop the logout
       .flatMap { passengerApi.signOut() }
        .doOnNext { logoutLocally() }
        .doOnError { logoutLocally() }

    /**
     * A new subscriber immediately receives the most recently published user, if any.
     */
    override fun observeLoginUpdates() = loginUpdateSubject.hide()

    //Verify the OTP code sent to the phone number
    override fun verifyOtp(
        phoneNumber: String,
        verificationCode: String
    ) = passengerApi.verifyOtpCode(VerifyOtpCodeRequest(phoneNumber, verificationCode))


    /*
    Call the getCurrentUser() function on the API, save the result locally, and then return the result so that
    it can be used by other interactors.
 */
    override fun syncLoggedInUser() = passengerApi.getCurrentUser()
        .fetchTwilioTokenSingle()
        .doOnSuccess { user ->
        documentsNeedingSignatureSubject.onNext(user.documentsNeedingSignature)
            // Suspension is published only when the server sends one, while documents needing
            // signature are published on every sync.
            user.suspension?.let {
                suspensionSubject.onNext(it)
            }

            // Writes identifiers to the "tapCustomer" preferences; when the wallet is null,
            // balance.toString() on a null value stores the text "null", and apply() writes in the
            // background.
            val sharedPref = ConnectApplication.appContext().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("user_id", user.id)
            editor.putString("authenticationToken", user.authenticationToken)
            editor.putString("walletId", user.userWallet?.resourceId)
            editor.putString("walletBalance", user.userWallet?.balance.toString())
            editor.putString("currency", user.userWallet?.currency)
            editor.putString("customerResourceId", user.customer?.resourceId)
            editor.putString("createdBy", user.customer?.createdBy)
            editor.apply()

            // The persister save and device registration run after the preferences edit, on each
            // successful sync.
            userAccountPersisterHelper.saveLoggedInUser(user)
            firebaseInstanceIdHelper.registerDevice()
        }

    override fun deleteAccount(loginRequest: LoginRequest) = passengerApi.deleteAccount(loginRequest)

    //Retrieve the OTP code for registration purposes.
    override fun requestOtpCode(phoneNumber: String) = passengerApi.requestOtpCode(RequestOtpCodeRequest(phoneNumber))

    //Retrieve the data required to sync the user registration information, then return it
    override fun register(registrationRequest: RegistrationRequest) =
        passengerApi.register(
            registrationRequest)
            .saveAndAcceptLegalDocuments()
            .publishLoginUpdate()
            .fetchTwilioToken()
            .doOnError { userAccountPersisterHelper.clearSavedUser() }


    /**
     * Lighter than syncLoggedInUser: it skips the Twilio token, the subjects, the authentication
     * token and device registration, runs the request on the IO scheduler and maps the user to
     * Unit.
     */
    override fun refreshLoggedInUser() = passengerApi.getCurrentUser()
        .subscribeOn(Schedulers.io())
        .doOnSuccess { user ->
            val sharedPref = ConnectApplication.appContext().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
            val editor = sharedPref.edit()
            editor.putString("user_id", user.id)
            editor.putString("walletId", user.userWallet?.resourceId)
            editor.putString("walletBalance", user.userWallet?.balance.toString())
            editor.putString("currency", user.userWallet?.currency)
            editor.putString("customerResourceId", user.customer?.resourceId)
            editor.putString("createdBy", user.customer?.createdBy)
            editor.apply()
            userAccountPersisterHelper.saveLoggedInUser(user)
        }
        .map { }

    override fun handleUserAccount() {
        // Fire-and-forget: both the result and any error are discarded, and nothing happens when
        // no user is saved.
        if (userAccountPersisterHelper.isUserLoggedIn()) refreshLoggedInUser().subscribe({}, {})
    }

    /**
     * Logout subscribers are notified after the saved user is cleared but before payment and
     * booking state are reset.
     */
    override fun logoutLocally() {
        userAccountPersisterHelper.clearSavedUser()
        logoutUpdateSubject.onNext(Unit)
        paymentsInteractor.clearActivePaymentMethod()
        bookingInteractor.resetBookingState()
        bookingInteractor.clearBookingCache()
    }
    /**
     * Only suspensions published after subscribing are delivered.
     */
    override fun observeSuspension() = suspensionSubject.hide()
    //Perform log in to the server with the data provided, and save the result
    override fun login(loginRequest: LoginRequest): Observable<User> = passengerApi.signIn(loginRequest)
        .saveLoggedInUser()
        .fetchTwilioToken()
        .publishLoginUpdate()
        .doOnNext { user ->
            documentsNeedingSignatureSubject.onNext(user.documentsNeedingSignature)
            // In login the token is fetched before the wallet and login update, the reverse of the
            // registration and OAuth order, and legal documents are published for the UI rather
            // than signed here.
            user.suspension?.let {
                suspensionSubject.onNext(it)
            }
            // Registers the device for each emitted user, after the login update has been
            // published.
            firebaseInstanceIdHelper.registerDevice()
        }
        .doOnError { userAccountPersisterHelper.clearSavedUser() }


    /**
     * Replays the last logout signal to new subscribers.
     */
    override fun observeLogout() = logoutUpdateSubject.hide()

    //Perform the password reset for an email
    override fun resetPassword(forgotPasswordRequest: ForgotPasswordRequest) =
        passengerApi.resetPassword(forgotPasswordRequest)

    /**
     * Passes invitationCode positionally and codeVerifier by name into the request, with the
     * provider name sent separately, then runs the same save, sign, publish and token steps as
     * register.
     */
    override fun oauthLogin(
        providerName: String,
        code: String,
        redirectUri: String,
        invitationCode: String,
        codeVerifier: String?
    ) = passengerApi.oauthSignIn(OauthLoginRequest(code, redirectUri, invitationCode, codeVerifier = codeVerifier), providerName)
        .saveAndAcceptLegalDocuments()
        .publishLoginUpdate()
        .fetchTwilioToken()
        .doOnError { userAccountPersisterHelper.clearSavedUser() }

    /**
     * Each signing emission triggers a full sync, so the sync's side effects (preferences,
     * subjects, device registration) also run.
     */
    override fun acceptLegalDocuments() = passengerApi.signPassengerLegal()
        .flatMapSingle { syncLoggedInUser() }

    /**
     * Unlike the other login paths, this neither fetches the Twilio token nor clears the saved
     * user on error.
     */
    override fun loginWithProvider(providerName: String) =
        passengerApi.refreshProviderData(providerName)
            .saveLoggedInUser()
            .publishLoginUpdate()

    /**
     * Passed straight through; no local state changes.
     */
    override fun applyPromoCode(applyPromoCodeRequest: ApplyPromoCodeRequest) =
        passengerApi.applyPromoCode(applyPromoCodeRequest)

    /**
     * Reads from the connect repository rather than the passenger API.
     */
    override fun fetchSupportedItems() =
        connectApi.getUserFieldVisibility()


    /**
     * Saves each updated user locally but does not publish a login update.
     */
    override fun editUserData(editUserDataRequest: EditUserDataRequest) =
        passengerApi.updateUser(editUserDataRequest).doOnNext { user ->
            userAccountPersisterHelper.saveLoggedInUser(user)
        }

    /**
     * The response is discarded; callers get only Unit.
     */
    override fun resendAccountVerificationEmail() =
        passengerApi.resendEmailVerification().map{}

    /**
     * Passed straight through with no local side effects.
     */
    override fun validateReferralCode(referralCodeValidateRequest: ReferralCodeValidateRequest) =
        passengerApi.validateReferralCode(referralCodeValidateRequest)

    /**
     * Passed straight through with no local side effects.
     */
    override fun requestInvitation(requestInvitationRequest: RequestInvitationRequest) =
        passengerApi.requestInvitation(requestInvitationRequest)

    /**
     * Same pipeline and step order as register and oauthLogin, starting from the provider's raw
     * JSON payload.
     */
    override fun webViewLogin(payload: JsonElement, providerName: String):
            Observable<User> = passengerApi.oauthImplicitSignIn(payload, providerName).saveAndAcceptLegalDocuments().publishLoginUpdate()
        .fetchTwilioToken()
        .doOnError { userAccountPersisterHelper.clearSavedUser() }
}
