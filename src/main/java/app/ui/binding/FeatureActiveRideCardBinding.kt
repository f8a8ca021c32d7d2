/*
 * Builds the ride card by inflating its layout and reading four child views into non-null
 * properties as the object is constructed. The only way to get an instance is the companion
 * inflate, since the constructor is private.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.viewbinding.ViewBinding
import cgc.saudi.R

/** Binding of feature_active_ride_card: the summary card of the current ride. */
class FeatureActiveRideCardBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * Returns the view passed to inflate, of any View type, with no cast.
     */
    override fun getRoot(): View = rootView

    /**
     * findViewById also matches the root itself. An absent id yields null, and storing it in this
     * non-null property throws NullPointerException during construction.
     */
    val featureActiveRideCardPrimaryText: TextView = rootView.findViewById(R.id.featureActiveRideCardPrimaryText)
    val featureActiveRideCardSecondaryText: TextView = rootView.findViewById(R.id.featureActiveRideCardSecondaryText)
    val featureActiveRideCardThirdText: TextView = rootView.findViewById(R.id.featureActiveRideCardThirdText)
    val featureActiveRideCardIcon: ImageView = rootView.findViewById(R.id.featureActiveRideCardIcon)

    companion object {
        // There is no bind from an existing view here; every instance comes from a new inflation.
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeatureActiveRideCardBinding {
            val root = inflater.inflate(R.layout.feature_active_ride_card, parent, false)
            // With a null parent, parent?.addView does nothing, so asking to attach without a
            // parent leaves the view detached instead of throwing.
            if (attachToParent) parent?.addView(root)
            return FeatureActiveRideCardBinding(root)
        }
    }
}
