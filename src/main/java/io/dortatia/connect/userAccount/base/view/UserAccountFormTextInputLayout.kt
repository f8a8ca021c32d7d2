package io.dortatia.connect.userAccount.base.view

import android.content.Context
import android.util.AttributeSet
import com.google.android.material.textfield.TextInputLayout

/**
 * A text input of an account form. It counts as required when the layout marks it with
 * `android:tag="required"` or when setRequired(true) is called.
 */
class UserAccountFormTextInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : TextInputLayout(context, attrs) {

    var isRequired: Boolean = tag == REQUIRED_TAG
        private set

    fun setRequired(required: Boolean) {
        isRequired = required
    }

    fun isFilled(): Boolean = !editText?.text.isNullOrBlank()

    fun removeError() {
        error = null
        isErrorEnabled = false
    }

    fun clear() {
        editText?.text?.clear()
        removeError()
    }

    private companion object {
        const val REQUIRED_TAG = "required"
    }
}
