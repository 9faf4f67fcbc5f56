/*
 * Shows one web page, whose address comes from an intent extra, in a web view with a toolbar and
 * back, forward and refresh buttons. onCreate inflates the layout and calls bindViews, which sets
 * up the toolbar, prepares the web view and loads the address. setupWebView builds a config from
 * the user-agent settings, a client that routes links and a client that handles titles, progress
 * and location prompts. Those callbacks read the viewBinding field to update the toolbar, progress
 * bar and buttons.
 */
package net.wellavik.planner.features.external.activities

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.webkit.GeolocationPermissions
import android.webkit.URLUtil
import android.webkit.WebSettings
import com.google.android.material.appbar.MaterialToolbar
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.extensions.setLocale
import com.bravatec.android.lib.android.extensions.setSafeOnClickListener
import com.bravatec.android.lib.android.extensions.visibleOrInvisible
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import com.bravatec.android.lib.webview.extensions.loadUrl
import androidx.appcompat.app.AppCompatActivity
import flags.FlagSystemManager
import net.wellavik.planner.features.external.R
import o10.Headers
import org.koin.android.ext.android.inject
import user.UserProvider
import web.CommonWebUtils
import databinding.ActivityExternalBinding

class ExternalActivity : AppCompatActivity() {

    companion object {
        /**
         * Key under which the caller puts the page address in the intent extras; setupWebView
         * reads it back with the same key.
         */
        private const val URL = "ExternalActivity\$Url"
    }

    /**
     * The injected dependencies are resolved lazily, on first use, through the injection library.
     */
    private val userProvider: UserProvider by inject()
    private val flagSystemManager: FlagSystemManager by inject()

    private val commonWebUtils: CommonWebUtils by inject()
    private val preferences: PreferencesProvider by inject()
    private val networkManager: NetworkManager by inject()

    /**
     * Assigned only at the end of onCreate. The web callbacks and reloadOnClick read it, so they
     * rely on it being set before they run.
     */
    private lateinit var viewBinding: ActivityExternalBinding

    /**
     * Used by the chrome client whenever a page asks for the device location.
     */
    internal object GeolocationPermissionGranter {
        // The user is asked each time: OK, Cancel and dismissal each answer once, never retained.
        fun grantGeolocation(
            context: Context,
            origin: String?,
            callback: GeolocationPermissions.Callback?,
        ) {
            AlertDialog.Builder(context)
                .setMessage("Allow $origin to access your location?")
                .setPositiveButton(android.R.string.ok) { _, _ -> callback?.invoke(origin, true, false) }
                .setNegativeButton(android.R.string.cancel) { _, _ -> callback?.invoke(origin, false, false) }
                .setOnCancelListener { callback?.invoke(origin, false, false) }
                .show()
        }
    }

    /**
     * Titles containing the placeholder marker or about:blank are ignored, so the toolbar keeps
     * its previous title.
     */
    fun createChromeClient(): TkwwWebViewConfig.WebChromeClient {
        return TkwwWebViewConfig.WebChromeClient(
            onReceivedTitle = { title ->
                if (title != null) if (!title.contains("#TITLE#") && !title.contains("about:blank")) viewBinding.toolbar.title =
                    title
            },
            onProgressChanged = { newProgress ->
                val inProgress = newProgress in 0..99

                viewBinding.progress.progress = newProgress
                viewBinding.progress.visibleOrInvisible(inProgress)
                viewBinding.refresh.isEnabled = !inProgress
            },
            onGeolocationPermissionsShowPrompt = { origin, callback -> GeolocationPermissionGranter.grantGeolocation(this, origin, callback) },
        )
    }

    fun createConfig(wv: TkwwWebView, url: String): TkwwWebViewConfig {
        val ctx = wv.context
        val version = ctx.getAppVersion()
        // Connection type, experiments and geo preferences ID are passed as lambdas, so each value
        // is read when the library calls them rather than fixed here. A missing geo ID becomes an
        // empty string.
        val config = GpPlannerType(
            appVersionName = version,
            connectionType = { networkManager.connectionType },
            experiments = { Headers.Experiments.value(flagSystemManager) },
            geoPreferencesId = {
                preferences.getString(
                    key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
                    defaultValue = "",
                ).orEmpty()
            },
        )
        val settings = createSettings(wv)
        val webViewClient = createWebViewClient(wv)
        val chromeClient = createChromeClient()

        return TkwwWebViewConfig(
            url = url,
            gpPlannerType = config,
            settings = settings,
            webViewClient = webViewClient,
            webChromeClient = chromeClient,
        )
    }

    private fun createSettings(wv: TkwwWebView): TkwwWebViewConfig.Settings {
        val ctx = wv.context
        // The user agent is built once, from the platform default and the connection type at the
        // time of creation.
        val defaultAgent = WebSettings.getDefaultUserAgent(wv.context)
        val clientAgent = commonWebUtils.getUserAgent(
            ctx,
            defaultAgent,
            networkManager.connectionType,
        )
        return TkwwWebViewConfig.Settings(
            userAgent = clientAgent,
        )
    }

    fun createWebViewClient(wv: TkwwWebView): TkwwWebViewConfig.WebViewClient {
        return TkwwWebViewConfig.WebViewClient(
            shouldOverrideUrlLoading = { url: String?, defaultOverride: (String) -> Boolean, superOverride: () -> Boolean ->
                commonWebUtils.updateWebView(
                    wv,
                    networkManager.connectionType,
                )
                when {

                    url == null -> {
                        // With no URL, the decision falls back to the web view's own default
                        // behaviour.
                        superOverride()
                    }

                    // Non-network links and Matterport tours are handed over to other apps
                    URLUtil.isNetworkUrl(url) && Uri.parse(url)?.host != "my.matterport.com" -> {
                        defaultOverride(url)
                    }

                    else -> {
                        sendIntentUrl(url)
                        true
                    }
                }
            },
            onPageFinished = { url: String? ->
                viewBinding.back.isEnabled = wv.canGoBack()
                viewBinding.forward.isEnabled = wv.canGoForward()
                if (url?.contains(getString(R.string.gp_url_login)) == true) {
                    // Reaching any address that contains the login URL string closes the activity
                    // instead of showing the login page.
                    finish()
                }
            },
        )
    }

    fun setupToolbar(toolbar: MaterialToolbar) = with(toolbar) {
        setNavigationIcon(R.drawable.ic_close)
        // The navigation icon closes the screen, while a tap on the toolbar itself reloads the
        // page.
        setNavigationOnClickListener(::closeOnClick)
        setOnClickListener(::reloadOnClick)
    }

    @SuppressLint("SetJavaScriptEnabled")
    fun setupWebView(webView: TkwwWebView) = with(webView) {
        // This may be null. The config receives an empty string, but loadUrl gets the nullable
        // value and uses onUrlNull to prepare the view in that case.
        val url = intent?.extras?.getString(URL)
        prepare(createConfig(webView, url.orEmpty()))
        loadUrl(
            url = url,
            onUrlNull = { commonWebUtils.prepareWebView(it, networkManager.connectionType) },
            onUserAgent = { userAgent -> userProvider.getSession().userAgent = userAgent },
        )
    }

    /**
     * The toolbar and web view are set up before the button listeners, and loading starts from
     * inside setupWebView.
     */
    fun bindViews(binding: ActivityExternalBinding) {
        binding.toolbar.run(::setupToolbar)
        binding.webView.run(::setupWebView)
        binding.back.setSafeOnClickListener { binding.webView.goBack() }
        binding.forward.setSafeOnClickListener { binding.webView.goForward() }
        binding.refresh.setSafeOnClickListener { binding.webView.reload() }
    }

    private fun closeOnClick(v: View) = finish()

    private fun reloadOnClick(v: View) {
        with(viewBinding.webView) {
            // History is cleared first, so the reload starts a fresh history. The back button is
            // disabled again when the page finishes.
            clearHistory()
            loadUrl(
                url = url,
                onUrlNull = { commonWebUtils.prepareWebView(it, networkManager.connectionType) },
                onUserAgent = { userAgent -> userProvider.getSession().userAgent = userAgent },
            )
        }
    }

    override fun attachBaseContext(base: Context) {
        val language = base.getString(R.string.locale_language)
        val country = base.getString(R.string.locale_country)
        // The locale from the app's resources is applied to the base context before it is
        // attached, so the activity's resources use it.
        base.setLocale(language, country)
        super.attachBaseContext(base)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val binding = ActivityExternalBinding.inflate(layoutInflater)
        setContentView(binding.root)
        bindViews(binding)
        // This field is set only after bindViews has already started the page load.
        this.viewBinding = binding
    }
}
