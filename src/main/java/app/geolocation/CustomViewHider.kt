/*
 * Runs the chrome client's hide-custom-view handler if one is set, and otherwise does nothing.
 */
package app.geolocation

import com.bravatec.android.lib.webview.TkwwWebViewConfig

class CustomViewHider(
    private val client: TkwwWebViewConfig.WebChromeClient,
) : () -> Unit {
    override fun invoke() {
        client.onHideCustomView?.invoke()
    }
}
