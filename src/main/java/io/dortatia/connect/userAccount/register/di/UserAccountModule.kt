package io.dortatia.connect.userAccount.register.di

import android.content.Context
import app.registration.PhoneNumberHelper
import app.registration.TelecomManagerHelper
import dagger.Module
import dagger.Provides
import helpers.OAuthHelper

/**
 * The device-side helpers of the account screens: phone numbers, the network country, OAuth.
 */
@Module
class UserAccountModule(private val context: Context) {

    @Provides
    fun providePhoneNumberHelper(): PhoneNumberHelper = PhoneNumberHelper()

    @Provides
    fun provideTelecomManagerHelper(): TelecomManagerHelper = TelecomManagerHelper(context)

    @Provides
    fun provideOAuthHelper(): OAuthHelper = OAuthHelper()
}
