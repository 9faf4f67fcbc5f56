package app.urls

import android.net.Uri

/** The site's root and the app's menu page are the main pages every tab can start from. */
fun isMainUrl(url: String): Boolean {
    val path = Uri.parse(url).path
    return path.isNullOrEmpty() || path == "/" || path == "/app_menu.php"
}
