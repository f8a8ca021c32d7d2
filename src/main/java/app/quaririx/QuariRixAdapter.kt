/*
 * Lists upcoming rides in a RecyclerView using one of two row layouts per ride: dismissible rides
 * get the rejected-ride layout with a dismiss button, and every other ride gets the standard
 * layout with a cancel button. Each holder binds the ride text, an optional status chip and click
 * handlers. The click handlers report the row's adapter position through the adapter's callback
 * properties.
 */
package app.quaririx

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.content.res.AppCompatResources
import androidx.constraintlayout.widget.Group
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel

class QuariRixAdapter : RecyclerView.Adapter<QuariRixAdapter.RideViewHolder>() {
    /**
     * Each holder copies these callbacks when it is constructed, so a later assignment reaches
     * only holders created afterwards.
     */
    var onDetailsClick: (Int) -> Unit = {}
    var onCancelClick: (Int) -> Unit = {}
    var onDismissClick: (Int) -> Unit = {}
    private var rides: List<UpcomingRideModel> = emptyList()

    /**
     * Used for DISMISSIBLE rides; tapping the row body does nothing here.
     */
    inner class DismissRideViewHolder(view: View) : RideViewHolder(view) {

        override val rootView: View = view

        override val informationLayout: View = rootView.findViewById(R.id.upcomingRideInformationLayout)
        override val actionButton: View = rootView.findViewById(R.id.dismissRideButton)
        override val buttonGroup: Group = rootView.findViewById(R.id.dismissButtonGroup)

        override val detailsCallback: (Int) -> Unit = { }
        override val actionCallback: (Int) -> Unit = onDismissClick
    }

    /**
     * Used for every non-dismissible type, including NONE, whose buttons bind then hides.
     */
    private inner class CancelRideViewHolder(view: View) : RideViewHolder(view) {

        override val rootView: View = view

        override val informationLayout: View = rootView.findViewById(R.id.upcomingRideInformationLayout)
        override val actionButton: View = rootView.findViewById(R.id.cancelRideButton)
        override val buttonGroup: Group = rootView.findViewById(R.id.cancelButtonGroup)

        override val detailsCallback: (Int) -> Unit = onDetailsClick
        override val actionCallback: (Int) -> Unit = onCancelClick
    }

    abstract inner class RideViewHolder(open val rootView: View) : RecyclerView.ViewHolder(rootView) {

        abstract val informationLayout: View
        abstract val actionButton: View
        abstract val buttonGroup: Group

        abstract val detailsCallback: (Int) -> Unit
        abstract val actionCallback: (Int) -> Unit

        /**
         * Every field and listener is rewritten on each bind so a recycled row keeps nothing from
         * its previous ride; inside with(rootView), the bare setOnClickListener and
         * contentDescription apply to the whole row.
         */
        fun bind(upcomingRideModel: UpcomingRideModel) = with(rootView) {
            informationLayout.findViewById<TextView>(R.id.rideDateTextView).text = upcomingRideModel.rideDate
            informationLayout.findViewById<TextView>(R.id.rideTimeTextView).text = upcomingRideModel.rideTime
            informationLayout.findViewById<TextView>(R.id.ridePriceTextView).text = upcomingRideModel.ridePrice
            // let yields Unit here, so the elvis branch runs only when rideStatus is null.
            upcomingRideModel.rideStatus?.let {
                informationLayout.findViewById<TextView>(R.id.rideStatusTextView).bindRideStatus(it)
            } ?: informationLayout.findViewById<TextView>(R.id.rideStatusTextView).run {
                // A ride without a status clears the chip a recycled row may still show.
                text = null
                background = null
                setCompoundDrawablesRelative(null, null, null, null)
            }
            informationLayout.findViewById<TextView>(R.id.ridePickupTextView).text = upcomingRideModel.pickupAddress
            informationLayout.findViewById<TextView>(R.id.rideDropoffTextView).text = upcomingRideModel.dropoffAddress

            // The Group sets the visibility of all its referenced views: GONE for NONE, VISIBLE
            // for any other type.
            buttonGroup.actionButtonVisibility(upcomingRideModel.actionButtonType)
            actionButton.setOnClickListener(::notifyActionClicked)
            setOnClickListener(::notifyDetailsClicked)
            contentDescription = upcomingRideModel.contentDescription
        }

        /**
         * Inside with(context), text, background and typeface still resolve to the receiver
         * TextView, while the drawable and color lookups use the row's context; a null
         * statusIconResId clears the start icon.
         */
        private fun TextView.bindRideStatus(status: UpcomingRideModel.RideStatus) = with(this@RideViewHolder.rootView.context) {
            text = status.statusText
            background = AppCompatResources.getDrawable(this, status.backgroundColorResId)
            setTypeface(Typeface.SANS_SERIF, status.typeface)
            setTextColor(getColor(status.textColorResId))
            setCompoundDrawablesRelativeWithIntrinsicBounds(
                status.statusIconResId?.let { AppCompatResources.getDrawable(this, it) },
                null,
                null,
                null
            )
        }

        private fun notifyActionClicked(view: View) {
            // The position is read at click time, so a moved row reports its current index; it is
            // RecyclerView.NO_POSITION (-1) once the holder no longer has a position.
            actionCallback.invoke(absoluteAdapterPosition)
        }

        private fun notifyDetailsClicked(view: View) {
            detailsCallback.invoke(absoluteAdapterPosition)
        }

    }

    override fun onBindViewHolder(holder: RideViewHolder, position: Int) =
        holder.bind(rides[position])

    /**
     * A viewType of 0 inflates the cancel layout, and any other value inflates the rejected-ride
     * layout.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RideViewHolder =
        when (viewType) {

            0 -> CancelRideViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_upcoming_ride, parent, false)
            )

            else -> DismissRideViewHolder(
                LayoutInflater
                    .from(parent.context)
                    .inflate(R.layout.item_upcoming_ride_rejected, parent, false)
            )
        }

    override fun getItemCount(): Int = rides.size

    override fun getItemId(position: Int): Long = rides[position].id
    /**
     * Example: a DISMISSIBLE ride gives 1 and a DismissRideViewHolder, while a NONE ride gives 0
     * and a CancelRideViewHolder with its buttons hidden.
     */
    override fun getItemViewType(position: Int): Int = when (rides[position].actionButtonType) {

        UpcomingRideModel.ActionButtonType.DISMISSIBLE -> 1

        else -> 0
    }

    /**
     * Replaces the whole list and rebinds every row, with no per-item diff.
     */
    fun updateRides(updatedUpcomingRideModelList: List<UpcomingRideModel>) {
        rides = updatedUpcomingRideModelList
        notifyDataSetChanged()
    }

    private fun View.actionButtonVisibility(actionButtonType: UpcomingRideModel.ActionButtonType) =
        setVisibility(actionButtonType.isButtonAvailable().toVisibility())

    private fun Boolean.toVisibility() = if (this) View.VISIBLE else View.GONE

    private fun UpcomingRideModel.ActionButtonType.isButtonAvailable() =
        this != UpcomingRideModel.ActionButtonType.NONE
}
