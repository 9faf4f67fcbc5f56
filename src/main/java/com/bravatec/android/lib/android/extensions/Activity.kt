package com.bravatec.android.lib.android.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.View
import android.view.inputmethod.InputMethodManager

fun Activity.hideKeyboard(view: View) {
    (getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager).hideSoftInputFromWindow(view.windowToken, 0)
}

/** Opens the system settings page of this app (e.g. to grant a permission denied for good). */
fun Activity.openApplicationDetailsSettings() {
    startActivity(Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package", packageName, null)))
}

/** The status bar's height in pixels, 0 when the system doesn't say. */
val Activity.statusBarHeight: Int
    get() = resources.getIdentifier("status_bar_height", "dimen", "android")
        .takeIf { it != 0 }?.let { resources.getDimensionPixelSize(it) } ?: 0
