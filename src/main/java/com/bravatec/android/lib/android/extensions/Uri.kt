package com.bravatec.android.lib.android.extensions

import android.content.Context
import android.net.Uri
import android.webkit.WebResourceResponse

/**
 * Answers a web page's request for ".../assets/fonts/NAME" with the app's asset "fonts/NAME";
 * null when the app has no such font.
 */
fun Uri.loadFontFromAssets(context: Context): WebResourceResponse? {
    val asset = path?.substringAfter("/assets/", "")?.takeIf { it.isNotEmpty() } ?: return null
    val mime = "font/" + asset.substringAfterLast('.', "ttf").lowercase()
    return runCatching { WebResourceResponse(mime, null, context.assets.open(asset)) }.getOrNull()
}
