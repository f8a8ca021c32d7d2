/*
 * Shows the user's stored payment methods, lets them pick or remove one, and hosts a Tap SDK
 * button for adding a card. onCreate injects the presenter, initializes the SDK, reads the
 * comingFrom extra and then builds the views. onStart then asks the presenter either to verify a
 * returned card or to load the list. The presenter answers through the PaymentListView methods
 * (showPaymentMethods, enterEditMode, leaveEditMode, showError, closeScreen), and SDK events
 * arrive through the SessionDelegate callbacks, which store customer data in shared preferences. A
 * comingFrom value containing "Subscription", "Wallet" or "DistanceSub" puts the screen in a flow
 * mode that lists only credit-card items and changes how edit, back and navigate behave.
 */
package io.dortatia.connect.payments.braintree.paymentListScreen.view

import android.app.AlertDialog
import android.app.Dialog
import android.content.ContentValues.TAG
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.SharedPreferences
import android.os.Bundle
import android.preference.PreferenceManager
import android.util.Log
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.viewbinding.ViewBinding
import presenter.PaymentListScreenPresenter
import app.paymentlist.ui.PaymentListView
import app.paymentlist.ui.RemovablePaymentMethodAdapter
import app.paymentlist.ui.SelectablePaymentMethodAdapter
import databinding.PaymentListBinding
import app.wallet.viewmodel.WalletViewModel
import app.tapsdk.TapSdkInitializer
import config.AppConfiguration
import cgc.saudi.R
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken
import company.tap.gosellapi.internal.api.callbacks.GoSellError
import company.tap.gosellapi.internal.api.models.Authorize
import company.tap.gosellapi.internal.api.models.Charge
import company.tap.gosellapi.internal.api.models.PhoneNumber
import company.tap.gosellapi.internal.api.models.Token
import company.tap.gosellapi.internal.api.responses.DeleteCardResponse
import company.tap.gosellapi.internal.interfaces.ICardDeleteListener
import company.tap.gosellapi.open.controllers.SDKSession
import company.tap.gosellapi.open.controllers.ThemeObject
import company.tap.gosellapi.open.delegate.SessionDelegate
import company.tap.gosellapi.open.enums.CardType
import company.tap.gosellapi.open.enums.TransactionMode
import company.tap.gosellapi.open.models.CardsList
import company.tap.gosellapi.open.models.Customer
import company.tap.gosellapi.open.models.Receipt
import company.tap.gosellapi.open.models.TapCurrency
import company.tap.gosellapi.open.viewmodel.CustomerViewModel
import io.dortatia.connect.base.ConnectApplication
import io.dortatia.connect.base.view.BaseActivity
import component.PaymentListComponent
import io.dortatia.connect.errorHandling.model.ErrorViewModel
import io.dortatia.connect.payments.braintree.addPaymentScreen.view.AddPaymentScreenActivity
import paymentmodule.PaymentListModule
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemModel
import io.dortatia.connect.payments.braintree.paymentListScreen.model.PaymentMethodItemType
import io.dortatia.connect.subscription.view.SelectSubscriptionActivity
import io.dortatia.connect.wallet.view.WalletActivity
import io.dortatia.connect.wallet.view.adapter.TabSaveCard
import java.math.BigDecimal
import javax.inject.Inject
import org.json.JSONObject

/**
 * Acts as the view for PaymentListScreenPresenter, as the SDK session delegate and as the
 * card-delete listener; the two card-delete callbacks have empty bodies.
 */
class PaymentListScreenActivity : BaseActivity(), PaymentListView, SessionDelegate, ICardDeleteListener {

    /**
     * Set by injectDependencies in onCreate, so any code that touches the presenter must run after
     * that call.
     */
    @Inject
    lateinit var paymentListScreenPresenter: PaymentListScreenPresenter

    /**
     * Given to TapSdkInitializer in onCreate before the SDK session is configured.
     */
    @Inject
    lateinit var appConfiguration: AppConfiguration

    /**
     * Assigned in loadWallet; reading it before initViews runs throws
     * UninitializedPropertyAccessException.
     */
    lateinit var walletViewModel: WalletViewModel

    /**
     * Created in onCreate before initViews, because both setupRecyclerView and the wallet balance
     * observer use it.
     */
    lateinit var paymentListAdapter: SelectablePaymentMethodAdapter

    lateinit var linearLayoutManager: LinearLayoutManager

    /**
     * Stays null until onCreateOptionsMenu runs, so every menu?.findItem call made before then
     * does nothing.
     */
    private var menu: Menu? = null
    /**
     * LazyThreadSafetyMode.NONE skips locking, so paymentListBinding must only be read from the thread that
     * first inflates it, which here is onCreate through initViews.
     */
    private val binding: Lazy<ViewBinding> = lazy(LazyThreadSafetyMode.NONE) {
        PaymentListBinding.inflate(layoutInflater)
    }
    /**
     * Shown only in edit mode, where its items can be removed; it receives the same lists as
     * paymentListAdapter.
     */
    private val searchAdapter = RemovablePaymentMethodAdapter()
    /**
     * Holds the last value passed to searchAdapter.onRemoveClick.
     */
    private var searchText: String? = ""
    /**
     * One session for the activity's lifetime; configureSdkSession configures it and
     * applyPayButtonTheme binds it to the pay button.
     */
    private var sdkSession: SDKSession = SDKSession()
    /**
     * Request code handed to the SDK together with the pay button in setButtonView.
     */
    private val payRequestCode = 1001
    /**
     * The checks use contains, so any value holding "Subscription", "Wallet" or "DistanceSub"
     * selects flow mode; the default "paymentlist" matches none of them.
     */
    private var comingFrom: String? = "paymentlist"
    /**
     * One list is reused: showPaymentMethods clears and refills it, then hands the same instance
     * to both adapters.
     */
    private val creditCards = ArrayList<PaymentMethodItemModel>()
    /**
     * Casts the lazily inflated binding back to its concrete type; the first read inflates the
     * layout.
     */
    private val paymentListBinding: PaymentListBinding
        get() = binding.value as PaymentListBinding

    /**
     * Builds a non-cancelable, untitled dialog, so OK is the only way out, and OK also finishes
     * the activity. Any error shown through it therefore ends this screen.
     */
    private fun showAlertDialog(title: String, body: String, extra: String) {
        val dialog = Dialog(this)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setCancelable(false)
        dialog.setContentView(R.layout.custom_layout)
        val titleView = dialog.findViewById<TextView>(R.id.tvTitlenew)
        titleView.setText(title)
        val bodyView = dialog.findViewById<TextView>(R.id.tvBody)
        bodyView.setText(body)
        val okButton = dialog.findViewById<Button>(R.id.btn_yes)
        okButton.setOnClickListener{
            dialog.dismiss()
            finish()
        }
        dialog.show()
        // Runs after show(). It stretches the dialog to the full screen width and lets its height
        // wrap the content.
        val window: Window = dialog.getWindow()!!
        window.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
    }

    /**
     * Sets up the shared SDK session with this activity as delegate, a fixed currency and amount,
     * no items, taxes or shipping, card saving allowed and 3-D Secure required. Runs from
     * initViews and again after authorizationSucceed; each run calls addSessionDelegate again on
     * the same session.
     */
    private fun configureSdkSession() {
        if(sdkSession == null)
            sdkSession = SDKSession()

        sdkSession.run {
            addSessionDelegate(this@PaymentListScreenActivity)
            instantiatePaymentDataSource()
            setTransactionCurrency(TapCurrency("SAR"))
            setCustomer(buildCustomer())
            setAmount(BigDecimal(10))
            setPaymentItems(ArrayList())
            setPaymentType("ALL")
            setTaxes(ArrayList())
            setShipping(ArrayList())
            // Before the wallet is cached there is no post URL.
            val wallet = paymentListScreenPresenter.wallet()
            // Both null and "" become setPostURL(null), so an empty tapPostUrl never reaches the
            // SDK as an empty URL.
            when (val tapPostUrl = wallet?.tapPostUrl) {
                null -> setPostURL(null)
                "" -> setPostURL(null)
                else -> setPostURL(tapPostUrl)
            }
            setPaymentDescription("")
            setPaymentMetadata(HashMap<String, String>())
            setPaymentReference(null)
            setPaymentStatementDescriptor("")
            isUserAllowedToSaveCard(true)
            isRequires3DSecure(true)
            setReceiptSettings(Receipt(false, false))
            setAuthorizeAction(null)
            setDestination(null)
            setMerchantID(null)
            setCardType(CardType.ALL)
        }
    }

    /**
     * Uses the wallet's tapCustomerId as the customer id and fills the profile from the
     * "tapCustomer" preferences. The middle name is always the literal "middlename", and the phone
     * has an empty country code.
     */
    private fun buildCustomer(): Customer? {
        var tapCustId = ""
        val wallet = paymentListScreenPresenter.wallet()
        // A missing or empty tapCustomerId is passed to the builder as "", and profile
        // fields missing from "tapCustomer" prefs default to "".
        if(paymentListScreenPresenter.wallet()?.tapCustomerId.isNullOrEmpty()){
            tapCustId = ""
        }else{
            tapCustId = wallet?.tapCustomerId!!
        }
        Log.d(TAG, "The tap id inside wallet obj : " + wallet?.tapCustomerId)
        val tapSharedPrefs = getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        return Customer.CustomerBuilder(tapCustId)
                .email(tapSharedPrefs.getString("email", ""))
                .firstName(tapSharedPrefs.getString("firstName", ""))
                .lastName(tapSharedPrefs.getString("lastName", ""))
                .metadata("")
                .phone(PhoneNumber("",tapSharedPrefs.getString("phoneNumber", "")))
                .middleName("middlename")
                .build()
    }

    companion object{
        /**
         * The intent carries no extras, so the opened screen keeps comingFrom at "paymentlist" and
         * runs outside flow mode.
         */
        fun newIntent(context: Context): Intent
        {
            return Intent(context, PaymentListScreenActivity::class.java)
        }
    }

    override fun asyncPaymentStarted(charge: Charge) {
    }

    /**
     * Only logs the failure; the list and the session are left as they are.
     */
    override fun authorizationFailed(authorize: Authorize) {
        Log.d(TAG, "Authorize Failed : " + authorize.status)
        Log.d(TAG, "Authorize Failed : " + authorize.description)
        Log.d(TAG, "Authorize Failed : " + authorize.response.message)
    }

    /**
     * Stores the charge's customer first and then re-runs configureSdkSession on the same session
     * object.
     */
    override fun authorizationSucceed(authorize: Authorize) {
        Log.d(TAG, "Authorize Succeeded : " + authorize.status)
        Log.d(TAG, "Authorize Succeeded : " + authorize.response.message)
        saveCustomerFromCharge(authorize)
        configureSdkSession()
    }

    override fun backendUnknownError(message: String) {
        Log.d(TAG, "Backend Un-Known error.... : " + message)
    }

    /**
     * Stores the customer list, asks the presenter to close, and then writes the customer
     * identifier under "tapCustomerId" in the "tapCustomer" preferences. apply() updates memory at
     * once and writes to disk in the background.
     */
    override fun cardSaved(charge: Charge) {
        saveCustomerFromCharge(charge)
        paymentListScreenPresenter.onCloseRequested()
        Log.d(TAG, "Card Saved Succeeded in paymentsList : " + charge.customer.identifier)
        val tapSharedPrefs = application.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        tapSharedPrefs.edit().putString("tapCustomerId", charge.customer.identifier).apply()
    }

    /**
     * Failure is only logged; the user stays on the list.
     */
    override fun cardSavingFailed(charge: Charge) {
        Log.d(TAG, "Card Saved Failed list screen: " + charge.getStatus())
        Log.d(TAG, "Card Saved Failed : " + charge.description)
        Log.d(TAG, "Card Saved Failed : " + charge.response.message)
    }

    override fun cardTokenizedSuccessfully(token: Token) {
    }

    override fun invalidCardDetails() {
        Log.d(TAG, " Card details are invalid....")
    }

    override fun invalidCustomerID() {
        Log.d(TAG, "Invalid Customer ID .......")
    }

    override fun invalidTransactionMode() {
        Log.d(TAG, " invalidTransactionMode  ......")
    }

    /**
     * A null error is ignored without logging.
     */
    override fun sdkError(error: GoSellError?) {
        if (error != null) {
            Log.d(TAG, "SDK Process Error : " + error.errorBody)
            Log.d(TAG, "SDK Process Error : " + error.errorMessage)
            Log.d(TAG, "SDK Process Error : " + error.errorCode)
        }
    }

    override fun sessionCancelled() {
        Log.d(TAG, "Session Cancelled.........")
    }

    override fun sessionFailedToStart() {
        Log.d(TAG, "Session Failed to start.........")
    }

    /**
     * Once the SDK session starts, the list is reloaded through the presenter, which then calls
     * showPaymentMethods.
     */
    override fun sessionHasStarted() {
        Log.d(TAG, " Session Has Started .......")
        paymentListScreenPresenter.loadPaymentMethods()
    }

    override fun sessionIsStarting() {
        Log.d(TAG, " Session Is Starting.....")
    }

    override fun didCardDeleted(deleteCardResponse: DeleteCardResponse?) {
    }

    override fun didDeleteCardReceiveError(error: GoSellError?) {
    }

    /**
     * Replaces whatever is stored under "customer" in the default preferences with a one-element
     * list built from the charge. For example, a stored [A, B] becomes [C] for the charge's
     * customer C.
     */
    fun saveCustomerFromCharge(charge: Charge) {
        val prefs = PreferenceManager.getDefaultSharedPreferences(this)
        var gson = Gson()
        val json = prefs.getString("customer", "")
        // Gson returns null for the empty default string, so when nothing is stored under
        // "customer" yet, the list starts empty.
        var customers = gson.fromJson<ArrayList<CustomerViewModel>>(json, object : TypeToken<List<CustomerViewModel>>() {}.type) ?: ArrayList();
        // Clearing drops every earlier entry, so the stored JSON always holds exactly this one
        // customer.
        customers.clear()
        // Every customer field used here must be non-null; a missing name, email or phone throws
        // NullPointerException before anything is saved.
        customers.add(CustomerViewModel(charge.customer.identifier,charge.customer.firstName!!,charge.customer.middleName!!,charge.customer.lastName!!,charge.customer.email!!,charge.customer.phone!!.countryCode,charge.customer.phone!!.number))

        saveCustomerJson(gson.toJson(customers), prefs)
    }

    /**
     * Parses the "jsonData" extra that onStart passes in and stores the customer from
     * responseData.customer in the same one-element form as saveCustomerFromCharge.
     */
    private fun handleJsonData(data: String) {
        println("JSON DATA: " + data)
        // Sits outside the try, so malformed JSON throws JSONException up to the catch in onStart
        // and skips the rest of that method.
        val jsonObject = JSONObject(data)
        try {
            // optJSONObject returns null when a key is missing; the dereference that follows then
            // throws, the catch prints it, and nothing is saved.
            val responseObject = jsonObject.optJSONObject("responseData")
            val customer = responseObject.optJSONObject("customer")
            val card = responseObject.optJSONObject("card")
            val firstName = customer.optString("first_name")
            val lastName = customer.optString("last_name")
            val email = customer.optString("email")

            println("JSON DATA: " + customer)
            val prefs = PreferenceManager.getDefaultSharedPreferences(this)
            var gson = Gson()
            val json = prefs.getString("customer", "")
            var customers = gson.fromJson<ArrayList<CustomerViewModel>>(json, object : TypeToken<List<CustomerViewModel>>() {}.type) ?: ArrayList()
            customers.clear()
            // Only the id, first and last name and email come from the JSON; the middle name and
            // both phone fields are stored as "".
            customers.add(CustomerViewModel(customer.optString("id"),firstName,"",lastName, email, "",""))
            val data = gson.toJson(customers)
            // The card id and response id are only printed, not stored.
            println("TAP ALIDATEION: " + card.optString("id") + " " + responseObject.optString("id"))
            saveCustomerJson(data, prefs)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
    /**
     * commit() writes synchronously on the calling thread and returns only when the write
     * finishes.
     */
    fun saveCustomerJson(json: String, prefs: SharedPreferences) {
        val editor = prefs.edit()
        editor.putString("customer", json)
        editor.commit()
    }

    /**
     * Builds the screen's component from the application component and injects this activity;
     * PaymentListModule receives this activity as its constructor argument.
     */
    private fun injectDependencies() {
        PaymentListComponent.builder()
                .appComponent(getApplicationComponent())
                .paymentListModule(PaymentListModule(this))
                .build()
                .inject(this)
    }

    /**
     * Requests the wallet with the id, user id and token stored in the "tapCustomer" preferences;
     * each missing key becomes "". Each balance the view model emits is saved as
     * "totalWalletBalance" and shown through paymentListAdapter.balanceText.
     */
    private fun loadWallet() {
        print("REACHED 1")
        val tapSharedPrefs =
            getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)

        walletViewModel = ViewModelProvider(this).get(WalletViewModel::class.java)
        val url = "getWallet"
        val walletID = "${tapSharedPrefs.getString(
            "walletId",
            ""
        )}"
        val userId = "${tapSharedPrefs.getString(
            "user_id",
            ""
        )}"
        val token = "${tapSharedPrefs.getString("authenticationToken", "")}"
        val body = JsonObject()
        walletViewModel.fetchWalletData(
            url,
            this,
            resources,
            walletID,
            userId,
            token,
            body
        )
        // The observer is tied to this activity's lifecycle, so updates stop once the activity is
        // destroyed.
        walletViewModel.getTotalBalance().observe(this, Observer<String> {
            print("REACHED 2 " + it)
            val preferences =
                ConnectApplication.getContext().getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
            val editor = preferences.edit()
            editor.putString("totalWalletBalance", it)
            editor.apply()
            paymentListAdapter.balanceText = it
        })
    }

    /**
     * In flow mode this finishes the screen. Otherwise it hides Edit, shows Done and swaps in the
     * removable adapter.
     */
    override fun enterEditMode() {
        if(comingFrom!!.contains("Subscription") || comingFrom!!.contains("Wallet")|| comingFrom!!.contains("DistanceSub")) {
            finish()
        }else{
            showContent()
            menu?.findItem(R.id.edit)?.setVisible(false)
            menu?.findItem(R.id.done)?.setVisible(true)
            // Switches to the removable adapter; leaveEditMode switches back to
            // paymentListAdapter.
            paymentListBinding.recyclerView.adapter = searchAdapter
        }
    }

    override fun openTapCardScreen() {
        // The card's add carries this list's mode and extras, so its 3-D Secure return opens the same list.
        val addCardIntent = TabSaveCard.newIntent(this).putExtras(intent).putExtra("ComingFrom", comingFrom)
        // CLEAR_TOP means that if the card screen is already in the task, the activities above it
        // are removed and that instance is reused.
        addCardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(addCardIntent)
    }

    /**
     * Opens the add-payment screen with no extras.
     */
    override fun openAddPaymentMethodScreen() {
        startActivity(AddPaymentScreenActivity.newIntent(this))
    }

    /**
     * In flow mode only CREDIT_CARD and ADD_CREDIT_CARD items are shown. Done's enabled state is
     * rewritten for every item, so the last item decides it. For example, [active card, inactive
     * add-card] leaves Done disabled, and an empty list leaves it as it was.
     */
    override fun showPaymentMethods(paymentMethodItemModelList: List<PaymentMethodItemModel>) {
        if(comingFrom!!.contains("Subscription") || comingFrom!!.contains("Wallet") || comingFrom!!.contains("DistanceSub")) {
            creditCards.clear()
            for(i in 0 until paymentMethodItemModelList.size){
                println("TYPE: " + paymentMethodItemModelList[i].type)
                if(paymentMethodItemModelList[i].type == PaymentMethodItemType.CREDIT_CARD || paymentMethodItemModelList[i].type == PaymentMethodItemType.ADD_CREDIT_CARD)
                    creditCards.add(paymentMethodItemModelList[i])
                if (paymentMethodItemModelList[i].isActive)
                    menu?.findItem(R.id.done)?.isEnabled = true
                else
                    menu?.findItem(R.id.done)?.isEnabled = false
            }
            println("LIST: " + creditCards.size)
            // Both adapters receive the same creditCards instance, which the next call clears and
            // refills.
            paymentListAdapter.setPaymentMethods(creditCards, comingFrom!!)
            searchAdapter.setPaymentMethods(creditCards, comingFrom!!)
        }else {
            // Outside flow mode both adapters get the presenter's list unfiltered.
            paymentListAdapter.setPaymentMethods(paymentMethodItemModelList, comingFrom!!)
            searchAdapter.setPaymentMethods(paymentMethodItemModelList, comingFrom!!)
            for (i in 0 until paymentMethodItemModelList.size) {
                // Done follows isActive here too, as in the flows.
                if (paymentMethodItemModelList[i].isActive)
                    menu?.findItem(R.id.done)?.isEnabled = true
                else
                    menu?.findItem(R.id.done)?.isEnabled = false
            }
        }
    }

    /**
     * In flow mode the Edit item is retitled "Cancel" before it is shown again.
     */
    override fun leaveEditMode() {
        if(comingFrom!!.contains("Subscription") || comingFrom!!.contains("Wallet") || comingFrom!!.contains("DistanceSub")) {
            menu?.findItem(R.id.edit)?.setTitle("Cancel")
        }
        menu?.findItem(R.id.edit)?.setVisible(true)
        menu?.findItem(R.id.done)?.setVisible(false)

        // Restores the selectable adapter that enterEditMode may have replaced.
        paymentListBinding.recyclerView.adapter = paymentListAdapter
    }

    /**
     * Ends the activity when the presenter requests it.
     */
    override fun closeScreen() {
        finish()
    }

    override fun userEnabledSaveCardOption(isUserEnabledSaveCard: Boolean) {
    }

    /**
     * The error dialog finishes the activity on OK, so any presenter error closes this screen.
     */
    override fun showError(errorViewModel: ErrorViewModel) {
        showAlertDialog(errorViewModel.title, errorViewModel.description, "");
    }

    /**
     * Applies each pay-button theme setting only when the theme has it set (a non-null font, or
     * non-zero colours, size or background). It then labels the button and binds it to the SDK
     * session.
     */
    private fun applyPayButtonTheme() {
        if (ThemeObject.getInstance().getPayButtonFont() != null) {
            paymentListBinding.payButton.setupFontTypeFace(ThemeObject.getInstance().payButtonFont)
        }

        if (ThemeObject.getInstance().getPayButtonDisabledTitleColor() !== 0 && ThemeObject.getInstance().getPayButtonEnabledTitleColor() !== 0) {
            paymentListBinding.payButton.setupTextColor(
                ThemeObject.getInstance().payButtonEnabledTitleColor,
                ThemeObject.getInstance().payButtonDisabledTitleColor
            )
        }
        if (ThemeObject.getInstance().getPayButtonTextSize() !== 0) {
            paymentListBinding.payButton.payButton.textSize =
                ThemeObject.getInstance().payButtonTextSize.toFloat()
        }
        // The icon is only touched when the theme reports it visible, and then it is set to
        // VISIBLE.
        if (ThemeObject.getInstance().isPayButtSecurityIconVisible()) {
            paymentListBinding.payButton.getSecurityIconView().visibility =
                if (ThemeObject.getInstance().isPayButtSecurityIconVisible())
                    View.VISIBLE
                else View.INVISIBLE

        }

        if (ThemeObject.getInstance().getPayButtonResourceId() !== 0) {
            paymentListBinding.payButton.setBackgroundSelector(
                    ThemeObject.getInstance().payButtonResourceId
            )
        }

        if (sdkSession != null) {

            // The mode is fixed to TOKENIZE_CARD, so the label below resolves to
            // R.string.tokenize.
            val mode = TransactionMode.TOKENIZE_CARD
            println("CARD PAYMNET:" + mode)
            if (mode != null) {
                if(TransactionMode.SAVE_CARD == mode) {
                    paymentListBinding.payButton.payButton.text = getString(R.string.save_card)
                }else{
                    paymentListBinding.payButton.payButton.text = getString(R.string.tokenize)
                }
            }
            // Hands the button to the session along with payRequestCode; initViews runs
            // configureSdkSession before this point.
            sdkSession.setButtonView(paymentListBinding.payButton,this,payRequestCode)

        }
    }

    override fun onBackPressed() {
        super.onBackPressed()
        val sharedPreferences = getSharedPreferences("paylistscreen", Context.MODE_PRIVATE)
        if (sharedPreferences.contains("tapcardid")) {
            val savedName = sharedPreferences.getString("tapcardid", "defaultname")
            if (savedName!!.isNotEmpty()) {
                if(savedName == "paymentscreen") {

                }
            }
        }
    }

    /**
     * Puts the selectable adapter on the list and routes adapter events to the presenter. Both
     * adapters send type selection to the same presenter method.
     */
    private fun setupRecyclerView() {
        paymentListBinding.recyclerView.run {
            layoutManager = linearLayoutManager
            setHasFixedSize(true)
            adapter = paymentListAdapter
        }
        paymentListAdapter.onPaymentSelected = { paymentListScreenPresenter.selectPaymentMethod(it) }
        // A remove tap records the value in searchText and asks the presenter to delete that
        // method.
        searchAdapter.onRemoveClick = {
            searchText = it
            paymentListScreenPresenter.deletePaymentMethod(it)
        }

        paymentListAdapter.onPaymentTypeSelected ={
            paymentListScreenPresenter.onPaymentTypeSelected(it)
        }

        searchAdapter.onPaymentTypeSelected ={
            paymentListScreenPresenter.onPaymentTypeSelected(it)
        }
    }
    /**
     * Chooses between the up arrow and the custom navigate button from the "tapcardid" value in
     * the "paylistscreen" preferences and from comingFrom. It runs during onCreate, before the
     * menu exists, so its menu calls do nothing.
     */
    private fun setupToolbar() {
        setSupportActionBar(paymentListBinding.toolbarLayout.toolbar)
        val actionBar = supportActionBar
        paymentListBinding.toolbarLayout.toolbarTitle.visibility = View.VISIBLE
        print("COMING WHERE: " + comingFrom)
        actionBar?.setDisplayShowTitleEnabled(true)
        try {
            val sharedPreferences = getSharedPreferences("paylistscreen", Context.MODE_PRIVATE)
            if (sharedPreferences.contains("tapcardid")) {
                val savedName = sharedPreferences.getString("tapcardid", "defaultname")
                if (savedName!!.isNotEmpty()) {
                    paymentListBinding.toolbarLayout.toolbarTitle.visibility = View.VISIBLE
                    // A saved value of "paymentscreen" always shows the navigate button, whatever
                    // comingFrom holds.
                    if(savedName == "paymentscreen") {
                        actionBar?.setDisplayHomeAsUpEnabled(false)
                        paymentListBinding.toolbarLayout.navigateButton.visibility = View.VISIBLE
                    }else {
                        if(comingFrom!!.contains("Subscription")|| comingFrom!!.contains("Wallet")|| comingFrom!!.contains("DistanceSub")) {
                            menu?.findItem(R.id.edit)?.setTitle("Cancel")
                            // In these flows enterEditMode finishes the activity.
                            enterEditMode()
                            // finish() does not return early, so these lines and the rest of
                            // initViews still run after enterEditMode.
                            actionBar?.setDisplayHomeAsUpEnabled(false)
                            paymentListBinding.toolbarLayout.navigateButton.visibility = View.VISIBLE
                        }else{
                            actionBar?.setDisplayHomeAsUpEnabled(true)
                            paymentListBinding.toolbarLayout.navigateButton.visibility = View.GONE
                        }
                    }
                }
            } else {
                if(comingFrom!!.contains("Subscription")|| comingFrom!!.contains("Wallet")|| comingFrom!!.contains("DistanceSub")) {
                    menu?.findItem(R.id.edit)?.setTitle("Cancel")
                    showContent()
                    actionBar?.setDisplayHomeAsUpEnabled(false)
                    paymentListBinding.toolbarLayout.navigateButton.visibility = View.VISIBLE
                }else {
                    actionBar?.setDisplayHomeAsUpEnabled(true)
                    paymentListBinding.toolbarLayout.navigateButton.visibility = View.GONE
                }
            }
        } catch (e: Exception) {
            // Any exception in the branch logic is only logged; the click listener below is still
            // attached.
            Log.d(TAG, "the error is : " + e.message)
        }


        // Subscription and DistanceSub ask for confirmation before opening the subscription
        // screen, Wallet returns to the wallet with its extras forwarded, and any other value
        // finishes the screen. intent.extras is non-null in the first three branches because
        // comingFrom only takes those values from an extra.
        paymentListBinding.toolbarLayout.navigateButton.setOnClickListener {
            if(comingFrom!!.contains("Subscription")) {
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@PaymentListScreenActivity)
                builder.setTitle("Confirm")
                builder.setMessage("Are you sure you want to purchase this plan?")

                builder.setCancelable(false)

                builder.setPositiveButton(
                        "OK",
                        DialogInterface.OnClickListener { dialog, which ->
                            println("PRINT value 1")
                            println("JSON DATA PAYMENT : " + intent.extras!!.getString("json"))
                            // Disabling the button keeps the user from opening another
                            // confirmation while the subscription screen starts.
                            paymentListBinding.toolbarLayout.navigateButton.isEnabled = false
                            startActivity(
                                    Intent(this, SelectSubscriptionActivity::class.java)
                                            .putExtra("json", intent.extras!!.getString("json"))
                                            .putExtra("subscriptionId", intent.extras!!.getString("subscriptionId"))
                            )
                            dialog.dismiss()
                        })
                builder.setNegativeButton(
                        "Cancel",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                val alertDialog: AlertDialog = builder.create()

                // Show the Alert Dialog box
                alertDialog.show()
            }else if(comingFrom!!.contains("DistanceSub")){
                val builder: AlertDialog.Builder = AlertDialog.Builder(this@PaymentListScreenActivity)
                builder.setTitle("Confirm")
                builder.setMessage("Are you sure you want to purchase this plan?")
                builder.setCancelable(false)
                builder.setPositiveButton(
                        "OK",
                        DialogInterface.OnClickListener { dialog, which ->
                            println("PRINT value 1")
                            println("JSON DATA PAYMENT : " + intent.extras!!.getString("json"))
                            paymentListBinding.toolbarLayout.navigateButton.isEnabled = false
                            startActivity(
                                    Intent(this, SelectSubscriptionActivity::class.java)
                                            .putExtra("json", intent.extras!!.getString("json"))
                                            .putExtra("subscriptionId", intent.extras!!.getString("subscriptionId"))
                            )
                            dialog.dismiss()
                        })
                builder.setNegativeButton(
                        "Cancel",
                        DialogInterface.OnClickListener { dialog, which ->
                            dialog.dismiss()
                        })
                val alertDialog: AlertDialog = builder.create()
                alertDialog.show()
            }else if(comingFrom!!.contains("Wallet")){
                println("PRINT value 3")
                // Forwards the payment extras unchanged and marks the wallet screen as opened from
                // "Wallet".
                startActivity(Intent(this, WalletActivity::class.java)
                        .putExtra("WalletButtonValue", intent.extras!!.getString("WalletButtonValue"))
                        .putExtra("amount", intent.extras!!.getString("amount"))
                        .putExtra("TapKey", intent.extras!!.getString("TapKey"))
                        .putExtra("TapId", intent.extras!!.getString("TapId"))
                        .putExtra("TapOperationMode", intent.extras!!.getString("TapOperationMode"))
                        .putExtra("TremsAndCodition", intent.extras!!.getString("TremsAndCodition"))
                        .putExtra("walletAmount", intent.extras!!.getString("walletAmount"))
                        .putExtra("comingFrom", "Wallet"))
            }else{
                finish()
            }
        }
    }

    private fun initViews() {
        // This is the first read of paymentListBinding, so it inflates the layout; setupToolbar and
        // everything after it read views from the same binding and must run after this line.
        setContentView(paymentListBinding.root)
        setupToolbar()
        setupRecyclerView()
        configureSdkSession()
        // Must follow configureSdkSession, because setButtonView binds the session that call
        // configured.
        applyPayButtonTheme()
        // Runs last; its observer writes to paymentListAdapter, which setupRecyclerView has
        // already attached.
        loadWallet()
    }

    /**
     * The order is injection, SDK setup, presenter start, comingFrom, then views. setupToolbar
     * branches on comingFrom, and setupRecyclerView needs the adapter and layout manager created
     * just before initViews.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        injectDependencies()
        // The Tap SDK gets its key before this screen configures a session.
        TapSdkInitializer(this, appConfiguration).initialize()
        paymentListScreenPresenter.onViewCreated()
        val sharedPreferences = getSharedPreferences("paylistscreen", Context.MODE_PRIVATE)
        Log.d(TAG, "the tapcardid type info : " + sharedPreferences.getString("tapcardid", ""))
        // comingFrom is read before initViews because setupToolbar and the later view callbacks
        // branch on it.
        if(intent.hasExtra("comingFrom")){
            comingFrom = intent.getStringExtra("comingFrom")
        }
        // An "error" extra shows the alert at once, and its OK button finishes the activity.
        if(intent.hasExtra("error")){
            val errorMsg = intent.getStringExtra("error")
            showAlertDialog("Alert!", "$errorMsg", "")

        }
        paymentListAdapter = SelectablePaymentMethodAdapter()
        linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        initViews()
    }

    /**
     * Keeps the menu so the view callbacks can toggle Edit and Done, then lets the presenter set
     * their initial state.
     */
    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        this.menu = menu
        menuInflater.inflate(R.menu.menu_payment_list_screen, menu)
        paymentListScreenPresenter.onMenuCreated()
        return true
    }

    /**
     * Each item is passed to the presenter, and the superclass result is always returned.
     */
    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            android.R.id.home -> paymentListScreenPresenter.onCloseRequested()
            R.id.edit -> paymentListScreenPresenter.onEditClicked()
            R.id.done -> paymentListScreenPresenter.onDoneClicked()
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onResume() {
        super.onResume()
        // The presenter is notified on every resume, including a return from the card screen.
        paymentListScreenPresenter.onResumed()
    }

    /**
     * Runs on every start with the same intent, so a "jsonData" extra is stored again each time
     * the screen becomes visible.
     */
    override fun onStart() {
        super.onStart()
        try{
            val bundle = getIntent()
            val tapcardid = bundle.getStringExtra("tapcardid")
            val verifyID = bundle.getStringExtra("verifyID")

            if(bundle.hasExtra("jsonData")){
                handleJsonData(bundle.getStringExtra("jsonData")!!)
            }
            Log.d(TAG, "the card id one : " + tapcardid)
            // Both extras must be present to register a card; otherwise the list is only loaded.
            if (!tapcardid.isNullOrEmpty()) {
                if (!verifyID.isNullOrEmpty()) {
                    // The session is started before the card check, and the return skips the plain
                    // list load.
                    paymentListScreenPresenter.startSession()

                    paymentListScreenPresenter.checkTapCard(tapcardid, verifyID)
                    return
                }
            }
            // Reached when either extra is missing or empty; for example, tapcardid "x" with an
            // empty verifyID only loads the list.
            paymentListScreenPresenter.loadPaymentMethods()
        }catch(error: Exception){
            Log.d(TAG, "the error is : " + error.message)
        }

    }

    override fun paymentFailed(p0: Charge?) {
    }

    override fun paymentInitiated(charge: Charge?) {
        // Expects a non-null charge; a null one throws NullPointerException at this line.
        Log.d(TAG, "paymentInitiated in pay list " + charge!!.status)
    }

    override fun paymentSucceed(charge: Charge) {
    }

    /**
     * Hides both Edit and Done; enterEditMode calls this and then shows Done again.
     */
    override fun showContent() {
        menu?.findItem(R.id.edit)?.setVisible(false)
        menu?.findItem(R.id.done)?.setVisible(false)
    }

    override fun savedCardsList(p0: CardsList) {
    }

    override fun cardTokenizedSuccessfully(
        token: Token,
        isUserEnabledSaveCardOption: Boolean
    ) {
    }

}
