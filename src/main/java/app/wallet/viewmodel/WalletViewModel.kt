package app.wallet.viewmodel

import android.content.ContentValues.TAG
import android.content.Context
import android.content.SharedPreferences
import android.content.res.Resources
import android.util.Log
import android.webkit.WebView
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import com.google.gson.JsonObject
import io.dortatia.connect.data.payments.Wallet
import io.dortatia.connect.utils.ApiClientManager
import io.dortatia.connect.wallet.model.LoadWallet
import io.dortatia.connect.wallet.model.TapResponseModel
import io.dortatia.connect.wallet.model.TopUpWallet
import java.text.DecimalFormat
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.launch
import resource.networkFailure
import retrofit2.Response

/**
 * WalletViewModel
 *
 * This ViewModel handles wallet-related operations.
 * It fetches and updates the user's wallet balance, handles top-up functionality,
 * processes tap responses, and manages shared preferences for wallet data.
 *
 * Key functionalities:
 * - Fetch wallet details and top-up options
 * - Process user authorization for wallet transactions
 * - Update wallet balance and save relevant data in SharedPreferences
 */

class WalletViewModel : ViewModel() {

    private val totalBalance = MutableLiveData<String>()
    private val topUpResponse = MutableLiveData<Response<TopUpWallet>>()
    private val minimumRecharge = MutableLiveData<String>()
    private val tapResponse = MutableLiveData<Response<TapResponseModel>>()

    lateinit var sharedPreferences: SharedPreferences
    lateinit var editor: SharedPreferences.Editor

    fun getTopUpResponse(): LiveData<Response<TopUpWallet>> = topUpResponse
    fun getMinimumRecharge(): LiveData<String> = minimumRecharge
    fun getTapResponseLive(): LiveData<Response<TapResponseModel>> = tapResponse
    fun getTotalBalance(): LiveData<String> = totalBalance
    /**
     * This returns the same object as getTapResponseLive, but typed as mutable, so callers can set
     * or clear it.
     */
    fun getTapResponse(): MutableLiveData<Response<TapResponseModel>> = tapResponse


    /**
     * Processes the payment methods returned for the user.
     * Updates the minimum recharge value if the payment method type is "wallet".
     *
     * @param response The response containing the user's wallet and payment methods.
     */
    fun processPaymentMethods(response: Response<Wallet>) {

        Log.d(TAG, "RESPONSE: "+response.body())

        // If the body or its payment method list is null, minimumRecharge keeps its previous
        // value.
        when(response.body()?.paymentMethods != null) {

            true -> {
                // Each entry of type "wallet" overwrites minimumRecharge, so the last one wins; a
                // wallet entry without minimum_recharge throws through !!.
                response.body()?.paymentMethods!!.forEachIndexed { _, paymentMethod ->
                    when (paymentMethod.type == "wallet") {

                        true -> {
                            minimumRecharge.value = paymentMethod.properties?.minimum_recharge!!
                            Log.d(TAG,  "WALLET: "+paymentMethod.properties?.minimum_recharge!!)
                        }
                        false -> Unit


                    }
                }
            }
            false -> Unit
        }
    }

    /**
     * Sends the TAP token for authorization and posts the response.
     *
     * @param context The context of the calling component.
     * @param resources The resources used to access resource values.
     * @param userId The ID of the user.
     * @param userToken The token of the user.
     * @param TAPtoken The TAP token to authorize.
     */
    fun fetchTapRedirectUrl(context: Context, resources: Resources,
                            userId: String,
                            userToken: String,
                            TAPtoken: String) {

        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId,
            userToken)
            .create(ApiService::class.java)

        viewModelScope.launch {
            try {

                val requestBody = JsonObject().apply {
                    addProperty("token", "$TAPtoken")
                }

                val response = apiService.authorizeTap(requestBody)

                println("RESPONSE TAP: "+response)
                println("RESPONSE TAP: "+response.body())
                println("RESPONSE TAP: "+response.body())

                // Setting value works here because viewModelScope runs on the main dispatcher.
                tapResponse.value = response
                WebView(context)
            } catch (e: Exception) {
                // A failed request is only printed, so tapResponse keeps its previous value and
                // observers get no update.
                e.printStackTrace()
            }
        }
    }

    /**
     * Updates the wallet balance and saves the total balance in SharedPreferences.
     *
     * @param response The response containing the wallet details.
     * @param context The context used to access SharedPreferences.
     */
    fun updateWalletBalance(response: Response<LoadWallet>, context: Context){
        sharedPreferences = context.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        val decimalFormat = DecimalFormat("0.000")
        val decimalFormat2 = DecimalFormat("0.00")
        var totalBal: String? = null
        Log.d(TAG, "RESPONSE: "+response)

        // Only HTTP 200 changes the balance; for any other code the stored "totalWalletBalance" is
        // posted again, so the screen leaves its loading state.
        when(response.code()) {
            200 -> {

                // A 200 response whose body or wallet is null throws here through !!.
                val wallet = response.body()?.wallet!!
                val currencyType: String = wallet.currency
                when (currencyType == "KWD") {
                    true -> {
                        // KWD balances are read as thousandths, so they are divided by 1000 and
                        // shown with three decimals: a balance of 12345 becomes "KWD 12.345".
                        val formatedNumber = decimalFormat.format(wallet.balance.toDouble() / 1000)
                        totalBal = "$currencyType $formatedNumber"
                        totalBalance.value = totalBal
                    }

                    false -> {
                        // Every other currency is read as hundredths with two decimals: a balance
                        // of 12345 becomes the currency code followed by "123.45".
                        val formatedNumber = decimalFormat2.format(wallet.balance.toDouble() / 100)
                        totalBal = "$currencyType $formatedNumber"
                        totalBalance.value = totalBal

                    }
                }
                // This writes the same "tapCustomer" key that updateBalanceFromPrefs writes, so
                // the most recent call of either one wins. apply() saves in the background.
                editor.putString("totalWalletBalance", totalBal)
                editor.apply()

            }
            else -> totalBalance.value = sharedPreferences.getString("totalWalletBalance", "")
        }
    }

    /**
     * Posts the top-up result to the LiveData.
     *
     * @param response The response from the top-up operation.
     * @param context Not used.
     */
    fun postTopUpResult(response: Response<TopUpWallet>, context: Context) {
        topUpResponse.value = response
    }



    /**
     * Formats the wallet balance from the response with the currency stored in
     * SharedPreferences and saves the total balance there.
     *
     * @param response The response containing the wallet details.
     * @param context The context to access SharedPreferences.
     */
    fun updateBalanceFromPrefs(response: Response<LoadWallet>, context: Context) {
        sharedPreferences = context.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        editor = sharedPreferences.edit()
        val decimalFormat = java.text.DecimalFormat("0.000")
        val decimalFormat2 = java.text.DecimalFormat("0.00")

        when (response.code()) {
            200 -> {
                val currencyType = sharedPreferences.getString("currency", "")
                // The currency comes from the stored "currency" preference, not from the response,
                // and any stored value that contains "KWD" gets the three-decimal format.
                val formatedNumber: String? = when (currencyType.contains("KWD")) {
                    true -> decimalFormat.format(response.body()!!.walletBalance.toDouble() / 1000)
                    false -> decimalFormat2.format(response.body()!!.walletBalance.toDouble() / 100)
                }

                totalBalance.value =("$currencyType $formatedNumber")
                val editor = sharedPreferences.edit()
                editor.putString("totalWalletBalance", "$currencyType $formatedNumber")
                editor.apply()
            }
        }
    }




    /**
     * Fetches wallet data based on the provided operation (forValue).
     *
     * @param forValue The operation for which wallet data is fetched (e.g., "getWallet", "loadWallet").
     * @param context The context of the calling component.
     * @param resources The resources used to access resource values.
     * @param walletID The ID of the wallet.
     * @param userId The ID of the user.
     * @param userToken The token of the user.
     * @param jsonObject The JSON object to update the wallet.
     */
    fun fetchWalletData(forValue: String, context: Context, resources: Resources, walletID: String,
                        userId: String, userToken: String,
                        jsonObject: JsonObject) {
        println("JSON DATA: $jsonObject")

        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId,
            userToken)
            .create(ApiService::class.java)

        // A request that fails (no network, a timeout) is answered as a refusal, so the screen
        // leaves its loading state as it does for an error answer.
        val onFailure = CoroutineExceptionHandler { _, e ->
            e.printStackTrace()
            if (forValue == "loadWallet") topUpResponse.value = Response.success(TopUpWallet("", e.message ?: "Recharge Failed", "false"))
            else updateWalletBalance(networkFailure(e), context)
        }
        viewModelScope.launch(onFailure) {
            val callPayment = apiService.fetchWallet(userId)
            // Payment methods are fetched, and the minimum recharge is posted, on every call
            // before the branch, whatever forValue is.
            processPaymentMethods(callPayment)

            Log.d(TAG,"PAYMENT : "+ callPayment)

            // Any forValue other than "getWallet" or "loadWallet" falls through to updateWallet,
            // so an unexpected value still sends jsonObject as a wallet update.
            when (forValue) {

                "getWallet" -> {
                    val balance = apiService.getLoadWallet(walletID)
                    Log.d(TAG,"PAYMENT : "+ balance)
                    updateWalletBalance(balance, context)
                }

                "loadWallet" -> {
                    val loadPayment = apiService.topUpWallet(jsonObject, walletID)
                    // return@launch only ends the coroutine; the Unit result is discarded.
                    return@launch postTopUpResult(loadPayment, context)
                }

                else -> {
                    val updateWallet = apiService.topUpLoadWallet(jsonObject, walletID)
                    return@launch updateBalanceFromPrefs(updateWallet, context)

                }

            }

        }
    }

}
