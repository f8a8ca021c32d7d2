package io.dortatia.connect.userAccount.login.view

import androidx.appcompat.app.AppCompatActivity
import androidx.viewbinding.ViewBinding
import app.ui.binding.ActivityLoginBinding

class LoginBindingInitializer(
        private val activity: AppCompatActivity
) : () -> ViewBinding {
    /**
     * Uses the activity's own inflater; the declared ViewBinding type forces callers to cast.
     */
    override fun invoke(): ViewBinding = ActivityLoginBinding.inflate(activity.layoutInflater)
}
