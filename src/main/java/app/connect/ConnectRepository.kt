/*
 * Declares the backend calls the app makes, each returning an RxJava Observable that emits the
 * parsed response. Callers depend on this interface. ConnectRepositoryImpl fulfils it by
 * forwarding each call to the Retrofit service, after joining coordinates into "lat,lng" strings.
 */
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

import io.reactivex.Observable

import visibility.UserFieldVisibility

interface ConnectRepository {
    fun fetchJson(url: String): Observable<JsonObject>

    fun getUserFieldVisibility(): Observable<List<UserFieldVisibility>>

    fun getDeprecationNotice(): Observable<Deprecation>

    fun getDetailedSuggestion(
        provider: String,
        suggestionId: String,
        session : String
    ): Observable<DetailedSuggestionWrapper>

    fun resolveLink(link: String): Observable<LinkWrapper>

    fun getConfiguration(): Observable<ConfigurationWrapper>

    fun searchSuggestions(query: String, session: String): Observable<SuggestionListWrapper>

    fun searchSuggestionsNear(query: String, currentLocation: Location, session: String): Observable<SuggestionListWrapper>


    fun reverseGeocode(lat: Double, lng: Double): Observable<ReverseGeoCodeResponse>

    /**
     * A from or to point can be given as a latitude and longitude pair. If either coordinate is
     * null, only its address and name describe it. Each entry in the tariff and option maps
     * becomes its own query parameter.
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
    ): Observable<RouteResults>

}
