package viewmodel

import android.content.Context
import android.content.res.Resources
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.api.ApiService
import io.dortatia.connect.rideHistory.model.VehicleRouteModel
import io.dortatia.connect.utils.ApiClientManager
import kotlinx.coroutines.launch

/**
 * Fetches the stop sequence of one vehicle route in the passenger's region (the "regionId" the
 * app saved when it looked up the regions). Posts null when the route can't be had.
 */
class RouteViewModel : ViewModel() {

    private val mutableRoute = MutableLiveData<VehicleRouteModel?>()
    val route: LiveData<VehicleRouteModel?> get() = mutableRoute

    fun fetchRoute(context: Context, resources: Resources, userId: String, token: String, routeId: String) {
        val regionId = context.getSharedPreferences("tapCustomer", Context.MODE_PRIVATE).getString("regionId", "").toString()
        val apiService = ApiClientManager.createPassengerRetrofit(context, resources, userId, token).create(ApiService::class.java)
        viewModelScope.launch {
            val route = try {
                apiService.getVehicleRouteSequence(regionId, routeId).body()
            } catch (e: Exception) {
                null
            }
            mutableRoute.postValue(route)
        }
    }
}
