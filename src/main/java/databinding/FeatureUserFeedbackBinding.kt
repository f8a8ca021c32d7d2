/*
 * Binds the feature_user_feedback layout: a dimming overlay, a top sheet and three cards for
 * rating, improvement reasons and thanks. All lookups, those of the card classes included, run
 * once at construction and start from the layout's root view. The private constructor leaves
 * inflate as the only way to create an instance.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cgc.saudi.R
import com.google.android.material.textfield.TextInputLayout

/** Binding of feature_user_feedback: overlay, top sheet and its three cards. */
class FeatureUserFeedbackBinding private constructor(private val rootView: View) : ViewBinding {

    override fun getRoot(): View = rootView

    val overlayView: View = rootView.findViewById(R.id.overlayView)
    val userFeedbackTopSheet: CoordinatorLayout = rootView.findViewById(R.id.userFeedbackTopSheet)
    /**
     * Typed as ViewGroup, so children can be added or removed without a cast.
     */
    val userFeedbackContainer: ViewGroup = rootView.findViewById(R.id.userFeedbackContainer)
    val dismissRatingCardButton: View = rootView.findViewById(R.id.dismissRatingCardButton)
    /**
     * The cards receive the whole layout root, not a card container, so their ids are searched
     * over the entire tree; findViewById returns the first match, so these ids must not repeat
     * elsewhere in the layout.
     */
    val ratingCard = RatingCardBinding(rootView)
    val improvementsCard = ImprovementsCardBinding(rootView)
    val thankYouCard = ThankYouCardBinding(rootView)

    /**
     * Takes root as a plain parameter, so the card keeps only its looked-up views and holds no
     * reference to the root.
     */
    class RatingCardBinding(root: View) {
        val ratingCardContainer: View = root.findViewById(R.id.ratingCardContainer)
        val oneStarButton: View = root.findViewById(R.id.oneStarButton)
        val twoStarsButton: View = root.findViewById(R.id.twoStarsButton)
        val threeStarsButton: View = root.findViewById(R.id.threeStarsButton)
        val fourStarsButton: View = root.findViewById(R.id.fourStarsButton)
        val fiveStarsButton: View = root.findViewById(R.id.fiveStarsButton)
        val ratingTitle: TextView = root.findViewById(R.id.ratingTitle)
        val ratingComment: TextView = root.findViewById(R.id.ratingComment)
        val ratingOriginText: TextView = root.findViewById(R.id.ratingOriginText)
        val ratingDestinationText: TextView = root.findViewById(R.id.ratingDestinationText)
    }

    class ImprovementsCardBinding(root: View) {
        val improvementsCardContainer: View = root.findViewById(R.id.improvementsCardContainer)
        val improvementsTitle: TextView = root.findViewById(R.id.improvementsTitle)
        val reasonPillsRecyclerView: RecyclerView = root.findViewById(R.id.reasonPillsRecyclerView)
        val improvementsTextInputLayout: TextInputLayout = root.findViewById(R.id.improvementsTextInputLayout)
        val improvementsEditText: EditText = root.findViewById(R.id.improvementsEditText)
        val improvementsEditTextInfo: TextView = root.findViewById(R.id.improvementsEditTextInfo)
        val submitFeedbackButton: Button = root.findViewById(R.id.submitFeedbackButton)
    }

    class ThankYouCardBinding(root: View) {
        val thankYouCardContainer: View = root.findViewById(R.id.thankYouCardContainer)
        val thankYouTitle: TextView = root.findViewById(R.id.thankYouTitle)
    }

    companion object {
        /**
         * The parent only supplies layout params; attaching happens by hand, and a null parent
         * with attachToParent true leaves the view unattached without an error.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeatureUserFeedbackBinding {
            val root = inflater.inflate(R.layout.feature_user_feedback, parent, false)
            if (attachToParent) parent?.addView(root)
            return FeatureUserFeedbackBinding(root)
        }
    }
}
