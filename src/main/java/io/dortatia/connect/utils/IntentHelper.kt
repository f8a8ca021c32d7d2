package io.dortatia.connect.utils

import android.content.Context
import android.content.Intent
import android.net.Uri
import io.dortatia.connect.data.links.Link

/**
 * Builds the intents that leave the app (store page, mail app, phone, deep links, other apps) and
 * tells whether the device can handle one.
 */
class IntentHelper(private val context: Context) {

    /** The launch intent of an installed app, or its store page when it is not installed. */
    fun getPackageIntent(packageName: String): Intent =
        context.packageManager.getLaunchIntentForPackage(packageName) ?: createStoreIntent(packageName)

    fun isResolvable(intent: Intent): Boolean =
        intent.resolveActivity(context.packageManager) != null

    fun createStoreIntent(packageName: String): Intent {
        val marketIntent = Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=$packageName"))
        return if (isResolvable(marketIntent)) {
            marketIntent
        } else {
            Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=$packageName"))
        }
    }

    /** Opens the user's mail app on its inbox. */
    fun createMailIntent(): Intent =
        Intent.makeMainSelectorActivity(Intent.ACTION_MAIN, Intent.CATEGORY_APP_EMAIL)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)

    fun createIntent(action: String, uri: String): Intent = Intent(action, Uri.parse(uri))

    /**
     * Opens the link in the app it names when that app can handle it, otherwise as a plain view
     * intent; a link without a URL opens the named app (or its store page).
     */
    fun createDeepLinkIntent(link: Link): Intent {
        val url = link.url
        val packageName = link.androidPackageName
        if (url == null) {
            return if (packageName != null) getPackageIntent(packageName) else Intent(Intent.ACTION_VIEW)
        }
        val viewIntent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
        if (packageName != null) {
            val appIntent = Intent(viewIntent).setPackage(packageName)
            return if (isResolvable(appIntent)) appIntent else viewIntent
        }
        return viewIntent
    }
}
