/*
 * True only when the main view's sliding menu reports open; any missing link in the chain gives
 * false.
 */
package app.geolocation

class IsMenuOpenChecker(
    private val fragment: WebViewFragment,
) : () -> Boolean {
    override fun invoke(): Boolean =
        with(WebViewFragment) {
            fragment.mainViewOf?.mainView?.slidingMenu?.isMenuOpen() == true
        }
}
