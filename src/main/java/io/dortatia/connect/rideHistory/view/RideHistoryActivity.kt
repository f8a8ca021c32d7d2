/*
 * Shows a paged list of past bookings fetched through RideHistoryViewModel, along with a
 * date-range filter that restarts the query from page one. onCreate reads the user ID and token
 * from the tapCustomer preferences and requests page 1. It then attaches a scroll listener and an
 * observer on the view model's history data. Each reply goes through renderHistory, which appends
 * its bookings to loadedBookings and passes the whole list to the adapter, or shows the empty
 * layout. The scroll listener, loadRideHistory and renderHistory share currentPage,
 * lastPageReached and responseReceived, so scrolling asks for a further page only after the
 * previous reply arrived and stops at the last page.
 */
package io.dortatia.connect.rideHistory.view

import android.app.DatePickerDialog
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.binding.RideHistoryBinding
import viewmodel.RideHistoryViewModel
import cgc.saudi.R
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.rideHistory.model.Bookings
import io.dortatia.connect.rideHistory.model.RideHistory
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import adapter.RideHistoryAdapter

/**
 * Lists the user's past bookings page by page, with an optional date range filter.
 * loadedBookings holds every page loaded so far for the current query.
 */
class RideHistoryActivity : BaseActivity(), View.OnClickListener {
    
    lateinit var binding: RideHistoryBinding
    lateinit var rideHistoryViewModel: RideHistoryViewModel
    /**
     * Becomes true once any page of the current query has returned bookings. It decides whether
     * the shimmer shows on a load and whether closing the filter panel returns to the list or to
     * the empty layout.
     */
    private var hasBookings = false
    /**
     * One-based page number sent with the next request. The scroll listener increments it before
     * loading, and apply and clear reset it to 1.
     */
    var currentPage = 1
    private var totalPages = 0
    /**
     * Set once the page just rendered equals the server's total_pages. It stops the scroll
     * listener from requesting more.
     */
    var lastPageReached = false
    /**
     * False while a request is pending and set true by renderHistory. The scroll listener waits
     * for it.
     */
    var responseReceived = false
    /**
     * True from apply until clear. It decides whether the filter-applied banner shows and whether
     * the clear button appears in the open filter panel.
     */
    private var filterActive = false
    /**
     * Empty means no bound. The date picker sets fromDate to "yyyy-MM-dd 00:00:00" and toDate to
     * "yyyy-MM-dd 23:59:59".
     */
    private var fromDate = ""
    private var toDate = ""
    lateinit var userID: String
    lateinit var userToken: String
    lateinit var rideHistoryRecycleAdapter: RideHistoryAdapter
    /**
     * Accumulates every page of the current query. Apply and clear replace it with a new list so
     * the next page 1 does not append to old results.
     */
    lateinit var loadedBookings: ArrayList<Bookings>

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this@RideHistoryActivity, R.color.primary)
        val sharedPreferences = application.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        loadedBookings = ArrayList()

        binding = RideHistoryBinding.inflate(layoutInflater)
        setContentView(binding!!.root)
        
        rideHistoryViewModel = ViewModelProvider(this)[RideHistoryViewModel::class.java]
        // The adapter starts empty and receives data only through updateBookings in renderHistory.
        rideHistoryRecycleAdapter = RideHistoryAdapter(this, ArrayList())
        binding.rideHistoryList.setHasFixedSize(true)
        binding.rideHistoryList.setLayoutManager(LinearLayoutManager(this, RecyclerView.VERTICAL, false))
        binding.rideHistoryList.setAdapter(rideHistoryRecycleAdapter)
        bindListeners()
        // Must run before loadRideHistory, because userID and userToken are lateinit and are read
        // there.
        loadUserCredentials(sharedPreferences)
        hideErrorView()
        loadRideHistory()
        // Registers the observer after the first fetch was started. LiveData hands its latest
        // value to a new active observer, so a reply stored before this still reaches
        // renderHistory.
        setupPagination()
    }

    private fun loadUserCredentials(preferences: SharedPreferences) {
        // A missing key yields the empty default string.
        userToken = preferences.getString("authenticationToken", "").toString()
        userID = preferences.getString("user_id", "").toString()
    }

    private fun loadRideHistory() {
        responseReceived = false
        // The shimmer appears only while nothing is listed yet, that is, on page 1 of a query.
        // Later pages show loadMoreProgress, set by the scroll listener.
        if (!hasBookings) binding.loadingView.apply { visibility = View.VISIBLE; startShimmer() }
        rideHistoryViewModel!!.fetchRideHistory(
            this@RideHistoryActivity,
            resources, userID, userToken, currentPage, fromDate, toDate
        )
    }

    private fun setupPagination() {
        binding.rideHistoryList.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, i: Int, i1: Int) {
                super.onScrolled(recyclerView, i, i1)
                // Loads the next page once the list is scrolled to the bottom
                if (!recyclerView.canScrollVertically(1) && !lastPageReached && responseReceived) {
                    binding.loadMoreProgress.visibility = View.VISIBLE
                    // The responseReceived check keeps a burst of scroll events at the bottom from
                    // incrementing currentPage several times before the reply arrives.
                    currentPage++
                    loadRideHistory()
                }
            }
        })
        observeHistory()
    }

    private fun observeHistory() {
        rideHistoryViewModel!!.history.observe(this@RideHistoryActivity, object : Observer<RideHistory?> {
            override fun onChanged(rideHistory: RideHistory?) {
                renderHistory(rideHistory)
            }
        })
    }

    private fun renderHistory(rideHistory: RideHistory?) {
        // Re-enables scroll paging now that the pending request has answered.
        responseReceived = true
        binding.loadMoreProgress.visibility = View.GONE
        binding.loadingView.visibility = View.GONE
        binding.loadingView.stopShimmer()

        rideHistory?.let { h ->
            totalPages = h.total_pages
            // With total_pages 3, the replies for pages 1 and 2 leave the flag false. When page 3
            // arrives, currentPage is 3 and lastPageReached turns true.
            if (currentPage == totalPages) {
                lastPageReached = true
            }

            when {
                // A non-empty page is appended, and the adapter receives the full accumulated list
                // each time.
                h.bookings.size > 0 -> {
                    hasBookings = true
                    binding.rideHistoryList.visibility = View.VISIBLE
                    loadedBookings.addAll(h.bookings)
                    rideHistoryRecycleAdapter.updateBookings(loadedBookings)
                }
                // An empty reply with nothing listed yet shows the empty layout. An empty later
                // page falls to else and leaves the list unchanged.
                !hasBookings -> setFilterVisibility(
                    View.GONE,
                    View.VISIBLE,
                    View.GONE
                )
                else -> {
                }
            }
        } ?: run {
            // A null reply shows the empty layout and also hides the filter button.
            setFilterVisibility(
                View.GONE,
                View.VISIBLE,
                View.GONE
            )
            binding.filterButton.visibility = View.GONE
        }
    }

    private fun hideErrorView() {
        binding.noRidesLayout.noRidesContainer.visibility = View.GONE
    }

    private fun bindListeners() {
        binding.loadingView.startShimmer()
        binding.filterButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.llDateFilter.startDateInput.setOnClickListener(this)
        binding.llDateFilter.endDateInput.setOnClickListener(this)
        binding.llDateFilter.applyButton.setOnClickListener(this)
        binding.noRidesLayout.homeButton.setOnClickListener(this)
        binding.clearFilterButton.setOnClickListener(this)
        binding.llDateFilter.endDateInput.addTextChangedListener(EndDateWatcher(binding))
        binding.llDateFilter.startDateInput.addTextChangedListener(StartDateWatcher(binding))
    }

    /**
     * The first argument sets the filter panel, the second the empty layout, the third the booking
     * list.
     */
    private fun setFilterVisibility(loadingView: Int, emptyView: Int, rideView: Int) {
        binding.llDateFilter.llmain.visibility = loadingView
        binding.noRidesLayout.noRidesContainer.visibility = emptyView
        binding.rideHistoryList.visibility = rideView
    }

    /**
     * "endDate" fills the end field and toDate; any other value fills the start field and
     * fromDate.
     */
    private fun showDatePicker(dateValue: String) {
        val 
            calendar = Calendar.getInstance()

        val date =
            Calendar.getInstance().time
        var dateStr = ""
        var timeStr = ""

        // The dialog opens on today's date.
        val mYear = calendar[Calendar.YEAR]
        val mMonth = calendar[Calendar.MONTH]
        val mDay = calendar[Calendar.DAY_OF_MONTH]

        val datePickerDialog = DatePickerDialog(
            this@RideHistoryActivity, R.style.DialogStyled,
            DatePickerDialog.OnDateSetListener { view, year, monthOfYear, dayOfMonth ->
                calendar[year, monthOfYear] = dayOfMonth

                // The picked day is formatted as yyyy-MM-dd with an English locale. A day D
                // becomes "D 00:00:00" as the start or "D 23:59:59" as the end, so the whole of
                // both days is covered.
                val dateFormat: DateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH)
                val timeFormat: DateFormat = SimpleDateFormat("HH:mm:ss")

                if (dateValue == "endDate") {
                    dateStr = dateFormat.format(calendar.time)
                    timeStr = timeFormat.format(date)
                    toDate = "$dateStr 23:59:59"
                    // setText fires the text watchers, which enable apply only if the start field
                    // is also filled.
                    binding.llDateFilter.endDateInput.setText(dateStr)
                } else {
                    dateStr = dateFormat.format(calendar.time)
                    fromDate = "$dateStr 00:00:00"
                    binding.llDateFilter.startDateInput.setText(dateStr)
                }
            }, mYear, mMonth, mDay
        )
        // Days after the current moment cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * Behaves like the on-screen back button. An open filter panel is closed back to the list or
     * empty layout according to hasBookings, and the activity finishes only when the panel was not
     * open.
     */
    override fun onBackPressed() {
        binding.filterButton.visibility = View.VISIBLE
        binding.clearFilterButton.visibility = View.GONE
        if (filterActive) {
            binding.filterAppliedView.visibility = View.VISIBLE
        } else {
            binding.filterAppliedView.visibility = View.GONE
        }
        if (binding.llDateFilter.llmain.visibility == View.VISIBLE) {
            setFilterVisibility(View.GONE, if (hasBookings) View.GONE else View.VISIBLE, if (hasBookings) View.VISIBLE else View.GONE)
        } else {
            finish()
        }
    }

    override fun onClick(v: View?) {
        if (v == binding.filterButton) {
            // Opening the panel hides both the list and the empty layout. The clear button appears
            // only if a filter is already applied.
            setFilterVisibility(View.VISIBLE, View.GONE, View.GONE)
            binding.filterAppliedView.visibility = View.GONE
            binding.filterButton.visibility = View.GONE
            if (filterActive) {
                binding.clearFilterButton.visibility = View.VISIBLE
            } else {
                binding.clearFilterButton.visibility = View.GONE
            }
        } else if (v == binding.backButton) {
            binding.filterButton.visibility = View.VISIBLE
            binding.clearFilterButton.visibility = View.GONE
            if (filterActive) {
                binding.filterAppliedView.visibility = View.VISIBLE
            } else {
                binding.filterAppliedView.visibility = View.GONE
            }
            if (binding.llDateFilter.llmain.visibility == View.VISIBLE) {
                setFilterVisibility(View.GONE, if (hasBookings) View.GONE else View.VISIBLE, if (hasBookings) View.VISIBLE else View.GONE)
            } else {
                finish()
            }
        } else if (v == binding.llDateFilter.startDateInput) {
            showDatePicker("startDate")
        } else if (v == binding.llDateFilter.endDateInput) {
            showDatePicker("endDate")
        } else if (v == binding.llDateFilter.applyButton) {
            // Resets paging state and loads a fresh page 1 with fromDate and toDate. hasBookings
            // false brings back the shimmer and lets an empty reply show the empty layout.
            filterActive = true
            hasBookings = false
            lastPageReached = false
            currentPage = 1
            loadedBookings = ArrayList()

            binding.filterButton.visibility = View.VISIBLE
            binding.filterAppliedView.visibility = View.VISIBLE
            binding.clearFilterButton.visibility = View.GONE
            binding.llDateFilter.llmain.visibility = View.GONE
            binding.rideHistoryList.visibility = View.GONE

            loadRideHistory()
        } else if (v == binding.noRidesLayout.homeButton) {
            val intent: Intent =
                Intent(this@RideHistoryActivity, MainScreenActivity::class.java)
            startActivity(intent)
            // Finishes this activity and those beneath it in the task with the same affinity,
            // leaving the newly started main screen.
            finishAffinity()
        } else if (v == binding.clearFilterButton) {
            // Drops the filter, empties both date fields and the date bounds, and reloads page 1
            // with no range. Emptying the fields makes the watchers disable apply.
            lastPageReached = false
            filterActive = false
            hasBookings = false
            currentPage = 1
            loadedBookings = ArrayList()
            binding.llDateFilter.llmain.visibility = View.GONE
            binding.llDateFilter.startDateInput.setText("")
            binding.llDateFilter.endDateInput.setText("")
            fromDate = ""
            toDate = ""
            binding.filterButton.visibility = View.VISIBLE
            binding.clearFilterButton.visibility = View.GONE
            binding.filterAppliedView.visibility = View.GONE

            loadRideHistory()
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    // Enables the apply button only when both dates are filled in
    class StartDateWatcher(private val binding: RideHistoryBinding) : TextWatcher {
        
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        /**
         * Apply turns red and enabled only when this field and the end field both hold text.
         * Otherwise it turns grey and disabled.
         */
        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            if (charSequence.toString().length > 0 && binding.llDateFilter.endDateInput.text.toString().length != 0) {
                binding.llDateFilter.applyButton.setBackgroundResource(R.drawable.background_button_red)
                binding.llDateFilter.applyButton.isEnabled = true
            } else {
                binding.llDateFilter.applyButton.setBackgroundResource(R.drawable.background_button_grey)
                binding.llDateFilter.applyButton.isEnabled = false
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    /**
     * Applies the same rule from the end field's side, so whichever field is filled second enables
     * apply.
     */
    class EndDateWatcher(private val binding: RideHistoryBinding) : TextWatcher {
        
        override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
        }

        override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
            if (charSequence.toString().length > 0 && binding.llDateFilter.startDateInput.text.toString().length != 0) {
                binding.llDateFilter.applyButton.setBackgroundResource(R.drawable.background_button_red)
                binding.llDateFilter.applyButton.isEnabled = true
            } else {
                binding.llDateFilter.applyButton.setBackgroundResource(R.drawable.background_button_grey)
                binding.llDateFilter.applyButton.isEnabled = false
            }
        }

        override fun afterTextChanged(editable: Editable?) {
        }
    }

    companion object
}
