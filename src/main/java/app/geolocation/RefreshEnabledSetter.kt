/*
 * Turns refreshing on or off in the main view, and does nothing when the main view is unavailable.
 */
package app.geolocation

class RefreshEnabledSetter(
    private val fragment: WebViewFragment,
) : (Boolean) -> Unit {
    override fun invoke(enabled: Boolean) {
        with(WebViewFragment) {
            fragment.mainViewOf?.mainView?.setRefreshEnabled(enabled)
        }
    }
}
