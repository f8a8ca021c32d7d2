package disclaimer

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.routes.model.BottomDisclaimerModel

/**
 * The disclaimer shown at the bottom of the screen before a ride is requested. The request button
 * is the positive action and the cancel label the negative one; a back press or a tap outside
 * cancels it.
 */
class BottomDisclaimerDialog(model: BottomDisclaimerModel, activity: Activity) : Dialog(activity, R.style.DialogStyled) {

    private var positiveAction: () -> Unit = {}
    private var negativeAction: () -> Unit = {}

    init {
        setContentView(R.layout.dialog_bottom_disclaimer)
        findViewById<ImageView>(R.id.messageImageView).setImageResource(model.iconResId)
        findViewById<TextView>(R.id.titleTextView).text = model.title
        findViewById<TextView>(R.id.processingTimeTextView).text = model.processingTimeText
        findViewById<TextView>(R.id.messageTextView).text = model.priceDisclaimer
        findViewById<Button>(R.id.positiveButton).apply {
            text = model.positiveButtonText
            setOnClickListener { dismiss(); positiveAction() }
        }
        findViewById<Button>(R.id.negativeButton).apply {
            text = model.cancelLabel
            setOnClickListener { dismiss(); negativeAction() }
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
