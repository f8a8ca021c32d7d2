/*
 * The layout starts hidden. Each time the main screen reports the START section, it fetches
 * upcoming rides on an IO thread and drops ended ones. It then renders the rest through
 * BookingsButtonMapper on the main thread. Visibility follows the filtered list, and any fetch
 * error hides the button. Every refresh adds its disposable to the same CompositeDisposable, which
 * onDestroy clears.
 */
package io.dortatia.connect.mainScreen.features.bookingsButton.view

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import app.ui.binding.BookingsButtonBinding
import base.BaseView
import bookings.BookingsButtonMapper
import features.mainscreen.contract.MainScreenSection
import io.dortatia.connect.mainScreen.di.MainScreenComponent
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * The start section's button with the number of the user's upcoming rides; it opens the list.
 * Shown only while there are rides still booked.
 */
class BookingsButtonLayout(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs), BaseView {

    private val binding = BookingsButtonBinding.inflate(LayoutInflater.from(context), this, true)
    private val mapper = BookingsButtonMapper(resources)
    private val disposables = CompositeDisposable()
    private val component get() = getViewHelper() as MainScreenComponent

    init {
        // Stays hidden until a fetch finds booked rides.
        visibility = View.GONE
        binding.bookingsButton.setOnClickListener { component.mainScreenView().showQuariRixScreen() }
        // Only START emissions trigger a fetch; the other sections leave the button as it is.
        disposables.add(component.mainScreenView().observeScreen()
            .filter { it == MainScreenSection.START }
            .subscribe { refresh() })
    }

    private fun refresh() {
        // The network call runs on Schedulers.io and the result is observed on the main thread,
        // because the handler touches views.
        disposables.add(component.apiClient().getQuariRix()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ wrapper ->
                // the list also holds ended rides (cancelled, rejected) to dismiss: they are no bookings
                val booked = wrapper.upcomingRides.filter { it.upcomingRide.status !in ENDED }
                val model = mapper.mapDataModelToViewModel(booked)
                binding.bookingsButton.text = model.title
                binding.bookingsButton.contentDescription = model.contentDescription
                // With 3 rides of which 1 is cancelled, the button shows 2 and is visible. If
                // every ride has ended, the title is still set but the button is hidden.
                visibility = if (booked.isEmpty()) View.GONE else View.VISIBLE
            }, { visibility = View.GONE }))
    }

    override fun onDestroy() = disposables.clear()

    companion object {
        // Statuses are matched exactly, so any other string counts as a booked ride.
        private val ENDED = setOf("cancelled", "rejected", "reservation_expired", "reservation_rejected")
    }
}
