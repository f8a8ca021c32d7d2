/*
 * Callbacks for opening search, map, place and URL screens, and for closing.
 */
package app.navigation

interface NavigationListener {
    fun openSearch()
    fun openMap()
    fun openPlace(placeId: String)
    fun close()
    fun openUrl(url: String)
}
