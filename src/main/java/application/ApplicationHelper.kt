package application

import android.app.Application

/** Facts about the installed app. */
class ApplicationHelper(private val application: Application) {

    fun getVersionName(): String =
        application.packageManager.getPackageInfo(application.packageName, 0).versionName ?: ""

    /** The store page of this app, to share with others. */
    fun appLink(): String = "https://play.google.com/store/apps/details?id=${application.packageName}"
}
