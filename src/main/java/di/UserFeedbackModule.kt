/*
 * Supplies the feedback view it is built with and, from the Activity, the host screen and two
 * system services.
 */
package di

import android.app.Activity
import android.content.Context
import android.view.accessibility.AccessibilityManager
import android.view.inputmethod.InputMethodManager
import dagger.Module
import dagger.Provides
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.userFeedback.view.UserFeedbackView

@Module
class UserFeedbackModule(private val view: UserFeedbackView) {

    @Provides
    fun provideView(): UserFeedbackView = view

    /**
     * The cast throws ClassCastException when the hosting Activity does not implement
     * MainScreenView.
     */
    @Provides
    fun provideMainScreenView(activity: Activity): MainScreenView = activity as MainScreenView

    /**
     * Activity is not bound in this module, so the component's graph must supply it; the return
     * type is inferred from the cast.
     */
    @Provides
    fun provideInputMethodManager(activity: Activity) =
        activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

    @Provides
    fun provideAccessibilityManager(activity: Activity) =
        activity.getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager
}
