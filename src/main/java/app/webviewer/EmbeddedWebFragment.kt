/*
 * Shows an embed code passed in at creation inside a web view. It splices the code into an HTML
 * template read from the app's assets and loads the result as base64 data. When the view is
 * created, the web view is first prepared with a config built from injected network, flag,
 * preference and user-agent services, then loaded. Links tapped in the page go through openUrl:
 * http and https links start an activity from an injected intent, and other schemes go to
 * sendIntentUrl. Lifecycle callbacks and the user-visible hint pause and resume the web view while
 * the binding exists.
 */
package app.webviewer

import android.content.Intent
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.webkit.URLUtil
import android.webkit.WebSettings
import androidx.fragment.app.Fragment
import com.bravatec.android.lib.android.extensions.getAppVersion
import com.bravatec.android.lib.android.extensions.readAsset
import com.bravatec.android.lib.android.extensions.sendIntentUrl
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.preferences.providers.PreferencesProvider
import com.bravatec.android.lib.webview.GpPlannerType
import com.bravatec.android.lib.webview.TkwwWebView
import com.bravatec.android.lib.webview.TkwwWebViewConfig
import databinding.EmbeddedWebBinding
import flags.FlagSystemManager
import net.wellavik.planner.features.external.activities.ExternalActivity
import o10.Headers
import org.koin.android.ext.android.inject
import org.koin.core.qualifier.named
import web.CommonWebUtils

class EmbeddedWebFragment : Fragment() {

    companion object {
        /**
         * A null code is stored as null, and the template is then loaded without any replacement.
         */
        fun newInstance(embeddedCode: String?) = EmbeddedWebFragment().apply {
            arguments = Bundle().apply { putString("embeddedCode", embeddedCode) }
        }
    }

    // Kept in the arguments, so a fragment made again by the system (a rotation) still has it.
    private val embeddedCode: String? get() = arguments?.getString("embeddedCode")

    private val networkManager: NetworkManager by inject()
    private val userAgentBuilder: CommonWebUtils by inject()
    private val flagSystemManager: FlagSystemManager by inject()
    private val preferencesProvider: PreferencesProvider by inject()

    /**
     * Resolved by name from the dependency graph and held lazily for this fragment, so every link
     * opened here reuses it with its url extra overwritten.
     */
    private val externalActivityIntent: Intent by inject(
        named("externalActivityIntent")
    )

    private val externalActivityIntentExtraUrl: String by inject(
        named("externalActivityIntentExtraUrl")
    )

    /**
     * Set in onCreateView and cleared in onDestroyView, so the fragment holds no view tree between
     * those calls; every later use goes through a null check.
     */
    private var binding: EmbeddedWebBinding? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = EmbeddedWebBinding.inflate(inflater, container, false)
        // The !! cannot fail here because binding was assigned on the line above.
        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
    }

    override fun onPause() {
        super.onPause()
        binding?.webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        binding?.webView?.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding?.let { initWebView(it) }
    }

    private fun initWebView(binding: EmbeddedWebBinding) {
        binding.webView.let { webView ->
            loadEmbeddedVideo(webView)
        }
    }

    private fun loadEmbeddedVideo(webView: TkwwWebView) {
        // Prepare runs before loadData, so the config is on the view before any content is loaded.
        webView.prepare(createConfig(webView))
        webView.context?.let {
            // If the asset read gives null, nothing is loaded and the view stays empty.
            val embeddedVideo = it.readAsset("raw/html/embedded_video.html")
            embeddedVideo?.let { html ->
                // Inserts the embed code into the HTML template's placeholder
                val data = embeddedCode?.let { embeddedCode ->
                    html.replace("EmbeddedVideo\$Iframe", embeddedCode)
                } ?: html

                // The HTML goes as base64, so a "#" or "%" in it is not read as part of a URL.
                webView.loadData(Base64.encodeToString(data.toByteArray(), Base64.NO_WRAP), "text/html; charset=utf-8", "base64")
            }
        }
    }

    private fun createConfig(webView: TkwwWebView): TkwwWebViewConfig {
        // A missing code is passed to the config as an empty string; the page itself comes from
        // loadData.
        val data = embeddedCode ?: ""
        // The connection type, experiments and geo preferences id are given as lambdas, so each is
        // read again on every call rather than fixed when the config is built.
        return TkwwWebViewConfig(
            url = data,
            gpPlannerType = GpPlannerType(
                appVersionName = webView.context.getAppVersion(),
                connectionType = { networkManager.getConnectionType() },
                experiments = { Headers.Experiments.value(flagSystemManager) },
                geoPreferencesId = {
                    preferencesProvider.getString(
                        key = "PREFERENCE_KEY_GEO_PREFERENCES_ID",
                        defaultValue = ""
                    ) ?: ""
                },
            ),
            settings = createSettings(webView),
            webViewClient = createWebViewClient(webView),
            webChromeClient = createChromeClient(webView),
        )
    }

    /**
     * The starting user agent is built from the platform default and the connection type at this
     * moment; onUserAgentUpdated rebuilds it with the connection type current at that later time.
     */
    private fun createSettings(webView: TkwwWebView): TkwwWebViewConfig.Settings =
        TkwwWebViewConfig.Settings(
            userAgent = userAgentBuilder.getUserAgent(
                webView.context,
                WebSettings.getDefaultUserAgent(webView.context),
                networkManager.getConnectionType()
            ),
            onUserAgentUpdated = { _ ->
                userAgentBuilder.updateUserAgent(
                    webView,
                    networkManager.getConnectionType()
                )
            }
        )

    /**
     * The user agent is refreshed before each navigation decision; a non-null url goes to openUrl,
     * and a null url falls back to superOverride.
     */
    private fun createWebViewClient(webView: TkwwWebView): TkwwWebViewConfig.WebViewClient =
        TkwwWebViewConfig.WebViewClient(
            shouldOverrideUrlLoading = { url, defaultOverride, superOverride ->
                userAgentBuilder.updateUserAgent(
                    webView,
                    networkManager.getConnectionType()
                )

                url?.let { openUrl(it) || defaultOverride(it) } ?: superOverride()
            }
        )

    /**
     * If the fragment has no context, the request is answered at once; otherwise the external
     * granter handles the prompt.
     */
    private fun createChromeClient(@Suppress("UNUSED_PARAMETER") webView: TkwwWebView): TkwwWebViewConfig.WebChromeClient =
        TkwwWebViewConfig.WebChromeClient(
            onGeolocationPermissionsShowPrompt = { origin, callback ->
                val promptContext = context
                if (promptContext == null) {
                    // Both flags are false, so the origin gets no location access here.
                    callback?.invoke(origin, false, false)
                } else {
                    ExternalActivity.GeolocationPermissionGranter.grantGeolocation(promptContext, origin, callback)
                }
            },
        )

    private fun openUrl(url: String): Boolean {
        if (!URLUtil.isNetworkUrl(url)) {
            context?.let { it.sendIntentUrl(url) }
        } else {
            openInApp(url)
        }
        return true
    }

    private fun openInApp(url: String) {
        // When the fragment is detached, the link is dropped and no activity starts.
        context?.apply {
            // Inside apply the receiver is the Context, so the fragment's fields are named with an
            // explicit this@ qualifier.
            this@EmbeddedWebFragment.externalActivityIntent.let {
                it.putExtra(this@EmbeddedWebFragment.externalActivityIntentExtraUrl, url)
                startActivity(it)
            }
        }
    }

    /**
     * Called by pagers when the fragment's visibility changes. The web view is paused or resumed
     * only while isVisible holds, so a hint that arrives before the view is shown does nothing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        binding?.webView?.let {
            // Only toggles the web view while the fragment itself is visible
            val authorized = if (isVisible) it else null
            authorized?.apply {
                if (isVisibleToUser) {
                    onResume()
                } else {
                    onPause()
                }
            }
        }
    }
}
