/*
 * Drives the accessibility options screen. loadOptions reads option data from backend
 * configuration, maps it to view models, marks each one already chosen in the ride model and shows
 * the list. Toggles change that list in place. saveOptions writes the selected names back and
 * leaves the screen. onBack reloads the list, which discards unsaved toggles.
 */
package features.options

import io.dortatia.connect.analytics.AnalyticsSender
import configuration.BackendConfigurationInteractor
import app.dialog.DialogManager
import features.mainscreen.contract.MainScreenView
import app.booking.RideViewModel
import io.dortatia.connect.mainScreen.features.options.model.OptionModel
import base.BasePresenterImpl

class OptionsPresenter(

    private val analyticsSender: AnalyticsSender,
    private val optionsView: io.dortatia.connect.mainScreen.features.options.view.OptionsView,
    private val optionsMapper: BaseOptionMapper<List<OptionModel>>,
    private val mainScreenInteractor: RideViewModel,
    private val mainScreenRouter: MainScreenView,
    private val backendConfigurationInteractor: BackendConfigurationInteractor,
    dialogHelper: DialogManager
) : BasePresenterImpl(optionsView, mainScreenRouter, dialogHelper), OptionsContract {

    /**
     * Filled by loadOptions, changed in place by onOptionToggled and read by saveOptions; it stays
     * empty until loading succeeds.
     */
    private var options: List<OptionModel> = emptyList()

    override fun start() {
        super.start()
        loadOptions()
    }

    /**
     * Does not call super.stop, so the base stop handling is skipped.
     */
    override fun stop() {}

    /**
     * modelIndex indexes options directly, so it must follow the order last shown, and an index
     * outside the list throws IndexOutOfBoundsException. Only selections are tracked, not
     * deselections.
     */
    override fun onOptionToggled(modelIndex: Int, selected: Boolean) {
        val selectedModel = options[modelIndex]
        selectedModel.isSelected = selected
        if (selected) {
            trackOptionSelected(selectedModel)
        }
    }

    override fun onBack() {
        analyticsSender.trackOptionsBackPressed()
        // Reloading resets each isSelected from the stored selection before the main screen is
        // told about the back action.
        loadOptions()
        mainScreenRouter.notifyBackActionPerformed()
    }

    override fun saveOptions() {

        val selectedRoutes = options.filter(OptionModel::isSelected)
        val selectedOptions = selectedRoutes.map { it.name }

        mainScreenInteractor.setSelectedAccessibilityOptions(selectedOptions)
        // Only "wheelchair" reaches backend configuration. For example, selecting big_object and
        // wheelchair stores both names in the ride model but saves only wheelchair here.
        backendConfigurationInteractor.saveSelectedOptions(selectedOptions.filter { it == "wheelchair" })
        mainScreenRouter.navigateBack()
    }

    fun loadOptions() {
        val optionsDataModel = backendConfigurationInteractor.getOptionsData()
        // Null or empty data leaves the previous options list and the view unchanged.
        if (optionsDataModel != null && !optionsDataModel.isEmpty()) {
            val currentSelection = mainScreenInteractor.getSelectedAccessibilityOptions().toSet()
            options = optionsMapper.mapDataModelToViewModel(optionsDataModel)
            options.forEach {
                it.isSelected = currentSelection.contains(it.name)
            }
            optionsView.showOptions(options)
        }
    }

    private fun trackOptionSelected(selectedModel: OptionModel) {
        when (selectedModel.name) {
            "big_object" -> analyticsSender.trackBigObjectSelected()
            "child_seat_type_two" -> analyticsSender.trackChildSeatTypeTwoSelected()
            "child_seat_type_three" -> analyticsSender.trackChildSeatTypeThreeSelected()
            "wheelchair" -> analyticsSender.trackWheelchairSelected()
        }
    }
}
