/*
 * Inflates or binds the login dialog layout: an app bar with its toolbar over a web view, plus the
 * connection error view and the loading spinner that share that area.
 */
package databinding

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import androidx.appcompat.widget.Toolbar
import com.bravatec.android.lib.webview.TkwwWebView
import com.google.android.material.appbar.AppBarLayout
import net.wellavik.launcher.R
import net.wellavik.planner.ui.views.connectionerror.ConnectionErrorView

/** The views of layout/login_dialog: a web page under a toolbar, with its error and loading views. */
class LoginDialogBinding private constructor(
    val root: View,
    val appBarLayout: AppBarLayout,
    val toolbar: Toolbar,
    val webView: TkwwWebView,
    val connectionErrorView: ConnectionErrorView,
    val loadingView: ProgressBar,
) {

    companion object {

        fun inflate(inflater: LayoutInflater, parent: ViewGroup? = null, attachToParent: Boolean = false): LoginDialogBinding {
            // Inflated detached, so root is the dialog layout itself. It is added to parent only
            // when attachToParent is true and parent is not null.
            val root = inflater.inflate(R.layout.login_dialog, parent, false)
            if (attachToParent) parent?.addView(root)
            return bind(root)
        }

        /**
         * The explicit type arguments pick the view class for each lookup. A missing id throws a
         * NullPointerException through !!.
         */
        fun bind(root: View) = LoginDialogBinding(
            root,
            root.findViewById<AppBarLayout>(R.id.appBarLayout)!!,
            root.findViewById<Toolbar>(R.id.toolbar)!!,
            root.findViewById<TkwwWebView>(R.id.webView)!!,
            root.findViewById<ConnectionErrorView>(R.id.connectionErrorView)!!,
            root.findViewById<ProgressBar>(R.id.loadingView)!!,
        )
    }
}
