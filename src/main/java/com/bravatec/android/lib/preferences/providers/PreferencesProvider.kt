/*
 * Reads and writes single values in a private shared-preferences file chosen by name. Each call
 * looks the file up again. Puts use apply, so they are written to disk asynchronously, but a read
 * right after a put already sees the new value.
 */
package com.bravatec.android.lib.preferences.providers

import android.content.Context
import android.content.SharedPreferences

/** Key-value settings kept in one shared-preferences file per [name] (DEFAULT when omitted). */
class PreferencesProvider(private val context: Context) {

    private fun prefs(name: String): SharedPreferences =
        context.getSharedPreferences(name, Context.MODE_PRIVATE)

    fun getString(name: String = DEFAULT, key: String, defaultValue: String? = null): String? =
        prefs(name).getString(key, defaultValue)

    fun putString(name: String = DEFAULT, key: String, value: String?) =
        prefs(name).edit().putString(key, value).apply()

    fun getBoolean(name: String = DEFAULT, key: String, defaultValue: Boolean = false): Boolean =
        prefs(name).getBoolean(key, defaultValue)

    fun putBoolean(name: String = DEFAULT, key: String, value: Boolean) =
        prefs(name).edit().putBoolean(key, value).apply()

    fun getLong(name: String = DEFAULT, key: String, defaultValue: Long = 0L): Long =
        prefs(name).getLong(key, defaultValue)

    fun putLong(name: String = DEFAULT, key: String, value: Long) =
        prefs(name).edit().putLong(key, value).apply()

    fun contains(name: String = DEFAULT, key: String): Boolean = prefs(name).contains(key)

    companion object {
        // The file used whenever a caller omits name. The same key in different files holds
        // separate values.
        const val DEFAULT = "DEFAULT"
    }
}
