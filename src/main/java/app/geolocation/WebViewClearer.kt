/*
 * Drops the view held in a shared mutable reference by setting it to null.
 */
package app.geolocation

import android.view.View
import kotlin.jvm.internal.Ref

class WebViewClearer(
    private val viewRef: Ref.ObjectRef<View?>,
) : () -> Unit {
    override fun invoke() {
        viewRef.element = null
    }
}
