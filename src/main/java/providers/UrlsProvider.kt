package providers

/** The app's lists of web addresses. */
class UrlsProvider {

    /** A kind of the site's pages, known by the path its addresses start with. */
    data class UrlPattern(private val suffix: String) {
        fun suffix(): String = suffix
    }

    /** The vendors' pages (the ads). */
    fun patterns(): List<UrlPattern> = listOf(UrlPattern("/emp-"))
}
