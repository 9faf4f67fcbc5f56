/*
 * Lets the presenter decide whether loading newUrl from currentUrl, which may be null, is
 * overridden.
 */
package app.geolocation

class UrlLoadInterceptor(
    private val fragment: WebViewFragment,
) : (String?, String) -> Boolean {
    override fun invoke(currentUrl: String?, newUrl: String): Boolean =
        fragment.presenter.shouldOverrideInnerUrl(currentUrl, newUrl)
}
