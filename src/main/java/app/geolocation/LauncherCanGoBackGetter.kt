/*
 * Exposes the tabs navigator's back flag. It gives null when the main view or navigator is absent,
 * which keeps "unknown" apart from false.
 */
package app.geolocation

class LauncherCanGoBackGetter(
    private val fragment: WebViewFragment,
) : () -> Boolean? {
    override fun invoke(): Boolean? =
        with(WebViewFragment) {
            fragment.mainViewOf?.mainView?.tabsNavigator?.canGoBack
        }
}
