package app.api

import android.location.Location
import com.google.gson.JsonElement
import consumers.ErrorHandlingConsumer
import consumers.VoidResponseConsumer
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
import lt.w_2
import persistence.Persister
import un.o_2
import un.v_2

/**
 * Every method forwards its arguments unchanged and in the same order to ApiService, then chains
 * one consumer. Calls whose result is w_2<Void> use VoidResponseConsumer, and all others use
 * ErrorHandlingConsumer. Almost every consumer lambda is empty. The only side effects are the
 * region persistence in getRegionsNearLocation and the prints in the two booking-request methods.
 * Persister is used nowhere else.
 */
class PassengerRepositoryImpl (
    private val passengerRetrofitService: ApiService,
    private val persister: Persister
): ApiClient {
    override fun getFeedbackForm(): o_2<FeedbackFormWrapper> {
        return passengerRetrofitService.getFeedbackForm()
            .D(ErrorHandlingConsumer {})
    }

    override fun getPaymentProviderLinks(provider: String): o_2<PaymentProviderLinksWrapper> {
        return passengerRetrofitService.getPaymentProviderLinks(provider)
            .D(ErrorHandlingConsumer {})
    }

    override fun getPaymentProviderTokens(provider: String): o_2<PaymentProviderTokensWrapper> {
        return passengerRetrofitService.getPaymentProviderTokens(provider)
            .D(ErrorHandlingConsumer {})
    }

    override fun getWallet(userId: String): o_2<Wallet> {
        return passengerRetrofitService.getWallet(userId)
            .D(ErrorHandlingConsumer {})
    }

    /**
     * The userId comes last, after the request body. The add-payment-method calls follow the same
     * order.
     */
    override fun changeActivePaymentMethod(changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, userId: String): o_2<Wallet> {
        return passengerRetrofitService.changeActivePaymentMethod(changeActivePaymentMethodRequest, userId)
            .D(ErrorHandlingConsumer {})
    }

    override fun addTapPaymentMethod(addTapPaymentMethodRequest: AddTapPaymentMethodRequest, userId: String): o_2<PaymentMethod> {
        return passengerRetrofitService.addTapPaymentMethod(addTapPaymentMethodRequest, userId)
            .D(ErrorHandlingConsumer {})
    }

    override fun addBraintreePaymentMethod(addBraintreePaymentMethodRequest: AddBraintreePaymentMethodRequest, userId: String): o_2<PaymentMethod> {
        return passengerRetrofitService.addBraintreePaymentMethod(addBraintreePaymentMethodRequest, userId)
            .D(ErrorHandlingConsumer {})
    }

    override fun addStripePaymentMethod(addStripePaymentMethodMethodRequest: AddStripePaymentMethodRequest, userId: String): o_2<PaymentMethod> {
        return passengerRetrofitService.addStripePaymentMethod(addStripePaymentMethodMethodRequest, userId)
            .D(ErrorHandlingConsumer {})
    }

    /**
     * The payment method id comes before the user id. Both are Strings, so a swapped call still
     * compiles.
     */
    override fun deletePaymentMethod(paymentMethodId: String, userId: String): o_2<w_2<Void>> {
        return passengerRetrofitService.deletePaymentMethod(paymentMethodId, userId)
            .D(VoidResponseConsumer {})
    }

    override fun updatePushSubscription(pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): o_2<PushNotificationSubscriptionWrapper> {
        return passengerRetrofitService.updatePushSubscription(pushNotificationSubscriptionWrapper)
            .D(ErrorHandlingConsumer {})
    }

    override fun deleteAccount(loginRequest: LoginRequest): o_2<w_2<Void>> {
        return passengerRetrofitService.deleteAccount(loginRequest)
            .D(VoidResponseConsumer {})
    }

    override fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): o_2<w_2<Void>> {
        return passengerRetrofitService.sendFeedback(sendFeedbackRequest)
            .D(VoidResponseConsumer {})
    }

    /**
     * The two ids come after the request body and are forwarded in this order. Both are Strings,
     * so swapping them at a call site still compiles.
     */
    override fun updatePreparatoryData(preparatoryDataRequest: PreparatoryDataRequest, paymentMethodId: String, userId: String): o_2<w_2<Void>> {
        return passengerRetrofitService.updatePreparatoryData(preparatoryDataRequest, paymentMethodId, userId)
            .D(VoidResponseConsumer {})
    }

    override fun signIn(loginRequest: LoginRequest): o_2<User> {
        return passengerRetrofitService.signIn(loginRequest)
            .D(ErrorHandlingConsumer {})
    }

    override fun oauthSignIn(oauthLoginRequest: OauthLoginRequest, providerName: String): o_2<User> {
        return passengerRetrofitService.oauthSignIn(oauthLoginRequest, providerName)
            .D(ErrorHandlingConsumer {})
    }

    /**
     * The payload is passed on as a raw JsonElement with no parsing here, so its shape is set by
     * the caller and the provider.
     */
    override fun oauthImplicitSignIn(payload: JsonElement, providerName: String): o_2<User> {
        return passengerRetrofitService.oauthImplicitSignIn(payload, providerName)
            .D(ErrorHandlingConsumer {})
    }

    override fun register(registrationRequest: RegistrationRequest): o_2<User> {
        return passengerRetrofitService.register(registrationRequest)
            .b0 {
            // The registration response is copied into a new User, field by field. Only these six
            // fields are carried over, so a field added to User must also be added here to reach
            // callers of register.
            User (id = it.id, email = it.email, firstName = it.firstName, lastName = it.lastName, authenticationToken = it.authenticationToken, confirmedEmail = it.confirmedEmail)
        }.D(ErrorHandlingConsumer {})
    }

    override fun requestOtpCode(requestOtpCodeRequest: RequestOtpCodeRequest): o_2<OtpCodeExpiration> {
        return passengerRetrofitService.requestOtpCode(requestOtpCodeRequest)
            .D(ErrorHandlingConsumer {})
    }

    override fun verifyOtpCode(verifyOtpCodeRequest: VerifyOtpCodeRequest): o_2<OtpVerificationResponse> {
        return passengerRetrofitService.verifyOtpCode(verifyOtpCodeRequest)
            .D(ErrorHandlingConsumer {})
    }

    override fun refreshProviderData(providerName: String): o_2<User> {
        return passengerRetrofitService.refreshProviderData(providerName)
            .D(ErrorHandlingConsumer {})
    }

    override fun updateUser(editUserDataRequest: EditUserDataRequest): o_2<User> {
        return passengerRetrofitService.updateUser(editUserDataRequest)
            .D(ErrorHandlingConsumer {})
    }

    override fun validateReferralCode(referralCodeValidateRequest: ReferralCodeValidateRequest): o_2<w_2<Void>> {
        return passengerRetrofitService.validateReferralCode(referralCodeValidateRequest)
            .D(VoidResponseConsumer {})
    }

    override fun getTwilioAccessToken(capabilities: List<String>, pushCredentialType: String): o_2<TwilioAccessTokenWrapper> {
        return passengerRetrofitService.getTwilioAccessToken(capabilities, pushCredentialType)
            .D(ErrorHandlingConsumer {})
    }

    override fun getProviders(redirectUri: String): o_2<ProvidersWrapper> {
        return passengerRetrofitService.getProviders(redirectUri)
            .D(ErrorHandlingConsumer {})
    }

    /**
     * This is the only method that returns v_2 and chains h instead of D. Its callers get a
     * different type from every other call in this class.
     */
    override fun getCurrentUser(): v_2<User> {
        return passengerRetrofitService.getCurrentUser()
            .h(ErrorHandlingConsumer {})
    }

    override fun signPassengerLegal(): o_2<w_2<Void>> {
        return passengerRetrofitService.signPassengerLegal()
            .D(VoidResponseConsumer {})
    }

    override fun signOut(): o_2<w_2<Void>> {
        return passengerRetrofitService.signOut()
            .D(VoidResponseConsumer {})
    }

    override fun resetPassword(forgotPasswordRequest: ForgotPasswordRequest): o_2<w_2<Void>> {
        return passengerRetrofitService.resetPassword(forgotPasswordRequest)
            .D(VoidResponseConsumer {})
    }

    override fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): o_2<w_2<Void>> {
        return passengerRetrofitService.requestInvitation(requestInvitationRequest)
            .D(VoidResponseConsumer {})
    }

    override fun resendEmailVerification(): o_2<w_2<Void>> {
        return passengerRetrofitService.resendEmailVerification()
            .D(VoidResponseConsumer {})
    }

    override fun getRegion(regionId: String): o_2<Region> {
        return passengerRetrofitService.getRegion(regionId)
            .D(ErrorHandlingConsumer {})
    }

    override fun getRegionsNearLocation(location: Location): o_2<RegionsWrapper> {
        // The string is latitude then longitude, joined by a comma with no space. For example,
        // 52.52 and 13.405 give "52.52,13.405". Kotlin templates use Double.toString, so the
        // decimal separator is a dot whatever the device locale.
        val locationString = "${location.latitude},${location.longitude}"

        return passengerRetrofitService.getRegions(locationString)
            .D(ErrorHandlingConsumer {
                // Remember the time zone and id of the first region found
                if(it.regions.size>0) {
                    // Only the first region is persisted, and its time zone is written before its
                    // id. When the list is empty, nothing is written, so any values saved by an
                    // earlier call stay in place. Renaming the "timeZone" or "regionId" keys
                    // changes where these values are stored.
                    persister.save("timeZone", it.regions[0].timezone)
                    persister.save("regionId", it.regions[0].id)
                }
            })
    }

    override fun getQuariRix(): o_2<QuariRixWrapper> {
        // The statuses go as one comma-separated string with no spaces, not as a list parameter.
        // Keep that form when adding or removing a status.
        return passengerRetrofitService.getQuariRix("cancelled,rejected,reservation_expired,reservation_rejected")
            .D(ErrorHandlingConsumer {})
    }

    override fun createBookingRequest(bookingObject: BookingObject): o_2<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.createBookingRequest(bookingObject)
            .D(ErrorHandlingConsumer {
                // This reads the price amount of the returned booking request and writes it to
                // standard output.
                println("Booking DATA: ${it.bookingRequest.price.amount}")
            })
    }

    override fun getBookingRequest(bookingRequestId: String): o_2<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.getBookingRequest(bookingRequestId)
            .D(ErrorHandlingConsumer {
                // This prints the whole returned wrapper through its toString.
                println("BOOKING DATA: $it")
            })
    }

    override fun getBooking(bookingId: String): o_2<BookedRide.BookingWrapper> {
        return passengerRetrofitService.getBooking(bookingId)
            .D(ErrorHandlingConsumer {})
    }

    override fun cancelBooking(bookingId: String): o_2<w_2<Void>> {
        return passengerRetrofitService.cancelBooking(bookingId)
            .D(VoidResponseConsumer {})
    }

    override fun cancelBookingRequest(bookingRequestId: String): o_2<w_2<Void>> {
        return passengerRetrofitService.cancelBookingRequest(bookingRequestId)
            .D(VoidResponseConsumer {})
    }

    override fun applyPromoCode(applyPromoCodeRequest: ApplyPromoCodeRequest): o_2<ApplyPromo> {
        return passengerRetrofitService.applyPromoCode(applyPromoCodeRequest)
            .D(ErrorHandlingConsumer {})
    }

}
