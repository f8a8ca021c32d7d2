/*
 * Turns the list of upcoming rides into the bookings button model, which holds a pluralised,
 * styled count title and a content description.
 */
package bookings

import android.content.res.Resources

import cgc.saudi.R

import io.dortatia.connect.data.ride.quariRix.BaseQuariRixMapper
import io.dortatia.connect.data.ride.quariRix.UpcomingRideWrapper
import io.dortatia.connect.mainScreen.features.bookingsButton.model.BookingsButtonModel
import io.dortatia.connect.utils.style

import java.text.NumberFormat

class BookingsButtonMapper(private val resources: Resources) : BaseQuariRixMapper<BookingsButtonModel> {

    override fun mapDataModelToViewModel(dataModel: List<UpcomingRideWrapper>): BookingsButtonModel {
        val numberOfBookings = dataModel.size
        val bookingTitle = resources.getQuantityString(R.plurals.number_of_booked_rides, numberOfBookings, numberOfBookings)
        // The count is formatted with the default locale's NumberFormat and passed to style
        // together with the title.
        val formattedCount = NumberFormat.getInstance().format(numberOfBookings)
        val bookingsCount = bookingTitle.style(1, formattedCount)

        // Exactly one ride uses its own description string. Any other count, zero included, reuses
        // the styled title's text, so for 3 rides the description matches what the button shows.
        val contentDescription = if (numberOfBookings == 1) {
            resources.getString(R.string.one_booked_ride_content_description)
        } else {
            bookingsCount.toString()
        }
        return BookingsButtonModel(bookingsCount, contentDescription)
    }
}
