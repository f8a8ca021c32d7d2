/*
 * Shows the stops of one route as newline-separated text. onCreate inflates the layout and obtains
 * RouteViewModel. loadRoute then reads the user ID and token from the tapCustomer preferences and
 * the route ID from the "routID" intent extra. It asks the view model to fetch that route and
 * observes its route data, and onRouteLoaded writes each emitted model into routeStopsText.
 */
package io.dortatia.connect.rideHistory.view

import viewmodel.RouteViewModel
import android.content.Context
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import app.ui.binding.RouteViewBinding
import io.dortatia.connect.rideHistory.model.VehicleRouteModel

class RouteViewActivity : AppCompatActivity() {
    
    lateinit var binding: RouteViewBinding
    lateinit var routeViewModel: RouteViewModel
    lateinit var userToken: String
    lateinit var userID: String
    private var routeId = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = RouteViewBinding.inflate(layoutInflater)
        setContentView(binding.root)
        routeViewModel = ViewModelProvider(this)[RouteViewModel::class.java]
        loadRoute()
    }

    private fun loadRoute() {
        val sharedPreferences = getSharedPreferences("tapCustomer", Context.MODE_PRIVATE)
        userID = sharedPreferences.getString("user_id", "").toString()

        // The caller must supply this extra, since !! throws when it is absent.
        routeId = intent.getStringExtra("routID")!!
        userToken = sharedPreferences.getString("authenticationToken", "").toString()

        routeViewModel.fetchRoute(this, resources, userID, userToken, routeId)
        routeViewModel.route.observe(this, Observer<VehicleRouteModel?> { model: VehicleRouteModel? ->
            onRouteLoaded(
                model
            )
        })
    }

    private fun onRouteLoaded(model: VehicleRouteModel?) {
        // Each stop goes on its own line. A null model or null stops list gives empty text.
        binding.routeStopsText.text = model?.stops?.joinToString("\n").orEmpty()
    }
}
