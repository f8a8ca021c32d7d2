/*
 * Runs the wallet screen: it shows the balance, takes a top-up amount (typed or picked from preset
 * chips), opens the history, voucher and terms screens, and acts as the Tap goSell session
 * delegate. In onCreate the window stops taking touches, the stored session values and launch
 * extras are read, and WalletViewModel is asked for the wallet. LiveData observers then fill in
 * the balance and minimum recharge and let touches through again. Proceed checks the amount and
 * opens the payment list screen; an intent carrying "comingFrom" instead submits a credit at once
 * and watches its result. SDK callbacks clear the progress bar and touch block, log to
 * Crashlytics, save customer details, and on a successful charge post a top-up.
 */
package io.dortatia.connect.wallet.view

import adapter.FixedAmountAdapter
import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.preference.PreferenceManager
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import cgc.saudi.R
import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Authorize
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.internal.api.models.PhoneNumber
import company.tap.gosellapi.internal.api.models.Token
import company.tap.gosellapi.open.controllers.SDKSession
import company.tap.gosellapi.open.delegate.SessionDelegate
import company.tap.gosellapi.open.enums.CardType
import company.tap.gosellapi.open.models.CardsList
import company.tap.gosellapi.open.models.Customer
import company.tap.gosellapi.open.models.Receipt
import company.tap.gosellapi.open.models.TapCurrency
import company.tap.gosellapi.open.viewmodel.CustomerViewModel
import databinding.ActivityWalletBinding
import databinding.DialogWebViewBinding
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.base.view.BaseActivity
import io.dortatia.connect.mainScreen.view.MainScreenActivity
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.voucher.view.VoucherRedemptionHistoryActivity
import org.json.JSONArray
import org.json.JSONObject
import app.wallet.viewmodel.WalletViewModel
import java.math.BigDecimal
import java.text.DecimalFormat
import java.text.NumberFormat
import java.util.TimeZone
import resource.data
import resource.statusCode

class WalletActivity :BaseActivity(), View.OnClickListener, SessionDelegate {
    lateinit var userToken: String
    lateinit var userId: String
    lateinit var fixedAmountAdapter: FixedAmountAdapter
    lateinit var walletViewModel: WalletViewModel
    lateinit var binding: ActivityWalletBinding
    lateinit var walletId: String
    lateinit var currency: String
    lateinit var timeZone: String
    lateinit var tapKey: String
    lateinit var termsAndConditions: String
    lateinit var tapOperationMode: String
    lateinit var tapId: String
    lateinit var sharedPreferences: SharedPreferences
    /**
     * Starts as a fresh session; configureSdkSession registers this activity as its delegate and
     * fills it with the current amount and customer.
     */
    private var sdkSession: SDKSession= SDKSession()
    /**
     * Minimum recharge in minor units, as the ViewModel reports it. It stays "0" until an observer
     * delivers a value, so before that any whole amount of zero or more passes the check in
     * onClick.
     */
    private var minimumAmount = "0"

    companion object {
        /**
         * Adds no extras, yet onCreate reads WalletButtonValue, TapKey, TapId, TapOperationMode
         * and TremsAndCodition with !!. A caller must add all of them or the screen throws while
         * starting.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, WalletActivity::class.java)
        }
    }


    private fun loadFixedAmounts() {
        // The extra must hold a JSON array string. A missing extras bundle fails the !!, and text
        // that isn't an array makes the JSONArray constructor throw.
        val walletAmounts = intent.extras!!.getString("WalletButtonValue")

        val array = JSONArray(walletAmounts)
        val list: ArrayList<JSONObject> = ArrayList()
        for (i in 0 until array.length()) {
            // optJSONObject gives null for an element that is not an object, and that null still
            // goes into the list.
            list.add(array.optJSONObject(i))
        }

        binding.fixedAmountsRecycler.apply {
            setHasFixedSize(true)
            layoutManager = LinearLayoutManager(this@WalletActivity,LinearLayoutManager.HORIZONTAL,false)
            // The click callback turns a chip label into a bare number for the amount field, e.g.
            // "USD 50" with currency "USD" becomes "50". onClick needs that, since it only accepts
            // text that parses as Int.
            fixedAmountAdapter = FixedAmountAdapter(
                this@WalletActivity,
                currency,
                ArrayList()
            ) { amount ->
                binding.amountEditText.setText(
                    amount
                        .replace(currency, "")
                        .replace(" ", "")

                )
            }
            adapter = fixedAmountAdapter
        }

        // The adapter is built with an empty list and gets its data here. It reads currency, so
        // initFromPreferences must run first, as onCreate arranges.
        fixedAmountAdapter.bind(this,currency,list)    }

    private fun setupToolbar() {
        setSupportActionBar(binding.appBar.toolbar)

        supportActionBar?.apply {
            setDisplayShowTitleEnabled(true)
            setDisplayHomeAsUpEnabled(true)
            title = getString(R.string.wallet)
        }
    }

    /**
     * Needs currency, walletId, userId and userToken already set by initFromPreferences. It reads
     * the Tap settings from the extras, wires every click to onClick, and requests the wallet.
     */
    private fun fetchWallet() {
        val timeZone = TimeZone.getDefault()
        tapKey = intent.extras!!.getString("TapKey")!!
        tapId = intent.extras!!.getString("TapId")!!
        tapOperationMode = intent.extras!!.getString("TapOperationMode")!!
        termsAndConditions = intent.extras!!.getString("TremsAndCodition")!!
        binding.currencyText.text = currency
        binding.transactionHistoryButton.setOnClickListener(this)
        binding.voucherHistoryButton.setOnClickListener(this)
        binding.proceedButton.setOnClickListener(this)
        binding.voucherButton.setOnClickListener(this)
        binding.termsButton.setOnClickListener(this)
        // Placeholder balance, shown until an observer writes the real value.
        binding.balanceText.text = "$currency 00.00"
        binding.currencyText.text = "$currency"

        // Switches the proceed button's look between empty and non-empty input.
        binding.amountEditText.addTextChangedListener(ButtonStateTextWatcher(binding))

        // The "getWallet" request sends an empty body. Its results come back through the LiveData
        // that observeViewModel watches.
        walletViewModel.fetchWalletData("getWallet",this, resources,walletId,userId,userToken, JsonObject())
    }

    /**
     * Fixed OK-only dialog that can't be cancelled. amount is already in major units, e.g. 5.0.
     */
    private fun showMinimumAmountAlert(amount: Double) {
        val dialogBuilder = AlertDialog.Builder(this)
        dialogBuilder.setMessage("Minimum recharge amount is $amount $currency")
            .setTitle("Alert !")
            .setCancelable(false)
            .setPositiveButton("ok") { dialog, id ->
                dialog?.dismiss() // dismiss dialog
            }
            // create dialog box
        val alert = dialogBuilder.create()
        // show dialog box
        alert.show()

    }


    /**
     * amount must be a whole number in text form, since toInt throws on "12.5" or "". The progress
     * bar is shown here, and observeWalletResult hides it when the response comes back.
     */
    private fun submitLoadWallet(amount: String) {

        binding.progressBar.visibility = View.VISIBLE
        // KWD uses three decimal places, other currencies two
        val amt=if (currency=="KWD") {
            (amount.toInt()*1000)
        } else {
            // Converts to minor units: "25" gives 25000 for KWD and 2500 for any other currency.
            amount.toInt()*100
        }

        // Body shape: {"transactionType":"CR","price":{"amount":…,"currency":…},"timeZone":…}.
        val mainObject =JsonObject()
        val mainObjectValues=JsonObject()
        mainObjectValues.addProperty("amount", amt)
        mainObjectValues.addProperty("currency",currency)
        mainObject.addProperty("transactionType", "CR")
        mainObject.add("price", mainObjectValues)
        // Uses the timeZone field set in initFromPreferences, either the stored value or the
        // device zone ID.
        mainObject.addProperty("timeZone", timeZone)
        Log.d(TAG, "PAYMENT : $mainObject")

        walletViewModel.fetchWalletData("loadWallet",this, resources,walletId,userId,userToken,mainObject)
        // Clearing the field also fires ButtonStateTextWatcher, which sets the text back to
        // "PROCEED"; the next line sets the grey background explicitly.
        binding.amountEditText.setText("")
        binding.proceedButton.setBackgroundResource(R.drawable.background_button_grey)
        // The observers are registered after the request is sent, so they pick up whatever value
        // the ViewModel posts for it.
        observeWalletResult()

    }

    /**
     * Used only when the intent has no "comingFrom" extra. Here, the arrival of the balance is
     * what hides the progress bar and lifts the touch block set in onCreate.
     */
    private fun observeViewModel() {
        walletViewModel.getTotalBalance().observe(this) { response ->
            binding.balanceText.text = response
            binding.progressBar.visibility = View.INVISIBLE
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }

        // Holds the raw minor-unit value; onClick divides it for display and comparison.
        walletViewModel.getMinimumRecharge().observe(this) { response ->
            minimumAmount = response
        }
    }
    /**
     * Only authorizationSucceed calls this, after the customer has been saved.
     */
    private fun configureSdkSession() {

        if (sdkSession == null) {
            sdkSession = SDKSession()
        }
        // Registering this activity sends every SDK callback to the overrides below. In the next
        // steps the amount is read from the field with spaces and ".00" removed and then toInt
        // applied, so "150.00" becomes 150. Text with other decimals throws.
        sdkSession.addSessionDelegate(this)
        sdkSession.instantiatePaymentDataSource()
        // Pass transaction currency
        sdkSession.setTransactionCurrency(TapCurrency(currency))
        // Pass Customer Object
        sdkSession.setCustomer(buildCustomer())
        // Pass total Amount
        sdkSession.setAmount( BigDecimal(binding.amountEditText.text.toString().replace(" ", "").replace(".00","").toInt()))
        // Pass array of Payment Items
        sdkSession.setPaymentItems(ArrayList())
        // "ALL" with CardType.ALL below puts no limit on payment or card type.
        sdkSession.setPaymentType("ALL")
        // Pass the Tax you want to apply on total amount
        sdkSession.setTaxes(ArrayList())
        // Pass the Shipping you want to apply on total amount
        sdkSession.setShipping(ArrayList())
        sdkSession.setPaymentDescription("")
        // Pass metadata from you
        sdkSession.setPaymentMetadata(HashMap<String ,String>())
        // Pass reference from you
        sdkSession.setPaymentReference(null)
        // Pass payment statement descriptor
        sdkSession.setPaymentStatementDescriptor("")
        // Pass true if you want to allow saving the card
        sdkSession.isUserAllowedToSaveCard(true)
        // Pass true if you want to require 3DSecure
        sdkSession.isRequires3DSecure(true)

        // Both receipt flags are false.
        sdkSession.setReceiptSettings(Receipt(false,  false))
        sdkSession.setAuthorizeAction(null)
        sdkSession.setDestination(null)
        sdkSession.setMerchantID(null)
        sdkSession.setCardType(CardType.ALL)
    }
    /**
     * Takes the customer from the "tapCustomer" preferences that paymentSucceed writes. A missing
     * tapCustomerId gives "", and any missing name, email or phone is passed as "".
     */
    private fun buildCustomer(): Customer {
        val sharedPreferences = getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)

        var tapCustomerId = sharedPreferences.getString("tapCustomerId", "")
        Log.d(TAG, "PAYMENT : $tapCustomerId")
        tapCustomerId=if (tapCustomerId!!.isEmpty()) {
            ""
        } else{
            tapCustomerId
        }

        // The phone is given an empty country code and only the stored number.
        return Customer.CustomerBuilder(tapCustomerId)
            .email(sharedPreferences.getString("email", ""))
            .firstName(sharedPreferences.getString("firstName", ""))
            .lastName(sharedPreferences.getString("lastName", ""))
            .metadata("")
            .phone(PhoneNumber("", sharedPreferences.getString("phoneNumber", "")))
            .middleName("").build()
    }



    override fun asyncPaymentStarted(charge: Charge) {

    }

    override fun authorizationFailed(authorize: Authorize) {

        Log.d(TAG, "Authorize Failed : ${authorize.status}")
        Log.d(TAG, "Authorize Failed : ${authorize.description}")
        Log.d(TAG, "Authorize Failed : ${authorize.response.message}")

    }

    /**
     * Saves the authorized customer first, so buildCustomer inside configureSdkSession picks up
     * the stored details.
     */
    override fun authorizationSucceed(authorize: Authorize) {

        Log.d(TAG, "Authorize Succeeded : ${authorize.status}")
        Log.d(TAG, "Authorize Succeeded : ${authorize.response.message}")

        saveCustomerToPreferences(authorize)
        configureSdkSession()
    }

    override fun backendUnknownError(message: String?) {

    }

    /**
     * Stores the charge's customer in the default preferences, the same as after an authorization.
     */
    override fun cardSaved(charge: Charge) {
        saveCustomerToPreferences(charge)
    }

    override fun cardSavingFailed(charge: Charge) {

    }

    override fun cardTokenizedSuccessfully(token: Token) {

    }

    override fun cardTokenizedSuccessfully(token: Token, saveCard: Boolean) {

    }

    override fun invalidCardDetails() {

    }

    override fun invalidCustomerID() {

    }

    override fun invalidTransactionMode() {

    }

    /**
     * Always goes back to the main screen as a new activity and finishes this one, whatever screen
     * opened the wallet.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        startActivity(Intent(this, MainScreenActivity::class.java))
        finish()
    }

    @SuppressLint("SuspiciousIndentation")
    override fun onClick(v: View?) {


        when (v) {
            binding.proceedButton -> {
                // Minimum in major units, e.g. minimumAmount "500" gives 5.0 for USD and 0.5 for
                // KWD.
                val minimumAmt = (minimumAmount.toDouble() / if (currency == "KWD") 1000 else 100)
                if (binding.amountEditText.text.toString().toIntOrNull() != null) {
                    // The field must hold a whole number, which the adapter callback ensures by
                    // stripping currency and spaces; any other text is refused as an empty one is.
                    if (binding.amountEditText.text.toString().toInt() < minimumAmt) {
                        // e.g. minimum 5.0 and input "3": the field turns red and the alert shows.
                        // ButtonStateTextWatcher puts the normal background back on the next edit
                        // that leaves text in the field.
                        binding.amountLayout.setBackgroundResource(R.drawable.background_ediitext_error)
                        showMinimumAmountAlert(minimumAmt)
                    }
                     else {

                    // Forwards the Tap settings, the current balance text and "comingFrom" under
                    // the same extra names that onCreate and initFromPreferences read. A screen
                    // that relaunches the wallet with these extras makes it submit "amount"
                    // straight away.
                    val intent = Intent(this, PaymentListScreenActivity::class.java)
                    intent.putExtra("amount", binding.amountEditText.text.toString())
                    intent.putExtra("WalletButtonValue", this@WalletActivity.intent.extras!!.getString("WalletButtonValue"))
                    intent.putExtra("TapKey", tapKey)
                    intent.putExtra("TapId", tapId)
                    intent.putExtra("TapOperationMode", tapOperationMode)
                    intent.putExtra("TremsAndCodition", termsAndConditions)
                    intent.putExtra("walletAmount", binding.balanceText.text.toString())
                    intent.putExtra("comingFrom", "Wallet")

                    startActivity(intent)
                }
            } else {
                    // With an empty field or no whole number, only the error background is shown
                    // and nothing opens.
                    binding.amountLayout.setBackgroundResource(R.drawable.background_ediitext_error)

                }
            }

            // The history screens get the session values and currency only, not the Tap settings.
            binding.transactionHistoryButton -> {
                val intent=Intent(this, TransactionHistoryActivity::class.java)

                intent.putExtra("walletId",walletId)
                intent.putExtra("userID",userId)
                intent.putExtra("userToken",userToken)
                intent.putExtra("currency",currency)

                startActivity(intent)
            }

            binding.voucherHistoryButton-> {

                val intent=Intent(this, VoucherRedemptionHistoryActivity::class.java)
                intent.putExtra("walletId",walletId)
                intent.putExtra("userID",userId)
                intent.putExtra("userToken",userToken)
                intent.putExtra("currency",currency)
                startActivity(intent)


            }
            // Unlike the history screens, the voucher screen gets the Tap settings and the preset
            // amounts, but no currency.
            binding.voucherButton->{

                val intent=Intent(this, VoucherActivity::class.java)
                intent.putExtra("walletId",walletId)
                intent.putExtra("userID",userId)
                intent.putExtra("userToken",userToken)
                intent.putExtra("TapKey",tapKey)
                intent.putExtra("TapId",tapId)
                intent.putExtra("TapOperationMode",tapOperationMode)
                intent.putExtra("WalletButtonValue", this@WalletActivity.intent.extras!!.getString("WalletButtonValue"))
                intent.putExtra("TremsAndCodition",termsAndConditions)
                startActivity(intent)


            }
            // Opens the terms page in a dialog that can be cancelled. The page address comes from
            // the TremsAndCodition extra.
            binding.termsButton -> {
                val dialog = Dialog(this)
                val dialogBinding = DialogWebViewBinding.inflate(LayoutInflater.from(this))
                dialog.setContentView(dialogBinding.root)
                dialogBinding.closeButton.setOnClickListener {
                    dialog.dismiss()
                }
                // JavaScript and DOM storage are enabled for the page. The plain WebViewClient
                // keeps link loads inside this view, and ProgressWebChromeClient hides the
                // dialog's spinner when loading ends.
                with(dialogBinding.webView) {
                    settings.domStorageEnabled = true
                    settings.javaScriptEnabled = true
                    webViewClient = WebViewClient()
                    webChromeClient = ProgressWebChromeClient(dialogBinding)
                    loadUrl(termsAndConditions)
                }

                with(dialog) {
                    setCancelable(true)
                    show()
                }

                // Run after show(). It makes the window background transparent and sizes the
                // dialog to fill the screen; a null window fails the !!.
                with(dialog.window) {
                    val drawable = ColorDrawable(Color.TRANSPARENT)
                    this!!.setBackgroundDrawable(drawable)
                    this.setLayout(
                        WindowManager.LayoutParams.MATCH_PARENT,
                        WindowManager.LayoutParams.MATCH_PARENT
                    )
                }

            }
        }

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The session values live in the "tapCustomer" preferences, the same file buildCustomer
        // and paymentSucceed use. Touches stay blocked from the next lines until a callback or
        // observer clears the flag.
        val sharedPreferences = application.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        window.statusBarColor = ContextCompat.getColor(this,R.color.primary)
        binding= ActivityWalletBinding.inflate(layoutInflater)

        setContentView(binding.root)
        walletViewModel = ViewModelProvider(this)[WalletViewModel::class.java]
        binding.progressBar.visibility=View.VISIBLE
        // Block touches until the wallet data has loaded
        window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        setupToolbar()
        // Must come before loadFixedAmounts, which reads the currency this sets.
        initFromPreferences(sharedPreferences)
        loadFixedAmounts()
    }

    /**
     * The toolbar's up arrow acts like the back button: it opens the main screen and finishes this
     * one.
     */
    override fun onOptionsItemSelected(item: MenuItem) = when (item.itemId) {
        android.R.id.home -> {
            startActivity(Intent(this, MainScreenActivity::class.java))
            finish()
            true
        }
        else -> super.onOptionsItemSelected(item)
    }


    override fun paymentFailed(charge: Charge?) {
        binding.progressBar.visibility = View.INVISIBLE
        // The charge text is wrapped in an Exception so Crashlytics records it without a crash.
        FirebaseCrashlytics.getInstance().recordException(Exception("ChargeFail $charge"))
        // Lifts the touch block so the user can try again.
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        Toast.makeText(this, "Recharge Failed", Toast.LENGTH_LONG).show()
        Log.d(TAG, "PAYMENT : $charge")
        Log.d(TAG, "PAYMENT : ${charge?.response}")
    }

    override fun paymentInitiated(charge: Charge?) {

    }

    /**
     * The progress bar is left visible. Nothing in this method hides it or lifts the touch block;
     * that is left to a later observer or callback.
     */
    override fun paymentSucceed(charge: Charge) {
        binding.progressBar.visibility = View.VISIBLE
        FirebaseCrashlytics.getInstance().recordException(Exception("ChargeSucess $charge"))
        FirebaseCrashlytics.getInstance().recordException(Exception("charge test"))

        val sharedPreferences =
            ConnectApplication.getInstance().getSharedPreferences(
                "tapCustomer",
                Context.MODE_PRIVATE
            )

        val editor: SharedPreferences.Editor = sharedPreferences.edit()
        // Stores the charge's customer ID so the next buildCustomer reuses it.
        editor.putString("tapCustomerId", charge.customer.identifier).apply()
        Log.d(TAG, "PAYMENT : ${charge.customer.identifier}")
        Log.d(TAG, "PAYMENT : ${charge.response?.message}")
        Toast.makeText(this, "Recharge Successfully ", Toast.LENGTH_LONG).show()

        val mainObject = JsonObject()

        // Unlike submitLoadWallet, "price" here is the raw field text with no minor-unit scaling.
        // The key is "timezone" in lower case.
        mainObject.addProperty("price", binding.amountEditText.text.toString())
        mainObject.addProperty("timezone", timeZone)
        Log.d(TAG, "PAYMENT : $mainObject")
        // The "topUpWallet" response only reaches the screen through observers that are already
        // registered.
        walletViewModel.fetchWalletData("topUpWallet",
            this,
            resources,
            walletId,
            userId,
            userToken,
            mainObject)
        // Clears the amount after it has been read into the request body above.
        binding.amountEditText.setText("")
        binding.proceedButton.setBackgroundResource(R.drawable.background_button_grey)
    }
   /**
    * Registers the top-up result observer, and the minimum-recharge observer for the "comingFrom"
    * path, which skips observeViewModel.
    */
   fun observeWalletResult()  {

        walletViewModel.getTopUpResponse().observe(this, { response ->
            System.out.print("ITTTT "+response.toString())
            binding.progressBar.visibility=View.INVISIBLE
            // Assigns the lateinit field from the same "tapCustomer" file that onCreate read.
            sharedPreferences = getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
            println( "WALLET DATA "+response)
            println( "WALLET DATA "+response.data)

            var threeDecimalFormat: NumberFormat = DecimalFormat("0.000")
            var twoDecimalFormat: NumberFormat = DecimalFormat("0.00")

            // The balance changes only on HTTP 200 with data.status "true". The message toast
            // appears for any status, and a null data fails the !!.
            if (response.statusCode == 200) {

                if (response.data?.status.equals("true")
                ) {

                    val storedCurrency=sharedPreferences.getString("currency","")

                    // walletBalance is in minor units: "12345" shows as "12.345" for KWD and
                    // "123.45" for other currencies. A null balance fails the !!.
                    val formattedBalance= if (storedCurrency.equals("KWD")) {

                        threeDecimalFormat.format(
                            response.data?.walletBalance!!
                                .toDouble() / 1000
                        )
                    } else {
                        twoDecimalFormat.format(
                            response.data?.walletBalance!!
                                .toDouble() / 100
                        )


                    }

                    binding.balanceText.setText("${storedCurrency} $formattedBalance")
                }

                Toast.makeText(this, response.data!!.message, Toast.LENGTH_LONG).show()
            } else {

                Toast.makeText(this, response.data!!.message, Toast.LENGTH_LONG)
                    .show()
            }


            // Lifts the touch block on every response, success or not.
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        })
       // Adds a second observer on the same LiveData when observeViewModel has also run; both
       // write the same field.
       walletViewModel.getMinimumRecharge().observe(this) { response ->
           minimumAmount = response
       }

    }


    override fun savedCardsList(cardsList: CardsList) {

    }

    override fun sdkError(goSellSDKError: GoSellError?) {
        binding.progressBar.visibility = View.INVISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        val crashlytics = FirebaseCrashlytics.getInstance()
        // A null error fails the !! after the touch block has already been lifted.
        crashlytics.recordException(goSellSDKError!!.throwable)
    }

    /**
     * Cancelling, failing to start and a started session all hide the progress bar and lift the
     * touch block.
     */
    override fun sessionCancelled() {
        binding.progressBar.visibility = View.INVISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun sessionFailedToStart() {
        binding.progressBar.visibility = View.INVISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun sessionHasStarted() {

        binding.progressBar.visibility = View.INVISIBLE
        window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
    }

    override fun sessionIsStarting() {

    }

    override fun userEnabledSaveCardOption(saveCardEnabled: Boolean) {

    }

    /**
     * When no customer list is stored under "customer" in the default preferences, Gson returns
     * null for the "" default and the list starts empty. The list is then replaced by one entry
     * built from the charge. The !! calls throw if the charge lacks a name, email or phone.
     */
    fun saveCustomerToPreferences(charge: Charge) {

        // Uses the default preferences, not the "tapCustomer" file, under the key "customer".
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)

        val gson = Gson()

        val customers = gson.fromJson<ArrayList<CustomerViewModel>>(
            sharedPreferences.getString("customer", ""),
            object : TypeToken<ArrayList<CustomerViewModel?>?>() {}.type
        ) ?: ArrayList()
        // Emptying the list leaves at most the one customer added next.
        customers.clear()

        customers.add(
            CustomerViewModel(
                charge.customer.identifier,
                charge.customer.firstName!!,
                charge.customer.middleName!!,
                charge.customer.lastName!!,
                charge.customer.email!!,
                charge.customer.phone!!.countryCode,
                charge.customer.phone!!.number,
            )
        )

        val json = gson.toJson(customers)

        // The saved value is a JSON array holding that single CustomerViewModel.
        saveCustomerData(json, sharedPreferences)

    }

    fun saveCustomerData(data: String, preferences: SharedPreferences) {
        val editor = preferences.edit()
        editor.putString("customer", data)
        // commit writes synchronously; its boolean result is not checked.
        editor.commit()
    }

    /**
     * Sets the session fields and then calls fetchWallet, which needs them. Empty stored values
     * come through as "".
     */
    private fun initFromPreferences(sp: SharedPreferences) {
        currency = sp?.getString("currency", "")!!
        walletId=sp.getString("walletId","").toString()

        userToken=sp.getString("authenticationToken","").toString()
        userId=sp.getString("user_id","").toString()

        // An empty or missing stored zone falls back to the device's default zone ID.
        if(sp.getString("timeZone","").toString().isEmpty()||sp.getString("timeZone","") == null ) {
            timeZone= TimeZone.getDefault().id
        }
        else  {
            timeZone=sp.getString("timeZone","").toString()
        }


        fetchWallet()

        // Only the presence of "comingFrom" decides this branch, not its value. Both
        // "walletAmount" and "amount" are then read, and a missing amount fails the !!.
        if (intent.hasExtra("comingFrom") ) {
            println("walletAmount "+intent.extras!!.getString("walletAmount"))
            binding.progressBar.visibility=View.VISIBLE
            // Shows the balance carried in from the screen that launched this one, until the load
            // result replaces it.
            binding.balanceText.text =intent.extras!!.getString("walletAmount").toString()
            val amount = intent.extras!!.getString("amount")
            submitLoadWallet(amount!!)
        }
        else{
            // Normal launch: watch for the balance and minimum recharge from the "getWallet"
            // request.
            observeViewModel()
        }


    }

    /**
     * Holds the activity binding so it can restyle the button and field after each edit.
     */
    private class ButtonStateTextWatcher(private val binding: ActivityWalletBinding) : TextWatcher {
        override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

        /**
         * p0 is non-null in practice for afterTextChanged; the !! throws otherwise.
         */
        override fun afterTextChanged(p0: Editable?) {
            val amountValue = p0!!.length
            if (amountValue > 0){
                binding.proceedButton.setBackgroundResource(R.drawable.background_button_red)
                binding.proceedButton.text ="PROCEED TO ADD MONEY"
                // Any non-empty text also removes the error background that onClick sets.
                binding.amountLayout.setBackgroundResource(R.drawable.background_ediitext)

            }
            else{
                binding.proceedButton.text ="PROCEED"
                binding.proceedButton.setBackgroundResource(R.drawable.background_button_grey)
            }
        }


    }
    private class ProgressWebChromeClient(private val binding: DialogWebViewBinding) :
        WebChromeClient() {
        override fun onProgressChanged(view: WebView, newProgress: Int) {
            // Hides the spinner only at 100; earlier progress values are ignored.
            if (newProgress == 100) {
                binding.progressBar.visibility = View.INVISIBLE
            }
        }
    }
}
