package sliding

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import cgc.saudi.R

/**
 * A disclaimer that slides in from the bottom of the screen with a positive and an optional
 * negative button. A back press or a tap outside cancels it.
 */
class SlidingDialog(activity: Activity, model: SlidingDialogModel) : Dialog(activity, R.style.DialogStyled) {

    private var positiveAction: () -> Unit = {}
    private var negativeAction: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_sliding)
        findViewById<TextView>(R.id.titleTextView).text = model.title
        findViewById<TextView>(R.id.messageTextView).text = model.description
        findViewById<Button>(R.id.positiveButton).apply {
            text = model.positiveButtonText
            setOnClickListener { dismiss(); positiveAction() }
        }
        findViewById<Button>(R.id.negativeButton).apply {
            if (model.negativeButtonText == null) {
                visibility = View.GONE
            } else {
                text = model.negativeButtonText
                setOnClickListener { dismiss(); negativeAction() }
            }
        }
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
