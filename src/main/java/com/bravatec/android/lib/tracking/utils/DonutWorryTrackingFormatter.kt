package com.bravatec.android.lib.tracking.utils

/** Formats the error messages the app tracks when a screen fails to load. */
class DonutWorryTrackingFormatter {

    /**
     * One line naming the [screen], whether the error is [fatal], the [url] and the web view's
     * [errorCode] and [description], e.g. "LoginWebView|fatal|https://…|-111|".
     */
    fun formatWebViewErrorMessage(fatal: Boolean, screen: String, url: String?, errorCode: Int, description: String?): String =
        listOf(screen, if (fatal) "fatal" else "recoverable", url.orEmpty(), errorCode.toString(), description.orEmpty())
            .joinToString("|")
}
