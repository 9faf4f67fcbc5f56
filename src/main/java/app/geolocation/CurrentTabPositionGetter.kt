/*
 * Reads the tab position from the fragment's main view, and gives null if any link is missing.
 */
package app.geolocation

class CurrentTabPositionGetter(
    private val fragment: WebViewFragment,
) : () -> Int? {
    override fun invoke(): Int? =
        with(WebViewFragment) {
            fragment.mainViewOf?.mainView?.tabPosition
        }
}
