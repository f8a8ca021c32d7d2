/*
 * Groups three lists of tariffs and categories, each defaulting to empty rather than null.
 */
package io.dortatia.connect.data.routes

data class TariffsWrapper(
      val availableTariffs: List<Tariff> = emptyList(),
      val selectedTariffs: List<Tariff> = emptyList(),
      val tariffCategories: List<TariffCategory> = emptyList()
)
