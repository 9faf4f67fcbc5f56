package com.bravatec.android.lib.webview.extensions

import android.webkit.WebView

/** "package version" of the system WebView, or null where none is installed. */
fun getWebViewPackageAndVersion(): String? =
    runCatching { WebView.getCurrentWebViewPackage() }.getOrNull()
        ?.let { "${it.packageName} ${it.versionName}" }
