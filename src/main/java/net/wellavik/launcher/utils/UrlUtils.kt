package net.wellavik.launcher.utils

import android.webkit.URLUtil

class UrlUtils {

    /** An http or https address. */
    fun isValidUrl(url: String): Boolean = URLUtil.isNetworkUrl(url)
}
