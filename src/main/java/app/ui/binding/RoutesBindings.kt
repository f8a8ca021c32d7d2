/*
 * Hand-written view bindings for several layouts, each wrapping an inflated root and resolving its
 * child views with findViewById into properties set during construction. Most go through
 * inflateInto, which inflates detached and then optionally attaches to the parent. The mode
 * comparison binding instead inflates a merge layout straight into its parent, and the disclaimer
 * binding inflates with no parent at all. A property whose id is absent makes construction fail,
 * because findViewById's result is assigned to a non-null Kotlin type.
 */
package app.ui.binding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cgc.saudi.R

/*
 * Bindings of the route results, ride options, tickets and transport-mode layouts: each finds the
 * views its layout declares by id.
 */

private fun inflateInto(inflater: LayoutInflater, layout: Int, parent: ViewGroup?, attach: Boolean): View {
    // attachToRoot false keeps the returned value as the inflated view rather than the parent,
    // while the parent still supplies layout parameters.
    val view = inflater.inflate(layout, parent, false)
    // Because of the safe call, attach with a null parent returns the view unattached instead of
    // throwing.
    if (attach) parent?.addView(view)
    return view
}

/** feature_mode_comparison, a merge layout: the parent is the root. */
class ModeComparisonBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Searched from the parent, since a merge layout has no root view of its own.
     */
    val modesList: RecyclerView = rootView.findViewById(R.id.modesList)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup): ModeComparisonBinding {
            // A merge layout has no root to return, so it must be attached on inflation. This
            // two-argument call does that for a non-null parent and returns the parent.
            inflater.inflate(R.layout.feature_mode_comparison, parent)
            // The binding's root is therefore the caller's parent, not a view created here.
            return ModeComparisonBinding(parent)
        }
    }
}

class FeatureOptionsBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * These properties are initialized in declaration order when the constructor runs, so the
     * first missing id stops construction.
     */
    val optionsRecyclerView: RecyclerView = rootView.findViewById(R.id.optionsRecyclerView)
    val saveOptionsButton: Button = rootView.findViewById(R.id.saveOptionsButton)
    val closeOptionsButton: View = rootView.findViewById(R.id.closeOptionsButton)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            FeatureOptionsBinding(inflateInto(inflater, R.layout.feature_options, parent, attach))
    }
}

class TicketsBinding private constructor(private val rootView: View) : ViewBinding {
    /**
     * Typed as a plain View, so any widget under this id satisfies it.
     */
    val closeTicketsButton: View = rootView.findViewById(R.id.closeTicketsButton)
    val ticketsList: RecyclerView = rootView.findViewById(R.id.ticketsList)
    val confirmButton: Button = rootView.findViewById(R.id.confirmButton)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            TicketsBinding(inflateInto(inflater, R.layout.feature_tickets, parent, attach))
    }
}

class RideCategoryBinding private constructor(private val rootView: View) : ViewBinding {
    val categoryTitle: TextView = rootView.findViewById(R.id.categoryTitle)
    val ridesRecyclerView: RecyclerView = rootView.findViewById(R.id.ridesRecyclerView)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            RideCategoryBinding(inflateInto(inflater, R.layout.item_ride_category, parent, attach))
    }
}

class NormalRouteBinding private constructor(private val rootView: View) : ViewBinding {
    val dropoffDateTextView: TextView = rootView.findViewById(R.id.dropoffDateTextView)
    val dropOffTimeTextView: TextView = rootView.findViewById(R.id.dropOffTimeTextView)
    val durationTimeTextView: TextView = rootView.findViewById(R.id.durationTimeTextView)
    val costTextView: TextView = rootView.findViewById(R.id.costTextView)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            NormalRouteBinding(inflateInto(inflater, R.layout.item_normal_route, parent, attach))
    }
}

class SegmentRouteBinding private constructor(private val rootView: View) : ViewBinding {
    val indicatorText: TextView = rootView.findViewById(R.id.indicatorText)
    val tripTitle: TextView = rootView.findViewById(R.id.tripTitle)
    val tripSubtitle: TextView = rootView.findViewById(R.id.tripSubtitle)
    val tripTime: TextView = rootView.findViewById(R.id.tripTime)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attach: Boolean) =
            SegmentRouteBinding(inflateInto(inflater, R.layout.item_segment_route, parent, attach))
    }
}

class IntermodalDisclaimerBinding private constructor(private val rootView: View) : ViewBinding {
    val backgroundView: View = rootView.findViewById(R.id.backgroundView)
    val title: TextView = rootView.findViewById(R.id.title)
    val segmentsRecyclerView: RecyclerView = rootView.findViewById(R.id.segmentsRecyclerView)
    val passengerText: TextView = rootView.findViewById(R.id.passengerText)
    val intermodalDisclaimerPaymentGroup: View = rootView.findViewById(R.id.intermodalDisclaimerPaymentGroup)
    val paymentMethodText: TextView = rootView.findViewById(R.id.paymentMethodText)
    /**
     * Written with the fully qualified ImageView class, which is not among this file's imports.
     */
    val interModalDisclaimerPaymentTypeImageView: android.widget.ImageView =
        rootView.findViewById(R.id.interModalDisclaimerPaymentTypeImageView)
    val intermodalDisclaimerPositiveButton: Button = rootView.findViewById(R.id.intermodalDisclaimerPositiveButton)
    val negativeButton: Button = rootView.findViewById(R.id.negativeButton)
    override fun getRoot() = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater) =
            IntermodalDisclaimerBinding(inflater.inflate(R.layout.dialog_intermodal_disclaimer, null, false))
    }
}
