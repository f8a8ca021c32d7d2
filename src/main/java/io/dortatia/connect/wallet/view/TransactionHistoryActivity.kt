/*
 * Shows a wallet's transaction history page by page, with an optional date range filter. onCreate
 * reads the currency and ids from the intent, wires the views and asks the view model for page 0.
 * Results come back through LiveData observers in observeViewModel, which append each batch to the
 * local list and refresh the adapter. Scrolling to the bottom of the NestedScrollView requests the
 * next page, and a batch of fewer than 10 items stops further requests. Applying or clearing a
 * range resets page, endReached and the list, then refetches with the new startDate and endDate,
 * while back closes the filter panel before it finishes the activity.
 */
package io.dortatia.connect.wallet.view

import adapter.TransactionHistoryAdapter
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cgc.saudi.R
import resource.Resource
import app.ui.binding.TransactionHistoryBinding
import io.dortatia.connect.wallet.model.Transactions
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import app.wallet.viewmodel.TransactionHistoryViewModel

class TransactionHistoryActivity : AppCompatActivity(), View.OnClickListener {
    /**
     * Zero-based page index sent with every fetch. The scroll listener raises it by one per
     * request, and applying or clearing a filter puts it back to 0.
     */
    var page = 0
    /**
     * Set once a batch of fewer than 10 items arrives, which stops the scroll listener from asking
     * for more pages. It is reset whenever the filter changes.
     */
    var endReached = false
        private set
    /**
     * True while a date range is in force. It decides whether the reset and clear-filter buttons
     * are shown and whether clearing needs a new fetch.
     */
    private var filterApplied = false
    lateinit var binding: TransactionHistoryBinding
    lateinit var transactionHistoryViewModel: TransactionHistoryViewModel
    lateinit var transactionHistoryAdapter: TransactionHistoryAdapter
    private var currency = ""
    /**
     * Empty strings mean no range. showDatePicker fills these with yyyy-MM-dd text, and
     * fetchTransactions sends them as they are.
     */
    private var startDate = ""
    private var endDate = ""
    /**
     * All rows loaded so far, across pages. The observer appends each batch and passes the whole
     * list to the adapter, so the list must be cleared whenever the filter changes.
     */
    private var transactions = ArrayList<io.dortatia.connect.wallet.model.Transactions>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.statusBarColor = ContextCompat.getColor(this, R.color.primary)
        binding = TransactionHistoryBinding.inflate(layoutInflater)
        setContentView(binding.root)

        transactionHistoryViewModel = ViewModelProvider(this).get(TransactionHistoryViewModel::class.java)
        // A missing extra becomes the text "null" through toString, not a null reference. The ids
        // read in fetchTransactions behave the same way.
        currency = intent.getStringExtra("currency").toString()
        transactionHistoryAdapter = TransactionHistoryAdapter(this, ArrayList(),currency)

        binding.shimmerLayout.startShimmer()
        val transactionHistoryList = binding.transactionsRecycler
        transactionHistoryList.setHasFixedSize(true)
        transactionHistoryList.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        binding.filterButton.setOnClickListener(this)
        binding.clearFilterButton.setOnClickListener(this)
        binding.backButton.setOnClickListener(this)
        binding.resetButton.setOnClickListener(this)
        binding.dateFilter.etEndDate.setOnClickListener { showDatePicker("endDate") }
        binding.dateFilter.etStartDate.setOnClickListener { showDatePicker("startDate") }
        binding.dateFilter.applyButton.setOnClickListener {
            // Apply tints the first empty date field with the accent colour instead of fetching,
            // so a half-filled range is never sent.
            if (binding.dateFilter.etStartDate.text.isEmpty()) {
                binding.dateFilter.etStartDate.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent))
            } else if (binding.dateFilter.etEndDate.text.isEmpty()) {
                binding.dateFilter.etEndDate.backgroundTintList = ColorStateList.valueOf(ContextCompat.getColor(this, R.color.accent))
            } else {
                // A new range starts again from page 0, with paging reopened.
                page = 0
                endReached = false
                filterApplied = true
                binding.shimmerLayout.visibility = View.VISIBLE
                binding.dateFilter.llmain.visibility = View.GONE
                binding.filterButton.visibility = View.VISIBLE
                binding.resetButton.visibility = View.GONE
                binding.clearFilterButton.visibility = View.VISIBLE
                fetchTransactions()
                // The fetch only starts at this point, and its batch arrives later through the
                // observer, which appends. Clearing here drops the old rows so they do not mix
                // into the filtered list.
                transactionHistoryAdapter.setTransactions(ArrayList())
                transactions.clear()
            }
        }
        // Only end date changes re-evaluate the button. It turns red and enabled when both fields
        // hold text, and grey and disabled otherwise.
        binding.dateFilter.etEndDate.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {

            }

            override fun onTextChanged(charSequence: CharSequence?, i: Int, i1: Int, i2: Int) {
                if (charSequence.toString().isNotEmpty() && binding.dateFilter.etStartDate.text.toString().isNotEmpty()) {
                    binding.dateFilter.applyButton.setBackgroundResource(R.drawable.background_button_red)
                    binding.dateFilter.applyButton.isEnabled = true
                } else {
                    binding.dateFilter.applyButton.setBackgroundResource(R.drawable.background_button_grey)
                    binding.dateFilter.applyButton.isEnabled = false
                }
            }

            override fun afterTextChanged(editable: Editable?) {}
        })
        fetchTransactions()
        setupScrollListener()
    }

    private fun fetchTransactions() {
        // The loading view doubles as the in-flight flag checked by the scroll listener. The
        // observers hide it again when a result or a status code arrives.
        binding.loadingView.visibility = View.VISIBLE
        transactionHistoryViewModel.fetchTransactions(
            context = this,
            resources = resources,
            userId = intent.getStringExtra("userID").toString(),
            walletID = intent.getStringExtra("walletId").toString(),
            userToken = intent.getStringExtra("userToken").toString(),
            page = page,
            startDate = startDate,
            endDate = endDate
        )
    }

    override fun onClick(v: View?) {
        when (v) {
            // Opening the panel hides the list, and reset is offered only while a range is
            // applied.
            binding.filterButton -> {
                binding.filterButton.visibility = View.GONE
                if (filterApplied) {
                    binding.resetButton.visibility = View.VISIBLE
                } else {
                    binding.resetButton.visibility = View.GONE
                }
                binding.clearFilterButton.visibility = View.GONE
                binding.transactionsRecycler.visibility = View.GONE
                binding.dateFilter.llmain.visibility = View.VISIBLE
            }

            binding.backButton -> {
                // With the panel open, back only returns to the list and sets the buttons to match
                // filterApplied. Otherwise it closes the screen.
                if (binding.dateFilter.llmain.visibility == View.VISIBLE) {
                    binding.transactionsRecycler.visibility = View.VISIBLE
                    binding.dateFilter.llmain.visibility = View.GONE
                    binding.filterButton.visibility = View.VISIBLE
                    binding.resetButton.visibility = View.GONE

                    if (filterApplied) {
                        binding.clearFilterButton.visibility = View.VISIBLE
                    } else {
                        binding.clearFilterButton.visibility = View.GONE
                    }
                } else {
                    finish()
                }
            }

            // Clears both the shown dates and the stored range. A new fetch is made only if a
            // filter was active. "Clear filter" does the same from the list.
            binding.resetButton, binding.clearFilterButton -> {
                page = 0
                endReached = false
                binding.shimmerLayout.visibility = View.VISIBLE
                binding.dateFilter.llmain.visibility = View.GONE
                binding.dateFilter.etStartDate.setText("")
                binding.dateFilter.etEndDate.setText("")
                startDate = ""
                endDate = ""
                if (filterApplied) {
                    fetchTransactions()
                    filterApplied = false
                }
                binding.filterButton.visibility = View.VISIBLE
                binding.resetButton.visibility = View.GONE
                binding.clearFilterButton.visibility = View.GONE
                transactionHistoryAdapter.setTransactions(ArrayList())
                transactions.clear()
            }
        }
    }

    private fun setupScrollListener() {
        binding.scrollView.setOnScrollChangeListener(
            NestedScrollView.OnScrollChangeListener { v: NestedScrollView, _: Int, scrollY: Int, _: Int, _: Int ->
                val topView = v.getChildAt(0)
                // Load the next page once the list is scrolled to the bottom, unless a page is
                // already on its way
                if (scrollY == topView.measuredHeight - v.measuredHeight && !endReached && binding.loadingView.visibility != View.VISIBLE) {
                    // The bottom is reached when scrollY equals the content height minus the
                    // viewport height, e.g. 2400 - 1600 = 800. Showing the loading view at once
                    // blocks repeat triggers during the 2000 ms delay before the page is raised
                    // and fetched.
                    binding.loadingView.visibility = View.VISIBLE
                    Handler(Looper.getMainLooper()).postDelayed({
                        page++
                        fetchTransactions()
                    }, 2000)
                }
            }
        )
        // Observers are registered here, after the first fetch call. LiveData gives a new observer
        // its latest value once the activity is started, so the first result is still delivered.
        observeViewModel()
    }

    private fun observeViewModel() {
        transactionHistoryViewModel.getTransactions().observe(this) { newTransactions: List<Transactions> ->
            if (newTransactions.size < 10) {
                // A batch under 10 items, including an empty one, is taken as the last page.
                endReached = true
            }

            binding.transactionsRecycler.visibility = View.VISIBLE
            // Each item is copied into a new Transactions built from the same five fields before
            // it is appended.
            for (transaction in newTransactions) {
                val resourceId: String? = transaction.resourceId
                val amount: String? = transaction.amount
                val transactionType: String? = transaction.transactionType
                val createdAt: String? = transaction.createdAt
                val remarks: String? = transaction.remarks
                transactions.add(
                    Transactions(
                        resourceId,
                        amount,
                        transactionType,
                        createdAt,
                        remarks
                    )
                )
            }
            // The adapter receives the full accumulated list and is set on the recycler again
            // after every batch.
            transactionHistoryAdapter.updateTransactions(this.transactions, currency)
            binding.transactionsRecycler.adapter = transactionHistoryAdapter
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
        }
        transactionHistoryViewModel.getTransactionHistory().observe(this) { loadingState: Resource<*>? -> }
        transactionHistoryViewModel.getStatusCode().observe(this) { statusCode: Int? ->
            binding.shimmerLayout.stopShimmer()
            binding.shimmerLayout.visibility = View.GONE
            binding.loadingView.visibility = View.GONE
            // Any status code stops the shimmer and the loading view. The alert appears only for
            // 500 while nothing has been loaded, so a failing later page keeps the rows already
            // shown.
            if (statusCode != null && statusCode == 500 && transactions.isEmpty()) {
                showAlert("No Transaction Available")
            }
        }
    }

    /**
     * Opens a calendar starting at today and writes the chosen day, as yyyy-MM-dd, into both the
     * field and the matching range variable. dateValue "endDate" selects the end, and any other
     * value selects the start.
     */
    fun showDatePicker(dateValue: String) {
        val c = Calendar.getInstance()
        val year = c[Calendar.YEAR]
        val month = c[Calendar.MONTH]
        val day = c[Calendar.DAY_OF_MONTH]
        val datePickerDialog = DatePickerDialog(
            this, R.style.DialogStyled,
            { datePicker, y, m, dd ->
                c[y, m] = dd
                // The picker gives a zero-based month, so m = 0 sets January and formats as 01.
                // Locale.US keeps the digits ASCII whatever the device locale.
                val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.US)
                val formattedDate = dateFormat.format(c.time)

                if (dateValue == "endDate") {
                    endDate = formattedDate

                        binding.dateFilter.etEndDate.setText(formattedDate)

                } else {
                    startDate = formattedDate
                        binding.dateFilter.etStartDate.setText(formattedDate)
                }
            }, year, month, day
        )
        // Days after today cannot be picked.
        datePickerDialog.datePicker.maxDate = System.currentTimeMillis()
        datePickerDialog.show()
    }

    /**
     * The dialog is not cancelable, so only the ok button dismisses it.
     */
    private fun showAlert(message: String) {
        val builder = AlertDialog.Builder(this)
        builder.setMessage(message)
        builder.setTitle("Alert !")
        builder.setCancelable(false)
        builder.setPositiveButton("ok") { dialog: DialogInterface?, _: Int -> dialog?.dismiss() }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Handled the same as the back button: the filter panel is closed first, and the activity
     * finishes only when the panel is hidden.
     */
    override fun onBackPressed() {
        if (binding.dateFilter.llmain.visibility == View.VISIBLE) {
            binding.transactionsRecycler.visibility = View.VISIBLE
            binding.dateFilter.llmain.visibility = View.GONE
            binding.filterButton.visibility = View.VISIBLE
            binding.resetButton.visibility = View.GONE

            if (filterApplied) {
                binding.clearFilterButton.visibility = View.VISIBLE
            } else {
                binding.clearFilterButton.visibility = View.GONE
            }
        } else {
            finish()
        }
    }

    companion object
}
