package io.dortatia.connect.data.pushNotifications

import io.dortatia.connect.data.error.ErrorDataModel
import io.dortatia.connect.data.error.ErrorDataModelWrapper

/** The device's push registration (sent and echoed back by PUT v0/push_notification_subscription). */
data class PushNotificationSubscriptionWrapper(
    override val error: ErrorDataModel? = null,
    val pushNotificationSubscription: PushNotificationSubscription = PushNotificationSubscription()
) : ErrorDataModelWrapper

data class PushNotificationSubscription(
    val token: String = "",
    val platform: String = "android"
)
