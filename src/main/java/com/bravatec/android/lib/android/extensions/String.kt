package com.bravatec.android.lib.android.extensions

import android.net.Uri
import android.webkit.MimeTypeMap

/** The MIME type of a file name's extension, e.g. "image/jpeg" for "a.jpg"; null when unknown. */
fun String.getMimeFromFileName(): String? =
    MimeTypeMap.getSingleton().getMimeTypeFromExtension(substringAfterLast('.', "").lowercase())

/** True for an http(s) address whose path ends in ".svg". */
fun String.isRemoteSvg(): Boolean =
    (startsWith("http://") || startsWith("https://")) && Uri.parse(this).path?.endsWith(".svg", true) == true
