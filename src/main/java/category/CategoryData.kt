package category

/** A vendor category a home card offers; [slug] names it in the vendor flow. */
data class CategoryData(val id: String?, val title: String?, val url: String?, val icon: String?, val slug: String? = null) {

    val name get() = title
}
