package app.screens

import androidx.appcompat.widget.Toolbar
import com.bravatec.android.lib.webview.TkwwWebView

/** A screen that shows a web page. */
interface WebFragment {

    /** Null while the screen has no view. */
    var webView: TkwwWebView?

    /** The screen's own toolbar; null while the screen has no view. */
    var toolbar: Toolbar?
        get() = null
        set(value) {}
}
