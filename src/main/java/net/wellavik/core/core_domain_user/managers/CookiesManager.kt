package net.wellavik.core.core_domain_user.managers

import android.webkit.CookieManager
import net.wellavik.core.core_domain_user.domain.entities.user.UserEntity
import user.UserProvider

/**
 * Reads and writes the web session's cookies in the WebView cookie store. The site's session is
 * logged in while its "userId" cookie names a user.
 */
class CookiesManager(private val userProvider: UserProvider) {

    /** The cookies the store holds for [url], "" when it has none. */
    fun getSessionCookie(url: String): String = CookieManager.getInstance().getCookie(url).orEmpty()

    /** The value of the cookie [name] the store holds for [url]; null when it has none. */
    fun getCookieValue(url: String, name: String): String? =
        parse(CookieManager.getInstance().getCookie(url))[name]

    /** (the site's session is logged in, the app's user is logged in) for the page at [url]. */
    fun getLoginState(url: String): Pair<Boolean, Boolean> =
        Pair(getCookieValue(url, USER_ID).let { !it.isNullOrEmpty() && it != "0" }, userProvider.getUser().isLogged())

    /** The app's [user] follows the site's session in [cookie] (a Cookie header's value). */
    fun saveCookie(cookie: String?, user: UserEntity) {
        parse(cookie)[USER_ID]?.let { user.userId = it }
    }

    /** Writes the session [cookies] for [baseUrl], valid on [domain] and its subdomains. */
    fun setCookies(baseUrl: String, domain: String, cookies: Cookies) {
        val manager = CookieManager.getInstance()
        listOf(
            "PHPSESSID" to cookies.phpSessionId, "uc" to cookies.uc, "tkwwAccessToken" to cookies.tkwwAccessToken,
            "tkwwRefreshToken" to cookies.tkwwRefreshToken, USER_ID to cookies.userId, "userType" to cookies.userType
        ).forEach { (name, value) -> value?.let { manager.setCookie(baseUrl, "$name=$it; domain=$domain; path=/") } }
        manager.flush()
    }

    private fun parse(cookie: String?): Map<String, String> = cookie.orEmpty().split(';')
        .map { it.trim() }.filter { it.contains('=') }
        .associate { it.substringBefore('=') to it.substringAfter('=') }

    private companion object {
        const val USER_ID = "userId"
    }
}
