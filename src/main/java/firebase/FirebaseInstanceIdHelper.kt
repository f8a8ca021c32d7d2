package firebase

import android.util.Log
import app.api.ApiClient
import com.google.firebase.messaging.FirebaseMessaging
import com.twilio.voice.RegistrationException
import com.twilio.voice.RegistrationListener
import com.twilio.voice.Voice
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

    /** Registers this device for incoming calls with [accessToken], the token used from now on. */
    fun updateTwilioToken(accessToken: String) {
        persister.save(KEY_TWILIO_TOKEN, accessToken)
        firebaseMessaging.token.addOnSuccessListener { fcmToken ->
            Voice.register(accessToken, Voice.RegistrationChannel.FCM, fcmToken, object : RegistrationListener {
                override fun onRegistered(accessToken: String, fcmToken: String) = Unit

                override fun onError(exception: RegistrationException, accessToken: String, fcmToken: String) {
                    Log.w(TAG, "Registration for incoming calls failed", exception)
                }
            })
        }
    }

    /** Keeps the token of the session being closed, to unregister its calls later. */
    fun saveTwilioToken(accessToken: String) {
        persister.save(KEY_PREVIOUS_TWILIO_TOKEN, accessToken)
    }

    companion object {
        private const val TAG = "FirebaseInstanceIdHelper"
        const val KEY_TWILIO_TOKEN = "twilioAccessToken"
        const val KEY_PREVIOUS_TWILIO_TOKEN = "previousTwilioAccessToken"
    }
}
