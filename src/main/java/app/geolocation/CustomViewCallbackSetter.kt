/*
 * Stores the given custom-view callback, which may be null, in a shared mutable reference so that
 * any code holding that reference can read it later.
 */
package app.geolocation

import android.webkit.WebChromeClient
import kotlin.jvm.internal.Ref

class CustomViewCallbackSetter(
    private val callbackRef: Ref.ObjectRef<WebChromeClient.CustomViewCallback?>,
) : (WebChromeClient.CustomViewCallback?) -> Unit {
    override fun invoke(callback: WebChromeClient.CustomViewCallback?) {
        callbackRef.element = callback
    }
}
