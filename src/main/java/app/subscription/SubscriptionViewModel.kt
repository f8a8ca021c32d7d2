/*
 * Loads subscription plans, submits subscription updates, searches place suggestions, fetches
 * place details for a start and an end point, and queries distance-based subscription results,
 * publishing each result through its own LiveData. Every public method builds a Retrofit client
 * from the caller's context, resources, user id and token, creates a service interface from it,
 * and launches a coroutine in viewModelScope so the work stops when the view model is cleared.
 * Plan, update and distance calls use the passenger client with ApiService, while place calls use
 * the connect client with ConnectRetrofitService. Each request goes through orFailure, so an IO
 * failure arrives as a response value rather than a thrown exception. Results are sent with
 * postValue, so if several arrive before the main thread runs, observers see only the latest.
 */
package app.subscription

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import app.connect.ConnectRetrofitService
import com.google.gson.JsonObject
import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.subscription.model.DistanceSubscriptionModel
import io.dortatia.connect.subscription.model.PurchasedSubscriptionModel
import io.dortatia.connect.subscription.model.SubscriptionListModel
import io.dortatia.connect.utils.ApiClientManager
import java.io.IOException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import retrofit2.Response
import resource.Resource
import resource.code
import resource.data
import resource.networkFailure

class SubscriptionViewModel : ViewModel() {

    /**
     * Each private mutable holder is written only inside this class and exposed read-only through
     * the matching getter below.
     */
    private val _subscriptionList = MutableLiveData<Resource<SubscriptionListModel>>()

    private val _purchasedSubscription = MutableLiveData<Resource<PurchasedSubscriptionModel>>()

    private val _locations = MutableLiveData<Resource<SuggestionListWrapper>>()

    private val _sourceLocationDetail = MutableLiveData<Resource<DetailedSuggestionWrapper>>()

    private val _destinationLocationDetail = MutableLiveData<Resource<DetailedSuggestionWrapper>>()

    private var searchText = ""

    /** The location search in flight; a newer search cancels it so its answer can't overwrite the newer list. */
    private var locationSearch: Job? = null

    val subscriptionList: LiveData<Resource<SubscriptionListModel>>
        get() = _subscriptionList

    private val _distanceSubscription = MutableLiveData<Resource<DistanceSubscriptionModel>>()

    val purchasedSubscription: LiveData<Resource<PurchasedSubscriptionModel>>
        get() = _purchasedSubscription

    val sourceLocationDetail: LiveData<Resource<DetailedSuggestionWrapper>>
        get() = _sourceLocationDetail

    val destinationDetail: LiveData<Resource<DetailedSuggestionWrapper>>
        get() = _destinationLocationDetail

    val locations: LiveData<Resource<SuggestionListWrapper>>
        get() = _locations

    val distanceSubscription: LiveData<Resource<DistanceSubscriptionModel>>
        get() = _distanceSubscription

    /**
     * Posts every result, including error codes and network failures, so observers must check the
     * code before reading data.
     */
    fun fetchSubscriptionList(
        context: Context,
        resources: Resources,
        userId: String,
        userToken: String
    ) {
        // A fresh client is built on every call from the user id and token given, so a changed
        // token takes effect on the next call without any cached state here.
        val apiClientManager = ApiClientManager.createPassengerRetrofit(
            context, resources, userId, userToken
        )
        val apiService: ApiService =
            apiClientManager.create(ApiService::class.java)

        viewModelScope.launch {
            val response = orFailure { apiService.getSubscriptions() }
            println("RESPONSE DATA: ${response}")
            println("RESPONSE DATA: ${response.data}")
            _subscriptionList.postValue(response)
        }

    }


    fun updateSubscription(
        context: Context,
        resources: Resources,
        userId: String,
        userToken: String,
        subscriptionId: String,
        jsonObject: JsonObject
    ) {
        val apiClientManager = ApiClientManager.createPassengerRetrofit(
            context, resources, userId, userToken
        )
        val apiService: ApiService =
            apiClientManager.create(ApiService::class.java)

        viewModelScope.launch {
            val response = orFailure { apiService.updateSubscription(subscriptionId, jsonObject) }
            // Every answer is posted; the observer counts only code 200 with status true as a
            // purchase.
            _purchasedSubscription.postValue(response)
            println("UPDATE SUB: ${response}")
            println("UPDATE SUB: ${response.data}")

        }

    }

    /**
     * Only a 200 answer is posted; any other code, including a network failure turned into a
     * response by orFailure, is dropped, so observers keep the last detail and get no error
     * signal.
     */
    fun fetchSourceLocationDetail(
        context: Context,
        resources: Resources,
        userId: String,
        userToken: String,
        locationid: String,
        provider: String,
        sessionId: String
    ) {
        val apiClientManager = ApiClientManager.createConnectRetrofit(
            context, resources, userId, userToken
        )
        val connectService: ConnectRetrofitService =
            apiClientManager.create(ConnectRetrofitService::class.java)

        viewModelScope.launch {
            val response = orFailure { connectService.getDetailedSuggestionSuspend(
                provider, locationid, sessionId
            ) }
            print("DATA ${response}")
            if (response.code == 200) {
                println("LOCATION DETAIL ${response.data?.place}")
                _sourceLocationDetail.postValue(response)
            }
        }
    }


    /**
     * Identical request to the source lookup, but the result goes to the destination holder, so
     * the two points can be resolved at the same time without overwriting each other.
     */
    fun fetchDestinationLocationDetail(
        context: Context,
        resources: Resources,
        userId: String,
        userToken: String,
        locationid: String,
        provider: String,
        sessionId: String
    ) {
        val apiClientManager = ApiClientManager.createConnectRetrofit(
            context, resources, userId, userToken
        )
        val connectService: ConnectRetrofitService =
            apiClientManager.create(ConnectRetrofitService::class.java)

        viewModelScope.launch {
            val response = orFailure { connectService.getDetailedSuggestionSuspend(
                provider, locationid, sessionId
            ) }
            if (response.code == 200) {
                println("LOCATION DETAIL ${response.data?.place}")
                _destinationLocationDetail.postValue(response)
            }
        }
    }

    /**
     * Unlike the detail lookups, this posts every answer, errors included, after cancelling any
     * earlier search still running.
     */
    fun fetchLocations(
        context: Context,
        resources: Resources,
        userId: String,
        userToken: String,
        region: String,
        sessionId: String
    ) {
        val apiClientManager = ApiClientManager.createConnectRetrofit(
            context, resources, userId, userToken
        )
        val connectService: ConnectRetrofitService =
            apiClientManager.create(ConnectRetrofitService::class.java)

        // Cancelling does nothing when locationSearch is null on the first call or when the
        // earlier search has already finished.
        locationSearch?.cancel()
        locationSearch = viewModelScope.launch {
            val response = orFailure { connectService.searchSuggestionsSuspend(
                region, sessionId
            ) }
            // The 200 check only gates logging; posting below happens whatever the code is.
            if (response.code == 200) {
                println("LOCATION LIST: ${response}")
            }
            println("LOCATION LIST: ${response.data}")
            _locations.postValue(response)
        }
    }


    /**
     * The caller's JsonObject is passed to searchDbsBookingRequests with no changes made here, and
     * every answer is posted.
     */
    fun fetchDistanceSubscription(
        context: Context,
        resources: Resources,
        userId: String,
        userToken: String,
        jsonObject: JsonObject,
    ) {
        val apiClientManager = ApiClientManager.createPassengerRetrofit(
            context, resources, userId, userToken
        )
        val apiService: ApiService =
            apiClientManager.create(ApiService::class.java)

        viewModelScope.launch {
            val response = orFailure { apiService.searchDbsBookingRequests(jsonObject) }
            println("DISTNCE JSONOBJECT ${response.code}")
            println("DISTNCE JSONOBJECT ${jsonObject}")
            _distanceSubscription.postValue(response)
        }

    }


    /**
     * A request that fails on the network (no connection, a timeout) answers as a 599 refusal, so
     * the screens handle it as they handle an error answer instead of the app crashing.
     */
    private suspend fun <T> orFailure(call: suspend () -> Response<T>): Response<T> = try {
        // Only IOException is caught, so a CancellationException from a superseded location search
        // still ends that coroutine before it can post anything.
        call()
    } catch (e: IOException) {
        networkFailure(e)
    }

}
