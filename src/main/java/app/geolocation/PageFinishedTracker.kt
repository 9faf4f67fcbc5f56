/*
 * Logs a Firebase Analytics event for a finished page, tagged with the presenter's current tab
 * index.
 */
package app.geolocation

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.bravatec.android.lib.webview.TkwwWebView

class PageFinishedTracker(
    private val fragment: WebViewFragment,
    private val view: TkwwWebView,
) : (Bundle) -> Unit {
    override fun invoke(bundle: Bundle) {
        // Writes into the caller's bundle, adding the tab index as a string so that it goes out
        // with the event.
        bundle.putString("currentTab", fragment.presenter.getCurrentTabIndex().toString())
        FirebaseAnalytics.getInstance(view.context).logEvent("manageOnPageFinished", bundle)
    }
}
