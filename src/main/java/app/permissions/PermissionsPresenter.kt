/*
 * Declares presenter calls for showing permissions, their rationale, and toggling analytics.
 */
package app.permissions

interface PermissionsPresenter {
    fun showPermissions()
    fun showRationale()
    fun setAnalyticsEnabled(analyticsEnabled: Boolean)
}
