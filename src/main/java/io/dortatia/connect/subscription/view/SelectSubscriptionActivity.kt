/*
 * Shows the user's subscriptions: it reads the saved token, user id and currency, asks
 * SubscriptionViewModel for the subscription list and, when started with a "json" extra, first
 * submits a purchase update. The list response ends the touch block set in onCreate and hides the
 * progress bar. It then fills the active-voucher card, stores the history for the history screen
 * and passes the inactive subscription type keys to Remote Config. The Remote Config completion
 * callback sends the display names and fixed plans to SubscriptionNameAdapter. Card taps open the
 * plan screens, and leaving by home or back returns to MainScreenActivity.
 */
package io.dortatia.connect.subscription.view

import app.adapter.SubscriptionNameAdapter
import android.app.AlertDialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity
import androidx.core.view.isVisible
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cgc.saudi.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.gson.Gson
import com.google.gson.JsonParser
import resource.Resource
import resource.code
import resource.data
import app.ui.binding.SelectSubscriptionBinding
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.subscription.model.FIXED_SUBSCRIPTION
import io.dortatia.connect.subscription.model.PurchasedSubscriptionModel
import io.dortatia.connect.subscription.model.SubscriptionHistory
import io.dortatia.connect.utils.isNotNullOrEmpty
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.TimeZone
import org.json.JSONObject
import app.subscription.SubscriptionViewModel

class SelectSubscriptionActivity : AppCompatActivity() {
    lateinit var binding: SelectSubscriptionBinding
    lateinit var subscriptionTypeAdapter: SubscriptionNameAdapter
    lateinit var viewModel: SubscriptionViewModel
    /**
     * Assigned only in the list observer. Until that observer runs the window ignores touches, so
     * the history icon that reads this field cannot be tapped earlier.
     */
    lateinit var subscriptionhistory: List<SubscriptionHistory>
    /**
     * Starts at 0 and is set from the active voucher's ride count in the list observer. The
     * adapter sees a new value only through updateData.
     */
    private var availableRides: Int = 0
    /**
     * False until a list response carries an active voucher. It is only ever set to true here.
     */
    private var hasActiveVoucher: Boolean = false
    lateinit var userToken: String
    lateinit var userID: String
    lateinit var currency: String
    /**
     * Filled only when the inactive list has a FIXED_SUBSCRIPTION key, and otherwise left empty.
     */
    private var fixedSubscriptions: List<FIXED_SUBSCRIPTION> = emptyList()
    /**
     * Display names from Remote Config, appended in the same order as the inactive type keys.
     */
    private var subscriptionTypes = ArrayList<String>()
    private var inactiveKeys = ArrayList<String>()
    private val remoteConfig: FirebaseRemoteConfig = FirebaseRemoteConfig.getInstance()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = SelectSubscriptionBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Built with empty lists and the initial 0 and false values before setupContent attaches
        // it to the recycler. The real data arrives later through updateData.
        subscriptionTypeAdapter = SubscriptionNameAdapter(
            this,
            ArrayList(),
            ArrayList(),
            hasActiveVoucher,
            availableRides
        )
        viewModel = ViewModelProvider(this)[SubscriptionViewModel::class.java]
        // Blocks every touch on the window while data loads. The list observer clears this flag,
        // so any path that never reaches that observer leaves the screen untouchable.
        window.setFlags(
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
            WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        )
        setupToolbar()
        setupContent()
    }

    private fun setupToolbar() {
        setSupportActionBar(binding.toolbar.toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowTitleEnabled(true)
        supportActionBar?.setTitle(getString(R.string.subscription_txt))
        binding.toolbar.historyIcon.isVisible = true
        binding.toolbar.historyIcon.setOnClickListener { openSubscriptionHistory(it) }
    }

    /**
     * Passes the history to SubscriptionHistoryActivity as a Gson JSON string under the
     * "subHistory" extra.
     */
    private fun openSubscriptionHistory(view: View) {
        val gson = Gson()
        val jsonHistory = gson.toJson(subscriptionhistory)
        val intent = Intent(this, SubscriptionHistoryActivity::class.java)
        intent.putExtra("subHistory", jsonHistory)
        startActivity(intent)
    }

    private fun setupContent() {
        binding.progressBar.visibility = View.VISIBLE

        val preferences: SharedPreferences =
            application.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        // The "" defaults make missing preference keys empty strings, not null. This is why the !!
        // on currency does not fail for a missing key.
        userToken = preferences.getString("authenticationToken", "").toString()
        userID = preferences.getString("user_id", "").toString()
        currency = preferences.getString("currency", "")!!

        // A "json" extra means the screen was opened after a purchase. The update is sent first,
        // and the list is loaded once its result arrives.
        if (intent.hasExtra("json")) {
            print("JSON DATA SUB: ${intent.getStringExtra("json")}")
            val jsonString = intent.getStringExtra("json")
            val jsonObject = JsonParser.parseString(jsonString).asJsonObject
            print("JSON: ${jsonObject.get("subscriptionId")}")
            // The subscription id is taken from its own "subscriptionId" extra, not from the
            // parsed JSON, and that extra must be present.
            viewModel.updateSubscription(
                this,
                resources,
                userID,
                userToken,
                intent.getStringExtra("subscriptionId")!!,
                jsonObject
            )
            viewModel.purchasedSubscription.observe(
                this,
                Observer<Resource<PurchasedSubscriptionModel>> { response ->

                    // A purchase counts only on HTTP 200 with status true; either way the list is
                    // reloaded, which also lifts the touch block.
                    if (response.code == 200 && response.data!!.status) {
                        observeInactiveSubscriptions()
                        showAlert("Congratulations!!", response.data!!.message)
                    } else {
                        observeInactiveSubscriptions()
                        showAlert("Alert!!", response.data?.message ?: "The plan could not be purchased")
                    }
                })

        } else {
            observeInactiveSubscriptions()
        }

        // Fixed size and a vertical layout. The adapter starts empty and is filled from the Remote
        // Config callback.
        with(binding.subscriptionTypeRecycler) {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@SelectSubscriptionActivity,
                LinearLayoutManager.VERTICAL,
                false)
            adapter = subscriptionTypeAdapter
        }
        binding.fixedCard.setOnClickListener({ openSubscriptionPlans(it) })
        binding.distanceBasedCard.setOnClickListener({ openDistanceSubscriptions(it) })
    }

    private fun openSubscriptionPlans(view: View) {
        val intent = Intent(this, SubscriptionActivity::class.java)
        startActivity(intent)
    }

    private fun openDistanceSubscriptions(view: View) {
        val intent = Intent(this, DistanceBasedSubscriptionActivity::class.java)
        startActivity(intent)
    }

    /**
     * The toolbar's up arrow opens MainScreenActivity and finishes this one rather than just
     * popping the back stack.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return if (item.itemId == android.R.id.home) {
            startActivity(Intent(this, MainScreenActivity::class.java))
            finish()
            true
        } else super.onOptionsItemSelected(item)
    }

    /**
     * While the progress bar is visible, back only shows a warning dialog. Afterwards it finishes
     * this screen and opens MainScreenActivity.
     */
    override fun onBackPressed() {
        if (binding.progressBar.visibility == View.VISIBLE) {
            showAlert(
                "Alert!!",
                "Please do not press back or close the application until the processing complete"
            )
        } else {
            super.onBackPressed()
            startActivity(Intent(this, MainScreenActivity::class.java))
            finish()
        }
    }

    /**
     * Requests the subscription list and handles each response on the main thread. It ends the
     * loading state, collects the inactive type keys, fills the active card and stores the
     * history.
     */
    private fun observeInactiveSubscriptions() {
        val subscriptionTypeList = ArrayList<String>()
        viewModel.fetchSubscriptionList(
            this,
            resources,
            userID,
            userToken
        )
        viewModel.subscriptionList.observe(this, Observer { response ->

            println("INACTIVE SUBS ${response.data?.inActiveVoucherResponseList}")

            Log.d("LOG RESPONSE", response.data.toString())
            // Lifts the touch block from onCreate and hides the loader on every response,
            // including failed ones.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.progressBar.visibility = View.GONE

            // This converts the response to JSON and back so the keys of
            // inActiveVoucherResponseList can be listed by name. A refused list (no data, or no
            // such object) lists no keys.
            val jsonData = Gson().toJson(response.data)

            println("JSON STRING${jsonData}")

            // For example, an inactive list of {FIXED_SUBSCRIPTION: [...], DISTANCE_SUBSCRIPTION:
            // [...]} yields the keys FIXED_SUBSCRIPTION and DISTANCE_SUBSCRIPTION. Key order
            // follows the JSONObject iterator.
            val jsonObject = runCatching { JSONObject(jsonData) }.getOrElse { JSONObject() }
            val inactiveVoucherListObject =
                jsonObject.optJSONObject("inActiveVoucherResponseList") ?: JSONObject()

            // Extract keys from the object
            val keysIterator = inactiveVoucherListObject.keys()
            while (keysIterator.hasNext()) {
                val key = keysIterator.next()
                val value = inactiveVoucherListObject.get(key)

                // Handle null values
                if (value == JSONObject.NULL) {
                    println("Key: $key, Value: null")
                } else {
                    println("Key: $key, Value: $value")
                    subscriptionTypeList.add(key)
                }
            }

            // Remote Config finishes later on the main thread. Its callback reads
            // fixedSubscriptions, hasActiveVoucher and availableRides at that time, after the rest
            // of this observer has set them.
            fetchSubscriptionTypes(subscriptionTypeList)
            if (subscriptionTypeList.contains("FIXED_SUBSCRIPTION")) {
                fixedSubscriptions =
                    response.data?.inActiveVoucherResponseList!!.FIXED_SUBSCRIPTION
            }

            // The active card is shown only when the response holds an active voucher, and is
            // hidden otherwise.
            if (response.data?.activeVoucherAndLocationResponseList?.activeVoucherResponseList != null) {
                binding.activeCard.isVisible = true
                hasActiveVoucher = true

                val threeDecimalFormatter = DecimalFormat("0.000")
                val decimalFormatter = DecimalFormat("0.00")
                val activeVoucherData =
                    response.data!!.activeVoucherAndLocationResponseList!!.activeVoucherResponseList!!


                binding.tvPlan.text = activeVoucherData.name

                // The expiry is read as UTC with no offset in the string and shown in the device
                // zone, followed by the zone id. For example, 10:00:00 UTC appears as 13:00:00 on
                // a device set to Asia/Riyadh.
                val isoString: String = activeVoucherData.redemptionExpiryDate
                val sdf = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss")
                sdf.timeZone = TimeZone.getTimeZone("UTC")
                val date = sdf.parse(isoString)

                // Set the time zone to the device's local time zone
                val timeZone = TimeZone.getDefault()
                val localFormat = SimpleDateFormat("dd-MM-yyyy HH:mm:ss").apply {
                    this.timeZone = timeZone
                }
                val formattedDateStr = localFormat.format(date)

                binding.tvExpires.text = " $formattedDateStr" + " (${timeZone.id})"

                // "1" gives "1 Day" and any other value, such as "7", gives "7 Days".
                if (activeVoucherData.validationInDays == "1") {
                    binding.tvValidity.text = activeVoucherData.validationInDays + " Day"
                } else {
                    binding.tvValidity.text = activeVoucherData.validationInDays + " Days"
                }

                println("LOCATION CARD: ${response.data!!.activeVoucherAndLocationResponseList!!.location}")

                // The location is dereferenced with !!, so a null location throws here. Only a
                // missing fromName hides the pick-up and drop-off row.
                if (response.data!!.activeVoucherAndLocationResponseList!!.location!!.fromName != null) {
                    binding.locationLayout.isVisible = true
                    binding.tvPickup.text =
                        "Pick-up - ${response.data!!.activeVoucherAndLocationResponseList!!.location!!.fromName}"
                    binding.tvDrop.text =
                        "Drop-off - ${response.data!!.activeVoucherAndLocationResponseList!!.location!!.toName}"
                } else {
                    binding.locationLayout.isVisible = false;
                }

                // The radius row is only ever made visible here and is never hidden by this
                // observer.
                if (response.data!!.activeVoucherAndLocationResponseList!!.activeVoucherResponseList!!.radius.isNotNullOrEmpty) {
                    binding.radiusLayout.isVisible = true
                    binding.tvRadius.text =
                        "${response.data!!.activeVoucherAndLocationResponseList!!.activeVoucherResponseList!!.radius}"
                }

                binding.tvAvailableRide.text =
                    " ${response.data!!.activeVoucherAndLocationResponseList!!.activeVoucherResponseList!!.availableRide}"

                // Reads the ride count back from the label. For example, " 5" trims to "5" and
                // becomes 5. A value that is not an integer makes toInt throw.
                availableRides = binding.tvAvailableRide.text.toString().trim().toInt()


                if (currency == "KWD") {
                    threeDecimalFormatter.format(activeVoucherData.discountedCost.toDouble())
                    threeDecimalFormatter.format(activeVoucherData.cost.toDouble())
                } else {
                    decimalFormatter.format(activeVoucherData.discountedCost.toDouble())
                    decimalFormatter.format(activeVoucherData.cost.toDouble())
                }
                // The discount layout is used only when the percentage parses as a number above
                // zero. The original price is then greyed and struck through beside the discounted
                // one.
                if (activeVoucherData.discountPercentage.isNotEmpty() && activeVoucherData.discountPercentage.toDouble() > 0) {

                    // For example, a discountPercentage of "12.6" rounds to 13 and shows "Save
                    // 13%". Both prices take the currency code as a prefix, such as "KWD 1.500".
                    val number = activeVoucherData.discountPercentage.toDouble()
                    binding.tvDiscountPrice.isVisible = true
                    binding.tvDiscountPercent.isVisible = true

                    binding.tvDiscountPercent.text =
                        "Save ${Math.round(number).toInt()}%"
                    binding.tvDiscountPrice.text = "$currency ${activeVoucherData.discountedCost}"

                    binding.tvPrice.text = "$currency ${activeVoucherData.cost}"
                    binding.tvPrice.setTextColor(Color.parseColor("#888888"))
                    binding.tvPrice.setTypeface(null, Typeface.NORMAL)
                    binding.tvPrice.paintFlags =
                        binding.tvPrice.paintFlags or Paint.STRIKE_THRU_TEXT_FLAG

                } else {
                    binding.tvDiscountPrice.isVisible = false
                    binding.tvDiscountPercent.isVisible = false

                    // With no discount, only the full price is shown, in bold black.
                    binding.tvPrice.text = "$currency ${activeVoucherData.cost}"
                    binding.tvPrice.setTypeface(null, Typeface.BOLD)
                    binding.tvPrice.setTextColor(Color.parseColor("#000000"))
                }

            } else {
                binding.activeCard.isVisible = false
            }

            // Without response data the history is set to an empty list, so the history screen
            // still receives a valid JSON array.
            subscriptionhistory = response.data?.subscriptionHistory ?: emptyList()
        })
    }

    /**
     * Fetches and activates Remote Config, then maps each type key to its configured display name.
     * Nothing is passed to the adapter if the fetch fails.
     */
    private fun fetchSubscriptionTypes(subscriptionTypeList: ArrayList<String>) {

        val subList = ArrayList<String>()

        println("LIST ITEM : $subscriptionTypeList")

        remoteConfig.fetchAndActivate()
            .addOnCompleteListener(
                this
            ) { task ->
                if (task.isSuccessful)
                {

                    println("LIST ITEM : ${remoteConfig.getString("DISTANCE_SUBSCRIPTION")}")
                    // Each type key maps to its Remote Config string in the same order. A key with
                    // no Remote Config value is shown by its key.
                    for (config in 0..subscriptionTypeList.size - 1) {
                        // For example, if Remote Config maps FIXED_SUBSCRIPTION to "Fixed plans",
                        // that text is shown. A key with no configured value, such as
                        // DISTANCE_SUBSCRIPTION, stays as the key itself.
                        subscriptionTypes.add(remoteConfig.getString(subscriptionTypeList[config]).ifEmpty { subscriptionTypeList[config] })
                    }
                    println("LIST ITEM SIZE: ${subscriptionTypeList.size}")
                    println("LIST ITEM SIZE: ${subscriptionTypes.size}")
                    // Passes the names together with the fixed plans and voucher state that were
                    // current when the callback ran.
                    subscriptionTypeAdapter.updateData(
                        subscriptionTypes,
                        fixedSubscriptions,
                        hasActiveVoucher,
                        availableRides
                    )


                } else {
                    print("SUBTYPE LIST: failed")
                }
            }
    }

    /**
     * The dialog cannot be cancelled, so it closes only through its OK button.
     */
    private fun showAlert(title: String, message: String) {
        val builder = AlertDialog.Builder(this)

        builder.setTitle(title)
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK") { dialog, which ->
                dismissAlert(dialog, which)
            }
        val alertDialog = builder.create()
        alertDialog.show()
    }

    /**
     * Closes the dialog and nothing else. The button index is not used.
     */
    private fun dismissAlert(dialog: DialogInterface, i: Int) {
        dialog.dismiss()
    }
}
