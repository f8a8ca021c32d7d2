package io.dortatia.connect.mainScreen.features.tickets.model

import io.dortatia.connect.data.routes.BaseTicketMapper
import io.dortatia.connect.data.routes.TariffsWrapper

/** One tariff of the region with the number of passengers travelling on it. */
data class TicketModel(val tariffId: String, val name: String, val passengerCount: Int) {
    val title: String get() = if (passengerCount > 0) "$name × $passengerCount" else name
}

/** The region's tariffs, each with the passenger count already selected for it (0 when none). */
class TicketModelMapper : BaseTicketMapper<List<TicketModel>> {
    override fun mapDataModelToViewModel(dataModel: TariffsWrapper): List<TicketModel> =
        dataModel.availableTariffs.map { tariff ->
            val selected = dataModel.selectedTariffs.firstOrNull { it.id == tariff.id }?.passengerCount ?: 0
            TicketModel(tariff.id, tariff.name, selected)
        }
}
