package com.bravatec.android.lib.android.extensions

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
import android.os.Build
import android.provider.MediaStore
import java.io.File

/** The media store's content Uri for this image file, adding the file to the store if needed. */
@Suppress("DEPRECATION")
fun File.getImageContentUri(contentResolver: ContentResolver): Uri? {
    val images = MediaStore.Images.Media.EXTERNAL_CONTENT_URI
    contentResolver.query(
        images, arrayOf(MediaStore.Images.Media._ID), MediaStore.Images.Media.DATA + "=?", arrayOf(absolutePath), null
    )?.use { cursor ->
        if (cursor.moveToFirst()) return Uri.withAppendedPath(images, cursor.getLong(0).toString())
    }
    if (!exists()) return null
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
        return contentResolver.insert(images, ContentValues().apply { put(MediaStore.Images.Media.DATA, absolutePath) })
    }
    // Since Android 10 the store takes no file paths: the image is copied into it.
    val uri = contentResolver.insert(images, ContentValues().apply { put(MediaStore.Images.Media.DISPLAY_NAME, name) }) ?: return null
    contentResolver.openOutputStream(uri)?.use { output -> inputStream().use { it.copyTo(output) } }
    return uri
}
