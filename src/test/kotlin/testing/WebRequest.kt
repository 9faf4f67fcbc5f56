package testing

import android.net.Uri
import android.webkit.WebResourceRequest

/** A GET request for [url] as a web view hands it to its client: a tapped link, or ([mainFrame] false) a part of the page. */
fun webRequest(url: String, mainFrame: Boolean = true) = object : WebResourceRequest {
    override fun getUrl() = Uri.parse(url)
    override fun isForMainFrame() = mainFrame
    override fun isRedirect() = false
    override fun hasGesture() = mainFrame
    override fun getMethod() = "GET"
    override fun getRequestHeaders() = emptyMap<String, String>()
}
