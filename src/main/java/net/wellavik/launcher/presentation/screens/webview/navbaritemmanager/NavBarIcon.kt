package net.wellavik.launcher.presentation.screens.webview.navbaritemmanager

import android.graphics.drawable.Drawable

/** The icon of a page's toolbar action: one of the app's drawables or an image address. */
sealed interface NavBarIcon {

    sealed class Icon : NavBarIcon {
        data class FromDrawable(val drawable: Drawable) : Icon()
        data class FromUri(val uri: String) : Icon()
    }
}
