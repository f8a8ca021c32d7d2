/*
 * Describes the backend HTTP endpoints for Retrofit, which generates the implementation at runtime
 * from these annotations. Paths without a leading slash resolve against the base URL of the
 * Retrofit instance. Most methods return an RxJava Observable that emits the parsed body. The two
 * suspend variants return a Retrofit Response instead, so coroutine callers read the status code
 * and body themselves rather than receiving HTTP errors as exceptions.
 */
package app.connect

import com.google.gson.JsonObject

import io.dortatia.connect.data.autocomplete.DetailedSuggestionWrapper
import io.dortatia.connect.data.autocomplete.SuggestionListWrapper
import io.dortatia.connect.data.configuration.ConfigurationWrapper
import io.dortatia.connect.data.deprecation.Deprecation
import io.dortatia.connect.data.geocode.ReverseGeoCodeResponse
import io.dortatia.connect.data.links.LinkWrapper
import io.dortatia.connect.data.routes.RouteResults

import retrofit2.Response

import retrofit2.http.GET
import retrofit2.http.Path
import retrofit2.http.Query
import retrofit2.http.QueryMap
import retrofit2.http.Url

import io.reactivex.Observable

import visibility.UserFieldVisibility

interface ConnectRetrofitService {
    @GET
    fun fetchJson(@Url url: String): Observable<JsonObject>

    @GET("drt-config/v1/user-field-visibility")
    fun getUserFieldVisibility(): Observable<List<UserFieldVisibility>>

    @GET("deprecation_notice")
    fun getDeprecationNotice(): Observable<Deprecation>

    @GET("autocomplete/details/{provider}/{id}")
    fun getDetailedSuggestion(
        @Path("provider") provider: String,
        @Path("id") id: String,
        @Query("session") session: String
    ): Observable<DetailedSuggestionWrapper>

    /**
     * encoded = true makes Retrofit send q exactly as given, so spaces, & or # in it must already
     * be percent-encoded.
     */
    @GET("autocomplete/suggestions")
    fun searchSuggestions(
        @Query(value = "query", encoded = true) q: String,
        @Query("session") session: String
    ): Observable<SuggestionListWrapper>

    @GET("links/{link}")
    fun resolveLink(@Path("link") link: String): Observable<LinkWrapper>

    @GET("configuration")
    fun getConfiguration(): Observable<ConfigurationWrapper>

    /**
     * point is likewise sent without encoding, so the comma in a "lat,lng" value reaches the
     * server unchanged.
     */
    @GET("geocode")
    fun geocodePoint(@Query(value = "point", encoded = true) point: String): Observable<ReverseGeoCodeResponse>

    /**
     * The query is not marked encoded here, so Retrofit encodes it, unlike in searchSuggestions.
     */
    @GET("autocomplete/suggestions")
    suspend fun searchSuggestionsSuspend(
        @Query("query") query: String,
        @Query("session") session: String
    ): Response<SuggestionListWrapper>

    /**
     * Same endpoint as getDetailedSuggestion; the suspend form lets coroutine code await the
     * Response and check isSuccessful before reading the body.
     */
    @GET("autocomplete/details/{provider}/{id}")
    suspend fun getDetailedSuggestionSuspend(
        @Path("provider") provider: String,
        @Path("id") id: String,
        @Query("session") session: String
    ): Response<DetailedSuggestionWrapper>

    /**
     * Same endpoint as searchSuggestions with an extra around parameter; q is pre-encoded, while
     * around is encoded by Retrofit.
     */
    @GET("autocomplete/suggestions")
    fun searchSuggestionsAround(
        @Query(value = "query", encoded = true) q: String,
        @Query("around") around: String,
        @Query("session") session: String
    ): Observable<SuggestionListWrapper>

    @GET("routes")
    fun getRoutes(
        @Query("from") from: String?,
        @Query("to") to: String?,
        @Query("from_address") fromAddress: String?,
        @Query("to_address") toAddress: String?,
        @Query("from_name") fromName: String?,
        @Query("to_name") toName: String?,
        @Query("at") at: String?,
        @Query("by") by: String,
        @QueryMap selectedTariffs: Map<String, Int>,
        @QueryMap selectedOptions: Map<String, Int>,
        @Query("active_payment_method_type") activePaymentMethodType: String?
    ): Observable<RouteResults>
}
