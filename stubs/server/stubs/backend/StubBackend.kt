// Stand-in for the real backend REST API (passenger API under /passenger/, connect API under
// /connect/v0/) and the card issuer's 3-D Secure page (/tap/3ds/), which can't be had here. A small
// in-memory server on 127.0.0.1 for the tests and the start command: every answer is computed from the
// request and the state below. Not the real service.
package stubs.backend

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.UUID
import kotlin.math.asin
import kotlin.math.cos
import kotlin.math.pow
import kotlin.math.sin
import kotlin.math.sqrt

class StubBackend {
    /** A refusal, answered as {"error":{code,userFriendly{title,description},extraData}} plus [fields]. */
    class Fail(val status: Int, val code: String, val text: String, val extra: Map<String, Any?>? = null,
               val fields: Map<String, Any?> = emptyMap()) : RuntimeException(code)

    class User(val id: String, var email: String, var password: String, var firstName: String, var lastName: String,
               var phone: String?, var gender: String = "", var age: String = "", var nationality: String = "") {
        var confirmedEmail = false
        var unconfirmedEmail: String? = null // the address waiting for confirmation; [email] signs in until then
        var legalSigned = true
        var suspended = false
        val referralCode = "REF" + id.substringAfter('-').padStart(4, '0')
        val customerId = "cus-" + id.substringAfter('-')
        val walletId = "wal-" + id.substringAfter('-')
        var balance = 0 // minor units
        var referralCredit: Int? = null // earned through the referral programme
        val cards = mutableListOf<Card>()
        var activeMethodId: String? = null
        var tapCustomerId: String? = null
        val transactions = mutableListOf<Map<String, Any?>>()
        val redemptions = mutableListOf<Map<String, Any?>>()
        val usedPromos = mutableSetOf<String>()
        var pushSubscription: JsonElement? = null
        val providers = mutableSetOf<String>()
        val walletMethodId get() = "wallet-$walletId"
    }

    class Card(val id: String, val provider: String, val cardType: String, val lastFour: String, val expiry: String) { var deviceData: String? = null }
    class Voucher(val code: String, val amount: Int, val name: String, val description: String, val expiry: String) { var redeemedBy: String? = null }
    class Plan(val id: String, val name: String, val type: String, val code: String, val cost: Int, val discountedCost: Int,
               val validityDays: Int, val rides: Int, val radiusKm: Int = 0, val description: String = name)
    class Purchase(val plan: Plan, val userId: String, val at: Date, val from: String?, val to: String?) {
        var status = "PENDING"; var ridesLeft = plan.rides; var paymentStatus = "UNPAID"; var chargeId = ""
    }
    class Place(val id: String, val name: String, val address: String, val lat: Double, val lng: Double, val provider: String = "stub")
    class Region(val id: String, val name: String, val timezone: String, val minLat: Double, val minLng: Double,
                 val maxLat: Double, val maxLng: Double, val currency: String = "SAR", val maxPassengers: Int = 4,
                 val minTripKm: Double = 0.2, val maxTripKm: Double = 60.0, val bookingHorizonDays: Int = 7,
                 val accessibilityOptions: List<String> = listOf("wheelchair"))
    class Ride(val id: String, val userId: String, val route: Map<String, Any?>, val price: Int, val currency: String,
               val chargeId: String?, val at: Date) { var status = "processing"; var bookingId: String? = null; var callable = false; var looked = false; var bookingLooked = false }
    class Deprecation(val title: String, val description: String, val androidPackageName: String?)

    val billing = Billing()
    val users = mutableListOf<User>()
    val tokens = mutableMapOf<String, String>() // token -> user id
    val vouchers = mutableMapOf<String, Voucher>()
    val promoCodes = mutableMapOf<String, Int>() // code -> discount in minor units
    val plans = mutableListOf<Plan>()
    val purchases = mutableListOf<Purchase>()
    val places = mutableListOf(
        Place("p1", "King Fahd Road", "King Fahd Rd, Riyadh", 24.7136, 46.6753),
        Place("p2", "Riyadh Park Mall", "Northern Ring Rd, Riyadh", 24.7556, 46.6290),
        Place("p3", "King Khalid Airport", "Airport Rd, Riyadh", 24.9576, 46.6988))
    val regions = mutableListOf(Region("riyadh", "Riyadh", "Asia/Riyadh", 24.3, 46.3, 25.2, 47.2))
    val links = mutableMapOf<String, String>()
    val userFieldVisibility = mutableMapOf("Age" to true, "Gender" to true, "Nationality" to true)
    val rides = mutableListOf<Ride>()
    val feedback = mutableListOf<JsonObject>()
    val invitations = mutableListOf<String>()
    val passwordResets = mutableListOf<String>()
    val verificationEmails = mutableListOf<String>()
    val oauthProviders = mutableListOf<String>()
    private val oauthCodes = mutableMapOf<String, String>() // code -> email
    private val otpIssued = mutableMapOf<String, Pair<String, Long>>() // phone -> (code, expiry millis)
    private val otpConfirmed = mutableSetOf<String>()
    private val tapAuthorizations = mutableMapOf<String, Card>() // authorization id -> card
    private var seq = 0

    /** Set by a test: the app is told to update (GET deprecation_notice) and requests from older clients are refused (DRT037). */
    var deprecation: Deprecation? = null
    /** Clients whose User-Agent "Android v<version>" is below this are refused with DRT037. */
    var minimumClientVersion: String? = null
    var invitationCodeRequired = false
    /** Set by a test: registration's code step applies this code (configuration action "apply"). */
    var appliedInvitationCode: String? = null
    /** With providers listed, sign-in is through them only; false offers the e-mail sign-in beside them. */
    var externalAuthOnly = true
    var phoneVerificationEnabled = true
    var vehiclesAvailable = true
    /** Set by a test: route searches fail as a whole (503), as in an outage. */
    var routeSearchDown = false
    var minimumRecharge = 10 // major units
    var otpValidSeconds = 300
    var currency = "SAR"

    private val gson = Gson()
    private var server: HttpServer? = null
    val baseUrl: String get() = "http://127.0.0.1:${server!!.address.port}"

    fun start(): StubBackend {
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply { createContext("/") { handle(it) }; start() }
        return this
    }

    fun stop() { server?.stop(0); server = null }

    // ---- test controls ----

    /** A registered user, signed in: the returned user's [token] goes in X-User-Token. */
    class Seeded(val user: User, val token: String) { val id get() = user.id }

    @Synchronized fun seedUser(email: String, password: String, firstName: String = "Test", lastName: String = "User",
                               phone: String? = null, balance: Int = 0): Seeded {
        val u = newUser(email, password, firstName, lastName, phone).also { it.balance = balance; it.confirmedEmail = true }
        return Seeded(u, signIn(u))
    }
    @Synchronized fun seedVoucher(code: String, amount: Int, name: String = "Voucher $code") =
        Voucher(code, amount, name, "Credits $amount to the wallet", date(Date(System.currentTimeMillis() + 30 * DAY))).also { vouchers[code] = it }
    @Synchronized fun seedPlan(name: String, cost: Int, rides: Int, validityDays: Int = 30, distance: Boolean = false,
                               discountedCost: Int = 0, radiusKm: Int = 0) =
        Plan(nextId("plan"), name, if (distance) "DISTANCE_SUBSCRIPTION" else "FIXED_SUBSCRIPTION", "PLAN${seq}", cost,
            discountedCost, validityDays, rides, radiusKm).also { plans += it }
    @Synchronized fun seedCard(user: User, provider: String = "tap", lastFour: String = "4242"): Card =
        Card(nextId("card"), provider, "visa", lastFour, "12/30").also { user.cards += it; user.activeMethodId = it.id }
    /** The code an OAuth provider would hand the app for [email]. */
    @Synchronized fun oauthCode(provider: String, email: String): String {
        if (provider !in oauthProviders) oauthProviders += provider
        return "code-" + UUID.randomUUID().toString().take(8).also { oauthCodes["code-$it"] = email }
    }
    /** The OTP code last sent by SMS to [phone], as the user would read it. */
    @Synchronized fun issuedOtp(phone: String): String? = otpIssued[phone]?.first
    fun user(email: String) = users.firstOrNull { it.email.equals(email, true) }

    // ---- HTTP plumbing ----

    private class Reply(val status: Int, val body: Any?)
    private class Call(val ex: HttpExchange, val p: List<String>, val query: Map<String, List<String>>, val body: JsonObject, val me: User?) {
        fun q(name: String) = query[name]?.firstOrNull()
        fun s(name: String): String? = body.get(name)?.takeIf { it.isJsonPrimitive }?.asString
        fun o(name: String): JsonObject = body.get(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: JsonObject()
        val user get() = me!!
    }
    private class Route(val method: String, pattern: String, val auth: Boolean, val h: (Call) -> Any?) {
        val regex = Regex(pattern.replace("{}", "([^/]+)"))
    }

    private fun handle(ex: HttpExchange) {
        var status = 200
        var out: Any? = try {
            synchronized(this) {
                val path = ex.requestURI.rawPath.replace(Regex("/+"), "/").trim('/')
                val onPath = routes.filter { it.regex.matches(path) }
                if (onPath.isEmpty()) throw Fail(404, "NOT_FOUND", "No such resource")
                val r = onPath.firstOrNull { it.method == ex.requestMethod } ?: throw Fail(405, "NOT_ALLOWED", "Method not allowed")
                val params = r.regex.matchEntire(path)!!.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }
                checkClientVersion(ex)
                val me = tokens[ex.requestHeaders.getFirst("X-User-Token")]?.let { id -> users.firstOrNull { it.id == id } }
                    ?.takeIf { u -> ex.requestHeaders.getFirst("X-User-Id").let { it.isNullOrEmpty() || it == u.id } }
                if (r.auth && me == null) throw Fail(401, "DRT001", "Please sign in again")
                val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
                val body = runCatching { JsonParser.parseString(text).asJsonObject }.getOrElse { JsonObject() }
                r.h(Call(ex, params, parseQuery(ex.requestURI.rawQuery), body, me))
            }
        } catch (f: Fail) {
            status = f.status
            f.fields + mapOf("error" to mapOf("code" to f.code, "userFriendly" to mapOf("title" to f.text, "description" to f.text), "extraData" to f.extra))
        } catch (e: Exception) {
            status = 400
            mapOf("error" to mapOf("code" to "BAD_REQUEST", "userFriendly" to mapOf("title" to "Bad request", "description" to e.toString())))
        }
        if (out is Reply) { status = out.status; out = out.body }
        if (out == null || out == Unit) status = 204
        val bytes = if (status == 204) ByteArray(0) else gson.toJson(out).toByteArray()
        ex.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        ex.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        if (bytes.isNotEmpty()) ex.responseBody.use { it.write(bytes) }
        ex.close()
    }

    private fun parseQuery(raw: String?): Map<String, List<String>> = (raw ?: "").split('&').filter { it.isNotEmpty() }
        .map { it.split('=', limit = 2) }.groupBy({ URLDecoder.decode(it[0], "UTF-8") }, { URLDecoder.decode(it.getOrElse(1) { "" }, "UTF-8") })

    private fun versionBelowMinimum(ex: HttpExchange): Boolean {
        val min = minimumClientVersion ?: return false
        val v = Regex("Android v([0-9.]+)").find(ex.requestHeaders.getFirst("User-Agent") ?: "")?.groupValues?.get(1) ?: return false
        val a = v.split('.').map { it.toIntOrNull() ?: 0 }; val b = min.split('.').map { it.toIntOrNull() ?: 0 }
        for (i in 0 until maxOf(a.size, b.size)) { val d = a.getOrElse(i) { 0 } - b.getOrElse(i) { 0 }; if (d != 0) return d < 0 }
        return false
    }
    private fun checkClientVersion(ex: HttpExchange) {
        if (versionBelowMinimum(ex))
            throw Fail(400, "DRT037", "This version of the app is no longer supported. Please update it.")
    }

    // ---- the routing table ----

    private val routes: List<Route> = listOf(
        // connect
        Route("GET", "connect/v0/configuration", false) { configuration() },
        Route("GET", "connect/v0/deprecation_notice", false) { deprecationNotice(it) },
        Route("GET", "connect/v0/drt-config/v1/user-field-visibility", false) {
            userFieldVisibility.map { (n, v) -> mapOf("fieldName" to n, "isVisible" to v) }
        },
        Route("GET", "connect/v0/autocomplete/suggestions", false) { suggestions(it) },
        Route("GET", "connect/v0/autocomplete/details/{}/{}", false) { c ->
            mapOf("place" to placeJson(places.firstOrNull { it.provider == c.p[0] && it.id == c.p[1] } ?: throw Fail(404, "CON404", "Place not found")))
        },
        Route("GET", "connect/v0/geocode", false) { c ->
            val (lat, lng) = latLng(c.q("point"))
            mapOf("places" to listOf(placeJson(placeAt(lat, lng))))
        },
        Route("GET", "connect/v0/links/{}", false) { c -> mapOf("link" to mapOf("id" to c.p[0], "url" to (links[c.p[0]] ?: throw Fail(404, "CON404", "Link not found")))) },
        Route("GET", "connect/v0/routes", false) { routesFor(it) },
        // identity
        Route("GET", "passenger/v0/id/providers", false) { c ->
            mapOf("providers" to oauthProviders.map { p -> mapOf("name" to p, "displayName" to p,
                "authorizationUrl" to "$baseUrl/oauth/$p/authorize?redirect_uri=" + java.net.URLEncoder.encode(c.q("redirect_uri") ?: "", "UTF-8")) })
        },
        Route("POST", "passenger/v0/id/providers/{}/oauth_sign_in", false) { c -> oauthSignIn(c.p[0], c.s("code"), c.s("invitationCode")) },
        Route("POST", "passenger/v0/id/providers/{}/oauth_implicit_sign_in", false) { c ->
            oauthSignIn(c.p[0], c.s("code") ?: c.s("accessToken") ?: c.s("access_token"), c.s("invitationCode"))
        },
        Route("GET", "passenger/v0/id/users/me/providers/{}/data_update", true) { c ->
            if (c.p[0] !in c.user.providers) throw Fail(404, "USR404", "No account with this provider")
            userJson(c.user, token(c))
        },
        Route("GET", "passenger/v0/id/users/me", true) { userJson(it.user, token(it)) },
        Route("PATCH", "passenger/v0/id/users/me", true) { updateUser(it) },
        Route("DELETE", "passenger/v0/id/users/me", true) { c ->
            checkCredentials(c.user, c.s("email"), c.s("password"))
            users.remove(c.user); tokens.values.removeAll { it == c.user.id }; null
        },
        Route("POST", "passenger/v0/id/users/me/resend_email_account_verification", true) { c ->
            verificationEmails += c.user.unconfirmedEmail ?: throw Fail(409, "USR301", "The e-mail address is already confirmed"); null
        },
        Route("POST", "passenger/v0/id/users/sign_in", false) { c ->
            val u = user(c.s("email") ?: "") ?: throw Fail(401, "USR110", "E-mail or password is wrong")
            checkCredentials(u, u.email, c.s("password"))
            if (u.suspended) throw Fail(403, "PAS010", "Your account is suspended")
            userJson(u, signIn(u))
        },
        Route("POST", "passenger/v0/id/users", false) { register(it) },
        Route("DELETE", "passenger/v0/id/users/sign_out", true) { c -> tokens.remove(token(c)); null },
        Route("POST", "passenger/v0/users/password", false) { c ->
            val email = c.s("email") ?: ""
            if (!validEmail(email)) throw Fail(422, "DRT047", "Please check the e-mail address", mapOf("validationErrors" to mapOf("email" to "Invalid e-mail address")))
            if (user(email) != null) passwordResets += email
            null
        },
        Route("POST", "passenger/v0/invitations", false) { c ->
            val email = c.s("email") ?: ""
            if (!validEmail(email)) throw Fail(422, "DRT047", "Please check the e-mail address", mapOf("validationErrors" to mapOf("email" to "Invalid e-mail address")))
            if (invitations.any { it.equals(email, true) } || user(email) != null) throw Fail(409, "DRT019", "An invitation was already requested for this e-mail")
            invitations += email; null
        },
        Route("POST", "passenger/v1/otp_authentication/request_code", false) { c ->
            val phone = c.s("phoneNumber") ?: ""
            if (!phone.matches(Regex("\\+?[0-9]{8,15}"))) throw Fail(422, "DRT196", "Please check the phone number")
            val code = (100000 + java.util.Random().nextInt(900000)).toString()
            val expires = System.currentTimeMillis() + otpValidSeconds * 1000L
            otpIssued[phone] = code to expires
            mapOf("phoneNumber" to phone, "expiresAt" to date(Date(expires)))
        },
        Route("POST", "passenger/v1/otp_authentication/confirm_phone_number", false) { c ->
            val phone = c.s("phoneNumber") ?: ""
            val issued = otpIssued[phone]
            if (issued == null || issued.first != c.s("verificationCode")) throw Fail(422, "DRT198", "The code is not valid")
            if (issued.second < System.currentTimeMillis()) throw Fail(422, "PAS011", "The code has expired")
            otpIssued.remove(phone); otpConfirmed += phone
            mapOf("valid" to true, "phoneNumber" to phone)
        },
        Route("POST", "passenger/v0/documents/passenger_legal/signature", true) { it.user.legalSigned = true; null },
        Route("POST", "passenger/v1/referral_codes/validate", false) { c ->
            val owner = users.firstOrNull { it.referralCode.equals(c.s("referralCode"), true) }
            if (owner == null || owner == c.me) throw Fail(422, "PROMO900", "This referral code is not valid")
            null
        },
        Route("POST", "passenger/v1/promo_codes/apply", true) { c ->
            val code = (c.s("code") ?: c.s("promoCode") ?: "").uppercase()
            val amount = promoCodes[code] ?: throw Fail(422, "PROMO002", "This promo code is not valid")
            if (!c.user.usedPromos.add(code)) throw Fail(422, "PROMO0013", "This promo code was already used")
            mapOf("code" to code, "amount" to amount, "currency" to currency, "description" to "${money(amount)} off your next ride")
        },
        Route("PUT", "passenger/v0/push_notification_subscription", true) { c -> c.body.also { c.user.pushSubscription = it } },
        Route("GET", "passenger/v1/voip_calls/twilio/access_token", true) { c ->
            val caps = c.query["capabilities[]"].orEmpty()
            val claims = gson.toJson(mapOf("sub" to c.user.id, "capabilities" to caps, "push" to c.q("push_credential_type"), "iat" to System.currentTimeMillis() / 1000))
            mapOf("accessToken" to "stub." + java.util.Base64.getUrlEncoder().withoutPadding().encodeToString(claims.toByteArray()) + ".unsigned")
        },
        // wallet, payment methods
        Route("GET", "passenger/v0/users/{}/wallet", true) { c -> walletJson(own(c)) },
        Route("PATCH", "passenger/v0/users/{}/wallet", true) { c ->
            val u = own(c)
            val id = c.s("activePaymentMethodId") ?: c.s("paymentMethodId") ?: c.s("id") ?: ""
            if (id != u.walletMethodId && u.cards.none { it.id == id }) throw Fail(404, "DRT404", "Payment method not found")
            u.activeMethodId = id; walletJson(u)
        },
        Route("POST", "passenger/v0/users/{}/wallet/payment_methods", true) { addPaymentMethod(it) },
        Route("DELETE", "passenger/v0/users/{}/wallet/payment_methods/{}", true) { c ->
            val u = own(c)
            if (!u.cards.removeAll { it.id == c.p[1] }) throw Fail(404, "DRT404", "Payment method not found")
            if (u.activeMethodId == c.p[1]) u.activeMethodId = u.cards.firstOrNull()?.id
            null
        },
        Route("PUT", "passenger/v0/users/{}/wallet/payment_methods/{}/preparatory_data", true) { c ->
            val card = own(c).cards.firstOrNull { it.id == c.p[1] } ?: throw Fail(404, "DRT404", "Payment method not found")
            card.deviceData = c.o("braintree").get("deviceData")?.asString; null
        },
        Route("GET", "passenger/v0/payment_providers/{}/tokens", true) { c ->
            mapOf("tokens" to mapOf("clientToken" to "client_${c.p[0]}_${c.user.id}_${System.currentTimeMillis()}"))
        },
        Route("GET", "passenger/v0/payment_providers/{}/web_links", true) { c ->
            mapOf("links" to mapOf("addPaymentMethod" to "$baseUrl/pay/${c.p[0]}/add?user=${c.user.id}", "termsAndConditions" to "$baseUrl/pay/${c.p[0]}/terms"))
        },
        Route("POST", "passenger/v1/authorize-tap", true) { authorizeTap(it) },
        // the card issuer's 3-D Secure page: once passed it returns to the wallet's tapPostUrl with the charge
        Route("GET", "tap/3ds/{}", false) { c ->
            if (c.p[0] !in tapAuthorizations) throw Fail(404, "DRT404", "No such card verification")
            c.ex.responseHeaders.add("Location", "$baseUrl/passenger/v0/tap/tap_post_handler?tap_id=${c.p[0]}")
            Reply(302, mapOf("tap_id" to c.p[0]))
        },
        Route("GET", "passenger/v0/tap/tap_post_handler", false) { tapResult(it.q("tap_id")) },
        Route("GET", "passenger/v1/wallets/{}", true) { c -> loadWallet(wallet(c)) },
        Route("POST", "passenger/v1/wallet/topup/{}", true) { c -> topUp(c, wallet(c), c.o("price").get("amount")?.asInt ?: 0, false) },
        Route("POST", "passenger/v1/wallet/{}/topup", true) { c ->
            val major = c.body.get("price")?.takeIf { it.isJsonPrimitive }?.asString?.toDoubleOrNull() ?: 0.0
            topUp(c, wallet(c), (major * minorPerMajor()).toInt(), true)
        },
        Route("GET", "passenger/v1/wallet/{}/transactions", true) { transactions(it) },
        Route("POST", "passenger/v1/redeem-voucher", true) { redeemVoucher(it) },
        Route("GET", "passenger/v1/voucher_redemption_history/{}", true) { c -> mapOf("voucherRedemptionHistory" to own(c).redemptions) },
        // subscriptions
        Route("GET", "passenger/v1/subscriptions", true) { subscriptions(it.user) },
        Route("POST", "passenger/v1/subscription/{}", true) { buyPlan(it) },
        Route("POST", "passenger/v1/booking_requests/dbs/search", true) { dbsSearch(it) },
        // regions, rides
        Route("GET", "passenger/v0/regions", false) { c ->
            val (lat, lng) = latLng(c.q("covering")); mapOf("regions" to regions.filter { it.covers(lat, lng) }.map { regionJson(it) })
        },
        Route("GET", "passenger/v0/regions/{}", false) { c -> regionJson(regions.firstOrNull { it.id == c.p[0] } ?: throw Fail(404, "DRT404", "Region not found")) },
        Route("POST", "passenger/v1/booking_requests", true) { bookRide(it) },
        Route("GET", "passenger/v1/booking_requests/{}", true) { c -> ride(c, c.p[0]).let { r -> if (r.status == "processing" && r.looked) moveOn(r); r.looked = true; mapOf("bookingRequest" to requestJson(r)) } },
        Route("PATCH", "passenger/v1/booking_requests/{}/cancellation", true) { c -> cancel(ride(c, c.p[0])) },
        Route("GET", "passenger/v1/bookings/{}", true) { c -> booking(c, c.p[0]).let { r -> if (r.bookingLooked) moveOn(r); r.bookingLooked = true; bookingWrapper(r) } },
        Route("PATCH", "passenger/v1/bookings/{}/cancellation", true) { c -> cancel(booking(c, c.p[0])) },
        Route("GET", "passenger/v1/upcoming_rides", true) { c ->
            val include = c.q("include")?.split(',').orEmpty()
            mapOf("upcomingRides" to rides.filter { it.userId == c.user.id && (it.status in ACTIVE || it.status in include) }
                .map { mapOf("upcomingRide" to upcomingJson(it)) })
        },
        Route("GET", "passenger/v1/ride-history", true) { rideHistory(it) },
        Route("GET", "passenger/v1/data/metrics/get_vehicle_route_sequence", true) { c ->
            val r = rides.firstOrNull { it.route["id"] == c.q("routeId") } ?: throw Fail(404, "DRT404", "Route not found")
            mapOf("routeId" to r.route["id"], "stops" to stops(r).map { (it["location"] as Map<*, *>)["name"] })
        },
        Route("GET", "passenger/v0/feedback_forms/rideshare_rides", true) {
            mapOf("feedbackForm" to mapOf("questions" to listOf(mapOf("id" to "rating", "text" to "How was your ride?", "answers" to (1..5).map { "$it" }),
                mapOf("id" to "improvements", "text" to "What could be better?", "answers" to listOf("Driver", "Vehicle", "Punctuality", "App")))))
        },
        Route("POST", "passenger/v0/feedback/rideshare_rides", true) { c ->
            if (rides.none { it.userId == c.user.id && (it.bookingId == c.s("bookingId") || it.id == c.s("bookingId")) }) throw Fail(404, "DRT404", "Booking not found")
            if (c.body.get("feedbacks")?.takeIf { it.isJsonArray }?.asJsonArray?.any { f -> (f.asJsonObject.get("answers")?.asJsonArray?.size() ?: 0) > 0 } != true)
                throw Fail(422, "DRT047", "The feedback has no answers")
            feedback += c.body; null
        },
    )

    // ---- identity ----

    private fun nextId(prefix: String) = "$prefix-${++seq}"
    private fun token(c: Call) = c.ex.requestHeaders.getFirst("X-User-Token")
    private fun signIn(u: User) = UUID.randomUUID().toString().also { tokens[it] = u.id }
    private fun validEmail(e: String) = e.matches(Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))

    private fun newUser(email: String, password: String, first: String, last: String, phone: String?): User {
        if (!validEmail(email)) throw Fail(422, "USR210", "Please check the e-mail address")
        if (user(email) != null) throw Fail(422, "USR250", "An account with this e-mail already exists")
        if (password.length < 8) throw Fail(422, "USR230", "The password needs at least 8 characters")
        // the backend opens the account's payment customer (its Tap customer id) with the account
        return User(nextId("usr"), email, password, first, last, phone).also { it.tapCustomerId = "tapcus-${it.id}"; users += it }
    }

    private fun checkCredentials(u: User, email: String?, password: String?) {
        if (!u.email.equals(email, true) || u.password != password) throw Fail(401, "USR100", "E-mail or password is wrong")
    }

    private fun register(c: Call): Any {
        val r = c.o("user")
        fun f(n: String) = r.get(n)?.takeIf { it.isJsonPrimitive }?.asString
        if (invitationCodeRequired && f("invitationCode").isNullOrBlank()) throw Fail(422, "USR200", "An invitation code is needed")
        val phone = f("confirmedPhoneNumber")?.takeIf { it.isNotBlank() }
        if (phoneVerificationEnabled && phone != null && phone !in otpConfirmed) throw Fail(422, "USR253", "The phone number is not confirmed")
        val ref = f("referralCode")?.takeIf { it.isNotBlank() }
        if (ref != null && users.none { it.referralCode.equals(ref, true) }) throw Fail(422, "PROMO900", "This referral code is not valid")
        val u = newUser(f("email") ?: "", f("password") ?: "", f("firstName") ?: "", f("lastName") ?: "", phone)
        u.gender = f("gender") ?: ""; u.age = f("age") ?: ""; u.nationality = f("nationality") ?: ""; u.legalSigned = false; u.unconfirmedEmail = u.email
        verificationEmails += u.email
        return mapOf("id" to u.id, "email" to u.email, "firstName" to u.firstName, "lastName" to u.lastName,
            "authenticationToken" to signIn(u), "confirmedEmail" to u.confirmedEmail)
    }

    private fun oauthSignIn(provider: String, code: String?, invitation: String?): Any {
        if (provider !in oauthProviders) throw Fail(404, "USR404", "Unknown login provider")
        val email = oauthCodes.remove(code ?: "") ?: throw Fail(401, "USR311", "The login was not accepted")
        val u = user(email) ?: run {
            if (invitationCodeRequired && invitation.isNullOrBlank()) throw Fail(422, "USR200", "An invitation code is needed")
            newUser(email, UUID.randomUUID().toString(), "", "", null).also { it.confirmedEmail = true; it.legalSigned = false }
        }
        u.providers += provider
        return userJson(u, signIn(u))
    }

    private fun updateUser(c: Call): Any {
        val u = c.user
        val cred = c.o("credentials")
        checkCredentials(u, cred.get("email")?.asString, cred.get("password")?.asString)
        val d = c.o("user")
        fun f(n: String) = d.get(n)?.takeIf { it.isJsonPrimitive }?.asString
        f("email")?.takeIf { !it.equals(u.email, true) }?.let { e ->
            if (!validEmail(e)) throw Fail(422, "USR210", "Please check the e-mail address")
            if (user(e) != null) throw Fail(422, "USR250", "An account with this e-mail already exists")
            u.unconfirmedEmail = e; verificationEmails += e
        }
        f("password")?.let { if (it.length < 8) throw Fail(422, "USR230", "The password needs at least 8 characters"); u.password = it }
        f("confirmedPhoneNumber")?.let { if (phoneVerificationEnabled && it !in otpConfirmed) throw Fail(422, "USR253", "The phone number is not confirmed"); u.phone = it }
        f("firstName")?.let { u.firstName = it }; f("lastName")?.let { u.lastName = it }
        f("gender")?.let { u.gender = it }; f("age")?.let { u.age = it }; f("nationality")?.let { u.nationality = it }
        return userJson(u, token(c))
    }

    private fun userJson(u: User, token: String?) = mapOf(
        "id" to u.id, "confirmedPhoneNumber" to u.phone, "email" to u.email, "firstName" to u.firstName, "lastName" to u.lastName,
        "gender" to u.gender, "age" to u.age, "nationality" to u.nationality, "authenticationToken" to (token ?: ""),
        "roles" to emptyList<Any>(), "permissions" to emptyList<Any>(), "sessionId" to token?.take(8), "confirmedEmail" to u.confirmedEmail,
        "unconfirmedEmail" to u.unconfirmedEmail,
        "documentsNeedingSignature" to mapOf("passengerLegal" to !u.legalSigned),
        "suspension" to (if (u.suspended) mapOf("code" to "PAS010", "reason" to "suspended") else null),
        "customerReferralProgram" to mapOf("referralCode" to u.referralCode, "credit" to u.referralCredit, "referralProgram" to mapOf("invitationText" to "Join with my code {{referral_code}}: {{app_link}}", "termsUrl" to "$baseUrl/referral/terms")),
        "userWallet" to mapOf("resourceId" to u.walletId, "organizationId" to "org-1", "userId" to u.id, "balance" to u.balance,
            "currency" to currency, "createdAt" to date(Date(0)), "updatedAt" to date(Date())),
        "customer" to mapOf("resourceId" to u.customerId, "createdBy" to u.id))

    // ---- wallet and payments ----

    private fun own(c: Call): User = c.user.takeIf { it.id == c.p[0] } ?: throw Fail(403, "DRT001", "Not your account")
    private fun wallet(c: Call): User = c.user.takeIf { it.walletId == c.p[0] } ?: throw Fail(403, "DRT001", "Not your wallet")
    private fun minorPerMajor() = if (currency == "KWD") 1000 else 100
    private fun money(minor: Int) = "%s %.2f".format(Locale.US, currency, minor.toDouble() / minorPerMajor())

    private fun walletJson(u: User) = mapOf(
        "id" to u.walletId, "userId" to u.id, "activePaymentMethodId" to (u.activeMethodId ?: u.walletMethodId),
        "tapCustomerId" to u.tapCustomerId, "tapPostUrl" to "$baseUrl/passenger/v0/tap/tap_post_handler",
        "paymentMethods" to listOf(mapOf("id" to u.walletMethodId, "type" to "wallet", "properties" to mapOf(
            "minimum_recharge" to (minimumRecharge * minorPerMajor()).toString(), "balance" to u.balance, "currency" to currency))) +
            u.cards.map { cardJson(it) })
    private fun cardJson(k: Card) = mapOf("id" to k.id, "type" to "credit_card", "processor" to k.provider,
        "properties" to mapOf("cardType" to k.cardType, "lastFourDigits" to k.lastFour, "expired" to false))

    private fun authorizeTap(c: Call): Any {
        val tok = c.s("token") ?: throw Fail(422, "DRT047", "A card token is needed")
        val card = Card(nextId("card"), "tap", "visa", tok.takeLast(4).padStart(4, '0'), "12/30")
        val charge = billing.charge(c.user.id, minorPerMajor(), currency, "card verification") {}
        tapAuthorizations[charge.id] = card // the card is registered only once this charge is paid
        // a session that asked for 3-D Secure (its token says so) goes through the issuer's page first
        val threeDS = tok.startsWith("tok_3ds_")
        val ok = charge.paid && !threeDS
        if (ok) c.user.tapCustomerId = c.user.tapCustomerId ?: "tapcus-${c.user.id}"
        return Reply(if (ok || threeDS) 200 else 402, mapOf("threeDSecureUrl" to if (threeDS) "$baseUrl/tap/3ds/${charge.id}" else null,
            "card" to mapOf("id" to card.id, "brand" to card.cardType, "lastFour" to card.lastFour),
            "cardcustomer" to mapOf("id" to c.user.tapCustomerId, "email" to c.user.email), "threeDSecure" to threeDS, "id" to charge.id,
            "response" to mapOf("code" to if (ok) "001" else if (threeDS) "100" else "507", "message" to if (ok) "Authorized" else if (threeDS) "Initiated" else "Declined"),
            "message" to if (ok) "Authorized" else if (threeDS) "3-D Secure needed" else "The card was declined"))
    }

    /** The 3-D Secure return: the verification charge's status from billing, in Tap's charge shape. */
    private fun tapResult(id: String?): Any {
        val card = tapAuthorizations[id] ?: throw Fail(404, "DRT404", "No such card verification")
        val charge = billing.charges.first { it.id == id }
        val u = users.first { it.id == charge.userId }
        return mapOf("responseData" to mapOf("id" to charge.id, "status" to if (charge.paid) "AUTHORIZED" else "DECLINED",
            "card" to mapOf("id" to card.id, "last_four" to card.lastFour),
            "customer" to mapOf("id" to u.tapCustomerId, "first_name" to u.firstName, "last_name" to u.lastName, "email" to u.email),
            "response" to mapOf("code" to if (charge.paid) "000" else "507", "message" to if (charge.paid) "Authorized" else "Declined")))
    }

    private fun addPaymentMethod(c: Call): Any {
        val u = own(c)
        val t = c.o("tap")
        // a list a card returned to registers it again each time it starts: the card the user holds answers
        u.cards.firstOrNull { it.id == t.get("paymentMethodId")?.asString }?.let { return cardJson(it) }
        val card = if (c.body.has("tap")) {
            tapAuthorizations.entries.firstOrNull { (id, k) -> k.id == t.get("paymentMethodId")?.asString && id == t.get("paymentVerifyId")?.asString && billing.charges.any { it.id == id && it.paid } }
                ?.let { tapAuthorizations.remove(it.key) } ?: throw Fail(422, "DRT030", "The card could not be verified")
        } else {
            val provider = if (c.body.has("braintree")) "braintree" else "stripe"
            if (!billing.charge(u.id, minorPerMajor(), currency, "card verification ($provider)") {}.paid) throw Fail(402, "DRT030", "The card could not be verified")
            Card(nextId("card"), provider, "visa", "1111", "12/30")
        }
        u.cards += card; u.activeMethodId = card.id
        return cardJson(card)
    }

    private fun loadWallet(u: User) = mapOf("wallet" to mapOf("balance" to u.balance.toString(), "userId" to u.id, "currency" to currency),
        "walletBalance" to u.balance.toString())

    private fun record(u: User, amount: Int, type: String, remarks: String) {
        u.transactions += mapOf("resourceId" to nextId("txn"), "amount" to amount.toString(), "transactionType" to type,
            "createdAt" to date(Date()), "remarks" to remarks)
    }

    /** Charges the user's card for [amount] minor units; the wallet is credited only when the charge is paid. */
    private fun topUp(c: Call, u: User, amount: Int, loadWalletShape: Boolean): Any {
        if (amount <= 0) throw Fail(422, "DRT047", "The amount is not valid")
        if (amount < minimumRecharge * minorPerMajor()) throw Fail(422, "DRT029", "The minimum recharge is ${money(minimumRecharge * minorPerMajor())}")
        val card = u.cards.firstOrNull { it.id == u.activeMethodId } ?: u.cards.firstOrNull() ?: throw Fail(422, "DRT029", "Add a card first")
        val charge = billing.charge(u.id, amount, currency, "wallet top-up (${card.id})") { u.balance += amount; record(u, amount, "CR", "Top-up") }
        if (loadWalletShape) return if (charge.paid) loadWallet(u) else throw Fail(402, "DRT029", "The payment was not completed", fields = loadWallet(u))
        return mapOf("WalletBalance" to u.balance.toString(), "message" to if (charge.paid) "Wallet recharged" else "The payment was not completed",
            "status" to charge.paid.toString(), "chargeId" to charge.id)
    }

    private fun transactions(c: Call): Any {
        val u = wallet(c)
        val day = SimpleDateFormat("yyyy-MM-dd", Locale.US)
        val from = c.q("transactionStartDate")?.takeIf { it.isNotBlank() }?.let { day.parse(it) }
        val to = c.q("transactionEndDate")?.takeIf { it.isNotBlank() }?.let { Date(day.parse(it).time + DAY) }
        val page = c.q("pageNo")?.toIntOrNull() ?: 0
        val size = c.q("pageSize")?.toIntOrNull() ?: 20
        val all = u.transactions.filter { t -> val at = parseDate(t["createdAt"] as String); (from == null || !at.before(from)) && (to == null || at.before(to)) }.reversed()
        return mapOf("message" to "${all.size} transactions", "status" to true, "transactions" to all.drop(page * size).take(size))
    }

    private fun redeemVoucher(c: Call): Any {
        val u = c.user
        if (c.s("userWalletId").let { !it.isNullOrEmpty() && it != u.walletId }) throw Fail(403, "DRT001", "Not your wallet")
        val code = c.s("voucherCode") ?: ""
        fun no(status: Int, msg: String) = Fail(status, "VOUCHER", msg, fields = mapOf("redeemVoucher" to mapOf("status" to false, "message" to msg, "type" to "", "amount" to 0)))
        val v = vouchers[code] ?: throw no(404, "This voucher code is not valid")
        if (v.redeemedBy != null) throw no(409, "This voucher was already redeemed")
        if (parseDate(v.expiry).before(Date())) throw no(410, "This voucher has expired")
        v.redeemedBy = u.id; u.balance += v.amount
        record(u, v.amount, "CR", "Voucher ${v.code}")
        u.redemptions += mapOf("compaignName" to v.name, "compaignDescription" to v.description, "customCode" to v.code,
            "expiryDate" to v.expiry, "amountRedeemed" to v.amount.toString(), "redeemedDate" to date(Date()))
        return mapOf("redeemVoucher" to mapOf("status" to true, "message" to "${money(v.amount)} was added to your wallet", "type" to "promotion", "amount" to v.amount))
    }

    // ---- subscriptions ----

    private fun activePurchase(u: User) = purchases.firstOrNull { p ->
        p.userId == u.id && p.status == "ACTIVE" && p.ridesLeft > 0 && Date(p.at.time + p.plan.validityDays * DAY).after(Date())
    }

    private fun planJson(p: Plan) = mapOf("resourceId" to p.id, "name" to p.name, "description" to p.description, "campaignType" to p.type,
        "customCode" to p.code, "validationInDays" to p.validityDays.toString(), "redemptionExpiryDate" to "", "endTime" to "",
        "cost" to p.cost.toString(), "discountedCost" to p.discountedCost.toString(),
        "discountPercentage" to (if (p.cost > 0) (100 * (p.cost - p.discountedCost.takeIf { it > 0 }.let { it ?: p.cost }) / p.cost).toString() else "0"),
        "radius" to p.radiusKm.toString(), "webLink" to "$baseUrl/plans/${p.id}", "status" to "AVAILABLE", "availableRide" to p.rides.toString())

    private fun subscriptions(u: User): Any {
        val active = activePurchase(u)
        val mine = purchases.filter { it.userId == u.id }
        return mapOf(
            "inActiveVoucherResponseList" to mapOf(
                "FIXED_SUBSCRIPTION" to plans.filter { it.type == "FIXED_SUBSCRIPTION" && it != active?.plan }.map { planJson(it) },
                "DISTANCE_SUBSCRIPTION" to plans.filter { it.type == "DISTANCE_SUBSCRIPTION" && it != active?.plan }.map { planJson(it) }),
            "subscriptionHistory" to mine.map { p -> mapOf("subscriptions" to mapOf("resourceId" to p.plan.id, "name" to p.plan.name,
                "amountPaid" to (p.plan.discountedCost.takeIf { it > 0 } ?: p.plan.cost).toString(), "customCode" to p.plan.code,
                "validationInDays" to p.plan.validityDays.toString(), "redemptionExpiryDate" to date(Date(p.at.time + p.plan.validityDays * DAY)),
                "redeemedAt" to date(p.at), "status" to p.status, "paymentStatus" to p.paymentStatus),
                "location" to mapOf("fromName" to p.from, "toName" to p.to)) },
            "activeVoucherAndLocationResponseList" to active?.let { p -> mapOf(
                "activeVoucherResponseList" to planJson(p.plan) + mapOf("status" to "ACTIVE", "availableRide" to p.ridesLeft.toString(),
                    "redemptionExpiryDate" to date(Date(p.at.time + p.plan.validityDays * DAY)), "endTime" to date(Date(p.at.time + p.plan.validityDays * DAY))),
                "location" to mapOf("fromName" to p.from, "toName" to p.to)) })
    }

    private fun buyPlan(c: Call): Any {
        val u = c.user
        val plan = plans.firstOrNull { it.id == c.p[0] } ?: throw Fail(404, "DRT404", "No such plan")
        fun no(status: Int, code: String, msg: String) = Fail(status, code, msg, fields = mapOf("paymentId" to "", "subscriptionId" to plan.id, "status" to false, "message" to msg))
        if (activePurchase(u) != null) throw no(409, "SUB001", "You already have an active plan with rides left")
        val price = plan.discountedCost.takeIf { it > 0 } ?: plan.cost
        val sent = c.o("price").get("amount")?.asString?.toDoubleOrNull()?.toInt()
        if (sent != null && sent != price) throw no(422, "DRT047", "The price does not match the plan")
        if (u.cards.isEmpty()) throw no(422, "DRT029", "Add a card first")
        val name = { o: JsonObject -> o.get("name")?.asString }
        val purchase = Purchase(plan, u.id, Date(), name(c.o("from")), name(c.o("to"))).also { purchases += it }
        val charge = billing.charge(u.id, price, currency, "plan ${plan.id}") { purchase.status = "ACTIVE"; purchase.paymentStatus = "PAID" }
        purchase.chargeId = charge.id
        return mapOf("paymentId" to charge.id, "subscriptionId" to plan.id, "status" to charge.paid,
            "message" to if (charge.paid) "You are now subscribed to ${plan.name}" else "The payment was not completed")
    }

    private fun dbsSearch(c: Call): Any {
        val f = c.o("from"); val t = c.o("to")
        val d = km(f.get("lat")?.asDouble ?: 0.0, f.get("lng")?.asDouble ?: 0.0, t.get("lat")?.asDouble ?: 0.0, t.get("lng")?.asDouble ?: 0.0)
        val offers = plans.filter { it.type == "DISTANCE_SUBSCRIPTION" && d <= it.radiusKm }
        return mapOf("subscriptions" to offers.map { p -> mapOf("subscriptionId" to p.id, "subscriptionName" to p.name, "subscriptionDesc" to p.description,
            "subscriptionCode" to p.code, "subscriptionPrice" to mapOf("actualAmount" to p.cost.toString(), "discountedAmount" to p.discountedCost.toString()),
            "currency" to currency, "radius" to p.radiusKm.toString(), "validity" to p.validityDays.toString(), "msg" to "%.1f km".format(Locale.US, d),
            "discountPercentage" to planJson(p)["discountPercentage"], "pickUpDetails" to spot(f), "dropOffDetails" to spot(t)) },
            "error" to mapOf("message" to if (offers.isEmpty()) "No plan covers this trip" else ""))
    }
    /** A picked place as the offers carry it: "lat, lng, name". */
    private fun spot(o: JsonObject) = listOf("lat", "lng", "name").joinToString(", ") { o.get(it)?.asString ?: "" }

    // ---- places, regions, routes, rides ----

    private fun latLng(s: String?): Pair<Double, Double> {
        val parts = (s ?: "").split(',').mapNotNull { it.trim().toDoubleOrNull() }
        if (parts.size != 2) throw Fail(422, "DRT047", "A point is \"lat,lng\"")
        return parts[0] to parts[1]
    }
    private fun km(a: Double, b: Double, c: Double, d: Double): Double {
        val r = Math.toRadians(1.0)
        val h = sin((c - a) * r / 2).pow(2) + cos(a * r) * cos(c * r) * sin((d - b) * r / 2).pow(2)
        return 2 * 6371 * asin(sqrt(h))
    }
    private fun Region.covers(lat: Double, lng: Double) = lat in minLat..maxLat && lng in minLng..maxLng
    private fun regionAt(lat: Double, lng: Double) = regions.firstOrNull { it.covers(lat, lng) }
    private fun placeAt(lat: Double, lng: Double) = places.minByOrNull { km(lat, lng, it.lat, it.lng) }?.takeIf { km(lat, lng, it.lat, it.lng) < 0.5 }
        ?: Place("geo-$lat,$lng", "%.5f, %.5f".format(Locale.US, lat, lng), regionAt(lat, lng)?.name ?: "", lat, lng)
    private fun placeJson(p: Place) = mapOf("id" to p.id, "provider" to p.provider, "name" to p.name, "description" to p.address,
        "location" to mapOf("lat" to p.lat, "lng" to p.lng, "name" to p.name, "address" to p.address))
    private fun tariffs(r: Region) = listOf(mapOf("id" to "standard", "name" to "Standard", "passengerCount" to 1, "supportedPaymentMethodTypes" to listOf("wallet", "credit_card")))
    private fun regionJson(r: Region) = mapOf("id" to r.id, "name" to r.name, "timezone" to r.timezone,
        "tariffs" to tariffs(r), "tariffCategories" to listOf(mapOf("id" to "adults", "name" to "Adults", "tariffIds" to listOf("standard"))),
        "operatingParameters" to mapOf("maximumPassengersPerBooking" to r.maxPassengers))

    private fun suggestions(c: Call): Any {
        val q = (c.q("query") ?: "").trim()
        val around = c.q("around")?.let { latLng(it) }
        val hits = places.filter { q.isNotEmpty() && (it.name.contains(q, true) || it.address.contains(q, true)) }
            .sortedBy { p -> around?.let { km(it.first, it.second, p.lat, p.lng) } ?: 0.0 }
        return mapOf("suggestions" to hits.map { mapOf("id" to it.id, "provider" to it.provider, "name" to it.name, "description" to it.address) })
    }

    private fun routesFor(c: Call): Any {
        if (routeSearchDown) throw Fail(503, "CON500", "Routes can't be searched right now")
        val (fl, fg) = latLng(c.q("from")); val (tl, tg) = latLng(c.q("to"))
        val region = regionAt(fl, fg)?.takeIf { it.covers(tl, tg) }
        val d = km(fl, fg, tl, tg)
        val passengers = c.query.filterKeys { it.startsWith("options[rideshare[tariffs[") }.values.sumOf { v -> v.sumOf { it.toIntOrNull() ?: 0 } }.coerceAtLeast(1)
        val options = c.query.keys.filter { it.startsWith("options[rideshare[bookable_accessibility_options[") }.map { it.substringAfterLast('[').trimEnd(']') }
        val now = Date()
        val at = c.q("at")?.let { runCatching { parseDate(it) }.getOrNull() } ?: now
        val minutes = (d / 30 * 60).toInt().coerceAtLeast(1) // 30 km/h
        val price = (500 + d * 200).toInt() * passengers // minor units
        val id = nextId("route")
        fun stop(lat: Double, lng: Double, name: String?, address: String?, time: Date) = mapOf("location" to mapOf("lat" to lat, "lng" to lng,
            "name" to (name ?: placeAt(lat, lng).name), "address" to (address ?: placeAt(lat, lng).address)), "scheduledTimeRounded" to date(time), "estimatedTimeRounded" to date(time))
        val pickupAt = if (c.q("by") == "arrival") Date(at.time - minutes * 60_000L) else Date(at.time + 5 * 60_000L)
        val stops = listOf(stop(fl, fg, c.q("from_name"), c.q("from_address"), pickupAt), stop(tl, tg, c.q("to_name"), c.q("to_address"), Date(pickupAt.time + minutes * 60_000L)))
        // the rideshare route's error, from the facts of the region, the trip, the time and the fleet
        val error: Pair<String, Pair<String, String>>? = when {
            region == null -> "DRT011" to ("Outside the service area" to "Rideshare serves trips within its region only.")
            d < region.minTripKm -> "DRT014" to ("This trip is too short" to "Pick-up and drop-off must be at least %.0f m apart.".format(Locale.US, region.minTripKm * 1000))
            d > region.maxTripKm -> "DRT083" to ("This trip is too long" to "Rideshare serves trips of up to %.0f km.".format(Locale.US, region.maxTripKm))
            at.time < now.time - 5 * 60_000L -> (if (c.q("by") == "arrival") "CON005" else "CON004") to ("This time has passed" to "Search departing now instead.")
            at.time > now.time + region.bookingHorizonDays * DAY -> "DRT126" to ("Too far ahead" to "Rides can be booked up to ${region.bookingHorizonDays} days ahead.")
            options.any { it !in region.accessibilityOptions } -> "DRT108" to ("Option not offered" to "This region's vehicles do not offer ${options.filter { it !in region.accessibilityOptions }.joinToString()}.")
            !vehiclesAvailable -> "DRT010" to ("No vehicle free" to "All vehicles are busy at this time.")
            passengers > region.maxPassengers -> "DRT074" to ("Too many passengers" to "At most ${region.maxPassengers} passengers per booking.")
            else -> null
        }
        val booking = mapOf("routeId" to id, "regionId" to region?.id, "from" to c.q("from"), "to" to c.q("to"), "at" to date(pickupAt),
            "passengerCount" to passengers, "tariffIds" to listOf("standard"), "bookableAccessibilityOptions" to options, "price" to mapOf("amount" to price, "currency" to currency))
        val route = mapOf("id" to id, "name" to "Rideshare", "type" to "rideshare",
            "errors" to listOfNotNull(error?.let { (code, text) -> mapOf("code" to code, "userFriendly" to mapOf("title" to text.first, "description" to text.second)) }),
            "segments" to listOf(mapOf("type" to "rideshare", "color" to "#2E7D32", "stops" to stops)),
            "fares" to listOf(mapOf("name" to "Standard", "description" to "%.1f km, %d min".format(Locale.US, d, minutes), "price" to mapOf("amount" to price, "currency" to currency))),
            "properties" to region?.let { mapOf("selectedTariffs" to tariffs(it).map { t -> t + ("passengerCount" to passengers) }, "regionId" to it.id,
                "bookableAccessibilityOptions" to options.map { o -> mapOf("name" to o) }, "bookingObject" to booking) },
            "links" to emptyList<Any>(), "stops" to stops)
        if (error == null) quotes[id] = route
        val routes = mutableListOf<Map<String, Any?>>(route)
        if (region != null && d > 10 && error?.first !in TIME_ERRORS) { // a bus line serves trips over 10 km: a walk to its stop, then the bus (at 15 km/h) to the destination
            val board = Date(pickupAt.time + 5 * 60_000L)
            val bus = listOf(stop(fl, fg, c.q("from_name"), c.q("from_address"), board), stop(tl, tg, c.q("to_name"), c.q("to_address"), Date(board.time + minutes * 2 * 60_000L)))
            routes += mapOf("id" to nextId("route"), "name" to "Bus", "type" to "public_transport", "errors" to emptyList<Any>(),
                "segments" to listOf(walk(stops[0], bus[0]),
                    mapOf("type" to "public_transport", "name" to "Bus 10", "shortName" to "10", "color" to "#1565C0", "stops" to bus,
                        "operators" to listOf(mapOf("name" to BUS_OPERATOR, "phone" to BUS_PHONE)))),
                "fares" to listOf(mapOf("name" to "Bus ticket", "price" to mapOf("amount" to 300, "currency" to currency))),
                "links" to listOf(mapOf("url" to "$baseUrl/bus", "androidPackageName" to BUS_APP, "appName" to BUS_OPERATOR)), "stops" to bus)
        }
        return mapOf("routes" to routes)
    }
    private val quotes = mutableMapOf<String, Map<String, Any?>>()

    private fun bookRide(c: Call): Any {
        val u = c.user
        if (!u.legalSigned) throw Fail(403, "DRT067", "Please accept the terms first")
        if (rides.any { it.userId == u.id && it.status in ACTIVE }) throw Fail(409, "DRT010", "You already have a ride booked")
        val route = quotes[c.s("routeId")] ?: throw Fail(422, "DRT004", "This route is no longer available, please search again")
        @Suppress("UNCHECKED_CAST") val price = ((route["fares"] as List<Map<String, Any?>>)[0]["price"] as Map<String, Any?>)["amount"] as Int
        val active = u.activeMethodId ?: u.walletMethodId
        var chargeId: String? = null
        val plan = activePurchase(u)
        if (plan != null) plan.ridesLeft-- // covered by the user's plan
        else if (active == u.walletMethodId) {
            if (u.balance < price) throw Fail(402, "DRT029", "Your wallet balance is too low for this ride")
            u.balance -= price; record(u, price, "DR", "Ride ${route["id"]}")
        } else {
            val charge = billing.charge(u.id, price, currency, "ride ${route["id"]}") {}
            if (!charge.paid) throw Fail(402, "DRT090", "The payment was not completed")
            chargeId = charge.id
        }
        val ride = Ride(nextId("bkr"), u.id, route, if (plan != null) 0 else price, currency, chargeId, Date())
        ride.callable = c.body.get("callableAt")?.takeIf { it.isJsonArray }?.asJsonArray?.size()?.let { it > 0 } == true
        rides += ride; quotes.remove(route["id"])
        return mapOf("bookingRequest" to requestJson(ride))
    }

    /** A second look at a request, and each further look at its booking, finds it moved on: accepted (or rejected), picked up, dropped off. */
    private fun moveOn(r: Ride) {
        when (r.status) {
            "processing" -> if (vehiclesAvailable) { r.status = "accepted"; r.bookingId = nextId("bkg") } else { r.status = "rejected"; refund(r) }
            "accepted" -> r.status = "picked_up"
            "picked_up" -> r.status = "completed"
        }
    }

    private fun ride(c: Call, id: String) = rides.firstOrNull { it.id == id && it.userId == c.user.id } ?: throw Fail(404, "DRT404", "Booking request not found")
    private fun booking(c: Call, id: String) = rides.firstOrNull { it.bookingId == id && it.userId == c.user.id } ?: throw Fail(404, "DRT404", "Booking not found")
    private fun refund(r: Ride) {
        val u = users.firstOrNull { it.id == r.userId } ?: return
        if (r.price == 0) purchases.lastOrNull { it.userId == u.id && it.status == "ACTIVE" }?.let { it.ridesLeft++ }
        else if (r.chargeId == null) { u.balance += r.price; record(u, r.price, "CR", "Refund ${r.id}") }
    }
    private fun cancel(r: Ride): Any? {
        if (r.status !in listOf("processing", "accepted")) throw Fail(409, "DRT404", "This ride can no longer be cancelled")
        r.status = "cancelled"; refund(r); return null
    }
    private fun stops(r: Ride): List<Map<String, Any?>> { @Suppress("UNCHECKED_CAST") return r.route["stops"] as List<Map<String, Any?>> }
    private fun priceJson(r: Ride) = mapOf("amount" to r.price, "currency" to r.currency)
    private fun requestJson(r: Ride) = mapOf("id" to r.id, "status" to r.status, "bookingId" to r.bookingId, "at" to date(r.at), "by" to "departure",
        "processingTime" to date(r.at), "price" to priceJson(r), "route" to r.route + ("segments" to bookingSegments(r)))
    private fun bookingWrapper(r: Ride) = mapOf(
        "booking" to mapOf("id" to r.bookingId, "status" to r.status, "bookingRequestId" to r.id, "price" to priceJson(r), "bookingRequest" to requestJson(r),
            "vehicle" to mapOf("manufacturer" to "Toyota", "model" to "HiAce", "licensePlate" to "RUH ${r.id.substringAfter('-').padStart(4, '0')}"),
            "driver" to mapOf("firstName" to "Driver", "image" to null), "passenger" to mapOf("firstName" to users.firstOrNull { it.id == r.userId }?.firstName),
            "tariffs" to (r.route["properties"] as Map<*, *>)["selectedTariffs"], "driverCallableAt" to if (r.callable) listOf(mapOf("name" to "twilio", "properties" to mapOf("driverId" to "driver-${r.id}"))) else null, "bookableAccessibilityOptions" to emptyList<Any>()),
        "payment" to mapOf("paymentMethod" to mapOf("type" to if (r.chargeId == null) "wallet" else "credit_card"), "userId" to r.userId, "chargeId" to r.chargeId),
        "rideStatus" to r.status, "segments" to bookingSegments(r))
    /** A booking's (and its request's) segments as the app reads them: the walk to the pick-up (5 minutes, as to the bus stop),
     *  the route's ride, then the walk from the drop-off (none: the trip ends there). */
    private fun bookingSegments(r: Ride): List<Any?> {
        val pickup = stops(r)[0]
        val dropoff = stops(r).last()
        val setOff = date(Date(parseDate(pickup["scheduledTimeRounded"] as String).time - 5 * 60_000L))
        val start = pickup + mapOf("scheduledTimeRounded" to setOff, "estimatedTimeRounded" to setOff)
        return listOf(walk(start, pickup)) + r.route["segments"] as List<*> + listOf(walk(dropoff, dropoff))
    }
    private fun walk(from: Any?, to: Any?) = mapOf("type" to "walking", "color" to "#9E9E9E", "stops" to listOf(from, to))
    // the upcoming-rides list names a waiting request "requested" and an accepted one "confirmed"
    private fun upcomingJson(r: Ride) = mapOf("status" to (mapOf("processing" to "requested", "accepted" to "confirmed")[r.status] ?: r.status), "bookingRequestId" to r.id, "bookingId" to r.bookingId, "price" to priceJson(r),
        "locations" to mapOf("pickup" to mapOf("estimatedTime" to stops(r)[0]["estimatedTimeRounded"], "address" to (stops(r)[0]["location"] as Map<*, *>)["address"]),
            "dropoff" to mapOf("estimatedTime" to stops(r)[1]["estimatedTimeRounded"], "address" to (stops(r)[1]["location"] as Map<*, *>)["address"])))

    private fun rideHistory(c: Call): Any {
        if (c.q("passengerReference").let { !it.isNullOrEmpty() && it != c.user.id }) throw Fail(403, "DRT001", "Not your account")
        val f = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        val from = c.q("fromTime")?.takeIf { it.isNotBlank() }?.let { f.parse(it) }
        val to = c.q("toTime")?.takeIf { it.isNotBlank() }?.let { f.parse(it) }
        val mine = rides.filter { it.userId == c.user.id && (from == null || !it.at.before(from)) && (to == null || !it.at.after(to)) }.reversed()
        val size = 10; val page = (c.q("page")?.toIntOrNull() ?: 1).coerceAtLeast(1)
        return mapOf("total_pages" to (mine.size + size - 1) / size, "page" to page, "bookings" to mine.drop((page - 1) * size).take(size).map { r ->
            mapOf("id" to (r.bookingId ?: r.id), "routeId" to r.route["id"], "status" to r.status, "pickupTime" to stops(r)[0]["estimatedTimeRounded"], "price" to money(r.price),
                "pickupAddress" to (stops(r)[0]["location"] as Map<*, *>)["address"], "dropoffAddress" to (stops(r)[1]["location"] as Map<*, *>)["address"]) })
    }

    // ---- configuration ----

    private fun configuration() = mapOf("configuration" to mapOf(
        "externalAuthEnabled" to (externalAuthOnly && oauthProviders.isNotEmpty()), "phoneVerificationEnabled" to phoneVerificationEnabled,
        "phoneNumberVisible" to true, "searchTimeEnabled" to true, "supportedRegionIds" to regions.map { it.id },
        "invitationCode" to mapOf("enabled" to invitationCodeRequired, "messageEnabled" to invitationCodeRequired,
            "primaryCode" to appliedInvitationCode, "action" to appliedInvitationCode?.let { "apply" }),
        "rideshare" to mapOf("paymentWorkflowName" to "settle_before_booking_confirmation",
            "bookableAccessibilityOptions" to listOf(mapOf("name" to "wheelchair", "userFriendly" to mapOf("name" to "Wheelchair"))))))

    private fun deprecationNotice(c: Call): Any {
        val d = deprecation
        return mapOf("deprecated" to (d != null), "notice" to d?.let { mapOf("title" to it.title, "description" to it.description,
            "link" to it.androidPackageName?.let { p -> mapOf("androidPackageName" to p) }) })
    }

    private companion object {
        const val DAY = 24 * 3600 * 1000L
        val ACTIVE = listOf("processing", "accepted", "picked_up")
        val TIME_ERRORS = listOf("CON004", "CON005", "DRT126")
        /** The bus line's operator, its phone and its app. */
        const val BUS_OPERATOR = "Riyadh Bus"
        const val BUS_PHONE = "+966920000000"
        const val BUS_APP = "sa.riyadhbus.app"
        fun iso() = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC") }
        fun date(d: Date): String = iso().format(d)
        /** A time with its zone: "Z" as the backend writes it, or the app's offset ("+03:00", "+0300"). */
        fun parseDate(s: String): Date = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssX", Locale.US).parse(s)
    }
}
