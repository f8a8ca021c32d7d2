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
import un.o_2
import un.v_2

/**
 * Call surface for the rest of the app. Most signatures match ApiService one for one, but a few
 * differ: getRegionsNearLocation takes a Location where ApiService.getRegions takes a covering
 * string, and getQuariRix has no include argument.
 */
interface ApiClient {
    /**
     * Needs the same LoginRequest as sign-in; ApiService sends it as the body of a DELETE.
     */
    fun deleteAccount(loginRequest: LoginRequest): o_2<Response<Void>>
    fun getFeedbackForm(): o_2<FeedbackFormWrapper>
    fun getProviders(redirectUri: String): o_2<ProvidersWrapper>
    /**
     * The three add*PaymentMethod calls share one endpoint in ApiService; the request type decides
     * which provider's data is sent.
     */
    fun addBraintreePaymentMethod(addBraintreePaymentMethodRequest: AddBraintreePaymentMethodRequest, userId: String): o_2<PaymentMethod>
    fun requestOtpCode(requestOtpCodeRequest: RequestOtpCodeRequest): o_2<OtpCodeExpiration>
    /**
     * As with the other Response<Void> calls, success is read from the status code; there is no
     * body to parse.
     */
    fun cancelBooking(bookingId: String): o_2<Response<Void>>
    fun getRegion(regionId: String): o_2<Region>
    fun signIn(loginRequest: LoginRequest): o_2<User>
    fun changeActivePaymentMethod(changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, userId: String): o_2<Wallet>
    fun oauthImplicitSignIn(payload: JsonElement, providerName: String): o_2<User>
    fun oauthSignIn(oauthLoginRequest: OauthLoginRequest, providerName: String): o_2<User>
    fun resetPassword(forgotPasswordRequest: ForgotPasswordRequest): o_2<Response<Void>>
    fun getRegionsNearLocation(location: Location): o_2<RegionsWrapper>
    fun getQuariRix(): o_2<QuariRixWrapper>
    fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): o_2<Response<Void>>
    /**
     * Returns v_2, unlike the o_2 of every other call here.
     */
    fun getCurrentUser(): v_2<User>
    fun signPassengerLegal(): o_2<Response<Void>>
    fun refreshProviderData(providerName: String): o_2<User>
    fun applyPromoCode(applyPromoCodeRequest: ApplyPromoCodeRequest): o_2<ApplyPromo>
    /**
     * getBookingRequest returns the same wrapper type, fetched again by id.
     */
    fun createBookingRequest(bookingObject: BookingObject): o_2<BookedRide.BookingRequestWrapper>
    fun updateUser(editUserDataRequest: EditUserDataRequest): o_2<User>
    fun resendEmailVerification(): o_2<Response<Void>>
    fun validateReferralCode(referralCodeValidateRequest: ReferralCodeValidateRequest): o_2<Response<Void>>
    fun signOut(): o_2<Response<Void>>
    fun register(registrationRequest: RegistrationRequest): o_2<User>
    fun deletePaymentMethod(paymentMethodId: String, userId: String): o_2<Response<Void>>
    /**
     * Each capability becomes its own capabilities[] query entry; an empty list sends none.
     */
    fun getTwilioAccessToken(capabilities: MutableList<String>, pushCredentialType: String): o_2<TwilioAccessTokenWrapper>
    fun getBookingRequest(bookingRequestId: String): o_2<BookedRide.BookingRequestWrapper>
    fun updatePushSubscription(pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): o_2<PushNotificationSubscriptionWrapper>
    fun getPaymentProviderLinks(provider: String): o_2<PaymentProviderLinksWrapper>
    /**
     * Keyed by user id, not by a wallet id.
     */
    fun getWallet(userId: String):  o_2<Wallet>
    fun getBooking(bookingId: String): o_2<BookedRide.BookingWrapper>
    fun addStripePaymentMethod(
        addStripePaymentMethodMethodRequest: AddStripePaymentMethodRequest,
        userId: String
    ): o_2<PaymentMethod>

    fun getPaymentProviderTokens(provider: String): o_2<PaymentProviderTokensWrapper>
    fun addTapPaymentMethod(
        addStripePaymentMethodMethodRequest: AddTapPaymentMethodRequest,
        userId: String
    ): o_2<PaymentMethod>

    fun cancelBookingRequest(bookingRequestId: String): o_2<Response<Void>>
    fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): o_2<Response<Void>>
    fun updatePreparatoryData(
        preparatoryDataRequest: PreparatoryDataRequest,
        paymentMethodId: String,
        userId: String
    ): o_2<Response<Void>>

    fun verifyOtpCode(verifyOtpCodeRequest: VerifyOtpCodeRequest): o_2<OtpVerificationResponse>
}
