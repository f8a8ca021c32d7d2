package di

import android.app.Activity
import android.content.res.Resources
import configuration.BackendConfigurationInteractor
import app.account.UserAccountInteractor
import app.dialog.DialogManager
import config.AppConfiguration
import dagger.Module
import dagger.Provides
import io.dortatia.connect.utils.IntentHelper

/**
 * The objects that belong to one activity: the activity itself, its IntentHelper and the
 * DialogManager that shows its dialogs. Each screen's component includes it.
 */
@Module
class ActivityModule(private val activity: Activity) {

    @Provides
    fun provideActivity(): Activity = activity

    @Provides
    fun provideIntentHelper(): IntentHelper = IntentHelper(activity)

    @Provides
    fun provideDialogManager(
        intentHelper: IntentHelper,
        backendConfigurationInteractor: BackendConfigurationInteractor,
        userAccountInteractor: UserAccountInteractor,
        resources: Resources,
        appConfiguration: AppConfiguration
    ): DialogManager = DialogManager(
        activity, intentHelper, backendConfigurationInteractor, userAccountInteractor, resources, appConfiguration
    )
}
