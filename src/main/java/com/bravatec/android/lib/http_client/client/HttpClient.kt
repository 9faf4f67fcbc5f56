package com.bravatec.android.lib.http_client.client

import io.reactivex.rxjava3.schedulers.Schedulers
import java.io.IOException
import java.util.concurrent.CopyOnWriteArrayList
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * The app's HTTP client: Retrofit services over one OkHttp client that sends the static headers set
 * with [setHeader] and the [dynamicHeaders] read again for each request (a provider's header replaces
 * a static one of the same name; a null one is left out), and tells [httpClientListeners] how each
 * call ended.
 */
class HttpClient {

    val httpClientListeners: MutableList<HttpClientListener> = CopyOnWriteArrayList()

    var debugMode: Boolean = false

    var dynamicHeaders: ArrayList<() -> HttpHeader?> = arrayListOf()

    private val headers = LinkedHashMap<String, HttpHeader>()

    private val okHttpClient: OkHttpClient by lazy {
        OkHttpClient.Builder().addInterceptor(::intercept).build()
    }

    fun setHeader(header: HttpHeader) {
        synchronized(headers) { headers[header.name] = header }
    }

    fun <T> create(service: Class<T>, baseUrl: String): T = Retrofit.Builder()
        .baseUrl(baseUrl)
        .client(okHttpClient)
        .addConverterFactory(GsonConverterFactory.create())
        .addCallAdapterFactory(RxJava3CallAdapterFactory.createWithScheduler(Schedulers.io()))
        .build()
        .create(service)

    /** A blocking HEAD request that does not follow redirects. */
    fun head(url: String): HeadResult {
        val client = okHttpClient.newBuilder().followRedirects(false).followSslRedirects(false).build()
        client.newCall(Request.Builder().url(url).head().build()).execute().use { response ->
            val redirect = response.code in 300..399
            return HeadResult(
                responseCode = response.code,
                headers = response.headers.toMap(),
                isRedirect = redirect,
                isSuccessful = !redirect,
            )
        }
    }

    private fun intercept(chain: Interceptor.Chain): Response {
        val builder = chain.request().newBuilder()
        val all = LinkedHashMap(synchronized(headers) { headers.toMap() })
        dynamicHeaders.forEach { provider -> provider()?.let { all[it.name] = it } }
        all.values.forEach { builder.header(it.name, it.value) }
        val request = builder.build()
        val url = request.url.toString()
        val response = try {
            chain.proceed(request)
        } catch (e: IOException) {
            notify(HttpCallSummary(success = false, url = url, resultCode = -1, responseBody = e.message))
            throw e
        }
        val body = if (response.isSuccessful) null else response.peekBody(MAX_BODY).string()
        notify(HttpCallSummary(response.isSuccessful, url, response.code, body))
        return response
    }

    private fun notify(summary: HttpCallSummary) {
        httpClientListeners.forEach { it.onRequestFinished(summary) }
    }

    private companion object {
        const val MAX_BODY = 64 * 1024L
    }
}

data class HttpHeader(val name: String, val value: String)

interface HttpClientListener {
    fun onRequestFinished(httpCallSummary: HttpCallSummary)
}

/** How one call ended: [resultCode] is the HTTP status, or -1 when no response came. */
data class HttpCallSummary(
    val success: Boolean,
    val url: String,
    val resultCode: Int,
    val responseBody: String? = null,
) {
    fun isSuccessful(): Boolean = success

    fun isRedirect(): Boolean = resultCode in 300..399
}

/** The answer to [HttpClient.head]: any response that is not a redirect counts as successful. */
data class HeadResult(
    val responseCode: Int,
    val headers: Map<String, String>,
    val isRedirect: Boolean,
    val isSuccessful: Boolean,
)
