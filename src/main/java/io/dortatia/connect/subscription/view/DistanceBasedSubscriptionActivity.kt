/*
 * Lets the user pick a source and a destination from typed-in place suggestions, looks up each
 * picked place's coordinates, then requests distance-based subscription plans for that route and
 * lists them. Both text fields share one debounced TextWatcher, which fetches suggestions once at
 * least three characters are typed and records which field had focus. A clicked suggestion fills
 * that field and starts a detail lookup; its observer writes lat, lng, name and address into
 * fromJson or toJson, and sends the plan request when routePicked is set. The clear icons reset
 * one side's name and JSON and hide the plan list. In onCreate, loadUserPreferences must create
 * the plan adapter before setupViews attaches it to the list.
 */
package io.dortatia.connect.subscription.view

import app.adapter.DistanceSubscriptionAdapter
import app.adapter.SuggestionAdapter
import android.app.AlertDialog
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.Editable
import android.text.TextWatcher
import android.view.MenuItem
import android.view.View
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.gms.tasks.Task
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.JsonObject
import app.ui.binding.DistanceSubscriptionBinding
import io.dortatia.connect.data.autocomplete.Suggestion
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import resource.data
import resource.error
import resource.statusCode
import org.json.JSONObject
import app.subscription.SubscriptionViewModel

class DistanceBasedSubscriptionActivity : AppCompatActivity(),
    SuggestionAdapter.SuggestionClickListener {


    lateinit var binding: DistanceSubscriptionBinding
    lateinit var viewModel: SubscriptionViewModel

    /**
     * currency, userToken and userID are read from shared preferences in loadUserPreferences;
     * sessionId is a fresh random UUID for each activity creation and goes with both suggestion
     * and detail requests.
     */
    lateinit var currency: String
    lateinit var userToken: String
    lateinit var userID: String
    lateinit var sessionId: String
    /**
     * Both come from the launching intent's extras in onCreate and are handed to the plan adapter.
     */
    private var isActive: Boolean = false
    private var availableRide: Int = 0


    var selectedPosition: Int = 0

    /**
     * Holds "source" or "destination", set by afterTextChanged from the focused field; the
     * suggestion click reads it to decide which field to fill and which lookup to run.
     */
    lateinit var currentSelection: String
    lateinit var locationDropdownAdapter: SuggestionAdapter
    lateinit var distanceBasedSubscriptionAdapter: DistanceSubscriptionAdapter

    // Debounce logic
    private var lastInputTime: Long = 0
    /**
     * Edits arriving within this many milliseconds of the last accepted one are postponed: the
     * text is searched once this long has passed without another edit.
     */
    private val debounceMillis: Long = 500
    /**
     * Runs on the main thread and holds at most one postponed search, since every edit and every
     * suggestion click clears it first.
     */
    private val postponedSearch = Handler(Looper.getMainLooper())
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()
    private var suggestions = ArrayList<Suggestion>()
    /**
     * The destination and source objects sent in the plan request: the detail observers add their
     * four keys to them, and the clear icons swap in empty objects.
     */
    var toJson: JsonObject = JsonObject()
        private set
    var fromJson: JsonObject = JsonObject()
        private set

    private var destinationName: String = ""
    private var sourceName: String = ""

    /**
     * True from the start of a plan request until its answer is handled; requestSubscription
     * returns early while it is set.
     */
    private var requestInProgress = false

    /** Set when both places are picked; the subscription request goes out once the picked place's details are in. */
    private var routePicked = false





    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DistanceSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        viewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        sessionId = UUID.randomUUID().toString()
        isActive = intent.extras!!.getBoolean("isActive")
        availableRide = intent.extras!!.getInt("availableRide")
        print("ACTIVE: $isActive")
        print("avalaibaleRide: $availableRide")


        // One watcher serves both fields; it tells them apart only by which one has focus.
        binding.secondEditText.addTextChangedListener(textWatcher)
        binding.firstEditText.addTextChangedListener(textWatcher)

        // Clears the source side: empties and refocuses the field, drops the source name and
        // fromJson, and empties and hides the plan list and the suggestion list.
        binding.fourthImage.setOnClickListener {
            binding.secondEditText.setText("")
            binding.secondEditText.requestFocus()
            binding.secondEditText.setEnabled(true)
            binding.fourthImage.visibility = View.GONE
            sourceName = ""
            fromJson = JsonObject()
            distanceBasedSubscriptionAdapter.setSubscriptionList(ArrayList())
            binding.recyclerView.visibility = View.GONE
            toggleKeyboard()
            binding.secondRecyclerView.visibility = View.GONE
        }

        // Same reset for the destination side: its field, destinationName, toJson and both lists.
        binding.secondImage.setOnClickListener {
            binding.firstEditText.setText("")
            binding.firstEditText.requestFocus()
            binding.firstEditText.setEnabled(true)
            binding.secondImage.visibility = View.GONE
            destinationName = ""
            toJson = JsonObject()
            distanceBasedSubscriptionAdapter.setSubscriptionList(ArrayList())
            binding.recyclerView.visibility = View.GONE
            toggleKeyboard()
            binding.secondRecyclerView.visibility = View.GONE
        }

        // loadUserPreferences has to run before setupViews, because setupViews attaches the plan
        // adapter it creates.
        fetchRemoteConfig()
        loadUserPreferences()
        setupToolbar()
        setupViews()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean = when {
        item.itemId == android.R.id.home -> {
            finish()
            true
        }

        else -> super.onOptionsItemSelected(item)
    }

    /**
     * Only logs; the suggestion list gets its own anonymous listener in setupViews.
     */
    override fun onSuggestionClicked(position: Int, suggestion: Suggestion) {

        println("POSITION $position")
    }

    private var dialogShown: Boolean = false


    /**
     * Builds a body of to, from, the current time as "at" and passenger_count "1", fetches plans
     * for it and shows them or an error.
     */
    private fun requestSubscription(to: JsonObject, from: JsonObject) {

        binding.progressBar.visibility = View.VISIBLE

        if (requestInProgress) return // prevent double request
        requestInProgress = true


        // The 'Z' suffix is a literal, so the time zone has to be UTC for it to hold.
        val dateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US)
        dateFormat.timeZone = TimeZone.getTimeZone("UTC")
        val currentDate = Date()
        // Prepare the data that you need to pass
        val jsonData = JsonObject()
        println("DATE format:" + dateFormat.format(currentDate))

        jsonData.add("to", to)
        jsonData.add("from", from)
        print("JSON DATA $to")
        jsonData.addProperty("at", dateFormat.format(currentDate)) // Add the 'at' attribute
        jsonData.addProperty("passenger_count", "1")  // Add the 'passenger_count' attribute

        // Fetch the distance subscription for the created route
        viewModel.fetchDistanceSubscription(
            this,
            resources,
            userID,
            userToken,
            jsonData
        )
        // Replaces the earlier observer and skips the answer already stored, so only the response
        // to this fetch reaches this block.
        viewModel.distanceSubscription.observeNewAnswers { distanceSubscription ->
            requestInProgress = false

            print("CODE ${distanceSubscription.statusCode()}")


            // Only status 200 counts as success; the plans go to the adapter with the currency,
            // both places and availableRide.
            if (distanceSubscription.statusCode() == 200) {
                println("body ${distanceSubscription.data}")
                distanceBasedSubscriptionAdapter.updateSubscriptions(
                    distanceSubscription.data!!.subscriptions,
                    currency,
                    to,
                    from,
                    availableRide
                )
                binding.recyclerView.visibility = View.VISIBLE
            } else {
                // On failure the list is emptied; an alert appears only when the error body has
                // text.
                distanceBasedSubscriptionAdapter.setSubscriptionList(ArrayList())
                val errorBody = distanceSubscription.error?.string()
                if (!errorBody.isNullOrEmpty()) {
                    // Expects an error body shaped like {"error": {"message": "..."}}; another body
                    // (plain text, HTML) gets a general message.
                    val errorObject = runCatching { JSONObject(errorBody) }.getOrNull()?.optJSONObject("error")
                    val errorMessage = errorObject?.optString("message")
                    println("Error Message: $errorMessage")
                    showAlert("Alert!!", errorMessage ?: "The plans for this route could not be loaded")
                }
            }
            // Hides the progress bar 1200 ms after either outcome.
            Handler().postDelayed({
                binding.progressBar.visibility = View.GONE
            }, 1200)
        }
    }


    /**
     * The dialog can't be cancelled with back or an outside tap; only OK closes it.
     */
    private fun showAlert(title: String, message: String) {


        val dialogBuilder = AlertDialog.Builder(this)


        dialogBuilder
            .setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, id ->
                // Handle the OK button click
                dialogShown = false
                dialog.dismiss()
            }



        // Create the AlertDialog object and show it
        val alertDialog = dialogBuilder.create()
        alertDialog.show()


    }


    /**
     * A missing token or user id becomes an empty string. The adapter starts with no plans and
     * empty place objects; real data arrives through updateSubscriptions.
     */
    private fun loadUserPreferences() {
        val sharedPref = application.getSharedPreferences("tapCustomer", MODE_PRIVATE)
        userToken = sharedPref.getString("authenticationToken", "").toString()
        userID = sharedPref.getString("user_id", "").toString()
        currency = sharedPref.getString("currency", "")!!

        distanceBasedSubscriptionAdapter =
            DistanceSubscriptionAdapter(
                this,
                currency,
                ArrayList(),
                "",
                isActive,
                JsonObject(),
                JsonObject(),
                mAvailableRide = availableRide
            )
    }

    /**
     * The toolbar title is the "heading" extra with each word capitalized; it stays null if the
     * extra is absent.
     */
    private fun setupToolbar() {

        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.apply {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
            title = intent.getStringExtra("heading")?.capitalizeWords()
        }
    }

    private fun setupViews() {


        locationDropdownAdapter =
            SuggestionAdapter(
                this, ArrayList(),
                object : SuggestionAdapter.SuggestionClickListener {

                    // For a source pick, focus moves to the destination field with the keyboard
                    // shown; for a destination pick, the field only loses focus.
                    override fun onSuggestionClicked(position: Int, suggestion: Suggestion) {

                        selectedPosition = position
                        toggleKeyboard()


                        binding.progressBar.visibility = View.VISIBLE

                        // The two branches exclude each other, since currentSelection holds a
                        // single value.
                        if (currentSelection == "source") {
                            binding.secondEditText.setText(suggestion.name)
                            binding.secondEditText.clearFocus()
                            binding.secondEditText.imeOptions = EditorInfo.IME_ACTION_NEXT
                            binding.firstEditText.requestFocus()
                            showKeyboard()
                            fetchSourceDetails(suggestion.id, suggestion.provider)

                        }
                        if (currentSelection == "destination") {
                            binding.firstEditText.setText(suggestion.name)
                            binding.firstEditText.clearFocus()
                            fetchDestinationDetails(suggestion.id, suggestion.provider)

                        }

                        // The picked name is no query: drop a search its setText postponed.
                        postponedSearch.removeCallbacksAndMessages(null)
                        print("currentSelection $currentSelection")
                        // Checks the field texts, not the JSON. Example: the source is picked
                        // first, then the destination; on the second click both texts are set, so
                        // routePicked becomes true and the destination lookup's answer sends the
                        // request, using the fromJson filled earlier.
                        if (binding.secondEditText.text.toString().isNotEmpty() && binding.firstEditText.text.toString()
                                .isNotEmpty()
                        ) {
                            distanceBasedSubscriptionAdapter.setSubscriptionList(ArrayList())
                            // The request goes out when the detail lookup started above answers
                            // (see the detail observers), so toJson and fromJson are filled.
                            routePicked = true
                        }
                    }
                })


        // Dropdown list of place suggestions.
        binding.secondRecyclerView.apply {
            addItemDecoration(
                DividerItemDecoration(
                    this.context,
                    DividerItemDecoration.VERTICAL
                )
            )
            layoutManager =
                LinearLayoutManager(this@DistanceBasedSubscriptionActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = locationDropdownAdapter
        }

        // List of subscription plans for the route.
        binding.recyclerView.apply {

            layoutManager =
                LinearLayoutManager(this@DistanceBasedSubscriptionActivity, LinearLayoutManager.VERTICAL, false)
            setHasFixedSize(true)
            adapter = distanceBasedSubscriptionAdapter
        }


        // Pressing a field enables it and gives it focus, so focus decides which side the watcher
        // searches for.
        binding.secondEditText.setOnTouchListener(
            SourceTouchListener(binding)
        )
        binding.firstEditText.setOnTouchListener(
            DestinationTouchListener(binding)
        )


    }

    /**
     * Each selection overwrites the same four keys in toJson, then sends a picked route's request.
     * The !! throws if the response carries no data.
     */
    private fun fetchDestinationDetails(
        destinationID: String,
        destinationProvider: String
    ) {
        var count = 0
        // Hides the suggestion list as soon as a place is chosen.
        binding.secondRecyclerView.visibility = View.GONE
        viewModel.fetchDestinationLocationDetail(
            this, resources, userID, userToken,
            destinationID, destinationProvider, sessionId
        )


        var name = ""
        viewModel.destinationDetail.observeNewAnswers { destinationLocationBody ->
            count++
            binding.progressBar.visibility = View.GONE

            val location = destinationLocationBody.data!!.place.location

            toJson.addProperty("lat", location.lat)
            toJson.addProperty("lng", location.lng)
            toJson.addProperty("name", location.name)
            toJson.addProperty("address", location.address)
            name = location.name.toString()
            destinationName = name

            print("jsonDATA: $toJson")
            // routePicked is cleared before the request, so a later answer for the same pick sends
            // nothing.
            if (routePicked) { routePicked = false; requestSubscription(toJson, fromJson) }
        }



    }

    /**
     * One observer at a time: each call would otherwise add another. It skips the earlier answer,
     * which LiveData hands a new observer at once.
     */
    private fun <T> LiveData<T>.observeNewAnswers(onAnswer: (T) -> Unit) {
        // The stored value is captured before re-observing. The comparison is by identity, so a
        // new response object passes even if its content equals the previous one.
        val previous = value
        removeObservers(this@DistanceBasedSubscriptionActivity)
        observe(this@DistanceBasedSubscriptionActivity) { if (it !== previous) onAnswer(it) }
    }

    /**
     * Debounces edits, then fetches suggestions for texts of three or more characters.
     */
    private var textWatcher: TextWatcher = object : TextWatcher {
        override fun afterTextChanged(s: Editable) {
            val currentTime = System.currentTimeMillis()
            // Example: keystrokes at 0, 200 and 300 ms. The first is handled at once, the last
            // 500 ms after it was typed; the second is never searched.
            postponedSearch.removeCallbacksAndMessages(null)
            if (currentTime - lastInputTime < debounceMillis) {
                // The postponed run resets lastInputTime to 0, so the re-entered call passes the
                // time check and is handled.
                postponedSearch.postDelayed({ lastInputTime = 0; afterTextChanged(s) }, debounceMillis)
                return
            }
            lastInputTime = currentTime
            // Only proceed if text length >= 3
            if (s.toString().length >= 3) {

                binding.secondRecyclerView.visibility = View.VISIBLE


                // If neither field has focus, currentSelection keeps its last value.
                when {
                    binding.secondEditText.isFocused -> {
                        currentSelection = "source"


                    }

                    binding.firstEditText.isFocused -> {
                        currentSelection = "destination"

                    }
                }

                fetchSuggestions(s.toString())
            }
        }

        override fun beforeTextChanged(
            s: CharSequence,
            start: Int,
            count: Int,
            after: Int
        ) {
        }

        // Shows the focused field's clear icon while it has text, and shows the plan list only
        // when the changed text is not empty.
        override fun onTextChanged(
            s: CharSequence,
            start: Int,
            before: Int,
            count: Int
        ) {
            if (binding.secondEditText.isFocused) {
                if (s.toString().length > 0) {
                    binding.fourthImage.visibility = View.VISIBLE
                } else {
                    binding.fourthImage.visibility = View.GONE
                }
            }
            if (binding.firstEditText.isFocused) {
                if (s.toString().length > 0) {
                    binding.secondImage.visibility = View.VISIBLE
                } else {
                    binding.secondImage.visibility = View.GONE
                }
            }
            if (s.toString().isEmpty()) {
                binding.recyclerView.visibility = View.GONE
            } else {
                binding.recyclerView.visibility = View.VISIBLE
            }
        }
    }

    /**
     * The listener is tied to this activity, so the Tasks API drops it when the activity stops.
     */
    private fun fetchRemoteConfig() {

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(this) { task ->
                onRemoteConfigFetched(task)
            }
    }

    /**
     * On success, the heading takes the remote value; on failure, it stays unchanged.
     */
    private fun onRemoteConfigFetched(task: Task<Boolean?>) {
        if (task.isSuccessful) {
            binding.titleTextView.text =
                remoteConfig.getString("subscriptionHeadingMessage")
        } else {

            print("failed")
        }
    }

    private fun fetchSuggestions(query: String) {
        // Uses the same sessionId as the detail lookups that follow a pick.
        viewModel.fetchLocations(this, resources, userID, userToken, query, sessionId)
        // one observer at a time: each call would otherwise add another
        viewModel.locations.removeObservers(this)
        viewModel.locations.observe(this) { fetchedSuggestions ->

            // An error body that is no JSON gives no data: no suggestions then.
            val suggestions = fetchedSuggestions.data ?: SuggestionListWrapper()
            locationDropdownAdapter.setSuggestions(suggestions.suggestions)
        }
    }


    private fun showKeyboard() {

        val imm = getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.showSoftInput(currentFocus, InputMethodManager.SHOW_IMPLICIT)
    }


    /**
     * Mirrors fetchDestinationDetails, but fills fromJson and sourceName; a missing data body
     * throws at the !!.
     */
    private fun fetchSourceDetails(sourceID: String, sourceProvider: String) {
        binding.secondRecyclerView.visibility = View.GONE
        print("from object:  $sourceID , $sourceProvider , $sessionId")
        viewModel.fetchSourceLocationDetail(
            this,
            resources,
            userID,
            userToken,
            sourceID,
            sourceProvider,
            sessionId
        )


        var name = ""
        // Only the answer to this lookup is handled, and it may trigger the plan request if
        // routePicked was set by the click.
        viewModel.sourceLocationDetail.observeNewAnswers { sourceDetail ->

            print("from DATA 1:  ${sourceDetail.data?.place}")
            binding.progressBar.visibility = View.GONE


            print("locationsss1:  $currentSelection")

            val location = sourceDetail.data!!.place.location


            name = location.name.toString()
            print("SOURCE NAME $name")
            fromJson.addProperty("lat", location.lat)
            fromJson.addProperty("lng", location.lng)
            fromJson.addProperty("name", location.name)
            fromJson.addProperty("address", location.address)


            sourceName = name
            if (routePicked) { routePicked = false; requestSubscription(toJson, fromJson) }


        }
    }

    /**
     * Toggles the keyboard, so it hides it if shown and shows it if hidden.
     */
    fun toggleKeyboard() {
        val imm = getSystemService(AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0)
    }
    /**
     * Example: "MONTHLY plans" becomes "Monthly Plans"; a double space leaves an empty word in
     * place.
     */
    fun String.capitalizeWords(): String =
        split(" ").joinToString(" ") { word ->
            word.lowercase().replaceFirstChar(Char::uppercase)
        }
}
