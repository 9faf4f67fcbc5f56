package net.wellavik.launcher.utils

import android.content.Context
import com.bravatec.android.lib.http_client.client.HttpClient
import config.EndpointsConfig
import okhttp3.ResponseBody
import retrofit2.http.GET
import retrofit2.http.Url
import timber.log.Timber

/**
 * The lead a push announces: its page is requested with the app's session and headers, which
 * tells the backend that the lead reached this device.
 */
class LeadService(
    private val httpClient: HttpClient,
    private val endpointsConfig: EndpointsConfig,
    private val webUtils: WebUtils,
) {

    suspend fun handleLead(context: Context, url: String?) {
        if (url.isNullOrEmpty()) return
        runCatching {
            httpClient.create(LeadApi::class.java, endpointsConfig.getCoreApiUrl()).open(webUtils.toAbsoluteUrl(url)!!).close()
        }.onFailure { Timber.tag("PUSH_NOTIFICATIONS").e(it, "Lead not delivered: $url") }
    }

    interface LeadApi {
        @GET
        suspend fun open(@Url url: String): ResponseBody
    }
}
