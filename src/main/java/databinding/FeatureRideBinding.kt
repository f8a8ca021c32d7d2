/*
 * Wraps an inflated feature_ride layout and resolves each of its views by id once, when the
 * binding is built. The top-level fields cover the sheet, its lists and its touch areas. Each of
 * the four nested classes holds one included section and searches for its views only under that
 * section's root view. The private constructor leaves inflate as the only way to get an instance,
 * so every binding owns a freshly inflated view tree.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.ride.view.SnappingSheetView

/** Binding of feature_ride: the live ride sheet and its four sections. */
class FeatureRideBinding private constructor(private val rootView: View) : ViewBinding {

    /**
     * The view created by inflate, not the parent it may have been added to.
     */
    override fun getRoot(): View = rootView

    /**
     * Each lookup runs in the constructor; an id absent from the layout makes findViewById return
     * null, and assigning that to these non-null types fails right there rather than at first use.
     */
    val ridePeekArea: View = rootView.findViewById(R.id.ridePeekArea)
    val rideBottomSheet: SnappingSheetView = rootView.findViewById(R.id.rideBottomSheet)
    val mapTouchArea: View = rootView.findViewById(R.id.mapTouchArea)
    val rideOptionsTitle: TextView = rootView.findViewById(R.id.rideOptionsTitle)
    val rideOptionsList: RecyclerView = rootView.findViewById(R.id.rideOptionsList)
    val rideDetailSegmentList: RecyclerView = rootView.findViewById(R.id.rideDetailSegmentList)
    val rideBookingRequestDisclaimerList: RecyclerView = rootView.findViewById(R.id.rideBookingRequestDisclaimerList)
    /**
     * The include's root view becomes the section's search scope, so an id used inside two
     * different sections still resolves to the view of the right section.
     */
    val rideHeaderLayout = RideHeaderBinding(rootView.findViewById(R.id.rideHeaderLayout))
    val rideVehicleInformationLayout = RideVehicleInformationBinding(rootView.findViewById(R.id.rideVehicleInformationLayout))
    val rideBookingInformationLayout = RideBookingInformationBinding(rootView.findViewById(R.id.rideBookingInformationLayout))
    val rideCancellationLayout = RideCancellationBinding(rootView.findViewById(R.id.rideCancellationLayout))

    class RideHeaderBinding(val root: View) {
        val requestedRideTitle: TextView = root.findViewById(R.id.requestedRideTitle)
        val requestedRideSubtitle: TextView = root.findViewById(R.id.requestedRideSubtitle)
        val pickupTitle: TextView = root.findViewById(R.id.pickupTitle)
        val pickupSubtitle: TextView = root.findViewById(R.id.pickupSubtitle)
        val dropoffTitle: TextView = root.findViewById(R.id.dropoffTitle)
        val dropoffSubtitle: TextView = root.findViewById(R.id.dropoffSubtitle)
        val walkingDurationText: TextView = root.findViewById(R.id.walkingDurationText)
        val pickupIcon: ImageView = root.findViewById(R.id.pickupIcon)
        val walkingIcon: ImageView = root.findViewById(R.id.walkingIcon)
    }

    /**
     * driveCallButton is typed as View, so only generic View methods such as click listeners are
     * available without a cast.
     */
    class RideVehicleInformationBinding(val root: View) {
        val vehicleInformationContainer: View = root.findViewById(R.id.vehicleInformationContainer)
        val driverNameText: TextView = root.findViewById(R.id.driverNameText)
        val vehicleInformationText: TextView = root.findViewById(R.id.vehicleInformationText)
        val licensePlateText: TextView = root.findViewById(R.id.licensePlateText)
        val driverImage: ImageView = root.findViewById(R.id.driverImage)
        val driveCallButton: View = root.findViewById(R.id.driveCallButton)
    }

    class RideBookingInformationBinding(val root: View) {
        val priceText: TextView = root.findViewById(R.id.priceText)
        val numberOfPassengersText: TextView = root.findViewById(R.id.numberOfPassengersText)
        val paymentMethodTitle: TextView = root.findViewById(R.id.paymentMethodTitle)
        val paymentMethodText: TextView = root.findViewById(R.id.paymentMethodText)
        val tariffTicketText: TextView = root.findViewById(R.id.tariffTicketText)
        val tariffTicketActionText: TextView = root.findViewById(R.id.tariffTicketActionText)
        val paymentMethodIcon: ImageView = root.findViewById(R.id.paymentMethodIcon)
        val tariffTicketDivider: View = root.findViewById(R.id.tariffTicketDivider)
        val tariffTicketButton: View = root.findViewById(R.id.tariffTicketButton)
    }

    class RideCancellationBinding(val root: View) {
        val cancelButton: Button = root.findViewById(R.id.cancelButton)
        val cancellationDisclaimerText: TextView = root.findViewById(R.id.cancellationDisclaimerText)
    }

    companion object {
        /**
         * Inflates with the parent so the root's layout attributes become layout params for that
         * parent's type, but never lets the inflater attach; attaching is done by hand afterwards.
         */
        fun inflate(inflater: LayoutInflater, parent: ViewGroup?, attachToParent: Boolean): FeatureRideBinding {
            val root = inflater.inflate(R.layout.feature_ride, parent, false)
            // With attachToParent true and a null parent nothing is attached and no error is
            // raised; the binding is still returned.
            if (attachToParent) parent?.addView(root)
            return FeatureRideBinding(root)
        }
    }
}
