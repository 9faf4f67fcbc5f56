package net.wellavik.planner.features.gallery.activities

import android.webkit.WebView

/**
 * Gallery web view configurator.
 */
internal class GalleryWebViewConfigurator(private val activity: GalleryActivity) : (WebView) -> Unit {
    /**
     * Lets this object be passed wherever a (WebView) -> Unit is expected.
     */
    override fun invoke(view: WebView) {
        configureWebView(view)
    }

    /**
     * configureWebView
     *
     * Configura el WebView passat per paràmetre segons el tipus de connexió.
     */
    fun configureWebView(view: WebView) {
        // The connection type is read on every call, so each view matches the current network.
        activity.getCommonWebUtils().configure(view, activity.networkManager.connectionType)
    }
}
