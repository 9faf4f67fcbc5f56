/*
 * True when no main view holder is available for the fragment, whatever its contents would be.
 */
package app.geolocation

class IsScreenMissingChecker(
    private val fragment: WebViewFragment,
) : () -> Boolean {
    override fun invoke(): Boolean =
        with(WebViewFragment) {
            fragment.mainViewOf == null
        }
}
