package image.util

import android.net.Uri

/** The extension of the URI's last path segment ("jpg" for /x/a.jpg), null when it has none. */
fun Uri.getFileExtension(): String? =
    lastPathSegment?.substringAfterLast('.', "")?.takeIf { it.isNotEmpty() }

fun isNetworkUri(uri: Uri): Boolean = uri.scheme == "http" || uri.scheme == "https"
