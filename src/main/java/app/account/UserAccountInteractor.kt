/*
 * Declares the account operations that screens call for sign-in, registration, OTP, profile edits,
 * promo and referral codes, logout and deletion. Most calls return RxJava streams, and subscribing
 * starts the work. The observe methods expose ongoing account events that other features subscribe
 * to.
 */
package app.account

import com.google.gson.JsonElement
import io.dortatia.connect.data.payments.ReferralCodeValidateRequest
import io.dortatia.connect.data.promoCode.ApplyPromo
import io.dortatia.connect.data.promoCode.ApplyPromoCodeRequest
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.data.userAccount.login.DocumentsNeedingSignature
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.Suspension
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.registration.OtpCodeExpiration
import io.dortatia.connect.data.userAccount.registration.OtpVerificationResponse
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import io.reactivex.Observable
import io.reactivex.Single
import retrofit2.Response
import visibility.UserFieldVisibility

/**
 * The user's account: signing in and out, registration, the session's user and the streams other
 * features follow (login, logout, documents to sign, suspension).
 */
interface UserAccountInteractor {

    /**
     * Emits the signed-in User on success; a refused login arrives as an error on the stream.
     */
    fun login(loginRequest: LoginRequest): Observable<User>

    /**
     * codeVerifier is optional, since it is the only nullable parameter.
     */
    fun oauthLogin(
        providerName: String,
        code: String,
        redirectUri: String,
        invitationCode: String,
        codeVerifier: String?
    ): Observable<User>

    fun webViewLogin(payload: JsonElement, providerName: String): Observable<User>

    /**
     * Takes only a provider name, unlike oauthLogin, which takes the code and redirect URI.
     */
    fun loginWithProvider(providerName: String): Observable<User>

    fun register(registrationRequest: RegistrationRequest): Observable<User>

    /**
     * Emits when the sent code expires, as OtpCodeExpiration.
     */
    fun requestOtpCode(phoneNumber: String): Observable<OtpCodeExpiration>

    fun verifyOtp(phoneNumber: String, verificationCode: String): Observable<OtpVerificationResponse>

    /** Fetches the signed-in user and stores it as the session's user. */
    fun syncLoggedInUser(): Single<User>

    /**
     * Emits only completion (Unit), with no user value, unlike syncLoggedInUser.
     */
    fun refreshLoggedInUser(): Single<Unit>

    /** Brings the signed-in account up to date from the backend, in the background. */
    fun handleUserAccount()

    /**
     * Returns the raw HTTP response, so the caller can inspect its status. logoutLocally returns
     * nothing.
     */
    fun logout(): Observable<Response<Void>>

    fun logoutLocally()

    /** Deletes the account whose credentials are given. */
    fun deleteAccount(loginRequest: LoginRequest): Observable<Response<Void>>

    fun resetPassword(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>>

    /**
     * Emits the updated User after acceptance.
     */
    fun acceptLegalDocuments(): Observable<User>

    fun applyPromoCode(applyPromoCodeRequest: ApplyPromoCodeRequest): Observable<ApplyPromo>

    /**
     * Emits the visibility setting of each user field.
     */
    fun fetchSupportedItems(): Observable<List<UserFieldVisibility>>

    fun editUserData(editUserDataRequest: EditUserDataRequest): Observable<User>

    fun resendAccountVerificationEmail(): Observable<Unit>

    /**
     * Only the response status tells whether the code is valid, since the body is Void.
     */
    fun validateReferralCode(referralCodeValidateRequest: ReferralCodeValidateRequest): Observable<Response<Void>>

    fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): Observable<Response<Void>>

    /**
     * The observe streams give ongoing events for subscribers to react to, rather than a single
     * result.
     */
    fun observeLoginUpdates(): Observable<User>

    fun observeLogout(): Observable<Unit>

    fun observeDocumentsNeedingSignature(): Observable<DocumentsNeedingSignature>

    fun observeSuspension(): Observable<Suspension>
}
