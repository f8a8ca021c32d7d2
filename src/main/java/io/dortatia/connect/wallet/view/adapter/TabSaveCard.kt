package io.dortatia.connect.wallet.view.adapter

import android.app.AlertDialog
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.graphics.Typeface
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.View
import android.widget.ProgressBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.wallet.viewmodel.WalletViewModel
import cgc.saudi.R
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Authorize
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.internal.api.models.PhoneNumber
import company.tap.gosellapi.internal.api.models.Token
import company.tap.gosellapi.open.controllers.SDKSession
import company.tap.gosellapi.open.controllers.ThemeObject
import company.tap.gosellapi.open.delegate.SessionDelegate
import company.tap.gosellapi.open.enums.AppearanceMode
import company.tap.gosellapi.open.enums.TransactionMode
import company.tap.gosellapi.open.models.CardsList
import company.tap.gosellapi.open.models.Customer
import company.tap.gosellapi.open.models.Receipt
import company.tap.gosellapi.open.models.TapCurrency
import company.tap.gosellapi.open.viewmodel.CustomerViewModel
import io.dortatia.connect.payments.braintree.paymentListScreen.view.PaymentListScreenActivity
import io.dortatia.connect.userAccount.webViewAuth.view.WebViewAuthActivity
import io.dortatia.connect.wallet.model.TapResponseModel
import java.math.BigDecimal
import java.util.ArrayList
import java.util.HashMap
import resource.Resource
import resource.data
import resource.statusCode
import android.content.Context

/**
 * Screen that opens the goSell SDK in card tokenization mode, sends the resulting token to the
 * backend and then opens 3-D Secure, the payment list, or an error alert. Every outcome ends by
 * finishing this activity.
 */
class TabSaveCard : AppCompatActivity(), SessionDelegate {

    private lateinit var progressBar: ProgressBar
    private var sdkSession: SDKSession = SDKSession()
    private val requestCode: Int = 1001

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, TabSaveCard::class.java)
    }

    /**
     * Missing user_id or authenticationToken in the "tapCustomer" preferences are sent as empty
     * strings. The observer is tied to this activity's lifecycle, and each call adds another
     * observer.
     */
    private fun startCardTokenization(token: String) {
        progressBar.setVisibility(View.VISIBLE)
        val walletViewModel = ViewModelProvider(this)[WalletViewModel::class.java]
        val sharedPreferences = getSharedPreferences("tapCustomer", MODE_PRIVATE)
        walletViewModel.fetchTapRedirectUrl(this, resources, "${sharedPreferences.getString("user_id", "")}", "${sharedPreferences.getString("authenticationToken", "")}", token)
        walletViewModel.getTapResponseLive().observe(this) { tapTokenizedCard ->
            handleTokenResponse(tapTokenizedCard)
        }
    }

    /**
     * Routing rules: a non-200 status shows data.message. A 200 with a 3-D Secure URL opens the
     * web view. A 200 without one needs response code "001" to continue, and any other code shows
     * response.message.
     */
    private fun handleTokenResponse(tapTokenizedCard: Resource<TapResponseModel>) {
        progressBar.setVisibility(View.GONE)
        if (tapTokenizedCard.statusCode == 200) {
            println("URL: ${tapTokenizedCard.data?.threeDSecureUrl}")
            // data must be non-null on every path here, including the error branch, or the !!
            // throws.
            if (tapTokenizedCard.data!!.threeDSecureUrl == null) {
                println("RESPONSE: ${tapTokenizedCard.data!!.response}")
                // Compared as text, so "001" and "1" are different codes.
                if (tapTokenizedCard.data!!.response.code == "001") {
                    val intent = Intent(this, PaymentListScreenActivity::class.java)
                    // The extra keys "tapcardid" and "verifyID" must match what
                    // PaymentListScreenActivity reads.
                    intent.putExtra("tapcardid", tapTokenizedCard.data!!.card.id)
                    intent.putExtra("verifyID", tapTokenizedCard.data!!.id)
                    println("INTENT DATA: ${tapTokenizedCard.data!!.card.id}")
                    println("INTENT DATA: ${tapTokenizedCard.data!!.id}")
                    startActivity(intent)
                    // Finishing here keeps Back from returning to the SDK screen after the card is
                    // verified.
                    finish()
                } else {
                    val message = tapTokenizedCard.data!!.response.message
                    showErrorAlert(message)
                }
            } else {
                // 3-D Secure verification is required, open it in the web view
                val intent = Intent(this, WebViewAuthActivity::class.java)
                startActivity(intent.putExtras(this.intent).putExtra("url", tapTokenizedCard.data!!.threeDSecureUrl))
                finish()
            }
        } else {
            // The body's message is shown even for non-200 statuses, so the backend must send a
            // body on failure.
            showErrorAlert(tapTokenizedCard.data!!.message)
        }
    }

    private fun startSdkSession() {
        launchSdkSession()
    }

    /**
     * Only sets the payment data. The transaction mode is set later, in launchSdkSession, just
     * before start.
     */
    private fun configureSession() {
        if (sdkSession == null) {
            // instantiate session
            sdkSession = SDKSession()
        }

        // pass your activity as a session delegate to listen to session life cycle events
        sdkSession.addSessionDelegate(this)

        // initiate PaymentDataSource
        sdkSession.instantiatePaymentDataSource()

        // transaction currency as a 3 char ISO 4217 code
        sdkSession.setTransactionCurrency(TapCurrency("SAR"))

        // customer built from the stored preferences
        sdkSession.setCustomer(buildCustomer())
        // Builds a second Customer from the same preferences, only for logging.
        println("CUSTOMER: ${buildCustomer()}")

        /*
        pass the transaction amount as a BigDecimal
         */
        sdkSession.setAmount(BigDecimal(1))

        // Empty lists, blank strings and nulls below switch the matching SDK features off for this
        // session.
        sdkSession.setPaymentItems(ArrayList())

        sdkSession.setPaymentType("ALL")

        /*
        pass Taxes object to be applied on the payment within the SDK
         */
        sdkSession.setTaxes(ArrayList())

        /*
        pass Shipping object to be applied on the payment within the SDK
         */
        sdkSession.setShipping(ArrayList())

        /*
        pass your Post URL as a string here or set it to null if you don't have any
         */
        sdkSession.setPostURL("")


        /*
        pass any description you have for this transaction or set it to null
         */
        sdkSession.setPaymentDescription("")


        /*
        pass any metadata you have in a [String:String] format
         */
        sdkSession.setPaymentMetadata(HashMap())

        // no transaction reference
        sdkSession.setPaymentReference(null)

        /*
         pass a statement descriptor for this transaction or set it to null
         */
        sdkSession.setPaymentStatementDescriptor("")

        /*
        enable or disable saving card
         */
        sdkSession.isUserAllowedToSaveCard(true)

        /*
        enable or disable 3DSecure true/false
         */
        sdkSession.isRequires3DSecure(true)

        /*
        pass a Receipt object specifying which settings you need for your receipt to be sent
         */
        sdkSession.setReceiptSettings(Receipt(false, false))

        // no authorize action
        sdkSession.setAuthorizeAction(null)

        // no payment destination
        sdkSession.setDestination(null)

        // no merchant id
        sdkSession.setMerchantID(null)
    }

    /**
     * ThemeObject is a shared singleton, so these settings apply to every SDK screen opened
     * afterwards. The fonts are the system's Roboto Light.
     */
    private fun configureTheme() {
        ThemeObject.getInstance()

            // appearance mode of the SDK screen
            .setAppearanceMode(AppearanceMode.FULLSCREEN_MODE)

            // SDK locale
            .setSdkLanguage("en")

            // pass your font file located on assets folder and set it to fonts
            .setHeaderFont(Typeface.create("sans-serif-light", Typeface.NORMAL))

            // pass your header text color
            .setHeaderTextColor(resources.getColor(R.color.black1))

            // pass your header text size
            .setHeaderTextSize(17)

            // pass your header background color
            .setHeaderBackgroundColor(resources.getColor(R.color.french_gray_new))

            // pass your font file located on assets folder and set it to fonts
            .setCardInputFont(Typeface.create("sans-serif-light", Typeface.NORMAL))

            // pass your card input text color
            .setCardInputTextColor(resources.getColor(R.color.black))

            // pass color for error messages shown on card input in case of invalid input.
            .setCardInputInvalidTextColor(resources.getColor(R.color.red))

            // pass color for placeholders colors like (card number , Name on card, MM / YY , CVV)
            .setCardInputPlaceholderTextColor(resources.getColor(R.color.gray))

            // pass thumb color  for switch  when it's off
            .setSaveCardSwitchOffThumbTint(resources.getColor(R.color.french_gray_new))
            // pass thumb color  for switch  when it's on
            .setSaveCardSwitchOnThumbTint(resources.getColor(R.color.vibrant_green))

            // pass track color  for switch  when it's off
            .setSaveCardSwitchOffTrackTint(resources.getColor(R.color.french_gray))
            // pass track color  for switch  when it's on
            .setSaveCardSwitchOnTrackTint(resources.getColor(R.color.vibrant_green_pressed))

            // pass your scan icon drawable
            .setScanIconDrawable(resources.getDrawable(R.drawable.ic_scan_card_btn_normal))
            .setCardScannerIconVisible(true)


            // pay button selector
            .setPayButtonResourceId(R.drawable.btn_pay_selector)

            // pass your font file located on assets folder and set it to fonts
            .setPayButtonFont(Typeface.create("sans-serif-light", Typeface.NORMAL))

            // pass Pay button disabled title color
            .setPayButtonDisabledTitleColor(resources.getColor(R.color.white))

            // pass Pay button enabled title color
            .setPayButtonEnabledTitleColor(resources.getColor(R.color.white))

            // pass Pay Button text size
            .setPayButtonTextSize(14)

            // enable/disable loader visibility
            .setPayButtonLoaderVisible(true)


            // pay button text
            .setPayButtonText("SAVE")

            // show secure icon
            .setPayButtonSecurityIconVisible(true)

            // dialog text color
            .setDialogTextColor(resources.getColor(R.color.black1))

            // dialog text size
            .setDialogTextSize(17)

    }

    /**
     * Every field comes from the "tapCustomer" preferences, and absent keys become empty strings.
     */
    private fun buildCustomer(): Customer {
        val sharedPreferences = getSharedPreferences("tapCustomer", MODE_PRIVATE)

        var tapCustomerId: String? = sharedPreferences.getString("tapCustomerId", "")
        println("CUSTOMER: $tapCustomerId")
        if(tapCustomerId!!.length == 0){
            tapCustomerId  = ""
        }
        return Customer.CustomerBuilder(tapCustomerId).run{
            email(sharedPreferences.getString("email", ""))
            firstName(sharedPreferences.getString("firstName",""))
            lastName(sharedPreferences.getString("lastName",""))
            metadata("")
            // The country code is always empty. Only the stored number is passed.
            phone(PhoneNumber("",sharedPreferences.getString("phoneNumber","")))
            middleName("")
            build()
        }

    }

    /**
     * The alert can't be cancelled, so OK is the only way out, and OK closes the screen. A null
     * message leaves the body empty.
     */
    private fun showErrorAlert(message: String?) {
        val alertDialogBuilder = AlertDialog.Builder(this)
        alertDialogBuilder.setTitle("Alert!")
            .setMessage(message)
            .setCancelable(false)
            .setPositiveButton("OK")
            { dialog, id -> onAlertOkClicked(dialog, id) }

        val alert = alertDialogBuilder.create()
        alert.show()
    }

    private fun onAlertOkClicked(dialog: DialogInterface, id: Int) {
        dialog.dismiss()
        finish()
    }

    /**
     * The theme and session data must be set before start, because the SDK reads them when its
     * screen opens.
     */
    private fun initializeSdk() {
        configureTheme()
        configureSession()
        startSdkSession()
    }

    /**
     * The progress bar stays visible until an SDK callback or the token response hides it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_tap_save_card_screen)
        progressBar = findViewById(R.id.pbShowCenter)
        progressBar.setVisibility(View.VISIBLE)
        initializeSdk()
    }

    /**
     * TOKENIZE_CARD makes the SDK return a token through cardTokenizedSuccessfully instead of
     * charging the 1 SAR amount.
     */
    private fun launchSdkSession() {
        if (sdkSession != null) {
            sdkSession.setTransactionMode(TransactionMode.TOKENIZE_CARD)
            progressBar.setVisibility(View.VISIBLE)
            sdkSession.start(this)
        }
    }

    /**
     * Payment and authorization events are left empty because this screen only tokenizes.
     */
    override fun asyncPaymentStarted(charge: Charge) {}
    override fun authorizationFailed(authorize: Authorize?) {}
    override fun authorizationSucceed(authorize: Authorize) {}

    override fun backendUnknownError(message: String?) {}
    /**
     * Logging aside, the only action taken is persisting the charge's customer.
     */
    override fun cardSaved(charge: Charge) {
        Log.d(ContentValues.TAG, "Card Saved Succeeded : " + charge.status)
        Log.d(ContentValues.TAG, "CCard Saved Succeeded : " + charge.description)
        Log.d(ContentValues.TAG, "Card Saved Succeeded : " + charge.response.message)
        saveCustomerCard(charge)
    }

    /**
     * Failure is only logged, and the screen stays open.
     */
    override fun cardSavingFailed(charge: Charge) {
        Log.d(ContentValues.TAG, "Card Saved Failed : " + charge.status)
        Log.d(ContentValues.TAG, "Card Saved Failed : " + charge.description)
        Log.d(ContentValues.TAG, "Card Saved Failed : " + charge.response.message)
    }

    /**
     * This single-argument overload is the only one that starts the backend call.
     */
    override fun cardTokenizedSuccessfully(token: Token) {
        println("TOKEN TAB $token")
        startCardTokenization(token.id)
    }

    /**
     * A subclass keeps the generic list type at runtime so Gson can rebuild the list despite
     * erasure.
     */
    private class CustomerListTypeToken : TypeToken<List<CustomerViewModel?>?>()

    /**
     * Uses the default preferences file, not "tapCustomer". When "customer" is absent, the json is
     * empty, Gson returns null, and the list starts empty.
     */
    fun saveCustomerCard(charge: Charge){
        val sharedPreferences: SharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        val gson = Gson()
        val json: String? = sharedPreferences.getString("customer", "")
        val customerList: ArrayList<CustomerViewModel> = gson.fromJson<ArrayList<CustomerViewModel>>(json, CustomerListTypeToken().type) ?: ArrayList()
        // keep only the customer of the saved card
        customerList.clear()
        // Each !! throws if the SDK's customer lacks that field or a phone.
        customerList.add(CustomerViewModel(charge.customer.identifier, charge.customer.firstName!!, charge.customer.middleName!!, charge.customer.lastName!!, charge.customer.email!!, charge.customer.phone!!.countryCode, charge.customer.phone!!.number))
        val addCustomerList = gson.toJson(customerList)
        saveCustomerList(addCustomerList, sharedPreferences)
    }

    /**
     * commit writes synchronously on the calling thread, and its result is ignored.
     */
    fun saveCustomerList(data: String, preferences: SharedPreferences) {
        val tinyDB = preferences.edit()
        tinyDB.putString("customer", data)
        tinyDB.commit()
    }

    /**
     * Invalid card details close the screen rather than letting the user retry.
     */
    override fun invalidCardDetails() {
        print("SESSION ISSUE3")
        progressBar.setVisibility(View.GONE)
        finish()
    }

    override fun invalidCustomerID() {}
    override fun invalidTransactionMode() {}
    override fun paymentFailed(charge: Charge?) {}
    override fun paymentInitiated(charge: Charge?) {}
    override fun paymentSucceed(charge: Charge) {}
    override fun savedCardsList(cardsList: CardsList) {
        println("SAVED CARD LIST $cardsList")
    }

    override fun sdkError(goSellError: GoSellError?) {
        println("TOKEN ERROR ${goSellError?.errorBody}")
    }
    /**
     * Cancelling hides the loader and closes the screen, with no alert.
     */
    override fun sessionCancelled() {
        print("SESSION ISSUE1")
        progressBar.setVisibility(View.GONE)
        finish()
    }

    override fun sessionFailedToStart() {
        print("SESSION ISSUE2")
        progressBar.setVisibility(View.GONE)
        finish()
    }

    override fun sessionHasStarted() {
        print("SESSION STARTED")
    }

    override fun sessionIsStarting() {}
    override fun userEnabledSaveCardOption(isEnabled: Boolean) {}


    /**
     * This overload only logs the card details and shows the loader. It never calls
     * startCardTokenization.
     */
    override fun cardTokenizedSuccessfully(token: Token, tokenCurrency: Boolean) {

        println("TOKEN 2 $token")
        progressBar.setVisibility(View.VISIBLE)
        println( "Token card : ${token.card.firstSix} **** ${token.card.lastFour}")
        println( "Token card : ${token.card.fingerprint} **** ${token.card.funding}")
        println( "Token card : ${token.card.id} ****** ${token.card.name}")
        println( "Token card : ${token.card.address} ****** ${token.card.`object`}")
        println( "Token card : ${token.card.expirationMonth} ****** ${token.card.expirationYear}")
    }
}
