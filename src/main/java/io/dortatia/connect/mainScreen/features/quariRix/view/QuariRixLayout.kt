/*
 * Shows the upcoming rides as a vertical list with a message line under it, and forwards the
 * list's details, cancel and dismiss taps and the close button to a presenter. The presenter is
 * injected through a Dagger component built on the main screen's component. It is started whenever
 * this view becomes shown on screen and stopped when the view is hidden or destroyed, and it
 * answers through showRides or showError.
 */
package io.dortatia.connect.mainScreen.features.quariRix.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.quaririx.QuariRixAdapter
import app.quaririx.di.DaggerQuariRixComponent
import app.quaririx.di.QuariRixModule
import cgc.saudi.R
import io.dortatia.connect.mainScreen.di.MainScreenComponent
import io.dortatia.connect.mainScreen.features.quariRix.model.UpcomingRideModel
import presenter.QuariRixContract
import javax.inject.Inject

/** The main screen's upcoming rides section; it loads the rides each time it is shown. */
class QuariRixLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), QuariRixView {

    /**
     * Filled by bindView during injectDependencies in init; every click lambda below reads it at
     * tap time.
     */
    @Inject
    lateinit var presenter: QuariRixContract
    private val adapter = QuariRixAdapter()
    /**
     * One text view serves both the no-rides message and the error message; showRides and
     * showError swap its text.
     */
    private val emptyText: TextView

    init {
        LayoutInflater.from(context).inflate(R.layout.feature_upcoming_rides, this, true)
        emptyText = findViewById(R.id.upcomingRidesEmptyText)
        // Must run before anything calls the presenter; the lambdas below only capture the
        // property, so they are safe to set either way.
        injectDependencies()
        adapter.onDetailsClick = { presenter.onDetailsClick(it) }
        adapter.onCancelClick = { presenter.onCancelClick(it) }
        adapter.onDismissClick = { presenter.onDismissClick(it) }
        findViewById<RecyclerView>(R.id.upcomingRidesList).also {
            it.layoutManager = LinearLayoutManager(context)
            it.adapter = adapter
        }
        findViewById<View>(R.id.closeUpcomingRidesButton).setOnClickListener { presenter.onCloseClick() }
        // A clickable frame consumes the touches that reach it, so taps on empty parts of the
        // section do not fall through to the views beneath.
        isClickable = true
    }

    override fun View.injectDependencies() {
        // The cast fails with ClassCastException unless getViewHelper() returns a
        // MainScreenComponent; the module receives this layout, and bindView injects the presenter
        // into it.
        DaggerQuariRixComponent.builder()
            .mainScreenComponent(getViewHelper() as MainScreenComponent)
            .quariRixModule(QuariRixModule(this@QuariRixLayout))
            .build()
            .bindView(this@QuariRixLayout)
    }

    /**
     * isShown is true only while this view and all its ancestors are visible and it is attached to
     * a window, so hiding the host frame also stops the presenter.
     */
    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        // the host shows the frame around this view: follow whether the list is on screen
        if (::presenter.isInitialized) {
            if (isShown) presenter.start() else presenter.stop()
        }
    }

    override fun showRides(rides: List<UpcomingRideModel>) {
        adapter.updateRides(rides)
        // Reset on every update because showError may have left the error text in place.
        emptyText.setText(R.string.no_upcoming_rides)
        // For example, zero rides shows the no-rides text, and three rides hide it.
        emptyText.visibility = if (rides.isEmpty()) View.VISIBLE else View.GONE
    }

    override fun showError() {
        // The adapter is not cleared here, so the rides from the last successful update stay
        // listed above the error.
        emptyText.setText(R.string.upcoming_rides_error)
        emptyText.visibility = View.VISIBLE
    }

    override fun onDestroy() = presenter.stop()
}
