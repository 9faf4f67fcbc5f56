package net.wellavik.launcher.utils

/** The site's user request pages (a request to vendors), which the home tab shows in its panel. */
class UreqUtils {

    fun isUreqUrl(url: String?): Boolean = url?.contains("users-request", ignoreCase = true) == true
}
