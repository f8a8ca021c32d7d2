/*
 * Draws the active ride card, gets its presenter through Dagger and starts that presenter when the
 * view is constructed. Header changes can fade the card out, swap in the new content and fade it
 * back in. Showing the card clears any leftover translation and fades in only from zero alpha.
 * Sliding out moves the card up by its height plus margins, then hides it and restores the
 * collapsed alpha and scale so the next show starts from a fresh state. Clicks go to the
 * presenter, and the accessibility click action gets a details label.
 */
package io.dortatia.connect.mainScreen.features.activeRideCard.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.accessibility.AccessibilityNodeInfo
import android.view.animation.AnticipateInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import app.ui.binding.FeatureActiveRideCardBinding
import cardinjection.ActiveRideCardModule
import cardinjection.DaggerActiveRideCardComponent
import cardpresenter.ActiveRideCardPresenter
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.activeRideCard.model.ActiveRideCardModel
import io.dortatia.connect.utils.animateFadeIn
import io.dortatia.connect.utils.animateFadeOut
import io.dortatia.connect.utils.getViewHeightWithMargins
import io.dortatia.connect.utils.visibilityOfNullable
import javax.inject.Inject

class ActiveRideCardLayout(context: Context, attrs: AttributeSet) : ConstraintLayout(context, attrs), ActiveRideCardView {

    /**
     * The binding is lazy, so the layout is inflated into this view on first access rather than
     * during construction.
     */
    private val binding: FeatureActiveRideCardBinding by lazy {
        FeatureActiveRideCardBinding.inflate(LayoutInflater.from(context), this, true)
    }

    @Inject lateinit var activeRideCardPresenter: ActiveRideCardPresenter

    init {
        initialize()
    }

    /**
     * Order matters: the lateinit presenter must be injected before bindClickListener or start
     * touch it, and the collapsed state is set before start so an early show fades in from alpha
     * 0.
     */
    private fun initialize() {
        injectDependencies()
        resetAnimationState()
        bindClickListener()
        activeRideCardPresenter.start()
    }

    private fun bindClickListener() {
        setOnClickListener {
            activeRideCardPresenter.onCardClicked()
        }
    }

    /**
     * Builds a component whose module holds this layout, then fills the lateinit presenter field.
     */
    override fun View.injectDependencies() {
        DaggerActiveRideCardComponent.builder()
            .viewHelper(getViewHelper())
            .activeRideCardModule(ActiveRideCardModule(this@ActiveRideCardLayout))
            .build()
            .inject(this@ActiveRideCardLayout)
    }

    override fun View.layoutResId(): Int = R.layout.feature_active_ride_card

    override fun onDestroy() = activeRideCardPresenter.stop()

    /**
     * When animated, the new header is applied only when the fade-in that animateFadeOut's
     * callback launches begins, so the old content stays visible during the fade-out.
     */
    override fun updateHeader(header: ActiveRideCardModel.Header?, animate: Boolean) {
        if (animate) {
            animateFadeOut {
                animateFadeIn()?.withStartAction {
                    applyHeader(header)
                }
            }
        } else {
            applyHeader(header)
        }
    }

    override fun showWithFadeIn() {
        show()
        translationY = 0f
        // The fade runs only when the card is fully transparent, so calling this on a card that is
        // already visible does not restart it.
        if (alpha == 0f) animateFadeIn()?.setDuration(200L)?.alpha(1f)
    }

    override fun slideOut() {
        animate()
            .setDuration(300)
            .setInterpolator(AnticipateInterpolator())
            .translationY(-getViewHeightWithMargins().toFloat())
            .withEndAction { finishHide() }
    }

    override fun setPickupText(text: String?) = with(binding) {
        featureActiveRideCardSecondaryText.text = text
        // Only the text changes; the line is also kept out of accessibility as a separate node.
        featureActiveRideCardSecondaryText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun setDropoffText(text: String?) = with(binding) {
        featureActiveRideCardThirdText.text = text
        featureActiveRideCardThirdText.importantForAccessibility = IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo) {
        super.onInitializeAccessibilityNodeInfo(info)
        val tapAction = AccessibilityNodeInfo.AccessibilityAction(
            AccessibilityNodeInfo.ACTION_CLICK,
            context.getString(R.string.see_details_action)
        )
        info.addAction(tapAction)
    }

    private fun applyHeader(header: ActiveRideCardModel.Header?) {
        binding.featureActiveRideCardPrimaryText.text = header?.title
        binding.featureActiveRideCardPrimaryText.contentDescription = header?.contentDescription
        header?.icon?.let { icon ->
            binding.featureActiveRideCardIcon.setImageResource(icon)
        }
        // The icon resource is set only when one is present, and visibility comes from whether the
        // icon is null, so a null header or icon takes the icon's visibility from that null case.
        binding.featureActiveRideCardIcon.visibility = header?.icon.visibilityOfNullable
    }

    private fun resetAnimationState() {
        alpha = 0f
        scaleX = 0.5f
        scaleY = 0.5f
    }

    /**
     * Resets alpha to 0 after hiding so that the next showWithFadeIn fades in again.
     */
    private fun finishHide() {
        hide()
        resetAnimationState()
    }
}
