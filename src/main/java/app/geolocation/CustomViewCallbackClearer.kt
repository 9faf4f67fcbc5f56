/*
 * Empties the shared mutable reference that holds the custom-view callback, so its readers then
 * see null.
 */
package app.geolocation

import android.webkit.WebChromeClient
import kotlin.jvm.internal.Ref

class CustomViewCallbackClearer(
    private val callbackRef: Ref.ObjectRef<WebChromeClient.CustomViewCallback?>,
) : () -> Unit {
    override fun invoke() {
        callbackRef.element = null
    }
}
