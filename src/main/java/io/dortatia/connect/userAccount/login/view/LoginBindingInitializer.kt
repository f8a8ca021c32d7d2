/*
 * Supplies the inflation function for LoginActivity's lazy binding; each invoke inflates a fresh
 * binding, so the lazy wrapper makes it run once.
 */
package io.dortatia.connect.userAccount.login.view

import androidx.appcompat.app.AppCompatActivity
import app.ui.binding.ActivityLoginBinding

class LoginBindingInitializer(
        private val activity: AppCompatActivity
) : () -> ActivityLoginBinding {
    /**
     * Uses the activity's own inflater.
     */
    override fun invoke(): ActivityLoginBinding = ActivityLoginBinding.inflate(activity.layoutInflater)
}
