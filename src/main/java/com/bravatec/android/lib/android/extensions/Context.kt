package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.ApplicationInfo
import android.os.StrictMode
import android.provider.Settings
import java.util.Locale

/** The app's version name, "" when the package manager has none. */
fun Context.getAppVersion(): String =
    runCatching { packageManager.getPackageInfo(packageName, 0).versionName }.getOrNull() ?: ""

/** The id this install sends as its customer user id: the device's ANDROID_ID, "" when unknown. */
@SuppressLint("HardwareIds")
fun Context.getCustomerUserId(): String =
    Settings.Secure.getString(contentResolver, Settings.Secure.ANDROID_ID) ?: ""

/** Logs disk and network work on the main thread, and leaks, in debuggable builds only. */
fun Context.enableStrictMode() {
    if (applicationInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE == 0) return
    StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.Builder().detectAll().penaltyLog().build())
    StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().detectAll().penaltyLog().build())
}

/** Sets the locale on this context's own resources (and as the default), in place. */
@Suppress("DEPRECATION")
fun Context.setLocale(language: String, country: String): Context {
    val locale = Locale(language, country)
    Locale.setDefault(locale)
    val configuration = resources.configuration
    configuration.setLocale(locale)
    resources.updateConfiguration(configuration, resources.displayMetrics)
    return this
}
