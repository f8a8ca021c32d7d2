package app.connect

import android.location.Location

import com.google.gson.JsonObject

import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults

import un.o_2

import visibility.UserFieldVisibility

interface ConnectRepository {
    fun fetchJson(url: String): o_2<JsonObject>

    fun getUserFieldVisibility(): o_2<List<UserFieldVisibility>>

    fun getDeprecationNotice(): o_2<Deprecation>

    fun getDetailedSuggestion(
        provider: String,
        suggestionId: String,
        session : String
    ): o_2<DetailedSuggestionWrapper>

    fun resolveLink(link: String): o_2<LinkWrapper>

    fun getConfiguration(): o_2<ConfigurationWrapper>

    fun searchSuggestions(query: String, session: String): o_2<SuggestionListWrapper>

    /**
     * The location is sent as one "latitude,longitude" value alongside the query, for example
     * 52.52,13.405.
     */
    fun searchSuggestionsNear(query: String, currentLocation: Location, session: String): o_2<SuggestionListWrapper>


    fun reverseGeocode(lat: Double, lng: Double): o_2<ReverseGeoCodeResponse>

    /**
     * Coordinates, addresses, names, time and payment type may be null. The by value and both maps
     * are always required, and each map entry becomes its own parameter.
     */
    fun getRoutes(
        fromLatitude: Double?,
        fromLongitude: Double?,
        toLatitude: Double?,
        toLongitude: Double?,
        fromAddress: String?,
        toAddress: String?,
        fromName: String?,
        toName: String?,
        at: String?,
        by: String,
        selectedTariffs: Map<String, Int>,  // Using Map
        selectedOptions: Map<String, Int>,   // Using Map
        activePaymentMethodType: String?
    ): o_2<RouteResults>

}
