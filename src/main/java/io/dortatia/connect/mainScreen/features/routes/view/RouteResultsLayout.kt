/*
 * Hosts the horizontally paged list of route results and its error panel as a view driven by an
 * injected presenter. Construction inflates the layout and wires adapter callbacks and adapter
 * streams so that clicks, touches, and page and count changes reach the presenter, then tells the
 * presenter the view is ready. The presenter answers through the view methods: it supplies routes,
 * scrolls to an item, starts, pauses or refreshes items, switches the results and error panels,
 * and shows the deep-link button. All stream subscriptions share one container, which onDestroy
 * disposes before it releases the adapter and stops the presenter.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.text.style.DynamicDrawableSpan
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import booking.BookingManager
import cgc.saudi.R
import config.AppConfiguration
import app.ui.binding.FeatureResultsBinding
import app.routes.di.DaggerRouteResultsComponent
import android.text.style.ImageSpan
import app.routes.di.RoutesModule
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.utils.appendImageSpan
import io.dortatia.connect.utils.findViewHolderAt
import io.dortatia.connect.utils.getNotNullViewHolders
import app.routes.RoutesContract
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import java.util.concurrent.TimeUnit
import javax.inject.Inject

class RouteResultsLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet
) : ConstraintLayout(context, attrs), RouteResultsView {

    /**
     * Set by injectDependencies; as a lateinit it must be set before setUp reaches onViewReady, or
     * that access throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var routesPresenter: RoutesContract

    @Inject
    lateinit var appConfiguration: AppConfiguration

    /**
     * Holds every subscription made by the bind methods, so onDestroy can end them all at once.
     */
    private val disposables = CompositeDisposable()

    private val adapter = RouteResultsAdapter()

    /**
     * Inflated on first access and attached to this layout; that first access happens in
     * bindAdapterListeners during setUp.
     */
    private val binding: FeatureResultsBinding by lazy {
        FeatureResultsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    /**
     * Runs after the property initializers above, so disposables and adapter already exist here,
     * while the injected fields must have been filled before this point.
     */
    init {
        setUp(context)
    }

    private fun setUp(context: Context) {
        attachToView(context)
        applyTransparentBackground()
        bindAll()
        // Called last, so every listener and stream is already wired when the presenter first
        // reacts.
        routesPresenter.onViewReady()
    }

    private fun bindItemChanges() {
        disposables.add(adapter.itemPosition().subscribe {
            routesPresenter.onItemChanged(it)
        })
    }

    private fun bindAdapterListeners() {
        with(binding) {
            binding.resultsRecyclerViewPager.layoutManager =
                LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            resultsRecyclerViewPager.adapter = adapter
            // The listener's second argument is passed on as the selected page.
            resultsRecyclerViewPager.addOnPageChangedListener { _, position: Int ->
                routesPresenter.onPageSelected(position)
            }

            resultsRecyclerViewPager.addOnScrollListener(object : RecyclerView.OnScrollListener() {
                override fun onScrollStateChanged(
                    recyclerView: RecyclerView,
                    newState: Int
                ) {
                    // The presenter gets the new scroll state before the base class handles it.
                    routesPresenter.onScrollStateChanged(newState)
                    super.onScrollStateChanged(recyclerView, newState)
                }
            })
        }

        adapter.setOnItemClickListener {
            routesPresenter.onItemClicked(it)
        }

        adapter.setOnRouteTypeClickListener {
            routesPresenter.onRouteTypeClicked(it)
        }

        adapter.setOnLoginClickListener {
            routesPresenter.onLoginClicked()
        }

        adapter.setOnSignUpClickListener {
            routesPresenter.onSignUpClicked()
        }

        adapter.setOnAddPaymentClickListener {
            routesPresenter.onAddPaymentClicked()
        }

        adapter.setOnRetryClickListener {
            routesPresenter.onRetryClicked()
        }

        adapter.setOnInfoClickListener {
            routesPresenter.onInfoClicked()
        }

        adapter.setOnLinkClickListener {
            routesPresenter.onLinkClicked(it)
        }

        adapter.setOnBookClickListener {
            // An active booking blocks a new one: the alert is shown and the presenter never
            // receives the click.
            if (BookingManager.hasActiveBooking())
                showMultipleBookingsAlert()
            else
                routesPresenter.onBookClicked(it)
        }

        adapter.setOnOpenIntentListener {
            routesPresenter.onOpenIntent(it)
        }
    }

    override fun hideBookButton() {
        binding.deepLinkButton.hide()
    }

    override fun showRoutes(routeModelList: List<RouteModel>) {
        adapter.setRoutes(routeModelList)
    }

    override fun smoothScrollToItem(position: Int) {
        binding.resultsRecyclerViewPager.smoothScrollToPosition(position)
    }

    override fun jumpToItem(position: Int) {
        binding.resultsRecyclerViewPager.scrollToPosition(position)
    }

    private fun applyTransparentBackground() {
        setBackgroundColor(ContextCompat.getColor(context, R.color.background_transparent))
    }

    private fun showMultipleBookingsAlert() {
        val dialogBuilder = AlertDialog.Builder(context)
        val dialog = dialogBuilder.create()
        dialogBuilder.setTitle(R.string.multiple_bookings_title)
        dialogBuilder.setMessage(R.string.multiple_bookings_message)
        dialogBuilder.setPositiveButton(R.string.ok) { _, _ ->
            dialog.cancel()
        }
        // Back presses and taps outside do not dismiss the alert.
        dialogBuilder.setCancelable(false)
        dialogBuilder.show()
    }

    override fun View.injectDependencies() {
        // Builds the component with this layout wrapped in RoutesModule; inside this View
        // extension a bare this would be the receiver, so the layout is named as
        // this@RouteResultsLayout.
        DaggerRouteResultsComponent.builder()
            .viewHelper(getViewHelper())
            .routesModule(RoutesModule(this@RouteResultsLayout))
            .build()
            .inject(this@RouteResultsLayout)
    }

    override fun View.layoutResId(): Int = R.layout.feature_results

    /**
     * After this the adapter streams no longer reach the presenter, the adapter is released and the
     * presenter stops.
     */
    override fun onDestroy() {
        disposables.dispose()
        adapter.release()
        routesPresenter.stop()
    }

    override fun showBookButton(buttonText: String) = with(binding.deepLinkButton) {
        val icon = ButtonIconDrawable(context, R.drawable.icon_launch_app)

        // The label is upper-cased with the first locale of the current configuration, and the
        // launch icon is then appended as a centred image span.
        text = buttonText
            .uppercase(resources.configuration.locales[0])
            .appendImageSpan(ImageSpan(icon, DynamicDrawableSpan.ALIGN_CENTER), 0)
        // Screen readers get the original label, without the case change or the icon.
        contentDescription = buttonText
        show()
        // Each call replaces the previous click listener, so repeated calls do not stack handlers.
        setOnClickListener { routesPresenter.onDeepLinkButtonClicked() }
    }

    override fun startItemAt(position: Int) {
        // Starts the item after a short delay, on the main thread
        Single.just(Unit)
            .delay(100, TimeUnit.MILLISECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { _ ->
                with(binding) {
                    // If no holder is bound at this position when the delay ends, the safe call
                    // skips the start.
                    resultsRecyclerViewPager.findViewHolderAt<RouteResultsAdapter.RouteViewHolder>(position)?.start()
                }
            }
    }

    override fun pauseItemAt(position: Int) {
        with(binding) {
            resultsRecyclerViewPager.findViewHolderAt<RouteResultsAdapter.RouteViewHolder>(position)?.pause()
        }
    }

    override fun refreshItemAt(position: Int) {
        with(binding) {
            resultsRecyclerViewPager.findViewHolderAt<RouteResultsAdapter.RouteViewHolder>(position)?.refresh()
        }
    }

    override fun resumeItemAt(position: Int) {
        with(binding) {
            resultsRecyclerViewPager.findViewHolderAt<RouteResultsAdapter.RouteViewHolder>(position)?.resume()
        }
    }

    override fun pauseAllItems() {
        with(binding) {
            // Each holder returned is paused; a null result skips the loop entirely.
            resultsRecyclerViewPager.getNotNullViewHolders<RouteResultsAdapter.RouteViewHolder>()?.forEach {
                it.onPaused()
            }
        }
    }

    override fun resumeAllItems() {
        with(binding) {
            resultsRecyclerViewPager.getNotNullViewHolders<RouteResultsAdapter.RouteViewHolder>()?.forEach {
                it.onResumed()
            }
        }
    }

    override fun showResults() {
        with(binding) {
            resultsRecyclerViewPager.visibility = VISIBLE
        }
    }

    override fun hideResults() {
        with(binding) {
            resultsRecyclerViewPager.visibility = GONE
        }
    }

    override fun hideErrorState() {
        with(binding) {
            routesErrorLayout.visibility = GONE
        }
    }

    override fun showRouteError() {
        val title = resources.getString(R.string.routes_error_title)
        val description = resources.getString(R.string.routes_error_description)

        // iconRes is left out, so the interface default, a transparent colour resource, fills the
        // error image.
        showRouteResultsError(title, description)
    }

    /**
     * Only the error panel is shown here; hiding the results list takes a separate call to
     * hideResults.
     */
    override fun showRouteResultsError(title: String, description: String, iconRes: Int) {
        with(binding) {
            routesErrorLayout.visibility = VISIBLE
            routesErrorImage.setImageResource(iconRes)
            routesErrorTitleTextView.text = title
            routesErrorDescriptionTextView.text = description
        }
    }

    override fun openActivity(intent: Intent) {
        // If no activity is found, the intent is dropped.
        findActivity()?.startActivity(intent)
    }

    private fun bindPageChanges() {
        disposables.add(adapter.pageChanges().subscribe {
            routesPresenter.onPageChanged(it)
        })
    }

    private fun bindTouchEvents() {
        disposables.add(adapter.touchEvents().subscribe {
            routesPresenter.onTouchEvent(it)
        })
    }

    private fun bindRouteSelections() {
        // Passes on distinct selections that have a valid position
        disposables.add(adapter.routeSelections()
            .distinctUntilChanged()
            .filter { it.position != RecyclerView.NO_POSITION }
            .subscribe {
                // distinctUntilChanged runs before the filter, so an invalid emission still resets
                // the comparison: a selection A at position 2, then one at NO_POSITION, then A at
                // 2 again delivers A twice.
                routesPresenter.onRouteStateChanged(it.state, it.position)
            })
    }

    private fun bindCountChanges() {
        disposables.add(adapter.countChanges().subscribe {
            routesPresenter.onCountChanged(it)
        })
    }

    /**
     * Adapter listeners and the layout manager are set up first, then the stream subscriptions are
     * made.
     */
    private fun bindAll() {
        bindAdapterListeners()
        bindTouchEvents()
        bindRouteSelections()
        bindCountChanges()
        bindPageChanges()
        bindItemChanges()
    }
}
