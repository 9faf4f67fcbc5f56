package com.bravatec.android.lib.android.extensions

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.pm.ApplicationInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.net.Uri
import android.os.StrictMode
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import image.util.isNetworkUri
import java.net.URL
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

@androidx.annotation.ColorInt
fun Context.color(@ColorRes res: Int): Int = ContextCompat.getColor(this, res)

fun Context.drawable(@DrawableRes res: Int): Drawable? = ContextCompat.getDrawable(this, res)

fun Context.areNotificationsEnabled(): Boolean = NotificationManagerCompat.from(this).areNotificationsEnabled()

/** The activity this context is or wraps, if any. */
private fun Context.findActivity(): Activity? {
    var context: Context? = this
    while (context is ContextWrapper) {
        if (context is Activity) return context
        context = context.baseContext
    }
    return null
}

/** False once the activity behind this context is finishing or destroyed; true for other contexts. */
fun Context.isValid(): Boolean = findActivity()?.let { !it.isFinishing && !it.isDestroyed } ?: true

/** The image at [uri]: an http(s) address is fetched, any other URI read through the content resolver. */
fun Context.getBitmapFromUri(uri: Uri): Bitmap? = runCatching {
    val input = if (isNetworkUri(uri)) URL(uri.toString()).openStream() else contentResolver.openInputStream(uri)
    input?.use { BitmapFactory.decodeStream(it) }
}.getOrNull()

/** The text of an asset file, null when there is none. */
fun Context.readAsset(path: String): String? =
    runCatching { assets.open(path).bufferedReader().use { it.readText() } }.getOrNull()

/** Hands the address to whichever app handles it (browser, mail, phone...); nothing when none does. */
fun Context.sendIntentUrl(url: String) {
    runCatching { startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)) }
}

private val Context.inputMethodManager: InputMethodManager
    get() = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager

/** Hides the keyboard of this context's activity window. */
fun Context.hideKeyboard() {
    val window = findActivity()?.window ?: return
    inputMethodManager.hideSoftInputFromWindow((window.currentFocus ?: window.decorView).windowToken, 0)
}

fun Context.showKeyboard(view: View) {
    view.requestFocus()
    inputMethodManager.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT)
}

/** A tap on [root] itself (outside its inputs) hides the keyboard and drops the input's focus. */
@SuppressLint("ClickableViewAccessibility")
fun Context.hideKeyboardWhenTapOutside(root: View) {
    root.setOnTouchListener { _, _ ->
        hideKeyboard()
        findActivity()?.currentFocus?.clearFocus()
        false
    }
}

/** The id of the drawable with this name, 0 when there is none. */
fun Context.getResourceIdFromDrawable(name: String?): Int =
    name?.let { resources.getIdentifier(it, "drawable", packageName) } ?: 0

fun Context.getResourceIdFromMipmap(name: String?): Int =
    name?.let { resources.getIdentifier(it, "mipmap", packageName) } ?: 0
