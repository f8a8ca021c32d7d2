package io.dortatia.connect.mainScreen.features.options.model

import features.options.BaseOptionMapper
import io.dortatia.connect.data.regions.BookableAccessibilityOption

/** One ride option (e.g. "wheelchair") with its shown title; isSelected follows the user's toggles. */
data class OptionModel(val name: String, val title: String, var isSelected: Boolean = false)

/** The backend's bookable accessibility options as option rows, titled by their user-friendly names. */
class OptionModelMapper : BaseOptionMapper<List<OptionModel>> {
    override fun mapDataModelToViewModel(dataModel: List<BookableAccessibilityOption>): List<OptionModel> =
        dataModel.map { OptionModel(it.name, it.userFriendly?.name?.takeIf(String::isNotEmpty) ?: it.name) }
}
