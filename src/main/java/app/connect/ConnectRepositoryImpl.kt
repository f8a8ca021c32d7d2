/*
 * Implements the repository by handing each call to the injected Retrofit service and returning
 * that service's Observable. Before the request, coordinates are turned into "lat,lng" strings.
 * Most results then pass through a doOnNext step with an ErrorHandlingConsumer built from an empty
 * block, which sees each emitted item without replacing it. fetchJson and getUserFieldVisibility
 * return the service Observable with no such step. No state is kept between calls apart from the
 * service reference.
 */
package app.connect

import android.content.ContentValues
import android.location.Location
import android.util.Log

import com.google.gson.JsonObject

import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults

import io.reactivex.Observable

import consumers.ErrorHandlingConsumer

import visibility.UserFieldVisibility

class ConnectRepositoryImpl(private val connectRetrofitService: ConnectRetrofitService) : ConnectRepository {
    /**
     * The URL is passed straight through, so it may be absolute or relative to the Retrofit base
     * URL.
     */
    override fun fetchJson(url: String): Observable<JsonObject> {
        return connectRetrofitService.fetchJson(url)
    }

    /**
     * doOnNext runs the consumer as a side effect on every emitted item, and the same item then
     * reaches the subscriber. If the consumer throws, the stream ends with that error; request
     * failures still reach onError without passing through it.
     */
    override fun getDeprecationNotice(): Observable<Deprecation> {
        return connectRetrofitService.getDeprecationNotice().doOnNext(ErrorHandlingConsumer {})
    }
    override fun getDetailedSuggestion(provider: String, suggestionId: String, session: String): Observable<DetailedSuggestionWrapper> {
        return connectRetrofitService.getDetailedSuggestion(provider, suggestionId, session).doOnNext(ErrorHandlingConsumer {})
    }
    /**
     * The query is forwarded as given, and the service marks it as already encoded, so callers
     * must URL-encode it first.
     */
    override fun searchSuggestions(query: String, session : String): Observable<SuggestionListWrapper> {
        return connectRetrofitService.searchSuggestions(query, session).doOnNext(ErrorHandlingConsumer {})
    }
    /**
     * Unlike its neighbours, this has no doOnNext step, so items go from the service to the
     * subscriber directly.
     */
    override fun getUserFieldVisibility(): Observable<List<UserFieldVisibility>> {
        return connectRetrofitService.getUserFieldVisibility()
    }

    override fun resolveLink(link: String): Observable<LinkWrapper> {
        return connectRetrofitService.resolveLink(link).doOnNext(ErrorHandlingConsumer {})
    }

    override fun getConfiguration(): Observable<ConfigurationWrapper> {
        return connectRetrofitService.getConfiguration().doOnNext(ErrorHandlingConsumer {})
    }

    override fun searchSuggestionsNear(query: String, currentLocation: Location, session: String): Observable<SuggestionListWrapper> {
        // Builds the around parameter from the Location, for example latitude 48.85 and longitude
        // 2.35 give "48.85,2.35".
        val around = "${currentLocation.latitude},${currentLocation.longitude}"
        // As in searchSuggestions, the query is sent as already encoded, but around is not marked
        // encoded, so Retrofit encodes it.
        return connectRetrofitService.searchSuggestionsAround(query, around, session = session).doOnNext(ErrorHandlingConsumer {})
    }
    override fun reverseGeocode(lat: Double, lng: Double): Observable<ReverseGeoCodeResponse> {
        // The point is built the same way, so 48.85 and 2.35 give "48.85,2.35", and the service
        // sends it without further encoding.
        return connectRetrofitService.geocodePoint("$lat,$lng").doOnNext(ErrorHandlingConsumer {})
    }

    override fun getRoutes(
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
        selectedTariffs: Map<String, Int>,
        selectedOptions: Map<String, Int>,
        activePaymentMethodType: String?
    ): Observable<RouteResults> {
        // A point missing a coordinate is sent as null, which Retrofit leaves out of the query, so
        // the route is asked by its address alone.
        val from = if (fromLatitude != null && fromLongitude != null) "$fromLatitude,$fromLongitude" else null
        // Same rule as from: both destination coordinates are needed, or else to is null and only
        // to_address and to_name describe the destination.
        val to = if (toLatitude != null && toLongitude != null) "$toLatitude,$toLongitude" else null

        // These debug logs record the mode, both maps and the payment type before the request, and
        // they do not affect the call.
        Log.d(ContentValues.TAG, "the by info : $by")
        Log.d(ContentValues.TAG, "the selectedTariffs info : $selectedTariffs")
        Log.d(ContentValues.TAG, "the selectedOptions info : $selectedOptions")
        Log.d(ContentValues.TAG, "the activePaymentMethodType info : $activePaymentMethodType")

        // Arguments follow the service's parameter order, with the two coordinate pairs already
        // collapsed into from and to. Null optional strings are left out of the request URL.
        return connectRetrofitService.getRoutes(
            from,
            to,
            fromAddress,
            toAddress,
            fromName,
            toName,
            at,
            by,
            selectedTariffs,
            selectedOptions,
            activePaymentMethodType
        ).doOnNext(ErrorHandlingConsumer {})
    }
}
