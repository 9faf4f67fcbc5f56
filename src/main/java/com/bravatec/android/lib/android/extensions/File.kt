package com.bravatec.android.lib.android.extensions

import android.content.ContentResolver
import android.content.ContentValues
import android.net.Uri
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
    return contentResolver.insert(images, ContentValues().apply { put(MediaStore.Images.Media.DATA, absolutePath) })
}
