/*
 * Turns relative paths into absolute URLs and decides how a link opens. Paths matching a resource
 * regular expression open externally, with the in-app domain swapped for the browser domain. Other
 * paths are probed with an HTTP HEAD request, and the resolved Location is handed back. It also
 * posts logout events and pushes the network connection type into each fragment's web view.
 */
package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import com.bravatec.android.lib.android.network.NetworkManager
import com.bravatec.android.lib.http_client.client.HttpClient
import config.EndpointsConfig
import app.flags.FlagStateSource
import app.screens.WebFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import event.Event
import logging.Logger
import resources.R
import web.CommonWebUtils
import java.net.HttpURLConnection
import java.net.MalformedURLException
import java.net.URL
import java.util.regex.Pattern

class WebUtilsImpl(
    private var httpClient: HttpClient,
    private val endpointsConfig: EndpointsConfig,
    private val flagStateSource: FlagStateSource,
    private val commonWebUtils: CommonWebUtils,
    private val networkManager: NetworkManager
) : WebUtils {

    /**
     * Strings containing a scheme separator are returned unchanged, as are null and empty input.
     * Any other string gets the base URL prefixed, so "/help" becomes base plus "/help".
     */
    override fun toAbsoluteUrl(urlString: String?): String? {
        if (urlString.isNullOrEmpty()) return urlString
        return if ("://" in urlString) {
            urlString
        } else {
            "${endpointsConfig.getBaseUrl()}$urlString"
        }
    }

    @Throws(MalformedURLException::class)
    override fun toUrl(url: String?): URL = URL(url)

    override fun postLogoutEvent(logout: Boolean, calledAtAppStart: Boolean) {
        flagStateSource.getLogoutEvent().postValue(
            Event(Pair(logout, calledAtAppStart))
        )
    }

    override fun checkUrlHeadResponse(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (String) -> Unit,
        startActionView: (Uri) -> Unit
    ) {
        val url = toAbsoluteUrl(urlString)

        // toUrl runs before the coroutine starts, so a malformed URL throws to the caller rather
        // than reaching onFailure.
        if (!isBrowserPath(activity, toUrl(url))) {
            // The HEAD request runs on the IO dispatcher, and every callback below is switched to
            // Main before it runs.
            CoroutineScope(Dispatchers.IO).launch {
                runCatching {
                    val result = httpClient.head(url ?: "")
                    if (result.isSuccessful) {
                        withContext(Dispatchers.Main) {
                            // Responses below 400 deliver the Location header or the probed URL.
                            // Responses at 400 or above open the URL externally with the browser
                            // domain.
                            if (result.responseCode < HttpURLConnection.HTTP_BAD_REQUEST) {
                                deliverResolvedUrl(
                                    onResolve = onHandleHeadUrl,
                                    headerLocation = result.headers["Location"],
                                    validUrl = url
                                )
                            } else {
                                toAbsoluteUrl(urlString)?.let { absoluteUrl ->
                                    startActionView(
                                        Uri.parse(
                                            absoluteUrl
                                                .replace(endpointsConfig.getInAppDomain(), endpointsConfig.getBrowserDomain())
                                        )
                                    )
                                }
                            }
                        }
                    } else if (result.isRedirect) {
                        // Redirects also resolve through the Location header. Any other
                        // unsuccessful response invokes neither callback.
                        withContext(Dispatchers.Main) {
                            deliverResolvedUrl(
                                onResolve = onHandleHeadUrl,
                                headerLocation = result.headers["Location"],
                                validUrl = url
                            )
                        }
                    }
                }.onFailure {
                    // Any exception from the request or the callbacks falls back to opening the
                    // URL externally with the in-app domain replaced.
                    withContext(Dispatchers.Main) {
                        url?.let {
                            startActionView(
                                Uri.parse(
                                    it.replace(
                                        endpointsConfig.getInAppDomain(),
                                        endpointsConfig.getBrowserDomain()
                                    )
                                )
                            )
                        }
                    }
                }
            }
        } else {
            url?.let {
                startActionView(Uri.parse(it.replace(endpointsConfig.getInAppDomain(), endpointsConfig.getBrowserDomain())))
            }
        }
    }

    override fun updateConnectionType(items: List<WebFragment>) {
        for (item in items) {
            val webView = item.webView

            if (webView != null) {
                commonWebUtils.setConnectionType(webView, networkManager.connectionType)
            }
        }
    }

    override suspend fun resolveUrl(context: Context, urlString: String?): String? {
        // Null input returns an empty string, the same value returned for browser paths and for
        // failures.
        if (urlString == null) return ""
        try {
            val validUrl = toAbsoluteUrl(urlString)
            if (isBrowserPath(context, toUrl(validUrl))) return ""
            val location = httpClient.head(validUrl ?: "")
            // Returns the Location header made absolute, or null when the response has none.
            return toAbsoluteUrl(location.headers["Location"])
        } catch (e: Throwable) {
            Logger.tag("LogUsersAndroid").log("Exception resolving URL")
        }
        return ""
    }

    // Checks the URL path against the configured regular expression resource
    fun isBrowserPath(context: Context, url: URL): Boolean {
        // The whole path must match the pattern, because matches is used rather than find. Host
        // and query are never checked, and the pattern is compiled again on every call.
        val regex = context.getString(R.string.external_url_path_regex)
        val pattern = Pattern.compile(regex)
        val matcher = pattern.matcher(url.path)
        return matcher.matches()
    }

    private fun deliverResolvedUrl(
        onResolve: (String) -> Unit,
        headerLocation: String?,
        validUrl: String?
    ) {
        val resolvedUrl = toAbsoluteUrl(headerLocation)
        // Falls back to the probed URL when the header is absent or empty. For example, a response
        // with no Location passes back the absolute URL that was requested.
        onResolve(if (resolvedUrl.isNullOrEmpty()) validUrl.orEmpty() else resolvedUrl)
    }
}
