package persistence

import io.dortatia.connect.data.userAccount.login.CustomerReferralProgram
import io.dortatia.connect.data.userAccount.login.User

/**
 * The signed-in user, kept through [Persister]. The user id and token are also kept as plain
 * "user_id" / "authenticationToken" strings, the keys the screens read from the same preferences.
 */
class UserAccountPersisterHelper(private val persister: Persister) {

    /**
     * Saves [user] as the signed-in user. A user without a token (e.g. a profile refresh) keeps
     * the stored one. Returns the user as saved.
     */
    fun saveLoggedInUser(user: User): User {
        if (user.authenticationToken.isEmpty()) {
            user.authenticationToken = getAuthToken()
        }
        persister.save(KEY_USER, user)
        persister.save(KEY_USER_ID, user.id)
        persister.save(KEY_AUTH_TOKEN, user.authenticationToken)
        return user
    }

    fun clearSavedUser() {
        USER_KEYS.forEach { persister.delete(it) }
    }

    fun isUserLoggedIn(): Boolean = getAuthToken().isNotEmpty()

    fun hasSkippedLogin(): Boolean = persister.get(KEY_SKIPPED_LOGIN, Boolean::class.java) ?: false

    fun getAuthToken(): String = persister.get(KEY_AUTH_TOKEN, String::class.java) ?: ""

    fun getCurrentUserId(): String = persister.get(KEY_USER_ID, String::class.java) ?: ""

    fun getEmail(): String = user()?.email ?: ""

    /** The address still waiting for confirmation, shown when no confirmed one exists. */
    fun getUnconfirmedEmail(): String = user()?.unconfirmedEmail ?: ""

    fun getPhoneNumber(): String = user()?.confirmedPhoneNumber ?: ""

    fun getName(): String = user()?.let { "${it.firstName} ${it.lastName}".trim() } ?: ""

    fun getNationality(): String = user()?.nationality ?: ""

    fun getGender(): String = user()?.gender ?: ""

    fun getAge(): String = user()?.age ?: ""

    fun customerReferralProgram(): CustomerReferralProgram? = user()?.customerReferralProgram

    /** When the last OTP code was requested (epoch millis), 0 when none is pending. */
    fun getOtpRequestTime(): Long = persister.get(KEY_OTP_REQUEST_TIME, Long::class.java) ?: 0L

    fun setOtpRequestTime(time: Long) {
        persister.save(KEY_OTP_REQUEST_TIME, time)
    }

    private fun user(): User? = persister.get(KEY_USER, User::class.java)

    companion object {
        const val KEY_USER = "loggedInUser"
        const val KEY_USER_ID = "user_id"
        const val KEY_AUTH_TOKEN = "authenticationToken"
        const val KEY_SKIPPED_LOGIN = "skippedLogin"
        const val KEY_OTP_REQUEST_TIME = "otpRequestTime"

        /** The user and what the account flows store beside it in the same preferences. */
        private val USER_KEYS = listOf(
            KEY_USER, KEY_USER_ID, KEY_AUTH_TOKEN, KEY_OTP_REQUEST_TIME,
            "walletId", "walletBalance", "currency", "customerResourceId", "createdBy"
        )
    }
}
