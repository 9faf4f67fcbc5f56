/*
 * Inflates the in-app browser layout and looks up its toolbar, progress bar, web view and back,
 * forward and refresh buttons, handing them out as fields.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import com.bravatec.android.lib.webview.TkwwWebView
import com.google.android.material.appbar.MaterialToolbar
import net.wellavik.launcher.R

/** The views of layout/activity_external: the in-app browser. */
class ActivityExternalBinding private constructor(
    val root: View,
    val toolbar: MaterialToolbar,
    val progress: ProgressBar,
    val webView: TkwwWebView,
    val back: Button,
    val forward: Button,
    val refresh: Button,
) {

    companion object {
        fun inflate(inflater: LayoutInflater): ActivityExternalBinding {
            // Inflated with no parent, so the root gets no layout params from a container and is
            // attached by the caller.
            val root = inflater.inflate(R.layout.activity_external, null, false)
            // Each lookup is forced with !!, so a layout missing any of these ids throws a
            // NullPointerException here.
            return ActivityExternalBinding(
                root,
                root.findViewById(R.id.toolbar)!!,
                root.findViewById(R.id.progress)!!,
                root.findViewById(R.id.webView)!!,
                root.findViewById(R.id.back)!!,
                root.findViewById(R.id.forward)!!,
                root.findViewById(R.id.refresh)!!,
            )
        }
    }
}
