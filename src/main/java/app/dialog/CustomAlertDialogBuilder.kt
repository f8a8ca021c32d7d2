package app.dialog

import android.app.Activity
import androidx.appcompat.app.AlertDialog
import cgc.saudi.R

/**
 * An AlertDialog builder with the app's dialog theme.
 */
class CustomAlertDialogBuilder(activity: Activity) : AlertDialog.Builder(activity, R.style.DialogStyled)
