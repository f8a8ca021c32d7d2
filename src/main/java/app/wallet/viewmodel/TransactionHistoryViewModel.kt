/*
 * Fetches one page of wallet transactions and publishes the outcome through three LiveData fields.
 * fetchTransactions builds a Retrofit service from the user's credentials and launches the request
 * in viewModelScope. It posts the status code and the whole response on every reply, and the list
 * only on success. Each read-only getter returns the same object as its mutable twin, so anything
 * posted through one is seen by observers of the other. postValue hands values to the main thread,
 * and rapid posts may merge so that only the last one is delivered.
 */
package app.wallet.viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import io.dortatia.connect.utils.ApiClientManager
import io.dortatia.connect.wallet.model.TransactionHistoryModel
import io.dortatia.connect.wallet.model.Transactions
import kotlinx.coroutines.launch
import resource.networkFailure
import retrofit2.Response

class TransactionHistoryViewModel : ViewModel() {

    private val transactionHistory : MutableLiveData<Response<TransactionHistoryModel>> = MutableLiveData()
    private val transactions : MutableLiveData<List<Transactions>> = MutableLiveData()
    private val statusCode : MutableLiveData<Int> = MutableLiveData()

    fun getTransactions() : LiveData<List<Transactions>>{
        return transactions
    }

    fun getTransactionHistory() : LiveData<Response<TransactionHistoryModel>>{
        return transactionHistory
    }

    fun getStatusCode() : LiveData<Int> { return statusCode }

    /**
     * Returns the same instance as getStatusCode, so callers can post to it directly.
     */
    fun  getMutableStatusCode() : MutableLiveData<Int> { return statusCode }

    fun getMutableTransactions() : MutableLiveData<List<Transactions>>{
        return transactions
    }

    fun getMutableTransactionHistory() : MutableLiveData<Response<TransactionHistoryModel>>{
        return transactionHistory
    }

    fun fetchTransactions(context : Context, resources : Resources, walletID : String, userId : String, userToken : String, page : Int, startDate : String, endDate : String){
        // A new service is built on every call.
        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId, userToken).create(ApiService::class.java)
        // Page size is sent as the string 20.
        var limit = "20"
        // The request is cancelled if the ViewModel is cleared first.
        viewModelScope.launch {
            val response = try {
                apiService.getWalletTransactions(walletID, startDate, endDate, page,  limit)
            } catch (e: Exception) {
                networkFailure(e)
            }
            // The status code and full response are posted on every reply, and a request that
            // fails (no network, a timeout) as a 599. The transaction list is posted only on 200,
            // so a failed request leaves the previous list in place.
            getMutableStatusCode().postValue(response.code())
            getMutableTransactionHistory().postValue(response)
            if(response.code() == 200){
                // A 200 with a null body posts an empty list, not null.
                getMutableTransactions().postValue(response.body()?.transactions.orEmpty())
            }
        }
    }

}
