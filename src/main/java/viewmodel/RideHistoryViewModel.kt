package viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import io.dortatia.connect.rideHistory.model.RideHistory
import io.dortatia.connect.utils.ApiClientManager
import kotlinx.coroutines.launch

/**
 * Fetches pages of the passenger's past rides. A failed request posts an empty page of the same
 * query, so the screen shows what it already has (or the no-rides view) instead of waiting.
 */
class RideHistoryViewModel : ViewModel() {

    private val mutableHistory = MutableLiveData<RideHistory?>()
    val history: LiveData<RideHistory?> get() = mutableHistory

    fun fetchRideHistory(context: Context, resources: Resources, userId: String, token: String, page: Int, from: String, to: String) {
        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId, token).create(ApiService::class.java)
        viewModelScope.launch {
            val body = try {
                apiService.getRideHistory(userId, from, to, page).body()
            } catch (e: Exception) {
                null
            }
            mutableHistory.postValue(body ?: RideHistory())
        }
    }
}
