package firebase

import app.api.ApiClient
import com.google.firebase.messaging.FirebaseMessaging
import io.dortatia.connect.data.pushNotifications.PushNotificationSubscription
import io.dortatia.connect.data.pushNotifications.PushNotificationSubscriptionWrapper
import io.reactivex.schedulers.Schedulers
import persistence.Persister

/**
 * Registers this device for the user's push notifications and keeps the Twilio access token that
 * incoming calls are registered with.
 */
class FirebaseInstanceIdHelper(
    private val firebaseMessaging: FirebaseMessaging,
    private val passengerApi: ApiClient,
    private val persister: Persister
) {

    /** Sends the device's messaging token to the backend as the user's push subscription. */
    fun registerDevice() {
        firebaseMessaging.token.addOnSuccessListener { token ->
            passengerApi.updatePushSubscription(
                PushNotificationSubscriptionWrapper(pushNotificationSubscription = PushNotificationSubscription(token = token))
            )
                .subscribeOn(Schedulers.io())
                .subscribe({}, {})
        }
    }

    /** The token calls are registered with from now on. */
    fun updateTwilioToken(accessToken: String) {
        persister.save(KEY_TWILIO_TOKEN, accessToken)
    }

    /** Keeps the token of the session being closed, to unregister its calls later. */
    fun saveTwilioToken(accessToken: String) {
        persister.save(KEY_PREVIOUS_TWILIO_TOKEN, accessToken)
    }

    companion object {
        const val KEY_TWILIO_TOKEN = "twilioAccessToken"
        const val KEY_PREVIOUS_TWILIO_TOKEN = "previousTwilioAccessToken"
    }
}
