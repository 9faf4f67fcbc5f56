/*
 * Stores the given view, which may be null, in a shared mutable reference for later readers.
 */
package app.geolocation

import android.view.View
import kotlin.jvm.internal.Ref

class WebViewViewSetter(
    private val viewRef: Ref.ObjectRef<View?>,
) : (View?) -> Unit {
    override fun invoke(view: View?) {
        viewRef.element = view
    }
}
