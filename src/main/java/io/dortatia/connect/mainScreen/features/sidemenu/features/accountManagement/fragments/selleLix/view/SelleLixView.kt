/*
 * Declares the single callback the SelleLix presenter uses to have its screen launch the intent it
 * supplies.
 */
package io.dortatia.connect.mainScreen.features.sidemenu.features.accountManagement.fragments.selleLix.view

import features.accountmanagement.AccountManagementPresenterHost
import android.content.Intent

interface SelleLixView : AccountManagementPresenterHost {
    fun navigateToEmailApp(appIntent: Intent)
}
