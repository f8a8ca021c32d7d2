/*
 * Maps each backend endpoint to a Retrofit method. The annotation gives the HTTP verb and relative
 * path, @Path values fill the braces, @Query values become query parameters and @Body objects are
 * serialized as the request body. Two styles coexist: account, booking and payment calls return
 * RxJava Observable (one Single), while ride-history, subscription, voucher and wallet-load calls
 * are suspend functions. Several calls share a route or use near-identical routes, so the
 * annotation path decides which resource is reached, not the method name.
 */
package app.api

import com.google.gson.JsonElement
import com.google.gson.JsonObject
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
import io.dortatia.connect.data.userAccount.registration.UserRegistrationConfirmation
import io.dortatia.connect.data.userAccount.registration.VerifyOtpCodeRequest
import io.dortatia.connect.data.userAccount.requestInvitation.RequestInvitationRequest
import io.dortatia.connect.rideHistory.model.RideHistory
import io.dortatia.connect.rideHistory.model.VehicleRouteModel
import io.dortatia.connect.subscription.model.DistanceSubscriptionModel
import io.dortatia.connect.subscription.model.PurchasedSubscriptionModel
import io.dortatia.connect.subscription.model.SubscriptionListModel
import io.dortatia.connect.voucher.model.VoucherModel
import io.dortatia.connect.voucher.model.VoucherRedemptionHistoryModel
import io.dortatia.connect.wallet.model.LoadWallet
import io.dortatia.connect.wallet.model.TapResponseModel
import io.dortatia.connect.wallet.model.TopUpWallet
import io.dortatia.connect.wallet.model.TransactionHistoryModel
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Retrofit definitions. Paths have no leading slash, so they resolve under the base URL's path; a
 * leading slash would drop it. Trailing slashes are sent as written. The suspend calls return
 * Response<T> and do not throw on HTTP errors, so callers must check isSuccessful. The others
 * return Observable.
 */
interface ApiService {

    @HTTP(method = "DELETE", path = "v0/id/users/me", hasBody = true)
    fun deleteAccount(@Body deleteAccountRequest: LoginRequest): Observable<Response<Void>>

    @GET("v0/feedback_forms/rideshare_rides")
    fun getFeedbackForm(): Observable<FeedbackFormWrapper>

    /**
     * redirectUri is URL-encoded as a query value, so a full URI can be passed as is.
     */
    @GET("v0/id/providers")
    fun getProviders(@Query("redirect_uri") redirectUri: String): Observable<ProvidersWrapper>

    /**
     * This is the same POST path used by addStripePaymentMethod and addTapPaymentMethod. The three
     * calls differ only in the body type serialized.
     */
    @POST("v0/users/{user_id}/wallet/payment_methods")
    fun addBraintreePaymentMethod(@Body addBraintreePaymentMethodRequest: AddBraintreePaymentMethodRequest, @Path("user_id") userId: String): Observable<PaymentMethod>

    @POST("v1/otp_authentication/request_code")
    fun requestOtpCode(@Body requestOtpCodeRequest: RequestOtpCodeRequest): Observable<OtpCodeExpiration>

    /**
     * A PATCH with no body. Because the result is Response<Void>, a non-2xx status is delivered as
     * a Response value, not as a stream error.
     */
    @PATCH("v1/bookings/{booking_id}/cancellation")
    fun cancelBooking(@Path("booking_id") bookingId: String): Observable<Response<Void>>

    @GET("v0/regions/{region_id}")
    fun getRegion(@Path("region_id") regionId: String): Observable<Region>

    @POST("v0/id/users/sign_in")
    fun signIn(@Body loginRequest: LoginRequest): Observable<User>

    @PATCH("v0/users/{user_id}/wallet")
    fun changeActivePaymentMethod(@Body changeActivePaymentMethodRequest: ChangeActivePaymentMethodRequest, @Path("user_id") userId: String): Observable<Wallet>

    /**
     * The JsonElement is serialized unchanged, so whatever fields the caller builds are sent.
     */
    @POST("v0/id/providers/{provider_name}/oauth_implicit_sign_in")
    fun oauthImplicitSignIn(@Body payload: JsonElement, @Path("provider_name") providerName: String): Observable<User>

    /**
     * These query names are camelCase, unlike the snake_case names on v0 routes. page is an Int
     * and is sent as its decimal text.
     */
    @GET("v1/ride-history")
    suspend fun getRideHistory(
        @Query("passengerReference") passengerRefrence: String,
        @Query("fromTime") fromTime: String,
        @Query("toTime") toTime: String,
        @Query("page") page: Int
    ): Response<RideHistory>

    @POST("v1/authorize-tap")
    suspend fun authorizeTap(
        @Body token: JsonObject,
    ): Response<TapResponseModel>

    @GET("v1/subscriptions")
    suspend fun getSubscriptions(): Response<SubscriptionListModel>

    @GET("v1/voucher_redemption_history/{user_id}/")
    suspend fun getVoucherRedemptionHistory(@Path("user_id") userId: String): Response<VoucherRedemptionHistoryModel>

    @POST("v1/redeem-voucher")
    suspend fun redeemVoucher(@Body body: JsonObject): Response<VoucherModel>

    @POST("v0/id/providers/{provider_name}/oauth_sign_in")
    fun oauthSignIn(@Body oauthLoginRequest: OauthLoginRequest, @Path("provider_name") providerName: String): Observable<User>

    @POST("v1/booking_requests/dbs/search")
    suspend fun searchDbsBookingRequests(
        @Body token: JsonObject,
    ): Response<DistanceSubscriptionModel>

    @GET("v1/data/metrics/get_vehicle_route_sequence")
    suspend fun getVehicleRouteSequence(
        @Query("regionId") regionId: String,
        @Query("routeId") routeId: String,
    ): Response<VehicleRouteModel>

    /**
     * The path here is wallet/{id}/topup and returns LoadWallet. topUpWallet instead posts to
     * wallet/topup/{id}/ and returns TopUpWallet, so the two are not interchangeable.
     */
    @POST("v1/wallet/{wallet_id}/topup")
    suspend fun topUpLoadWallet(
        @Body body: JsonObject,
        @Path("wallet_id") wallet_id: String
    ): Response<LoadWallet>

    /**
     * This route uses plural "wallets" with a trailing slash, unlike the singular wallet routes
     * around it.
     */
    @GET("v1/wallets/{wallet_id}/")
    suspend fun getLoadWallet(@Path("wallet_id") wallet_id: String): Response<LoadWallet>

    @POST("v0/users/password")
    fun resetPassword(@Body forgotPasswordRequest: ForgotPasswordRequest): Observable<Response<Void>>

    /**
     * The covering string is sent verbatim as one query value.
     */
    @GET("v0/regions")
    fun getRegions(@Query("covering") covering: String): Observable<RegionsWrapper>

    /**
     * The GET path is the same as getWallet's. This is the suspend form returning
     * Response<Wallet>, while getWallet emits Wallet through an Observable.
     */
    @GET("v0/users/{user_id}/wallet")
    suspend fun fetchWallet(@Path("user_id") userId: String): Response<Wallet>

    /**
     * Retrofit omits a query parameter whose value is null, so passing null sends no include at
     * all.
     */
    @GET("v1/upcoming_rides")
    fun getQuariRix(@Query("include") include: String?): Observable<QuariRixWrapper>

    @POST("v1/wallet/topup/{wallet_id}/")
    suspend fun topUpWallet(
        @Body body: JsonObject,
        @Path("wallet_id") wallet_id: String
    ): Response<TopUpWallet>

    /**
     * The argument named userId fills the subscription_id path segment.
     */
    @POST("v1/subscription/{subscription_id}")
    suspend fun updateSubscription(
        @Path("subscription_id") userId: String,
        @Body body: JsonObject
    ): Response<PurchasedSubscriptionModel>

    /**
     * count is sent as pageNo and page_size as pageSize. pageSize is passed as a String while
     * pageNo is an Int, so callers format them differently.
     */
    @GET("v1/wallet/{wallet_id}/transactions")
    suspend fun getWalletTransactions(
        @Path("wallet_id") wallet_id: String,
        @Query("transactionStartDate") start_date: String,
        @Query("transactionEndDate") end_date: String,
        @Query("pageNo") count: Int,
        @Query("pageSize") page_size: String
    ): Response<TransactionHistoryModel>

    /**
     * Returns Single rather than Observable.
     */
    @GET("v0/id/users/me")
    fun getCurrentUser(): Single<User>

    /**
     * A POST with no body: the request carries only the path.
     */
    @POST("v0/documents/passenger_legal/signature")
    fun signPassengerLegal(): Observable<Response<Void>>

    /**
     * Despite being a GET, this returns the full User, so callers can replace their cached user
     * with the result.
     */
    @GET("v0/id/users/me/providers/{provider_name}/data_update")
    fun refreshProviderData(@Path("provider_name") providerName: String): Observable<User>

    @POST("v1/promo_codes/apply")
    fun applyPromoCode(@Body applyPromoCodeRequest: ApplyPromoCodeRequest): Observable<ApplyPromo>

    @POST("v1/booking_requests")
    fun createBookingRequest(@Body bookingObject: BookingObject): Observable<BookedRide.BookingRequestWrapper>

    @PATCH("v0/id/users/me")
    fun updateUser(@Body editUserDataRequest: EditUserDataRequest): Observable<User>

    @POST("v0/id/users/me/resend_email_account_verification")
    fun resendEmailVerification(): Observable<Response<Void>>

    @POST("v1/referral_codes/validate")
    fun validateReferralCode(@Body referralCodeValidateRequest: ReferralCodeValidateRequest): Observable<Response<Void>>

    @DELETE("v0/id/users/sign_out")
    fun signOut(): Observable<Response<Void>>

    @POST("v0/invitations")
    fun requestInvitation(@Body requestInvitationRequest: RequestInvitationRequest): Observable<Response<Void>>

    /**
     * Typed UserRegistrationConfirmation, whereas ApiClient.register is typed User.
     */
    @POST("v0/id/users")
    fun register(@Body registrationRequest: RegistrationRequest): Observable<UserRegistrationConfirmation>

    /**
     * The signature lists payment_method_id before user_id, the reverse of their order in the
     * path. Retrofit matches by name, so only the caller's argument order matters.
     */
    @DELETE("v0/users/{user_id}/wallet/payment_methods/{payment_method_id}/")
    fun deletePaymentMethod(@Path("payment_method_id") paymentMethodId: String, @Path("user_id") userId: String): Observable<Response<Void>>

    /**
     * The bracketed name plus a List makes Retrofit repeat the key per element. For example,
     * ["voice", "video"] becomes capabilities[]=voice&capabilities[]=video.
     */
    @GET("v1/voip_calls/twilio/access_token")
    fun getTwilioAccessToken(@Query("capabilities[]") capabilities: List<String>, @Query("push_credential_type") pushCredentialType: String): Observable<TwilioAccessTokenWrapper>

    @GET("v1/booking_requests/{booking_request_id}/")
    fun getBookingRequest(@Path("booking_request_id") bookingRequestId: String): Observable<BookedRide.BookingRequestWrapper>

    @PUT("v0/push_notification_subscription")
    fun updatePushSubscription(@Body pushNotificationSubscriptionWrapper: PushNotificationSubscriptionWrapper): Observable<PushNotificationSubscriptionWrapper>

    @GET("v0/payment_providers/{provider_name}/web_links")
    fun getPaymentProviderLinks(@Path("provider_name") provider: String): Observable<PaymentProviderLinksWrapper>

    @GET("v0/users/{user_id}/wallet")
    fun getWallet(@Path("user_id") userId: String):  Observable<Wallet>

    @GET("v1/bookings/{booking_id}/")
    fun getBooking(@Path("booking_id") bookingId: String): Observable<BookedRide.BookingWrapper>

    @POST("v0/users/{user_id}/wallet/payment_methods")
    fun addStripePaymentMethod(
        @Body addStripePaymentMethodRequest: AddStripePaymentMethodRequest,
        @Path("user_id") userId: String
    ): Observable<PaymentMethod>

    /**
     * The path segment is provider_name, filled from the parameter named provider.
     * getPaymentProviderLinks does the same.
     */
    @GET("v0/payment_providers/{provider_name}/tokens")
    fun getPaymentProviderTokens(@Path("provider_name") provider: String): Observable<PaymentProviderTokensWrapper>

    @POST("v0/users/{user_id}/wallet/payment_methods")
    fun addTapPaymentMethod(
        @Body addTapPaymentMethodRequest: AddTapPaymentMethodRequest,
        @Path("user_id") userId: String
    ): Observable<PaymentMethod>

    @PATCH("v1/booking_requests/{booking_request_id}/cancellation")
    fun cancelBookingRequest(@Path("booking_request_id") bookingRequestId: String): Observable<Response<Void>>

    @POST("v0/feedback/rideshare_rides")
    fun sendFeedback(@Body sendFeedbackRequest: SendFeedbackRequest): Observable<Response<Void>>

    /**
     * The body goes first, then payment_method_id, then user_id, so the String ids follow the same
     * order as in ApiClient.updatePreparatoryData.
     */
    @PUT("v0/users/{user_id}/wallet/payment_methods/{payment_method_id}/preparatory_data")
    fun updatePreparatoryData(
        @Body preparatoryData: PreparatoryDataRequest,
        @Path("payment_method_id") paymentMethodId: String,
        @Path("user_id") userId: String
    ): Observable<Response<Void>>

    /**
     * Unlike most void-style account calls, this one parses a typed OtpVerificationResponse from
     * the body.
     */
    @POST("v1/otp_authentication/confirm_phone_number")
    fun verifyOtpCode(@Body verifyOtpCodeRequest: VerifyOtpCodeRequest): Observable<OtpVerificationResponse>
}
