/*
 * True only when the host's current screen is this fragment, and false without a host.
 */
package app.geolocation

class IsCurrentScreenChecker(
    private val fragment: WebViewFragment,
) : () -> Boolean {
    override fun invoke(): Boolean =
        fragment.hostInterface?.currentScreen == fragment
}
