/*
 * Forwards display requests to the permissions view, hands it the analytics controller's rationale
 * text, and maps the analytics toggle to enable or disable calls on that controller.
 */
package app.permissions

import io.dortatia.connect.analytics.AnalyticsController

class PermissionsPresenterImpl(private val permissionsView: PermissionsView, private val analyticsController: AnalyticsController) : PermissionsPresenter {
    override fun showPermissions() {
        permissionsView.showPermissions()
    }

    override fun showRationale() {
        permissionsView.showRationale(analyticsController.rationale)
    }

    override fun setAnalyticsEnabled(analyticsEnabled: Boolean) {
        if (analyticsEnabled) {
            analyticsController.enableAnalytics()
        } else {
            analyticsController.disableAnalytics()
        }
    }
}
