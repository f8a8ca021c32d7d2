package app.permissions

/**
 * The analytics-consent screen: the permissions list and the rationale of the analytics one.
 */
interface PermissionsView {
    fun showPermissions()
    fun showRationale(rationale: String)
}
