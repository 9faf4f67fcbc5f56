package com.bravatec.android.lib.tracking.utils

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.webkit.WebView
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * Sends the app's analytics: [trackInWebView] runs the web site's own tracking JavaScript in a
 * web view kept for it, and [track] logs an event to Firebase Analytics.
 */
@SuppressLint("SetJavaScriptEnabled")
open class AnalyticsUtils(private val context: Context) {

    private val mainHandler = Handler(Looper.getMainLooper())

    val trackingWebView: WebView by lazy {
        WebView(context).apply { settings.javaScriptEnabled = true }
    }

    open fun trackInWebView(javascript: String?) {
        if (javascript.isNullOrBlank()) return
        mainHandler.post { trackingWebView.evaluateJavascript(javascript, null) }
    }

    open fun track(event: String, params: Map<String, Any?> = emptyMap()) {
        val bundle = Bundle()
        params.forEach { (key, value) -> bundle.putString(key, value?.toString()) }
        FirebaseAnalytics.getInstance(context).logEvent(event, bundle)
    }
}
