package sliding

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import cgc.saudi.R

/**
 * A dialog at the bottom of the screen with a positive and a negative action; a back press or a
 * tap outside cancels it. The sliding and the bottom disclaimer dialogs build on it.
 */
abstract class BottomActionDialog(activity: Activity) : Dialog(activity, R.style.DialogStyled) {

    protected var positiveAction: () -> Unit = {}
    protected var negativeAction: () -> Unit = {}

    init {
        setCancelable(true)
        setCanceledOnTouchOutside(true)
        window?.apply {
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setGravity(Gravity.BOTTOM)
            setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            attributes = attributes.also { it.windowAnimations = R.style.BottomDisclaimerDialogAnimation }
        }
    }

    fun setOnPositiveClick(action: () -> Unit) {
        positiveAction = action
    }

    fun setOnNegativeClick(action: () -> Unit) {
        negativeAction = action
    }
}
