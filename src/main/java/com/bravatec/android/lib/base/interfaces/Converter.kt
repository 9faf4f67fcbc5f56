package com.bravatec.android.lib.base.interfaces

import com.google.gson.Gson
import com.google.gson.JsonPrimitive
import kotlin.reflect.KClass

/**
 * Maps between classes that share their field names (remote entity, domain entity, presentation
 * model) through Gson, and turns objects into JSON or form fields.
 */
interface Converter {

    fun <T : Any> convert(value: Any, type: KClass<T>): T =
        converterGson.fromJson(converterGson.toJsonTree(value), type.java)

    val Any.convertToJsonRaw: String
        get() = converterGson.toJson(this)

    /** The object's fields as form fields; null fields are left out (Gson skips them). */
    fun Any.toFieldMap(): Map<String, Any> =
        converterGson.toJsonTree(this).asJsonObject.entrySet()
            .associate { (key, value) -> key to ((value as? JsonPrimitive)?.asString ?: value.toString()) }
}

private val converterGson = Gson()
