/*
 * Marks which end of a route, origin or destination, is meant.
 */
package app.booking

enum class RoutePoint{
    ORIGIN,
    DESTINATION
}
