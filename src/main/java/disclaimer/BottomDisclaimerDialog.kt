package disclaimer

import android.app.Activity
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.routes.model.BottomDisclaimerModel
import sliding.BottomActionDialog

/**
 * The disclaimer shown at the bottom of the screen before a ride is requested. The request button
 * is the positive action and the cancel label the negative one; a back press or a tap outside
 * cancels it.
 */
class BottomDisclaimerDialog(model: BottomDisclaimerModel, activity: Activity) : BottomActionDialog(activity) {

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
    }
}
