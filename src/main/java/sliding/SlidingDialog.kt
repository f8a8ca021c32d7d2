package sliding

import android.app.Activity
import android.view.View
import android.widget.Button
import android.widget.TextView
import cgc.saudi.R

/**
 * A disclaimer that slides in from the bottom of the screen with a positive and an optional
 * negative button. A back press or a tap outside cancels it.
 */
class SlidingDialog(activity: Activity, model: SlidingDialogModel) : BottomActionDialog(activity) {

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
    }
}
