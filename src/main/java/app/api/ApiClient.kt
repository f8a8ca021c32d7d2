/*
 * Declares the reactive calls the app makes to its backend, covering account and sign-in, OTP
 * codes, regions, bookings and booking requests, wallet and payment methods, promo and referral
 * codes, feedback, push subscription and voice-call tokens. Each call returns an RxJava stream
 * that emits either a parsed model or a bare Response<Void>. For a Response<Void>, the caller has
 * to read the HTTP status from the Response itself to learn whether the call succeeded. None of
 * ApiService's suspend endpoints have a counterpart here.
 */
package app.api

import android.location.Location
import com.google.gson.JsonElement
import io.dortatia.connect.data.calls.TwilioAccessTokenWrapper
import io.dortatia.connect.data.configuration.providers.ProvidersWrapper
import io.dortatia.connect.data.feedback.FeedbackFormWrapper
import io.dortatia.connect.data.feedback.sendFeedback.SendFeedbackRequest
import io.dortatia.connect.data.payments.AddBraintreePaymentMethodRequest
import io.dortatia.connect.data.payments.AddStripePaymentMethodRequest
import io.dortatia.connect.data.payments.AddTapPaymentMethodRequest
import io.dortatia.connect.data.payments.ChangeActivePaymentMethodRequest
import io.dortatia.connect.data.payments.PaymentMethod
import io.dortatia.connect.data.payments.PaymentProviderLinksWrapper
import io.dortatia.connect.data.payments.PaymentProviderTokensWrapper
import io.dortatia.connect.data.payments.PreparatoryDataRequest
import io.dortatia.connect.data.payments.ReferralCodeValidateRequest
import io.dortatia.connect.data.payments.Wallet
import io.dortatia.connect.data.promoCode.ApplyPromo
import io.dortatia.connect.data.promoCode.ApplyPromoCodeRequest
import io.dortatia.connect.data.pushNotifications.PushNotificationSubscriptionWrapper
import io.dortatia.connect.data.regions.Region
import io.dortatia.connect.data.regions.RegionsWrapper
import io.dortatia.connect.data.ride.BookedRide
import io.dortatia.connect.data.ride.quariRix.QuariRixWrapper
import io.dortatia.connect.data.routes.BookingObject
import io.dortatia.connect.data.userAccount.editemail.EditUserDataRequest
import io.dortatia.connect.data.userAccount.forgotpassword.ForgotPasswordRequest
import io.dortatia.connect.data.userAccount.login.LoginRequest
import io.dortatia.connect.data.userAccount.login.OauthLoginRequest
import io.dortatia.connect.data.userAccount.login.User
import io.dortatia.connect.data.userAccount.registration.OtpCodeExpiration
import io.dortatia.connect.data.userAccount.registration.OtpVerificationResponse
import io.dortatia.connect.data.userAccount.registration.RegistrationRequest
import io.dortatia.connect.data.userAccount.registration.RequestOtpCodeRequest
import io.dortatia.connect.data.userAccount.registration.VerifyOtpCodeRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import retrofit2.Response
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Call surface for the rest of the app. Most signatures match ApiService one for one, but a few
 * differ: getRegionsNearLocation takes a Location where ApiService.getRegions takes a covering
 * string, and getQuariRix has no include argument.
 */
interface ApiClient {
    /**
     * The account is deleted by sending the user's LoginRequest, so the caller must collect
     * credentials before calling. The Response<Void> result means a rejected request still arrives
     * as a Response and must be checked.
     */
    fun deleteAccount(loginRequest: LoginRequest): Observable<Response<Void>>
    fun getFeedbackForm(): Observable<FeedbackFormWrapper>
    fun getProviders(redirectUri: String): Observable<ProvidersWrapper>
    /**
     * userId comes after the request object here, as in changeActivePaymentMethod and the Stripe
     * and Tap variants. Keep that argument order when adding similar calls.
     */
    fun addBraintreePaymentMethod(addBraintreePaymentMethodRequest: AddBraintreePaymentMethodRequest, userId: String): Observable<PaymentMethod>
    fun requestOtpCode(requestOtpCodeRequest: RequestOtpCodeRequest): Observable<OtpCodeExpiration>
    fun cancelBooking(bookingId: String): Observable<Response<Void>>
    fun getRegion(regionId: String): Observable<Region>
    fun signIn(loginRequest: LoginRequest): Observable<User>
    fun changeActivePaymentMethod(changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, userId: String): Observable<Wallet>
    /**
     * The payload is a raw JsonElement rather than a typed request, so its shape is not checked at
     * compile time.
     */
    fun oauthImplicitSignIn(payload: JsonElement, providerName: String): Observable<User>
    fun oauthSignIn(oauthLoginRequest: OauthLoginRequest, providerName: String): Observable<User>
    fun resetPassword(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>>
    fun getRegionsNearLocation(location: Location): Observable<RegionsWrapper>
    fun getQuariRix(): Observable<QuariRixWrapper>
    fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): Observable<Response<Void>>
    /**
     * Returns Single, unlike the Observable of every other call here.
     */
    fun getCurrentUser(): Single<User>
    fun signPassengerLegal(): Observable<Response<Void>>
    fun refreshProviderData(providerName: String): Observable<User>
    fun applyPromoCode(applyPromoCodeRequest: ApplyPromoCodeRequest): Observable<ApplyPromo>
    fun createBookingRequest(bookingObject: BookingObject): Observable<BookedRide.BookingRequestWrapper>
    fun updateUser(editUserDataRequest: EditUserDataRequest): Observable<User>
    fun resendEmailVerification(): Observable<Response<Void>>
    fun validateReferralCode(referralCodeValidateRequest: ReferralCodeValidateRequest): Observable<Response<Void>>
    fun signOut(): Observable<Response<Void>>
    /**
     * The stream is typed User here, while ApiService.register is typed
     * UserRegistrationConfirmation. The two signatures are not interchangeable.
     */
    fun register(registrationRequest: RegistrationRequest): Observable<User>
    /**
     * Both ids are Strings and paymentMethodId comes first. Swapped arguments still compile and
     * target the wrong path segments.
     */
    fun deletePaymentMethod(paymentMethodId: String, userId: String): Observable<Response<Void>>
    /**
     * Each entry in capabilities is sent as its own query value, so an empty list sends none.
     */
    fun getTwilioAccessToken(capabilities: List<String>, pushCredentialType: String): Observable<TwilioAccessTokenWrapper>
    fun getBookingRequest(bookingRequestId: String): Observable<BookedRide.BookingRequestWrapper>
    fun updatePushSubscription(pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): Observable<PushNotificationSubscriptionWrapper>
    fun getPaymentProviderLinks(provider: String): Observable<PaymentProviderLinksWrapper>
    fun getWallet(userId: String):  Observable<Wallet>
    fun getBooking(bookingId: String): Observable<BookedRide.BookingWrapper>
    fun addStripePaymentMethod(
        addStripePaymentMethodMethodRequest: AddStripePaymentMethodRequest,
        userId: String
    ): Observable<PaymentMethod>

    fun getPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper>
    /**
     * The first parameter carries an AddTapPaymentMethodRequest despite its Stripe-style name.
     */
    fun addTapPaymentMethod(
        addStripePaymentMethodMethodRequest: AddTapPaymentMethodRequest,
        userId: String
    ): Observable<PaymentMethod>

    fun cancelBookingRequest(bookingRequestId: String): Observable<Response<Void>>
    fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): Observable<Response<Void>>
    /**
     * Three arguments: the body, then paymentMethodId, then userId. The two String ids are easy to
     * swap unnoticed.
     */
    fun updatePreparatoryData(
        preparatoryDataRequest: PreparatoryDataRequest,
        paymentMethodId: String,
        userId: String
    ): Observable<Response<Void>>

    /**
     * Returns an OtpVerificationResponse model rather than a bare Response, unlike the other
     * code-related void calls.
     */
    fun verifyOtpCode(verifyOtpCodeRequest: VerifyOtpCodeRequest): Observable<OtpVerificationResponse>
}
