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

import un.o_2

import errorhandling.ErrorHandlingConsumer

import visibility.UserFieldVisibility

class ConnectRepositoryImpl(private val connectRetrofitService: ConnectRetrofitService) : ConnectRepository {
    override fun fetchJson(url: String): o_2<JsonObject> {
        return connectRetrofitService.fetchJson(url)
    }

    override fun getDeprecationNotice(): o_2<Deprecation> {
        return connectRetrofitService.getDeprecationNotice().D(ErrorHandlingConsumer {})
    }
    override fun getDetailedSuggestion(provider: String, suggestionId: String, session: String): o_2<DetailedSuggestionWrapper> {
        return connectRetrofitService.getDetailedSuggestion(provider, suggestionId, session).D(ErrorHandlingConsumer {})
    }
    override fun searchSuggestions(query: String, session : String): o_2<SuggestionListWrapper> {
        return connectRetrofitService.searchSuggestions(query, session).D(ErrorHandlingConsumer {})
    }
    /**
     * Unlike most calls in this class, this call and fetchJson return the service result without
     * the D(ErrorHandlingConsumer {}) step.
     */
    override fun getUserFieldVisibility(): o_2<List<UserFieldVisibility>> {
        return connectRetrofitService.getUserFieldVisibility()
    }

    override fun resolveLink(link: String): o_2<LinkWrapper> {
        return connectRetrofitService.resolveLink(link).D(ErrorHandlingConsumer {})
    }

    override fun getConfiguration(): o_2<ConfigurationWrapper> {
        return connectRetrofitService.getConfiguration().D(ErrorHandlingConsumer {})
    }

    override fun searchSuggestionsNear(query: String, currentLocation: Location, session: String): o_2<SuggestionListWrapper> {
        // Same "lat,lng" format as reverseGeocode, sent as the around parameter.
        val around = "${currentLocation.latitude},${currentLocation.longitude}"
        return connectRetrofitService.searchSuggestionsAround(query, around, session = session).D(ErrorHandlingConsumer {})
    }
    override fun reverseGeocode(lat: Double, lng: Double): o_2<ReverseGeoCodeResponse> {
        // Double.toString does not depend on locale, so the point always has a dot as the decimal
        // mark and a comma as the separator, for example "52.52,13.405".
        return connectRetrofitService.geocodePoint("$lat,$lng").D(ErrorHandlingConsumer {})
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
    ): o_2<RouteResults> {
        // A string template renders a null Double as "null", so a missing coordinate is sent as
        // that text. For example, a null fromLatitude gives from = "null,13.405".
        val from = "$fromLatitude,$fromLongitude"
        val to = "$toLatitude,$toLongitude"

        Log.d(ContentValues.TAG, "the by info : $by")
        Log.d(ContentValues.TAG, "the selectedTariffs info : $selectedTariffs")
        Log.d(ContentValues.TAG, "the selectedOptions info : $selectedOptions")
        Log.d(ContentValues.TAG, "the activePaymentMethodType info : $activePaymentMethodType")

        // The service method takes its arguments by position, so this order must match its
        // declaration. The two strings replace the four coordinates.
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
        ).D(ErrorHandlingConsumer {})
    }
}
