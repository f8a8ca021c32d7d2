/*
 * Shows a bottom-anchored, full-window dialog that lists the rides of an intermodal route and asks
 * the user to confirm the booking. The constructor inflates the binding, installs it as content,
 * styles the window and then fills every view from the model, so the model must be complete when
 * the dialog is created. Callers supply button callbacks through the two setters. The click
 * listeners read the callback fields only when tapped, so the setters may be called after
 * construction, and an unset callback does nothing.
 */
package route.display

import android.app.Dialog
import android.content.Context
import android.graphics.Color.TRANSPARENT
import android.graphics.drawable.ColorDrawable
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import cgc.saudi.R
import app.ui.binding.IntermodalDisclaimerBinding
import io.dortatia.connect.mainScreen.features.routes.model.IntermodalDisclaimerModel
import io.dortatia.connect.utils.setAccessibilityActionFromResource

class IntermodalDisclaimerDialog(
    private val model: IntermodalDisclaimerModel,
    context: Context
) : Dialog(context) {

    private val segmentAdapter = RideSegmentAdapter()

    private val binding: IntermodalDisclaimerBinding =
        IntermodalDisclaimerBinding.inflate(LayoutInflater.from(context))

    private var positiveAction: () -> Unit = NoOpPrimaryAction
    private var negativeAction: () -> Unit = NoOpSecondaryAction

    init {
        setContentView(binding.root)

        configureWindow()

        populateViews()
    }

    private fun populateViews() {
        binding.apply {
            title.text = model.title
            segmentAdapter.setSegments(model.rideDetailSegmentModels)
            segmentsRecyclerView.adapter = segmentAdapter
            intermodalDisclaimerPositiveButton.text = model.positiveButtonText
            passengerText.text = model.passengerText
            // The whole payment group is hidden when no payment method is shown, while the icon
            // inside it has its own flag. The image resource is set only when that icon is
            // visible.
            intermodalDisclaimerPaymentGroup.visibility =
                if (model.paymentMethodModel.isPaymentMethodVisible) View.VISIBLE else View.GONE
            paymentMethodText.text = model.paymentMethodModel.paymentMethodTypeText
            interModalDisclaimerPaymentTypeImageView.visibility =
                if (model.paymentMethodModel.isPaymentMethodIconVisible) View.VISIBLE else View.GONE

            if (model.paymentMethodModel.isPaymentMethodIconVisible) {
                interModalDisclaimerPaymentTypeImageView.setImageResource(model.paymentMethodModel.paymentMethodIconResId)
            }

            // Dismisses before running the callback. The negative button only runs its callback
            // and leaves the dialog open unless that callback closes it.
            intermodalDisclaimerPositiveButton.setOnClickListener { dismiss(); positiveAction.invoke() }
            negativeButton.setOnClickListener { negativeAction.invoke() }

            // Returning true consumes every touch on the backdrop, so the first down event already
            // cancels the dialog.
            backgroundView.setOnTouchListener { _, _ ->
                cancel()
                true
            }

            intermodalDisclaimerPositiveButton.setAccessibilityActionFromResource(R.string.proceed_with_booking)
        }
    }

    private fun configureWindow() {
        window?.setBackgroundDrawable(ColorDrawable(TRANSPARENT))
        window?.setGravity(Gravity.BOTTOM)
        window?.setLayout(MATCH_PARENT, MATCH_PARENT)
        window?.setDimAmount(0.3f)
        window?.attributes?.windowAnimations = R.style.BottomDisclaimerDialogAnimation
    }

    fun setNegativeAction(negativeAction: () -> Unit) {
        this.negativeAction = negativeAction
    }

    fun setPositiveAction(positiveAction: () -> Unit) {
        this.positiveAction = positiveAction
    }

    private object NoOpPrimaryAction : () -> Unit {
        override fun invoke() = Unit
    }

    private object NoOpSecondaryAction : () -> Unit {
        override fun invoke() = Unit
    }
}
