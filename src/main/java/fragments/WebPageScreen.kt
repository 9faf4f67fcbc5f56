/*
 * Shows one web page in a TkwwWebView built in onCreateView and prepared with the app version and
 * three providers: the connection type, the experiments header value and the stored geo
 * preferences id. The providers are functions, so each value is read when the view calls them, not
 * once at creation. The URL comes from the arguments that newInstance sets. webView holds the view
 * from onCreateView until onDestroyView, and onSelected reloads the page only while the view
 * reports no URL.
 */
package fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import app.screens.ScreenFragment
import app.screens.WebFragment
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.navigation.interfaces.DeepScreen
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrl
import flags.FlagSystemManager
import o10.Headers
import org.koin.android.ext.android.inject
import web.CommonWebUtils

/** A screen that shows one of the site's pages, with the app's headers; it can sit in a tab's stack. */
open class WebPageScreen : ScreenFragment(), WebFragment, DeepScreen {

    override var webView: TkwwWebView? = null

    private val networkManager: NetworkManager by inject()
    private val flagSystemManager: FlagSystemManager by inject()
    private val preferencesProvider: PreferencesProvider by inject()
    private val commonWebUtils: CommonWebUtils by inject()

    /**
     * Empty when the fragment has no arguments or they hold no URL.
     */
    val url: String get() = arguments?.getString(ARG_URL).orEmpty()

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = TkwwWebView(inflater.context)
        view.prepare(
            TkwwWebViewConfig(
                url,
                GpPlannerType(
                    view.context.getAppVersion(),
                    null,
                    { networkManager.getConnectionType() },
                    { Headers.Experiments.value(flagSystemManager) },
                    { preferencesProvider.getString(key = "PREFERENCE_KEY_GEO_PREFERENCES_ID", defaultValue = "") ?: "" }
                )
            )
        )
        webView = view
        // The first callback passes its argument to commonWebUtils together with the connection
        // type read at that moment; the second callback does nothing.
        view.loadUrl(url, { commonWebUtils.applyConnectionType(it, networkManager.getConnectionType()) }, {})
        return view
    }

    /**
     * Coming back to this screen does nothing, so the page keeps whatever it was showing.
     */
    override fun onReturnFromScreen(resetState: Boolean, fromOtherScreen: Boolean) = Unit

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the reference means onSelected does nothing between onDestroyView and the next
        // onCreateView, instead of reaching a destroyed view.
        webView = null
    }

    /** The page became the one shown (in a pager): it is loaded again when it had failed. */
    open fun onSelected() {
        // A view whose url is null counts as not loaded. A page that loaded is left alone, and
        // nothing happens while webView is null.
        webView?.takeIf { it.url == null }?.let { view -> view.loadUrl(url, {}, {}) }
    }

    companion object {
        /**
         * Key of the URL in the arguments bundle, shared by newInstance and the url getter.
         */
        private const val ARG_URL = "WebPageScreen\$Url"

        fun newInstance(url: String): WebPageScreen =
            WebPageScreen().apply { arguments = Bundle().apply { putString(ARG_URL, url) } }
    }
}
