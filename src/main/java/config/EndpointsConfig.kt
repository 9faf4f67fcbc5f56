package config

import android.net.Uri

/**
 * The backend's and web site's addresses, all under one base URL that [baseUrl] gives on each call
 * (the JVM property `wellavik.baseUrl`, else the `base_url` resource).
 */
class EndpointsConfig(private val baseUrl: () -> String) {

    fun getBaseUrl(): String = baseUrl().trimEnd('/')

    fun getCookieUrl(): String = baseUrl()

    fun getDomain(): String = Uri.parse(getBaseUrl()).host.orEmpty()

    fun baseDomain(): String = getDomain()

    fun getInAppDomain(): String = getDomain()

    fun getBrowserDomain(): String = getDomain()

    fun loginUrl(): String = "${getBaseUrl()}/users-login.php"

    fun signupUrl(): String = "${getBaseUrl()}/users-signup.php"

    fun resolveShortUrl(shortUrl: String): String = "${getBaseUrl()}/${shortUrl.trimStart('/')}"

    fun getCoreApiUrl(): String = "${getBaseUrl()}/api/"

    fun getVendorsApiUrl(): String = "${getBaseUrl()}/api/"

    fun getAuthApiUrl(): String = "${getBaseUrl()}/api/"

    fun getToolsApiUrl(): String = "${getBaseUrl()}/api/tools/"

    fun getLocationsApiUrl(): String = "${getBaseUrl()}/api/locations/"

    fun getFlipperApiUrl(): String = "${getBaseUrl()}/api/flipper/"
}
