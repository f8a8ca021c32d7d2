/*
 * Turns route results into the mode comparison bar's chips. Each distinct transport mode gets one
 * chip, with a rideshare or a public transport icon and description.
 */
package app.evderel

import android.content.res.Resources
import cgc.saudi.R
import io.dortatia.connect.data.routes.BaseRouteResultsMapper
import io.dortatia.connect.data.routes.RIDESHARE
import io.dortatia.connect.data.routes.RouteResults
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode

/**
 * One comparison chip per distinct transport mode (type, subtype) of the results, in the order the
 * modes first appear.
 */
class ModeComparisonModelMapper(private val resources: Resources) : BaseRouteResultsMapper<List<EvdeRelModel>> {

    /**
     * Equal modes fold into one chip, kept where the mode first appears. For example, routes of
     * type bus, rideshare, bus give two chips, bus then rideshare.
     */
    override fun mapDataModelToViewModel(dataModel: RouteResults): List<EvdeRelModel> =
        dataModel.routes
            .map { TransportMode(it.type, it.subtype) }
            .distinct()
            .map { mode ->
                val isRideshare = mode.type == RIDESHARE
                // Any type other than RIDESHARE gets the public transport icon and text.
                EvdeRelModel(
                    iconResId = if (isRideshare) R.drawable.icon_rideshare_selected else R.drawable.icon_public_transport_selected,
                    contentDescription = resources.getString(if (isRideshare) R.string.rideshare else R.string.public_transport),
                    mode = mode
                )
            }
}
