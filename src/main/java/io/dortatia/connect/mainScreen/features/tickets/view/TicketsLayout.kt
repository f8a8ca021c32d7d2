/*
 * Shows the tickets screen, a list plus confirm and close buttons, and forwards every click, long
 * click, swipe, confirm and close to the injected presenter. The presenter then updates the screen
 * through the TicketsView methods. Construction runs setUp once, in this order: attach, style,
 * bind listeners, start the presenter, then label the close button; onDestroy stops the presenter.
 */
package io.dortatia.connect.mainScreen.features.tickets.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import app.ui.binding.TicketsBinding
import cgc.saudi.R
import io.dortatia.connect.mainScreen.features.tickets.di.DaggerTicketsComponent
import io.dortatia.connect.mainScreen.features.tickets.di.TicketsViewModule
import io.dortatia.connect.mainScreen.features.tickets.model.TicketModel
import io.dortatia.connect.utils.setAccessibilityActionFromResource
import javax.inject.Inject
import io.dortatia.connect.mainScreen.features.tickets.presenter.TicketsPresenter

class TicketsLayout(context: Context, attrs: AttributeSet) : RelativeLayout(context, attrs), TicketsView {

    @Inject
    lateinit var ticketsPresenter: TicketsPresenter

    @Inject
    lateinit var ticketsAdapter: TicketsAdapter

    /**
     * Inflates on first access and attaches the children to this layout. The first access happens
     * in bindListeners, so the child views exist only from then on.
     */
    private val binding: TicketsBinding by lazy {
        TicketsBinding.inflate(LayoutInflater.from(context), this, true)
    }

    init {
        setUp(context)
    }

    /**
     * Builds the Dagger component with this layout in the view module and fills the two lateinit
     * fields.
     */
    override fun View.injectDependencies() {
        DaggerTicketsComponent.builder()
            .view(getViewHelper())
            .module(TicketsViewModule(this@TicketsLayout))
            .build()
            .inject(this@TicketsLayout)
    }

    private fun setUp(context: Context) {
        // Must run first, because the presenter and adapter are lateinit; if they are still unset
        // when bindListeners runs, the call throws UninitializedPropertyAccessException.
        attachToView(context)
        configureAppearance()
        bindListeners()
        ticketsPresenter.start()
        binding.closeTicketsButton.setAccessibilityActionFromResource(R.string.close)
    }

    private fun configureAppearance() {
        setBackgroundResource(R.color.background_primary)
        // A clickable layout consumes touches, so taps do not fall through to views underneath.
        // Accessibility skips the container itself but can still reach its children.
        isClickable = true
        isFocusable = true
        importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
    }

    private fun bindAdapter() {
        with(binding) {
            // Must come before the adapter is assigned, because RecyclerView rejects a stable-ID
            // change once an observer is registered.
            ticketsAdapter.setHasStableIds(true)
            ticketsList.adapter = ticketsAdapter
            ticketsAdapter.setOnTicketClick { ticketsPresenter.onTicketClick(it) }
            ticketsAdapter.setOnTicketLongClick { ticketsPresenter.onTicketLongClick(it) }
            ticketsAdapter.setOnTicketSwipe { ticketsPresenter.onTicketSwipe(it) }
        }
    }

    private fun bindListeners() {
        with(binding) {
            bindAdapter()
            confirmButton.setOnClickListener { ticketsPresenter.onConfirmClick() }
            closeTicketsButton.setOnClickListener { ticketsPresenter.onCloseClick() }
        }
    }

    override fun onDestroy() = ticketsPresenter.stop()

    override fun goBack() {
        this.findActivity()?.onBackPressed()
    }

    override fun setTickets(ticketModels: List<TicketModel>) {
        ticketsAdapter.setItems(ticketModels)
    }

    override fun showList() {
        binding.ticketsList.visibility = View.VISIBLE
    }

    override fun hideList() {
        binding.ticketsList.visibility = View.GONE
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        binding.confirmButton.isEnabled = enabled
    }

    override fun announceSelection(selectionTitle: String) {
        announceForAccessibility(selectionTitle)
    }
}
