/*
 * Binds route search results to cards, and each card shows either a normal route or an error. The
 * owner sets the routes, registers a listener for each kind of tap and subscribes to the
 * observables, which report refresh requests, raw touches, card selections and route counts.
 * Normal cards choose among add payment, book and log in, offer sign up, and add one button per
 * operator deep link and phone number. Each holder can run a 30-second timer that asks for its
 * position to be rebound. All timers share one CompositeDisposable, which release clears.
 */
package io.dortatia.connect.mainScreen.features.routes.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.routes.model.DeepLinkModel
import io.dortatia.connect.mainScreen.features.routes.model.ErrorRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.NormalRouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteModel
import io.dortatia.connect.mainScreen.features.routes.model.RouteType
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject
import route.display.BottomSheetState
import route.display.PositionedState
import java.util.concurrent.TimeUnit

/** Drop-off, duration in minutes and price, as a result card and the route's details show them. */
fun NormalRouteModel.summary(context: Context): String =
    listOf(dropOffLabel, durationText.takeIf { it.isNotEmpty() }?.let { context.getString(R.string.min, it) }.orEmpty(), price)
        .filter { it.isNotEmpty() }.joinToString("  ·  ")

/**
 * The result cards: a bookable route (times, duration, price, book button, or add payment, or log
 * in and sign up; the operator's app links and phone numbers) or a route error (its text and action;
 * a failed search's card tries again or shows the app's info). A started card asks to be refreshed every half minute, so relative pick-up
 * times stay current.
 */
class RouteResultsAdapter : RecyclerView.Adapter<RouteResultsAdapter.RouteViewHolder>() {

    // Replaced as a whole by setRoutes; holders read it again on refresh.
    private var routes: List<RouteModel> = emptyList()
    // Emits a holder's position every 30 seconds while its timer runs; the owner is expected to
    // rebind that position.
    private val refreshes = PublishSubject.create<Int>()
    private val pages = PublishSubject.create<Int>()
    private val touches = PublishSubject.create<MotionEvent>()
    // Emits EXPANDED with the card's position whenever a card is tapped.
    private val selections = PublishSubject.create<PositionedState>()
    private val counts = PublishSubject.create<Int>()
    // Holds every running card timer, so release stops all of them at once.
    private val timers = CompositeDisposable()

    // Each listener is a no-op until its setter is called, so a tap before registration does
    // nothing.
    private var onItemClick: (RouteModel) -> Unit = {}
    private var onRouteTypeClick: (ErrorRouteModel) -> Unit = {}
    private var onLoginClick: () -> Unit = {}
    private var onSignUpClick: () -> Unit = {}
    private var onAddPaymentClick: () -> Unit = {}
    private var onRetryClick: () -> Unit = {}
    private var onInfoClick: () -> Unit = {}
    private var onLinkClick: (DeepLinkModel) -> Unit = {}
    private var onBookClick: (NormalRouteModel) -> Unit = {}
    private var onOpenIntent: (Intent) -> Unit = {}

    // Counts are emitted after the list is notified, so a subscriber sees the new size once the
    // adapter already holds the new routes.
    fun setRoutes(routes: List<RouteModel>) {
        this.routes = routes
        notifyDataSetChanged()
        counts.onNext(routes.size)
    }

    // Disposes every card timer; a card's start adds a new one afterwards.
    fun release() = timers.clear()

    fun itemPosition(): Observable<Int> = refreshes.hide()
    fun pageChanges(): Observable<Int> = pages.hide()
    fun touchEvents(): Observable<MotionEvent> = touches.hide()
    fun routeSelections(): Observable<PositionedState> = selections.hide()
    fun countChanges(): Observable<Int> = counts.hide()

    fun setOnItemClickListener(listener: (RouteModel) -> Unit) { onItemClick = listener }
    fun setOnRouteTypeClickListener(listener: (ErrorRouteModel) -> Unit) { onRouteTypeClick = listener }
    fun setOnLoginClickListener(listener: () -> Unit) { onLoginClick = listener }
    fun setOnSignUpClickListener(listener: () -> Unit) { onSignUpClick = listener }
    fun setOnAddPaymentClickListener(listener: () -> Unit) { onAddPaymentClick = listener }
    fun setOnRetryClickListener(listener: () -> Unit) { onRetryClick = listener }
    fun setOnInfoClickListener(listener: () -> Unit) { onInfoClick = listener }
    fun setOnLinkClickListener(listener: (DeepLinkModel) -> Unit) { onLinkClick = listener }
    fun setOnBookClickListener(listener: (NormalRouteModel) -> Unit) { onBookClick = listener }
    fun setOnOpenIntentListener(listener: (Intent) -> Unit) { onOpenIntent = listener }

    override fun getItemCount() = routes.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        RouteViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_route_result, parent, false))

    override fun onBindViewHolder(holder: RouteViewHolder, position: Int) = holder.bind(routes[position])

    // An inner class, so holders read the adapter's routes, subjects and listeners directly.
    inner class RouteViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val name: TextView = view.findViewById(R.id.routeNameTextView)
        private val subtitle: TextView = view.findViewById(R.id.routeSubtitleTextView)
        private val details: TextView = view.findViewById(R.id.routeDetailsTextView)
        private val action: Button = view.findViewById(R.id.routeActionButton)
        private val secondAction: Button = view.findViewById(R.id.routeSecondActionButton)
        private val operatorActions: LinearLayout = view.findViewById(R.id.routeOperatorActionsLayout)
        // The holder's running 30-second timer, or null when it is paused.
        private var timer: Disposable? = null

        @SuppressLint("ClickableViewAccessibility")
        fun bind(route: RouteModel) {
            // RouteModel has only these two subclasses here, so the cast holds for any non-normal
            // card.
            name.text = route.let { if (it is NormalRouteModel) it.name else (it as ErrorRouteModel).title }
            itemView.setOnClickListener {
                onItemClick(route)
                // The position is read at tap time, so it matches the card's current place in the
                // list.
                selections.onNext(PositionedState(BottomSheetState.EXPANDED, bindingAdapterPosition))
            }
            // Returns false so the click listener still receives the tap after the touch is
            // reported.
            itemView.setOnTouchListener { _, event -> touches.onNext(event); false }
            val context = itemView.context
            // Holders are recycled, so the second button and the operator buttons are reset here;
            // otherwise a card would keep buttons left over from the route it showed before.
            secondAction.visibility = View.GONE
            operatorActions.removeAllViews()
            when (route) {
                is NormalRouteModel -> {
                    val checkout = route.checkoutComponent
                    // no payment method to show (no icon, no label): add one instead of booking without it
                    val addPayment = checkout.canBook && !checkout.hasPaymentMethod && checkout.paymentTitle.isEmpty()
                    subtitle.text = route.departureLabel
                    // Joins the non-empty parts with "  ·  ". For example, a drop-off label, an
                    // empty durationText and a price give just the label and the price.
                    details.text = route.summary(context)
                    action.visibility = View.VISIBLE
                    action.text = if (addPayment) context.getString(R.string.add_payment_method) else checkout.bookingLabel
                    action.setOnClickListener {
                        // Decided at tap time from values captured at bind: add payment first;
                        // then book when booking is possible or the route is not bookable; log in
                        // only for a bookable route that cannot be booked yet.
                        when {
                            addPayment -> onAddPaymentClick()
                            checkout.canBook || !route.isBookable -> onBookClick(route)
                            else -> onLoginClick()
                        }
                    }
                    // a signed-out user's card: sign up beside log in
                    if (checkout.bookingLabel.toString() == context.getString(R.string.log_in_to_book)) {
                        secondAction.visibility = View.VISIBLE
                        secondAction.text = context.getString(R.string.signup)
                        secondAction.setOnClickListener { onSignUpClick() }
                    }
                    // One button per deep link, in list order, each passing its own link to the
                    // listener.
                    route.deepLinks.forEach { link -> addOperatorAction(link.title) { onLinkClick(link) } }
                    // One call button per phone number; its label is R.string.call_operator filled
                    // with that PhoneNumberModel's operatorName.
                    route.operatorPhoneNumbers.forEach { phone ->
                        addOperatorAction(context.getString(R.string.call_operator, phone.operatorName)) { onOpenIntent(phone.intent) }
                    }
                }
                is ErrorRouteModel -> {
                    subtitle.text = route.description
                    // Empty when the error has no alternative title.
                    details.text = route.subtitle.orEmpty()
                    if (route.type == RouteType.GENERIC_ERROR) {
                        // a search that failed (or an error with no action of its own): try again, or the app's info
                        action.visibility = View.VISIBLE
                        action.text = context.getString(R.string.try_again)
                        action.setOnClickListener { onRetryClick() }
                        secondAction.visibility = View.VISIBLE
                        secondAction.text = context.getString(R.string.route_info)
                        secondAction.setOnClickListener { onInfoClick() }
                    } else {
                        // Hidden when the error cannot redirect home, but its text and click
                        // listener are still set.
                        action.visibility = if (route.showButtons) View.VISIBLE else View.GONE
                        action.text = route.mainButtonText
                        action.setOnClickListener { onRouteTypeClick(route) }
                    }
                }
            }
        }

        // Builds a plain Button in code; bind removes these buttons again before each rebind.
        private fun addOperatorAction(text: String, onClick: () -> Unit) {
            operatorActions.addView(Button(itemView.context).apply {
                this.text = text
                setOnClickListener { onClick() }
            })
        }

        // pause runs first so calling start twice leaves one timer, not two; the first tick comes
        // 30 seconds after start, on the main thread.
        fun start() {
            pause()
            timer = Observable.interval(30, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                .subscribe { refreshes.onNext(bindingAdapterPosition) }
                .also { timers.add(it) }
        }

        // CompositeDisposable.remove also disposes the timer, which stops its ticks.
        fun pause() {
            timer?.let { timers.remove(it) }
            timer = null
        }

        // getOrNull returns null for a position outside the list, such as a detached holder's -1,
        // so nothing is rebound then.
        fun refresh() {
            routes.getOrNull(bindingAdapterPosition)?.let { bind(it) }
        }

        // Both resume and onResumed restart the timer through start, and onPaused stops it through
        // pause.
        fun resume() = start()

        fun onPaused() = pause()

        fun onResumed() = start()
    }
}
