/*
 * Gives typed access to the web view fragment's layout: app bar, toolbar, progress bar, web view
 * and connection-error view. inflate creates the layout unattached, adds it to the parent only
 * when asked, and hands it to bind, which finds each view by id and throws if any is absent.
 */
package app.databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.bravatec.android.lib.webview.TkwwWebView
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** The views of layout/fragment_web_view: a tab's page under its toolbar and progress bar. */
class FragmentWebViewBinding private constructor(
    val root: View,
    val appBarLayout: AppBarLayout,
    val toolbar: Toolbar,
    val progress: ProgressBar,
    val webView: TkwwWebView,
    val connectionError: ConnectionErrorView,
) {

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): FragmentWebViewBinding {
            val root = inflater.inflate(R.layout.fragment_web_view, parent, false)
            // With attachToParent set, the root is added to the parent; a null parent leaves it
            // unattached without error.
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        fun bind(root: View) = FragmentWebViewBinding(
            root,
            root.findViewById<AppBarLayout>(R.id.appBarLayout)!!,
            root.findViewById<Toolbar>(R.id.toolbar)!!,
            root.findViewById<ProgressBar>(R.id.progress)!!,
            root.findViewById<TkwwWebView>(R.id.webView)!!,
            root.findViewById<ConnectionErrorView>(R.id.connectionError)!!,
        )
    }
}
