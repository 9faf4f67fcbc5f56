package com.bravatec.android.lib.http_client.interfaces

import android.graphics.Bitmap
import com.google.gson.ExclusionStrategy
import com.google.gson.FieldAttributes
import com.google.gson.GsonBuilder
import com.google.gson.JsonPrimitive
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody
import java.io.ByteArrayOutputStream
import java.io.File

/** Builds the parts of a multipart request. */
interface RequestBodyManager {

    /** The object's plain fields (text, numbers, flags) as text parts; files and images are left out. */
    val Any.toPartMap: Map<String, RequestBody>
        get() = partsGson.toJsonTree(this).asJsonObject.entrySet()
            .filter { it.value is JsonPrimitive }
            .associate { (key, value) -> key to value.asString.toRequestBody(TEXT) }

    /** The image compressed as a JPEG file part named [name]. */
    fun toJPGMultipartBody(src: Bitmap, name: String, fileName: String): MultipartBody.Part {
        val bytes = ByteArrayOutputStream().also { src.compress(Bitmap.CompressFormat.JPEG, 90, it) }.toByteArray()
        return MultipartBody.Part.createFormData(name, fileName, bytes.toRequestBody(JPEG))
    }
}

private val TEXT = "text/plain".toMediaType()
private val JPEG = "image/jpeg".toMediaType()

private val partsGson = GsonBuilder().addSerializationExclusionStrategy(object : ExclusionStrategy {
    override fun shouldSkipField(f: FieldAttributes) = false
    override fun shouldSkipClass(clazz: Class<*>) =
        File::class.java.isAssignableFrom(clazz) || Bitmap::class.java.isAssignableFrom(clazz)
}).create()
