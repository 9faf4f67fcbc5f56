package net.wellavik.launcher.utils

import android.app.Activity
import android.content.Context
import android.net.Uri
import app.screens.WebFragment
import java.net.URL

/** URL helpers of the app's web pages. */
interface WebUtils {

    /** A path gets the base URL in front; a URL with a scheme stays as it is. */
    fun toAbsoluteUrl(urlString: String?): String?

    fun toUrl(url: String?): URL

    fun parseUrl(url: String?): URL = toUrl(url)

    /** Posts (logout, calledAtAppStart) on the app's logout stream. */
    fun postLogoutEvent(logout: Boolean, calledAtAppStart: Boolean)

    /**
     * Where a link leads: the address a HEAD request resolves to goes to [onHandleHeadUrl]; a link
     * for the browser, or one that fails, goes to [startActionView].
     */
    fun checkUrlHeadResponse(
        activity: Activity,
        urlString: String,
        onHandleHeadUrl: (String) -> Unit,
        startActionView: (Uri) -> Unit
    )

    /** Puts the current connection type into each screen's web view. */
    fun updateConnectionType(items: List<WebFragment>)

    /** The absolute address a link redirects to; "" for a browser link or on failure. */
    suspend fun resolveUrl(context: Context, urlString: String?): String?
}
