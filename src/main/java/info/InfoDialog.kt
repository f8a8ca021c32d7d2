/*
 * Builds the whole dialog in its constructor. The title is the app name, the message is the
 * installed version name put into app_version, and one OK button closes the dialog.
 */
package info

import android.app.Activity
import android.content.pm.PackageManager
import androidx.appcompat.app.AlertDialog
import cgc.saudi.R

/**
 * The app's information: its name and the installed version.
 */
class InfoDialog(activity: Activity) : AlertDialog(activity, R.style.DialogStyled) {

    init {
        setTitle(R.string.app_name)
        // If the package lookup fails or yields no version name, the message gets an empty string
        // instead.
        val versionName = try {
            activity.packageManager.getPackageInfo(activity.packageName, 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
            null
        }
        setMessage(activity.getString(R.string.app_version, versionName.orEmpty()))
        setButton(BUTTON_POSITIVE, activity.getString(R.string.ok)) { dialog, _ -> dialog.dismiss() }
    }
}
