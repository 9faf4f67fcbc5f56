package sx

import android.webkit.CookieManager

/** Reads the web session's cookies from the WebView cookie store. */
class CookiesManager {

    /** The cookies the store holds for [url], "" when it has none. */
    fun getSessionCookie(url: String): String = CookieManager.getInstance().getCookie(url).orEmpty()
}
