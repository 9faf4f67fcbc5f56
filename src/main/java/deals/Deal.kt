package deals

/** A vendor's offer on the deals card: the page it opens and the tracking run when it is shown. */
data class Deal(val id: String?, val title: String?, val url: String?, val imageUrl: String?, val javascript: String?)
