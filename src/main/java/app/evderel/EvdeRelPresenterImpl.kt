package app.evderel

import io.dortatia.connect.analytics.AnalyticsSender
import android.content.res.Resources
import app.booking.RideViewModel
import app.dialog.DialogManager
import base.BasePresenterImpl
import cgc.saudi.R
import features.mainscreen.contract.MainScreenView
import io.dortatia.connect.mainScreen.features.evdeRel.model.EvdeRelModel
import io.dortatia.connect.mainScreen.features.evdeRel.model.TransportMode
import io.dortatia.connect.mainScreen.features.evdeRel.view.EvdeRelView
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Keeps the comparison bar in line with the route results, the transport mode stored in the
 * interactor and router events. Every subscription is handed to addDisposable.
 */
class EvdeRelPresenterImpl(
        private val evdeRelView: EvdeRelView,
        private val mainScreenInteractor: RideViewModel,
        private val evdeRelModelMapper: ModeComparisonModelMapper,
        private val mainScreenRouter: MainScreenView,
        private val resources: Resources,
        private val analyticsSender: AnalyticsSender,
        dialogHelper: DialogManager
) : BasePresenterImpl(evdeRelView, mainScreenRouter, dialogHelper), EvdeRelPresenter {

    /**
     * Replaced as a whole on each results emission or reset. The isSelected flags live on these
     * instances, so any selection is lost when the list is swapped.
     */
    private var models: List<EvdeRelModel> = emptyList()

    override fun start() {
        super.start()

        subscribeToModels()
        subscribeToTransportMode()
        subscribeToRouteDistance()
        subscribeToAutomaticSearch()
    }

    private fun updateComparisonBar() {
        // Flags are cleared before reselecting so that at most one model stays marked.
        clearSelection()

        // With one mode or none there is nothing to compare, so the bar is hidden and the top
        // margin goes back to 0.
        if (models.size > 1) {
            // selects the mode that's stored in the interactor.
            selectMode(mainScreenInteractor.transportMode)
            evdeRelView.showList()
            mainScreenInteractor.transportMode?.let { mainScreenRouter.selectTransportMode(it) }
            // While the bar is shown, the main screen's top margin equals the bar's full height.
            mainScreenRouter.setMarginTop(resources.getDimensionPixelSize(R.dimen.comparison_bar_total_height))
        } else {
            evdeRelView.hideList()
            mainScreenRouter.setMarginTop(0)
        }
    }

    /**
     * de-selecting whatever is currently selected.
     * */
    private fun clearSelection() {
        if (models.isNotEmpty()) {
            for (model in models) {
                model.isSelected = false
            }
        }
    }

    /**
     * resets the comparison whenever an automatic search is emitted.
     * */
    private fun subscribeToAutomaticSearch() {
        mainScreenRouter.observeAutomaticSearch()
                .subscribe {
                    resetComparison()
                }.also { addDisposable(it) }
    }

    /**
     * moves the comparison bar by the negated offset emitted by the router.
     * */
    private fun subscribeToRouteDistance() {
        mainScreenRouter.observeOffsets()
                .subscribe {
                    // Negated so the bar moves against the emitted offset; an offset of 40
                    // translates it by -40.
                    evdeRelView.setViewTranslationY(-it.toFloat())
                }.also { addDisposable(it) }
    }

    /**
     * fetching the models to be displayed.
     * */
    private fun subscribeToModels() {
        // Mapping runs on the io scheduler, and results are observed on the main thread because
        // they update views.
        mainScreenInteractor.mapRouteResultsList(evdeRelModelMapper)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe {
                    models = it
                    updateComparisonBar()
                }.also { addDisposable(it) }
    }

    /**
     * listening for transport mode changes and updating the selection accordingly.
     * */
    private fun subscribeToTransportMode() {
        // Each emission clears and then marks, so only the emitted mode ends up selected.
        mainScreenRouter.observeModeSelection()
                .subscribe {
                    // de-select the current mode
                    clearSelection()
                    // select the given mode
                    selectMode(it)
                }.also { addDisposable(it) }
    }

    /**
     * selects the given mode, stores it in the interactor and updates the view.
     * @param mode the selected mode
     * */
    private fun selectMode(mode: TransportMode?) {
        // When no model's mode equals the given one, nothing is marked and the interactor keeps
        // its value. The list is redrawn either way.
        models
                .firstOrNull { it.mode == mode }
                ?.also {
                    it.isSelected = true
                    mainScreenInteractor.setTransportMode(it.mode)
                }
        evdeRelView.showModes(models)
    }

    /**
     * clears the list, hides the comparison bar and sets the top margin back to 0.
     * */
    override fun resetComparison() {
        models = emptyList()
        evdeRelView.showModes(models)
        evdeRelView.hideList()
        mainScreenRouter.setMarginTop(0)
    }

    /**
     * triggered when user clicks on a mode.
     * @param position the selected mode's position
     * */
    override fun onModeClicked(position: Int) {
        // Out-of-range positions and models without a mode are ignored. Selection flags are not
        // set here; they change only through observeModeSelection or a new results list.
        models.getOrNull(position)
                ?.also {
                    it.mode?.let {
                        mainScreenInteractor.setTransportMode(it)
                        mainScreenRouter.selectTransportMode(it)
                        analyticsSender.trackTransportModeSelected(it)
                    }
                }
    }
}
