package io.dortatia.connect.userAccount.base.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import io.reactivex.Observable
import com.jakewharton.rxbinding3.widget.textChanges

/**
 * A vertical form: it finds its UserAccountFormTextInputLayouts and tells whether the visible
 * required ones are filled. The form screens listen to requiredFieldsTextChangedObservable to
 * enable or disable their submit button.
 */
class UserAccountFormLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    init {
        orientation = VERTICAL
    }

    /** Emits whenever the text of any input of the form changes (not on subscription). */
    val requiredFieldsTextChangedObservable: Observable<*>
        get() = Observable.merge(inputLayouts().mapNotNull { it.editText?.textChanges()?.skipInitialValue() })

    fun areRequiredFieldsFilled(): Boolean = requiredInputs().all { it.isFilled() }

    fun isValid(): Boolean = areRequiredFieldsFilled()

    /** Clears the errors shown on the inputs. */
    fun reset() = inputLayouts().forEach { it.removeError() }

    /** Clears the typed text and the errors. */
    fun clearForm() = inputLayouts().forEach { it.clear() }

    /** Nothing is held beyond the subscriptions the screen disposes; errors are cleared. */
    fun release() = reset()

    private fun requiredInputs() = inputLayouts().filter { it.isRequired && it.isShownInForm() }

    private fun UserAccountFormTextInputLayout.isShownInForm(): Boolean {
        var view: View = this
        while (view !== this@UserAccountFormLayout) {
            if (view.visibility != View.VISIBLE) return false
            view = view.parent as? View ?: return true
        }
        return true
    }

    private fun inputLayouts(): List<UserAccountFormTextInputLayout> =
        mutableListOf<UserAccountFormTextInputLayout>().also { collect(this, it) }

    private fun collect(group: ViewGroup, into: MutableList<UserAccountFormTextInputLayout>) {
        for (i in 0 until group.childCount) {
            when (val child = group.getChildAt(i)) {
                is UserAccountFormTextInputLayout -> into.add(child)
                is ViewGroup -> collect(child, into)
            }
        }
    }
}
