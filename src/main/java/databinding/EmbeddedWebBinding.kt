/*
 * Inflates the embedded web layout and hands out its root and its single web view.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.bravatec.android.lib.webview.TkwwWebView
import net.wellavik.launcher.R

/** The views of layout/embedded_web: one web view. */
class EmbeddedWebBinding private constructor(val root: View, val webView: TkwwWebView) {

    companion object {
        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): EmbeddedWebBinding {
            // Inflated detached, so root is always the layout itself. It is added to parent only
            // when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.embedded_web, parent, false)
            if (attachToParent) parent?.addView(root)
            return EmbeddedWebBinding(root, root.findViewById(R.id.webView)!!)
        }
    }
}
