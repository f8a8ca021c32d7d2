/*
 * Wraps every passenger-side network call of ApiService behind the ApiClient interface and hands
 * back the same reactive stream with one side-effect consumer attached. A caller's subscription
 * flows into ApiService, and each emitted item passes through the consumer before reaching the
 * caller unchanged. Only register reshapes data. Only getRegionsNearLocation writes shared state,
 * through the Persister, so anything reading those saved values depends on that call having
 * emitted at least one region first.
 */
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
import retrofit2.Response
import persistence.Persister
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Every method forwards its arguments unchanged and in the same order to ApiService, then chains
 * one consumer. Calls whose result is Response<Void> use VoidResponseConsumer, and all others use
 * ErrorHandlingConsumer. Almost every consumer lambda is empty. The only side effects are the
 * region persistence in getRegionsNearLocation and the prints in the two booking-request methods.
 * Persister is used nowhere else.
 */
class PassengerRepositoryImpl (
    private val passengerRetrofitService: ApiService,
    private val persister: Persister
): ApiClient {
    /**
     * doOnNext runs its consumer on each emitted item before downstream subscribers get it, and it
     * does not run on onError, so a failed request reaches the caller without passing through the
     * consumer here.
     */
    override fun getFeedbackForm(): Observable<FeedbackFormWrapper> {
        return passengerRetrofitService.getFeedbackForm()
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * The provider string goes to ApiService as given, with no check for empty or unknown names.
     */
    override fun getPaymentProviderLinks(provider: String): Observable<PaymentProviderLinksWrapper> {
        return passengerRetrofitService.getPaymentProviderLinks(provider)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * Takes the same provider argument as getPaymentProviderLinks but asks for tokens instead of
     * links.
     */
    override fun getPaymentProviderTokens(provider: String): Observable<PaymentProviderTokensWrapper> {
        return passengerRetrofitService.getPaymentProviderTokens(provider)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * Emits the wallet for the given userId. changeActivePaymentMethod emits the same Wallet type,
     * so callers can treat both results alike.
     */
    override fun getWallet(userId: String): Observable<Wallet> {
        return passengerRetrofitService.getWallet(userId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * The request object comes first and userId second; ApiService receives them in that order.
     */
    override fun changeActivePaymentMethod(changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, userId: String): Observable<Wallet> {
        return passengerRetrofitService.changeActivePaymentMethod(changeActivePaymentMethodRequest, userId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * Each of the three add-payment methods takes its own request type but emits the same
     * PaymentMethod type.
     */
    override fun addTapPaymentMethod(addTapPaymentMethodRequest: AddTapPaymentMethodRequest, userId: String): Observable<PaymentMethod> {
        return passengerRetrofitService.addTapPaymentMethod(addTapPaymentMethodRequest, userId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun addBraintreePaymentMethod(addBraintreePaymentMethodRequest: AddBraintreePaymentMethodRequest, userId: String): Observable<PaymentMethod> {
        return passengerRetrofitService.addBraintreePaymentMethod(addBraintreePaymentMethodRequest, userId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun addStripePaymentMethod(addStripePaymentMethodMethodRequest: AddStripePaymentMethodRequest, userId: String): Observable<PaymentMethod> {
        return passengerRetrofitService.addStripePaymentMethod(addStripePaymentMethodMethodRequest, userId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * Response<Void> has status and headers but no body, so callers learn the outcome only from
     * the Response itself.
     */
    override fun deletePaymentMethod(paymentMethodId: String, userId: String): Observable<Response<Void>> {
        return passengerRetrofitService.deletePaymentMethod(paymentMethodId, userId)
            .doOnNext(VoidResponseConsumer {})
    }

    override fun updatePushSubscription(pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): Observable<PushNotificationSubscriptionWrapper> {
        return passengerRetrofitService.updatePushSubscription(pushNotificationSubscriptionWrapper)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * Deletion is sent with a LoginRequest, the same type signIn uses.
     */
    override fun deleteAccount(loginRequest: LoginRequest): Observable<Response<Void>> {
        return passengerRetrofitService.deleteAccount(loginRequest)
            .doOnNext(VoidResponseConsumer {})
    }

    override fun sendFeedback(sendFeedbackRequest: SendFeedbackRequest): Observable<Response<Void>> {
        return passengerRetrofitService.sendFeedback(sendFeedbackRequest)
            .doOnNext(VoidResponseConsumer {})
    }

    /**
     * Takes three arguments, forwarded as request, paymentMethodId, userId.
     */
    override fun updatePreparatoryData(preparatoryDataRequest: PreparatoryDataRequest, paymentMethodId: String, userId: String): Observable<Response<Void>> {
        return passengerRetrofitService.updatePreparatoryData(preparatoryDataRequest, paymentMethodId, userId)
            .doOnNext(VoidResponseConsumer {})
    }

    /**
     * Emits the User from ApiService untouched, unlike register.
     */
    override fun signIn(loginRequest: LoginRequest): Observable<User> {
        return passengerRetrofitService.signIn(loginRequest)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun oauthSignIn(oauthLoginRequest: OauthLoginRequest, providerName: String): Observable<User> {
        return passengerRetrofitService.oauthSignIn(oauthLoginRequest, providerName)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * The payload is a raw JsonElement, so no typed request class shapes it before it is sent.
     */
    override fun oauthImplicitSignIn(payload: JsonElement, providerName: String): Observable<User> {
        return passengerRetrofitService.oauthImplicitSignIn(payload, providerName)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * map comes before doOnNext, so the consumer sees the newly built User, not the raw
     * registration response.
     */
    override fun register(registrationRequest: RegistrationRequest): Observable<User> {
        return passengerRetrofitService.register(registrationRequest)
            .map {
            // Builds a fresh User from six named fields of the response. Any other User
            // constructor parameters are not passed here, so whatever else the response holds does
            // not reach the caller.
            User (id = it.id, email = it.email, firstName = it.firstName, lastName = it.lastName, authenticationToken = it.authenticationToken, confirmedEmail = it.confirmedEmail)
        }.doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * requestOtpCode emits an expiration and verifyOtpCode emits the verification result, so a
     * caller normally runs them in that order.
     */
    override fun requestOtpCode(requestOtpCodeRequest: RequestOtpCodeRequest): Observable<OtpCodeExpiration> {
        return passengerRetrofitService.requestOtpCode(requestOtpCodeRequest)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun verifyOtpCode(verifyOtpCodeRequest: VerifyOtpCodeRequest): Observable<OtpVerificationResponse> {
        return passengerRetrofitService.verifyOtpCode(verifyOtpCodeRequest)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun refreshProviderData(providerName: String): Observable<User> {
        return passengerRetrofitService.refreshProviderData(providerName)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun updateUser(editUserDataRequest: EditUserDataRequest): Observable<User> {
        return passengerRetrofitService.updateUser(editUserDataRequest)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun validateReferralCode(referralCodeValidateRequest: ReferralCodeValidateRequest): Observable<Response<Void>> {
        return passengerRetrofitService.validateReferralCode(referralCodeValidateRequest)
            .doOnNext(VoidResponseConsumer {})
    }

    /**
     * The capabilities list is forwarded as a list; how it is encoded into the request depends on
     * ApiService.
     */
    override fun getTwilioAccessToken(capabilities: List<String>, pushCredentialType: String): Observable<TwilioAccessTokenWrapper> {
        return passengerRetrofitService.getTwilioAccessToken(capabilities, pushCredentialType)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * redirectUri is forwarded unchanged.
     */
    override fun getProviders(redirectUri: String): Observable<ProvidersWrapper> {
        return passengerRetrofitService.getProviders(redirectUri)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * This is the only method that returns Single and chains doOnSuccess instead of doOnNext. Its callers get a
     * different type from every other call in this class.
     */
    override fun getCurrentUser(): Single<User> {
        // A Single ends with either one success or one error, so the consumer runs at most once
        // per subscription.
        return passengerRetrofitService.getCurrentUser()
            .doOnSuccess(ErrorHandlingConsumer {})
    }

    override fun signPassengerLegal(): Observable<Response<Void>> {
        return passengerRetrofitService.signPassengerLegal()
            .doOnNext(VoidResponseConsumer {})
    }

    /**
     * Only the server call happens here; nothing local such as the persisted region values is
     * cleared.
     */
    override fun signOut(): Observable<Response<Void>> {
        return passengerRetrofitService.signOut()
            .doOnNext(VoidResponseConsumer {})
    }

    override fun resetPassword(forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>> {
        return passengerRetrofitService.resetPassword(forgotPasswordRequest)
            .doOnNext(VoidResponseConsumer {})
    }

    override fun requestInvitation(requestInvitationRequest: RequestInvitationRequest): Observable<Response<Void>> {
        return passengerRetrofitService.requestInvitation(requestInvitationRequest)
            .doOnNext(VoidResponseConsumer {})
    }

    override fun resendEmailVerification(): Observable<Response<Void>> {
        return passengerRetrofitService.resendEmailVerification()
            .doOnNext(VoidResponseConsumer {})
    }

    /**
     * Fetches one region by id without saving anything, unlike getRegionsNearLocation.
     */
    override fun getRegion(regionId: String): Observable<Region> {
        return passengerRetrofitService.getRegion(regionId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun getRegionsNearLocation(location: Location): Observable<RegionsWrapper> {
        // The coordinates are joined as latitude then longitude with a comma. For example, 52.52
        // and 13.405 give "52.52,13.405". Double's string form always uses a dot, but magnitudes
        // below 0.001 come out in exponent form: 0.0001 gives "1.0E-4".
        val locationString = "${location.latitude},${location.longitude}"

        // The same string is passed as the only argument to getRegions.
        return passengerRetrofitService.getRegions(locationString)
            .doOnNext(ErrorHandlingConsumer {
                // Remember the time zone and id of the first region found
                if(it.regions.size>0) {
                    // The keys are plain strings, and whatever reads these values back must use
                    // exactly "timeZone" and "regionId".
                    persister.save("timeZone", it.regions[0].timezone)
                    // The time zone is saved before the id, so an exception in the second save
                    // would leave a new time zone paired with the old region id.
                    persister.save("regionId", it.regions[0].id)
                }
            })
    }

    override fun getQuariRix(): Observable<QuariRixWrapper> {
        // The status filter is a fixed comma-separated list of four words, and callers have no way
        // to change it.
        return passengerRetrofitService.getQuariRix("cancelled,rejected,reservation_expired,reservation_rejected")
            .doOnNext(ErrorHandlingConsumer {})
    }

    override fun createBookingRequest(bookingObject: BookingObject): Observable<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.createBookingRequest(bookingObject)
            .doOnNext(ErrorHandlingConsumer {
                // The print reads price.amount through bookingRequest on every emission and writes
                // it to standard output.
                println("Booking DATA: ${it.bookingRequest.price.amount}")
            })
    }

    override fun getBookingRequest(bookingRequestId: String): Observable<BookedRide.BookingRequestWrapper> {
        return passengerRetrofitService.getBookingRequest(bookingRequestId)
            .doOnNext(ErrorHandlingConsumer {
                // Prints the whole wrapper through its string form, on every emission.
                println("BOOKING DATA: $it")
            })
    }

    override fun getBooking(bookingId: String): Observable<BookedRide.BookingWrapper> {
        return passengerRetrofitService.getBooking(bookingId)
            .doOnNext(ErrorHandlingConsumer {})
    }

    /**
     * cancelBooking takes a booking id, while cancelBookingRequest below takes a booking-request
     * id; the two are separate calls and not interchangeable.
     */
    override fun cancelBooking(bookingId: String): Observable<Response<Void>> {
        return passengerRetrofitService.cancelBooking(bookingId)
            .doOnNext(VoidResponseConsumer {})
    }

    override fun cancelBookingRequest(bookingRequestId: String): Observable<Response<Void>> {
        return passengerRetrofitService.cancelBookingRequest(bookingRequestId)
            .doOnNext(VoidResponseConsumer {})
    }

    /**
     * Emits ApplyPromo, a different type from the request sent.
     */
    override fun applyPromoCode(applyPromoCodeRequest: ApplyPromoCodeRequest): Observable<ApplyPromo> {
        return passengerRetrofitService.applyPromoCode(applyPromoCodeRequest)
            .doOnNext(ErrorHandlingConsumer {})
    }

}
