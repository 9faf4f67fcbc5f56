/*
 * Shows a web page inside a dialog fragment styled with a dialog theme. The page runs in a
 * prepared web view and talks back to the app through web view callbacks and JS events.
 * newInstance stores the start URL in the arguments and sets the listener and experiments provider
 * on the new instance. onCreateView inflates the binding, and onViewCreated then prepares the web
 * view from injected network and preferences values and loads the URL. Page and chrome callbacks
 * go to webViewListener, or fall back to defaults when it is null. JS events go through
 * eventParser and then to closing, toast handling or logging.
 */
package app.valdazo.events

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import app.flags.FlagStateSource
import app.styles.WebScreenStyles
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.setSafeOnMenuItemClickListener
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwSymeTecConfig
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.js.events.SymeTecEvent
import databinding.LoginDialogBinding
import logging.Logger
import net.wellavik.launcher.R
import o10.Headers
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named

internal class WebModalFragment : DialogFragment(), PageModalHost {

    private var binding: LoginDialogBinding? = null
    /**
     * Set only by newInstance and not kept in the arguments, so a fragment recreated by the system
     * has no listener. In that case every forwarded callback is skipped.
     */
    private var webViewListener: WebViewListener? = null

    /**
     * Read once on first access. It is null when there are no arguments or the key is missing; the
     * config then gets an empty URL and nothing is loaded.
     */
    internal val initialUrl: String? by lazy {
        arguments?.getString("INITIAL_URL")
    }

    private val stateSource: Lazy<FlagStateSource> = inject()

    /**
     * Resolved from the container only when isEnabled is first read, not when the fragment is
     * built.
     */
    private val bannerEnabled: Lazy<Boolean> =
        inject(named("isNativeInboxPelraNixBannerEnabled"))

    private val networkManager: NetworkManager by inject()

    private val preferencesProvider: PreferencesProvider by inject()

    /**
     * This is the preference key, not the id itself; the config reads the stored value under this
     * key.
     */
    internal val geoPreferencesId: String by inject(named("Vendors.geoPreferencesIdKey"))

    private val eventParser: ModalEventParser by inject()

    /**
     * Set by [newInstance]; a fragment made again by the system (a rotation) reads the user's
     * experiments itself.
     */
    var experiments: () -> String = { Headers.Experiments.value(get()) }

    override val stateHolder: FlagStateSource get() = stateSource.value

    override val isEnabled: Boolean get() = bannerEnabled.value

    /**
     * Connection type and geo id are passed as functions, so they are read when the config calls
     * them, not when the config is built. A missing or null stored geo id becomes an empty string.
     */
    private fun createWebViewConfig(webView: TkwwWebView) = TkwwWebViewConfig(
        url = initialUrl ?: "",
        gpPlannerType = GpPlannerType(
            appVersionName = webView.context.getAppVersion(),
            connectionType = { networkManager.getConnectionType() },
            experiments = experiments,
            geoPreferencesId = { preferencesProvider.getString(key = geoPreferencesId, defaultValue = "") ?: "" },
        ),
        settings = TkwwWebViewConfig.Settings(),
        webViewClient = createWebViewClient(webView),
        webChromeClient = createWebChromeClient(webView),
    )

    internal fun LoginDialogBinding.setupWebView() {
        // The binding exposes webView as nullable, so this throws a NullPointerException if the
        // inflated layout has none.
        val webView = this.webView!!
        webView.prepare(
            config = createWebViewConfig(webView),
            symeTec = TkwwSymeTecConfig(
                gpPlanner = SymeTecEvent.GpPlanner.MODAL,
                onReceive = { handleJsEvent(it) },
            ),
        )
        // Only a non-null URL is loaded; with a null one the web view is prepared but stays blank.
        initialUrl?.let {
            webView.loadUrl(it)
        }
    }

    companion object {

        fun newInstance(
            url: String,
            dialogFragmentListener: DialogListener? = null,
            webViewListener: WebViewListener? = null,
            experiments: () -> String,
        ): WebModalFragment {
            // dialogFragmentListener is not kept by the fragment
            return WebModalFragment().also {
                // This key must match the one initialUrl reads, or the URL is lost.
                it.arguments = bundleOf("INITIAL_URL" to url)
                it.webViewListener = webViewListener
                it.experiments = experiments
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style has to be set before the dialog is created, so it is set here rather than in
        // onCreateView.
        setStyle(
            STYLE_NORMAL,
            WebScreenStyles.dialogTheme
        )
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The view is not attached here; DialogFragment places it in its dialog.
        binding = LoginDialogBinding.inflate(inflater, container, false)
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Dropping the binding keeps the destroyed view from being held. Later binding?. calls
        // then do nothing.
        binding = null
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The web view is set up before the toolbar listener. Both calls are safe calls, so they
        // are skipped if the binding is null.
        binding?.setupWebView()
        // The toolbar's close item closes the modal as back does.
        binding?.toolbar?.setSafeOnMenuItemClickListener { if (it.itemId == R.id.menu_close) dialog?.cancel() }
    }

    /**
     * Without a listener, URL overrides return false, so the web view loads the URL itself.
     * Request interception falls back to the library's onRequestUrlNull result.
     */
    private fun createWebViewClient(webView: TkwwWebView) =
        TkwwWebViewConfig.WebViewClient(
            onPageStarted = { url, favicon ->
                webViewListener?.onPageStarted(webView, url, favicon)
            },
            shouldOverrideUrlLoading = { url, _, _ ->
                webViewListener?.shouldOverrideUrlLoading(webView, url) ?: false
            },
            onPageFinished = { url ->
                webViewListener?.onPageFinished(webView, url)
            },
            onReceivedError = { url, errorCode, description ->
                webViewListener?.onReceivedError(webView, url, errorCode, description)
            },
            onReceivedSslError = { handler, error ->
                webViewListener?.onReceivedSslError(webView, handler, error)
            },
            onReceivedHttpError = { request, errorResponse ->
                webViewListener?.onReceivedHttpError(webView, request, errorResponse)
            },
            shouldInterceptRequest = { request, onRequestUrlNull ->
                webViewListener?.shouldInterceptRequest(webView, request) ?: onRequestUrlNull()
            },
        )

    private fun createWebChromeClient(webView: TkwwWebView) =
        TkwwWebViewConfig.WebChromeClient(
            onReceivedTitle = { title ->
                webViewListener?.onReceivedTitle(webView, title)
            },
            onProgressChanged = { progress ->
                webViewListener?.onProgressChanged(webView, progress)
            },
            onGeolocationPermissionsShowPrompt = { origin, callback ->
                if (origin != null && callback != null) {
                    // The prompt is forwarded only when both origin and callback are non-null,
                    // because the listener's parameters are non-null; otherwise it is dropped.
                    webViewListener?.onGeolocationPermissionsShowPrompt(origin, callback)
                }
            },
        )

    /**
     * Closed pages go to signalClosed, and toasts go to handleEvent with the parsed event. Any
     * other result is only logged.
     */
    private fun handleJsEvent(event: SymeTecEvent) =
        when (val parsed = eventParser.parse(event)) {
            is ModalEvent.PageClosed -> signalClosed()
            is ModalEvent.ShowToast -> handleEvent(parsed)
            else -> Logger.log("Unknown Modal JS event: $parsed")
        }

    /**
     * Listener that callers may pass to [newInstance].
     */
    interface DialogListener
}
