package app.screens

import com.bravatec.android.lib.webview.TkwwWebView

/** A screen that shows a web page. */
interface WebFragment {

    /** Null while the screen has no view. */
    var webView: TkwwWebView?
}
