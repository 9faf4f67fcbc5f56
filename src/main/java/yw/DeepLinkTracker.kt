package yw

/**
 * The deep link the app was opened with, kept for the tab that shows it until that tab's page has
 * loaded and reported whether it is in its reduced form.
 */
class DeepLinkTracker {

    private var link: String? = null
    private var tabPosition: Int? = null

    fun track(link: String, tabPosition: Int) {
        this.link = link
        this.tabPosition = tabPosition
    }

    /** Runs [action] when a link is kept for the tab at [position]. */
    fun runOnPage(action: () -> Unit, position: Int) {
        if (link != null && tabPosition == position) action()
    }

    /** The script that opens the kept link, in its reduced form when [reduced] is "true"; null without a link. */
    fun parseUrl(reduced: String): String? = link?.let { url ->
        val target = if (reduced == "true") url + (if (url.contains('?')) "&" else "?") + "reduced=1" else url
        "window.location.href = '$target';"
    }

    fun clear() {
        link = null
        tabPosition = null
    }
}
