package category

/** A vendor category a home card offers. */
data class CategoryData(val id: String?, val title: String?, val url: String?, val icon: String?)
